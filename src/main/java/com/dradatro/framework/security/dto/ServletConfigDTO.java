/*
 * Holds the init servlet's parameters: whether to load the database connection pools, and the full
 * name of a class to run at startup. The class declares no setters; the defaults are false and an
 * empty string, and an empty runner name is allowed.
 */
package com.dradatro.framework.security.dto;

import com.dradatro.base.SinoBaseObject;
import com.dradatro.base.dto.DTO;

/**
 * <p>Title: ServletConfigDTO</p>
 * <p>Description: 初始化Servlet（SinoInitServlet）的初始化参数，属性名即web.xml中的参数名，
 * 由ServletConfig2DTO设置</p>
 */

public class ServletConfigDTO extends SinoBaseObject implements DTO {

    /**
     * 功能：是否加载数据库连接池
     * @return boolean
     */
    public boolean isLoadConnPools() {
        return this.loadConnPools;
    }

    /**
     * 功能：获取系统启动时运行的初始化类（SinoInitialRunner的子类）全名
     * @return String
     */
    public String getInitRunner() {
        return this.initRunner;
    }

    /**
     * 是否加载数据库连接池
     */
    private boolean loadConnPools = false;

    /**
     * 系统启动时运行的初始化类，可为空
     */
    private String initRunner = "";
}
