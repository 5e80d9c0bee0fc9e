package com.dradatro.base.validate;

import com.dradatro.base.exception.ContainerException;
import com.dradatro.base.exception.ObjectException;

import java.util.List;

/**
 * 功能：校验数据库相关容器数据<p/>
 * 包含校验数据库字段集合对象的合法性
 * <p/>
 * 采集系统数据采集端 <p/>
 */

public class DBContainerValidator extends
        ContainerValidator {

    /**
     * 功能： 判断被检测字段是否在有效的字段集合中，字段名按大写比较
     * <p/>
     * 条件：（1）、集合不能为空
     * （2）、字段名不能为空
     * （3）、字段名在集合之中不能已经存在
     *
     * @param fieldList  List             有效字段集合
     * @param fieldName  String                 被检测的字段名
     * @throws ContainerException：如果字段已在集合中则抛出异常
     */
    public static void validateExist(List fieldList, String fieldName)
            throws ContainerException {
        String msg = "";
        try {
            // The name is checked for emptiness and fails at once, before toUpperCase would
            // dereference it.
            validateEmpty(fieldName);
        } catch (ObjectException e) {
            msg = "元素名为空：" + e.getMessage();
            throw new ContainerException(msg);
        }
        // The list must store upper-case names to match: "name" matches "NAME" but not "Name".
        // String.toUpperCase() follows the default locale.
        fieldName = fieldName.toUpperCase();
        // The parent re-checks the list and the now upper-cased name, and throws if it is already
        // present.
        ContainerValidator.validateExist(fieldList, fieldName);
    }

    /**
     * 功能： 判断字段是否在有效的字段集合中，字段名按大写比较
     * <p/>
     * 条件：（1）、集合不能为空
     * （2）、字段名不能为空
     * （3）、字段名在集合之中必须存在
     *
     * @param fieldList List              有效字段集合
     * @param fieldName String                  被检测的字段名
     * @throws ContainerException：如果字段不在集合中则抛出异常
     */
    public static void validateNotExist(List fieldList, String fieldName)
            throws ContainerException {
        String msg = "";
        try {
            validateEmpty(fieldName);
        } catch (ObjectException e) {
            msg = "元素为空：" + e.getMessage();
            throw new ContainerException(msg);
        }
        // Same upper-casing rule, but here the name must already be in the list.
        fieldName = fieldName.toUpperCase();
        ContainerValidator.validateNotExist(fieldList, fieldName);
    }
}
