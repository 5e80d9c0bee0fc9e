/*
 * Runs a paged SQL query for a web page and puts the current page's rows, plus the HTML and
 * JavaScript of a paging form, into the request. The constructor picks up the GridPageSession
 * stored for the request, with its connection, statement, result set and last SQLModel, and loads
 * QueryConfig for the page size and navigator options. produceWebData drives the rest.
 * executeQuery works out the totals and the row range, then either runs the SQL afresh or reuses
 * the session's result set. The navigator and script are built from the same page numbers, and
 * setPageData publishes everything as request attributes. Page state travels between requests
 * through hidden form fields, chiefly the current page number.
 */
package com.dradatro.base.db.query;

import com.dradatro.base.config.ConfigLoader;
import com.dradatro.base.config.QueryConfig;
import com.dradatro.base.constant.db.QueryConstant;
import com.dradatro.base.data.RowSet;
import com.dradatro.base.db.conn.DBManager;
import com.dradatro.base.db.data.DataProducer;
import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.db.sql.model.StatmentProducer;
import com.dradatro.base.db.structure.ConnParser;
import com.dradatro.base.exception.ConfigException;
import com.dradatro.base.exception.ObjectException;
import com.dradatro.base.exception.QueryException;
import com.dradatro.base.exception.SQLModelException;
import com.dradatro.base.log.Logger;
import com.dradatro.base.util.ArrUtil;
import com.dradatro.base.util.StrUtil;
import com.dradatro.framework.security.bean.SessionUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Project: 基础构件 <br>
 * Description:实现对前台翻页效果的显示、操作以及数据提供功能。  <br>
 * 可以接受以下请求参数：<br>
 * <li>当前页<br>
 * <li>转向页面位置<br>
 * <li>每页尺寸
 */

public class WebQuickQuery {

    // 配置信息
    private QueryConfig config = null;

    // 请求对象
    private HttpServletRequest req = null;

    // 会话对象
    private HttpSession session = null;

    // 分割页面会话对象
    private GridPageSession pageSession = null;


    /**
     * Statement of the current query; constructPageSession stores it in the page session so it
     * stays open for later page requests.
     */
    private PreparedStatement pstmt = null;


    /**
     * Result set the page rows are read from: either fresh from pstmt, or the one kept in the page
     * session when the same SQLModel comes back.
     */
    private ResultSet rs = null;

    /**
     * Query of this request; it is compared with sessionModel through equals to decide whether
     * counts and results can be reused.
     */
    private SQLModel sqlModel = null;

    /**
     * SQLModel kept in the page session from an earlier request, or whatever getSqlModel gives for
     * a new session.
     */
    private SQLModel sessionModel = null;

    /**
     * Connection taken from the page session for poolName; used for both the count query and the
     * main statement, and handed back to the session.
     */
    private Connection conn = null;

    /**
     * Rows of the current page only, from startRecord to endRecord; starts as an empty RowSet and
     * is published as SPLIT_DATA_VIEW.
     */
    private RowSet searchResult = null;

    // 总实际记录数
    private int totalRecord = 0;

    // 页记录数
    private int pageSize = 0;

    // 共页数
    private int totalPages = 1;

    // 当前页
    private int currPage = 1;

    // 开始位置
    private int startRecord = 0;

    // 停止位置
    private int endRecord = 0;

    /**
     * Navigator HTML: the form with hidden fields, page links, size box and jump box; replaced by
     * a no-result message when there are no rows.
     */
    private StringBuffer naviHtml = null;

    /**
     * Tip div plus the do_TurnPage script, appended after the navigator table.
     */
    private StringBuffer pageJs = null;

    /**
     * Pool name handed to the page session when it supplies the connection.
     */
    private String poolName = "";

    public WebQuickQuery(SQLModel sqlModel, HttpServletRequest req) throws
            SQLModelException {
        // Delegates with a null pool name, so the page session decides which connection is used.
        this(sqlModel, req, null);
    }

