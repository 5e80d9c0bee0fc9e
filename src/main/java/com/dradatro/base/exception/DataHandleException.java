/*
 * Checked exception under ObjectException and the parent of DataTransException; constructors
 * forward upward, and SinoBaseException logs each instance.
 */
package com.dradatro.base.exception;

import com.dradatro.base.message.Message;

public class DataHandleException extends ObjectException {
    public DataHandleException() {
    }

    public DataHandleException(Message message) {
        super(message);
    }

    public DataHandleException(String msg) {
        super(msg);
    }

    public DataHandleException(Exception cause) {
        super(cause);
    }

}
