package com.dradatro.base.constant.config;

/**
 * <p>Title: com.dradatro.base.constant.config.LogConstant</p>
 * <p>Description:logConfig.xml的key常量类
 * 与之对应的xml为:
 * <pre>
 * <logConfig>
 * <encode>String</encode>
 * <logToFile>YES</logToFile>
 * <logToConsole>YES</logToConsole>
 * <logPath>String</logPath>
 * <logWarn>YES</logWarn>
 * <logInfo>YES</logInfo>
 * <logError>YES</logError>
 * <errorDetail>YES</errorDetail>
 * <maxSize>500</maxSize>
 * </logConfig>
 * </pre>
 * </p>
 * <p>参数使用:</p> logConfig.xml的<encode>节点内容
 * <pre>
 * String encode = config.getSub(logConfig.ENCODE);
 * </pre>
 * @version 1.0
 */

public interface LogConstant {
	/** logConfig <logConfig> 日志配置*/

	static final String LOG_CONFIG = "logConfig";

	/** <encode> 日志编码 */
	static final String ENCODE = "encode";

	/** <logToFile> 是否写入日志文件  "YES"/"NO" */
	static final String LOG_TO_FILE = "logToFile";

	/** <logToConsole> 是否打印记录, 类如Tomcat的控制台 "YES"/"NO" */
	static final String LOG_TO_CONSOLE = "logToConsole";

	/** <logPath> 日志路径 */
	static final String LOG_PATH = "logPath";

	/** <logWarn> 是否记录提示保存的日志信息 "YES"/"NO" */
	static final String LOG_WARN = "logWarn";

	/** <logInfo> 是否记录提交后信息 "YES"/"NO" */
	static final String LOG_INFO = "logInfo";

	/** <logError> 是否记录错误日志信息 "YES"/"NO" */
	static final String LOG_ERROR = "logError";

	/** <errorDetail> 是否记录错误日志详细信息 "YES"/"NO" */
	static final String ERROR_DETAIL = "errorDetail";

	/** <maxSize> 单个文件限制大小 */
	static final String MAX_SIZE = "maxSize";

	/**
	 * These three values are not elements in the logConfig layout above, so they are not keys for
	 * getSub. Each value equals its constant name.
	 */
	static final String WARN_LOG = "WARN_LOG";

	static final String INFO_LOG = "INFO_LOG";

	/**
	 * Keep the spelling EXCE_LOG as it stands, since the string itself may be matched elsewhere.
	 */
	static final String EXCE_LOG = "EXCE_LOG";

}
