/*
 * Tests SeqProducer counters and UserTransaction commit and rollback on the pooled database. Setup
 * clears every PROC_ sequence from SF_SEQUENCE so the counters start again, and recreates
 * PROC_ORDER empty. The transaction tests use separate ORDER_ID values (1 and 2, 3, and 4), so
 * they don't collide whatever order they run in.
 */
package com.dradatro.base.db.util;

import static org.junit.Assert.*;

import com.dradatro.base.db.conn.DBManager;
import com.dradatro.base.exception.DataHandleException;
import com.dradatro.testsupport.PooledConnection;

import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;

public class SeqProducerTest {
    @Rule
    public PooledConnection db = new PooledConnection();

    @BeforeClass
    public static void createTables() throws Exception {
        DBManager.closeDBConnection(PooledConnection.execute("DROP TABLE IF EXISTS PROC_ORDER",
                "CREATE TABLE PROC_ORDER (ORDER_ID INT PRIMARY KEY, ITEM VARCHAR(20))",
                "DELETE FROM SF_SEQUENCE WHERE SEQ_NAME LIKE 'PROC_%'"));
    }

    /**
     * Joins ITEM values in key order with a semicolon after each, so no rows gives an empty
     * string.
     */
    private String items(String where) throws Exception {
        ResultSet rs = db.conn.createStatement().executeQuery("SELECT ITEM FROM PROC_ORDER " + where + " ORDER BY ORDER_ID");
        StringBuilder items = new StringBuilder();
        while (rs.next()) {
            items.append(rs.getString(1)).append(';');
        }
        return items.toString();
    }

    @Test
    public void nextSequenceValuesIncrease() throws Exception {
        SeqProducer producer = new SeqProducer(db.conn);
        // Trace: the first value for a new name is 1 and the next is 2, in both string and numeric
        // form, and each name counts on its own. getCurSeqValue reads without advancing, and gives
        // -1 for an unknown name. Each GUID is 36 hex digits and dashes, and a new one comes on
        // every call.
        assertEquals(1, producer.getStrNextSeq("PROC_ORDER"));
        assertEquals(2, producer.getNumNextSeq("PROC_ORDER"));
        assertEquals(1, producer.getStrNextSeq("PROC_OTHER"));
        assertEquals(2, producer.getCurSeqValue("PROC_ORDER", false));
        assertEquals(-1, producer.getCurSeqValue("PROC_NONE", false));
        String guid = producer.getGUID();
        assertTrue(guid, guid.matches("[0-9A-Fa-f-]{36}"));
        assertFalse(guid.equals(producer.getGUID()));
    }

    @Test
    public void commitKeepsAndRollbackDiscardsRows() throws Exception {
        UserTransaction trans = new UserTransaction(db.conn);
        trans.addSql("INSERT INTO PROC_ORDER VALUES (1, 'kept')");
        trans.addSql("INSERT INTO PROC_ORDER VALUES (2, 'kept too')");
        // Returns one update count per statement and keeps the transaction open until commit or
        // rollback is called.
        assertArrayEquals(new int[]{1, 1}, trans.processTransaction());
        assertTrue(trans.inTransaction());
        trans.commitTransaction();
        assertFalse(trans.inTransaction());
        assertEquals("kept;kept too;", items("WHERE ORDER_ID < 3"));

        trans = new UserTransaction(db.conn);
        trans.addSql("INSERT INTO PROC_ORDER VALUES (3, 'dropped')");
        trans.processTransaction();
        trans.rollbackTransaction();
        assertEquals("", items("WHERE ORDER_ID = 3"));
        // After rollback the row is gone and auto-commit is back on.
        assertTrue(db.conn.getAutoCommit());
    }

    @Test
    public void failedStatementIsReportedAndRolledBack() throws Exception {
        UserTransaction trans = new UserTransaction(db.conn);
        trans.addSql("INSERT INTO PROC_ORDER VALUES (4, 'before error')");
        // The second statement repeats key 4, so processTransaction throws DataHandleException.
        // The caller must still roll back, and doing so removes the first insert too.
        trans.addSql("INSERT INTO PROC_ORDER VALUES (4, 'duplicate key')");
        try {
            trans.processTransaction();
            fail();
        } catch (DataHandleException expected) {
            trans.rollbackTransaction();
        }
        assertEquals("", items("WHERE ORDER_ID = 4"));
    }
}
