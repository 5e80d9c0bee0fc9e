/*
 * Renders a report as an HTML fragment that builds up in webData. produceReport reads the value
 * grid from the DataProducer's ReportData. Only when the grid has rows does it validate the
 * ReportProperty and append, in fixed order, the title, the date-range and unit line, an optional
 * rule, the table and the creator line. getWebReport returns the result as one string. The grid's
 * first row and column are treated as labels and its last row and column as totals, which decides
 * where cells get links to the configured click method or to the summary handlers. Text from the
 * data and properties passes through escapeHtml, and link arguments pass through escapeJs.
 */
package com.dradatro.base.db.report.web;

import com.dradatro.base.constant.WorldConstant;
import com.dradatro.base.db.report.CustomizedData;
import com.dradatro.base.db.report.ReportProperty;
import com.dradatro.base.db.report.data.DataProducer;
import com.dradatro.base.db.report.data.ReportData;
import com.dradatro.base.exception.ObjectException;
import com.dradatro.base.exception.ReportException;
import com.dradatro.base.util.CalendarUtil;
import com.dradatro.base.util.StrUtil;
import com.dradatro.base.validate.ObjectValidator;
import com.dradatro.base.validate.StrValidator;

import java.util.List;

/**
 * <p>Title: WebReport</p>
 * <p>Description: 生成网页报表</p>
 */

public class WebReport {

    /**
     * Output buffer; initData replaces it with a fresh one, so each rendered report starts empty,
     * and on a new instance it stays empty when the grid has no rows.
     */
    private StringBuffer webData = new StringBuffer();
    private ReportProperty reportProp = null;
    private WebStyle webStyle = null;
    private CustomizedData customizedData = null;
    private DataProducer dataProducer = null;
    private ReportData reportData = null;
    /**
     * Grid from ReportData; row 0 and column 0 hold labels and the last row and column hold
     * totals, as the link checks below assume.
     */
    private Object[][] reportValue = null;

    /**
     * Row count and first-row width; both stay 0 for a null or empty grid, which makes
     * produceReport skip all rendering.
     */
    private int rowCount = 0;
    private int columnCount = 0;
    /**
     * Copied from WebStyle at the start of createReportData so the per-cell link checks do not
     * reread the style.
     */
    private String clickMethod = "";
    private boolean hasMethod = false;
    private boolean needSummClick = false;

    /**
     * 功能：构造生成网页报表类的默认构造器
     */
    public WebReport() {
    }

    /**
     * 功能：产生网页报表
     * @param reportProp ReportProperty
     * @param dataProducer DataProducer
     * @throws ReportException
     */
    public void produceReport(ReportProperty reportProp,
                              DataProducer dataProducer)
            throws ReportException {
        this.reportProp = reportProp;
        this.dataProducer = dataProducer;
        initDataSource();
        // An empty grid also skips initData, so a missing ReportProperty, CustomizedData or title
        // raises no error in that case.
        if (rowCount > 0) {
            initData();
            createTitle();
            createComment();
            createSplitor();
            startTableReport();
            createReportData();
            endTableReport();
            appendReportCreator();
        }
    }

    /**
     * 功能：数据源数据初始化
     * @throws ReportException
     */
    private void initDataSource() throws ReportException {
        try {
            ObjectValidator.validateEmpty(dataProducer);
            reportData = dataProducer.getReportData();
            reportValue = reportData.getReportValue();
            if (reportValue != null && reportValue.length > 0) {
                rowCount = reportValue.length;
                // The column count comes from the first row alone, and the cell loop uses it for
                // every row.
                columnCount = reportValue[0].length;
            }
        } catch (ObjectException ex) {
            ex.printLog();
            throw new ReportException(ex);
        }
    }

