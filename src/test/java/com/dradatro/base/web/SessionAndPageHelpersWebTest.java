/*
 * Runs the web layer's helper classes inside the embedded test web application and checks them
 * through real HTTP requests or direct calls. startWebApp registers three nested servlets for the
 * class. They answer in plain "key=value" lines, which value() picks apart, or in the script text
 * that ServletForwarder writes. The session test keeps one session alive by sending back the
 * cookie of its first response. It reads SessionListener's shared list under that list's own lock
 * through tracked(). The EventHandlers and LookUpModel checks call their objects directly, and the
 * LookUpModel one also runs its SQL on a connection from DBManager.
 */
package com.dradatro.base.web;

import com.dradatro.base.constant.CopyRightConstant;
import com.dradatro.base.db.conn.DBManager;
import com.dradatro.base.db.query.GridPageSession;
import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.exception.HandlerException;
import com.dradatro.base.lookup.LookUpModel;
import com.dradatro.base.lookup.LookUpProp;
import com.dradatro.base.message.Message;
import com.dradatro.base.validate.LookUpValidator;
import com.dradatro.base.web.listener.SessionListener;
import com.dradatro.base.web.request.RequestUtil;
import com.dradatro.base.web.request.upload.RequestParser;
import com.dradatro.framework.dto.BaseUserDTO;
import com.dradatro.framework.security.bean.SessionUtil;
import com.dradatro.framework.security.dto.ServletConfigDTO;
import com.dradatro.testsupport.TestWebApp;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * SessionListener tracking the sessions that hold a GridPageSession, CopyRightTag in
 * index.jsp, ServletForwarder, and short checks of EventHandlers, LookUpModel and RequestUtil.
 */
public class SessionAndPageHelpersWebTest {

    /** Saves / reads / drops the GridPageSession of the caller's session, as WebGrid's callers do. */
    public static class GridSessionServlet extends HttpServlet {
        @Override
        protected void service(HttpServletRequest req, HttpServletResponse res) throws IOException {
            // Without an action parameter nothing is changed and only the session id is written,
            // which is how the session test's first request creates and learns its session.
            String action = req.getParameter("action");
            // getSession() creates a session when the request carries no session cookie, so every
            // action has one, and its id is printed at the end whatever the action.
            HttpSession session = req.getSession();
            res.setContentType("text/plain;charset=UTF-8");
            PrintWriter out = res.getWriter();
            if ("save".equals(action)) {
                GridPageSession pageSession = new GridPageSession();
                SessionUtil.saveGridPageSession(pageSession, req);
                // Prints whether the object read back through SessionUtil is the very instance
                // just saved: an identity check, not equality.
                out.println("same=" + (SessionUtil.getGridPageSession(req) == pageSession));
            } else if ("remove".equals(action)) {
                // The session test expects removing this literal attribute name to end tracking,
                // so it must be the name that saveGridPageSession stores under.
                session.removeAttribute("GRID_PAGE_SESSION");
            } else if ("invalidate".equals(action)) {
                session.invalidate();
            }
            out.println("id=" + session.getId());
        }
    }

    /** Plays an application servlet answering through ServletForwarder. */
    public static class ForwardServlet extends HttpServlet {
        @Override
        protected void service(HttpServletRequest req, HttpServletResponse res) throws IOException {
            ServletForwarder forwarder = new ServletForwarder(req, res);
            String mode = req.getParameter("mode");
            // One Message is built for every request. Only the two parent modes pass it, and
            // parentError marks it as an error before forwarding.
            Message message = new Message();
            message.setMessageValue("保存成功");
            // A missing or unknown mode forwards nothing, so the response stays empty.
            if ("page".equals(mode)) {
                forwarder.forwardView("/index.jsp");
            } else if ("alert".equals(mode)) {
                // Expected to write a script that alerts the text and then sets location.href to
                // the page, sent as GBK.
                forwarder.forwardView("/app/list.jsp", "保存成功");
            } else if ("parentOk".equals(mode)) {
                forwarder.forwardParentView("/app/list.jsp", message);
            } else if ("parentError".equals(mode)) {
                message.setIsError(true);
                forwarder.forwardParentView("/app/list.jsp", message);
            } else if ("closeParent".equals(mode)) {
                forwarder.closeParent("再见");
            }
        }
    }

