/*
 * Builds a parameterized UPDATE for a Row. Each row field that is a table column, is not ignored
 * and is not the primary key becomes an assignment, either with a bound ? or with a raw expression
 * from the constraint's function map. The primary key value becomes the WHERE condition, and a row
 * without the key field is refused with SQLModelException.
 */
package com.dradatro.base.db.rowprocess;

import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.exception.ContainerException;
import com.dradatro.base.exception.SQLModelException;
import com.dradatro.base.util.StrUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能：更新DTO数据传输对象在数据库中的记录。 <br>
 */
public class RowUpdator extends RowProcessor {

    /**
     * 功能：构造函数。
     * @param processProp 数据库操作附加属性
     */
    RowUpdator(RowProcessProperty processProp) {
        super(processProp);
    }

    /**
     * 功能：生成更新DTO记录在数据库中的SQL语句。
     * <li>(1-1) 构造最小SQL，格式为：UPDATE 表名 SET 待赋值字段1 = ?, ......，待赋值字段n = ?
     * <li>(1-2) 循环数据字段，跳过表中不存在的字段、忽视字段列表中的字段和主键字段。
     * <li>(1-3) 使用函数表达式的字段直接拼接表达式，其余字段使用参数赋值。
     * <li>(1-4) 存在主键字段时，添加以主键为条件的WHERE语句。
     * @return 用于更新DTO记录的SQLModel
     * @throws SQLModelException 生成SQLModel时出现错误
     */
    @Override
    SQLModel getSQLModel() throws SQLModelException {
        // 更新字段列表
        SQLModel sqlModel = new SQLModel();
        // With no row fields, a model without SQL is returned.
        if (fields != null && !fields.isEmpty()) {
            try {
                // Row对中保存的字段名称(对应label)
                String fieldName = "";
                // 数据库对应的字段名称
                String dbFieldName = "";
                String sqlStr = "UPDATE " + tableName + " SET ";
                boolean hasPrimryKey = false;
                List sqlArgs = new ArrayList();
                List ignoreFields = constraint.getIgnoreFields();
                Map functionMap = constraint.getFunctionMap();
                // The key name comes from the constraint's key definition and is compared with row
                // field names.
                String primaryKey = constraint.getPrimaryKey().getFieldName();
                // 构造的字段的赋值语句
                for (int i = 0; i < fields.size(); i++) {
                    fieldName = String.valueOf(fields.get(i));
                    dbFieldName = StrUtil.getDbField(fieldName); //得到数据库对应的字段
                    if (table.hasField(dbFieldName) &&
                        !ignoreFields.contains(fieldName)) { // 处理数据是否存在
                        // The key is never assigned; its presence only enables the WHERE clause.
                        if (primaryKey.equals(fieldName)) { //主键字段不进行更新
                            hasPrimryKey = true; //本次更新存在主键
                        }
                        else {
                            // Function-map expressions are spliced into the SQL as written and add
                            // no argument, so argument order follows only the ? assignments.
                            if (functionMap.containsKey(fieldName)) { //查看字段是否使用函数表达式
                                sqlStr = sqlStr + dbFieldName + " = " +
                                        functionMap.get(fieldName) + ", ";
                            }
                            else { //正常赋值
                                sqlStr = sqlStr + dbFieldName + " = ?, ";
                                sqlArgs.add(row.getValue(fieldName));
                            }
                        }
                    }
                }
                // 构造的字段的条件语句
                if (hasPrimryKey) { //存在主键
                    // Drops the trailing ", " of the last assignment before WHERE is appended.
                    sqlStr = sqlStr.substring(0, sqlStr.length() - 2); //清除WHERE之前的空格和标点
                    dbFieldName = StrUtil.getDbField(primaryKey);
                    // The final substring removes these two trailing spaces again; for example,
                    // key id plus field name gives "UPDATE <table> SET <name column> = ? WHERE <id
                    // column> = ?" with args name then id.
                    sqlStr = sqlStr + " WHERE " + dbFieldName + " = ?  ";
                    sqlArgs.add(row.getValue(primaryKey));
                }
                // Without a key condition the UPDATE would match every row, so it is rejected
                // here.
                if (!hasPrimryKey) { // 没有主键值时不生成更新语句，以免更新全表
                    throw new SQLModelException("更新记录时必须提供主键字段“" + primaryKey + "”的值。");
                }
                // The key value is already in sqlArgs at this point, so this branch runs whenever
                // a key was found.
                if (sqlArgs.size() > 0) { // 有参数时才生成更新语句
                    sqlStr = sqlStr.substring(0, sqlStr.length() - 2);
                    sqlModel.setSqlStr(sqlStr);
                    sqlModel.setArgs(sqlArgs);
                }
            }
            catch (ContainerException ex) {
                throw new SQLModelException(ex);
            }
        }
        return sqlModel;
    }
}
