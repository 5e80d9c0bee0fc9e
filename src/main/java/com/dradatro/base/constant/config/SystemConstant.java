package com.dradatro.base.constant.config;

/**
 * <p>Title: com.dradatro.base.constant.config.SystemConstant</p>
 * <p>Description:SystemConfig.xml的key常量类
 * 与之对应的xml为:
 * <pre>
 * <configs>
 * <config>
 * <name>String</name>
 * <value>String</value>
 * <loadConfig>YES</loadConfig>
 * </config>
 * </configs>
 * </pre>
 * </p>
 * <p>参数使用:</p> SystemConfig.xml的<name>节点内容
 * <pre>
 * String id = config.getSub(id);
 * </pre>
 * @version 1.0
 */

  public interface SystemConstant {
	/** classSetting <configs> 配置信息 */
	static final String CONFIGS = "configs";

	/** <config> 配置节点 */
	static final String CONFIG = "config";

	/** <name> 配置名称 */
	static final String NAME = "name";

	/** <value> 配置值*/
	static final String VALUE = "value";

	/** <loadConfig> 是否装载配置,"YES"/"NO"*/
	static final String LOAD_CONFIG = "loadConfig";
}
