/*
 * Checks upload settings against fixed allowed values. The size unit and the storage mode are each
 * looked up in their UploadConstant list. A value outside the list becomes an UploadException
 * after the underlying ArrException is logged.
 */
package com.dradatro.base.validate;

import com.dradatro.base.constant.config.UploadConstant;
import com.dradatro.base.exception.ArrException;
import com.dradatro.base.exception.UploadException;

/**
 * <p>Title: 文件上传校验 </p>
 * <p>Description: 校验上传配置及上传对象的初始化 </p>
 */
public class UploadValidator extends InitValidator {

    public UploadValidator() {
        super();
    }

    /**
     * 功能：校验上传文件大小的度量单位
     *
     * @param sizeUnit String 度量单位
     * @throws UploadException 不在UploadConstant.LIMIT_SIZE_UNIT之内时抛出
     */
    public static void validateSizeUnit(String sizeUnit) throws UploadException {
        try {
            // Delegates the membership check; only the exception type changes, so callers of
            // upload code see UploadException.
            ArrValidator.validateNotExist(UploadConstant.LIMIT_SIZE_UNIT, sizeUnit);
        } catch (ArrException ex) {
            ex.printLog();
            throw new UploadException(ex);
        }
    }

    /**
     * 功能：校验上传文件的保存方式
     *
     * @param saveStore String 保存方式
     * @throws UploadException 不在UploadConstant.LIMIT_SAVE_STORE之内时抛出
     */
    public static void validateSaveStore(String saveStore) throws UploadException {
        try {
            ArrValidator.validateNotExist(UploadConstant.LIMIT_SAVE_STORE, saveStore);
        } catch (ArrException ex) {
            ex.printLog();
            throw new UploadException(ex);
        }
    }
}
