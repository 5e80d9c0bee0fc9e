/*
 * Checked exception under DatabaseException rather than any validation type; constructors forward
 * their argument, and creation is logged.
 */
package com.dradatro.base.exception;

import com.dradatro.base.message.Message;

public class ValidateException extends DatabaseException {
    public ValidateException() {
        super();
    }

    public ValidateException(String msg) {
        super(msg);
    }

    public ValidateException(Exception cause) {
        super(cause);
    }

    public ValidateException(Message message) {
        super(message);
    }
}
