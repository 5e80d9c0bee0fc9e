/*
 * Keeps a calendar date as an eight-digit year-month-day string plus parsed int year, month and
 * day, and renders it through a text pattern. Every setDateValue overload ends in the String one.
 * That method normalizes input with CalendarUtil, splits the digits into the fields and, if no
 * pattern is set yet, adopts the input's own pattern. getFormatDate substitutes the fields into
 * the pattern, adjust moves them by days or months, and getMinusValue and getTimeInMillis turn
 * them into local-midnight Calendar values. Until a valid value is set, the int fields stay at -1.
 */
package com.dradatro.base.calen;

import com.dradatro.base.constant.calen.DateConstant;
import com.dradatro.base.exception.DateException;
import com.dradatro.base.util.CalendarUtil;
import com.dradatro.base.util.StrUtil;
import com.dradatro.base.validate.DateValidator;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Description: 描述日期的一般方法，由SimpleDate处理。包括获取日期对象（年、月、日）、
 * 日期的调整、比较及格式化输出。</p>
 */
public class SimpleDate {

    /**
     * 提供文本形式的日期表示，内部格式为YYYYMMDD。
     */
    private String dateValue;

    /**
     * 提供日期文本表示的格式。
     */
    private String datePattern;

    /**
     * 提供日期值中年的数字表示。
     */
    private int year = -1;

    /**
     * 提供日期值中月的数字表示。
     */
    private int month = -1;

    /**
     * 提供日期值中日的数字表示。
     */
    private int date = -1;

    /**
     * Digit pieces of the last valid value set through setDateValue(String); adjustMonth updates
     * only the month and day pieces.
     */
    private String strYear = "";
    private String strMonth = "";
    private String strDate = "";

    /**
     * Applied only by the no-argument constructor; a SimpleDate built from a value may take its
     * pattern from that value instead.
     */
    private final static String DEFAULT_PATTERN = "YYYY-MM-DD";


    /**
     * 构造函数，初始化datePattern。
     */
    public SimpleDate() {
        // A rejected pattern is logged and swallowed, leaving datePattern null.
        try {
            setDatePattern(DEFAULT_PATTERN);
        } catch (DateException ex) {
            ex.printLog();
        }
    }


    /**
     * 构造函数，设置dateValue值，并初始化datePattern。
     *
     * @param dateValue String
     */
    public SimpleDate(String dateValue) {
        // No pattern is set before this call, so setDateValue derives one from the input; a
        // pattern rejected by the validator is logged and swallowed here.
        try {
            setDateValue(dateValue);
        } catch (DateException ex) {
            ex.printLog();
        }
    }


    /**
     * 功能：设置日期格式。
     * <p>可设置的合法性日期格式：YYYY-MM-DD YYYY/MM/DD YYYY年MM月DD日</p>
     *
     * @param datePattern 例如：YYYY年MM月DD日
     * @exception DateException
     */
    public void setDatePattern(String datePattern) throws DateException {
        DateValidator.validatePattern(datePattern);
        this.datePattern = datePattern;
    }


    /**
     * 功能：设置日期值，将一般合法性日期表达式标准化为YYYYMMDD格式。
     *
     * @param dateValue 例如：YYYYMMDD
     * @exception DateException
     */
    public void setDateValue(String dateValue) throws DateException {
        // Empty or non-standard input clears only the string value; year, month and date keep
        // whatever they held before, so get() may still return older numbers.
        if (!StrUtil.isEmpty(dateValue)) {
            // For example, a normalized value of "20240305" is split into "2024", "03" and "05"
            // and parsed to 2024, 3 and 5.
            String tmpDate = CalendarUtil.getStandardDate(dateValue);
            if (CalendarUtil.isStandardDate(tmpDate)) {
                this.dateValue = tmpDate;
                strYear = tmpDate.substring(0, 4);
                strMonth = tmpDate.substring(4, 6);
                strDate = tmpDate.substring(6);
                year = Integer.parseInt(strYear);
                month = Integer.parseInt(strMonth);
                date = Integer.parseInt(strDate);
                // The pattern is derived from the raw input rather than the normalized digits, and
                // an already set pattern is never overwritten here.
                if (StrUtil.isEmpty(datePattern)) {
                    setDatePattern(CalendarUtil.getDatePattern(dateValue));
                }
            } else {
                this.dateValue = "";
            }
        } else {
            this.dateValue = "";
        }
    }


    /**
     * 功能：设置日期值。
     *
     * @param dateValue 毫秒数
     * @exception DateException
     */
    public void setDateValue(long dateValue) throws DateException {
        // The instant is read in the default time zone, so the same milliseconds can map to
        // different days under different zone settings.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(dateValue));
        setDateValue(cal);
    }



