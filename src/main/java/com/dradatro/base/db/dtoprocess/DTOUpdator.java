/*
 * Builds UPDATE statements for the main DTO and for each DTO of the secondary set, which
 * processAction then executes, main statement first. Both builders follow one scheme: each
 * declared field that has a table column and is not ignored becomes a bound SET item, a function
 * expression copied from the constraint's function map, or the WHERE key. A statement is kept only
 * when the constraint's primary key field was found. Constraints come from processRule, cached
 * once by preProcessConstraint.
 */
package com.dradatro.base.db.dtoprocess;

import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.dto.DTO;
import com.dradatro.base.exception.ReflectException;
import com.dradatro.base.exception.SQLModelException;
import com.dradatro.base.util.ReflectionUtil;
import com.dradatro.base.util.StrUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Function: 更新一个DTO类的持久化处理类，负责对是数据库表中的记录进行更新（主表和非主表部分）
 */
public class DTOUpdator extends DTOProcessor {
  /**
   * 主表约束
   */
  private MainConstraint mainConstraint = null;
  /**
   * 非主表约束
   */
  private SubConstraint subConstraint = null;
  /**
   * 是否已经对约束条件处理过
   */
  private boolean hasConstraintProcessed = false;

  /**
   * Updator类的构造方法
   *
   * @param processProp 持久化处理类需要的参数对象
   */
  DTOUpdator(DTOProcessProperty processProp) {
    super(processProp);
  }

  /**
   * 预处理主DTO与非主DTO的约束对象，只在第一次调用时获取
   */
  private void preProcessConstraint() {
    // The cache is filled on the first call only, so processRule must already hold the final
    // constraint when SQL generation starts.
    if (!this.hasConstraintProcessed) {
      this.mainConstraint = processRule.getMainConstraint();
      this.subConstraint = processRule.getSubConstraint();
      this.hasConstraintProcessed = true;
    }
  }

  /**
   * 生成更新主表记录时的DML语句，此处对重要的方法进行注解：
   * <p/>
   * 1.将设置的DTO对象中的字段取出，形成DML语句中的 SET 部分中的字段
   * 2.利用设置的处理约束类，对函数字段直接写入函数，对主键字段生成 WHERE 部分
   *
   * @return 返回一个新建的SQLModel对象，其中包含有生成的SQL语句
   * @throws SQLModelException SQL语句生成时发生错误时，抛出此异常
   */
  @Override
  SQLModel getMainSQLModel() throws SQLModelException {
    SQLModel sqlModel = new SQLModel();
    try {
      if (mainFields != null && mainFields.length > 0) {
        preProcessConstraint(); //预处理约束数据
        Field field = null;
        String dtoFieldName = "";
        String dbFieldName = "";
        String sqlStr = "UPDATE " + this.mainTableName + " SET ";
        boolean hasPrimryKey = false;
        List sqlArgs = new ArrayList();
        // The main constraint is read again from processRule here, so the current rule is used
        // whatever the cached copy holds.
        this.mainConstraint = processRule.getMainConstraint();
        List ignoreFields = this.mainConstraint.getIgnoreFields();
        Map functionMap = this.mainConstraint.getFunctionMap();
        String primaryKey = this.mainConstraint.getPrimaryKey();
        for (int i = 0; i < mainFields.length; i++) {
          field = mainFields[i];
          dtoFieldName = field.getName();
          dbFieldName = StrUtil.getDbField(dtoFieldName);
          if (mainTable.hasField(dbFieldName) && !ignoreFields.contains(dtoFieldName)) {
            // The primary key is kept out of SET and only noted. Function-map values go into the
            // SQL text as written, with no argument, and every other field is bound as a parameter
            // in field order.
            if (primaryKey.equals(dtoFieldName)) {
              hasPrimryKey = true;
            } else if (functionMap.containsKey(dtoFieldName)) {
              sqlStr += (dbFieldName + " = " + functionMap.get(dtoFieldName) + ", ");
            } else {
              sqlStr += (dbFieldName + " = ?, ");
              sqlArgs.add(ReflectionUtil.getProperty(dto, dtoFieldName));
            }
          }
        }
        // Example: with key k and columns A and B, the text is "UPDATE t SET A = ?, B = ?, ". The
        // first cut removes the trailing comma and space, the WHERE step adds " WHERE K = ?  ",
        // and the second cut below drops those two trailing spaces, leaving the arguments [a, b,
        // k].
        if (hasPrimryKey){
          sqlStr = sqlStr.substring(0, sqlStr.length() - 2);
          dbFieldName = StrUtil.getDbField(primaryKey);
          sqlStr += (" WHERE " + dbFieldName + " = ?  ");
          sqlArgs.add(ReflectionUtil.getProperty(dto, primaryKey));
        }
        // Without the primary key field, the SQLModel is returned with no SQL, which processAction
        // treats as nothing to execute.
        if (hasPrimryKey && sqlArgs.size() > 0){
          sqlStr = sqlStr.substring(0, sqlStr.length() - 2);
          sqlModel.setSqlStr(sqlStr);
          sqlModel.setArgs(sqlArgs);
        }
      }
    } catch (ReflectException ex) {
      ex.printLog();
      throw new SQLModelException(ex);
    }
    return sqlModel;
  }

