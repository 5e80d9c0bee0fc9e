/*
 * Keeps one process-wide set of named connection pools and hands out, returns and closes JDBC
 * connections from them. A static initializer calls loadConnPools, which reads the system and pool
 * configuration, builds a ConnPool for each configured name and stores it in the shared
 * ConnPoolMap. The poolLoaded flag stops a second load until unloadDBPools clears the static
 * state. Every getDBConnection variant first calls loadConnPools, so pools dropped by an unload
 * are rebuilt, then polls the chosen pool up to five times for an open connection and sets the
 * requested transaction isolation on it. Callers hand connections back through freeConn or discard
 * them through closeConnection.
 */
package com.dradatro.base.db.pool;

import com.dradatro.base.config.ConfigLoader;
import com.dradatro.base.config.PoolConfig;
import com.dradatro.base.config.PoolConfigMap;
import com.dradatro.base.exception.ConfigException;
import com.dradatro.base.exception.ContainerException;
import com.dradatro.base.exception.PoolException;
import com.dradatro.base.log.Logger;
import com.dradatro.base.util.StrUtil;

import java.sql.Connection;
import java.util.Iterator;

public class PoolManager {

    /**
     * Parsed pool settings keyed by pool name; null until loadConnPools reads them and again after
     * unloadDBPools.
     */
    private static PoolConfigMap poolConfigs = null;

    /**
     * Shared map from pool name to built ConnPool, which also supplies the default pool.
     * getConnPool, getPoolNames, freeConn and closeConnection read it without loading first, so
     * they need an earlier load.
     */
    private static ConnPoolMap connPools = null;

    /**
     * True only after a load built at least one pool; loadConnPools returns early while it is
     * true.
     */
    private static boolean poolLoaded = false;

    /**
     * do all the DB POOL work.
     */
    static {
        // Runs at class initialization, so the first use of any PoolManager member finds the pools
        // already loaded when the configuration allows it.
        if (!poolLoaded)
            loadConnPools();
    }

    /**
     * Private constructor: all state and operations are static.
     */
    private PoolManager() {
    }

    /**
     * load all the connection pools configured, unless they are
     * already loaded.
     */
    public synchronized static void loadConnPools() {
        // Returns at once when pools exist, so the callers that invoke this before every checkout
        // pay only for a synchronized flag check.
        if (poolLoaded)
            return;

        try {
            // A ConfigException here or from loadPoolConfigs skips all pool building and is only
            // logged, leaving poolLoaded false.
            ConfigLoader.load_SystemConfig();

            poolConfigs = ConfigLoader.loadPoolConfigs();

            connPools = ConnPoolMap.getInstance();

            Iterator poolNames = poolConfigs.getPoolNames();
            String poolName = "";
            int loadConfigs = 0;
            // Each configured name gets its own ConnPool; a ContainerException from one pool is
            // logged and the loop goes on with the next name, so one bad pool does not stop the
            // rest.
            while (poolNames.hasNext()) {
                try {
                    poolName = (String) poolNames.next();
                    PoolConfig poolConfig = poolConfigs.getPoolConfig(poolName);

                    ConnPool connPool = new ConnPool();
                    connPool.createDBPool(poolConfig);

                    connPools.setPool(connPool);
                    loadConfigs++;
                } catch (ContainerException ex) {
                    ex.printLog();
                }
            }

            // Example: if all three of three configured pools fail, the flag stays false and the
            // next call tries the whole load again; if one of the three succeeds, the flag is set
            // and the two failed pools are not tried again.
            if (loadConfigs > 0) {
                setPoolLoaded(true);
            }
        } catch (ConfigException ex) {
            ex.printLog();
        }
    }


    public synchronized static void initPools() {
    }

    /**
     * free all the database connections, free other pool elements
     *
     */
    public synchronized static void unloadDBPools() {

        //reset poolConfigs
        poolConfigs = null;

        //free the connections pool
        if (connPools != null) {
            // Empties the map before the field is nulled; the next loadConnPools call fills a map
            // again from getInstance.
            connPools.clear();
        }
        connPools = null;

        //default value for poolLoaded
        setPoolLoaded(false);
    }

    /**
     * test for database連接
     * @param poolName String  數據庫連接池名稱
     * @throws PoolException: thrown when some Exceptions occured
     * @return Connection
     */
    public static Connection getDBConnection(String poolName) throws
            PoolException {
        // Uses isolation level 1, which in JDBC is Connection.TRANSACTION_READ_UNCOMMITTED.
        return getDBConnection(poolName, 1);
    }

