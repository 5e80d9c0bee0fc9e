/*
 * Wraps a RelateNode root and gives id-based access, insertion and navigation over the whole
 * hierarchy by delegating to the root's recursive searches. Nodes, node lists or other trees are
 * attached below a node found by id, and an empty id resolves to the root. Level, previous and
 * next queries first confirm by id that the node is in this tree, then follow the node's parent
 * links. transPara holds an optional parameter map that a null argument never replaces.
 */
package com.dradatro.base.treeview;

import com.dradatro.base.exception.NodeException;
import com.dradatro.base.util.StrUtil;

import java.util.Map;

public class RelateTree extends Tree {
    public RelateTree(Node root) throws NodeException {
        super(root);
        // Keeps the root as a RelateNode reference for the recursive calls; a root of any other
        // Node type fails the cast.
        this.root = (RelateNode) root;
    }


    public RelateTree(RelateTree tree) throws NodeException {
        this(tree.getRoot());
    }

    public void addTree(Tree tree, String nodeId) throws NodeException {
        Node tmpNode = null;
        if (tree == null) {
            throw new NodeException("加入的树没有实例化");
        }
        // A null or unknown nodeId makes the call do nothing, and an empty id attaches under the
        // root through getNode.
        if (nodeId != null && tree != null) {
            tmpNode = getNode(nodeId);
            if (tmpNode != null) {
                tmpNode.addChild(tree.getRoot());
            }
        }
    }

    public void addTree(Tree tree) throws NodeException {
        addTree(tree, this.getRoot().getId());
    }

    public boolean haveNode(Node node) throws NodeException {
        boolean haveNode = false;
        if (node != null) {
            // Membership is by id only, so a different object with a matching id counts as
            // present.
            haveNode = getNode(node.getId()) != null;
        }
        return haveNode;
    }

    @Override
    public int getLevel(Node node) throws NodeException {
        int level = -1;
        if (haveNode(node)) {
            // The root is level 1 and each step up adds one; the result is -1 when the id is not
            // found. Example: a grandchild of the root is at level 3.
            level = 1;
            while (node.haveParent()) {
                node = node.getParent();
                level += 1;
            }
        }
        return level;
    }

    public void addNode(Node node, String nodeId) throws NodeException {
        if (node == null) {
            throw new NodeException("加入的节点没有实例化");
        }
        // A null or unknown nodeId leaves the tree unchanged.
        if (nodeId != null) {
            Node parNode = getNode(nodeId);
            if (parNode != null) {
                parNode.addChild(node);
            }
        }
    }

    public void addNodes(Nodes nodes, String nodeId) throws NodeException {
        if (nodes == null) {
            throw new NodeException("加入的节点没有实例化");
        }
        if (nodeId != null) {
            // The target node must be a RelateNode, since only that type offers addChildren.
            RelateNode node = (RelateNode) getNode(nodeId);
            if (node != null) {
                node.addChildren(nodes);
            }
        }
    }

    public void addTree(RelateTree tree, String nodeId) throws NodeException {
        Node tmpNode = null;
        if (tree == null) {
            throw new NodeException("加入的树没有实例化");
        }
        if (nodeId != null && tree != null) {
            tmpNode = getNode(nodeId);
            if (tmpNode != null) {
                tmpNode.addChild(tree.getRoot());
            }
        }
    }

    public void addNodes(Nodes nodes) throws NodeException {
        this.addNodes(nodes, this.getRoot().getId());
    }

    public void addNode(Node node) throws NodeException {
        this.addNode(node, this.getRoot().getId());
    }

    public void addTree(RelateTree tree) throws NodeException {
        this.addTree(tree, this.getRoot().getId());
    }

    public Node getNode(String nodeId) throws NodeException {
        Node node = null;
        // An empty id resolves to the root from getRoot. Otherwise the root's own id is checked
        // before its descendants are searched.
        if (StrUtil.isEmpty(nodeId)) {
            node = getRoot();
        } else
            if (nodeId.equals(root.getId())) {
                node = root;
            } else {
                node = root.getChild(nodeId);
            }
        return node;
    }

    public Nodes getChildren(String nodeId) throws NodeException {
        Nodes children = null;
        // Unlike getNode, an empty id gives null here, not the root's children.
        if (!StrUtil.isEmpty(nodeId)) {
            Node node = getNode(nodeId);
            if (node != null) {
                children = node.getChildren();
            }
        }
        return children;
    }

    public Nodes getChildren(Node node) throws NodeException {
        Nodes nodes = null;
        if (node != null) {
            nodes = this.getChildren(node.getId());
        } else {
            // With a null node, the top level is returned as a new one-element collection holding
            // the root.
            nodes = new Nodes();
            nodes.addNode(root);
        }
        return nodes;
    }

    public int getTotalNodeCount() throws NodeException {
        return root.getTotalCount();
    }

    public Node getPrevNode(Node node) throws NodeException {
        Node prevNode = null;
        if (haveNode(node)) {
            prevNode = root.getPrevChild(node);
        }
        return prevNode;
    }

    public Node getPrevNode(String nodeId) throws NodeException {
        return getPrevNode(getNode(nodeId));
    }

    public Node getNextNode(Node node) throws NodeException {
        Node nextNode = null;
        if (haveNode(node)) {
            nextNode = root.getNextChild(node);
        }
        return nextNode;
    }

    public Node getNextNode(String nodeId) throws NodeException {
        return getNextNode(getNode(nodeId));
    }

    public Node getLastNode() throws NodeException {
        return root.getLastChild();
    }

    public void setTransPara(Map transPara) {
        if (transPara != null) {
            this.transPara = transPara;
        }
    }

    public void setToParent(Node child) throws NodeException {
        if (child != null) {
            String pid = child.getParentId();
            // The parent is looked up by the child's parentId among nodes already attached. An
            // empty parentId attaches the child under the root, and a parentId that is not found
            // leaves it unattached.
            Node parent = this.getNode(pid);
            if (parent != null) {
                parent.addChild(child);
            }
        }
    }

    public Map getTransPara() {
        return transPara;
    }

    private RelateNode root = null;

    private Map transPara = null;

}
