/*
 * Runs a paged query. It counts the total rows, works out the bounds of the current page, and then
 * fetches through a stored-procedure call built from the SQL, the page number and the page size.
 * executeQuery runs the initPageData hook first, then produceTotalRecord when countPages is set,
 * then initCurrPageRecord, so the page bounds are fixed before the fetch. Rows go into a RowSet or
 * a DTOSet depending on whether a DTO class name is set, and the getters refuse to work until
 * initFlag is set. The total is kept across runs unless forceCompute is set.
 */
package com.dradatro.base.db.query;

import com.dradatro.base.config.ConfigLoader;
import com.dradatro.base.config.QueryConfig;
import com.dradatro.base.data.RowSet;
import com.dradatro.base.db.conn.DBManager;
import com.dradatro.base.db.data.DataProducer;
import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.db.sql.model.StatmentProducer;
import com.dradatro.base.db.structure.StructureParser;
import com.dradatro.base.dto.DTOSet;
import com.dradatro.base.dto.ResultSet2DTO;
import com.dradatro.base.exception.ConfigException;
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
 * <p>Title: 可翻页的Web数据生产器</p>
 * <p/>
 * <p>Description: 只需指定查询，数据和连接即可,初步考虑分页和不分页模式</p>
 */
public class WebDataProducer extends DTOQueryParent {

    private SQLModel sqlModel = null;
    private Connection conn = null;
    protected int totalRecord = 0; // 总共记录数
    /**
     * Computed from the page bounds, and set only when counting pages with totalRecord above zero.
     */
    private int currPageRecord = 0;

    protected int pageSize = 15; // 每页页面大小
    /**
     * Only produceTotalRecord changes this, so it stays at 1 while countPages is false.
     */
    protected int totalPages = 1; // 总页数
    protected int currPage = 1; // 当前页
    protected int startRecord = 0; // 当前页开始行
    protected int endRecord = 0;// 当前页结束行
    /**
     * Once true, later runs skip the count query, so moving to another page reuses the earlier
     * total.
     */
    private boolean totalRecordProduced = false; // 总记录数是否已产生标志

    protected boolean initFlag = false; // 初始化标志
    private boolean forceCompute = false; // 强制计算flag
    /**
     * While true, setPageSize ignores every call, including the one from the constructor's config.
     */
    protected boolean hasCustomPageSet = false;
    protected boolean countPages = true; // 是否计算总记录，缺省计算

    protected boolean hasMoreData = false; // 当前页之后是否还有数据

    /**
     * 构造函数
     *
     * @param sqlModel SQLModel(包含SQL以及所有参数)
     * @param conn     Connection(数据库连接)
     */
    public WebDataProducer(SQLModel sqlModel, Connection conn) {
        // Page size and counting come from the query config. If loading fails, the error is only
        // logged and the defaults of 15 rows with counting on stay in place.
        this.sqlModel = sqlModel;
        this.conn = conn;
        try {
            QueryConfig config = ConfigLoader.loadQueryConfig();
            setPageSize(config.getPageSize());
            setCountPages(config.getCountPages());
        } catch (ConfigException ex) {
            ex.printLog();
        }
    }

    /**
     * 功能：设置页面大小
     *
     * @param pageSize int
     */
    public void setPageSize(int pageSize) {
        if (hasCustomPageSet) {
            return;
        }
        // Zero or negative sizes are ignored, so this setter never makes pageSize zero for the
        // divisions in produceTotalRecord.
        if (pageSize > 0) {
            this.pageSize = pageSize;
        }
    }


    /**
     * 功能：设置是否强制计算所有页属性（仅限于不使用totalRecord数据的情况)
     *
     * @param forceCompute boolean(true:是,false:否)
     */
    public void setForceCompute(boolean forceCompute) {
        // Only matters once a total exists: true makes every executeQuery run the count again.
        this.forceCompute = forceCompute;
    }

    /**
     * 功能：设置是否计算总页数属性
     *
     * @param countPages boolean(true:是,false:否)
     */
    public void setCountPages(boolean countPages) {
        this.countPages = countPages;
    }

