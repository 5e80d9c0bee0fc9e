/*
 * Pairs an SQL statement with the column structure of its result. The fields must be set before
 * lookups. getField returns the matching Field or null, and hasField answers the same question as
 * a boolean, both matching by name through the array helpers.
 */
package com.dradatro.base.db.structure;

import com.dradatro.base.SinoBaseObject;
import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.exception.ObjectException;
import com.dradatro.base.util.ArrUtil;
import com.dradatro.base.validate.ObjectValidator;

/**
 * <p>Title: SQLObject</p>
 * <p>Description: 由SQL语句得到的逻辑数据表，记录其语句及字段结构</p>
 */
public class SQLObject extends SinoBaseObject {

    private SQLModel sqlModel = null;

    protected Field[] fields = null;

    public void setSQL(SQLModel sqlModel) {
        this.sqlModel = sqlModel;
    }

    /**
     * 功能：设置字段结构。
     * @param fields Field[]
     * @throws ObjectException 字段数组没有实例化时抛出
     */
    public void setFields(Field[] fields) throws ObjectException {
        // An uninstantiated array is rejected, and the previous fields are kept.
        ObjectValidator.validateEmpty(fields);
        this.fields = fields;
    }

    public Field[] getFields() {
        return fields;
    }

    /**
     * 功能：按字段名（忽略大小写）获取字段，不存在时返回null。
     * @param fieldName String
     * @return Field
     */
    public Field getField(String fieldName) {
        Field field = null;
        int index = ArrUtil.getArrIndex(fields, fieldName);
        // A negative index means no match, so the result stays null.
        if (index > -1) {
            field = fields[index];
        }
        return field;
    }

    /**
     * 功能：判断是否含有指定名称（忽略大小写）的字段。
     * @param fieldName String
     * @return boolean
     */
    public boolean hasField(String fieldName) {
        return ArrUtil.isInArr(fields, fieldName);
    }
}
