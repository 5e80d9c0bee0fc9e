/*
 * Holds the SMS gateway settings as read-only text: server address and port, the ICP account and
 * its password, the interface encoding and the time window when sending is allowed. Every field
 * starts as an empty string, so a setting that is never filled reads as "" rather than null.
 */
package com.dradatro.base.config;

import com.dradatro.base.SinoBaseObject;

/**
 * 短信网关的配置。<br>
 * 属性名与SMSConfig.xml中的元素名相同，由SMSConfigLoader按元素名设置。
 */
public class SMSConfig extends SinoBaseObject {

   /**
    * 系统名称。
    */
   private String systemName = "";

   /**
    * 短信接口编码。
    */
   private String encoding = "";

   /**
    * 短信接收服务器主机名或IP地址。
    */
   private String host = "";

   /**
    * 短信接收服务器端口号。
    */
   private String port = "";

   /**
    * 短信服务商分配的ICPID。
    */
   private String icpID = "";

   /**
    * 短信服务商分配的ICPID密码。
    */
   private String icpAuth = "";

   /**
    * 短信发送允许时段的开始时间。
    */
   private String startTime = "";

   /**
    * 短信发送允许时段的结束时间。
    */
   private String endTime = "";

   public String getSystemName() {
      return systemName;
   }

   public String getEncoding() {
      return encoding;
   }

   public String getHost() {
      return host;
   }

   /**
    * The port stays text; no numeric check or conversion happens here.
    */
   public String getPort() {
      return port;
   }

   public String getIcpID() {
      return icpID;
   }

   public String getIcpAuth() {
      return icpAuth;
   }

   public String getStartTime() {
      return startTime;
   }

   public String getEndTime() {
      return endTime;
   }
}
