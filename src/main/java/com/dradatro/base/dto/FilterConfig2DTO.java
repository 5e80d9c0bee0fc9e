/*
 * Fills a new DTO from the init parameters of a servlet FilterConfig. The config is taken by the
 * constructor. setDTOClassName must load the class before getDTO is called. getDTO then creates an
 * instance and copies each init parameter whose name is a property of that class, passing the
 * value as a String. Unknown names are skipped.
 */
package com.dradatro.base.dto;

import com.dradatro.base.calen.CalPatternBase;
import com.dradatro.base.exception.DTOException;
import com.dradatro.base.exception.ReflectException;
import com.dradatro.base.exception.StrException;
import com.dradatro.base.log.Logger;
import com.dradatro.base.util.ReflectionUtil;
import com.dradatro.base.validate.StrValidator;

import java.util.Enumeration;

import javax.servlet.FilterConfig;

/**
 * <p> Title: 通过此对象可以将WEB应用程序载入的FilterConfig对象转换为DTO对象</p>
 */
public class FilterConfig2DTO extends CalPatternBase{

  /**
   * 持有WEB应用程序相关配置信息
   */
  private FilterConfig config = null;

  /**
   * DTO对象类
   */
  private Class dtoClass = null;

  /**
   * DTO的类名
   */
  private String dtoClassName = "";

  /**
   * 构造方法
   * @param config
   */
  public FilterConfig2DTO(FilterConfig config) {
    this.config = config;
  }


  /**
   * 设置DTO类文件名称
   * @param dtoClassName
   * @throws DTOException
   */
  public void setDTOClassName(String dtoClassName) throws DTOException {
    try {
      this.dtoClassName = dtoClassName;
      // If loading fails, dtoClassName already holds the new name while dtoClass keeps its earlier
      // value.
      dtoClass = Class.forName(dtoClassName);
    } catch (ClassNotFoundException ex) {
      Logger.logError(ex);
      String errorMsg = "找不到DTOClass“" + dtoClassName +
          "”。请确认该类是否已经定义或者放到了JVM能访问的路径：" + ex.
          getMessage();
      throw new DTOException(errorMsg);
    }
  }


  /**
   * 解析其中信息并封装到DTO对象中
   * @return DTO
   * @throws DTOException
   */
  public DTO getDTO() throws DTOException {
    // The instance is created before any parameter is read, so a bad class fails even when the
    // config has no parameters.
    DTO dto = getInstance();
    try {
      Enumeration fieldNames = config.getInitParameterNames();
      String fieldName = "";
      String fieldValue = "";
      while (fieldNames.hasMoreElements()) {
        fieldName = (String)fieldNames.nextElement();
        // Parameter names with no property on the DTO class are ignored, not reported.
        if (!ReflectionUtil.hasProperty(dtoClass, fieldName)) { // 判断DTO中是否存在这个字段
          continue;
        }
        fieldValue = config.getInitParameter(fieldName);
        if (fieldValue == null) {
          continue;
        }
        // The value is always a String; converting it to the property type is left to
        // ReflectionUtil.setProperty, and a ReflectException stops the copy midway.
        ReflectionUtil.setProperty(dto, fieldName, fieldValue);
      }
      return dto;
    } catch (ReflectException ex) {
      ex.printLog();
      throw new DTOException(ex);
    }
  }


  /**
   * 获取dtoClass的实例化对象
   * @return dto
   * @throws DTOException
   */
  private DTO getInstance() throws DTOException {
    DTO dto = null;
    String errorMsg = "";
    try {
      // The name is checked before dtoClass is used. If setDTOClassName was never called,
      // dtoClassName is still empty and dtoClass is still null.
      StrValidator.validateEmpty(dtoClassName);
      Object obj = dtoClass.newInstance();
      // A class that loads and can be created but does not implement DTO is refused here, not in
      // setDTOClassName.
      if (obj instanceof DTO) {
        dto = (DTO) obj;
      } else {
        errorMsg = "传入的DTOClassName不是DTO的实现类";
        throw new DTOException(errorMsg);
      }
    } catch (StrException ex) {
      ex.printLog();
      errorMsg = "传入的DTOClassName为空：" + ex.getMessage();
      throw new DTOException(errorMsg);
    } catch (InstantiationException ex) {
      Logger.logError(ex);
      errorMsg = "实例化DTOClass“" + dtoClassName +
          	     "”时发生异常：" + ex.getMessage();
      throw new DTOException(errorMsg);
    } catch (IllegalAccessException ex) {
      Logger.logError(ex);
      errorMsg = "构造DTOClass“" + dtoClassName +
          	     "”发生访问异常：" + ex.getMessage();
      throw new DTOException(errorMsg);
    } catch (SecurityException ex) {
      Logger.logError(ex);
      errorMsg = "构造DTOClass“" + dtoClassName +
          	     "”发生安全性异常：" + ex.getMessage();
      throw new DTOException(errorMsg);
    }
    return dto;
  }


}
