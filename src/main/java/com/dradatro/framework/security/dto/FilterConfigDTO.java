/*
 * Holds the access filter's init parameters: the login servlet path, the login page address and
 * the session-timeout servlet path. The class declares no setters, and each field starts as an
 * empty string rather than null.
 */
package com.dradatro.framework.security.dto;

import com.dradatro.base.SinoBaseObject;
import com.dradatro.base.dto.DTO;

/**
 * <p>Title: FilterConfigDTO</p>
 * <p>Description: 权限验证过滤器（WebAccessFilter）的初始化参数，属性名即web.xml中的参数名，
 * 由FilterConfig2DTO设置</p>
 */

public class FilterConfigDTO extends SinoBaseObject implements DTO {

    /**
     * 功能：获取登录Servlet的路径
     * @return String
     */
    public String getLoginServlet() {
        return this.loginServlet;
    }

    /**
     * 功能：获取登录页面的地址
     * @return String
     */
    public String getLoginUrl() {
        return this.loginUrl;
    }

    /**
     * 功能：获取会话超时处理Servlet的路径
     * @return String
     */
    public String getSessionServlet() {
        return this.sessionServlet;
    }

    /**
     * 登录Servlet的路径
     */
    private String loginServlet = "";

    /**
     * 登录页面的地址
     */
    private String loginUrl = "";

    /**
     * 会话超时处理Servlet的路径
     */
    private String sessionServlet = "";
}
