/*
 * Holds every ConnPool in one shared instance, keyed by pool name, with at most one pool flagged
 * as default. addPool rejects a name that is already present, then counts default pools and
 * rejects a second one. Lookups return null for unknown names. getDefaultPool looks for the
 * flagged pool and otherwise falls back to whichever pool the HashMap yields first. clear empties
 * the map and resets the default bookkeeping so pools can be added again.
 */
package com.dradatro.base.db.pool;

import com.dradatro.base.exception.ContainerException;
import com.dradatro.base.util.StrUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <p>Title: ConnPoolMap</p>
 * <p>Description: 连接池容器，系统里所有的连接池对象都存放在该容器里，系统默认的
 * 连接池也存放在该容器里。</p>
 */
class ConnPoolMap {
    private static ConnPoolMap instance = null;

    private Map poolMap = new HashMap();
    /**
     * Counts default pools offered since the last clear; any count above one is rejected.
     */
    private int defaultNum = 0;
    /**
     * Name of the accepted default pool, quoted when a later default is refused.
     */
    private String defaultName = "";

    /**
     * 构造函数
     */
    private ConnPoolMap() {
    }

    /**
     * 创建ConnPoolMap单例对象
     * @return ConnPoolMap
     */
    public static ConnPoolMap getInstance() {
        if (instance == null) {
            instance = new ConnPoolMap();
        }
        return instance;
    }

    /**
     * 增加一个连接池对象
     * @param connPool ConnPool
     * @throws ContainerException
     */
    synchronized void addPool(ConnPool connPool) throws ContainerException {
        String poolName = connPool.getName();
        // Checked before the default count, so a duplicate name never changes defaultNum.
        if (poolMap.containsKey(poolName)) {
            throw new ContainerException("加入了同名的连接池“" + poolName + "”...");
        }
        if (connPool.isDefaultPool()) {
            defaultNum ++;
            // Example: the first default pool raises the count to 1 and is stored; a second raises
            // it to 2 and is refused. The count stays at 2 until clear, so later defaults are
            // refused too.
            if (defaultNum > 1) {
                String errorMsg = "连接池集合中已经存在默认连接池“" + defaultName + "”，不允许再加入默认连接池“" + poolName + "”...";
                throw new ContainerException(errorMsg);
            }
            if (StrUtil.isEmpty(defaultName)) {
                defaultName = poolName;
            }
        }
        poolMap.put(poolName, connPool);
    }

    /**
     * 判断是否存在同名的连接池
     * @param connPool ConnPool
     * @return boolean
     */
    boolean contains(ConnPool connPool) {
        return poolMap.containsKey(connPool.getName());
    }

    /**
     * 增加一个已经存在的连接池对象，该方法与addPool类似。
     * @param connPool ConnPool
     * @throws ContainerException
     */
    void setPool(ConnPool connPool) throws ContainerException {
        // Runs the same checks as addPool, so a name already present raises ContainerException
        // rather than replacing the pool.
        addPool(connPool);
    }

    /**
     * 取得所有连接池对象的名称
     * @return Iterator
     */
    Iterator getPoolNames() {
        return poolMap.keySet().iterator();
    }

    /**
     * 取得指定的连接池对象
     * @param poolName String
     * @return ConnPool
     */
    ConnPool getPool(String poolName) {
        if (!poolMap.containsKey(poolName)) {
            // 不存在指定名称的连接池，返回空对象
            return null;
        }
        return (ConnPool)poolMap.get(poolName);
    }

    /**
     * 得到系统的默认连接池对象，不存在默认连接池时返回第一个连接池
     * @return ConnPool
     */
    ConnPool getDefaultPool() {
        ConnPool defaultPool = null;
        Iterator names = getPoolNames();
        String poolName = "";
        while (names.hasNext()) {
            // HashMap order is unspecified, but addPool lets in at most one default pool, so this
            // scan finds the same pool whatever the order.
            poolName = names.next().toString();
            ConnPool pool = getPool(poolName);
            if (pool.isDefaultPool()) {
                defaultPool = pool;
                break;
            }
        }
        if (defaultPool == null) {
            // With no default, the result follows HashMap iteration order, not insertion order; it
            // is null when the map is empty.
            defaultPool = getFirstPool();
        }
        return defaultPool;
    }

    /**
     * 得到第一个连接池对象
     * @return ConnPool
     */
    ConnPool getFirstPool() {
        ConnPool firstPool = null;
        Iterator names = getPoolNames();
        if (names.hasNext()) {
            firstPool = getPool(names.next().toString());
        }
        return firstPool;
    }

    /**
     * 清空配置信息
     * 方法为synchronized类型，执行时会阻止其他线程的执行
     */
    public synchronized void clear() {
        if (poolMap != null) {
            poolMap.clear();
        }
        // Resetting the counter and the name lets a new default pool be added after clearing.
        defaultNum = 0;
        defaultName = "";
    }
}
