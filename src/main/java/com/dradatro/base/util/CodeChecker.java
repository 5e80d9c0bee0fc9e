/*
 * Scans .java and .jsp files for lines that obtain or release database connections and reports
 * every file where releases are fewer than acquisitions. Callers register files or directories
 * with addCheckPath, choose the log location with setLogPath, then call check. check walks each
 * registered path, sending plain files to checkFile and directories to the recursive checkPath,
 * and collects the report in the shared logContent buffer. The whole report is written to logFile
 * in one step, so setLogPath must run before check.
 */
package com.dradatro.base.util;

import com.dradatro.base.calen.SimpleDate;
import com.dradatro.base.constant.WorldConstant;
import com.dradatro.base.exception.DateException;
import com.dradatro.base.exception.FileException;
import com.dradatro.base.file.FileUtil;
import com.dradatro.base.file.TextFileEditor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: 代码规范检查工具</p>
 */

public class CodeChecker {

    /**
     * Recreated on each check call, so a report never carries over from an earlier run; only
     * unbalanced files are appended to it.
     */
    private StringBuffer logContent = null;
    private File logFile = null;
    /**
     * Holds raw path strings; addCheckPath keeps empty strings and exact duplicates out of it.
     */
    private List checkPaths = null;

    /**
     * 构造方法
     */
    public CodeChecker() {
        checkPaths = new ArrayList();
    }


    /**
     * 功能：设置日志的存放位置
     * @param logPath 日志存放的根目录
     */
    public void setLogPath(String logPath) {
        try {
            if (StrUtil.isEmpty(logPath)) {
                // An empty argument falls back to the JVM working directory.
                logPath = System.getProperty("user.dir");
            }
            SimpleDate cal = new SimpleDate();
            // The file name embeds whatever getDateValue returns, so two runs that get the same
            // date value write to the same file name.
            String logFileName = "CodeChecker_" + cal.getDateValue() + "_.log";
            // Adds the separator so the file name is not glued onto the last directory name, e.g.
            // "E:\dbCheck" becomes "E:\dbCheck\CodeChecker_..._.log".
            if(!logPath.endsWith(WorldConstant.FILE_SEPARATOR)){
                logPath += WorldConstant.FILE_SEPARATOR;
            }
            logPath += logFileName;
            logFile = new File(logPath);
        } catch (DateException ex) {
            // On a date failure logFile keeps its previous value, which is null if it was never
            // set.
            ex.printLog();
        }



    }

    /**
     * 功能：设置需要检查的目录或文件
     * @param checkPath 检查目录或文件的的绝对路径
     */
    public void addCheckPath(String checkPath) {
        if (StrUtil.isEmpty(checkPath)) {
            return;
        }
        // The duplicate test compares strings exactly, so two spellings of the same location are
        // both kept and scanned twice.
        if (!checkPaths.contains(checkPath)) {
            checkPaths.add(checkPath);
        }
    }

    /**
     * 功能：检查成员变量checkPaths中所有路径或文件有没有关闭数据库问题
     */
    public void check() {

        // Returning here also skips writing the log, since logContent is never created.
        if (checkPaths.isEmpty()) {
            return;
        }
        logContent = new StringBuffer();
        File checkFile = null;
        String filePath = "";
        try {
            for (int i = 0; i < checkPaths.size(); i++) {
                filePath = (String) checkPaths.get(i);
                checkFile = new File(filePath);
                // A path that is neither a file nor a directory, such as one that does not exist,
                // is skipped without any log entry.
                if(checkFile.isFile()){
                    checkFile(checkFile);
                }
                else if(checkFile.isDirectory()){
                    checkPath(checkFile);
                }
            }
            // Saved once after all paths; a FileException from any file stops the loop, and then
            // nothing is written.
            FileUtil.saveStrContent(logContent, logFile);
        } catch (FileException ex) {
            ex.printLog();
        }
        return;
    }

    //----------------------------------------------
    // 功能：执行检查数据库连接非法占用
    //----------------------------------------------
    private void checkFile(File file) throws FileException {

        String fileName = file.getName();
        // Only these two suffixes are checked, and the comparison is case-sensitive, so "A.JAVA"
        // is ignored.
        if((!fileName.endsWith(".java"))
           && (!fileName.endsWith(".jsp"))){
            return;
        }

        TextFileEditor fileParser = new TextFileEditor(file);
        List fileRows = fileParser.getFileRows();
        String strLine = "";
        if(fileRows == null || fileRows.isEmpty()){
            return;
        }
        StringBuffer fileBuffer = new StringBuffer();
        int lineCount = fileRows.size();
        int getTime = 0;
        int freeTime = 0;
        for(int i = 0; i < lineCount;i++){
            strLine = String.valueOf(fileRows.get(i));
            if(StrUtil.isEmpty(strLine)){
                continue;
            }
            // A plain substring match anywhere on the line, comments and strings included; the two
            // tests are independent, so a line with both calls counts once for each.
            if(strLine.indexOf("getDBConnection(") > -1){
                getTime++;
                // Line numbers are reported 1-based.
                fileBuffer.append("在第“").append(i + 1)
                        .append("”行 获取 数据库连接:")
                        .append(WorldConstant.ENTER_CHAR);
            }
            if(strLine.indexOf("closeDBConnection(") > -1){
                freeTime++;
                fileBuffer.append("在第“").append(i + 1)
                        .append("”行 释放 数据库连接:")
                        .append(WorldConstant.ENTER_CHAR);
            }
        }
        // Example: 3 acquiring lines and 2 releasing lines give 2 < 3, so the file's entries are
        // logged; with equal or more releases, fileBuffer is discarded.
        if(freeTime < getTime){
            String filePath = file.getAbsolutePath();
            String showMsg = "start to check file " + filePath;
            logContent.append(showMsg);
            logContent.append(WorldConstant.ENTER_CHAR);
            logContent.append("============================================");
            logContent.append(WorldConstant.ENTER_CHAR);

            logContent.append(fileBuffer);

            showMsg = "end  check file " + filePath;
            logContent.append(showMsg);
            logContent.append(WorldConstant.ENTER_CHAR);
            logContent.append("============================================");
            logContent.append(WorldConstant.ENTER_CHAR);
            logContent.append(WorldConstant.ENTER_CHAR);
            logContent.append(WorldConstant.ENTER_CHAR);
        }
    }

    //----------------------------------------------
    // 功能：检查数据库连接非法占用
    //----------------------------------------------
    private void checkPath(File file) throws FileException {

        // listFiles yields null for a directory it cannot read, and that directory is then
        // skipped.
        File[] files = file.listFiles();
        if(files != null){
            for(int i = 0; i < files.length;i++){
                if(files[i].isFile()){
                    checkFile(files[i]);
                }
                else if(files[i].isDirectory()){
                    checkPath(files[i]);
                }
            }
        }
    }

    public static void main (String[] args) throws Exception {
        String filePath = "E:\\EnterPrise Projects\\SinoAMS\\src\\com\\dradatro\\ams";
        CodeChecker checker = new CodeChecker();
        checker.addCheckPath(filePath);
        // The log path is set before check, which writes to logFile.
        checker.setLogPath("E:\\dbCheck\\");
        checker.check();
        System.exit(0);
    }
}
