/*
 * Checks that a table name, an action and a non-empty RowSet are all set before rows are
 * processed, throwing DataHandleException if not. Each check runs in turn and overwrites msg when
 * it fails, so when several checks fail only the last message survives.
 */
package com.dradatro.base.validate;

import com.dradatro.base.data.RowSet;
import com.dradatro.base.exception.DataHandleException;
import com.dradatro.base.exception.ObjectException;
import com.dradatro.base.exception.StrException;
import com.dradatro.base.util.StrUtil;

public class RowProcessValidator
    extends ObjectValidator {
    public RowProcessValidator() {
        super();
    }

    public static void validateInit(String table, String action,
                                    RowSet rows) throws DataHandleException {
        String msg = "";
        try {
            StrValidator.validateEmpty(table);
        } catch (StrException ex) {
            // Drops the last character of the underlying message before appending the reason.
            msg = ex.getMessage();
            msg = msg.substring(0, msg.length() - 1) + "，发生异常情况，没有设置欲操作的表。";
        }
        try {
            StrValidator.validateEmpty(action);
        } catch (StrException ex) {
            msg = ex.getMessage();
            msg = msg.substring(0, msg.length() - 1) + "，发生异常情况，没有设置欲操作的类型。";
        }
        try {
            StrValidator.validateEmpty(rows);
            // A RowSet that exists but holds no rows is rejected as well.
            if (rows.getSize() == 0) {
                msg = "发生异常情况，欲操作数据行数为0。";
            }
        } catch (ObjectException ex) {
            msg = ex.getMessage();
            msg = msg.substring(0, msg.length() - 1) + "，发生异常情况，没有设置欲操作的数据。";
        }
        if (!StrUtil.isEmpty(msg)) {
            throw new DataHandleException(msg);
        }
    }
}
