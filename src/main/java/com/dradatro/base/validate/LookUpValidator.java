/*
 * Two-stage validation of a lookup model, both stages throwing LookUpException.
 * validateEmptyLookProp checks that the model, its DTO parameter, its LookUpProp, the lookup name
 * and the SQL model are present. validateLookProp then checks the field lists against the query's
 * field names. Its checks run in a fixed order, and a hasError flag skips later checks once one
 * has failed, so normally only the first failure's message is reported.
 */
package com.dradatro.base.validate;

import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.exception.LookUpException;
import com.dradatro.base.exception.ObjectException;
import com.dradatro.base.lookup.LookUpModel;
import com.dradatro.base.lookup.LookUpProp;
import com.dradatro.base.util.ArrUtil;
import com.dradatro.base.util.StrUtil;

public class LookUpValidator
        extends ObjectValidator {

    public LookUpValidator() {
        super();
    }

    public static void validateEmptyLookProp(LookUpModel lookModel)
            throws LookUpException {
        try {
            // Each null check throws ObjectException, which is logged and rewrapped; the SQL check
            // throws LookUpException directly and passes straight through.
            validateEmpty(lookModel);
            validateEmpty(lookModel.getDTOParameter());

            LookUpProp lookProp = lookModel.getLookProp();
            validateEmpty(lookProp);

            String lookUpName = lookProp.getLookUpName();
            validateEmpty(lookUpName);

            SQLModel sqlModel = lookModel.getSQLModel();
            // An SQL model that exists but reports isEmpty is rejected in the same way as a
            // missing one.
            if (sqlModel == null || sqlModel.isEmpty()) {
                throw new LookUpException("LookUpProp的查询语句为空");
            }

        } catch (ObjectException ex) {
            ex.printLog();
            throw new LookUpException(ex);
        }
    }

    public static void validateLookProp(LookUpModel lookModel)
            throws LookUpException {
        // The model and its LookUpProp are dereferenced without null checks, and the display and
        // query name and label arrays have their lengths read without checks, so all of these must
        // be non-null; validateEmptyLookProp covers the model and its LookUpProp.
        LookUpProp lookProp = lookModel.getLookProp();
        String[] fieldNames = lookProp.getFieldNames();
        String[] retFields = lookProp.getRetFields();
        String[] viewPercent = lookProp.getViewPercent();
        String[] disFieldNames = lookProp.getDisFieldNames();
        String[] disFieldLabels = lookProp.getDisFieldLabels();
        String[] qryFieldNames = lookProp.getQryFieldNames();
        String[] qryFieldLabels = lookProp.getQryFieldLabels();
        String[] primaryKeys = lookProp.getPrimaryKeys();
        String errorMsg = "";
        boolean hasError = false;
        String fieldName = "";
        //--------------------------------------------
        // 验证返回字段是否正确
        //--------------------------------------------
        if (retFields != null && retFields.length > 0) {
            for (int i = 0; i < retFields.length; i++) {
                fieldName = retFields[i];
                if (StrUtil.isEmpty(fieldName)) {
                    errorMsg = "返回字段存在空名称";
                    hasError = true;
                    break;
                }
                // fieldNames is searched for the upper-cased form of the name; for example, "id"
                // is searched for as "ID".
                fieldName = fieldName.toUpperCase();
                if (!ArrUtil.contains(fieldNames, fieldName)) {
                    errorMsg = "查询语句" + lookModel.getSQLModel().getSqlStr() +
                            "不含需要返回的字段“" + fieldName + "”";
                    hasError = true;
                    break;
                }
            }
        }
        //--------------------------------------------
        // 验证主键是否在查询字段中
        //--------------------------------------------
        if (!hasError) {
            if (primaryKeys != null && primaryKeys.length > 0) {
                for (int i = 0; i < primaryKeys.length; i++) {
                    fieldName = primaryKeys[i];
                    if (StrUtil.isEmpty(fieldName)) {
                        errorMsg = "主键字段存在空名称";
                        hasError = true;
                        break;
                    }
                    fieldName = fieldName.toUpperCase();
                    if (!ArrUtil.contains(fieldNames, fieldName)) {
                        errorMsg = "查询语句" + lookModel.getSQLModel().getSqlStr() +
                                "不含主键字段“" + fieldName + "”";
                        hasError = true;
                        break;
                    }
                }
            }
        }
        //--------------------------------------------
        // 验证待显示字段是否在查询字段中(忽略字段大小写)
        //--------------------------------------------
        if (!hasError) {
            String fieldLabel = "";
            // The loop stops at the end of the shorter of the two arrays, so extra names or labels
            // are not checked here; the length comparison further down reports such a mismatch.
            for (int i = 0; i < disFieldNames.length && i < disFieldLabels.length; i++) {
                fieldName = disFieldNames[i];
                fieldLabel = disFieldLabels[i];
                if (StrUtil.isEmpty(fieldName)) {
                    errorMsg = "显示字段存在空名称";
                    hasError = true;
                    break;
                }
                if (StrUtil.isEmpty(fieldLabel)) {
                    errorMsg = "显示字段存在空标题";
                    hasError = true;
                    break;
                }
                fieldName = fieldName.toUpperCase();
                if (!ArrUtil.contains(fieldNames, fieldName)) {
                    errorMsg = "查询语句" + lookModel.getSQLModel().getSqlStr() +
                            "不含需要显示的字段“" + fieldName + "”";
                    hasError = true;
                    break;
                }
            }
        }
        //--------------------------------------------
        // 验证查询字段及显示字段的名称与标题数是否一致
        //--------------------------------------------
        if (!hasError) {
            if (qryFieldNames.length != qryFieldLabels.length) {
                errorMsg = "查询字段名称" + qryFieldNames + "与标题" + qryFieldLabels + "数不一致";
                hasError = true;
            }
        }
        if (!hasError) {
            if (disFieldNames.length != disFieldLabels.length) {
                errorMsg = "显示字段名称" + disFieldNames + "与标题" + disFieldLabels + "数不一致";
                hasError = true;
            }
        }
        //--------------------------------------------
        // 验证显示字段与宽度是否一致
        //--------------------------------------------
        if (!hasError) {
            // A null or empty viewPercent is allowed; when present, it needs one entry per display
            // field, so three display fields need three percentages.
            if (viewPercent != null && viewPercent.length > 0
                    && viewPercent.length != disFieldNames.length) {
                errorMsg = "显示字段百分比" + viewPercent + "与显示字段" +
                        disFieldNames + "数不一致";
                hasError = true;
            }
        }
        // This check is not gated by hasError, so a missing DTO class replaces any earlier message
        // and becomes the one reported.
        if (lookProp.getDtoClass() == null) {
            errorMsg = "未设置查询参数DTO类";
            hasError = true;
        }
        if (!hasError) {
            // Runs only when every earlier check, including the DTO class check, has passed.
            if (lookProp.getModelClass() == null) {
                errorMsg = "未设置查询SQL类";
                hasError = true;
            }
        }
        if (hasError) {
            throw new LookUpException(errorMsg);
        }
    }
}
