package com.dradatro.base.constant.db;

/**
 * <p>Title: DBActionConstant</p>
 * <p>Description: 数据库操作类型</p>
 * @version 1.0
 */

public interface DBActionConstant {

	/** 系统容许的数据库操作类型 */
	static final String[] LIMIT_ACTION = {"SELECT","INSERT","UPDATE","DELETE"};

	/** 需要进行唯一性检查的数据库操作类型 */
	static final String[] UNIQUE_ACTION = {"INSERT","UPDATE"};
}
