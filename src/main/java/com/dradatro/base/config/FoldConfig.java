/*
 * Describes one storage folder: its ID, path and description, plus two switches that
 * FoldConfigMap.getDefaultFold uses to pick a folder. FoldConfigLoader creates the instances,
 * fills them by passing XML attribute names to ReflectionUtil.setProperty, then overwrites
 * loadConfig with the system-wide switch.
 */
package com.dradatro.base.config;

import com.dradatro.base.SinoBaseObject;

public class FoldConfig extends SinoBaseObject {
    
    private static final long serialVersionUID = 1L;

	private String foldPath = "";
    
    private String foldID = "";
    
    private String foldDesc = "";
    
    /**
     * Starts true, so a folder counts as having space unless a setter says otherwise.
     */
    private boolean hasSpace = true;
    
    private boolean loadConfig = false;
    
    FoldConfig() {
    }
    public boolean isLoadConfig() {
        return loadConfig;
    }

    public void setLoadConfig(boolean loadConfig) {
        this.loadConfig = loadConfig;
    }

    public boolean isHasSpace() {
        return hasSpace;
    }

    public void setHasSpace(boolean hasSpace) {
        this.hasSpace = hasSpace;
    }

    public String getFoldDesc() {
        return foldDesc;
    }

    public void setFoldDesc(String foldDesc) {
        this.foldDesc = foldDesc;
    }

    public String getFoldPath() {
        return foldPath;
    }

    public void setFoldPath(String foldPath) {
        this.foldPath = foldPath;
    }

    public String getFoldID() {
        return foldID;
    }

    public void setFoldID(String foldID) {
        this.foldID = foldID;
    }
}
