/*
 * Stores a calendar value as a SimpleDate part and a SimpleTime part, filled from strings,
 * Calendar objects, milliseconds, Timestamps or another instance. A string is classified as a full
 * date-and-time value split on its first space, a date alone or a time alone, and the patterns
 * detected for its parts are recorded through setCalPattern. Shifts go through CalendarAdjustor,
 * which works on the current string value, and its result is parsed back in through
 * setCalendarValue. Conversions to milliseconds and SQL types, and differences, read the numeric
 * fields through get.
 */
package com.dradatro.base.calen;

import com.dradatro.base.SinoBaseObject;
import com.dradatro.base.constant.calen.DateConstant;
import com.dradatro.base.constant.calen.TimeConstant;
import com.dradatro.base.exception.CalendarException;
import com.dradatro.base.exception.DateException;
import com.dradatro.base.exception.StrException;
import com.dradatro.base.exception.TimeException;
import com.dradatro.base.util.ArrUtil;
import com.dradatro.base.util.CalendarUtil;
import com.dradatro.base.util.StrUtil;
import com.dradatro.base.validate.CalendarValidator;
import com.dradatro.base.validate.StrValidator;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

/**
 * <p>Description:
 * <p>一个简单的日历实现类，
 * <p>拥有<SimpleDate>和<SimpleTime>两个成员
 */

public class SimpleCalendar extends SinoBaseObject {
    private String calPattern = "";
    /**
     * setCalPattern writes the same value to both fields; they differ only before its first call,
     * when calPattern may hold the default while settedPattern is still empty.
     */
    private String settedPattern = "";
    private SimpleDate simpleDate = null;
    private SimpleTime simpleTime = null;

    /**
     * 日历的默认格式
     */
    private static final String DEF_CAL_PATTERN = "YYYY-MM-DD HH24:MI:SS";

    /**
     * 构造器——无参构造器
     */
    public SimpleCalendar() {
        simpleDate = new SimpleDate();
        simpleTime = new SimpleTime();
        calPattern = DEF_CAL_PATTERN;
    }

    /**
     * 构造器——从另一个日历构造
     */
    public SimpleCalendar(SimpleCalendar anotherCal) throws CalendarException {
        // Copies through the string values, so the new instance owns fresh parts; the pattern is
        // reset to the default rather than copied.
        try {
            simpleDate = new SimpleDate();
            simpleDate.setDateValue(anotherCal.getSimpleDate().getDateValue());
            simpleTime = new SimpleTime();
            simpleTime.setTimeValue(anotherCal.getSimpleTime().getTimeValue());
            calPattern = DEF_CAL_PATTERN;
        } catch (DateException ex) {
            ex.printLog();
            throw new CalendarException(ex);
        } catch (TimeException ex) {
            ex.printLog();
            throw new CalendarException(ex);
        }
    }

    /**
     * 构造器——通过java.sql.Timestamp构造日历对象
     */
    public SimpleCalendar(Timestamp timestamp) {
        // Goes through milliseconds and a default-zone Calendar; errors are logged, not thrown.
        try {
            simpleDate = new SimpleDate();
            simpleTime = new SimpleTime();
            setCalendarValue(timestamp);
        } catch (CalendarException ex) {
            ex.printLog();
        } catch (TimeException ex) {
            ex.printLog();
        }
    }

    /**
     * 构造器——通过日期/时间字符串来构造
     */
    public SimpleCalendar(String calValue) {
        // An invalid string is only logged; the caller gets no exception.
        try {
            simpleDate = new SimpleDate();
            simpleTime = new SimpleTime();
            setCalendarValue(calValue);
        } catch (CalendarException ex) {
            ex.printLog();
        }
    }

    /**
     * 构造器——通过两个简单的日期/时间对象计算
     */
    public SimpleCalendar(SimpleDate dateValue, SimpleTime timeValue)
            throws CalendarException {
        // No default parts are created here and setDate and setTime ignore null, so a null
        // argument leaves that part null; calPattern also stays empty.
        setDate(dateValue);
        setTime(timeValue);
    }

    /**
     * 构造器——通过一个长整型数值来构造
     */
    public SimpleCalendar(long timeMillis) throws CalendarException {
        simpleDate = new SimpleDate();
        simpleTime = new SimpleTime();
        setCalendarValue(timeMillis);
    }

