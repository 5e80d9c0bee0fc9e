/*
 * Checks, normalizes and describes date and time text, and formats the current date, time or both.
 * Input text is reduced to digits by getStandardDate or getStandardTime, range-checked by
 * isStandardDate or isStandardTime, and turned into a token pattern by getDatePattern or
 * getTimePattern. Each pattern is then looked up, case-sensitively, in one of the constant lists.
 * The calendar methods split the text at the first space and combine the date and time results.
 * The getCurr methods give a pattern and System.currentTimeMillis() to SimpleDate, SimpleTime or
 * SimpleCalendar, and return "" after logging if those throw.
 */
package com.dradatro.base.util;

import com.dradatro.base.calen.SimpleCalendar;
import com.dradatro.base.calen.SimpleDate;
import com.dradatro.base.calen.SimpleTime;
import com.dradatro.base.constant.calen.CalendarConstant;
import com.dradatro.base.constant.calen.DateConstant;
import com.dradatro.base.constant.calen.TimeConstant;
import com.dradatro.base.exception.CalendarException;
import com.dradatro.base.exception.DateException;
import com.dradatro.base.exception.StrException;
import com.dradatro.base.exception.TimeException;
import com.dradatro.base.log.Logger;
import com.dradatro.base.validate.StrValidator;

import java.sql.Timestamp;

/**
 * <p/> Description:日历(时间)公用处理类 </p>
 */
public class CalendarUtil {

	/**
	 * 功能：检测dateValue是否是一个标准的日期。
	 * 
	 * @param dateValue
	 *            输入的日期
	 * @return
	 */
	public static boolean isStandardDate(String dateValue) {
		// Accepts only eight digits laid out as YYYYMMDD; for example "20240229" passes because
		// 2024 is a leap year, while "20230229" fails against a limit of 28.
		boolean retVal = false;
		try {
			int date = 0;
			int maxDate = 31;
			String[] monthArr = { "04", "06", "09", "11" };
			if (!StrUtil.isEmpty(dateValue) && dateValue.length() == 8) {
				if (StrUtil.isInteger(dateValue) == true) {
					int year = Integer.parseInt(dateValue.substring(0, 4));
					String strMonth = dateValue.substring(4, 6);
					int month = Integer.parseInt(strMonth);
					date = Integer.parseInt(dateValue.substring(6));
					if (month == 2) {
						if (CalendarUtil.isLeapYear(year) == true) {
							maxDate = 29;
						} else {
							maxDate = 28;
						}
					}
					// The month is matched as its two-character text, so this works because
					// substring(4, 6) always yields a padded form such as "04".
					if (ArrUtil.contains(monthArr, strMonth) == true) {
						maxDate = 30;
					}
					/** 判断日期是否在区间值内 **/
					if (month > 0 && month < 13 && date > 0 && date <= maxDate) {
						retVal = true;
					}
				}
			}
		} catch (NumberFormatException ex) {
			Logger.logError(ex);
		}
		return retVal;
	}

	/**
	 * 功能：判断输入的日期是否为合法。
	 * 
	 * @param dateValue
	 *            输入的日期
	 * @return
	 */
	public static boolean isValidDate(String dateValue) {
		// Text of 8 to 11 characters is normalized to YYYYMMDD, and both the digit ranges and the
		// derived pattern must pass; for example "2024/3/5" becomes "20240305" with the pattern
		// "YYYY/MM/DD".
		boolean isValidDate = false;
		if (!StrUtil.isEmpty(dateValue)) {
			/** 判断长度是否在合法的范围里 **/
			if (!(dateValue.length() > 7 && dateValue.length() < 12)) {
				return isValidDate;
			}
		} else {
			return isValidDate;
		}
		String tmpDate = CalendarUtil.getStandardDate(dateValue);
		String datePattern = CalendarUtil.getDatePattern(dateValue);
		isValidDate = CalendarUtil.isStandardDate(tmpDate)
				&& CalendarUtil.isValidDatePattern(datePattern);
		return isValidDate;
	}

	/**
	 * 功能：从输入的数据中得到SQL样式的时间截。
	 * 
	 * @param timeValue
	 * @return
	 */
	public static Timestamp getSQLTimestamp(String timeValue) throws CalendarException {
		// Timestamp.valueOf only parses the JDBC form yyyy-[m]m-[d]d hh:mm:ss[.f...] and throws
		// IllegalArgumentException for any other text.
		return Timestamp.valueOf(timeValue);
	}

