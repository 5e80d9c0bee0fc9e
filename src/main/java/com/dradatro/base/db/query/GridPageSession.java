/*
 * Keeps one paged query's open JDBC connection, statement and result set, with its paging
 * counters, so they outlive a single request. accessedNow stamps the time of last use and marks
 * the resources as held. freeData closes the result set, then the statement, then the connection,
 * and resets the state. RecycleServer's monitor reads getLastQueryTime and getPoolName to decide
 * when to call freeData.
 */
package com.dradatro.base.db.query;

import com.dradatro.base.SinoBaseObject;
import com.dradatro.base.db.conn.DBManager;
import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.exception.PoolException;
import com.dradatro.base.log.Logger;
import com.dradatro.base.util.StrUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class GridPageSession extends SinoBaseObject {
    private Connection conn = null;
    private PreparedStatement st = null;
    private ResultSet rs = null;
    private SQLModel sqlModel = null;
    private boolean bExecuting = false;
    private long lastQueryTime = 0;
    private int currPage = 1;
    private int totalPages = 1;
    private int totalRecord = 0;
    private String poolName = "";
    private boolean resourceReleased = true;

    public GridPageSession() {
    }

    public Connection getConnection() {
        return getConnection(null);
    }

    /**
     * Reuses the held connection unless it is null or closed. An empty pool name asks DBManager
     * for its default connection and leaves the stored poolName unchanged; a non-empty one is
     * remembered. Failures are only logged, so the caller can get null or the previous connection
     * back.
     */
    public Connection getConnection(String poolName) {
        try {
            if (this.conn == null || this.conn.isClosed()) {
                if (StrUtil.isEmpty(poolName)) {
                    this.conn = DBManager.getDBConnection();
                } else {
                    this.poolName = poolName;
                    this.conn = DBManager.getDBConnection(poolName);
                }
            }
        } catch (SQLException ex) {
            Logger.logError(ex);
        } catch (PoolException ex) {
            ex.printLog();
        }

        return this.conn;
    }

    public ResultSet getResultSet() {
        return this.rs;
    }

    public void setCurrPage(int currPage) {
        this.currPage = currPage;
    }

    public int getCurrPage() {
        return this.currPage;
    }

    public void setConnection(Connection conn) {
        this.conn = conn;
    }

    public void setStatement(PreparedStatement st) {
        this.st = st;
    }

    public void setResultSet(ResultSet resultSet) {
        this.rs = resultSet;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }

    public void setSqlModel(SQLModel sqlModel) {
        this.sqlModel = sqlModel;
    }

    public void setPoolName(String poolName) {
        this.poolName = poolName;
    }

    public synchronized void setExecuteFlag(boolean bExecuting) {
        this.bExecuting = bExecuting;
    }

    public boolean isExecuting() {
        return bExecuting;
    }

    public long getLastQueryTime() {
        return lastQueryTime;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getTotalRecord() {
        return totalRecord;
    }

    public SQLModel getSqlModel() {
        return sqlModel;
    }

    public boolean isResourceReleased() {
        return resourceReleased;
    }

    public String getPoolName() {
        return poolName;
    }

    /**
     * Package-private. Each call restarts the idle timer that the recycling monitor measures
     * against the pool timeout.
     */
    void accessedNow() {
        this.lastQueryTime = System.currentTimeMillis();
        this.resourceReleased = false;
    }

    /**
     * Closes the result set before the statement and the statement before the connection. Every
     * field is reset to its initial value except poolName, which is the only one left as it was.
     */
    public void freeData() {
        System.out.println("start free resource of PageSession...");
        DBManager.closeDBResultSet(rs);
        DBManager.closeDBStatement(st);
        System.out.println(conn + " was return to pool" + poolName);
        DBManager.closeDBConnection(conn);
        System.out.println("succeed in freeing resource of PageSession...");
        conn = null;
        st = null;
        rs = null;
        sqlModel = null;
        bExecuting = false;
        // A zero timestamp makes a later monitor treat the session as idle since the epoch, so it
        // frees it again at once.
        lastQueryTime = 0;
        currPage = 1;
        totalPages = 1;
        totalRecord = 0;
        resourceReleased = true;
    }

}
