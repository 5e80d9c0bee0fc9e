/*
 * Holds the state shared by paged query classes: column metadata, the current page as either a
 * RowSet or a DTOSet, and the summary switches. A subclass fills fields, fieldCount and one of the
 * two result containers, then calls addPageSummary. That method totals every numeric,
 * non-primary-key column over the page and appends one extra row or DTO with the totals. The
 * container used is picked by whether dtoClassName is empty, so setDTOClassName has to be called
 * before the query runs.
 */
package com.dradatro.base.db.query;

import com.dradatro.base.data.Row;
import com.dradatro.base.data.RowSet;
import com.dradatro.base.db.ConnBase;
import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.db.structure.Field;
import com.dradatro.base.dto.DTO;
import com.dradatro.base.dto.DTOAssistant;
import com.dradatro.base.dto.DTOSet;
import com.dradatro.base.exception.ContainerException;
import com.dradatro.base.exception.DTOException;
import com.dradatro.base.exception.QueryException;
import com.dradatro.base.exception.ReflectException;
import com.dradatro.base.log.Logger;
import com.dradatro.base.util.ReflectionUtil;
import com.dradatro.base.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * *
 * 功能：某些查询类，如 GridQuery，向外输出数据时，
 * 即可输出原始数据（<code>RowSet</code> @ Row[]），
 * 也可输出对应的 <code>DTOSet</code> @ <code>DTO[]</code> 数组。
 * 当设置过 <b>DTOClassName</b> 名称后，只能输出 <b>DTOSet</b> 数据，
 * 设定的 DTOClassName 数据类即所对应的 META-Class 数据。
 * <p/>
 * 功能设计者封装的公共特性：<br>
 * 1）获取原始数据（<code>RowSet</code> @ Row[]）。<br>
 * 2）获取 <b>DTOSet</b> 数据，但有一个前提，必须设定 DTOClassName 属性，
 * 该属性的含义在上面说明中已经解释过。<br>
 * 3）可开启当前页合计，在结果末尾追加一行数值字段的汇总数据。
 */
public abstract class DTOQueryParent extends ConnBase {
    /**数据容器类名称*/
    protected String dtoClassName = "";
    /**搜索语句用以统计总记录数*/
    protected SQLModel totalRecordSQL = null;

    /*合计开关，在不同类中可以开启某一方面的合计功能。
     */
    protected boolean pageSummary = false;//加载显示合计
    /**
     * Stored by setTotalSummary, but addTotalSummary has an empty body and nothing here reads this
     * flag.
     */
    protected boolean totalSummary = false;//所有记录合计
    /**搜索结果，所有查询的数据均保存在此*/
    protected RowSet searchResult = null;//搜索结果
    protected DTOSet dtoResult = null;//搜索结果

    /**
     * Filled by the subclass from the query metadata; addPageSummary reads only the first
     * fieldCount entries, so both must be set together.
     */
    protected Field[] fields = null;//查询结果的MetaData
    protected int fieldCount = 0;//查询结果的字段数量

    /**
     * Both containers start empty rather than null, so addPageSummary can read their sizes and
     * append to them before any page is loaded.
     */
    public DTOQueryParent() {
        this.searchResult = new RowSet();
        this.dtoResult = new DTOSet();
    }

    /**
     * An empty name is ignored and the previous name is kept. Otherwise the class is loaded and
     * built once through its no-arg constructor, only to test that it is a DTO; the instance is
     * then dropped. A class that cannot be found or built, or is not a DTO, ends in
     * QueryException, and in every failure case the stored name is left unchanged.
     */
    public void setDTOClassName(String dtoClassName) throws QueryException {
        if (!StrUtil.isEmpty(dtoClassName)) {
            try {
                Class dtoClass = Class.forName(dtoClassName);
                Object dtoObj = dtoClass.newInstance();
                boolean validClass = (dtoObj instanceof DTO);
                if (validClass) {
                    this.dtoClassName = dtoClassName;
                } else {
                    throw new QueryException("设定的类名不是DTO类");
                }
            } catch (ClassNotFoundException ex) {
                Logger.logError(ex);
                throw new QueryException(ex);
            } catch (IllegalAccessException ex) {
                Logger.logError(ex);
                throw new QueryException(ex);
            } catch (InstantiationException ex) {
                Logger.logError(ex);
                throw new QueryException(ex);
            }
        }
    }

    public void setTotalRecordSQL(SQLModel totalRecordSQL) {
        this.totalRecordSQL = totalRecordSQL;
    }

    public void setPageSummary(boolean pageSummary) {
        this.pageSummary = pageSummary;
    }

    public void setTotalSummary(boolean totalSummary) {
        this.totalSummary = totalSummary;
    }

