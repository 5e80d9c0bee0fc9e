/*
 * Keeps a pool of JDBC connections wrapped in ConnectionProxy objects, split between a free list
 * and a checked-out list, each guarded by locking on the list object itself. createDBPool must run
 * first: it copies settings from the PoolConfig, registers the driver, opens the initial
 * connections and starts a ConnMonitor thread. getDBConnection takes a free connection after a
 * short ConnValidator test, or opens a new one, and records it as checked out; freeDBConnection
 * moves it back to the free list. The monitor thread closes connections held or idle too long, and
 * clearDBPool closes all listed connections and deregisters the driver.
 */
package com.dradatro.base.db.pool;

import com.dradatro.base.SinoBaseObject;
import com.dradatro.base.config.DataSource;
import com.dradatro.base.config.PoolConfig;
import com.dradatro.base.config.PoolProperty;
import com.dradatro.base.exception.PoolException;
import com.dradatro.base.log.Logger;
import com.dradatro.base.util.SinoEncryptor;
import com.dradatro.base.util.StrUtil;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * In every method shown here, a lock on one list is released before the other list's lock is
 * taken, so the two locks are never nested.
 */
final class PoolImp extends SinoBaseObject {
    /** 数据库连接管理对象属性 */
    private PoolConfig poolConfig = null;
    /** 数据库连接数据源属性 */
    private DataSource dataSource = null;
    /** 数据库连接池属性 */
    private PoolProperty poolProperty = null;
    /** 数据库空闲连接代理对象列表 */
    private List freeConnProxys = null;
    /** 数据库占用连接代理对象列表 */
    private List checkOutConnProxys = null;
    /** 数据库连接驱动程序 */
    private String driver = "";
    /** 数据库登录帐号 */
    private String user = "";
    /** 数据库连接URL */
    private String url = "";
    /** 数据库登录密码,可加密 */
    private String pwd = "";
    /** 初始连接数 */
    private int initConn = 0;
    /** 最大连接数 */
    private int maxConn = 0;
    /** 最大空闲连接数 */
    private int maxIdle = 0;
    /** 最大重试次数 */
    private int retryTimes = 10;
    /** 空闲连接等待超时时间(秒) */
    private int waitTime = 600;
    /** 空闲连接回收开关 */
    private boolean recycleCheck = true;
    /** 驱动程序已撤销注册标志 */
    private boolean unloadedDriver = false;
    /** 连接池监视程序 */
    private ConnMonitor connMonitor = null;

    /**
     * Only the two lists exist after construction; all other settings keep their defaults until
     * createDBPool runs.
     */
    PoolImp() {
        freeConnProxys = new ArrayList();
        checkOutConnProxys = new ArrayList();
    }

    /**
     * Any SQLException from initialisation is logged and rethrown wrapped in a PoolException.
     */
    void createDBPool(PoolConfig poolConfig) throws PoolException {
        try {
            initPool(poolConfig);
            // The monitor must be built after initPool, because its field initialisers read
            // poolProperty and would fail while that field is still null.
            if (connMonitor == null) {
                connMonitor = new ConnMonitor();
            }
            connMonitor.setPool(this);
            connMonitor.setPoolConfig(poolConfig);
            connMonitor.start();
        } catch (SQLException ex) {
            Logger.logError(ex);
            throw new PoolException(ex);
        }
    }

    /**
     * The order matters: parameters must be set before the driver can be loaded, and the driver
     * must be registered before connections are opened.
     */
    private void initPool(PoolConfig poolConfig) throws SQLException {
        this.poolConfig = poolConfig;
        initParameters(poolConfig);
        loadDriver();
        loadDBConnections();
    }

