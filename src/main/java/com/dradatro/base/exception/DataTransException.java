/*
 * Checked exception between DataHandleException and the import and export exceptions; catching it
 * covers both, and constructors forward upward with logging.
 */
package com.dradatro.base.exception;

import com.dradatro.base.message.Message;

public class DataTransException extends DataHandleException {
    public DataTransException() {
        super();
    }

    public DataTransException(Exception cause) {
        super(cause);
    }

    public DataTransException(Message message) {
        super(message);
    }

    public DataTransException(String message) {
        super(message);
    }
}
