/*
 * Holds the look of the web report's title, whether a horizontal rule follows it, and which click
 * handlers the table cells get. Each setter that checks its argument silently keeps the current
 * value when the argument is rejected, so the defaults below stay in effect for bad input.
 */
package com.dradatro.base.db.report.web;

import com.dradatro.base.util.ArrUtil;
import com.dradatro.base.util.StrUtil;

/**
 * <p>Title: WebStyle</p>
 * <p>Description: 网页样式设置</p>
 */

public class WebStyle {

    /**
     * Defaults used by WebReport until a setter replaces them.
     */
    private String titleAlign = "center";
    private int titleFontSize = 5;
    private String titleFontColor = "#000000";
    private String titleFontFace = "黑体";
    private boolean titleStrong = true;
    private int titleLetterSpace = 1;

    private boolean createSplitor = true;

    /**
     * Name of the JavaScript function that data cell links call; while it is empty WebReport
     * creates no data links, and since the setter ignores empty input it cannot be cleared once
     * set.
     */
    private String dataClickMethod = "";
    /**
     * When true, total cells in the last row and column link to do_ReportHorizontalData and
     * do_ReportVerticalData.
     */
    private boolean summaryClick = false;

    public WebStyle() {
    }

    public void setTitleAlign(String titleAlign) {
        if (StrUtil.isEmpty(titleAlign)) {
            return;
        }
        // The comparison ignores case, but the value is stored as given, so "Center" is kept as
        // "Center".
        String tmpAlign = titleAlign.toLowerCase();
        String[] alignArr = {"center", "left", "right", "justify"};
        if (ArrUtil.isInArr(alignArr, tmpAlign)) {
            this.titleAlign = titleAlign;
        }
    }

    public void setTitleFontColor(String titleFontColor) {
        // Accepted only when StrUtil.isColorStr approves the string.
        if (StrUtil.isColorStr(titleFontColor)) {
            this.titleFontColor = titleFontColor;
        }
    }

    public void setTitleFontFace(String titleFontFace) {
        if (!StrUtil.isEmpty(titleFontFace)) {
            this.titleFontFace = titleFontFace;
        }
    }

    public void setTitleFontSize(int titleFontSize) {
        // Only sizes 1 to 7 are accepted; for example 0 or 8 leave the current size unchanged.
        if (titleFontSize > 0 && titleFontSize < 8) {
            this.titleFontSize = titleFontSize;
        }
    }

    public void setTitleLetterSpace(int titleLetterSpace) {
        // Zero and negative spacing are ignored.
        if (titleLetterSpace > 0) {
            this.titleLetterSpace = titleLetterSpace;
        }
    }

    public void setTitleStrong(boolean titleStrong) {
        this.titleStrong = titleStrong;
    }

    public void setCreateSplitor(boolean createSplitor) {
       this.createSplitor = createSplitor;
    }

    public void setDataClickMethod(String dataClickMethod) {
        if (!StrUtil.isEmpty(dataClickMethod)) {
            this.dataClickMethod = dataClickMethod;
        }
    }

    public void setSummaryClick(boolean summaryClick) {
        this.summaryClick = summaryClick;
    }

    public String getTitleAlign() {
        return titleAlign;
    }

    public String getTitleFontColor() {
        return titleFontColor;
    }

    public String getTitleFontFace() {
        return titleFontFace;
    }

    public int getTitleFontSize() {
        return titleFontSize;
    }

    public int getTitleLetterSpace() {
        return titleLetterSpace;
    }

    public boolean isTitleStrong() {
        return titleStrong;
    }

    public boolean isCreateSplitor() {
        return createSplitor;
    }

    public String getDataClickMethod() {
        return dataClickMethod;
    }

    public boolean needSummaryClick() {
        return summaryClick;
    }

}