    /** RequestUtil on a plain request and on a RequestParser. */
    public static class RequestUtilServlet extends HttpServlet {
        @Override
        protected void service(HttpServletRequest req, HttpServletResponse res)
                throws ServletException, IOException {
            res.setContentType("text/plain;charset=UTF-8");
            PrintWriter out = res.getWriter();
            // Each getter's result is written as one line. The test resolves them to canonical
            // paths, so separators and ".." parts in the output do not matter.
            RequestUtil util = new RequestUtil(req);
            out.println("webRoot=" + util.getWebRootPath());
            out.println("absolute=" + util.getAbsolutePath("docs/a.txt"));
            out.println("fileAbsolute=" + util.getFileAbsolutePath("docs/"));
            // getSavePath is expected to create the folder as well; the test deletes it first and
            // checks it exists afterwards.
            out.println("savePath=" + util.getSavePath(req.getParameter("save")));
            out.println("requestPath=" + util.getRequestPath());
            try {
                // A RequestParser run on this plain GET request. Any exception lands in an
                // "error=" line, which the test treats as a failure.
                RequestParser parser = new RequestParser();
                parser.transData(req);
                // Wrapping the parser in RequestUtil must give the same web root as the plain
                // request.
                out.println("parserWebRoot=" + new RequestUtil(parser).getWebRootPath());
                out.println("parserParam=" + parser.getParameter("save"));
            } catch (Exception ex) {
                out.println("error=" + ex);
            }
        }
    }

    @BeforeClass
    public static void startWebApp() throws Exception {
        // Started before the servlets are added; each servlet is then reachable under its path
        // through TestWebApp.get.
        TestWebApp.start();
        TestWebApp.addServlet(GridSessionServlet.class, "/test/gridSession");
        TestWebApp.addServlet(ForwardServlet.class, "/test/forward");
        TestWebApp.addServlet(RequestUtilServlet.class, "/test/requestUtil");
    }

    /**
     * Returns the text after "key=" on the first line that starts with it, trimmed. println may
     * end lines with "\r\n", and the trim drops that "\r", so "same=true\r" gives "true".
     */
    private static String value(String text, String key) {
        for (String l : text.split("\n")) {
            if (l.startsWith(key + "=")) {
                return l.substring(key.length() + 1).trim();
            }
        }
        // fail throws, so the return after it only satisfies the compiler.
        fail("no " + key + " in\n" + text);
        return null;
    }

    /**
     * Counts the entries of SessionListener's list whose id equals sessionId. A count above one
     * would mean the same session was listed twice.
     */
    private static int tracked(String sessionId) {
        int count = 0;
        List sessions = SessionListener.getSessions();
        // Locking the list itself only keeps out writers that lock the same list while the loop
        // reads it.
        synchronized (sessions) {
            for (Object s : sessions) {
                try {
                    if (((HttpSession) s).getId().equals(sessionId)) {
                        count++;
                    }
                } catch (IllegalStateException invalidated) {
                    // an invalidated session of another test: not this one
                }
            }
        }
        return count;
    }

