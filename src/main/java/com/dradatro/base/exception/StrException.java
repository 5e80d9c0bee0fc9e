/*
 * Checked exception under ObjectException that ServletConfig2DTO catches from StrValidator;
 * constructors forward upward and log on creation.
 */
package com.dradatro.base.exception;

import com.dradatro.base.message.Message;

public class StrException extends ObjectException {
    public StrException() {
        super();
    }

    public StrException(Message message) {
        super(message);
    }

    public StrException(String msg) {
        super(msg);
    }

    public StrException(Exception cause) {
        super(cause);
    }

}
