/*
 * Builds a DELETE for the processor's table, filtered on the constraint's single primary-key
 * field. The filter value is the row's string value for that field, bound as a parameter when
 * present. Container errors from reading the row are logged and rethrown as SQLModelException.
 */
package com.dradatro.base.db.rowprocess;

import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.exception.ContainerException;
import com.dradatro.base.exception.SQLModelException;
import com.dradatro.base.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

/**
  * 功能：删除数据行时，转换生成型SQLModel <p>
  * 该类中的属性场一般均由RowProcessor中获取，因此该类为封装类的附加功能增强类 <p>
  * 注：删除关键字目前只支持单个主键（以String型）。<p>
  */

public class RowDeleter extends RowProcessor {

 /**
   * 构造器：创建RowDeleter对象。将处理属性传递给其基类 <p>
   * @param processProp --RowProcessProperty
   */
    RowDeleter(RowProcessProperty processProp) {
        super(processProp);
    }

    /**
     * 制作SQLModel对象的具体实现方法。<br/>
     * 针对此类方法中，SQL是基于最简单的SQL删除对象标准。即不带约束条件且只针对单表<p>
     * 注：删除关键字目前只支持单个主键（以String型）。<p>
     *
     * @throws SQLModelException --SQL语句异常
     * @return SQLModel
     */
    @Override
    SQLModel getSQLModel() throws SQLModelException {
        SQLModel sqlModel = new SQLModel();
        try {
            String sqlStr = "DELETE FROM " + tableName;
            List sqlArgs = new ArrayList();

            PrimaryKey primaryKey = constraint.getPrimaryKey();
            String fieldName = primaryKey.getFieldName();
            // StrUtil.isEmpty is given the key object, not its field name. Only when it counts as
            // non-empty is a WHERE clause added; otherwise the statement has no WHERE clause.
            if (!StrUtil.isEmpty(primaryKey)) {
                Object fieldValue = row.getStrValue(fieldName);
                String dbFieldName = StrUtil.getDbField(fieldName);

                // A missing value is compared with the literal '' instead of a parameter, and the
                // argument list stays empty. For example, key field ID with no value gives "DELETE
                // FROM T WHERE ID = ''".
                if (fieldValue == null) {
                    sqlStr += (" WHERE " + dbFieldName + " = ''");
                } else {
                    sqlStr += (" WHERE " + dbFieldName + " = ?");
                    sqlArgs.add(fieldValue);
                }
            }

            sqlModel.setSqlStr(sqlStr);
            sqlModel.setArgs(sqlArgs);
        } catch (ContainerException ex) {
            ex.printLog();
            throw new SQLModelException(ex);
        }

        return sqlModel;
    }

}
