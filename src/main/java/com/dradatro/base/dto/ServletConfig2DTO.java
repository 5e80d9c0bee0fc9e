/*
 * Fills a newly built DTO from a servlet's init parameters. The caller passes the ServletConfig to
 * the constructor, names the DTO class through setDTOClassName, which loads it, and then calls
 * getDTO. getDTO has getInstance create the object through its no-argument constructor, then walks
 * the init parameter names and copies each value onto the property of the same name via
 * ReflectionUtil. Failures in loading, creating or setting all reach the caller as a DTOException.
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

import javax.servlet.ServletConfig;

/**
 * Description: 实现ServletConfig到DTO的数据传递
 */

public class ServletConfig2DTO extends CalPatternBase {

    private ServletConfig config = null;
    /**
     * Stays null, and the name below stays empty, until setDTOClassName is called, so that call
     * must come before getDTO.
     */
    private Class dtoClass = null;
    private String dtoClassName = "";

    public ServletConfig2DTO(ServletConfig config) {
        this.config = config;
    }

    /**
     * 功能：设置将要构造的DTO类的全称
     * @param dtoClassName String DTO类的完整路径，即包名加类名。如：com.dradatro.base.dto.ConnInfoDTO
     * @throws DTOException 当没有找出指定的类时抛出异常
     */
    public void setDTOClassName(String dtoClassName) throws DTOException {
        try {
            this.dtoClassName = dtoClassName;
            // Class.forName loads and initializes the class with this class's loader; a
            // ClassNotFoundException is logged and rethrown as a DTOException naming the class.
            dtoClass = Class.forName(dtoClassName);
        } catch (ClassNotFoundException ex) {
            Logger.logError(ex);
            String errorMsg = "找不到DTOClass“" + dtoClassName + "”。" +
                              "请确认该类是否已经定义或者放到了JVM能访问的路径：" + ex.getMessage();
            throw new DTOException(errorMsg);
        }
    }

    /**
     * 功能：创建一个DTO实例，使用ServletConfig中的初始化参数设置该实例的同名属性。
     * @return DTO 从ServletConfig中取得数据并转换成DTO后返回。
     * @throws DTOException 当创建或者设置DTO实例时发生错误，抛出异常
     */
    public DTO getDTO() throws DTOException {
        DTO dto = getInstance();
        try {
            Enumeration fieldNames = config.getInitParameterNames();
            String fieldName = "";
            String fieldValue = "";
            // Parameters with no matching property are ignored: with init parameters driver and
            // timeout and a DTO that has only a driver property, only driver is set.
            while (fieldNames.hasMoreElements()) {
                fieldName = (String)fieldNames.nextElement();
                if (ReflectionUtil.hasProperty(dtoClass, fieldName)) {
                    fieldValue = config.getInitParameter(fieldName);
                    // A null value skips the property, which keeps whatever the DTO's constructor
                    // gave it.
                    if (fieldValue == null){
                        continue;
                    }
                    ReflectionUtil.setProperty(dto ,fieldName ,fieldValue);
                }
            }
            return dto;
        } catch (ReflectException ex) {
            ex.printLog();
            throw new DTOException(ex);
        }
    }

    /**
     * 功能：创建已设置的DTO类的实例。
     * @return DTO 新创建的DTO实例
     * @throws DTOException 当构造DTO实例过程中发生错误时抛出本异常，抛出异常的主要原因为：传入参数错误，
     * 非构造DTO的类名，或者创建DTO错误。
     */
    private DTO getInstance() throws DTOException {
        DTO dto = null;
        String errorMsg = "";
        try {
            // A StrException from this check is reported below as an empty class name.
            StrValidator.validateEmpty(dtoClassName);
            // Class.newInstance needs an accessible no-argument constructor; otherwise an
            // InstantiationException or IllegalAccessException follows, and each becomes a
            // DTOException.
            Object obj = dtoClass.newInstance();
            if (obj instanceof DTO) {
                dto = (DTO)obj;
            } else {
                errorMsg = "传入的DTOClassName不是DTO的实现类";
                // This DTOException is none of the caught types, so it leaves the method directly.
                throw new DTOException(errorMsg);
            }
        } catch (StrException ex) {
            ex.printLog();
            errorMsg = "传入的DTOClassName为空：" + ex.getMessage();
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
        return dto;
    }
}
