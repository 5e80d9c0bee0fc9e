package com.dradatro.base.validate;

import com.dradatro.base.exception.StrException;
import com.dradatro.base.util.StrUtil;

/**
 * <p>Title: StrValidator</p>
 * <p>Description: 字符串校验工具</p>
 */

public class StrValidator extends ObjectValidator {

    /**
     * 功能：验证字符串不能为空
     * @param str String 字符串
     * @throws StrException 如果字符串为空，抛出字符串错误异常
     */
    public static void validateEmpty(String str) throws StrException {
        // Null and empty are both rejected. String concatenation turns a null into the text "null"
        // in the message.
        if (StrUtil.isEmpty(str)) {
            String msg = "字符串没有实例化或为空：" + str;
            throw new StrException(msg);
        }
    }
}
