/*
 * Builds the SELECT statement for a main DTO. The column list comes from the main constraint's
 * select fields. The WHERE clause is built field by field from the DTO's declared fields, the main
 * table structure and the constraint's ignore, primary-key, range and LIKE settings. processAction
 * runs the resulting SQLModel as a query, and no secondary statements are produced. isCompareField
 * passes its match to getMainSQLModel through the compareObj field, so it must be called just
 * before the range bounds are read.
 */
package com.dradatro.base.db.dtoprocess;

import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.exception.ReflectException;
import com.dradatro.base.exception.SQLModelException;
import com.dradatro.base.util.ReflectionUtil;
import com.dradatro.base.util.StrUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Function: 查询一个DTO类的持久化处理类，负责对是数据库表中的记录进行查询（主表部分）
 *      在此类中封装的方法生成的SQL语句的语法结构为：WHERE 主键 = XX AND 主键 = XX AND ，
 *      如果要在相应的生成处加入 OR关联，请调整SQL语句生成方法
 */
public class DTOSelector extends DTOProcessor {
  /**
   * 主表约束
   */
  private MainConstraint mainConstraint = null;
  /**
   * 范围比较的查询字段，可以是字符串、数字、日期等
   */
  private List compareFields = null;
  /**
   * 比较来源数据的对象
   */
  private CompareQueryField compareObj = null;

  /**
   * Selector类的构造方法
   *
   * @param processProp 持久化处理类需要的参数对象
   */
  DTOSelector(DTOProcessProperty processProp) {
    super(processProp);
  }

  /**
   * 生成查询记录时的DML语句，此处对重要的方法进行注解：
   * <p/>
   * 1.将设置的DTO对象中的字段取出，形成DML语句（select *）时的主表中的字段
   * 2.利用设置的处理约束类，通过语句重组，组合成DML语句（select *）时的where部分
   *
   * @return 返回一个新建的SQLModel对象，其中包含有生成的SQL语句
   * @throws SQLModelException SQL语句生成时发生错误时，抛出此异常
   */
  @Override
  SQLModel getMainSQLModel() throws SQLModelException {
    SQLModel sqlModel = new SQLModel();
    // Without a main DTO, the returned SQLModel carries no SQL.
    if (mainFields != null && mainFields.length > 0) {
      try {
        Field field = null;
        String dtoFieldName = "";
        String dbFieldName = "";
        Object fieldValue = "";
        mainConstraint = processRule.getMainConstraint();

        List selectFields = mainConstraint.getSelectFields();
        String sqlStr = " SELECT";
        // Select fields are DTO field names converted with StrUtil.getDbField, and names with no
        // matching column are skipped. Example: if columns A and B both match, the text is "
        // SELECT A,  B, ", and cutting the last two characters gives " SELECT A,  B"; if none
        // match, * is used.
        if (selectFields != null && selectFields.size() > 0) { //设置查询的字段
          int selectFieldCount = 0;
          for (int i = 0; i < selectFields.size(); i++) {
            dtoFieldName = String.valueOf(selectFields.get(i));
            dbFieldName = StrUtil.getDbField(dtoFieldName);
            if (mainTable.hasField(dbFieldName)) {
              sqlStr += (" " + dbFieldName + ", ");
              selectFieldCount++;
            }
          }
          if (selectFieldCount > 0) {
            sqlStr = sqlStr.substring(0, sqlStr.length() - 2);
          } else {
            sqlStr += " *";
          }
        } else {
          sqlStr += " *";
        }
        sqlStr += (" FROM " + this.mainTableName);
        // The constant condition 1 = 1 lets every following condition start with AND.
        sqlStr += " WHERE 1 = 1";
        List sqlArgs = new ArrayList();

        List ignoreFields = this.mainConstraint.getIgnoreFields();
        this.compareFields = this.mainConstraint.getCompareWhereFields();
        List likeQueryFields = mainConstraint.getLikeWhereFields();
        Map primaryKeyMap = mainConstraint.getPrimaryKeyMap();
        for (int i = 0; i < mainFields.length; i++) {
          field = mainFields[i];
          dtoFieldName = field.getName();
          dbFieldName = StrUtil.getDbField(dtoFieldName);
          // Fields are checked in declaration order. A primary-key field is always compared, even
          // when its value is empty, while an ordinary field adds a condition only when its value
          // is non-empty.
          if (mainTable.hasField(dbFieldName) && !ignoreFields.contains(dtoFieldName)) {
            fieldValue = ReflectionUtil.getProperty(dto, dtoFieldName);
            if (primaryKeyMap.containsKey(dtoFieldName)) {
              sqlStr += (" AND " + dbFieldName + " = ?");
              sqlArgs.add(fieldValue);
            } else if (isCompareField(dtoFieldName)) {
              sqlStr += (" AND " + dbFieldName + " >= ?");
              fieldValue = ReflectionUtil.getProperty(dto, compareObj.getMinValueField());
              sqlArgs.add(fieldValue);
              sqlStr += (" AND " + dbFieldName + " <= ?");
              fieldValue = ReflectionUtil.getProperty(dto, compareObj.getMaxValueField());
              sqlArgs.add(fieldValue);
            } else if (!StrUtil.isEmpty(fieldValue)) {
              if (likeQueryFields.contains(dtoFieldName)) {
                sqlStr += (" AND " + dbFieldName + " LIKE ?");
                // The value is wrapped in % on both sides, so a value x matches any column value
                // that contains x.
                sqlArgs.add("%" + fieldValue + "%");
              } else {
                sqlStr += (" AND " + dbFieldName + " = ?");
                sqlArgs.add(fieldValue);
              }
            }
          }
        }
        // The arguments were appended in the same order as the ? placeholders, which the binding
        // depends on.
        sqlModel.setSqlStr(sqlStr);
        sqlModel.setArgs(sqlArgs);
      } catch (ReflectException ex) {
        ex.printLog();
        throw new SQLModelException(ex);
      }
    }

    return sqlModel;
  }

  /**
   * 判断字段是否为范围比较字段，是则将对应的比较对象保存在compareObj中，否则将其置为null
   */
  private boolean isCompareField(String fieldName) {
    // Scans compareFields in order and leaves compareObj on the first entry whose DTO field name
    // equals fieldName, skipping null entries; when nothing matches, compareObj is reset to null
    // so the previous field's bounds are not reused.
    boolean isCompareField = false;
    if (compareFields != null && compareFields.size() > 0) {
      int fieldCount = this.compareFields.size();
      for (int i = 0; i < fieldCount; i++) {
        this.compareObj = (CompareQueryField) this.compareFields.get(i);
        if (this.compareObj != null) {
          isCompareField = this.compareObj.getDtoFieldName().equals(fieldName);
          if (isCompareField) {
            break;
          }
        }
      }
      if (!isCompareField) {
        this.compareObj = null;
      }
      return isCompareField;
    }
    return isCompareField;
  }

  /**
   * 查询时不需要生成非主表中的SQL语句，所以在此返回null即可
   *
   * @return null
   * @throws SQLModelException SQL语句生成时发生错误时，抛出此异常
   */
  @Override
  List getSubSQLModel() throws SQLModelException {
    return null;
  }
}
