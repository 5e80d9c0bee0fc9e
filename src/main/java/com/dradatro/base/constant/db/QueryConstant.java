/*
 * Collects paging and grid constants: page-direction codes, reserved form-field names wrapped in
 * $$$ markers, separators for encoding checked rows, size limits, and keys naming the sections of
 * a rendered result.
 */
package com.dradatro.base.constant.db;

/**
 * <p>Title: QueryConstant</p>
 * <p>Description: 查询相关的常量设置</p>
 * @version 1.0
 */

public interface QueryConstant {

	/** 用于表示首页查询的常量，所有涉及到上一页、下一页、尾页的常量均为此类型 */
	static final int FIRST_PAGE = 0;

	/** 上一页 */
	static final int PREV_PAGE = 1;

	/** 下一页 */
	static final int NEXT_PAGE = 2;

	/** 尾页 */
	static final int LAST_PAGE = 3;

	/** 假设的列名，当出现于方法QueryProducer.getQuerySQL中，但实际无此方法生成
	 * 的SQL语句 */
	static final String ROW_NUM = "RESERVED_GRID_QUERY_ROW_NUM";


	/** 一页多区间 */
	static final String FORM_NAME = "$$$WebGridSystemFrm$$$";

	/**
	 * Each grid form-field name is wrapped in $$$ markers, and most of them are listed in
	 * IGNORE_FIELDS below so they can be told apart from the query's own fields.
	 */
	static final String CURR_PAGE = "$$$WebGridCurrPage$$$";

	static final String CUSTOM_PAGE_SIZE = "$$$WebGridCustomPageSize$$$";

	static final String LAST_PAGE_SIZE = "$$$WebGridLastPageSize$$$";

	static final String TOTAL_RECORD = "$$$WebGridTotalRecord$$$";

	static final String TOTAL_PAGES = "$$$WebGridTotalPages$$$";

	static final String TAR_PAGE_NO = "$$$WebGridTarPageNo$$$";

	/**
	 * Unlike the paging fields around it, TIP_MSG is not listed in IGNORE_FIELDS.
	 */
	static final String TIP_MSG = "$$$WebGridTipMsg$$$";

	static final String FROM_PRINT = "$$$fromWebPrint$$$";

	/**
	 * This is the only field name here without $$$ markers, yet it is still listed in
	 * IGNORE_FIELDS.
	 */
	static final String TITLE_CHECK = "titleCheck";

	/**
	 * Contains the same $$$ sequence as CHECK_ROW_SPLITOR, and is listed in IGNORE_FIELDS together
	 * with CHECK_BOX_HIDDEN, while CHECK_BOX_PROP is not.
	 */
	static final String CHECK_TRANS_FIELD = "$$$CHECK_TRANS_FIELD$$$";

	static final String CHECK_BOX_HIDDEN = "$$$CHECK_BOX_HIDDEN$$$";

	static final String CHECK_BOX_PROP = "$$$CHECK_BOX_PROP$$$";

	/** 字段名称与值的分隔符 */
	static final String NAME_VALUE_SPLITOR = ":";

	/** 行列值之间的分隔符 */
	static final String CHECK_FIELD_SPLITOR = "@@@";

	/** 值之间的分隔符 */
	static final String CHECK_ROW_SPLITOR = "$$$";

	/** 空内容 */
	static final String EMPTY_CONTENT = "EMPTY_CONTENT";
	/** 一页多区间存在表单的字段名称 */
	static final String[] IGNORE_FIELDS = {CURR_PAGE,CUSTOM_PAGE_SIZE,
		LAST_PAGE_SIZE,TAR_PAGE_NO,TOTAL_RECORD,TOTAL_PAGES,
	FROM_PRINT,CHECK_BOX_HIDDEN,CHECK_TRANS_FIELD,TITLE_CHECK};

	/** 默认页面记录数 */
	static final int DEFAULT_PAGE_SIZE = 15;

	/** 页面记录上限 */
	static final int PAGE_UPPER_LIMIT = 2000;

	/** 同步分页查询，保存分页组件相关信息。 */
	static final String GRID_PAGE_SESSION = "GRID_PAGE_SESSION";

	/** 批量插入时的批量个数 */
	static final int DB_BATCH_NUM = 100;

	/** 要反向调换ORA-ROWSCN列显示位置，此处表示分界线 */
	static final int DB_SEQ_WIDTH = 10;

	/** 删除列的序号位置 */
	static final int DB_SEQ_WIDTH_UPPER = 100;

    /** 返回的数据段的位置 */
	static final String SPLIT_DATA_VIEW = "SPLIT_DATA_VIEW";

	/** 返回的导航段的位置 */
	static final String SPLIT_NAVI_HTML = "SPLIT_NAVI_HTML";

	/** 返回的JS段的位置 */
	static final String SPLIT_PAGE_JS = "SPLIT_PAGE_JS";

	/** 返回的统计段的位置 */
	static final String SPLIT_STATIS_DATA = "SPLIT_STATIS_DATA";

	/** 返回的页面代码的位置 */
	static final String SPLIT_PAGE_HTML = "SPLIT_PAGE_HTML";

	/** 查询开始于记录0 */
	static final int STRAT_WITH_ZERO = 0;

	/** 查询最后结果为合计 */
	static final int END_WITH_TOTAL = 0;

	//从print功能调用时，以此参数值赋值给FROM_PRINT参数以示区别
	static final String FROM_PRINT_TRUE = "FROM_PRINT_TRUE";;

	/**
	 * Counterpart of FROM_PRINT_TRUE; these two are the only values declared for the FROM_PRINT
	 * field.
	 */
	static final String FROM_PRINT_FALSE = "FROM_PRINT_FALSE";

	static final String QUERY_DTO = "QUERY_DTO";
}
