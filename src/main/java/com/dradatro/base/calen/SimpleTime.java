/*
 * Keeps a time of day as a six-digit hour-minute-second string in 24-hour form plus parsed int
 * fields, and renders it through a 24-hour or 12-hour pattern. Every setTimeValue overload ends in
 * the String one. That method validates, normalizes with CalendarUtil, turns a PM or 下午 marker
 * into a 24-hour value and adopts the input's pattern when none is set. adjust converts a change
 * into seconds, and adjustSecond wraps it within one day. The int fields stay at -1 until a valid
 * value is set.
 */
package com.dradatro.base.calen;

import com.dradatro.base.exception.TimeException;
import com.dradatro.base.util.CalendarUtil;
import com.dradatro.base.util.StrUtil;
import com.dradatro.base.validate.TimeValidator;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

/**
 * <p>Description: 描述时间的一般方法，对时间表达式进行转换。实现时间的基本属性、时间调整，以及不同时间的比较等。</p>
 */
public class SimpleTime {

  /**
   * 提供时间的文本式表达。
   */
  private String timeValue;

  /**
   * 提供时间文本式表达的格式。
   */
  private String timePattern;

  /**
   * 时间值中小时的数字表示。
   */
  private int hour = -1;

  /**
   * 时间值中分钟的数字表示。
   */
  private int minute = -1;

  /**
   * 时间值中秒的数字表示。
   */
  private int second = -1;

  /**
   * Pieces of the last value set through setTimeValue(String); adjustSecond rebuilds timeValue
   * directly and does not update them.
   */
  private String strHour = "";
  private String strMinute = "";
  private String strSecond = "";

  /**
   * Applied only by the no-argument constructor; a SimpleTime built from a value may take its
   * pattern from that value.
   */
  private final static String DEFAULT_PATTERN = "HH24:MI:SS";



  public SimpleTime() {
    try {
      setTimePattern(DEFAULT_PATTERN);
    }
    catch (TimeException ex) {
      // Validation failures are logged and swallowed, so construction never throws.
      ex.printLog();
    }
  }

  public SimpleTime(String timeValue)  {
    try {
      setTimeValue(timeValue);
    } catch(TimeException ex) {
      ex.printLog();
    }
  }

  /**
   * 功能：设置时间表现格式。
   *
   * @param timePattern String
   * @throws TimeException
   */
  public void setTimePattern(String timePattern) throws TimeException {
    TimeValidator.validatePattern(timePattern);
    this.timePattern = timePattern;
  }


  /**
   * 功能：设置时间值。
   * @param timeValue 例如：HH24:mi:ss
   * @exception TimeException
   */
  public void setTimeValue(String timeValue) throws TimeException {
    if (!StrUtil.isEmpty(timeValue)) {
      // Non-empty input must pass TimeValidator before normalization, so malformed text throws
      // rather than quietly clearing the value.
      TimeValidator.validateTime(timeValue);
      String tmpTime = CalendarUtil.getStandardTime(timeValue);
      if (CalendarUtil.isStandardTime(tmpTime)) {
        strHour = tmpTime.substring(0, 2);
        strMinute = tmpTime.substring(2, 4);
        strSecond = tmpTime.substring(4);
        hour = Integer.parseInt(strHour);
        // The marker is looked up in the raw input, e.g. "PM 03:15:00" gives hour 15;
        // getFormatTime writes noon as PM 00, which reads back as 12.
        if (timeValue.indexOf("PM") > -1 || timeValue.indexOf("下午") > -1) {
            hour += 12;
            strHour = String.valueOf(hour);
        }
        if (hour > 23) {
            throw new TimeException("设置了非法的时间值“" + timeValue + "”");
        }
        minute = Integer.parseInt(strMinute);
        second = Integer.parseInt(strSecond);

        // The stored value always holds 24-hour digits; 12-hour display is applied only on output.
        this.timeValue = strHour + strMinute + strSecond;
        // The pattern is derived from the raw input and never replaces one already set.
        if (StrUtil.isEmpty(timePattern)) {
          setTimePattern(CalendarUtil.getTimePattern(timeValue));
        }
      } else {
        this.timeValue = "";
      }
    }  else {
      this.timeValue = "";
    }
  }


  /**
   * 功能：设置时间值。
   *
   * @param timeValue 输入Calendar类型时间
   * @exception TimeException
   */
  public void setTimeValue(Calendar timeValue)  throws TimeException {
  	if (timeValue != null){
  		// HOUR_OF_DAY gives 0..23 with no PM marker, so the String overload keeps the hour as is.
  		// Each piece is formatted to width two to form the six-digit value, and these locals hide
  		// the same-named fields.
  		String strHour = String.valueOf(timeValue.get(Calendar.HOUR_OF_DAY)); 
  		strHour = StrUtil.formatStr(strHour, 2);
  		String strMinute = String.valueOf(timeValue.get(Calendar.MINUTE)); 
  		strMinute = StrUtil.formatStr(strMinute, 2);
  		String strSecond = String.valueOf(timeValue.get(Calendar.SECOND)); 
  		strSecond = StrUtil.formatStr(strSecond, 2);
  		String strTime = strHour + strMinute + strSecond;
  		setTimeValue(strTime);
  	} else {
  		this.timeValue = "";
  	}
  }
  
