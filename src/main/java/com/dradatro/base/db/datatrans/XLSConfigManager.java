/*
 * Reads two Excel export limits, limitMergeSize and limitRowCount, once at class load from
 * XLSConfig.properties, which is resolved relative to this class's package. The values are exposed
 * through static getters; both limits stay 0 when the file or a value cannot be used.
 */
package com.dradatro.base.db.datatrans;

import com.dradatro.base.log.Logger;
import com.dradatro.base.util.StrUtil;

import java.io.InputStream;
import java.util.Properties;

/**
 *
 * 功能：导出Excel文件的配置参数信息
 */
public abstract class XLSConfigManager {

    /** 生成xls文件的上限 */
    private static long limitMergeSize = 0;
    private static long limitRowCount = 0;

    static{
        // Any failure is logged and swallowed. This includes a missing resource, where
        // getResourceAsStream returns null and load then fails. In that case both limits keep
        // their default of 0.
        try{
            InputStream in = XLSConfigManager.class.getResourceAsStream("XLSConfig.properties");
            Properties properties = new Properties();
            properties.load(in);
            // String.valueOf turns a missing key into the text "null". A value is parsed only when
            // StrUtil.isNumber accepts the string; otherwise the field keeps 0.
            String strMergeSize = String.valueOf(properties.get("limitMergeSize"));
            String strRowCount = String.valueOf(properties.get("limitRowCount"));
            if (StrUtil.isNumber(strMergeSize)) {
                limitMergeSize = Long.parseLong(strMergeSize);
            }
            if (StrUtil.isNumber(strRowCount)) {
                limitRowCount = Long.parseLong(strRowCount);
            }
        }catch(Throwable ex){
            Logger.logError(ex);
        }
    }

    public static long getLimitMergeSize() {
        return limitMergeSize;
    }

    public static long getLimitRowCount() {
        return limitRowCount;
    }
}
