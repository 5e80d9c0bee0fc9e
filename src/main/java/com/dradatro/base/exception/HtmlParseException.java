/*
 * Checked exception under FileParseException, so a catch of that type covers it too; constructors
 * delegate, and creation is logged.
 */
package com.dradatro.base.exception;

import com.dradatro.base.message.Message;

public class HtmlParseException extends FileParseException {
    public HtmlParseException() {
        super();
    }

    public HtmlParseException(Message message) {
        super(message);
    }

    public HtmlParseException(String msg) {
        super(msg);
    }

    public HtmlParseException(Exception cause) {
        super(cause);
    }
}
