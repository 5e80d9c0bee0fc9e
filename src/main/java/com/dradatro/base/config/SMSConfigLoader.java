/*
 * Copies each direct child element of the file registered as "smsConfig" onto a static SMSConfig
 * through ReflectionUtil.setProperty, using the element name as the property name and its text as
 * the value, and then stamps the load time. loadConfig is the entry point. Each call parses again
 * into the same instance, so names missing from the file keep their earlier values. Root
 * attributes are not read. Failures are logged and rethrown as ConfigException.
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
 * 短信网关配置文件加载器。
 */
public class SMSConfigLoader {  
   /**
    * Single shared instance; reloads modify it rather than replace it.
    */
   private static SMSConfig config = new SMSConfig();
   /**
    * Stays 0 until a load finds at least one child element.
    */
   private static long smsLoadedTime = 0;

   private SMSConfigLoader() {
   }

   /**
    * 功能：载入短信配置文件
    * @param configMap SystemConfigMap
    */
   private static void loadSMSConfig(SystemConfigMap configMap) throws
       ConfigException {
      try {
         File file = configMap.getConfigFile("smsConfig");
         FileValidator.validatePhyFile(file);
         SAXBuilder builder = new SAXBuilder();
         Document xmlDoc = builder.build(file);
         Element root = xmlDoc.getRootElement();
         if (root != null) {
            List children = root.getChildren();
            // A root without children leaves both the config and the load time unchanged, and no
            // error is raised.
            if (children != null && !children.isEmpty()) {
               Element child = null;
               String childName = "";
               Object childValue = null;
               for (int i = 0; i < children.size(); i++) {
                  child = (Element) children.get(i);
                  childName = child.getName();
                  // Untrimmed element text. Conversion to the property's type is left to
                  // ReflectionUtil.
                  childValue = child.getText();
                  ReflectionUtil.setProperty(config, childName, childValue);
               }
               // Reached only after every child was applied; a ReflectException part way through
               // skips it.
               smsLoadedTime = System.currentTimeMillis();
            }
         }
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
         ex.printLog();
         throw new ConfigException(ex);
      } catch (NullPointerException ex) {
         // Covers missing elements such as a null root, reporting them with the exception message
         // appended.
         Logger.logError(ex);
         throw new ConfigException("短信网关配置文件中缺乏必要的元素:"
                                   + ex.getMessage());
      }
   }


   /**
    * 功能：载入配置文件
    * @param configMap SystemConfigMap
    * @throws ConfigException ConfigException
    * @return SMSConfig
    */
   static SMSConfig loadConfig(SystemConfigMap configMap) throws
       ConfigException {
      loadSMSConfig(configMap);
      return config;
   }


   /**
    * 功能：返回短信配置文件载入时间
    * @return long
    */
   static long getLoadedTime() {
      return smsLoadedTime;
   }
}
