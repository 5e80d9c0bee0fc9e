/*
 * Checked exception under TimeException, caught with it as well; each constructor passes its
 * argument up to SinoBaseException, which logs it.
 */
package com.dradatro.base.exception;

import com.dradatro.base.message.Message;

public class CalendarException extends TimeException {
    public CalendarException() {
        super();
    }

    public CalendarException(Message message) {
        super(message);
    }

    public CalendarException(String msg) {
        super(msg);
    }

    public CalendarException(Exception cause) {
        super(cause);
    }

}
