/*
 * Turns servlet request parameters, or those of a RequestParser, into one DTO or a DTOSet of DTOs
 * of the class named in setDTOClassName, which must be called first. The ignore settings, an
 * ignoreFields list and an ignoreHead prefix, decide which parameters are copied, and only
 * parameters that are properties of the DTO class are ever used. The single-DTO methods copy the
 * first value of each kept parameter. The set methods treat each kept parameter's value array as a
 * column and build one DTO per index. Each built DTO that is a BaseLocaleDTO gets the request's
 * locale, and reflection or upload failures are rethrown as DTOException.
 */
package com.dradatro.base.dto;

import com.dradatro.base.calen.CalPatternBase;
import com.dradatro.base.exception.DTOException;
import com.dradatro.base.exception.ReflectException;
import com.dradatro.base.exception.StrException;
import com.dradatro.base.exception.UploadException;
import com.dradatro.base.log.Logger;
import com.dradatro.base.util.ReflectionUtil;
import com.dradatro.base.util.StrUtil;
import com.dradatro.base.validate.StrValidator;
import com.dradatro.base.web.request.upload.RequestParser;
import com.dradatro.framework.dto.BaseLocaleDTO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletRequest;

/**
 * <p>Title: Request2DTO</p>
 * <p>Description:将请求参数转换为DTO或DTOSet</p>
 */
public class Request2DTO extends CalPatternBase {
    /**
     * Resolved in setDTOClassName; it is used both to test which parameters are properties and to
     * create each DTO.
     */
    private Class dtoClass = null;
    private String dtoClassName = "";
    /**
     * Starts as an empty list so contains and add work before any setter is called.
     */
    private List ignoreFields = null;//在从页面获得数据时要忽略的字段
    /**
     * An empty prefix turns off prefix skipping, because each check first tests StrUtil.isEmpty.
     */
    private String ignoreHead = "";//在从页面获得数据时要忽略的字段头

    public Request2DTO() {
        ignoreFields = new ArrayList();
    }

    /**
     * Loads the class right away, so an unknown name fails here with a DTOException and not later
     * during conversion.
     */
    public void setDTOClassName(String dtoClassName) throws DTOException {
        try {
            this.dtoClassName = dtoClassName;
            dtoClass = Class.forName(dtoClassName);
        } catch (ClassNotFoundException ex) {
            Logger.logError(ex);
            String errorMsg = "找不到DTOClass“" + dtoClassName + "”。" +
                    "请确认该类是否已经定义或者放到了JVM能访问的路径：" + ex.getMessage();
            throw new DTOException(errorMsg);
        }
    }

    public void setIgnoreHead(String ignoreHead) {
        // An empty argument keeps the previous prefix, so this setter cannot clear the prefix once
        // it is set.
        if (!StrUtil.isEmpty(ignoreHead)) {
            this.ignoreHead = ignoreHead;
        }
    }

    /**
     * 让此对象在返回DTO时忽略的表单字段
     * @param ignoreFields List
     */
    public void setIgnoreFields(List ignoreFields) {
        // A null or empty list keeps the current ignore list. Otherwise the caller's list object
        // itself is stored, so later addIgnoreField calls add to that list.
        if (ignoreFields != null && !ignoreFields.isEmpty()) {
            this.ignoreFields = ignoreFields;
        }
    }

    /**
     * 让此对象在返回DTO时忽略某一类的所有字段
     */
    public void setIgnoreFields(Class cls) {
        setIgnoreFields(ReflectionUtil.getProperties(cls));
    }

    /**
     * 让此对象在返回DTO时忽略某一类的部分字段，排除的字段不忽略
     */
    public void setIgnoreFields(Class cls, List excFields) {
        // Example: if the class has properties [id, name, code] and excFields is [name], then id
        // and code are ignored and name is still copied.
        List props = ReflectionUtil.getProperties(cls);
        if (excFields != null && excFields.size() > 0) {
            Object fieldName = null;
            for (int i = 0; i < excFields.size(); i++) {
                fieldName = excFields.get(i);
                props.remove(fieldName);
            }
        }
        setIgnoreFields(props);
    }

