/*
 * Holds the inputs of a two-dimensional report: the source rows as a RowSet, the DataField naming
 * the horizontal, vertical and measure columns, the summary category and the zero-as-blank flag.
 * Every setDataSource overload ends by storing a RowSet. A Table passes on its name, a name
 * becomes a SELECT * SQLModel, and the SQLModel is run through SimpleQuery with this object's
 * calendar pattern. A DTOSet is instead converted by the data transfer layer. Callers must set the
 * data source before setDataField, and setDataField before the package-level getters, which throw
 * ReportException until it has run; lower-level failures are logged and rethrown wrapped in
 * ReportException.
 */
package com.dradatro.base.db.report.data;

import com.dradatro.base.calen.CalPatternBase;
import com.dradatro.base.constant.db.ReportConstant;
import com.dradatro.base.data.RowSet;
import com.dradatro.base.db.datatrans.DataTransfer;
import com.dradatro.base.db.datatrans.TransRule;
import com.dradatro.base.db.datatrans.TransferFactory;
import com.dradatro.base.db.query.SimpleQuery;
import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.db.structure.Table;
import com.dradatro.base.dto.DTOSet;
import com.dradatro.base.exception.ArrException;
import com.dradatro.base.exception.ConnException;
import com.dradatro.base.exception.DataTransException;
import com.dradatro.base.exception.InitException;
import com.dradatro.base.exception.ObjectException;
import com.dradatro.base.exception.QueryException;
import com.dradatro.base.exception.ReportException;
import com.dradatro.base.exception.StrException;
import com.dradatro.base.validate.ArrValidator;
import com.dradatro.base.validate.ConnValidator;
import com.dradatro.base.validate.InitValidator;
import com.dradatro.base.validate.ObjectValidator;
import com.dradatro.base.validate.StrValidator;

import java.sql.Connection;
import java.util.List;

/**
 * <p>Title: DataProperty</p>
 * <p>Description: 存放数据源，数据字段</p>
 */

public class DataProperty extends CalPatternBase {

    /**
     * Null until one of the setDataSource overloads stores rows; setDataField rejects calls while
     * it is still null.
     */
    private RowSet dataSource = null;
    private DataField dataField = null;
    /**
     * Default summary category, meaning both horizontal and vertical totals; setSummaryCategory
     * replaces it only after the new value passes the SUMMARY_LIMIT check.
     */
    private String summaryCategory = "SUMMARY_BOTH";
    private boolean zeroEmpty = false;
    /**
     * Set to true by setDataField and checked by getDataSource and getReportField; no method in
     * this class sets it back to false.
     */
    private boolean initFlag = false;

    /**
     * 功能：设置报表的数据源（SQL）
     * @param sqlModel SQLModel：
     * @throws ReportException
     * @precondition：1、数据库连接合法。
     * 2、sqlModle合法。
     */
    public void setDataSource(SQLModel sqlModel, Connection conn) throws ReportException {
        try {
            String errorMsg = "";
            // A null or empty SQL model is rejected before the connection is validated or any
            // query runs.
            if (sqlModel == null || sqlModel.isEmpty()) {
                errorMsg = "设置的报表数据源非法：SQL查询语句不能为空。";
                throw new ReportException(errorMsg);
            }
            ConnValidator.validateConnection(conn);
            SimpleQuery simpl = new SimpleQuery(sqlModel, conn);
            // Hands this object's calendar pattern, inherited from CalPatternBase, to the query
            // before it executes.
            simpl.setCalPattern(getCalPattern());
            simpl.executeQuery();
            // Delegates to the RowSet overload, so the query result replaces any earlier data
            // source.
            setDataSource(simpl.getSearchResult());
        } catch (QueryException ex) {
            ex.printLog();
            throw new ReportException(ex);
        } catch (ConnException ex) {
            ex.printLog();
            throw new ReportException(ex);
        }
    }

    /**
     * 功能：设置报表数据源（RowSet）
     * @param rows RowSet：
     */
    public void setDataSource(RowSet rows) {
        dataSource = rows;
    }

    /**
     * 功能：设置报表数据源（DTOSet）
     * @param dtos DTOSet：
     * @throws ReportException
     * @precondition：1、DTOSet合法
     * 2、DTOSet中的DataObject元素合法
     */
    public void setDataSource(DTOSet dtos) throws ReportException {
        try {
            TransferFactory factory = new TransferFactory();
            TransRule rule = new TransRule();
            rule.setDataSource(dtos);
            rule.setDataRowTarget();
            DataTransfer transfer = factory.getTransfer(rule);
            // The cast relies on setDataRowTarget having asked the transfer for a row-set result.
            dataSource = (RowSet) transfer.getTransResult();
        } catch (DataTransException ex) {
            ex.printLog();
            throw new ReportException(ex);
        }
    }

    /**
     * 功能：设置报表数据源（表名）。
     * 例如，用户不想构建sqlModel，而想直接通过表名（sino_fc_task）向报表
     * 提供数据源，则本方法可以处理这条请求。
     * @param tableName 例如，sino_fc_task
     * @throws ReportException
     * @precondition：1、表名合法（String），该值不为空，且表名字符串合法。
     * 2、数据库连接合法
     */
    public void setDataSource(String tableName, Connection conn) throws ReportException {
        try {
            StrValidator.validateEmpty(tableName);
            // For a name such as sino_fc_task this yields SELECT * FROM sino_fc_task; the SQLModel
            // overload then validates the connection, runs the query and wraps its failures.
            String sqlStr = "SELECT * FROM " + tableName;
            SQLModel sqlModel = new SQLModel();
            sqlModel.setSqlStr(sqlStr);
            setDataSource(sqlModel, conn);
        } catch (StrException ex) {
            ex.printLog();
            throw new ReportException(ex);
        }
    }

