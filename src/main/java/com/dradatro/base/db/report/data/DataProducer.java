/*
 * Turns a flat RowSet into a cross-tab grid. transData validates the DataProperty and reads its
 * rows; when there are any, it loads the field names and summary options into fields, collects the
 * distinct values of each axis in first-seen order, then fills an Object grid whose row 0 and
 * column 0 hold those values, with an optional trailing total column and total row. The private
 * steps pass state to each other only through fields, so prepareParameter, setDimensionValues and
 * setMeasureValues must run in that order. getReportData refuses to answer until a transData call
 * has completed.
 */
package com.dradatro.base.db.report.data;

import com.dradatro.base.data.Row;
import com.dradatro.base.data.RowSet;
import com.dradatro.base.exception.ContainerException;
import com.dradatro.base.exception.InitException;
import com.dradatro.base.exception.ReportException;
import com.dradatro.base.util.StrUtil;
import com.dradatro.base.validate.InitValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Function: 根据原始数据集RowSet和数据属性对象DataProperty来转换数据集。</p>
 */

public class DataProducer {
    private DataField dataField = null; /* 字段信息 */
    private String horizontalField = "";/*横向维度字段*/
    private String verticalField = "";/*纵向维度字段*/
    private String measureField = "";/*度量字段*/
    private String hLinkField = ""; /* 链接字段（在横向字段对应的数据不唯一时使用，可以选择一个相对唯一的链接字段） */
    private String vLinkField = ""; /* 纵向链接字段（在纵向字段对应的数据不唯一时使用，可以选择一个相对唯一的链接字段） */
    private RowSet rows = null;
    /**
     * Stays 0 when the source is null or empty, and transData then skips the three transformation
     * steps.
     */
    private int rowCount = 0;
    private boolean summaryH = false;/*是否计算并显示横向合计*/
    private boolean summaryV = false;/*是否计算并显示纵向合计*/
    /*记录横向维度列表*/
    private List horizontalValues = null;
    private List verticalValues = null;
    private ReportData reportData = new ReportData(); /* 报表数据模型 */
    /**
     * Set only at the end of a successful transData; getReportData checks it.
     */
    private boolean dataTransed = false; /* 是否已经转换数据，默认为false */
    private boolean isZeroEmpty = false; /* 值为零时，是否在报表中显示空白，默认为false */
    /**
     * 功能：执行数据转换操作
     * @param dataProp DataProperty 数据属性对象
     * @throws ReportException 报表异常
     */
    public void transData(DataProperty dataProp) throws ReportException{
        try{
            // A null or invalid property is rejected before any state is touched.
            if(dataProp == null || !dataProp.isValid()){
                throw new ReportException("传入的报表属性对象不合法");
            }
            initDataSource(dataProp);
            // Even with no rows the data is marked transformed, so getReportData returns whatever
            // reportData currently holds.
            if(rowCount > 0){
                prepareParameter(dataProp);
                setDimensionValues();
                setMeasureValues();
            }
            dataTransed = true;
        }
        catch(ContainerException ex){
            ex.printLog();
            throw new ReportException(ex);
        }
    }
    /**
     * 功能：初始化数据集
     * @throws ReportException 报表异常
     */
    private void initDataSource(DataProperty dataProp) throws ReportException{
        this.rows = dataProp.getDataSource();
        if(rows != null && !rows.isEmpty()){
            this.rowCount = rows.getSize();
        }
    }
    /**
     * 功能：准备必需的参数
     * @throws ReportException 报表异常
     */
    private void prepareParameter(DataProperty dataProp) throws ReportException{
    	// A fresh ReportData for each transformation, so link values and the grid from an earlier
    	// call are not carried over.
    	reportData = new ReportData();
        isZeroEmpty = dataProp.isZeroEmpty();
        dataField = dataProp.getReportField();
        // 获取报表维度字段
        horizontalField = dataField.getHorizontalField();
        verticalField = dataField.getVerticalField();
        measureField = dataField.getMeasureField();
        // 获取链接字段，如果没有设置，使用横向、纵向维度字段来代替。
        hLinkField = dataField.getHLinkField();
        // When no link field is set, the dimension field itself supplies the link values.
        if (StrUtil.isEmpty(hLinkField)){
            hLinkField = horizontalField;
        }
        vLinkField = dataField.getVLinkField();
        if (StrUtil.isEmpty(vLinkField)) {
            vLinkField = verticalField;
        }
        // 对于合计的设置
        String summaryCategory = dataProp.getSummaryCategory();
        // "SUMMARY_HORIZONTAL" adds a total column holding each row's sum, "SUMMARY_VERTICAL" adds
        // a total row holding each column's sum, and "SUMMARY_BOTH" adds both. Any other value
        // leaves both flags unchanged.
        if(summaryCategory.equals("SUMMARY_HORIZONTAL") || summaryCategory.equals("SUMMARY_BOTH")){
            summaryH = true;
        }
        if(summaryCategory.equals("SUMMARY_VERTICAL") || summaryCategory.equals("SUMMARY_BOTH")){
            summaryV = true;
        }
    }
    /**
     * 功能：设置维度字段值
     * @throws ReportException 报表异常
     */
    private void setDimensionValues() throws ReportException{
        try{
            horizontalValues = new ArrayList();
            verticalValues = new ArrayList();
            List hLinkValues = new ArrayList();/*所有横向维度链接字段的值*/
            List vLinkValues = new ArrayList();/*所有纵向维度链接字段的值*/
            Object horizontalValue = ""; /*横向维度值*/
            Object verticalValue = ""; /*纵向维度值*/
            Row row = null;
            // Distinct dimension values are kept in first-appearance order by List.contains on
            // their string form. The link value is taken from the row where a dimension value
            // first appears, and later rows with the same dimension value add nothing.
            for(int i=0; i<rowCount; i++){
                row = rows.getRow(i);
                horizontalValue = row.getStrValue(horizontalField);
                verticalValue = row.getStrValue(verticalField);
                if(!horizontalValues.contains(horizontalValue)){
                    horizontalValues.add(horizontalValue);
                    hLinkValues.add(row.getValue(hLinkField));
                }
                if(!verticalValues.contains(verticalValue)){
                    verticalValues.add(verticalValue);
                    vLinkValues.add(row.getValue(vLinkField));
                }
            }
            String errorMsg = "";
            // 判断横向链接字段的值与横向纬度的值是否是一一对应的。
            if(hLinkValues.size() != horizontalValues.size()){
                errorMsg = "横向链接字段值与横向纬度值个数不一致，请查看横向纬度字段“" + horizontalField + "”和横向链接字段“" + hLinkField+"”设置是否出错。";
                throw new ReportException(errorMsg);
            }
            // 判断纵向链接字段的值与纵向纬度的值是否是一一对应的。
            if(vLinkValues.size() != verticalValues.size()){
                errorMsg = "纵向链接字段值与纵向纬度值个数不一致，请查看纵向纬度字段“" + verticalField + "”和纵向链接字段“"+vLinkField+"”设置是否出错。";
                throw new ReportException(errorMsg);
            }
            // Link values are stored in the same order as the dimension values, so link index k
            // belongs to grid column or row k+1.
            reportData.setHLinkValues(hLinkValues);
            reportData.setVLinkValues(vLinkValues);
        }
        catch(ContainerException ex){
            ex.printLog();
            throw new ReportException(ex);
        }
    }
    /**
     * 功能：设置度量值
     * @throws ContainerException 容器异常
     */
    private void setMeasureValues() throws ContainerException{
        int horizontalSize  = horizontalValues.size();
        int verticalSize    = verticalValues.size();
        // 计算报表的行数（包括标题行和合计行）
        int verticalLength = verticalSize + 1;
        if(summaryV){
            verticalLength += 1;
        }
        // 计算报表的列数（包括标题列和合计列）
        int horizontalLength = horizontalSize + 1;
        if(summaryH){
            horizontalLength += 1;
        }
        Object[][]  reportValue = new Object[verticalLength][horizontalLength];
        reportValue[0][0] = "";
        for (int i=0; i<horizontalSize; i++){
            reportValue[0][i+1] = horizontalValues.get(i);
        }
        if(summaryH){
            reportValue[0][horizontalLength-1] = "合计";
        }
        for (int i=0; i<verticalSize; i++){
            reportValue[i+1][0] = verticalValues.get(i);
        }
        if(summaryV){
            reportValue[verticalLength-1][0] = "合计";
        }
        // 填充度量字段的值。
        List fields = new ArrayList();
        // The lookup key order, vertical then horizontal, must match the order in which values is
        // filled below.
        fields.add(verticalField);
        fields.add(horizontalField);
        List values = null;
        Row measureRow = null;
        double hSummary = 0; /*单独横向合计*/
        List vSummarys = new ArrayList();/*单独纵向合计*/
        Object horizontalValue = "";
        Object verticalValue = "";
        Object measureValue = "";
        Object srcValue = "";/*原始值*/
        for(int i=0; i<verticalSize; i++){
            verticalValue = verticalValues.get(i);
            hSummary = 0;
            for(int j=0; j<horizontalSize; j++){
                measureValue = "";
                horizontalValue = horizontalValues.get(j);
                values = new ArrayList();
                values.add(verticalValue);
                values.add(horizontalValue);
                measureRow = rows.getRow(fields,values);
                if(measureRow != null){
                    measureValue = measureRow.getValue(measureField);
                }
                // A missing or empty measure becomes "0" when isZeroEmpty is true and ""
                // otherwise.
                if(StrUtil.isEmpty(measureValue)){
                    if(isZeroEmpty){
                        measureValue = "0";
                    }
                    else{
                        measureValue = "";
                    }
                }
                reportValue[i+1][j+1] = measureValue;
                // Only values that StrUtil.isNumber accepts are added, so "" and other text
                // contribute nothing to the row total.
                if(summaryH && StrUtil.isNumber(String.valueOf(measureValue))){
                    hSummary += Double.parseDouble(String.valueOf(measureValue));
                }
                if(summaryV){
                    // 第一次遍历时，把各列的合计值都加入列表，其他时候，就直接取出来，然后相加。
                    if(i == 0){/*第一次遍历时，把各列的合计值都加入列表。*/
                        vSummarys.add(measureValue);
                    }
                    else{
                        srcValue = vSummarys.get(j);
                        double tmpValue = 0;
                        if(StrUtil.isNumber(String.valueOf(srcValue))){
                            tmpValue = Double.parseDouble(String.valueOf(srcValue));
                        }
                        if(StrUtil.isNumber(String.valueOf(measureValue))){
                            tmpValue += Double.parseDouble(String.valueOf(measureValue));
                        }
                        vSummarys.set(j, String.valueOf(tmpValue));
                    }
                }
            }
            if(summaryH){
                String summaryValue = String.valueOf(hSummary);
                // A trailing ".0" is trimmed, so 7.0 becomes "7"; any other string is passed to
                // StrUtil.formatScienceNum.
                if(summaryValue.endsWith(".0")){
                    summaryValue = summaryValue.substring(0, summaryValue.length()-2);
                }
                else{
                    summaryValue = StrUtil.formatScienceNum(summaryValue);
                }
                reportValue[i+1][horizontalLength-1] = summaryValue;
            }
        }
        // With a single vertical value the entries are still the raw measures from row 0, so they
        // go through the same formatting unchanged, for example "5" to formatScienceNum.
        if(summaryV){
            String summaryValue = "";
            for(int i=0; i<horizontalSize; i++){
                summaryValue = String.valueOf(vSummarys.get(i));
                if(summaryValue.endsWith(".0")){
                    summaryValue = summaryValue.substring(0, summaryValue.length()-2);
                }
                else{
                    summaryValue = StrUtil.formatScienceNum(summaryValue);
                }
                reportValue[verticalLength-1][i+1] = summaryValue;
            }
        }
        if(summaryH && summaryV){
            double tmpValue = 0;
            for(int i=0; i<horizontalSize; i++){
                srcValue = vSummarys.get(i);
                // The grand total adds up the column totals, with empty entries counted as "0".
                if(StrUtil.isEmpty(srcValue)){
                    srcValue = "0";
                }
                tmpValue += Double.parseDouble(String.valueOf(srcValue));
            }
            String summaryValue = String.valueOf(tmpValue);
            if(summaryValue.endsWith(".0")){
                summaryValue = summaryValue.substring(0, summaryValue.length()-2);
            }
            else{
                summaryValue = StrUtil.formatScienceNum(summaryValue);
            }
            reportValue[verticalLength-1][horizontalLength-1] = summaryValue;
        }
        // The grid is stored only after all totals are written into it.
        reportData.setReportValue(reportValue);
    }
    /**
     * 功能：获取报表数据
     * @return ReportData
     * @throws ReportException 报表异常
     */
    public ReportData getReportData() throws ReportException{
        try{
            // Throws through InitValidator unless transData has completed; the failure is logged
            // and rethrown wrapped in a ReportException.
            InitValidator.validateInit(dataTransed,this.getClass(),"getDataSource", "setReportField()");
        }
        catch(InitException ex){
            ex.printLog();
            throw new ReportException(ex);
        }
        return reportData;
    }
}
