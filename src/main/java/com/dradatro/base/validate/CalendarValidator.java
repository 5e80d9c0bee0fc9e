/*
 * Validates calendar (date-time) input in three ways: a calendar string through CalendarUtil, a
 * pattern or item name against the allowed lists in CalendarConstant, and a precision code against
 * a fixed range. The set-membership checks delegate to ArrValidator and turn its ArrException into
 * CalendarException, so callers deal with a single exception type.
 */
package com.dradatro.base.validate;

import com.dradatro.base.constant.calen.CalendarConstant;
import com.dradatro.base.exception.ArrException;
import com.dradatro.base.exception.CalendarException;
import com.dradatro.base.util.CalendarUtil;

/**
 * <p>Title:日历对象校验 </p>
 * <p>Description: 采集系统数据采集端 </p>
 * validate CalendarUtil object.
 */
public class CalendarValidator extends StrValidator {

    /**
     * 功能：判断被检测日历是否是合法的日历
     * <p/>
     * 若是不合法，则抛出异常
     *
     * @param strCalendar String 待检测的日历
     * @throws CalendarException：如果日历不合法，则抛出异常
     */
    public static void validateCalendar(String strCalendar)
            throws CalendarException {
        if (!CalendarUtil.isValidCalendar(strCalendar)) {
            String msg = "“" + strCalendar + "”不是合法的日期时间。";
            throw new CalendarException(msg);
        }
    }

    /**
     * 功能：判断被检测日历模式是否是系统容许的日历模式
     * <p/>
     * 主要通过比较系统默认日历模式来判断，若是不合法，则抛出异常
     *
     * @param calPattern String 待检测的日历格式
     * @throws CalendarException：如果日历格式不在系统容许的日历格式之内，则抛出异常
     */
    public static void validatePattern(String calPattern) throws CalendarException {
        try {
            ArrValidator.validateNotExist(CalendarConstant.LIMIT_CALENDAR, calPattern);
        } catch (ArrException e) {
            // The ArrException's message, which lists the allowed values, only goes to printLog;
            // the thrown CalendarException carries a shorter message that names just the rejected
            // pattern.
            e.printLog();
            String msg = "本系统不支持该日期时间格式“" + calPattern + "”。";
            throw new CalendarException(msg);
        }
    }

    /**
     * 功能：判断被检测日历对象精确度是否是系统容许的精确度范围
     * <p/>
     * 若是不合法，则抛出异常
     *
     * @param calPrecision int 待检测的日历对象精确度标识
     * @throws CalendarException：如果日历对象精确度不在系统容许的精确度范围之内，则抛出异常
     */
    public static void validatePrecision(int calPrecision) throws CalendarException {
        // Accepted precision is 1 to 6 inclusive: 1 and 6 pass, while 0 and 7 fail. The two
        // comparisons are OR-ed into one flag before the single throw.
        boolean validateVal = calPrecision < 1;
        validateVal = validateVal || calPrecision > 6;
        if (validateVal) {
            String msg = "指定了本系统日历不支持的精确度，其精确度值在1和6之间";
            throw new CalendarException(msg);
        }
    }

    /**
     * Checks a calendar item name against CalendarConstant.LIMIT_CAL_ITEMS. Unlike
     * validatePattern, it passes the caught ArrException itself to CalendarException instead of
     * writing a new message.
     */
    public static void validateCalItems(String item) throws CalendarException {
        try {
            ArrValidator.validateNotExist(CalendarConstant.LIMIT_CAL_ITEMS, item);
        } catch (ArrException e) {
            e.printLog();
            throw new CalendarException(e);
        }
    }
}
