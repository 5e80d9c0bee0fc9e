/*
 * Models one node of a display tree: an id, a link to its parent, a child collection, and display
 * values such as description, hint, target URL, popup flag and popup script. Parentage is kept two
 * ways, as an attached parent object and as a plain parentId string. getParentId prefers the
 * attached parent's id, so a node read from flat data can carry its parent's id before it is
 * linked. The relation checks compare nodes by id through equals(Node), and subclasses decide how
 * children are added and searched.
 */
package com.dradatro.base.treeview;

import com.dradatro.base.exception.NodeException;
import com.dradatro.base.util.StrUtil;

public abstract class Node {

    /**
     * Both constructors create an empty child collection; the no-argument form leaves the id
     * empty.
     */
    public Node(String id) {
        this.id = id;
        children = new Nodes();

    }

    public Node() {
        children = new Nodes();
    }

    /**
     * 功能：设置替换字符串值
     * 设置形式：被替换字符串，替换字符串
     * @param oldValue - 被替换字符串
     * @param newValue - 替换字符串
     */
    public void setReplaceValue(String oldValue, String newValue) {
        // The pair is used only by setDescript, which stores newValue whenever the description
        // equals oldValue.
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public abstract void addChild(Node child);

    public abstract boolean haveChild(Node child) throws NodeException;


    /**
     * 功能：判断定义同一个树的节点是否相同。判断规则为节点ID相同
     * @param otherNode - 用于判断的节点
     * @return boolean - true：节点相同
     */
    public boolean equals(Node otherNode) {
        // This overloads rather than overrides Object.equals, so List.contains and List.remove
        // still compare nodes by reference. Two nodes whose ids are both empty by StrUtil.isEmpty
        // count as equal, and null never does.
        boolean equals = false;
        if (otherNode != null) {
            String otherId = otherNode.getId();
            if (StrUtil.isEmpty(id)) {
                equals = StrUtil.isEmpty(otherId);
            } else {
                equals = id.equals(otherId);
            }
        }
        return equals;
    }

    /**
     * 功能：判断当前节点是否为选定节点的父亲节点
     * @param otherNode - 用于判断的节点
     * @return boolean - true：otherNode的父节点是当前节点
     */
    public boolean isParent(Node otherNode) {
        boolean isParent = false;
        if (otherNode != null) {
            Node tmpParent = otherNode.getParent();
            // The parent is compared by id, so a different object carrying the same id still
            // counts.
            isParent = this.equals(tmpParent);
        }
        return isParent;
    }

    /**
     * 功能：判断指定节点是否与该节点同父节点
     * @param otherNode - 指定节点
     * @return boolean - true：与选定节点同父节点
     */
    public boolean isBrother(Node otherNode) {
        boolean isBrother = false;
        if (otherNode != null) {
            // This side reads the stored parentId field, while the other side goes through
            // getParentId, which prefers an attached parent's id.
            String otherPid = otherNode.getParentId();
            if (StrUtil.isEmpty(parentId)) {
                isBrother = StrUtil.isEmpty(otherPid);
            } else {
                isBrother = parentId.equals(otherPid);
            }
        }
        return isBrother;
    }

    /**
     * 功能：判断指定节点是否为当前节点的父节点
     * @param otherNode - 指定节点
     * @return boolean - true：指定节点为当前节点的父节点
     */
    public boolean isChild(Node otherNode) {
        boolean isChild = false;
        if (otherNode != null) {
            // Returns true when otherNode matches this node's parent by id; a null argument
            // instead tests whether this node has no parent.
            isChild = this.getParent() != null && this.getParent().equals(otherNode);
        } else {
            isChild = (this.getParent() == null);
        }
        return isChild;
    }

    /**
     * 功能：获得子节点集合
     * @return 子节点集合
     */
    public Nodes getChildren() {
        return children;
    }

    /**
     * 功能：获得子节点数
     * @return int
     */
    public int getChildCount() {
        return children.getCount();
    }

    public void setUserPara(String userPara) {
        // Empty input is ignored, and the previous value is kept.
        if (!StrUtil.isEmpty(userPara)) {
            this.userPara = userPara;
        }
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDescript(String descript) throws NodeException {
        // Empty descriptions are rejected before the replacement pair is checked. Example: after
        // setReplaceValue("a", "b"), setDescript("a") stores "b".
        if (StrUtil.isEmpty(descript)) {
            throw new NodeException("节点名称不能为空");
        }
        else{
            if(descript.equals(oldValue)) descript = newValue;
            this.descript = descript;
        }
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setParentId(String parentId) {
        // When a parent is attached, its own id is overwritten too, so getParentId, which reads
        // the parent's id, returns the new value.
        if (parent != null) {
            parent.setId(parentId);
        }
        this.parentId = parentId;
    }

    public void setChildren(Nodes children) throws NodeException {
        if (children != null) {
            int nodesCount = children.getCount();
            // Each incoming node is pointed at this node before the collection is taken over. The
            // old children keep their parent links, and a null argument leaves the children
            // unchanged.
            for (int i = 0; i < nodesCount; i++) {
                children.getNode(i).setParent(this);
            }
            this.children = children;
        }
    }

    public void setPopscript(String popscript) {
        this.popscript = popscript;
    }

    public void setTarURL(String tarURL) {
        this.tarURL = tarURL;
    }

    public String getUserPara() {
        return userPara;
    }

    public String getTarget() {
        return target;
    }

    public boolean haveChild() {
        return getChildCount() > 0;
    }

    /**
     * 功能：获得父节点
     * @return Node
     */
    public Node getParent() {
        return parent;
    }

    public String getId() {
        return id;
    }

    public String getDescript() {
        return descript;
    }

    public String getHint() {
        return hint;
    }

    public String getPopup() {
        return popup;
    }

    public void setPopup(String popup) {
        this.popup = popup;
    }

    final void setRelateNode(boolean relateNode) {
        this.relateNode = relateNode;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getParentId() {
        // Falls back to the stored parentId only when no parent object is attached. Example: a
        // node built with parentId "7" and later added under a node with id "9" reports "9".
        String retVal = parentId;
        if (parent != null) {
            retVal = parent.getId();
        }
        return retVal;
    }

    public String getPopscript() {
        return popscript;
    }

    public String getTarURL() {
        return tarURL;
    }

    public boolean isRelateNode() {
        return relateNode;
    }

    public String getMethod() {
        return method;
    }

    public void removeChildren() {
        // The old children are dropped from this node but keep their own parent references.
        children = new Nodes();
    }

    public boolean isPopup() {
        // True only for exactly "Y"; the default empty value gives false.
        return popup.equals("Y");
    }

    public boolean haveParent() {
        return parent != null;
    }

    public Node getFirstChild() throws NodeException {
        // Returns null when there are no children, otherwise the child at index 0.
        Node firstChild = null;
        int childCount = children.getCount();
        if (childCount > 0) {
            firstChild = children.getNode(0);
        }
        return firstChild;
    }

    private String userPara = "";


    private String target = "";

    private Node parent = null;

    /**
     * 节点ID，用于标识节点的唯一性
     */
    private String id = "";

    /**
     * 节点描述，用于显示
     */
    private String descript = "";

    /**
     * 节点提示信息
     */
    private String hint = "";

    private String tarURL = "";

    /**
     * 父节点ID，用于建立树的关系
     */
    private String parentId = "";

    /**
     * 子节点
     */
    protected Nodes children = null;

    private String popup = "";

    /**
     * 该节点引用的弹出菜单的脚本源
     */
    private String popscript = "";

    private boolean relateNode = true;

    private String method = "";

    /**
     * The replacement pair used by setDescript; both values start empty.
     */
    private String oldValue = "";
    private String newValue = "";

}
