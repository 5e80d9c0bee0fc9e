/*
 * Checked exception under ObjectException; constructors pass text, Message or cause upward, where
 * SinoBaseException logs the new instance.
 */
package com.dradatro.base.exception;

import com.dradatro.base.message.Message;

public class ConnException extends ObjectException {
    public ConnException() {
        super();
    }

    public ConnException(Message message) {
        super(message);
    }

    public ConnException(String msg) {
        super(msg);
    }

    public ConnException(Exception cause) {
        super(cause);
    }
}
