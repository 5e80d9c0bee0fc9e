/*
 * Holds the process-wide configuration objects in static fields and loads them through the static
 * initializer when the class is first used. Each load_ method pairs one static object with a
 * loaded flag. While the flag is true it does nothing; otherwise it asks the matching loader class
 * to read the file named in the system configuration map. ConfigListener and ConfigLoadHandler
 * clear flags and call loadSinoConfigs to reload selected parts. The public getters hand out the
 * cached objects, most of them after passing their flag to ConfigValidator.validateConfigLoad.
 */
package com.dradatro.base.config;

import com.dradatro.base.exception.ConfigException;
import com.dradatro.base.validate.ConfigValidator;

/**
 * 管理器系统配置文件的加载。
 *
 */
public class ConfigLoader {

    /**
     * 管理器系统配置文件的加载次数。
     */
    private static int loadTimes = 0;

    /**
     * 所有系统配置的集合。
     */
    static SystemConfigMap configMap = null;

    /**
     * 系统日志的配置。
     */
    static LogConfig logConfig = null;

    /**
     * 所有配置文件中数据库配置的集合。
     */
    static PoolConfigMap poolConfigMap = null;

    /**
     * 系统图像资源文件的配置。
     */
    static PictureResource pictureConfig = null;

    /**
     * 文件上传的配置。
     */
    static UploadConfig uploadConfig = null;

    /**
     * 安全管理的配置。
     */
    static PrivilegeConfig priviConfig = null;

    /**
     * 高级查询的配置。
     */
    static QueryConfig queryConfig = null;

    /**
     * 短信配置
     */
    static SMSConfig smsConfig = null;

    /**
     * 文件夹配置。
     */
    static FoldConfigMap foldConfigMap = null;

    /**
     * SystemConfig.xml是否被加载的标志。
     */
    static boolean systemConfigLoaded = false;

    /**
     * Logconfig.xml是否被加载的标志。
     */
    static boolean logConfigLoaded = false;

    /**
     * Poolconfig.xml是否被加载的标志。
     */
    static boolean poolConfigLoaded = false;

    /**
     * PictureResourceConfig.xml是否被加载的标志。
     */
    static boolean pictureResourceLoaded = false;

    /**
     * UploadConfig.xml是否被加载的标志。
     */
    static boolean uploadConfigLoaded = false;

    /**
     * QueryConfig.xml是否被加载的标志。
     */
    static boolean queryConfigLoaded = false;


    /**
     * PrivilegeConfig.xml是否被加载的标志。
     */
    static boolean privilegeConfigLoaded = false;

    /**
     * SMSConfig.xml是否被加载的标志。
     */
    static boolean smsConfigLoaded = false;
    
    /**
     * FoldConfig.xml是否被加载的标志。
     */
    static boolean foldConfigLoaded = false;

    /**
     * 是否所有的配置文件均加载成功。
     */
    public static boolean allConfigLoaded = false;

    // 类加载时即加载所有配置文件。
    static {
        // Runs once when the class is initialized, so touching any static member loads every
        // configuration file. Failures are only logged and leave the related flag false.
        loadSinoConfigs();
    }

    private ConfigLoader() throws ConfigException {
    }

    public static void loadInitConfig() {

    }

    /**
     * Loads the map that names every other configuration file and says whether it is enabled. On
     * failure configMap keeps its previous value, which is null on the first load.
     */
    public static void load_SystemConfig() {
        if (!systemConfigLoaded) {
            try {
                configMap = SystemConfigLoader.getConfigSet();
                systemConfigLoaded = true;
            } catch (ConfigException ex) {
                systemConfigLoaded = false;
                ex.printLog();
            }
        }
    }

    /**
     * 加载系统日志的配置。
     *
     * 如果之前已经加载了则直接返回，不进行重复加载。只有当系统监听器检测到该
     * 文件发生改变的情况下，该文件将被重新加载。
     */
    public static void load_LogConfig() {
        if (!logConfigLoaded) {
            try {
                // configMap must already have been set by load_SystemConfig. When the map marks
                // the log file as disabled, nothing is loaded and the flag stays false, so the
                // check is repeated on every loadSinoConfigs call.
                if (configMap.isLoadConfig("logConfig") ) {
                    logConfig = LogConfigLoader.loadConfig(configMap);
                    logConfigLoaded = true;
                }
            } catch (ConfigException ex) {
                logConfigLoaded = false;
                ex.printLog();
            }
        }
    }

    /**
     * Follows the same flag-guarded pattern as the log settings. Because poolConfigMap is assigned
     * only after PoolConfigLoader returns, a failed load keeps the previous pool settings.
     */
    public static void load_DBPoolConfig() {
        if (!poolConfigLoaded) {
            try {
                if (configMap.isLoadConfig("poolConfig") ) {
                    poolConfigMap = PoolConfigLoader.loadConfig(configMap);
                    poolConfigLoaded = true;
                }
            } catch (ConfigException ex) {
                ex.printLog();
                poolConfigLoaded = false;
            }
        }
    }

    public static void load_PictureResource() {
        if (!pictureResourceLoaded) {
            try {
                if (configMap.isLoadConfig("pictureResourceConfig") ) {
                    pictureConfig = PictureResourceLoader.loadPictureResource(configMap);
                    pictureResourceLoaded = true;
                }
            } catch (ConfigException ex) {
                ex.printLog();
                pictureResourceLoaded = false;
            }
        }
    }

