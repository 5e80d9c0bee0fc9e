/*
 * Checks, from the running embedded web application, what start-up left behind. That covers the
 * init servlet instance, the listener and recycler threads, the loaded configuration, the open
 * default pool, the init runner's records, and the config DTOs that SessionUtil finds for a
 * request. Most tests read global state directly: static loaders, PoolManager, every live thread
 * and RecordingInitRunner's fields. They therefore depend on TestWebApp.start having run the
 * application's start-up. ConfigProbeServlet is the one check that goes through a real request.
 */
package com.dradatro.base.web.init;

import com.dradatro.base.config.ConfigListener;
import com.dradatro.base.config.ConfigLoader;
import com.dradatro.base.config.PoolConfigMap;
import com.dradatro.base.db.conn.DBManager;
import com.dradatro.base.db.pool.PoolManager;
import com.dradatro.base.db.query.RecycleServer;
import com.dradatro.framework.security.bean.SessionUtil;
import com.dradatro.framework.security.dto.FilterConfigDTO;
import com.dradatro.framework.security.dto.ServletConfigDTO;
import com.dradatro.testsupport.PooledConnection;
import com.dradatro.testsupport.TestWebApp;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The web application started as mvn jetty:run starts it (web.xml, SinoInitServlet on
 * start-up): configuration loaded, default pool open, the initRunner run with a pooled
 * connection, the ServletConfigDTO / FilterConfigDTO where SessionUtil finds them.
 */
public class WebAppStartTest {

    /** Plays an application servlet: reports what SessionUtil finds for its request. */
    public static class ConfigProbeServlet extends HttpServlet {
        @Override
        protected void service(HttpServletRequest req, HttpServletResponse res) throws IOException {
            // Both DTOs are looked up from the request. Their lines are printed only when the DTO
            // was found, so a missing DTO shows up as a missing line in the test.
            ServletConfigDTO servletConfig = SessionUtil.getServletConfigDTO(req);
            FilterConfigDTO filterConfig = SessionUtil.getFilterConfigDTO(req);
            res.setContentType("text/plain;charset=UTF-8");
            PrintWriter out = res.getWriter();
            out.println("servletConfig=" + (servletConfig != null));
            if (servletConfig != null) {
                out.println("loadConnPools=" + servletConfig.isLoadConnPools());
                out.println("initRunner=" + servletConfig.getInitRunner());
                // An identity check: the DTO the request sees must be the very object that was
                // handed to the init runner.
                out.println("sameAsRunner=" + (servletConfig == RecordingInitRunner.seenConfig));
            }
            if (filterConfig != null) {
                out.println("loginServlet=" + filterConfig.getLoginServlet());
                out.println("loginUrl=" + filterConfig.getLoginUrl());
                out.println("sessionServlet=" + filterConfig.getSessionServlet());
            }
        }
    }

    @BeforeClass
    public static void startWebApp() throws Exception {
        TestWebApp.start();
        TestWebApp.addServlet(ConfigProbeServlet.class, "/test/configProbe");
    }

    @Test
    public void initServletLoadedOnStartUp() throws Exception {
        // Looked up by its servlet name. Being available means start-up initialized it.
        ServletHolder init = TestWebApp.servlet("SinoInitServlet");
        assertNotNull(init);
        assertTrue(init.isAvailable());
        javax.servlet.Servlet instance = init.getServletInstance();
        // Unwrapped in a loop because the wrapper may be nested more than one level deep.
        while (instance instanceof ServletHolder.Wrapper) { // Jetty's NotAsync wrapper
            instance = ((ServletHolder.Wrapper) instance).getWrapped();
        }
        assertTrue(String.valueOf(instance), instance instanceof SinoInitServlet);
    }

    @Test
    public void configListenerAndRecycleServerStarted() {
        boolean listener = false;
        boolean recycle = false;
        // Scans every thread in the JVM. Each flag turns true once any live thread of that class
        // is found.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            listener |= t.isAlive() && t instanceof ConfigListener;
            recycle |= t.isAlive() && t instanceof RecycleServer;
        }
        assertTrue("ConfigListener thread", listener);
        assertTrue("RecycleServer thread", recycle);
    }

    @Test
    public void configurationLoaded() throws Exception {
        assertNotNull(ConfigLoader.loadLogConfig());
        assertEquals("target/logs", ConfigLoader.loadLogConfig().getLogPath());
        PoolConfigMap pools = ConfigLoader.loadPoolConfigs();
        assertNotNull(pools);
        assertEquals("default", pools.getDefaultPool().getName());
        // each loader's state: these throw ConfigException unless their file was loaded
        // savePath is relative to the web root (src/main/webapp): the project's target/upload
        assertEquals("../../../target/upload", ConfigLoader.loadUploadConfig().getSavePath());
        assertNotNull(ConfigLoader.loadQueryConfig());
        assertNotNull(ConfigLoader.loadPictureResource());
        assertNotNull(ConfigLoader.loadPrivilegeConfig());
        assertNotNull(ConfigLoader.loadSMSConfig());
        assertNotNull(ConfigLoader.loadFoldConfigs());
    }

    @Test
    public void defaultPoolOpen() throws Exception {
        assertTrue(PoolManager.isPoolLoaded());
        // The connection used for the query is still open, so the default pool must have it
        // checked out until it is closed below.
        Connection conn = PooledConnection.execute("SELECT COUNT(*) FROM SF_SEQUENCE");
        assertTrue(RecordingInitRunner.checkedOutOfDefaultPool(conn));
        DBManager.closeDBConnection(conn);
    }

    @Test
    public void initRunnerRunWithPooledConnection() {
        assertNull(String.valueOf(RecordingInitRunner.failure), RecordingInitRunner.failure);
        // runs is static, so exactly one is expected for the whole JVM; a second start-up of the
        // runner would make it two.
        assertEquals(1, RecordingInitRunner.runs);
        assertTrue(RecordingInitRunner.connFromDefaultPool);
        assertNotNull(RecordingInitRunner.queryResult);
        assertNotNull(RecordingInitRunner.seenConfig);
        assertTrue(RecordingInitRunner.seenConfig.isLoadConnPools());
        assertEquals(RecordingInitRunner.class.getName(), RecordingInitRunner.seenConfig.getInitRunner());
    }

    @Test
    public void sessionUtilFindsTheInitParamsFromARequest() throws Exception {
        TestWebApp.Response res = TestWebApp.get("/test/configProbe");
        assertEquals(200, res.status);
        String text = res.text();
        assertTrue(text, text.contains("servletConfig=true"));
        assertTrue(text, text.contains("loadConnPools=true"));
        assertTrue(text, text.contains("initRunner=" + RecordingInitRunner.class.getName()));
        assertTrue(text, text.contains("sameAsRunner=true"));
        // The expected login and session servlet paths and the login URL, as held in the
        // FilterConfigDTO.
        assertTrue(text, text.contains("loginServlet=/servlet/PortalLoginServlet"));
        assertTrue(text, text.contains("loginUrl=/index.jsp"));
        assertTrue(text, text.contains("sessionServlet=/servlet/PortalLoginServlet"));
    }
}
