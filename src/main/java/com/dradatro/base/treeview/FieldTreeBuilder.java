package com.dradatro.base.treeview;

import com.dradatro.base.db.conn.DBManager;
import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.db.sql.model.StatmentProducer;
import com.dradatro.base.exception.NodeException;
import com.dradatro.base.exception.SQLModelException;
import com.dradatro.base.log.Logger;
import com.dradatro.base.util.ArrUtil;
import com.dradatro.base.util.StrUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 存在的问题：需要正对级联，确定子级的前缀信息。<br>
 * 目的是，只能有一种唯一标识
 */
class FieldTreeBuilder {
	private Connection conn = null;
	private FieldSQLProperty sqlProperty = null;
	private Tree tree = null;
	private String method = "";
	private String oldValue = "";
	private String newValue = "";

	FieldTreeBuilder(Connection conn, SQLProperty sqlProperty) {
		this.conn = conn;
		this.sqlProperty = (FieldSQLProperty) sqlProperty;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setReplaceValue(String oldValue, String newValue) {
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	final void buildTree(String treeName) throws NodeException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			SQLModel sqlModel = sqlProperty.getSqlModel();
			StatmentProducer stProducer = new StatmentProducer(sqlModel);
			pstmt = stProducer.prepareStatement(conn);
			rs = pstmt.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
			int fieldCount = rsmd.getColumnCount();
			String[] fieldNames = new String[fieldCount];
			for (int i = 1; i <= fieldCount; i++) {
				fieldNames[i - 1] = rsmd.getColumnLabel(i);
			}
			int treeLevel = sqlProperty.getTreeLevel();
			if (treeLevel < 1 || treeLevel > fieldCount) {
				treeLevel = fieldCount;
			}

			FieldNode root = new FieldNode();
			root.setRelateNode(false);
			root.setId("rootId");
			if (StrUtil.isEmpty(treeName)) {
				treeName = "树形结构根节点";
			}
			root.setDescript(treeName);
			String childId = "";
			String parentId = "";

			int rowNum = 0;
			String urlField = sqlProperty.getUrlField();
			boolean hasURLField = false;
			if (!StrUtil.isEmpty(urlField)) {
				hasURLField = ArrUtil.contains(fieldNames, urlField);
			}
			Map idMap = new HashMap();
			String fieldName = "";
			String fieldValue = "";
			String parentValue = "";
			String tarURL = "";
			String userPara = "";
			List recordValue = new ArrayList();

			while (rs.next()) {
				rowNum++;
				if (hasURLField) {
					tarURL = rs.getString(urlField);
				}
				for (int i = 1; i <= treeLevel; i++) {
					fieldName = fieldNames[i - 1];
					fieldValue = rs.getString(fieldName);
					if (!StrUtil.isEmpty(fieldValue)) {
						fieldValue = fieldValue.trim();
						recordValue.add(fieldValue);
						int j = 0;
						while (j < (recordValue.size() - 1)) {
							parentValue = parentValue + recordValue.get(j) + "\u0001";
							j++;
						}
						childId = (String) idMap.get(parentValue + fieldValue + "\u0001" + i);
						if (childId == null) {
							childId = String.valueOf(i) + String.valueOf(rowNum);
							idMap.put(parentValue + fieldValue + "\u0001" + i, childId);
						}
						FieldNode child = new FieldNode();
						child.setId(childId);
						child.setReplaceValue(oldValue,
								newValue);
						child.setDescript(fieldValue);
						child.setLevel(i);
						if (!StrUtil.isEmpty(tarURL)) {
							child.setTarURL(tarURL);
						}
						child.setMethod(method);
						fieldName = StrUtil.getJavaField(fieldName);
						if (userPara.equals("")) {
							userPara = userPara + fieldName
									+ "=" + URLEncoder.encode(child.getDescript(), "GBK");
						} else {
							userPara = userPara + "&" + fieldName
									+ "=" + URLEncoder.encode(child.getDescript(), "GBK");
						}
						child.setUserPara(userPara);
						FieldNode parent = null;
						if (i > 1) {
							parentId = (String) idMap.get(parentValue + (i - 1));
							parent = new FieldNode();
							parent.setId(parentId);
						} else {
							parent = root;
						}
						child.setParent(parent);
						root.addChild(child);
						parentValue = "";
					}
				}
				userPara = "";
				recordValue.clear();
			}
			tree = new FieldTree(root);
			idMap.clear();
			idMap = null;
		} catch (SQLException ex) {
			Logger.logError(ex);
			throw new NodeException(ex);
		} catch (SQLModelException ex) {
			Logger.logError(ex);
			throw new NodeException(ex);
		} catch (UnsupportedEncodingException ex) {
			Logger.logError(ex);
			throw new NodeException(ex);
		} finally {
			DBManager.closeDBResultSet(rs);
			DBManager.closeDBStatement(pstmt);
		}
	}

	public Tree getTree() {
		return tree;
	}
}
