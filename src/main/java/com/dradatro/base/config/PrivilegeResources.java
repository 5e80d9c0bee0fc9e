/*
 * Keeps an ordered list of PrivilegeResource entries identified by URL, and rejects null, URL-less
 * and duplicate-URL entries on insertion. Lookups go by position or by exact URL match. Both read
 * only the first resourceCount entries, a counter that addPrivilegeResource keeps equal to the
 * list size.
 */
package com.dradatro.base.config;

import com.dradatro.base.SinoBaseObject;
import com.dradatro.base.exception.ConfigException;
import com.dradatro.base.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限资源配置对象。<br>
 * 包括所有需要权限配置的URL（一般是JSP文件相对于WEB的路径）。
 */
public class PrivilegeResources extends SinoBaseObject {

   /**
    * Package-visible. Entries added through addPrivilegeResource have non-empty URLs, and no two
    * share a URL.
    */
   List resources = null;
   int resourceCount = 0;

   /**
    * 构造权限资源配置对象
    */
   public PrivilegeResources() {
      resources = new ArrayList();
   }


   /**
    * 功能：添加权限配置资源。
    * @param resource PrivilegeResource
    */
   void addPrivilegeResource(PrivilegeResource resource) throws
       ConfigException {
      // The null check comes first, so getResUrl is never called on a null argument.
      if (resource == null || StrUtil.isEmpty(resource.getResUrl())) {
         throw new ConfigException("加入的权限资源为空。");
      } else if (StrUtil.isEmpty(resource.getResUrl())) {
         throw new ConfigException("加入的权限资源没有配置URL。");
      } else if (contains(resource)) {
         throw new ConfigException("加入的相同URL“" + resource.getResUrl()
                                   + "”的权限资源。");
      }
      resources.add(resource);
      resourceCount++;
   }


   /**
    * 功能：获取权限控制对象
    * @param index int
    * @return PrivilegeResource
    */
   public PrivilegeResource getPrivilegeResource(int index) {
      // An out-of-range index returns a new empty resource rather than null. For example, index 5
      // with 3 entries gives an object whose getResUrl() is "".
      PrivilegeResource resource = new PrivilegeResource();
      if (index >= 0 && index < resourceCount) {
         resource = (PrivilegeResource) resources.get(index);
      }
      return resource;
   }


   /**
    * 功能：根据资源的URL获得某资源对象
    * @param resourceURL
    *                  要获取资源对象的URL，该URL都是相对于WEB目录下的相对地址。
    * @return PrivilegeResource
    */
   public PrivilegeResource getPrivilegeResource(String resourceURL) {
      PrivilegeResource resource = null;
      String tmpURL = "";
      // Linear scan in insertion order. The first exact match wins, and null is returned when
      // nothing matches or resourceURL is null.
      for (int i = 0; i < resourceCount; i++) {
         resource = (PrivilegeResource) resources.get(i);
         if (resource != null) {
            tmpURL = resource.getResUrl();
            if (tmpURL != null && resource.getResUrl().equals(resourceURL)) {
               return resource;
            }
         }
      }
      return null;
   }


   /**
    * 功能：判断指定的权限资源是否已经加入集合。URL相同即意味这资源相同。
    * @param priviResource PrivilegeResource
    * @return boolean true：加入过了。
    */
   private boolean contains(PrivilegeResource priviResource) {
      boolean contains = false;
      PrivilegeResource tmpResource = null;
      String validateURL = priviResource.getResUrl();
      for (int i = 0; i < resourceCount; i++) {
         tmpResource = (PrivilegeResource) resources.get(i);
         // Stored URLs are non-empty by the add check, so equals is safe to call on them.
         if (tmpResource.getResUrl().equals(validateURL)) {
            contains = true;
            break;
         }
      }
      return contains;
   }

}