    public WebQuickQuery(SQLModel sqlModel,
                         HttpServletRequest req,
                         String poolName) throws SQLModelException {
        try {
            this.sqlModel = sqlModel;
            this.req = req;
            this.searchResult = new RowSet();
            this.session = req.getSession();
            this.poolName = poolName;
            // Runs before the config is loaded because it needs only the request and the pool
            // name.
            initPageSession();
            config = ConfigLoader.loadQueryConfig();
            // config must be set before this call, since setPageSize falls back to
            // config.getPageSize() for out-of-range values.
            setPageSize(config.getPageSize());
        } catch (ConfigException ex) {
            // A configuration failure is logged and rethrown as SQLModelException, so no
            // half-built object is returned.
            ex.printLog();
            throw new SQLModelException(ex);
        }
    }

    /**
     * 功能：获取、初始化SESSION中的信息
     */

    private void initPageSession() {
        // Reuses the paging state saved in the HTTP session by an earlier request; a fresh
        // GridPageSession is used when none is stored yet.
        pageSession = SessionUtil.getGridPageSession(req);
        if (pageSession == null) {
            pageSession = new GridPageSession();
        }
        // Connection and model come from the session object, so a reused session brings back the
        // connection that its open result set belongs to.
        conn = pageSession.getConnection(poolName);
        sessionModel = pageSession.getSqlModel();
    }


    /**
     * 功能：生成页面导航栏
     */
    private void produceNavigator() throws QueryException {
        // Parts are appended in form order, opening tag first and closing tag last, so the hidden
        // fields, links and input boxes all sit inside the one form that do_TurnPage submits.
        naviHtml = new StringBuffer();
        naviHtml.append(this.getStartFrm());
        naviHtml.append(this.getFrmData());
        naviHtml.append(this.getAssistantFrmData());
        naviHtml.append(this.getNaviStr());
        naviHtml.append(this.getCustomBox());
        naviHtml.append(this.getTurnPage());
        naviHtml.append(this.getEndFrm());
    }

    /**
     * 功能：初始化分割页面翻页过程中的动态参数
     */
    private void initParameter() throws SQLModelException {
        // 如果SQLMODEL相符
        if (sqlModel.equals(sessionModel)) {
            // 记录总数直接由SESSION中获取
            totalRecord = pageSession.getTotalRecord();
            // Same query as before: the counts come from the session instead of running the COUNT
            // query again.
            totalPages = pageSession.getTotalPages();
        }
        else {
            // 如果SESSION中已存在其他SQLMODEL则清空SESSION
            if (!StrUtil.isEmpty(sessionModel)) {
                // The stored attribute is dropped, but pageSession still refers to the same
                // object; executeQuery refills it and saves it back.
                session.removeAttribute("GRID_PAGE_SESSION");
            }
            // 计算记录总数
            makeTotalPages();
        }
        // 重置当前页
        String reqCurrPage = req.getParameter("$$$WebGridCurrPage$$$");
        // The page number comes from the hidden field written by getAssistantFrmData and set by
        // do_TurnPage. Without it, the session's last page is used, and 1 after that.
        if (StrUtil.isEmpty(reqCurrPage)) {
            reqCurrPage = String.valueOf(pageSession.getCurrPage());
        }
        if (StrUtil.isEmpty(reqCurrPage)) {
            reqCurrPage = String.valueOf(1);
        }
        // 解析当前页号
        currPage = Integer.parseInt(reqCurrPage);
        // Clamp the page into 1..totalPages. Example: 45 records at 20 per page give 3 pages, so a
        // request for page 5 becomes 3. When the count gives zero records, totalPages is 0, so
        // page 1 is lowered to 0 and the lower bound is not applied to it.
        if (currPage > totalPages) {
            currPage = totalPages;
        }
        else if (currPage < 1) {
            currPage = 1;
        }
        // 计算开始记录位置
        startRecord = (currPage - 1) * pageSize + 1;
        // 1-based first row of the page, kept within 1..totalRecord. Page 3 at 20 per page gives
        // (3-1)*20+1 = 41. With zero records, the value -19 computed for page 0 is raised to 1.
        if (startRecord > totalRecord) {
            startRecord = totalRecord;
        }
        else if (startRecord < 1) {
            startRecord = 1;
        }
        // 计算结束记录位置
        endRecord = startRecord + pageSize - 1;
        // Last row of the page, cut to totalRecord: 41+20-1 = 60 becomes 45 when there are 45
        // records. With zero records it ends as 0, below startRecord.
        if (endRecord > totalRecord) {
            endRecord = totalRecord;
        }
        else if (endRecord < 1) {
            endRecord = 1;
        }
    }


