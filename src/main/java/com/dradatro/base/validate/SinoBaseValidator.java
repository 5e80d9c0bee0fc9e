package com.dradatro.base.validate;

/**
 * <p>Title: SinoBaseValidator</p>
 * <p>Description: 本抽象类仅用于提供校验工具的基本结构
 * </p>
 */

public abstract class SinoBaseValidator {

    /**
     * Empty constructor; the class holds no state.
     */
    public SinoBaseValidator() {

    }

}
