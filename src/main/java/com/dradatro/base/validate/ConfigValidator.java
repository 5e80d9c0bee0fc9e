package com.dradatro.base.validate;

import com.dradatro.base.exception.ConfigException;

/**
 * <p>Title:校验配置信息 </p>
 * <p>Description: 采集系统数据采集端 </p>
 * 校验配置信息合法性
 */
public class ConfigValidator extends ObjectValidator {
    /**
     * 功能： 判断系统是否装载了配置文件
     *
     * @param isLoaded boolean    检测系统是否装载了配置文件
     */
    public static void validateConfigLoad(boolean isLoaded)
            throws ConfigException {
        // The caller supplies the load result. False always raises ConfigException, and nothing
        // else is checked.
        if (!isLoaded) {
            throw new ConfigException("配置文件装载失败...");
        }
    }
}
