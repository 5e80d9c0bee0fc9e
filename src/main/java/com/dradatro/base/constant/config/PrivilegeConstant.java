package com.dradatro.base.constant.config;

/**
 * <p>Title: com.dradatro.base.constant.config.PrivilegeConstant</p>
 * <p>Description:privilegeResources.xml的key常量类
 * 与之对应的xml为:
 * <pre>
 * <privilegeResources>
 * <privilegeResource>
 * <name>String</name>
 * <url>String</url>
 * <value>int</value>
 * <parameter>String</parameter>
 * </privilegeResource>
 * </privilegeResources>
 * </pre>
 * </p>
 * <p>参数使用:</p> privilegeResources.xml的<name>节点内容
 * <pre>
 * String name = nodes.getSub(PrivilegeConstant.NAME);
 * </pre>
 * @version 1.0
 */

public interface PrivilegeConstant {
	/** classSetting <privilegeResources> 配置权限节点 */
	static final String PRIVILEGE_RESOURCES = "privilegeResources";
	/** <privilegeResource> 权限节点 */
	static final String PRIVILEGE_RESOURCE = "privilegeResource";

	/** <name> 权限名称 */
	static final String NAME = "name";

	/** <url> 权限地址 */
	static final String URL = "url";

	/** <value> 权限值 */
	static final String VALUE = "value";

	/** <parameter> 参数串 */
	static final String PARAMETER = "parameter";

}
