/*
 * Extends the shared act-and-locale DTO base with one CheckBoxProp slot, which is stored by
 * reference through a plain setter and getter.
 */
package com.dradatro.base.dto;

import com.dradatro.base.web.CheckBoxProp;

/**
 * <p>Title: CheckBoxDTO</p>
 * <p>Description: 支持CheckBox操作的DTO基类</p>
 */

public abstract class CheckBoxDTO
        extends CommonUtilityDTO {

    public CheckBoxDTO() {
        super();
    }

    /**
     * 功能：设置CheckBox属性
     * @param checkBoxProp CheckBoxProp
     */
    public void setCheckBoxProp(CheckBoxProp checkBoxProp) {
        this.checkBoxProp = checkBoxProp;
    }

    /**
     * 功能：获取CheckBox属性
     * @return CheckBoxProp
     */
    public CheckBoxProp getCheckBoxProp() {
        return this.checkBoxProp;
    }

    /**
     * Stays null until setCheckBoxProp is called; the getter returns whatever was last stored,
     * null included.
     */
    private CheckBoxProp checkBoxProp = null;
}