	/**
	 * 功能：根据strDate返回其正确的datePattern。
	 * 
	 * @param strDate
	 *            日期的数值
	 * @return
	 */
	public static String getDatePattern(String strDate) {
		// Returns "" unless the normalized digits form a real date, so callers can treat an empty
		// pattern as invalid input.
		String datePattern = "";
		String numDate = CalendarUtil.getStandardDate(strDate);
		if (CalendarUtil.isStandardDate(numDate)) {
			String year = numDate.substring(0, 4);
			String month = numDate.substring(4, 6);
			String date = numDate.substring(6);
			/** 判断是否是英文日期 **/
			if (CalendarUtil.isEnglishDate(strDate)) {
				// The numeric month is mapped back to its name so that the name can be found in
				// the original English text.
				int index = Integer.parseInt(month) - 1;
				month = DateConstant.LIMIT_MONTHS[index];
				// The year is replaced first so the shorter day and month values cannot match
				// digits inside it; for "2024-02-20", replacing "20" first would turn the year
				// into "DD24".
				datePattern = StrUtil.replaceFirst(strDate, year, "YYYY");
				datePattern = StrUtil.replaceFirst(datePattern, month, "MMM");
				datePattern = StrUtil.replaceFirst(datePattern, date, "DD");
			} else {
				/** 根据分隔符生成Pattern **/
				String splitor = "-";
				// "." takes priority over "/", and "-" is used when neither appears.
				if (strDate.indexOf(".") > -1) {
					splitor = ".";
				} else if (strDate.indexOf("/") > -1) {
					splitor = "/";
				}
				// The date is rebuilt from padded parts, so "2024/3/5" yields "YYYY/MM/DD" rather
				// than a pattern with one-digit fields.
				strDate = year + splitor + month + splitor + date;
				/** 获取日期Pattern **/
				datePattern = StrUtil.replaceFirst(strDate, year, "YYYY");
				datePattern = StrUtil.replaceFirst(datePattern, month, "MM");
				datePattern = StrUtil.replaceFirst(datePattern, date, "DD");
			}
		}
		return datePattern;
	}

	/**
	 * 功能：根据时间得到其时间样式。
	 * 
	 * @param strTime
	 *            输入的时间
	 * @return
	 */
	public static String getTimePattern(String strTime) {
		String retPattern = "";
		// Works only when the extracted digits form a valid HHMMSS time; otherwise the result
		// stays "".
		String numTime = StrUtil.getNumFromText(strTime);
		if (CalendarUtil.isStandardTime(numTime)) {
			String hour = numTime.substring(0, 2);
			String minute = numTime.substring(2, 4);
			String second = numTime.substring(4);
			// Two-digit strings compare in numeric order here, so hours 12 to 23 take the 24-hour
			// token and hours 00 to 11 take the 12-hour one.
			if (hour.compareTo("12") >= 0) {
				/** 下午 **/
				retPattern = StrUtil.replaceFirst(strTime, hour, "HHTF");
			} else {
				/** 上午 **/
				retPattern = StrUtil.replaceFirst(strTime, hour, "HHOT");
			}
			retPattern = StrUtil.replaceFirst(retPattern, minute, "MI");
			retPattern = StrUtil.replaceFirst(retPattern, second, "SS");
			// Letter placeholders keep the minute and second replacements from matching the
			// inserted "24" or "12"; for "13:24:05", writing "HH24" directly would make the minute
			// step produce "HHMI:24:05".
			retPattern = StrUtil.replaceFirst(retPattern, "TF",
					"24");
			retPattern = StrUtil.replaceFirst(retPattern, "OT",
					"12");

			/** 去除上/下午 ***/
			boolean needTrim = false;
			if (retPattern.startsWith("\u4e0a\u5348")) {
				needTrim = true;
			} else if (retPattern.startsWith("\u4e0b\u5348")) {
				needTrim = true;
			} else if (retPattern.startsWith("AM")) {
				needTrim = true;
			} else if (retPattern.startsWith("PM")) {
				needTrim = true;
			}
			if (needTrim) {
				// Three characters are dropped, which is the two-character marker plus one
				// separator, so "PM 01:30:00" becomes "HH12:MI:SS".
				retPattern = retPattern.substring(3, retPattern.length());
			}
		}
		return retPattern;
	}

