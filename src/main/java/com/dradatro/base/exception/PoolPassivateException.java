/*
 * Checked exception under PoolException, so it is also a ConfigException and a ContainerException;
 * constructors delegate, and creation is logged.
 */
package com.dradatro.base.exception;

import com.dradatro.base.message.Message;

public class PoolPassivateException extends PoolException {
    public PoolPassivateException() {
        super();
    }

    public PoolPassivateException(Exception cause) {
        super(cause);
    }

    public PoolPassivateException(Message message) {
        super(message);
    }

    public PoolPassivateException(String msg) {
        super(msg);
    }
}
