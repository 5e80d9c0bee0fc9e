/*
 * Names of the supported compression methods, the list that limits them, and an archive comment
 * string.
 */
package com.dradatro.base.constant;

public interface CompressMethodConstant {

    String ZIP_METHOD = "ZIP";
    String GZIP_METHOD = "GZIP";
    String[] LIMIT_METHODS = {ZIP_METHOD, GZIP_METHOD};

    String ZIP_COMMENT = "示例科技公司基础库组件压缩，作者：示例作者";
}