    /**
     * When the data source is marked encrypted, the stored password is replaced by the result of
     * SinoEncryptor.decode over getEncodeStr() and that password. waitTime has a floor of 300
     * seconds, so a configured 120 becomes 300 and free connections can idle at least five
     * minutes.
     */
    private void initParameters(PoolConfig poolConfig) {
        this.dataSource = poolConfig.getDataSource();
        this.poolProperty = poolConfig.getPoolProperty();
        this.recycleCheck = poolConfig.isRecycleCheck();
        this.driver = dataSource.getDbDriver();
        this.url = dataSource.getDbUrl();
        this.user = dataSource.getDbUser();
        this.pwd = dataSource.getDbPwd();
        if (dataSource.isEncrypt()) {
            pwd = SinoEncryptor.decode(dataSource.getEncodeStr(), pwd);
        }
        this.initConn = poolProperty.getInitConn();
        this.maxConn = poolProperty.getMaxConn();
        this.maxIdle = poolProperty.getMaxIdle();
        waitTime = poolProperty.getWaitTime();
        if (waitTime < 300) {
            waitTime = 300;
        }
        retryTimes = poolProperty.getRetryTimes();
        formatParameter();
    }

    /**
     * Negative initial and idle counts become 0; the max-based clamps apply only when maxConn is
     * positive. Example: initConn 20, maxIdle 5, maxConn 10 gives initConn 10, maxIdle stays 5,
     * then initConn 5. With maxConn 0 nothing is capped.
     */
    private void formatParameter() {
        if (this.initConn < 0) {
            this.initConn = 0;
        }
        if (this.maxIdle < 0) {
            this.maxIdle = 0;
        }
        if (maxConn > 0) {
            if (initConn > maxConn) {
                initConn = maxConn;
            }
            if (maxIdle > maxConn) {
                maxIdle = maxConn;
            }
            if (initConn > maxIdle) {
                initConn = maxIdle;
            }
        }
    }

    /**
     * Reflection and registration failures become SQLExceptions carrying a message naming the
     * driver. Any other Throwable is only logged, and initialisation goes on.
     */
    private void loadDriver() throws SQLException {
        String msg = "";
        try {
            Driver dbDriver = (Driver) Class.forName(driver).newInstance();
            DriverManager.registerDriver(dbDriver);
        } catch (ClassNotFoundException e) {
            Logger.logError(e);
            msg = "没有发现指定的驱动程序" + driver;
            throw new SQLException(msg);
        } catch (InstantiationException ex) {
            Logger.logError(ex);
            msg = "指定的驱动程序" + driver + "不能实例化";
            throw new SQLException(msg);
        } catch (IllegalAccessException ex) {
            Logger.logError(ex);
            msg = "不能访问指定的驱动程序" + driver;
            throw new SQLException(msg);
        } catch (SQLException ex) {
            Logger.logError(ex);
            msg = "指定的驱动程序" + driver + "未能在注册管理器中成功注册";
            throw new SQLException(msg);
        } catch (Throwable ex) {
            Logger.logError(ex);
        }
    }

    /**
     * Connections are opened one by one; if one fails, the SQLException propagates and those
     * already opened stay in the free list.
     */
    private void loadDBConnections() throws SQLException {
        for (int i = 0; i < initConn; i++) {
            freeConnProxys.add(createNewConnection());
        }
    }

