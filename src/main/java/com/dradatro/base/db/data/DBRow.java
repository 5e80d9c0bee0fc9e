/*
 * Copies a Row and rewrites its field names to database column names.
 */
package com.dradatro.base.db.data;

import com.dradatro.base.data.Row;
import com.dradatro.base.util.StrUtil;

public class DBRow extends Row {

    public DBRow() {
        super();
    }


    public DBRow(Row row) {
        super(row);

        if ((row != null) && !row.isEmpty()) {
            int fieldCount = super.getFieldCount(); //获取字段个数

            String fieldName = "";
            for (int i = 0; i < fieldCount; i++) {
                fieldName = String.valueOf(fieldNames.get(i));
                // Names already all upper case are kept as they are; all other names are converted
                // through StrUtil.getDbField.
                if (!StrUtil.isAllUpperCase(fieldName)) {
                    fieldName = StrUtil.getDbField(fieldName); //获取数据库系统字段
                    fieldNames.set(i, fieldName);
                }
            }
        }
    }



}
