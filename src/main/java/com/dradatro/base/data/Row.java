/*
 * Holds one record as three parallel lists of field names, values and type names, where position i
 * in each list describes the same field. Adding and removing change all three lists together, so
 * their lengths and order stay aligned. Lookups by name find the index in the names list and read
 * the value and type at that same index. String reads check the stored type: LOB and LONG kinds,
 * held as byte arrays, are decoded into text, while nulls of other types come back as empty
 * strings.
 */
package com.dradatro.base.data;

import com.dradatro.base.SinoBaseObject;
import com.dradatro.base.constant.db.DataTypeConstant;
import com.dradatro.base.db.structure.Field;
import com.dradatro.base.exception.ContainerException;
import com.dradatro.base.exception.ObjectException;
import com.dradatro.base.util.ArrUtil;
import com.dradatro.base.util.StrUtil;
import com.dradatro.base.validate.ContainerValidator;
import com.dradatro.base.validate.ObjectValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * A row is basic SINO class
 */
public class Row extends SinoBaseObject {
  /*
   *  定义变量
   */
  protected List fieldNames = null; // 字段名称
  private List fieldValues = null; // 字段值
  private List fieldTypes = null; // 字段类型

  /**
   * Type stored for fields added by name only. The getValue and getStrValue methods later check
   * this type.
   */
  private static final String defaultType = "VARCHAR"; // 默认数据类型


  public Row() {
    this.fieldNames = new ArrayList();
    this.fieldValues = new ArrayList();
    this.fieldTypes = new ArrayList();
  }

  /**
   * Takes the other row's lists themselves, not copies, so a field added or changed through either
   * row is seen by both until one of them calls clear.
   */
  public Row(Row row){
    this.fieldNames = row.getFieldNames();
    this.fieldValues = row.getValues();
    this.fieldTypes = row.getFieldTypes();
  }

  /**
   * The validator runs before anything is added, so if it throws, all three lists stay unchanged.
   */
  public void addField(String fieldName, Object fieldValue) throws ContainerException {
    ContainerValidator.validateExist(this.fieldNames, fieldName);
    this.fieldNames.add(fieldName);
    this.fieldValues.add(fieldValue);
    // 如果通过该方法将对象绑定到容器，该对象的数据类型采用默认数据类型
    this.fieldTypes.add(defaultType);
  }


  /**
   * The stored type comes from field.getType(), not the default, so getStrValue can later decode
   * LOB or LONG values for this field.
   */
  public void addField(Field field, Object fieldValue) throws ContainerException {
    ContainerValidator.validateExist(this.fieldNames, field);
    this.fieldNames.add(field.getName());
    this.fieldValues.add(fieldValue);
    // 如果通过该方法将对象绑定到容器，该对象的数据类型采用字段定义的数据类型
    this.fieldTypes.add(field.getType());
  }

  //内部成员，不对外公开
  void set(List fieldNames,List values, List fieldTypes) {
    // Takes the given lists without copying them. The caller must pass lists that line up by
    // index, or lookups will read the wrong value or type.
    this.fieldNames = fieldNames;
    this.fieldValues = values;
    this.fieldTypes = fieldTypes;
  }

  /**
   * Adds the field if the name is new, or else replaces its value and keeps its type. If set gave
   * a values list shorter than the names list, the value is appended instead. For example, with
   * names [A,B] and values [1], setField("B",2) finds i=1 and size 1, so it appends, giving [1,2].
   * An empty-name error is logged and rethrown as a ContainerException.
   */
  public void setField(String fieldName, Object fieldValue) throws ContainerException {
    try {
      ObjectValidator.validateEmpty(fieldName);

      if (!this.fieldNames.contains(fieldName)) {
        this.addField(fieldName, fieldValue);
      } else {
        int i = this.fieldNames.indexOf(fieldName);

        if (this.fieldValues.size() > i) {
          this.fieldValues.set(i, fieldValue);
        } else {
          this.fieldValues.add(fieldValue);
        }

      }
    } catch (ObjectException ex) {
      ex.printLog();
      throw (new ContainerException(ex));
    }

  }

  /**
   * Same steps as the name version. For an existing field the stored type is kept, even if
   * field.getType() differs.
   */
  public void setField(Field field, Object fieldValue) throws ContainerException {
    try {
      ObjectValidator.validateEmpty(field);

      if (!this.fieldNames.contains(field.getName())) {
        this.addField(field, fieldValue);
      } else {
        int i = this.fieldNames.indexOf(field.getName());

        if (this.fieldValues.size() > i) {
          this.fieldValues.set(i, fieldValue);
        } else {
          this.fieldValues.add(fieldValue);
        }
      }
    } catch (ObjectException ex) {
      ex.printLog();
      throw (new ContainerException(ex));
    }

  }

  /**
   * Removes the same index from all three lists to keep them lined up.
   */
  public void removeField(String fieldName) throws ContainerException {
    ContainerValidator.validateNotExist(this.fieldNames, fieldName);
    int index = this.fieldNames.indexOf(fieldName);
    this.fieldNames.remove(index);
    this.fieldValues.remove(index);
    this.fieldTypes.remove(index);
  }

  /**
   * A null value is returned as "" unless the field's type is a LOB or LONG type. For those types
   * null stays null.
   */
  public Object getValue(String fieldName) throws ContainerException {

    Object obj = null;

    ContainerValidator.validateNotExist(this.fieldNames, fieldName);

    int i = this.fieldNames.indexOf(fieldName);

    obj = this.fieldValues.get(i);

    String fieldType = (String) fieldTypes.get(i);
    if (isCommonType(fieldType)) {
      if (obj == null) {
        obj = "";
      }
    }
    return obj;
  }

