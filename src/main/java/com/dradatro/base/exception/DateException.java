/*
 * Checked exception under TimeException, beside CalendarException; constructors pass their
 * argument upward, where SinoBaseException logs it.
 */
package com.dradatro.base.exception;

import com.dradatro.base.message.Message;

public class DateException extends TimeException {
    public DateException() {
        super();
    }

    public DateException(Message message) {
        super(message);
    }

    public DateException(String msg) {
        super(msg);
    }

    public DateException(Exception cause) {
        super(cause);
    }
}
