/*
 * Loads a class by its fully qualified name, creates it through its no-argument constructor and
 * returns it typed as DTO. The failures it catches while validating, loading, creating and
 * type-checking are each logged and turned into a DTOException whose message names the class. The
 * private constructor leaves only the static method in use.
 */
package com.dradatro.base.dto;

import com.dradatro.base.exception.DTOException;
import com.dradatro.base.exception.StrException;
import com.dradatro.base.log.Logger;
import com.dradatro.base.validate.StrValidator;

/**
 * <p>Title: DTOAssistant</p>
 * <p>Description: DTOAssistant实现根据DTOClassName参数获取DTO实例的功能</p>
 */

public class DTOAssistant {

    private DTOAssistant() {
    }

    /**
     * 功能：根据传入的dtoClassName参数获取DTO实例
     * @param dtoClassName String DTO类路径
     * @return DTO 返回动态类型的DTO对象
     * @throws DTOException 处理过程中发生错误时根据具体错误抛出相应的异常
     */
    public static DTO getInstance(String dtoClassName) throws DTOException {
        DTO dto = null;
        String errorMsg = "";
        try {
            // Rejects an empty name before Class.forName is tried; the StrException it raises is
            // mapped to a DTOException below.
            StrValidator.validateEmpty(dtoClassName); //校验DTOClassName是否传入正确参数值
            Class dtoClass = Class.forName(dtoClassName); //动态加载DTOClassName
            // Class.newInstance needs an accessible no-argument constructor; an abstract class
            // such as CheckBoxDTO fails here with InstantiationException.
            Object obj = dtoClass.newInstance(); //实例化DTOClass
            // A class that loads and instantiates but does not implement the DTO marker interface
            // is still refused.
            if (!(obj instanceof DTO)) {
                errorMsg = "传入的DTOClassName不是DTO的实现类";
                throw new DTOException(errorMsg);
            }
            dto = (DTO) obj;
            return dto;
        } catch (StrException ex) {
            ex.printLog();
            errorMsg = "传入的DTOClassName为空：" + ex.getMessage();
            throw new DTOException(errorMsg);
        } catch (ClassNotFoundException ex) {
            Logger.logError(ex);
            errorMsg = "找不到DTOClass“" + dtoClassName +
                    "”。请确认该类是否已经定义或者放到了JVM能访问的路径：" + ex.getMessage();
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
}
