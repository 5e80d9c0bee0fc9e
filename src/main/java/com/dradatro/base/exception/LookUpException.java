/*
 * Checked exception directly under SinoBaseException; its four constructors only forward their
 * argument, and SinoBaseException logs each new instance.
 */
package com.dradatro.base.exception;

import com.dradatro.base.message.Message;

public class LookUpException extends SinoBaseException {
    public LookUpException(Exception cause) {
        super(cause);
    }

    public LookUpException() {
        super();
    }

    public LookUpException(String msg) {
        super(msg);
    }

    public LookUpException(Message message) {
        super(message);
    }
}
