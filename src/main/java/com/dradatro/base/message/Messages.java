/*
 * Holds the messages of one locale keyed by message key; adding a message with an existing key
 * replaces it and points the message's parent at this set.
 */
package com.dradatro.base.message;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Messages {

    private Map messages = null;
    private Locale locale = null;

    public Messages(Locale locale) {
        this.locale = locale;
        messages = new HashMap();
    }

    public void addMessage(Message message) {
        messages.put(message.getMessageKey(), message);
        message.setParent(this);
    }

    public Message getMessage(String messageKey) {
        return (Message) messages.get(messageKey);
    }

    public Locale getLocale() {
        return this.locale;
    }

}
