/*
 * Runs one SQLModel on a given Connection and keeps the whole result in memory, with no paging.
 * executeQuery prepares the statement and reads the column structure. It then fills either a
 * RowSet, when no DTO class name is set, or a DTOSet, when one is, adds the page summary and sets
 * initFlag. The getters throw QueryException until a run has succeeded, and the row getters also
 * refuse once a DTO class name is set. Changing the connection or the SQL clears initFlag, so the
 * next executeQuery runs the query again instead of reusing the old result.
 */
package com.dradatro.base.db.query;

import com.dradatro.base.data.Row;
import com.dradatro.base.data.RowSet;
import com.dradatro.base.db.conn.DBManager;
import com.dradatro.base.db.data.DataProducer;
import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.db.sql.model.StatmentProducer;
import com.dradatro.base.db.structure.Field;
import com.dradatro.base.db.structure.StructureParser;
import com.dradatro.base.dto.DTO;
import com.dradatro.base.dto.DTOSet;
import com.dradatro.base.dto.ResultSet2DTO;
import com.dradatro.base.exception.ConnException;
import com.dradatro.base.exception.ContainerException;
import com.dradatro.base.exception.DTOException;
import com.dradatro.base.exception.InitException;
import com.dradatro.base.exception.ObjectException;
import com.dradatro.base.exception.QueryException;
import com.dradatro.base.exception.SQLModelException;
import com.dradatro.base.log.Logger;
import com.dradatro.base.util.StrUtil;
import com.dradatro.base.validate.ConnValidator;
import com.dradatro.base.validate.InitValidator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * <p>Title: 不可翻页的查询</p>
 * <p/>
 * <p>Description: 程序用查询工具包</p>
 */
public class SimpleQuery extends DTOQueryParent {

    private SQLModel sqlModel = null;
    private Connection conn = null;
    /**
     * True only after a successful executeQuery for the current connection and SQL. While it is
     * true, executeQuery returns at once and the stored result is reused.
     */
    private boolean initFlag = false;

    /**
     * 功能：构造函数
     *
     * @param sqlModel SQLModel（SQL语句以及参数）
     * @param conn     Connection(数据库连接)
     */
    public SimpleQuery(SQLModel sqlModel, Connection conn) {
        // The connection and SQL are stored before validation, so a ConnException is only logged
        // and the object is still built with whatever connection was passed.
        try {
            setDBConnection(conn);
            setSql(sqlModel);
            ConnValidator.validateConnection(conn);
        } catch (ConnException ex) {
            ex.printLog();
        }
    }

    /**
     * 功能：设置数据库连接
     *
     */
    @Override
    public void setDBConnection(Connection conn) {
        this.conn = conn;
        // Clearing the flag makes the next executeQuery run again against the new connection.
        initFlag = false;
    }

    /**
     * 功能：设置SQL
     *
     */
    public void setSql(SQLModel sqlModel) {
        this.sqlModel = sqlModel;
        initFlag = false;
    }

    /**
     * 功能：执行查询
     *
     */
    public void executeQuery() throws QueryException {

        // hasError stays true unless every step in the try block completes, and the finally block
        // uses it to decide whether to log the SQLModel as an error.
        boolean hasError = true;
        // With initFlag already set, the call does nothing and the results of the last run stay in
        // place.
        if (!initFlag) {
            ResultSet rs = null;
            PreparedStatement pstmt = null;
            try {
                StatmentProducer stProducer = new StatmentProducer(this.sqlModel);
                pstmt = stProducer.prepareStatement(this.conn);
                rs = pstmt.executeQuery();
                // The inherited fields and fieldCount are filled from the result set before any
                // rows are read, and both producers below receive the same fields array.
                fields = StructureParser.getFields(rs);
                fieldCount = fields.length;  // 将字段个数记录下来，待后用。
                // The DTO class name picks the mode: an empty name fills only searchResult,
                // otherwise only dtoResult is filled, and the other result keeps its earlier
                // value.
                if (StrUtil.isEmpty(dtoClassName)) { // 无DTO名称
                    DataProducer dataProducer = new DataProducer();
                    dataProducer.setResultData(rs);
                    dataProducer.setFields(fields);
                    dataProducer.setCalPattern(getCalPattern());
                    dataProducer.setWebCheckProp(getWebCheckProp());
                    dataProducer.setCheckedList(getCheckedList());
                    searchResult = dataProducer.getRows();
                } else { // 存在DTO名称
                    ResultSet2DTO dtoProducer = new ResultSet2DTO(rs);
                    dtoProducer.setDTOClassName(dtoClassName);
                    dtoProducer.setFields(fields);
                    dtoProducer.setCalPattern(getCalPattern());
                    dtoProducer.setWebCheckProp(getWebCheckProp());
                    dtoProducer.setCheckedList(getCheckedList());
                    dtoResult = dtoProducer.getDTOSet();
                }
                addPageSummary();  // 每页求和
                initFlag = true;  // 填写查询标志信息
                hasError = false;
            } catch (SQLModelException ex) {
                ex.printLog();
                throw new QueryException(ex);
            } catch (ObjectException ex) {
                ex.printLog();
                throw new QueryException(ex);
            } catch (SQLException ex) {
                Logger.logError(ex);
                throw new QueryException(ex);
            } catch (DTOException ex) {
                ex.printLog();
                throw new QueryException(ex);
            } catch (ContainerException ex) {
                ex.printLog();
                throw new QueryException(ex);
            } finally {
                // The result set is closed before its statement on success and failure alike, and
                // the SQL text is logged on every run.
                DBManager.closeDBResultSet(rs);
                DBManager.closeDBStatement(pstmt);
                // 无论如何，都需要记录SQL日志信息
                Logger.logInfo(sqlModel.toString());
                if (hasError) {
                    Logger.logError(this.sqlModel);
                }
            }
        }
    }

