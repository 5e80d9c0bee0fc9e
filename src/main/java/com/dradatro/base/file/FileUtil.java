package com.dradatro.base.file;

import com.dradatro.base.exception.FileException;
import com.dradatro.base.exception.ObjectException;
import com.dradatro.base.exception.StrException;
import com.dradatro.base.util.StrUtil;
import com.dradatro.base.validate.FileValidator;
import com.dradatro.base.validate.ObjectValidator;
import com.dradatro.base.validate.StrValidator;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * <p>
 * Title: OEC
 * </p>
 * <p>
 * Description: 文件处理工具，提供文件、文件夹建立、删除等操作，文本文件处理使用<code>TextFileEditor</code>
 * </p>
 */

public class FileUtil {
    /**
     * 私有构造
     */
    private FileUtil() {
        super();
    }

    // 指定删除路径
    private static String initPath = "";

    /**
     * 保存文本内容
     * @param strContent StringBuffer
     * @param file File
     */
    public static void saveStrContent(StringBuffer strContent, File file)
            throws FileException {
        // A null strContent fails here with NullPointerException before any file is touched.
        saveStrContent(strContent.toString(), file);
    }

    /**
     * 保存文本内容
     * @param strContent StringBuffer
     * @param file 文件路径
     * @throws FileException
     */
    public static void saveStrContent(StringBuffer strContent, String file)
            throws FileException {
        try {
            // An empty path is turned into FileException before a File is built from it.
            StrValidator.validateEmpty(file);
            saveStrContent(strContent.toString(), new File(file));
        } catch (StrException ex) {
            throw new FileException(ex);
        }
    }

    /**
     * 保存文本内容
     * @param strContent String
     * @param file 文件路径
     * @throws FileException
     */
    public static void saveStrContent(String strContent, String file)
            throws FileException {
        try {
            StrValidator.validateEmpty(file);
            saveStrContent(strContent, new File(file));
        } catch (StrException ex) {
            throw new FileException(ex);
        }
        
    }

    /**
     * 保存文本内容，内容将覆盖原有内容
     * @param strContent String
     * @param file File
     * @throws FileException
     */
    public static void saveStrContent(String strContent, File file)
            throws FileException {
        recordStr(strContent, file, false);
    }

    /**
     * 追加字符串内容
     * @param strContent StringBuffer
     * @param file 文件路径
     * @throws FileException
     */
    public static void appendStrContent(StringBuffer strContent, File file)
            throws FileException {
        appendStrContent(strContent.toString(), file);
    }

    /**
     * 追加字符串内容
     * @param strContent StringBuffer
     * @param file 文件路径
     * @throws FileException
     */
    public static void appendStrContent(StringBuffer strContent, String file)
            throws FileException {
        try {
            StrValidator.validateEmpty(file);
            appendStrContent(strContent.toString(), new File(file));
        } catch (StrException ex) {
            throw new FileException(ex);
        }
    }

    /**
     * 追加字符串内容
     * @param strContent String
     * @param file 文件路径
     * @throws FileException
     */
    public static void appendStrContent(String strContent, String file)
            throws FileException {
        try {
            StrValidator.validateEmpty(file);
            appendStrContent(strContent, new File(file));
        } catch (StrException ex) {
            throw new FileException(ex);
        }
    }

    /**
     * 追加字符串内容
     * @param strContent String
     * @param file File
     * @throws FileException
     */
    public static void appendStrContent(String strContent, File file)
            throws FileException {
        recordStr(strContent, file, true);
    }

    /**
     * 清空字符串内容
     * @param file String
     * @throws FileException
     */
    public static void clearStrContent(String file) throws FileException {
        // Saving an empty buffer truncates the file to zero bytes, creating it and its parent
        // folders if they are missing.
        StringBuffer str = new StringBuffer();
        saveStrContent(str, file);
    }

    /**
     * 清空字符串内容
     * @param file File
     * @throws FileException
     */
    public static void clearStrContent(File file) throws FileException {
        StringBuffer str = new StringBuffer();
        saveStrContent(str, file);
    }

    /**
     * 记录替换字符串
     * @param strContent String
     * @param file File
     * @param append boolean
     * @throws FileException
     */
    private static void recordStr(String strContent, File file, boolean append)
            throws FileException {
        try {
            ObjectValidator.validateEmpty(file);
            //若文件相对路径名的父路径不存在，则建立相应路径
            if (file.getParentFile() != null) {
                // A bare name such as "out.txt" has no parent, so mkdirs is skipped. For nested
                // paths the missing folders are created. The false result of mkdirs is ignored,
                // since an existing folder also gives false.
                file.getParentFile().mkdirs();
            }
            // Existing content is truncated when append is false and kept when append is true.
            Writer writer = getWriter(file, append);
            writer.write(strContent);
            writer.flush();
            writer.close();
        } catch (ObjectException ex) {
            throw new FileException(ex);
        } catch (IOException ex) {
            throw new FileException(ex);
        }
    }

    /**
     * 获取文件输出流
     * @param file File
     * @param append boolean
     * @return Writer
     * @throws IOException
     */
    private static Writer getWriter(File file, boolean append)
            throws IOException {
        FileOutputStream out = new FileOutputStream(file.getAbsolutePath(),
                append);
        // Text is always encoded as GBK, whatever the platform default is. TextFileEditor(String)
        // reads back with the platform default unless an encoding is given, so non-ASCII text
        // comes back unchanged only where the two agree.
        OutputStreamWriter outWriter = new OutputStreamWriter(out, "GBK");
        BufferedWriter writer = new BufferedWriter(outWriter);
        return writer;
    }

