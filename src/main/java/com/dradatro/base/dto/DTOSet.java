/*
 * Holds an ordered list of DTO objects that must all have the same concrete class. It offers
 * lookup, filtering, removal and projection by property name through ReflectionUtil. The class
 * name is fixed by the first addDTO call, and later adds of another class are refused. In every
 * field-value match, a null value matches only null; any other value matches by equals.
 */
package com.dradatro.base.dto;

import com.dradatro.base.exception.DTOException;
import com.dradatro.base.exception.ObjectException;
import com.dradatro.base.exception.ReflectException;
import com.dradatro.base.util.ReflectionUtil;
import com.dradatro.base.util.StrUtil;
import com.dradatro.base.validate.ObjectValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * Title:
 * <p/>
 * Description: 用于管理DTO对象集合变量
 * <p/>
 */

public class DTOSet {

  /**
   * 表述DTO对象的类名称。
   */
  private String dtoClass = "";

  /**
   * 存放DTO对象的集合。
   */
  private List dtoSet = null;

  public DTOSet() {
    dtoSet = new ArrayList();
  }

  /**
   * 往DTOSet中添加DTO对象指定字段值是唯一的
   * @param dto
   * @param uniqueField String
   * @throws DTOException
   */
  public void addDTO(DTO dto, String uniqueField) throws DTOException {
    // The candidate's own value is read first; a ReflectException while reading it becomes a
    // DTOException. If an element already holds an equal value, or both values are null, the dto
    // is skipped without error.
    try {
      Object fieldValue = ReflectionUtil.
          getProperty(dto, uniqueField);
      DTO tmpDTO = getDTO(uniqueField, fieldValue);
      if (tmpDTO == null) {
        addDTO(dto);
      }
    } catch (ReflectException ex) {
      ex.printLog();
      throw new DTOException(ex);
    }
  }


  /**
   * 往DTOSet中添加DTO对象。
   *
   * @param dto
   */
  public void addDTO(DTO dto) throws DTOException {
    try {
      // A failed ObjectValidator check is rethrown as DTOException, so nothing is added.
      ObjectValidator.validateEmpty(dto);
      String tmpClass = dto.getClass().getName();
      // Classes are compared by fully qualified name, so a subclass of the first element's class
      // is refused too.
      if (StrUtil.isEmpty(dtoClass)) { // 判断是否已写入dtoClass名称；
        dtoClass = tmpClass;
      } else if (!dtoClass.equals(tmpClass)) {
        throw new DTOException("DTOSet中只能加入同一类型的DTO对象。");
      }
      dtoSet.add(dto);
    } catch (ObjectException ex) {
      ex.printLog();
      throw new DTOException(ex);
    }
  }


  /**
   * 通过指定的索引，获取相应的DTO对象
   * @param index
   * @return DTO
   */
  public DTO getDTO(int index) {
    DTO dto = null;
    // An index out of range returns null instead of throwing, unlike removeDTO(int).
    if (index > -1 && index < dtoSet.size()) {
      dto = (DTO)dtoSet.get(index);
    }
    return dto;
  }


  /**
   * 判断此集合是否存在元素
   *
   * @return boolean
   */
  public boolean isEmpty() {
    return dtoSet.isEmpty();
  }


  /**
   * 获取此集合的数量
   *
   * @return int
   */
  public int getSize() {
    return dtoSet.size();
  }


  /**
   * 将另一个DTOSet集合的所有DTO对象添加到此集合中
   * @param dtoSet DTOSet
   */
  public void addDTOs(DTOSet dtoSet) throws DTOException {
    if (dtoSet != null) {
      // The size is read once, so passing this set to itself appends each current element one more
      // time and then stops.
      int dtoCount = dtoSet.getSize();
      DTO dto = null;
      for (int i = 0; i < dtoCount; i++) {
        dto = dtoSet.getDTO(i);
        addDTO(dto);
      }
    }
  }


  /**
   * 将另一个DTOSet集合的元素添加到此集合中判断其其中的某个字段值是唯一的
   * @param uniqueField String
   * @param dtos DTOSet
   */
  public void addDTOs(DTOSet dtos, String uniqueField) throws DTOException {
    if (dtos != null) {
      int dtoCount = dtos.getSize();
      DTO dto = null;
      for (int i = 0; i < dtoCount; i++) {
        dto = dtos.getDTO(i);
        addDTO(dto, uniqueField);
      }
    }
  }


  /**
   * 将某个List类型集合的DTO对象赋予此集合变量。
   *
   * @param listRows
   * @return DTOSet
   */
  public static DTOSet getDTOSet(List listRows) throws DTOException {
    DTOSet dtoSet = new DTOSet();
    if (listRows != null && !listRows.isEmpty()) {
      int rowCount = listRows.size();
      Object element = null;
      for (int i = 0; i < rowCount; i++) {
        element = listRows.get(i);
        // Elements that are not DTOs, and null elements, are skipped without error. A mix of DTO
        // classes still fails in addDTO.
        if (element instanceof DTO) {
          dtoSet.addDTO( (DTO)element);
        }
      }
    }
    return dtoSet;
  }


