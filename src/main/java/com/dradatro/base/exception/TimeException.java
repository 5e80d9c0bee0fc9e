/*
 * Checked exception under SinoBaseException and parent of DateException and CalendarException;
 * constructors delegate and log at creation.
 */
package com.dradatro.base.exception;

import com.dradatro.base.message.Message;

public class TimeException extends SinoBaseException {
    public TimeException() {
        super();
    }

    public TimeException(Message message) {
        super(message);
    }

    public TimeException(String msg) {
        super(msg);
    }

    public TimeException(Exception cause) {
        super(cause);
    }

}