    /**
     * 功能：设置日历日期的显示格式
     */
    public void setCalPattern(String calPattern) throws CalendarException {
        try {
            StrValidator.validateEmpty(calPattern);
            CalendarUtil.isValidCalenderPattern(calPattern);
            // A pattern that is a date pattern alone goes only to the date part, a time pattern
            // alone only to the time part; anything else must be a date pattern and a time pattern
            // separated by the first space.
            if (CalendarUtil.isValidDatePattern(calPattern)) {
                simpleDate.setDatePattern(calPattern);
                this.calPattern = calPattern;
            } else if (CalendarUtil.isValidTimePattern(calPattern)) {
                simpleTime.setTimePattern(calPattern);
                this.calPattern = calPattern;
            } else {
                this.calPattern = calPattern;
                int index = calPattern.indexOf(" ");
                simpleDate.setDatePattern(calPattern.substring(0, index));
                simpleTime.setTimePattern(calPattern.substring(index + 1));
                this.calPattern = calPattern;
            }

            /**
             * 任务：保存原始的日历格式
             */
            settedPattern = calPattern;
        } catch (StrException ex) {
            ex.printLog();
            throw new CalendarException(ex);
        } catch (DateException ex) {
            ex.printLog();
            throw new CalendarException(ex);
        } catch (TimeException ex) {
            ex.printLog();
            throw new CalendarException(ex);
        }
    }

    /**
     * 功能：通过字符串来设置日期
     */
    public void setCalendarValue(String calValue) throws CalendarException {
        try {
            // An empty value clears both parts to empty strings and leaves the patterns unchanged.
            if (!StrUtil.isEmpty(calValue)) {
                /**
                 * 1-检查日期是否整体有效
                 */
                String tmpCalPattern = "";
                if (CalendarUtil.isValidCalendar(calValue)) {
                    /**
                     * 任务：分别形成<SimpleDate>和<SimpleTime>日期/时间对象
                     */
                    int index = calValue.indexOf(" ");
                    // Each part detects its own pattern from the value, and the joined pair
                    // becomes the calendar pattern, so display follows the input format.
                    simpleDate.setDateValue(calValue.substring(0, index));
                    simpleTime.setTimeValue(calValue.substring(index + 1));
                    tmpCalPattern = simpleDate.getDatePattern();
                    tmpCalPattern += " ";
                    tmpCalPattern += simpleTime.getTimePattern();
                } else {
                    /**
                     * 任务：判断是否日期或时间的其一
                     */
                    if (CalendarUtil.isValidDate(calValue)) {
                        // Only the date part is replaced; the time part keeps its earlier value,
                        // and a time-only string below likewise leaves the date part alone.
                        simpleDate.setDateValue(calValue);
                        tmpCalPattern = simpleDate.getDatePattern();
                    } else if (CalendarUtil.isValidTime(calValue)) {
                        simpleTime.setTimeValue(calValue);
                        tmpCalPattern = simpleTime.getTimePattern();
                    } else {
                        String msg = "指定了非法的日历“" + calValue + "”";
                        throw new CalendarException(msg);
                    }
                }
                setCalPattern(tmpCalPattern);
            } else {
                simpleDate.setDateValue("");
                simpleTime.setTimeValue("");
            }
        } catch (DateException ex) {
            ex.printLog();
            throw new CalendarException(ex);
        } catch (TimeException ex) {
            ex.printLog();
            throw new CalendarException(ex);
        }
    }

    /**
     * 功能：通过系统提供的日历对象来设置当前的日历对象
     */
    public void setCalendarValue(Calendar calValue) throws CalendarException {
        try {
            // Both parts are read from the same Calendar; the patterns are not touched.
            simpleDate.setDateValue(calValue);
            simpleTime.setTimeValue(calValue);
        } catch (DateException ex) {
            ex.printLog();
            throw new CalendarException(ex);
        } catch (TimeException ex) {
            ex.printLog();
            throw new CalendarException(ex);
        }
    }

    /**
     * 功能：通过长整型数值来设置当前日历
     */
    public void setCalendarValue(long calValue) throws CalendarException {
        // Interprets the milliseconds in the default time zone through Calendar.getInstance.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(calValue));
        setCalendarValue(cal);
    }

    /**
     * 功能：根据Java.sql.Timestamp的值来设置日历对象的值
     */
    public void setCalendarValue(Timestamp calValue) throws CalendarException {
        setCalendarValue(calValue.getTime());
    }

    /**
     * 功能：通过日历对象来设置当前值
     */
    public void setCalendarValue(SimpleCalendar calValue) throws CalendarException {
        // Goes through the other calendar's string value, so its format drives pattern detection
        // here.
        setCalendarValue(calValue.getCalendarValue());
    }

