/*
 * Holds one calendar display pattern, starting at the default date-and-time pattern, and validates
 * any new pattern before storing it.
 */
package com.dradatro.base.calen;

import com.dradatro.base.SinoBaseObject;
import com.dradatro.base.constant.calen.CalendarConstant;
import com.dradatro.base.exception.CalendarException;
import com.dradatro.base.validate.CalendarValidator;

/**
 * <p>Description:基础类，实现日历对象接口</p>
 */

public class CalPatternBase extends SinoBaseObject implements CalendarConstant {
    private String calPattern = "";

    public CalPatternBase() {
        calPattern = "YYYY-MM-DD HH24:MI:SS";
    }

    public void setCalPattern(String calPattern) {
        try {
            CalendarValidator.validatePattern(calPattern);
            this.calPattern = calPattern;
        } catch (CalendarException ex) {
            // An invalid pattern is only logged here, so the caller gets no exception and the
            // previous pattern stays.
            ex.printLog();
        }
    }

    public String getCalPattern() {
        return calPattern;
    }


}
