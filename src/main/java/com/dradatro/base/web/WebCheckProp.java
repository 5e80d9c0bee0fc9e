/*
 * Abstract holder for the properties of a page choice element: its name, value, checked state,
 * upper-cased database fields, and transfer fields with a parallel list of transfer values, plus
 * an EventHandlers set. addTransField and setTransValues keep transValues the same length as
 * transFields by padding with nulls. The copy constructor shares the source's field lists but
 * starts a new empty handler set and fresh null values. checkType is only read here, compared with
 * CHECK_RADIO and CHECK_BOX; no method in this class sets it, so it stays "" unless a subclass
 * assigns it.
 */
package com.dradatro.base.web;

import com.dradatro.base.SinoBaseObject;
import com.dradatro.base.exception.StrException;
import com.dradatro.base.util.StrUtil;
import com.dradatro.base.validate.StrValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * <p>Description: 记录页面选项框的标签属性。该类存放事件处理器集，
 * 以及当事件为含有下拉框事件时返回的事件函数的参数值集合
 */

public abstract class WebCheckProp extends SinoBaseObject {

    /**
     * methodDescription: 构造函数，根据WebCheckProp创建新的WebCheckProp
     *
     * @param checkProp WebCheckProp
     */
    public WebCheckProp(WebCheckProp checkProp) {
        // With a null source, every list stays null and the name stays "".
        if (checkProp != null) {
            this.name = checkProp.getName();
            // Both field lists are the same objects as in the source, so fields added later
            // through either object appear in both.
            this.dbFields = checkProp.getDbFields();
            this.transFields = checkProp.getTransFields();
            // Handlers are not copied; the new object starts with an empty set.
            this.handlers = new EventHandlers();
            this.transValues = new ArrayList();
            // One null per transfer field lines transValues up with the shared transFields.
            for (int i = 0; i < this.transFields.size(); i++) {
                this.transValues.add(null);
            }
        }
    }

    /**
     * methodDescription: 构造函数
     *
     * @param name String
     * @throws StrException
     */
    public WebCheckProp(String name) throws StrException {
        // An empty name throws StrException before any field is assigned.
        StrValidator.validateEmpty(name);
        this.name = name;
        this.dbFields = new ArrayList();
        this.transFields = new ArrayList();
        this.transValues = new ArrayList();
        // The field is null in a newly built object, so this always creates the handler set.
        if (this.handlers == null) {
            handlers = new EventHandlers();
        }
    }

    /**
     * methodDescription: 将字段加入到记录传输字段集合
     *
     * @param fieldName String
     */
    public void addTransField(String fieldName) {
        if (!StrUtil.isEmpty(fieldName)) {
            // Unlike addDbField, names are kept as given, so "a" and "A" are distinct. Each new
            // field gets a matching null value.
            if (!this.transFields.contains(fieldName)) {
                this.transFields.add(fieldName);
                this.transValues.add(null);
            }
        }
    }

    /**
     * methodDescription: 获取需要传输至其它页面的字段集合
     *
     * @return List
     */
    public List getTransFields() {
        return this.transFields;
    }

    /**
     * methodDescription: 设置事件处理器集合
     *
     * @param handlers EventHandlers
     */
    public void setHandlers(EventHandlers handlers) {
        // A null or empty set is ignored and the current set is kept.
        if (handlers != null && !handlers.isEmpty()) {
            this.handlers = handlers;
        }
    }

    /**
     * methodDescription: 获取数据框名称
     *
     * @return String
     */
    public String getName() {
        return this.name;
    }

    /**
     * methodDescription: 获取标签值
     *
     * @return String
     */
    public String getValue() {
        return this.value;
    }

    /**
     * methodDescription: 获取标签的Checked属性
     *
     * @return boolean
     */
    public boolean getChecked() {
        return this.checked;
    }

    /**
     * methodDescription: 设置标签的值
     *
     * @param value String
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * methodDescription: 设置当前选项框所需传输的字段值。对于下拉框时，必须为下拉框当前所
     * 选择选项的值，若该选项标签记载了相关表格字段，则设置为相关字段的值。
     * @param transValues List
     */
    public void setTransValues(List transValues) {
        if (transValues != null) {
            // A list of the wrong size is discarded and replaced with nulls. For example, 2
            // transfer fields with 3 values give [null, null]. A list of the right size is stored
            // by reference.
            if (transValues.size() != this.transFields.size()) {
                transValues = new ArrayList();
                for (int i = 0; i < this.transFields.size(); i++) {
                    transValues.add(null);
                }
            }
        } else {
            transValues = new ArrayList();
            for (int i = 0; i < this.transFields.size(); i++) {
                transValues.add(null);
            }
        }
        this.transValues = transValues;
    }

