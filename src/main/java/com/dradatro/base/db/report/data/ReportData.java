/*
 * Carries a produced report to the web layer: a grid of cell values plus the row and column link
 * values; its setters are package-private, so only this package fills it, while its getters are
 * public.
 */
package com.dradatro.base.db.report.data;

import java.util.List;

/**
 * <p>Title: ReportData</p>
 * <p>Description: 报表数据信息</p>
 */

public class ReportData {

    private Object[][] reportValue;
    private List hLinkValues;
    private List vLinkValues;

    void setReportValue(Object[][] reportValue) {
        this.reportValue = reportValue;
    }

    void setHLinkValues(List hLinkValues) {
        this.hLinkValues = hLinkValues;
    }

    void setVLinkValues(List vLinkValues) {
        this.vLinkValues = vLinkValues;
    }

    public Object[][] getReportValue() {
        return reportValue;
    }

    public List getHLinkValues() {
        return hLinkValues;
    }

    public List getVLinkValues() {
        return vLinkValues;
    }

}
