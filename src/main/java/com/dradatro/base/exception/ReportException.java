/*
 * Checked exception under ObjectException; constructors delegate with text, Message or cause, and
 * SinoBaseException logs each new instance.
 */
package com.dradatro.base.exception;

import com.dradatro.base.message.Message;

public class ReportException extends ObjectException {
    public ReportException() {
        super();
    }

    public ReportException(Exception cause) {
        super(cause);
    }

    public ReportException(Message message) {
        super(message);
    }

    public ReportException(String msg) {
        super(msg);
    }
}
