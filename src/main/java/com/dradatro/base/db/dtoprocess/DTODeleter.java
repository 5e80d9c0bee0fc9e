/*
 * Builds a DELETE statement for the master table, matched on the primary key configured in the
 * main constraint and read from the inherited dto. Child rows get no statements: getSubSQLModel
 * returns null.
 */
package com.dradatro.base.db.dtoprocess;

import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.exception.ReflectException;
import com.dradatro.base.exception.SQLModelException;
import com.dradatro.base.util.ReflectionUtil;
import com.dradatro.base.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

public class DTODeleter extends DTOProcessor {
    /** 主表的约束条件 */
    private MainConstraint mainConstraint = null;
    DTODeleter(DTOProcessProperty processProp) {
        super(processProp);
    }


    /**
     * 获取删除主表记录的SQL Model对象
     * @return SQLModel SQL Model对象
     * @throws SQLModelException SQL数据模型异常
     */
    SQLModel getMainSQLModel() throws SQLModelException {
        SQLModel sqlModel = new SQLModel();
        try {
            String sqlStr = "DELETE FROM " + mainTableName ;
            List sqlArgs = new ArrayList();
            mainConstraint = processRule.getMainConstraint();
            String primaryKey = mainConstraint.getPrimaryKey();
            if (!StrUtil.isEmpty(primaryKey)) {
                // The primary key setting is a DTO property name; it is read from the DTO here and
                // converted to a column name for the WHERE clause.
                Object fieldValue = ReflectionUtil.getProperty(dto, primaryKey);
                String dbFieldName = StrUtil.getDbField(primaryKey);
                // A null key value produces a comparison with the empty-string literal and no
                // bound arguments.
                if (fieldValue==null) {
                    sqlStr += " WHERE " + dbFieldName + " = ''";
                } else {
                    sqlStr += " WHERE " + dbFieldName + " = ?";
                    sqlArgs.add(fieldValue);
                }
            } else {
                // Without a configured primary key the condition can never be true, so the
                // statement deletes no rows instead of emptying the table.
                sqlStr += " WHERE 1 = 0";
            }
            sqlModel.setSqlStr(sqlStr);
            sqlModel.setArgs(sqlArgs);
        } catch (ReflectException ex) {
            ex.printLog();
            throw new SQLModelException(ex);
        }
        return sqlModel;
    }

    /**
     * 获取删除子表记录的SQL Model对象
     * @return List SQLModel SQL Model对象
     * @throws SQLModelException SQL模型异常
     */
    List getSubSQLModel() throws SQLModelException {
        // Returns null rather than an empty list, so callers must check for null before iterating.
        return null;
    }
}
