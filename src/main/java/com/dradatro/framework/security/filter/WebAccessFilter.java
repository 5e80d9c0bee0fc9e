/*
 * Turns the filter's web.xml init parameters into a validated FilterConfigDTO at startup and
 * publishes it in the servlet context for SessionUtil.getFilterConfigDTO; requests pass through
 * unchanged.
 */
package com.dradatro.framework.security.filter;

import com.dradatro.base.dto.FilterConfig2DTO;
import com.dradatro.base.log.Logger;
import com.dradatro.base.validate.FilterConfigValidator;
import com.dradatro.framework.security.dto.FilterConfigDTO;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * <p>Title: 权限验证过滤器</p>
 * <p>Description: 将web.xml中的初始化参数转为FilterConfigDTO，供SessionUtil获取</p>
 */
public class WebAccessFilter implements Filter {

    public void init(FilterConfig config) throws ServletException {
        try {
            FilterConfig2DTO config2DTO = new FilterConfig2DTO(config);
            // The class name is set before getDTO, whose result is cast to FilterConfigDTO.
            config2DTO.setDTOClassName(FilterConfigDTO.class.getName());
            FilterConfigDTO filterConfig = (FilterConfigDTO) config2DTO.getDTO();
            // Validation runs before publishing, so a rejected configuration is never stored in
            // the context.
            FilterConfigValidator.validateFilterConfig(filterConfig);
            config.getServletContext().setAttribute(FilterConfigDTO.class.getName(), filterConfig);
        } catch (Exception ex) {
            Logger.logError(ex);
            // Any failure is logged and then rethrown, so the container does not put the filter
            // into service.
            throw new ServletException(ex);
        }
    }

    public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws
            IOException, ServletException {
        // No check is made here; every request goes straight on down the chain.
        chain.doFilter(req, res);
    }

    public void destroy() {
    }
}
