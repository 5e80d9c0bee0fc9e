package com.dradatro.base.constant.db;

/**
 * <p>Title: SqlCharConstant</p>
 * <p>Description: SQL中常用的字符</p>
 * @version 1.0
 */

public interface SqlCharConstant {

	/** 单引号 */
	static final String SINGLE_QUOTATION = "'";

	/** 左括号 */
	static final String LEFT_BRACKET = "(";

	/** 右括号 */
	static final String RIGHT_BRACKET = ")";

	/** 竖线 */
	static final String VERTICAL_LINE = "|";

	/** 使用上述字符包围字符串 */
	static final String[] SQL_PAIR_CHAR = {SINGLE_QUOTATION,VERTICAL_LINE};
}
