/*
 * Checks DBOperator's update helpers on a private in-memory H2 database in SQL Server mode, so
 * identity values and row counts start from a known state in each test. Each SQLModel pairs a
 * statement with positional arguments, and count reads the table size directly to confirm what the
 * operator actually committed.
 */
package com.dradatro.base.db.util;

import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.exception.DataHandleException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * DBOperator against an in-memory H2 in SQL Server mode.
 */
public class DBOperatorTest {

    private Connection conn;

    @Before
    public void open() throws Exception {
        // The named in-memory database lives only while a connection to it is open, so closing in
        // close discards it and the next test creates the table again with identity restarting at
        // 1.
        conn = DriverManager.getConnection("jdbc:h2:mem:dboperator;MODE=MSSQLServer");
        Statement st = conn.createStatement();
        st.execute("CREATE TABLE OP_ITEM (ID INT IDENTITY PRIMARY KEY, NAME VARCHAR(20) NOT NULL)");
        st.close();
    }

    @After
    public void close() throws Exception {
        conn.close();
    }

    private static SQLModel model(String sqlStr, Object... args) {
        SQLModel sqlModel = new SQLModel();
        sqlModel.setSqlStr(sqlStr);
        // Arguments bind in order to the ? markers.
        sqlModel.setArgs(new ArrayList(Arrays.asList(args)));
        return sqlModel;
    }

    private int count() throws Exception {
        Statement st = conn.createStatement();
        ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM OP_ITEM");
        rs.next();
        int count = rs.getInt(1);
        st.close();
        return count;
    }

    @Test
    public void updateRecordTellsWhetherRowsChanged() throws Exception {
        // The insert and the first update each change a row and give true. The second update finds
        // no NAME "a" left and gives false.
        assertTrue(DBOperator.updateRecord(model("INSERT INTO OP_ITEM (NAME) VALUES (?)", "a"), conn));
        assertTrue(DBOperator.updateRecord(model("UPDATE OP_ITEM SET NAME = ? WHERE NAME = ?", "b", "a"), conn));
        assertFalse(DBOperator.updateRecord(model("UPDATE OP_ITEM SET NAME = ? WHERE NAME = ?", "c", "a"), conn));
        assertEquals(1, count());
    }

    @Test
    public void updateRecord2ReturnsGeneratedKey() throws Exception {
        // Returns the generated identity as a string: 1 and then 2. A delete that generates no key
        // gives an empty string.
        assertEquals("1", DBOperator.updateRecord2(model("INSERT INTO OP_ITEM (NAME) VALUES (?)", "a"), conn));
        assertEquals("2", DBOperator.updateRecord2(model("INSERT INTO OP_ITEM (NAME) VALUES (?)", "b"), conn));
        assertEquals("", DBOperator.updateRecord2(model("DELETE FROM OP_ITEM WHERE NAME = ?", "x"), conn));
    }

    @Test
    public void updateBatchRecordsCommitsAllOrNothing() throws Exception {
        List sqlModels = new ArrayList();
        sqlModels.add(model("INSERT INTO OP_ITEM (NAME) VALUES (?)", "a"));
        sqlModels.add(model("INSERT INTO OP_ITEM (NAME) VALUES (?)", "b"));
        DBOperator.updateBatchRecords(sqlModels, conn);
        assertEquals(2, count());

        // The cast passes null as one argument rather than as the whole array. This third insert
        // breaks NOT NULL, so the whole batch, including its two valid inserts, is rolled back and
        // the count stays 2. Auto-commit must be back on afterwards.
        sqlModels.add(model("INSERT INTO OP_ITEM (NAME) VALUES (?)", (Object) null));
        try {
            DBOperator.updateBatchRecords(sqlModels, conn);
            fail("NOT NULL violation must fail the batch");
        } catch (DataHandleException ex) {
            assertEquals(2, count());
            assertTrue(conn.getAutoCommit());
        }
    }

    @Test(expected = DataHandleException.class)
    public void badSqlThrowsDataHandleException() throws Exception {
        // An SQL error from the driver comes out as DataHandleException.
        DBOperator.updateRecord(model("UPDATE NO_SUCH_TABLE SET NAME = ?", "a"), conn);
    }
}
