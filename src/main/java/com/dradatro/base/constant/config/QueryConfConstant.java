package com.dradatro.base.constant.config;

/**
 * <p>Title: com.dradatro.base.constant.config.QueryConfConstant</p>
 * <p>Description:queryConfig.xml的key常量类
 * 与之对应的xml为:
 * <pre>
 * <queryConfig>
 * <loadImages>YES</loadImages>
 * <firstImage>YES</firstImage>
 * <prevImage>YES</prevImage>
 * <nextImage>YES</nextImage>
 * <lastImage>YES</lastImage>
 * <showTurnTo>YES</showTurnTo>
 * <turnImage>YES</turnImage>
 * <pageSize>int</pageSize>
 * <tipPageSize>YES</tipPageSize>
 * <tipPageNo>YES</tipPageNo>
 * <tipPageMinus>YES</tipPageMinus>
 * <cusDefinePageSize>YES</cusDefinePageSize>
 * <showStatiInfo>YES</showStatiInfo>
 * <showCurrPage>YES</showCurrPage>
 * <countPages>YES</countPages>
 * </queryConfig>
 * </pre>
 * </p>
 * <p>参数使用:</p> queryConfig.xml的<loadImages>节点内容
 * <pre>
 * String loadImg = config.getSub(QueryConfConstant.LOAD_IMAGES);
 * if(loadImg.equalsIgnoreCase("YES"))
 * </pre>
 * @version 1.0
 */

public interface QueryConfConstant {
	/** classSetting <queryConfig> 查询配置*/

	static final String QUERY_CONFIG = "queryConfig";

	/** <loadImages> 是否加载图片 "YES"/"NO"  */
	static final String LOAD_IMAGES = "loadImages";

	/** <firstImage> 首页图片 "YES"/"NO" */
	static final String FIRST_IMAGE = "firstImage";

	/** <prevImage> 上页图片 "YES"/"NO" */
	static final String PREV_IMAGE = "prevImage";

	/** <nextImage> 下页图片 "YES"/"NO" */
	static final String NEXT_IMAGE = "nextImage";

	/** <lastImage> 尾页图片 "YES"/"NO" */
	static final String LAST_IMAGE = "lastImage";

	/** <showTurnTo> 是否需要页码用下拉框形式显示 "YES"/"NO" */
	static final String SHOW_TURN_TO = "showTurnTo";

	/** <turnImage> 转页图片 "YES"/"NO" */
	static final String TURN_IMAGE = "turnImage";

	/** <pageSize> 单页记录数 */
	static final String PAGE_SIZE = "pageSize";

	/** <tipPageSize> 是否提示用户输入页面记录数 "YES"/"NO" */
	static final String TIP_PAGE_SIZE = "tipPageSize";

	/** <tipPageNo> 是否提示用户输入页码 "YES"/"NO" */
	static final String TIP_PAGE_NO = "tipPageNo";

	/** <tipPageMinus> 是否提示用户输入偏移量 "YES"/"NO" */
	static final String TIP_PAGE_MINUS = "tipPageMinus";

	/** <cusDefinePageSize> 自定义页面长度 "YES"/"NO" */
	static final String CUS_DEFINE_PAGESIZE = "cusDefinePageSize";

	/** <showStatiInfo> 是否显示查询统计信息 "YES"/"NO" */
	static final String SHOW_STATI_INFO = "showStatiInfo";

	/** <showCurrPage> 是否显示当前页码及信息 "YES"/"NO" */
	static final String SHOW_CURR_PAGE = "showCurrPage";

	/** <countPages> 是否统计查询总页数 "YES"/"NO" */
	static final String COUNT_PAGES = "countPages";

}
