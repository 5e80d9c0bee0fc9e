/*
 * Builds trees from database rows with DataBaseTree and checks the node structure and the HTML and
 * script WebPageTree renders. A relate tree links rows by id and parent-id columns; a field tree
 * groups rows by successive columns. Tables are created once per class, and the PooledConnection
 * rule gives each test db.conn. relateTree maps the TREE_ORG columns into a RelateSQLProperty.
 */
package com.dradatro.base.treeview;

import static org.junit.Assert.*;

import com.dradatro.base.db.conn.DBManager;
import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.exception.NodeException;
import com.dradatro.testsupport.PooledConnection;


import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;

public class TreeTest {
    /**
     * Supplies db.conn to each test.
     */
    @Rule
    public PooledConnection db = new PooledConnection();

    @BeforeClass
    public static void createTables() throws Exception {
        // The connection returned by execute is closed at once, since the tests use the rule's
        // connection. TREE_ORG has two top rows, and one name holds &, < and > to check escaping.
        DBManager.closeDBConnection(PooledConnection.execute("DROP TABLE IF EXISTS TREE_ORG",
                "CREATE TABLE TREE_ORG (ORG_ID VARCHAR(10), PARENT_ID VARCHAR(10), ORG_NAME VARCHAR(40), ORG_URL VARCHAR(60))",
                "INSERT INTO TREE_ORG VALUES ('1',NULL,'Head Office',NULL),('11','1','Sales','/sales.jsp'),"
                        + "('12','1','R&D <lab>',NULL),('121','12','Lab A','/laba.jsp'),('2',NULL,'Branch',NULL)",
                "DROP TABLE IF EXISTS TREE_CITY",
                "CREATE TABLE TREE_CITY (PROVINCE VARCHAR(20), CITY VARCHAR(20))",
                "INSERT INTO TREE_CITY VALUES ('Hebei','Shijiazhuang'),('Hebei','Baoding'),('Shanxi','Taiyuan')"));
    }

    private static SQLModel sql(String sqlStr) {
        SQLModel sqlModel = new SQLModel();
        sqlModel.setSqlStr(sqlStr);
        return sqlModel;
    }

    /**
     * Field names are given in lower case except the URL field, so the column lookup must ignore
     * case. A null treeName leaves the default root.
     */
    private Tree relateTree(String where, String treeName) throws Exception {
        RelateSQLProperty prop = new RelateSQLProperty();
        prop.setSqlModel(sql("SELECT * FROM TREE_ORG " + where));
        prop.setIdField("org_id");
        prop.setPidField("parent_id");
        prop.setDescField("org_name");
        prop.setUrlField("ORG_URL");
        DataBaseTree dbTree = new DataBaseTree(db.conn, prop);
        dbTree.setTreeName(treeName);
        return dbTree.getTree();
    }

    private static int count(String text, String part) {
        // The -1 limit keeps trailing empty parts, so parts minus one is the number of
        // occurrences. For example, "<div><div>" splits on "<div" into "", ">", ">", giving 2.
        // quote makes part literal rather than a regex.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void relateTreeHtmlShowsRows() throws Exception {
        // Leaving out row '2' makes Head Office the only top row, which is rendered bold.
        WebPageTree page = new WebPageTree(relateTree("WHERE ORG_ID <> '2' ORDER BY ORG_ID", null));
        page.setTarFrame("main");
        String html = page.getTreeDataHtml().toString();
        assertTrue(html, html.contains("<b>&nbsp;&nbsp;&nbsp;Head Office</b>"));
        // Span ids join parent and child ids. Children of the top row are shown, and deeper levels
        // (12_121) start hidden.
        assertTrue(html, html.contains("<span id=\"1_11\" style=\"display:block\">"));
        assertTrue(html, html.contains("<a href=\"\" onClick=\"goURL('/sales.jsp'); return false;\">Sales</a>"));
        // The name is HTML-escaped in the output.
        assertTrue(html, html.contains(">R&amp;D &lt;lab&gt;</label><div id=\"12_121\" style=\"display:none\">"));
        assertTrue(html, html.contains("goURL('/laba.jsp'); return false;\">Lab A</a></div></span></div>"));
        // Balanced open and close tags show that every nesting level is closed.
        assertEquals(count(html, "<div"), count(html, "</div>"));
        assertEquals(count(html, "<span"), count(html, "</span>"));
        // The target frame set above becomes parent.main in the page script.
        assertTrue(page.getPageJs().toString().contains("parent.main.location.href = url;"));
    }

