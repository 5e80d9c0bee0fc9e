/*
 * Reads a JDBC ResultSet and builds one DTO per row, setting each DTO property from the column
 * whose name converts to it. Paging is supported through an optional 1-based record range. The
 * column list comes from setFields, or on first use it is read from the result set, and
 * dtoClassName must be set before getDTOSet because each row's instance is created from it. When
 * getCheckBoxProp returns a value, each row that is a CheckBoxDTO also gets its own CheckBoxProp.
 * That object carries a composite value string, translated values, a sequence number, per-row
 * handler arguments and a checked flag. After a call, hasMoreData and getEndRecord report where
 * reading stopped.
 */
package com.dradatro.base.dto;

import com.dradatro.base.db.structure.Field;
import com.dradatro.base.db.structure.StructureParser;
import com.dradatro.base.db.util.ResultAccessor;
import com.dradatro.base.exception.DTOException;
import com.dradatro.base.exception.HandlerException;
import com.dradatro.base.exception.ReflectException;
import com.dradatro.base.exception.StrException;
import com.dradatro.base.log.Logger;
import com.dradatro.base.util.ReflectionUtil;
import com.dradatro.base.util.StrUtil;
import com.dradatro.base.validate.StrValidator;
import com.dradatro.base.web.CheckBoxProp;
import com.dradatro.base.web.CheckPropBase;
import com.dradatro.base.web.EventHandler;
import com.dradatro.base.web.EventHandlers;

import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Title: ResultSet2DTO</p>
 * <p>Description:根据一个结果集得到一系列的DTO类型 </p>
 */

public class ResultSet2DTO extends CheckPropBase {
    private Class dtoClass = null;
    private String dtoClassName = "";
    private Method[] methods = null;
    private ResultSet rs = null;
    private Field[] fields = null;
    /**
     * Maps database column names to Java property names so the conversion runs once per column
     * name for the life of this object.
     */
    private Map fieldChches = null;
    /**
     * Set only at the end of a successful getDTOSet. It is true when reading stopped at endRecord
     * rather than at the last row.
     */
    private boolean hasMoreData = false;
    /**
     * The row number of the last DTO added by the latest getDTOSet call.
     */
    private int endRecord = 0;
    /**
     * When true, a forward-only cursor is not advanced to startRecord, so reading starts at the
     * cursor's current position.
     */
    private boolean onceSearch = false;

    public ResultSet2DTO(ResultSet rs) {
        this.rs = rs;
        fieldChches = new HashMap();
    }

    //设置是否是单次查询，在这种情况下不支持分页
    public void setOnceSearch(boolean onceSearch) {
        this.onceSearch = onceSearch;
    }

    public void setDTOClassName(String dtoClassName) {
        this.dtoClassName = dtoClassName;
    }

    public void setFields(Field[] fields) {
        this.fields = fields;
    }

    /**
     * 遍历数据集合
     * @return DTOSet
     */
    public DTOSet getDTOSet() throws DTOException {
        // The range (0,0) means all rows: startRecord becomes 1, but the stop test needs endRecord
        // >= startRecord, and 0 >= 1 is false, so the loop never breaks and hasMoreData ends
        // false.
        return getDTOSet(0, 0);
    }

