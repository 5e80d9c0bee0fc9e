package com.dradatro.base.constant.config;

/**
 * <p>Title: com.dradatro.base.constant.config.SMSConstant</p>
 * <p>Description:smsConfig.xml的key常量类
 * 与之对应的xml为:
 * <pre>
 * <smsConfig>
 *		<systemName>String</systemName>
 *		<encoding>String</encoding>
 *		<host>String</host>
 *		<port>String</port>
 *		<icpID>String</icpID>
 *		<icpAuth>String</icpAuth>
 *		<startTime/>
 * 		<endTime/>
 * </smsConfig>
 * </pre>
 * </p>
 * <p>参数使用:</p> smsConfig.xml的<encoding>节点内容
 * <pre>
 * String encoding = config.getSub(smsConfig.ENCODING);
 * </pre>
 * @version 1.0
 */

public interface SMSConstant {

	/** <systemName> 系统名称 */
	static final String SYSTEM_NAME = "systemName";

	/** <encoding> 短信接仪编码 */
	static final String ENCODING = "encoding";

	/** <host>  短信接收服务器主机名或IP地址*/
	static final String HOST = "host";

	/** <port>  短信接收服务器端口号*/
	static final String PORT = "port";

	/** <icpID>  短信服务商分配ICPID*/
	static final String ICP_ID = "icpID";

	/** <icpAuth> 短信服务商分配ICPID密码*/
	static final String ICP_AUTH = "icpAuth";

	/** <startTime> 短信发送允许时段的开始时间*/
	static final String START_TIME = "startTime";

	/** <endTime> 短信发送允许时段的结束时间*/
	static final String END_TIME = "endTime";
}