    /**
     * 從數據庫連接池中獲取一個數據庫鏈接
     * @param poolName String 數據庫連接池名稱
     * @param isoLevel int
     * @throws PoolException 異常
     * @return Connection 數據庫連接
     */
    public static Connection getDBConnection(String poolName, int isoLevel) throws
            PoolException {
        // retryTimes counts attempts. Any exception from the pool or from isClosed ends the loop
        // at once, whereas the default-pool variant retries after such exceptions.
        Connection conn = null;
        int retryTimes = 0;
        boolean hasError = false;
        Exception cause = null;

        //在一些比較極端的情況下，連接池會被卸載
        //這時就要重新裝載連接池
        loadConnPools();

        // The named pool is looked up after the reload above; the loop asks it again whenever it
        // returns null or a closed connection.
        ConnPool connPool = connPools.getPool(poolName);
        try {
            // The fifth attempt always stops the loop, turning a closed connection into null so
            // that the check below throws. Example: if attempts one to four return closed
            // connections and the fifth returns an open one, that fifth connection is returned.
            do {
                retryTimes += 1;
                conn = connPool.getDBConnection();

                //test for 5 times
                if (retryTimes >= 5) {
                    if (conn != null && conn.isClosed()) {
                        conn = null;
                    }
                    break;
                }
            }
            while (conn == null || conn.isClosed() || conn == null || conn.isClosed());
        }
        catch (Exception e) {
            hasError = true;
            cause = e;
        }

        // Wraps the exception that ended the loop, so callers see only PoolException.
        if (hasError) {
            throw new PoolException(cause);
        }
        // Reached when the fifth attempt still gave null or a closed connection.
        if (conn == null) {
            throw new PoolException(new Exception("no open connection in pool " + poolName));
        }

        try {
            // A failure to set the isolation level is only logged; the connection is still
            // returned at whatever level it already has.
            conn.setTransactionIsolation(isoLevel);
        }
        catch (Exception e) {
            Logger.logError(e);
        }
        return conn;
    }

    /**
     * get default DBConnection.
     * @throws PoolException: thrown when some Exceptions occured
     * @return Connection
     */
    public static Connection getDBConnection() throws PoolException {
        // Uses the default pool at isolation level 1, the same level as the named-pool shortcut.
        return getDBConnection(1);
    }

    /**
     * get default DBConnection.
     * @param isoLevel  int 事務隔離
     * @throws PoolException: thrown when some Exceptions occured
     * @return Connection
     */
    public static Connection getDBConnection(int isoLevel) throws PoolException {
        Connection conn = null;
        int retryTimes = 0;
        boolean hasError = false;
        Exception cause = null;

        ConnPool connPool = null;

        //在一些比較極端的情況下，連接池會被卸載
        //這時就要重新裝載連接池
        loadConnPools();

        connPool = connPools.getDefaultPool();

        // Each pass takes one connection. Before the fifth pass, a null connection, a closed one,
        // or one whose isClosed throws restarts the loop. On the fifth pass a closed connection
        // becomes null, and an exception from isClosed is kept as the cause. An exception from
        // connPool.getDBConnection is thrown outside the try and leaves the method directly.
        while (true) {

            //record the process
            retryTimes += 1;
            conn = connPool.getDBConnection();

            try {
                //test for 5 times
                if (retryTimes >= 5) {
                    if (conn != null && conn.isClosed()) {
                        conn = null;
                    }
                } else if (conn == null || conn.isClosed() || conn == null ||
                        conn.isClosed()) {
                    continue;
                }
            } catch (Exception e) {
                cause = e;
                if (retryTimes < 5) {
                    continue;
                }
                hasError = true;
            }

            // hasError is set only on the fifth pass, so an exception there is wrapped in
            // PoolException instead of being retried.
            if (hasError) {
                throw new PoolException(cause);
            }
            if (conn == null) {
                throw new PoolException(new Exception("no open connection in default pool"));
            }

            try {
                conn.setTransactionIsolation(isoLevel);
            }
            catch (Exception e) {
                Logger.logError(e);
            }
            return conn;
        }
    }


    public static ConnPool getConnPool(String poolName) throws
            PoolException {
        ConnPool connPool = null;

        // Returns whatever ConnPoolMap.getPool gives for the name, without calling loadConnPools
        // first.
        connPool = connPools.getPool(poolName);

        return connPool;
    }

    public static Iterator getPoolNames() {
        return connPools.getPoolNames();
    }

    /**
     * return the connection to the pool
     * @param conn Connection
     * @param poolName String
     * @throws PoolException
     */
    public static void freeConn(Connection conn, String poolName) throws
            PoolException {
        try {
            // A name that StrUtil.isEmpty accepts sends the connection back to the default pool;
            // any other name sends it to the named pool. ContainerException is rewrapped so
            // callers deal only with PoolException.
            if (StrUtil.isEmpty(poolName)) {
                connPools.getDefaultPool().freeConn(conn);
            }
            else {
                connPools.getPool(poolName).freeConn(conn);
            }
        } catch (ContainerException ex) {
            throw new PoolException(ex);
        }
    }

    public static void freeConn(Connection conn) throws
            PoolException {
        try {
            // Always returns the connection to the default pool.
            connPools.getDefaultPool().freeConn(conn);
        } catch (ContainerException ex) {
            throw new PoolException(ex);
        }
    }

    public static boolean isPoolLoaded() {
        return poolLoaded;
    }

    /**
     * Synchronized like the load and unload methods that call it; isPoolLoaded reads the flag
     * without locking.
     */
    public synchronized static void setPoolLoaded(boolean poolLoaded) {
        PoolManager.poolLoaded = poolLoaded;
    }

    /**
     * close the connection and remove it from database pool
     * @param conn Connection
     */
    public static void closeConnection(Connection conn) {
        // Searches the pools for one whose PoolImp recognises the connection, frees it there and
        // stops. A connection found in no pool is left untouched, and a failure to free it is only
        // logged.
        Iterator names = connPools.getPoolNames();
        String poolName = "";
        while (names.hasNext()) {
            poolName = names.next().toString();
            ConnPool pool = connPools.getPool(poolName);
            if (pool == null) {
                continue;
            }
            PoolImp poolImp = pool.getPoolImp();
            if (!poolImp.findConnection(conn)) {
                continue;
            }
            try {
                poolImp.freeDBConnection(conn);
            } catch (PoolException ex) {
                ex.printLog();
            }
            break;
        }
    }

}
