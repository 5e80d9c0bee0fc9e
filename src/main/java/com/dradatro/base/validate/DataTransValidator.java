package com.dradatro.base.validate;

/**
 * <p>Title:数据传输对象校验 </p>
 * <p>Description: 采集系统数据采集端 </p>
 */
public class DataTransValidator extends ObjectValidator {
    /**
     * Adds no checks of its own; only the inherited ObjectValidator checks apply.
     */
    public DataTransValidator() {
    }
}
