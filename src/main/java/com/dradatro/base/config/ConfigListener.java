/*
 * Runs as a background thread that polls the configuration files and reloads only those changed
 * since they were last loaded. Each pass re-reads SystemConfig.xml from SystemUtil.getConfigPath()
 * to find the paths of the other files. It then compares each file's modification time with its
 * loader's getLoadedTime, clears the matching flag in ConfigLoader and calls
 * ConfigLoader.loadSinoConfigs, so only the cleared parts are read again. When the pool file
 * changed, the database pools are released before the reload and rebuilt after it. Parse and
 * configuration errors are logged, and the loop carries on after the sleep.
 */
package com.dradatro.base.config;

import com.dradatro.base.db.conn.DBManager;
import com.dradatro.base.exception.ConfigException;
import com.dradatro.base.log.Logger;
import com.dradatro.base.util.SystemUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * 监听系统配置文件的变化，文件被修改后重新加载配置。
 */
public class ConfigListener extends Thread {
    public ConfigListener() {
    }

    /**
     * Passed straight to sleep(), so the unit is milliseconds. The default of 3600 gives a pause
     * of 3.6 seconds until setListenFrequency is called.
     */
    private int listenFrequency = 3600;

    /**
     * Takes seconds and stores milliseconds, so 60 becomes 60000. Zero or negative input is
     * ignored and the current interval is kept. The field is read on every pass, so a change
     * applies from the next sleep.
     */
    public void setListenFrequency(int listenFrequency) {
        if (listenFrequency > 0) {
            this.listenFrequency = listenFrequency * 1000;
        }
    }

    public void run() {
        try {
            boolean configModifed = false;
            Logger.logInfo("启动服务器配置文件监听器...");
            // Both flags live outside the loop. If a pass ends in an exception after setting them,
            // the next pass still reloads and still rebuilds the pools.
            boolean needLoadPool = false;
            while ( true ) {
                try {
                // A fresh map is built on every pass, so edits to SystemConfig.xml itself, such as
                // a moved sub-file path, are seen before the timestamps are compared.
                SystemConfigMap configs = new SystemConfigMap();
                String filePath = SystemUtil.getConfigPath() +
                        "SystemConfig.xml";
                File sysConfigfile = new File(filePath);

                SAXBuilder builder = new SAXBuilder();
                Document xmlDoc = builder.build(sysConfigfile);
                Element root = xmlDoc.getRootElement();
                List confs = root.getChildren();
                SystemConfig config = null;
                Element configEle = null;
                // Each child of the root is read for its name and value children; getChildText
                // yields null for a missing one.
                for (int i = 0; i < confs.size(); i++) {
                    configEle = (Element) confs.get(i);
                    config = new SystemConfig();
                    config.setName(configEle.getChildText("name"));
                    config.setValue(configEle.getChildText("value"));
                    configs.addConfig(config);
                }
                File logConfigFile = configs.getConfigFile(
                    "logConfig");
                File poolConfigFile = configs.getConfigFile(
                    "poolConfig");
               File queryConfigFile = configs.getConfigFile(
                       "queryConfig");
                File uploadConfigFile = configs.getConfigFile(
                        "uploadConfig");
                File pictureConfigFile = configs.getConfigFile(
                        "pictureResourceConfig");
                File priviConfigFile = configs.getConfigFile("privilegeConfig");
                File smsConfigFile = configs.getConfigFile("smsConfig");

                // File.lastModified returns 0 for a missing file, so a missing file never counts
                // as changed. A newer file clears only its own flag, so loadSinoConfigs reads that
                // part again and skips the rest.
                if (sysConfigfile.lastModified() >
                    SystemConfigLoader.getLoadedTime()) {
                    configModifed = true;
                    ConfigLoader.systemConfigLoaded = false;
                }
                if (logConfigFile.lastModified() >
                    LogConfigLoader.getLoadedTime()) {
                    configModifed = true;
                    ConfigLoader.logConfigLoaded = false;
                }
                if (poolConfigFile.lastModified() >
                    PoolConfigLoader.getLoadedTime()) {
                    configModifed = true;
                    ConfigLoader.poolConfigLoaded = false;
                    /**存在数据库连接池配置文件已修改的情况下，
                     * 重新加载的时候将需要将原有的连接池释放掉*/
                    needLoadPool = true;
                }
                if (queryConfigFile.lastModified() > QueryConfigLoader.getLoadedTime()) {
                    configModifed = true;
                    ConfigLoader.queryConfigLoaded = false;
                }
                if (uploadConfigFile.lastModified() > UploadConfigLoader.getLoadedTime()) {
                    configModifed = true;
                    ConfigLoader.uploadConfigLoaded = false;
                }
                if (pictureConfigFile.lastModified() > PictureResourceLoader.getLoadedTime()) {
                    configModifed = true;
                    ConfigLoader.pictureResourceLoaded = false;
                }
                if (priviConfigFile.lastModified() > PrivilegeConfigLoader.getLoadedTime()) {
                    configModifed = true;
                   ConfigLoader.privilegeConfigLoaded = false;
               }
                // No fold configuration file is checked here, so this thread never clears
                // foldConfigLoaded.
                if (smsConfigFile.lastModified() > SMSConfigLoader.getLoadedTime()) {
                    configModifed = true;
                    ConfigLoader.smsConfigLoaded = false;
                }
                // The order matters. Pools are released before loadSinoConfigs replaces the pool
                // settings, and rebuilt afterwards from the new ones. allConfigLoaded stays false
                // in between and is set true again even if an individual loader failed and only
                // logged the error.
                if (configModifed) {
                    Logger.logInfo("配置文件发生变化，系统将重新加载。");
                    ConfigLoader.allConfigLoaded = false;
                    if (needLoadPool) {
                        DBManager.unLoadConnPools();
                    }
                    ConfigLoader.loadSinoConfigs();
                    if (needLoadPool) {
                        DBManager.loadConnPools();
                    }
                    needLoadPool = false;
                    configModifed = false;
                    ConfigLoader.allConfigLoaded = true;
                }
                } catch (ConfigException ex) {
                    ex.printLog();
                } catch (IOException ex) {
                    Logger.logError(ex);
                } catch (JDOMException ex) {
                    Logger.logError(ex);
                }
                // Runs after both successful and failed passes. An interrupt during the sleep is
                // caught below and ends the thread.
                sleep(listenFrequency);
            }
        } catch (InterruptedException ex) {
            Logger.logError(ex);
        }
    }
}
