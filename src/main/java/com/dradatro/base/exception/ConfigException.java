/*
 * Checked exception under ContainerException and a parent of PoolException; each constructor
 * forwards its argument, and SinoBaseException logs at creation.
 */
package com.dradatro.base.exception;

import com.dradatro.base.message.Message;

public class ConfigException extends ContainerException {
    public ConfigException() {
        super();
    }

    public ConfigException(Exception cause) {
        super(cause);
    }

    public ConfigException(Message message) {
        super(message);
    }

    public ConfigException(String msg) {
        super(msg);
    }
}
