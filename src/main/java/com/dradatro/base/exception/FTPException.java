/*
 * Checked exception directly under SinoBaseException; each constructor forwards its text, Message
 * or cause, and the parent logs it.
 */
package com.dradatro.base.exception;

import com.dradatro.base.message.Message;

public class FTPException extends SinoBaseException {
    public FTPException() {
        super();
    }

    public FTPException(Message message) {
        super(message);
    }

    public FTPException(String msg) {
        super(msg);
    }

    public FTPException(Exception cause) {
        super(cause);
    }
}
