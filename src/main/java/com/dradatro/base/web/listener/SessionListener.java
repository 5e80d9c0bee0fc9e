/*
 * Keeps a process-wide record of the sessions that hold a GRID_PAGE_SESSION attribute, by reacting
 * to session attribute events. Two static Vectors run side by side: position i of sessionIds holds
 * the id of the session at position i of sessions. Every change to the pair is made while holding
 * the lock on sessions. Adding the attribute appends the session, removing it drops the session
 * and its id, and replacing it either overwrites the entry at the matching id or appends the
 * session if the id is not recorded yet.
 */
package com.dradatro.base.web.listener;

import com.dradatro.base.util.StrUtil;

import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionAttributeListener;
import javax.servlet.http.HttpSessionBindingEvent;

/**
 * <p>Title: 系统Session的状态监控</p>
 * <p>Description: 监控系统 GridUtil中的HttpSession对象的状态变化，管理其集合</p>
 */

public class SessionListener implements HttpSessionAttributeListener {
    private static List sessionIds = new Vector();
    private static List sessions = new Vector();
    public SessionListener() {
    }

    public void attributeAdded(HttpSessionBindingEvent event) {
        String eventName = event.getName();
        if (!StrUtil.isEmpty(eventName) && eventName.equals("GRID_PAGE_SESSION")) {
            HttpSession session = event.getSession();
            synchronized(sessions) {
                sessions.add(session);
                sessionIds.add(session.getId());
            }
        }
    }

    public void attributeRemoved(HttpSessionBindingEvent event) {
        String eventName = event.getName();
        if (!StrUtil.isEmpty(eventName) && eventName.equals("GRID_PAGE_SESSION")) {
            HttpSession session = event.getSession();
            synchronized(sessions) {
                sessions.remove(session);
                sessionIds.remove(session.getId());
            }
        }

    }

    public void attributeReplaced(HttpSessionBindingEvent event) {
        String eventName = event.getName();
        if (!StrUtil.isEmpty(eventName) && eventName.equals("GRID_PAGE_SESSION")) {
            HttpSession session = event.getSession();
            synchronized(sessions) {
                String sessionId = session.getId();
                // The position is looked up by id, so the session object stored at that index is
                // swapped while its id entry stays in place.
                int index = sessionIds.indexOf(sessionId);
                if (index == -1) {
                    sessions.add(session);
                    sessionIds.add(sessionId);
                }
                else {
                    sessions.set(index, session);
                }
            }
        }
    }

    /**
     * 取得系统GridUtil中所有（有引用）的HttpSession集合
     * @return List
     */
    public static List getSessions() {
        // Returns the shared list itself rather than a copy, so callers see later additions and
        // removals.
        return sessions;
    }
}
