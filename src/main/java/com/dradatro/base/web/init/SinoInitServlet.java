/*
 * Starts the system when the servlet container initializes this servlet. The initialization
 * parameters become a ServletConfigDTO, which is validated. All configurations then load,
 * connection pools load if requested, and an optional runner class executes with a database
 * connection. Two daemon threads start, and the DTO is published in the servlet context under its
 * class name.
 */
package com.dradatro.base.web.init;

import com.dradatro.base.config.ConfigListener;
import com.dradatro.base.config.ConfigLoader;
import com.dradatro.base.db.conn.DBManager;
import com.dradatro.base.db.query.RecycleServer;
import com.dradatro.base.dto.ServletConfig2DTO;
import com.dradatro.base.log.Logger;
import com.dradatro.base.util.StrUtil;
import com.dradatro.base.validate.ServletConfigValidator;
import com.dradatro.base.web.LoadConfigServlet;
import com.dradatro.framework.security.dto.ServletConfigDTO;

import java.sql.Connection;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

/**
 * <p>Title: 系统初始化Servlet</p>
 * <p>Description: 启动时将web.xml中的初始化参数转为ServletConfigDTO，加载配置文件、数据库连接池，
 * 运行initRunner指定的初始化类，并启动配置文件监听器与连接回收线程；请求本Servlet时重新加载配置</p>
 */
public class SinoInitServlet extends LoadConfigServlet {
    @Override
    public void init(ServletConfig config) throws ServletException {
        super.init(config);
        try {
            ServletConfig2DTO config2DTO = new ServletConfig2DTO(config);
            config2DTO.setDTOClassName(ServletConfigDTO.class.getName());
            ServletConfigDTO servletConfig = (ServletConfigDTO) config2DTO.getDTO();
            ServletConfigValidator.validateServletConfig(servletConfig, null);
            ConfigLoader.loadSinoConfigs();
            // The global flag is raised only after every configuration has loaded.
            ConfigLoader.allConfigLoaded = true;
            if (servletConfig.isLoadConnPools()) {
                DBManager.loadConnPools();
            }
            String initRunner = servletConfig.getInitRunner();
            if (!StrUtil.isEmpty(initRunner)) {
                // The runner class is found by name. It must be a SinoInitialRunner with a public
                // constructor taking a Connection and a ServletConfigDTO. The connection is closed
                // in finally even when run throws.
                Connection conn = DBManager.getDBConnection();
                try {
                    ((SinoInitialRunner) Class.forName(initRunner)
                        .getConstructor(Connection.class, ServletConfigDTO.class)
                        .newInstance(conn, servletConfig)).run();
                } finally {
                    DBManager.closeDBConnection(conn);
                }
            }
            startDaemon(new ConfigListener());
            startDaemon(new RecycleServer());
            config.getServletContext().setAttribute(ServletConfigDTO.class.getName(), servletConfig);
            Logger.logInfo("系统初始化完成");
        } catch (Exception ex) {
            Logger.logError(ex);
            // Wrapping in ServletException reports the failure to the container, which then does
            // not put the servlet into service.
            throw new ServletException(ex);
        }
    }

    private void startDaemon(Thread thread) {
        // Daemon status must be set before start, and it lets the JVM exit without waiting for
        // these threads.
        thread.setDaemon(true);
        thread.start();
    }
}