    @Test
    public void fieldTreeHtmlShowsRows() throws Exception {
        // Each selected column becomes one tree level. In the script, a node's data joins
        // field=value pairs of its path with &, and method comes from setMethod.
        FieldSQLProperty prop = new FieldSQLProperty();
        prop.setSqlModel(sql("SELECT PROVINCE, CITY FROM TREE_CITY ORDER BY PROVINCE, CITY"));
        DataBaseTree dbTree = new DataBaseTree(db.conn, prop);
        dbTree.setTreeName("China");
        dbTree.setMethod("pick");
        String html = new WebPageTree(dbTree.getTree()).getTreeDataHtml().toString();
        assertTrue(html, html.contains("nodes[\"0_rootId\"]=\"text:China;\";"));
        assertTrue(html, html.contains("nodes[\"rootId_11\"]=\"text:Hebei;data:province=Hebei;method:pick;\";"));
        assertTrue(html, html.contains("nodes[\"11_21\"]=\"text:Baoding;data:province=Hebei&city=Baoding;method:pick;\";"));
        assertTrue(html, html.contains("nodes[\"13_23\"]=\"text:Taiyuan;data:province=Shanxi&city=Taiyuan;method:pick;\";"));
    }

    @Test
    public void fieldTreeLevelAndReplaceValue() throws Exception {
        FieldSQLProperty prop = new FieldSQLProperty();
        prop.setSqlModel(sql("SELECT PROVINCE, CITY FROM TREE_CITY ORDER BY PROVINCE, CITY"));
        // Level 1 keeps only the first column, so the root has the two provinces as children, and
        // setReplaceValue changes the shown text of Hebei.
        prop.setTreeLevel(1);
        DataBaseTree dbTree = new DataBaseTree(db.conn, prop);
        dbTree.setReplaceValue("Hebei", "HB");
        FieldNode root = (FieldNode) dbTree.getTree().getRoot();
        assertEquals(1, root.getChildLevel());
        assertEquals(2, root.getChildCount());
        assertEquals("HB", root.getChild(0).getDescript());
        // With no tree name, the root carries this fixed default text.
        assertEquals("树形结构根节点", root.getDescript());
    }

    @Test
    public void severalTopRowsHangUnderNamedRoot() throws Exception {
        // Both top rows hang under a root named "All". Node "12" is at level 3 (root 1, row '1' 2,
        // row '12' 3), so the root counts as level 1.
        RelateTree tree = (RelateTree) relateTree("ORDER BY ORG_ID", "All");
        assertEquals("All", tree.getRoot().getDescript());
        assertEquals(2, tree.getRoot().getChildCount());
        assertEquals(3, tree.getLevel(tree.getNode("12")));
        String html = new WebPageTree(tree).getTreeDataHtml().toString();
        // The root's span id uses a fixed placeholder in place of a row id.
        assertTrue(html, html.contains("<span id=\"$$$WebPageTreeRootID$$$_2\""));
        assertEquals(count(html, "<span"), count(html, "</span>"));
        // children before their parents: each still hangs under its parent
        tree = (RelateTree) relateTree("ORDER BY ORG_ID DESC", "All");
        assertEquals(6, tree.getTotalNodeCount());
        assertEquals(4, tree.getLevel(tree.getNode("121")));
    }

    @Test(expected = NodeException.class)
    public void unsupportedTreeTypeIsRejected() throws Exception {
        // Only supported tree types are accepted; "LIST_TREE" raises NodeException.
        new WebPageTree(relateTree("ORDER BY ORG_ID", null), "LIST_TREE");
    }
}