	/**
	 * 功能：得到一个日期的标准字串。
	 * 
	 * @param dateValue
	 *            输入的日期值
	 * @return
	 */
	public static String getStandardDate(String dateValue) {
		// Produces YYYYMMDD or "", and does not check the value ranges; that is left to
		// isStandardDate.
		String strValue = "";
		if (!StrUtil.isEmpty(dateValue)) {
			String year = "";
			String month = "";
			String date = "";
			/** 判断是否为英文样式 **/
			if (CalendarUtil.isEnglishDate(dateValue) == true) {
				// Parts are identified by length alone: four characters are the year, three the
				// month name and two the day, so "29-APR-2008" gives year 2008, APR and 29.
				String[] dateArr = StrUtil.splitStr(dateValue,
						"-");
				if (dateArr != null && dateArr.length == 3) {
					for (int i = 0; i < dateArr.length; i++) {
						if (dateArr[i].length() == 4) {
							year = dateArr[i];
						} else if (dateArr[i].length() == 3) {
							month = dateArr[i];
						} else if (dateArr[i].length() == 2) {
							date = dateArr[i];
						}
					}
					// The zero-based position in LIMIT_MONTHS plus one gives the month number,
					// which is sent to formatStr with width 2.
					int index = ArrUtil.getArrIndex(
							DateConstant.LIMIT_MONTHS, month) + 1;
					month = StrUtil.formatStr("" + index, 2);
					strValue = year + month + date;
				}
			} else {
				if (!StrUtil.isNumber(dateValue) == true) {
					String singleStr = "";
					/** 判断字串的格式 **/
					boolean yearCreated = false;
					boolean monthCreated = false;
					boolean dateCreated = false;
					// Each non-digit character closes the current field, so digits go to the year,
					// then the month, then the day, and any digits after a third separator are
					// ignored.
					for (int i = 0; i < dateValue.length(); i++) {
						singleStr = dateValue.substring(i, i + 1);
						if (StrUtil.isNumber(singleStr) == true) {
							/** singleStr为数字 **/
							if (yearCreated == false) {
								year += singleStr;
							} else if (monthCreated == false) {
								month += singleStr;
							} else if (dateCreated == false) {
								date += singleStr;
							}
						} else {
							/** singleStr为非数字 **/
							if (yearCreated == false) {
								yearCreated = true;
							} else if (monthCreated == false) {
								monthCreated = true;
							} else if (dateCreated == false) {
								dateCreated = true;
							}
						}
					}
					if (month.length() == 1) {
						month = "0" + month;
					}
					if (date.length() == 1) {
						date = "0" + date;
					}
					// The year must have exactly four digits, so "24-3-5" and text that begins
					// with a separator both give "".
					if (year.length() == 4) {
						strValue = year + month + date;
					}
				} else {
					// Text that is all digits is returned unchanged, whatever its length.
					strValue = dateValue;
				}
			}
		}
		return strValue;
	}

	/**
	 * 功能：判断strDate是否为英文日期。
	 * 
	 * @param strDate
	 *            输入的时间
	 * @return
	 */
	public static boolean isEnglishDate(String strDate) {
		boolean retVal = false;
		// The first three-character part separated by "-" must match an entry in LIMIT_MONTHS
		// exactly, so case matters.
		String[] dateArr = StrUtil.splitStr(strDate, "-");
		if (dateArr != null && dateArr.length == 3) {
			String engMonth = "";
			for (int i = 0; i < dateArr.length; i++) {
				if (dateArr[i].length() == 3) {
					engMonth = dateArr[i];
					break;
				}
			}
			retVal = ArrUtil.contains(DateConstant.LIMIT_MONTHS, engMonth);
		}
		return retVal;
	}

	/**
	 * 功能：判断strCalendar是否为英文日期时间样式。
	 * 
	 * @param strCalendar
	 *            输入的英文日期时间，如“29-APR-2008 11:22:22”
	 * @return
	 */
	public static boolean isEnglishCalendar(String strCalendar) {
		boolean retVal = false;
		// The whole value must pass isValidCalendar before the date part before the first space is
		// checked for a month name.
		if (CalendarUtil.isValidCalendar(strCalendar) == true) {
			int index = strCalendar.indexOf(" ");
			String strDate = strCalendar.substring(0, index);
			retVal = CalendarUtil.isEnglishDate(strDate);
		}
		return retVal;
	}

	/**
	 * 功能：检测日期样式是否合法。
	 * 
	 * @param datePattern
	 *            输入的日期样式
	 * @return
	 */
	public static boolean isValidDatePattern(String datePattern) {
		return ArrUtil.contains(DateConstant.LIMIT_PATTERN, datePattern);
	}

