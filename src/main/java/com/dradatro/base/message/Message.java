/*
 * Holds one keyed message text. Its {name} placeholders are collected as parameter names when the
 * text is set and are filled from parameter values, in the same order, when the text is read.
 * Values are added with addParameterValue after setMessageValue has registered the names. Messages
 * sets the parent back-reference when it stores the message.
 */
package com.dradatro.base.message;

import com.dradatro.base.SinoBaseObject;
import com.dradatro.base.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

public class Message extends SinoBaseObject {
    protected String messageKey = "";
    protected String messageValue = "";
    protected boolean isError = false;

    private Messages parent = null;
    private List parameterNames = null;
    private List parameterValues = null;
    private boolean needBack = false;
    private boolean needClose = false;

    public Message() {
        parameterNames = new ArrayList();
        parameterValues = new ArrayList();
    }

    /**
     * Fallback message flagged as an error, using the same placeholder key and value that the
     * setters substitute for empty input.
     */
    public static Message getUndefinedMessage() {
        Message message = new Message();
        message.setMessageKey("MSG_KEY_UNDEFINED");
        message.setMessageValue("MSG_VAL_UNDEFINED");
        message.setIsError(true);
        return message;
    }

    public void setParent(Messages parent) {
        this.parent = parent;
    }

    public void setMessageKey(String messageKey) {
        if (StrUtil.isEmpty(messageKey)) {
            messageKey = "MSG_KEY_UNDEFINED";
        }
        this.messageKey = messageKey;
    }

    public String getMessageKey() {
        return this.messageKey;
    }

    public String getMessageValue() {
        return getMessageValue(true);
    }

    /**
     * Values are used only when their count equals the name count; otherwise repValue stays "" and
     * every placeholder is removed. For example, "Hi {user}" with name user and value Bob gives
     * "Hi Bob", and with no values gives "Hi ".
     */
    public String getMessageValue(boolean replecePara) {
        String messageVal = new String(messageValue);
        if (replecePara) {
            int nameCount = parameterNames.size();
            int valueCount = parameterValues.size();
            String repMark = "";
            String repValue = "";
            for (int i = 0; i < nameCount; i++) {
                repMark = parameterNames.get(i).toString();
                if (nameCount == valueCount && valueCount > 0) {
                    repValue = parameterValues.get(i).toString();
                }
                messageVal = StrUtil.replaceStr(messageVal, "{" + repMark + "}", repValue);
            }
        }
        return messageVal;
    }

    public boolean isIsError() {
        return this.isError;
    }

    /**
     * Returns the live list, so changes a caller makes affect substitution.
     */
    public List getParameterNames() {
        return this.parameterNames;
    }

    public List getParameterValues() {
        return this.parameterValues;
    }

    public Messages getParent() {
        return this.parent;
    }

    public boolean isNeedBack() {
        return this.needBack;
    }

    public boolean isNeedClose() {
        return this.needClose;
    }

    /**
     * Names are collected only when the counts of "{" and "}" match. Each pass asks StrUtil for
     * the text between the i-th opening brace and the i-th closing brace (1-based). New names are
     * appended to the existing list.
     */
    public void setMessageValue(String messageValue) {
        if (StrUtil.isEmpty(messageValue)) {
            messageValue = "MSG_VAL_UNDEFINED";
        }
        this.messageValue = messageValue;
        int startNum = StrUtil.containNum(messageValue, "{");
        int endNum = StrUtil.containNum(messageValue, "}");
        if (startNum == endNum) {
            String tmpValue = new String(messageValue);
            String parameter = "";
            int times = 0;
            for (int i = 0; i < startNum; i++) {
                times = i + 1;
                parameter = StrUtil.getBetwStr(tmpValue, "{", times, "}", times);
                this.addParameter(parameter);
            }
        }
    }

    public void setIsError(boolean isError) {
        this.isError = isError;
    }

    public void setParameterNames(List parameterNames) {
        this.parameterNames = parameterNames;
    }

    public void setNeedBack(boolean needBack) {
        this.needBack = needBack;
    }

    public void setNeedClose(boolean needClose) {
        this.needClose = needClose;
    }

    /**
     * Empty names are dropped, so they never take a value slot.
     */
    public void addParameter(String parameterName) {
        if (!StrUtil.isEmpty(parameterName)) {
            parameterNames.add(parameterName);
        }
    }

    /**
     * Values beyond the number of names are ignored. An empty value is stored as
     * "PARA_VAL_UNASSIGNED" so it still counts toward the equal-count check.
     */
    public void addParameterValue(String parameterValue) {
        if (StrUtil.isEmpty(parameterValue)) {
            parameterValue = "PARA_VAL_UNASSIGNED";
        }
        if (parameterValues.size() < parameterNames.size()) {
            parameterValues.add(parameterValue);
        }
    }
}
