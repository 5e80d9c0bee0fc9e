/*
 * Forces a full reload of the configuration on demand. It clears ConfigLoader's loaded flags,
 * calls ConfigLoader.loadSinoConfigs and can rebuild the database pools around that call.
 */
package com.dradatro.base.config;

import com.dradatro.base.db.conn.DBManager;
import com.dradatro.base.exception.ConfigException;
import com.dradatro.base.exception.PoolException;
import com.dradatro.base.log.Logger;

public class ConfigLoadHandler {

    private ConfigLoadHandler() {
    }

    /**
     * 加载系统配置文件。
     *
     * @param reloadPool boolean
     * @throws ConfigException 加载系统配置时发生的异常。
     */
    public static void loadConfig(boolean reloadPool) throws ConfigException {
        try {
            // The fold flag is not cleared, so folder settings keep their current values. The pool
            // flag is cleared only when reloadPool is true, so pool settings are read again only
            // together with a pool rebuild.
            ConfigLoader.systemConfigLoaded = false;
            ConfigLoader.logConfigLoaded = false;
            ConfigLoader.queryConfigLoaded = false;
            ConfigLoader.uploadConfigLoaded = false;
            ConfigLoader.pictureResourceLoaded = false;
            ConfigLoader.privilegeConfigLoaded = false;
            ConfigLoader.smsConfigLoaded = false;
            ConfigLoader.allConfigLoaded = false;
            if (reloadPool) {
                ConfigLoader.poolConfigLoaded = false;
                DBManager.unLoadConnPools();
            }
            ConfigLoader.loadSinoConfigs();
            if (reloadPool) {
                DBManager.loadConnPools();
            }
            ConfigLoader.allConfigLoaded = true;
            Logger.logInfo("系统配置重新加载成功");
        } catch (PoolException ex) {
            ex.printLog();
            throw new ConfigException(ex);
        }
    }
}
