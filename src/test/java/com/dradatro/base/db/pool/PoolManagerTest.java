/*
 * Checks the default pool: a returned connection is handed out again, the pool logs in with the
 * plain password while the stored configuration text is refused, an eleventh connection beyond the
 * limit of 10 is still given and logged, a connection closed before its return is not reused, and
 * an unknown pool name throws PoolException. The reuse tests drain free connections until they
 * reach the one under test or one opened after a probe session, and they use session ids to tell
 * old connections from new ones.
 */
package com.dradatro.base.db.pool;

import com.dradatro.base.config.ConfigLoader;
import com.dradatro.base.db.conn.DBManager;
import com.dradatro.base.exception.PoolException;
import com.dradatro.base.util.CalendarUtil;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Pooled connections of the default pool configured in SinoConfig/PoolConfig.xml.
 */
public class PoolManagerTest {

    /**
     * Runs SELECT 1 on each connection so every one held is known to work.
     */
    private static List<Connection> take(int count) throws Exception {
        List<Connection> conns = new ArrayList<Connection>();
        for (int i = 0; i < count; i++) {
            Connection conn = DBManager.getDBConnection();
            ResultSet rs = conn.createStatement().executeQuery("SELECT 1");
            assertTrue(rs.next());
            conns.add(conn);
        }
        return conns;
    }

    private static void free(List<Connection> conns) {
        for (Connection conn : conns) {
            DBManager.closeDBConnection(conn);
        }
    }

    @Test
    public void pooledConnectionWorksIsReturnedAndReused() throws Exception {
        Connection conn = DBManager.getDBConnection();
        conn.createStatement().execute("DROP TABLE IF EXISTS POOL_CHECK");
        conn.createStatement().execute("CREATE TABLE POOL_CHECK (ID INT PRIMARY KEY)");
        conn.createStatement().execute("INSERT INTO POOL_CHECK VALUES (7)");
        DBManager.closeDBConnection(conn);

        // Pooled connections whose session id is lower than this fresh probe's were opened before
        // it, so the loop stops at the returned connection or at the first new one; reaching a new
        // one first makes assertSame fail.
        int newest = newestSession();
        List<Connection> taken = new ArrayList<Connection>();
        Connection again;
        do { // free connections, up to the first one opened anew
            again = DBManager.getDBConnection();
            taken.add(again);
        } while (again != conn && sessionId(again) < newest);
        // Connections are freed only after the loop, so none that was drained is handed out again
        // within it.
        free(taken);
        assertSame("the returned connection is handed out again", conn, again);
        ResultSet rs = conn.createStatement().executeQuery("SELECT ID FROM POOL_CHECK");
        assertTrue(rs.next());
        assertEquals(7, rs.getInt(1));
    }

    private static String url() throws Exception {
        return ConfigLoader.loadPoolConfigs().getDefaultPool().getDataSource().getDbUrl();
    }

    @Test
    public void poolLogsInWithThePasswordDecryptedFromTheConfig() throws Exception {
        // Takes and returns one pooled connection so the pool has logged in with its configured
        // credentials.
        DBManager.closeDBConnection(DBManager.getDBConnection());
        DriverManager.getConnection(url(), "sa", "sino2026").close();
        try {
            // The text stored in the configuration is refused as a password, so the pool must
            // decrypt it before logging in.
            DriverManager.getConnection(url(), "sa", "KG2xtx0CKYc3ILlzKuXAsw==");
            fail("the stored (encrypted) text is not the password");
        } catch (SQLException expected) {
        }
    }

    /**
     * Concatenates today's log files and counts the overrun message for pool default with limit
     * 10; split with -1 keeps the trailing empty piece, so a log such as "a MSG b MSG" splits into
     * three pieces and counts 2.
     */
    private static int overrunsLogged() throws Exception {
        String log = "";
        for (File file : new File(ConfigLoader.loadLogConfig().getLogPath()).listFiles()) {
            if (file.getName().startsWith(CalendarUtil.getCurrDate())) {
                log += new String(Files.readAllBytes(file.toPath()), "UTF-8");
            }
        }
        return log.split("default超过最大连接数“\\[10\\]”", -1).length - 1;
    }

    @Test
    public void beyondMaxConnectionsAConnectionIsStillGivenAndTheOverrunLogged() throws Exception {
        int overruns = overrunsLogged();
        // Eleven distinct connections, one over the limit of 10; the set size proves none was
        // given out twice.
        List<Connection> conns = take(11);
        free(conns);
        assertEquals(11, new HashSet<Connection>(conns).size());
        assertTrue(overrunsLogged() > overruns);
    }

    private static int sessionId(Connection conn) throws Exception {
        ResultSet rs = conn.createStatement().executeQuery("SELECT SESSION_ID()");
        rs.next();
        return rs.getInt(1);
    }

    /** the session id of a connection opened now: pooled connections with a higher one were opened later */
    private static int newestSession() throws Exception {
        // Opened with DriverManager so it bypasses the pool, then closed.
        Connection probe = DriverManager.getConnection(url(), "sa", "sino2026");
        int newest = sessionId(probe);
        probe.close();
        return newest;
    }

    @Test
    public void validatorKeepsAClosedConnectionReturnedToThePoolFromBeingHandedOut() throws Exception {
        // Closed directly, then handed back; the drain below is expected to end on a newly opened
        // connection because the pool's validator drops this one.
        Connection broken = DBManager.getDBConnection();
        broken.close();
        DBManager.closeDBConnection(broken);
        int newest = newestSession();
        List<Connection> conns = new ArrayList<Connection>();
        Connection conn;
        do { // every free connection, up to the first one opened anew
            conn = PoolManager.getConnPool("default").getDBConnection();
            conns.add(conn);
        } while (conn != broken && sessionId(conn) < newest);
        free(conns);
        assertNotSame(broken, conn);
    }

    @Test(expected = PoolException.class)
    public void unknownPoolNameFails() throws Exception {
        DBManager.getDBConnection("NO_SUCH_POOL");
    }
}
