/*
 * Checked exception under ObjectException; each of its constructors hands its argument upward,
 * where SinoBaseException logs the instance.
 */
package com.dradatro.base.exception;

import com.dradatro.base.message.Message;

public class HandlerException extends ObjectException {
    public HandlerException() {
        super();
    }

    public HandlerException(Message message) {
        super(message);
    }

    public HandlerException(String msg) {
        super(msg);
    }

    public HandlerException(Exception cause) {
        super(cause);
    }
}
