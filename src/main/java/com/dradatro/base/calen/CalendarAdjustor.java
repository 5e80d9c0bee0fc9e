/*
 * Shifts a date-and-time string by a signed amount of one calendar item. The constructor splits
 * the value on its first space, normalizes both halves and loads them into a SimpleDate and a
 * SimpleTime; the setters configure the shift and getAdjustResult runs it. Years become months and
 * hours and minutes become seconds, so only the month, day and second routines do real work.
 * strDate and strTime carry the working value between steps.
 */
package com.dradatro.base.calen;

import com.dradatro.base.exception.CalendarException;
import com.dradatro.base.exception.DateException;
import com.dradatro.base.exception.TimeException;
import com.dradatro.base.util.CalendarUtil;
import com.dradatro.base.util.StrUtil;
import com.dradatro.base.validate.CalendarValidator;

/**
 * <p>Description:
 * <p>将SimpleCalendar中的日历调整功能独立出来，以方便使用者进行相应的
 * <p>日历调整运算处理。
 */

final class CalendarAdjustor {
    private String strCalendar;
    private String strDate;
    private String strTime;
    private String result = "";
    /**
     * With these defaults an unconfigured adjustor shifts by zero minutes.
     */
    private String calItem = "MINUTE";
    private int adjNum = 0;
    private SimpleDate simpleDate = null;
    private SimpleTime simpleTime = null;

    /**
     * Parse errors are logged, not thrown; the object is then left without date and time parts,
     * and the first setCalPattern call reports the failure.
     */
    CalendarAdjustor(String strCalendar) {
        try {
            CalendarValidator.validateCalendar(strCalendar);
            this.strCalendar = strCalendar;
            produceDateTime();
            result = strCalendar;
        } catch (CalendarException ex) {
            ex.printLog();
        }
    }

    void setAdjItem(String calItem) throws CalendarException {
        CalendarValidator.validateCalItems(calItem);
        this.calItem = calItem;
    }

    void setAdjNum(int adjNum) {
        this.adjNum = adjNum;
    }

    /**
     * The pattern must hold a date pattern and a time pattern separated by the first space; each
     * half goes to its own part, and their exceptions come back wrapped as CalendarException.
     */
    void setCalPattern(String calPattern) throws CalendarException {
        CalendarValidator.validatePattern(calPattern);
        if (simpleDate == null || simpleTime == null) {
            throw new CalendarException();
        }
        try {
            int index = calPattern.indexOf(" ");
            simpleDate.setDatePattern(calPattern.substring(0, index));
            simpleTime.setTimePattern(calPattern.substring(index + 1));
        } catch (DateException ex) {
            ex.printLog();
            throw new CalendarException(ex);
        } catch (TimeException ex) {
            ex.printLog();
            throw new CalendarException(ex);
        }
    }

    /**
     * Derived items rewrite calItem and adjNum before delegating, so after a YEAR call with 2 the
     * adjustor holds MONTH and 24.
     */
    String getAdjustResult() throws CalendarException {
        if (calItem.equals("YEAR")) {
            /**
             * 此处为调整年数，因需要处理闰年，故统一将年换算成月处理
             */
            adjYear();
        } else if (calItem.equals("MONTH")) {
            adjMonth();
        } else if (calItem.equals("DATE")) {
            adjDate();
        } else if (calItem.equals("HOUR")) {
            adjHour();
        } else if (calItem.equals("MINUTE")) {
            adjMinute();
        } else {
            adjSecond();
        }
        return result;
    }

    /**
     * The later routines read the normalized strDate as four year digits, two month digits and the
     * day, and strTime as two-digit hour, minute and second, so they depend on this standard form.
     */
    private void produceDateTime() throws CalendarException {
        try {
            int index = strCalendar.indexOf(" ");
            strDate = strCalendar.substring(0, index);
            strTime = strCalendar.substring(index + 1);
            strDate = CalendarUtil.getStandardDate(strDate);
            simpleDate = new SimpleDate();
            simpleDate.setDateValue(strDate);
            strTime = CalendarUtil.getStandardTime(strTime);
            simpleTime = new SimpleTime();
            simpleTime.setTimeValue(strTime);
        } catch (DateException ex) {
            ex.printLog();
            throw new CalendarException();
        } catch (TimeException ex) {
            ex.printLog();
            throw new CalendarException();
        }
    }

    private void adjYear() throws CalendarException {
        setAdjItem("MONTH");
        setAdjNum(adjNum * 12);
        adjMonth();
    }

