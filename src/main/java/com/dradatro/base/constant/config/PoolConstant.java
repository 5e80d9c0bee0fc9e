package com.dradatro.base.constant.config;

/**
 * <p>Title: com.dradatro.base.constant.config.PoolConstant</p>
 * <p>Description:poolConfig.xml的key常量类
 * 与之对应的xml为:
 * <pre>
 *<poolConfig>
 * <connPools>
 * <defaultPool>String</defaultPool>
 * <connPool>
 * <name>String</name>
 * <recycleCheck>NO</recycleCheck>
 * <loadPool>String</loadPool>
 * <dbDriver>String</dbDriver>
 * <dbUrl>String</dbUrl>
 * <dbUser>Object</dbUser>
 * <encrypt>YES</encrypt>
 * <encodeStr>String</encodeStr>
 * <dbPwd>Object</dbPwd>
 * <connProperty>String</connProperty>
 * <initConn>int</initConn>
 * <maxConn>int</maxConn>
 * <timeOut>int</timeOut>
 * <waitTime>int</waitTime>
 * </connPool>
 * </connPools>
 * </poolConfig>
 * </pre>
 * </p>
 * @version 1.0
 */

public interface PoolConstant {
	/** <connPools> 连接池配置 */
	static final String CONN_POOLS = "connPools";
	/**
	 * In the layout above, defaultPool sits directly under connPools, next to the connPool entries
	 * rather than inside one.
	 */
	static final String DEFAULT = "defaultPool";

	/**
	 * Each connPool element holds the per-pool keys declared below it.
	 */
	static final String CONN_POOL = "connPool";

	/** <name> 连接池名称 */
	static final String NAME = "name";

	/** <recycleCheck> 是否检查连接回收情况 */
	static final String RECYCLE_CHECK = "recycleCheck";

	/** <loadPool> 是否初始化该连接池 */
	static final String LOAD_POOL = "loadPool";

	/** <dataSource> 数据源 */
	static final String DATA_SOURCE = "dataSource";

	/** <dbDriver> 连接数据库用驱动 */
	static final String DRIVER = "dbDriver";

	/** <dbUrl> 连接数据库用Url */
	static final String URL = "dbUrl";

	/** <dbUser> 连接数据库用用户名 */
	static final String USER = "dbUser";

	/** <dbPwd> 连接数据库用密码 */
	static final String PWD = "dbPwd";

	/** <encrypt> 密码是否加密*/
	static final String ENCRYPT = "encrypt";

	/** <encodeStr> 密码加密参数*/
	static final String ENCODE_STR = "encodeStr";

	/** <connProperty> 连接信息 */
	static final String CONN_PROPERTY = "connProperty";

	/** <initConn> 初始连接数 */
	static final String INIT_CONN = "initConn";

	/** <maxConn> 最大连接数 */
	static final String MAX_CONN = "maxConn";

	/** <timeOut> 连接超时时间 */
	static final String TIME_OUT = "timeOut";

	/** <waitTime> 放弃前等待时间 */
	static final String WAIT_TIME = "waitTime";

	/**
	 * maxIdle, retryTimes and checkFrequency do not appear in the documented poolConfig layout
	 * above.
	 */
	static final String MAX_IDLE = "maxIdle";

	static final String RETRY_TIMES = "retryTimes";

	static final String CHECK_FREQUENCY = "checkFrequency";

	/**
	 * Zero is the "no limit" sentinel for connection counts. It is an int, matching the int type
	 * of initConn and maxConn in the layout.
	 */
	static final int CONN_NO_LIMIT = 0;
	/**
	 * This is declared long, unlike CONN_NO_LIMIT, so it compares with long values without
	 * narrowing.
	 */
	static final long CONN_NO_WAIT = 0;
}
