/*
 * Wraps one request/response pair. It either forwards on the server through a RequestDispatcher or
 * writes a small HTML page whose JavaScript shows an alert and then redirects, closes windows, or
 * submits the first form of a parent or opener window. Each script-writing method sets a
 * GBK-encoded HTML content type before getting the writer, and places the URL and message text
 * inside double-quoted script strings. I/O and servlet errors are logged rather than thrown.
 */
package com.dradatro.base.web;

import com.dradatro.base.log.Logger;
import com.dradatro.base.message.Message;
import com.dradatro.base.util.StrUtil;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>
 * <p>Title:ServletForwarder </p>
 * <p>
 * <p>Description: 用来实现Servlet转发到一个页面或者Servlet的功能，或者通过控制前台脚本弹出提示
 * 窗口，或者转发到父页面
 */

public class ServletForwarder {

    /**
     * methodDescription:Constructor:
     *
     * @param req HttpServletRequest
     * @param res HttpServletResponse
     */
    public ServletForwarder(HttpServletRequest req, HttpServletResponse res) {
        // The stored pair is used by every later call, so one forwarder serves one request.
        this.req = req;
        this.res = res;
    }

    /**
     * methodDescription: 将请求转发
     *
     * @param forwardURL String; 转发的地址
     */
    public void forwardView(String forwardURL) {
        try {
            // An empty URL does nothing: there is no forward and no output.
            if (StrUtil.isNotEmpty(forwardURL)) {
                RequestDispatcher rdis = req.getRequestDispatcher(forwardURL);
                // RequestDispatcher.forward requires that the response has not been committed yet.
                rdis.forward(req, res);
            }
        } catch (IOException ex) {
            Logger.logError(ex);
        } catch (ServletException ex) {
            Logger.logError(ex);
        }
    }

    /**
     * methodDescription: 弹出脚本提示窗口
     *
     * @param forwardURL String
     * @param showMsg    String
     */
    public void forwardView(String forwardURL, String showMsg) {
        try {
            // The content type is set before getWriter so that the GBK charset applies to the
            // writer.
            res.setContentType("text/html;charset=GBK");
            PrintWriter out = res.getWriter();
            out.print("<script language=\"javascript\">\n");
            // The alert is written even when showMsg is empty, unlike the other script methods.
            out.println("alert(\"" + showMsg + "\");");
            // Without a URL the page only shows the alert and stays where it is.
            if (!StrUtil.isEmpty(forwardURL)) {
                out.println("location.href=\"" + forwardURL + "\";");
            }
            out.print("</script>");
        } catch (IOException ex) {
            Logger.logError(ex);
        }
    }

    /**
     * methodDescription: 弹出提示窗口，并且将该请求递交到父窗口
     *
     * @param forwardURL String
     * @param showMsg    String
     */
    public void forwardParentView(String forwardURL, String showMsg) {
        try {
            res.setContentType("text/html;charset=GBK");
            PrintWriter out = res.getWriter();
            out.print("<script language=\"javascript\">");
            if (!StrUtil.isEmpty(showMsg)) {
                out.println("alert(\"" + showMsg + "\");");
            }
            // This window closes first. The parent's first form, if present, is then pointed at
            // the URL and submitted; otherwise the parent's location changes.
            out.println("self.close();");
            if (!StrUtil.isEmpty(forwardURL)) {
                out.println("if(parent.window.document.forms[0]){");
                out.println("parent.window.document.forms[0].action = \"" +
                        forwardURL + "\";");
                out.println("parent.window.document.forms[0].submit();");
                out.println("} else {");
                out.println("parent.location.href = \"" + forwardURL + "\";");
                out.println("}");
            }
            out.print("</script>");
        } catch (IOException ex) {
            Logger.logError(ex);
        }
    }

    /**
     * methodDescription: forwardParentView
     *
     * @param forwardURL String
     * @param message    Message
     */
    public void forwardParentView(String forwardURL, Message message) {
        try {
            res.setContentType("text/html;charset=GBK");
            PrintWriter out = res.getWriter();
            out.print("<script language=\"javascript\">");
            if (!StrUtil.isEmpty(message)) {
                out.println("alert(\"" + message.getMessageValue() + "\");");
            }
            // On success this window closes and the parent is redirected as in the String
            // overload. On error the browser goes back one page instead, and no redirect is
            // written.
            if (!message.isIsError()) {
                out.println("self.close();");
                if (!StrUtil.isEmpty(forwardURL)) {
                    out.println("if(parent.window.document.forms[0]){");
                    out.println("parent.window.document.forms[0].action = \"" +
                            forwardURL + "\";");
                    out.println("parent.window.document.forms[0].submit();");
                    out.println("} else {");
                    out.println("parent.location.href = \"" + forwardURL + "\";");
                    out.println("}");
                }
            } else {
                out.println("history.back();");
            }
            out.print("</script>");
        } catch (IOException ex) {
            Logger.logError(ex);
        }
    }

    /**
     * methodDescription: 使父窗口转向指定的url
     *
     * @param forwardURL String
     */
    public void forwardParentView(String forwardURL) {
        // An empty message means no alert is written, only the close and the parent redirect.
        forwardParentView(forwardURL, "");
    }

    /**
     * methodDescription: forwardOpenerView
     *
     * @param forwardURL String
     * @param showMsg    String
     */
    public void forwardOpenerView(String forwardURL, String showMsg) {
        try {
            res.setContentType("text/html;charset=GBK");
            PrintWriter out = res.getWriter();
            out.print("<script language=\"javascript\">");
            if (!StrUtil.isEmpty(showMsg)) {
                out.println("alert(\"" + showMsg + "\");");
            }
            out.println("self.close();");
            // Without a URL, the opener's form is still submitted to its existing action.
            if (!StrUtil.isEmpty(forwardURL)) {
                out.println("window.opener.document.forms[0].action = \"" +
                        forwardURL + "\";");
            }
            out.println("window.opener.document.forms[0].submit();");
            out.print("</script>");
        } catch (IOException ex) {
            Logger.logError(ex);
        }
    }

    /**
     * methodDescription: 关闭当前窗口的父窗口与自身
     *
     * @param showMsg String
     */
    public void closeParent(String showMsg) {
        try {
            res.setContentType("text/html;charset=GBK");
            PrintWriter out = res.getWriter();
            out.print("<script language=\"javascript\">");
            if (!StrUtil.isEmpty(showMsg)) {
                out.println("alert(\"" + showMsg + "\");");
            }
            out.println("self.close();");
            // Closes this window and then its parent, after the optional alert.
            out.println("parent.close();");
            out.print("</script>");
        } catch (IOException ex) {
            Logger.logError(ex);
        }
    }

    private HttpServletRequest req = null;
    private HttpServletResponse res = null;
}
