/*
 * Names five database products as upper-case string constants, with no array grouping them.
 */
package com.dradatro.base.constant.db;

/**
 * <p>Title: DBProductConstant</p>
 * <p>Description: 数据库产品类型</p>
 * @version 1.0
 */

public interface DBProductConstant {

	static final String DB_ORACLE = "ORACLE";

	static final String DB_DB2 = "DB2";

	static final String DB_SQLSERVER = "SQLSERVER";

	static final String DB_MYSQL = "MYSQL";

   static final String DB_SYBASE = "SYBASE";
}
