/*
 * Fills the static QueryConfig from the XML file registered as "queryConfig". It first copies each
 * attribute of the root, then each direct child element, onto the config by name through
 * ReflectionUtil.setProperty. Because children are applied after attributes, a setting given both
 * ways ends with the child's text. loadConfig parses the file again on every call into the same
 * object, so properties absent from the file keep whatever value they had before. Failures are
 * rethrown as ConfigException; most are logged first.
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

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * 翻页查询配置文件加载器。
 */
public class QueryConfigLoader {  
   /**
    * Single shared instance that reloads overwrite property by property.
    */
   private static QueryConfig config = new QueryConfig();
   /**
    * Stays 0 until a load finds at least one child element under the root.
    */
   private static long queryLoadedTime = 0;

   private QueryConfigLoader() {
   }


   /**
    * 功能：加载查询配置
    * @param configMap SystemConfigMap
    * @throws ConfigException ConfigException
    */
   private static void loadQueryConfig(SystemConfigMap configMap) throws
       ConfigException {
      try {
         File file = configMap.getConfigFile("queryConfig");
         FileValidator.validatePhyFile(file);
         SAXBuilder builder = new SAXBuilder();
         Document xmlDoc = builder.build(file);
         Element root = xmlDoc.getRootElement();
         if (root != null) {
            String childName = "";
            Object childValue = null;
            //获取属性
            List attributes = root.getAttributes();
            if (attributes != null && !attributes.isEmpty()) {
               Attribute attr = null;
               for (int i = 0; i < attributes.size(); i++) {
                  attr = (Attribute) attributes.get(i);
                  childName = attr.getName();
                  childValue = attr.getValue();
                  // A ReflectException from setting a property is turned into ConfigException in
                  // the catch below, which ends the load part way through.
                  ReflectionUtil.setProperty(config, childName, childValue);
               }
            }

            //获取子元素
            List children = root.getChildren();
            if (children != null && !children.isEmpty()) {
               Element child = null;
               for (int i = 0; i < children.size(); i++) {
                  child = (Element) children.get(i);
                  childName = child.getName();
                  // getText returns the element text without trimming, so surrounding whitespace
                  // reaches the property as written.
                  childValue = child.getText();
                  ReflectionUtil.setProperty(config, childName, childValue);
               }
               // Recorded only when the root has children. A file carrying only attributes applies
               // them but leaves the load time unchanged.
               queryLoadedTime = System.currentTimeMillis();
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
         // The ContainerException is recorded through printLog only and is not chained into the
         // new ConfigException.
         throw new ConfigException();
      } catch (ReflectException ex) {
         ex.printLog();
         throw new ConfigException(ex);
      } catch (NullPointerException ex) {
         Logger.logError(ex);
         throw new ConfigException("翻页查询配置文件中缺乏必要的元素:"
                                   + ex.getMessage());
      }
   }


   /**
    * 功能：获取查询配置对象
    * @param configMap SystemConfigMap
    * @throws ConfigException ConfigException
    * @return QueryConfig
    */
   static QueryConfig loadConfig(SystemConfigMap configMap) throws
       ConfigException {
      // Parses on every call and returns the same shared instance each time.
      loadQueryConfig(configMap);
      return config;
   }


   /**
    * 功能：返回查询配置文件载入时间
    * @return long
    */
   static long getLoadedTime() {
      return queryLoadedTime;
   }
}
