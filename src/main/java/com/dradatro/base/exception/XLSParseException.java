/*
 * Checked exception under FileParseException, unrelated to XLSException; constructors forward
 * upward, where SinoBaseException logs them.
 */
package com.dradatro.base.exception;

import com.dradatro.base.message.Message;

public class XLSParseException extends FileParseException {
    public XLSParseException() {
        super();
    }

    public XLSParseException(Message message) {
        super(message);
    }

    public XLSParseException(String msg) {
        super(msg);
    }

    public XLSParseException(Exception cause) {
        super(cause);
    }
}
