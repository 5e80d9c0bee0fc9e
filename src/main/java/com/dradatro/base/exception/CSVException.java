/*
 * Checked exception under FileParseException, so a catch of that type also takes it; constructors
 * delegate and are logged on creation.
 */
package com.dradatro.base.exception;

import com.dradatro.base.message.Message;

public class CSVException extends FileParseException {
    public CSVException() {
        super();
    }

    public CSVException(Exception cause) {
        super(cause);
    }

    public CSVException(Message message) {
        super(message);
    }

    public CSVException(String msg) {
        super(msg);
    }
}
