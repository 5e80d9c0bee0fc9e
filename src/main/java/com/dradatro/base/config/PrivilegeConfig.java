/*
 * Pairs a PrivilegeResources object with a load flag that starts false; both are set only through
 * package-private setters and read through public getters.
 */
package com.dradatro.base.config;

import com.dradatro.base.SinoBaseObject;

public class PrivilegeConfig extends SinoBaseObject {

    private PrivilegeResources privilegeResources;
    private boolean loadConfig = false;

    public PrivilegeConfig() {
    }

    void setPrivilegeResources(PrivilegeResources privilegeResources) {
        this.privilegeResources = privilegeResources;
    }

    void setLoadConfig(boolean loadConfig) {
        this.loadConfig = loadConfig;
    }

    public PrivilegeResources getPrivilegeResources() {
        return privilegeResources;
    }

    public boolean isLoadConfig() {
        return loadConfig;
    }
}