    public void addIgnoreField(String fieldName) {
        // Prevents duplicates; contains and add use the list installed last, either the
        // constructor's list or one passed to setIgnoreFields.
        if (!ignoreFields.contains(fieldName)) {
            ignoreFields.add(fieldName);
        }
    }

    /**
     * Builds one DTO per value index. For example, name=[a,b] and age=[1,2] give two DTOs, (a,1)
     * and (b,2). Every kept parameter must have the same number of values. An empty or null
     * parameter map gives an empty DTOSet.
     */
    public DTOSet getDTOSet(ServletRequest req) throws DTOException {
        DTOSet dtoSet = new DTOSet();
        Map keyValues = req.getParameterMap();
        try {
            if (keyValues != null && keyValues.size() > 0) {
                Iterator fieldIterator = keyValues.keySet().iterator();
                String fieldName = "";
                String[] arrValues = null;
                List fieldNames = new ArrayList();
                List fieldValues = new ArrayList();
                int lastLength = 0;
                int thisLength = 0;
                boolean isInvkeValid = true;
                String lastName = "";
                String thisName = "";
                while (fieldIterator.hasNext()) {
                    // Parameters are visited in the map's iteration order, so the first kept
                    // parameter sets the expected value count.
                    fieldName = String.valueOf(fieldIterator.next());
                    if (!ReflectionUtil.hasProperty(dtoClass, fieldName)) {
                        continue;
                    }
                    // The name is recorded before the ignore checks, but the loop only breaks on a
                    // kept parameter, so at a break it names the parameter whose count differed.
                    thisName = fieldName;
                    if (ignoreFields.contains(fieldName)) {
                        continue;
                    }
                    if (!StrUtil.isEmpty(ignoreHead) && fieldName.startsWith(ignoreHead)) {
                        continue;
                    }
                    arrValues = req.getParameterValues(fieldName);
                    // Parameters with no values are skipped and take no part in the count
                    // comparison.
                    if (arrValues == null || arrValues.length == 0) {
                        continue;
                    }
                    thisLength = arrValues.length;
                    // lastLength is 0 until the first kept parameter is seen, so the first one
                    // never triggers the mismatch. Example: name has 2 values and age has 3, so
                    // the loop stops at age.
                    if ((thisLength != lastLength) && lastLength != 0) {
                        isInvkeValid = false;
                        break;
                    }
                    fieldNames.add(fieldName);
                    fieldValues.add(arrValues);

                    lastLength = thisLength;
                    lastName = thisName;
                }
                if (!isInvkeValid){
                    String errorMsg = "为DTO对象赋值时发生错误，原因是未忽略表单域名的数量不一致，"
                            +"请注意忽略表单域名的设置。“"+thisName+"”，“"+lastName+"”其中之一应当忽略";
                    throw new DTOException(errorMsg);
                }
                if (!fieldValues.isEmpty()) {
                    DTO dto = null;
                    // The DTO count is the first column's length, which the check above made equal
                    // for all columns.
                    int dtoCount = ((String[])fieldValues.get(0)).length;
                    int fieldCount = fieldNames.size();
                    for (int i = 0; i < dtoCount; i++) {
                        dto = getInstance();
                        for (int j = 0; j < fieldCount; j++) {
                            arrValues = (String[])fieldValues.get(j);
                            fieldName = String.valueOf(fieldNames.get(j));
                            // Sets the i-th value of each column on the i-th DTO, so each DTO
                            // receives one row across all kept parameters.
                            ReflectionUtil.setProperty(dto,fieldName,arrValues[i]);
                        }
                        if (dto instanceof BaseLocaleDTO) {
                            BaseLocaleDTO tmpDTO = (BaseLocaleDTO) dto;
                            tmpDTO.setLocale(req.getLocale());
                        }
                        dtoSet.addDTO(dto);
                    }
                }
            }
        } catch (ReflectException ex) {
            ex.printLog();
            throw new DTOException(ex);
        }
        return dtoSet;
    }

