/*
 * Checked exception under ObjectException, separate from XLSParseException; constructors delegate,
 * and each instance is logged.
 */
package com.dradatro.base.exception;

import com.dradatro.base.message.Message;

public class XLSException extends ObjectException {
    public XLSException() {
    }

    public XLSException(Message message) {
        super(message);
    }

    public XLSException(String msg) {
        super(msg);
    }

    public XLSException(Exception cause) {
        super(cause);
    }

}
