/*
 * Renders a pending message from SessionUtil as an HTML fragment: a positioned box with a heading
 * and the message text, followed by a script that defines do_ControlURL. Clicking the text calls
 * that function, which hides the box and then, depending on the message flags, sends the page back
 * to where it came from or closes the window. The path from the Referer header is compared with
 * the login and session servlet paths from the filter configuration to pick the redirect target.
 * Nothing is written when there is no message or its text is empty.
 */
package com.dradatro.framework.servlet;

import com.dradatro.base.constant.WorldConstant;
import com.dradatro.base.message.Message;
import com.dradatro.base.util.StrUtil;
import com.dradatro.framework.security.bean.SessionUtil;
import com.dradatro.framework.security.dto.FilterConfigDTO;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MessageProcessServlet extends BaseServlet {

    public MessageProcessServlet() {
    }

    @Override
    public void performTask(HttpServletRequest req, HttpServletResponse res) throws
            ServletException, IOException {
        Message message = SessionUtil.getMessage(req);
        // With no message or an empty text, this method sets no content type and writes no body.
        if (message != null) {
            String msgValue = message.getMessageValue();
            if (!StrUtil.isEmpty(msgValue)) {
                // Ordinary notices are green; error messages switch the text to red.
                String messageColor = "green";
                if (message.isIsError()) { // 处理错误信息
                    messageColor = "red";
                }
                // The content type is set before getWriter is called so that the GBK charset
                // applies to the writer.
                res.setContentType("text/html;charset=GBK");
                StringBuffer msgBuffer = new StringBuffer();
                // do_ControlURL below hides the box by this id, so both strings must stay
                // identical.
                msgBuffer.append("<div id=\"$$$publicMessage$$$\" style=\"position:absolute; bottom:45%; left:5; z-index:10; visibility:visible\">");
                msgBuffer.append(WorldConstant.ENTER_CHAR);
                msgBuffer.append("\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">");
                msgBuffer.append(WorldConstant.ENTER_CHAR);
                msgBuffer.append("\t\t<tr>");
                msgBuffer.append(WorldConstant.ENTER_CHAR);
                msgBuffer.append("\t\t\t<td width=\"20%\"></td>");
                msgBuffer.append(WorldConstant.ENTER_CHAR);
                msgBuffer.append("\t\t\t<td bgcolor=\"#36786C\">");
                msgBuffer.append(WorldConstant.ENTER_CHAR);
                msgBuffer.append("\t\t\t\t<table width=\"100%\" height=\"90\" border=\"0\" cellspacing=\"2\" cellpadding=\"0\">");
                msgBuffer.append(WorldConstant.ENTER_CHAR);
                msgBuffer.append("\t\t\t\t\t<tr  height=\"30\">");
                msgBuffer.append(WorldConstant.ENTER_CHAR);
                msgBuffer.append("\t\t\t\t\t\t<td bgcolor=\"#eeeeee\" align=\"left\"><font color=\"#0000FF\" size=\"4\"><b>系统提示：</b></font></td>");
                msgBuffer.append(WorldConstant.ENTER_CHAR);
                msgBuffer.append("\t\t\t\t\t</tr>");
                msgBuffer.append(WorldConstant.ENTER_CHAR);
                msgBuffer.append("\t\t\t\t\t<tr height=\"60\">");
                msgBuffer.append(WorldConstant.ENTER_CHAR);
                msgBuffer.append("\t\t\t\t\t\t<td bgcolor=\"#eeeeee\" align=\"center\"><a href=\"#\" onClick=\"do_ControlURL()\"><font size=\"2\" color=\"");
                msgBuffer.append(messageColor);
                msgBuffer.append("\">");
                msgBuffer.append(msgValue);
                msgBuffer.append("</font></a></td>");
                msgBuffer.append(WorldConstant.ENTER_CHAR);
                msgBuffer.append("\t\t\t\t\t</tr>");
                msgBuffer.append(WorldConstant.ENTER_CHAR);
                msgBuffer.append("\t\t\t\t</table>");
                msgBuffer.append(WorldConstant.ENTER_CHAR);
                msgBuffer.append("\t\t\t</td>");
                msgBuffer.append(WorldConstant.ENTER_CHAR);
                msgBuffer.append("\t\t\t<td width=\"20%\"></td>");
                msgBuffer.append(WorldConstant.ENTER_CHAR);
                msgBuffer.append("\t\t</tr>");
                msgBuffer.append(WorldConstant.ENTER_CHAR);
                msgBuffer.append("\t</table>");
                msgBuffer.append(WorldConstant.ENTER_CHAR);
                msgBuffer.append("</div>");
                msgBuffer.append(WorldConstant.ENTER_CHAR);
                msgBuffer.append("<script language=\"javascript\">\n");
                msgBuffer.append("function do_ControlURL(){\n");
                msgBuffer.append("\tdocument.getElementById(\"$$$publicMessage$$$\").style.display = \"none\";\n");
                // needBack is checked first, so a message with both flags set redirects instead of
                // closing the window.
                if (message.isNeedBack()) {
                    FilterConfigDTO filterDTO = SessionUtil.getFilterConfigDTO(req);
                    String referer = req.getHeader("Referer");
                    String fromURL = "";
                    if (referer != null) {
                        // A malformed Referer makes this constructor throw MalformedURLException,
                        // an IOException that leaves performTask.
                        URL url = new URL(referer);
                        fromURL = url.getFile();
                    }
                    if (!StrUtil.isEmpty(fromURL)) {
                        // Coming from the login servlet sends the parent frame to the login page,
                        // coming from the session servlet writes no redirect, and any other path
                        // reloads that path in the current window; filterDTO is dereferenced only
                        // when fromURL is non-empty.
                        if (fromURL.equals(filterDTO.getLoginServlet())) { // 登录操作提示信息的处理
                            msgBuffer.append("\tparent.location.href=\"");
                            msgBuffer.append(filterDTO.getLoginUrl());
                            msgBuffer.append("\";\n");
                        } else if (!fromURL.equals(filterDTO.getSessionServlet())) { // 不是会话超时错误的处理
                            msgBuffer.append("\tlocation.href=\"");
                            // The path comes from a request header and goes inside a double-quoted
                            // script string, so it is escaped first.
                            msgBuffer.append(escapeScriptString(fromURL));
                            msgBuffer.append("\";\n");
                        }
                    }
                } else if (message.isNeedClose()) {
                    msgBuffer.append("\tself.close();\n");
                }
                msgBuffer.append("}\n");
                msgBuffer.append("</script>");
                // The fragment is printed in one call after it is fully built.
                PrintWriter out = res.getWriter();
                out.print(msgBuffer);
            }
        }
    }

    /**
     * 功能：转义放入JavaScript双引号字符串中的特殊字符
     * @param value 原始字符串
     * @return String
     */
    private static String escapeScriptString(String value) {
        // Backslashes are doubled first so that the backslashes added by later replacements are
        // not doubled again; e.g. a"b becomes a\"b, and </script> becomes \x3C/script>, which
        // cannot end the script block.
        return value.replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("<", "\\x3C")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

}
