/*
 * Checked exception under FileParseException, caught with the other parse exceptions; constructors
 * delegate and are logged on creation.
 */
package com.dradatro.base.exception;

import com.dradatro.base.message.Message;

public class XMLParseException extends FileParseException {
    public XMLParseException() {
        super();
    }

    public XMLParseException(Message message) {
        super(message);
    }

    public XMLParseException(String msg) {
        super(msg);
    }

    public XMLParseException(Exception cause) {
        super(cause);
    }
}
