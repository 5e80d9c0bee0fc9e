/*
 * Writes a small source tree into a temporary folder, runs CodeChecker over it and reads the
 * single log it produces. LeakDAO gets two connections and closes only one, so it must be reported
 * with the line of each get and each close. page.jsp gets and closes once each, and notes.txt is
 * neither java nor jsp, so neither may appear in the log.
 */
package com.dradatro.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * CodeChecker检查目录下java、jsp文件中获取而未释放的数据库连接，写入检查日志
 */
public class CodeCheckerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void logsFilesThatGetMoreConnectionsThanTheyClose() throws Exception {
        File src = tmp.newFolder("src");
        File leaking = write(new File(src, "LeakDAO.java"), "class LeakDAO {\n"
                + "  void a() { conn = DBManager.getDBConnection(); }\n"
                + "  void b() { conn = DBManager.getDBConnection(); DBManager.closeDBConnection(conn); }\n}\n");
        write(new File(src, "sub/page.jsp"), "<% conn = DBManager.getDBConnection(); %>\n<% DBManager.closeDBConnection(conn); %>\n");
        write(new File(src, "notes.txt"), "getDBConnection(\n");
        File logDir = tmp.newFolder("log");

        CodeChecker checker = new CodeChecker();
        checker.addCheckPath(src.getAbsolutePath());
        checker.setLogPath(logDir.getAbsolutePath());
        checker.check();

        File[] logs = logDir.listFiles();
        assertEquals(1, logs.length);
        assertTrue(logs[0].getName().startsWith("CodeChecker_"));
        // The log is read as GBK so that its Chinese wording compares equal to the expected
        // strings.
        String log = new String(Files.readAllBytes(logs[0].toPath()), "GBK");
        // The log starts with the first reported file, so it must open with the absolute path
        // LeakDAO was written to.
        assertTrue(log, log.startsWith("start to check file " + leaking.getAbsolutePath()));
        assertTrue(log, log.contains("在第“2”行 获取 数据库连接:"));
        assertTrue(log, log.contains("在第“3”行 释放 数据库连接:"));
        assertFalse(log, log.contains("page.jsp") || log.contains("notes.txt"));
    }

    private static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        // getBytes uses the platform default charset, but the contents are plain ASCII, so the
        // bytes stay the same.
        Files.write(file.toPath(), text.getBytes());
        return file;
    }
}