	/**
	 * 功能：得到当前指定的日期（默认为今日）
	 * 
	 * @param datePattern
	 *            输入的日期样式
	 * @return
	 */
	public static String getCurrDate(String datePattern) {
		String currDate = "";
		try {
			// Only a DateException is caught; it is logged and "" is returned.
			SimpleDate simpleDate = new SimpleDate();
			simpleDate.setDatePattern(datePattern);
			simpleDate.setDateValue(System.currentTimeMillis());
			currDate = simpleDate.getDateValue();
		} catch (DateException ex) {
			ex.printLog();
		}
		return currDate;
	}

	/**
	 * 功能：得到当前指定的日期（默认为今日）
	 * 
	 * @return
	 */
	public static String getCurrDate() {
		return getCurrDate("YYYY-MM-DD");
	}

	/**
	 * 功能：判断year是否闰年。
	 * 
	 * @param year
	 *            输入的年份值
	 * @return
	 */
	public static boolean isLeapYear(int year) {
		// Gregorian rule: 2024 and 2000 are leap years, but 1900 is not.
		return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
	}

	/**
	 * 功能：得到一个时间的标准字串。
	 * 
	 * @param strTime
	 *            输入的时间值
	 * @return
	 */
	public static String getStandardTime(String strTime) {
		String timeValue = "";
		if (!StrUtil.isEmpty(strTime)) {
			/** 提取时间中的数字 **/
			timeValue = StrUtil.getNumFromText(strTime);
			// A time written without leading zeros fails; for example "9:05:00" gives the five
			// digits "90500" and the result becomes "".
			if (!CalendarUtil.isStandardTime(timeValue)) {
				timeValue = "";
			}
		}
		return timeValue;
	}

	/**
	 * 功能：检测strTime是否是一个标准的24小时制时间。
	 * 
	 * @param strTime
	 *            输入的时间
	 * @return
	 */
	public static boolean isStandardTime(String strTime) {
		boolean retVal = false;
		try {
			// Needs exactly six digits, with hours from 00 to 23 and minutes and seconds from 00
			// to 59.
			if (StrUtil.isInteger(strTime)) {
				int strLength = strTime.length();
				if (strLength == 6) {
					int hour = Integer.parseInt(strTime.substring(0, 2));
					int minute = Integer.parseInt(strTime.substring(2, 4));
					int second = Integer.parseInt(strTime.substring(4, 6));
					retVal = hour >= 0 && hour < 24;
					if (retVal) {
						retVal = minute >= 0 && minute < 60;
						if (retVal) {
							retVal = second >= 0 && second < 60;
						}
					}
				}
			}
		} catch (NumberFormatException ex) {
			Logger.logError(ex);
		}
		return retVal;
	}

	/**
	 * 功能：判断输入的时间是否为合法。
	 * 
	 * @param strTime
	 *            输入的时间
	 * @return
	 */
	public static boolean isValidTime(String strTime) {
		boolean isValidTime = false;
		if (!StrUtil.isEmpty(strTime)) {
			String tmpTime = StrUtil.getNumFromText(strTime);
			String timePattern = CalendarUtil.getTimePattern(strTime);
			/** 检测是否为12小时制时间 **/
			boolean is12Hour = false;
			// A time is treated as 12-hour when it contains AM, PM or the Chinese forenoon or
			// afternoon marker anywhere in the text.
			if (strTime.indexOf("AM") > -1
					|| strTime.indexOf("\u4e0a\u5348") > -1) {
				is12Hour = true;
			} else if (strTime.indexOf("PM") > -1
					|| strTime.indexOf("\u4e0b\u5348") > -1) {
				is12Hour = true;
			}

			if (is12Hour) {
				// The whole digit string is compared as text with "12", so "113000" passes but
				// "120000" fails because "12" is its prefix; only hours 00 to 11 are accepted
				// here.
				if (tmpTime.compareTo("12") < 0) {
					isValidTime = CalendarUtil.isStandardTime(tmpTime)
							&& CalendarUtil.isValidTimePattern(timePattern);
				}
			} else {
				isValidTime = CalendarUtil.isStandardTime(tmpTime)
						&& CalendarUtil.isValidTimePattern(timePattern);
			}
		}
		return isValidTime;
	}

	/**
	 * 功能：检测时间样式是否合法。
	 * 
	 * @param timePattern
	 *            输入的时间样式
	 * @return
	 */
	public static boolean isValidTimePattern(String timePattern) {
		return ArrUtil.contains(TimeConstant.LIMIT_TIME, timePattern);
	}

