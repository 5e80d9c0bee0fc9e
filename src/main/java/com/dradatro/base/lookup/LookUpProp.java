/*
 * Holds the settings of one lookup, as a bean extending CalPatternBase. It covers which fields are
 * shown with their labels, which fields can be queried, hidden return fields, primary keys, and
 * per-column view percentages. It also holds the total width, the DTO and model classes, and flags
 * for multiple selection, keeping choices across pages, returning results as DTOs and counting
 * pages. Only the lookup name is given to the constructor, so every array starts as null until its
 * setter runs, and readers must allow for that. Setters store the arrays they receive without
 * copying, so changes the caller later makes to an array are seen through the getters.
 * setTotalWidth is the only setter that checks its input. setFieldNames is package-private, so
 * only classes in this package can set the field names.
 */
package com.dradatro.base.lookup;

import com.dradatro.base.calen.CalPatternBase;

/**
 * <p> 内容描述: 资料查询参照基础属性 </p>
 *
 */
public class LookUpProp extends CalPatternBase {
    public String getContentReadio() {
		return contentReadio;
	}

	public void setContentReadio(String contentReadio) {
		this.contentReadio = contentReadio;
	}

	/**
	 * Starts as an empty string, not null.
	 */
	private String contentReadio = "";

    private String[] retFields = null;                                          //隐藏域字段
    /**
     * Kept as strings; nothing here parses them or checks that they match the display fields.
     */
    private String[] viewPercent = null;
    private String[] disFieldNames = null;
    private String[] disFieldLabels = null;
    private String[] qryFieldNames = null;                                      //FIELD NAMES OF QUERY CONDITON
    private String[] qryFieldLabels = null;                                     //LABEL OF QUERY CONDITON
    private String[] primaryKeys = null;
    private String lookUpName = "";
    /**
     * Stays 880 unless setTotalWidth is given a value above 17.
     */
    private int totalWidth = 880;
    private Class dtoClass = null;
    private Class modelClass = null;
    /**
     * Defaults to not keeping choices across pages and not returning DTOs.
     */
    private boolean memorySpan = false;
    private boolean resultAsDTO = false;
    private String[] fieldNames = null;
    /**
     * Multiple selection is on by default.
     */
    private boolean multipleChose = true;

	/**
	 * Page counting is on by default.
	 */
	private boolean countPages = true;


    /**
     * 功能：构造方法
     *
     * @param lookUpName String
     */
    public LookUpProp(String lookUpName) {
        this.lookUpName = lookUpName;
    }

    /**
     * 功能：设置主键
     *
     * @param primaryKeys String[]
     */
    public void setPrimaryKeys(String[] primaryKeys) {
        // The array reference is stored as given, so later edits the caller makes to it are
        // visible through getPrimaryKeys.
        this.primaryKeys = primaryKeys;
    }

    /**
     * 功能：隐藏域字段
     *
     * @return String[]
     */
    public String[] getRetFields() {
        return this.retFields;
    }

    public String[] getViewPercent() {
        return this.viewPercent;
    }

    
    
    public String[] getFieldNames() {
		return fieldNames;
	}

	public String[] getDisFieldLabels() {
        return this.disFieldLabels;
    }

    public String[] getDisFieldNames() {
        return this.disFieldNames;
    }

    public String[] getQryFieldLabels() {
        return this.qryFieldLabels;
    }

    /**
     * 功能：查询条件字段名
     *
     * @return String[]
     */
    public String[] getQryFieldNames() {

    	return this.qryFieldNames;

    }

    /**
     * 功能：主键
     *
     * @return String[]
     */
    public String[] getPrimaryKeys() {
        return this.primaryKeys;
    }

    /**
     * 功能：查询参照主域
     *
     * @return String
     */
    public String getLookUpName() {
        return this.lookUpName;
    }

    /**
     * 功能：参照总长度
     *
     * @return int
     */
    public int getTotalWidth() {
        return this.totalWidth;
    }

    /**
     * 功能：DTO类
     *
     * @return Class
     */
    public Class getDtoClass() {
        return this.dtoClass;
    }

    /**
     * @return Class
     */
    public Class getModelClass(){
        return this.modelClass;
    }


    /**
     * 功能：是否跨页保存
     *
     * @return boolean
     */
    public boolean isMemorySpan() {
        return this.memorySpan;
    }

    /**
     * 功能：是否返回DTO
     *
     * @return boolean
     */
    public boolean isResultAsDTO() {
        return this.resultAsDTO;
    }

    /**
     * 功能：是否多选
     *
     * @return boolean
     */
    public boolean isMultipleChose() {
        return this.multipleChose;
    }





    public void setRetFields(String[] retFields) {
        this.retFields = retFields;
    }

    public void setViewPercent(String[] viewPercent) {
        this.viewPercent = viewPercent;
    }
    /**
     * Package-private, unlike the other setters, so only code in this package can set the field
     * names.
     */
    void setFieldNames(String[] fieldNames) {
        this.fieldNames = fieldNames;
    }

    public void setDisFieldLabels(String[] disFieldLabels) {
        this.disFieldLabels = disFieldLabels;
    }

    public void setDisFieldNames(String[] disFieldNames) {
        this.disFieldNames = disFieldNames;
    }

    public void setQryFieldLabels(String[] qryFieldLabels) {
        this.qryFieldLabels = qryFieldLabels;
    }

    public void setQryFieldNames(String[] qryFieldNames) {

        this.qryFieldNames = qryFieldNames;
    }

    
    public void setTotalWidth(int totalWidth) {
        // Values of 17 or less are ignored without an error. For example, setTotalWidth(10) keeps
        // the previous width, while setTotalWidth(18) is stored.
        if (totalWidth > 17) {
            this.totalWidth = totalWidth;
        }
    }

    /**
     * Any class is accepted; nothing here checks it against the lookup's DTO parameter.
     */
    public void setDtoClass(Class dtoClass) {
        this.dtoClass = dtoClass;
    }

    public void setModelClass(Class modelClass) {
        this.modelClass = modelClass;
    }

    public void setMemorySpan(boolean memorySpan) {
        this.memorySpan = memorySpan;
    }

    public void setResultAsDTO(boolean resultAsDTO) {
        this.resultAsDTO = resultAsDTO;
    }

    /**
     * Turning this off makes the lookup single-select, overriding the default of true.
     */
    public void setMultipleChose(boolean multipleChose) {
        this.multipleChose = multipleChose;
    }
    
    public boolean isCountPages() {
		return countPages;
	}

	/**
	 * Replaces the default of true; no other state depends on it here.
	 */
	public void setCountPages(boolean countPages) {
		this.countPages = countPages;
	}


}
