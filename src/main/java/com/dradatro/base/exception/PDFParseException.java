/*
 * Checked exception under FileParseException, caught with the other parse exceptions; constructors
 * delegate to SinoBaseException, which logs it.
 */
package com.dradatro.base.exception;

import com.dradatro.base.message.Message;

public class PDFParseException extends FileParseException {
    public PDFParseException() {
        super();
    }

    public PDFParseException(Message message) {
        super(message);
    }

    public PDFParseException(String msg) {
        super(msg);
    }

    public PDFParseException(Exception cause) {
        super(cause);
    }
}
