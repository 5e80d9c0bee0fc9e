/*
 * Gives subclass servlets shared helpers that read request-scoped configuration and the user
 * account through SessionUtil, hand out and close pooled database connections through DBManager,
 * load pool settings through ConfigLoader, and build messages from MessageManager. Getting a
 * connection first checks the servlet configuration's flag that pools were loaded, so it depends
 * on that configuration being present for the request. Pool-config lookups reload system
 * configuration before every read and return null when loading fails. The message helpers copy a
 * catalogue entry into a new Message or fall back to the undefined message.
 */
package com.dradatro.framework.servlet;

import com.dradatro.base.PubServlet;
import com.dradatro.base.config.ConfigLoader;
import com.dradatro.base.config.PoolConfig;
import com.dradatro.base.config.PoolConfigMap;
import com.dradatro.base.constant.calen.CalendarConstant;
import com.dradatro.base.db.conn.DBManager;
import com.dradatro.base.exception.ContainerException;
import com.dradatro.base.exception.PoolException;
import com.dradatro.base.exception.PoolPassivateException;
import com.dradatro.base.message.Message;
import com.dradatro.base.message.MessageManager;
import com.dradatro.base.util.StrUtil;
import com.dradatro.framework.dto.BaseUserDTO;
import com.dradatro.framework.security.bean.SessionUtil;
import com.dradatro.framework.security.dto.FilterConfigDTO;
import com.dradatro.framework.security.dto.ServletConfigDTO;

import java.sql.Connection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

/**
 * 功能：Servlet基类
 */

public abstract class BaseServlet extends PubServlet implements CalendarConstant {

    public BaseServlet() {
    }

    /**
     * 功能：根据HttpServletRequest显式地获取ServletConfigDTO
     * @param req HttpServletRequest
     * @return ServletConfigDTO
     */
    protected ServletConfigDTO getServletConfig(HttpServletRequest req) {
        ServletConfigDTO servletConfig = SessionUtil.getServletConfigDTO(req);
        return servletConfig;
    }

    protected FilterConfigDTO getFilterConfig(HttpServletRequest req) {
        FilterConfigDTO filterConfig = SessionUtil.getFilterConfigDTO(req);
        return filterConfig;
    }

    /**
     * 功能:通过HttpServletRequest获得默认的数据库连接
     * @param req HttpServletRequest
     * @return Connection
     * @throws PoolPassivateException
     */
    protected Connection getDBConnection(HttpServletRequest req) throws PoolPassivateException {
        // Passes an empty pool name, which the two-argument overload treats as a request for the
        // default pool.
        return getDBConnection(req, "");
    }


    /**
     * 功能:通过HttpServletRequest获得指定连接池的数据库连接，连接池名为空时获得默认连接
     * @param req HttpServletRequest
     * @param poolName 数据库连接池名
     * @return Connection
     * @throws PoolPassivateException
     */
    protected Connection getDBConnection(HttpServletRequest req, String poolName) throws PoolPassivateException {
        Connection conn = null;
        try {
            ServletConfigDTO initConfig = getServletConfig(req);
            // A connection is refused when the configuration says pools were not loaded;
            // getServletConfig must return a non-null DTO here, since a NullPointerException is
            // not caught below.
            if (!initConfig.isLoadConnPools()) {
                throw new PoolPassivateException(
                        "web.xml配置文件中的配置使得数据库连接池未加载。");
            }
            // Names that StrUtil.isEmpty reports as empty, such as the "" from the one-argument
            // overload, select the default pool; any other name is looked up as given.
            if (!StrUtil.isEmpty(poolName)) {
                conn = DBManager.getDBConnection(poolName);

            } else {
                conn = DBManager.getDBConnection();
            }
            return conn;
        } catch (PoolException ex) {
            // Pool failures are logged and rewrapped so that callers only have to handle
            // PoolPassivateException.
            ex.printLog();
            throw new PoolPassivateException(ex);
        }
    }


    protected PoolConfig getPoolConfig() {
        PoolConfig poolConfig = null;
        try {
            // System configuration is loaded before the pool map on every call; a
            // ContainerException from either step is logged and leaves the result null.
            ConfigLoader.load_SystemConfig();
            PoolConfigMap poolConfigMap = ConfigLoader.loadPoolConfigs();
            poolConfig = poolConfigMap.getDefaultPool();
        } catch (ContainerException ex) {
            ex.printLog();
        }
        return poolConfig;
    }


    protected PoolConfig getPoolConfig(String poolName) {
        PoolConfig poolConfig = null;
        try {
            ConfigLoader.load_SystemConfig();
            PoolConfigMap poolConfigMap = ConfigLoader.loadPoolConfigs();
            // Returns whatever the map holds for poolName, or null if loading failed.
            poolConfig = poolConfigMap.getPoolConfig(poolName);
        } catch (ContainerException ex) {
            ex.printLog();
        }
        return poolConfig;
    }

    /**
     * 功能:关闭数据库连接
     * @param conn 需要释放的数据库连接
     */
    protected void closeDBConnection(Connection conn) {
        DBManager.closeDBConnection(conn);
    }

    /**
     * 功能：将提示信息对象放入Request中
     * @param req HttpServletRequest
     * @param message 提示信息对象
     */
    protected void setHandleMessage(HttpServletRequest req, Message message) {
        // Stored under the attribute name MESSAGE_DATA, so views reading the message must use that
        // exact key.
        req.setAttribute("MESSAGE_DATA", message);
    }

    /**
     * Copies the key, the value fetched with getMessageValue(false) and the parent into a new
     * Message; a key with no catalogue entry yields Message.getUndefinedMessage() instead.
     */
    protected Message getMessage(String messageKey) throws ServletException {
        Message message = new Message();
        Message refMessage = MessageManager.getMessage(messageKey);
        if (refMessage != null) {
            message.setMessageKey(messageKey);
            message.setMessageValue(refMessage.getMessageValue(false));
            message.setParent(refMessage.getParent());
        } else {
            message = Message.getUndefinedMessage();
        }
        return message;
    }


    protected BaseUserDTO getUserAccount(HttpServletRequest req) {
        return SessionUtil.getUserAccount(req);
    }

    /**
     * Locale-aware form that looks the key up for the request's locale, then copies it the same
     * way as getMessage(String).
     */
    protected Message getMessage(HttpServletRequest req, String messageKey) throws ServletException {
        Message message = new Message();
        Message refMessage = MessageManager.getMessage(req.getLocale(), messageKey);
        if (refMessage != null) {
            message.setMessageKey(messageKey);
            message.setMessageValue(refMessage.getMessageValue(false));
            message.setParent(refMessage.getParent());
        } else {
            message = Message.getUndefinedMessage();
        }
        return message;
    }

}