    @Test
    public void sessionListenerTracksSessionsWithAGridPageSession() throws Exception {
        // a session without GRID_PAGE_SESSION is not tracked
        TestWebApp.Response first = TestWebApp.get("/test/gridSession");
        // The cookie of the first response is sent with every later request, so all of them act on
        // one session, whose id must stay the same.
        String cookie = first.sessionCookie();
        assertNotNull(cookie);
        String id = value(first.text(), "id");
        // The session exists now but holds no GridPageSession, so it is expected to be absent from
        // the list.
        assertEquals(0, tracked(id));

        TestWebApp.Response saved = TestWebApp.get("/test/gridSession?action=save", "Cookie", cookie);
        assertEquals("true", value(saved.text(), "same"));
        assertEquals(id, value(saved.text(), "id"));
        // Saving the GridPageSession makes the session appear exactly once.
        assertEquals(1, tracked(id));

        // saved again (attribute replaced): still one entry
        TestWebApp.get("/test/gridSession?action=save", "Cookie", cookie);
        // The second save replaces the attribute. The count staying at one shows that a
        // replacement adds no duplicate.
        assertEquals(1, tracked(id));

        TestWebApp.get("/test/gridSession?action=remove", "Cookie", cookie);
        // Removing the attribute takes the session off the list while the session itself lives on.
        assertEquals(0, tracked(id));

        // invalidating a session drops it too
        TestWebApp.get("/test/gridSession?action=save", "Cookie", cookie);
        assertEquals(1, tracked(id));
        TestWebApp.get("/test/gridSession?action=invalidate", "Cookie", cookie);
        // Invalidation removes the session from the list even though it still held a
        // GridPageSession.
        assertEquals(0, tracked(id));
    }

    @Test
    public void startPageShowsTheCopyrightLine() throws Exception {
        TestWebApp.Response res = TestWebApp.get("/");
        assertEquals(200, res.status);
        String html = res.text();
        // The expected text has "&copy" without a semicolon and ends with END_YEAR, so the page
        // must print this start line exactly.
        assertTrue(html, html.contains("<p>CopyRight 示例软件工作室 版权所有&copy2000-"
                + CopyRightConstant.END_YEAR));
        assertTrue(html, html.contains("SINO 基础框架已启动。"));
    }

    @Test
    public void servletForwarder() throws Exception {
        String page = TestWebApp.get("/test/forward?mode=page").text();
        assertTrue(page, page.contains("CopyRight 示例软件工作室"));

        TestWebApp.Response alert = TestWebApp.get("/test/forward?mode=alert");
        assertTrue(alert.contentType, alert.contentType.toUpperCase().contains("GBK"));
        // Compared as a whole after turning "\r\n" into "\n", so only the line-ending style may
        // differ from the expected script.
        assertEquals("<script language=\"javascript\">\nalert(\"保存成功\");\n"
                + "location.href=\"/app/list.jsp\";\n</script>", alert.text().replace("\r\n", "\n"));

        // A non-error Message gives an alert, closes the window, points the parent's first form at
        // the page and reloads the parent, with no history.back().
        String ok = TestWebApp.get("/test/forward?mode=parentOk").text();
        assertTrue(ok, ok.contains("alert(\"保存成功\");"));
        assertTrue(ok, ok.contains("self.close();"));
        assertTrue(ok, ok.contains("parent.window.document.forms[0].action = \"/app/list.jsp\";"));
        assertTrue(ok, ok.contains("parent.location.href = \"/app/list.jsp\";"));
        assertFalse(ok, ok.contains("history.back()"));

        // The same message marked as an error is still alerted, but the window goes back instead
        // of closing.
        String error = TestWebApp.get("/test/forward?mode=parentError").text();
        assertTrue(error, error.contains("alert(\"保存成功\");"));
        assertTrue(error, error.contains("history.back();"));
        assertFalse(error, error.contains("self.close();"));

        // closeParent alerts its own text and then closes the parent window.
        String close = TestWebApp.get("/test/forward?mode=closeParent").text();
        assertTrue(close, close.contains("alert(\"再见\");"));
        assertTrue(close, close.contains("parent.close();"));
    }

