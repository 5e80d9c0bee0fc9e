/*
 * Checked exception under ContainerException; the empty constructor still reaches
 * SinoBaseException's no-argument constructor, so every instance is logged.
 */
package com.dradatro.base.exception;

import com.dradatro.base.message.Message;

public class NodeException extends ContainerException {
    public NodeException() {
    }

    public NodeException(String message) {
        super(message);
    }

    public NodeException(Exception cause) {
        super(cause);
    }

    public NodeException(Message message) {
        super(message);
    }
}
