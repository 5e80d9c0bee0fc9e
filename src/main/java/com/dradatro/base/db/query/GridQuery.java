/*
 * Runs a SQLModel query once and hands out its rows one page at a time from a cursor held open
 * between calls. executeQuery must come first: it reads the column metadata with a separate
 * one-row query, then opens the main statement and result set. Each nextPage reads the next
 * pageSize rows into searchResult or dtoResult, depending on dtoClassName. It also records whether
 * more rows remain and appends the page summary. getSearchResult or getDTOSet then hands that page
 * out once. freeResource closes the cursor and statement but not the connection.
 */
package com.dradatro.base.db.query;

import com.dradatro.base.data.RowSet;
import com.dradatro.base.db.conn.DBManager;
import com.dradatro.base.db.data.DataProducer;
import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.db.sql.model.StatmentProducer;
import com.dradatro.base.db.structure.Field;
import com.dradatro.base.db.structure.StructureParser;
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
import com.dradatro.base.validate.InitValidator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * <p> <br>功能：分页管理ResultSet，采用翻页机制，每次只读取一页数据。
 * <br>提供 MVC 的数据容器机制 DTOSet，并支持标准 SQLModel 的数据库操作。
 */

public class GridQuery extends DTOQueryParent {
    private SQLModel sqlModel = null;

    /**
     * The constructor passes this value to setPageSize, which rejects anything above 2000. So
     * pageSize stays at 40000 until a size from 1 to 2000 is set.
     */
    private int pageSize = 40000;
    private int currPage = 0;//从 1 开始
    private int startRecord = 0;//从 1 开始
    private int endRecord = 0;//从 1 开始
    /**
     * Set only when executeQuery succeeds; validateInit checks it at the start of the page and
     * result methods.
     */
    private boolean initFlag = false;//先执行 executeQuery()
    //防止第二次 取next page的数据。必须在执行next page之前执行 check
    private boolean hasMovedPage = false;//是否已执行nextPage()方法
    /**
     * Comes from the producer after each page; after the first page, nextPage advances only while
     * it is true.
     */
    private boolean hasNextPage = false;//是否有下一页

    private ResultSet rs = null;//查询结果集
    private PreparedStatement pstmt = null;

    public GridQuery(SQLModel sqlModel, Connection conn) {
        this.sqlModel = sqlModel;
        setDBConnection(conn);
        setPageSize(this.pageSize);
    }

    public void setPageSize(int pageSize) {
        // Values outside 1..2000 are ignored without error, keeping the previous size.
        if ((pageSize > 0) && (pageSize <= 2000)) {
            this.pageSize = pageSize;
        }
    }

    /**
     * The metadata is read first, so fields and fieldCount exist before any page is built.
     * Connection, SQL and model errors are wrapped in QueryException. The SQL is logged at info
     * level on every outcome, and again as an error on failure.
     */
    public void executeQuery() throws QueryException {
        boolean hasError = true;
        try {
            produceResultSetMetaData();
            StatmentProducer stProducer = new StatmentProducer(sqlModel);
            stProducer.setScrollInsensitive(false);
            pstmt = stProducer.prepareStatement(getDBConnection());
            rs = pstmt.executeQuery();
            this.initFlag = true;
            hasError = false;
        } catch (ConnException ex) {
            Logger.logError(ex);
            throw new QueryException(ex);
        } catch (SQLException ex) {
            Logger.logError(ex);
            throw new QueryException(ex);
        } catch (SQLModelException ex) {
            ex.printLog();
            throw new QueryException(ex);
        } finally {
            Logger.logInfo(sqlModel.toString());
            if (hasError) {
                Logger.logError(sqlModel);
            }
        }
    }