    @Test
    public void requestUtilResolvesPathsAgainstTheWebRoot() throws Exception {
        // The web root is expected to be src/main/webapp under the project base directory.
        File webRoot = new File(TestWebApp.baseDir(), "src/main/webapp");
        File saveDir = new File(TestWebApp.baseDir(), "target/requestutil-test");
        // Deleted first so that the isDirectory check below proves getSavePath created the folder.
        deleteTree(saveDir);
        // The save path is relative to the web root. From src/main/webapp, "../../../" climbs out
        // of webapp, main and src back to the base directory, so it resolves to
        // target/requestutil-test there.
        TestWebApp.Response res = TestWebApp.get("/test/requestUtil?save=../../../target/requestutil-test");
        String text = res.text();
        assertFalse(text, text.contains("error="));
        String root = value(text, "webRoot");
        // getWebRootPath ends with a separator, while getFileAbsolutePath, given "docs/", is
        // expected not to.
        assertTrue(root, root.endsWith(File.separator));
        assertEquals(webRoot.getCanonicalPath(), new File(root).getCanonicalPath());
        assertEquals(new File(webRoot, "docs/a.txt").getCanonicalPath(),
                new File(value(text, "absolute")).getCanonicalPath());
        String fileAbsolute = value(text, "fileAbsolute");
        assertFalse(fileAbsolute, fileAbsolute.endsWith(File.separator));
        assertEquals(new File(webRoot, "docs").getCanonicalPath(), new File(fileAbsolute).getCanonicalPath());
        assertEquals(saveDir.getCanonicalPath(), new File(value(text, "savePath")).getCanonicalPath());
        assertTrue("getSavePath makes the folder", saveDir.isDirectory());
        // getRequestPath is expected to give the servlet path without the query string.
        assertEquals("/test/requestUtil", value(text, "requestPath"));
        assertEquals(root, value(text, "parserWebRoot"));
        // The parser hands back the query parameter unchanged.
        assertEquals("../../../target/requestutil-test", value(text, "parserParam"));
    }