    /**
     * Month arithmetic with end-of-month clamping: a day of 29 or more moved into February becomes
     * 28 or 29 by leap year, and a 31st moved into a 30-day month becomes the 30th. For example
     * 20240131 plus one month gives 20240229.
     */
    private void adjMonth() throws CalendarException {
        int year = Integer.parseInt(strDate.substring(0, 4));
        int month = Integer.parseInt(strDate.substring(4, 6));
        int date = Integer.parseInt(strDate.substring(6));
        month = month + adjNum;
        int yearCount = 0;
        // Wraps the month into 1..12 while counting carried years; 1 minus 13 gives -12, which
        // wraps twice to 12 with two years taken off.
        while (month < 1) {
            month += 12;
            yearCount--;
        }
        while (month > 12) {
            month -= 12;
            yearCount++;
        }
        year += yearCount;
        if (month == 2) {
            if (date >= 29) {
                if (!CalendarUtil.isLeapYear(year)) {
                    date = 28;
                } else {
                    date = 29;
                }
            }
        } else {
            if (date == 31) {
                if (month == 4 || month == 6 || month == 9 || month == 11) {
                    date = 30;
                }
            }
        }
        String strDate = String.valueOf(year) + StrUtil.formatStr(String.valueOf(month), 2);
        strDate += StrUtil.formatStr(String.valueOf(date), 2);
        try {
            // The result is rebuilt from what SimpleDate and SimpleTime return; the time part is
            // unchanged.
            simpleDate.setDateValue(strDate);
            strDate = simpleDate.getDateValue();
            strTime = simpleTime.getTimeValue();
        } catch (DateException ex) {
            ex.printLog();
            throw new CalendarException(ex);
        } catch (TimeException ex) {
            ex.printLog();
            throw new CalendarException(ex);
        }
        result = strDate + " " + strTime;
    }

    private void adjDate() throws CalendarException {
        try {
            simpleDate.setDateValue(strDate);
            // Day shifts, including month and year rollover, are left to SimpleDate.adjust;
            // reloading strDate first makes it start from the stored date.
            simpleDate.adjust("DATE", adjNum);
            strDate = simpleDate.getDateValue();
            strTime = simpleTime.getTimeValue();
            result = strDate + " " + strTime;
        } catch (DateException ex) {
            ex.printLog();
            throw new CalendarException(ex);
        } catch (TimeException ex) {
            ex.printLog();
            throw new CalendarException(ex);
        }
    }

    private void adjHour() throws CalendarException {
        setAdjItem("SECOND");
        setAdjNum(adjNum * 60 * 60);
        adjSecond();
    }

    private void adjMinute() throws CalendarException {
        setAdjItem("SECOND");
        setAdjNum(adjNum * 60);
        adjSecond();
    }

    /**
     * Carries overflow upward one unit at a time: 23:59:30 plus 45 seconds gives second 75, so 15
     * and one minute; minute 60, so 0 and one hour; hour 24, so 0 and one day, yielding 00:00:15
     * on the next date.
     */
    private void adjSecond() throws CalendarException {
        try {
            int hour = Integer.parseInt(strTime.substring(0, 2));
            int minute = Integer.parseInt(strTime.substring(2, 4));
            int second = Integer.parseInt(strTime.substring(4));
            second += adjNum;
            int adjDays = 0;
            int adjHours = 0;
            int adjMinutes = 0;
            // Negative amounts borrow the same way, e.g. second -5 becomes 55 with one minute
            // taken off.
            while (second < 0) {
                second += 60;
                adjMinutes--;
            }
            while (second >= 60) {
                second -= 60;
                adjMinutes++;
            }
            minute += adjMinutes;
            while (minute < 0) {
                minute += 60;
                adjHours--;
            }
            while (minute >= 60) {
                minute -= 60;
                adjHours++;
            }
            hour += adjHours;
            while (hour < 0) {
                hour += 24;
                adjDays--;
            }
            while (hour >= 24) {
                hour -= 24;
                adjDays++;
            }
            // Whole days carried out of the time are applied to the date through SimpleDate.
            simpleDate.setDateValue(strDate);
            simpleDate.adjust("DATE", adjDays);
            strDate = simpleDate.getDateValue();
            strTime = StrUtil.formatStr(String.valueOf(hour), 2);
            strTime += StrUtil.formatStr(String.valueOf(minute), 2);
            strTime += StrUtil.formatStr(String.valueOf(second), 2);
            simpleTime.setTimeValue(strTime);
            strTime = simpleTime.getTimeValue();
            result = strDate + " " + strTime;
        } catch (DateException ex) {
            ex.printLog();
            throw new CalendarException(ex);
        } catch (TimeException ex) {
            ex.printLog();
            throw new CalendarException(ex);
        }
    }
}
