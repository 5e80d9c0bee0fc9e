/*
 * Carries the settings for one compression job: the files to pack, the method, the archive name,
 * the file-name encoding and the target directory. It only stores values; nothing is checked or
 * converted here.
 */
package com.dradatro.base.file.zip;

import com.dradatro.base.SinoBaseObject;

import java.util.List;

/**
 * <p>Title: CompressConfig</p>
 * <p>Description: 文件压缩配置</p>
 */
public class CompressConfig extends SinoBaseObject {
    /**
     * Null until setSrcFiles is called; the setter keeps the list reference it is given.
     */
    private List srcFiles = null;
    /**
     * The string settings default to empty rather than null.
     */
    private String compressMethod = "";
    private String fileName = "";
    private String encode = "";
    private String targetPath = "";

    /**
     * 功能：设置待压缩的文件集合。
     * @param srcFiles List 元素为File
     */
    public void setSrcFiles(List srcFiles) {
        this.srcFiles = srcFiles;
    }

    /**
     * 功能：设置压缩方法，见CompressMethodConstant。
     * @param compressMethod String
     */
    public void setCompressMethod(String compressMethod) {
        this.compressMethod = compressMethod;
    }

    /**
     * 功能：设置压缩文件名。
     * @param fileName String
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * 功能：设置文件名编码。
     * @param encode String
     */
    public void setEncode(String encode) {
        this.encode = encode;
    }

    /**
     * 功能：设置压缩文件的目的路径。
     * @param targetPath String
     */
    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public List getSrcFiles() {
        // Returns the same list object that was set, so later changes by the caller show through.
        return srcFiles;
    }

    public String getCompressMethod() {
        return compressMethod;
    }

    public String getFileName() {
        return fileName;
    }

    public String getEncode() {
        return encode;
    }

    public String getTargetPath() {
        return targetPath;
    }
}
