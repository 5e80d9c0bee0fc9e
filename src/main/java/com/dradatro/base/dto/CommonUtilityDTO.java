/*
 * Base DTO that keeps a non-null act string and can test, by reflection, whether any named
 * property of the runtime subclass holds an empty value.
 */
package com.dradatro.base.dto;

import com.dradatro.base.exception.ReflectException;
import com.dradatro.base.util.ReflectionUtil;
import com.dradatro.base.util.StrUtil;
import com.dradatro.framework.dto.BaseLocaleDTO;

/**
 * <p>Title: CommonUtilityDTO</p>
 *
 * <p>Description: UtilityDTO类中存放公用属性，主要包括：
 * <ol>
 *   <li>act：操作关键字</li>
 * </ol></p>
 */

public class CommonUtilityDTO extends BaseLocaleDTO {
    /**
     * 功能：缺省构造函数
     */
    public CommonUtilityDTO() {
        super();
    }

    /**
     * 功能：设置操作（act）的值，传入null时设置为空字符串
     * @param act String
     */
    public void setAct(String act) {
        // Null becomes the empty string, so getAct never returns null; the field also starts as
        // the empty string.
        if (act == null) {
            act = "";
        }
        this.act = act;
    }

    /**
     * 功能：获取操作（act）的值
     * @return String
     */
    public String getAct() {
        return this.act;
    }

    /**
     * 功能：判断指定的属性是否为空
     * @param dtoProp String 需要检查的属性名
     * @return boolean 该属性为空时返回<code>true</code>
     */
    public boolean isEmpty(String dtoProp) {
        boolean isEmpty = false;
        try {
            // Looks up the runtime class, so properties declared only in subclasses are found; an
            // unknown property name leaves the result false.
            if (ReflectionUtil.hasProperty(getClass(), dtoProp)) { //该类包含传入的属性
                Object propValue = ReflectionUtil.getProperty(this, dtoProp);
                isEmpty = StrUtil.isEmpty(propValue);
            }
        } catch (ReflectException ex) {
            // Reflection failures are logged and not rethrown, so the method then returns false.
            ex.printLog();
        }
        return isEmpty;
    }

    private String act = "";
}
