/*
 * Pairs a raw Connection with the PoolImp that issued it. It also holds a last-access time and
 * session id, which stay 0 and empty until package code sets them. freeDBConnection returns the
 * connection through that PoolImp, so it must run before clear, which drops both references.
 */
package com.dradatro.base.db.pool;

import com.dradatro.base.exception.PoolException;

import java.sql.Connection;

/**
 * <p>Title: ConnectionProxy</p>
 * <p>Description: DB连接的代理，隐藏了对于DB连接所拥有的属性以及功能的访问。并在此之上设置了会话信息。</p>
 */
public final class ConnectionProxy {
    // DB连接对象
    private Connection conn = null;
    // 最后一次访问的时间
    private long lastAccessTime = 0;
    // 数据连接端的会话id
    private String sessionId = "";
    // 连接池实现
    private PoolImp poolImp = null;

    ConnectionProxy(Connection conn, PoolImp poolImp) {
        this.conn = conn;
        this.poolImp = poolImp;
    }

    PoolImp getPoolImp() {
        return poolImp;
    }

    void setLastAccessTime(long lastAccessTime) {
        this.lastAccessTime = lastAccessTime;
    }

    void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * The flag is not read; the wrapped connection comes back either way, and is null after clear.
     */
    Connection getDBConnection(boolean proxy) {
        return this.conn;
    }

    /**
     * 归还连接
     * @throws PoolException
     */
    void freeDBConnection() throws PoolException {
        this.poolImp.freeDBConnection(this.conn);
    }

    void clear() {
        conn = null;
        poolImp = null;
    }

    long getLastAccessTime() {
        return lastAccessTime;
    }

    String getSessionId() {
        return sessionId;
    }

}