    /**
     * Works depth first, children before parent, because File.delete fails on a directory that is
     * not empty. listFiles gives null for a plain or missing file, which ends the recursion, and a
     * failed delete is ignored.
     */
    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        f.delete();
    }

    @Test
    public void eventHandlers() throws Exception {
        EventHandler change = new EventHandler();
        change.setEventName("onPropertyChange");
        change.setFunName("doChange");
        // The three calls give only two fields. Names are stored upper-cased, and a name already
        // present in any case is not added again, so "dept_id" and "DEPT_ID" become one field.
        change.addArgField("dept_id");
        change.addArgField("DEPT_ID");
        change.addArgField("dept_name");
        assertTrue(change.isPropChangeHandler());
        assertEquals(Arrays.asList("DEPT_ID", "DEPT_NAME"), change.getArgFields());
        // Two values match the two fields. A list of one value must be refused with
        // HandlerException.
        change.setArgValues(new ArrayList(Arrays.asList("10", "Sales")));
        try {
            change.setArgValues(new ArrayList(Arrays.asList("10")));
            fail("values must match the arg fields");
        } catch (HandlerException expected) {
        }

        EventHandler click = new EventHandler();
        click.setEventName("onClick");
        click.setFunName("doClick");
        assertFalse(click.isPropChangeHandler());

        EventHandlers handlers = new EventHandlers();
        assertTrue(handlers.isEmpty());
        handlers.addHandler(change);
        handlers.addHandler(click);
        assertEquals(2, handlers.getCount());
        // Event names are looked up without regard to case, so "ONCLICK" finds the handler added
        // as "onClick". Index 0 is the first handler added.
        assertSame(click, handlers.getHandler("ONCLICK"));
        assertSame(change, handlers.getHandler(0));

        // same event name: replaced while overRide (the default), kept otherwise
        EventHandler click2 = new EventHandler();
        click2.setEventName("onClick");
        click2.setFunName("doClick2");
        // With overriding on, a second handler for "onClick" takes the place of the first, and the
        // count stays at two.
        handlers.addHandler(click2);
        assertEquals(2, handlers.getCount());
        assertEquals("doClick2", handlers.getHandler("onclick").getFunName());
        // With overriding off, adding a handler for an existing event keeps the one already there.
        handlers.setOverRide(false);
        handlers.addHandler(click);
        assertEquals("doClick2", handlers.getHandler("onclick").getFunName());

        // a copy has its own handlers with the same names, functions and arg fields, no values
        EventHandlers copy = new EventHandlers(handlers);
        assertEquals(2, copy.getCount());
        EventHandler copied = copy.getHandler("onPropertyChange");
        assertNotSame(change, copied);
        assertEquals("doChange", copied.getFunName());
        assertEquals(Arrays.asList("DEPT_ID", "DEPT_NAME"), copied.getArgFields());
        // The copy has both arg fields but a value list of two nulls, even though change had
        // values set.
        assertEquals(Arrays.asList(null, null), copied.getArgValues());

        try {
            handlers.getHandler(2);
            fail("index out of range");
        } catch (HandlerException expected) {
        }
        try {
            handlers.getHandler("onBlur");
            fail("no such event");
        } catch (HandlerException expected) {
        }
        try {
            // A handler with neither an event nor a function name is refused when added.
            handlers.addHandler(new EventHandler());
            fail("a handler needs an event and a function name");
        } catch (HandlerException expected) {
        }
    }

    /** A LookUp model as an application writes one: its SQL from the DTO parameter. */
    static class SequenceLookUp extends LookUpModel {
        SequenceLookUp(BaseUserDTO user, ServletConfigDTO dto, LookUpProp prop) {
            super(user, dto, prop);
        }

        /**
         * Fills the inherited sqlModel field that getSQLModel returns. The argument is "%" when
         * the ServletConfigDTO given as the DTO parameter loads connection pools, so LIKE matches
         * every sequence name; otherwise it is "none".
         */
        @Override
        protected void produceSQLModel() {
            sqlModel = new SQLModel();
            sqlModel.setSqlStr("SELECT SEQ_NAME, SEQ_VALUE FROM SF_SEQUENCE WHERE SEQ_NAME LIKE ?");
            List args = new ArrayList();
            args.add(((ServletConfigDTO) dtoParameter).isLoadConnPools() ? "%" : "none");
            sqlModel.setArgs(args);
        }
    }

    @Test
    public void lookUpModel() throws Exception {
        // The ServletConfigDTO is read from the servlet context under its class name. The same
        // instance then serves as both the DTO parameter and the servlet config.
        ServletConfigDTO servletConfig = (ServletConfigDTO) TestWebApp.context().getServletContext()
                .getAttribute(ServletConfigDTO.class.getName());
        assertNotNull(servletConfig);
        LookUpProp prop = new LookUpProp("sequenceLookUp");
        prop.setDisFieldNames(new String[]{"SEQ_NAME", "SEQ_VALUE"});
        SequenceLookUp model = new SequenceLookUp(new BaseUserDTO(), servletConfig, prop);
        model.setServletConfig(servletConfig);

        assertSame(prop, model.getLookProp());
        assertSame(servletConfig, model.getDTOParameter());
        assertEquals(ServletConfigDTO.class.getName(), model.getDTOClassName());
        // Expected to pass without throwing for a prop that has a name and display fields.
        LookUpValidator.validateEmptyLookProp(model);

        SQLModel sql = model.getSQLModel();
        // "%" here relies on loadConnPools being true in the test web application's configuration.
        assertEquals(Arrays.asList("%"), sql.getArgs());
        // The query only checks column metadata, which a result set has even with no rows. The
        // finally hands the connection back through DBManager even when an assertion fails.
        Connection conn = DBManager.getDBConnection();
        try {
            PreparedStatement ps = conn.prepareStatement(sql.getSqlStr());
            ps.setObject(1, sql.getArgs().get(0));
            ResultSet rs = ps.executeQuery();
            assertEquals("SEQ_NAME", rs.getMetaData().getColumnName(1).toUpperCase());
            rs.close();
            ps.close();
        } finally {
            DBManager.closeDBConnection(conn);
        }
    }
}