  /**
   * 设置制定索引元素的值，如果传入的索引大于集合中元素个数，则直接添加到末尾
   * @param index
   * @param dto
   */
  public void set(int index, DTO dto) throws DTOException {
    // A negative index does nothing, and any index at or past the end appends through addDTO. An
    // index in range replaces the element directly, without the class check that addDTO does.
    if (index >= 0 && index < getSize()) {
      dtoSet.set(index, dto);
    } else if (index >= getSize()) {
      addDTO(dto);
    }
  }


  /**
   * 获取指定索引范围的子DTOSet
   * @param fromIndex int
   * @param toIndex int
   * @return DTOSet
   */
  public DTOSet getSubDTOSet(int fromIndex, int toIndex) throws DTOException {
    DTOSet subRows = new DTOSet();
    // toIndex is exclusive: with 5 elements, (1, 3) gives elements 1 and 2, and (3, 3) gives an
    // empty set. The result is a new set that holds the same element references.
    if (fromIndex < toIndex && toIndex <= dtoSet.size()) {
      List listRows = dtoSet.subList(fromIndex, toIndex);
      subRows = getDTOSet(listRows);
    }
    return subRows;
  }


  /**
   * 移除指定索引的元素
   *
   * @param index
   */
  public void removeDTO(int index) {
    // List.remove(int) throws IndexOutOfBoundsException for an index out of range.
    dtoSet.remove(index);
  }


  /**
   * 移除指定DTO元素
   *
   */
  public void removeDTO(DTO dtoObject) {
    // Removes only the first element that is equal by equals.
    dtoSet.remove(dtoObject);
  }


  /**
   * 移除指定字段名称，字段的值等于指定的字段值的DTO对象
   *
   * @param fieldName
   * @param fieldValue
   */
  public void removeDTO(String fieldName, Object fieldValue) throws
      DTOException {
    Object fieldVal = null;
    DTO dtoElement = null;
    try {
      for (int i = 0; i < getSize(); i++) {
        dtoElement = getDTO(i);
        fieldVal = ReflectionUtil.getProperty(dtoElement, fieldName);
        if (fieldVal == null) {
          if (fieldValue == null) {
            removeDTO(dtoElement);
            // Steps back so that the element shifted into slot i is checked. For [a, b, c] with a
            // and b matching: a is removed, i returns to 0, and b is then checked and removed.
            i--;
          }
        } else if (fieldVal.equals(fieldValue)) {
          removeDTO(dtoElement);
          i--;
        }
      }
    } catch (ReflectException ex) {
      ex.printLog();
      throw new DTOException(ex);
    }
  }


  /**
   * 获取指定字段名称，字段的值等于指定的字段值的DTO对象集合
   *
   * @param fieldName
   * @param fieldValue
   * @return DTOSet
   */
  public DTOSet getSubDTOSet(String fieldName, Object fieldValue) throws
      DTOException {
    Object fieldVal = null;
    DTOSet retDTOs = new DTOSet();
    try {
      DTO dtoElement = null;
      // getSize is called on each pass, but this loop does not change this set, so the size stays
      // the same.
      for (int i = 0; i < getSize(); i++) {
        dtoElement = getDTO(i);
        fieldVal = ReflectionUtil.getProperty(dtoElement, fieldName);
        if (fieldVal == null) {
          if (fieldValue == null) {
            retDTOs.addDTO(dtoElement);
          }
        } else if (fieldVal.equals(fieldValue)) {
          retDTOs.addDTO(dtoElement);
        }
      }
    } catch (ReflectException ex) {
      ex.printLog();
      throw new DTOException(ex);
    }
    return retDTOs;
  }


  /**
   * 获取指定字段名称，字段的值等于指定的字段值的DTO对象
   *
   * @param fieldName
   * @param fieldValue
   * @return DTO
   */
  public DTO getDTO(String fieldName, Object fieldValue) {
    Object fieldVal = null;
    DTO retDTO = null;
    try {
      DTO dtoElement = null;
      for (int i = 0; i < getSize(); i++) {
        dtoElement = getDTO(i);
        fieldVal = ReflectionUtil.getProperty(dtoElement, fieldName);
        if (fieldVal == null) {
          if (fieldValue == null) {
            retDTO = dtoElement;
            break;
          }
        } else if (fieldVal.equals(fieldValue)) {
          retDTO = dtoElement;
          break;
        }
      }
    } catch (ReflectException ex) {
    }
    return retDTO;
  }


