/*
 * Provides a static logging facade whose settings are loaded once from ConfigLoader when the class
 * initialises. Each message method prefixes the caller's location through formatMsg. logMsg then
 * sends the message to a log file, the console, or both, as the config's target flags say, while
 * the per-level flag is checked inside logToFile and logToConsole. File output goes to a file
 * named after the current date, and it moves to numbered files once the size limit is reached.
 * Throwables are written either as a full stack trace or as the message alone, depending on
 * isErrorDetail. Every file write opens its own appending writer and closes it again.
 */
package com.dradatro.base.log;

import com.dradatro.base.config.ConfigLoader;
import com.dradatro.base.config.LogConfig;
import com.dradatro.base.constant.WorldConstant;
import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.util.CalendarUtil;
import com.dradatro.base.util.PrintUtil;
import com.dradatro.base.util.StrUtil;
import com.dradatro.base.util.SystemUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;

public class Logger {
    private static String logPath = "";
    private static LogConfig config = null;
    /**
     * Guards only the stack-trace file write in logDetailError.
     */
    private static final Object lock = new Object();
    /**
     * A value of 0 turns off size-based rollover in getLogFile.
     */
    private static long LOG_MAX_SIZE = 0;

    static {
        // These values are read once at class initialisation and are never reloaded by this class.
        config = ConfigLoader.loadLogConfig();
        logPath = config.getLogPath();
        LOG_MAX_SIZE = config.getMaxSize();
    }

    private Logger() {
    }


    public static void logInfo(String msg) {
        logMsg(formatMsg(msg), "INFO_LOG", config.isLogInfo());
    }

    public static void logInfo(Object obj) {
        // Objects that StrUtil.isEmpty accepts are logged as the text null.
        if (StrUtil.isEmpty(obj)) {
            logMsg(formatMsg("null"), "INFO_LOG", config.isLogInfo());
        } else {
            // Going through the String overload adds a stack frame, so the LOG FROM header shows
            // logInfo(Object) rather than the outside caller (see formatMsg).
            Logger.logInfo(SystemUtil.toString(obj));
        }
    }

    public static void logWarn(String msg) {
        logMsg(formatMsg(msg), "WARN_LOG", config.isLogWarn());
    }

    public static void logError(SQLModel sqlModel) {
        if (sqlModel == null) {
            return;
        }
        logMsg(formatMsg(sqlModel.getSqlStr()), "EXCE_LOG", config.isLogError());
        logMsg(formatMsg(sqlModel.getArgs().toString()), "EXCE_LOG", config.isLogError());
    }

    public static void logError(String msg) {
        logMsg(formatMsg(msg), "EXCE_LOG", config.isLogError());
    }


    public static void logError(Throwable ex) {
        // Writes an empty EXCE_LOG entry to carry the caller header. Because of the extra frame,
        // that header names logError(Throwable) itself.
        logError("");
        if (config.isErrorDetail()) {
            logDetailError(ex);
        } else {
            logSimpleError(ex);
        }
    }

    private static void logDetailError(Throwable ex) {
        try {
            // These detail and simple paths bypass logMsg, so they check isLogError and the output
            // targets themselves.
            if (config.isLogError()) {
                if (config.isLogToFile()) {  // 输出到文件
                    synchronized (Logger.lock) {
                        // Closing the PrintWriter flushes and closes the file stream opened by
                        // getWriter.
                        PrintWriter printer = new PrintWriter(getWriter());
                        ex.printStackTrace(printer);
                        printer.close();
                    }
                }
                if (config.isLogToConsole()) { // 输出到控制台
                    ex.printStackTrace();
                }
            }
        } catch (IOException ex1) {
            ex1.printStackTrace();
        }
    }

    private static void logSimpleError(Throwable ex) {
        try {
            if (config.isLogError()) {
                if (config.isLogToFile()) { // 输出到文件
                    String time = CalendarUtil.getCurrCalendar();
                    // The simple format has no separator line. A null exception message is
                    // appended as the text null by string concatenation.
                    String logMsg = "[EXCE_LOG]\t";
                    logMsg += "[" + time + "]" + "\t";
                    logMsg += WorldConstant.ENTER_CHAR;
                    logMsg += ex.getMessage();
                    logMsg += WorldConstant.ENTER_CHAR;
                    Writer writer = getWriter();
                    writer.write(logMsg);
                    writer.close();
                }
                // The console still gets the full stack trace even when only the message goes to
                // the file.
                if (config.isLogToConsole()) { // 输出到控制台
                    ex.printStackTrace();
                }

            }
        } catch (IOException ex1) {
            ex1.printStackTrace();
        }
    }

