/*
 * Verifies that each property of a servlet configuration object holds a non-empty value, except
 * initRunner and any names the caller lists as ignored; property names come from reflection on the
 * class. The first failure is recorded in a message and flag, later steps run only while no
 * failure is recorded, and one ConfigException is thrown at the end; reflection failures are
 * logged and rethrown as ConfigException.
 */
package com.dradatro.base.validate;

import com.dradatro.base.exception.ConfigException;
import com.dradatro.base.exception.ReflectException;
import com.dradatro.base.util.ReflectionUtil;
import com.dradatro.base.util.StrUtil;
import com.dradatro.framework.security.dto.ServletConfigDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: ServletConfigValidator</p>
 * <p>Description: 本类用于在配置初始化Servlet时验证servlet的初始化
 * 参数是否有非法设定
 * </p>
 */

public class ServletConfigValidator extends ConfigValidator {

    /**
     * 功能：检验初始化Servlet时配置的servlet初始化参数是否合法。
     * 通过反射取得ServletConfigDTO的全部属性逐一检查，initRunner以及被忽略的参数不做检查。
     * @param servletConfig ServletConfigDTO
     * @param ignores List 被忽略的参数
     * @throws ConfigException 除非配置是正确的，否则将抛出该异常，只要
     * ServletConfigDTO对象中有一个被检查参数的值为空就是非法设定
     */
    public static void validateServletConfig(ServletConfigDTO servletConfig,
                                             List ignores) throws
            ConfigException {
        // The message and flag carry the first failure forward; once hasError is true no later
        // step runs or overwrites the message.
        String errorMsg = "";
        boolean hasError = false;
        try {
            // servletConfig 必须有效
            if (servletConfig == null) {
                errorMsg =
                        "web.xml配置文件错误，没有正确配置初始化Servlet：SinoInitServlet";
                hasError = true;
            }

            List initParameters = null;
            if (!hasError) {
                // Names are read from the DTO class, not the instance, so every call checks the
                // same list; an empty or null list counts as a configuration error.
                initParameters = ReflectionUtil.getProperties(
                        ServletConfigDTO.class);
                if (initParameters == null || initParameters.isEmpty()) {
                    errorMsg =
                            "web.xml配置文件错误，没有正确配置初始化Servlet：SinoInitServlet";
                    hasError = true;
                }
            }
            // A null ignore list becomes empty so the contains test in the loop needs no null
            // check.
            if (ignores == null) {
                ignores = new ArrayList();
            }
            if (!hasError) {
                int paraCount = initParameters.size();
                String initParameter = "";
                String configValue = "";
                for (int i = 0; i < paraCount; i++) {
                    initParameter = (String) initParameters.get(i);
                    // Ignore entries are matched with equals, so they must equal the property name
                    // exactly.
                    if (!initParameter.equals("initRunner") &&
                        !ignores.contains(initParameter)) {
                        configValue = StrUtil.nullToString(ReflectionUtil.getProperty(
                                servletConfig, initParameter));
                        if (StrUtil.isEmpty(configValue)) { // 该初始化参数不允许为空值
                            errorMsg =
                                    "web.xml配置文件错误，没有正确配置初始化Servlet：SinoInitServlet：初始化参数" +
                                    initParameter + "必须具备，且不允许配置为空值";
                            hasError = true;
                            // Checking stops at the first empty value, so only that parameter is
                            // named even if others are empty too.
                            break;
                        }
                    }
                }
            }
            if (hasError) {
                throw new ConfigException(errorMsg);
            }
        } catch (ReflectException ex) {
            ex.printLog();
            throw new ConfigException(ex);
        }
    }
}