  /**
   * 判断集合中是否存在指定字段名称与值的DTO对象
   *
   * @param fieldName
   * @param fieldValue
   * @return boolean
   */
  public boolean contains(String fieldName, Object fieldValue) {
    DTO dto = getDTO(fieldName, fieldValue);
    return dto != null;
  }


  /**
   * 将集合中指定字段的值转化为List
   *
   * @param fieldName 属性名称
   */
  public List toList(String fieldName) throws DTOException {
    List dtoList = new ArrayList();
    try {
      DTO dto = null;
      Object value = null;
      for (int i = 0; i < getSize(); i++) {
        dto = getDTO(i);
        value = ReflectionUtil.getProperty(dto, fieldName);
        dtoList.add(value);
      }
    } catch (ReflectException ex) {
      ex.printLog();
      throw new DTOException(ex);
    }
    return dtoList;
  }


  /**
   * 将集合中指定字段的值转化为Array
   *
   * @param fieldName 属性名称
   */
  public Object[] toArray(String fieldName) throws DTOException {
    List dtoList = toList(fieldName);
    // The array has exactly getSize slots, the same as the list length, so toArray fills it and
    // returns it.
    Object[] dtoArr = new Object[getSize()];
    return dtoList.toArray(dtoArr);
  }


  /**
   * 获取某个DTO在当前对象中所有DTOSet集合中的索引
   * @param dto
   * @return int
   */
  public int getIndex(DTO dto) {
    int index = -1;
    DTO innerDTO = null;
    // Matches by equals, with a null element matching a null argument. Returns -1 when nothing
    // matches.
    for (int i = 0; i < getSize(); i++) {
      innerDTO = getDTO(i);
      if (innerDTO == null) {
        if (dto == null) {
          index = i;
          break;
        }
      } else if (innerDTO.equals(dto)) {
        index = i;
        break;
      }
    }
    return index;
  }


  /**
   * 集合中是否拥有指定字段信息
   * @param fieldName
   * @return boolean
   */
  public boolean hasField(String fieldName) {
    DTO dto;
    boolean hasField = false;
    // Only the first element's class is checked, since addDTO keeps the class the same. An empty
    // set returns false.
    if (getSize() > 0) {
      dto = getDTO(0);
      hasField = ReflectionUtil.hasProperty(dto.getClass(), fieldName);
    }
    return hasField;
  }


  /**
   * 指定清空集合中某字段的所有信息
   *
   * @param fieldName String
   */
  public void clearData(String fieldName) throws DTOException {
    try {
      if (hasField(fieldName)) {
        DTO dto = null;
        for (int i = 0; i < getSize(); i++) {
          dto = getDTO(i);
          // Every element gets the empty string. No field is changed unless the first element's
          // class has the property.
          ReflectionUtil.setProperty(dto, fieldName, "");
        }
      }
    } catch (ReflectException ex) {
      ex.printLog();
      throw new DTOException(ex);
    }
  }


  /**
   * 清空集合DTO信息
   */
  public void clearData() {
    dtoSet.clear();
    // The list is both cleared and replaced, so a list obtained earlier through getSubDTOSet(int,
    // int) becomes empty too.
    dtoSet = new ArrayList();
  }


  /**
   * 获取集合的最后一个对象
   *
   * @return DTO
   */
  public DTO getLastDTO() {
    DTO dto = null;
    if (this.getSize() > 0) {
      dto = getDTO(getSize() - 1);
    }
    return dto;
  }


  /**
   * 判断集合中DTO是否拥有依据uniqueField字段取值的相关信息
   *
   * @param fieldName 需判断的字段名称
   * @return
   */
  public boolean contains(String fieldName) {
    boolean contains = false;
    if (!this.isEmpty()) {
      DTO dto = getDTO(0);
      contains = ReflectionUtil.hasProperty(dto.getClass(), fieldName);
    }
    return contains;
  }


  /**
   * 获取指定字段取值不重复的DTO对象集合
   *
   * @param uniqueField 获取数据集合的字段
   * @return
   */
  public DTOSet getSubDTOSet(String uniqueField) throws DTOException {
    DTOSet dtos = new DTOSet();
    try {
      // Keeps the first element for each distinct value, in order. The values [x, y, x, null,
      // null] keep elements 0, 1 and 3. Each add searches the whole result, so the cost grows with
      // the square of the size.
      if (this.contains(uniqueField)) {
        DTO dto = null;
        Object fieldValue = null;
        for (int i = 0; i < this.getSize(); i++) {
          dto = getDTO(i);
          fieldValue = ReflectionUtil.getProperty(dto, uniqueField);
          if (!dtos.contains(uniqueField, fieldValue)) {
            dtos.addDTO(dto);
          }
        }
      }
    } catch (ReflectException ex) {
      ex.printLog();
      throw new DTOException(ex);
    }
    return dtos;
  }

}