  /**
   * 功能：设置时间值。
   *
   * @param timeValue 毫秒数
   * @exception TimeException
   */
  public void setTimeValue(long timeValue) throws TimeException {
    Calendar cal = Calendar.getInstance();
    // The instant is read in the default time zone and only its time of day is kept.
    cal.setTime(new Date(timeValue));
    setTimeValue(cal);
  }


  /**
   * 功能：设置时间值。
   *
   * @param timeValue 
   * @throws TimeException 
   */
  public void setTimeValue(Timestamp timeValue) throws TimeException {
	  setTimeValue(timeValue.getTime());
  }
  
  /**
   * 功能：设置时间值。
   * 
   * @param timeValue
   * @throws TimeException
   */
  public void setTimeValue(SimpleTime timeValue) throws TimeException {
	  // Copies through the other object's formatted text, which the String setter re-parses; under
	  // a 12-hour pattern 13:05:00 is written as PM 01:05:00 and read back as 13.
	  setTimeValue(timeValue.getTimeValue());
  } 

  /**
   * 功能：获取小时、分钟、秒的数字表达。
   *
   * @return int
   * @param item 可选 HOUR MINUTE SECOND
   * @exception TimeException
   */
  public int get(String item) throws TimeException {
    // Returns -1 for a field that has never been set.
    int retVal = -1;
    TimeValidator.validateTimeItems(item);
    if (item.equals("HOUR")) {
      retVal = hour;
    } else if (item.equals("MINUTE")) {
      retVal = minute;
    } else if (item.equals("SECOND")) {
      retVal = second;
    }
    return retVal;
  }

  /**
   * 功能：调整时间，提供小时、分钟、秒为单位的加减操作。
   *
   * @param item 可选HOUR MINUTE SECOND
   * @param adjustVal 调整值
   * @exception TimeException
   */
  public void adjust(String item, int adjustVal) throws TimeException {
    TimeValidator.validateTimeItems(item);
    if (item.equals("MINUTE")) {
      // Every item is reduced to seconds so one routine handles the carries; SECOND passes through
      // unchanged.
      adjustVal  *= 60;
    } else if (item.equals("HOUR")) {
      adjustVal *= 3600;
    }

    adjustSecond(adjustVal);
  }

  /**
  * 功能：获取两个时间数值的间隔取值。
  * <p>时间表现形式可以不同。</p>
  *
  * @return 值为int型，
  * @param item 时间项目，可选HOUR MINUTE SECOND
  * @param otherTime 时间对象
  * @exception TimeException
  */
 public int getMinusValue(SimpleTime otherTime,
                          String item) throws TimeException {
     int retVal = -1;
     TimeValidator.validateTimeItems(item);
     // HOUR compares hour fields only and ignores minutes, e.g. 10:59 against 09:00 gives 1;
     // MINUTE likewise ignores seconds.
     if (item.equals("HOUR")) {
         retVal = get("HOUR") -
                  otherTime.get("HOUR");
     } else if (item.equals("MINUTE")) {
         int minusHour = get("HOUR") -
                         otherTime.get("HOUR");
         minusHour *= 60;
         int minusMinute = get("MINUTE") -
                           otherTime.get("MINUTE");
         retVal = minusHour + minusMinute;
     } else if (item.equals("SECOND")) {
         long thisMillis = getTimeInMillis();
         long thatMillis = otherTime.getTimeInMillis();
         thisMillis -= thatMillis;
         // Division truncates toward zero, and Math.abs below makes every result a non-negative
         // distance whichever time is later.
         retVal = (int) (thisMillis / 1000);
     }
     return Math.abs(retVal);
 }

  /**
   * 
   * 功能：获取当前时间表现形式的毫秒数
   * 
   * @return 值为long 类型
   * */
  public long getTimeInMillis() throws TimeException {
	  long retVal = -1;
	  Calendar cal = Calendar.getInstance();
	  // clear() puts the date at 1 January 1970 in the default time zone, so the value is
	  // meaningful only when subtracted from another SimpleTime's.
	  cal.clear();
	  cal.set(Calendar.HOUR_OF_DAY,get("HOUR"));
	  cal.set(Calendar.MINUTE,get("MINUTE"));
  	  cal.set(Calendar.SECOND,get("SECOND"));
  	  
  	  retVal = cal.getTime().getTime();
  	  return retVal;
  }	
  /**
   * 功能：获取时间值的表现形式。
   *
   * @return String
   */
  public String getTimeValue() throws TimeException {
    return getFormatTime(timeValue, timePattern);
  }

  /**
   * 功能：获取该对象的时间格式，类似于 HH24:MI:SS 格式。
   *
   * @return String
   */
  public String getTimePattern() throws TimeException {
    return timePattern;
  }

