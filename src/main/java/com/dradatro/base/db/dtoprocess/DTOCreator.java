/*
 * Builds parameterized INSERT statements for a master row and its child rows, using the field
 * arrays, table metadata, dto, dtos and processRule inherited from DTOProcessor. getMainSQLModel
 * generates the master's key from a sequence, writes it back into dto and keeps it in
 * foreignKeyValue. getSubSQLModel then writes that value into each child's foreign key field while
 * building one statement per child. Because of this shared state, getMainSQLModel must run before
 * getSubSQLModel on the same instance for children to receive the master key.
 */
package com.dradatro.base.db.dtoprocess;

import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.db.util.SeqProducer;
import com.dradatro.base.dto.DTO;
import com.dradatro.base.exception.ConnException;
import com.dradatro.base.exception.DTOException;
import com.dradatro.base.exception.ReflectException;
import com.dradatro.base.exception.SQLModelException;
import com.dradatro.base.log.Logger;
import com.dradatro.base.util.ReflectionUtil;
import com.dradatro.base.util.StrUtil;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DTOCreator extends DTOProcessor {
    /** 主表的约束条件 */
    private MainConstraint mainConstraint = null;

    /** 子表的约束条件 */
    private SubConstraint subConstraint = null;

    /** 判断子表与主表的关联字段 */
    private String foreignKey = "";

    /** 主表关联字段的值 */
    private String foreignKeyValue = "";

    /**
     * 判断对象的约束条件是否被预处理过
     * 对象的约束条件只被处理一次
     */
    private boolean hasConstraintProcessed = false;

    /**
     * Package-private, so instances are created only from within this package.
     */
    DTOCreator(DTOProcessProperty processProp) {
        super(processProp);
    }


    /** 处理主子表的约束条件 */
    private void preProcessConstraint() {
        // Constraints are read from processRule only on the first call. Later changes to the sub
        // constraint or its foreign key are not seen by this instance.
        if (!hasConstraintProcessed) {
            //处理DTO主表约束条件
            mainConstraint = processRule.getMainConstraint();

            //处理DTO子表约束条件
            subConstraint = processRule.getSubConstraint();
            // This is the DTO field name in each child that receives the master key value.
            foreignKey = subConstraint.getForeignKey();

            hasConstraintProcessed = true;
        }
    }

    /**
     * 获取向主表插入新记录的SQL Model对象
     * @return SQLModel SQL Model对象
     * @throws SQLModelException SQL数据模型异常
     */
    SQLModel getMainSQLModel() throws SQLModelException {
        // The model stays empty (no SQL, no args) when there are no main fields or when no field
        // produced a bound argument.
        SQLModel sqlModel = new SQLModel();
        preProcessConstraint();
        if (mainFields != null && mainFields.length > 0) {
            try {
                Field field = null;
                String dtoFieldName = "";
                String dbFieldName = "";
                Object fieldValue = "";
                // Column and value lists are built by appending "name, " and "?, " pairs, and the
                // trailing ", " is cut off once all fields are processed.
                String fieldSQL = "INSERT INTO " + mainTableName + "(";
                String valuesSQL = ") VALUES (";
                List sqlArgs = new ArrayList();

                //处理DTO约束条件
                mainConstraint = processRule.getMainConstraint();
                List ignoreFields = mainConstraint.getIgnoreFields();
                Map functionMap = mainConstraint.getFunctionMap();
                Map primaryKeyMap = mainConstraint.getPrimaryKeyMap();

                // 初始化序列号发生器
                SeqProducer seqProducer = new SeqProducer(processProp.
                        getDBConnection());

                for (int i = 0; i < mainFields.length; i++) {
                    field = mainFields[i];
                    dtoFieldName = field.getName();
                    // The table column check and the SQL both use the column name derived from the
                    // DTO property name, while the ignore list and the maps are keyed by the DTO
                    // property name.
                    dbFieldName = StrUtil.getDbField(dtoFieldName);

                    // A field is written only if the table has the matching column and the field
                    // is not in the ignore list.
                    if (mainTable.hasField(dbFieldName) &&
                        !ignoreFields.contains(dtoFieldName)) {
                        //处理主键
                        if (primaryKeyMap.containsKey(dtoFieldName)) {
                            fieldSQL += dbFieldName + ", ";
                            // The key value comes from the sequence named in primaryKeyMap for
                            // this field. It is copied into the DTO and into foreignKeyValue, so
                            // if several fields are keys, foreignKeyValue ends up holding the last
                            // one.
                            fieldValue = seqProducer.getStrNextSeq( (String)
                                    primaryKeyMap.get(dtoFieldName));
                            valuesSQL += "?, ";
                            foreignKeyValue = String.valueOf(fieldValue);
                            dto = (DTO) ReflectionUtil.setProperty(dto,
                                    dtoFieldName, fieldValue);
                            sqlArgs.add(fieldValue);
                        }
                        //处理自动生成值的字段
                        else if (functionMap.containsKey(dtoFieldName)) {
                            fieldSQL += dbFieldName + ", ";
                            // The mapped expression goes into the SQL text directly, with no
                            // placeholder and no bound argument.
                            valuesSQL += functionMap.get(dtoFieldName) + ", ";
                        }
                        //处理不需为空的字段
                        else {
                            fieldValue = ReflectionUtil.getProperty(dto,
                                    dtoFieldName);
                            // Empty values are left out of the statement entirely, so that column
                            // is not named in the INSERT.
                            if (!StrUtil.isEmpty(fieldValue)) {
                                fieldSQL += dbFieldName + ", ";
                                valuesSQL += "?, ";
                                sqlArgs.add(fieldValue);
                            }
                        }
                    }
                }
                // 有需要处理的字段时
                if (sqlArgs.size() > 0) {
                    // Removing two characters is safe here because at least one "name, " pair was
                    // appended when sqlArgs is non-empty.
                    fieldSQL = fieldSQL.substring(0, fieldSQL.length() - 2);
                    valuesSQL = valuesSQL.substring(0, valuesSQL.length() - 2) +
                                ")";
                    fieldSQL += valuesSQL;
                    sqlModel.setSqlStr(fieldSQL);
                    sqlModel.setArgs(sqlArgs);
                }
            } catch (ReflectException ex) {
                ex.printLog();
                // Reflection, connection and SQL failures are logged and rethrown as
                // SQLModelException, so callers handle one exception type.
                throw new SQLModelException(ex);
            } catch (ConnException ex) {
                ex.printLog();
                throw new SQLModelException(ex);
            } catch (SQLException ex) {
                Logger.logError(ex);
                throw new SQLModelException(ex);
            }
        }
        return sqlModel;
    }

    /**
     * 获取向子表插入新记录的SQL Model对象
     * @return List SQL Model对象列表
     * @throws SQLModelException SQL模型异常
     */

    List getSubSQLModel() throws SQLModelException {
        // Returns an empty list when there are no sub fields or no child DTOs; otherwise each
        // child yields at most one model.
        List sqlModelList = new ArrayList();
        preProcessConstraint();
        if (subFields != null && subFields.length > 0) {
            try {
                if (dtos != null && !dtos.isEmpty()) {
                    Field field = null;
                    String dtoFieldName = "";
                    String dbFieldName = "";
                    Object fieldValue = "";
                    // Each child DTO gets its own SQLModel and argument list, and the SQL strings
                    // are reset at the start of each pass.
                    int subCount = dtos.getSize();
                    DTO tmpDTO = null;

                    //处理DTO约束条件
                    List ignoreFields = subConstraint.getIgnoreFields();
                    Map functionMap = subConstraint.getFunctionMap();
                    Map primaryKeyMap = subConstraint.getPrimaryKeyMap();

                    // 初始化序列号发生器
                    SeqProducer seqProducer = new SeqProducer(processProp.
                            getDBConnection());

                    String fieldSQL = "";
                    String valuesSQL = "";
                    for (int i = 0; i < subCount; i++) {
                        SQLModel sqlModel = new SQLModel();
                        tmpDTO = (DTO) dtos.getDTO(i);
                        fieldSQL = "INSERT INTO " + subTableName + "(";
                        valuesSQL = ") VALUES (";
                        List sqlArgs = new ArrayList();

                        for (int j = 0; j < subFields.length; j++) {
                            field = subFields[j];
                            dtoFieldName = field.getName();
                            dbFieldName = StrUtil.getDbField(dtoFieldName);

                            if (subTable.hasField(dbFieldName) &&
                                !ignoreFields.contains(dtoFieldName)) {
                                //处理主键
                                if (primaryKeyMap.containsKey(dtoFieldName)) {
                                    fieldSQL += dbFieldName + ", ";
                                    // Each child draws its own key from the named sequence, and
                                    // the key is written back into that child.
                                    fieldValue = seqProducer.getStrNextSeq( (
                                            String)
                                            primaryKeyMap.get(dtoFieldName));
                                    valuesSQL += "?, ";
                                    ReflectionUtil.setProperty(tmpDTO,
                                            dtoFieldName, fieldValue);
                                    sqlArgs.add(fieldValue);
                                }
                                //处理自动生成值的字段
                                else if (functionMap.containsKey(dtoFieldName)) {
                                    fieldSQL += dbFieldName + ", ";
                                    valuesSQL += functionMap.get(dtoFieldName) +
                                                 ", ";
                                }
                                //处理不需为空的字段
                                else {
                                    fieldValue = ReflectionUtil.getProperty(
                                            tmpDTO,
                                            dtoFieldName);
                                    // The foreign key field always takes foreignKeyValue,
                                    // replacing whatever the child held. That value is "" unless
                                    // getMainSQLModel generated a key earlier, and an empty value
                                    // is then skipped by the isEmpty check below.
                                    if (dtoFieldName.equals(foreignKey)) {
                                        fieldValue= foreignKeyValue;
                                        ReflectionUtil.setProperty(tmpDTO,
                                                dtoFieldName, fieldValue);
                                        // Stores the updated child back at the same index so that
                                        // dtos reflects the assigned foreign key.
                                        dtos.set(i, tmpDTO);
                                    }
                                    if (!StrUtil.isEmpty(fieldValue)) {
                                        fieldSQL += dbFieldName + ", ";
                                        valuesSQL += "?, ";
                                        sqlArgs.add(fieldValue);
                                    }
                                }
                            }
                        }
                        // 有需要处理的字段时
                        if (sqlArgs.size() > 0) {
                            fieldSQL = fieldSQL.substring(0, fieldSQL.length() -
                                    2);
                            valuesSQL = valuesSQL.substring(0,
                                    valuesSQL.length() - 2) +
                                    ")";
                            fieldSQL += valuesSQL;
                            sqlModel.setSqlStr(fieldSQL);
                            sqlModel.setArgs(sqlArgs);
                            sqlModelList.add(sqlModel);
                        }
                    }
                }
            } catch (ReflectException ex) {
                ex.printLog();
                throw new SQLModelException(ex);
            } catch (ConnException ex) {
                ex.printLog();
                throw new SQLModelException(ex);
            } catch (SQLException ex) {
                Logger.logError(ex);
                throw new SQLModelException(ex);
            } catch (DTOException ex) {
                ex.printLog();
                throw new SQLModelException(ex);
            }
        }
        return sqlModelList;
    }




}
