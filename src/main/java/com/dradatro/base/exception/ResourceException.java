/*
 * Checked exception under FileException, so file-error handlers also catch it; constructors
 * forward upward and are logged on creation.
 */
package com.dradatro.base.exception;

import com.dradatro.base.message.Message;

public class ResourceException extends FileException {
    public ResourceException() {
        super();
    }

    public ResourceException(Message message) {
        super(message);
    }

    public ResourceException(String msg) {
        super(msg);
    }

    public ResourceException(Exception cause) {
        super(cause);
    }
}
