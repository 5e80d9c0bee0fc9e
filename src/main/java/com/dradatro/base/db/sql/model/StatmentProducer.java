package com.dradatro.base.db.sql.model;

import com.dradatro.base.calen.SimpleCalendar;
import com.dradatro.base.db.ConnBase;
import com.dradatro.base.exception.CalendarException;
import com.dradatro.base.exception.ConnException;
import com.dradatro.base.exception.SQLModelException;
import com.dradatro.base.log.Logger;
import com.dradatro.base.math.AdvancedNumber;
import com.dradatro.base.validate.ConnValidator;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.List;

/**
 * Function:
 * 传入的SQLModel应该确保在SQL字符串中的参数与传入的参数
 * 以`?`一一对应；否则，抛出的SQLException可能不会直接
 * 反映真正的问题。
 */
public class StatmentProducer extends ConnBase {

    /**
     * Must be non-null; both prepareStatement methods read it without a check.
     */
    private SQLModel sqlModel = null;

    /**
     * False by default, so statements are forward-only unless setScrollInsensitive(true) is
     * called.
     */
    private boolean scrollInsensitive = false;

    public StatmentProducer(SQLModel sqlModel) {
        this.sqlModel = sqlModel;
    }

    /**
     * Prepares a statement from the SQLModel and binds its arguments.
     * @param conn Connection: Connection
     * @throws com.dradatro.base.exception.SQLModelException if the connection is invalid, the statement can not be prepared or an argument can not be bound.
     * @return PreparedStatement
     */
    public PreparedStatement prepareStatement(Connection conn) throws SQLModelException {
        PreparedStatement pstmt = null;
        String errorMsg = "";
        try {
            ConnValidator.validateConnection(conn);

            String sqlStr = sqlModel.getSqlStr();
            sqlStr = sqlStr.trim();
            List args = sqlModel.getArgs();
            int argCount = args.size();
            // With arguments present, a non-empty getSqlString() is used as the whole statement.
            // The argument list is then dropped and argCount set to -1, so the binding loop below
            // runs zero times.
            if (argCount > 0) {
                sqlStr = sqlModel.getSqlString();
                if (sqlStr.equals("")) {
                    sqlStr = sqlModel.getSqlStr();
                    sqlStr = sqlStr.trim();
                } else {
                    args = null;
                    argCount = -1;
                }
            } else {
                sqlStr = sqlModel.getSqlStr();
                sqlStr = sqlStr.trim();
            }
            // Scrollable mode always uses TYPE_SCROLL_INSENSITIVE with CONCUR_READ_ONLY; the
            // result set cannot be updated.
            if (scrollInsensitive) {
				//Results can be scrolled forward and backward. Results
				//are not sensitive to changes in underlying database.
                pstmt = conn.prepareStatement(sqlStr, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            } else {
                pstmt = conn.prepareStatement(sqlStr);
            }

            Object sqlArg = null;
            SimpleCalendar cal = null;
            AdvancedNumber num = null;

            // JDBC parameters are 1-based, so list element i binds to placeholder i+1. The list
            // order must match the order of the `?` marks.
            for (int i = 0; i < argCount; i++) {
                sqlArg = args.get(i);
                // A null argument is bound with the type the driver reports for that placeholder.
                // nullType falls back to TIMESTAMP when the driver cannot report it.
                if (sqlArg == null) {
                    pstmt.setNull(i+1, nullType(pstmt, i+1));
                } else if (sqlArg instanceof java.sql.Date) {
                    pstmt.setDate(i+1, (java.sql.Date) sqlArg);
                } else if (sqlArg instanceof java.sql.Timestamp) {
                    pstmt.setTimestamp(i+1, (java.sql.Timestamp) sqlArg);
                } else if (sqlArg instanceof SimpleCalendar) {
                    cal = (SimpleCalendar) sqlArg;
                    pstmt.setTimestamp(i+1, cal.getSQLTimestamp());
                } else if (sqlArg instanceof AdvancedNumber) {
                    num = (AdvancedNumber)sqlArg;
                    // An AdvancedNumber whose text form is empty is treated as no value and bound
                    // as a BIGINT NULL.
                    if (num.toString().length() == 0) {
                        pstmt.setNull(i+1, Types.BIGINT);
                    } else {
                        pstmt.setBigDecimal(i+1, num);
                    }
                } else {
                    // Any other type is mapped by the driver's default setObject conversion.
                    pstmt.setObject(i+1, sqlArg);
                }
            }
            // The caller owns the returned statement and must close it.
            return pstmt;
        } catch (ConnException ex) {
            ex.printLog();
            throw new SQLModelException(ex);
        } catch (SQLException ex) {
            Logger.logError(ex);
            // Only the message of the SQLException is carried over; its stack trace goes only to
            // the log.
            errorMsg = "准备数据库执行语句时发生异常："
                +ex.getMessage();
            throw new SQLModelException(errorMsg);
        } catch (CalendarException ex) {
            ex.printLog();
            throw new SQLModelException(ex);
        }
    }
    /**
     * Prepares a statement from the SQLModel with the given auto-generated keys flag and binds its arguments.
     * @param conn Connection: Connection
     * @param genKeys int
     * @throws com.dradatro.base.exception.SQLModelException if the connection is invalid, the statement can not be prepared or an argument can not be bound.
     * @return PreparedStatement
     */
    public PreparedStatement prepareStatement(Connection conn, int genKeys) throws SQLModelException {
        PreparedStatement pstmt = null;
        String errorMsg = "";
        try {
            ConnValidator.validateConnection(conn);

            List args = sqlModel.getArgs();
            int argCount = args.size();
            String sqlStr;
            if (argCount > 0) {
                sqlStr = sqlModel.getSqlString();
                if (sqlStr.equals("")) {
                    sqlStr = sqlModel.getSqlStr();
                    sqlStr = sqlStr.trim();
                } else {
                    args = null;
                    argCount = -1;
                }
            } else {
                sqlStr = sqlModel.getSqlStr();
                sqlStr = sqlStr.trim();
            }
            if (scrollInsensitive) {
				//Results can be scrolled forward and backward. Results
				//are not sensitive to changes in underlying database.
                pstmt = conn.prepareStatement(sqlStr, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            } else {
                pstmt = conn.prepareStatement(sqlStr, genKeys);
            }

            Object sqlArg = null;
            SimpleCalendar cal = null;
            AdvancedNumber num = null;

            for (int i = 0; i < argCount; i++) {
                sqlArg = args.get(i);
                if (sqlArg == null) {
                    pstmt.setNull(i+1, nullType(pstmt, i+1));
                } else if (sqlArg instanceof java.sql.Date) {
                    pstmt.setDate(i+1, (java.sql.Date) sqlArg);
                } else if (sqlArg instanceof java.sql.Timestamp) {
                    pstmt.setTimestamp(i+1, (java.sql.Timestamp) sqlArg);
                } else if (sqlArg instanceof SimpleCalendar) {
                    cal = (SimpleCalendar) sqlArg;
                    pstmt.setTimestamp(i+1, cal.getSQLTimestamp());
                } else if (sqlArg instanceof AdvancedNumber) {
                    num = (AdvancedNumber)sqlArg;
                    if (num.toString().length() == 0) {
                        pstmt.setNull(i+1, Types.BIGINT);
                    } else {
                        pstmt.setBigDecimal(i+1, num);
                    }
                } else {
                    pstmt.setObject(i+1, sqlArg);
                }
            }
            return pstmt;
        } catch (ConnException ex) {
            ex.printLog();
            throw new SQLModelException(ex);
        } catch (SQLException ex) {
            Logger.logError(ex);
            errorMsg = "准备数据库执行语句时发生异常："
                +ex.getMessage();
            throw new SQLModelException(errorMsg);
        } catch (CalendarException ex) {
            ex.printLog();
            throw new SQLModelException(ex);
        }
    }
    /**
     * Looks up the SQL type of a parameter for setNull. If parameter metadata is unsupported or
     * fails, TIMESTAMP is returned instead of an exception.
     */
    private static int nullType(PreparedStatement pstmt, int index) {
        try {
            return pstmt.getParameterMetaData().getParameterType(index);
        } catch (SQLException ex) {
            return Types.TIMESTAMP;
        }
    }
    /**
     * 设置结果集是否可以双向滚动
     * Function : Set scroll of ResultSet.
     * TYPE_SCROLL_INSENSITIVE: Results can be scrolled forward and backward. Results
     * are not sensitive to changes in underlying database.
     * CONCUR_READ_ONLY: No updates supported.
     * If false, ResultSet can only be scrolled forward.
     * @param scrollInsensitive boolean
     */
    public void setScrollInsensitive(boolean scrollInsensitive) {
        this.scrollInsensitive = scrollInsensitive;
    }
}
