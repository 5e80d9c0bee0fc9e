/*
 * Unchecked exception whose plain constructors pass text or a cause to RuntimeException without
 * logging; only the Message constructor logs, taking the Message's value as detail text. printLog
 * refills the stack trace at the point of call and sends this exception to Logger.
 */
package com.dradatro.base.exception;

import com.dradatro.base.log.Logger;
import com.dradatro.base.message.Message;

public class BaseRuntimeException extends RuntimeException {
    public BaseRuntimeException() {
    }

    public BaseRuntimeException(String string) {
        super(string);
    }

    public BaseRuntimeException(Throwable throwable) {
        super(throwable);
    }

    public BaseRuntimeException(String string, Throwable throwable) {
        super(string, throwable);
    }


    public BaseRuntimeException(Message message) {
        super(message == null ? null : message.getMessageValue());
        printLog(message);
    }

    /**
     * 功能：打印异常日志（无多国语言性可言的信息）。无参数的系统默认值。
     */
    public void printLog() {
        this.fillInStackTrace();
        Logger.logError(this);
    }

    /**
     * 功能：打印异常日志（含有多语言信息）
     * @param message Message 标准消息对象
     */
    public void printLog(Message message) {
        // With no Message, a new BaseRuntimeException is logged in place of this one, so the entry
        // carries a trace but no text.
        if (message == null) {
            Logger.logError(new BaseRuntimeException());
        } else {
            Logger.logError(message.getMessageValue());
            printLog();
        }
    }

}
