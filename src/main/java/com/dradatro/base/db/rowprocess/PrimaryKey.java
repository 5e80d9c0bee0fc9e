/*
 * Holds a key column name, an optional database sequence name used to generate its value, and a
 * generated value as text. All three start as empty strings, not null. RowConstraint accepts only
 * a key with a field name, and RowCreator generates a key value only when the field name is set.
 */
package com.dradatro.base.db.rowprocess;

import com.dradatro.base.SinoBaseObject;
import com.dradatro.base.util.StrUtil;

/**
 * 功能：封装主键信息。一般接受传入构造型封装对象，并初始化属性；或初始化后，由外部对象添加属性内容。<p>
 * 主键含义：
 * 1.fieldName
 * 1）在创建对象中：表示表中属于主键的字段名（String）；<p>
 * 同时表示序列所对应的主键字段名（String）。 <p>
 * 2）在查询对象中，表示查询使用的主键形式。目前仅支持单个主键；通常表示由字符串组成的主键值<p>
 * 2.sequenceName
 * 1.sequenceName在创建时，表示用序列产生数值型的主键时，指定的数据库序列对象名称 (String)。<p>
 * 2.在查询时，同样表示用哪个数据库对象生成主键 <p>
 * 3.sequenceValue：存储产生的序列值 <p>
 */
public class PrimaryKey extends SinoBaseObject {

    /**
     * 主键字段名
     */
    private String fieldName = "";
    /**
     * 结合主键产生序列时设定。
     */
    private String sequenceName = "";
    private String sequenceValue = "";

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setSequenceName(String sequenceName) {
        this.sequenceName = sequenceName;
    }

    public void setSequenceValue(String sequenceValue) {
        this.sequenceValue = sequenceValue;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getSequenceName() {
        return sequenceName;
    }

    public String getSequenceValue() {
        return sequenceValue;
    }

    /**
     * 功能：判断属性值是否为空值 <p>
     *
     * @return 成员主键字段为空，则返回true;
     */
    public boolean isEmpty() {
        // Only the field name counts: a key that has just a sequence name is still empty.
        return StrUtil.isEmpty(fieldName);
    }

    /**
     * 返回该主键内是否含有固定值名的属性 <p>
     *
     * @param fieldName String --判断该属性字段名是否和该主键中相同。
     * @return boolean 如内容相同，返回true;否则返回false;
     */
    public boolean hasField(String fieldName) {
        // Exact, case-sensitive comparison. With the default empty field name, only an empty
        // argument matches, and a null argument returns false.
        return this.fieldName.equals(fieldName);
    }
}