    /**
     * 功能：判断查询是否有结果
     *
     * @return boolean
     */
    public boolean hasResult() throws QueryException {
        validateInit("hasResult");
        boolean hasResult = false;
        if (StrUtil.isEmpty(dtoClassName)) {
            hasResult = this.searchResult != null && !this.searchResult.isEmpty();
        } else {
            hasResult = this.dtoResult != null && !this.dtoResult.isEmpty();
        }
        return hasResult;
    }

    /**
     * 功能：获取查询结果集合(不设置DTO类名)
     *
     * @return RowSet
     */
    public RowSet getSearchResult() throws QueryException {
        validateInit("getSearchResult");
        if (!StrUtil.isEmpty(dtoClassName)) {
            throw new QueryException("设置了DTOClass类名后不能获取行集");
        }
        return this.searchResult;
    }

    /**
     * 获取第一行结果
     *
     * @return Row 行
     */
    public Row getFirstRow() throws QueryException {
        validateInit("getFirstRow");
        if (!StrUtil.isEmpty(dtoClassName)) {
            throw new QueryException("设置了DTOClass类名后不能获取行集");
        }
        // With no rows an empty Row is returned rather than null.
        Row row = new Row();
        if (!this.searchResult.isEmpty()) {
            row = getSearchResult().getRow(0);
        }
        return row;
    }

    /**
     * 功能：获取DTO结果集
     *
     * @return DTOSet
     */
    public DTOSet getDTOSet() throws QueryException {
        try {
            // The return value is discarded, and a DTOException from this call is wrapped in
            // QueryException before the init check runs.
            getDTOClassName();
            validateInit("getSTOSet");
        } catch (DTOException ex) {
            ex.printLog();
            throw new QueryException(ex);
        }
        return dtoResult;
    }

    /**
     * Copies dtoResult into a raw ArrayList in index order, from 0 to getSize()-1, reading
     * dtoResult directly without calling validateInit.
     */
    public ArrayList getListResult() {
        ArrayList list = new ArrayList();
        for (int i = 0; i < this.dtoResult.getSize(); i++) {
            list.add(this.dtoResult.getDTO(i));
        }
        return list;
    }

    /**
     * 获取查询结果集的第一个DTO数据
     *
     * @return DTO
     */
    public DTO getFirstDTO() throws QueryException {
        // Unlike getFirstRow, an empty DTO result gives null, not an empty object.
        DTO dto = null;
        try {
            getDTOClassName();
            validateInit("getFirstDTO");
            if (!this.dtoResult.isEmpty()) {
                dto = this.dtoResult.getDTO(0);
            }
            return dto;
        } catch (DTOException ex) {
            ex.printLog();
            throw new QueryException(ex);
        }
    }

    /**
     * 功能：获取结果集结构
     *
     * @return Field[]
     */
    public Field[] getFields() throws QueryException {
        validateInit("getFields");
        return fields;
    }

    /**
     * Each getter fails with QueryException, naming itself and executeQuery, while initFlag is
     * false.
     */
    private void validateInit(String methodName) throws QueryException {
        try {
            InitValidator.validateInit(initFlag, getClass(),
                    methodName, "executeQuery");
        } catch (InitException ex) {
            throw new QueryException(ex);
        }
    }

}
