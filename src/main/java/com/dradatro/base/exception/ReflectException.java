/*
 * Checked exception that ServletConfig2DTO catches from ReflectionUtil and wraps in DTOException;
 * constructors forward to SinoBaseException, which logs them.
 */
package com.dradatro.base.exception;

import com.dradatro.base.message.Message;

public class ReflectException extends SinoBaseException {
    public ReflectException() {
        super();
    }

    public ReflectException(Message message) {
        super(message);
    }

    public ReflectException(String msg) {
        super(msg);
    }

    public ReflectException(Exception cause) {
        super(cause);
    }
}
