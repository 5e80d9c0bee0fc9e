/*
 * Produces a Javadoc-style header block by filling placeholders in a fixed template with
 * per-instance field values. The constructor seeds company, version, the current year and the
 * author from the user.name system property; setters override them, and getComment substitutes on
 * every call, so its result reflects the latest setter calls.
 */
package com.dradatro.framework.util;

import com.dradatro.base.util.CalendarUtil;
import com.dradatro.base.util.StrUtil;

/**
 * 功能：java文件注释生成类
 */
public class ClassComment {

    private String title = "";

    private String description = "";

    private String author = "";

    private String version = "";

    private String copyright = "";

    private String company = "";

    /**
     * Has no initialiser; initData fills it from the current date.
     */
    private String year;

    private static String commentTemplate = "/**\n" +
        " * <p>Title: {TITLE}</p>\n" +
        " * <p>Description:{DESCRIPTION}</p>\n" +
        " * <p>Copyright: {COPYRIGHT}Copyright (c) {YEAR}</p>\n" +
        " * <p>Company: {COMPANY}</p>\n" +
        " * @author {AUTHOR}\n" +
        " * @version {VERSION}\n" +
        " */";

    public ClassComment() {
        initData();
    }

    private void initData() {
        company = "Example Corp.";
        version = "1.0";
        String dateValue = CalendarUtil.getCurrDate();
        // Takes the first four characters of the current date string as the year; a string shorter
        // than four characters would throw here.
        year = dateValue.substring(0, 4);
        // 作者
        author = System.getProperty("user.name");
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setYear(String year) {
        // Invalid input is ignored rather than rejected: only a four-character integer string
        // replaces the year, so "24" or "20x4" keeps the previous value.
        if (!StrUtil.isEmpty(year) && year.length() == 4 && StrUtil.isInteger(year)) {
            this.year = year;
        }
    }

    /**
     * 功能：根据参数信息获得文件注释
     * @return String
     */
    public String getComment() {
        // Each placeholder is substituted in turn on a copy of the reference, leaving the static
        // template unchanged for later calls.
        String comment = commentTemplate;
        comment = StrUtil.replaceStr(comment, "{TITLE}", title);
        comment = StrUtil.replaceStr(comment, "{DESCRIPTION}", description);
        comment = StrUtil.replaceStr(comment, "{COPYRIGHT}", copyright);
        comment = StrUtil.replaceStr(comment, "{YEAR}", year);
        comment = StrUtil.replaceStr(comment, "{VERSION}", version);
        comment = StrUtil.replaceStr(comment, "{AUTHOR}", author);
        comment = StrUtil.replaceStr(comment, "{COMPANY}", company);
        return comment;
    }

}
