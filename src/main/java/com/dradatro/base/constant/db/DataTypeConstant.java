package com.dradatro.base.constant.db;

/**
 * <p>Title: DataTypeConstant</p>
 * <p>Description: 数据类型的常量设置</p>
 * @version 1.0
 */

public interface DataTypeConstant {

	/** 未知数据类型 */
	static final String TYPE_UN_KNOWN = "TYPE_UN_KNOWN";

	/** ORACLE 字段类型ROWID */
	static final String ROWID = "ROWID";

	/** ORACLE、SQLServer 字段类型CHAR */
	static final String CHAR = "CHAR";

	/** ORACLE 字段类型DATE */
	static final String DATE = "DATETIME";

	/** ORACLE 字段类型LONG */
	static final String LONG = "LONG";

	/** ORACLE 字段类型LONG RAW */
	static final String LONG_RAW = "LONG RAW";

	/** ORACLE 字段类型NUMBER */
	static final String NUMBER = "NUMBER";

	/** ORACLE、DB2、SQLServer 字段类型SMALLINT */
	static final String SMALLINT = "SMALLINT";

	/**  DB2 字段类型TINYINT */
    static final String TINYINT = "TINYINT";

	/** ORACLE 字段类型RAW */
	static final String RAW = "RAW";

	/** ORACLE 字段类型RAW_MLSLABEL */
	static final String RAW_MLSLABEL = "RAW_MLSLABEL";

	/** ORACLE 字段类型VARCHAR */
	static final String VARCHAR = "VARCHAR";

	/** ORACLE、DB2 字段类型VARCHAR2 */
	static final String VARCHAR2 = "VARCHAR";

	/** ORACLE、DB2 字段类型INTEGER */
	static final String INTEGER = "INT";

	/** ORACLE、DB2、SQLServer 字段类型DECIMAL */
	static final String DECIMAL = "DECIMAL";

	/** DB2 字段类型LONG_VARCHAR */
	static final String LONG_VARCHAR = "LONG_VARCHAR";

	/** DB2 字段类型MLSLABEL */
	static final String MLSLABEL = "DATETIME";

	/** ORACLE 字段类型BLOB */
	static final String BLOB = "BLOB";

	/** ORACLE 字段类型CLOB */
	static final String CLOB = "CLOB";

	/** ORACLE 字段类型BFILE */
	static final String BFILE = "BFILE";

	/** ORACLE 字段类型NCLOB */
	static final String NCLOB = "NCLOB";

	/** SQLServer 字段类型TEXT */
	static final String TEXT = "TEXT";

	/** SQLServer 字段类型NTEXT */
	static final String NTEXT = "NTEXT";

	/** SQLServer 字段类型IMAGE */
	static final String IMAGE = "IMAGE";

	/** SQLServer 字段类型COUNTER */
	static final String COUNTER = "COUNTER";

	/** SQLServer 字段类型LONGCHAR */
	static final String LONG_CHAR = "LONGCHAR";

	/** SQLServer 字段类型NUMERIC */
	static final String NUMERIC = "NUMERIC";

	/** SQLServer 字段类型DOUBLE */
	static final String DOUBLE = "DOUBLE PRECISION";

	/** SQLServer 字段类型REAL */
	static final String REAL = "REAL";

	/** 日期类型 */
	static final String[] LIMIT_DATE_TYPE = {DATE};

	/** 整数与浮点数值类型 */
	static final String[] LIMIT_NUMBER_TYPE
			 = {COUNTER,NUMBER,TINYINT,
			SMALLINT,INTEGER,DECIMAL,NUMERIC,DOUBLE,REAL};

	/** 字符串类型 */
	static final String[] LIMIT_STRING_TYPE
			 = {ROWID,CHAR,VARCHAR,VARCHAR2,LONG_CHAR};

	/** LOB类型 */
	static final String[] LIMIT_LOB_TYPE
			 = {BLOB,CLOB,LONG,LONG_RAW,NCLOB,BFILE,TEXT,NTEXT,IMAGE};

	/** LONG类型 */
	static final String[] LIMIT_LONG_TYPE  = {LONG,LONG_RAW};

	/** 数据类型 */
	static final String[] LIMIT_TYPE
		 = {ROWID,CHAR,DATE,LONG,LONG_RAW,NUMBER,TINYINT,
			SMALLINT,NUMERIC,RAW,RAW_MLSLABEL,
			VARCHAR,DECIMAL,DOUBLE,VARCHAR2,INTEGER,LONG_VARCHAR,
			MLSLABEL,BLOB,CLOB,BFILE,NCLOB,TEXT,IMAGE,
			COUNTER,LONG_CHAR,REAL};

	/** 主键约束类型 */
	static final String CONSTRAINT_P = "P";

	/** 外键约束类型 */
	static final String CONSTRAINT_R = "R";

	/** 唯一约束类型 */
	static final String CONSTRAINT_C = "C";

}
