/*
 * Checked exception under SinoBaseException and parent of ConfigException and NodeException;
 * constructors forward their argument and are logged on creation.
 */
package com.dradatro.base.exception;

import com.dradatro.base.message.Message;

public class ContainerException extends SinoBaseException {
    public ContainerException() {
        super();
    }

    public ContainerException(Message message) {
        super(message);
    }

    public ContainerException(String message) {
        super(message);
    }

    public ContainerException(Exception cause) {
        super(cause);
    }
}
