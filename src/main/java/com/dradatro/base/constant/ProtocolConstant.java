package com.dradatro.base.constant;

/**
 * 工    程：BaseUtil 工具类库<br>
 * 模    块：核心开发平台<br>
 * 包    名：com.dradatro.base.constant <br>
 * 类    名：ProtocolConstant <br>
 * 功能描述: url Protocol定义 <br>
 */
public interface ProtocolConstant {


    String HTTP_PROTOCOL = "http://";
    String FTP_PROTOCOL = "ftp://";
    String FILE_PROTOCOL = "file://";

    /**
     * Each prefix includes "://", so a URL must start with the whole prefix to match.
     */
    String[] LIMIT_PROTOCOL = {HTTP_PROTOCOL, FTP_PROTOCOL, FILE_PROTOCOL};

}
