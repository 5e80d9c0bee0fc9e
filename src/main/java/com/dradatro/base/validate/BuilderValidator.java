/*
 * Checks the inputs used to build SQL from row data: validateField confirms that a column name
 * belongs to a table's field list, and validateInit confirms that a table name and a starting Row
 * are present. Every failure reaches the caller as BuilderException, and checks inherited from
 * ObjectValidator are logged before they are rewrapped.
 */
package com.dradatro.base.validate;

import com.dradatro.base.data.Row;
import com.dradatro.base.exception.BuilderException;
import com.dradatro.base.exception.ObjectException;
import com.dradatro.base.util.StrUtil;

import java.util.List;

/**
 * <p>Title:验证从EAI获取生成SQL语句的数据的合法性 </p>
 * <p>Description: 验证从EAI获取生成SQL语句的数据的合法性</p>
 */
public class BuilderValidator extends ObjectValidator {
    /*** 无参数构造函数 */
    public BuilderValidator() {
    }

    /**
     * 功能：验证设定的字段是否在字段集合中
     *
     * @param fieldNames 字段名称
     * @param tableName  表名
     * @param field     输入字段
     * @throws BuilderException：如果字段不在列表中或字段为空值，则抛出异常
     */
    public static void validateField(List fieldNames, String tableName, String field)
            throws BuilderException {
        // An empty msg means the field passed; each failing branch fills it in, and the single
        // throw below reports it. Matching uses List.contains, so case must agree: with fieldNames
        // [ID, NAME], "NAME" passes, "name" fails, and RESERVED_GRID_QUERY_ROW_NUM passes even
        // though it is not in the list.
        String msg = "";
        if (fieldNames == null || fieldNames.size() == 0) {
            msg = "字段集合或字段为空。";
        } else if (!fieldNames.contains(field) && !field.equals("RESERVED_GRID_QUERY_ROW_NUM")) {
            msg = "欲操作表“" + tableName + "”不存在字段“" + field + "”。";
        }
        if (!StrUtil.isEmpty(msg)) {
            throw new BuilderException(msg);
        }
    }

    /**
     * 功能：验证init函数能否执行
     *
     * @param tableName     String     待验证的表名
     * @param row     Row     待验证的起始数据
     * @throws BuilderException：如果起始数据不全，则抛出异常
     */
    public static void validateInit(String tableName, Row row)
            throws BuilderException {
        // The table name is checked before the row, so when both are empty the table-name failure
        // is the one reported.
        try {
            validateEmpty(tableName);
            validateEmpty(row);
        } catch (ObjectException e) {
            // The ObjectException is logged here and then passed to BuilderException, so callers
            // only have to handle BuilderException.
            e.printLog();
            throw new BuilderException(e);
        }
    }

}
