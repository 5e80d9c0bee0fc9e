/*
 * Builds the HTML and JavaScript for a paged web grid on top of the data producer it extends, and
 * carries paging and selection state between requests in hidden form fields. initPageData reads
 * the previous response's page size, totals, print flag and checkbox or radio selection from
 * request parameters, and getChildPage picks the current page from them. getNaviHtml then writes
 * one form that replays the other request parameters, writes the state back as hidden fields and
 * adds the navigation, page-size and jump controls. getPageJs emits the do_TurnPage script that
 * submits that form, plus the selection scripts and optional print scripts. The hidden field names
 * written here match the parameter names read in the init methods, so renaming one side means
 * renaming the other.
 */
package com.dradatro.base.db.query;

import com.dradatro.base.config.ConfigLoader;
import com.dradatro.base.config.QueryConfig;
import com.dradatro.base.constant.db.QueryConstant;
import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.exception.ConfigException;
import com.dradatro.base.exception.HandlerException;
import com.dradatro.base.exception.QueryException;
import com.dradatro.base.util.ArrUtil;
import com.dradatro.base.util.StrUtil;
import com.dradatro.base.web.CheckBoxProp;
import com.dradatro.base.web.EventHandler;
import com.dradatro.base.web.EventHandlers;
import com.dradatro.base.web.WebCheckProp;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>Title: WEB端需要的网格的产生器 </p>
 */


public class WebGrid extends WebDataProducer {

    /**
     * 请求对象
     */
    private HttpServletRequest req = null;

    /**
     * 查询配制文件对象，包括导航条。自定义导航条。翻页的配制信息
     */
    private QueryConfig config = null;

    /**
     * 是否具有打印的功能,此属性一般需要在WebGrid设置
     */
    private boolean printProp = false;

    /**
     * 打印控制标志，它会在自身生成的表单内被定义成隐藏值到客户端，它的值有两个："FROM_PRINT_TRUE"或者"FROM_PRINT_FALSE"。
     * 当为"FROM_PRINT_TRUE"的时候表示客户当前请求是打印动作
     */
    private String fromPrint = "";

    /**
     * 是否定义了复选盒或者单选按钮属性
     */
    private boolean hasCheckProp = false;

    /**
     * 复选盒或者单选按钮的值
     */
    private String checkPropValue = "";

    /**
     * 与和选框有关的EO对象属性对应的字段值
     */
    private String transFieldVal = "";

    /**
     * 具有为复选框提供数据交换而提供的配置信息
     */
    private WebCheckProp checkProp = null;

    /**
     * 需要DTO封装的字段列表
     */
    private List transFields = null;

    /**
     * 需要DTO封装的字段个数
     */
    private int transFieldCount = 0;

    /**
     * 是否在一次查询请求中完成
     */
    private boolean inProcess = false;

    /**
     * 初始化器
     * @param sqlModel
     * @param conn
     * @param req
     */
    public WebGrid(SQLModel sqlModel, Connection conn, HttpServletRequest req) {
        super(sqlModel, conn);
        // The request is kept for the object's whole lifetime, and every init method and form
        // builder reads parameters or the request URI from it, so one instance serves one request.
        this.req = req;
    }

    /**
     * 初始化数据
     */
    protected void initPageData() {
        // Order matters: initPageSize runs before initWebCheckProp because it sets inProcess, and
        // initWebCheckProp uses that flag to decide whether the submitted checkbox selection is
        // kept or dropped.
        initPageSize();
        initTotalProps();
        initWebCheckProp();
        initPrintProp();
        try {
            // On failure the exception is only logged and config is not assigned on this path. The
            // navigation, statistics, custom-box, jump-control and script builders all read config
            // afterwards.
            config = ConfigLoader.loadQueryConfig();
        } catch (ConfigException ex) {
            ex.printLog();
        }
    }

    /**
     * 初始化表单的打印配置信息
     */
    private void initPrintProp() {
        // The value comes back from the hidden field that getAssistantFrmData writes. Once
        // printAll sets it to FROM_PRINT_TRUE in the browser, it survives each page submit until
        // the print script clears it.
        fromPrint = req.getParameter("$$$fromWebPrint$$$");
        if (fromPrint == null) {
            // A first visit, or a submit from a form without this field, counts as a non-print
            // request.
            fromPrint = "FROM_PRINT_FALSE";
        }
    }

    /**
     * 初始化表单的页面大小
     */
    private void initPageSize() {
        // The last size is the page size the previous response wrote into its hidden field. The
        // custom size is whatever the user typed into the box built by getCustomBox.
        String last_PageSie = req.getParameter("$$$WebGridLastPageSize$$$");
        String custom_PageSize = req.getParameter("$$$WebGridCustomPageSize$$$");
        int lastPageSize = 0;
        int customPageSize = 0;
        // A numeric last size means the request was submitted from a grid form. This is the only
        // place inProcess becomes true.
        if (StrUtil.isInteger(last_PageSie)) {
            lastPageSize = Integer.parseInt(last_PageSie);
            inProcess = true; // 表明为查询过程中拿到的数据
        } else { // 不是通过数据提交过来的数据
            // The default of 15 is only used for the comparison below. setPageSize is not called
            // when the request did not come from a grid form, so the producer keeps its own page
            // size.
            lastPageSize = 15;
        }
        if (StrUtil.isInteger(custom_PageSize)) { // 客户自定义表格页面大小是有效的
            customPageSize = Integer.parseInt(custom_PageSize);
        } else {
            // An empty or non-numeric custom box falls back to the last size, which counts as no
            // change.
            customPageSize = lastPageSize;
        }
        // Example: last 15 and custom 20 give a page size of 20, set hasCustomPageSet and pass
        // false as the total-record flag. Last 15 with a blank custom box gives 15, leaves
        // hasCustomPageSet alone and passes true, because the flag is true only when the size did
        // not change between requests.
        if (inProcess) { // 查询请求过程中的页面大小设置
            setPageSize(customPageSize);
            if (customPageSize != lastPageSize) {
                hasCustomPageSet = true;
            }
            setTotalRecordProduceFlag(lastPageSize == customPageSize);
        }
    }

    /**
     * 初始化总记录数和总页数的信息
     */
    private void initTotalProps() {
        // Totals are echoed back only in counted mode (see getAssistantFrmData). They are reused
        // only when countPages is on and the record count parses as an integer; otherwise the
        // inherited totals keep their current values.
        String reqTotalRecord = req.getParameter("$$$WebGridTotalRecord$$$");
        String reqTotalPages = req.getParameter("$$$WebGridTotalPages$$$");
        if (countPages && StrUtil.isInteger(reqTotalRecord)) {
            totalRecord = Integer.parseInt(reqTotalRecord);
            totalPages = Integer.parseInt(reqTotalPages);
        }
    }

