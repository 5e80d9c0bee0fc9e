/*
 * Checked exception under SinoBaseException and parent of QueryException, SQLModelException and
 * ValidateException; constructors forward and log on creation.
 */
package com.dradatro.base.exception;

import com.dradatro.base.message.Message;

public class DatabaseException extends SinoBaseException {
    public DatabaseException() {
        super();
    }

    public DatabaseException(String msg) {
        super(msg);
    }

    public DatabaseException(Exception cause) {
        super(cause);
    }

    public DatabaseException(Message message) {
        super(message);
    }
}
