/*
 * Static checks on file-system paths and row bounds, each throwing FileException. The String
 * overloads first reject empty text, then build a File and go through the File checks, so the
 * existence test always comes before the directory or file test. validateDestPath differs from the
 * others: it creates the directory tree when it is absent.
 */
package com.dradatro.base.validate;

import com.dradatro.base.exception.FileException;
import com.dradatro.base.exception.StrException;

import java.io.File;

public class FileValidator
    extends ObjectValidator {

    public FileValidator() {
        super();
    }


    /**
     * Throws when file is null or does not exist, so it passes only for an existing path; a null
     * file appears as "null" in the message.
     */
    public static void validateNotExistFile(File file) throws FileException {
        if (file == null || !file.exists()) {
            String msg = "指定的文件“" + file + "”不存在。";
            throw new FileException(msg);
        }
    }


    /**
     * A StrException from the empty-text check is logged and rewrapped as FileException.
     */
    public static void validateNotExistFile(String file) throws FileException {
        try {
            StrValidator.validateEmpty(file);
            File tmpFile = new File(file);
            validateNotExistFile(tmpFile);

        } catch (StrException e) {
            e.printLog();
            throw new FileException(e);
        }
    }


    public static void validatePhyPath(String filePath) throws FileException {
        validateNotExistFile(filePath);
        File file = new File(filePath);
        if (!file.isDirectory()) {
            String msg = "指定的路径“" + filePath + "”不是文件夹。";
            throw new FileException(msg);
        }
    }

    public static void validatePhyPath(File filePath) throws FileException {
        validateNotExistFile(filePath);
        if (!filePath.isDirectory()) {
            String msg = "指定的路径“" + filePath.getAbsolutePath() + "”不是文件夹。";
            throw new FileException(msg);
        }
    }


    public static void validatePhyFile(File file) throws FileException {
        validateNotExistFile(file);
        if (file.isDirectory()) {
            String msg = "指定的文件“" + file.getAbsolutePath() + "”不是文件。";
            throw new FileException(msg);
        }
    }


    public static void validatePhyFile(String file) throws FileException {
        validateNotExistFile(file);
        File tmpFile = new File(file);
        validatePhyFile(tmpFile);
    }


    /**
     * Valid row numbers are 1..totalNum. For example, totalNum 10 accepts 1 through 10 and rejects
     * 0 and 11; a totalNum of 0 or less rejects every value.
     */
    public static void validateRowNum(int totalNum, int getNum) throws
        FileException {
        if (getNum <= 0 || getNum > totalNum) {
            String msg = "指定了越界的行数“" + getNum;
            msg += "”，注意，其取值必须在“0”和“" + totalNum + "”之间。";
            throw new FileException(msg);
        }
    }

    /**
     * Always throws, without checking any value.
     */
    public static void validateRowNum() throws FileException {
        String msg = "指定了越界的行数。";
        throw new FileException(msg);
    }

    public static void validateDestPath(String argPath) throws FileException {
        try {
            StrValidator.validateEmpty(argPath);
            File file = new File(argPath);
            // An existing regular file at this path cannot become a directory, so it is rejected
            // before mkdirs is called.
            if (file.exists() && file.isFile()) {
                String msg = "指定的路径“" + argPath + "”不是文件夹。";
                throw new FileException(msg);
            }
            // The result of mkdirs is ignored; success is judged by re-checking that a directory
            // now exists, which also covers a directory that was already there.
            file.mkdirs();
            if (!file.exists() || !file.isDirectory()) {
                String msg = "指定了非法的路径“" + argPath;
                msg += "”，系统不能在目标处创建文件夹。";
                throw new FileException(msg);
            }
        } catch (StrException ex) {
            ex.printLog();
            throw new FileException(ex);
        }
    }
}