    /**
     * 初始化和选框属性
     */
    private void initWebCheckProp() {
        // The answer is cached in a field so the form and script builders can test hasCheckProp
        // without asking again.
        hasCheckProp = hasCheckProp();
        if (hasCheckProp) {
            checkProp = getWebCheckProp();
            transFields = checkProp.getTransFields();
            // The cached count is read by setTransFieldValue, setTransRadioFieldValue,
            // getObjectTransJS and defineDTO. The two selection-script builders recount the same
            // list into a local of the same name, so both values agree.
            transFieldCount = transFields.size();
            // Both selection values are read back from the hidden fields that getAssistantFrmData
            // wrote into the previous response.
            checkPropValue = req.getParameter("$$$CHECK_BOX_HIDDEN$$$");
            checkPropValue = StrUtil.nullToString(checkPropValue);
            transFieldVal = req.getParameter("$$$CHECK_TRANS_FIELD$$$");
            transFieldVal = StrUtil.nullToString(transFieldVal);
            // Only a checkbox drops its carried selection, and only when it is not set up for
            // memory-span queries or the request did not come from a grid form; a radio button
            // keeps its submitted value. Example: a memory-span checkbox keeps earlier picks on a
            // page-turn submit, but starts empty on a fresh request.
            if(checkProp.isCheckBox() && (!((CheckBoxProp)checkProp).isMemorySpanQuery() || !inProcess)){
/**
 * 以下两句的意思是让用户在没有定义了互选框具有跨页查询的功能或者定义了互选框
 * 具有跨页查询的功能但是用户并不是在一次查询请求完成后做的选择动作。这样的话，这个类型的互选框原先的值将是无效的
 * 让随着用户提交浏览器表单的动作而提交过来的 值无效，这样的话，在用户重新选择后，这个选择值将不受上次的数据影响。
 * （上次的数据即是最近一次数据请求动作里解析出来的互选框的选择值）
 */
                checkPropValue = "";
                transFieldVal = "";
            }
/**
 * 将解析出来的互选框选择值拆分成列表，并且将之绑定到当前对象中
 */
            if (!StrUtil.isEmpty(checkPropValue)) {
                List checkedList = new ArrayList();
                String[] checkedArr = StrUtil.splitStr(checkPropValue, "$$$");
                int arrCount = checkedArr.length;
                for (int i = 0; i < arrCount; i++) {
                    checkedList.add(checkedArr[i]);
                }
                setCheckedList(checkedList);
            }
        }
    }

    /**
     * 获取翻页的导航条信息
     * @return String
     * @throws QueryException
     */
    public String getNaviHtml() throws QueryException {
        // Pieces are appended in the order the browser needs them. One form named
        // $$$WebGridSystemFrm$$$ wraps the replayed parameters, the state fields and every
        // control, so a do_TurnPage submit carries all of them back to initPageData and
        // getChildPage.
        validateInit("getNaviHtml");
        StringBuffer naviStr = new StringBuffer();
        naviStr.append(getStartFrm()); // 表单开始
        naviStr.append(getFrmData()); // 表单隐藏域里的数据
        naviStr.append(getAssistantFrmData()); // 表单隐藏域中辅助输出到WEB端的数据信息
        naviStr.append(getNaviStr()); // 导航条信息
        naviStr.append(getCustomBox()); // 自定义页面大小控件
        naviStr.append(getTurnPage());  // 跳转页面的控制控件
        naviStr.append(getEndFrm()); // 表单结束
        return naviStr.toString();
    }

    /**
     * 设置打印控制的标志，用户可以通过设置此标志来将一个表单（即网格Grid）设置为需要打印功能的
     * 标志printProp为true表示需要开启网格（Grid）的打印功能
     * @see WebGrid#printProp
     * @param printProp boolean
     */
    public void setPrintProp(boolean printProp) {
        // This only marks the grid. The print buttons and scripts are emitted by getPageJs, so
        // this must be set before getPageJs is called.
        this.printProp = printProp;
    }

    /**
     * 获取当前页面
     * @throws QueryException
     */
    void getChildPage() throws QueryException {
        // The value is read from the hidden field that do_TurnPage fills in before submitting; a
        // missing value means the first page.
        String tmpCurPage = req.getParameter("$$$WebGridCurrPage$$$");
        if (tmpCurPage == null) {
            tmpCurPage = "1";
        }
        currPage = Integer.parseInt(tmpCurPage);
        // In counted mode the page is clamped to 1..totalPages, with the upper bound checked
        // first; with 5 pages, a request for 9 becomes 5 and 0 becomes 1. Without counting, only
        // the lower bound applies, because the last page is unknown and hasMoreData decides
        // whether a next link appears.
        if (countPages) {
            if (currPage > totalPages) {
                currPage = totalPages;
            } else if (currPage < 1) {
                currPage = 1;
            }
        } else {
            if (currPage < 1) {
                currPage = 1;
            }
        }
    }

    /**
     * Opens the grid form that every control and hidden field sits in; getEndFrm closes it.
     */
    private StringBuffer getStartFrm() {
        StringBuffer frmHtml = new StringBuffer();
        // The form posts back to the current request URI, so a page turn returns to the handler
        // that built the grid. The URI is escaped because it is written into an attribute.
        frmHtml.append("<form name=\"").append("$$$WebGridSystemFrm$$$");
        frmHtml.append("\"").append(" action=\"").append(escapeHtml(req.getRequestURI()));
        frmHtml.append("\" method=\"post\">\n");
        return frmHtml;
    }

    /**
     * 产生表单的隐藏域数据
     * @return StringBuffer
     */
    private StringBuffer getFrmData() {
        StringBuffer frmData = new StringBuffer();
        // Every incoming parameter is replayed as a hidden field so search criteria survive page
        // turns.
        Map paraMap = req.getParameterMap();
        Iterator keys = paraMap.keySet().iterator();
        String fieldName = "";
        String[] fieldValues = null;
        String fieldValue = "";
        String fieldStr = "";
        while (keys.hasNext()) {
            fieldName = keys.next().toString();
            // Names listed in QueryConstant.IGNORE_FIELDS are dropped here.
            if (canBeIgnored(fieldName)) {
                continue;
            }
            // The checkbox's own name is skipped because its selection travels in the
            // $$$CHECK_BOX_HIDDEN$$$ field that getAssistantFrmData writes.
            if (hasCheckProp && fieldName.equals(checkProp.getName())) {
                continue;
            }
            fieldValues = (String[]) paraMap.get(fieldName);
            // A multi-valued parameter yields one hidden input per value; for example,
            // name=a&name=b gives two inputs both named name.
            for (int i = 0; i < fieldValues.length; i++) {
                fieldValue = fieldValues[i];
                fieldStr += "\t<input type=\"hidden\" name=\"";
                fieldStr += escapeHtml(fieldName);
                fieldStr += "\" value=\"" + escapeHtml(fieldValue) + "\">\n";
            }
            frmData.append(fieldStr);
            // fieldStr is reset after each parameter, otherwise earlier parameters would be
            // appended again with every later one.
            fieldStr = "";
        }
        return frmData;
    }

