/*
 * Validates a DTO processing rule before it is used. The rule must be present, and if it has a
 * main constraint with compare-where fields, each of those fields must be non-empty, a
 * CompareQueryField, and have a non-empty DTO field name. The first bad element ends the scan, and
 * ObjectException from the emptiness checks is logged and rethrown as DTOException.
 */
package com.dradatro.base.validate;

import com.dradatro.base.db.dtoprocess.CompareQueryField;
import com.dradatro.base.db.dtoprocess.DTOConstraint;
import com.dradatro.base.db.dtoprocess.MainConstraint;
import com.dradatro.base.exception.DTOException;
import com.dradatro.base.exception.ObjectException;
import com.dradatro.base.util.StrUtil;

import java.util.List;

/**
 * 功能：校验DTO处理规则<p/>
 * 采集系统数据采集端 <p/>
 */
public class DTOValidator extends ObjectValidator {


    /**
     * 功能：验证处理规则的合法性
     * <p/>
     * 1、验证[处理规则]是否为空
     * 2、验证[处理规则]内的比较字段是否为CompareQueryField实例
     * 3、验证[处理规则]内的比较字段名是否为空
     * <p/>
     *
     * @param processRule DTOConstraint 待验证的处理规则
     * @throws com.dradatro.base.exception.DTOException 如果处理规则不合法，则抛出异常
     */
    public static void validateDTOConstraint(DTOConstraint processRule)
            throws DTOException {
        String msg = "";
        try {
            validateEmpty(processRule);
            MainConstraint mainConstraint = processRule.getMainConstraint();
            //主生成规则为空
            if (mainConstraint == null) {
                // No main constraint means there is nothing further to check, so the rule is
                // accepted.
                return;
            }
            // 验证比较条件表达式
            List compareQueryFields = mainConstraint.getCompareWhereFields();
            //比较查询字段为空
            if (compareQueryFields == null || compareQueryFields.size() <= 0) {
                // A null or empty compare list is also accepted without error.
                return;
            }
            //比较查询字段合法性
            int elementCount = compareQueryFields.size();
            boolean isValid = true;
            Object obj = null;
            CompareQueryField compareObj = null;
            // Example: for [a CompareQueryField named ID, a String], the first element passes; the
            // second is not a CompareQueryField, so isValid becomes false and the loop stops.
            for (int i = 0; i < elementCount; i++) {
                obj = compareQueryFields.get(i);
                validateEmpty(obj);
                //比较字段是CompareQueryField的实例
                if (obj instanceof CompareQueryField) {
                    compareObj = (CompareQueryField) obj;
                    // StrUtil.isEmpty decides whether the name is missing. The message includes
                    // the rule and the offending field object through their string forms.
                    if (StrUtil.isEmpty(compareObj.getDtoFieldName())) {
                        isValid = false;
                        msg = processRule + "中设置的比较查询字段对象"
                                + compareObj + "没有设置字段名。";
                        break;
                    }
                } else {
                    isValid = false;
                    msg = processRule + "中设置的比较查询字段对象不是CompareQueryField实例。";
                    break;
                }
            }
            // Both element failures only set isValid and msg inside the loop, so the DTOException
            // is thrown here after the loop ends.
            if (!isValid) {
                throw new DTOException(msg);
            }
        }
        catch (ObjectException e) {
            e.printLog();
            throw new DTOException(e);
        }
    }
}