    public void setPageSize(int pageSize) {
        // 每页尺寸有效；
        if (pageSize > 0 && pageSize <= 2000) {
            // Values from 1 to 2000 are taken as given.
            this.pageSize = pageSize;
        }
        else if (pageSize < 0 || pageSize > 2000) {
            // Negative values and values above 2000 fall back to the configured page size; zero
            // matches neither branch and leaves the current size unchanged.
            this.pageSize = config.getPageSize();
        }
    }


    /**
     * 功能：连接到数据库，准备语句对象，执行查询。
     */
    private boolean executeQuery() throws QueryException {
        // A changed SQLModel runs a new statement whose statement and result set are then kept in
        // the page session. The same SQLModel reuses the stored result set, so later pages do not
        // execute the query again.
        try {
            // Totals, page number and row range are computed first, even when the method then
            // returns early.
            initParameter();
            // 如果正在执行状态，则返回
            if (pageSession.isExecuting()) {
                // Another request on this session is still running the query, so nothing is
                // fetched and searchResult keeps its current value. The flag is set below and
                // cleared by constructPageSession.
                return false;
            }
            // 如果SQLMODEL不相符
            if (!sqlModel.equals(sessionModel)) {
                // 设置执行标识
                pageSession.setExecuteFlag(true);
                // 取查询语句对象
                StatmentProducer stProducer = new StatmentProducer(sqlModel);
                // 设置可滚动标志
                stProducer.setScrollInsensitive(true);
                // 准备查询语句对象
                pstmt = stProducer.prepareStatement(conn);
                // 获得记录集
                rs = pstmt.executeQuery();
                // 将SESSION内容重置
                constructPageSession();
                System.out.println("construct new result...");
            }
            else {
                // Same SQLModel as the stored one: the page is read from the cursor already open
                // in the session.
                rs = pageSession.getResultSet();
                System.out.println("result was utilized from session...");
            }
            // 如果没有结果，则返回
            if (rs == null) {
                return false;
            }
            // 取查询结果
            DataProducer dataProducer = new DataProducer();
            dataProducer.setResultData(rs);
            // Only rows startRecord..endRecord are copied into searchResult, for example rows 41
            // to 45 for the last page of 45 records.
            searchResult = dataProducer.getRows(startRecord, endRecord);
            // 保存服务器端信息
            pageSession.accessedNow();
            // The session is saved back after every successful fetch, so the next request finds
            // the model, cursor and totals.
            SessionUtil.saveGridPageSession(pageSession, req);
            System.out.println("result was binded to GRID_PAGE_SESSION");
            return true;
        } catch (SQLException ex) {
            Logger.logError(ex);
            // Each failure is logged and rethrown as QueryException, which produceWebData passes
            // on after setPageData has run.
            throw new QueryException(ex);
        } catch (ObjectException ex) {
            ex.printLog();
            throw new QueryException(ex);
        } catch (SQLModelException ex) {
            ex.printLog();
            throw new QueryException(ex);
        }
    }

    /**
     * 功能：将ResultSet元素装入到SESSION中
     */
    private void constructPageSession() {
        // Copies in everything needed to serve another page of this query without re-running it;
        // currPage here is the page computed by initParameter.
        pageSession.setSqlModel(sqlModel);
        pageSession.setConnection(conn);
        pageSession.setStatement(pstmt);
        pageSession.setResultSet(rs);
        pageSession.setTotalRecord(totalRecord);
        pageSession.setTotalPages(totalPages);
        pageSession.setCurrPage(currPage);
        // Clears the flag that executeQuery set before preparing the statement, so later requests
        // are no longer turned away.
        pageSession.setExecuteFlag(false);
    }