    /**
     * 功能：初始化所有数据
     * @throws ReportException
     */
    private void initData() throws ReportException {
        try {
            ObjectValidator.validateEmpty(reportProp);
            customizedData = reportProp.getCustomizedData();
            ObjectValidator.validateEmpty(customizedData);
            StrValidator.validateEmpty(reportProp.getReportTitle());
            webStyle = reportProp.getWebStyle();
            // Starts a new buffer so output from an earlier produceReport call on this instance is
            // discarded.
            webData = new StringBuffer();
        } catch (ObjectException ex) {
            ex.printLog();
            throw new ReportException(ex);
        }
    }

    /**
     * 功能：产生报表标题
     */
    private void createTitle() {
        webData.append("<p align=\"");
        webData.append(webStyle.getTitleAlign());
        webData.append("\"><span style=\"letter-spacing: ");
        webData.append(webStyle.getTitleLetterSpace());
        webData.append("px\"><font face=\"");
        webData.append(webStyle.getTitleFontFace());
        webData.append("\" size=\"");
        webData.append(webStyle.getTitleFontSize());
        webData.append("\" color=\"");
        webData.append(webStyle.getTitleFontColor());
        webData.append("\">");
        if (webStyle.isTitleStrong()) {
            webData.append("<strong>");
        }
        webData.append(escapeHtml(reportProp.getReportTitle()));
        if (webStyle.isTitleStrong()) {
            webData.append("</strong>");
        }
        webData.append("</font></span></p>");
    }

    /**
     * 功能：产生报表注释信息，包括数据源选择范围。
     */
    private void createComment() {
        StringBuffer customValue = new StringBuffer();
        String startTime = customizedData.getStartTime();
        String endTime = customizedData.getEndTime();
        String measureUnit = reportProp.getMeasureUnit();
        // The range line is written when either end is set; a missing end is shown as the current
        // date from CalendarUtil.
        if (!StrUtil.isEmpty(startTime) || !StrUtil.isEmpty(endTime)) {
            customValue.append("报表数据范围：");
            customValue.append(escapeHtml(startTime));
            customValue.append("&nbsp;&nbsp;至&nbsp;&nbsp;");
            if (StrUtil.isEmpty(endTime)) {
                endTime = CalendarUtil.getCurrDate();
            }
            customValue.append(escapeHtml(endTime));
        }
        if (!StrUtil.isEmpty(measureUnit)) {
            customValue.append("&nbsp;&nbsp;&nbsp;&nbsp;");
            customValue.append("报表计量单位：");
            customValue.append(escapeHtml(measureUnit));
        }
        // The right-aligned paragraph is added only when a range or a measure unit was written.
        if (!StrUtil.isEmpty(customValue)) {
            webData.append(WorldConstant.ENTER_CHAR);
            webData.append("<p align=\"right\"><font size=\"2\">");
            webData.append(customValue);
            webData.append("</font>");
        }
    }

    private void createSplitor() {
        if (webStyle.isCreateSplitor()) {
            webData.append(WorldConstant.ENTER_CHAR);
            webData.append("<hr color=\"#000000\" size=\"1\">");
        }
    }

    private void startTableReport() throws ReportException {
        webData.append(WorldConstant.ENTER_CHAR);
        webData.append("<table border=\"1\" align=\"center\"");//整体居中
        // Cells are right-aligned by default; createReportData centers the header row and
        // left-aligns the first cell of every row.
        webData.append("style=\"border-collapse: collapse; font-size:10pt; text-align:right\"");
        webData.append("id=\"reportTable\"");
        webData.append("bordercolor=\"#000000\" cellspacing=\"1\">");
    }

