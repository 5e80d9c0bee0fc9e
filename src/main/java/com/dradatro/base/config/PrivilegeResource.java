package com.dradatro.base.config;

import com.dradatro.base.SinoBaseObject;

/**
 * XML配置中，权限控制与JSP资源配置对象。<br>
 * 该权限资源包括：
 * <ul>
 * <li>权限资源名称</li>
 * <li>对应的url</li>
 * <li>参数集合</li>
 * </ul>
 */
public class PrivilegeResource extends SinoBaseObject {

   /**
    * These fields start as empty strings, but the loader can set them to null when an element is
    * absent.
    */
   private String name = ""; // 该权限对应的中文名称。
   private String resUrl = ""; // 该权限的url
   private String parameter = ""; // 参数集合

   /**
    * 构造权限资源对象。
    */
   public PrivilegeResource() {}


   /**
    * 功能：设置参数集合。
    * @param parameter String
    */
   void setParameter(String parameter) {
      // The setters are package-private, so only code in this package fills these values.
      this.parameter = parameter;
   }


   /**
    * 功能：设置权限对应的名称
    * @param name String
    */
   void setName(String name) {
      this.name = name;
   }


   /**
    * 功能：设置权限控制的URL。
    * @param resUrl String
    */
   void setResUrl(String resUrl) {
      this.resUrl = resUrl;
   }


   /**
    * 功能：返回该权限控制的名称（中文）
    * @return String
    */
   public String getName() {
      return name;
   }


   /**
    * 功能：返回识别参数（或形参）
    * @return String
    */
   public String getParameter() {
      return parameter;
   }


   /**
    * 功能：返回权限控制的URL。
    * @return String
    */
   public String getResUrl() {
      return resUrl;
   }
}
