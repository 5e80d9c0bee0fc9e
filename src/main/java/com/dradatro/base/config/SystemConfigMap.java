/*
 * Holds SystemConfig entries keyed by unique name. It answers whether a named entry should be
 * loaded and resolves its value to a File under the configuration directory. Entries can be added
 * only from within the package, and a repeated name is rejected.
 */
package com.dradatro.base.config;

import com.dradatro.base.SinoBaseObject;
import com.dradatro.base.exception.ConfigException;
import com.dradatro.base.util.SystemUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 系统配置信息对象。<br>
 * 包括系统所有的配置信息。
 */
public final class SystemConfigMap extends SinoBaseObject {

   /**
    * Maps name to SystemConfig. HashMap gives no defined order to getConfigNames.
    */
   private Map configs = new HashMap();


   /**
    * 构造系统配置对象。
    */
   SystemConfigMap() {
   }


   /**
    * 功能：添加配置信息
    * @param systemConfig SystemConfig
    */
   void addConfig(SystemConfig systemConfig) throws ConfigException {
      String configName = systemConfig.getName();
      // The first entry with a given name is kept, and the later one raises ConfigException.
      if (configs.containsKey(configName)) {
         throw new ConfigException("不允许加入同名的配置参数“" + configName + "”...");
      }
      configs.put(systemConfig.getName(), systemConfig);
   }


   /**
    * 功能：根据配置名获取该配置项是否需要加载
    * @param configName String 配置名
    * @return boolean 如果配置中存在该名称的配置项，则返回该配置项的isLoadConfig值，否则返回false。
    * 该值为SystemConfig.xml中配置项的loadConfig属性
    */
   public boolean isLoadConfig(String configName) {
      // An unknown name yields false instead of an error.
      boolean isLoadConfig = false;
      SystemConfig systemConfig = (SystemConfig) configs.get(configName);
      if (systemConfig != null) {
         isLoadConfig = systemConfig.isLoadConfig();
      }
      return isLoadConfig;
   }


   /**
    * 功能：获取所有配置参数的名称
    * @return Iterator
    */
   public Iterator getConfigNames() {
      return configs.keySet().iterator();
   }


   /**
    * 功能：获取指定配置文件。
    * @param configName String 配置名称。
    * @return File 获取配置该项指定的文件。
    */
   public File getConfigFile(String configName) throws ConfigException {
      File file = null;
      // Unlike isLoadConfig, an unknown name raises ConfigException here.
      if (!configs.containsKey(configName)) {
         throw new ConfigException("不支持该配置参数名称“" + configName + "”...");
      }
      SystemConfig systemConfig = (SystemConfig) configs.get(configName);
      // The entry's value is appended to the configuration directory path. The File is not checked
      // for existence here; loaders validate it afterwards.
      String filePath = SystemUtil.getConfigPath() + systemConfig.getValue();
      file = new File(filePath);
      return file;
   }
}
