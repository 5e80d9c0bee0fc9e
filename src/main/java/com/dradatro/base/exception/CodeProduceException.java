/*
 * Checked exception directly under SinoBaseException, whose constructors log it at creation; the
 * four constructors here only forward their argument.
 */
package com.dradatro.base.exception;

import com.dradatro.base.message.Message;

public class CodeProduceException extends SinoBaseException {
    public CodeProduceException(Exception cause) {
        super(cause);
    }

    public CodeProduceException() {
        super();
    }

    public CodeProduceException(String msg) {
        super(msg);
    }

    public CodeProduceException(Message message) {
        super(message);
    }
}