    /**
     * Free connections are taken from the head of the list. If none are free, a new connection is
     * opened. The returned Connection is the raw one from the proxy, and it is recorded as checked
     * out.
     */
    Connection getDBConnection() throws PoolException {
        Connection conn = null;
        try {
            ConnectionProxy connProxy = null;
            synchronized (freeConnProxys) {
                if (freeConnProxys.size() > 0) {
                    boolean validConn = true;
                    // The polling loop below spins without sleeping while this method still holds
                    // the free-list lock, so other borrowers and returns block for up to about two
                    // seconds.
                    connProxy = (ConnectionProxy) freeConnProxys.remove(0);
                    // 最多等待约2秒让校验线程确认连接可用
                    ConnValidator connValidator = new ConnValidator(connProxy);
                    connValidator.start();
                    long startTimes = getCurrentTimes();
                    long waitingTimes = 0;
                    long curTimes;
                    while (connValidator.isAlive() && !connValidator.isConnValid()
                            && (waitingTimes <= 2000)) {
                        curTimes = getCurrentTimes();
                        waitingTimes = curTimes - startTimes;
                    }
                    validConn = connValidator.isConnValid();
                    // A failed check flags the validator to close the connection, then recurses.
                    // The lock is reentrant, and each level removes one free entry, so the
                    // recursion ends once the free list is empty and a new connection is opened.
                    if (!validConn) {
                        connValidator.setNeedClose(true);
                        conn = getDBConnection();
                        return conn;
                    } else {
                        conn = connProxy.getDBConnection(false);
                    }
                } else {
                    // maxConn 0 means no limit. Otherwise only checked-out connections are
                    // counted.
                    if ((maxConn == 0) || (checkOutConnProxys.size() < maxConn)) {
                        connProxy = createNewConnection();
                        conn = connProxy.getDBConnection(false);
                    } else {
                        // When the limit is reached, a connection is still opened and returned,
                        // and only an error is logged. Example: with maxConn 10 and 10 checked
                        // out, the 11th caller still gets a connection.
                        connProxy = createNewConnection();
                        conn = connProxy.getDBConnection(false);
                        Logger
                                .logError(poolConfig.getName() + "超过最大连接数“[" + maxConn
                                        + "]”，请注意数据库连接的及时释放。");
                    }
                }
            }
            // The access time set here is what ConnMonitor compares against timeOut. It is not
            // reset on return, so the free-list idle check also counts from checkout.
            if (conn != null) {
                connProxy.setLastAccessTime(getCurrentTimes());
                synchronized (checkOutConnProxys) {
                    checkOutConnProxys.add(connProxy);
                }
            }
        } catch (SQLException ex) {
            Logger.logError(ex);
            throw new PoolException(ex);
        }
        return conn;
    }

    private long getCurrentTimes() {
        return System.currentTimeMillis();
    }

    /**
     * Opens a connection outside the pool with the same credentials; any failure is swallowed and
     * null is returned. Only the monitor calls it.
     */
    private Connection NewConnection() {
        Connection conn = null;
        try {
            if (StrUtil.isEmpty(user)) {
                conn = DriverManager.getConnection(url);
            } else {
                conn = DriverManager.getConnection(url, user, pwd);
            }
        } catch (Exception e) {
        }
        return conn;
    }

    /**
     * An empty user means the URL alone is used. A failed session-id query is logged and the proxy
     * is still returned without an id, but a failure while closing the result set or statement
     * propagates as SQLException.
     */
    private ConnectionProxy createNewConnection() throws SQLException {
        ConnectionProxy connProxy = null;
        Connection conn = null;
        if (StrUtil.isEmpty(user)) {
            conn = DriverManager.getConnection(url);
        } else {
            conn = DriverManager.getConnection(url, user, pwd);
        }
        if (conn != null) {
            connProxy = new ConnectionProxy(conn, this);

            Statement st = null;
            ResultSet rs = null;
            //SQLServer的会话ID
            String sqlStr = "SELECT @@SPID AUDSID";
            try {
                st = conn.createStatement();
                rs = st.executeQuery(sqlStr);
                if (rs != null && rs.next()) {
                    connProxy.setSessionId(rs.getString("AUDSID"));
                }
            } catch (SQLException ex) {
                Logger.logError(ex);
            } finally {
                if (rs != null) {
                    rs.close();
                }
                if (st != null) {
                    st.close();
                }
            }
            connProxy.setLastAccessTime(getCurrentTimes());
        }
        return connProxy;
    }

    /**
     * A connection matches a checked-out one by identity or equals; null and empty lists give
     * false. Only the checked-out list is searched, so a free connection is not found.
     */
    public boolean findConnection(Connection conn) {
        boolean retVal = false;
        if (conn == null) {
            return false;
        }
        ConnectionProxy connProxy = null;
        if (checkOutConnProxys != null && checkOutConnProxys.size() > 0) {
            synchronized (checkOutConnProxys) {
                int checkOutCount = checkOutConnProxys.size();

                for (int i = 0; i < checkOutCount; i++) {
                    connProxy = (ConnectionProxy) checkOutConnProxys.get(i);
                    Connection conn2 = connProxy.getDBConnection(false);
                    if (conn2 == conn || conn2.equals(conn)) {
                        retVal = true;
                        break;
                    }
                }
            }
        }
        return retVal;
    }

