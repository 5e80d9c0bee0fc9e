/*
 * Turns the current row into one parameterized INSERT for the processor's table. getSQLModel goes
 * through the row's field names and keeps those the table knows under either form of the name. It
 * skips key, function and ignored fields, and binds each non-empty value as a parameter. If the
 * constraint's key has a field name, the next sequence value is fetched through the processor's
 * connection, written back into the row and bound too. Function-map entries are appended last as
 * raw SQL. Connection, SQL and container errors are rethrown as SQLModelException.
 */
package com.dradatro.base.db.rowprocess;

import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.db.util.SeqProducer;
import com.dradatro.base.exception.ConnException;
import com.dradatro.base.exception.ContainerException;
import com.dradatro.base.exception.SQLModelException;
import com.dradatro.base.log.Logger;
import com.dradatro.base.util.StrUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>功能：创建数据行时，转换生成型SQLModel <p>
  * 该类中的属性场一般均由RowProcessor中获取，因此该类为封装类的附加功能增强类 <p>
*/

public class RowCreator extends RowProcessor {

    /**
   * 构造器：创建RowCreator对象。将处理属性传递给其基类 <p>
   * @param processProp --RowProcessProperty
   */
    RowCreator(RowProcessProperty processProp) {
        super(processProp);
    }

    /**
     * 功能：创建RowCreator对应的SQL语句(一个INSERT) <p>
     *
     * @throws SQLModelException --SQL语句对象异常
     * @return SQLModel
     */
    @Override
    SQLModel getSQLModel() throws SQLModelException {
        SQLModel sqlModel = new SQLModel();
        // With no fields, the model is returned without any SQL set.
        if (null == fields || fields.isEmpty()) {
            return sqlModel;
        }
        try {
            String fieldName = "";
            String dbFieldName = "";
            Object fieldValue = "";
            String fieldSQL = "INSERT INTO " + tableName + "(";
            String valuesSQL = ") VALUES (";

            List sqlArgs = new ArrayList();

            List ignoreFields = constraint.getIgnoreFields();
            Map functionMap = constraint.getFunctionMap();
            PrimaryKey primaryKey = constraint.getPrimaryKey();

            for (int i = 0; i < fields.size(); i++) {
                fieldName = String.valueOf(fields.get(i));
                // The table is checked for both the raw name and its database form, but only the
                // database form is written into the column list.
                dbFieldName = StrUtil.getDbField(fieldName);
                /**
                * 该字段在表中包含，则添加该字段；否则不做处理
                */
                if (table.hasField(fieldName) || table.hasField(dbFieldName)) {
                    /**
                     * 该字段不是作为主键，不需在此处添加；
                     * 该字段不在忽略字段中；
                     * 该字段不需要特殊函数处理，则作为一般的可创建的字段处理
                     */
                    if (primaryKey.hasField(fieldName)
                        || functionMap.containsKey(fieldName)
                        || ignoreFields.contains(fieldName)) {
                        // Key and function fields are added after the loop; ignored fields are
                        // never added.
                        continue;
                    }

                    fieldValue = row.getValue(fieldName);

                    // Empty values are dropped completely, so their column does not appear in the
                    // INSERT and no argument is added.
                    if (!StrUtil.isEmpty(fieldValue)) {
                        fieldSQL += (dbFieldName + ", ");
                        valuesSQL += ("?, ");
                        sqlArgs.add(fieldValue);
                    }
                }
            }

            /**
             * 将主键字段名、字段值作为额外插入字段信息添加
             */
            if (!primaryKey.isEmpty()) {
                SeqProducer seqProducer = new SeqProducer(processProp.getDBConnection());
                fieldName = primaryKey.getFieldName();
                fieldSQL += (StrUtil.getDbField(fieldName) + ", ");
                fieldValue = seqProducer.getStrNextSeq(
                    primaryKey.getSequenceName());
                valuesSQL += ("?, ");
                // The generated key is also written into the row, where it can be read once the
                // statement is built.
                row.setField(fieldName, fieldValue);
                sqlArgs.add(fieldValue);
            }

            Iterator keys = functionMap.keySet().iterator();
            while (keys.hasNext()) {
                fieldName = (String) keys.next();
                fieldSQL += (StrUtil.getDbField(fieldName) + ", ");
                // The map value is spliced in as SQL text in place of a ? placeholder, so it adds
                // no argument.
                valuesSQL += (functionMap.get(fieldName) + ", ");
            }

            // SQL is set only when at least one argument was bound, so an INSERT made only of
            // function fields leaves the model without SQL. Cutting 2 characters removes the
            // trailing ", " from both parts. For example, "INSERT INTO T(A, B, " and ") VALUES (?,
            // ?, " become "INSERT INTO T(A, B) VALUES (?, ?)".
            if (sqlArgs.size() > 0) {
                fieldSQL = fieldSQL.substring(0, fieldSQL.length() - 2);
                valuesSQL = valuesSQL.substring(0, valuesSQL.length() - 2) +
                    ")";
                fieldSQL += valuesSQL;
                sqlModel.setSqlStr(fieldSQL);
                sqlModel.setArgs(sqlArgs);
            }
        } catch (ConnException ex) {
            throw new SQLModelException(ex);
        } catch (SQLException ex) {
            Logger.logError(ex);
            throw new SQLModelException(ex);
        } catch (ContainerException ex) {
            throw new SQLModelException(ex);
        }

        return sqlModel;
    }

}
