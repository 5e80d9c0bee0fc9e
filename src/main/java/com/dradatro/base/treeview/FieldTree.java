/*
 * Tree that reports each node's level as the level stored on its FieldNode, so only FieldNode
 * instances can be passed.
 */
package com.dradatro.base.treeview;

import com.dradatro.base.exception.NodeException;

public class FieldTree extends Tree{
	public FieldTree(Node root) throws NodeException{
		super(root);
	}
	/**
	 * 扩展Tree的getLevel(Node node)方法，直接返回FieldNode记录的级次
	 */
	public int getLevel(Node node) throws NodeException{
		int childLevel = 0;
		FieldNode tmpNode = (FieldNode)node;
		childLevel = tmpNode.getLevel();
		return childLevel;
	}
}
