package com.dradatro.base.validate;

import com.dradatro.base.constant.calen.TimeConstant;
import com.dradatro.base.exception.ArrException;
import com.dradatro.base.exception.TimeException;
import com.dradatro.base.util.ArrUtil;
import com.dradatro.base.util.CalendarUtil;

/**
 * <p>Title: TimeValidator</p>
 * <p>Description: 本类用于校验时间字符串字符格式，比如：
 * <br>① 验证参数time是否为针对powerbean系统合法的时间
 * <br>② 验证参数String pattern是否为针对powerbean系统合法的时间格式
 * <br>③ 验证字符串itemName是否为针对powerbean系统支持的时间维度
 * </p>
 */

public class TimeValidator extends StrValidator {

    /**
     * 功能：验证参数time是否为针对powerbean系统合法的时间
     * @param strTime String 时间字符串
     * @throws TimeException 传入的time非法时抛出异常
     */
    public static void validateTime(String strTime) throws TimeException {
        // Validity is decided entirely by CalendarUtil.isValidTime, and the message quotes the
        // input as given.
        if (!CalendarUtil.isValidTime(strTime)) {
            String msg = "“" + strTime + "”" + "不是合法的时间。";
            throw new TimeException(msg);
        }
    }

    /**
     * 功能：验证参数String pattern是否为针对powerbean系统合法的时间格式
     * @param timePattern String 时间匹配，格式如：yyyy-mm-dd hh:mi:ss等
     * @throws TimeException 传入的time非法时抛出该异常
     */
    public static void validatePattern(String timePattern) throws TimeException {
        // The pattern must be one of the entries in TimeConstant.LIMIT_TIME. Any other pattern is
        // rejected.
        if (!ArrUtil.contains(TimeConstant.LIMIT_TIME, timePattern, true)) {
            String msg = "本系统不支持该时间格式“" + timePattern + "”。";
            throw new TimeException(msg);
        }
    }

    /**
     * 功能：验证字符串itemName是否为针对powerbean系统支持的时间维度
     * @param item String 时间维度名称
     * @throws TimeException 传入的item非法时抛出该异常
     */
    public static void validateTimeItems(String item) throws TimeException {
        try {
            // An item that is not in LIMIT_TIME_ITEMS raises ArrException here. It is logged, then
            // rethrown as TimeException so callers handle a single type.
            ArrValidator.validateNotExist(TimeConstant.LIMIT_TIME_ITEMS, item);
        } catch (ArrException ex) {
            ex.printLog();
            throw new TimeException(ex);
        }
    }

}
