/*
 * Checked exception that ServletConfig2DTO throws for load, create and fill failures; constructors
 * forward to SinoBaseException, which logs each one.
 */
package com.dradatro.base.exception;

import com.dradatro.base.message.Message;

public class DTOException extends SinoBaseException {
    public DTOException() {
        super();
    }

    public DTOException(Message message) {
        super(message);
    }

    public DTOException(String msg) {
        super(msg);
    }

    public DTOException(Exception cause) {
        super(cause);
    }
}
