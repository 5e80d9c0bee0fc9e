/*
 * Picks a FileParser subclass from a file's extension and hands it the file through setDataSource,
 * so callers get a parser whose reader is already open. The String overload validates the path and
 * then delegates to the File overload. Failures from FileValidator are rethrown as
 * FileParseException, and failures from ArrValidator are reported with a generic unsupported-file
 * message.
 */
package com.dradatro.base.file.parse;

import com.dradatro.base.constant.ParserConstant;
import com.dradatro.base.exception.ArrException;
import com.dradatro.base.exception.FileException;
import com.dradatro.base.exception.FileParseException;
import com.dradatro.base.validate.ArrValidator;
import com.dradatro.base.validate.FileValidator;

import java.io.File;

/**
 * <p>Title: 物理文件解析器工厂</p>
 * <p>Description:
 * 用于从一个物理文件返回相应的物理文件生产器
 * 使用简单工厂模式实现
 * </p>
 */
public class ParserFactory {

    /**
     * 构造私有构造函数，使得其他类不可创建ParserFactory对象
     */
    private ParserFactory() {
    }

    /**
     * 功能：返回文件解析器
     * @param file  文件名
     * @return 返回文件解析器
     * @throws FileParseException 获取文件解析器异常
     */
    public static FileParser getParser(String file) throws FileParseException {
        FileParser fileParser = null;
        try {
            /**
             * 步骤1，判断是否为物理文件
             */
            FileValidator.validatePhyFile(file);
            /**
             * 步骤2，调用getParser，获得文件解析器
             */
            fileParser = getParser(new File(file));
        } catch (FileException ex) {
            // FileException from validation is logged and wrapped so callers deal with a single
            // exception type.
            ex.printLog();
            throw new FileParseException(ex);
        }
        return fileParser;
    }

    /**
     * 功能：返回文件解析器
     * @param file  待解析的物理文件
     * @return 返回文件解析器
     * @throws FileParseException 获取文件解析器异常
     */
    public static FileParser getParser(File file) throws FileParseException {
        FileParser fileParser = null;
        String errorMsg = "";
        // The message is built before any check, so every unsupported-file path reports the same
        // absolute path.
        errorMsg = "传入的待解析文件“" + file.getAbsolutePath() + "”不受支持";
        try {

            /**
             * 步骤1，判断是否为物理文件
             */
            FileValidator.validatePhyFile(file);
            String fileName = file.getName();
            /**
             * 步骤2，判断判断文件的后缀名
             */
            int index = fileName.lastIndexOf(".");
            // A name without a dot has no extension and is rejected as unsupported.
            if(index==-1){
                throw new FileParseException(errorMsg);
            }
            /**
             * 步骤3，用到substring()/toUpperCase()
             */
            fileName = fileName.substring(index).toUpperCase();
            // The extension keeps its dot and is upper-cased, so "data.csv" and "DATA.Csv" both
            // become ".CSV". Because the last dot is used, "a.tar.csv" also gives ".CSV". An
            // ArrException from this check is turned into the unsupported-file message below.
            ArrValidator.validateNotExist(ParserConstant.LIMIT_PARSE_FILE, fileName);
            /**
             * 步骤4，判断文件格式
             */
            if (fileName.equals(".CSV")) {
                fileParser = new CSVParser();
            } else if (fileName.equals(".TXT")) {
                fileParser = new TxtParser();
            } else if (fileName.equals(".XML")) {
                fileParser = new XMLParser();
            } else if (fileName.equals(".XLS")) {
                fileParser = new SingleXLSParser();
            } else if (fileName.equals(".HTM")) {
                fileParser = new HtmlFileParser();
            } else if (fileName.equals(".HTML")) {
                fileParser = new HtmlFileParser();
            } else {
                // Any extension that passes the check above but is not handled by this chain is
                // also rejected.
                throw new FileParseException(errorMsg);
            }
            // setDataSource stores the file and opens a text reader for every type;
            // SingleXLSParser later opens its own stream from the same file.
            fileParser.setDataSource(file);
        } catch (FileException ex) {
            ex.printLog();
            throw new FileParseException(ex);
        } catch (ArrException ex) {
            /**
             * 步骤5，抛出FileParseException
             */
            ex.printLog();
            // The ArrException detail is replaced by the unsupported-file message naming the path.
            throw new FileParseException(errorMsg);
        }
        return fileParser;
    }
}
