/*
 * Tree node whose children are themselves RelateNodes; search, removal and counting recurse
 * depth-first through its subtree. Lookups match by id, so an id names one node wherever it sits
 * below this one. getNextChild and getPrevChild walk the tree in pre-order using parent links and
 * sibling positions. The node also carries a type limited to two accepted values and a picture
 * resource.
 */
package com.dradatro.base.treeview;

import com.dradatro.base.config.PictureResource;
import com.dradatro.base.exception.NodeException;
import com.dradatro.base.util.StrUtil;

public class RelateNode extends Node {
    public RelateNode(String id) {
        super(id);
    }

    public RelateNode() {
        children = new Nodes();
    }

    @Override
    public void addChild(Node child) {
        // Adding the node to itself is refused by id, and an existing child with the same id is
        // replaced through addNode.
        if (child != null && !(child.equals(this))) {
            child.setParent(this);
            children.addNode(child);
        }
    }

    public void addChildren(Nodes children) throws NodeException {
        if (children != null) {
            int nodesCount = children.getCount();
            for (int i = 0; i < nodesCount; i++) {
                // Parents are set before merging, so nodes that replace same-id children are
                // linked here as well.
                children.getNode(i).setParent(this);
            }
            this.children.addNodes(children);

        }
    }

    public RelateNode getLastChild() throws NodeException {
        RelateNode lastChild = null;
        // Follows the last child at each level down to a leaf. Example: root with children [A, B],
        // where B has children [C, D], yields D; a node with no children yields null.
        if (haveChild()) {
            Nodes nodes = getChildren();
            int nodesCount = nodes.getCount();
            RelateNode tmpNode = (RelateNode) nodes.getNode(nodesCount - 1);
            if (tmpNode.haveChild()) {
                lastChild = tmpNode.getLastChild();
            } else {
                lastChild = tmpNode;
            }
        }
        return lastChild;
    }

    public Node getLastBrother() throws NodeException {
        Node lastBrother = null;
        Node nodeParent = getParent();
        if (nodeParent != null) {
            Nodes brothers = nodeParent.getChildren();
            // Without a parent, the node counts as its own last brother.
            lastBrother = brothers.getNode(brothers.getCount() - 1);
        } else {
            lastBrother = this;
        }
        return lastBrother;
    }

    public void removeChild(String id) throws NodeException {
        if (!StrUtil.isEmpty(id)) {
            int nodesCount = children.getCount();
            RelateNode tmpNode = null;
            for (int i = 0; i < nodesCount; i++) {
                // Depth-first: each child is checked, then its subtree, and the walk stops at the
                // first removal. Every child must be a RelateNode for the cast to succeed.
                tmpNode = (RelateNode) children.getNode(i);
                if (tmpNode.getId().equals(id)) {
                    children.remove(tmpNode);
                    return;
                } else
                    tmpNode.removeChild(id);
            }
        }
    }

    public Node getChild(String id) throws NodeException {
        Node child = null;
        if (!StrUtil.isEmpty(id)) {
            int nodesCount = children.getCount();
            RelateNode tmpNode = null;
            for (int i = 0; i < nodesCount; i++) {
                tmpNode = (RelateNode) children.getNode(i);
                // Pre-order search: a child is checked before its own subtree, and earlier
                // children before later ones. Returns null when the id is empty or no descendant
                // has it.
                if (tmpNode.getId().equals(id)) {
                    child = tmpNode;
                } else {
                    child = tmpNode.getChild(id);
                }
                if (child != null) {
                    return child;
                }
            }
        }
        return child;
    }

    public void removeChild(Node child) throws NodeException {
        // Presence is checked across the whole subtree by id, but removal runs on the child's own
        // parent list and matches by reference through Nodes.remove.
        if (haveChild(child)) {
            Node parent = child.getParent();
            Nodes nodes = parent.getChildren();
            nodes.remove(child);
        }
    }

    @Override
    public boolean haveChild(Node child) throws NodeException {
        boolean haveChild = false;
        if (child != null) {
            int nodesCount = children.getCount();
            Node tmpNode = null;
            for (int i = 0; i < nodesCount; i++) {
                tmpNode = children.getNode(i);
                // Recurses into each child's subtree, and the first match ends the scan.
                if (tmpNode.getId().equals(child.getId())) {
                    haveChild = true;
                } else {
                    haveChild = tmpNode.haveChild(child);
                }
                if (haveChild) {
                    return haveChild;
                }
            }
        }

        return haveChild;
    }

