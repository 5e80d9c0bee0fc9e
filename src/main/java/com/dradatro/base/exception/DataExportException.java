/*
 * Checked exception under DataTransException, so it also falls under DataHandleException and
 * ObjectException; constructors delegate, and creation logs it.
 */
package com.dradatro.base.exception;

import com.dradatro.base.message.Message;

public class DataExportException extends DataTransException {
    public DataExportException() {
        super();
    }

    public DataExportException(Exception cause) {
        super(cause);
    }

    public DataExportException(Message message) {
        super(message);
    }

    public DataExportException(String message) {
        super(message);
    }
}
