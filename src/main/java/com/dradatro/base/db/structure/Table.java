/*
 * Holds one table's name and its parsed fields, and answers key questions by scanning the
 * inherited fields array on each call.
 */
package com.dradatro.base.db.structure;

import com.dradatro.base.exception.StrException;
import com.dradatro.base.validate.StrValidator;

import java.util.ArrayList;
import java.util.List;

public class Table extends SQLObject {

    private String name = "";

    /**
     * A null or empty name is logged and ignored, leaving name as an empty string.
     */
    Table(String name) {
        try {
            StrValidator.validateEmpty(name);
            this.name = name;
        } catch(StrException ex) {
            ex.printLog();
        }
    }
    public String getName() {
        return name;
    }

    public String getPrimaryKey() {
        String primaryKey = "";
        // No break: with several primary-key fields the last name wins; with none, an empty string
        // is returned.
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].isPrimaryKey()) {
                primaryKey = fields[i].getName();
            }
        }
        return primaryKey;
    }
	public int getForeignKeyCount() {
		int foreignKeyCount = 0;
		Field[] fields = getForeignKeys();
		if (fields != null) {
			foreignKeyCount = fields.length;
		}
		return foreignKeyCount;
	}
	public Field[] getForeignKeys() {
		Field[] foreignKeys = null;
		List tmpFields = new ArrayList();
		for (int i = 0; i < fields.length; i++) {
			if (fields[i].isForeignKey()) {
				tmpFields.add(fields[i]);
			}
		}
		// Null, not an empty array, when no field is a foreign key; getForeignKeyCount turns that
		// into 0.
		if (tmpFields.size() > 0) {
			foreignKeys = new Field[tmpFields.size()];
			tmpFields.toArray(foreignKeys);
		}
		return foreignKeys;
	}
	public Field getForeignKey() {
		Field field = new Field();
		// With no foreign key, the last field is returned; with no fields, a new blank Field.
		for (int i = 0; i < fields.length; i++) {
			field = fields[i];
			if (field.isForeignKey()) {
				break;
			}
		}
		return field;
	}
}
