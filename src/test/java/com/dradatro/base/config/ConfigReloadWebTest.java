/*
 * Drives configuration reloads of one running web application, started once for the class, both
 * through an HTTP request and through a changed file, and checks the load times that the loaders
 * record. Each test saves timestamps and the current "default" pool before acting and compares
 * them afterwards. All three tests share the application and its static loader state, and each
 * ends by running a query on a pooled connection to show the database is still reachable.
 */
package com.dradatro.base.config;

import com.dradatro.base.db.conn.DBManager;
import com.dradatro.base.db.pool.ConnPool;
import com.dradatro.base.db.pool.PoolManager;
import com.dradatro.base.util.SystemUtil;
import com.dradatro.testsupport.PooledConnection;
import com.dradatro.testsupport.TestWebApp;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Reloading the configuration of the running web application — a GET of SinoInitServlet
 * (LoadConfigServlet) with RELOAD_POOL, and ConfigListener (started by SinoInitServlet) picking
 * up a changed config file.
 */
public class ConfigReloadWebTest {

    @BeforeClass
    public static void startWebApp() throws Exception {
        TestWebApp.start();
    }

    private static void assertConnectionWorks() throws Exception {
        // Any failure to obtain a connection or to run the count makes the calling test fail; the
        // connection returned is closed again.
        DBManager.closeDBConnection(PooledConnection.execute("SELECT COUNT(*) FROM SF_SEQUENCE"));
    }

    @Test
    public void reloadPoolTrueReadsConfigAgainAndReopensPools() throws Exception {
        ConnPool poolBefore = PoolManager.getConnPool("default");
        long logLoadedBefore = LogConfigLoader.getLoadedTime();
        long poolLoadedBefore = PoolConfigLoader.getLoadedTime();
        // The short pause makes the reload's timestamp strictly later than the saved one even at
        // millisecond resolution.
        Thread.sleep(5);

        TestWebApp.Response res = TestWebApp.get("/servlet/SinoInitServlet?RELOAD_POOL=true");
        assertEquals(200, res.status);

        assertTrue(ConfigLoader.allConfigLoaded);
        assertTrue(LogConfigLoader.getLoadedTime() > logLoadedBefore);
        assertTrue(PoolConfigLoader.getLoadedTime() > poolLoadedBefore);
        ConnPool poolAfter = PoolManager.getConnPool("default");
        assertNotNull(poolAfter);
        // RELOAD_POOL=true registers a new pool object under the same name, so the identities
        // differ.
        assertNotSame(poolBefore, poolAfter);
        assertTrue(PoolManager.isPoolLoaded());
        assertConnectionWorks();
    }

    @Test
    public void reloadPoolFalseReadsConfigAgainAndKeepsPools() throws Exception {
        ConnPool poolBefore = PoolManager.getConnPool("default");
        long uploadLoadedBefore = UploadConfigLoader.getLoadedTime();
        long poolLoadedBefore = PoolConfigLoader.getLoadedTime();
        Thread.sleep(5);

        TestWebApp.Response res = TestWebApp.get("/servlet/SinoInitServlet?RELOAD_POOL=false");
        assertEquals(200, res.status);

        assertTrue(ConfigLoader.allConfigLoaded);
        assertTrue(UploadConfigLoader.getLoadedTime() > uploadLoadedBefore);
        // With RELOAD_POOL=false the other configs are read again, but the pool config time and
        // the pool object itself stay the same.
        assertEquals(poolLoadedBefore, PoolConfigLoader.getLoadedTime());
        assertSame(poolBefore, PoolManager.getConnPool("default"));
        assertConnectionWorks();
    }

    @Test
    public void configListenerReloadsAChangedConfigFile() throws Exception {
        // the class-path copy that SystemConfigLoader and ConfigListener read
        File logConfig = new File(SystemUtil.getConfigPath(), "LogConfig.xml");
        // The path is the message, so a failure shows where the file was expected.
        assertTrue(logConfig.getPath(), logConfig.isFile());
        long originalMtime = logConfig.lastModified();
        long uploadLoadedBefore = UploadConfigLoader.getLoadedTime();
        long logLoadedBefore = LogConfigLoader.getLoadedTime();
        Thread.sleep(20);
        long touched = System.currentTimeMillis();
        // Only the modification time changes; the file content is untouched, and the time is what
        // the listener compares.
        assertTrue(logConfig.setLastModified(touched));
        try {
            // ConfigListener polls every 3.6 s: wait (bounded) until it has read the file again
            // and finished the whole reload (allConfigLoaded back to true)
            long deadline = System.currentTimeMillis() + 20000;
            // The loop ends once the log loader has a newer time and the whole reload has
            // finished, or after 20 seconds.
            while (!(LogConfigLoader.getLoadedTime() > logLoadedBefore && ConfigLoader.allConfigLoaded)
                    && System.currentTimeMillis() < deadline) {
                Thread.sleep(100);
            }
            assertTrue("ConfigListener did not reload LogConfig.xml in 20 s",
                    LogConfigLoader.getLoadedTime() > logLoadedBefore);
            // The new load time is at or after the file's new modification time, so the read
            // followed the touch.
            assertTrue(LogConfigLoader.getLoadedTime() >= logConfig.lastModified());
            assertTrue(ConfigLoader.allConfigLoaded);
            // only the changed file is read again
            assertEquals(uploadLoadedBefore, UploadConfigLoader.getLoadedTime());
            // The log configuration is still available after the reload.
            assertNotNull(ConfigLoader.loadLogConfig());
            assertConnectionWorks();
        } finally {
            // older than the load time: ConfigListener sees no change
            logConfig.setLastModified(originalMtime);
        }
    }
}
