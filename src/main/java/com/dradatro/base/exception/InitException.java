/*
 * Checked exception under SinoBaseException and parent of UploadException; constructors forward
 * text, Message or cause, and the parent logs it.
 */
package com.dradatro.base.exception;

import com.dradatro.base.message.Message;

public class InitException extends SinoBaseException {
    public InitException() {
        super();
    }

    public InitException(Message message) {
        super(message);
    }

    public InitException(String msg) {
        super(msg);
    }

    public InitException(Exception cause) {
        super(cause);
    }
}
