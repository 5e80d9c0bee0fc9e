/*
 * Base class that runs one database action for a Row. setRow stores the row and its field names
 * and opens the init switch. setTableName loads the table structure through the connection held by
 * the processing properties. processAction asks the subclass for a SQLModel and runs it: any
 * action other than SELECT goes to DBOperator.updateRecord, while SELECT runs a paged WebPageView
 * or a plain SimpleQuery and keeps the RowSet. Subclasses read row, fields, table, tableName and
 * constraint while building SQL, so setRow and setTableName must both run before processAction.
 */
package com.dradatro.base.db.rowprocess;

import com.dradatro.base.data.Row;
import com.dradatro.base.data.RowSet;
import com.dradatro.base.db.query.SimpleQuery;
import com.dradatro.base.db.query.WebPageView;
import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.db.structure.StructureParser;
import com.dradatro.base.db.structure.Table;
import com.dradatro.base.db.util.DBOperator;
import com.dradatro.base.exception.ConnException;
import com.dradatro.base.exception.DBActionException;
import com.dradatro.base.exception.DataHandleException;
import com.dradatro.base.exception.InitException;
import com.dradatro.base.exception.QueryException;
import com.dradatro.base.exception.SQLModelException;
import com.dradatro.base.exception.StrException;
import com.dradatro.base.log.Logger;
import com.dradatro.base.validate.InitValidator;
import com.dradatro.base.validate.StrValidator;

import java.sql.SQLException;
import java.util.List;

/**
 * 功能：数据传输对象Row的数据库操作对象。 <br>
 */
public abstract class RowProcessor {

    /** 数据传输对象处理属性 */
    protected RowProcessProperty processProp = null;

    /** 数据传输对象 */
    protected Row row = null;

    /** 数据搜索结果 */
    private RowSet searchResult = null;

    /** 数据对应的数据库表名 */
    protected String tableName = "";

    /** 数据对应的数据库表结构 */
    protected Table table = null;

    /** 数据传输对象中的属性列表 */
    protected List fields = null;

    /** 数据传输对象根据数据库操作所要进行的附加传输参数 */
    protected RowConstraint constraint = null;

    /** 控制此类实例对象创建后能否运行的开关，默认为关 */
    private boolean initFlag = false;

    /**
     * 功能：RowProcessor的数据访问类构造函数。
     * @param processProp  RowProcessProperty
     */
    RowProcessor(RowProcessProperty processProp) {
        this.processProp = processProp;
        // A default constraint is created here so subclasses can read ignore, select and key
        // settings even when setConstraint is never called.
        constraint = new RowConstraint();
    }

    /**
     * 功能：设置需要进行数据库操作的数据传输对象
     * @param row Row
     * @throws DataHandleException 输入的Row对象为空
     */
    public void setRow(Row row) throws DataHandleException {
        // Null or empty rows are rejected with DataHandleException and initFlag stays false, so a
        // later processAction fails its init check.
        if (row != null && !row.isEmpty()) {
            this.row = row;
            // fields is the list the subclasses iterate when building column lists and conditions.
            fields = row.getFieldNames(); // 获得Row中的字段名称
            initFlag = true;
        }
        else {
            String msg = "设定的数据传输对象Row为空对象。";
            throw new DataHandleException(msg);
        }
    }

    /**
     * 功能：设置Row所对应的数据表名
     * @param tableName 数据表名称
     * @throws DataHandleException 跟数据库操作时发生异常
     */
    public void setTableName(String tableName) throws DataHandleException {
        try {
            // An empty name is refused before any connection is used; the StrException is logged
            // and wrapped.
            StrValidator.validateEmpty(tableName);
            this.tableName = tableName;
            StructureParser strParser = new StructureParser();
            // Subclasses check this parsed Table with hasField to skip row fields that are not
            // columns, so table stays null until this call succeeds.
            table = strParser.getTable(tableName, processProp.getDBConnection());
        }
        catch (StrException ex) {
            ex.printLog();
            throw new DataHandleException(ex);
        }
        catch (SQLException ex) {
            Logger.logError(ex);
            throw new DataHandleException(ex);
        }
        catch (ConnException ex) {
            ex.printLog();
            throw new DataHandleException(ex);
        }
    }

