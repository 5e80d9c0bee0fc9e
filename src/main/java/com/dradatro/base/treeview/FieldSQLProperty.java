/*
 * Configures a field-level tree: the query columns in order form the levels, and treeLevel limits
 * how many are used.
 */
package com.dradatro.base.treeview;

import com.dradatro.base.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

public class FieldSQLProperty extends SQLProperty {
	private int treeLevel;
	private List paraFields = null;

	public FieldSQLProperty() {
		super();
		paraFields = new ArrayList();
		// Marks the property so DataBaseTree picks the field builder.
		setRelateTree(false);
	}

	public void addParaField(String paraField) {
		// Empty field names are skipped.
		if (StrUtil.isEmpty(paraField)) {
			return;
		}
		paraFields.add(paraField);
	}

	public void setTreeLevel(int treeLevel) {
		this.treeLevel = treeLevel;
	}

	public int getTreeLevel() {
		return treeLevel;
	}

	public List getParaFields() {
		return paraFields;
	}
}
