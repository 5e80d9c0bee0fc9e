/*
 * Looks up messages by key, backed by the map that MessageLoader builds when this class is first
 * initialised.
 */
package com.dradatro.base.message;

import java.util.List;
import java.util.Locale;

public class MessageManager {

    private static MessagesMap messageMap = null;

    static {
        messageMap = MessageLoader.loadMessageResource();
    }

    private MessageManager() {
    }


    /**
     * Searches the requested locale, or the default one for null, and MessagesMap itself falls
     * back to the default locale. If the key is still missing, every loaded locale is tried in
     * load order and the first hit wins; otherwise the result is null.
     */
    public static Message getMessage(Locale locale, String messageKey) {
        Message message = null;
        Messages messages = null;
        if (locale == null) {
            messages = messageMap.getDefaultMessages();
        } else {
            messages = messageMap.getMessages(locale);
        }
        if (messages != null) {
            message = messages.getMessage(messageKey);
        }
        if (message == null) {
            List locales = messageMap.getMessageLocales();
            for (int i = 0; i < locales.size(); i++) {
                locale = (Locale) locales.get(i);
                messages = messageMap.getMessages(locale);
                if (messages != null) {
                    message = messages.getMessage(messageKey);
                    if (message != null) {
                        break;
                    }
                }
            }
        }
        return message;
    }

    public static Message getMessage(String messageKey) {
        return MessageManager.getMessage(null, messageKey);
    }
}
