/*
 * Reads column metadata from result sets and turns it into Field arrays, either for any query
 * built from an SQLModel or for one named table. For a table, getTable first checks the shared
 * TableCaches instance under the upper-cased name. On a miss it runs a one-row select, builds the
 * fields with getFields, then marks primary keys, foreign keys and comments by querying catalog
 * views with the same name, and stores the finished Table in the cache. Each helper opens its own
 * statement on the caller's connection and closes it in a finally block, while the connection
 * itself stays open for the caller.
 */
package com.dradatro.base.db.structure;

import com.dradatro.base.db.conn.DBManager;
import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.db.sql.model.StatmentProducer;
import com.dradatro.base.exception.ArrException;
import com.dradatro.base.exception.ConnException;
import com.dradatro.base.exception.ObjectException;
import com.dradatro.base.exception.SQLModelException;
import com.dradatro.base.exception.StrException;
import com.dradatro.base.log.Logger;
import com.dradatro.base.util.StrUtil;
import com.dradatro.base.validate.ConnValidator;
import com.dradatro.base.validate.StrValidator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

public class StructureParser {

    /**
     * Taken from TableCaches.getInstance, so every parser reads and fills the same cache.
     */
    private TableCaches tableCaches = null;

    public StructureParser() {
        tableCaches = TableCaches.getInstance();
    }

    /**
     * Function: Parse <code>SQLModel</code> format SQL and return
     * <code>SQLObject</code>, will throws <code>SQLException</code>
     * if there is something wrong.
     *
     * @param sqlModel SQLModel: used to produce SQL statment
     * @throws SQLException if there is something wrong.
     * @return SQLObject: a object which indicate a logic sql table
     */
    public SQLObject getSQLObject(SQLModel sqlModel, Connection conn) throws SQLException {
		SQLObject sqlObject = new SQLObject();
        PreparedStatement pstmt = null;
		ResultSet rs = null;
        // Stays true unless every step in the try completes, so the finally block logs the
        // SQLModel on any exception, including a SQLException from executeQuery that passes
        // through uncaught.
        boolean hasError = true;
		try {
            ConnValidator.validateConnection(conn);
            StatmentProducer stProducer = new StatmentProducer(sqlModel);
            // The producer checks the connection again and binds the model's arguments; its
            // failures arrive as SQLModelException and are rethrown as SQLException carrying only
            // the message.
            pstmt = stProducer.prepareStatement(conn);
            rs = pstmt.executeQuery();
			sqlObject.setSQL(sqlModel);
			// Only column metadata is read; no rows are fetched from rs before it is closed.
			sqlObject.setFields(getFields(rs));
            hasError = false;
		} catch (ConnException ex) {
            ex.printLog();
            throw new SQLException(ex.getMessage());
        } catch (ObjectException ex) {
            ex.printLog();
            throw new SQLException(ex.getMessage());
        } catch (SQLModelException ex) {
            ex.printLog();
            throw new SQLException(ex.getMessage());
        } finally {
            // The result set is closed before the statement that produced it; either may still be
            // null if an earlier step failed.
            DBManager.closeDBResultSet(rs);
            DBManager.closeDBStatement(pstmt);
            if (hasError) {
                Logger.logError(sqlModel);
            }
        }
		return sqlObject;
	}
    /**
     * Function:Get a Table struct object of specify name. Tables
     * already parsed are taken from the cache.
     *
     * @param tableName String: a table name indicate an unique table
     * @throws SQLException if tableName is null, empty or some
     *      other exception appears.
     * @return Table: a table object for fill Logic Data Bean.
     */
    public Table getTable(String tableName, Connection conn) throws SQLException {
        Table table = null;
		Statement st = null;
		ResultSet rs = null;
		try {
            // A null or empty name is rejected here, before toUpperCase would fail on null; the
            // StrException becomes a SQLException with a fixed message.
            StrValidator.validateEmpty(tableName);
            // Upper-casing makes lookups case-insensitive: getTable("user") and getTable("USER")
            // share one cached Table, and the catalog queries receive the upper-case name.
            tableName = tableName.toUpperCase();
            table = tableCaches.getTable(tableName);
            // The connection is validated only on a cache miss, so a cached table is returned
            // without using conn at all.
            if (table == null) {
                ConnValidator.validateConnection(conn);
                if(!StrUtil.isEmpty(tableName)) {
                    // The one-row select serves only to obtain column metadata for getFields; the
                    // table name is concatenated into the SQL text.
                    String sqlStr = "SELECT TOP 1 * FROM " + tableName;
                    st = conn.createStatement();
                    rs = st.executeQuery(sqlStr);
                    table = new Table(tableName);
                    Field[] fields = getFields(rs);
                    // These three lookups must run after getFields, because they mark entries in
                    // the fields array by matching column names.
                    setPrimaryKey(tableName, fields, conn);
                    setForeignKey(tableName, fields, conn);
                    setComments(tableName, fields, conn);
                    table.setFields(fields);
                    // Only a fully built table is cached; a SQLException from any step above skips
                    // this line and leaves the cache unchanged.
                    tableCaches.addTable(table);
                }
            }
        } catch (StrException ex) {
            ex.printLog();
            throw new SQLException("表名不能为空，必须实例化！");
        } catch (ConnException ex) {
            ex.printLog();
            throw new SQLException(ex.getMessage());
        } catch (ObjectException ex) {
            ex.printLog();
            throw new SQLException(ex.getMessage());
        } finally {
			DBManager.closeDBResultSet(rs);
			DBManager.closeDBStatement(st);
		}
        return table;
	}

