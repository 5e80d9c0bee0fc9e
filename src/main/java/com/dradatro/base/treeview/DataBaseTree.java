/*
 * Builds a display tree from a database query once and caches it. The SQLProperty chooses between
 * a relate-style builder and a field-level builder. The setters store options that are handed to
 * the builder, so they must be called before the first getTree. The connection is only passed on
 * and is not closed here.
 */
package com.dradatro.base.treeview;

import com.dradatro.base.exception.NodeException;
import com.dradatro.base.exception.QueryException;
import com.dradatro.base.log.Logger;

import java.sql.Connection;

/**
 * <p>Title: DB</p>
 * <p>Description: Tree</p>
 * <p>Tree构建类</p>
 * - 根据不同的属性配置对象构建不同的树型结构；
 * - 生成对远端URL的引用；支持树节点信息的替换。
 */
public class DataBaseTree {
	private Connection conn = null;
	private SQLProperty sqlProperty = null;
	/**
	 * Set only after a successful build, so a build that throws is tried again on the next getTree
	 * call.
	 */
	private boolean treeProduced = false;
	private Tree tree = null;
	private String treeName = "";
	private String oldValue = "";
	private String newValue = "";
	private String method="";
	/**
	 * Tree构建类的构造方法，根据不同的SQLProperty构建不同的树型结构
	 * @param conn:用于与数据库连接的Connection
	 * @param sqlProperty：
	 * - 用于Tree构建的SQLProperty；
	 * - 可以是RelateSQLProperty: 通过实现Relate接口的数据对象构建树型结构；
	 * - 也可以是FieldSQLProperty: 通过实现多个字段值的递进构建树型结构。
	 */
	public DataBaseTree(Connection conn, 
						SQLProperty sqlProperty) {
		this.conn = conn;
		this.sqlProperty = sqlProperty;
	}
    /**
     *设置树根节点名称
     *@param treeName:树根节点名称
     */
    public void setTreeName(String treeName){
    	// A null name is ignored and the previous name, initially empty, is kept.
    	if(treeName != null)
    		this.treeName = treeName;
    }
    /**
     *设置需要从树节点中剔除的数据信息（为移除目录级次提供支持）
     *@param oldValue: 需要剔除的数据信息
     *@param newValue：被剔除的数据信息的替换值
     */
    public void setReplaceValue(String oldValue, 
    							String newValue){
        this.oldValue = oldValue;
        this.newValue = newValue;
    }
    /**
     *设置树中节点的事件方法信息（为节点选中提供支持）
     *@param method:节点事件方法函数名称
     */
    public void setMethod(String method) {
		this.method = method;
	}
    /**
     *执行树型结构的构建
     *根据不同的SQLProperty的类型，构建不同的TreeBuilder；树只构建一次，之后返回已构建的树。
     */
	public Tree getTree() throws QueryException {
		if (!treeProduced) {
			try{
				// The casts rely on isRelateTree matching the concrete property class; a property
				// reporting the wrong kind fails with ClassCastException.
				if (sqlProperty.isRelateTree()) { 
					RelateSQLProperty castSQLProp = (RelateSQLProperty) sqlProperty;
					RelateTreeBuilder treeBuilder = new RelateTreeBuilder(conn, castSQLProp);
					treeBuilder.setMethod(method);
					treeBuilder.buildTree(treeName);
					tree = treeBuilder.getTree();
				} else {
					FieldSQLProperty castSQLProp = (FieldSQLProperty) sqlProperty;
					FieldTreeBuilder treeBuilder = new FieldTreeBuilder(conn,
							castSQLProp);
					// Only the field builder receives the replace values; they have no effect on
					// relate trees.
					treeBuilder.setReplaceValue(oldValue,
							newValue);
					treeBuilder.setMethod(method);
					treeBuilder.buildTree(treeName);
					tree = treeBuilder.getTree();
				}
				treeProduced = true;
			}catch(NodeException ex){
				Logger.logError(ex);
				// NodeException is logged and rethrown wrapped as QueryException.
				throw new QueryException(ex);
			}
		}
		return tree;
	}
}
