/*
 * Renders a FieldTree as a page script that builds an MzTreeView object and writes it into the
 * document. producePageJs adds the script library include. produceTreeData emits one nodes entry
 * for the root, then one for each stored node level by level, then sets the default URL and target
 * frame. Both methods append to buffers held by WebTree.
 */
package com.dradatro.base.treeview;

import com.dradatro.base.exception.NodeException;
import com.dradatro.base.util.StrUtil;

class FieldWebTree extends WebTree{
	private FieldTree tree = null;

	FieldWebTree(Tree tree)throws NodeException{
		super(tree);
		this.tree=(FieldTree)tree;
	}
	/**
	 * 扩展父类WebTree的protected void producePageJs()方法，
	 *  添加本类特有的Javascript脚本引用。
	 */
	protected void producePageJs(){
		pageJs.append(
			"<script language=\"JavaScript\" " +
			"src=\"/WebLibary/js/MzTreeView10.js\">" +
			"</script>"
			);
	}
	/**
	 * 父类WebTree的protected void produceTreeData()方法的扩展
	 * 只实现特殊的树图形结构的Javascript创建代码
	 */
	protected void produceTreeData()throws NodeException{
    	FieldNode root = (FieldNode)tree.getRoot();
    	// The root holds all descendants by level, so this is the number of levels to walk.
    	int childLevel = root.getChildLevel();
    	FieldNode childNode = null;
    	FieldNode parentNode = null;
    	treeData.append("\n<script language=\"JavaScript\">");
    	treeData.append(
    		"\n\tvar tree = new MzTreeView(\"tree\");"
		);
    	treeData.append("\n\twith(tree){");
    	treeData.append(
    		"\n\t\ticons[\"property\"] = \"property.gif\";"
    	);
    	treeData.append(
    		"\n\t\ticons[\"css\"] = \"collection.gif\";"
		);
    	treeData.append(
    		"\n\t\ticons[\"book\"]  = \"book.gif\";"
    	);
    	treeData.append(
    		"\n\t\ticonsExpand[\"book\"] = \"bookopen.gif\";"
		);
    	treeData.append(
    		"\n\t\tsetIconPath(\"/images/mzTree/\");"
    	);
    	treeData.append(
    		"\n\t\tnodes[\"0_"
		);
    	treeData.append(
    		root.getId()
    	);
    	treeData.append("\"]=\"");
    	treeData.append("text:");
    	treeData.append(RelateWebTree.escapeJs(root.getDescript()));
    	treeData.append(";");
    	treeData.append("\";");
    	// Each key is parentId_childId; with the field builder, a row A, B read as row 1 gives ids
    	// 11 and 21, so the keys are rootId_11 and 11_21.
    	for(int i=1;i<=childLevel;i++){
    		Integer level = new Integer(i);
    		Nodes nodes = root.getChildren(level);
			for(int j=0;j<nodes.getCount();j++){
				childNode = (FieldNode)nodes.getNode(j);
				parentNode = (FieldNode)childNode.getParent();
		        treeData.append("\n\t\tnodes[\"");
			    treeData.append(parentNode.getId());
			    treeData.append("_");
			    treeData.append(childNode.getId());
			    treeData.append("\"]=\"");
			    treeData.append("text:");
			    // Descriptions, URLs, user parameters and methods pass through escapeJs before
			    // being embedded in the quoted string.
			    treeData.append(RelateWebTree.escapeJs(childNode.getDescript()));
			    treeData.append(";");
			    if(!StrUtil.isEmpty(childNode.getTarURL())){
				    treeData.append("url:");
				    treeData.append(RelateWebTree.escapeJs(childNode.getTarURL()));
				    treeData.append(";");
			    }
			    if(!StrUtil.isEmpty(childNode.getUserPara())){
                    treeData.append("data:");
				    treeData.append(RelateWebTree.escapeJs(childNode.getUserPara()));
				    treeData.append(";");
			    }
			    if(!StrUtil.isEmpty(childNode.getMethod())){
			    	treeData.append("method:");
				    treeData.append(RelateWebTree.escapeJs(childNode.getMethod()));
				    treeData.append(";");
			    }
			    treeData.append("\";");
    		}
        }
         //设置默认点击的URL路径。
        if(!StrUtil.isEmpty(urlPrefix)){
        	// Only set when a prefix exists; the target frame line is written for every tree.
        	treeData.append("\n\t\tsetURL(\"" + urlPrefix + "\");");
        }
       //设置目标树的窗体。
        treeData.append("\n\t\tsetTarget(\"" + tarFrame + "\");");
        treeData.append("\n\t}");
        treeData.append("\n\tdocument.write(tree.toString());");
        treeData.append("\n</script>");
	}
}
