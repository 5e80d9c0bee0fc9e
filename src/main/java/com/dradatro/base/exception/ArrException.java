/*
 * Checked exception directly under SinoBaseException; each constructor hands its text, Message or
 * cause to the parent, which logs it.
 */
package com.dradatro.base.exception;

import com.dradatro.base.message.Message;

public class ArrException extends SinoBaseException {
    public ArrException() {
        super();
    }

    public ArrException(Message message) {
        super(message);
    }

    public ArrException(String msg) {
        super(msg);
    }

    public ArrException(Exception cause) {
        super(cause);
    }

}