    /**
     * 得到某一段的数据
     * @param startRecord int
     * @param endRecord int
     * @return DTOSet
     */
    public DTOSet getDTOSet(int startRecord, int endRecord) throws DTOException {
        DTOSet dtoSet = new DTOSet();
        boolean hasError = false;
        try {
            if (this.fields == null){
                fields = StructureParser.getFields(rs);
            }
            int fieldCount = fields.length;
            // Positions the cursor so that the next call to next() lands on startRecord. Example
            // for 11..20: a scroll-insensitive cursor goes to absolute(10), and a forward-only
            // cursor steps over 10 rows. Reading then stops after row 20.
            if (startRecord > 0 && endRecord >= startRecord) {
                rs.getType();
                if (startRecord == 1){
                    if (rs.getType() == ResultSet.TYPE_SCROLL_INSENSITIVE){
                        rs.beforeFirst();
                    }
                }else{
                    if (rs.getType() == ResultSet.TYPE_SCROLL_INSENSITIVE){
                        rs.absolute(startRecord-1);
                    }else{
                        int i = 0;
                        if (!onceSearch){//非单次查询
                            // Counts rows consumed with next(). If fewer than startRecord-1 rows
                            // exist, the cursor runs off the end and no DTO is built.
                            while (rs.next()){
                                i++;
                                if (i == startRecord-1){
                                    break;
                                }
                            }
                        }
                    }
                }
            }else if (startRecord == 0 && endRecord == 0){
                startRecord = 1;
                if (rs.getType() == ResultSet.TYPE_SCROLL_INSENSITIVE){
                    rs.beforeFirst();
                }
            }
            // A range that matches neither branch above, such as end < start with start > 0,
            // leaves the cursor where it is, and all remaining rows are read.
            CheckBoxProp checkBoxProp = getCheckBoxProp();
            String webCheckValue = "";
            List dbFields = null;
            List fieldNames = Field.getFieldNames(fields);
            List transFields = new ArrayList();
            int transFieldCount = 0;
            List transValues = null;
            List checkedList = null;
            EventHandlers srcHandlers = null;
            List argFields = null;
            if (checkBoxProp != null) {
                dbFields = checkBoxProp.getDbFields();
                transFields = checkBoxProp.getTransFields();
                if (checkBoxProp.isTransAllFields()){
                    // With transAllFields set, every column is translated, in the order of the
                    // fields array.
                    transFields = fieldNames;
                }
                transFieldCount = transFields.size();
                checkedList = getCheckedList();
                srcHandlers = checkBoxProp.getHandlers();
            }
            Map argMap = null;
            String fieldName = "";
            Object[] fieldValue = new Object[1];
            ResultAccessor resultAccessor = new ResultAccessor(rs);
            resultAccessor.setCalPattern(this.getCalPattern());
            boolean hasBreaked = false;
            int dtoNum = -1;
            boolean hasCheckBox = (checkBoxProp != null);
            while (resultAccessor.next()) {
                dtoNum++;
                argMap = new HashMap();//对于DTO值的一个临时记录
                DTO dto = getInstance();
                // Pre-filled with nulls to the size of transFields, so that set(index) can place
                // each value at its column's position. Positions whose column is missing stay
                // null.
                transValues = new ArrayList();
                for (int i = 0; i < transFieldCount; i++) {
                    transValues.add(null);
                }
                webCheckValue = "";
                for (int i = 0; i < fieldCount; i++) {
                    fieldName = fields[i].getName();
                    fieldValue[0] = resultAccessor.getValue(fieldName);
                    if (hasCheckBox) {
                        //复选框的值由“字段名:字段值”组成，各项之间以@@@分隔
                        if (dbFields.contains(fieldName)) {
                            webCheckValue += fieldName;
                            webCheckValue += ":";
                            // Builds the composite value. Example: with dbFields [id, type] and a
                            // row with id=5 and an empty type, the string becomes
                            // id:5@@@type:EMPTY_CONTENT once the trailing separator is removed
                            // below. Parts follow the order of the fields array.
                            if (StrUtil.isEmpty(fieldValue[0])) {
                                webCheckValue += "EMPTY_CONTENT";
                            } else {
                                webCheckValue += fieldValue[0];
                            }
                            webCheckValue += "@@@";
                        }
                        int index = transFields.indexOf(fieldName);
                        if (index != -1){
                            transValues.set(index,fieldValue[0]);
                        }
                        // Keeps only this row's values for columns that appear as an argument
                        // field of at least one handler.
                        if (srcHandlers != null && !srcHandlers.isEmpty()){
                            for (int j = 0; j < srcHandlers.getCount(); j++) {
                                argFields = srcHandlers.getHandler(j).getArgFields();
                                if (argFields.contains(fieldName)){
                                    argMap.put(fieldName, fieldValue[0]);
                                }
                            }
                        }
                    }
                    // The column name is turned into a property name only after the check box
                    // steps, which compare the raw column name.
                    fieldName = getJavaField(fieldName);
                    ReflectionUtil.setProperty(dto,fieldName,fieldValue[0]);
                }
                if (dto instanceof CheckBoxDTO) {
                    CheckBoxDTO tmpDTO = (CheckBoxDTO) dto;
                    tmpDTO.setCalPattern(this.getCalPattern());
                    if (hasCheckBox){
                        // Builds new EventHandlers and CheckBoxProp objects for each row from the
                        // shared source objects, so each row's value, sequence and arguments go to
                        // its own objects.
                        EventHandlers newHandlers = new EventHandlers(srcHandlers);
                        CheckBoxProp checkProp = new CheckBoxProp(checkBoxProp);
                        if (webCheckValue.endsWith("@@@")){
                            int endIndex = webCheckValue.length() - "@@@".length();
                            webCheckValue = webCheckValue.substring(0,endIndex);
                        }
                        checkProp.setValue(webCheckValue);
                        checkProp.setTransValues(transValues);
                        // dtoNum is the 0-based position of this row within this call, not its row
                        // number in the result set.
                        checkProp.setSequence(dtoNum);
                        if (!argMap.isEmpty()){
                            for (int i = 0; i < newHandlers.getCount(); i++) {
                                EventHandler newHandler = newHandlers.getHandler(i);
                                argFields = newHandler.getArgFields();
                                List argValues = newHandler.getArgValues();
                                // Fills each handler's argument values position by position from
                                // argMap, turning missing values into strings through
                                // StrUtil.nullToString.
                                for (int j = 0; j < argFields.size(); j++) {
                                    fieldName = argFields.get(j).toString();
                                    argValues.set(j,StrUtil.nullToString(argMap.get(fieldName)));
                                }
                                newHandler.setArgValues(argValues);
                                newHandlers.addHandler(newHandler);
                            }
                            checkProp.setHandlers(newHandlers);
                        }
                        // The row is marked checked when its full composite value appears in the
                        // checked list.
                        if (checkedList.contains(webCheckValue)){
                            checkProp.setChecked(true);
                        }
                        tmpDTO.setCheckBoxProp(checkProp);
                    }
                }
                dtoSet.addDTO(dto);
                // Assigns the field; the plain endRecord in the next test is the method's range
                // parameter.
                this.endRecord = resultAccessor.getRow();
                if (startRecord > 0 && endRecord >= startRecord) {
                    if (resultAccessor.getRow() == endRecord) {
                        hasBreaked = true;
                        break;
                    }
                }
            }
            this.hasMoreData = hasBreaked;
        } catch (SQLException ex) {
            hasError = true;
            Logger.logError(ex);
            throw new DTOException(ex);
        } catch (ReflectException ex) {
            hasError = true;
            ex.printLog();
            throw new DTOException(ex);
        } catch (HandlerException ex) {
            hasError = true;
            ex.printLog();
            throw new DTOException(ex);
        }catch (Exception ex){
            hasError = true;
            // A DTOException from getInstance lands in this general catch and is rethrown
            // unchanged, while other exceptions are logged and wrapped.
            if (ex instanceof DTOException){
                throw (DTOException) ex;
            }
            Logger.logError(ex);
            throw new DTOException(ex);
        }finally{
            if (hasError){
                System.out.println("error ...");
            }
        }
        return dtoSet;
    }

