/*
 * Checked exception under SinoBaseException and parent of many others here, including StrException
 * and FileParseException; constructors delegate and log.
 */
package com.dradatro.base.exception;

import com.dradatro.base.message.Message;

public class ObjectException extends SinoBaseException {
    public ObjectException() {
        super();
    }

    public ObjectException(Message message) {
        super(message);
    }

    public ObjectException(String msg) {
        super(msg);
    }

    public ObjectException(Exception cause) {
        super(cause);
    }
}
