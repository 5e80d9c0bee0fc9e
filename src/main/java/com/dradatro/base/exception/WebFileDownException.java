/*
 * Checked exception directly under SinoBaseException; the four constructors only forward their
 * argument, and the parent logs every instance created.
 */
package com.dradatro.base.exception;

import com.dradatro.base.message.Message;

public class WebFileDownException extends SinoBaseException {
    public WebFileDownException() {
        super();
    }

    public WebFileDownException(Message message) {
        super(message);
    }

    public WebFileDownException(String msg) {
        super(msg);
    }

    public WebFileDownException(Exception cause) {
        super(cause);
    }


}
