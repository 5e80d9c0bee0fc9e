/*
 * Describes one entry of the system configuration list: a name, a file path and a flag saying
 * whether to load it. The setters are package-private, so only classes in this package can fill
 * it, and the load flag defaults to false.
 */
package com.dradatro.base.config;

import com.dradatro.base.SinoBaseObject;

/**
 * 系统配置项。<br>
 * 对应SystemConfig.xml中的一个config元素：配置名、配置文件及是否加载。
 */
public class SystemConfig extends SinoBaseObject {

   /**
    * 配置名。
    */
   private String name = "";

   /**
    * 配置文件（相对于配置路径）。
    */
   private String value = "";

   /**
    * 是否加载该配置。
    */
   private boolean loadConfig = false;

   void setName(String name) {
      this.name = name;
   }

   void setValue(String value) {
      this.value = value;
   }

   void setLoadConfig(boolean loadConfig) {
      this.loadConfig = loadConfig;
   }

   public String getName() {
      return name;
   }

   public String getValue() {
      return value;
   }

   public boolean isLoadConfig() {
      return loadConfig;
   }
}