    /**
     * 递归判断文件夹是否含有文件
     * @param filePath 文件路径
     * @return 是，返回true；否，返回false
     */
    public static boolean hasFiles(File filePath) {
        boolean hasFiles = false;
        // Returns true if any regular file exists at any depth. A null or missing path, a tree of
        // empty folders, or a folder whose listFiles gives null all return false.
        if (filePath != null && filePath.exists()) {
            hasFiles = filePath.isFile();
            if (!hasFiles) {
                File[] files = filePath.listFiles();
                if (files != null) {
                    final int fileCount = files.length;
                    for (int i = 0; i < fileCount; i++) {
                        hasFiles = hasFiles(files[i]);
                        if (hasFiles) {
                            break;
                        }
                    }
                }
            }
        }
        return hasFiles;
    }

    /**
     * 获取文本文件内容
     * @param file File
     * @return String
     * @throws FileException
     */
    public static String getContent(File file) throws FileException {
        TextFileEditor fileEditor = new TextFileEditor(file);
        return fileEditor.getContent().toString();
    }

    public static String getContent(String file) throws FileException {
        TextFileEditor fileEditor = new TextFileEditor(file);
        return fileEditor.getContent().toString();
    }

    /**
     * 递归判断文件夹是否含有文件
     * @param filePath 文件路径
     * @return 是，返回true；否，返回false
     */
    public static boolean hasFiles(String filePath) {
        return hasFiles(new File(filePath));
    }

    /**
     * 
     * 删除指定路径下的文件和文件夹；includeThis为true时同时删除该路径本身
     * @param dir 文件路径
     * @param includeThis boolean
     * @throws FileException 指定文件未找到
     */
    public static void clearDir(String dir, boolean includeThis)
            throws FileException {
        // A null or empty dir returns quietly instead of raising an error.
        if (StrUtil.isEmpty(dir)) {
            return;
        }
        //删除文件
        deleteFile(dir);
        //删除文件夹；递归进行
        File file = null;
        // deleteFile removes only regular files and leaves every folder in place. Each deletePath
        // pass then removes only empty leaf folders, so parents emptied in one pass go in a later
        // pass. For example, empty folders a/b/c take three passes (c, then b, then a when
        // includeThis is true). The loop ends once dir is gone, or, with includeThis false, once
        // dir itself is empty.
        while (true) {
            file = new File(dir);
            if (!file.exists()) {
                break;
            }
            if (!includeThis) {
                File[] files = file.listFiles();
                if (files == null || files.length == 0) {
                    break;
                }
            }
            // initPath is reset before rethrowing so a failed call does not leave its root
            // recorded for the next call.
            try {
                deletePath(dir, includeThis);
            } catch (FileException ex) {
                initPath = "";
                throw ex;
            }
        }
        // 初始化初始路径
        initPath = "";
    }

    /**
     * 删除指定路径下的文件和文件夹；该路径本身不删除
     * @param dir 文件路径
     * @throws FileException 指定文件未找到
     */
    public static void clearDir(String dir) throws FileException {
        clearDir(dir, false);
    }

    /**
     * 删除指定路径的文件
     * @param filePath 文件路径
     * @throws FileException 指定文件未找到
     */
    private static void deleteFile(String filePath) throws FileException {
        FileValidator.validateNotExistFile(filePath);
        // initPath is static and shared by every clearDir call. The first deleteFile of a call
        // records the root path here, and deletePath uses it to tell the root from its subfolders.
        // clearDir resets it to "" before returning so the next call records its own root.
        if (initPath.equals("")) {
            initPath = filePath;
        }
        File file = new File(filePath);
        // Folders are only descended into here; removing them is left to deletePath.
        if (file.isFile()) {
            //删除文件
            file.delete();
        } else {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                //递归删除
                for (int i = 0; i < files.length; i++) {
                    filePath = files[i].getAbsolutePath();
                    deleteFile(filePath);
                }
            }
        }
    }

    /**
     * 删除指定路径的路径
     * @param pathName 文件路径
     * @param includeThis boolean
     * @throws FileException 指定路径未找到
     */
    private static void deletePath(String pathName, boolean includeThis)
            throws FileException {
        FileValidator.validatePhyPath(pathName);
        final File file = new File(pathName);
        final File[] files = file.listFiles();
        // A folder with no entries is removed unless it is the root of this clearDir call, which
        // is removed only when includeThis is true. A folder that has entries is not removed in
        // this pass, even if its children are.
        if (files.length == 0) {
            if (!file.getAbsolutePath().equals(initPath)) {
                deleteOrFail(file);
            } else if (includeThis) {
                deleteOrFail(file);
            }
        } else {
            for (int i = 0; i < files.length; i++) {
                deletePath(files[i].getAbsolutePath(), includeThis);
            }
        }
    }

    /**
     * 删除指定文件或空文件夹，删除失败时抛出异常
     * @param file File
     * @throws FileException 删除失败
     */
    private static void deleteOrFail(File file) throws FileException {
        // File.delete returns false instead of throwing, for example on a non-empty folder or a
        // locked file. Turning that into an exception keeps the clearDir loop from repeating
        // forever on a folder it cannot remove.
        if (!file.delete()) {
            throw new FileException(new IOException("无法删除: "
                    + file.getAbsolutePath()));
        }
    }
}
