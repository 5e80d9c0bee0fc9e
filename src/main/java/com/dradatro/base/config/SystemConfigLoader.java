/*
 * Reads SystemConfig.xml from the configuration directory into a new SystemConfigMap, one
 * SystemConfig per child of the root, holding its name, value and loadConfig flag. getConfigSet
 * parses on every call and replaces the static map, so maps returned earlier are not updated. The
 * load time is stamped only after every entry has been added.
 */
package com.dradatro.base.config;

import com.dradatro.base.exception.ConfigException;
import com.dradatro.base.exception.FileException;
import com.dradatro.base.log.Logger;
import com.dradatro.base.util.SystemUtil;
import com.dradatro.base.validate.FileValidator;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * 系统配置文件加载器。
 */
public class SystemConfigLoader {  
   /**
    * Replaced by a new map on each load, never reused.
    */
   private static SystemConfigMap configs = null;
   private static long systemLoadedTime = 0;

   private SystemConfigLoader() {
   }


   /**
    * 功能：加载系统配置文件。
    */
   private static void loadSystemConfigs() throws ConfigException {
      try {
         String filePath = SystemUtil.getConfigPath() + "SystemConfig.xml";
         File file = new File(filePath);
         FileValidator.validatePhyFile(file);
         // Assigned before parsing, so if parsing or an entry fails, configs is left pointing at a
         // new map that is empty or only partly filled.
         configs = new SystemConfigMap();
         SAXBuilder builder = new SAXBuilder();
         Document xmlDoc = builder.build(file);
         Element root = xmlDoc.getRootElement();
         // Every child of the root is read as an entry, whatever its tag name.
         List confs = root.getChildren();
         SystemConfig config = null;
         Element configEle = null;
         for (int i = 0; i < confs.size(); i++) {
            configEle = (Element) confs.get(i);
            config = new SystemConfig();
            // A repeated name makes addConfig throw ConfigException, which is not caught here and
            // stops the remaining entries from being read.
            config.setName(configEle.getChildText("name"));
            config.setValue(configEle.getChildText("value"));
            // Only a case-insensitive "true" enables loading. For example, "True" gives true,
            // while "yes" or a missing attribute (null) gives false.
            if (!"TRUE".equalsIgnoreCase(configEle.getAttributeValue(
                "loadConfig"))) {
               config.setLoadConfig(false);
            } else {
               config.setLoadConfig(true);
            }
            configs.addConfig(config);
         }
         systemLoadedTime = System.currentTimeMillis();
      } catch (FileException ex) {
         Logger.logError(ex);
         throw new ConfigException(ex);
      } catch (JDOMException ex) {
         Logger.logError(ex);
         throw new ConfigException(ex);
      } catch (IOException ex) {
         Logger.logError(ex);
         throw new ConfigException(ex);
      } catch (NullPointerException ex) {
         Logger.logError(ex);
         throw new ConfigException("系统配置文件中缺乏必要的元素："
                                   + ex.getMessage());
      }
   }


   /**
    * 功能：获取系统的配置信息。
    * @return SystemConfigMap
    */
   public static SystemConfigMap getConfigSet() throws ConfigException {
      loadSystemConfigs();
      return configs;
   }


   /**
    * 功能：返回系统配置文件载入时间
    * @return long
    */
   static long getLoadedTime() {
      return systemLoadedTime;
   }
}
