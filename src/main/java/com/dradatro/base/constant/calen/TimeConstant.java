/*
 * Declares time-format patterns in 24-hour and 12-hour forms that differ only in separator, plus
 * time-unit names, a time type tag and the morning/afternoon markers, all as interface constants.
 */
package com.dradatro.base.constant.calen;

/**
 * <p>Title: TimeConstant</p>
 * <p>Description: 与Time相关的类型常量设置</p>
 * @version 1.0
 */

public interface TimeConstant {

	/** 13，24小时制标记示例 */
	static final String STA_TIME_24 = "HH24MISS";
	static final String LINE_TIME_24 = "HH24-MI-SS";
	static final String DOT_TIME_24 = "HH24.MI.SS";
	static final String COLON_TIME_24 = "HH24:MI:SS";
	static final String CHINESE_TIME_24 = "HH24时MI分SS秒";

	/** 14，12小时制标记示例 */
	static final String STA_TIME_12 = "HH12MISS";
	static final String LINE_TIME_12 = "HH12-MI-SS";
	static final String DOT_TIME_12 = "HH12.MI.SS";
	static final String COLON_TIME_12 = "HH12:MI:SS";
	static final String CHINESE_TIME_12 = "HH12时MI分SS秒";

	/**
	 * Holds all ten patterns, with the five 24-hour forms at indexes 0–4 and their 12-hour
	 * counterparts at 5–9, so index i and index i+5 use the same separator.
	 */
	static final String[] LIMIT_TIME
			 = {STA_TIME_24,LINE_TIME_24,DOT_TIME_24,COLON_TIME_24,CHINESE_TIME_24,
		STA_TIME_12,LINE_TIME_12,DOT_TIME_12,COLON_TIME_12,CHINESE_TIME_12};


	static final String HOUR = "HOUR";
	static final String MINUTE = "MINUTE";
	static final String SECOND = "SECOND";

	static final String[] LIMIT_TIME_ITEMS = {HOUR,MINUTE,SECOND};

	static final String TIME_TYPE = "TIME";

	/**
   * 12小时制，使用A.M.和P.M.区别早晚
   */

	static final String AM = "A.M.";
	static final String PM = "P.M.";

}
