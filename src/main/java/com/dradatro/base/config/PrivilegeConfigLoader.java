/*
 * Loads the privilege XML file registered as "privilegeConfig" in a SystemConfigMap into one
 * static PrivilegeConfig, and records when the load finished. loadPrivilegeConfig is the entry
 * point. It calls loadPriviConfig, which validates and parses the file and passes the
 * privilegeResources element to loadResources. It then copies the loadConfig flag and stamps the
 * load time. Each call parses the file again and writes into the same config object, so references
 * returned earlier see the new values. Parse, file, container and null failures are rethrown as
 * ConfigException.
 */
package com.dradatro.base.config;

import com.dradatro.base.exception.ConfigException;
import com.dradatro.base.exception.ContainerException;
import com.dradatro.base.exception.FileException;
import com.dradatro.base.log.Logger;
import com.dradatro.base.validate.FileValidator;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * 权限控制配置文件加载器。
 */
public class PrivilegeConfigLoader {  
   /**
    * Single shared instance. Reloads modify it in place rather than replacing it.
    */
   private static PrivilegeConfig config = new PrivilegeConfig();
   /**
    * Stays 0 until a parse with a non-null root completes. A failed load keeps the previous time.
    */
   private static long privilLoadedTime = 0;

   private PrivilegeConfigLoader() {}


   /**
    * 功能：载入权限配置文件
    * @param configMap SystemConfigMap
    * @throws ConfigException ConfigException
    */
   private static void loadPriviConfig(SystemConfigMap configMap) throws
       ConfigException {
      try {
         // getConfigFile throws ConfigException for an unknown name, and no catch below intercepts
         // it, so it reaches the caller unchanged.
         File file = configMap.getConfigFile("privilegeConfig");
         FileValidator.validatePhyFile(file);
         SAXBuilder builder = new SAXBuilder();
         Document xmlDoc = builder.build(file);
         Element root = xmlDoc.getRootElement();
         // With a null root, nothing is updated: resources, flag and load time all keep their
         // previous values.
         if (root != null) {
            // getChild returns null when the element is absent, and loadResources then returns at
            // once, so the previously loaded resources stay in place.
            Element priviResourcesEle = root.getChild(
                "privilegeResources");
            loadResources(priviResourcesEle);
            config.setLoadConfig(configMap.isLoadConfig(
                "privilegeConfig"));
            // Set only after the resources and flag are stored, so a non-zero time marks a load
            // that got this far.
            privilLoadedTime = System.currentTimeMillis();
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
      } catch (NullPointerException ex) {
         throw new ConfigException("权限控制配置文件中缺乏必要的元素："
                                   + ex.getMessage());
      }
   }


   /**
    * 功能：载入URL与模块之间的映射配置。
    * @param priviResourcesEle Element
    */
   private static void loadResources(Element priviResourcesEle) throws
       ConfigException {
      if (priviResourcesEle == null) {
         return;
      }
      List children = priviResourcesEle.getChildren();
      if (children != null && children.size() > 0) {
         try {
            // A fresh collection is filled first and assigned only after the loop. If any entry is
            // rejected, the exception skips the assignment and the earlier resources remain.
            PrivilegeResources privilegeResources = new PrivilegeResources();
            PrivilegeResource privilegeResource = null;
            String name = "";
            String URL = "";
            String parameter = "";
            Element loopEle = null;
            for (int i = 0; i < children.size(); i++) {
               loopEle = (Element) children.get(i);
               // getChildText returns null for a missing child. A null or empty url, or one
               // already added, makes addPrivilegeResource throw ConfigException, which aborts the
               // whole load.
               name = loopEle.getChildText("name");
               URL = loopEle.getChildText("url");
               parameter = loopEle.getChildText("parameter");
               privilegeResource = new PrivilegeResource();
               privilegeResource.setName(name);
               privilegeResource.setResUrl(URL);
               privilegeResource.setParameter(parameter);
               privilegeResources.addPrivilegeResource(privilegeResource);
            }
            config.setPrivilegeResources(privilegeResources);
         } catch (NullPointerException ex) {
            throw new ConfigException(ex.getMessage() + ":配置文件中缺乏必要的元素");
         }
      }
   }


   /**
    * 功能：获取权限配置对象
    * @param configMap SystemConfigMap
    * @throws ConfigException ConfigException
    * @return PrivilegeConfig
    */
   static PrivilegeConfig loadPrivilegeConfig(SystemConfigMap configMap) throws
       ConfigException {
      // Parses the file on every call; there is no caching by load time.
      loadPriviConfig(configMap);
      return config;
   }


   /**
    * 功能：返回权限控制配置文件载入时间
    * @return long
    */
   static long getLoadedTime() {
      return privilLoadedTime;
   }
}
