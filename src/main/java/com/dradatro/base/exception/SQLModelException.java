/*
 * Checked exception under DatabaseException, beside QueryException and ValidateException;
 * constructors delegate, and SinoBaseException logs each one.
 */
package com.dradatro.base.exception;

import com.dradatro.base.message.Message;

public class SQLModelException extends DatabaseException {
    public SQLModelException() {
        super();
    }

    public SQLModelException(String msg) {
        super(msg);
    }

    public SQLModelException(Exception cause) {
        super(cause);
    }

    public SQLModelException(Message message) {
        super(message);
    }
}
