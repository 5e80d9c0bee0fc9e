package com.dradatro.base.web.init;

import com.dradatro.framework.security.dto.ServletConfigDTO;

import java.sql.Connection;

/**
 * <p>Title: 初始参数</p>
 * <p>Description: 程序运行前，初始环境运行的方法</p>
 */
public abstract class SinoInitialRunner {
    protected Connection conn = null;
    protected ServletConfigDTO servletConfig = null;
    /**
     * <p>Description:程序正式运行前，首先运行该类，进行项目级别的初始化</p>
     * @param conn Connection ： 数据库连接
     * @param servletConfig ServletConfigDTO ： 从web.xml中获取的系统初始变量对象
     *                                          (包括系统名称，报表运行地址等)
     */
    public SinoInitialRunner(Connection conn,ServletConfigDTO servletConfig){
        // Subclasses read conn and servletConfig from run(). Both are kept as passed, and the
        // constructor never calls run() itself.
        this.conn = conn;
        this.servletConfig = servletConfig;
    }
    /**
     * 运行各个子类初始化过程，每个子类的初始化过程需要在本方法中运行
     */
    abstract protected void run();
}