	/**
	 * 功能：得到当前指定的时间（默认为当前时间） 如 '21:42:41'
	 * 
	 * @param timePattern
	 * @return
	 */
	public static String getCurrTime(String timePattern) {
		String currTime = "";
		try {
			SimpleTime simpleTime = new SimpleTime();
			simpleTime.setTimePattern(timePattern);
			simpleTime.setTimeValue(System.currentTimeMillis());
			currTime = simpleTime.getTimeValue();
		} catch (TimeException ex) {
			ex.printLog();
		}
		return currTime;
	}

	/**
	 * 功能：得到当前指定的时间（默认为当前时间） 如 '21:42:41'
	 * 
	 * @return
	 */
	public static String getCurrTime() {
		return getCurrTime("HH24:MI:SS");
	}

	/**
	 * 功能：检测strCalendar是否为标准的时间样式。
	 * 
	 * @param strCalendar
	 *            时间日期的标准样式
	 * @return
	 */
	public static boolean isStandardCalendar(String strCalendar) {
		boolean retVal = false;
		try {
			// Empty input is expected to raise StrException, which is logged before false is
			// returned.
			StrValidator.validateEmpty(strCalendar);
			int index = strCalendar.indexOf(" ");
			if (index != -1) {
				String tmpDate = strCalendar.substring(0, index);
				String tmpTime = strCalendar.substring(index + 1);
				retVal = CalendarUtil.isStandardDate(tmpDate)
						&& CalendarUtil.isStandardTime(tmpTime);
			}
		} catch (StrException ex) {
			ex.printLog();
		}
		return retVal;
	}

	/**
	 * 功能：检测并处理strCalendar是否为合法的时间样式。
	 * 
	 * @param strCalendar
	 *            时间日期的标准样式值
	 * @return
	 */
	public static boolean isValidCalendar(String strCalendar) {
		boolean retVal = false;
		if (!StrUtil.isEmpty(strCalendar)) {
			int index = strCalendar.indexOf(" ");
			if (index != -1) {
				String strDate = strCalendar.substring(0, index);
				// The date is normalized before isValidDate, which then sees digits only, so its
				// pattern check is made against the dash form; for example "2024/03/05" becomes
				// "20240305" and is checked as "YYYY-MM-DD".
				strDate = CalendarUtil.getStandardDate(strDate);
				String strTime = strCalendar.substring(index + 1);
				retVal = CalendarUtil.isValidDate(strDate)
						&& CalendarUtil.isValidTime(strTime);
			}
		}
		return retVal;
	}

	/**
	 * 功能：得到strCalendar的日期时间样式。
	 * 
	 * @param strCalendar
	 *            时间样式值
	 * @return
	 */
	public static String getCalPattern(String strCalendar) {
		String strPattern = "";
		if (CalendarUtil.isValidCalendar(strCalendar)) {
			int index = strCalendar.indexOf(" ");
			String strDate = strCalendar.substring(0, index);
			String strTime = strCalendar.substring(index + 1);
			// The date pattern comes from the original date text rather than the normalized one,
			// so "2024/03/05 13:24:05" gives "YYYY/MM/DD HH24:MI:SS".
			String datePattern = CalendarUtil.getDatePattern(strDate);
			String timePattern = CalendarUtil.getTimePattern(strTime);
			strPattern = (datePattern + " ");
			strPattern += timePattern;
		}
		return strPattern;
	}

	/**
	 * 功能：检测日期时间样式是否合法。
	 * 
	 * @param calPattern
	 *            输入的日期时间样式
	 * @return
	 */
	public static boolean isValidCalenderPattern(String calPattern) {
		return ArrUtil.contains(CalendarConstant.LIMIT_CALENDAR, calPattern);
	}

	/**
	 * 功能：得到当前指定的日期时间。
	 * 
	 * @param calPattern
	 *            时间样式
	 * @return
	 */
	public static String getCurrCalendar(String calPattern) {
		String strCalendar = "";
		try {
			// Only a CalendarException is caught; it is logged and "" is returned.
			SimpleCalendar calendar = new SimpleCalendar();
			calendar.setCalPattern(calPattern);
			calendar.setCalendarValue(System.currentTimeMillis());
			strCalendar = calendar.getCalendarValue();
		} catch (CalendarException ex) {
			ex.printLog();
		}
		return strCalendar;
	}

	/**
	 * 功能：得到当前指定的日期时间。
	 * 
	 * @return String
	 */
	public static String getCurrCalendar() {
		// Uses the 24-hour form as the default pattern.
		return getCurrCalendar("YYYY-MM-DD HH24:MI:SS");
	}
}