    /**
     * 功能：通过SQL语句获取记录总数以及总页数。
     */
    private void makeTotalPages() throws SQLModelException {
        PreparedStatement stmt = null;
        ResultSet countResult = null;
        try {
            // Total rows are found one of three ways: from a TOP n clause, fixed at one row on one
            // page for a SELECT COUNT( query, or by wrapping the SQL in a COUNT query.
            String tempSql = sqlModel.getSqlStr();
            // 如果存在TOP字符
            int index = tempSql.toUpperCase().indexOf(" TOP ");
            if (index > -1) {
                // Takes the text after ' TOP ' up to the next space as the row count. Example:
                // 'SELECT TOP 100 * FROM T' gives 100, and at 20 per page (100+19)/20 = 5 pages.
                String tempStr = tempSql.substring(index + 5);
                index = tempStr.indexOf(" ");
                if (index > -1) {
                    tempStr = tempStr.substring(0, index);
                }
                totalRecord = Integer.parseInt(tempStr);
                totalPages = (totalRecord + pageSize - 1) / pageSize;
            } else if (tempSql.toUpperCase().startsWith("SELECT COUNT(")) {
                // 如果存在COUNT(*)字符
                totalRecord = 1;
                totalPages = 1;
            }
            else {
                // 建构连接参数语法提取对象
                ConnParser parser = new ConnParser(conn);
                // The product name and driver version decide whether a trailing ORDER BY is cut
                // before the SQL is wrapped.
                String dbProduet = parser.getDbProductName();
                String driverVersion = parser.getDriverVersion();
                // Oracle数据库较老版本特殊处理
                if (dbProduet.indexOf("Oracle") > -1 && driverVersion.startsWith("8.")) {
                    // 如果存在子查询时，去掉最后的ORDER BY子句
                    int orderByIndex = tempSql.toUpperCase().lastIndexOf("ORDER BY");
                    if (orderByIndex > -1) {
                        String rightSql = tempSql.substring(orderByIndex + 8);
                        // ORDER BY is removed only when the text after it has as many ')' as '(',
                        // that is, when it belongs to the outer query. In 'SELECT * FROM (SELECT A
                        // FROM T ORDER BY A)' the tail ' A)' has one ')' and no '(', so the clause
                        // stays.
                        if (StrUtil.containNum(rightSql, ")") ==
                            StrUtil.containNum(rightSql, "(")) {
                            tempSql = tempSql.substring(0, orderByIndex);
                        }
                    }
                }
                // 嵌套
                tempSql = "SELECT COUNT(1) TOTAL_RECORD FROM (" + tempSql + ")";
                // The original SQL becomes a derived table under SELECT COUNT(1) TOTAL_RECORD, and
                // the original arguments are reused so its placeholders bind the same values.
                SQLModel sqlCountModel = new SQLModel();
                sqlCountModel.setSqlStr(tempSql);
                sqlCountModel.setArgs(sqlModel.getArgs());
                StatmentProducer stProducer = new StatmentProducer(sqlCountModel);
                stmt = stProducer.prepareStatement(conn);
                countResult = stmt.executeQuery();
                if (countResult != null && countResult.next()) {
                    totalRecord = countResult.getInt("TOTAL_RECORD");
                    // Pages round up: 45 records at 20 per page give 45/20+1 = 3, while 40 give
                    // exactly 2. If the count query returns no row, the totals keep their previous
                    // values.
                    if (totalRecord % pageSize == 0) {
                        totalPages = totalRecord / pageSize;
                    }
                    else {
                        totalPages = totalRecord / pageSize + 1;
                    }
                }
            }
        } catch (SQLException ex) {
            // SQL errors are logged and not rethrown, so the totals stay as they were before this
            // call.
            Logger.logError(ex);
        } finally {
            // Only the count result set and statement are closed; the connection stays open for
            // the main query.
            DBManager.closeDBResultSet(countResult);
            DBManager.closeDBStatement(stmt);
        }
    }