    /**
     * 功能：产生报表数据
     */
    private void createReportData() {
        String align = "";
        clickMethod = webStyle.getDataClickMethod();
        hasMethod = !StrUtil.isEmpty(clickMethod);
        needSummClick = webStyle.needSummaryClick();
        List hLinkValues = reportData.getHLinkValues();
        List vLinkValues = reportData.getVLinkValues();
        for (int i = 0; i < rowCount; i++) {
            webData.append(WorldConstant.ENTER_CHAR);
            webData.append("\t");
            // The first row is the header, so only its tr is centered; the variable is reused for
            // the cell alignment inside the loop.
            if (i == 0) {
                align = " align=\"center\"";
            } else {
                align = "";
            }
            webData.append("<tr height=\"22\"");
            webData.append(align);
            webData.append(">");
            for (int j = 0; j < columnCount; j++) {
                webData.append(WorldConstant.ENTER_CHAR);
                webData.append("\t");
                webData.append("\t");
                if (j == 0) {
                    align = " align=\"left\"";
                } else {
                    align = "";
                }
                webData.append("<td");
                webData.append(align);
                webData.append(">");
                // Data cells pass their row's and column's link values, and those lists leave out
                // the label row and column, hence i - 1 and j - 1: the cell at i = 2, j = 3 calls
                // the click method with vLinkValues.get(1) and hLinkValues.get(2).
                if (canCreateDataLink(i, j, reportValue[i][j])) {
                    webData.append("<a href=\"#\" onClick=\"");
                    webData.append(clickMethod);
                    webData.append("('");
                    webData.append(escapeJs(vLinkValues.get(i - 1)));
                    webData.append("', '");
                    webData.append(escapeJs(hLinkValues.get(j - 1)));
                    webData.append("')\">");
                }
                else if (canCreateSummLink(i, j, reportValue[i][j])) {
                    if (i == reportValue.length - 1) {
                        webData.append("<a href=\"#\" onClick=\"");
                        webData.append("do_ReportHorizontalData");
                        webData.append("('");
                        webData.append(escapeJs(hLinkValues.get(j - 1)));
                        webData.append("')\">");
                    }
                    else if (j == reportValue[i].length - 1) {
                        webData.append("<a href=\"#\" onClick=\"");
                        webData.append("do_ReportVerticalData");
                        webData.append("('");
                        webData.append(escapeJs(vLinkValues.get(i - 1)));
                        webData.append("')\">");
                    }
                }
                webData.append(escapeHtml(reportValue[i][j]));
                // The same two checks run again so an anchor is closed exactly when one was
                // opened; the data check excludes the last row and column and the summary check
                // requires one of them, so both never hold for the same cell.
                if (canCreateDataLink(i, j, reportValue[i][j])
                    || canCreateSummLink(i, j, reportValue[i][j])) {
                    webData.append("</a>");
                }
                webData.append("</td>");
            }
            webData.append(WorldConstant.ENTER_CHAR);
            webData.append("\t");
            webData.append("</tr>");
        }
    }

    /**
     * 功能：判断是否可以产生数据链接。
     * 当满足以下所有条件时，可以创建链接：<br>
     * 1、设置了调用方法；<br>
     * 2、数据不为空，也不为“0”，同时不为NULL；<br>
     * 3、不能为标注行列或汇总行列。
     * @param i int
     * @param j int
     * @param cellValue Object
     * @return boolean
     */
    private boolean canCreateDataLink(int i, int j, Object cellValue) {
        // A link needs a click method and a value that is neither empty nor the string "0"; the
        // label row and column and the total row and column are excluded, so in a 4 by 5 grid only
        // rows 1 to 2 and columns 1 to 3 can qualify.
        boolean canCreateLink = hasMethod && !StrUtil.isEmpty(cellValue)
                                && !cellValue.equals("0");
        if (canCreateLink) {
            if (i == 0 || j == 0) {
                canCreateLink = false;
            } else if (i == (reportValue.length - 1)) {
                canCreateLink = false;
            } else if (j == (reportValue[i].length - 1)) {
                canCreateLink = false;
            }
        }
        return canCreateLink;
    }

    /**
     * 功能：判断是否可以创建汇总数据链接
     * @param i int
     * @param j int
     * @param cellValue Object
     * @return boolean
     */
    private boolean canCreateSummLink(int i, int j, Object cellValue) {
        boolean hasSummClick = false;
        if (needSummClick && !StrUtil.isEmpty(cellValue)
           && !cellValue.equals("0")) {
            // In the last row, columns other than the first and last qualify; in the last column,
            // rows other than the first and last do, so the corner cell never gets a summary link.
            // In a 4 by 5 grid that gives cells (3,1) to (3,3) and (1,4) to (2,4).
            if (i == (reportValue.length - 1)) {
                if (j != 0 && j != (reportValue[i].length - 1)) {
                    hasSummClick = true;
                }
            } else if (j == (reportValue[i].length - 1)) {
                if (i != 0 && i != (reportValue.length - 1)) {
                    hasSummClick = true;
                }
            }
        }
        return hasSummClick;
    }

