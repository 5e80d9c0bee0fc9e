/*
 * Validates date input: a date string through CalendarUtil.isValidDate, a date pattern against
 * DateConstant.LIMIT_PATTERN, and item and language names against the lists in DateConstant. Each
 * failure is reported as DateException, and an ArrException from ArrValidator is logged and
 * wrapped.
 */
package com.dradatro.base.validate;

import com.dradatro.base.constant.calen.DateConstant;
import com.dradatro.base.exception.ArrException;
import com.dradatro.base.exception.DateException;
import com.dradatro.base.util.ArrUtil;
import com.dradatro.base.util.CalendarUtil;

/**
 * <p>Title: 校验日期对象 </p>
 *
 * <p>Description: 采集系统数据采集端 </p>
 *
 * 功能：校验日期对象合法性
 */
public class DateValidator extends StrValidator {

    /**
     * 功能：判断被检测日期是否是合法的日期
     * <p/>
     * 若是不合法，则抛出异常
     *
     * @param srcDate String 待检测的日期
     * @throws DateException：如果日期不合法，则抛出异常
     */
    public static void validateDate(String srcDate) throws DateException {
        if (!CalendarUtil.isValidDate(srcDate)) {
            String msg = "“" + srcDate + "”不是合法的日期。";
            throw new DateException(msg);
        }
    }

    /**
     * 功能：判断被检测日期格式是否是系统容许的日期格式
     * <p/>
     * 主要通过比较系统默认日期格式来判断，若是不合法，则抛出异常
     *
     * @param datePattern String 待检测的日期格式
     * @throws DateException：如果日期格式不在系统容许的日期格式之内，则抛出异常
     */
    public static void validatePattern(String datePattern) throws DateException {
        // Unlike the other membership checks here, the pattern goes through ArrUtil.contains with
        // a true flag instead of ArrValidator. A failure therefore builds its own message, and no
        // ArrException is logged.
        if (!ArrUtil.contains(DateConstant.LIMIT_PATTERN,
                datePattern, true)) {
            String msg = "本系统不支持该日期格式“" + datePattern + "”。";
            throw new DateException(msg);
        }
    }

    /**
     * 校验日期项是否合法
     * @param item String 待输入的日期项
     * @throws DateException 如果没有包含在日期项之内，则抛出该异常
     */
    public static void validateDateItems(String item) throws DateException {
        // Item names must be in DateConstant.LIMIT_DATE_ITEMS. The caught ArrException is logged
        // and then passed to DateException rather than replaced with a new message.
        try {
            ArrValidator.validateNotExist(DateConstant.LIMIT_DATE_ITEMS, item);
        } catch (ArrException e) {
            e.printLog();
            throw new DateException(e);
        }
    }

     /**
      * Checks a language code against DateConstant.LIMIT_LANGUAGE. Like validateDateItems, it logs
      * the ArrException and passes it to DateException.
      */
     public static void validateLanguage(String language) throws DateException {
        try {
            ArrValidator.validateNotExist(DateConstant.LIMIT_LANGUAGE, language);
        } catch (ArrException e) {
            e.printLog();
            throw new DateException(e);
        }
    }
}
