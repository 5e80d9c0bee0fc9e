/*
 * Checks paged grids over GRID_ITEM, whose 12 rows have ITEM_ID 1 to 12 and ITEM_NAME I1 to I12.
 * WebPageView writes one page of rows and the navigation HTML into request attributes, WebGrid can
 * page without counting, and GridQuery reads page after page. SimpleQuery and WebQuickQuery run a
 * query directly, and WebQuickQuery keeps its page state in the session. Most cases use 5 rows a
 * page, giving pages of 5, 5 and 2 rows. The class setup opens one pooled connection that all
 * tests share.
 */
package com.dradatro.base.db.query;

import com.dradatro.base.data.RowSet;
import com.dradatro.base.db.conn.DBManager;
import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.exception.QueryException;
import com.dradatro.base.web.CheckBoxProp;
import com.dradatro.base.web.CheckRadioProp;
import com.dradatro.base.web.WebCheckProp;
import com.dradatro.testsupport.FakeRequest;
import com.dradatro.testsupport.PooledConnection;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Paged web grids (WebPageView / WebGrid / WebDataProducer, GridQuery, SimpleQuery, WebQuickQuery)
 * over GRID_ITEM (ITEM_ID 1..12, ITEM_NAME I1..I12) in the pooled database.
 */
public class WebGridTest {

    private static Connection conn;

    @BeforeClass
    public static void setUp() throws Exception {
        conn = PooledConnection.execute("DROP TABLE IF EXISTS GRID_ITEM",
                "CREATE TABLE GRID_ITEM (ITEM_ID INT PRIMARY KEY, ITEM_NAME VARCHAR(10))",
                "INSERT INTO GRID_ITEM SELECT X, 'I' || X FROM SYSTEM_RANGE(1, 12)");
    }

    @AfterClass
    public static void tearDown() {
        DBManager.closeDBConnection(conn);
    }

    /**
     * The condition goes before ORDER BY so every page follows ITEM_ID.
     */
    private static SQLModel items(String where) {
        SQLModel sqlModel = new SQLModel();
        sqlModel.setSqlStr("SELECT ITEM_ID, ITEM_NAME FROM GRID_ITEM " + where + " ORDER BY ITEM_ID");
        return sqlModel;
    }

    /**
     * Checkbox values are built from ITEM_ID as ITEM_ID:<id>; memorySpanQuery decides whether
     * checked values survive turning pages.
     */
    private static CheckBoxProp checkBox(boolean memorySpanQuery) throws Exception {
        CheckBoxProp checkBox = new CheckBoxProp("itemIds");
        checkBox.addDbField("ITEM_ID");
        checkBox.setMemorySpanQuery(memorySpanQuery);
        return checkBox;
    }

    /** The params the grid's own form posts back when turning to page currPage: totals, page size, checked values. */
    private static Map<String, String[]> inProcess(String currPage, String checked, String... more) {
        // The grid fields are put last, so they win over an extra parameter of the same name;
        // several checked values are joined with $$$.
        Map<String, String[]> params = FakeRequest.params(more);
        params.putAll(FakeRequest.params("$$$WebGridCurrPage$$$", currPage, "$$$WebGridTotalRecord$$$", "12",
                "$$$WebGridTotalPages$$$", "3", "$$$WebGridLastPageSize$$$", "5", "$$$CHECK_BOX_HIDDEN$$$", checked));
        return params;
    }

    /** Runs a WebPageView of 5 rows a page; returns the request attributes. */
    private static Map<String, Object> pageView(SQLModel sqlModel, WebCheckProp checkProp, Map<String, String[]> params)
            throws QueryException {
        Map<String, Object> attrs = new HashMap<String, Object>();
        // A request with no locale; attributes land in attrs, and the session starts empty.
        WebPageView pageView = new WebPageView(FakeRequest.request(null, params, attrs, new HashMap<String, Object>()), conn);
        pageView.setPageSize(5);
        pageView.setWebCheckProp(checkProp);
        pageView.produceWebData(sqlModel);
        return attrs;
    }

    private static String cell(Map<String, Object> attrs, int row, String field) throws Exception {
        // Row index counts from 0 within the page; String.valueOf turns a null cell into "null".
        return String.valueOf(((RowSet) attrs.get("SPLIT_DATA_VIEW")).getRow(row).getValue(field));
    }

