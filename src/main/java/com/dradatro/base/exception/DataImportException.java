/*
 * Checked exception under DataTransException and so under DataHandleException as well; each
 * constructor delegates, and creation is logged by SinoBaseException.
 */
package com.dradatro.base.exception;

import com.dradatro.base.message.Message;

public class DataImportException extends DataTransException {
    public DataImportException() {
        super();
    }

    public DataImportException(Exception cause) {
        super(cause);
    }

    public DataImportException(Message message) {
        super(message);
    }

    public DataImportException(String message) {
        super(message);
    }
}