  /**
   * 生成更新非主表记录时的DML语句，DTOSet中的每个DTO生成一条语句：
   * <p/>
   * 1.将DTO对象中的字段取出，形成DML语句中的 SET 部分中的字段
   * 2.利用设置的处理约束类，对函数字段直接写入函数，对主键字段生成 WHERE 部分
   *
   * @return 返回SQLModel对象的列表，其中包含有生成的SQL语句
   * @throws SQLModelException SQL语句生成时发生错误时，抛出此异常
   */
  @Override
  List getSubSQLModel() throws SQLModelException {
    List sqlModelList = new ArrayList();
    try {
      if (subFields != null && subFields.length > 0) {
        preProcessConstraint(); //预处理约束数据
        if (dtos != null && !dtos.isEmpty()) {
          int subCount = this.dtos.getSize();
          DTO tmpDTO = null;
          // Each DTO in the set gets its own statement, but the Field array comes from the first
          // DTO, so values are read from every entry by those field names.
          for (int i = 0; i < subCount; i++) {
            tmpDTO = dtos.getDTO(i);
            SQLModel sqlModel = new SQLModel();
            Field field = null;
            String dtoFieldName = "";
            String dbFieldName = "";
            String sqlStr = "UPDATE " + this.subTableName + " SET ";
            boolean hasPrimryKey = false;
            List sqlArgs = new ArrayList();
            // The sub constraint is read again from processRule for each DTO, the same way the
            // main builder does.
            this.subConstraint = processRule.getSubConstraint();
            List ignoreFields = this.subConstraint.getIgnoreFields();
            Map functionMap = this.subConstraint.getFunctionMap();
            String primaryKey = this.subConstraint.getPrimaryKey();
            for (int j = 0; j < subFields.length; j++) {
              field = subFields[j];
              dtoFieldName = field.getName();
              dbFieldName = StrUtil.getDbField(dtoFieldName);
              if (subTable.hasField(dbFieldName) && !ignoreFields.contains(dtoFieldName)) {
                if (primaryKey.equals(dtoFieldName)) {
                  hasPrimryKey = true;
                } else if (functionMap.containsKey(dtoFieldName)) {
                  sqlStr += (dbFieldName + " = " + functionMap.get(dtoFieldName) + ", ");
                } else {
                  sqlStr += (dbFieldName + " = ?, ");
                  sqlArgs.add(ReflectionUtil.getProperty(tmpDTO, dtoFieldName));
                }
              }
            }
            if (hasPrimryKey){
              sqlStr = sqlStr.substring(0, sqlStr.length() - 2);
              dbFieldName = StrUtil.getDbField(primaryKey);
              sqlStr += (" WHERE " + dbFieldName + " = ?  ");
              sqlArgs.add(ReflectionUtil.getProperty(tmpDTO, primaryKey));
            }
            // A DTO whose primary key field is not among the usable fields adds no model, so the
            // list can be shorter than the set or even empty.
            if (hasPrimryKey && sqlArgs.size() > 0) {
              sqlStr = sqlStr.substring(0, sqlStr.length() - 2);
              sqlModel.setSqlStr(sqlStr);
              sqlModel.setArgs(sqlArgs);

              sqlModelList.add(sqlModel);
            }
          }
        }
      }
    } catch (ReflectException ex) {
      ex.printLog();
      throw new SQLModelException(ex);
    }
    return sqlModelList;
  }
}
