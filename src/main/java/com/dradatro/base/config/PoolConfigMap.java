/*
 * Indexes PoolConfig objects by pool name in a HashMap and enforces that names are unique and at
 * most one pool is marked default. getDefaultPool returns the marked pool, falling back to
 * getFirstPool, whose choice follows HashMap iteration order rather than insertion order.
 */
package com.dradatro.base.config;

import com.dradatro.base.SinoBaseObject;
import com.dradatro.base.exception.ContainerException;
import com.dradatro.base.util.StrUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PoolConfigMap extends SinoBaseObject {
    Map poolMap = new HashMap();
    int defaultNum = 0;
    String defaultName = "";

    public void addPoolConfig(PoolConfig poolConfig) throws
                                                            ContainerException {
        String poolName = poolConfig.getName();
        if (poolMap.containsKey(poolName)) {
            throw new ContainerException("加入了同名的连接池“" + poolName + "”...");
        }
        // The count is raised before the check, so the second default pool trips it. Example:
        // adding default pool A gives count 1 and defaultName A; adding default pool B gives count
        // 2 and throws naming A and B, and B is not stored.
        if (poolConfig.isDefaultPool()) {
            defaultNum++;
            if (StrUtil.isEmpty(defaultName)) {
                defaultName = poolName;
            }
        }
        if (defaultNum > 1) {
            throw new ContainerException("连接池集合中已经存在默认连接池“" + defaultName +
                                         "”，不允许再加入默认连接池“" + poolName + "”...");
        }
        poolMap.put(poolName, poolConfig);
    }

    public Iterator getPoolNames() {
        return poolMap.keySet().iterator();
    }

    public PoolConfig getPoolConfig(String poolName) throws
            ContainerException {
        if (!poolMap.containsKey(poolName)) {
            throw new ContainerException("指定名称“" + poolName + "”的连接池不存在...");
        }
        return (PoolConfig) poolMap.get(poolName);
    }

    /**
     * 获得默认连接池
     * @return PoolConfig
     * @throws ContainerException
     */
    public PoolConfig getDefaultPool() throws
            ContainerException {
        PoolConfig defaultPool = null;
        Iterator names = this.getPoolNames();
        String poolName = "";
        while (names.hasNext()) {
            poolName = names.next().toString();
            defaultPool =  this.getPoolConfig(poolName);
            if (defaultPool.isDefaultPool()) {
                break;
            }
            defaultPool = null;
        }
        // No pool marked default, or an empty map, leads to the fallback.
        if (defaultPool == null) {
            defaultPool = this.getFirstPool();
        }
        return defaultPool;
    }

    /**
     * 获得第一个连接池
     * @return PoolConfig
     */
    public PoolConfig getFirstPool() {
        PoolConfig firstPool = null;
        Iterator names = this.getPoolNames();
        try {
            // Returns null when the map is empty; the exception cannot arise for a key taken from
            // the key set, but it is logged if it does.
            if (names.hasNext()) {
                firstPool = this.getPoolConfig( names.next().toString());
            }
        } catch (ContainerException ex) {
            ex.printLog();
        }
        return firstPool;
    }
}