    /**
     * 获取辅助数据
     * @return StringBuffer
     */
    private StringBuffer getAssistantFrmData() {
        StringBuffer frmData = new StringBuffer();
        StringBuffer fieldStr = new StringBuffer();
// 当前页码
        fieldStr.append("\t<input type=\"hidden\" name=\"");
        fieldStr.append("$$$WebGridCurrPage$$$");
        fieldStr.append("\" value=\"");
        // This is the page getChildPage reads on the next request; do_TurnPage overwrites it in
        // the browser with the target page before submitting.
        fieldStr.append(currPage);
        fieldStr.append("\">\n");
// 总记录数
        if (countPages) {
            fieldStr.append("\t<input type=\"hidden\" name=\"");
            fieldStr.append("$$$WebGridTotalRecord$$$");
            fieldStr.append("\" value=\"");
            fieldStr.append(totalRecord);
            fieldStr.append("\">\n");
// 总页数
            fieldStr.append("\t<input type=\"hidden\" name=\"");
            fieldStr.append("$$$WebGridTotalPages$$$");
            fieldStr.append("\" value=\"");
            fieldStr.append(totalPages);
            fieldStr.append("\">\n");
        }
// 上次页面大小
        fieldStr.append("\t<input type=\"hidden\" name=\"");
        fieldStr.append("$$$WebGridLastPageSize$$$");
        fieldStr.append("\" value=\"");
        // The size used for this response becomes the next request's last size, and initPageSize
        // compares it with the custom box to detect a change.
        fieldStr.append(pageSize);
        fieldStr.append("\">\n");
// WEB打印界面的控制
        fieldStr.append("\t<input type=\"hidden\" name=\"");
        fieldStr.append("$$$fromWebPrint$$$");
        fieldStr.append("\" value=\"");
        // The print flag is echoed so a print-all run keeps its state across the page submits it
        // triggers.
        fieldStr.append(escapeHtml(fromPrint));
        fieldStr.append("\">\n");
// 盒选字段
        if (hasCheckProp) {
            fieldStr.append("\t<input type=\"hidden\" name=\"");
            fieldStr.append("$$$CHECK_BOX_HIDDEN$$$");
            fieldStr.append("\" value=\"");
            // The selection field is written even when empty, because the emitted scripts read and
            // assign $$$WebGridSystemFrm$$$.$$$CHECK_BOX_HIDDEN$$$.value and need the field to
            // exist.
            fieldStr.append(escapeHtml(checkPropValue));
            fieldStr.append("\">\n");
// 与盒选字段有关的其它字段
            if (transFieldCount > 0) {
                fieldStr.append("\t<input type=\"hidden\" name=\"");
                fieldStr.append("$$$CHECK_TRANS_FIELD$$$");
                fieldStr.append("\" value=\"");
                fieldStr.append(escapeHtml(transFieldVal));
                fieldStr.append("\">\n");
            }
        }
        frmData.append(fieldStr);
        return frmData;
    }

