/*
 * Keeps loaded Messages in two parallel lists, where the locale at index i matches the Messages at
 * index i, so each addition or replacement must touch both lists at the same position. A lookup
 * for an unknown locale falls back to the JVM default locale captured at construction, and returns
 * null when that locale is not loaded either.
 */
package com.dradatro.base.message;

import java.util.List;
import java.util.Locale;
import java.util.Vector;

public final class MessagesMap {

    private Locale defaultLocale = null;
    private List messageLocales = null;
    private List localeMessages = null;

    /**
     * Package-private, so only code in this package creates maps.
     */
    MessagesMap() {
        defaultLocale = Locale.getDefault();
        messageLocales = new Vector();
        localeMessages = new Vector();
    }

    List getMessageLocales() {
        return messageLocales;
    }

    /**
     * A locale already present keeps its slot and has its Messages replaced.
     */
    void addMessages(Messages messages) {
        Locale locale = messages.getLocale();
        int index = messageLocales.indexOf(locale);
        if (index == -1) {
            messageLocales.add(locale);
            localeMessages.add(messages);
        } else {
            localeMessages.set(index, messages);
        }
    }

    public Messages getMessages(Locale locale) {
        Messages messages = null;
        int index = messageLocales.indexOf(locale);
        if (index == -1) {
            index = messageLocales.indexOf(defaultLocale);
        }
        if (index != -1) {
            messages = (Messages) localeMessages.get(index);
        }
        return messages;
    }

    public Messages getDefaultMessages() {
        return getMessages(defaultLocale);
    }
}