    /**
     * 功能：添加报表制作相关信息。
     */
    private void appendReportCreator() {
        String unitName = customizedData.getUnitName();
        String reportPerson = customizedData.getReportPerson();
        StringBuffer customeValue = new StringBuffer();
        if (!StrUtil.isEmpty(unitName)) {
            customeValue.append("报表制作单位：");
            customeValue.append(escapeHtml(unitName));
        }
        if (!StrUtil.isEmpty(reportPerson)) {
            customeValue.append("&nbsp;&nbsp;&nbsp;&nbsp;");
            customeValue.append("报表制作人：");
            customeValue.append(escapeHtml(reportPerson));
        }
        // The creation date is the current date at rendering time, appended without escaping.
        if (customizedData.isNeedReportDate()) {
            customeValue.append("&nbsp;&nbsp;&nbsp;&nbsp;");
            customeValue.append("报表制作日期：");
            customeValue.append(CalendarUtil.getCurrDate());
        }
        // Appended only when at least one of unit, person or date was written.
        if (!StrUtil.isEmpty(customeValue)) {
            webData.append("<p align=\"right\"><font size=\"2\">");
            webData.append(customeValue);
            webData.append("</font>");
        }
    }

    /**
     * 功能：产生报表数据结尾
     */
    private void endTableReport() {
        webData.append(WorldConstant.ENTER_CHAR);
        webData.append("</table>");
    }

    /**
     * 功能：将文本转换为HTML实体形式输出。
     * @param value Object
     * @return String
     */
    private static String escapeHtml(Object value) {
        // Any object is converted with String.valueOf, so a null value is written as the text
        // null; the five characters that could start markup or end a quoted attribute are replaced
        // by entities.
        String text = String.valueOf(value);
        StringBuffer buf = new StringBuffer(text.length());
        for (int k = 0; k < text.length(); k++) {
            char c = text.charAt(k);
            switch (c) {
                case '&': buf.append("&amp;"); break;
                case '<': buf.append("&lt;"); break;
                case '>': buf.append("&gt;"); break;
                case '"': buf.append("&quot;"); break;
                case '\'': buf.append("&#39;"); break;
                default: buf.append(c);
            }
        }
        return buf.toString();
    }

    /**
     * 功能：将文本转换为可放入属性中JavaScript字符串的形式。
     * @param value Object
     * @return String
     */
    private static String escapeJs(Object value) {
        // Used for arguments placed in single quotes inside a double-quoted onClick attribute:
        // backslashes are doubled, quotes and the characters &, < and > become hex escapes so they
        // end neither the JavaScript string nor the attribute, and line breaks become \n and \r.
        String text = String.valueOf(value);
        StringBuffer buf = new StringBuffer(text.length());
        for (int k = 0; k < text.length(); k++) {
            char c = text.charAt(k);
            switch (c) {
                case '\\': buf.append("\\\\"); break;
                case '\'': buf.append("\\x27"); break;
                case '"': buf.append("\\x22"); break;
                case '&': buf.append("\\x26"); break;
                case '<': buf.append("\\x3C"); break;
                case '>': buf.append("\\x3E"); break;
                case '\n': buf.append("\\n"); break;
                case '\r': buf.append("\\r"); break;
                default: buf.append(c);
            }
        }
        return buf.toString();
    }

    /**
     * 功能：返回生成的报表数据。
     * @return String
     */
    public String getWebReport() {
        // Returns everything appended so far; on a new instance this is empty if produceReport
        // rendered nothing.
        return webData.toString();
    }

}