    /**
     * 功能：取得制定的项目的值
     */
    public int get(String item) throws CalendarException {
        int retVal = -1;
        try {
            CalendarValidator.validateCalItems(item);
            // Date items are looked up first; a validated item in neither list returns -1.
            if (ArrUtil.isInArr(DateConstant.LIMIT_DATE_ITEMS, item)) {
                retVal = simpleDate.get(item);
            } else if (ArrUtil.isInArr(TimeConstant.LIMIT_TIME_ITEMS, item)) {
                retVal = simpleTime.get(item);
            }
        } catch (DateException ex) {
            ex.printLog();
            throw new CalendarException(ex);
        } catch (TimeException ex) {
            ex.printLog();
            throw new CalendarException(ex);
        }
        return retVal;
    }

    /**
     * 功能：修改指定日历项目的值
     */
    public void adjust(String item, int adjustVal) throws CalendarException {
        CalendarValidator.validateCalItems(item);
        // The adjustor splits both the value and the pattern on their first space, so this path
        // expects a full date-and-time value; reparsing the result also re-derives the pattern.
        CalendarAdjustor adjustor = new CalendarAdjustor(getCalendarValue());
        adjustor.setAdjItem(item);
        adjustor.setAdjNum(adjustVal);
        adjustor.setCalPattern(getCalendarPattern());
        setCalendarValue(adjustor.getAdjustResult());
    }

    /**
     * 功能：重新设置日期的值
     */
    public void setDate(SimpleDate simpleDate) throws CalendarException {
        // Stores the caller's object itself, so later changes to it show through; null is ignored
        // and the current part kept.
        if (simpleDate != null) {
            this.simpleDate = simpleDate;
        }
    }

    /**
     * 功能：重新设置时间的值
     */
    public void setTime(SimpleTime simpleTime) throws CalendarException {
        // Same sharing and null rule as setDate.
        if (simpleTime != null) {
            this.simpleTime = simpleTime;
        }
    }

    /**
     * 功能：获取日期对象
     */
    public SimpleDate getSimpleDate() {
        // Returns the live part, not a copy; changing it changes this calendar.
        return simpleDate;
    }

    /**
     * 功能：获取时间对象
     */
    public SimpleTime getSimpleTime() {
        return simpleTime;
    }

    /**
     * 功能：获取当前日历与制定日历间特定项目（年、月、日）的差值，比如：
     * <p>对于计算当前日历与某一指定日期在“日”项目上的差值，可以通过
     * <p>如下代码来完成：
     * <p>SimpleCalendar    cal1 = new SimpleCalendar("01-06-17 16:10:35");
     * <p>SimpleCalendar    cal2 = new SimpleCalendar("01-06-17 16:10:50");
     * <p>int               minusVal = cal1.getMinusValue(cal2, "DATE");
     * <p>
     */
    public int getMinusValue(SimpleCalendar otherDate, String item) throws CalendarException {
        int retVal = -1;
        CalendarValidator.validateCalItems(item);
        if (item.equals("YEAR")) {
            retVal = get("YEAR") - otherDate.get("YEAR");
        } else if (item.equals("MONTH")) {
            // Months between, counting whole years as 12: March 2024 against November 2023 gives
            // 12 + (3 - 11) = 4.
            int minusYear = get("YEAR") - otherDate.get("YEAR");
            minusYear *= 12;
            int minusMonth = get("MONTH") -
                    otherDate.get("MONTH");
            retVal = minusYear + minusMonth;
        } else if (item.equals("DATE")) {
            long thisMillis = getTimeInMillis();
            long thatMillis = otherDate.getTimeInMillis();
            java.util.TimeZone zone = java.util.TimeZone.getDefault();
            // Adds each instant's time-zone offset before subtracting, so the difference is in
            // local wall-clock time and a daylight-saving shift does not lose a day; dividing by
            // 86,400,000 truncates, so 36 hours gives 1.
            thisMillis += zone.getOffset(thisMillis) - zone.getOffset(thatMillis) - thatMillis;
            retVal = (int) (thisMillis / 86400000L);
        }
        // The absolute value makes the result independent of which calendar comes first.
        return Math.abs(retVal);
    }