    /**
     * Get fields information from ResultSet.
     * @param rs ResultSet
     * @throws SQLException In some case, SQLException will
     * be thrown from parameter and result.
     * @return Field[] arr
     */
    public static Field[] getFields(ResultSet rs) throws SQLException {
        // A null result set fails here, outside the try, with nothing logged.
        if (rs == null) {
            throw new SQLException("传入的结果集没有实例化。");
        }
        Field[] fields = null;
        ResultSetMetaData rsmd = null;
        int fieldCount = 0;
        Field field = null;
        try {
            rsmd = rs.getMetaData();
            fieldCount = rsmd.getColumnCount();
            fields = new Field[fieldCount];
            // JDBC column indexes start at 1, so array slot i reads column i+1.
            for (int i = 0; i < fieldCount; i++) {
                field = new Field();
                // The column label wins; the column name is used only when the label is empty, and
                // if both are empty the field keeps the name a new Field starts with.
                if (rsmd.getColumnLabel(i+1).equals("")) {
                    if (!rsmd.getColumnName(i+1).equals("")) {
                        field.setName(rsmd.getColumnName(i+1));
                    }
                } else {
                    field.setName(rsmd.getColumnLabel(i+1));
                }
                field.setType(rsmd.getColumnTypeName(i+1).toUpperCase());
                field.setLength(rsmd.getColumnDisplaySize(i+1));
                field.setPrecision(rsmd.getPrecision(i+1));
                field.setClassName(rsmd.getColumnClassName(i+1));
                field.setCatalogName(rsmd.getCatalogName(i+1));
                // Only columnNullable counts as nullable; columnNoNulls and columnNullableUnknown
                // both give false.
                field.setNullAble(rsmd.isNullable(i+1) == ResultSetMetaData.columnNullable);
                fields[i] = field;
            }
        } catch (ArrException ex) {
            ex.printLog();
            throw new SQLException(ex.getMessage());
        } catch (StrException ex) {
            ex.printLog();
            throw new SQLException(ex.getMessage());
        }
        return fields;
    }
    /**
     * Finds the table's column under a constraint of type 'P' by joining USER_CONS_COLUMNS to
     * USER_CONSTRAINTS, with the table name bound as the only parameter.
     */
    private void setPrimaryKey(String tableName, Field[] fields, Connection conn) throws SQLException {
        String fieldName = "";
        String sqlStr = new StringBuilder()
            .append("SELECT UCC.COLUMN_NAME")
            .append(" FROM USER_CONS_COLUMNS UCC, USER_CONSTRAINTS  UC")
            .append(" WHERE UCC.OWNER = UC.OWNER")
            .append(" AND UCC.TABLE_NAME = UC.TABLE_NAME")
            .append(" AND UCC.CONSTRAINT_NAME = UC.CONSTRAINT_NAME")
            .append(" AND UCC.TABLE_NAME = ?")
            .append(" AND UC.CONSTRAINT_TYPE = 'P'")
            .toString();
        PreparedStatement st = null;
        ResultSet rs = null;
        try {
            st = conn.prepareStatement(sqlStr);
            st.setString(1, tableName);
            rs = st.executeQuery();
            if (rs != null) {
                // Only the first returned row is read, so at most one field is marked; matching is
                // an exact, case-sensitive comparison with the field name, and a column with no
                // matching field is ignored.
                if (rs.next()) {
                    fieldName = rs.getString("COLUMN_NAME");
                    Field field = null;
                    for (int i = 0; i < fields.length; i++) {
                        field = fields[i];
                        if (fieldName.equals(field.getName())) {
                            field.setPrimaryKey(true);
                            break;
                        }
                    }
                }
            }
        } finally {
            DBManager.closeDBResultSet(rs);
            DBManager.closeDBStatement(st);
        }
    }
    /**
     * Links each constraint on the table to the constraint named in R_CONSTRAINT_NAME, giving for
     * each local column the referenced table and column.
     */
    private void setForeignKey(String tableName, Field[] fields, Connection conn) throws SQLException {
        String fieldName = "";
        String sqlStr = "SELECT UCC.COLUMN_NAME"
            + ", UCF.TABLE_NAME REFER_TABLE, UCF.COLUMN_NAME REFER_COLUMN"
            + " FROM USER_CONS_COLUMNS UCF, USER_CONS_COLUMNS UCC, USER_CONSTRAINTS  UC"
            + " WHERE UCC.OWNER = UC.OWNER"
            + " AND UCC.TABLE_NAME = UC.TABLE_NAME"
            + " AND UCC.CONSTRAINT_NAME = UC.CONSTRAINT_NAME"
            + " AND UC.R_CONSTRAINT_NAME = UCF.CONSTRAINT_NAME"
            + " AND UCC.TABLE_NAME = ?";
        PreparedStatement st = null;
        ResultSet rs = null;
        try {
            st = conn.prepareStatement(sqlStr);
            st.setString(1, tableName);
            rs = st.executeQuery();
            // Every row is processed; if one column appears in several rows, the later row's refer
            // table and field overwrite the earlier ones.
            while (rs.next()) {
                fieldName = rs.getString("COLUMN_NAME");
                Field field = null;
                for (int i = 0; i < fields.length; i++) {
                    field = fields[i];
                    if (fieldName.equals(field.getName())) {
                        field.setForeignKey(true);
                        field.setReferField(rs.getString("REFER_COLUMN"));
                        field.setReferTable(rs.getString("REFER_TABLE"));
                        break;
                    }
                }
            }
        } finally {
            DBManager.closeDBResultSet(rs);
            DBManager.closeDBStatement(st);
        }
    }
    private void setComments(String tableName, Field[] fields, Connection conn) throws SQLException {
        String fieldName = "";
        // The CASE falls back to the column name when the comment is missing or empty.
        String sqlStr = "SELECT CASE COALESCE(UCC.COMMENTS, '')"
            + " WHEN '' THEN UCC.COLUMN_NAME"
            + " WHEN NULL THEN UCC.COLUMN_NAME"
            + " ELSE UCC.COMMENTS END COMMENTS, COLUMN_NAME"
            + " FROM USER_COL_COMMENTS UCC"
            + " WHERE UCC.TABLE_NAME = ?";
        PreparedStatement st = null;
        ResultSet rs = null;
        try {
            st = conn.prepareStatement(sqlStr);
            st.setString(1, tableName);
            rs = st.executeQuery();
            // Rows whose COLUMN_NAME matches no field are skipped; the first field with that exact
            // name takes the comment.
            while (rs.next()) {
                fieldName = rs.getString("COLUMN_NAME");
                Field field = null;
                for (int i = 0; i < fields.length; i++) {
                    field = fields[i];
                    if (fieldName.equals(field.getName())) {
                        field.setComment(rs.getString("COMMENTS"));
                        break;
                    }
                }
            }
        } finally {
            DBManager.closeDBResultSet(rs);
            DBManager.closeDBStatement(st);
        }
    }
}
