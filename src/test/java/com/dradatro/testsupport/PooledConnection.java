package com.dradatro.testsupport;

import com.dradatro.base.db.conn.DBManager;

import java.sql.Connection;
import java.sql.Statement;

import org.junit.rules.ExternalResource;

/** A pooled connection {@link #conn} held around each test ({@code @Rule}). */
public class PooledConnection extends ExternalResource {
    public Connection conn;

    protected void before() throws Exception {
        conn = DBManager.getDBConnection();
    }

    protected void after() {
        DBManager.closeDBConnection(conn);
    }

    /** Runs the statements on a pooled connection and returns it (to be closed by the caller). */
    public static Connection execute(String... sqls) throws Exception {
        Connection conn = DBManager.getDBConnection();
        Statement st = conn.createStatement();
        for (String sql : sqls) {
            st.execute(sql);
        }
        st.close();
        return conn;
    }
}