  /**
   * Returns false only when the type is in the LOB or LONG type lists. Any other type, including
   * the default, counts as common.
   */
  private boolean isCommonType(String fieldType) {
    boolean isCommonType = true;
    if (ArrUtil.isInArr(DataTypeConstant.LIMIT_LOB_TYPE, fieldType)) {
      isCommonType = false;
    } else if (ArrUtil.isInArr(DataTypeConstant.LIMIT_LONG_TYPE, fieldType)) {
      isCommonType = false;
    }
    return isCommonType;
  }

  /**
   * Reads the value by position, with no null-to-empty change and no type check. For an empty row
   * the error message gives -1 as the upper bound.
   */
  public Object getValue(int index) throws ContainerException {
    if (index >= 0 && index < this.fieldValues.size()) {
      return this.fieldValues.get(index);
    } else {
      String m_errorMsg = "\u53d6\u503c\u7d22\u5f15\u201c" + index
          + "\u201d\u975e\u6cd5\uff0c\u5fc5\u987b\u5728\u201c0\u201d\u548c\u201c" + (this.fieldValues.size() - 1) +
          "\u201d\u4e4b\u95f4";
      throw (new ContainerException(m_errorMsg));
    }
  }

  /**
   * Returns -1 for an unknown name instead of throwing, unlike the lookups by name.
   */
  public int getFiledIndex(String fieldName) {
    int i = this.fieldNames.indexOf(fieldName);
    return i;
  }

  /**
   * Picks the conversion by stored type. Common types and TEXT go through nullToString. IMAGE,
   * BLOB, CLOB, LONG and LONG RAW must hold byte[] values, or the cast throws ClassCastException.
   * A LOB or LONG type not named here gives "".
   */
  public String getStrValue(String fieldName) throws ContainerException {

    Object obj = null;
    String retVal = "";

    ContainerValidator.validateNotExist(this.fieldNames, fieldName);

    int i = this.fieldNames.indexOf(fieldName);
    obj = this.fieldValues.get(i);

    String fieldType = (String) fieldTypes.get(i);
    if (isCommonType(fieldType)) {
      retVal = StrUtil.nullToString(obj);
    } else if (fieldType.equals("TEXT")) {
      retVal = StrUtil.nullToString(obj);
    } else if (fieldType.equals("IMAGE")) {
      retVal = this.getImageValue(obj);
    } else if (fieldType.equals("BLOB")) {
      retVal = this.getBLOBValue(obj);
    } else if (fieldType.equals("CLOB")) {
      retVal = this.getCLOBValue(obj);
    } else if (fieldType.equals("LONG")) {
      retVal = this.getLongValue(obj);
    } else if (fieldType.equals("LONG RAW")) {
      retVal = this.getLongRawValue(obj);
    }
    return retVal;
  }

  /**
   * Decodes the bytes with the platform's default charset, so the text depends on how the JVM is
   * set up. Null gives "".
   */
  private String getImageValue(Object obj) {
    String retVal = "";
    if (obj != null) {
      byte[] byteArr = (byte[]) obj;
      retVal = new String(byteArr);
    }
    return retVal;
  }

  private String getBLOBValue(Object obj) {
    String retVal = "";
    if (obj != null) {
      byte[] byteArr = (byte[]) obj;
      retVal = new String(byteArr);
    }
    return retVal;
  }

  private String getTextValue(Object obj) {
    String retVal = "";
    if (obj != null) {
      byte[] byteArr = (byte[]) obj;
      retVal = new String(byteArr);
    }
    return retVal;
  }

  private String getCLOBValue(Object obj) {
    String retVal = "";
    if (obj != null) {
      byte[] byteArr = (byte[]) obj;
      retVal = new String(byteArr);
    }
    return retVal;
  }

  private String getLongValue(Object obj) {
    String retVal = "";
    if (obj != null) {
      byte[] byteArr = (byte[]) obj;
      retVal = new String(byteArr);
    }
    return retVal;
  }

  private String getLongRawValue(Object obj) {
    String retVal = "";
    if (obj != null) {
      byte[] byteArr = (byte[]) obj;
      retVal = new String(byteArr);
    }
    return retVal;
  }

  /**
   * Goes through getValue(int), so the same bounds check applies. The field type is never checked
   * here.
   */
  public String getStrValue(int index) throws ContainerException {
    return StrUtil.nullToString(this.getValue(index));
  }

  /**
   * Returns the live list, not a copy. Changing it directly would put it out of line with the
   * values and types.
   */
  public List getFieldNames() {
    return this.fieldNames;
  }

  public List getFieldTypes() {
    return this.fieldTypes;
  }

  public int getFieldCount() {
    return this.fieldNames.size();
  }

  public boolean containsKey(String fieldName) {
    return this.fieldNames.contains(fieldName);
  }

  public boolean isEmpty() {
    return this.fieldNames.isEmpty();
  }

  public List getValues() {
    return this.fieldValues;
  }

  /**
   * Makes new lists instead of emptying the old ones, so a row that shares the old lists through
   * the copy constructor keeps its data.
   */
  public void clear() {
    this.fieldNames = new ArrayList();
    this.fieldValues = new ArrayList();
    this.fieldTypes = new ArrayList();
  }

  /**
   * Returns "" for an unknown name instead of throwing.
   */
  public String getType(String fieldName) {
    String type = "";
    int i = this.fieldNames.indexOf(fieldName);
    if (i != -1) {
      type = (String) this.fieldTypes.get(i);
    }
    return type;
  }

}
