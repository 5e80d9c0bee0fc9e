package com.dradatro.base.constant.db;

/**
 * <p>Title: ReportConstant</p>
 * <p>Description: 报表相关常量设置</p>
 * @version 1.0
 */

public interface ReportConstant {

	/** 无统计 */
	static final String SUMMARY_NONE = "SUMMARY_NONE";

	/** 水平统计 */
	static final String SUMMARY_HORIZONTAL = "SUMMARY_HORIZONTAL";

	/** 垂直统计 */
	static final String SUMMARY_VERTICAL = "SUMMARY_VERTICAL";

	/** 水平、垂直统计都要 */
	static final String SUMMARY_BOTH = "SUMMARY_BOTH";

	/** 统计限制定义 */
	static final String[] SUMMARY_LIMIT
		 = {SUMMARY_HORIZONTAL,SUMMARY_VERTICAL,SUMMARY_BOTH,SUMMARY_NONE};

}