    /**
     * 对输出到HTML属性中的值进行转义
     * @param value String
     * @return String
     */
    private static String escapeHtml(String value) {
        // Null passes through unchanged as null rather than becoming text.
        if (value == null) {
            return null;
        }
        StringBuffer escaped = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            // Escapes the five characters that can close an attribute or open a tag; for example,
            // a<"b becomes a&lt;&quot;b. Every other character, including non-ASCII text, is
            // copied as is.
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
     * 产生导航信息
     * @return StringBuffer
     * @throws QueryException
     */
    private StringBuffer getNaviStr() throws QueryException {
        StringBuffer normalNavi = new StringBuffer();
        // Counted mode shows current/total plus first, previous, next and last controls. Example:
        // page 3 of 5 links to pages 1, 2, 4 and 5; page 1 of 1 shows only the counter.
        if (countPages) { // 需要计数
            normalNavi.append(currPage);
            normalNavi.append("/");
            normalNavi.append(getTotalPages());
            normalNavi.append("页&nbsp;");
            // Text links use an empty href with return false so only the script runs. Image mode
            // attaches the same do_TurnPage calls to images whose sources come from the query
            // configuration.
            if (!config.isLoadImages()) {
                if (currPage > 1) {
                    normalNavi.append("<a href=\"\" onClick=\"do_TurnPage(1); return false;\">");
                    normalNavi.append("首页").append("</a>&nbsp;");
                    normalNavi.append("<a href=\"\" onClick=\"do_TurnPage(");
                    normalNavi.append(currPage - 1).append("); return false;\">");
                    normalNavi.append("上一页").append("</a>&nbsp;");
                }
                if (currPage < totalPages) {
                    normalNavi.append("<a href=\"\" onClick=\"do_TurnPage(");
                    normalNavi.append(currPage + 1).append("); return false;\">");
                    normalNavi.append("下一页").append("</a>&nbsp;");
                    normalNavi.append("<a href=\"\" onClick=\"do_TurnPage(");
                    normalNavi.append(totalPages).append("); return false;\">");
                    normalNavi.append("尾页").append("</a>&nbsp;\n");
                }
            } else {
                if (currPage > 1) {
                    normalNavi.append("<img src=\"").append(config.getFirstImage());
                    normalNavi.append("\" onClick=\"do_TurnPage(1); return false;\">");
                    normalNavi.append("<img src=\"").append(config.getPrevImage());
                    normalNavi.append("\" onClick=\"do_TurnPage(").append(currPage - 1);
                    normalNavi.append("); return false;\">");
                }
                if (currPage < totalPages) {
                    normalNavi.append("<img src=\"").append(config.getNextImage());
                    normalNavi.append("\" onClick=\"do_TurnPage(");
                    normalNavi.append(currPage + 1).append("); return false;\">");
                    normalNavi.append("<img src=\"").append(config.getLastImage());
                    normalNavi.append("\" onClick=\"do_TurnPage(");
                    normalNavi.append(totalPages).append("); return false;\">");
                }
            }
        } else { // 无需计数
            // Uncounted mode has no known last page, so it offers only previous and next, and next
            // depends on the inherited hasMoreData flag.
            normalNavi.append("第").append(currPage).append("页&nbsp;");
            if (!config.isLoadImages()) {
                if (currPage > 1) {
                    normalNavi.append("<a href=\"\" onClick=\"do_TurnPage(");
                    normalNavi.append(currPage - 1).append("); return false;\">");
                    normalNavi.append("上一页").append("</a>&nbsp;");
                }
                if (hasMoreData) {
                    normalNavi.append("<a href=\"\" onClick=\"do_TurnPage(");
                    normalNavi.append(currPage + 1).append("); return false;\">");
                    normalNavi.append("下一页").append("</a>&nbsp;");
                }
            } else {
                if (currPage > 1) {
                    normalNavi.append("<img src=\"").append(config.getPrevImage());
                    normalNavi.append("\" onClick=\"do_TurnPage(").append(currPage - 1);
                    normalNavi.append("); return false;\">");
                }
                if (hasMoreData) {
                    normalNavi.append("<img src=\"").append(config.getNextImage());
                    normalNavi.append("\" onClick=\"do_TurnPage(");
                    normalNavi.append(currPage + 1).append("); return false;\">");
                }
            }
        }
        return normalNavi;
    }

    /**
     * 获取统计信息，此方法应该放在getNaviHtml()方法后被调用
     * @return StringBuffer
     * @throws QueryException
     */
    public StringBuffer getStatHtml() throws QueryException {
        // Like the other public builders, this first calls the inherited validateInit with its own
        // method name.
        validateInit("getStatHtml");
        StringBuffer statHtml = new StringBuffer();
        // Returns an empty buffer when statistics are off or records are not counted, so callers
        // can append the result without checking.
        if (config.isShowStatiInfo() && countPages) {
            statHtml.append("共").append(getTotalRecord()).append("条");
        }
        return statHtml;
    }

    /**
     * 返回自定义页面大小控制控件
     * @return StringBuffer
     */
    private StringBuffer getCustomBox() {
        StringBuffer retHtml = new StringBuffer();
        // The box is prefilled with the current page size. Its value is submitted with the grid
        // form and read as the custom size in initPageSize on the next request.
        boolean customBox = config.isCusDefinePageSize();
        if (customBox) {
            retHtml.append("\t每页<input type=\"text\" name=\"");
            retHtml.append("$$$WebGridCustomPageSize$$$");
            retHtml.append("\" size=\"2\" value=\"");
            retHtml.append(pageSize).append("\" ");
            retHtml.append(">条\n");
        }
        return retHtml;
    }

    /**
     * 翻页控件
     * @return StringBuffer
     */
    private StringBuffer getTurnPage() {
        StringBuffer turnPageHtm = new StringBuffer();
        // The jump box gets both name and id set to $$$WebGridTarPageNo$$$ because the jump
        // control and do_TurnPage's error branch find it with getElementById. It is prefilled with
        // the current page.
        if (config.isShowTurnTo()) {
            if (config.isLoadImages()) {
                turnPageHtm.append("<img src=\"").append(config.getTurnImage());
                turnPageHtm.append("\" onClick=\"do_TurnPage(document.getElementById('");
                turnPageHtm.append("$$$WebGridTarPageNo$$$").append("').value); return false;\">");
            } else {
                turnPageHtm.append("<a href=\"\" onClick=\"do_TurnPage(document.getElementById('");
                turnPageHtm.append("$$$WebGridTarPageNo$$$");
                turnPageHtm.append("').value); return false;\">转到</a>");
            }
            turnPageHtm.append("第<input type=\"text\" name=\"");
            turnPageHtm.append("$$$WebGridTarPageNo$$$");
            turnPageHtm.append("\" size=\"3\" id=\"");
            turnPageHtm.append("$$$WebGridTarPageNo$$$");
            turnPageHtm.append("\" value=\"");
            turnPageHtm.append(currPage).append("\">页");
        }
        return turnPageHtm;
    }

    /**
     * 返回表单结束标记
     * @return String
     */
    private String getEndFrm() {
        // Closes the form opened by getStartFrm, so anything after this point is outside the
        // submitted grid form.
        return "\n</form>";
    }

    /**
     * 判断字段是否属于无需输出到隐藏域的字段
     * @param fieldName String
     * @return boolean
     */
    private boolean canBeIgnored(String fieldName) {
        boolean retVal = false;
        // Uses ArrUtil.isInArr against QueryConstant.IGNORE_FIELDS, with the name used exactly as
        // it was received.
        if (ArrUtil.isInArr(QueryConstant.IGNORE_FIELDS, fieldName)) {
            retVal = true;
        }
        return retVal;
    }

    /**
     * 该方法需要将信息绑定到外面已经定义好的表单里面
     * @return StringBuffer
     */
    public StringBuffer getPageJs() throws QueryException {
        validateInit("getPageJs");
        // The tip layer from getTipMsg starts the output, and do_TurnPage makes it visible just
        // before submitting.
        StringBuffer pageJs = getTipMsg();
        try {
            pageJs.append("\n<script language=\"javascript\">\n");
// 定义翻页方法
            pageJs.append("function do_TurnPage(tarPage){\n");
// 首先验证提交的页面是否是整数
            pageJs.append("\tif(isNaN(tarPage) || Number(tarPage) % 1 != 0){\n");
            // The script rejects only non-numbers and fractions, resetting the box to the current
            // page and focusing it. Zero or negative targets pass through and are clamped by
            // getChildPage on the server.
            pageJs.append("\t\talert(\"输入非法，原因是：转向页面必须是正整数！\");\n");
            pageJs.append("\t\tdocument.getElementById(\"");
            pageJs.append("$$$WebGridTarPageNo$$$").append("\").value = ");
            pageJs.append(currPage).append(";\n");
            pageJs.append("\t\tdocument.getElementById(\"");
            pageJs.append("$$$WebGridTarPageNo$$$").append("\").focus();\n");
            pageJs.append("\t\treturn;\n");
            pageJs.append("\t}\n");
/**
 * 验证提交的页面是否达到提示数据量的标准。如果达到了的话这给用户相应的提示
 */
            pageJs.append("\tif(Math.abs(tarPage - ");
            pageJs.append("$$$WebGridSystemFrm$$$").append(".");
            pageJs.append("$$$WebGridCurrPage$$$").append(".value) >= " + config.getTipPageMinus() + "){\n");
            pageJs.append("\t\tdocument.getElementById(\"");
            pageJs.append("$$$WebGridTipMsg$$$").append("\").style.visibility = \"visible\";\n");
            pageJs.append("\t} else if(Math.abs(tarPage - ");
            pageJs.append("$$$WebGridSystemFrm$$$").append(".");
            pageJs.append("$$$WebGridCurrPage$$$").append(".value) >= " + config.getTipPageNo() + "){\n");
            pageJs.append("\t\tdocument.getElementById(\"");
            pageJs.append("$$$WebGridTipMsg$$$").append("\").style.visibility = \"visible\";\n");
            pageJs.append("\t}\n");
            // This test runs on the server. With a page size at or above the configured size, the
            // show-tip line is emitted unconditionally and every page turn shows the tip.
            if (pageSize >= config.getTipPageSize()) {
                pageJs.append("\tdocument.getElementById(\"");
                pageJs.append("$$$WebGridTipMsg$$$").append("\").style.visibility = \"visible\";\n");
            }
/**
 * 设置目标页的值和提交表单
 */
            pageJs.append("\t");
            // Number() converts the typed text before it is stored in the hidden field that
            // getChildPage parses.
            pageJs.append("$$$WebGridSystemFrm$$$").append(".").append("$$$WebGridCurrPage$$$").append(".value = Number(tarPage);\n");
            pageJs.append("\t");
            pageJs.append("$$$WebGridSystemFrm$$$").append(".submit();\n");
            pageJs.append("}\n");
/**
 * 定义单行文本框提交时响应键盘事件的方法（用户点击【Enter】后表单提交）
 */
            boolean customBox = config.isCusDefinePageSize();
            // do_BoxSubmit reacts only to keyCode 13 and turns to the page typed in the jump box;
            // nothing in this class attaches it to an element.
            if (customBox) {
                pageJs.append("function do_BoxSubmit(){\n");
                pageJs.append("\tif(event.keyCode == ").append(13).append("){\n");
                pageJs.append("\t\tdo_TurnPage(document.getElementById('");
                pageJs.append("$$$WebGridTarPageNo$$$").append("').value);\n");
                pageJs.append("\t}\n");
                pageJs.append("}\n");
            }
/**
 * 复选框或单选按钮选择事件的处理函数
 * 此功能的开启只有在开发者声明了复选框值才会有效
 */
            if (hasCheckProp) {
                // Exactly one selection script is emitted, chosen by isCheckBox. Both kinds define
                // a function named setTransFieldValue and the DTO helpers.
                if (checkProp.isCheckBox()) {
                    pageJs.append(getCheckBoxJS());
                } else {
                    pageJs.append(getCheckRadioJS());
                }
            }
            pageJs.append("</script>");
/**
 * 如果具有打印功能，则将该功能的构建代码添加在需要实现打印功能的表单最后
 */
            if (printProp) {
                // The print markup and its own script block come after the closing script tag
                // because they also include an OBJECT element, a div and image buttons.
                pageJs.append(getPagePrintJs());
            }
        } catch (HandlerException ex) {
            // A HandlerException from the handler lookup is logged and rethrown wrapped in a
            // QueryException, so no partial script is returned.
            ex.printLog();
            throw new QueryException(ex);
        }
        return pageJs;
    }

    /**
     * 创建日后用来保存用户在查询过程中 复选框的值的HiddenField
     * @return StringBuffer
     */
    private StringBuffer createHiddenField() {
        StringBuffer hiddenJS = new StringBuffer();
        // The emitted code copies the grid's selection into the first form on the page, creating a
        // hidden field there if none exists, so that form submits the selection too. The selection
        // functions then keep both fields in sync.
        hiddenJS.append("if(!document.forms[0].");
        hiddenJS.append("$$$CHECK_BOX_HIDDEN$$$");
        hiddenJS.append("){\n");
        hiddenJS.append("\tvar node = document.createElement(\"<input type='hidden' name='");
        hiddenJS.append("$$$CHECK_BOX_HIDDEN$$$");
        hiddenJS.append("'>\");\n");
        hiddenJS.append("\tdocument.forms[0].appendChild(node);\n");
        hiddenJS.append("\tdocument.forms[0].");
        hiddenJS.append("$$$CHECK_BOX_HIDDEN$$$");
        hiddenJS.append(".value = ");
        hiddenJS.append("$$$WebGridSystemFrm$$$").append(".");
        hiddenJS.append("$$$CHECK_BOX_HIDDEN$$$");
        hiddenJS.append(".value;\n");
        hiddenJS.append("}\n");
        return hiddenJS;
    }

    /**
     * 定义一个JS函数，此函数提供复选框选择事件的处理，处理的过程中会根据用户的选择将控制DTO或者其它的JS处理
     * setCheckBoxPropValue(checkObj)函数体是处理选择事件的处理函数实体体
     * 判断复选框的值是否已经被处理的时候，将隐藏域的值拆分成数组后用findIndexOfArr(arr, keyword)来判断
     * @return StringBuffer
     */
    private StringBuffer getCheckBoxJS() throws HandlerException {
        StringBuffer checkBoxJs = new StringBuffer();
/**
 * 此方法是判断DTO的相关事件是否要被调用的标志。
 * 除了判断此事件是否要被处理之外，同时还可以判断出用户开发是否定义了自己的私有JS方法对复选框事件进行处理呢
 * transFieldCount属性是用来判断DTO的处理事件是否要被启用的标志。启用的费的话，此属性的值从这些字段中自动产生
 * 这些字段是由业务程序员在WebCheckProp中预定义好的值。此属性的用法是，同时他也指定了当DTO被实例化后，JS中所
 * 实例化DTO对象的属性个数的值
 */
        int transFieldCount = transFields.size();
        String function = "";
        int argCount = 0;
/**
 * 获取业务逻辑层预定义的复选框属性改变时所调用的方法
 */
        EventHandler propChangeHandler = getPropChangeHandler(checkProp);
        // Without a property-change handler, function stays empty, argCount stays 0 and no handler
        // call is emitted.
        if (propChangeHandler != null) {
            function = propChangeHandler.getFunName();
            argCount = propChangeHandler.getArgCount();
        }
/**
 * 创建保存用户选择值的HiddenFiled对象
 */
        checkBoxJs.append(createHiddenField());
/**
 * 创建一个“setCheckBoxPropValue()”方法
 */
        checkBoxJs.append("function setCheckBoxPropValue(checkObj");
        // Example: argCount 2 and 3 transfer fields give setCheckBoxPropValue(checkObj, Arg1,
        // Arg2, Argument, Arg3, Arg4, Arg5), a handler call fn(Arg1, Arg2), and
        // setTransFieldValue(checkObj, Arg3, Arg4, Arg5).
        if (argCount > 0) {
            checkBoxJs.append(", ");
            String arg = "";
            function += "(";
            for (int i = 1; i <= argCount; i++) {
                arg = "Arg" + i;
                checkBoxJs.append(arg);
                function += arg;
                if (i < argCount) {
                    checkBoxJs.append(", ");
                    function += ", ";
                }
            }
            function += ")";
        } else {
            // A handler with no declared arguments is still called, as fn().
            if (function.length() > 0) {
                function += "()";
            }
        }
/**
 * 如果 transFieldCount > 0 指明了具有DTO处理的功能
 */
        if (transFieldCount > 0) {
            checkBoxJs.append(", Argument, ");
            // Transfer arguments are numbered after the handler arguments, so the two groups never
            // share a parameter name.
            for (int i = argCount + 1; i <= transFieldCount + argCount; i++) {
                checkBoxJs.append("Arg" + i);
                if (i < (transFieldCount + argCount)) {
                    checkBoxJs.append(", ");
                }
            }
        }
        checkBoxJs.append("){\n");
        checkBoxJs.append("\tvar hiddenValue = ");
        checkBoxJs.append("$$$WebGridSystemFrm$$$").append(".");
        checkBoxJs.append("$$$CHECK_BOX_HIDDEN$$$").append(".value;\n");
        checkBoxJs.append("\tvar passValue = checkObj.value;\n");
        checkBoxJs.append("\tvar checkedProp = checkObj.checked;\n");
        checkBoxJs.append("\tvar hiddenArr = hiddenValue.split(\"");
        checkBoxJs.append("$$$").append("\");\n");
        checkBoxJs.append("\tif(passValue != \"\"){\n");
/**
 * 注意 这里在判断checkObj.value值是否已经被处理过时 需要将其转换成数组判断
 */
        checkBoxJs.append("\t\tvar index = findIndexOfArr(hiddenArr, passValue);\n");
        checkBoxJs.append("\t\tif(index == -1){\n");
        checkBoxJs.append("\t\t\tif(checkedProp){\n");
        checkBoxJs.append("\t\t\t\tif(hiddenValue != \"\"){\n");
        checkBoxJs.append("\t\t\t\t\thiddenValue += \"");
        checkBoxJs.append("$$$").append("\";\n");
        checkBoxJs.append("\t\t\t\t}\n");
/**
 * 为避免在传值的过程中出现空值的问题，JS方法将为空的互选框属性值设定为：EMPTY_CONTENT
 */
        checkBoxJs.append("\t\t\t\tif(passValue == \"\"){\n");
        checkBoxJs.append("\t\t\t\t\tpassValue = \"").append("EMPTY_CONTENT").append("\";\n");
        checkBoxJs.append("\t\t\t\t}\n");
        checkBoxJs.append("\t\t\t\thiddenValue += passValue;\n");
        checkBoxJs.append("\t\t\t}\n");
        checkBoxJs.append("\t\t} else {\n");
        checkBoxJs.append("\t\t\tif(!checkedProp){\n");
        checkBoxJs.append("\t\t\t\thiddenArr = hiddenArr.slice(0, index).concat(hiddenArr.slice(index + 1));\n");
        checkBoxJs.append("\t\t\t\thiddenValue = hiddenArr.join(\"").append("$$$").append("\");\n");
        checkBoxJs.append("\t\t\t}\n");
        checkBoxJs.append("\t\t}\n");
        checkBoxJs.append("\t}\n\t");
        // The value is written to both the grid form and the first form, so whichever one is
        // submitted carries the selection.
        checkBoxJs.append("$$$WebGridSystemFrm$$$").append(".").append("$$$CHECK_BOX_HIDDEN$$$").append(".value = hiddenValue;\n");
        checkBoxJs.append("\tdocument.forms[0].").append("$$$CHECK_BOX_HIDDEN$$$").append(".value = hiddenValue;\n");
/**
 * 启用DTO功能的方法
 * setTransFieldValue()用来保存与用户选择值有关联的JavaObject的值，但是它们不是
 * 这个单一的复选框字段的值。个中的值会在服务端封装成一个复合性质的数组。数组的每一个
 * 成员是一个JavaObject,他会和复选框的值一一对应
 */
        if (transFieldCount > 0) {
            // Called after the selection update and passed only the transfer arguments, so each
            // selected row's extra values are tracked beside its value.
            checkBoxJs.append("\tsetTransFieldValue(checkObj, ");
            for (int i = argCount + 1; i <= transFieldCount + argCount; i++) {
                checkBoxJs.append("Arg" + i);
                if (i < (transFieldCount + argCount)) {
                    checkBoxJs.append(", ");
                }
            }
            checkBoxJs.append(")\n");
        }
/**
 * 给了处理方法
 */
        if (function.length() > 0) {
            // The business handler runs last, after both hidden fields are updated, so it sees the
            // new selection.
            checkBoxJs.append("\t").append(function).append(";\n");
        }
        checkBoxJs.append("}"); // 结束setCheckBoxPropValue()的定义
// 定义findIndexOfArr(arr, keyword)方法：keyword在数组中的位置，不存在时为-1
        checkBoxJs.append("\nfunction findIndexOfArr(arr, keyword){\n");
        checkBoxJs.append("\tfor(var i = 0; i < arr.length; i++){\n");
        checkBoxJs.append("\t\tif(arr[i] == keyword){\n\t\t\treturn i;\n\t\t}\n\t}\n\treturn -1;\n}\n");
// 定义setTransFieldValue方法
        checkBoxJs.append(setTransFieldValue());
// 定义DTO对象的生成方法
        checkBoxJs.append(getObjectTransJS()); // 定义创建DTO的框架
        return checkBoxJs;
    }

    /**
     * 如果WebCheckProp的transFields属性被赋过值，那么checkBox的值就要和与之
     * 有关联的一些值对应起来。transFields里面的这些值是个人规定，最后随着提交的表单
     * 而以$$$CHECK_TRANS_FIELD$$$隐藏域里的数组报给服务端
     * @return StringBuffer
     */
    private StringBuffer setTransFieldValue() throws HandlerException {
        StringBuffer fieldJS = new StringBuffer();
        if (transFieldCount > 0) {
            // The generated function takes exactly transFieldCount arguments after checkObj,
            // matching the call built in getCheckBoxJS.
            fieldJS.append("\nfunction setTransFieldValue(checkObj, ");
            for (int i = 1; i <= transFieldCount; i++) {
                fieldJS.append("Arg" + i);
                if (i < transFieldCount) {
                    fieldJS.append(", ");
                }
            }
            fieldJS.append("){\n");
            fieldJS.append("\tvar transValue = ");
            fieldJS.append("$$$WebGridSystemFrm$$$").append(".");
            fieldJS.append("$$$CHECK_TRANS_FIELD$$$").append(".value;\n");
// 拿出来用户给定的值
            fieldJS.append("\tvar passValue = ");
            // Example: two fields with values 7 and abc produce the record "7@@@abc". Records are
            // joined with $$$ in the transfer field, so a row is identified by its whole record
            // and two rows with equal records share one entry.
            for (int i = 1; i <= transFieldCount; i++) {
                fieldJS.append("Arg" + i);
                if (i < transFieldCount) {
                    fieldJS.append(" + \"");
                    fieldJS.append("@@@").append("\" + ");
                }
            }
            fieldJS.append(";\n"); // 结束声明用户给定的值
            fieldJS.append("\tvar checkedProp = checkObj.checked;\n");// 复选框的选择属性
            fieldJS.append("\tvar transArr = transValue.split(\"");
            fieldJS.append("$$$").append("\");\n");
            fieldJS.append("\tif(passValue != \"\"){\n");
// 判断是否已经被处理过，如果处理过的话，就从隐藏的FIELD里删除之前对应这条项目关联值的值。反之，处理
            fieldJS.append("\t\tvar index = findIndexOfArr(transArr, passValue);\n");
            fieldJS.append("\t\tif(index == -1){\n");
            fieldJS.append("\t\t\tif(checkedProp){\n");
            fieldJS.append("\t\t\tif(transValue != \"\"){\n");
            fieldJS.append("\t\t\t\t\ttransValue += \"");
            fieldJS.append("$$$").append("\";\n");
            fieldJS.append("\t\t\t\t}\n");
/**
 * 这部分会和setCheckBoxPropValue方法中的空值处理相似，具体的请参看 setCheckBoxPropValue相关部分的注释
 * 此处不再累赘
 */
            fieldJS.append("\t\t\t\tif(passValue == \"\"){\n");
            fieldJS.append("\t\t\t\t\tpassValue = \"").append("EMPTY_CONTENT").append("\";\n");
            fieldJS.append("\t\t\t\t}\n");
            fieldJS.append("\t\t\t\ttransValue += passValue;\n");
            fieldJS.append("\t\t\t}\n");
            fieldJS.append("\t\t} else {\n");
            fieldJS.append("\t\t\tif(!checkedProp){\n");
            fieldJS.append("\t\t\t\ttransArr = transArr.slice(0, index).concat(transArr.slice(index + 1));\n");
            fieldJS.append("\t\t\t\ttransValue = transArr.join(\"");
            fieldJS.append("$$$").append("\");\n");
            fieldJS.append("\t\t\t}\n");
            fieldJS.append("\t\t}\n");
            fieldJS.append("\t}\n\t");
            fieldJS.append("$$$WebGridSystemFrm$$$").append(".");
            fieldJS.append("$$$CHECK_TRANS_FIELD$$$").append(".value = transValue;\n");
            fieldJS.append("}\n");
        }
        return fieldJS;
    }

    /**
     * 定义一个JS函数，此函数提供单选按钮选择事件的处理，处理的过程中会根据用户的选择将控制DTO或者其它的JS处理
     * setCheckRadioPropValue(checkObj)函数体是处理选择事件的处理函数实体体
     * @return StringBuffer
     */
    private StringBuffer getCheckRadioJS() throws HandlerException {
        StringBuffer checkRadioJs = new StringBuffer();
/**
 * 此方法是判断DTO的相关事件是否要被调用的标志。
 * 除了判断此事件是否要被处理之外，同时还可以判断出用户开发是否定义了自己的私有JS方法对复选框事件进行处理呢
 * transFieldCount属性是用来判断DTO的处理事件是否要被启用的标志。启用的费的话，此属性的值从这些字段中自动产生
 * 这些字段是由业务程序员在WebCheckProp中预定义好的值。此属性的用法是，同时他也指定了当DTO被实例化后，JS中所
 * 实例化DTO对象的属性个数的值
 */
        int transFieldCount = transFields.size();
        String function = "";
        int argCount = 0;
/**
 * 获取业务逻辑层预定义的复选框属性改变时所调用的方法
 */
        EventHandler propChangeHandler = getPropChangeHandler(checkProp);
        if (propChangeHandler != null) {
            function = propChangeHandler.getFunName();
            argCount = propChangeHandler.getArgCount();
        }
        // The same helper as the checkbox path, so the first form on the page also receives the
        // selection field.
        checkRadioJs.append(createHiddenField());
        checkRadioJs.append("function setCheckRadioPropValue(checkObj");
        if (argCount > 0) {
            checkRadioJs.append(", ");
            String arg = "";
            function += "(";
            for (int i = 1; i <= argCount; i++) {
                arg = "Arg" + i;
                checkRadioJs.append(arg);
                function += arg;
                if (i < argCount) {
                    checkRadioJs.append(", ");
                    function += ", ";
                }
            }
            function += ")";
        } else {
            if (function.length() > 0) {
                function += "()";
            }
        }
/**
 * 如果 transFieldCount > 0 指明了具有DTO处理的功能
 */
        if (transFieldCount > 0) {
            checkRadioJs.append(", Argument, ");
            for (int i = argCount + 1; i <= transFieldCount + argCount; i++) {
                checkRadioJs.append("Arg" + i);
                if (i < (transFieldCount + argCount)) {
                    checkRadioJs.append(", ");
                }
            }
        }
        // A radio selection simply overwrites both hidden fields with the one chosen value;
        // nothing is searched or toggled, because only one radio in a group can be selected.
        checkRadioJs.append("){\n\t");
        checkRadioJs.append("$$$WebGridSystemFrm$$$").append(".");
        checkRadioJs.append("$$$CHECK_BOX_HIDDEN$$$").append(".value = checkObj.value;\n");
        checkRadioJs.append("\tdocument.forms[0].").append("$$$CHECK_BOX_HIDDEN$$$");
        checkRadioJs.append(".value = checkObj.value;\n");
/**
 * 启用DTO功能的方法
 * setTransFieldValue()用来保存与用户选择值有关联的JavaObject的值，但是它们不是
 * 这个单一的复选框字段的值。个中的值会在服务端封装成一个复合性质的数组。数组的每一个
 * 成员是一个JavaObject,他会和复选框的值一一对应
 */
        if (transFieldCount > 0) {
            checkRadioJs.append("\tsetTransFieldValue(checkObj, ");
            for (int i = argCount + 1; i <= transFieldCount + argCount; i++) {
                checkRadioJs.append("Arg" + i);
                if (i < (transFieldCount + argCount)) {
                    checkRadioJs.append(", ");
                }
            }
            checkRadioJs.append(")\n");
        }
/**
 * 给了处理方法
 */
        if (function.length() > 0) {
            checkRadioJs.append("\t").append(function).append(";\n");
        }
        checkRadioJs.append("}"); // 结束setCheckRadioPropValue()的定义
        // This defines a function with the same name, setTransFieldValue, but with replace-only
        // behaviour, so the call emitted above works for both kinds. No findIndexOfArr is needed
        // here.
        checkRadioJs.append(setTransRadioFieldValue());
// 定义DTO对象的生成方法
        checkRadioJs.append(getObjectTransJS()); // 定义创建DTO的框架
        return checkRadioJs;
    }

    /**
     * 如果WebCheckProp的transFields属性被赋过值，那么checkRadio的值就要和与之
     * 有关联的一些值对应起来。transFields里面的这些值是个人规定，最后随着提交的表单
     * 而以$$$CHECK_TRANS_FIELD$$$隐藏域里的值报给服务端
     * @return StringBuffer
     */
    private StringBuffer setTransRadioFieldValue() throws HandlerException {
        StringBuffer fieldJS = new StringBuffer();
        if (transFieldCount > 0) {
            fieldJS.append("\nfunction setTransFieldValue(checkObj, ");
            for (int i = 1; i <= transFieldCount; i++) {
                fieldJS.append("Arg" + i);
                if (i < transFieldCount) {
                    fieldJS.append(", ");
                }
            }
            fieldJS.append("){\n");
// 拿出来用户给定的值
            fieldJS.append("\tvar passValue = ");
            for (int i = 1; i <= transFieldCount; i++) {
                fieldJS.append("Arg" + i);
                if (i < transFieldCount) {
                    fieldJS.append(" + \"");
                    fieldJS.append("@@@").append("\" + ");
                }
            }
            fieldJS.append(";\n\t");
            fieldJS.append("$$$WebGridSystemFrm$$$").append(".");
            fieldJS.append("$$$CHECK_TRANS_FIELD$$$").append(".value = passValue;\n");
            fieldJS.append("}\n");
        }
        return fieldJS;
    }

    /**
     * 产生创建一个DTO对象，同时将用户选择的值赋予该DTO对象
     * 获取用户选择值的来源来源于$$$CHECK_TRANS_FIELD$$$所定义的隐藏域对象
     * @return StringBuffer
     */
    private StringBuffer getObjectTransJS() {
        StringBuffer transJS = new StringBuffer();
/**
 * 仅在存在需要DTO封装的字段时生成
 */
        if (transFieldCount > 0) {
/**
 * 定义DTO，这个DTO的属性和transFields属性所指定的值相互对应
 * 比如在EOObject中定义了transFields里面的值是id, name, [age], 那么此DTO就有id,name,age三个属性
 */
            transJS.append(defineDTO());
/**
 * 定义创建DTO实例化对象的方法
 */
            transJS.append("function getDTOArr(){\n");
            transJS.append("\tvar DTOArr = null;\n");
            transJS.append("\tif(!document.forms[\"").append("$$$WebGridSystemFrm$$$").append("\"]){\n");
            transJS.append("\t\treturn DTOArr;\n");
            transJS.append("\t}\n");
            transJS.append("\tvar transValue = ").append("$$$WebGridSystemFrm$$$").append(".");
            transJS.append("$$$CHECK_TRANS_FIELD$$$").append(".value;\n");
            transJS.append("\tif(transValue.length == 0){\n");
            transJS.append("\t\treturn DTOArr;\n");
            transJS.append("\t}\n");
            transJS.append("\tvar transArr = transValue.split(\"");
            transJS.append("$$$").append("\");\n");
            transJS.append("\tif(transArr\u3000&& transArr.length > 0){\n");
            transJS.append("\t\tDTOArr = new Array(transArr.length);\n");
            transJS.append("\t\tvar tmpArr = null;\n");
            transJS.append("\t\tfor(var i = 0; i < transArr.length; i++){\n");
            transJS.append("\t\t\ttmpArr = transArr[i].split(\"");
            transJS.append("@@@").append("\");\n");
            transJS.append("\t\t\tdto = new DTO();\n");
            transJS.append("\t\t\tvar j = 0;\n");
            // new DTO() with no arguments still creates every property, set to undefined. This
            // loop relies on for-in visiting them in the order the constructor assigned them,
            // which is the transFields order, so part j lines up with field j.
            transJS.append("\t\t\tfor(prop in dto){\n");
            transJS.append("\t\t\t\tif(tmpArr[j] == \"").append("EMPTY_CONTENT").append("\"){\n");
            transJS.append("\t\t\t\t\ttmpArr[j] = \"\";\n");
            transJS.append("\t\t\t\t}\n");
            transJS.append("\t\t\t\tdto[prop] = tmpArr[j];\n");
            transJS.append("\t\t\t\tj++;\n");
            transJS.append("\t\t\t}\n");
            transJS.append("\t\t\tDTOArr[i] = dto;\n");
            transJS.append("\t\t}\n");
            transJS.append("\t}\n");
            transJS.append("\treturn DTOArr;\n");
            transJS.append("}\n");
        }
        return transJS;
    }

    /**
     * 用户和选框的值的打包ＪＳ函数体，这里打包的结果将封装成一个ＤＴＯ（ＪＳ类）对象
     * @return StringBuffer
     */
    private StringBuffer defineDTO() {
        StringBuffer dtoJS = new StringBuffer();
/**
 * 定义DTO的构造函数,主要是构造DTO的属性全名
 */
        dtoJS.append("function DTO(");
        String fieldName = "";
// 首先构造DTO方法的形参
        for (int i = 0; i < transFieldCount; i++) {
            fieldName = (String) transFields.get(i);
            fieldName = StrUtil.getJavaField(fieldName);
            dtoJS.append(fieldName);
            if (i < (transFieldCount - 1)) {
                dtoJS.append(", ");
            }
        }
        dtoJS.append("){\n");
// 构造DTO方法的实体体
        for (int i = 0; i < transFieldCount; i++) {
            fieldName = (String) transFields.get(i);
            fieldName = StrUtil.getJavaField(fieldName);
            dtoJS.append("\tthis.");
            dtoJS.append(fieldName);
            dtoJS.append(" = ");
            dtoJS.append(fieldName);
            dtoJS.append(";\n");
        }
        dtoJS.append("}\n");
        return dtoJS;
    }

    /**
     * 返回信息提示层
     * @return StringBuffer
     */
    private StringBuffer getTipMsg() {
        StringBuffer tipMsg = new StringBuffer();
        tipMsg.append("<div id=\"");
        // The layer starts hidden. do_TurnPage makes it visible before submitting, and no script
        // here hides it again, so it stays visible until the next page replaces it.
        tipMsg.append("$$$WebGridTipMsg$$$").append("\" style=\"position:absolute; bottom:220; left:5; z-index:10; visibility:hidden\">\n");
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

    /**
     * 产生实现中的打印所需要的方法
     * @return StringBuffer
     */
    private StringBuffer getPagePrintJs() {
        StringBuffer pagePrintJs = new StringBuffer();
        // Each print action hides the button layer and the change-page table, calls ExecWB on the
        // hidden browser object, then shows both again. The three action strings differ only in
        // the ExecWB arguments.
        String displayStr = "document.all." + "$$$WebPrintDiv$$$" + ".style.display = 'block';\n";
        String unDisplayStr = "document.all." + "$$$WebPrintDiv$$$" + ".style.display = 'none';\n";
        String prevPrintStr = unDisplayStr +
                "undisplayButton();document.all." +
                "$$$WebPrintBrowser$$$" +
                ".ExecWB(7,1);displayButton();\n" +
                displayStr;
        String PrintStr = unDisplayStr +
                "undisplayButton();document.all." +
                "$$$WebPrintBrowser$$$" +
                ".ExecWB(6,1);displayButton();\n" +
                displayStr;
        String PrintAllStr = unDisplayStr +
                "undisplayButton();document.all." +
                "$$$WebPrintBrowser$$$" +
                ".ExecWB(6,6);displayButton();\n" +
                displayStr;
        StringBuffer printAllBf = new StringBuffer();
        printAllBf.append("<script language=\"javascript\">\n");
        printAllBf.append("/***************注意***************\n");
        printAllBf.append("1.如果在打印前要调用自己的方法,请将该方法命名为:beforePrint()\n");
        printAllBf.append("2.要实现全部打印，必须在body加上onLoad=\"do_printAll();\"事件\n");
        printAllBf.append("****************注意**************/\n");
        // prevPrint and printCurPage first eval the text passed to them, which the buttons below
        // set to beforePrint().
        printAllBf.append("function prevPrint(functionName){\n");
        printAllBf.append("\tif(functionName != \"\"){\n ");
        printAllBf.append("\t\teval(functionName);\n}\n ");
        printAllBf.append(prevPrintStr);
        printAllBf.append("\n}\n");
        printAllBf.append("function printCurPage(functionName){\n");
        printAllBf.append("\tif(functionName != \"\"){\n ");
        printAllBf.append("\t\teval(functionName);\n}\n ");
        printAllBf.append(PrintStr);
        printAllBf.append("\n}\n");
        // Print-all sets the print flag and jumps to page 1. The flag then travels through
        // initPrintProp and the echoed hidden field, and do_printAll, run on each load, prints the
        // page and advances until the current page equals the total.
        printAllBf.append("function printAll(){\n");
        printAllBf.append("\tdocument.all.").append("$$$fromWebPrint$$$");
        printAllBf.append(".value = \"").append("FROM_PRINT_TRUE").append("\"\n");
        printAllBf.append("\tdo_TurnPage(1);\n");
        printAllBf.append("}\n");
        printAllBf.append("function do_printAll(){\n");
        printAllBf.append("\tif(document.all.").append("$$$fromWebPrint$$$");
        printAllBf.append(".value == \"").append("FROM_PRINT_TRUE").append("\"){\n");
        // This reads the $$$WebGridTotalPages$$$ field, which getAssistantFrmData writes only in
        // counted mode, so print-all depends on countPages.
        printAllBf.append("\t\tvar curPage = Number(document.all." + "$$$WebGridCurrPage$$$" + ".value);\n");
        printAllBf.append("\t\tvar totalPage = Number(document.all." + "$$$WebGridTotalPages$$$" + ".value);\n");
        printAllBf.append("\t\tif(curPage<totalPage){\n");
        printAllBf.append(PrintAllStr);
        printAllBf.append("\t\t\tdo_TurnPage(++curPage);\n");
        printAllBf.append("\t\t}else if(curPage==totalPage){\n");
        printAllBf.append(PrintAllStr);
        // After the last page is printed the flag is cleared, so a later submit echoes an empty
        // flag and do_printAll does nothing.
        printAllBf.append("document.all.").append("$$$fromWebPrint$$$");
        printAllBf.append(".value = \"\";");
        printAllBf.append("\t\t}\n");
        printAllBf.append("\t}\n");
        printAllBf.append("}\n");
        printAllBf.append("function undisplayButton(){\n");
        printAllBf.append("\tvar tbObj = document.all.").append("$$$changePageTable$$$");
        printAllBf.append(";\n");
        printAllBf.append("\tif(tbObj){\n");
        printAllBf.append("\t\ttbObj.style.display =  'none';\n");
        printAllBf.append("\t}\n");
        printAllBf.append("}\n");
        printAllBf.append("function displayButton(){\n");
        printAllBf.append("\tvar tbObj = document.all.").append("$$$changePageTable$$$");
        printAllBf.append(";\n");
        printAllBf.append("\tif(tbObj){\n");
        printAllBf.append("\t\ttbObj.style.display =  'block';\n");
        printAllBf.append("\t}\n");
        printAllBf.append("}\n");
        printAllBf.append("</script>");
// 浏览器对象
        pagePrintJs.append("\n<OBJECT id=\"");
        pagePrintJs.append("$$$WebPrintBrowser$$$");
        pagePrintJs.append("\" classid=\"CLSID:8856F961-340A-11D0-A96B-00C04FD705A2\" height=\"0\" width=\"0\" style=\"display:none\"></OBJECT>");
// 控制层div
        pagePrintJs.append("\n<div id=\"");
        pagePrintJs.append("$$$WebPrintDiv$$$");
        pagePrintJs.append("\" height=\"20\" width=\"220\" style=\"position:absolute\">");

        // Image paths are root-relative, so the button images are loaded from /images/button/ at
        // the site root, whatever the request URI is.
        String basePath = "/";
        pagePrintJs.append("\n<img src=\"" + basePath + "images/button/pageSet.gif\" alt=\"页面设置\" id=\"");
        pagePrintJs.append("$$$WebPrintPageSet$$$");
        pagePrintJs.append("\" onclick=\"document.all.").append("$$$WebPrintBrowser$$$");
        pagePrintJs.append(".ExecWB(8,1)\">");

        pagePrintJs.append("\n<img src=\"" + basePath + "images/button/printView.gif\" alt=\"打印预览\" id=\"");
        pagePrintJs.append("$$$WebPrintPreview$$$");
        pagePrintJs.append("\" onclick=\"prevPrint('beforePrint();');\">");

        pagePrintJs.append("\n<img src=\"" + basePath + "images/button/print.gif\" alt=\"打印本页\" id=\"");
        pagePrintJs.append("$$$WebPrintCurrPage$$$");
        pagePrintJs.append("\" onclick=\"printCurPage('beforePrint();');\">");

        pagePrintJs.append("\n<img src=\"" + basePath + "images/button/printAll.gif\" alt=\"打印全部\" id=\"");
        pagePrintJs.append("$$$WebPrintAllPages$$$");
        pagePrintJs.append("\" onclick=\"printAll();\">");

        pagePrintJs.append("\n</div>");
// 脚本方法
        pagePrintJs.append(printAllBf.toString());
        return pagePrintJs;
    }

    /**
     * 遍历所有的事件处理器，找到互选框属性改变时候所调用的方法
     * 若没有找到，则返回最后一个处理器
     * @param checkProp
     * @return EventHandler
     */
    private EventHandler getPropChangeHandler(WebCheckProp checkProp) throws HandlerException {
        // Returns null when there are no handlers. Example: with handlers [A, B] and neither
        // flagged as a property-change handler, B is returned, so getCheckBoxJS and
        // getCheckRadioJS wire B's function into every selection change.
        EventHandler propChangeHandler = null;
        EventHandlers handlers = checkProp.getHandlers();
        if (handlers == null || handlers.isEmpty()) {
            return propChangeHandler;
        }
        int handlerCount = handlers.getCount();
        for (int i = 0; i < handlerCount; i++) {
            propChangeHandler = handlers.getHandler(i);
            if (propChangeHandler.isPropChangeHandler()) {
                return propChangeHandler;
            }
        }
        return propChangeHandler;
    }
}
