/*
 * Queues SQL statements in a JDBC batch on one Statement and runs them inside a manual-commit
 * transaction on the caller's connection. The expected order is addSql any number of times, then
 * processTransaction, which opens the transaction if needed and executes the batch, then
 * commitTransaction or rollbackTransaction. Both of those restore auto-commit and close the
 * Statement, so the object cannot queue further work afterwards. The autoCommit flag mirrors the
 * mode this class set on the connection, and sqlCount counts batch entries not yet executed.
 */
package com.dradatro.base.db.util;

import com.dradatro.base.db.conn.DBManager;
import com.dradatro.base.exception.DataHandleException;
import com.dradatro.base.log.Logger;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * <p>Title: 数据库事务处理类(db/) </p>
 * <p>Description: 完成数据库事务的处理，包括开始事务、提交或回滚事务、以及管理Statement的资源 </p>
 */

public class UserTransaction{
    private Connection conn = null;

    /**
     * Created once in the constructor and shared by every batch call until freeResource closes it.
     */
    private Statement st = null;
    private boolean autoCommit = true;
    /**
     * Lets processTransaction skip executeBatch when nothing was queued.
     */
    private int sqlCount = 0;

    /**
     * A null connection fails at createStatement with a NullPointerException, while SQL errors are
     * rewrapped as DataHandleException.
     */
    public UserTransaction(Connection conn) throws DataHandleException {
        try {
            this.conn = conn;
            st = conn.createStatement();
        }catch (SQLException ex) {
            Logger.logError("创建数据库执行语句出错：" + ex.getMessage());
            throw new DataHandleException("创建数据库执行语句出错：" +
                                          ex.getMessage());
        }
    }
    public Connection getConnection(){
        return conn;
    }

    public synchronized void addSql(String sqlStr) throws DataHandleException {
        try {
            // Only queues the statement; nothing runs until processTransaction.
            st.addBatch(sqlStr);
            sqlCount++;
        }catch (SQLException ex) {
            Logger.logError("添加加语句到事务出错：" + ex.getMessage());
            throw new DataHandleException("添加加语句到事务出错：" +
                                          ex.getMessage());
        }
    }

    public synchronized int[] processTransaction() throws DataHandleException {
        int[] batchCount = null;
        try {
            // The transaction is opened lazily on the first process call.
            if(inTransaction() == false){
                beginTransaction();
            }
            if (sqlCount > 0) {
                // Returns one update count per queued statement in insertion order, so three
                // addSql calls yield a three-element array; an empty queue returns null.
                batchCount = st.executeBatch();
                sqlCount = 0;
            }else{
                st.clearBatch();
            }
        }catch (SQLException e) {
            Logger.logError("执行数据库操作错误：" + e.getMessage());
            throw new DataHandleException("执行数据库操作错误：" +
                                          e.getMessage());
        }
        return batchCount;
    }

    /**
     * 开始一个事务处理，不必显示调用，由执行SQL语句的API内部调用
     * @exception DataHandleException 数据相关异常
     */
    public synchronized void beginTransaction() throws DataHandleException {
        try {
            // Committing first means any work already pending on the connection is not folded into
            // the new transaction.
            conn.commit();
            autoCommit = false;
            conn.setAutoCommit(autoCommit);
        }catch (SQLException ex) {
            Logger.logError("开始事务处理出错：" + ex.getMessage());
            throw new DataHandleException("开始事务处理出错：" +
                                          ex.getMessage());
        }
    }

    /**
     * 回滚事务，并释放Statement资源
     * @exception DataHandleException 数据相关异常
     */
    public synchronized void rollbackTransaction() throws DataHandleException {
        try {
            // The finally block closes the Statement even if the rollback itself fails.
            conn.rollback();
            autoCommit = true;
            conn.setAutoCommit(autoCommit);
        }catch (SQLException ex) {
            String errorMsg = "事务回滚出错：" + ex.getMessage();
            Logger.logError(errorMsg);
            throw new DataHandleException(errorMsg);

        }finally {
            freeResource();
        }
    }

    /**
     * 提交事务，并释放Statement资源
     * @exception DataHandleException 数据相关异常
     */
    public synchronized void commitTransaction() throws DataHandleException {
        try {
            // After this succeeds the connection is back in auto-commit mode and inTransaction
            // reports false.
            conn.commit();
            autoCommit = true;
            conn.setAutoCommit(autoCommit);
        }catch (SQLException ex) {
            Logger.logError("提交事务出错：" + ex.getMessage());
            throw new DataHandleException("提交事务出错：" +
                                          ex.getMessage());
        }finally {
            freeResource();
        }
    }

    /**
     * Clears any queued but unexecuted statements before closing the Statement.
     */
    private synchronized void freeResource() throws DataHandleException {
        try{
            if (sqlCount > 0) {
                st.clearBatch();
                sqlCount = 0;
            }
            DBManager.closeDBStatement(st);
        }catch (SQLException ex) {
            Logger.logError("关闭数据库执行语句出错：" + ex.getMessage());
            throw new DataHandleException("关闭数据库执行语句出错：" +
                                          ex.getMessage());
       }
    }

    /**
     * When the object is garbage-collected, releases the Statement; any Throwable is logged and
     * rethrown as DataHandleException.
     */
    @Override
    public void finalize() throws DataHandleException {
        try{
            freeResource();
            super.finalize();
        }catch (Throwable ex) {
            Logger.logError(new Exception(ex.getMessage()));
            throw new DataHandleException("资源回收时发生虚拟机错误：" +
                                          ex.getMessage());
        }
    }

    public synchronized boolean inTransaction(){
        return !autoCommit;
    }
}