    /**
     * methodDescription: 将字段名称加入到集合中（用于与数据库交互）
     *
     * @param dbField String
     */
    public void addDbField(String dbField) {
        if (!StrUtil.isEmpty(dbField)) {
            // Names are upper-cased before the duplicate check, and no value slot is added, unlike
            // transFields.
            dbField = dbField.toUpperCase();
            if (!this.dbFields.contains(dbField)) {
                this.dbFields.add(dbField);
            }
        }
    }

    /**
     * methodDescription: 设置Check属性
     *
     * @param checked boolean
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * methodDescription: 是否传递所有的数据框字段
     *
     * @param transAllFields boolean
     */
    public void setTransAllFields(boolean transAllFields) {
        this.transAllFields = transAllFields;
    }

    /**
     * methodDescription: 获取选项框绑定的事件处理器集合
     *
     * @return EventHandlers
     */
    public EventHandlers getHandlers() {
        return this.handlers;
    }

    /**
     * methodDescription: 获取字段集合
     */
    public List getDbFields() {
        return this.dbFields;
    }

    /**
     * methodDescription: 是否传递所有的数据框字段
     *
     * @return boolean
     */
    public boolean isTransAllFields() {
        return transAllFields;
    }

    /**
     * methodDescription: 返回单选按钮、复选框类型
     *
     * @return String
     */
    public String getCheckType() {
        return checkType;
    }

    /**
     * methodDescription: 当事件处理器绑定的字段已在页面中被其绑定其它事件时，是否忽略
     *
     * @return boolean
     */
    public boolean isIgnoreOtherField() {
        return this.ignoreOtherField;
    }

    /**
     * methodDescription: 检查选项框类型是否为单选按钮
     *
     * @return boolean
     */
    public boolean isCheckRadio() {
        // With the default "" type, both this check and isCheckBox return false.
        return checkType.equals(CHECK_RADIO);
    }

    /**
     * methodDescription: 检查选项框类型是否为复选框
     *
     * @return boolean
     */
    public boolean isCheckBox() {
        return checkType.equals(CHECK_BOX);
    }

    /**
     * methodDescription: 为选择框设置序列号
     *
     * @param sequence int
     */
    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * methodDescription: 是否忽略页面中事件绑定的其它复选框的事件处理器
     *
     * @param ignoreOtherField boolean
     */
    public void setIgnoreOtherField(boolean ignoreOtherField) {
        this.ignoreOtherField = ignoreOtherField;
    }


    /////////////////////////常量//////////////////////////////
    protected static final String CHECK_BOX = "CHECK_BOX";
    /**
     * checkType is compared against these values by isCheckRadio and isCheckBox.
     */
    protected static final String CHECK_RADIO = "CHECK_RADIO";


    /**
     * 数据框名（对单选框、单选按钮而言,无用。只有group属性有用）
     */
    protected String name = "";

    /**
     * 直接字段集合
     */
    private List dbFields = null;

    /**
     * 对于复选框和单选按钮而言，其值为其value属性值;而对于下拉框而言则为其当前被选中的
     * 选项的value属性值
     */
    protected String value = "";

    /**
     * 只对单选框、复选框有意义，表明该复选框、单选按钮是否被选中
     */
    private boolean checked = false;

    /**
     * 选项框绑定的事件处理器集合
     */
    protected EventHandlers handlers = null;

    // 页面中直接字段需要传输的相关表格中的字段集合
    protected List transFields = null;

    /**
     * 当下拉框选项选择发生变化时，其所包含的与二级请求交互有关的数据集合.仅用于下拉框元素
     * 当选项改变时，该数据集合记录需要发送给二级请求的数据。只有当其设置过对应传输标识或
     * 传输字段集合方可记录。否则不做记录。因为，单选框、复选框、下拉框其使用情况较为随意，
     * 而单选按钮却是一类比较特殊的选项框，其用法必须一致。
     * 若为单选框、复选框时，该字段集合长度为0
     */
    protected List transValues = null;

    /**
     * 是否传递所有的数据框字段
     */
    private boolean transAllFields = false;

    /**
     * 页面元素类型，为单选按钮、复选框、下拉框
     */
    protected String checkType = "";

    /**
     * 记录当前选择框在页面中的序列号
     */
    protected int sequence = -1;

    /**
     * 当该选项框绑定的字段已在其它选项框被绑定事件处理器后，是否将其它选项框绑定的事件处理器过滤
     * 掉
     */
    protected boolean ignoreOtherField = false;

}