    /**
     * Always returns a new instance, even when the request has no parameters. Each kept parameter
     * contributes only its first value, and extra values are dropped.
     */
    public DTO getDTO(ServletRequest req) throws DTOException {
        DTO dto = getInstance();
        try {
            Map keyMaps = req.getParameterMap();
            if (keyMaps != null && keyMaps.size() > 0) {
                Iterator fieldNames = keyMaps.keySet().iterator();
                String fieldName = "";
                String[] fieldValue = null;
                while (fieldNames.hasNext()) {
                    fieldName = (String) fieldNames.next();
                    if (!ReflectionUtil.hasProperty(dtoClass, fieldName)) {
                        continue;
                    } else {
                        if (ignoreFields.contains(fieldName)) {
                            continue;
                        }
                        if (!StrUtil.isEmpty(ignoreHead) && fieldName.startsWith(ignoreHead)) {
                            continue;
                        }
                        fieldValue = req.getParameterValues(fieldName);
                        if (fieldValue == null) {
                            continue;
                        }
                        ReflectionUtil.setProperty(dto, fieldName, fieldValue[0]);
                    }
                }
                // The locale is set only when the parameter map is non-empty, because this step
                // sits inside that branch.
                if (dto instanceof BaseLocaleDTO) {
                    BaseLocaleDTO tmpDTO = (BaseLocaleDTO) dto;
                    tmpDTO.setLocale(req.getLocale());
                }
            }
        } catch (ReflectException ex) {
            ex.printLog();
            throw new DTOException(ex);
        }
        return dto;
    }

    /**
     * Works like the ServletRequest version but reads the parameters and the locale from the
     * parser. An UploadException raised by the parser is also rethrown as DTOException.
     */
    public DTO getDTO(RequestParser parser) throws DTOException {
        DTO dto = getInstance();
        try {
            Map keyMaps = parser.getParameterMap();
            if (keyMaps != null && keyMaps.size() > 0) {
                Iterator fieldNames = keyMaps.keySet().iterator();
                String fieldName = "";
                String[] fieldValue = null;
                while (fieldNames.hasNext()) {
                    fieldName = (String) fieldNames.next();
                    if (!ReflectionUtil.hasProperty(dtoClass, fieldName)) {
                        continue;
                    } else {
                        if (ignoreFields.contains(fieldName)) {
                            continue;
                        }
                        if (!StrUtil.isEmpty(ignoreHead) && fieldName.startsWith(ignoreHead)) {
                            continue;
                        }
                        fieldValue = parser.getParameterValues(fieldName);
                        if (fieldValue == null) {
                            continue;
                        }
                        ReflectionUtil.setProperty(dto, fieldName, fieldValue[0]);
                    }
                }
                if (dto instanceof BaseLocaleDTO) {
                    BaseLocaleDTO tmpDTO = (BaseLocaleDTO) dto;
                    tmpDTO.setLocale(parser.getLocale());
                }
            }
        } catch (ReflectException ex) {
            ex.printLog();
            throw new DTOException(ex);
        } catch (UploadException ex) {
            ex.printLog();
            throw new DTOException(ex);
        }
        return dto;
    }

