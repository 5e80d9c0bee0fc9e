/*
 * Base for servlets whose subclasses handle all their work in one method: the service override
 * passes each request straight to performTask, whatever its HTTP method, bypassing the usual
 * per-method dispatch.
 */
package com.dradatro.base;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class PubServlet extends HttpServlet {

    public abstract void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException;

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        super.doPost(request, response);
    }

    protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        performTask(request, response);
    }
}
