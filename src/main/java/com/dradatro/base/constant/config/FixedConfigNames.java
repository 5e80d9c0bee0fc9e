package com.dradatro.base.constant.config;

/**
 * <p>Title: FixedConfigNames</p>
 * <p>Description: 静态配置文件的常量名称设置</p>
 * @version 1.0
 */

public interface FixedConfigNames {

	/** 系统级全局配置 */
	static final String SYS_CONFIG = "SystemConfig";

	/** 配置日志文件 */
	static final String LOG_CONFIG =  "logConfig";

	/** 配置查询设置 */
	static final String QUERY_CONFIG = "queryConfig";

	/** 配置数据库连接池 */
	static final String POOL_CONFIG = "poolConfig";

	/** 临时文件夹设置 */
	static final String FOLD_CONFIG = "foldConfig";

	/** 上传设置 */
	static final String UPLOAD_CONFIG = "uploadConfig";

	/** 资源图片地址设置 */
	static final String PICTURE_RESOURCE_CONFIG = "pictureResourceConfig";

	/** 权限检查信息设置 */
	static final String PRIVILEGE_CONFIG = "privilegeConfig";

	/** 短信配置信息设置 */
	static final String SMS_CONFIG = "smsConfig";

	/** MISEx 常量定义 */
	static final String MIS_EX_CONFIG = "MisEx_Define";

}
