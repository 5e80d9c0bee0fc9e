/*
 * Validates a CompressConfig before compression runs. validateCompressConfig is the only public
 * entry; it checks the config's source files, method, file name, encoding and target path in turn
 * and stops at the first failure. The private helpers convert ObjectException, ArrException or
 * FileException into CompressException, so callers catch one type.
 */
package com.dradatro.base.validate;

import com.dradatro.base.constant.CompressMethodConstant;
import com.dradatro.base.exception.ArrException;
import com.dradatro.base.exception.CompressException;
import com.dradatro.base.exception.FileException;
import com.dradatro.base.exception.ObjectException;
import com.dradatro.base.file.FileUtil;
import com.dradatro.base.file.zip.CompressConfig;

import java.io.File;
import java.util.List;

/**
 * <p>Title: 校验压缩对象 </p>
 *
 * <p>Description: 采集系统数据采集端 </p>
 *
 * 校验压缩对象的合法性
 */

public class CompressValidator extends ArrValidator {

    /**
     * 私有构造器，仅提供静态方法
     */
    private CompressValidator() {
        // Private, so the class is used only through its static methods.
        super();
    }

    /**
     * 校验压缩配置对象的合法性
     *
     * @param config CompressConfig    校验元素压缩配置对象
     * @throws CompressException : 如果配置的属性值为空或者压缩方法非法，则抛出异常
     */
    public static void validateCompressConfig(CompressConfig config)
            throws CompressException {
        // The config itself is checked first, because the later steps call its getters and are
        // reached only if that check does not throw.
        try {
            validateEmpty(config);
            validateFiles(config.getSrcFiles());
            validateMethod(config.getCompressMethod());
            validateEmpty(config.getFileName());
            validateEmpty(config.getEncode());
            // The target path rules are those of FileValidator.validateDestPath, reached through
            // validatePath.
            validatePath(config.getTargetPath());
        } catch (ObjectException e) {
            e.printLog();
            throw new CompressException(e);

        }
    }

    /**
     * 功能：校验设定的文件集合的合法性
     * <p/>
     * 条件，（1），文件集合不能为空，且必须为File类型。
     * （2）、最少含有一个文件
     * <p/>
     * 条件验证顺序，（1）、集合不能为空，
     * （2）、最少含有一个元素
     * （3）、每个元素不能为空、且为File类型实例、
     * （4）、至少有一个文件存在
     *
     * @param files List    待检测的文件集合
     * @throws CompressException ：（1）如果待检测的文件集合为空值，则抛出异常
     *                              （2）、如果文件集合为空集合，则抛出异常
     *                              （3）、如果集合中的元素不全，是空或者非法值，则抛出异常
     */
    private static void validateFiles(List files) throws CompressException {
        try {
            validateEmpty(files);
            int fileCount = files.size();
            // A list that is non-null but empty is rejected here with its own message, before any
            // element is read.
            if (fileCount == 0) {
                throw new CompressException("没有设置待压缩的文件。");
            } else {
                boolean isValid = true;
                Object ele = null;
                File fileEle = null;
                String msg = "";
                int validPathCount = 0;
                // The loop stops at the first null or non-File element. Otherwise it counts the
                // elements for which FileUtil.hasFiles is true, so one element with files among
                // several without any is enough.
                for (int i = 0; i < fileCount; i++) {
                    ele = files.get(i);
                    if (ele == null || !(ele instanceof File)) {
                        isValid = false;
                        msg = "list列表包含的元素没有实例化或不是文件类型";
                        break;
                    }
                    fileEle = (File) ele;
                    boolean existPathes = FileUtil.hasFiles(fileEle);
                    if (existPathes) {
                        validPathCount++;
                    }
                }
                // 判断至少有一个元素包含文件
                if (validPathCount == 0) {
                    isValid = false;
                    msg = "设定的文件中不包含文件";
                }
                if (!isValid) {
                    throw new CompressException(msg);
                }
            }
        } catch (ObjectException e) {
            // ObjectException from the emptiness check is logged and rewrapped so that
            // validateCompressConfig sees only CompressException from this helper.
            e.printLog();
            throw new CompressException(e);
        }
    }

    /**
     * 功能：校验设定的压缩方法是否为系统支持的压缩方法
     *
     * @param compressMethod String    待检测的压缩方法
     * @throws CompressException ：如果压缩方法不被支持，则抛出异常
     */
    private static void validateMethod(String compressMethod) throws CompressException {
        try {
            // Compares the method string with CompressMethodConstant.LIMIT_METHODS. The
            // ArrException detail is logged, and a shorter message naming the method is thrown.
            validateNotExist(CompressMethodConstant.LIMIT_METHODS, compressMethod);
        } catch (ArrException e) {
            e.printLog();
            throw new CompressException(
                    "不支持的压缩方法“" + compressMethod + "”");
        }
    }

    /**
     * 功能：校验设定的目的路径的合法性
     *
     * @param targetPath String 目的路径
     * @throws CompressException：如果目的路径为空、已经存在或者路径的父目录非法或者不存在
     *                                其中抛出异常信息不一样，从catch后的异常信息就可以判断
     */
    private static void validatePath(String targetPath)
            throws CompressException {
        try {
            // The FileException is logged and then passed to CompressException, so its specific
            // reason stays attached to what is thrown.
            FileValidator.validateDestPath(targetPath);
        } catch (FileException e) {
            e.printLog();
            throw new CompressException(e);
        }
    }

}
