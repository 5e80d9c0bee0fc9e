/*
 * Starts an embedded web app once for the class and registers a servlet that turns query
 * parameters into a Message and forwards it. Each test then checks the message page that a request
 * produces. The messagePage helper asserts the parts every box shares and returns the HTML. Each
 * test therefore checks only the colour, the text and the back or close script chosen from its
 * flags and its Referer header.
 */
package com.dradatro.framework.servlet;

import com.dradatro.base.constant.message.MessageConstant;
import com.dradatro.base.message.Message;
import com.dradatro.base.web.ServletForwarder;
import com.dradatro.testsupport.TestWebApp;

import java.io.IOException;
import java.net.URLEncoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * An application servlet puts a Message with BaseServlet.setHandleMessage (where
 * SessionUtil.getMessage finds it) and forwards to MessageProcessServlet, which writes the HTML
 * message box with the back / close script that the message asks for.
 */
public class MessagePageWebTest {

    /** Plays the application's servlet: builds the Message from the query and forwards. */
    public static class SaveServlet extends BaseServlet {
        @Override
        public void performTask(HttpServletRequest req, HttpServletResponse res)
                throws ServletException, IOException {
            // A flag is true only when its parameter is exactly "true", so an absent parameter
            // leaves it false. The value is taken unchanged from the request and is null when
            // absent.
            Message message = new Message();
            message.setMessageKey("TEST_MSG");
            message.setMessageValue(req.getParameter("value"));
            message.setIsError("true".equals(req.getParameter("error")));
            message.setNeedBack("true".equals(req.getParameter("back")));
            message.setNeedClose("true".equals(req.getParameter("close")));
            setHandleMessage(req, message);
            new ServletForwarder(req, res).forwardView(MessageConstant.MSG_PRC_SERVLET);
        }
    }

    @BeforeClass
    public static void startWebApp() throws Exception {
        TestWebApp.start();
        TestWebApp.addServlet(SaveServlet.class, "/test/save");
    }

    /**
     * Headers are passed on as name and value pairs, such as "Referer" and a URL. Besides status
     * 200 and a GBK content type, the helper requires the box div, its title, the do_ControlURL
     * function and the line that hides the box.
     */
    private static String messagePage(String query, String... headers) throws Exception {
        TestWebApp.Response res = TestWebApp.get("/test/save?" + query, headers);
        assertEquals(200, res.status);
        assertTrue(res.contentType, res.contentType.toUpperCase().contains("GBK"));
        String html = res.text();
        assertTrue(html, html.contains("<div id=\"$$$publicMessage$$$\""));
        assertTrue(html, html.contains("系统提示："));
        assertTrue(html, html.contains("function do_ControlURL(){"));
        assertTrue(html, html.contains("document.getElementById(\"$$$publicMessage$$$\").style.display = \"none\";"));
        return html;
    }

    /**
     * Non-ASCII message values are percent-encoded from their UTF-8 bytes so the query string
     * stays ASCII.
     */
    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    @Test
    public void successMessageWithCloseScript() throws Exception {
        // close on its own gives a green message and a self.close() call with no redirect.
        String html = messagePage("value=" + enc("数据保存成功") + "&close=true");
        assertTrue(html, html.contains("<font size=\"2\" color=\"green\">数据保存成功</font>"));
        assertTrue(html, html.contains("\tself.close();\n"));
        assertFalse(html, html.contains("location.href"));
    }

    @Test
    public void errorMessageWithBackScriptToTheReferringPage() throws Exception {
        // The Referer is an absolute URL built by TestWebApp.url, yet the script is expected to
        // navigate to its path and query only. With back and close both set, only the back
        // redirect appears.
        String html = messagePage("value=" + enc("保存失败") + "&error=true&back=true&close=true",
                "Referer", TestWebApp.url("/app/list.jsp?id=7"));
        assertTrue(html, html.contains("<font size=\"2\" color=\"red\">保存失败</font>"));
        assertTrue(html, html.contains("\tlocation.href=\"/app/list.jsp?id=7\";\n"));
        assertFalse("back wins over close", html.contains("self.close();"));
    }

    @Test
    public void backFromTheLoginServletGoesToTheLoginUrl() throws Exception {
        // A Referer that points at the login servlet is expected to send the parent frame to the
        // login page instead of back to the servlet.
        String html = messagePage("value=" + enc("密码错误") + "&error=true&back=true",
                "Referer", TestWebApp.url("/servlet/PortalLoginServlet"));
        // FilterConfigDTO of WebAccessFilter: loginServlet /servlet/PortalLoginServlet, loginUrl /index.jsp
        assertTrue(html, html.contains("\tparent.location.href=\"/index.jsp\";\n"));
    }

    @Test
    public void backWithoutRefererAndNoFlagsOnlyHideTheBox() throws Exception {
        // back without a Referer has nowhere to go, so no redirect is written. With no flags at
        // all, the script ends right after hiding the box.
        String noReferer = messagePage("value=ok&back=true");
        assertFalse(noReferer, noReferer.contains("location.href"));
        String plain = messagePage("value=ok");
        assertFalse(plain, plain.contains("location.href"));
        assertFalse(plain, plain.contains("self.close()"));
        assertTrue(plain, plain.endsWith("style.display = \"none\";\n}\n</script>"));
    }

    @Test
    public void noMessageNoBox() throws Exception {
        // Calling the message servlet directly, with no message put by another servlet, gives
        // status 200 and an empty body.
        TestWebApp.Response res = TestWebApp.get(MessageConstant.MSG_PRC_SERVLET);
        assertEquals(200, res.status);
        assertEquals(0, res.body.length);
    }
}
