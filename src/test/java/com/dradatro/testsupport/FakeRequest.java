package com.dradatro.testsupport;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/** A fake request with a locale and parameters ("name", "value1,value2", ...); null for anything else. */
public final class FakeRequest {
    private FakeRequest() {
    }

    public static HttpServletRequest request(Locale locale, String... namesAndValues) {
        Map<String, String[]> params = new HashMap<String, String[]>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            params.put(namesAndValues[i], namesAndValues[i + 1].split(",", -1));
        }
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
                    }
                    return name.equals("getLocale") ? locale : null;
                });
    }
}
