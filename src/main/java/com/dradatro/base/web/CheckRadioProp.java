/*
 * Renders a radio button per result row by reusing the checkbox tag builder with the radio type
 * and its own click function. When the source is not null, the copy constructor repeats its
 * transfer-all and ignore-other-field flags.
 */
package com.dradatro.base.web;

import com.dradatro.base.exception.StrException;

/**
 * <p>
 * <p>Description: 单选按钮属性。查询结果的每一行生成一个单选按钮，toString()返回该单选按钮的HTML标签，
 * 其点击事件调用WebGrid生成的setCheckRadioPropValue()函数
 */

public class CheckRadioProp extends WebCheckProp {

    /**
     * methodDescription: 构造函数
     *
     * @param name String：单选按钮组名称
     * @throws StrException
     */
    public CheckRadioProp(String name) throws StrException {
        super(name);
        this.checkType = CHECK_RADIO;
    }

    /**
     * methodDescription: 构造函数，根据另一个单选按钮属性创建新的单选按钮属性
     *
     * @param checkRadioProp CheckRadioProp
     */
    public CheckRadioProp(CheckRadioProp checkRadioProp) {
        super(checkRadioProp);
        // Set after the superclass copy, so the new object is always of the radio type.
        this.checkType = CHECK_RADIO;
        if (checkRadioProp != null) {
            setTransAllFields(checkRadioProp.isTransAllFields());
            this.ignoreOtherField = checkRadioProp.isIgnoreOtherField();
        }
    }

    /**
     * methodDescription: 返回单选按钮的HTML标签
     *
     * @return String
     */
    public String toString() {
        return CheckBoxProp.getInputHtml(this, "radio", "setCheckRadioPropValue");
    }
}
