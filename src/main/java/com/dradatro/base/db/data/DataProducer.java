/*
 * Turns a JDBC result set into a RowSet, one page at a time. getRows moves the cursor to the first
 * wanted record and reads rows through ResultAccessor until the end record. When check properties
 * are configured, it appends to each row a checkbox or radio property holding the row's key
 * values, forwarded values, handler arguments and checked state. setResultData and each getRows
 * call clear and reuse the same RowSet object, and hasMoreData and getEndRecord report how the
 * last page ended.
 */
package com.dradatro.base.db.data;

import com.dradatro.base.data.RowSet;
import com.dradatro.base.db.structure.Field;
import com.dradatro.base.db.structure.StructureParser;
import com.dradatro.base.db.util.ResultAccessor;
import com.dradatro.base.exception.ContainerException;
import com.dradatro.base.exception.HandlerException;
import com.dradatro.base.exception.ObjectException;
import com.dradatro.base.log.Logger;
import com.dradatro.base.util.StrUtil;
import com.dradatro.base.validate.ObjectValidator;
import com.dradatro.base.web.CheckBoxProp;
import com.dradatro.base.web.CheckPropBase;
import com.dradatro.base.web.CheckRadioProp;
import com.dradatro.base.web.EventHandler;
import com.dradatro.base.web.EventHandlers;
import com.dradatro.base.web.WebCheckProp;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataProducer extends CheckPropBase {

    /**
     * 结果集
     */
    private ResultSet rs = null;

    /**
     * RowSet对象，保存从数据库中获取的所有数据
     */
    private RowSet rows = null;

    /**
     * 表结构
     */
    private Field[] fields = null;

    /**
     * 判断是否有更多记录
     */
    private boolean hasMoreData = false;

    /**
     * 结束记录号
     */
    private int endRecord = 0;

    /**
     * 是否一次获取全部数据
     */
    private boolean onceSearch = false;

    public DataProducer() {
        rows = new RowSet();
    }

    /**
     * When true, a forward-only result set is never skipped ahead, so reading starts wherever the
     * cursor already is.
     */
    public void setOnceSearch(boolean onceSearch) {
        this.onceSearch = onceSearch;
    }

    public void setResultData(ResultSet rs) throws ObjectException {

        ObjectValidator.validateEmpty(rs);
        this.rs = rs;
        // Clearing here keeps rows from a previous result set out of the next page.
        rows.clearData();
    }

    public void setFields(Field[] fields) {
        this.fields = fields;
    }

    /**
     * Set at the end of a getRows call that finishes: true only when reading stopped at the
     * requested end record.
     */
    public boolean hasMoreData() {
        return hasMoreData;
    }

    public RowSet getRows(int startRecord, int endRecord) {

        if (rs != null) {
            try {
                if (fields == null) {
                    // Derived once and cached, so later result sets reuse these fields unless
                    // setFields replaces them.
                    fields = StructureParser.getFields(rs); //获取表结构
                }

                int fieldCount = fields.length;

                // A paged range needs startRecord of at least 1 and endRecord of at least
                // startRecord. Start 0 with end 0 means read everything from the top, and any
                // other pair reads from the current cursor position with no stopping point.
                if ((startRecord > 0) && (endRecord >= startRecord)) {
                    if (startRecord == 1) {
                        // A scroll-insensitive set is rewound, so a page from row 1 works even
                        // after earlier reads; a forward-only set is left where it is.
                        if (rs.getType() == rs.TYPE_SCROLL_INSENSITIVE) {
                            rs.beforeFirst();
                        }
                    } else {
                        int i = 0;
                        if (rs.getType() == rs.TYPE_SCROLL_INSENSITIVE) {
                            // Puts the cursor on the row before startRecord, so the first next()
                            // reads startRecord; for getRows(11, 20) the cursor goes to row 10.
                            rs.absolute(startRecord - 1);
                        } else {
                            // A forward-only set is advanced by next() startRecord - 1 times,
                            // stopping early if rows run out; a start of 11 takes ten calls.
                            while (!onceSearch) {
                                if (rs.next()) {
                                    if (++i == (startRecord - 1)) {
                                        break;
                                    } else {
                                        continue;
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                    }
                } else if ((startRecord == 0) && (endRecord == 0)) {
                    startRecord = 1;
                    if (rs.getType() == rs.TYPE_SCROLL_INSENSITIVE) {
                        rs.beforeFirst();
                    }
                }

                // rows is the same object returned to every caller, so a page handed out earlier
                // is emptied here too.
                rows.clearData();

                ResultAccessor resultAccessor = new ResultAccessor(rs);
                resultAccessor.setFields(fields);
                resultAccessor.setCalPattern(this.getCalPattern()); //复制日期加载模式
                List fieldNames = Field.getFieldNames(fields);
                List fieldTypes = Field.getFieldTypes(fields);
                List rowValues = new ArrayList();
                List rowValue = null;
                Object fieldValue = null; //字段value
                String fieldName = "";
                WebCheckProp webCheckProp = this.getWebCheckProp();
                String webCheckValue = ""; //创建http record 值

                List dbFields = null; //需要生成checkbox或者radio字段数据库列表
                List transFields = new ArrayList(); //需要提交给下一个页面使用的字段的数据库列表
                int transFieldCount = 0; //需要提交的字段的数目
                List transValues = null; //需要提交给下一个页面使用的field的值
                List checkedList = null; //加载已经checked列表
                EventHandlers srcHandlers = null; //原始的事件处理类
                List argFields = null; //事件参数字段

                // Without a WebCheckProp, transFields stays empty, so no forwarded values are
                // collected.
                if (webCheckProp != null) { //判断属性存在
                    dbFields = webCheckProp.getDbFields();
                    transFields = webCheckProp.getTransFields();
                    transFieldCount = transFields.size();

                    checkedList = this.getCheckedList();
                    srcHandlers = webCheckProp.getHandlers(); //获取原始封装事件处理类
                }
                boolean hasBreaked = false; //截断标志
                int rowNum = -1; //当前行号
                Map argMap = null; //记录向handler设定的字段在当前的值
                // argMap and transValues are rebuilt for each row; transValues starts with one
                // null per forwarded field, so set(index) can fill the positions in transFields
                // order.
                while (resultAccessor.next()) { //addRow到rowSet
                    argMap = new HashMap();
                    rowNum++;
                    rowValue = new ArrayList();
                    transValues = new ArrayList();
                    for (int i = 0; i < transFieldCount; i++) { //创建默认值数组
                        transValues.add(null);
                    }
                    webCheckValue = ""; //每条记录独立处理
                    for (int i = 0; i < fieldCount; i++) {
                        fieldName = fieldNames.get(i).toString(); //获取字段名
                        fieldValue = resultAccessor.getValue(fieldName); //获取字段值
                        rowValue.add(fieldValue); //rowValue添加值
                        if (this.hasCheckProp()) {
                            // Builds the row key as name:value pairs joined by @@@, writing empty
                            // values as EMPTY_CONTENT. With dbFields ID and NAME, ID 5 and NAME
                            // empty, the key becomes ID:5@@@NAME:EMPTY_CONTENT once the trailing
                            // separator is cut.
                            if (dbFields.contains(fieldName)) { //判断并创建
                                webCheckValue += fieldName; //拼字段名称:字段值
                                webCheckValue += ":";
                                if (StrUtil.isEmpty(fieldValue)) {
                                    webCheckValue += "EMPTY_CONTENT";
                                } else {
                                    webCheckValue += fieldValue;
                                }
                                webCheckValue += "@@@";
                            }
                            int index = transFields.indexOf(fieldName); //获取下标
                            if (index != -1) { //找到后
                                transValues.set(index, fieldValue); //设置相应位置值
                            }

                            if ((srcHandlers != null) && !srcHandlers.isEmpty()) { //获取传送参数
                                for (int j = 0; j < srcHandlers.getCount(); j++) {
                                    argFields = srcHandlers.getHandler(j).getArgFields();
                                    if (argFields.contains(fieldName)) {
                                        argMap.put(fieldName, fieldValue);
                                    }
                                }
                            }
                        }
                    }
                    if (this.hasCheckProp()) {
                        // A new EventHandlers and a new property are built from the templates for
                        // each row, and this row's key, forwarded values and sequence are set on
                        // them.
                        EventHandlers newHandlers = new EventHandlers(srcHandlers);
                        WebCheckProp checkProp = null;
                        if (webCheckProp.isCheckBox()) {
                            checkProp = new CheckBoxProp((CheckBoxProp) webCheckProp);
                        } else { //RadioProp
                            checkProp = new CheckRadioProp((CheckRadioProp) webCheckProp);
                        }
                        if (webCheckValue.endsWith("@@@")) {
                            int endIndex = webCheckValue.length() - "@@@".length();
                            webCheckValue = webCheckValue.substring(0, endIndex);
                        }
                        checkProp.setValue(webCheckValue); //设置控件值
                        checkProp.setTransValues(transValues); //设置转移的字段值
                        // The sequence is the zero-based position of the row within this page.
                        checkProp.setSequence(rowNum);

                        // Handler arguments are filled by position from argMap using toString, and
                        // a name missing from argMap gives null. Handlers are set on the property
                        // only when at least one argument value was captured.
                        if (!argMap.isEmpty()) { //判断若有参数
                            for (int i = 0; i < newHandlers.getCount(); i++) {
                                EventHandler newHandler = newHandlers.getHandler(i); //获取新的事件处理对象
                                argFields = newHandler.getArgFields();
                                List argValues = newHandler.getArgValues();
                                for (int j = 0; j < argFields.size(); j++) {
                                    fieldName = argFields.get(j).toString();
                                    fieldValue = (argMap.get(fieldName) == null) ? null : argMap.get(fieldName).toString();
                                    argValues.set(j, fieldValue);
                                }
                                newHandler.setArgValues(argValues);
                                newHandlers.addHandler(newHandler);
                            }
                            checkProp.setHandlers(newHandlers); //重新赋值
                        }

                        // The row is marked checked when its key string equals an entry of the
                        // checked list.
                        if (checkedList.contains(webCheckValue)) {
                            checkProp.setChecked(true);
                        }

                        rowValue.add(checkProp); //rowValues添加控制属性
                    }

                    rowValues.add(rowValue); //rowValues加入值数组

                    //若用户指定了开始和结束位置
                    if ((startRecord > 0) && (endRecord >= startRecord)) {
                        // When the accessor's row number equals endRecord, the page ends and the
                        // truncation flag is raised. Otherwise reading runs until the result set
                        // is exhausted, and hasMoreData ends false.
                        if (resultAccessor.getRow() == endRecord) { //获取指定截断点
                            hasBreaked = true; //将截断标志设为真
                            this.endRecord = resultAccessor.getRow(); //记录最后的记录行
                            break;
                        }
                    }
                }

                //检查自动产生的rowValues不能为空
                if (!rowValues.isEmpty()) {
                    if (this.hasCheckProp()) {
                        // The extra VARCHAR column lines up with the property appended last to
                        // each row.
                        fieldNames.add("$$$CHECK_BOX_PROP$$$");
                        fieldTypes.add("VARCHAR");
                    }
                    rows.set(fieldNames, rowValues, fieldTypes);
                }
                this.hasMoreData = hasBreaked; //设置截断标志
            } catch (SQLException ex) {
                Logger.logError(ex);
            } catch (ContainerException ex) {
                ex.printLog();
            } catch (HandlerException ex) {
                ex.printLog();
            }
        }

        return this.rows;

    }

    /**
     * Reads every row from the start of the result set, with no end record to stop at.
     */
    public RowSet getRows() {
        return getRows(0, 0);
    }

    /**
     * The record number where the last page stopped; it changes only when a page stops at its end
     * record.
     */
    public int getEndRecord() {
        return this.endRecord;
    }
}
