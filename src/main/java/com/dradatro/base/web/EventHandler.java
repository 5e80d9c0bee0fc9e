/*
 * Holds one page event binding: an event name, a handler function name, an ordered list of
 * upper-cased argument field names with a parallel list of argument values, and lists of
 * pass-field names and values. addArgField grows both argument lists together, so value i always
 * belongs to field i. setArgValues only accepts a list whose size matches the argument fields. The
 * copy constructor copies the names and field lists, but every value slot starts as null. Setting
 * the event name also decides whether this is an ONPROPERTYCHANGE handler.
 */
package com.dradatro.base.web;

import com.dradatro.base.SinoBaseObject;
import com.dradatro.base.exception.HandlerException;
import com.dradatro.base.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * <p>Description: 该类记录了事件处理器的事件名称、处理函数名称、处理函数参数字段、参数
 * 字段值。参数字段值可能是数据库字段：根据数据库相关信息取值；可能来自于页面表单，根据页面标
 * 签取值；
 */

public class EventHandler extends SinoBaseObject {

    /**
     * methodDescription: 事件处理器构造函数
     */
    public EventHandler() {
        // Both argument lists start empty and later grow in step through addArgField.
        this.argFields = new ArrayList();
        this.argValues = new ArrayList();
        this.passFieldNames = new ArrayList();
        this.passFieldValues = new ArrayList();
    }

    /**
     * methodDescription: 事件处理器构造函数，根据另一个事件处理器构造自身
     *
     * @param that EventHandler：另一个事件处理器
     */
    public EventHandler(EventHandler that) {
        if (that != null) {
            this.setEventName(that.getEventName());
            this.setFunName(that.getFunName());
            // The field list is copied, so adding fields to the copy leaves the source handler
            // unchanged.
            this.argFields = new ArrayList(that.getArgFields());
            // setPassFieldNames accepts null, so a null source list stays null instead of being
            // copied.
            this.passFieldNames = that.getPassFieldNames() == null ? null : new ArrayList(that.getPassFieldNames());
            this.argValues = new ArrayList();
            this.passFieldValues = new ArrayList();
            // 按参数字段个数初始化参数值集合与传递值集合
            for (int i = 0; i < this.argFields.size(); i++) {
                // One null per argument field keeps the sizes aligned. For example, 3 fields give
                // argValues [null, null, null]. passFieldValues is also sized by the argument
                // field count.
                this.argValues.add(null);
                this.passFieldValues.add(null);
            }
        }
    }

    /**
     * methodDescription: 设置事件名称
     *
     * @param eventName String
     */
    public void setEventName(String eventName) {
        // An empty name is ignored and the previous name, initially "", is kept.
        if (!StrUtil.isEmpty(eventName)) {
            this.eventName = eventName;
            // Upper-casing makes the test case-insensitive, so "onPropertyChange" sets the flag.
            // Any other name clears it.
            this.propChangeHandler = eventName.toUpperCase().equals("ONPROPERTYCHANGE");
        }
    }

    /**
     * methodDescription: 设置事件处理函数名称
     *
     * @param funName String
     */
    public void setFunName(String funName) {
        // An empty name is ignored and the previous value is kept.
        if (!StrUtil.isEmpty(funName)) {
            this.funName = funName;
        }
    }

    /**
     * methodDescription: 设置事件处理函数的参数值集合
     *
     * @param argValues List
     * @throws HandlerException 当加入的参数值集合为空或与字段集合长度不一致时，抛出该异常。
     */
    public void setArgValues(List argValues) throws HandlerException {
        String errorMsg = "";
        // Null and empty lists are rejected first, then the sizes are compared. For example, 2
        // fields with 3 values throws. An accepted list is stored by reference, not copied.
        if ((argValues == null) || (argValues.isEmpty())) {
            errorMsg = "事件处理器加入的值集不能为空。";
            throw new HandlerException(errorMsg);
        } else if (argValues.size() != this.argFields.size()) {
            errorMsg = "事件处理器加入的值集“" + argValues + "”中，值的个数与参数“" + this.argFields + "”字段数不一致";
            throw new HandlerException(errorMsg);
        } else {
            this.argValues = argValues;
        }
    }

    /**
     * methodDescription: 设置进行值传递的数据框字段名称
     *
     * @param passFieldNames List
     */
    public void setPassFieldNames(List passFieldNames) {
        // Stored as given, including null, with no check against the length of passFieldValues.
        this.passFieldNames = passFieldNames;
    }

    /**
     * methodDescription: 设置进行值传递的数据框字段值集合
     *
     * @param passFieldValues List
     */
    public void setPassFieldValues(List passFieldValues) {
        this.passFieldValues = passFieldValues;
    }

    /**
     * methodDescription: 将字段名称加入到字段集合中
     *
     * @param argField String
     */
    public void addArgField(String argField) {
        // Names are upper-cased before the duplicate check, so "name" and "NAME" count as one
        // field. A new field also gets a null value slot to keep the lists aligned.
        if (!StrUtil.isEmpty(argField)) {
            argField = argField.toUpperCase();
            if (!this.argFields.contains(argField)) {
                this.argFields.add(argField);
                this.argValues.add(null);
            }
        }
    }

    /**
     * methodDescription: 获取事件名称
     *
     * @return String
     */
    public String getEventName() {
        return this.eventName;
    }

    /**
     * methodDescription: 获取事件处理函数名称
     *
     * @return String
     */
    public String getFunName() {
        return this.funName;
    }

    /**
     * methodDescription: 获取事件处理器的函数参数字段集合
     *
     * @return List
     */
    public List getArgFields() {
        // Returns the live list, so changes made through it also bypass the matching value slot
        // that addArgField adds.
        return this.argFields;
    }

    /**
     * methodDescription: 获取参数字段个数
     *
     * @return int
     */
    public int getArgCount() {
        // After construction or addArgField, this equals the size of argValues.
        return this.argFields.size();
    }

    /**
     * methodDescription: 判断当前处理器是否为“ONPROPERTYCHANGE”处理器
     *
     * @return boolean
     */
    public boolean isPropChangeHandler() {
        return this.propChangeHandler;
    }

    /**
     * methodDescription: 获取事件处理器的函数参数值集合
     *
     * @return List
     */
    public List getArgValues() {
        return this.argValues;
    }

    /**
     * methodDescription: 获取值传递数据框字段名称集合
     *
     * @return List
     */
    public List getPassFieldNames() {
        return this.passFieldNames;
    }

    /**
     * methodDescription: 获取值传递数据字段值集合
     *
     * @return List
     */
    public List getPassFieldValues() {
        return this.passFieldValues;
    }

    /**
     * methodDescription: 判断事件处理器是否有值传递
     *
     * @return boolean
     */
    boolean hasPassFields() {
        // True once at least one pass-field name is set. The method is visible only inside this
        // package.
        return !this.passFieldNames.isEmpty();
    }



    /**
     * Stays "" until a non-empty name is set.
     */
    private String eventName = "";
    private String funName = "";
    private List argFields = null;
    private List argValues = null;
    /**
     * Only setEventName sets this flag, deriving it from the event name.
     */
    private boolean propChangeHandler = false;

    private List passFieldNames = null;
    private List passFieldValues = null;
}
