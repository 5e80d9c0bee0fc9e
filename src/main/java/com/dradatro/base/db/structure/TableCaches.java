/*
 * A single lazily created instance holds a map from table name to parsed Table, which
 * StructureParser fills after each cache miss.
 */
package com.dradatro.base.db.structure;

import com.dradatro.base.SinoBaseObject;
import com.dradatro.base.exception.ObjectException;
import com.dradatro.base.exception.StrException;
import com.dradatro.base.validate.ObjectValidator;
import com.dradatro.base.validate.StrValidator;

import java.util.HashMap;
import java.util.Map;

public class TableCaches extends SinoBaseObject {

    private static TableCaches instance = null;

    /**
     * Static, yet assigned in the constructor, which getInstance runs only while instance is null.
     */
    private static Map tables = null;

    private static int invokeTimes = 0;

    private TableCaches() {
        super();
        tables = new HashMap();
    }
    public static TableCaches getInstance() {
        if (instance == null) {
            instance = new TableCaches();
        }
        return instance;
    }

    void addTable(Table table) throws ObjectException {
        ObjectValidator.validateEmpty(table);
        String tableName = table.getName();
        // Keys are taken as Table.getName returns them; a later table with the same name replaces
        // the earlier one.
        tables.put(tableName, table);
    }
    Table getTable(String tableName) throws StrException {
        StrValidator.validateEmpty(tableName);
        // Case-sensitive lookup; an unknown name yields null, which StructureParser treats as a
        // miss.
        return (Table) tables.get(tableName);
    }
}