    /**
     * 功能：获取当前日历对象的毫秒数
     */
    public long getTimeInMillis() throws CalendarException {
        long retVal = -1;
        try {
            String dateValue = simpleDate.getDateValue();
            String timeValue = simpleTime.getTimeValue();
            // Returns -1 unless both parts are set.
            if (!dateValue.equals("") && !timeValue.equals("")) {
                Calendar cal = Calendar.getInstance();
                // Clearing zeroes every field, milliseconds included, before the six fields are
                // set; MONTH is reduced by one because Calendar counts months from 0, so March
                // becomes 2.
                cal.clear();
                cal.set(Calendar.YEAR, get("YEAR"));
                cal.set(Calendar.MONTH, get("MONTH") - 1);
                cal.set(Calendar.DATE, get("DATE"));
                cal.set(Calendar.HOUR_OF_DAY, get("HOUR"));
                cal.set(Calendar.MINUTE, get("MINUTE"));
                cal.set(Calendar.SECOND, get("SECOND"));
                retVal = cal.getTime().getTime();
            }
        } catch (DateException ex) {
            ex.printLog();
            throw new CalendarException(ex);
        } catch (TimeException ex) {
            ex.printLog();
            throw new CalendarException(ex);
        }
        return retVal;
    }

    /**
     * 功能：获取日历的字符串值
     */
    public String getCalendarValue() throws CalendarException {
        return getPrecisCalendar("SECOND");
    }

    public String toString() {
        String strValue = "";
        try {
            // The form is chosen by the pattern last given to setCalPattern: date only, time only,
            // or the full value; any error is logged and the empty string returned.
            if (CalendarUtil.isValidDatePattern(settedPattern)) {
                strValue = getSimpleDate().getDateValue();
            } else if (CalendarUtil.isValidTimePattern(settedPattern)) {
                strValue = getSimpleTime().getTimeValue();
            } else {
                strValue = getCalendarValue();
            }
        } catch (CalendarException ex) {
            ex.printLog();
        } catch (DateException ex) {
            ex.printLog();
        } catch (TimeException ex) {
            ex.printLog();
        }
        return strValue;
    }

    /**
     * 功能：转换为java.sql.Date类型
     */
    public java.sql.Date getSQLDate() throws CalendarException {
        // Passes through the -1 that getTimeInMillis gives when a part is empty.
        return new java.sql.Date(getTimeInMillis());
    }

    /**
     * 功能：转换为java.sql.Timestamp类型
     */
    public Timestamp getSQLTimestamp() throws CalendarException {
        Timestamp sqlTime = null;
        try {
            String calValue = getCalendarValue();
            if (!StrUtil.isEmpty(calValue)) {
                // A date-only value gets the start-of-day time from SimpleTime appended so it can
                // form a timestamp.
                if (CalendarUtil.isValidDate(calValue)) {
                    String startTime = SimpleTime.getStartTime().getTimeValue();
                    calValue += " ";
                    calValue += startTime;
                }
                // Timestamp.valueOf needs the yyyy-mm-dd hh:mm:ss layout and throws
                // IllegalArgumentException otherwise; a value failing the calendar check leaves
                // the result null.
                if (CalendarUtil.isValidCalendar(calValue)) {
                    sqlTime = Timestamp.valueOf(calValue);
                }
            }
        } catch (TimeException ex) {
            ex.printLog();
            throw new CalendarException(ex);
        }
        return sqlTime;
    }

    /**
     * 功能：获取当前日历的显示格式
     */
    public String getCalendarPattern() {
        return getCalendarPattern(false);
    }

    /**
     * 功能：获取当前日历的显示格式，一些场合需要获取用户最初指定的显示格式，
     * 这时调用该类就会获得对应的结果：
     * <p>settedPattern--指定用户最初设置的日历显示格式；
     * <p>calPattern--指定当前系统最终使用的显示格式；
     */
    public String getCalendarPattern(boolean settedPattern) {
        String retPattern = this.calPattern;
        if (settedPattern) {
            retPattern = this.settedPattern;
        }
        return retPattern;
    }

    /**
     * 功能：校验日历项目后获取日历值
     */
    private String getFormatCalendar(String calItem) throws CalendarException {
        String retCalendar = "";
        try {
            CalendarValidator.validateCalItems(calItem);
            String dateValue = simpleDate.getDateValue();
            String timeValue = simpleTime.getTimeValue();
            // The result depends only on which parts are non-empty: both give date, space, time;
            // one gives that part alone; none gives the empty string.
            if (!dateValue.equals("") && !timeValue.equals("")) {
                retCalendar = dateValue + " " + timeValue;
            } else if (!dateValue.equals("")) {
                retCalendar = dateValue;
            } else if (!timeValue.equals("")) {
                retCalendar = timeValue;
            }
        } catch (TimeException ex) {
            throw new CalendarException(ex);
        }
        return retCalendar;
    }

    /**
     * 功能：校验指定的日历项目后获取日历的字符串值
     */
    public String getPrecisCalendar(String calItem) throws CalendarException {
        CalendarValidator.validateCalItems(calItem);
        return getFormatCalendar(calItem);
    }
}
