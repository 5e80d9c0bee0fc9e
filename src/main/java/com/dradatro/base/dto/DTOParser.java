/*
 * Loads a named class by reflection, creates one instance to check that it implements DTO, and
 * keeps its non-static declared fields and its declared methods. It then maps each field to its
 * getter. All of this is done by the constructor, so the getters only return what was found then.
 * getGetValueMethod is the lookup used by callers such as the form builder.
 */
package com.dradatro.base.dto;

import com.dradatro.base.exception.DTOException;
import com.dradatro.base.exception.StrException;
import com.dradatro.base.log.Logger;
import com.dradatro.base.util.StrUtil;
import com.dradatro.base.validate.StrValidator;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p> Title: 分析DTO对象的工具类</p>
 *
 * <p> Description: 通过Java Reflection机制，来分析DTO对象的结构，并且能达到如下目的：
 * <br>1，获取DTO对象所有的属性信息。
 * <br>2，获取DTO对象所有的方法信息。
 * <br>3，获取属性对应的get方法。</p>
 */

public class DTOParser {

  /**
   * 要解析的DTO类。
   */
  private Class dtoClass = null;

  /**
   * 要解析的DTO内部的属性数组
   */
  private Field[] fields = null;

  /**
   * 要解析的DTO内部的方法数组
   */
  private Method[] methods = null;

  /**
   * 要解析的DTO内部的属性总数。
   */
  private int fieldCount = 0;

  /**
   * 要解析的DTO内部的方法总数。
   */
  private int methodCount = 0;

  /**
   * 和DTO的属性对应的取值方法的映射。
   */
  private Map methodsMsp = null;

  /**
   * DTO类的名称。
   */
  private String dtoClassName = "";

  /**
   * The map must exist before parseDTO runs, because parseGetMethods fills it.
   */
  public DTOParser(String dtoClassName) throws DTOException {
    this.dtoClassName = dtoClassName;
    methodsMsp = new HashMap();
    parseDTO();
  }


  private void parseDTO() throws DTOException {
    String errorMsg = "";
    try {
      StrValidator.validateEmpty(dtoClassName);
      dtoClass = Class.forName(dtoClassName);
      // The instance is used only for the instanceof DTO test, so the class needs a no-argument
      // constructor that can be called.
      Object obj = dtoClass.newInstance();
      if (obj instanceof DTO) {
        fields = nonStaticFields(dtoClass.getDeclaredFields());
        methods = dtoClass.getDeclaredMethods();
      } else {
        errorMsg = "传入的DTOClassName不是DTO的实现类";
        throw new DTOException(errorMsg);
      }
      /* 下面，初始化属性数和方法数。*/
      if (fields != null && fields.length > 0) {
        fieldCount = fields.length;
      }
      if (methods != null && methods.length > 0) {
        methodCount = methods.length;
      }
      // Runs after the counts are set, because parseGetMethods returns at once when either count
      // is zero.
      parseGetMethods();
    } catch (StrException ex) {
      ex.printLog();
      errorMsg = "传入的DTOClassName为空：" + ex.getMessage();
      throw new DTOException(errorMsg);
    } catch (ClassNotFoundException ex) {
      Logger.logError(ex);
      errorMsg = "找不到DTOClass“" + dtoClassName + "”。请确认该类是否已经定义或者放到了JVM能访问的路径：" + ex.getMessage();
      throw new DTOException(errorMsg);
    } catch (InstantiationException ex) {
      Logger.logError(ex);
      errorMsg = "实例化DTOClass“" + dtoClassName + "”时发生异常：" + ex.getMessage();
      throw new DTOException(errorMsg);
    } catch (IllegalAccessException ex) {
      Logger.logError(ex);
      errorMsg = "构造DTOClass“" + dtoClassName + "”发生访问异常：" + ex.getMessage();
      throw new DTOException(errorMsg);
    } catch (SecurityException ex) {
      Logger.logError(ex);
      errorMsg = "构造DTOClass“" + dtoClassName + "”发生安全性异常：" + ex.getMessage();
      throw new DTOException(errorMsg);
    }
  }


  /**
   * 只保留非静态的属性。
   */
  private static Field[] nonStaticFields(Field[] all) {
    List list = new ArrayList();
    for (int i = 0; i < all.length; i++) {
      if (!Modifier.isStatic(all[i].getModifiers())) {
        list.add(all[i]);
      }
    }
    return (Field[]) list.toArray(new Field[list.size()]);
  }


  /**
   * 获取到属性和get方法对应关系的映射：<Field,Method>
   */
  private void parseGetMethods() {
    // With no fields or no methods the map stays empty, and every later getGetValueMethod call
    // throws.
    if (fieldCount <= 0 || methodCount <= 0) {
      return;
    }

    Field field = null;
    Method method = null;
    String fieldName = "";
    String methodName = "";
    for (int i = 0; i < fieldCount; i++) {
      field = fields[i];
      fieldName = field.getName();
      // For field "active" this gives "isActive", and the next line gives "getActive". The is form
      // is accepted only when the field type is primitive boolean, not Boolean.
      String isMethodName = "is" + StrUtil.upperCapital(fieldName);
      fieldName = "get"+StrUtil.upperCapital(fieldName);
      // Only methods declared on this class are searched, so getters inherited from a superclass
      // are not found.
      for (int j = 0; j < methods.length; j++) {
        method = methods[j];
        methodName = method.getName();
        if (fieldName.equals(methodName)
            || (field.getType() == boolean.class && isMethodName.equals(methodName))) {
          methodsMsp.put(field,method);
          // Stops at the first name match. A getter that is overloaded by name could map to any of
          // its overloads, since getDeclaredMethods returns methods in no set order.
          break;
        }
      }
    }

  }


  /**
   * 获取指定属性的通过它的取值方法。
   */
  public Method getGetValueMethod(Field field) throws DTOException {
    Method method = null;
    // Keys are Field objects. Field.equals compares declaring class, name and type, so a Field
    // taken from another getDeclaredFields call on the same class still finds its entry.
    if (methodsMsp.containsKey(field)) {
      method = (Method)methodsMsp.get(field);
    } else {
      String errorMsg = "指定DTO类“" + dtoClassName +
                        "”不存在获取指定字段“" + field.getName() +
                        "”值的方法";
      throw new DTOException(errorMsg);
    }
    return method;
  }


  public Class getDtoClass() {
    return dtoClass;
  }


  public Method[] getMethods() {
    return methods;
  }


  public Field[] getFields() {
    return fields;
  }


}
