/*
 * Renders one checkbox per result row as an HTML input tag. toString passes the checkbox type and
 * its click function to getInputHtml, which the radio class also uses. That method builds the
 * click call's arguments from a property-change handler and the transfer values, escaping each one
 * for JavaScript and then for HTML.
 */
package com.dradatro.base.web;

import com.dradatro.base.exception.HandlerException;
import com.dradatro.base.exception.StrException;
import com.dradatro.base.util.StrUtil;

import java.util.List;

/**
 * <p>
 * <p>Description: 复选框属性。查询结果的每一行生成一个复选框，toString()返回该复选框的HTML标签，
 * 其点击事件调用WebGrid生成的setCheckBoxPropValue()函数
 */

public class CheckBoxProp extends WebCheckProp {

    /**
     * methodDescription: 构造函数
     *
     * @param name String：复选框名称
     * @throws StrException
     */
    public CheckBoxProp(String name) throws StrException {
        super(name);
        // The type is set after the superclass constructor, so it overrides whatever that
        // constructor left; in the copy constructor a null source skips the flag copying and
        // leaves the defaults.
        this.checkType = CHECK_BOX;
    }

    /**
     * methodDescription: 构造函数，根据另一个复选框属性创建新的复选框属性
     *
     * @param checkBoxProp CheckBoxProp
     */
    public CheckBoxProp(CheckBoxProp checkBoxProp) {
        super(checkBoxProp);
        this.checkType = CHECK_BOX;
        if (checkBoxProp != null) {
            setTransAllFields(checkBoxProp.isTransAllFields());
            this.ignoreOtherField = checkBoxProp.isIgnoreOtherField();
            this.memorySpanQuery = checkBoxProp.isMemorySpanQuery();
        }
    }

    /**
     * methodDescription: 翻页查询时是否记住其它页中已选择的复选框
     *
     * @return boolean
     */
    public boolean isMemorySpanQuery() {
        return this.memorySpanQuery;
    }

    /**
     * methodDescription: 设置翻页查询时是否记住其它页中已选择的复选框
     *
     * @param memorySpanQuery boolean
     */
    public void setMemorySpanQuery(boolean memorySpanQuery) {
        this.memorySpanQuery = memorySpanQuery;
    }

    /**
     * methodDescription: 返回复选框的HTML标签
     *
     * @return String
     */
    public String toString() {
        return getInputHtml(this, "checkbox", "setCheckBoxPropValue");
    }

    /**
     * methodDescription: 生成选项框的HTML标签。点击函数的参数依次为：选项框自身、属性改变
     * 事件处理器的参数值、占位参数及传输字段值（存在传输字段时），与WebGrid生成的函数一致
     *
     * @param checkProp  WebCheckProp
     * @param inputType  String：checkbox或radio
     * @param jsFunction String：点击时调用的函数名
     * @return String
     */
    static String getInputHtml(WebCheckProp checkProp, String inputType, String jsFunction) {
        // For name box1, value 7, one handler argument O'Neil and no transfer fields, the result
        // is <input type="checkbox" name="box1" value="7" onclick="setCheckBoxPropValue(this,
        // 'O\'Neil')">.
        StringBuffer html = new StringBuffer("<input type=\"");
        html.append(inputType).append("\" name=\"").append(escapeHtml(checkProp.getName()));
        html.append("\" value=\"").append(escapeHtml(checkProp.getValue()));
        html.append("\" onclick=\"").append(jsFunction).append("(this");
        EventHandlers handlers = checkProp.getHandlers();
        if (handlers != null && !handlers.isEmpty()) {
            try {
                EventHandler handler = null;
                // Stops at the first property-change handler; when none matches, the loop ends
                // holding the last handler, whose arguments are then used.
                for (int i = 0; i < handlers.getCount(); i++) {
                    handler = handlers.getHandler(i);
                    if (handler.isPropChangeHandler()) {
                        break;
                    }
                }
                appendArgs(html, handler.getArgValues());
            } catch (HandlerException ex) {
                // A handler error is logged, and the tag is still completed with whatever
                // arguments were already appended.
                ex.printLog();
            }
        }
        if (!checkProp.getTransFields().isEmpty()) {
            // The empty string keeps the transfer values in the positions the page function
            // expects after the handler arguments.
            html.append(", ''");
            appendArgs(html, checkProp.transValues);
        }
        html.append(")\"");
        if (checkProp.getChecked()) {
            html.append(" checked");
        }
        html.append(">");
        return html.toString();
    }

    /**
     * methodDescription: 将参数值作为JavaScript字符串参数追加到函数调用中
     */
    private static void appendArgs(StringBuffer html, List args) {
        for (int i = 0; i < args.size(); i++) {
            String arg = StrUtil.nullToString(args.get(i));
            // Backslashes are doubled before quotes are escaped, so the backslash added in front
            // of a quote is not doubled again. The result is then HTML-escaped because it sits
            // inside a double-quoted attribute.
            arg = arg.replace("\\", "\\\\").replace("'", "\\'");
            html.append(", '").append(escapeHtml(arg)).append("'");
        }
    }

    private static String escapeHtml(String str) {
        // The ampersand is replaced first so the entities produced by the later replacements are
        // not escaped twice; for example, a<b becomes a&lt;b.
        return str.replace("&", "&amp;").replace("\"", "&quot;")
                .replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * 翻页查询时是否记住其它页中已选择的复选框
     */
    private boolean memorySpanQuery = false;
}
