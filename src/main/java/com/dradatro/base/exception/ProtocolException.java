/*
 * Checked exception under ObjectException; each constructor forwards its text, Message or cause,
 * and SinoBaseException logs the result.
 */
package com.dradatro.base.exception;

import com.dradatro.base.message.Message;

public class ProtocolException extends ObjectException {
    public ProtocolException() {
        super();
    }

    public ProtocolException(Exception cause) {
        super(cause);
    }

    public ProtocolException(Message message) {
        super(message);
    }

    public ProtocolException(String msg) {
        super(msg);
    }

}
