package com.dradatro.base.treeview;

import com.dradatro.base.constant.TreeConstant;
import com.dradatro.base.exception.ArrException;
import com.dradatro.base.exception.NodeException;
import com.dradatro.base.validate.ArrValidator;

/**
 * 功能：生成获取树的入口句柄
 */

public class WebPageTree {
   //data field

   private WebTree webTree = null;

   /**
    * 功能：构造器
    */
   public WebPageTree(Tree tree, String treeType) throws NodeException {

      try {
         // treeType is checked only for relation trees; any other tree ignores it.
         if (tree.isRelateTree()) {
            ArrValidator.validateNotExist(TreeConstant.LIMIT_TREE_TYPE, treeType);
         }

         initTree(tree);

      } catch (ArrException ex) {
         ex.printLog();
         // An ArrException from the check is reported as an unsupported tree type.
         throw new NodeException("不支持的树类型");
      }
   }

   /**
    * 功能：构造器
    */
   public WebPageTree(Tree tree) throws NodeException {
      // Uses "SIMPLE_DIV_TREE" when no type is given.
      this(tree, "SIMPLE_DIV_TREE");
   }

   /**
    * 功能：根据树类型生成树内部类
    * @param tree type Tree
    * @throws com.dradatro.base.exception.NodeException
    */
   private void initTree(Tree tree) throws NodeException {
      if (tree == null) {
         throw new NodeException("传入的树没有实例化。");
      }
      // The implementation class follows the tree's relation flag.
      if (tree.isRelateTree()) {   // 关联树
         webTree = new RelateWebTree(tree);
      } else {
         webTree = new FieldWebTree(tree);
      }
   }

   /**
    * 功能：设置树的目标Frame
    * @param tarFrame type String 目标Frame
    */
   public void setTarFrame(String tarFrame) {
      // After construction webTree is always set, so these setters only forward.
      webTree.setTarFrame(tarFrame);
   }

   /**
    * 功能：设置风格属性
    * @param styleProperty type styleProperty
    */
   public void setStyleProperty(StyleProperty styleProperty) {
      webTree.setStyleProperty(styleProperty);
   }

   /**
    * 功能：获取树结构
    * @return StringBuffer type 树结构资源
    * @throws com.dradatro.base.exception.NodeException
    */
   public StringBuffer getTreeDataHtml() throws NodeException {
      return webTree.getTreeDataHtml();
   }

   /**
    * 功能：获取页面JavaScript
    * @return StringBuffer
    * @throws com.dradatro.base.exception.NodeException
    */
   public StringBuffer getPageJs() throws NodeException {
      return webTree.getPageJs();
   }

   /**
    * 功能：设置统一的URL前缀
    * @param urlPrefix type String url前缀
    */
   public void setUrlPrefix(String urlPrefix) {
      webTree.setUrlPrefix(urlPrefix);
   }
}