  /**
   * 功能：获取文本形式的时间表现形式。
   *
   * @return String
   */
  @Override
  public String toString() {
    String strValue = "";
    try {
      strValue = getTimeValue();
    } catch (TimeException ex) {
      ex.printLog();
    }
    return strValue;
  }

  private String getFormatTime(String strTime,
                         String timePattern) throws TimeException {
    String formatTime = "";
    // A null or empty value formats to an empty string; if the digits are not a standard time, the
    // stored text is returned unchanged.
    if (!StrUtil.isEmpty(strTime)) {
      TimeValidator.validateTime(strTime);
      TimeValidator.validatePattern(timePattern);
      formatTime = strTime;
      strTime = StrUtil.getNumFromText(strTime);
      if (CalendarUtil.isStandardTime(strTime)) {
          String hour = strTime.substring(0, 2);
          String minute = strTime.substring(2, 4);
          String second = strTime.substring(4);
          // Any pattern containing 24 is treated as 24-hour and only its first HH24 is replaced;
          // otherwise HH12 receives an AM/PM hour.
          if (timePattern.indexOf("24") > -1) {
              formatTime = StrUtil.replaceFirst(timePattern, "HH24", hour);
          } else {
              // String comparison works because both sides are two digits; e.g. 153000 under
              // HH12:MI:SS gives PM 03:30:00.
              if (hour.compareTo("12") >= 0) {
                  int tmpHour = Integer.parseInt(hour);
                  tmpHour -= 12;
                  hour = StrUtil.formatStr(String.valueOf(tmpHour), 2);
                  // A pattern containing 时 selects the 上午/下午 markers instead of AM/PM.
                  if (timePattern.indexOf("时") > -1) {
                      hour = "下午 " + hour;
                  } else {
                      hour = "PM " + hour;
                  }
              } else {
                  if (timePattern.indexOf("时") > -1) {
                      hour = "上午 " + hour;
                  } else {
                      hour = "AM " + hour;
                  }
              }
              formatTime = StrUtil.replaceFirst(timePattern, "HH12", hour);
          }
          formatTime = StrUtil.replaceFirst(formatTime, "MI", minute);
          formatTime = StrUtil.replaceFirst(formatTime, "SS", second);
      }
    }
    return formatTime;
  }

  /**
   * 功能：获取某一时间格式的开始时间
   *
   * @param timePattern String
   * @return SimpleTime
   * @exception TimeException
   */
  public static SimpleTime getStartTime(String timePattern) throws TimeException {
    // The value is set before the pattern, so any pattern derived from "000000" is then replaced
    // by the argument.
    SimpleTime simpleTime = new SimpleTime("000000");
    simpleTime.setTimePattern(timePattern);
    return simpleTime;
  }

  /**
   * 功能：获取当日开始零点时间HH24:MI:SS
   *
   * @return SimpleTime
   * @exception TimeException
   */
  public static SimpleTime getStartTime() throws TimeException {
    return getStartTime("HH24:MI:SS");
  }

  /**
   * 功能：获取某一时间格式的结束时间
   *
   * @param timePattern String
   * @return SimpleTime
   * @exception TimeException
   */
  public static SimpleTime getEndTime(String timePattern) throws TimeException {
    SimpleTime simpleTime = new SimpleTime("235959");
    simpleTime.setTimePattern(timePattern);
    return simpleTime;
  }

  /**
   * 功能：获取当日结束时间HH24:MI:SS
   *
   * @return SimpleTime
   * @exception TimeException
   */
  public static SimpleTime getEndTime() throws TimeException {
    return getEndTime("HH24:MI:SS");
  }

  private void adjustSecond(int adjustSeconds) throws TimeException {
    // Division truncates toward zero, so a negative offset gives parts that are all non-positive,
    // e.g. -3661 gives -1 hour, -1 minute and -1 second. Each part stays within -59..59, so one
    // carry or borrow per field is enough.
    int adjHour = adjustSeconds / 3600;
    adjustSeconds %= 3600;
    int adjMinute = adjustSeconds / 60;
    int adjSecond = adjustSeconds % 60;
    second += adjSecond;
    minute += adjMinute;
    hour += adjHour;
    // For example, 23:59:30 plus 45 seconds: second 75 becomes 15, minute 60 becomes 0 and hour 24
    // becomes 0, giving 000015.
    if (second >= 60) {
      second -= 60;
      minute++;
    }
    if (minute >= 60) {
      minute -= 60;
      hour++;
    }
    if (second < 0) {
      second += 60;
      minute--;
    }
    if (minute < 0) {
      minute += 60;
      hour--;
    }
    //内部时间值总是24小时制，12小时制只在显示时区分上/下午
    while (hour < 0) {
        // Whole days are discarded: the hour is wrapped into 0..23 and no date is carried.
        hour += 24;
    }
    while (hour >= 24) {
        hour -= 24;
    }
    // Only timeValue is rebuilt; the pattern stays as it was.
    timeValue = StrUtil.formatStr(String.valueOf(hour), 2);
    timeValue += StrUtil.formatStr(String.valueOf(minute), 2);
    timeValue += StrUtil.formatStr(String.valueOf(second), 2);
  }
}
