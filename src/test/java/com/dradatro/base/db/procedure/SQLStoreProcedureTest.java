/*
 * Checks SQLStoreProcedure calls against the alias PROC_ITEMS, which the database resolves to the
 * static items method: an OUT cursor read as a RowSet or as Item DTOs, an OUT value read by name
 * or index, and an SQLException for an unknown procedure. The class setup builds PROC_ITEM with
 * three rows and registers the alias; each test takes its connection from the PooledConnection
 * rule.
 */
package com.dradatro.base.db.procedure;

import static org.junit.Assert.*;

import com.dradatro.base.data.RowSet;
import com.dradatro.base.db.conn.DBManager;
import com.dradatro.base.dto.DTO;
import com.dradatro.base.dto.DTOSet;
import com.dradatro.testsupport.PooledConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;

public class SQLStoreProcedureTest {
    @Rule
    public PooledConnection db = new PooledConnection();

    /** 存储过程的替身：返回名称以prefix开头的PROC_ITEM行（游标）。 */
    public static ResultSet items(Connection conn, String prefix) throws SQLException {
        // The prefix gets a trailing %, so a matches apple and avocado, and b matches banana.
        PreparedStatement st = conn.prepareStatement("SELECT ITEM_ID, ITEM_NAME FROM PROC_ITEM WHERE ITEM_NAME LIKE ? ORDER BY ITEM_ID");
        st.setString(1, prefix + "%");
        return st.executeQuery();
    }

    /**
     * Columns ITEM_ID and ITEM_NAME are expected to fill itemId and itemName through these
     * setters.
     */
    public static class Item implements DTO {
        private String itemId = "";
        private String itemName = "";
        public void setItemId(String itemId) { this.itemId = itemId; }
        public String getItemId() { return itemId; }
        public void setItemName(String itemName) { this.itemName = itemName; }
        public String getItemName() { return itemName; }
    }

    @BeforeClass
    public static void createTables() throws Exception {
        // The setup connection is returned at once; the alias names items by its fully qualified
        // class and method name, so renaming either breaks the setup.
        DBManager.closeDBConnection(PooledConnection.execute("DROP TABLE IF EXISTS PROC_ITEM",
                "CREATE TABLE PROC_ITEM (ITEM_ID VARCHAR(10), ITEM_NAME VARCHAR(20))",
                "INSERT INTO PROC_ITEM VALUES ('1','apple'),('2','avocado'),('3','banana')",
                "CREATE ALIAS IF NOT EXISTS PROC_ITEMS FOR 'com.dradatro.base.db.procedure.SQLStoreProcedureTest.items'"));
    }

    /**
     * The OUT cursor comes first and the IN prefix second, in the order of the ? marks in the call
     * strings.
     */
    private static SQLProcedureParameterList cursorParas(String prefix) throws Exception {
        SQLProcedureParameterList paras = new SQLProcedureParameterList();
        paras.setParameter(SQLProcedureParameter.OBJECT, "items", (Object) null, SQLProcedureParameter.OUT);
        paras.setParameter(SQLProcedureParameter.STRING, "prefix", prefix, SQLProcedureParameter.IN);
        return paras;
    }

    @Test
    public void procedureCursorReadAsRowSetOrDTOs() throws Exception {
        SQLStoreProcedure proc = new SQLStoreProcedure(db.conn);
        // Without a DTO class name, the cursor is read as a RowSet indexed from 0, and getCursor
        // gives null.
        proc.execProcedure("? := PROC_ITEMS(?)", cursorParas("a"), null);
        RowSet rows = proc.getCursorRowSet("items");
        assertEquals(2, rows.getSize());
        assertEquals("avocado", rows.getRow(1).getStrValue("ITEM_NAME"));
        assertNull(proc.getCursor("items"));

        proc = new SQLStoreProcedure(db.conn);
        // With Item's class name and a BEGIN ... END call, the same kind of cursor comes back as
        // DTOs, and getFirstCursorRowSet gives null.
        proc.execProcedure("BEGIN ? := PROC_ITEMS(?); END;", cursorParas("b"), Item.class.getName());
        DTOSet dtos = proc.getFirstCursor();
        assertEquals(1, dtos.getSize());
        assertEquals("3", ((Item) dtos.getDTO(0)).getItemId());
        assertEquals("banana", ((Item) dtos.getDTO(0)).getItemName());
        assertNull(proc.getFirstCursorRowSet());
    }

    @Test
    public void procedureOutValueReadByNameOrIndex() throws Exception {
        SQLProcedureParameterList paras = new SQLProcedureParameterList();
        paras.setParameter(SQLProcedureParameter.STRING, "seq", (String) null, SQLProcedureParameter.OUT);
        paras.setParameter(SQLProcedureParameter.STRING, "name", "PROC_SEQ", SQLProcedureParameter.IN);
        SQLStoreProcedure proc = new SQLStoreProcedure(db.conn);
        proc.execProcedure("? := getNextSeq(?)", paras, null);
        // The parameter is declared as seq but read as SEQ; the second call must return the next
        // value, read by index 0, and the IN parameter has no value to read.
        int first = Integer.parseInt(proc.getParaValue("SEQ"));
        proc = new SQLStoreProcedure(db.conn);
        proc.execProcedure("begin ? := getNextSeq(?); end;", paras, null);
        assertEquals(String.valueOf(first + 1), proc.getParaValue(0));
        assertNull(proc.getParaValue("name"));
    }

    @Test(expected = SQLException.class)
    public void unknownProcedureFails() throws Exception {
        new SQLStoreProcedure(db.conn).execProcedure("NO_SUCH_PROC(?)", cursorParas("a"), null);
    }
}
