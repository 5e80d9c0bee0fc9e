/*
 * Wraps one PoolImp as a named database pool. createDBPool stores the PoolConfig and passes it to
 * the PoolImp. After that, getDBConnection, freeConn and clearDBPool hand their work to that same
 * PoolImp. Name and default flag are read from the stored config, so they work only after
 * createDBPool.
 */
package com.dradatro.base.db.pool;

import com.dradatro.base.SinoBaseObject;
import com.dradatro.base.config.PoolConfig;
import com.dradatro.base.exception.PoolException;

import java.sql.Connection;

/**
 * <p>Title: ConnPool</p>
 * <p>Description: ConnPool对象封装了PoolImp实现，一个ConnPool代表一个具体的DBPool。
 * 提供用户获得Connection的方法。  </p>
 */
public class ConnPool extends SinoBaseObject {
    //连接池配置对象
    private PoolConfig poolConfig = null;
    //内部连接池实现
    private PoolImp poolImp = null;

    /**
     * 构造函数
     */
    ConnPool() {
        poolImp = new PoolImp();
    }

    String getName() {
        // Throws NullPointerException until createDBPool has stored a config.
        return poolConfig.getName();
    }

    boolean isDefaultPool() {
        return poolConfig.isDefaultPool();
    }

    void setPoolImp(PoolImp poolImp) {
        this.poolImp = poolImp;
    }

    public PoolImp getPoolImp() {
        return poolImp;
    }

    /**
     * 创建DBPool
     * @param poolConfig PoolConfig
     * @throws PoolException
     */
    public synchronized void createDBPool(PoolConfig poolConfig) throws
            PoolException {
        // The config is kept before the PoolImp builds, so getName still works if creation throws.
        this.poolConfig = poolConfig;
        poolImp.createDBPool(poolConfig);
    }

    /**
     * 获得一个DB连接
     * @return Connection
     */
    public Connection getDBConnection() throws PoolException {
        return poolImp.getDBConnection();
    }

    /**
     * 清理该DB连接池
     * @throws PoolException
     */
    public void clearDBPool() throws PoolException {
        poolImp.clearDBPool();
    }

    public void freeConn(Connection conn) throws PoolException {
    	poolImp.freeDBConnection(conn);
    }

    @Override
    public String toString() {
        // Stays null while no config has been stored.
        String retVal = null;
        if (poolConfig != null) {
            retVal = poolConfig.toString();
        }
        return retVal;

    }
}
