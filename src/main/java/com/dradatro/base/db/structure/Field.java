/*
 * Describes one database column: its name, type, size, nullability, key roles, and the table and
 * column a foreign key refers to. Name and type are checked when set, while the other properties
 * are stored as given. Static helpers turn an array of fields into lists of names or types, or
 * into one joined string of names.
 */
package com.dradatro.base.db.structure;

import com.dradatro.base.SinoBaseObject;
import com.dradatro.base.constant.db.DataTypeConstant;
import com.dradatro.base.exception.ArrException;
import com.dradatro.base.exception.StrException;
import com.dradatro.base.util.ArrUtil;
import com.dradatro.base.util.StrUtil;
import com.dradatro.base.validate.StrValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: Field</p>
 * <p>Description: 数据库字段的结构描述</p>
 */
public class Field extends SinoBaseObject {

    private String name = "";
    private String type = "";
    /**
     * Length and precision stay -1 until they are set.
     */
    private int length = -1;
    private int precision = -1;
    private String className = "";
    private String catalogName = "";
    private String comment = "";
    private boolean nullAble = true;
    private boolean primaryKey = false;
    private boolean foreignKey = false;
    private String referTable = "";
    private String referField = "";

    public String getName() {
        return name;
    }

    /**
     * 功能：设置字段名。
     * @param name String 字段名
     * @throws StrException 字段名为空时抛出
     */
    public void setName(String name) throws StrException {
        // An empty name is rejected before the assignment, so a failed call leaves the old name in
        // place.
        StrValidator.validateEmpty(name);
        this.name = name;
    }

    public String getType() {
        return type;
    }

    /**
     * 功能：设置字段类型。
     * @param type String 字段类型
     * @throws ArrException 字段类型为空时抛出
     */
    public void setType(String type) throws ArrException {
        if (StrUtil.isEmpty(type)) {
            // The message quotes the current name, so setting the name before the type gives a
            // message that identifies the column.
            throw new ArrException("字段“" + name + "”的数据类型为空。");
        }
        this.type = type;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setNullAble(boolean nullAble) {
        this.nullAble = nullAble;
    }

    public boolean isPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(boolean primaryKey) {
        this.primaryKey = primaryKey;
    }

    public boolean isForeignKey() {
        return foreignKey;
    }

    public void setForeignKey(boolean foreignKey) {
        this.foreignKey = foreignKey;
    }

    public void setReferTable(String referTable) {
        this.referTable = referTable;
    }

    public void setReferField(String referField) {
        this.referField = referField;
    }

    /**
     * 功能：判断字段是否数字字段。
     * @return boolean
     */
    public boolean isNumberField() {
        // Decided only by membership of the stored type in the number-type list; length and
        // precision play no part.
        return ArrUtil.isInArr(DataTypeConstant.LIMIT_NUMBER_TYPE, type);
    }

    /**
     * 功能：获取字段数组的字段名列表。
     * @param fields Field[]
     * @return List 字段名
     */
    public static List getFieldNames(Field[] fields) {
        // The list keeps array order, one entry per field, and an empty array gives an empty list.
        // For fields named ID and NAME the result is [ID, NAME].
        List fieldNames = new ArrayList();
        for (int i = 0; i < fields.length; i++) {
            fieldNames.add(fields[i].getName());
        }
        return fieldNames;
    }

    /**
     * 功能：获取字段数组的字段类型列表。
     * @param fields Field[]
     * @return List 字段类型
     */
    public static List getFieldTypes(Field[] fields) {
        // Same walk as getFieldNames but collecting types, so the two lists line up index by
        // index.
        List fieldTypes = new ArrayList();
        for (int i = 0; i < fields.length; i++) {
            fieldTypes.add(fields[i].getType());
        }
        return fieldTypes;
    }

    /**
     * 功能：将字段数组的字段名以“;”连接成字符串。
     * @param fields Field[]
     * @return String
     */
    public static String getNames(Field[] fields) {
        List fieldNames = getFieldNames(fields);
        // The name list is copied into a String array because the joining helper takes an array,
        // not a List.
        String[] names = new String[fieldNames.size()];
        fieldNames.toArray(names);
        return ArrUtil.arrToStr(names);
    }
}
