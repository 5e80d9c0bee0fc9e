/*
 * A tree node that, when used as the root, stores every descendant in one map keyed by absolute
 * level instead of nesting child lists. addChild files each node under its level and resolves its
 * parent against the nodes already stored one level up; the lookups read those per-level lists. A
 * parent must be added before its children to be found.
 */
package com.dradatro.base.treeview;

import com.dradatro.base.util.StrUtil;

import java.util.HashMap;
import java.util.Map;

public class FieldNode extends Node {
	/**
	 * 节点级次：级次根节点为0，子节点依次级次按序递增且唯一
	 */
	private int level = 0;
	
	/**
	 *  Map结构的各节点之间的归属关系，Map中的key值代表节点的级次，其对应的Value值代表该级次的各节点队列
	 *  比如childrenMap[1]: 其值代表树的根节点的第一级次的节点队列
	 *  比如childrenMap[2]: 其值代表树的根节点的第二级次的节点队列
	 */
	private Map childrenMap = null;
	
	/**
	 * 构造方法 
	 */
	public FieldNode() {
		childrenMap = new HashMap();
	}
	/**
	 *当前节点的子节点增加方法（对于非根节点）。
	 *@param node 需要加入的子节点对象
	 */
	public void addChild(Node node) {
		// Only FieldNode children are accepted; any other Node fails with ClassCastException.
		FieldNode child = (FieldNode) node;
		Integer level = new Integer(child.getLevel());
		Nodes nodes = (Nodes) childrenMap.get(level);
		if (nodes == null) {
			nodes = new Nodes();
		}
		FieldNode parent = (FieldNode) child.getParent();
		if (parent != null) {
			String preNodeId = getId();
			String parentId = parent.getId();
			// A child whose parent id equals this node's id is attached here directly, as for a
			// level-1 child of the root.
			if (preNodeId.equals(parentId)) {
				parent = this;
			} else {
				// Otherwise the parent is resolved against the nodes stored one level above the
				// child.
				parent = getParent(child);
			}
		} else {
			parent = this;
		}
		child.setParent(parent);
		nodes.addNode(child);
		// Put back every time because a newly created list is not yet in the map.
		childrenMap.put(level, nodes);
	}
	/**
	 *获取当前节点子节点的直接父节点对象，以判断节点间的归属关系。为方法addChild的辅助方法
	 *@param child 需要处理的子节点
	 *@return 当前子节点的父节点
	 */
	private FieldNode getParent(FieldNode child) {
		Integer level = new Integer(child.getLevel());
		FieldNode netParent = new FieldNode();
		FieldNode childParent = (FieldNode) child.getParent();
		Integer parentLevel = new Integer(level.intValue() - 1);
		Nodes nodes = (Nodes) childrenMap.get(parentLevel);
		Node tmpNode = null;
		// Scans the list one level above the child from its last entry back; a null list skips the
		// loop and the blank node is returned.
		for (int i = (nodes == null) ? -1 : nodes.getCount() - 1; i >= 0; i--) {
			tmpNode = nodes.getNode(i);
			if (tmpNode.equals(childParent)) {
				// On a match the child keeps its existing parent object, not the stored entry it
				// matched.
				netParent = childParent;
				break;
			}
		}
		return netParent;
	}
	/**
	 * Overloads rather than overrides equals(Object), so it applies only when the argument's
	 * static type is FieldNode; it compares ids and is false for a null node or an empty other id.
	 */
	public boolean equals(FieldNode otherNode) {
		boolean equals = false;
		if (otherNode != null) {
			String otherId = otherNode.getId();
			if (!StrUtil.isEmpty(otherId)) {
				String preNodeId = this.getId();
				equals = preNodeId.equals(otherId);
			}
		}
		return equals;
	}

	public FieldNode getNode(Integer level, int index) {
		FieldNode child = null;
		Nodes nodes = (Nodes) childrenMap.get(level);
		if (nodes != null) {
			child = (FieldNode) nodes.getNode(index);
		}
		return child;
	}


	/** 
	 * 获取子节点在当前节点对应级次的子节点集合中的位置。
	 * 由于该方法使用的前提是，两者的Id必须匹配，所以需要在业务代码中保证ID的唯一性。
	 *@param node:需要处理的子节点 
	 *@return 子节点的索引值，不存在时返回-1
	 */
	public int getIndex(Node node) {
		int index = -1;
		FieldNode child = (FieldNode) node;
		if (child != null) {
			Integer level = new Integer(child.getLevel());
			// Searches only the list for the child's own level, so a node stored at another level
			// is not found.
			Nodes nodes = this.getChildren(level);
			if (nodes != null && nodes.getCount() > 0) {
				FieldNode tmpNode = null;
				for (int i = 0; i < nodes.getCount(); i++) {
					tmpNode = (FieldNode) nodes.getNode(i);
					if (tmpNode.equals(child)) {
						index = i;
						break;
					}
				}
			}
		}
		return index;
	}
	/**
	 *获取目标节点的级次为1 的全部子节点
	 *@return 目标节点的子节点集合
	 */
	public Nodes getChildren() {
		return getChildren(new Integer(1));
	}
	/**
	 *获取目标节点的指定级次的全部子节点
	 *@param level 目标子节点的级次（注意：目标子节点与当前目标节点相差多个级次，而非1个）
	 *@return 目标子节点的集合
	 */
	public Nodes getChildren(Integer level) {
		return (Nodes) childrenMap.get(level);
	}
	/**
	 *获取当前节点指定索引的一级子节点
	 *@param index 目标子节点在一级子节点集合中的索引位置
	 *@return 目标子节点
	 */
	public FieldNode getChild(int index) {
		FieldNode node = null;
		Nodes children = (Nodes) childrenMap.get(new Integer(1));
		if (children != null) {
			node = (FieldNode) children.getNode(index);
		}
		return node;
	}
	/**
	 *获取当前节点的一级子节点的数量
	 *@return 目标子节点的个数
	 */
	public int getChildCount() {
		int childCount = 0;
		Nodes children = this.getChildren();
		if (children != null) {
			childCount = children.getCount();
		}
		return childCount;
	}
	public boolean haveChild(Node child) {
		return this.getIndex(child) != -1;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean haveChild() {
		return this.getChildCount() > 0;
	}

	public int getLevel() {
		return level;
	}

	/**
	 * Method use for tree producer
	 * 获取当前节点子树的级次
	 * @return 子树的级次
	 */
	public int getChildLevel() {
		// Counts the distinct levels stored in the map; FieldWebTree walks levels 1 up to this
		// value.
		return childrenMap.size();
	}
	/**
	 *获取当前节点的首个子节点
	 *@return 目标子节点
	 */
	public Node getFirstChild() {
		Node firstChild = null;
		if (childrenMap.size() > 0) {
			Nodes childs = (Nodes) childrenMap.get(new Integer(1));
			firstChild = childs.getNode(0);
		}
		return firstChild;
	}
}