    /**
     * 功能：设置报表数据源（表定义）。
     * 例如，用户不想构建sqlModel，而想直接通过表定义（Table类型对象）向报表
     * 提供数据源，则本方法可以处理这条请求。
     * @param table 表定义
     * @param conn 数据库连接
     * @throws ReportException
     * @precondition：1、表定义（Table）不为空。
     * 2、数据库连接合法
     */
    public void setDataSource(Table table, Connection conn) throws ReportException {
        try {
            ObjectValidator.validateEmpty(table);
            // Only the table's name is used, so this reduces to the table-name overload and from
            // there to the SQLModel overload.
            setDataSource(table.getName(), conn);
        } catch (ObjectException ex) {
            ex.printLog();
            throw new ReportException(ex);
        }
    }

    /**
     * 功能：设置报表字段<br>
     * 数据源不为空时，将验证水平维度字段、纵向维度字段及度量值字段均已设置，<br>
     * 且均存在于数据源的字段集合中，否则抛出异常。
     * @param dataField DataField
     * @throws ReportException
     * @precondition：dataSource已设置
     */
    public void setDataField(DataField dataField) throws ReportException {
        String errorMsg = "";
        // The fields are checked against the source's field names, so a source has to exist first.
        if (dataSource == null) {
            errorMsg = "在设定报表字段之前，请先设置数据源。";
            throw new ReportException(errorMsg);
        }
        // The field and the init flag are stored before the checks below, so both stay set even
        // when one of those checks throws.
        this.dataField = dataField;
        initFlag = true;
        // With no rows there is nothing to check against, so any DataField, including null, is
        // accepted here.
        if (dataSource.isEmpty()) {
            return;
        }
        if (dataField == null || !dataField.isEnough()) {
            errorMsg = "二维报表字段设置不全。请注意，必须设置水平维度字段，纵向维度字段，度量值字段。";
            throw new ReportException(errorMsg);
        }
        // The three fields are checked in the order horizontal, vertical, measure; the first one
        // not among the source's field names raises an exception whose message also lists all
        // those names.
        List fieldNames = dataSource.getFieldNames();
        String horizontalField = dataField.getHorizontalField();
        if (!fieldNames.contains(horizontalField)) {
            errorMsg = "设置的水平维度字段“" + horizontalField + "”"
                    + "不在数据源字段集合“" + fieldNames + "”中";
            throw new ReportException(errorMsg);
        }
        String verticalField = dataField.getVerticalField();
        if (!fieldNames.contains(verticalField)) {
            errorMsg = "设置的纵向维度字段“" + verticalField + "”"
                    + "不在数据源字段集合“" + fieldNames + "”中";
            throw new ReportException(errorMsg);
        }
        String measureField = dataField.getMeasureField();
        if (!fieldNames.contains(measureField)) {
            errorMsg = "设置的度量值字段“" + measureField + "”"
                    + "不在数据源字段集合“" + fieldNames + "”中";
            throw new ReportException(errorMsg);
        }
    }

    /**
     * 功能：设置报表的汇总类别。
     * 默认情况下，报表同时计算横向及纵向数据的汇总，即保存为SUMMARY_BOTH。
     * @param summaryCategory String
     * @throws ReportException
     * @precondition：summaryCategory合法。
     * @postcondition：summaryCategory值不正确时抛出异常。
     */
    public void setSummaryCategory(String summaryCategory) throws ReportException {
        try {
            // The value is checked against ReportConstant.SUMMARY_LIMIT; if the check throws, the
            // previous category is kept and the failure is rethrown as ReportException.
            ArrValidator.validateNotExist(ReportConstant.SUMMARY_LIMIT, summaryCategory);
            this.summaryCategory = summaryCategory;
        } catch (ArrException ex) {
            ex.printLog();
            throw new ReportException(ex);
        }
    }

    /**
     * 功能：设置在数量为0时是否直接生成空格字符串
     * @param zeroEmpty boolean
     */
    public void setZeroEmpty(boolean zeroEmpty) {
        this.zeroEmpty = zeroEmpty;
    }

    /**
     * 功能：取得数据源<br>
     * 调用前必须已调用setDataField()。
     * @return RowSet
     */
    RowSet getDataSource() throws ReportException {
        try {
            // Throws InitException, rethrown as ReportException, while initFlag is still false,
            // that is before setDataField has been called.
            InitValidator.validateInit(initFlag, getClass(), "getDataSource", "setDataField()");
        } catch (InitException ex) {
            ex.printLog();
            throw new ReportException(ex);
        }
        return dataSource;
    }

    /**
     * 功能：取得报表字段<br>
     * 调用前必须已调用setDataField()。
     * @return DataField
     */
    DataField getReportField() throws ReportException {
        try {
            InitValidator.validateInit(initFlag, getClass(), "getDataSource", "getReportField()");
        } catch (InitException ex) {
            ex.printLog();
            throw new ReportException(ex);
        }
        return dataField;
    }

    /**
     * 功能：取得报表汇总类别。<br>
     * @return String
     */
    String getSummaryCategory() {
        return summaryCategory;
    }

    /**
     * 功能：判断是否在数据为0时显示空格<br>
     * @return boolean
     */
    boolean isZeroEmpty() {
        return zeroEmpty;
    }

    /**
     * 功能：该方法判断数据源字段是否完整（不需要执行检验）。
     * @return boolean：true-数据完整；false-数据不完整。
     */
    boolean isValid() {
        // Only checks that a DataField is present and that its isEnough returns true; unlike
        // setDataField it neither compares field names with the data source nor looks at initFlag.
        boolean isValid = true;
        if (dataField == null || !dataField.isEnough()) {
            isValid = false;
        }
        return isValid;
    }
}
