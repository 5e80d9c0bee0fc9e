/*
 * Reads objects the framework keeps in servlet scopes: configuration DTOs from the application
 * context, the logged-in user and paging data from the session, and a prompt message from the
 * request. Each configuration DTO is keyed by its class's full name, the same key
 * WebAccessFilter.init uses when it stores FilterConfigDTO. Paging data is read and written
 * through one session attribute, and a changed object lasts only once it is passed to
 * saveGridPageSession.
 */
package com.dradatro.framework.security.bean;

import com.dradatro.base.constant.WebConstant;
import com.dradatro.base.constant.message.MessageConstant;
import com.dradatro.base.db.query.GridPageSession;
import com.dradatro.base.message.Message;
import com.dradatro.framework.dto.BaseUserDTO;
import com.dradatro.framework.security.dto.FilterConfigDTO;
import com.dradatro.framework.security.dto.ServletConfigDTO;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * <p>Title: SessionUtil</p>
 * <p>Description: 从应用上下文、会话及请求中取得框架保存的对象：
 * 初始化参数DTO、登录用户、提示信息、翻页查询的会话数据</p>
 */

public class SessionUtil {

    /**
     * 翻页查询会话数据在会话中的属性名
     */
    private static final String GRID_PAGE_SESSION = "GRID_PAGE_SESSION";

    /**
     * Private, so this static-only utility is never instantiated.
     */
    private SessionUtil() {
    }

    /**
     * 功能：获取SinoInitServlet保存在应用上下文中的初始化参数
     * @param req HttpServletRequest
     * @return ServletConfigDTO
     */
    public static ServletConfigDTO getServletConfigDTO(HttpServletRequest req) {
        // getSession() creates a session if none exists; the result is null when nothing was
        // stored under the class name.
        return (ServletConfigDTO) req.getSession().getServletContext().getAttribute(
                ServletConfigDTO.class.getName());
    }

    /**
     * 功能：获取WebAccessFilter保存在应用上下文中的初始化参数
     * @param req HttpServletRequest
     * @return FilterConfigDTO
     */
    public static FilterConfigDTO getFilterConfigDTO(HttpServletRequest req) {
        return (FilterConfigDTO) req.getSession().getServletContext().getAttribute(
                FilterConfigDTO.class.getName());
    }

    /**
     * 功能：获取会话中的登录用户，未登录时为null
     * @param req HttpServletRequest
     * @return BaseUserDTO
     */
    public static BaseUserDTO getUserAccount(HttpServletRequest req) {
        // This also creates a session when there is none, and the user is then null.
        return (BaseUserDTO) req.getSession().getAttribute(WebConstant.USER_INFO);
    }

    /**
     * 功能：获取请求中的提示信息（BaseServlet.setHandleMessage放入），没有时为null
     * @param req HttpServletRequest
     * @return Message
     */
    public static Message getMessage(HttpServletRequest req) {
        // The message is a request attribute, so it is gone on the next request.
        return (Message) req.getAttribute(MessageConstant.MESSAGE_DATA);
    }

    /**
     * 功能：获取请求所属会话中的翻页查询数据
     * @param req HttpServletRequest
     * @return GridPageSession
     */
    public static GridPageSession getGridPageSession(HttpServletRequest req) {
        return getGridPageSession(req.getSession());
    }

    /**
     * 功能：获取会话中的翻页查询数据，会话中没有时返回未保存的新对象
     * @param session HttpSession
     * @return GridPageSession
     */
    public static GridPageSession getGridPageSession(HttpSession session) {
        GridPageSession pageSession = (GridPageSession) session.getAttribute(GRID_PAGE_SESSION);
        if (pageSession == null) {
            // This new object is not stored in the session, so callers that change it must pass it
            // to saveGridPageSession or the change is lost.
            pageSession = new GridPageSession();
        }
        return pageSession;
    }

    /**
     * 功能：将翻页查询数据保存到请求所属的会话中
     * @param pageSession GridPageSession
     * @param req HttpServletRequest
     */
    public static void saveGridPageSession(GridPageSession pageSession, HttpServletRequest req) {
        // Replaces any earlier object under the same attribute; storing null removes the
        // attribute.
        req.getSession().setAttribute(GRID_PAGE_SESSION, pageSession);
    }
}
