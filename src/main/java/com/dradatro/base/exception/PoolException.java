/*
 * Checked exception under ConfigException and parent of PoolPassivateException; constructors
 * forward upward, and creation is logged by SinoBaseException.
 */
package com.dradatro.base.exception;

import com.dradatro.base.message.Message;

public class PoolException extends ConfigException {
    public PoolException() {
        super();
    }

    public PoolException(Exception cause) {
        super(cause);
    }

    public PoolException(Message message) {
        super(message);
    }

    public PoolException(String msg) {
        super(msg);
    }
}