    /**
     * logFlag is only passed on here; the level check happens inside each output method.
     * IOExceptions are printed, not rethrown, so logging never passes them on to the caller.
     */
    private static void logMsg(String msg, String logType, boolean logFlag) {
        try {
            if (config.isLogToFile()) { // 输出到文件
                logToFile(msg, logType, logFlag);
            }
            if (config.isLogToConsole()) { // 输出到控制台
                logToConsole(msg, logType, logFlag);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    private static String getLogFile() {
        String currDate = CalendarUtil.getCurrDate("YYYY-MM-DD");
        String filePath = logPath;
        if (!logPath.endsWith(WorldConstant.FILE_SEPARATOR)) {
            filePath += WorldConstant.FILE_SEPARATOR;
        }
        String tmpPath = filePath + currDate;
        filePath = tmpPath + ".log";
        File logFile = new File(filePath);
        // File.length returns 0 for a file that does not exist yet, so a new day's file is taken
        // at once.
        long logSize = logFile.length();
        int fileCount = 1;
        if (LOG_MAX_SIZE != 0) {
            // With a limit of 1000, a 1200-byte <date>.log and a 1000-byte <date>_2.log, the loop
            // moves on to <date>_3.log. That file is missing, so its length is 0 and it is chosen.
            // Numbering starts at _2, never _1.
            while (logSize >= LOG_MAX_SIZE) {
                fileCount++;
                filePath = tmpPath + "_" + fileCount + ".log";
                logFile = new File(filePath);
                logSize = logFile.length();
            }
        }
        if (!logFile.exists()) {
            // Creates the log directory on first use of a new file.
            logFile.getParentFile().mkdirs();
        }
        return filePath;
    }

    private static void logToFile(String msg, String logType, boolean logFlag) throws IOException {
        if (logFlag) {
            String time = CalendarUtil.getCurrCalendar();
            logType = StrUtil.formatStr(logType, 10, '◆', false);
            String logMsg = "[" + logType + "]" + "\t";
            logMsg += "[" + time + "]" + "\t";
            logMsg += "信息如下：" + WorldConstant.ENTER_CHAR;
            logMsg += "-----------------------------------------------------";
            logMsg += WorldConstant.ENTER_CHAR;
            logMsg += msg;
            logMsg += WorldConstant.ENTER_CHAR;
            Writer writer = getWriter();
            writer.write(logMsg);
            writer.close();
        }
    }

    private static String formatMsg(String msg) {
        String formatMsg = msg;
        String stack = getStackTrace(4);
        // For a line like "at com.x.Foo.bar(Foo.java:10)", the last dot is in Foo.java, and the
        // dot before it leaves "bar(Foo.java:10)". A line with no dot, such as the empty string
        // returned when the trace is shorter, leaves the message without a header.
        int lastindex = stack.lastIndexOf(".");
        if (lastindex > -1) {
            int index = stack.substring(0, lastindex).lastIndexOf(".");
            if (index >= 0) {
                stack = stack.substring(index + 1);
            }
            formatMsg = "LOG FROM : " + stack + WorldConstant.ENTER_CHAR + msg;
        }
        return formatMsg;
    }

    /**
     * row counts printed lines from 0. If the trace has fewer lines, the empty string is returned.
     */
    private static String getStackTrace(int row) {
        String stackElement = "";
        try {
            CharArrayWriter cw = new CharArrayWriter();
            new Exception().printStackTrace(new PrintWriter(cw));
            cw.flush();
            BufferedReader reader =
                    new BufferedReader(new CharArrayReader(cw.toCharArray()));
            String line = reader.readLine();
            for (int i = 0; line != null; i++) {
                if (i == row) {
                    stackElement = line;
                    break;
                }
                line = reader.readLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stackElement;
    }

    private static Writer getWriter() throws IOException {
        FileOutputStream out = new FileOutputStream(getLogFile(), true);
        // Files are written in the character encoding named by the log config.
        OutputStreamWriter outWriter = new OutputStreamWriter(out, config.getEncode());
        BufferedWriter writer = new BufferedWriter(outWriter);
        return writer;
    }

    private static void logToConsole(String msg, String logType, boolean logFlag) throws IOException {
        if (logFlag) {
            String time = CalendarUtil.getCurrCalendar();
            // Same layout as the file entry, but with a different header text and written through
            // PrintUtil instead of a file.
            logType = StrUtil.formatStr(logType, 10, '◆', false);
            String logMsg = "[" + logType + "]" + "\t";
            logMsg += "[" + time + "]" + "\t";
            logMsg += "记录日志信息如下：" + WorldConstant.ENTER_CHAR;
            logMsg += "-----------------------------------------------------";
            logMsg += WorldConstant.ENTER_CHAR;
            logMsg += msg;
            logMsg += WorldConstant.ENTER_CHAR;
            PrintUtil.print(logMsg);
        }
    }

}