    /**
     * 功能：执行查询，初始化所有参数
     *
     */
    public void executeQuery() throws QueryException {

        boolean hasError = true;
        initPageData(); // 初始化参数
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            if (countPages) {
                produceTotalRecord(); // 获得总记录数,总页数
            }
            initCurrPageRecord(); // 获得起始纪录数，结束记录数,当前页数
            // The statement actually run is the paging call, and both producers below start
            // reading at row 1 of its result, not at startRecord.
            SQLModel optimizedModule = getOptmizedModule(this.sqlModel);
            StatmentProducer stProducer = new StatmentProducer(optimizedModule);
            pstmt = stProducer.prepareStatement(conn);
            rs = pstmt.executeQuery();
            fields = StructureParser.getFields(rs);
            fieldCount = fields.length;
            if (StrUtil.isEmpty(this.dtoClassName)) {
                DataProducer dataProducer = new DataProducer();
                dataProducer.setResultData(rs);  // 结果放入ResultSet
                dataProducer.setCalPattern(this.getCalPattern());
                dataProducer.setFields(fields);
                dataProducer.setWebCheckProp(this.getWebCheckProp());
                dataProducer.setCheckedList(this.getCheckedList());
                // At most pageSize rows are requested. For rows 31 to 37 with pageSize 15, the
                // difference 6 is below 14, so 7 rows are requested. endRecord is then replaced
                // with the value the producer reports.
                if (endRecord - startRecord >= pageSize - 1) {
                    searchResult = dataProducer.getRows(1, pageSize);
                } else {
                    searchResult = dataProducer.getRows(1, endRecord - startRecord + 1);
                }
                endRecord = dataProducer.getEndRecord();
                hasMoreData = dataProducer.hasMoreData();
            } else {
                ResultSet2DTO rs2DTO = new ResultSet2DTO(rs);
                rs2DTO.setCalPattern(this.getCalPattern());
                rs2DTO.setFields(fields);
                rs2DTO.setDTOClassName(dtoClassName);
                rs2DTO.setWebCheckProp(this.getWebCheckProp());
                rs2DTO.setCheckedList(this.getCheckedList());
                // The DTO fetch always asks for endRecord - startRecord + 1 rows, without the
                // pageSize cap used above.
                dtoResult = rs2DTO.getDTOSet(1, endRecord - startRecord + 1);
                endRecord = rs2DTO.getEndRecord();
                hasMoreData = rs2DTO.hasMoreData();
            }
            addPageSummary();
            initFlag = true;
            hasError = false;
        } catch (ConnException ex) {
            Logger.logError(ex);
            throw new QueryException(ex);
        } catch (SQLException ex) {
        	ex.printStackTrace();
            Logger.logError(ex);
            throw new QueryException(ex);
        } catch (SQLModelException ex) {
            ex.printLog();
            throw new QueryException(ex);
        } catch (ObjectException ex) {
            ex.printLog();
            throw new QueryException(ex);
        } catch (DTOException ex) {
            ex.printLog();
            throw new QueryException(ex);
        } catch (ContainerException ex) {
            ex.printLog();
            throw new QueryException(ex);
        } finally {
            // The result set and then the statement are closed, and the original SQL is logged on
            // every run. The SQLModel is logged again as an error when the try block did not
            // finish.
            DBManager.closeDBResultSet(rs);
            DBManager.closeDBStatement(pstmt);
            Logger.logInfo(this.sqlModel.toString());
            // 出错时记录SQL
            if (hasError) {
                Logger.logError(this.sqlModel);
            }
        }
    }

    /**
     * 功能：初始化其他有关页属性。
     * <p/>
     * 该函数，子类可重载
     */
    protected void initPageData() {
    }

    /**
     * 功能：获取总记录数
     *
     * @return int
     */
    int getTotalRecord() throws QueryException {
        validateInit("getTotalRecord");
        return totalRecord;
    }

    // 得到优化后的SQL，调用存储过程获取参数
    private SQLModel getOptmizedModule(SQLModel sqlModel) throws SQLModelException {
        // The returned model holds only the procedure-call text and no arguments. The arguments
        // are set on tempModel before getSqlString is read. Single quotes are doubled so that the
        // SQL fits inside one quoted literal: X = 'A' is sent as X = ''A'', and page 2 of 15 reads
        // exec sp_splitpage4 '...',2,15.
        SQLModel optimzedModule = new SQLModel();
        SQLModel tempModel = new SQLModel();

        // 先将关键字转换大写
        tempModel.setSqlStr(StrUtil.convertSqlUpper(sqlModel.getSqlStr()));
        tempModel.setArgs(sqlModel.getArgs());

        String sqlStr = tempModel.getSqlString();

        // 判断是否UNION
        String optimzedSql;
        // The test is on literal text, so both the one-space and two-space spellings are checked.
        // Only a UNION query with no ORDER BY goes to sp_splitpage3 unchanged; every other query
        // is reshaped by getSplitPageStr2 for sp_splitpage4.
        if (sqlStr.indexOf("ORDER BY") < 0 && sqlStr.indexOf("ORDER  BY") < 0) {
            if (sqlStr.indexOf("UNION") >= 0) {
                optimzedSql = "exec sp_splitpage3 " + "\'"
                        + sqlStr.replaceAll("\'", "\'\'")
                        + "\'," + currPage + "," + pageSize;
            } else {
                optimzedSql = "exec sp_splitpage4 " + "\'"
                        + sqlModel.getSplitPageStr2(sqlStr).replaceAll("\'", "\'\'")
                        + "\'," + currPage + "," + pageSize;
            }
        } else {
            optimzedSql = "exec sp_splitpage4 " + "\'"
                    + sqlModel.getSplitPageStr2(sqlStr).replaceAll("\'", "\'\'")
                    + "\'," + currPage + "," + pageSize;
        }

        optimzedModule.setSqlStr(optimzedSql);

        return optimzedModule;
    }

    /**
     * 功能：根据总记录数和页大小得到当前页所有属性
     *
     * @throws QueryException
     */
    private void initCurrPageRecord() throws QueryException {
        // 子类中可能存在需要重新修改currPage的情况
        getChildPage();
        // Take 37 rows at 15 per page, so totalPages is 3. A requested page 5 is cut to 3,
        // startRecord becomes 31, endRecord 45 is cut to 37, and currPageRecord is 7. With 0 rows,
        // currPage becomes 0, startRecord is raised to 1 and endRecord is cut to 0, so the fetch
        // asks for 0 rows.
        if (countPages) {
            if (currPage > totalPages) {
                currPage = totalPages;
            } else if (currPage < 1) {
                currPage = 1;
            }
            // 得到单页起始行号

            startRecord = (currPage - 1) * pageSize + 1;
            if (startRecord > totalRecord) {
                startRecord = totalRecord;
            } else if (startRecord < 1) {
                startRecord = 1;
            }
            endRecord = startRecord + pageSize - 1;
            if (endRecord > totalRecord) {
                endRecord = totalRecord;
            } else if (endRecord < 1) {
                endRecord = 1;
            }
            if (totalRecord > 0) {
                currPageRecord = endRecord - startRecord + 1;
            }
        } else {
            // Without a total there is no upper clamp: page 3 gives rows 31 to 45, and a page
            // below 1 starts at row 1 while currPage itself is left unchanged.
            startRecord = (currPage - 1) * pageSize + 1;
            if (startRecord < 1) {
                startRecord = 1;
            }
            endRecord = startRecord + pageSize - 1;
            if (endRecord < 1) {
                endRecord = 1;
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
     * 功能：获取DTO结果集
     *
     * @return DTOSet
     */
    public DTOSet getDTOSet() throws QueryException {
        try {
            getDTOClassName();
            validateInit("getSTOSet");
        } catch (DTOException ex) {
            ex.printLog();
            throw new QueryException(ex);
        }
        return dtoResult;
    }

    /**
     * 功能：获取当前页实际存在的记录数
     *
     * @return int
     */
    int getCurrPageSize() throws QueryException {
        validateInit("getCurrPageSize");
        // Counts the rows actually fetched, which can differ from currPageRecord computed from the
        // bounds.
        return this.searchResult.getSize();
    }

    /**
     * 功能：获取当前页号
     *
     * @return int
     */
    int getCurrPage() throws QueryException {
        validateInit("getCurrPage");
        return this.currPage;
    }

    /**
     * 功能：获取总页数
     *
     * @return int
     */
    int getTotalPages() throws QueryException {
        validateInit("getTotalPages");
        return totalPages;
    }

    /**
     * 功能：获取当前页实际记录数
     *
     * @return int
     */
    int getCurrPageRecord() throws QueryException {
        validateInit("getCurrPageRecord");
        return this.currPageRecord;
    }

    /**
     * 功能：设置总记录是否已产生标志
     */
    void setTotalRecordProduceFlag(boolean totalRecordProduced) {
        // Setting it to false makes the next executeQuery count again even without forceCompute.
        this.totalRecordProduced = totalRecordProduced;
    }

    /**
     * 功能：根据原始SQLModel产生计算总记录所需的SQL并计算总记录数、总页数，
     * 若已设置totalRecordSQL则直接使用
     */
    private void produceTotalRecord() throws SQLException {

        if ((!forceCompute && totalRecordProduced)) {
            return;
        }
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            // 如果存在TotalSQL,直接使用
            if (totalRecordSQL != null && !totalRecordSQL.isEmpty()) {
                // Row 1, column 1 of the caller's count query becomes totalRecord. If there is no
                // row, the old value stays.
                StatmentProducer stProducer = new StatmentProducer(totalRecordSQL);
                pstmt = stProducer.prepareStatement(conn);
                rs = pstmt.executeQuery();
                if (rs != null && rs.next()) {
                    totalRecord = rs.getInt(1);
                }
            }
            // 如果不存在，根据原始SQL构造计数SQL
            else {
                // A non-empty getSqlString() is used without attaching arguments. Only when it is
                // empty does the raw getSqlStr() get the model's arguments.
                boolean hasArgs = true;
                String sqlStr = this.sqlModel.getSqlString();
                if (sqlStr.equals("")) {
                    sqlStr = this.sqlModel.getSqlStr();
                } else {
                    hasArgs = false;
                }
                SQLModel tmpModule = new SQLModel();
                String tempSql = sqlStr;
                // 去掉order by 语句
                int orderByIndex = sqlStr.toUpperCase().lastIndexOf("ORDER BY");
                // The last ORDER BY, in either spacing, is cut off before counting.
                if (orderByIndex < 0) {
                    orderByIndex = sqlStr.toUpperCase().lastIndexOf("ORDER  BY");
                }
                if (orderByIndex > -1) {
                    tempSql = tempSql.substring(0, orderByIndex);
                }
                String upperSql = StrUtil.convertSqlUpper(tempSql);
                int index = upperSql.indexOf("SELECT");
                // findex is what StrUtil.findFirstMatch returns for SELECT and FROM, and the
                // select list is replaced only when it is above zero.
                int findex = StrUtil.findFirstMatch(upperSql, "SELECT", "FROM");

                String tempSql2;
                // 将字段转换为常量，降低数据库计算 计算数量
                if (index == 0) {
                    tempSql2 = "SELECT 1 ";
                } else {
                    tempSql2 = tempSql.substring(0, index) + "SELECT 1 ";
                }
                // 存在GROUP BY、DISTINCT或UNION时不替换查询字段
                if (findex > 0 && upperSql.indexOf("GROUP BY") < 0
                        && upperSql.indexOf("GROUP  BY") < 0
                        && upperSql.indexOf("DISTINCT") < 0
                        && upperSql.indexOf("UNION") < 0) {
                    // If findex points at FROM in SELECT A, B FROM T WHERE X = 1, the count query
                    // becomes SELECT COUNT(1) TOTAL_RECORD FROM (SELECT 1 FROM T WHERE X = 1) T AT
                    // ISOLATION READ COMMITTED. With GROUP BY, DISTINCT or UNION, the whole query
                    // is wrapped unchanged.
                    tempSql2 += tempSql.substring(findex);
                    tempSql = "SELECT COUNT(1) TOTAL_RECORD FROM (" + tempSql2
                            + ") T AT ISOLATION READ COMMITTED";
                } else {
                    tempSql = "SELECT COUNT(1) TOTAL_RECORD FROM (" + tempSql
                            + ") T AT ISOLATION READ COMMITTED";
                }
                tmpModule.setSqlStr(tempSql);

                if (hasArgs) {
                    tmpModule.setArgs(this.sqlModel.getArgs());
                }
                // 执行查询并获取结果
                StatmentProducer stProducer = new StatmentProducer(tmpModule);
                pstmt = stProducer.prepareStatement(conn);
                rs = pstmt.executeQuery();
                if (rs != null && rs.next()) {
                    totalRecord = rs.getInt("TOTAL_RECORD");
                }
                Logger.logInfo(tmpModule.toString());
            }
            // This is ceiling division: 37 rows give 3 pages, 30 give 2 and 0 give 0.
            if (totalRecord % pageSize == 0) {
                totalPages = totalRecord / pageSize;
            } else {
                totalPages = totalRecord / pageSize + 1;
            }
            setTotalRecordProduceFlag(true);
        } catch (SQLModelException ex) {
            ex.printLog();
            // A model error is the only failure passed on. It becomes a SQLException, which
            // executeQuery turns into a QueryException.
            throw new SQLException(ex.getMessage());
        }
        // 其他异常只记录日志，不抛出
        catch (Throwable ex) {
            // Any other error, including a SQLException from the count, is only logged.
            // executeQuery then goes on with the old totalRecord and totalPages, and the flag
            // stays as it was.
            Logger.logError(ex);
        } finally {
            DBManager.closeDBResultSet(rs);
            DBManager.closeDBStatement(pstmt);
        }
    }

    //  检测是否已经执行并抛出异常
    void validateInit(String methodName) throws QueryException {
        try {
            InitValidator.validateInit(initFlag, getClass(),
                    methodName, "executeQuery");
        } catch (InitException ex) {
            throw new QueryException(ex);
        }
    }

    // 根据页面是否需要显示总共页数获得当前页，主要是为了达到一次查询只是查询当前页的记录
    void getChildPage() throws QueryException {
    }

}
