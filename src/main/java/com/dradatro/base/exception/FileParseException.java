/*
 * Checked exception under ObjectException and parent of the CSV, HTML, PDF, text, XLS and XML
 * parse exceptions; constructors delegate with logging.
 */
package com.dradatro.base.exception;

import com.dradatro.base.message.Message;

public class FileParseException extends ObjectException {
    public FileParseException() {
        super();
    }

    public FileParseException(Message message) {
        super(message);
    }

    public FileParseException(String msg) {
        super(msg);
    }

    public FileParseException(Exception cause) {
        super(cause);
    }
}