    public static void load_UploadConfig() {
        if (!uploadConfigLoaded) {
            try {
                if (configMap.isLoadConfig("uploadConfig") ) {
                    uploadConfig = UploadConfigLoader.loadConfig(configMap);
                    uploadConfigLoaded = true;
                }
            } catch (ConfigException ex) {
                ex.printLog();
                uploadConfigLoaded = false;
            }
        }
    }
    
    /**
     * Fold settings are loaded last. Neither ConfigListener nor ConfigLoadHandler clears
     * foldConfigLoaded, so once it is true these settings are not read again by those callers.
     */
    public static void load_FoldConfig() {
        if (!foldConfigLoaded) {
            try {
                if (configMap.isLoadConfig("foldConfig")) {
                    foldConfigMap = FoldConfigLoader.loadConfig(configMap);
                    foldConfigLoaded = true;
                }
            } catch (ConfigException ex) {
                ex.printLog();
                foldConfigLoaded = false;
            }
        }
    }

    public static void load_QueryConfig() {
        if (!queryConfigLoaded) {
            try {
                if (configMap.isLoadConfig("queryConfig") ) {
                    queryConfig = QueryConfigLoader.loadConfig(configMap);
                    queryConfigLoaded = true;
                }
            } catch (ConfigException ex) {
                ex.printLog();
                queryConfigLoaded = false;
            }
        }
    }

    public static void load_PriviledgeConfig() {
        if (!privilegeConfigLoaded) {
            try {
                if (configMap.isLoadConfig("privilegeConfig")) {
                    priviConfig = PrivilegeConfigLoader.loadPrivilegeConfig(
                        configMap);
                    privilegeConfigLoaded = true;
                }
            } catch (ConfigException ex) {
                ex.printLog();
                privilegeConfigLoaded = false;
            }
        }
    }

    public static void load_MessageConfig() {
        if (!smsConfigLoaded) {
           try {
               if (configMap.isLoadConfig("smsConfig")) {
                   smsConfig = SMSConfigLoader.loadConfig(configMap);
                   smsConfigLoaded = true;
               }
           } catch (ConfigException ex) {
               ex.printLog();
               smsConfigLoaded = false;
           }
       }
   }


    /**
     * 加载所有的配置文件。
     */
     public static void loadSinoConfigs() {
         // load_SystemConfig must run first, because every later step reads configMap. Each step
         // catches its own ConfigException, so one failing file does not stop the rest.
         load_SystemConfig();
         load_LogConfig();
         load_DBPoolConfig();
         load_PictureResource();
         load_UploadConfig();
         load_QueryConfig();
         load_PriviledgeConfig();
         load_MessageConfig();
         load_FoldConfig();
     }

    /**
     * 加载日志的配置。
     *
     * @return 日志的配置对象。
     */
    public static LogConfig loadLogConfig() {
         // Returns the cached object without checking logConfigLoaded, so the result is null until
         // a log configuration has loaded once.
         return logConfig;

    }

    /**
     * 加载所有的数据库连接池的配置。
     *
     * @return 数据库连接池配置的集合。
     * @throws ConfigException 加载配置出错时抛出。
     */
    public static PoolConfigMap loadPoolConfigs() throws ConfigException {
        // No flag check here either; the result is null until the pool file has loaded.
        return poolConfigMap;
    }

    /**
     * 加载图像资源的配置
     *
     * @return 图像资源的配置对象。
     * @throws ConfigException 加载配置时出错抛出。
     */
    public static PictureResource loadPictureResource() throws
        ConfigException {
        // Passes the loaded flag to ConfigValidator.validateConfigLoad before returning the cached
        // object. The upload, privilege, query, SMS and fold getters below use the same check.
        ConfigValidator.validateConfigLoad(pictureResourceLoaded);
        return pictureConfig;
    }

    /**
     * 加载文件上传的配置。
     *
     * @return 文件上传的配置。
     * @throws ConfigException 加载配置出错时抛出。
     */
    public static UploadConfig loadUploadConfig() throws ConfigException {
        ConfigValidator.validateConfigLoad(uploadConfigLoaded);
        return uploadConfig;
    }

    /**
     * 加载安全管理的配置。
     *
     * @return 安全管理的配置。
     * @throws ConfigException 加载配置文件出错时抛出。
     */
    public static PrivilegeConfig loadPrivilegeConfig() throws ConfigException {
        ConfigValidator.validateConfigLoad(privilegeConfigLoaded);
        return priviConfig;
    }

    /**
     * 加载高级查询的配置。
     *
     * @return 高级查询的配置。
     * @throws ConfigException 加载配置文件出错时抛出。
     */
    public static QueryConfig loadQueryConfig() throws ConfigException {
        ConfigValidator.validateConfigLoad(queryConfigLoaded);
        return queryConfig;
    }

    /**
     * 加载短信配置。
     *
     * @return 短信配置
     * @throws ConfigException 加载配置文件出错时抛出。
     */
    public static SMSConfig loadSMSConfig() throws ConfigException {
        ConfigValidator.validateConfigLoad(smsConfigLoaded);
        return smsConfig;
    }
    
    /**
     * 加载文件夹路径配置。
     *
     * @return 文件夹路径配置的集合。
     * @throws ConfigException 加载配置出错时抛出。
     */
    public static FoldConfigMap loadFoldConfigs() throws ConfigException {
        // foldConfigMap can still be null after a successful load. When the fold file has no child
        // elements, FoldConfigLoader returns its untouched map.
        ConfigValidator.validateConfigLoad(foldConfigLoaded);
        return foldConfigMap;
    }
}
