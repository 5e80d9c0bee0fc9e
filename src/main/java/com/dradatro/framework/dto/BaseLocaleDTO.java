/*
 * Adds an optional Locale to a CalPatternBase subclass that implements DTO; the locale is stored
 * and returned as given and starts as null.
 */
package com.dradatro.framework.dto;

import com.dradatro.base.calen.CalPatternBase;
import com.dradatro.base.dto.DTO;

import java.util.Locale;

/**
 * <p>Title: BaseLocaleDTO</p>
 * <p>Description: 带有区域信息的DTO基类，区域信息用于取得对应语言的消息</p>
 */

public class BaseLocaleDTO extends CalPatternBase implements DTO {

    /**
     * 功能：设置区域信息
     * @param locale Locale
     */
    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    /**
     * 功能：获取区域信息，未设置时为null（取默认区域的消息）
     * @return Locale
     */
    public Locale getLocale() {
        return this.locale;
    }

    private Locale locale = null;
}