    /**
     * 根据表单参数转换成一组DTO
     * 注意这个方法只能使用于DTO中没有Array类型的字段
     * @param parser RequestParser
     * @return DTOSet
     */
    public DTOSet getDTOSet(RequestParser parser) throws DTOException {
        // Works like the ServletRequest version of getDTOSet: the same filters, the same
        // equal-count rule and one DTO per value index, with the parameters taken from the parser.
        DTOSet dtoSet = new DTOSet();
        try {
            Map keyValues = parser.getParameterMap();
            if (keyValues != null && keyValues.size() > 0) {
                Iterator fieldIterator = keyValues.keySet().iterator();
                String fieldName = "";
                String[] arrValues = null;
                List fieldNames = new ArrayList();
                List fieldValues = new ArrayList();
                int lastLength = 0;
                int thisLength = 0;
                boolean isInvkeValid = true;
                String lastName = "";
                String thisName = "";
                while (fieldIterator.hasNext()) {
                    fieldName = String.valueOf(fieldIterator.next());
                    if (!ReflectionUtil.hasProperty(dtoClass, fieldName)) {
                        continue;
                    }
                    thisName = fieldName;
                    if (ignoreFields.contains(fieldName)) {
                        continue;
                    }
                    if (!StrUtil.isEmpty(ignoreHead) && fieldName.startsWith(ignoreHead)) {
                        continue;
                    }
                    arrValues = parser.getParameterValues(fieldName);
                    if (arrValues == null || arrValues.length == 0) {
                        continue;
                    }
                    thisLength = arrValues.length;
                    // Same count rule: the first kept parameter fixes the expected length, and any
                    // later kept parameter with a different length ends the loop with an error.
                    if ((thisLength != lastLength) && lastLength != 0) {
                        isInvkeValid = false;
                        break;
                    }
                    fieldNames.add(fieldName);
                    fieldValues.add(arrValues);

                    lastLength = thisLength;
                    lastName = thisName;
                }
                if (!isInvkeValid){
                    String errorMsg = "为DTO对象赋值时发生错误，原因是未忽略表单域名的数量不一致，"
                            +"请注意忽略表单域名的设置。“"+thisName+"”，“"+lastName+"”其中之一应当忽略";
                    throw new DTOException(errorMsg);
                }
                if (!fieldValues.isEmpty()) {
                    DTO dto = null;
                    int dtoCount = ((String[])fieldValues.get(0)).length;
                    int fieldCount = fieldNames.size();
                    for (int i = 0; i < dtoCount; i++) {
                        dto = getInstance();
                        for (int j = 0; j < fieldCount; j++) {
                            arrValues = (String[])fieldValues.get(j);
                            fieldName = String.valueOf(fieldNames.get(j));
                            // Reads arrValues[i] for every column. This stays within bounds
                            // because all kept columns were checked to have dtoCount values.
                            ReflectionUtil.setProperty(dto,fieldName,arrValues[i]);
                        }
                        if (dto instanceof BaseLocaleDTO) {
                            BaseLocaleDTO tmpDTO = (BaseLocaleDTO) dto;
                            tmpDTO.setLocale(parser.getLocale());
                        }
                        dtoSet.addDTO(dto);
                    }
                }
            }
        } catch (ReflectException ex) {
            ex.printLog();
            throw new DTOException(ex);
        } catch (UploadException ex){
            ex.printLog();
            throw new DTOException(ex);
        }
        return dtoSet;
    }

    /**
     * 得到DTO实例
     *
     * @return DTO
     */
    private DTO getInstance() throws DTOException {
        DTO dto = null;
        String errorMsg = "";
        try {
            // Rejects an empty class name before instantiating anything. The resulting
            // StrException is reported as an empty-name DTOException.
            StrValidator.validateEmpty(dtoClassName);
            // Class.newInstance needs an accessible no-argument constructor. Otherwise
            // InstantiationException or IllegalAccessException is raised and mapped below.
            Object obj = dtoClass.newInstance();
            if (!(obj instanceof DTO)) {
                errorMsg = "传入的DTOClassName不是DTO的实现类";
                // This DTOException is not one of the caught types, so it reaches the caller
                // unchanged.
                throw new DTOException(errorMsg);
            }
            dto = (DTO) obj;
        } catch (StrException ex) {
            ex.printLog();
            errorMsg = "传入的DTOClassName为空：" + ex.getMessage();
            throw new DTOException(errorMsg);
        } catch (InstantiationException ex) {
            Logger.logError(ex);
            errorMsg = "实例化DTOClass“" + dtoClassName + "”时发生异常：" + ex.getMessage();
            throw new DTOException(errorMsg);
        } catch (IllegalAccessException ex) {
            Logger.logError(ex);
            errorMsg = "构造DTOClass“" + dtoClassName + "”发生访问异常：" + ex.getMessage();
            throw new DTOException(errorMsg);
        } catch (SecurityException ex) {
            Logger.logError(ex);
            errorMsg = "构造DTOClass“" + dtoClassName + "”发生安全性异常：" + ex.getMessage();
            throw new DTOException(errorMsg);
        }
        return dto;
    }
}
