/*
 * Static facade over PoolManager: callers borrow connections by pool name and/or isolation level,
 * close connections through the pool, and close statements and result sets directly. Loading and
 * unloading of all pools are synchronized on the class, and unloading clears each named pool
 * before PoolManager drops them all.
 */
package com.dradatro.base.db.conn;

import com.dradatro.base.db.pool.ConnPool;
import com.dradatro.base.db.pool.PoolManager;
import com.dradatro.base.exception.PoolException;
import com.dradatro.base.log.Logger;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;

public class DBManager {

    /**
     * Private constructor, so only the static methods are used.
     */
    private DBManager() {
    }

    public static Connection getDBConnection() throws PoolException {
        return PoolManager.getDBConnection();
    }

    public static Connection getDBConnection(int isoLevel) throws PoolException {
        return PoolManager.getDBConnection(isoLevel);
    }

    public static Connection getDBConnection(String poolName) throws PoolException {
        return PoolManager.getDBConnection(poolName);
    }

    /**
     * Same as the pool-name overload, but also asks PoolManager for the given isolation level.
     */
    public static Connection getDBConnectin(String poolName, int isoLevel) throws PoolException {
        return PoolManager.getDBConnection(poolName, isoLevel);
    }

    private synchronized static void unLoadPool(String poolName) throws PoolException {
        ConnPool connPool = PoolManager.getConnPool(poolName);
        connPool.clearDBPool();
    }

    /**
     * Each pool is cleared by name first, then PoolManager unloads them all; a null iterator skips
     * straight to the unload. A PoolException from any pool stops the loop and also skips the
     * final unload.
     */
    public synchronized static void unLoadConnPools() throws PoolException {
        Iterator poolNames = PoolManager.getPoolNames();
        String poolName = "";
        while ((poolNames != null) && poolNames.hasNext()) {
            // String.valueOf turns a null entry into the text "null" rather than failing here.
            poolName = String.valueOf(poolNames.next());
            unLoadPool(poolName);
        }

        PoolManager.unloadDBPools();
    }

    public synchronized static void loadConnPools() throws PoolException {
        PoolManager.loadConnPools();
    }


    /**
     * 关闭数据库连接
     * @param connection
     */
    public static void closeDBConnection(Connection connection) {
        PoolManager.closeConnection(connection);
    }


    /**
     * 关闭数据库结果集
     * @param result
     */
    public static void closeDBResultSet(ResultSet result) {
        closeDBObj(result);
    }


    /**
     * 关闭语句执行对象
     * @param stmt
     */
    public static void closeDBStatement(Statement stmt) {
        closeDBObj(stmt);
    }


    /**
     * Shared closer for statements and result sets: null is ignored, and failures are logged and
     * never thrown, so cleanup code calling it does not need its own catch.
     */
    private static void closeDBObj(Object obj) {
        if (obj == null) {
            return;
        }
        // The label grows with the object kind and its class name, so the log line says what
        // failed to close.
        String dbClass = "数据库";
        try
        {
            if (obj instanceof Connection) {
                Connection conn = (Connection) obj;
                dbClass += "连接" + conn.getClass().getName();
            } else if (obj instanceof Statement) {
                Statement st = (Statement) obj;
                dbClass += "执行语句" + st.getClass().getName();
                st.close();
            } else if (obj instanceof ResultSet) {
                ResultSet rs = (ResultSet) obj;
                dbClass += "结果集" + rs.getClass().getName();
                rs.close();
            }
        } catch (SQLException ex) {
            String errorMsg = "关闭 " + dbClass + "失败, 出错信息为：";
            Logger.logError(errorMsg);
            Logger.logError(ex);

        } catch (Throwable ex) {
            Logger.logError(ex);
        }
    }


    public static Iterator getPoolNames() {
        return PoolManager.getPoolNames();
    }

}
