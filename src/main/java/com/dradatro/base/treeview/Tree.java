package com.dradatro.base.treeview;

import com.dradatro.base.exception.NodeException;
import com.dradatro.base.util.StrUtil;

/**
 * 功能：树的结构定义类<br>
 *
 */
public abstract class Tree {

   protected Node root = null;
   private boolean relateTree = true; //默认为关联树

   /**
    * 功能：Tree的构造器，传递树节点的根节点，否则不能创建树
    * @param root type Node
    */
   public Tree(Node root) throws NodeException {
      if (root == null) {
         throw new NodeException("设置的根节点没有实例化，不能创建树。");
      }

      // The root's parent is always cleared, even if the node came from another tree.
      root.setParent(null);
      this.root = root;
      // This flag decides whether WebPageTree builds a RelateWebTree or a FieldWebTree.
      relateTree = root.isRelateNode();
   }

   /**
    * 功能：设置根节点描述
    * @param rootDesc type String 根节点描述
    */
   public void setRootDesc(String rootDesc) throws NodeException {
      if (!StrUtil.isEmpty(rootDesc)) {
         root.setDescript(rootDesc);
      }
   }

   /**
    * 功能：Tree的复制（拷贝）构造器，使用传入参数结点的根节点构造树
    * @param tree Tree 树结点
    */
   public Tree(Tree tree) throws NodeException {
      // The new tree shares the same root node object as the given tree.
      this(tree.getRoot());
   }

   /**
    * 功能：获取树的跟节点
    * @return Node 树的根节点
    */
   public Node getRoot() {
      return root;
   }

   /**
    * 功能：得到节点的级别
    * @param node type Node node对象
    * @return int是节点的级别
    */
   public abstract int getLevel(Node node) throws NodeException;

   /**
    * 功能：是否为关联树
    * @return boolean 是否为关联树
    */
   public boolean isRelateTree() {
      return relateTree;
   }
}
