/*
 * Runs a paged query for a servlet request through WebGrid and publishes the results as request
 * attributes for a page to render. The constructor reads page size and page counting from the
 * query config. produceWebData hands these settings, plus the inherited pattern, total-record SQL,
 * DTO class name and check properties, to a WebGrid, runs it, and copies back a RowSet or DTOSet
 * with navigation HTML, page script and statistics. setPageData then writes each piece, and a
 * combined HTML table, into the request.
 */
package com.dradatro.base.db.query;

import com.dradatro.base.config.ConfigLoader;
import com.dradatro.base.config.QueryConfig;
import com.dradatro.base.data.RowSet;
import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.dto.DTOSet;
import com.dradatro.base.exception.ConfigException;
import com.dradatro.base.exception.QueryException;
import com.dradatro.base.util.StrUtil;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;

public class WebPageView extends DTOQueryParent {

    private HttpServletRequest request = null;
    private Connection conn = null;

    private RowSet rows = new RowSet();
    private DTOSet dtoSet = new DTOSet();
    private String naviHtml = "";
    private StringBuffer pageJs = null;
    private StringBuffer statisData = null;
    private boolean printProp = false;
    private int pageSize = 15;
    private boolean countPages = true;

    public WebPageView(HttpServletRequest request, Connection conn) {
        this.request = request;
        this.conn = conn;
        // If the config cannot be loaded the error is only logged, and pageSize and countPages
        // keep their field defaults of 15 and true.
        try{
            QueryConfig config = ConfigLoader.loadQueryConfig();
            pageJs = new StringBuffer();
            statisData = new StringBuffer();
            setPageSize(config.getPageSize());
            setCountPages(config.getCountPages());
        }catch(ConfigException ex){
            ex.printLog();
        }
    }

    public void setPageSize(int pageSize){
        // Zero or negative sizes are ignored, so the previous value stays.
        if(pageSize > 0){
            this.pageSize = pageSize;
        }
    }

    public void setPrintProp(boolean printProp){
        this.printProp = printProp;
    }

    public void setCountPages(boolean countPages){
        this.countPages = countPages;
    }

    public void produceWebData(SQLModel sqlModel) throws QueryException {
        try {
            WebGrid webGrid = new WebGrid(sqlModel, conn, request);
            webGrid.setCalPattern(getCalPattern());
            webGrid.setTotalRecordSQL(totalRecordSQL);
            webGrid.setPrintProp(printProp);
            // An empty dtoClassName means results come back as a RowSet; otherwise they are read
            // as a DTOSet and rows keeps its initial empty value.
            if (!StrUtil.isEmpty(dtoClassName)) {
                webGrid.setDTOClassName(dtoClassName);
            }
            webGrid.setWebCheckProp(getWebCheckProp());
            webGrid.setPageSize(pageSize);
            webGrid.setCountPages(countPages);
            webGrid.executeQuery();
            if(StrUtil.isEmpty(dtoClassName)){
                rows = webGrid.getSearchResult();
            }else{
                dtoSet = webGrid.getDTOSet();
            }
            naviHtml = webGrid.getNaviHtml();
            pageJs = webGrid.getPageJs();
            statisData = webGrid.getStatHtml();
        } finally {
            setPageData();
        }
    }

    public DTOSet getDTOSet() {
        return dtoSet;
    }

    public RowSet getRowSet(){
        return rows;
    }

    private void setPageData() {
        String noResult = "没有查询结果";
        if(StrUtil.isEmpty(dtoClassName)){
            // Both result kinds share one attribute name, so the page must know from the DTO class
            // setting which type it will find.
            request.setAttribute("SPLIT_DATA_VIEW", rows);
        }else{
            request.setAttribute("SPLIT_DATA_VIEW", dtoSet);
        }
        // When both results are null or empty, the navigation is replaced by the no-result text
        // and the script and statistics are cleared.
        if ((rows == null || rows.isEmpty()) && (dtoSet == null || dtoSet.isEmpty())) {
            naviHtml = noResult;
            pageJs = new StringBuffer();
            statisData = new StringBuffer();
        }
        request.setAttribute("SPLIT_NAVI_HTML", naviHtml);
        request.setAttribute("SPLIT_PAGE_JS", pageJs);
        request.setAttribute("SPLIT_STATIS_DATA", statisData);
        // Builds a two-cell table with statistics in the left 12% and navigation in the right 88%,
        // then appends the page script after the table.
        final String tableTitle = "<table id=\"$$$changePageTable$$$\"" + " width=\"100%\"" + " border=\"0\"" +
                " bgcolor=\"#FFFFFF\">" + "\n               <tr>" + "\n                   " +
                "<td align=\"left\"" + " width=\"12%\"" + " valign=\"top\" style=\"padding-top:8\">";
        StringBuffer splitPage = new StringBuffer(tableTitle);
        splitPage.append(statisData);
        splitPage.append("</td>" + "\n         " + "<td align=\"right\"" + " width=\"88%\"" + " valign=\"top\">");
        splitPage.append(naviHtml);
        splitPage.append("</td>" + "\n    " + "</tr>" + "\n" + "</table>");
        splitPage.append(pageJs);
        request.setAttribute("SPLIT_PAGE_HTML", splitPage.toString());
    }
}
