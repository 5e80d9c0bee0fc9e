/*
 * Builds the parameterized SELECT for a Row. The column list comes from the constraint's select
 * fields. Each row field that is a table column and is not ignored adds a range, LIKE or equality
 * condition, and its value goes into the argument list in placeholder order. isCompareField
 * matches a field against the constraint's range definitions and leaves the match in compareObj,
 * from which getSQLModel then reads the bounds.
 */
package com.dradatro.base.db.rowprocess;

import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.exception.ContainerException;
import com.dradatro.base.exception.SQLModelException;
import com.dradatro.base.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：查询DTO数据传输对象在数据库中的记录。 <br>
 */
public class RowSelector extends RowProcessor {

    /**
     * 每一个CompareQueryField类封装一个需要连续范围查询的字段
     */
    private List compareFields = null;

    /**
     * 当前匹配到的连续范围查询字段
     */
    private CompareQueryField compareObj = null;

    /**
     * 功能：构造函数。
     * @param processProp 数据库操作附加属性
     */
    RowSelector(RowProcessProperty processProp) {
        super(processProp);
    }

    /**
     * 功能：生成查询DTO记录在数据库中的SQL语句。
     * <li>(1-1) 构造查询字段列表，未设置或无有效字段时使用 *。
     * <li>(1-2) 构造最小SQL，格式为：SELECT 字段 FROM 表名 WHERE 1 = 1。
     * <li>(1-3) 循环数据字段，跳过表中不存在的字段和忽视字段列表中的字段。
     * <li>--1-3-1 在范围查询列表中，则构造范围查询语句
     * <li>--1-3-2 值不为空且在模糊查询列表中，则构造模糊查询语句
     * <li>--1-3-3 值不为空时，否则构造相等查询语句
     * @return 用于查询DTO记录的SQLModel
     * @throws SQLModelException 生成SQLModel时出现错误
     */
    @Override
    SQLModel getSQLModel() throws SQLModelException {
        // 查询字段列表
        SQLModel sqlModel = new SQLModel();
        // With no row fields, the model is returned with no SQL or arguments set.
        if (fields != null && !fields.isEmpty()) {
            try {
                // Row对中保存的字段名称(对应label)
                String fieldName = "";
                // 数据库对应的字段名称
                String dbFieldName = "";
                // Row对中保存的字段值
                Object fieldValue = "";

                List selectFields = constraint.getSelectFields();

                String sqlStr = " SELECT";
                // Only selected fields whose mapped column exists in the table are listed; if none
                // survive, the query falls back to *.
                if (selectFields != null && selectFields.size() > 0) { // 判断是否设置了待查询的字段列表
                    int selectFieldCount = 0;
                    for (int i = 0; i < selectFields.size(); i++) { // 循环待处理字段
                        fieldName = String.valueOf(selectFields.get(i));
                        dbFieldName = StrUtil.getDbField(fieldName);
                        if (table.hasField(dbFieldName)) { // 处理数据是否存在
                            sqlStr = sqlStr + " " + dbFieldName + ", ";
                            selectFieldCount++;
                        }
                    }
                    if (selectFieldCount > 0) {
                        // Each listed column is followed by ", ", so the last two characters are
                        // cut; for example, " SELECT A,  B, " becomes " SELECT A,  B".
                        sqlStr = sqlStr.substring(0, sqlStr.length() - 2);
                    }
                    else {
                        sqlStr = sqlStr + " *";
                    }
                }
                else {
                    sqlStr = sqlStr + " *";
                }
                sqlStr = sqlStr + " FROM " + tableName;
                // "1 = 1" lets every later condition start with AND, whether or not any are added.
                sqlStr = sqlStr + " WHERE 1 = 1";
                List sqlArgs = new ArrayList();
                // 忽略字段列表
                List ignoreFields = constraint.getIgnoreFields();
                // 连续范围查询字段列表
                compareFields = constraint.getCompareWhereFields();
                // 模糊查询字段列表
                List likeQueryFields = constraint.getLikeWhereFields();
                // 循环构造每一个字段的查询条件
                for (int i = 0; i < fields.size(); i++) {
                    fieldName = String.valueOf(fields.get(i));
                    dbFieldName = StrUtil.getDbField(fieldName);
                    // The ignore list is matched by row field name, not by column name.
                    if (table.hasField(dbFieldName) &&
                        !ignoreFields.contains(fieldName)) { // 处理数据是否存在
                        fieldValue = row.getValue(fieldName);
                        //--1-3-1---构造字段范围语句
                        if (isCompareField(fieldName)) {
                            // 构造字段范围语句的起始值
                            sqlStr = sqlStr + " AND " + dbFieldName + " >= ?";
                            // A range field binds the row values of the min and max fields named
                            // in compareObj, not its own value, and binds both even when they are
                            // empty or null; for example, min field ageFrom=18 and max field
                            // ageTo=30 add "AND <column> >= ? AND <column> <= ?" with args 18 and
                            // 30.
                            fieldValue = row.getValue(compareObj.
                                    getMinValueField());
                            sqlArgs.add(fieldValue);
                            // 构造字段范围语句的结束值
                            sqlStr = sqlStr + " AND " + dbFieldName + " <= ?";
                            fieldValue = row.getValue(compareObj.
                                    getMaxValueField());
                            sqlArgs.add(fieldValue);
                        }
                        //--1-3-2---构造模糊查询或相等查询语句
                        else if (!StrUtil.isEmpty(fieldValue)) {
                            // Non-range fields with empty values add no condition; a LIKE field's
                            // value is wrapped in %, so "abc" binds "%abc%".
                            if (likeQueryFields.contains(fieldName)) {
                                sqlStr = sqlStr + " AND " + dbFieldName +
                                        " LIKE ?";
                                sqlArgs.add("%" + fieldValue + "%");
                            }
                            else {
                                sqlStr = sqlStr + " AND " + dbFieldName +
                                        " = ?";
                                sqlArgs.add(fieldValue);
                            }
                        }
                    }
                }
                // sqlArgs holds one value per ? in sqlStr, in placeholder order.
                sqlModel.setSqlStr(sqlStr);
                sqlModel.setArgs(sqlArgs);
            }
            catch (ContainerException ex) {
                // Row value lookups can throw ContainerException, which is surfaced as
                // SQLModelException.
                throw new SQLModelException(ex);
            }
        }
        return sqlModel;
    }

    /**
     * 功能：判断指定的DTO属性是否需要连续范围查询。 <br>
     * @param fieldName 指定的DTO属性
     * @return 该属性是否需要进行某两个值之间的查询，控制可以查询出记录的范围
     */
    private boolean isCompareField(String fieldName) {
        boolean isCompareField = false;
        if (compareFields != null && compareFields.size() > 0) {
            int fieldCount = compareFields.size();
            for (int i = 0; i < fieldCount; i++) {
                // compareObj is overwritten during the scan, skipping null entries, and is reset
                // to null when nothing matches; after a true result it points at the first
                // matching entry.
                compareObj = (CompareQueryField) compareFields.get(i);
                if (compareObj != null) {
                    isCompareField = compareObj.getDtoFieldName().equals(
                            fieldName);
                    if (isCompareField) {
                        break;
                    }
                }
            }
            if (!isCompareField) {
                compareObj = null;
            }
        }
        return isCompareField;
    }


}
