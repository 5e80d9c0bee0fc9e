/*
 * Abstract servlet base whose performTask reloads platform configuration. It calls
 * ConfigLoadHandler.loadConfig with true or false, depending on the request parameter RELOAD_POOL.
 * Configuration errors are logged, not passed on to the container.
 */
package com.dradatro.base.web;

import com.dradatro.base.PubServlet;
import com.dradatro.base.config.ConfigLoadHandler;
import com.dradatro.base.exception.ConfigException;
import com.dradatro.base.util.StrUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>
 * <p>Description: 平台加载配置信息的Servlet基类
 */

public abstract class LoadConfigServlet extends PubServlet {

    /**
     * @param req HttpServletRequest
     * @param res HttpServletResponse
     * @throws ServletException
     * @throws IOException
     */
    @Override
    public void performTask(HttpServletRequest req, HttpServletResponse res) throws
            ServletException, IOException {
        try {
            String strReload = req.getParameter("RELOAD_POOL");
            // A missing or empty parameter is treated as "false".
            if (StrUtil.isEmpty(strReload)) {
                strReload = "false";
            }
            // Any value other than true or false, in any case, falls back to false. For example,
            // "yes" gives false and "TRUE" gives true.
            if (!strReload.equalsIgnoreCase("true")
                    && !strReload.equalsIgnoreCase("false")) {
                strReload = "false";
            }
            // Boolean.valueOf ignores case, so "True" yields true.
            boolean reload = Boolean.valueOf(strReload).booleanValue();
            ConfigLoadHandler.loadConfig(reload);
        } catch (ConfigException ex) {
            // The error is only logged, and nothing is written to the response here.
            ex.printLog();
        }
    }
}
