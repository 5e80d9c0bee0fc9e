/*
 * Runs insert, update and delete statements built from SQLModel objects. updateRecord executes one
 * statement and reports whether rows changed. updateRecord2 does the same but returns the first
 * generated key. updateBatchRecords runs a list of models through updateRecord inside one
 * transaction. Every statement is closed in a finally block, and failures are logged and rethrown
 * as DataHandleException.
 */
package com.dradatro.base.db.util;

import com.dradatro.base.db.conn.DBManager;
import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.db.sql.model.StatmentProducer;
import com.dradatro.base.exception.DataHandleException;
import com.dradatro.base.exception.SQLModelException;
import com.dradatro.base.log.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

/**
 * <p>Title: 数据库操作类(db/util) </p>
 * <p>Description: 执行SQLModel表示的增加、更新、删除语句 </p>
 */

public class DBOperator {

    private DBOperator() {
    }

    /**
     * 功能：执行一条增加、更新或删除语句。
     * @param sqlModel SQLModel SQL语句及参数
     * @param conn Connection 数据库连接
     * @return boolean 有记录被改变时返回true，否则返回false
     * @throws DataHandleException 执行语句出错时抛出
     */
    public static boolean updateRecord(SQLModel sqlModel, Connection conn) throws DataHandleException {
        PreparedStatement pstmt = null;
        try {
            pstmt = new StatmentProducer(sqlModel).prepareStatement(conn);
            // An update that matches no rows returns 0 and so gives false, not an exception.
            return pstmt.executeUpdate() > 0;
        } catch (SQLModelException ex) {
            // Building the statement failed, so only the model is logged; the SQL error branch
            // below also logs the driver exception.
            Logger.logError(sqlModel);
            throw new DataHandleException(ex);
        } catch (SQLException ex) {
            Logger.logError(sqlModel);
            Logger.logError(ex);
            throw new DataHandleException(ex);
        } finally {
            DBManager.closeDBStatement(pstmt);
        }
    }

    /**
     * 功能：执行一条增加、更新或删除语句，并返回数据库自动生成的键值。
     * @param sqlModel SQLModel SQL语句及参数
     * @param conn Connection 数据库连接
     * @return String 第一条记录自动生成的键值；没有生成键值时返回空字符串
     * @throws DataHandleException 执行语句出错时抛出
     */
    public static String updateRecord2(SQLModel sqlModel, Connection conn) throws DataHandleException {
        String genKey = "";
        PreparedStatement pstmt = null;
        ResultSet keys = null;
        try {
            pstmt = new StatmentProducer(sqlModel).prepareStatement(conn, Statement.RETURN_GENERATED_KEYS);
            pstmt.executeUpdate();
            keys = pstmt.getGeneratedKeys();
            if (keys != null && keys.next()) {
                // Only the first column of the first key row is read, as text; with no key row the
                // result stays empty.
                genKey = keys.getString(1);
            }
        } catch (SQLModelException ex) {
            Logger.logError(sqlModel);
            throw new DataHandleException(ex);
        } catch (SQLException ex) {
            Logger.logError(sqlModel);
            Logger.logError(ex);
            throw new DataHandleException(ex);
        } finally {
            // The key result set is closed before its statement.
            DBManager.closeDBResultSet(keys);
            DBManager.closeDBStatement(pstmt);
        }
        return genKey;
    }

    /**
     * 功能：在一个事务中执行一组增加、更新或删除语句，任一语句出错则全部回滚。
     * 连接已处于事务中时，由调用者负责提交或回滚。
     * @param sqlModels List 元素为SQLModel
     * @param conn Connection 数据库连接
     * @throws DataHandleException 执行语句出错时抛出
     */
    public static void updateBatchRecords(List sqlModels, Connection conn) throws DataHandleException {
        boolean autoCommit = true;
        try {
            // The caller's commit mode is saved so it can be restored in finally; true means this
            // call owns the transaction and commits or rolls back itself.
            autoCommit = conn.getAutoCommit();
            conn.setAutoCommit(false);
            for (int i = 0; i < sqlModels.size(); i++) {
                // Each statement runs through updateRecord, which closes it. A failure at any
                // index stops the loop, and earlier statements are undone only when this call owns
                // the transaction.
                updateRecord((SQLModel) sqlModels.get(i), conn);
            }
            if (autoCommit) {
                // An empty list executes nothing but still commits when this call owns the
                // transaction.
                conn.commit();
            }
        } catch (SQLException ex) {
            Logger.logError(ex);
            rollback(conn, autoCommit);
            throw new DataHandleException(ex);
        } catch (DataHandleException ex) {
            rollback(conn, autoCommit);
            throw ex;
        } finally {
            try {
                conn.setAutoCommit(autoCommit);
            } catch (SQLException ex) {
                Logger.logError(ex);
            }
        }
    }

    private static void rollback(Connection conn, boolean autoCommit) {
        // Rollback happens only when auto-commit was on at entry. A rollback failure is logged and
        // swallowed, so the original error is the one rethrown.
        if (autoCommit) {
            try {
                conn.rollback();
            } catch (SQLException ex) {
                Logger.logError(ex);
            }
        }
    }
}
