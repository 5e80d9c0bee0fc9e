package com.dradatro.testsupport;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * A fake request at URI "/fake" with a locale, parameters, and attributes (its own and its session's) kept in maps;
 * null for anything else.
 */
public final class FakeRequest {
    private FakeRequest() {
    }

    /** Parameters ("name", "value1,value2", ...). */
    public static HttpServletRequest request(Locale locale, String... namesAndValues) {
        return request(locale, params(namesAndValues), new HashMap<String, Object>(), new HashMap<String, Object>());
    }

    /** A parameter map of ("name", "value1,value2", ...), to be changed by the caller. */
    public static Map<String, String[]> params(String... namesAndValues) {
        Map<String, String[]> params = new HashMap<String, String[]>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            params.put(namesAndValues[i], namesAndValues[i + 1].split(",", -1));
        }
        return params;
    }

    public static HttpServletRequest request(Locale locale, Map<String, String[]> params, Map<String, Object> attrs,
                                             Map<String, Object> sessionAttrs) {
        Object session = Proxy.newProxyInstance(FakeRequest.class.getClassLoader(),
                new Class[]{HttpSession.class}, (proxy, method, args) -> attribute(sessionAttrs, method.getName(), args));
        return (HttpServletRequest) Proxy.newProxyInstance(FakeRequest.class.getClassLoader(),
                new Class[]{HttpServletRequest.class}, (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.equals("getParameterMap")) {
                        return params;
                    } else if (name.equals("getParameterValues")) {
                        return params.get(args[0]);
                    } else if (name.equals("getParameter")) {
                        return params.containsKey(args[0]) ? params.get(args[0])[0] : null;
                    } else if (name.equals("getParameterNames")) {
                        return Collections.enumeration(params.keySet());
                    } else if (name.equals("getSession")) {
                        return session;
                    } else if (name.equals("getRequestURI")) {
                        return "/fake";
                    }
                    return name.equals("getLocale") ? locale : attribute(attrs, name, args);
                });
    }

    private static Object attribute(Map<String, Object> attrs, String method, Object[] args) {
        if (method.equals("getAttribute")) {
            return attrs.get(args[0]);
        } else if (method.equals("setAttribute")) {
            attrs.put((String) args[0], args[1]);
        } else if (method.equals("removeAttribute")) {
            attrs.remove(args[0]);
        }
        return null;
    }
}
