/*
 * Defines file-extension and transfer-kind constants for data conversion, with arrays bounding the
 * accepted source extensions, target extensions and transfer types.
 */
package com.dradatro.base.constant.db;

/**
 * <p>Title: DataTransConstant</p>
 * <p>Description: 数据转换类型</p>
 * @version 1.0
 */

public interface DataTransConstant {

	static final String SF_XLS = ".XLS";

	static final String SF_XML = ".XML";

	static final String SF_CSV = ".CSV";

	static final String SF_HTM = ".HTM";

	static final String SF_HTML = ".HTML";

	static final String[ ] LIMIT_SOURCE_FILE = {SF_XLS,SF_XML,SF_CSV,
		SF_HTM,SF_HTML};

	static final String TF_PDF = ".PDF";

	static final String TF_TXT = ".TXT";

	static final String TF_SQL = ".SQL";

	/**
	 * The target list repeats all five source extensions and adds PDF, TXT and SQL, so a PDF is an
	 * allowed target but not an allowed source.
	 */
	static final String[] LIMIT_TARGET_FILE
			= {SF_XLS,SF_XML,SF_CSV,TF_PDF,SF_HTM,SF_HTML,TF_TXT,TF_SQL};

	static final String TRANS_DTO = "DTO";

	static final String TRANS_FILE = "FILE";

	static final String TRANS_ROWS = "ROWS";

	static final String TRANS_SQL = "SQL";

	static final String TRANS_TABLE = "TABLE";

	static final String[] LIMIT_TRANS_TYPE
			= {TRANS_ROWS,TRANS_SQL,TRANS_FILE,TRANS_TABLE,TRANS_DTO};
}