    /**
     * Used as a guard: callers such as GridQuery.getDTOSet call it only to get the DTOException
     * when no DTO class was set.
     */
    protected String getDTOClassName() throws DTOException {
        if (StrUtil.isEmpty(dtoClassName)) {
            String errorMsg = "未设置DTOClass名称， 或者你在执行了查询方法之后才设置了DTOClass名称。 这两种情况下不能获取DTO集合";


            throw new DTOException(errorMsg);
        }
        return this.dtoClassName;
    }

    /**
     * Does nothing unless pageSummary is on. For fields id (numeric primary key), name, qty and
     * price, numFields becomes [qty, price]. With fieldCount 0, no names are collected and an
     * empty summary entry is still appended.
     */
    protected void addPageSummary()
            throws ContainerException, DTOException {
        if (!pageSummary) {
            return;
        }
        List numFields = new ArrayList();
        Field field = null;
        for (int i = 0; i < fieldCount; i++) {
            field = fields[i];
            if (field.isNumberField() && !field.isPrimaryKey()) {
                numFields.add(field.getName());
            }
        }
        // The branch matches how the page was loaded: row mode when no DTO class is set, DTO mode
        // otherwise.
        if (StrUtil.isEmpty(dtoClassName)) {
            Row result = getRowPageSummary(numFields);
            this.searchResult.addRow(result);
        } else {
            DTO result = getDTOPageSummary(numFields);
            this.dtoResult.addDTO(result);
        }
    }

    /**
     * With no numeric fields, this returns a Row with no fields at all. Otherwise every column is
     * first added with an empty value, so non-numeric columns show blank in the summary line. The
     * numeric ones are then overwritten with their sums.
     */
    private Row getRowPageSummary(List numFields) throws ContainerException {
        Row summaryRow = new Row();
        int numFieldCount = numFields.size();
        if (numFieldCount > 0) {
            for (int i = 0; i < this.fieldCount; i++) {
                summaryRow.addField(this.fields[i], "");
            }
            if (hasCheckProp()) {
                summaryRow.addField("$$$CHECK_BOX_PROP$$$", "");
            }

            // The count is taken before the summary row is appended, so the sum covers only the
            // rows of the current page.
            int recordCount = this.searchResult.getSize();
            String fieldName = "";
            Row tmpRow = null;
            String strNum = "";
            double doubleNum = 0;
            for (int i = 0; i < numFieldCount; i++) {
                fieldName = numFields.get(i).toString();
                doubleNum = 0;
                for (int j = 0; j < recordCount; j++) {
                    tmpRow = this.searchResult.getRow(j);
                    strNum = tmpRow.getStrValue(fieldName);
                    // Blank cells are skipped. For qty values "2", "" and "3.5", the sum is 5.5. A
                    // non-numeric string makes parseDouble throw, and that exception is not caught
                    // in this method.
                    if (!StrUtil.isEmpty(strNum)) {
                        doubleNum += Double.parseDouble(strNum);
                    }
                }
                // String.valueOf(double) switches to exponent form for large values, for example
                // 1.0E7, and formatScienceNum is applied to that text.
                strNum = StrUtil.formatScienceNum(String.valueOf(doubleNum));
                summaryRow.setField(fieldName, strNum);
            }
        }
        return summaryRow;
    }

    /**
     * Works like the row version but through reflection on a fresh DTO instance. Column names go
     * through getJavaField before being used as property names. Properties that are not summed
     * keep whatever the new instance holds. NumberFormatException and ReflectException are wrapped
     * in DTOException.
     */
    private DTO getDTOPageSummary(List numFields) throws DTOException {
        DTO dto = null;
        try {
            dto = DTOAssistant.getInstance(dtoClassName);
            int numFieldCount = numFields.size();
            if (numFieldCount > 0) {
                int recordCount = this.dtoResult.getSize();
                String fieldName = "";
                DTO tmpDTO = null;
                String strNum = "";
                double doubleNum = 0;
                for (int i = 0; i < numFieldCount; i++) {
                    fieldName = numFields.get(i).toString();
                    fieldName = StrUtil.getJavaField(fieldName);
                    doubleNum = 0;
                    for (int j = 0; j < recordCount; j++) {
                        tmpDTO = this.dtoResult.getDTO(j);
                        strNum = ReflectionUtil.getProperty(tmpDTO, fieldName).toString();
                        if (!StrUtil.isEmpty(strNum)) {
                            doubleNum += Double.parseDouble(strNum);
                        }
                    }
                    // Unlike the row version, no formatting is applied: a sum of 5.5 is stored as
                    // "5.5".
                    strNum = String.valueOf(doubleNum);
                    ReflectionUtil.setProperty(dto, fieldName, strNum);
                }
            }
        } catch (NumberFormatException ex) {
            Logger.logError(ex);
            throw new DTOException(ex);
        } catch (ReflectException ex) {
            ex.printLog();
            throw new DTOException(ex);
        }
        return dto;
    }

    protected void addTotalSummary() {
    }
}
