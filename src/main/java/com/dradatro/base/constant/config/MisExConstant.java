package com.dradatro.base.constant.config;

/**
 * <p>Title: com.dradatro.base.constant.config.MisExConstant</p>
 * <p>Description:自定义了一些MIS2000常量
 * 与之对应的xml为:
 * <pre>
 *<MisEx_Define>
 * <FA_BOOK_TYPE_CODE>String</FA_BOOK_TYPE_CODE>
 * <FA_CAT_1>String</FA_CAT_1>
 * <FA_CAT_2>String</FA_CAT_2>
 * <FA_CAT_3>String</FA_CAT_3>
 * <FA_MANAGE_SPECIALITY_FIELD>String</FA_MANAGE_SPECIALITY_FIELD>
 * </MisEx_Define>
 * </pre>
 * </p>
 * <p>参数使用:</p> misex.xml的<FA_BOOK_TYPE_CODE>节点内容
 * <pre>
 * String book_type_code = config.getString(MisExConstant.FA_BOOK_TYPE_CODE);
 * </pre>
 * @version 1.0
 */

public interface MisExConstant {
	/** <FA_BOOK_TYPE_CODE> 资产账簿类型编号*/
	static final String FA_BOOK_TYPE_CODE = "FA_BOOK_TYPE_CODE";

	/** <FA_CAT_1> 电子与通信设备 */
	static final String FA_CAT_1 = "FA_CAT_1";

	/** <FA_CAT_2> 电子与通信设备 */
	static final String FA_CAT_2 = "FA_CAT_2";

	/** <FA_CAT_3> 普通测试仪器 */
	static final String FA_CAT_3 = "FA_CAT_3";

	/** <FA_MANAGE_SPECIALITY_FIELD> 专业分类字段*/
	static final String FA_MANAGE_SPECIALITY_FIELD = "FA_MANAGE_SPECIALITY_FIELD";
}
