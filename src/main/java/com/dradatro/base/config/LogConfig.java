/*
 * Carries the logging settings: file encoding, log directory, output targets, which levels to
 * record, whether error details are written, and a maximum file size in bytes. LogConfigLoader
 * fills one shared instance by passing XML element names and texts to ReflectionUtil.setProperty,
 * so element names serve as property names. Only setEncode is public.
 */
package com.dradatro.base.config;

import com.dradatro.base.SinoBaseObject;
import com.dradatro.base.constant.WorldConstant;
import com.dradatro.base.util.StrUtil;

/**
 * 日志的配置。
 *
 *
 */

public class LogConfig extends SinoBaseObject {

    /**
     * 日志文件的编码。
     */
    private String encode = "GBK";

    /**
     * 日志的根路径。
     */
    private String logPath = WorldConstant.USER_HOME;

    /**
     * 是否需要将日志输出到文件。
     */
    private boolean logToFile = false;

    /**
     * 是否需要将日志输出到控制台。
     */
    private boolean logToConsole = false;

    /**
     * 是否需要记录系统的信息日志。
     */
    private boolean logInfo = false;

    /**
     * 是否需要记录系统的警告日志。
     */
    private boolean logWarn = false;

    /**
     * 是否需要记录系统的错误的日志。
     */
    private boolean logError = true;

    /**
     * 是否需要记录系统的错误详细信息。
     */
    private boolean errorDetail = false;

    /**
     * 日志的配置文件是否被加载。
     */
    private boolean loadConfig = false;

    /**
     * 用于记录日志文件的最大尺寸。单位字节
     */    
    private long maxSize = 0;

    /**
     * Empty input, as judged by StrUtil.isEmpty, keeps the current path, which starts as
     * WorldConstant.USER_HOME. A blank element in the file therefore does not clear the log
     * directory.
     */
    void setLogPath(String logPath) {
        if (!StrUtil.isEmpty(logPath)) {
            this.logPath = logPath;
        }
    }

    /**
     * Only error logging is on by default; every other switch starts false until the file sets it.
     */
    void setLogInfo(boolean logInfo) {
        this.logInfo = logInfo;
    }

    void setLogWarn(boolean logWarn) {
        this.logWarn = logWarn;
    }

    void setLogError(boolean logError) {
        this.logError = logError;
    }

    void setErrorDetail(boolean errorDetail) {
        this.errorDetail = errorDetail;
    }


    void setLogToFile(boolean logToFile) {
        this.logToFile = logToFile;
    }

    void setLogToConsole(boolean logToConsole) {
        this.logToConsole = logToConsole;
    }

    void setLoadConfig(boolean loadConfig) {
        this.loadConfig = loadConfig;
    }

    /**
     * The size is in bytes. It starts at 0 and is stored without any range check, so a negative
     * value is kept as given.
     */
    void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }
    
    public void setEncode(String encode) {
		this.encode = encode;
	}

    public String getLogPath() {
        return logPath;
    }

    public boolean isLogInfo() {
        return logInfo;
    }

    public boolean isLogWarn() {
        return logWarn;
    }

    public boolean isLogError() {
        return logError;
    }

    public boolean isErrorDetail() {
        return errorDetail;
    }


    public boolean isLogToFile() {
        return logToFile;
    }

    public boolean isLogToConsole() {
        return logToConsole;
    }

    public boolean isLoadConfig() {
        return loadConfig;
    }

    public long getMaxSize() {
        return maxSize;
    }

    public String getEncode() {
		return encode;
	}
}
