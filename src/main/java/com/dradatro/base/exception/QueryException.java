/*
 * Checked exception under DatabaseException, caught with it; constructors pass their argument
 * upward, and the root logs each instance.
 */
package com.dradatro.base.exception;

import com.dradatro.base.message.Message;

public class QueryException extends DatabaseException {
    public QueryException() {
        super();
    }

    public QueryException(String msg) {
        super(msg);
    }

    public QueryException(Exception cause) {
        super(cause);
    }

    public QueryException(Message message) {
        super(message);
    }
}