    /**
     * 功能：设置日期值。
     *
     * @param dateValue 输入Calendar类型时间
     * @throws DateException 
     */
    public void setDateValue(Calendar dateValue) throws DateException {
    	
		if (dateValue != null){
			String strYear = String.valueOf(dateValue.get(Calendar.YEAR)); 
			// Calendar months run from 0, hence the +1; month and day are formatted to width two
			// so the combined string has the eight-digit layout. These locals hide the same-named
			// fields, which the String overload fills.
			String strMonth = String.valueOf(dateValue.get(Calendar.MONTH)+1); 
			String strDate = String.valueOf(dateValue.get(Calendar.DAY_OF_MONTH)); 
			strMonth = StrUtil.formatStr(strMonth, 2);
			strDate = StrUtil.formatStr(strDate, 2);
			strYear = strYear + strMonth + strDate;
			setDateValue(strYear);
		} else {
            this.dateValue = "";
        }
    }

    /**
     * 功能：设置日期值。
     *
     * @param dateValue 
     * @exception DateException
     */
    public void setDateValue(Timestamp dateValue) throws DateException {   	
		// The timestamp's instant is converted in the default time zone, like the long overload.
		long timeMillis= dateValue.getTime();
		setDateValue(timeMillis);
    }
    
    /**
     * 功能：设置日期值。
     *
     * @param dateValue 
     * @exception DateException
     */
    public void setDateValue(SimpleDate dateValue) throws DateException { 
    	// Copies the other date through its local-midnight milliseconds, which map back to the
    	// same day in the same time zone; the other object's pattern is not copied.
    	long timeMillis = dateValue.getTimeInMillis();
        setDateValue(timeMillis);
    }



    /**
     * 功能：提供日期表现形式 YYYY-MM-DD YYYY/MM/DD YYYY年MM月DD日。
     *
     * @return 以 yyyy-mm-dd yyyy/mm/dd yyyy年mm月dd日形式输出
     * @exception DateException
     */
    public String getDateValue() throws DateException {
        return getFormatDate();
    }

    public String getDatePattern() {
        return datePattern;
    }

    private String getFormatDate() throws DateException {
        String formatDate = "";
        // An empty or null value formats to an empty string without checking the pattern.
        if (!StrUtil.isEmpty(dateValue)) {
            DateValidator.validatePattern(datePattern);
            String year = dateValue.substring(0, 4);
            String month = dateValue.substring(4, 6);
            String date = dateValue.substring(6);
            String oldStr = "MM";
            // MMM is tested first because MM is contained in it; with MMM the month number selects
            // DateConstant.LIMIT_MONTHS at index month-1.
            if (datePattern.indexOf("MMM") > -1) {
                int tmpIndex = Integer.parseInt(month) - 1;
                month = DateConstant.LIMIT_MONTHS[tmpIndex];
                oldStr = "MMM";
            }
            // For example, pattern YYYY/MM/DD with value 20240305 gives 2024/03/05.
            formatDate = StrUtil.replaceStr(datePattern, "YYYY", year);
            formatDate = StrUtil.replaceStr(formatDate, oldStr, month);
            formatDate = StrUtil.replaceStr(formatDate, "DD", date);
        }
        return formatDate;
    }


 
    /**
     * 功能：调整日期，提供日、月、年为单位的加减操作。
     * @param item 可选YEAR、MONTH、DATE
     * @param adjustVal 调整值，可为负数
     * @exception DateException
     */
    public void adjust(String item, int adjustVal) throws DateException {
        DateValidator.validateDateItems(item);
        // Items other than DATE, MONTH and YEAR are rejected by the validator before this chain.
        if (item.equals("DATE")) {
            adjustDate(adjustVal);
        } else if (item.equals("MONTH")) {
            adjustMonth(adjustVal);
        } else if (item.equals("YEAR")) {
            // A year is done as twelve months so the day is clamped the same way, e.g. 2024-02-29
            // plus one year gives 2025-02-28.
            adjustMonth(adjustVal * 12);
        }
    }


