/*
 * Reads the log configuration file named by the system map into one LogConfig instance that lives
 * for the whole process. Each child element of the root is applied by its name and text through
 * ReflectionUtil.setProperty. After that the load time is recorded for ConfigListener's
 * modification check. Errors are logged and rethrown as ConfigException.
 */
package com.dradatro.base.config;

import com.dradatro.base.exception.ConfigException;
import com.dradatro.base.exception.ContainerException;
import com.dradatro.base.exception.FileException;
import com.dradatro.base.exception.ReflectException;
import com.dradatro.base.log.Logger;
import com.dradatro.base.util.ReflectionUtil;
import com.dradatro.base.validate.FileValidator;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * 加载系统日志的配置。
 *
 *
 */

public class LogConfigLoader {

    /**
     * 日志的配置对象。
     */
    private static LogConfig config = new LogConfig();

    /**
     * 加载日志XML文件的时间。
     */
    private static long logLoadedTime = 0;

    private LogConfigLoader() {
    }

    /**
     * 加载系统日志的配置。
     *
     * @param configMap SystemConfigMap 系统文件的配置集合。
     * @throws ConfigException
     */
    private static void loadLogConfig(SystemConfigMap configMap)
        throws ConfigException {
        try {
            File file = configMap.getConfigFile("logConfig");

            FileValidator.validatePhyFile(file);

            SAXBuilder builder = new SAXBuilder();
            Document xmlDoc = builder.build(file);

            Element root = xmlDoc.getRootElement();
            if (root == null) {
                return;
            }
            List children = root.getChildren();
            // An empty root returns without touching logLoadedTime. ConfigListener then keeps
            // seeing the file as newer than its last load and reloads it on later passes.
            if (children == null || children.isEmpty()) {
                return;
            }
            Element child = null;
            String childName = "";
            Object childValue = null;
            for (int i = 0; i < children.size(); i++) {
                child = (Element) children.get(i);
                childName = child.getName();
                childValue = child.getText();
                // The same object is updated in place, and ConfigLoader.logConfig refers to it. A
                // reload therefore overwrites only the properties present in the file and keeps
                // earlier values for elements that were removed.
                ReflectionUtil.setProperty(config, childName, childValue);
            }
            // Set only after every element was applied. A failure part-way leaves some properties
            // updated but the old time in place.
            logLoadedTime = System.currentTimeMillis();
        } catch (FileException ex) {
            Logger.logError(ex);
            throw new ConfigException(ex);
        } catch (JDOMException ex) {
            Logger.logError(ex);
            throw new ConfigException(ex);
        } catch (IOException ex) {
            Logger.logError(ex);
            throw new ConfigException(ex);
        } catch (ContainerException ex) {
            ex.printLog();
            throw new ConfigException(ex);
        } catch (ReflectException ex) {
            Logger.logError(ex);
            throw new ConfigException(ex);
        } catch (NullPointerException ex) {
            Logger.logError(ex);
            throw new ConfigException("日志配置文件中缺乏必要的元素:" +
                                      ex.getMessage());
        }
    }

    /**
     * 加载系统日志的配置。
     *
     * @return 系统日志的配置对象。
     * @throws ConfigException 加载的配置文件不合法或者文件未找到时抛出。
     */
    static LogConfig loadConfig(SystemConfigMap configMap) throws ConfigException {
        loadLogConfig(configMap);
        return config;
    }

    /**
     * 返回日志配置的加载时间。
     *
     * @return 加载的时间。
     */
    static long getLoadedTime() {
        return logLoadedTime;
    }
}
