/*
 * Checks that messages are looked up by locale, both through the servlet base class and through
 * the static manager, and that parameters fill their placeholders. It also checks that log calls
 * land in a file named for today's date under the configured log path. The servlet helper wraps a
 * locale in a fake request and calls the inherited getMessage, so the locale reaches the lookup
 * through the request. The log test writes a marker unique to the run, then searches every file
 * dated today for it.
 */
package com.dradatro.base.message;

import com.dradatro.base.config.ConfigLoader;
import com.dradatro.base.log.Logger;
import com.dradatro.base.util.CalendarUtil;
import com.dradatro.framework.servlet.BaseServlet;
import com.dradatro.testsupport.FakeRequest;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Messages from SinoConfig/resource/message and the log written per SinoConfig/LogConfig.xml.
 */
public class MessageManagerTest {

    /** an application servlet, asking for messages as BaseServlet's subclasses do */
    static class AppServlet extends BaseServlet {
        /**
         * The body is empty because the servlet is only created to reach getMessage and is never
         * dispatched.
         */
        public void performTask(HttpServletRequest req, HttpServletResponse resp) {
        }

        /**
         * The locale goes in through a fake request, so getMessage reads it from the request just
         * as subclasses see it at runtime.
         */
        Message message(final Locale locale, String key) throws Exception {
            return getMessage(FakeRequest.request(locale), key);
        }
    }

    /**
     * Joins the text of every file in the configured log directory whose name starts with the
     * current date string, reading each as UTF-8.
     */
    private static String todaysLog() throws Exception {
        StringBuilder log = new StringBuilder();
        for (File file : new File(ConfigLoader.loadLogConfig().getLogPath()).listFiles()) {
            // Files are matched by a name prefix only, so any file for the day counts, whatever
            // follows the date.
            if (file.getName().startsWith(CalendarUtil.getCurrDate())) {
                log.append(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
            }
        }
        return log.toString();
    }

    @Test
    public void servletMessageHasTheTextOfTheRequestLocaleWithItsParameterFilled() throws Exception {
        // With Locale.CHINA the single parameter fills the placeholder and gives "用户创建成功。"; the
        // same key scheme with Locale.US gives the English text.
        Message message = new AppServlet().message(Locale.CHINA, "CREATE_DATA_SUCCESS");
        message.addParameterValue("用户");
        assertEquals("用户创建成功。", message.getMessageValue());
        message = new AppServlet().message(Locale.US, "UPDATE_DATA_FAILURE");
        message.addParameterValue("User");
        assertEquals("Failed to update User.", message.getMessageValue());
    }

    @Test
    public void managerGivesTheDefinedTextPerLocaleAndNothingForAnUnknownKey() throws Exception {
        assertEquals("无法获取数据连接。", MessageManager.getMessage(Locale.CHINA, "CONN_ERROR").getMessageValue());
        assertEquals("Cannot get a database connection.", MessageManager.getMessage(Locale.US, "CONN_ERROR").getMessageValue());
        Message unique = MessageManager.getMessage(Locale.CHINA, "UNIQUE_ERROR_2");
        // getMessageValue(false) keeps the raw "{data}" placeholder, while the no-argument form
        // drops an unfilled placeholder and leaves "已经存在。".
        assertEquals("{data}已经存在。", unique.getMessageValue(false));
        assertEquals("已经存在。", unique.getMessageValue());
        // The manager returns null for an unknown key, whereas the servlet path below returns an
        // error message keyed MSG_KEY_UNDEFINED.
        assertNull(MessageManager.getMessage(Locale.US, "NO_SUCH_KEY"));
        Message undefined = new AppServlet().message(Locale.US, "NO_SUCH_KEY");
        assertTrue(undefined.isIsError());
        assertEquals("MSG_KEY_UNDEFINED", undefined.getMessageKey());
    }

    @Test
    public void parameterWithoutValueIsMarkedUnassigned() throws Exception {
        Message message = new AppServlet().message(Locale.US, "DELETE_DATA_SUCCESS");
        // An empty parameter value shows up in the text as the marker PARA_VAL_UNASSIGNED.
        message.addParameterValue("");
        assertEquals("PARA_VAL_UNASSIGNED deleted successfully.", message.getMessageValue());
    }

    @Test
    public void logLinesGoToTheDatedFileUnderTheConfiguredPath() throws Exception {
        // nanoTime makes the marker unique to this run, so a match cannot come from older lines in
        // the same day's file.
        String marker = "LOG-" + System.nanoTime();
        Logger.logInfo(marker + "-info");
        Logger.logWarn(marker + "-warn");
        Logger.logError(new IllegalStateException(marker + "-error"));
        String log = todaysLog();
        // Expects an INFO_LOG header line, a line of dashes, a "LOG FROM :" line and then the
        // message; (?s) lets .* cross line breaks.
        assertTrue(log.matches("(?s).*\\[INFO_LOG[^\\]]*\\][^\\n]*\\n-+\\nLOG FROM : [^\\n]*\\n" + marker + "-info.*"));
        assertTrue(log.matches("(?s).*\\[WARN_LOG[^\\]]*\\].*" + marker + "-warn.*"));
        // The error entry must hold the exception's text followed by its first stack frame, which
        // lies in this test class.
        assertTrue("error detail: the stack trace",
                log.contains("java.lang.IllegalStateException: " + marker + "-error\n\tat " + getClass().getName()));
    }
}