    /**
     * 功能：获得数据到HTML页面
     */
    public void produceWebData() throws QueryException {
        try {
            // The boolean result is not checked, so the navigator and script are built even when
            // nothing was fetched.
            this.executeQuery();
            this.produceNavigator();
            this.producePageJs();
        } finally {
            // Runs even when a step throws, so the request still receives both attributes.
            this.setPageData();
        }
    }

    /**
     * 功能：将页面数据设置到REQUEST对象中
     */
    private void setPageData() {
        StringBuffer noResult = new StringBuffer("没有查询结果");
        req.setAttribute("SPLIT_DATA_VIEW", searchResult);
        // No rows means the navigator is replaced by a plain message and no script is emitted.
        if (searchResult == null || searchResult.isEmpty()) {
            naviHtml = noResult;
            pageJs = new StringBuffer();
        }
        String tableTitle =
                "<table id=\"$$$changePageTable$$$\" width=\"100%\" border=\"0\" bgcolor=\"#FFFFFF\">\n" +
                "               <tr>\n" +
                "                   <td align=\"left\" width=\"13%\" valign=\"top\" style=\"padding-top:8\">";
        // Two-cell table: the left cell stays empty and the right one holds the navigator, with
        // the tip div and script after the table.
        StringBuffer splitPage = new StringBuffer(tableTitle);
        splitPage.append("</td>\n" +
                         "         <td align=\"right\" width=\"87%\" valign=\"top\">");
        splitPage.append(naviHtml);
        splitPage.append("</td>\n" +
                         "    </tr>\n" +
                         "</table>");
        splitPage.append(pageJs);
        req.setAttribute("SPLIT_PAGE_HTML", splitPage.toString());
    }

    /**
     * 功能：构建翻页表单头部代码
     */
    private StringBuffer getStartFrm() {
        StringBuffer frmHtml = new StringBuffer();
        frmHtml.append("<form name=\"$$$WebGridSystemFrm$$$\"");
        frmHtml.append(" action=\"");
        // The form posts back to the same URI, so the same page rebuilds the grid for the chosen
        // page.
        frmHtml.append(req.getRequestURI());
        frmHtml.append("\" method=\"post\">\n");
        return frmHtml;
    }

    /**
     * 功能：构建表单数据
     */
    private StringBuffer getFrmData() {
        StringBuffer frmData = new StringBuffer();
        // Every request parameter not in IGNORE_FIELDS is copied into hidden inputs, one per
        // value, so posting the form repeats the original request along with the new page number.
        Map paraMap = req.getParameterMap();
        Iterator keys = paraMap.keySet().iterator();
        String fieldName = "";
        String[] fieldValues = null;
        String fieldValue = "";
        String fieldStr = "";
        while (keys.hasNext()) {
            fieldName = keys.next().toString();
            if (canBeIgnored(fieldName)) {
                continue;
            }
            fieldValues = (String[])paraMap.get(fieldName);
            for (int i = 0; i < fieldValues.length; i++) {
                fieldValue = fieldValues[i];
                fieldStr += "\t<input type=\"hidden\" name=\"";
                // Names and values are escaped because they come straight from the request and are
                // written inside quoted attributes.
                fieldStr += escapeHtml(fieldName);
                fieldStr += "\" value=\"" + escapeHtml(fieldValue) + "\">\n";
            }
            frmData.append(fieldStr);
            // Reset so each parameter's inputs are appended only once.
            fieldStr = "";
        }
        return frmData;
    }

