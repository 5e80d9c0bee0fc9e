/*
 * Checked exception directly under SinoBaseException, not under FileException; constructors
 * forward their argument and SinoBaseException logs each one.
 */
package com.dradatro.base.exception;

import com.dradatro.base.message.Message;

public class FileSizeException extends SinoBaseException {
    public FileSizeException() {
        super();
    }

    public FileSizeException(Message message) {
        super(message);
    }

    public FileSizeException(String msg) {
        super(msg);
    }

    public FileSizeException(Exception cause) {
        super(cause);
    }
}