    /**
     * 功能：获得数据传输对象。
     * @return Row
     * @throws DataHandleException 对象尚未初始化
     */
    public Row getRow() throws DataHandleException {
        // 数据处理初始化验证
        try {
            // Reading the row requires setRow to have opened initFlag; otherwise the InitException
            // is logged and rethrown as DataHandleException.
            InitValidator.validateInit(initFlag, row.getClass(), "getRow",
                                       "processAction");
        }
        catch (InitException ex) {
            ex.printLog();
            throw new DataHandleException(ex);
        }
        return row;
    }

    /**
     * 功能：获得数据搜索结果。
     * @return RowSet
     * @throws DataHandleException 对象尚未初始化
     */
    public RowSet getSearchResult() throws DataHandleException {
        // 数据处理初始化验证
        try {
            InitValidator.validateInit(initFlag, row.getClass(),
                                       "getSearchResult", "processAction");
        }
        catch (InitException ex) {
            ex.printLog();
            throw new DataHandleException(ex);
        }
        // Stays null unless a SELECT action has run through processAction.
        return searchResult;
    }

    /**
     * 功能：设置输入数据传输对象的附加传输参数。
     * @param constraint RowConstraint
     */
    public void setConstraint(RowConstraint constraint) {
        // A null argument is ignored, so the default or previously set constraint stays in place.
        if (constraint != null) {
            this.constraint = constraint;
        }
    }

    /**
     * 功能：执行数据库操作。
     * @return boolean 操作结果
     * @throws DataHandleException 执行数据库操作失败
     */
    public boolean processAction() throws DataHandleException {
        boolean operateResult = false;
        try {
            // 数据处理初始化验证，要求已调用setRow
            InitValidator.validateInit(initFlag, row.getClass(),
                                       "processAction", "setRow");
            // The SQL comes from the subclass that RowProcessorFactory chose for the action.
            SQLModel sqlModel = this.getSQLModel();
            // The comparison is exact and case-sensitive: every action string other than "SELECT"
            // is executed as an update and leaves searchResult untouched.
            if (!processProp.getDBAction().equals("SELECT")) {
                // 执行增加、删除、更新操作
                DBOperator.updateRecord(sqlModel, processProp.getDBConnection());
            }
            else {
                // For split queries, WebPageView builds paged data from the request and the
                // calculation pattern; otherwise SimpleQuery fetches the full result.
                if (processProp.isSplitQuery()) {
                    WebPageView webPage = new WebPageView(processProp.
                            getRequest(), processProp.getDBConnection());
                    webPage.setCalPattern(processProp.getCalPattern());
                    webPage.produceWebData(sqlModel);
                    searchResult = webPage.getRowSet();
                }
                else {
                    SimpleQuery queryBean = new SimpleQuery(sqlModel,
                            processProp.getDBConnection());
                    queryBean.executeQuery();
                    searchResult = queryBean.getSearchResult();
                }
            }
            // This is reached only when nothing was thrown, so the method either returns true or
            // throws and never returns false.
            operateResult = true;
        }
        catch (InitException ex) {
            ex.printLog();
            throw new DataHandleException(ex);
        }
        catch (SQLModelException ex) {
            ex.printLog();
            throw new DataHandleException(ex);
        }
        catch (ConnException ex) {
            ex.printLog();
            throw new DataHandleException(ex);
        }
        catch (DBActionException ex) {
            ex.printLog();
            throw new DataHandleException(ex);
        }
        catch (QueryException ex) {
            ex.printLog();
            throw new DataHandleException(ex);
        }
        return operateResult;
    }

    /**
     * 功能：根据Row和查询条件生成SQLModel对象。
     * @return 对应的SQLModel对象
     * @throws SQLModelException 生成SQL语句时发生异常
     */
    abstract SQLModel getSQLModel() throws SQLModelException;

}
