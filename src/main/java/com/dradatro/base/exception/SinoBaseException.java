/*
 * Root checked exception for this package: every constructor logs the new instance or its text at
 * creation, so subclasses log simply by being built. With a cause, the cause's message becomes
 * this exception's message.
 */
package com.dradatro.base.exception;

import com.dradatro.base.log.Logger;
import com.dradatro.base.message.Message;

public class SinoBaseException extends Exception {

    public SinoBaseException(Exception cause) {
        super(cause.getMessage(), cause);
        // A null cause would already have failed at cause.getMessage() above with a
        // NullPointerException.
        cause.fillInStackTrace();
        Logger.logError(this);
    }

    public SinoBaseException() {
        Logger.logError(this);
    }

    public SinoBaseException(String msg) {
        super(msg);
        Logger.logError(msg);
    }

    public SinoBaseException(Message message) {
        super(message == null ? null : message.getMessageValue());
        printLog(message);
    }

    /**
     * 功能：打印异常日志（无多国标准格式）有系统默认构造
     */
    public void printLog() {
        this.fillInStackTrace();
        Logger.logError(this);
    }

    /**
     * 功能：打印异常日志（含有多国标准格式）
     * @param message Message 标准消息对象
     */
    public void printLog(Message message) {
        if (message == null) {
            // A null Message logs a fresh BaseRuntimeException rather than this exception, so no
            // text reaches the log.
            Logger.logError(new BaseRuntimeException());
        } else {
            Logger.logError(message.getMessageValue());
            // The Message text is logged first, then this exception with its stack trace refilled
            // at this point.
            printLog();
        }
    }
}
