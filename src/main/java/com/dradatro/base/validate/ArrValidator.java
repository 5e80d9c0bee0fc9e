package com.dradatro.base.validate;

import com.dradatro.base.db.structure.Field;
import com.dradatro.base.exception.ArrException;
import com.dradatro.base.util.ArrUtil;

/**
 * <p>Title:自定义数组输入验证 </p>
 * <p>Description: 采集系统数据采集端 </p>
 * 对自定义数组实行验证
 */
public class ArrValidator extends ObjectValidator {
    /**
     * 功能： 判断被检测字符串是否在容许的有效字符串集合中
     *
     * @param limitStr       String[]    有效容许字符串集合
     * @param setValue       String      被检测的字符串
     * @throws ArrException：如果被检测字符串不在有效集合中，则抛出异常
     */
    public static void validateNotExist(String[] limitStr, String setValue)
            throws ArrException {
        // Throws when the value is absent from the allowed set. Returning normally means it
        // matched one entry. Despite the name, "NotExist" names the failure case, not the success
        // case.
        if (!ArrUtil.isInArr(limitStr, setValue)) {
            // The message lists every allowed value, so the caller can see the valid choices
            // without looking up the constant.
            String msg = "字符串值“" + setValue + "”不在允许值“"
                    + ArrUtil.arrToStr(limitStr) + "”之内。注意，系统要求设定值必须为上述值之一。";
            throw new ArrException(msg);
        }
    }

    /**
     * 功能： 判断被检测字段是否在容许的有效字段集合中
     *
     * @param limitFields       Field[]    有效容许字段集合
     * @param setValue       String      被检测的字段名称
     * @throws ArrException：如果被检测字段不在有效集合中，则抛出异常
     */
    public static void validateNotExist(Field[] limitFields, String setValue)
            throws ArrException {
        // Here the set is Field objects and the input is a name. The allowed names in the message
        // come from Field.getNames.
        if (!ArrUtil.isInArr(limitFields, setValue)) {
            String msg = "字段名“" + setValue + "”不在允许值“"
                    + Field.getNames(limitFields) + "”之内。注意，系统要求设定值必须为上述值之一。";
            throw new ArrException(msg);
        }
    }

    /**
     * 功能： 检测被检测内容是否在允许范围内
     *
     * @param limitNum       int[]    有效容许数值集合
     * @param setValue       int      被检测的数值
     * @throws ArrException：如果被检测数值不在有效集合中，则抛出异常
     */
    public static void validateNotExist(int[] limitNum, int setValue)
            throws ArrException {
        // Same rule for integers: the value must equal one array entry.
        if (!ArrUtil.isInArr(limitNum, setValue)) {
            String msg = "字符串值“" + setValue + "”不在允许值“"
                    + ArrUtil.arrToStr(limitNum) + "”之内。注意，系统要求设定值必须为上述值之一。";
            throw new ArrException(msg);
        }
    }
}
