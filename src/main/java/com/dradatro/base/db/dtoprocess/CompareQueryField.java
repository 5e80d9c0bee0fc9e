/*
 * Describes one DTO field that supports range queries, together with the names of the fields that
 * hold its lower and upper bounds. The bound names default to "" until their setters are called.
 */
package com.dradatro.base.db.dtoprocess;

import com.dradatro.base.SinoBaseObject;

public class CompareQueryField extends SinoBaseObject {
    /**
     * 需要支持范围查询的字段
     */
    private String dtoFieldName = "";

    /**
     * 范围查询中的小范围
     */
    private String minValueField = "";

    /**
     * 范围查询中的大范围
     */
    private String maxValueField = "";

    /**
     * Only the queried field name is fixed at construction; the min and max field names are set
     * separately.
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
