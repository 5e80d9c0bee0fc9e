/*
 * Bounds and existence checks used when reading query results, each throwing QueryException. Row
 * indexes are zero-based while field indexes are one-based, as their messages state.
 */
package com.dradatro.base.validate;

import com.dradatro.base.db.structure.Field;
import com.dradatro.base.exception.ArrException;
import com.dradatro.base.exception.QueryException;

public class QueryValidator
    extends SinoBaseValidator {

    public QueryValidator() {
        super();
    }


    /**
     * Delegates the lookup to ArrValidator and rewraps its ArrException after logging it.
     */
    public static void fieldNotExist(Field[] fields, String fieldName) throws
        QueryException {
        String msg = "";
        try {
            ArrValidator.validateNotExist(fields, fieldName);
        } catch (ArrException ex) {
            ex.printLog();
            throw new QueryException(ex);
        }
    }

    public static void rowIndexOutOfRange(int totalRecord, int recordIndex) throws
        QueryException {
        String msg = "";
        // Accepts 0..totalRecord-1, so 5 records allow 0 through 4. With totalRecord 0, every
        // index fails and the message shows -1 as the upper end.
        if (recordIndex < 0 || recordIndex >= totalRecord) {
            msg = "所取记录索引“" + recordIndex;
            msg += "”越界，其值必须在0和“" + (totalRecord - 1) + "”之间，含端点值。";
            throw new QueryException(msg);
        }
    }


    public static void fieldIndexOutOfRange(int fieldCount, int fieldIndex) throws
        QueryException {
        String msg = "";
        // Accepts 1..fieldCount, so with 3 fields both index 0 and index 4 are rejected.
        if (fieldIndex < 1 || fieldIndex > fieldCount) {
            msg = "所取序号“" + fieldIndex;
            msg += "”的记录列不存在。注意，以索引值获取值时开始索引值为“1”，";
            msg += "结束索引为“" + fieldCount + "”";
            throw new QueryException(msg);
        }
    }
}