 /**
  * 功能：获取年、月、日数字表示形式。（int）
  *
  * @return 值为int型，
  * @param item 可选YEAR MONTH DATE
  * @exception DateException
  */
 public int get(String item) throws DateException {
     // Returns -1 for a field that has never been set.
     int retVal = -1;
     DateValidator.validateDateItems(item);
     if (item.equals("YEAR")) {
         retVal = year;
     } else if (item.equals("MONTH")) {
         retVal = month;
     } else if (item.equals("DATE")) {
         retVal = date;
     }
     return retVal;
 }



 
 /**
  * 功能：获取当前年份的天干地支纪年字符串.
  *
  * @return 值为String型
  */
 public String getLunarYear() {
     int[] sunarYear = new int[60];
     for (int i = 0; i < sunarYear.length; i++) {
         sunarYear[i] = i + 1;
     }
     String[] tianGan = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛",
                        "壬", "癸"};
     String[] diZhi = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉",
                      "戌", "亥"};
     List lunarYear = new ArrayList();
     String lunar = "";
     // Stem and branch indexes advance together, wrapping at 10 and 12; pairs repeat only after 60
     // steps, so the list fills with 60 names in order starting at 甲子.
     for (int i = 0, j = 0; ; i++, j++) {
         i = (i >= tianGan.length) ? 0 : i;
         j = (j >= diZhi.length) ? 0 : j;
         lunar = tianGan[i] + diZhi[j];
         if (!lunarYear.contains(lunar)) {
             lunarYear.add(lunar);
         }
         if (lunarYear.size() >= 60) { break; }
     }

     // Keys 4 to 63 map to list positions 0 to 59, so year 4 is 甲子 and the cycle repeats every 60
     // years.
     Map yearMap = new HashMap();
     for (int i = 4; i < 64; i++) {
         yearMap.put(Integer.toString(i), lunarYear.get(i - 4));
     }
     // The year is folded into 4..63 by steps of 60; for 2024 this gives 44, position 40, which is
     // 甲 (40 mod 10 = 0) with 辰 (40 mod 12 = 4), so 甲辰.
     int lunarIndex = year;
     while (lunarIndex < 4) {
         lunarIndex += 60;
     }
     while (lunarIndex >= 64) {
         lunarIndex -= 60;
     }
     return yearMap.get(Integer.toString(lunarIndex)).toString();
 }


 /**
  * 功能：获取当前年是否闰年。
  *
  * @return 值为boolean型，
  * 如果当年为闰年，则返回true；
  * 否则返回false。
  */
 public boolean isLeapYear() {
     return CalendarUtil.isLeapYear(year);
 }


 /**
  * 功能：获取当前月份的最大日期值。
  *
  * @return 值为int型，
  */
 public int getMonthMaxDate() {
     // Month values outside 1..12, such as the unset -1, fall through to 31.
     int maxDate = 31;
     if (month == 4 || month == 6 || month == 9 || month == 11) {
         maxDate = 30;
     } else if (month == 2) {
         if (isLeapYear()) {
             maxDate = 29;
         } else {
             maxDate = 28;
         }
     }
     return maxDate;
 }


 /**
  * 功能：获取日期数值中与另一日期在同一表现形式下的差异取值。
  *
  * @return 值为int型，
  * @param item 可选YEAR MONTH DATE
  * @param other 另一日期对象
  * @exception DateException
  */
 public int getMinusValue(SimpleDate other,
                          String item) throws DateException {
     int retVal = -1;
     DateValidator.validateDateItems(item);
     if (item.equals("YEAR")) {
         // Operands are swapped so the later date is always the minuend; the result counts
         // completed years, e.g. 2024-03-10 against 2020-05-01 gives 4, minus 1 for the earlier
         // month, so 3.
         if (getTimeInMillis() < other.getTimeInMillis()) {
             return other.getMinusValue(this, item);
         }
         retVal = get("YEAR") -
                  other.get("YEAR");
         if (get("MONTH") < other.get("MONTH")) {
             retVal--;
         } else if (get("MONTH") ==
                    other.get("MONTH")) {
             if (get("DATE") <
                 other.get("DATE")) {
                 retVal--;
             }
         }
     } else if (item.equals("MONTH")) {
         // Counts calendar months and ignores days: 2024-01-31 against 2023-12-01 gives 12 - 11 =
         // 1.
         int minusYear = get("YEAR") -
                         other.get("YEAR");
         minusYear *= 12;
         int minusMonth = get("MONTH") -
                          other.get("MONTH");
         retVal = minusYear + minusMonth;
     } else if (item.equals("DATE")) {
         long thisMillis = getTimeInMillis();
         long thatMillis = other.getTimeInMillis();
         thisMillis -= thatMillis;
         // Rounding instead of truncating absorbs 23- or 25-hour days at daylight-saving changes,
         // which would otherwise lose a day.
         retVal = (int) Math.round(thisMillis / 86400000.0);
     }
     // Every item returns a non-negative distance, so which date is earlier is not reported.
     return Math.abs(retVal);
 }


 /**
  * 获取当前日期表现形式的毫秒数。
  *
  * @return 返回值类型：long
  */
 public long getTimeInMillis() throws DateException {
     long retVal = -1;
     Calendar cal = Calendar.getInstance();
     // clear() zeroes the time fields, so the result is local midnight of the stored day in the
     // default time zone.
     cal.clear();
     cal.set(Calendar.YEAR, get("YEAR"));
     cal.set(Calendar.MONTH, get("MONTH") - 1);
     cal.set(Calendar.DATE, get("DATE"));

     retVal = cal.getTime().getTime();
     return retVal;
 }


 /**
  * 功能：提供日期表现形式的文本描述，分为中文和英文表达形式。
  *
  * @return 值为String型
  * CHS表示中文，ENG表示英文
  * @param language 可选CHS和ENG
  * @exception DateException
  */
 public String getWeekDate(String language) throws DateException {
     String strValue = "";
     try {
         DateValidator.validateLanguage(language);
         Calendar cal = Calendar.getInstance();
         cal.set(Calendar.YEAR, get("YEAR"));
         cal.set(Calendar.MONTH, get("MONTH") - 1);
         cal.set(Calendar.DATE, get("DATE"));
         int index = cal.get(Calendar.DAY_OF_WEEK);
         index -= 2; //默认星期日是数字1，日期常量数组从0开始
         // DAY_OF_WEEK gives Sunday 1 to Saturday 7; after subtracting 2, Monday maps to 0 and
         // Sunday's -1 wraps to 6, so both weekday arrays are read Monday-first.
         index = (index < 0) ? (index + 7) : index;
         if (language.equals("CHS")) {
             strValue = DateConstant.LIMIT_WEEK_CHS[index];
         } else {
             strValue = DateConstant.LIMIT_WEEK_ENG[index];
         }
     } catch (DateException ex) {
         // An unsupported language is logged and an empty string returned instead of an exception.
         ex.printLog();
     }
     return strValue;
 }


 /**
  * 功能：提供日期表现形式的文本描述，分为中文和英文表达形式。
  *
  * @return 值为String型，默认为中文
  * @exception DateException
  */
 public String getWeekDate() throws DateException {
     return getWeekDate("CHS");
 }


 /**
  * 功能：提供对该对象值的文本表达。
  * @return
  */
 @Override
 public String toString() {
     // Formatting failures are logged and produce an empty string.
     String strValue = "";
     try {
         strValue = getDateValue();
     } catch (DateException ex) {
         ex.printLog();
     }
     return strValue;
 }

 /**
  * 以日为单位进行日期的加减操作。
  * @param adjustDays int 调整的日期。
  * @throws DateException
  */
 private void adjustDate(int adjustDays) throws DateException {
     DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
     // Parses the stored eight-digit value; Calendar.add then carries across month and year ends,
     // e.g. 20241231 plus 1 day gives 20250101.
     Date dt = dateFormat.parse(dateValue, new ParsePosition(0));
     Calendar cal = Calendar.getInstance();
     cal.setTime(dt);
     cal.add(Calendar.DATE, adjustDays);
     Date dt1 = cal.getTime();

     StringBuffer strBuffer = new StringBuffer("");
     dateValue = dateFormat.format(dt1, strBuffer,
                                   new FieldPosition(0)).toString();
     // Re-running the String setter refreshes year, month, date and their string pieces from the
     // new value.
     setDateValue(dateValue);
 }


 /**
  * 功能：调整日期的月份，提供正逆方向增减操作
  *
  * @param adjustVal int 调整月数
  */
 private void adjustMonth(int adjustVal) {
     // The month is folded back into 1..12 by whole years, e.g. month 1 minus 2 gives -1, which
     // becomes 11 with one year subtracted.
     month += adjustVal;
     int yearCount = 0;
     while (month < 1) {
         month += 12;
         yearCount--;
     }

     while (month > 12) {
         month -= 12;
         yearCount++;
     }

     year += yearCount;

     // The day is clamped to the end of the new month, with the leap test using the already
     // updated year; e.g. 2024-01-31 plus one month gives 20240229.
     if (month == 2) {
         if (date >= 29) {
             if (!isLeapYear()) {
                 date = 28;
             } else {
                 date = 29;
             }
         }
     } else if (date == 31) {
         // Only day 31 needs clamping for thirty-day months; day 30 or lower already fits.
         if (month == 4 || month == 6 || month == 9 || month == 11) {
             date = 30;
         }
     }
     strMonth = StrUtil.formatStr("" + month, 2);
     strDate = StrUtil.formatStr("" + date, 2);
     // The pattern is left as it was; only the stored value and numeric fields change.
     dateValue = "" + year + strMonth + strDate;
 }

}