    /**
     * A connection found in the checked-out list is returned to the free list, and any open
     * transaction is rolled back with auto-commit restored. A connection that is not found is
     * wrapped in a new proxy and closed on a validator thread. This includes one the monitor
     * already removed for exceeding timeOut.
     */
    void freeDBConnection(Connection conn) throws PoolException {
        try {
            if (conn == null) {
                return;
            }
            ConnectionProxy connProxy = null;
            if (checkOutConnProxys != null) {
                boolean isCheckIn = false;
                synchronized (checkOutConnProxys) {
                    if (checkOutConnProxys.size() > 0) {
                        int checkOutCount = checkOutConnProxys.size();

                        // The loop uses the size taken before it starts. This is safe because it
                        // breaks immediately after the only removal.
                        for (int i = 0; i < checkOutCount; i++) {
                            connProxy = (ConnectionProxy) checkOutConnProxys.get(i);
                            Connection conn2 = connProxy.getDBConnection(false);
                            if (conn2 == conn || conn2.equals(conn)) {
                                checkOutConnProxys.remove(connProxy);
                                isCheckIn = true;
                                break;
                            }
                        }
                    }
                }
                // connProxy is reused outside the checked-out lock; it only matters when isCheckIn
                // is true, in which case it is the matched entry.
                if (isCheckIn) {
                    synchronized (freeConnProxys) {
                        freeConnProxys.add(connProxy);
                        // 归还时回滚未提交的事务
                        Connection tmpconn = connProxy.getDBConnection(false);
                        if (!tmpconn.getAutoCommit()) {
                            tmpconn.rollback();
                            tmpconn.setAutoCommit(true);
                            Logger.logError("The connection rollbacked automatically when closing,because it is in transaction.");
                        }
                    }
                } else {
                    connProxy = new ConnectionProxy(conn, this);
                    ConnValidator connValidator = new ConnValidator(connProxy);
                    connValidator.setNeedClose(true);
                    connValidator.start();
                }
            } else {
                connProxy = new ConnectionProxy(conn, this);
                ConnValidator connValidator = new ConnValidator(connProxy);
                connValidator.setNeedClose(true);
                connValidator.start();
            }

        } catch (Exception ex) {
            Logger.logError(ex);
            throw new PoolException(ex);
        }
    }

    /**
     * The unloadedDriver flag makes repeated calls return at once. Each failure becomes a
     * PoolException whose message names the driver and appends the cause message.
     */
    private void unLoadDriver() throws PoolException {
        if (unloadedDriver) {
            return;
        }
        String msg = "";
        try {
            Driver dbDriver = (Driver) Class.forName(driver).newInstance();
            DriverManager.deregisterDriver(dbDriver);
            unloadedDriver = true;
        } catch (ClassNotFoundException e) {
            msg = "没有发现指定的驱动程序“" + driver + "”。";
            throw new PoolException(msg + e.getMessage());
        } catch (InstantiationException e) {
            msg = "指定的驱动程序“" + driver + "”，不能实例化。";
            throw new PoolException(msg + e.getMessage());
        } catch (IllegalAccessException e) {
            msg = "不能访问指定的驱动程序“" + driver + "”。";
            throw new PoolException(msg + e.getMessage());
        } catch (SQLException e) {
            msg = "指定的驱动程序“" + driver + "”未能在注册管理器中成功撤销注册。";
            throw new PoolException(msg + e.getMessage());
        }
    }

    /**
     * waitTime, retryTimes, poolConfig and unloadedDriver are not reset here, so after a clear the
     * driver is not deregistered again.
     */
    private void clearConfigData() {
        dataSource = null;
        poolProperty = null;
        freeConnProxys.clear();
        checkOutConnProxys.clear();
        driver = "";
        user = "";
        url = "";
        pwd = "";
        initConn = 0;
        maxConn = 0;
        maxIdle = 0;
        recycleCheck = true;
    }

