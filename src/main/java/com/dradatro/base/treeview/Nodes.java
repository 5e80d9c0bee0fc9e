/*
 * Keeps an ordered list of nodes. addNode keeps ids unique: a node whose id is already present
 * replaces that entry in place. Reads by position return null when the index is out of range,
 * while removal by position throws NodeException. Lookup by id scans from the end of the list.
 */
package com.dradatro.base.treeview;

import com.dradatro.base.exception.NodeException;
import com.dradatro.base.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

public class Nodes {
    public Nodes() {
        nodes = new ArrayList();
    }

    public void addNode(Node node) {
        // Example: adding a node with id "3" to ids [1,3,5] overwrites position 1 and keeps the
        // size at 3.
        int index = getIndex(node);
        if (index == -1) {
            nodes.add(node);
        } else {
            nodes.set(index, node);
        }
    }

    public Node getNode(int index) {
        Node node = null;
        if (index > -1 && index < getCount()) {
            node = (Node) nodes.get(index);
        }
        return node;
    }

    public boolean contains(Node node) {
        return (getIndex(node) > -1);
    }

    public int getIndex(Node node) {
        int index = -1;
        if (node == null) {
            return index;
        }
        String nodeId = node.getId();
        Node tmpNode = null;
        // Scans from the last element and returns the highest matching index, or -1.
        for (int i = nodes.size() - 1; i >= 0; i--) {
            tmpNode = (Node) nodes.get(i);
            if (tmpNode.getId().equals(nodeId)) {
                index = i;
                return index;
            }
        }
        return index;
    }

    public int getCount() {
        return nodes.size();
    }

    public void setNode(int index, Node node) {
        if (index > -1 && index < getCount()) {
            nodes.set(index, node);
        }
    }

    public void remove(int index) throws NodeException {
        if (index < 0 || index >= nodes.size()) {
            String msg = "指定索引“" + index + "”超出节点集合的边界“0”和“" + nodes.size() + "”。";
            throw new NodeException(msg);
        }
        nodes.remove(index);
    }

    public void remove(Node node) throws NodeException {
        // List.contains and List.remove use equals(Object), which Node's equals(Node) does not
        // override, so this matches by reference, not by id.
        if (StrUtil.isEmpty(node) || !nodes.contains(node)) {
            throw new NodeException("节点集合不包含指定节点" + node);
        }
        nodes.remove(node);
    }

    public void addNodes(Nodes nodes) throws NodeException {
        if (nodes != null) {
            int nodesCount = nodes.getCount();
            for (int i = 0; i < nodesCount; i++) {
                // Each node goes through addNode, so incoming ids that already exist overwrite the
                // current entries.
                this.addNode(nodes.getNode(i));
            }
        }
    }

    public boolean isEmpty() {
        return nodes.isEmpty();
    }

    List nodes = null;
}
