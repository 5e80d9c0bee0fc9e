/*
 * Holds the settings for one database connection: driver class, URL, user, password, and the
 * encodeStr and encrypt values. Getters are public while setters are package-private, so only
 * classes in this configuration package fill the object in.
 */
package com.dradatro.base.config;

import com.dradatro.base.SinoBaseObject;

/**
 * 配置数据源的类。
 *
 *
 */

public class DataSource extends SinoBaseObject {

    /**
     * 数据源的驱动的全名。
     */
    private String dbDriver = "";

    /**
     * 数据库的连接URL。
     */
    private String dbUrl = "";

    /**
     * 数据库连接的用户名称。
     */
    private String dbUser = "";

    /**
     * 数据库的密码。
     */
    private String dbPwd = "";

    private String encodeStr = "";

    private boolean encrypt = false;
    public DataSource() {
    }

    /**
     * Every string field starts as an empty string, so the getters return "" rather than null
     * unless a setter was given null.
     */
    public String getDbDriver() {
        return dbDriver;
    }

    public String getDbPwd() {
        return dbPwd;
    }

    public String getDbUrl() {
        return dbUrl;
    }

    public String getDbUser() {
        return dbUser;
    }

    public String getEncodeStr() {
        return encodeStr;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    void setDbDriver(String dbDriver) {
        this.dbDriver = dbDriver;
    }

    void setDbPwd(String dbPwd) {
        this.dbPwd = dbPwd;
    }

    void setDbUrl(String dbUrl) {
        this.dbUrl = dbUrl;
    }

    void setDbUser(String dbUser) {
        this.dbUser = dbUser;
    }

    void setEncodeStr(String encodeStr) {
        this.encodeStr = encodeStr;
    }

    void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }
}
