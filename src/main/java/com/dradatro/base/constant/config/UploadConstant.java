package com.dradatro.base.constant.config;

/**
 * <p>Title: com.dradatro.base.constant.config.UploadConstant</p>
 * <p>Description:uploadConfig.xml的key常量类
 * 与之对应的xml为:
 * <pre>
 * <uploadConfig>
 *		<permissionType>String</permissionType>
 *		<refuseType>String</refuseType>
 *		<sizeUnit>String</sizeUnit>
 *		<totalSize>String</totalSize>
 *		<singleSize>String</singleSize>
 *		<saveStore>String</saveStore>
 *		<savePath>String</savePath>
 *		<autoReName>String</autoReName>
 * </uploadConfig>
 * </pre>
 * </p>
 * <p>参数使用:</p> uploadConfig.xml的<permissionType>节点内容
 * <pre>
 *  uploadBean.setPermissionType(config.getSub(uploadConfig.PERMISSION_TYPE));
 * </pre>
 * @version 1.0
 */

public interface UploadConstant {
	/** classSetting <uploadConfig> 文件上传配置 */
	static final String UPLOAD_CONFIG = "uploadConfig";

	/** <permissionType> 许可的上传类型 */
	static final String PERMISSION_TYPE = "permissionType";

	/** <refuseType> 拒绝的上传类型 */
	static final String REFUSE_TYPE = "refuseType";

	/** <sizeUnit> 限制大小单位 */
	static final String SIZE_UNIT = "sizeUnit";

	/** <totalSize> 文件总大小 */
	static final String TOTAL_SIZE = "totalSize";

	/** <singleSize> 单个文件大小 */
	static final String SINGLE_SIZE = "singleSize";

	/** <saveStore> 保存到文件还是DB，内容："PATH_SAVE_STORE"或"DB_SAVE_STORE" */
	static final String SAVE_STORE = "saveStore";

	/** <savePath> 保存文件的文件夹；如果是保存到DB，此项内容白忙 */
	static final String SAVE_PATH = "savePath";

	/** <autoReName> 触发文件自动重命名 */
	static final String AUTO_RENAME = "autoReName";

	/** 文件大小单位: B */
	static final String SIZE_UNIT_B = "B";

	/** 文件大小单位: KB */
	static final String SIZE_UNIT_KB = "KB";

	/** 文件大小单位: MB */
	static final String SIZE_UNIT_MB = "MB";

	/** 文件大小单位: GB */
	static final String SIZE_UNIT_GB = "GB";

	/** 文件大小单位: TB */
	static final String SIZE_UNIT_TB = "TB";

	/** 文件大小单位限制 */
	static final String[] LIMIT_SIZE_UNIT = {SIZE_UNIT_B,SIZE_UNIT_KB,
   SIZE_UNIT_MB,SIZE_UNIT_GB,SIZE_UNIT_TB};

	/**
	 * These are the only two saveStore values named in its comment. Each string equals its
	 * constant name.
	 */
	static final String PATH_SAVE_STORE = "PATH_SAVE_STORE";

	static final String DB_SAVE_STORE = "DB_SAVE_STORE";

	/**
	 * This lists every accepted saveStore value. A new storage kind needs its own constant added
	 * here as well.
	 */
	static final String[] LIMIT_SAVE_STORE = {PATH_SAVE_STORE,DB_SAVE_STORE};
}
