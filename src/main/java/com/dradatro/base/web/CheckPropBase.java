package com.dradatro.base.web;

import com.dradatro.base.calen.CalPatternBase;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * <p>Description: 带有页面选项框（复选框、单选按钮）属性的基础类。记录选项框属性，
 * 以及页面中已被选中的选项框的值集合
 */

public class CheckPropBase extends CalPatternBase {

    /**
     * methodDescription: 设置选项框属性
     *
     * @param webCheckProp WebCheckProp
     */
    public void setWebCheckProp(WebCheckProp webCheckProp) {
        this.webCheckProp = webCheckProp;
    }

    /**
     * methodDescription: 获取选项框属性
     *
     * @return WebCheckProp
     */
    public WebCheckProp getWebCheckProp() {
        return this.webCheckProp;
    }

    /**
     * methodDescription: 是否设置了选项框属性
     *
     * @return boolean
     */
    public boolean hasCheckProp() {
        return this.webCheckProp != null;
    }

    /**
     * methodDescription: 获取复选框属性，选项框不是复选框时返回null
     *
     * @return CheckBoxProp
     */
    public CheckBoxProp getCheckBoxProp() {
        CheckBoxProp checkBoxProp = null;
        if (this.webCheckProp instanceof CheckBoxProp) {
            checkBoxProp = (CheckBoxProp) this.webCheckProp;
        }
        return checkBoxProp;
    }

    /**
     * methodDescription: 设置已被选中的选项框值集合
     *
     * @param checkedList List
     */
    public void setCheckedList(List checkedList) {
        if (checkedList != null) {
            this.checkedList = checkedList;
        }
    }

    /**
     * methodDescription: 获取已被选中的选项框值集合
     *
     * @return List
     */
    public List getCheckedList() {
        return this.checkedList;
    }

    /**
     * 选项框属性
     */
    private WebCheckProp webCheckProp = null;

    /**
     * 已被选中的选项框的值集合
     */
    private List checkedList = new ArrayList();
}