    /**
     * Runs the same SQL on its own statement limited to one row, only to read the column
     * structure. That statement and result set are closed in finally whether or not this succeeds.
     * Any Throwable is rethrown as a QueryException that carries only its message.
     */
    private void produceResultSetMetaData() throws QueryException {
        boolean hasError = true;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            StatmentProducer stProducer = new StatmentProducer(sqlModel);
            stProducer.setScrollInsensitive(false);
            pstmt = stProducer.prepareStatement(getDBConnection());
            pstmt.setMaxRows(1);
            rs = pstmt.executeQuery();
            fields = StructureParser.getFields(rs);
            this.fieldCount = fields.length;
            hasError = false;
        } catch (Throwable ex) {
            Logger.logError(ex);
            throw new QueryException(ex.getMessage());
        } finally {
            DBManager.closeDBResultSet(rs);
            DBManager.closeDBStatement(pstmt);
            if (hasError) {
                Logger.logError("获取元数据错误：" + sqlModel);
            }
        }
    }

    /**
     * Only the cursor and statement opened by executeQuery are closed; the connection stays with
     * ConnBase and whoever supplied it.
     */
    public void freeResource() {
        DBManager.closeDBResultSet(rs);
        DBManager.closeDBStatement(pstmt);
    }

    /**
     * Runs freeResource when the object is garbage-collected; anything thrown there is only
     * logged.
     */
    @Override
    public void finalize() {
        try {
            super.finalize();
            freeResource();
        } catch (Throwable ex) {
            Logger.logError(ex);
        }
    }

    /**
     * Looks at the container for the current mode and ignores hasMovedPage. With pageSummary on,
     * even a page with no rows has a summary entry appended.
     */
    public boolean hasResult() throws QueryException {
        validateInit("hasResult");
        if (!StrUtil.isEmpty(dtoClassName)) {
            return (dtoResult != null && !dtoResult.isEmpty());
        }
        return (searchResult != null && !searchResult.isEmpty());
    }

    /**
     * Allowed only in row mode and once per nextPage: clearing hasMovedPage makes a second call
     * before the next nextPage throw.
     */
    public RowSet getSearchResult() throws QueryException {
        validateInit("getSearchResult");
        if (!StrUtil.isEmpty(dtoClassName)) {
            throw new QueryException("设置了DTOClass类名后不能获取行集");
        }
        if (!hasMovedPage) {
            throw new QueryException("在执行nextPage()方法之前不能获取数据");
        }
        hasMovedPage = false;
        return this.searchResult;
    }

    public Field[] getFields() throws QueryException {
        validateInit("getFields");
        return this.fields;
    }

    /**
     * The first call always moves to page 1, even if the query returned no rows; later calls
     * advance only while hasNextPage is true. hasMovedPage is set even when this returns false, so
     * the last page can then be read once more.
     */
    public boolean nextPage() throws QueryException {
        validateInit("nextPage");
        boolean nextPage = false;
        try {
            if (currPage == 0) {
                currPage++;
                nextPage = true;
            } else if (hasNextPage) {
                currPage++;
                nextPage = true;
            }
            if (nextPage) {
                // With pageSize 40 and currPage 3, startRecord is 81 and endRecord is 120, both
                // counted from 1.
                this.startRecord = ((currPage - 1) * this.pageSize) + 1;
                this.endRecord = (this.startRecord + this.pageSize) - 1;
                if (StrUtil.isEmpty(dtoClassName)) {
                    DataProducer dataProducer = new DataProducer();
                    dataProducer.setResultData(rs);
                    dataProducer.setOnceSearch(true);
                    dataProducer.setCalPattern(getCalPattern());
                    dataProducer.setFields(this.fields);
                    this.searchResult = dataProducer.getRows(startRecord, endRecord);
                    hasNextPage = dataProducer.hasMoreData();
                } else {
                    ResultSet2DTO dtoProducer = new ResultSet2DTO(rs);
                    dtoProducer.setDTOClassName(this.dtoClassName);

                    dtoProducer.setOnceSearch(true);//仅是读取部分结果集，而不是全部读取
                    dtoProducer.setFields(this.fields);
                    dtoProducer.setCalPattern(getCalPattern());
                    dtoResult = dtoProducer.getDTOSet(this.startRecord, this.endRecord);
                    hasNextPage = dtoProducer.hasMoreData();
                }
                // Runs after hasNextPage is taken from the producer, so the appended summary does
                // not affect paging.
                addPageSummary();
            }
            hasMovedPage = true;
            return nextPage;
        } catch (DTOException ex) {
            ex.printLog();
            throw new QueryException(ex);
        } catch (ObjectException ex) {
            ex.printLog();
            throw new QueryException(ex);
        } catch (ContainerException ex) {
            ex.printLog();
            throw new QueryException(ex);
        }
    }

    /**
     * The DTO class check runs before the init check, so a missing class name is reported first.
     * Like getSearchResult, it can be read only once per nextPage.
     */
    public DTOSet getDTOSet() throws QueryException {
        try {
            getDTOClassName();
            validateInit("getSTOSet");
            if (!hasMovedPage) {
                throw new QueryException("在执行nextPage()方法之前不能获取数据");
            }
            hasMovedPage = false;
        } catch (DTOException ex) {
            ex.printLog();
            throw new QueryException(ex);
        }

        return this.dtoResult;
    }

    public int getCurrPageNum() throws QueryException {
        validateInit("nextPage");
        return this.currPage;
    }

    /**
     * Hands the flag, class and calling method name to InitValidator along with "executeQuery",
     * the method that must run first. Its InitException is rethrown as QueryException.
     */
    private void validateInit(String methodName) throws QueryException {
        try {
            InitValidator.validateInit(initFlag, this.getClass(), methodName, "executeQuery");
        } catch (InitException ex) {
            throw new QueryException(ex);
        }
    }

}
