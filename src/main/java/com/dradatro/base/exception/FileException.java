/*
 * Checked exception under SinoBaseException and parent of CompressException and ResourceException;
 * constructors delegate and are logged on creation.
 */
package com.dradatro.base.exception;

import com.dradatro.base.message.Message;

public class FileException extends SinoBaseException {
    public FileException() {
        super();
    }

    public FileException(Message message) {
        super(message);
    }

    public FileException(String msg) {
        super(msg);
    }

    public FileException(Exception cause) {
        super(cause);
    }
}
