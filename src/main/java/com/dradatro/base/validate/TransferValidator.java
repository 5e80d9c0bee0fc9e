package com.dradatro.base.validate;

import com.dradatro.base.constant.db.DataTransConstant;
import com.dradatro.base.data.RowSet;
import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.dto.DTOSet;
import com.dradatro.base.exception.ArrException;
import com.dradatro.base.exception.DataTransException;
import com.dradatro.base.exception.FileException;

import java.io.File;

/**
 * <p>Title: 数据转移校验 </p>
 * <p>Description: 校验数据转移规则中的数据来源与目的的合法性 </p>
 */
public class TransferValidator extends ObjectValidator {

    public TransferValidator() {
        super();
    }

    /**
     * 功能：判断被检测字符串是否在容许的有效字符串集合中
     *
     * @param limitStr String[] 有效容许字符串集合
     * @param setValue String   被检测的字符串
     * @throws DataTransException 如果被检测字符串不在有效集合中，则抛出异常
     */
    public static void validateNotExist(String[] limitStr, String setValue)
            throws DataTransException {
        try {
            ArrValidator.validateNotExist(limitStr, setValue);
        } catch (ArrException ex) {
            ex.printLog();
            throw new DataTransException(ex);
        }
    }

    /**
     * 功能：校验数据来源文件必须存在，且为系统支持转移的文件类型
     *
     * @param sourceFile File 数据来源文件
     * @throws DataTransException 文件不存在、不是文件或类型不受支持时抛出
     */
    public static void validateSourceFile(File sourceFile) throws DataTransException {
        try {
            FileValidator.validatePhyFile(sourceFile);
        } catch (FileException ex) {
            ex.printLog();
            throw new DataTransException(ex);
        }
        String fileName = sourceFile.getName();
        int index = fileName.lastIndexOf(".");
        if (index == -1) {
            throw new DataTransException("数据来源文件“" + fileName + "”没有扩展名，不能确定其类型。");
        }
        validateNotExist(DataTransConstant.LIMIT_SOURCE_FILE, fileName.substring(index).toUpperCase());
    }

    /**
     * 功能：校验数据来源文件与目的文件不能是同一文件
     *
     * @param sourceFile File 数据来源文件
     * @param targetFile File 数据目的文件
     * @throws DataTransException 两者为同一文件时抛出
     */
    public static void validateSameFile(File sourceFile, File targetFile) throws DataTransException {
        if (sourceFile.getAbsoluteFile().equals(targetFile.getAbsoluteFile())) {
            throw new DataTransException("数据来源文件与目的文件不能是同一文件：" + sourceFile.getAbsolutePath());
        }
    }

    /**
     * 功能：校验数据来源SQL语句不能为空
     *
     * @param sqlModel SQLModel 数据来源SQL语句
     * @throws DataTransException SQL语句为空时抛出
     */
    public static void validateEmptySQL(SQLModel sqlModel) throws DataTransException {
        if (sqlModel == null || sqlModel.isEmpty()) {
            throw new DataTransException("没有设置数据来源的SQL语句。");
        }
    }

    /**
     * 功能：校验数据来源行集合不能为空
     *
     * @param rows RowSet 数据来源行集合
     * @throws DataTransException 行集合为空时抛出
     */
    public static void validateEmptyRow(RowSet rows) throws DataTransException {
        if (rows == null || rows.isEmpty()) {
            throw new DataTransException("数据来源的行集合为空。");
        }
    }

    /**
     * 功能：校验数据来源DTO集合不能为空
     *
     * @param dtos DTOSet 数据来源DTO集合
     * @throws DataTransException DTO集合为空时抛出
     */
    public static void validateEmptyDTO(DTOSet dtos) throws DataTransException {
        if (dtos == null || dtos.isEmpty()) {
            throw new DataTransException("数据来源的DTO集合为空。");
        }
    }
}