    /**
     * Connections are closed first, while the lists are intact. The driver is deregistered before
     * clearConfigData blanks the driver name it needs. The monitor is interrupted last.
     */
    synchronized void clearDBPool() throws PoolException {
        try {
            freeDBConnection();
            unLoadDriver();
            clearConfigData();
            connMonitor.interrupt();
        } catch (SQLException ex) {
            Logger.logError(ex);
            throw new PoolException();
        }
    }

    /**
     * Checked-out connections are closed as they are, without a rollback; only free connections
     * get the rollback-before-close treatment. A close failure stops the method with the remaining
     * connections still listed.
     */
    private void freeDBConnection() throws SQLException {
        int connCount = 0;
        if (checkOutConnProxys != null) {
            synchronized (checkOutConnProxys) {
                connCount = checkOutConnProxys.size();
                ConnectionProxy connProxy = null;
                for (int i = 0; i < connCount; i++) {
                    connProxy = (ConnectionProxy) checkOutConnProxys.get(i);
                    connProxy.getDBConnection(false).close();
                    connProxy.clear();
                }
                checkOutConnProxys.clear();
            }
        }

        if (freeConnProxys != null) {
            synchronized (freeConnProxys) {
                connCount = freeConnProxys.size();
                ConnectionProxy connProxy = null;
                for (int i = 0; i < connCount; i++) {
                    connProxy = (ConnectionProxy) freeConnProxys.get(i);
                    // 关闭前回滚未提交的事务
                    Connection tmpconn = connProxy.getDBConnection(false);
                    if (!tmpconn.getAutoCommit()) {
                        tmpconn.rollback();
                        tmpconn.setAutoCommit(true);
                        Logger.logError("The connection rollbacked automatically when closing,because it is in transaction.");
                    }
                    tmpconn.close();
                    connProxy.clear();
                }
                freeConnProxys.clear();
            }
        }
    }

    /**
     * Runs in one of two modes. With needClose false, it runs a test query and sets connValid on a
     * returned row. With needClose true, its finally block rolls back any open transaction and
     * closes the connection. The thread is named after the owning pool's config.
     */
    class ConnValidator extends Thread {
        private ConnectionProxy connProxy = null;
        private boolean connValid = false;
        private boolean needClose = false;

        private ConnValidator(ConnectionProxy connProxy) {
            this.connProxy = connProxy;
            setName((connProxy.getPoolImp()).poolConfig.getName() + "-Validator");
        }

        @Override
        public void run() {
            Connection conn = null;
            Statement st = null;
            ResultSet rs = null;
            // SQLServer数据库的校验语句
            String sqlStr = "SELECT GETDATE()";
            try {
                conn = connProxy.getDBConnection(false);
                // Returning here still runs the finally block, so a closed connection marked
                // needClose is still passed through the close path.
                if (conn.isClosed()) {
                    connValid = false;
                    return;
                }
                if (!needClose) {
                    if (conn == null) {
                        connValid = false;
                    } else {
                        st = conn.createStatement();
                        rs = st.executeQuery(sqlStr);
                        if (rs != null && rs.next()) {
                            connValid = true;
                        }
                    }
                    // After a query, or after a query failure, the thread sleeps 50 ms before
                    // finishing.
                    sleep(50);
                }
            } catch (SQLException ex) {
            } catch (InterruptedException e) {
            } finally {
                try {
                    if (rs != null) {
                        rs.close();
                    }
                    if (st != null) {
                        st.close();
                    }
                    // Dropping connProxy makes getConnProxy return null afterwards; the local conn
                    // still refers to the connection being closed. All failures here are ignored.
                    if (needClose) {
                        connProxy = null;
                        // 关闭前回滚未提交的事务
                        if (!conn.getAutoCommit()) {
                            conn.rollback();
                            conn.setAutoCommit(true);
                            Logger.logError("The connection rollbacked automatically when closing,because it is in transaction.");
                        }
                        conn.close();
                    }
                } catch (Exception e) {
                }
            }
        }

        boolean isConnValid() {
            return connValid;
        }

        void setNeedClose(boolean needclose) {
            this.needClose = needclose;
        }

        ConnectionProxy getConnProxy() {
            return connProxy;
        }
    }

