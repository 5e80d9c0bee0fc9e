/*
 * Checked exception under ObjectException; its constructors delegate upward, so SinoBaseException
 * logs it whenever one is built.
 */
package com.dradatro.base.exception;

import com.dradatro.base.message.Message;

public class BuilderException extends ObjectException {
    public BuilderException() {
    }

    public BuilderException(Exception cause) {
        super(cause);
    }

    public BuilderException(Message message) {
        super(message);
    }

    public BuilderException(String msg) {
        super(msg);
    }
}
