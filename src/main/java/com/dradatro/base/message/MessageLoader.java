/*
 * Builds the single MessagesMap from the .properties files in resource/message/. Each file name
 * yields a locale, each "key = value" line becomes a Message added to that locale's Messages, and
 * the Messages is then registered in the map. After a successful load the hasLoaded flag makes
 * later calls return the cached map, so setEncoding only affects files read before that load.
 */
package com.dradatro.base.message;

import com.dradatro.base.exception.FileException;
import com.dradatro.base.exception.ResourceException;
import com.dradatro.base.exception.StrException;
import com.dradatro.base.file.TextFileEditor;
import com.dradatro.base.log.Logger;
import com.dradatro.base.util.ResourceLoader;
import com.dradatro.base.util.StrUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

public class MessageLoader {

    private static MessagesMap messagesMap = null;

    /**
     * Charset passed to TextFileEditor for every resource file.
     */
    private static String encoding = "GBK";

    /**
     * Set only after the whole directory has been read, so a failed load is retried on the next
     * call.
     */
    private static boolean hasLoaded = false;

    private MessageLoader() {
    }

    public static void setEncoding(String encoding) {
        MessageLoader.encoding = encoding;
    }

    public static MessagesMap loadMessageResource() {
        try {
            if (!hasLoaded) {
                messagesMap = new MessagesMap();
                String configPath = "resource/message/";
                File file = ResourceLoader.getResourceFile(configPath);
                FilenameFilter filter = new ResourceFileFilter();
                File[] resourceFiles = file.listFiles(filter);
                if (resourceFiles != null && resourceFiles.length > 0) {
                    String fileName = "";
                    String language = "";
                    String area = "";
                    Locale locale = null;
                    String messageKey = "";
                    String messageValue = "";
                    Messages messages = null;
                    String filePath = "";
                    String strLocale = "";
                    for (int i = 0; i < resourceFiles.length; i++) {
                        fileName = resourceFiles[i].getName();
                        // The locale part is whatever StrUtil takes between "_" and "."; an empty
                        // result counts as valid.
                        strLocale = StrUtil.getBetwStr(fileName, "_", ".");
                        if (isValidLocale(strLocale)) {
                            // A file name without "_" falls back to en_US.
                            if (fileName.indexOf("_") == -1) {
                                locale = new Locale("en", "US");
                            } else {
                                language = strLocale.substring(0, strLocale.indexOf("_"));
                                area = strLocale.substring(strLocale.indexOf("_") + 1);
                                locale = new Locale(language, area);
                            }
                            filePath = resourceFiles[i].getAbsolutePath();
                            // Reusing an existing Messages lets several files add to the same set;
                            // a key repeated later overwrites the earlier entry.
                            messages = messagesMap.getMessages(locale);
                            if (messages == null) {
                                messages = new Messages(locale);
                            }
                            TextFileEditor fileParser = new TextFileEditor(filePath, encoding);
                            String msgLine = "";
                            int index = -1;
                            Message message = null;
                            while ((msgLine = fileParser.nextRow()) != null) {
                                // Only lines that contain " = " with a non-empty key before it are
                                // read. The value starts three characters after the separator and
                                // both parts are trimmed, so "title = Hello " gives key title and
                                // value Hello. An empty value becomes the undefined placeholder
                                // through setMessageValue.
                                index = msgLine.indexOf(" = ");
                                if (index > 0 && index < msgLine.length() - 1) {
                                    messageKey = msgLine.substring(0, index).trim();
                                    messageValue = msgLine.substring(index + 3).trim();
                                    message = new Message();
                                    message.setMessageKey(messageKey);
                                    message.setMessageValue(messageValue);
                                    messages.addMessage(message);
                                }
                            }
                            messagesMap.addMessages(messages);
                        }
                    }
                }
                hasLoaded = true;
            }
        } catch (ResourceException ex) {
            Logger.logError("资源文件加载失败");
            ex.printLog();
        } catch (FileException ex) {
            Logger.logError("资源文件加载失败");
            ex.printLog();
        }
        return messagesMap;
    }

    /**
     * Accepts an empty string, or exactly five characters with one "_" separating two lowercase
     * ASCII letters from two uppercase ones: "zh_CN" passes, while "zh_cn" and "zho_C" do not.
     */
    private static boolean isValidLocale(String strLocale) {
        boolean isValid = false;
        if (StrUtil.isEmpty(strLocale)) {
            isValid = true;
        } else if (StrUtil.containNum(strLocale, "_") == 1 && strLocale.length() == 5) {
            String language = strLocale.substring(0, strLocale.indexOf("_"));
            String area = strLocale.substring(strLocale.indexOf("_") + 1);
            char character;
            int languageValidTime = 0;
            for (int i = 0; i < language.length(); i++) {
                character = language.charAt(i);
                if (character > 96 && character < 123) {
                    languageValidTime++;
                }
            }
            int areaValidTime = 0;
            for (int i = 0; i < area.length(); i++) {
                character = area.charAt(i);
                if (character > 64 && character < 91) {
                    areaValidTime++;
                }
            }
            if (languageValidTime == 2 && areaValidTime == 2) {
                isValid = true;
            }
        }
        return isValid;
    }

    /**
     * Accepts names ending in "properties"; if StrUtil throws, the error is logged and the file is
     * skipped.
     */
    private static class ResourceFileFilter implements FilenameFilter {
        public boolean accept(File fileDir, String name) {
            boolean accept = false;
            try {
                accept = StrUtil.endsWith(name, "properties");
            } catch (StrException ex) {
                ex.printLog();
            }
            return accept;
        }
    }
}