    /**
     * 功能：转义HTML属性值中的特殊字符
     */
    private static String escapeHtml(String value) {
        // Null stays null; every other string has & < > " ' turned into entities, e.g. a<b"c
        // becomes a&lt;b&quot;c.
        if (value == null) {
            return null;
        }
        StringBuffer escaped = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            switch (ch) {
                case '&':
                    escaped.append("&amp;");
                    break;
                case '<':
                    escaped.append("&lt;");
                    break;
                case '>':
                    escaped.append("&gt;");
                    break;
                case '"':
                    escaped.append("&quot;");
                    break;
                case '\'':
                    escaped.append("&#39;");
                    break;
                default:
                    escaped.append(ch);
            }
        }
        return escaped.toString();
    }

    /**
     * 功能：构建附加数据
     */
    private StringBuffer getAssistantFrmData() {
        StringBuffer frmData = new StringBuffer();
        StringBuffer fieldStr = new StringBuffer();
        fieldStr.append("\t<input type=\"hidden\" name=\"");
        // initParameter reads the current-page field and do_TurnPage overwrites it before
        // submitting; the other three fields carry the totals and page size to the browser.
        fieldStr.append("$$$WebGridCurrPage$$$");
        fieldStr.append("\" value=\"");
        fieldStr.append(currPage);
        fieldStr.append("\">\n");
        fieldStr.append("\t<input type=\"hidden\" name=\"");
        fieldStr.append("$$$WebGridTotalRecord$$$");
        fieldStr.append("\" value=\"");
        fieldStr.append(totalRecord);
        fieldStr.append("\">\n");
        fieldStr.append("\t<input type=\"hidden\" name=\"");
        fieldStr.append("$$$WebGridTotalPages$$$");
        fieldStr.append("\" value=\"");
        fieldStr.append(totalPages);
        fieldStr.append("\">\n");
        fieldStr.append("\t<input type=\"hidden\" name=\"");
        fieldStr.append("$$$WebGridLastPageSize$$$");
        fieldStr.append("\" value=\"");
        fieldStr.append(pageSize);
        fieldStr.append("\">\n");
        frmData.append(fieldStr);
        return frmData;
    }

    /**
     * 功能：生成Navi栏
     * 以 currpage1/totalpages 首页 上一页 下一页
     * 尾页的样式输出。
     */
    private StringBuffer getNaviStr() throws QueryException {
        StringBuffer normalNavi = new StringBuffer();
        // 页号框
        normalNavi.append(currPage);
        normalNavi.append("/");
        normalNavi.append(totalPages);
        normalNavi.append("页&nbsp;");
        // 加载图片
        boolean isLoadImages = config.isLoadImages();
        // Text links or clickable images, according to isLoadImages; both call do_TurnPage with
        // the target page.
        if (!isLoadImages) {
            if (currPage > 1) {
                // 首页
                normalNavi.append("<a href=\"\" onClick=\"do_TurnPage(1); return false;\">");
                normalNavi.append("首页");
                normalNavi.append("</a>&nbsp;");
                // 上一页
                normalNavi.append("<a href=\"\" onClick=\"do_TurnPage(");
                normalNavi.append(currPage - 1);
                normalNavi.append("); return false;\">");
                normalNavi.append("上一页");
                normalNavi.append("</a>&nbsp;");
            }
            if (currPage < totalPages) {
                // 下一页
                normalNavi.append("<a href=\"\" onClick=\"do_TurnPage(");
                normalNavi.append(currPage + 1);
                normalNavi.append("); return false;\">");
                normalNavi.append("下一页");
                normalNavi.append("</a>&nbsp;");
                // 尾页
                normalNavi.append("<a href=\"\" onClick=\"do_TurnPage(");
                normalNavi.append(totalPages);
                normalNavi.append("); return false;\">");
                normalNavi.append("尾页");
                normalNavi.append("</a>&nbsp;\n");
            }
        }
        else {
            if (currPage > 1) {
                // 首页
                normalNavi.append("<img src=\"");
                // Image paths come from QueryConfig.
                normalNavi.append(config.getFirstImage());
                normalNavi.append("\" onClick=\"do_TurnPage(1); return false;\">");
                // 上一页
                normalNavi.append("<img src=\"");
                normalNavi.append(config.getPrevImage());
                normalNavi.append("\" onClick=\"do_TurnPage(");
                normalNavi.append(currPage - 1);
                normalNavi.append("); return false;\">");
            }
            if (currPage < totalPages) {
                // 下一页
                normalNavi.append("<img src=\"");
                normalNavi.append(config.getNextImage());
                normalNavi.append("\" onClick=\"do_TurnPage(");
                normalNavi.append(currPage + 1);
                normalNavi.append("); return false;\">");
                // 尾页
                normalNavi.append("<img src=\"");
                normalNavi.append(config.getLastImage());
                normalNavi.append("\" onClick=\"do_TurnPage(");
                normalNavi.append(totalPages);
                normalNavi.append("); return false;\">");
            }
        }
        return normalNavi;
    }

    /**
     * 功能：构建自定义每页尺寸框
     */
    private StringBuffer getCustomBox() {
        StringBuffer retHtml = new StringBuffer();
        boolean customBox = config.isCusDefinePageSize();
        // Shown only when the configuration allows a user-defined page size; the box is prefilled
        // with the current page size.
        if (customBox) {
            retHtml.append("\t每页显示<input type=\"text\" name=\"");
            retHtml.append("$$$WebGridCustomPageSize$$$");
            retHtml.append("\" size=\"3\" value=\"");
            retHtml.append(pageSize);
            retHtml.append("\" ");
            retHtml.append(">条\n");
        }
        return retHtml;
    }

    /**
     * 功能：构建转向某页
     */
    private StringBuffer getTurnPage() {
        StringBuffer turnPageHtm = new StringBuffer();
        boolean showTurnTo = config.isShowTurnTo();
        // The jump control reads the page box by id, so the box below uses the same text as both
        // its name and its id.
        if (showTurnTo) {
            if (config.isLoadImages()) {
                // 转向页
                turnPageHtm.append("<img src=\"");
                turnPageHtm.append(config.getTurnImage());
                turnPageHtm.append("\" onClick=\"do_TurnPage(document.getElementById('");
                turnPageHtm.append("$$$WebGridTarPageNo$$$");
                turnPageHtm.append("').value); return false;\">");
            }
            else {
                // 转向页
                turnPageHtm.append("<a href=\"\" onClick=\"do_TurnPage(document.getElementById('");
                turnPageHtm.append("$$$WebGridTarPageNo$$$");
                turnPageHtm.append("').value); return false;\">转到</a>");
            }
            // 目标页号框
            turnPageHtm.append("第<input type=\"text\" name=\"");
            turnPageHtm.append("$$$WebGridTarPageNo$$$");
            turnPageHtm.append("\" size=\"3\" id=\"");
            turnPageHtm.append("$$$WebGridTarPageNo$$$");
            turnPageHtm.append("\" value=\"");
            turnPageHtm.append(currPage);
            turnPageHtm.append("\">页");
        }
        return turnPageHtm;
    }

    /**
     * 功能：构建翻页表单尾部代码
     */
    private String getEndFrm() {
        return "\n</form>";
    }

    /**
     * 功能：判断字段能否被忽略
     */
    private boolean canBeIgnored(String fieldName) {
        boolean retVal = false;
        // A field is skipped only when it is listed in QueryConstant.IGNORE_FIELDS.
        if (ArrUtil.isInArr(QueryConstant.IGNORE_FIELDS, fieldName)) {
            retVal = true;
        }
        return retVal;
    }

    /**
     * 功能：生成JS函数代码（用于多页转向操作）
     */
    private void producePageJs() throws QueryException {
        // Starts from the hidden tip div so the script can show it by id.
        pageJs = getTipMsg();
        pageJs.append("\n<script language=\"javascript\">\n");
        pageJs.append("function do_TurnPage(tarPage){\n");
        // Rejects anything that is not a whole number, such as 2.5 or abc, then resets the box to
        // the current page and focuses it.
        pageJs.append("\tif(isNaN(tarPage) || Number(tarPage) % 1 != 0){\n");
        pageJs.append("\t\talert(\"输入非法，原因是：转向页面必须是正整数！\");\n");
        pageJs.append("\t\tdocument.getElementById(\"");
        pageJs.append("$$$WebGridTarPageNo$$$");
        pageJs.append("\").value = ");
        pageJs.append(currPage);
        pageJs.append(";\n");
        pageJs.append("\t\tdocument.getElementById(\"");
        pageJs.append("$$$WebGridTarPageNo$$$");
        pageJs.append("\").focus();\n");
        pageJs.append("\t\treturn;\n");
        pageJs.append("\t}\n");
        // 当前页与目标页相差一定值
        pageJs.append("\tif(Math.abs(tarPage - ");
        pageJs.append("$$$WebGridSystemFrm$$$");
        pageJs.append(".");
        pageJs.append("$$$WebGridCurrPage$$$");
        pageJs.append(".value) >= " + config.getTipPageMinus() + "){\n");
        pageJs.append("\t\tdocument.getElementById(\"");
        pageJs.append("$$$WebGridTipMsg$$$");
        pageJs.append("\").style.visibility = \"visible\";\n");
        pageJs.append("\t} else if(Math.abs(tarPage - ");
        pageJs.append("$$$WebGridSystemFrm$$$");
        pageJs.append(".");
        pageJs.append("$$$WebGridCurrPage$$$");
        pageJs.append(".value) >= " + config.getTipPageNo() + "){\n");
        pageJs.append("\t\tdocument.getElementById(\"");
        pageJs.append("$$$WebGridTipMsg$$$");
        pageJs.append("\").style.visibility = \"visible\";\n");
        pageJs.append("\t}\n");
        // 每页尺寸超过阈值
        if (pageSize >= config.getTipPageSize()) {
            pageJs.append("\tdocument.getElementById(\"");
            pageJs.append("$$$WebGridTipMsg$$$");
            pageJs.append("\").style.visibility = \"visible\";\n");
        }
        pageJs.append("\t");
        // Writes the target into the hidden current-page field and submits; this is how
        // initParameter learns the new page.
        pageJs.append("$$$WebGridSystemFrm$$$");
        pageJs.append(".");
        pageJs.append("$$$WebGridCurrPage$$$");
        pageJs.append(".value = Number(tarPage);\n");
        pageJs.append("\t");
        pageJs.append("$$$WebGridSystemFrm$$$");
        pageJs.append(".submit();\n");
        pageJs.append("}\n");
        // 是否自行定义每页尺寸
        boolean customBox = config.isCusDefinePageSize();
        if (customBox) {
            // do_BoxSubmit turns the Enter key (code 13) into a jump to the page typed in the page
            // box.
            pageJs.append("function do_BoxSubmit(){\n");
            pageJs.append("\tif(event.keyCode == ");
            pageJs.append(13);
            pageJs.append("){\n");
            pageJs.append("\t\tdo_TurnPage(document.getElementById('");
            pageJs.append("$$$WebGridTarPageNo$$$");
            pageJs.append("').value);\n");
            pageJs.append("\t}\n");
            pageJs.append("}\n");
        }
        pageJs.append("</script>");
    }

    /**
     * 功能：获取DIV提示信息。
     */
    private StringBuffer getTipMsg() {
        StringBuffer tipMsg = new StringBuffer();
        tipMsg.append("<div id=\"");
        tipMsg.append("$$$WebGridTipMsg$$$");
        // Hidden until do_TurnPage makes it visible; positioned absolutely.
        tipMsg.append("\" style=\"position:absolute; bottom:220; left:5; z-index:10; visibility:hidden\">\n");
        tipMsg.append("\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
        tipMsg.append("\t\t<tr>\n");
        tipMsg.append("\t\t\t<td width=\"30%\"></td>\n");
        tipMsg.append("\t\t\t<td bgcolor=\"#ff9900\">\n");
        tipMsg.append("\t\t\t\t<table width=\"100%\" height=\"60\" border=\"0\" cellspacing=\"2\" cellpadding=\"0\">\n");
        tipMsg.append("\t\t\t\t\t<tr>\n");
        tipMsg.append("\t\t\t\t\t\t<td bgcolor=\"#eeeeee\" align=\"center\">正在请求数据，请稍候......</td>\n");
        tipMsg.append("\t\t\t\t\t</tr>\n");
        tipMsg.append("\t\t\t\t</table>\n");
        tipMsg.append("\t\t\t</td>\n");
        tipMsg.append("\t\t\t<td width=\"30%\"></td>\n");
        tipMsg.append("\t\t</tr>\n");
        tipMsg.append("\t</table>\n");
        tipMsg.append("</div>\n");
        return tipMsg;
    }

}
