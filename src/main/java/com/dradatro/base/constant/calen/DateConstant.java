/*
 * Gathers date format patterns, date-part names, English month abbreviations and weekday names as
 * shared constants that any class can reference through the interface.
 */
package com.dradatro.base.constant.calen;

/**
 * <p>Title: DateConstant</p>
 * <p>Description: 与Date相关的类型常量设置</p>
 * @version 1.0
 */

public interface DateConstant {

	/** 数字日期标记示例 */
	static final String STA_DATE = "YYYYMMDD";
	static final String LINE_DATE = "YYYY-MM-DD";
	static final String SLASH_DATE = "YYYY/MM/DD";
	static final String DOT_DATE = "YYYY.MM.DD";
	static final String CHINESE_DATE = "YYYY年MM月DD日";

	/** 英文月份日期标记示例 */
	static final String ENG_DATE = "YYYY-MMM-DD";
	static final String ENG_MONTH_DATE = "MMM-DD-YYYY";

	/**
	 * Lists all seven patterns above, numeric and English-month ones together, as the set of
	 * accepted formats.
	 */
	static final String[] LIMIT_PATTERN
			 = {STA_DATE,LINE_DATE,SLASH_DATE,DOT_DATE,CHINESE_DATE,
		ENG_DATE,ENG_MONTH_DATE};


	static final String YEAR = "YEAR";
	static final String MONTH = "MONTH";
	static final String DATE = "DATE";

	static final String[] LIMIT_DATE_ITEMS = {YEAR,MONTH,DATE};

	/** 英文月份，与MMM对应 */
	static final String[] LIMIT_MONTHS = {"JAN","FEB","MAR","APR","MAY","JUN",
		"JUL","AUG","SEP","OCT","NOV","DEC"};

	/** 星期的文字描述，从星期一开始 */
	static final String[] LIMIT_WEEK_CHS = {"星期一","星期二","星期三","星期四","星期五","星期六","星期日"};
	/**
	 * Both weekday arrays start on Monday, so index 0 is Monday and index 6 is Sunday, and the two
	 * arrays line up index by index.
	 */
	static final String[] LIMIT_WEEK_ENG = {"Monday","Tuesday","Wednesday","Thursday","Friday","Saturday","Sunday"};

	/** 星期描述的语言：CHS中文，ENG英文 */
	static final String[] LIMIT_LANGUAGE = {"CHS","ENG"};

}