    /**
     * Meaningful only after getDTOSet has run. Before that it returns the initial false.
     */
    public boolean hasMoreData() {
        return hasMoreData;
    }

    /**
     * 缓存数据库字段名对应的Java字段名，提升取得JavaField的效率
     * @param dbFieldName String
     * @return String
     */
    private String getJavaField(String dbFieldName){
        String javaFieldName = "";
        // Checked first so StrUtil.getJavaField runs only once per column name, not once per row.
        if (fieldChches.containsKey(dbFieldName)){
            javaFieldName = String.valueOf(fieldChches.get(dbFieldName));
        }else{
            javaFieldName = StrUtil.getJavaField(dbFieldName);
            fieldChches.put(dbFieldName,javaFieldName);
        }
        return javaFieldName;
    }


    /**
     * 得到DTO实例
     *
     * @return DTO
     */
    private DTO getInstance() throws DTOException{
        DTO dto = null;
        String errorMsg = "";
        try {
            StrValidator.validateEmpty(dtoClassName);
            // The class is loaded again by name for every row. An unknown name therefore fails at
            // the first row, as a DTOException with a not-found message.
            dtoClass = Class.forName(dtoClassName);
            Object obj = dtoClass.newInstance();
            if (!(obj instanceof DTO)){
                errorMsg = "传入的DTOClassName不是DTO的实现类";
                throw new DTOException(errorMsg);
            }
            dto = (DTO) obj;
        } catch (StrException ex) {
            ex.printLog();
            errorMsg = "传入的DTOClassName为空："+ex.getMessage();
            throw new DTOException(errorMsg);
        } catch (ClassNotFoundException ex) {
            Logger.logError(ex);
            errorMsg = "找不到DTOClass“"+dtoClassName+"”。"
                +"请确认该类是否已经定义或者放到了JVM能访问的路径："+ex.getMessage();
            throw new DTOException(errorMsg);
        } catch (InstantiationException ex) {
            Logger.logError(ex);
            errorMsg = "实例化DTOClass“"+dtoClassName+"”时发生异常："+ex.getMessage();
            throw new DTOException(errorMsg);
        } catch (IllegalAccessException ex) {
            Logger.logError(ex);
            errorMsg = "构造DTOClass“"+dtoClassName+"”发生访问异常："+ex.getMessage();
            throw new DTOException(errorMsg);
        } catch (SecurityException ex) {
            Logger.logError(ex);
            errorMsg = "构造DTOClass“"+dtoClassName+"”发生安全性异常："+ex.getMessage();
            throw new DTOException(errorMsg);
        }
        return dto;
    }

    public int getEndRecord() {
        return endRecord;
    }
}
