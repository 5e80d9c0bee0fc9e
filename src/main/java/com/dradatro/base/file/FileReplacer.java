/*
 * Replaces a piece of text in one file or in every file under a directory. Constructors or setters
 * configure the target, the text to find and its replacement, and perform dispatches to a
 * single-file pass or a recursive directory pass. The text to find is srcContent taken as is, or,
 * when that is empty, whatever lies between startMark and endMark, optionally with the marks
 * included. Files can also be filtered by a name suffix. Every String setter ignores empty input,
 * so a value once set cannot be cleared through it.
 */
package com.dradatro.base.file;

import com.dradatro.base.exception.FileException;
import com.dradatro.base.exception.StrException;
import com.dradatro.base.util.PrintUtil;
import com.dradatro.base.util.StrUtil;
import com.dradatro.base.validate.FileValidator;

import java.io.File;

public class FileReplacer {

    /**
     * 替换操作的开始文本
     */
    private String startMark = "";

    /**
     * 替换操作的结束文本
     */
    private String endMark = "";

    /**
     * 待替换的内容，设置后优先于startMark和endMark
     */
    private String srcContent = "";

    /**
     * 新替换的内容
     */
    private String newContent = "";

    /**
     * 待操作的文件或者文件目录
     */
    private File file = null;

    /**
     * 执行操作的文件类型
     */
    private String extName = "";

    /**
     * 要替换的内容是否包含开始和结束标识
     */
    private boolean containMark = false;

    /**
     * 构造函数，需要进行相关设置方可使用。
     */
    public FileReplacer() {
    }

    /**
     * 根据指定的文件或目录参数，使用开始和结束标记进行内容的替换
     * @param file File
     * @param startMatk String
     * @param endMark String
     * @param newContent String
     */
    public FileReplacer(File file, String startMatk, String endMark,
                        String newContent) throws FileException {
        // The file is validated and stored first, so a bad file fails before any text is set;
        // empty strings leave the defaults in place.
        setFile(file);
        setStartMark(startMatk);
        setEndMark(endMark);
        setNewContent(newContent);
    }

    /**
     * 根据指定的文件或目录参数，使用给定的待替换内容进行内容的替换
     * @param file File
     * @param srcContent String
     * @param newContent String
     */
    public FileReplacer(File file, String srcContent, String newContent) throws
            FileException {
        setFile(file);
        setSrcContent(srcContent);
        setNewContent(newContent);
    }

    /**
     * 设置开始标识
     * @param startMark String
     */
    public void setStartMark(String startMark) {
        if (!StrUtil.isEmpty(startMark)) {
            this.startMark = startMark;
        }
    }

    /**
     * 设置结束标识
     * @param endMark String
     */
    public void setEndMark(String endMark) {
        if (!StrUtil.isEmpty(endMark)) {
            this.endMark = endMark;
        }
    }

    /**
     * 设置待替换的内容。设置后不再使用开始和结束标识
     * @param srcContent String
     */
    public void setSrcContent(String srcContent) {
        if (!StrUtil.isEmpty(srcContent)) {
            this.srcContent = srcContent;
        }
    }

    /**
     * 设置替换后的内容
     * @param newContent String
     */
    public void setNewContent(String newContent) {
        if (!StrUtil.isEmpty(newContent)) {
            this.newContent = newContent;
        }
    }

    /**
     * 设置待替换的文件或文件目录
     * @param file String
     */
    public void setFile(String file) {
        // Unlike the File overload, this one does not validate; a missing path is only rejected
        // when perform runs.
        if (!StrUtil.isEmpty(file)) {
            this.file = new File(file);
        }
    }

    /**
     * 设置待替换的文件或文件目录
     * @param file File
     * @throws FileException 如果给定的文件为空或不存在，则抛出异常
     */
    public void setFile(File file) throws FileException {
        FileValidator.validateNotExistFile(file);
        this.file = file;
    }

    /**
     * 设置替换操作的文件类型
     * @param extName String
     */
    public void setExtName(String extName) {
        if (!StrUtil.isEmpty(extName)) {
            this.extName = extName;
        }
    }

    /**
     * 设置替换内容所在的位置
     * @param containMark boolean 如果要替换的内容连同开始标识和结束标识也要进行替换，
     * 则该参数为true，如果只替换开始标识和结束标识之间的内容，则该参数为false
     */
    public void setContainMark(boolean containMark) {
        // Only read when srcContent is empty and the text to find comes from the marks.
        this.containMark = containMark;
    }

