/*
 * Checks a name against a List before an element is added or looked up: validateExist fails when
 * the name is already present, and validateNotExist fails when it is absent. Each method runs its
 * checks in order into one msg variable, and each later failure overwrites the earlier text. A
 * single ContainerException is thrown at the end if msg is not empty.
 */
package com.dradatro.base.validate;

import com.dradatro.base.db.structure.Field;
import com.dradatro.base.exception.ContainerException;
import com.dradatro.base.exception.ObjectException;
import com.dradatro.base.util.StrUtil;

import java.util.List;

/**
 * <p>Title:字段集合对象验证 </p>
 * <p>Description: 采集系统数据采集端 </p>
 * validate field list.
 */
public class ContainerValidator extends ObjectValidator {
    /**
     * 功能： 判断被检测元素是否在有效的元素集合中
     * <p/>
     * 条件：（1）、集合不能为空
     * （2）、输入不能为空
     * （3）、元素名在集合之中不能已经存在
     *
     * @param items     List    有效元素集合
     * @param checkItem String             被检测的元素名称
     * @throws ContainerException：如果元素已在集合中则抛出异常
     */
    public static void validateExist(List items, String checkItem)
            throws ContainerException {
        // An empty msg means all checks passed. For example, items [A, B] with checkItem B gives
        // the duplicate message, while with checkItem C msg stays empty and nothing is thrown.
        String msg = "";
        try {
            validateEmpty(items);
        } catch (ObjectException e) {
            msg = "集合为空：" + e.getMessage();
        }
        try {
            validateEmpty(checkItem);
        } catch (ObjectException e) {
            msg = "元素名为空：" + e.getMessage();
        }
        // This test runs even when an earlier check set msg, so a duplicate found here replaces
        // the earlier text.
        if (items.contains(checkItem)) {
            msg = "集合“" + items + "”中已经存在名为“" + checkItem + "”的元素，该集合禁止添加同名元素。";
        }
        if (!StrUtil.isEmpty(msg)) {
            throw new ContainerException(msg);
        }
    }

    /**
     * 功能： 判断字段是否在有效的字段集合中
     * <p/>
     * 条件：（1）、集合不能为空
     * （2）、数据库字段定义不能为空
     * （3）、字段名在集合之中不能已经存在
     *
     * @param fieldList List             有效字段集合
     * @param field     Field                      被检测的元素对象
     * @throws ContainerException：如果字段已在集合中则抛出异常
     */
    public static void validateExist(List fieldList, Field field) throws ContainerException {
        String msg = "";
        try {
            validateEmpty(fieldList);
        } catch (ObjectException e) {
            msg = "集合为空：" + e.getMessage();
        }
        try {
            validateEmpty(field);
        } catch (ObjectException e) {
            msg = "元素名为空：" + e.getMessage();
        }
        // The list holds names, not Field objects, so the field is matched by getName(): a list
        // [ID] rejects any Field named ID.
        if (fieldList.contains(field.getName())) {
            msg = "集合“" + fieldList + "”中已经存在名为“" + field.getName() + "”的元素，该集合禁止添加同名元素。";
        }
        if (!StrUtil.isEmpty(msg)) {
            throw new ContainerException(msg);
        }
    }

    /**
     * 功能： 判断元素是否在有效的元素集合中
     * <p/>
     * 条件：（1）、集合不能为空
     * （2）、元素不能为空
     * （3）、元素在集合之中必须存在
     *
     * @param items     List              有效元素集合
     * @param checkItem String                  被检测的元素名称
     * @throws ContainerException：如果元素不在集合中则抛出异常
     */
    public static void validateNotExist(List items, String checkItem)
            throws ContainerException {
        String msg = "";
        try {
            validateEmpty(items);
        } catch (ObjectException e) {
            msg = "集合为空：" + e.getMessage();
        }
        try {
            validateEmpty(checkItem);
        } catch (ObjectException e) {
            msg = "元素为空：" + e.getMessage();
        }
        // The test is reversed here: with items [A, B], checkItem C fails and A passes.
        // List.contains is used, so matching is case-sensitive.
        if (!items.contains(checkItem)) {
            msg = "集合“" + items + "”中不存在指定的元素名“" +
                    checkItem + "”。";
        }
        if (!StrUtil.isEmpty(msg)) {
            throw new ContainerException(msg);
        }
    }
}
