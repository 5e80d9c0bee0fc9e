/*
 * Builds a RelateTree from the rows of one SQL query. The constructor copies the column names and
 * SQL model from a RelateSQLProperty. getNodes turns each result row into a RelateNode, and
 * getRootNode picks or creates a root. buildTree then links every other node under the node whose
 * id equals its parent id. getTree builds on its first call and caches the result, and query or
 * container failures surface as QueryException.
 */
package com.dradatro.base.treeview;

import com.dradatro.base.data.Row;
import com.dradatro.base.data.RowSet;
import com.dradatro.base.db.query.SimpleQuery;
import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.exception.ContainerException;
import com.dradatro.base.exception.NodeException;
import com.dradatro.base.exception.QueryException;
import com.dradatro.base.util.StrUtil;

import java.sql.Connection;

class RelateTreeBuilder {
    RelateTreeBuilder(Connection conn, RelateSQLProperty sqlProperty) {
        this.conn = conn;
        this.sqlProperty = sqlProperty;
        setSQLProperty();
    }

    /**
     * A null property leaves every column name empty and sqlModel null.
     */
    private void setSQLProperty() {
        if (sqlProperty != null) {
            idField = sqlProperty.getIdField();
            pidField = sqlProperty.getPidField();
            descField = sqlProperty.getDescField();
            urlField = sqlProperty.getUrlField();
            isPopupField = sqlProperty.getPopupField();
            popscriptField = sqlProperty.getPopscriptField();
            sqlModel = sqlProperty.getSqlModel();
            treeProduced = false;
        }
    }

    public void setMethod(String method) {
        this.method = method;
    }

    final RelateTree getTree() throws QueryException {
        if (!treeProduced) {
            // Uses the treeName last passed to buildTree, which is empty on first use. If the
            // query returns no rows, tree stays null and later calls keep returning it.
            buildTree(this.treeName);
            treeProduced = true;
        }
        return tree;
    }


    final void buildTree(String treeName) throws QueryException {
        try {
            this.treeName = treeName;
            //*** 获得所有需要显示的节点信息，保存到节点集合中
            Nodes nodes = getNodes();
            // With no rows the method returns before tree is assigned, so tree keeps its earlier
            // value (null on a fresh builder).
            if (nodes.isEmpty()) return;
            //*** 未发现父节点的为孤点
            //*** 判断树是否有根，如果没有增加一个根节点
            //*** 按父节点编号在节点集合中找父节点构造节点树，与先后顺序无关
            //*** 作为根节点的元素
            RelateNode rootNode = getRootNode(nodes);
            rootNode.setRelateNode(true);
            RelateNode currNode = null;
            int nodesCount = nodes.getCount();
            tree = new RelateTree(rootNode);
            tree.setRootDesc(treeName);
            for (int i = startNode; i < nodesCount; i++) {
                currNode = (RelateNode) nodes.getNode(i);
                // The root is already in the tree, so skipping it stops it being attached to
                // itself. When no node has an empty parent id, the root is the first node and its
                // own parent id is never followed.
                if (currNode == rootNode) continue;
                String pid = currNode.getParentId();
                // The parent is found by building a probe node with the parent id and asking Nodes
                // for its index, so a child may come before its parent in the rows.
                RelateNode parent = StrUtil.isEmpty(pid) ? null
                        : (RelateNode) nodes.getNode(nodes.getIndex(new RelateNode(pid)));
                if (parent != null) {
                    parent.addChild(currNode);
                } else {
                    // Nodes with an empty parent id go to the top level. This only happens under a
                    // synthetic root, since a lone empty-parent node is itself the root and is
                    // skipped.
                    tree.setToParent(currNode);
                }
            }
        } catch (ContainerException ex) {
            ex.printLog();
            throw new QueryException(ex);
        }
    }

    private RelateNode getRootNode(Nodes nodes) throws NodeException {
        RelateNode rootNode = null;
        int nodesCount = nodes.getCount();
        RelateNode tmpNode = null;
        //*** 1.统计父节点为空的孤点的个数
        int emptyParCount = 0;
        int emptyParIndex = 0;
        for (int i = 0; i < nodesCount; i++) {
            tmpNode = (RelateNode) nodes.getNode(i);
            if (StrUtil.isEmpty(tmpNode.getParentId())) {
                emptyParCount++;
                // Remembers the first empty-parent index. Counting stops at two because only "one
                // or more than one" matters.
                if (emptyParCount == 1) emptyParIndex = i;
                if (emptyParCount > 1) break;
            }
        }
        //*** 2.如果孤点的数目多余1个，构建一个虚的根节点
        if (emptyParCount > 1) {
            // Example: parent ids "", "", "a1" give a count of 2. A synthetic root with a fixed
            // marker id is created, and both empty-parent nodes later hang from the top level.
            rootNode = new RelateNode("$$$WebPageTreeRootID$$$");
        }
        //*** 3.否则选择父节点为空的节点为根节点，若无则选择第一个
        else {
            // Example: parent ids "x", "", "b" make index 1 the root. With no empty parent id at
            // all, emptyParIndex stays 0 and the first node becomes root.
            rootNode = (RelateNode) nodes.getNode(emptyParIndex);
            startNode = 0;
        }
        return rootNode;
    }

    private Nodes getNodes() throws QueryException {
        Nodes treeNodes = new Nodes();
        RowSet rows = getTreeData();
        int rowCount = rows.getSize();
        try {
            RelateNode node = null;
            Row row = null;
            for (int i = 0; i < rowCount; i++) {
                row = rows.getRow(i);
                node = new RelateNode(row.getStrValue(idField));
                node.setParentId(row.getStrValue(pidField));
                node.setDescript(row.getStrValue(descField));
                // An empty column name means the node's URL, popup or popscript is never set.
                if (!StrUtil.isEmpty(urlField)) {
                    node.setTarURL(row.getStrValue(urlField));
                }
                if (!StrUtil.isEmpty(isPopupField)) {
                    node.setPopup(row.getStrValue(isPopupField));
                }
                if (!StrUtil.isEmpty(popscriptField)) {
                    node.setPopscript(row.getStrValue(popscriptField));
                }

                treeNodes.addNode(node);
            }
        } catch (ContainerException ex) {
            ex.printLog();
            throw new QueryException(ex);
        }
        return treeNodes;
    }


    private RowSet getTreeData() throws QueryException {
        RowSet rows = new RowSet();
        // Runs the query from sqlModel on the caller's connection. The empty RowSet created above
        // is replaced by the search result.
        SimpleQuery simpleBean = new SimpleQuery(sqlModel, conn);
        simpleBean.executeQuery();
        rows = simpleBean.getSearchResult();
        return rows;
    }

    private RelateSQLProperty sqlProperty = null;

    private Connection conn = null;

    private SQLModel sqlModel = null;

    /**
     * Set once getTree has built, so later calls return the cached tree without querying again.
     */
    private boolean treeProduced = false;


    private String idField = "";
    private String pidField = "";
    private String descField = "";
    private String urlField = "";
    private String isPopupField = "";
    private String popscriptField = "";

    private RelateTree tree = null;
    /**
     * First index buildTree's loop visits. It is reset to 0 when a real node is root and otherwise
     * keeps its current value.
     */
    private int startNode = 0;
    private String treeName = "";
    private String method = "";
}