    /**
     * 开始执行操作。操作前，需要明确待操作文件或目录、新的替换内容，以及
     * 要替换的内容。如果要替换的内容是直接给出的，则直接使用该内容，如果
     * 是通过开始标识和结束标识给出的，则根据若干操作参数进行要替换内容
     * 的分程序处理。
     * @throws FileException 如果出现异常，则抛出FileException
     */
    public void perform() throws FileException {
        // A path that is neither a regular file nor a directory is left alone.
        FileValidator.validateNotExistFile(file);
        if (file.isFile()) {
            replaceFileContent(file);
        }
        else if (file.isDirectory()) {
            replaceDirContent(file);
        }
    }

    /**
     * 负责替换指定文件的内容
     * @param file File
     */
    private void replaceFileContent(File file) throws FileException {
        // Writability is checked before the extension filter, so a read-only file is reported on
        // the console even when its name would not match.
        if (!file.canWrite()) {
            System.out.println(file.getAbsolutePath() +
                               " 为只读，不能改变其版权声明");
            return;
        }
        try {
            String fileName = file.getName();
            // An empty extName lets every file through; otherwise StrUtil.endsWith must accept the
            // name.
            if (!extName.equals("")) {
                if (!StrUtil.endsWith(fileName, extName)) {
                    return;
                }
            }
            TextFileEditor fileEditor = new TextFileEditor(file);
            String fileContent = fileEditor.getContent().toString();
            String localContent = "";
            // A non-empty srcContent takes precedence; only without it are both marks required.
            if (StrUtil.isEmpty(srcContent)) {
                if (StrUtil.isEmpty(startMark) || StrUtil.isEmpty(endMark)) {
                    throw new FileException("没有指定想要替换的文件内容");
                }
                else {
                    localContent = StrUtil.getBetwStr(fileContent, startMark,
                            endMark);
                    if (containMark) {
                        localContent = startMark + localContent + endMark;
                    }
                }
            }
            else {
                localContent = srcContent;
            }
            // The file is written only when the text to find occurs, so files without a match are
            // not rewritten.
            if (fileContent.indexOf(localContent) > -1) {
                fileContent = StrUtil.replaceStr(fileContent, localContent,
                                                 newContent);
                // FileUtil.saveStrContent writes the whole updated text back to the same file.
                FileUtil.saveStrContent(fileContent, file);
            }
        } catch (StrException ex) {
            // The StrException is logged through printLog and rethrown wrapped in a FileException.
            ex.printLog();
            throw new FileException(ex);
        }
    }

    /**
     * 负责替换指定目录下的各个文件内容
     * @param file File
     */
    private void replaceDirContent(File file) throws FileException {
        // Descends through subdirectories; each file still goes through the writability and
        // extension checks.
        File[] files = file.listFiles();
        File localFile = null;
        for (int i = 0; i < files.length; i++) {
            localFile = files[i];
            if (localFile.isFile()) {
                replaceFileContent(localFile);
            }
            else if (localFile.isDirectory()) {
                replaceDirContent(localFile);
            }
        }
    }

    public static void main(String[] args) throws FileException {
        String newContent = "/**\n" +
                                " * <p>Title: SinoApplication</p>\n" +
                                " * <p>Description: Java Enterprise Edition 平台应用开发基础框架</p>\n" +
                                " * <p>Copyright: Example Company版权所有Copyright (c) 2003~2008。\n" +
                                " * <p>Copyright: 其中使用到的第三方组件，根据中华人民共和国相关法律以及中华人民共和国加入的相关国际公约，版权属原作者所有。</p>\n" +
                                " * <p>Company: Example Company</p>\n" +
                                " * @author Example Author\n" +
                                " * @version 0.1\n" +
                                " */";
        String startMark = "/*";
        String endMark = " */";
        String file = "E:\\JavaProduct\\SinoAMS\\src\\com\\sino\\framework";
        // The String setFile is used here, so the path's existence is first checked inside
        // perform.
        FileReplacer fileReplacer = new FileReplacer();
        fileReplacer.setFile(file);
        fileReplacer.setExtName(".java");
        fileReplacer.setStartMark(startMark);
        fileReplacer.setEndMark(endMark);
        fileReplacer.setContainMark(true);
        fileReplacer.setNewContent(newContent);
        fileReplacer.perform();
        PrintUtil.print("Replace successfu...");
    }
}
