/*
 * Database table names used by the base module. Each SINO_ constant holds an IES_ table name,
 * while SINO_USER holds IES_USER_V, which differs from its IES_USER_INFO neighbour.
 */
package com.dradatro.base.constant;

/**
 * <p/>
 * Title: BaseTableConstant.java
 * <p/>
 * Description: 基础模块数据库表常量
 */
public interface BaseTableConstant {

    String SINO_CONTENT_CAT = "IES_CONTENT_CAT";

    String SINO_GROUP = "IES_GROUP";

    String SINO_PRIVS = "IES_PRIVS";

    String SINO_RES_ACTION = "IES_RES_ACTION";

    String SINO_RES_DEFINE = "IES_RES_DEFINE";

    String SINO_ROLE = "IES_ROLE";

    String SINO_USER = "IES_USER_V";

    String SINO_USER_INFO = "IES_USER_INFO";
}
