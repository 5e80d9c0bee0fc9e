/*
 * Groups the name of a numeric range-query field with the names of the two fields holding its
 * lower and upper bounds. The first name is fixed when the object is built; the bound names start
 * as empty strings and are set afterwards.
 */
package com.dradatro.base.db.rowprocess;

import com.dradatro.base.SinoBaseObject;

/**
 * 功能：表示了数据库中数值型字段的比较查询使用。该字段(表示该字段为页面一组比较查询信息的)
 * 信息包括，页面选择表单中的字段第一属性信息，页面比较查询的最大、最小栏对应的字段值。<p>
 * 作为一组查询数据同时表示。即输入时含有CompareQueryField，输出时至少包含比较查询的第一个字段
 */
public class CompareQueryField extends SinoBaseObject {
    /**
     * Has no setter, so it keeps the value passed to the constructor.
     */
    private String dtoFieldName = "";
    private String minValueField = "";
    private String maxValueField = "";

    /**
     * 构造器：构造一个比较查询字段。<p>
     * @param dtoFieldName --数值型比较查询的第一字段
     */
    public CompareQueryField(String dtoFieldName) {
        this.dtoFieldName = dtoFieldName;
    }

    public String getMaxValueField() {
        return maxValueField;
    }

    public String getMinValueField() {
        return minValueField;
    }

    public String getDtoFieldName() {
        return dtoFieldName;
    }

    public void setMaxValueField(String maxValueField) {
        this.maxValueField = maxValueField;
    }

    public void setMinValueField(String minValueField) {
        this.minValueField = minValueField;
    }
}
