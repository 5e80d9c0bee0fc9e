/*
 * Checks that a filter configuration object is present and that each property name returned by
 * reflection on FilterConfigDTO has a non-empty value on that object, throwing ConfigException
 * otherwise. Names come from the class and values come from the instance. The first empty value
 * stops the scan and is named in the message.
 */
package com.dradatro.base.validate;

import com.dradatro.base.exception.ConfigException;
import com.dradatro.base.exception.ReflectException;
import com.dradatro.base.util.ReflectionUtil;
import com.dradatro.base.util.StrUtil;
import com.dradatro.framework.security.dto.FilterConfigDTO;

import java.util.List;

public class FilterConfigValidator
    extends ConfigValidator {

    public FilterConfigValidator() {
        super();
    }

    public static void validateFilterConfig(FilterConfigDTO filterConfig) throws
        ConfigException {
        String errorMsg = "";
        boolean hasError = false;
        try {
            if (filterConfig == null) {
                errorMsg = "web.xml配置文件错误，没有正确配置权限验证过滤器WebAccessFilter";
                hasError = true;
            }
            List initParameters = null;
            if (!hasError) {
                // Names are read from the class, not the instance, so the set that is checked is
                // fixed by what ReflectionUtil.getProperties returns for FilterConfigDTO.
                initParameters = ReflectionUtil.getProperties(FilterConfigDTO.
                    class);
                if (initParameters == null || initParameters.isEmpty()) {
                    errorMsg = "web.xml配置文件错误，没有正确配置权限验证过滤器WebAccessFilter";
                    hasError = true;
                }
            }
            if (!hasError) {
                int paraCount = initParameters.size();
                String initParameter = "";
                String configValue = "";
                for (int i = 0; i < paraCount; i++) {
                    initParameter = (String)initParameters.get(i);
                    // A null property value goes through nullToString before the emptiness test.
                    configValue = StrUtil.nullToString(ReflectionUtil.getProperty(
                        filterConfig, initParameter));
                    if (StrUtil.isEmpty(configValue)) {
                        errorMsg = "web.xml配置文件错误，没有正确配置权限验证过滤器WebAccessFilter：初始化参数";
                        errorMsg += initParameter + "不允许配置为空值";
                        hasError = true;
                        break;
                    }
                }
            }
            if (hasError) {
                throw new ConfigException(errorMsg);
            }
        } catch (ReflectException ex) {
            // Reflection failures are logged and rewrapped as ConfigException.
            ex.printLog();
            throw new ConfigException(ex);
        }
    }
}
