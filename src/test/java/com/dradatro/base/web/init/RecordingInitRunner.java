/*
 * Serves as the init runner, built with a connection and the ServletConfigDTO, and records in
 * static fields what it was given and what happened. run() stores the config, checks through
 * reflection whether the connection is checked out of the pool named "default", and reads the row
 * count of SF_SEQUENCE. WebAppStartTest reads these fields afterwards.
 */
package com.dradatro.base.web.init;

import com.dradatro.base.db.pool.ConnPool;
import com.dradatro.base.db.pool.PoolManager;
import com.dradatro.framework.security.dto.ServletConfigDTO;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * The init runner of the test web application (named by SinoInitServlet's initRunner param in
 * src/test/resources/jetty/override-web.xml): records what SinoInitServlet gave it and that the
 * connection worked.
 */
public class RecordingInitRunner extends SinoInitialRunner {

    /**
     * Static and volatile because run() executes during web application start-up, while test
     * methods read the values later on their own threads.
     */
    public static volatile int runs = 0;
    public static volatile ServletConfigDTO seenConfig = null;
    public static volatile boolean connFromDefaultPool = false;
    public static volatile Object queryResult = null;
    public static volatile Throwable failure = null;

    public RecordingInitRunner(Connection conn, ServletConfigDTO servletConfig) {
        super(conn, servletConfig);
    }

    @Override
    protected void run() {
        try {
            seenConfig = servletConfig;
            connFromDefaultPool = checkedOutOfDefaultPool(conn);
            Statement st = conn.createStatement();
            ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM SF_SEQUENCE");
            rs.next();
            queryResult = rs.getObject(1);
            rs.close();
            st.close();
        } catch (Throwable ex) {
            // Any failure, including an Error, is kept for the test to report instead of ending
            // start-up; runs still counts the attempt.
            failure = ex;
        }
        runs++;
    }

    /** Whether the default pool has this connection checked out (PoolImp.findConnection). */
    public static boolean checkedOutOfDefaultPool(Connection conn) throws Exception {
        // With no pool named "default", the connection cannot come from it, so the answer is
        // false.
        ConnPool pool = PoolManager.getConnPool("default");
        if (pool == null) {
            return false;
        }
        Object poolImp = pool.getPoolImp();
        // getMethod finds only public methods, inherited ones included. setAccessible lets the
        // call go through even when the implementing class itself is not public.
        Method find = poolImp.getClass().getMethod("findConnection", Connection.class);
        find.setAccessible(true);
        return ((Boolean) find.invoke(poolImp, conn)).booleanValue();
    }
}
