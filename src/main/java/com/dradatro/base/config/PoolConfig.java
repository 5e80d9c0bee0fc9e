/*
 * Describes one connection pool: its name, whether it is the default, its DataSource and
 * PoolProperty, and two flags. PoolConfigLoader builds instances through the package-private
 * constructor and setters, applying the attributes of a pool element by name, and PoolConfigMap
 * indexes them by name and checks the default flag.
 */
package com.dradatro.base.config;

import com.dradatro.base.SinoBaseObject;

public class PoolConfig extends SinoBaseObject {

    private String name;
    private boolean defaultPool;
    private DataSource dataSource;
    private PoolProperty poolProperty;
    /**
     * Starts true and stays so unless setRecycleCheck changes it.
     */
    private boolean recycleCheck = true;
    /**
     * Set by PoolConfigLoader from SystemConfigMap.isLoadConfig("poolConfig") after the pool is
     * added to the map.
     */
    private boolean loadConfig = false;

    PoolConfig() {
    }

    void setName(String name) {
        this.name = name;
    }

    void setDefaultPool(boolean defaultPool) {
        this.defaultPool = defaultPool;
    }

    void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    void setPoolProperty(PoolProperty poolProperty) {
        this.poolProperty = poolProperty;
    }

    void setLoadConfig(boolean loadConfig) {
        this.loadConfig = loadConfig;
    }

    void setRecycleCheck(boolean recycleCheck) {
        this.recycleCheck = recycleCheck;
    }

    public String getName() {
        return name;
    }

    public boolean isDefaultPool() {
        return defaultPool;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public PoolProperty getPoolProperty() {
        return poolProperty;
    }

    public boolean isLoadConfig() {
        return loadConfig;
    }

    public boolean isRecycleCheck() {
        return recycleCheck;
    }

    @Override
    public String toString() {
        String retVal = null;
        if (name != null) {
            retVal = "[poolName = " + name + "]";
        }
        retVal = retVal + "[defaultPool = " + defaultPool + "]";
        retVal = retVal + "[recycleCheck = " + recycleCheck + "]";
        retVal = retVal + "[loadConfig = " + loadConfig + "]";
        if (dataSource != null) {
            retVal = retVal + dataSource.toString();
        }
        if (poolProperty != null) {
            retVal = retVal + poolProperty.toString();
        }
        return retVal;
    }
}
