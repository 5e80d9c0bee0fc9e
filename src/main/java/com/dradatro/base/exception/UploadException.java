/*
 * Checked exception under InitException, so initialization handlers also catch it; constructors
 * delegate upward with logging.
 */
package com.dradatro.base.exception;

import com.dradatro.base.message.Message;

public class UploadException extends InitException {
    public UploadException() {
        super();
    }

    public UploadException(Message message) {
        super(message);
    }

    public UploadException(String msg) {
        super(msg);
    }

    public UploadException(Exception cause) {
        super(cause);
    }
}
