/*
 * Holds the settings a transfer reads: the source and target objects, each with a category string
 * set by the same overloaded setter, plus optional connections, a field-name map, sheet and page
 * sizes, a DataRange and CustomTransData. Setters are public while getters are package-private, so
 * only classes in this package read the rule. The constructor supplies a default DataRange and
 * CustomTransData. The guarded setters keep those defaults, or the zero sizes, when given null or
 * a non-positive value.
 */
package com.dradatro.base.db.datatrans;

import com.dradatro.base.calen.CalPatternBase;
import com.dradatro.base.data.Row;
import com.dradatro.base.data.RowSet;
import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.dto.DTOSet;

import java.io.File;
import java.sql.Connection;
import java.util.Map;

/**
 * <p>Description: 本类主要负责根据用户定制的规则来数据转移的规则描述</p>
 * <p>包括：转移范围的设定、转移对象的确定－－字段的映射关系等</p>
 */
public class TransRule extends CalPatternBase {
    /**
     * Source object whose type matches sourceCategory (ROWS, DTO, SQL or FILE), since each setter
     * sets both together.
     */
    private Object dataSource = null;
    private String sourceCategory = "";
    /**
     * Target object, which is a File, a table name, a DTO class name or Row.class, matching
     * targetCategory.
     */
    private Object dataTarget = null;
    private String targetCategory = "";

    private Connection sourceConn = null;
    private Connection targetConn = null;
    /**
     * Maps source field names to output names; while it is null, RowTransfer keeps every field
     * under its own name.
     */
    private Map fieldMap = null;
    /**
     * 0 makes RowTransfer put all XLS rows on one sheet.
     */
    private int sheetSize = 0;
    private DataRange dataRange = null;
    private CustomTransData custData = null;
    private int pageSize = 0;
    public TransRule() {
        dataRange = new DataRange();
        custData = new CustomTransData();
    }

    public void setFieldMap(Map fieldMap) {
        this.fieldMap = fieldMap;
    }

    public void setDataSource(RowSet rows) {
        this.dataSource = rows;
        sourceCategory = "ROWS";
    }

    public void setDataSource(DTOSet dtos) {
        this.dataSource = dtos;
        sourceCategory = "DTO";
    }

    public void setDataSource(SQLModel sqlModel) {
        this.dataSource = sqlModel;
        sourceCategory = "SQL";
    }

    /**
     * A table name becomes a SELECT * query, so the source category ends up SQL.
     */
    public void setDataSource(String table) {
        String sqlStr = "SELECT * FROM " + table;
        SQLModel sqlModel = new SQLModel();
        sqlModel.setSqlStr(sqlStr);
        setDataSource(sqlModel);
    }

    public void setDataSource(File file) {
        this.dataSource = file;
        sourceCategory = "FILE";
    }

    public void setDataTarget(File targetFile) {
        this.dataTarget = targetFile;
        targetCategory = "FILE";
    }
    
    /**
     * Wraps a path in a File so the target category is FILE, whereas setDataTarget(String) treats
     * the string as a table name.
     */
    public void setTarFile(String targetFile)
    {
      File file= new File(targetFile);
      setDataTarget(file);	
    }

    public void setDataTarget(String targetTable) {
        this.dataTarget = targetTable;
        targetCategory = "TABLE";
    }

    /**
     * Only the class name is stored; RowTransfer loads the class again with Class.forName.
     */
    public void setDataTarget(Class dtoClass) {
        this.dataTarget = dtoClass.getName();
        targetCategory = "DTO";
    }

    public void setDataRowTarget() {
        this.dataTarget = Row.class;
        targetCategory = "ROWS";
    }

    public void setTargetConn(Connection targetConn) {
        this.targetConn = targetConn;
    }

    public void setSourceConn(Connection sourceConn) {
        this.sourceConn = sourceConn;
    }

    /**
     * Null is ignored, so the default created in the constructor stays; setDataRange below follows
     * the same rule.
     */
    public void setCustData(CustomTransData custData) {
        if (custData != null) {
            this.custData = custData;
        }
    }

    public void setDataRange(DataRange dataRange) {
        if (dataRange != null) {
            this.dataRange = dataRange;
        }
    }

    /**
     * Values of 0 or below are ignored, leaving the previous value, which is 0 by default;
     * setPageSize follows the same rule.
     */
    public void setSheetSize(int sheetSize) {
        if (sheetSize > 0) {
            this.sheetSize = sheetSize;
        }
    }

    public void setPageSize(int pageSize) {
        if (pageSize > 0) {
            this.pageSize = pageSize;
        }
    }

    Map getFieldMap() {
        return this.fieldMap;
    }

    Object getDataSource() {
        return this.dataSource;
    }

    Object getDataTarget() {
        return this.dataTarget;
    }

    String getSourceCategory() {
        return this.sourceCategory;
    }

    String getTargetCategory() {
        return this.targetCategory;
    }

    Connection getTargetConn() {
        return this.targetConn;
    }

    Connection getSourceConn() {
        return this.sourceConn;
    }

    CustomTransData getCustData() {
        return this.custData;
    }

    DataRange getDataRange() {
        return dataRange;
    }

    int getSheetSize() {
        return this.sheetSize;
    }

    int getPageSize() {
        return this.pageSize;
    }
}