    @Test
    public void webPageViewShowsOnePageWithCheckBoxes() throws Exception {
        // Page 2 at 5 rows holds ids 6 to 10, so the posted checked value ITEM_ID:7 falls on row
        // index 1; the extra itemQuery value must come back HTML-escaped in a hidden field.
        Map<String, Object> attrs = pageView(items(""), checkBox(true), inProcess("2", "ITEM_ID:7", "itemQuery", "I<&>"));
        assertEquals(5, ((RowSet) attrs.get("SPLIT_DATA_VIEW")).getSize());
        assertEquals("I6", cell(attrs, 0, "ITEM_NAME"));
        assertEquals("I10", cell(attrs, 4, "ITEM_NAME"));
        assertEquals("<input type=\"checkbox\" name=\"itemIds\" value=\"ITEM_ID:6\" onclick=\"setCheckBoxPropValue(this)\">",
                cell(attrs, 0, "$$$CHECK_BOX_PROP$$$"));
        assertTrue(cell(attrs, 1, "$$$CHECK_BOX_PROP$$$").endsWith(" checked>"));

        String html = (String) attrs.get("SPLIT_PAGE_HTML");
        assertTrue(html, html.contains("<form name=\"$$$WebGridSystemFrm$$$\" action=\"/fake\" method=\"post\">"));
        assertTrue(html, html.contains("name=\"$$$WebGridTotalRecord$$$\" value=\"12\""));
        // The navigation reads 2/3, with links to the first page (首页) and the next page (下一页).
        assertTrue(html, html.contains("2/3页&nbsp;<a href=\"\" onClick=\"do_TurnPage(1); return false;\">首页"));
        assertTrue(html, html.contains("do_TurnPage(3); return false;\">下一页"));
        assertTrue(html, html.contains("name=\"itemQuery\" value=\"I&lt;&amp;&gt;\""));
        assertTrue(html, html.contains("name=\"$$$CHECK_BOX_HIDDEN$$$\" value=\"ITEM_ID:7\""));
        assertTrue(html, html.contains("function setCheckBoxPropValue(checkObj){"));
        // Scans the handler body up to its closing brace for bare calls. The lookbehind skips
        // names after a dot or word character, so obj.focus( matches nothing while doIt( yields
        // doIt. Every name found must be function or if, or be declared in the same HTML.
        String handler = html.substring(html.indexOf("function setCheckBoxPropValue("));
        Matcher call = Pattern.compile("(?<![.\\w])(\\w+)\\(").matcher(handler.substring(0, handler.indexOf("\n}")));
        while (call.find()) {
            assertTrue(call.group(1), call.group(1).matches("function|if") || html.contains("function " + call.group(1) + "("));
        }
    }

    @Test
    public void pagingBoundaries() throws Exception {
        // Page 9 of 3 is expected to clamp to the last page, rows I11 and I12, with no next link;
        // page -1 clamps to the first page with no previous link (上一页).
        Map<String, Object> last = pageView(items(""), null, FakeRequest.params("$$$WebGridCurrPage$$$", "9"));
        assertEquals(2, ((RowSet) last.get("SPLIT_DATA_VIEW")).getSize());
        assertEquals("I11", cell(last, 0, "ITEM_NAME"));
        assertTrue(((String) last.get("SPLIT_PAGE_HTML")).contains("3/3页"));
        assertFalse(((String) last.get("SPLIT_PAGE_HTML")).contains("下一页"));

        Map<String, Object> first = pageView(items(""), null, FakeRequest.params("$$$WebGridCurrPage$$$", "-1"));
        assertEquals("I1", cell(first, 0, "ITEM_NAME"));
        assertTrue(((String) first.get("SPLIT_PAGE_HTML")).contains("1/3页"));
        assertFalse(((String) first.get("SPLIT_PAGE_HTML")).contains("上一页"));

        // No matching rows give an empty RowSet and the no-result message.
        Map<String, Object> none = pageView(items("WHERE ITEM_ID > 99"), null, FakeRequest.params());
        assertTrue(((RowSet) none.get("SPLIT_DATA_VIEW")).isEmpty());
        assertTrue(((String) none.get("SPLIT_PAGE_HTML")).contains("没有查询结果"));

        // Lowercase SQL must still be counted, giving 1/3.
        SQLModel lowerCase = new SQLModel();
        lowerCase.setSqlStr("select item_id, item_name from grid_item order by item_id");
        Map<String, Object> counted = pageView(lowerCase, null, FakeRequest.params());
        assertTrue(((String) counted.get("SPLIT_PAGE_HTML")).contains("1/3页"));

        Map<String, Object> attrs = new HashMap<String, Object>();
        WebGrid grid = new WebGrid(items("WHERE ITEM_ID <= 10"), conn, FakeRequest.request(null,
                FakeRequest.params("$$$WebGridCurrPage$$$", "2"), attrs, new HashMap<String, Object>()));
        grid.setPageSize(5);
        // Without page counting, the navigation shows only the page number, 第2页, and page 2 of the
        // 10 rows ends at I10.
        grid.setCountPages(false);
        grid.executeQuery();
        assertEquals("I10", grid.getSearchResult().getRow(4).getStrValue("ITEM_NAME"));
        assertTrue(grid.getNaviHtml(), grid.getNaviHtml().contains("第2页&nbsp;"));
    }