    public boolean haveChild(String childId) throws NodeException {
        boolean haveChild = false;
        if (!StrUtil.isEmpty(childId)) {
            // A temporary node that carries only the id lets the Node-based search be reused.
            RelateNode child = new RelateNode(childId);
            haveChild = this.haveChild(child);
        }
        return haveChild;
    }

    public int getTotalCount() throws NodeException {
        // Starts at 1 to count this node. Example: a node with a leaf child A and a child B that
        // has two leaves gives 1 + 1 + 3 = 5.
        int totalCount = 1;
        int childrenCount = children.getCount();
        RelateNode child = null;
        for (int i = 0; i < childrenCount; i++) {
            child = (RelateNode) children.getNode(i);
            if (child.haveChild()) {
                totalCount += child.getTotalCount();
            } else {
                totalCount += 1;
            }
        }
        return totalCount;
    }

    public Node getNextChild(Node node) throws NodeException {
        return getNextChild(node, 0);
    }

    private Node getNextChild(Node node, int nextTimes) throws NodeException {
        Node child = null;
        if (node != null) {
            // nextTimes counts how often the walk has climbed. Once it is above zero, a node's
            // children are skipped, so climbing back to a parent does not re-enter the branch just
            // finished.
            if (node.haveChild() && nextTimes < 1) {
                child = node.getFirstChild();
                nextTimes++;
            } else {
                // At the root there is no parent, so the walk ends with null.
                Node parent = node.getParent();
                if (parent != null) {
                    Nodes nodes = parent.getChildren();
                    int childrenCount = nodes.getCount();
                    Node tmpNode1 = null;
                    Node tmpNode2 = null;
                    // When node is the last or only sibling, the walk climbs to the parent and
                    // looks for the parent's next sibling.
                    if (childrenCount <= 1 || nodes.getNode(childrenCount - 1).equals(node)) {
                        nextTimes++;
                        child = getNextChild(node.getParent(), nextTimes);
                    } else
                        for (int i = 0; i < childrenCount; i++) {
                            tmpNode1 = nodes.getNode(i);
                            // Pairs each sibling with the one after it; the matching sibling
                            // yields its successor.
                            if (i + 1 < childrenCount) {
                                tmpNode2 = nodes.getNode(i + 1);
                            }
                            if (tmpNode1.equals(node)) {
                                child = tmpNode2;
                                break;
                            }
                        }
                }
            }
        }
        return child;
    }

    public Node getNextChild(String id) throws NodeException {
        return getNextChild(getChild(id));
    }

    public Node getPrevChild(Node node) throws NodeException {
        Node child = null;
        if (node != null) {
            RelateNode tmpNode1 = null;
            RelateNode tmpNode2 = null;
            Node parent = node.getParent();
            if (parent != null) {
                Nodes nodes = parent.getChildren();
                int childrenCount = nodes.getCount();
                // The first sibling's predecessor is its parent. Otherwise it is the deepest last
                // descendant of the preceding sibling, or that sibling itself when it is a leaf.
                // Example: for siblings [A, B] where A has children [X, Y], B's predecessor is Y.
                if (nodes.getNode(0).equals(node)) {
                    child = parent;
                } else {
                    for (int i = 0; i < childrenCount; i++) {
                        tmpNode1 = (RelateNode) nodes.getNode(i);
                        if (i + 1 < childrenCount) {
                            tmpNode2 = (RelateNode) nodes.getNode(i + 1);
                        }
                        if (tmpNode2.equals(node)) {
                            child = tmpNode1.getLastChild();
                            if (child == null) {
                                child = tmpNode1;
                            }
                            break;
                        }
                    }
                }
            }
        }
        return child;
    }

    public Node getPrevChild(String id) throws NodeException {
        return getPrevChild(getChild(id));
    }

    public PictureResource getPicResource() {
        return picResource;
    }

    public void setNodeType(String nodeType) {
        // Only the two listed values are accepted; any other value, including empty, leaves the
        // current type, which starts as SIMPLE_NODE.
        if (!StrUtil.isEmpty(nodeType) &&
                (nodeType.equals("COMPLICATED_NODE") || nodeType.equals("SIMPLE_NODE"))) {
            this.nodeType = nodeType;
        }
    }

    public String getNodeType() {
        return nodeType;
    }

    public boolean isSimpleNode() {
        return nodeType.equals("SIMPLE_NODE");
    }

    private PictureResource picResource = null;
    private String nodeType = "SIMPLE_NODE"; // [COMPLICATED, SIMPLE]

}
