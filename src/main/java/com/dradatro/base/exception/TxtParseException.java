/*
 * Checked exception under FileParseException, caught with it; each constructor forwards its
 * argument to SinoBaseException, which logs it.
 */
package com.dradatro.base.exception;

import com.dradatro.base.message.Message;

public class TxtParseException extends FileParseException {
    public TxtParseException() {
        super();
    }

    public TxtParseException(Message message) {
        super(message);
    }

    public TxtParseException(String msg) {
        super(msg);
    }

    public TxtParseException(Exception cause) {
        super(cause);
    }
}
