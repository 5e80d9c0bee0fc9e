/*
 * Declares a servlet on the shared base whose request handler is empty, so a request routed here
 * gets no output from this class.
 */
package com.dradatro.framework.security.servlet;

import com.dradatro.framework.servlet.BaseServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PortalLoginServlet extends BaseServlet {

    public PortalLoginServlet() {
    }

    @Override
    public void performTask(HttpServletRequest req, HttpServletResponse res) throws
            ServletException, IOException {

    }

}
