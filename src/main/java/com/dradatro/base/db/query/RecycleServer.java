/*
 * Background thread that, every minute, scans the sessions listed by SessionListener and makes
 * sure each has a live RecycleMonitor thread. Each monitor reads its session's GridPageSession and
 * the timeout of its pool. It waits in two-minute steps until the last query is older than that
 * timeout. It then frees the page session's JDBC resources and removes the GRID_PAGE_SESSION
 * attribute. Finished monitors are dropped from the map on each pass, so a session gets a new
 * monitor once its old one ends.
 */
package com.dradatro.base.db.query;

import com.dradatro.base.config.PoolConfig;
import com.dradatro.base.config.PoolConfigLoader;
import com.dradatro.base.config.PoolConfigMap;
import com.dradatro.base.config.SystemConfigLoader;
import com.dradatro.base.config.SystemConfigMap;
import com.dradatro.base.exception.ConfigException;
import com.dradatro.base.exception.ContainerException;
import com.dradatro.base.log.Logger;
import com.dradatro.base.web.listener.SessionListener;
import com.dradatro.framework.security.bean.SessionUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

/**
 * <p> <br>功能：后台线程，用来处理session中数据库连接的回收机制</p>
 */

public class RecycleServer extends Thread {
    /**
     * Interval between session scans, in milliseconds (one minute).
     */
    private static final long SLEEP_TIME = 60000;

    /**
     * Maps each session to its monitor thread; only this thread's run loop reads or writes it.
     */
    private final Map<HttpSession, Thread> monitors = new HashMap<HttpSession, Thread>();

    public RecycleServer() {
    }

    @Override
    public void run() {
        // The loop ends when the thread is found interrupted at the top of a pass, or when an
        // interrupt during sleep raises InterruptedException, which is logged.
        try {
            for (; ; ) {
                List sessions = SessionListener.getSessions();
                if (isInterrupted()) {
                    return;
                }
                if (sessions != null) {
                    // Finished monitors are removed first, so the loop below sees only live ones.
                    for (Iterator<Thread> it = monitors.values().iterator(); it.hasNext(); ) {
                        if (!it.next().isAlive()) {
                            it.remove();
                        }
                    }
                    Thread thread = null;
                    for (int i = 0; i < sessions.size(); i++) {
                        HttpSession session = (HttpSession) sessions.get(i);
                        thread = monitors.get(session);
                        // A session with no monitor, or whose monitor has finished, gets a new one
                        // that starts at once.
                        if (thread == null || !thread.isAlive()) {
                            thread = new RecycleMonitor(session);
                            monitors.put(session, thread);
                            thread.start();
                        }
                    }
                    sleep(SLEEP_TIME);
                }
            }
        } catch (InterruptedException ex) {
            Logger.logError(ex);
        }
    }

    class RecycleMonitor extends Thread {
        private HttpSession session = null;
        private GridPageSession pageSession = null;
        private long lastAccessTime = 0;

        private long permitTime = 0;

        /**
         * An empty pool name is resolved to the default pool's name and written back to the page
         * session. The timeout is configured in seconds: 300 becomes 300000 ms. On a config error,
         * permitTime stays 0, so run frees the session at its first check.
         */
        RecycleMonitor(HttpSession session) {
            try {
                this.session = session;
                this.pageSession = SessionUtil.getGridPageSession(session);
                this.lastAccessTime = pageSession.getLastQueryTime();
                String poolName = pageSession.getPoolName();
                SystemConfigMap configMap = SystemConfigLoader.getConfigSet();
                PoolConfigMap poolConfigs = PoolConfigLoader.loadConfig(configMap);
                PoolConfig poolConfig = null;
                if (poolName.equals("")) {
                    poolConfig = poolConfigs.getDefaultPool();
                    poolName = poolConfig.getName();
                } else {
                    poolConfig = poolConfigs.getPoolConfig(poolName);
                }
                pageSession.setPoolName(poolName);
                this.permitTime = poolConfig.getPoolProperty().getTimeOut() * 1000L; // 配置单位为秒
            } catch (ConfigException ex) {
                ex.printLog();
            } catch (ContainerException ex) {
                ex.printLog();
            }

        }

        @Override
        public void run() {
            try {
                // The idle time is checked before each two-minute sleep. With a 300-second
                // timeout, a session can sit idle for up to about 420 seconds before it is freed.
                // A lastQueryTime of 0 makes the idle time enormous and ends the loop at once.
                while ((!isInterrupted()) &&
                        (System.currentTimeMillis() - lastAccessTime <= permitTime)) {
                    sleep(120 * 1000);
                    lastAccessTime = pageSession.getLastQueryTime();
                }
                // Also reached when the loop stops because of an interrupt flag. An interrupt that
                // arrives during sleep throws instead, and this step is skipped.
                pageSession.freeData();
                session.removeAttribute("GRID_PAGE_SESSION");
            } catch (InterruptedException ex) {
                Logger.logError(ex);
            }
        }

    }
}
