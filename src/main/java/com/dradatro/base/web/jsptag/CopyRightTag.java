package com.dradatro.base.web.jsptag;

import com.dradatro.base.constant.CopyRightConstant;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * <p>Title: JSP标签定义</p>
 * <p>Description: 显示版权信息</p>
 */
public class CopyRightTag extends TagSupport {

    public CopyRightTag() {
    }

    public int doStartTag() throws JspException {
        return EVAL_PAGE;
    }

    public int doEndTag() throws JspException {
        try {
            JspWriter out = this.pageContext.getOut();
            // The line is written as-is, so the &copy entity reaches the browser as HTML.
            String copyRight = "CopyRight 示例软件工作室 版权所有&copy2000-" +
                               CopyRightConstant.END_YEAR;
            out.println(copyRight);
            return EVAL_PAGE;
        }
        catch (IOException ex) {
            // An IOException from the page writer is wrapped so the container reports it as a tag
            // error.
            throw new JspException(ex);
        }
    }
}
