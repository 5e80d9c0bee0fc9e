/*
 * Carries a field name plus a minimum and a maximum text bound for RowSet.getRows(RowSetFilter),
 * which picks greater-than, less-than or between filtering according to which bounds are
 * non-empty. Null arguments are ignored, so the fields stay non-null and start as empty strings.
 */
package com.dradatro.base.data;

import com.dradatro.base.SinoBaseObject;

/**
 * 功能：该类主要在与完成过滤条件的添加，在容器类的getRows(RowSetFilter rowsFilter)方法
 * 完成查询过程
 */
public class RowSetFilter extends SinoBaseObject{

    private String filterField = "";
    private String minValue = "";
    private String maxValue = "";

    public RowSetFilter(String filterField) {
        if (filterField != null) {
            this.filterField = filterField;
        }
    }

    public void setMaxValue(String maxValue) {
        if (maxValue != null) {
            this.maxValue = maxValue;
        }
    }

    public void setMinValue(String minValue) {
        if (minValue != null) {
            this.minValue = minValue;
        }
    }

    /**
     * Setting both bounds to one value makes getRows select rows whose field equals that value as
     * text.
     */
    public void setValue(String fieldValue) {
        if (fieldValue != null) {
            this.maxValue = fieldValue;
            this.minValue = fieldValue;
        }
    }

    public String getFilterField() {
        return filterField;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public String getMinValue() {
        return minValue;
    }
}
