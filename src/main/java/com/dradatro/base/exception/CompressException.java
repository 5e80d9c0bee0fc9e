/*
 * Checked exception under FileException, so handlers for file errors also catch it; constructors
 * forward upward and SinoBaseException logs them.
 */
package com.dradatro.base.exception;

import com.dradatro.base.message.Message;

public class CompressException extends FileException {
    public CompressException() {
        super();
    }

    public CompressException(Exception cause) {
        super(cause);
    }

    public CompressException(Message message) {
        super(message);
    }

    public CompressException(String msg) {
        super(msg);
    }
}
