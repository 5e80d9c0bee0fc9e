/*
 * Checked exception directly under SinoBaseException; even the empty constructor reaches its
 * no-argument constructor, which logs the instance.
 */
package com.dradatro.base.exception;

import com.dradatro.base.message.Message;

public class DBActionException extends SinoBaseException {
    public DBActionException() {
    }

    public DBActionException(Message message) {
        super(message);
    }

    public DBActionException(String msg) {
        super(msg);
    }

    public DBActionException(Exception cause) {
        super(cause);
    }
}