    /**
     * The settings are read from the outer pool when the monitor is constructed, so later changes
     * to poolProperty do not affect it. A check frequency of 30 gives a 30000 ms sleep between
     * passes.
     */
    class ConnMonitor extends Thread {
        /** 连接池配置对象属性 */
        private PoolConfig poolConfig = null;
        /** 连接监视检测频率 */
        private int checkFrequency = poolProperty.getCheckFrequency() * 1000;
        /** 占用连接超时时间(秒) */
        private int timeOut = poolProperty.getTimeOut();
        /** 数据库连接池对象 */
        private PoolImp poolImp;

        public void setPoolConfig(PoolConfig poolConfig) {
            this.poolConfig = poolConfig;
            setName(poolConfig.getName());
        }

        public void setPool(PoolImp poolimp) {
            this.poolImp = poolimp;
        }

        /**
         * A null connection is ignored; failures to close are logged rather than thrown.
         */
        void closeConnection(Connection newcon, String ausid) {
            if (newcon == null) {
                return;
            }
            try {
                newcon.close();
            } catch (Exception e) {
                Logger.logError(e);
            }
        }

        /**
         * Each pass scans the checked-out list, then the free list, each under its own lock, and
         * then sleeps. An interrupt during sleep ends the loop through the caught
         * InterruptedException. Both lists are walked from the end so that remove(i) does not
         * shift entries not yet visited.
         */
        @Override
        public void run() {
            try {
                while (!isInterrupted()) {
                    ConnectionProxy connProxy = null;
                    Connection conn = null;
                    long usedTimes = 0;
                    long lastAccessTime = 0;
                    long currTime = 0;
                    synchronized (checkOutConnProxys) {
                        for (int i = checkOutConnProxys.size() - 1; i >= 0; i--) {
                            connProxy = (ConnectionProxy) checkOutConnProxys.get(i);
                            conn = connProxy.getDBConnection(false);
                            lastAccessTime = connProxy.getLastAccessTime();
                            currTime = System.currentTimeMillis();
                            usedTimes = currTime - lastAccessTime;
                            // Example: with timeOut 60, a connection checked out 60000 ms or more
                            // ago is removed. It is then closed on a validator thread, after a
                            // separate connection from NewConnection is opened and closed.
                            if (usedTimes >= timeOut * 1000) {
                                checkOutConnProxys.remove(i);
                                String msg = "The free connection of database connection pool "
                                        + poolConfig.getName()
                                        + " lasted longer than the permitted max time,"
                                        + " so it was forced to close by server's monitor automatically";
                                Logger.logWarn(msg);
                                closeConnection(NewConnection(), connProxy.getSessionId());
                                ConnValidator connValidator = new ConnValidator(connProxy);
                                connValidator.setNeedClose(true);
                                connValidator.start();
                            }
                        }

                    }

                    synchronized (freeConnProxys) {
                        for (int i = freeConnProxys.size() - 1; i >= 0; i--) {
                            connProxy = (ConnectionProxy) freeConnProxys.get(i);
                            conn = connProxy.getDBConnection(false);
                            lastAccessTime = connProxy.getLastAccessTime();
                            currTime = System.currentTimeMillis();
                            usedTimes = currTime - lastAccessTime;
                            // Because waitTime is at least 300, a free connection is closed only
                            // after at least 300000 ms since its last recorded access time. That
                            // time is set at checkout, not on return.
                            if (usedTimes >= waitTime * 1000) {
                                freeConnProxys.remove(i);
                                String msg = "The free connection of database connection pool "
                                        + poolConfig.getName()
                                        + " lasted longer than the permitted max time,"
                                        + " so it was forced to close by server's monitor automatically";
                                Logger.logWarn(msg);
                                ConnValidator connValidator = new ConnValidator(connProxy);
                                connValidator.setNeedClose(true);
                                connValidator.start();
                            }
                        }
                    }
                    // A check frequency of 0 makes this sleep(0), so the passes repeat back to
                    // back.
                    sleep(checkFrequency);
                }
            } catch (InterruptedException ex) {
            }
        }

    }
}