    @Test
    public void checkedValuesDroppedUnlessPagingWithMemoryAndRadioKeepsThem() throws Exception {
        // ITEM_ID:7 is row index 1 of page 2; without memory, the checked values are dropped when
        // paging.
        Map<String, String[]> paging = inProcess("2", "ITEM_ID:2$$$ITEM_ID:7");
        assertFalse(cell(pageView(items(""), checkBox(false), paging), 1, "$$$CHECK_BOX_PROP$$$").endsWith(" checked>"));
        paging.remove("$$$WebGridLastPageSize$$$"); // posted by the page's own query form: a new query
        assertFalse(cell(pageView(items(""), checkBox(true), paging), 1, "$$$CHECK_BOX_PROP$$$").endsWith(" checked>"));

        // A radio keeps its checked value even when no paging fields are posted; ITEM_ID:2 is row
        // index 1 of page 1.
        CheckRadioProp radio = new CheckRadioProp("itemId");
        radio.addDbField("ITEM_ID");
        Map<String, Object> attrs = pageView(items(""), radio, FakeRequest.params("$$$CHECK_BOX_HIDDEN$$$", "ITEM_ID:2"));
        assertEquals("<input type=\"radio\" name=\"itemId\" value=\"ITEM_ID:2\" onclick=\"setCheckRadioPropValue(this)\" checked>",
                cell(attrs, 1, "$$$CHECK_BOX_PROP$$$"));
        assertTrue(((String) attrs.get("SPLIT_PAGE_HTML")).contains("function setCheckRadioPropValue(checkObj){"));
    }

    @Test
    public void gridQueryReadsPageAfterPage() throws Exception {
        GridQuery query = new GridQuery(items(""), conn);
        query.setPageSize(5);
        // executeQuery alone gives no page; each nextPage loads the next 5 rows until it returns
        // false, so pages start at I1, I6 and I11 with 5, 5 and 2 rows.
        query.executeQuery();
        try {
            query.getSearchResult();
            fail("no data before nextPage()");
        } catch (QueryException ex) {
            // expected
        }
        StringBuilder pages = new StringBuilder();
        while (query.nextPage()) {
            RowSet rows = query.getSearchResult();
            pages.append(rows.getRow(0).getStrValue("ITEM_NAME")).append('+').append(rows.getSize()).append(' ');
        }
        query.freeResource();
        assertEquals("I1+5 I6+5 I11+2", pages.toString().trim());
    }

    @Test
    public void simpleQueryAndQuickQuery() throws Exception {
        // getFirstRow throws QueryException until executeQuery has run.
        SimpleQuery query = new SimpleQuery(items("WHERE ITEM_ID = 3"), conn);
        try {
            query.getFirstRow();
            fail("no result before executeQuery()");
        } catch (QueryException ex) {
            // expected
        }
        query.executeQuery();
        assertEquals("I3", query.getFirstRow().getStrValue("ITEM_NAME"));

        Map<String, Object> session = new HashMap<String, Object>();
        Map<String, Object> attrs = new HashMap<String, Object>();
        Map<String, String[]> params = FakeRequest.params("$$$WebGridCurrPage$$$", "2");
        // No connection is passed; the page state lands in the session as GRID_PAGE_SESSION,
        // holding the total of 12.
        WebQuickQuery quick = new WebQuickQuery(items(""), FakeRequest.request(null, params, attrs, session));
        quick.setPageSize(5);
        quick.produceWebData();
        assertEquals("I6", cell(attrs, 0, "ITEM_NAME"));
        GridPageSession pageSession = (GridPageSession) session.get("GRID_PAGE_SESSION");
        assertEquals(12, pageSession.getTotalRecord());

        // Same session and the same page 2 request, but a new query of 4 rows (ids 9 to 12): the
        // test expects the stored state to be replaced, with total 4 and the single page shown.
        WebQuickQuery other = new WebQuickQuery(items("WHERE ITEM_ID > 8"), FakeRequest.request(null, params, attrs, session));
        other.setPageSize(5);
        other.produceWebData();
        assertEquals(4, ((RowSet) attrs.get("SPLIT_DATA_VIEW")).getSize());
        assertEquals("I9", cell(attrs, 0, "ITEM_NAME"));
        assertEquals(4, ((GridPageSession) session.get("GRID_PAGE_SESSION")).getTotalRecord());
        ((GridPageSession) session.get("GRID_PAGE_SESSION")).freeData();

        // The session is cleared so the TOP query starts with no stored state; TOP 5 at 2 rows a
        // page must count 5 rows, giving 3 pages (2, 2, 1), not the table's 12 rows.
        session.clear();
        SQLModel top = new SQLModel();
        top.setSqlStr("SELECT TOP 5 ITEM_ID, ITEM_NAME FROM GRID_ITEM ORDER BY ITEM_ID");
        WebQuickQuery topQuery = new WebQuickQuery(top, FakeRequest.request(null, FakeRequest.params(), attrs, session));
        topQuery.setPageSize(2);
        topQuery.produceWebData();
        assertTrue((String) attrs.get("SPLIT_PAGE_HTML"), ((String) attrs.get("SPLIT_PAGE_HTML")).contains("1/3页"));
        ((GridPageSession) session.get("GRID_PAGE_SESSION")).freeData();
    }
}
