/*
 * Tells whether two existing files hold identical text. setCompareFile validates both paths with
 * FileValidator and stores them. compare reads each file's whole content through
 * FileUtil.getContent and records whether the two strings are equal. getTheResult reports that
 * flag, which stays false until compare has run, so calls must go setCompareFile, then compare,
 * then getTheResult.
 */
package com.dradatro.base.file;

import com.dradatro.base.exception.FileException;
import com.dradatro.base.validate.FileValidator;

import java.io.File;

public class FileComparer {

    /**
     * 引用待比较的第一个文件
     */
    private File fileA = null;

    /**
     * 引用待比较的第二个文件
     */
    private File fileB = null;

    /**
     * 引用比较的结果
     */
    private boolean theResult = false;

    public FileComparer() {
    }

    /**
     * The String and mixed overloads validate, wrap the names in File objects and delegate to the
     * File, File form, which validates both again.
     */
    public void setCompareFile(String fileA, String fileB)
            throws FileException {
        FileValidator.validatePhyFile(fileA);
        FileValidator.validatePhyFile(fileB);
        setCompareFile(new File(fileA), new File(fileB));
    }

    public void setCompareFile(File fileA, String fileB)
            throws FileException {
        FileValidator.validatePhyFile(fileA);
        FileValidator.validatePhyFile(fileB);
        setCompareFile(fileA, new File(fileB));
    }

    public void setCompareFile(String fileA, File fileB)
            throws FileException {
        FileValidator.validatePhyFile(fileA);
        FileValidator.validatePhyFile(fileB);
        setCompareFile(new File(fileA), fileB);
    }

    public void setCompareFile(File fileA, File fileB)
            throws FileException {
        FileValidator.validatePhyFile(fileA);
        FileValidator.validatePhyFile(fileB);
        this.fileA = fileA;
        this.fileB = fileB;
    }

    public void compare() throws FileException {
        String fileAContent = FileUtil.getContent(fileA);
        String fileBContent = FileUtil.getContent(fileB);
        theResult = fileAContent.equals(fileBContent);
    }

    public boolean getTheResult() {
        return theResult;
    }

}
