/*
 * Drives single-row insert, update, select and delete on ROW_EMP through RowProcessorFactory,
 * using one static connection shared by all tests. ROW_EMP references ROW_DEPT so the structure
 * parser has a foreign key to find. Its three seeded rows let tests confirm that other rows are
 * left alone. The processor helper fixes the call order (property, factory, table name,
 * constraint, row, then processAction) and returns the processor so a select can read its search
 * result. Insert keys come from a named sequence whose stored value is read back from SF_SEQUENCE.
 */
package com.dradatro.base.db.rowprocess;

import com.dradatro.base.data.Row;
import com.dradatro.base.data.RowSet;
import com.dradatro.base.db.conn.DBManager;
import com.dradatro.base.db.structure.Field;
import com.dradatro.base.db.structure.StructureParser;
import com.dradatro.base.db.structure.Table;
import com.dradatro.base.exception.DBActionException;
import com.dradatro.base.exception.DataHandleException;
import com.dradatro.testsupport.PooledConnection;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Row CRUD through RowProcessorFactory on a table read by StructureParser.
 */
public class RowProcessorTest {

    /**
     * Opened in createTables and closed in close. Because it is shared, rows one test leaves
     * behind are seen by the next, so tests that insert rows either delete them or use names the
     * other queries don't match.
     */
    private static Connection conn;

    @BeforeClass
    public static void createTables() throws Exception {
        // ROW_EMP is dropped before ROW_DEPT because its foreign key references ROW_DEPT.
        conn = PooledConnection.execute("DROP TABLE IF EXISTS ROW_EMP",
                "DROP TABLE IF EXISTS ROW_DEPT",
                "CREATE TABLE ROW_DEPT (DEPT_ID VARCHAR(10) PRIMARY KEY, DEPT_NAME VARCHAR(40))",
                "CREATE TABLE ROW_EMP (EMP_ID INT PRIMARY KEY, EMP_NAME VARCHAR(40) NOT NULL,"
                        + " DEPT_ID VARCHAR(10) REFERENCES ROW_DEPT (DEPT_ID), SALARY INT, CREATED TIMESTAMP)",
                "COMMENT ON COLUMN ROW_EMP.EMP_NAME IS '姓名'",
                "INSERT INTO ROW_DEPT VALUES ('D1', 'Sales')",
                "INSERT INTO ROW_EMP VALUES (901, 'Ann', 'D1', 100, NULL), (902, 'Bob', 'D1', 200, NULL),"
                        + " (903, 'Bill', 'D1', 300, NULL)");
    }

    @AfterClass
    public static void close() {
        DBManager.closeDBConnection(conn);
    }

    /**
     * The action string chooses the kind of processor, and invalidUseFails shows that an unknown
     * action ends in DBActionException. The table, constraint and row must all be set before
     * processAction runs.
     */
    private static RowProcessor processor(String action, Row row, RowConstraint constraint) throws Exception {
        RowProcessProperty prop = new RowProcessProperty();
        prop.setDBConnection(conn);
        prop.setDBAction(action);
        RowProcessor processor = RowProcessorFactory.getFactory().getRowProcessor(prop);
        processor.setTableName("ROW_EMP");
        processor.setConstraint(constraint);
        processor.setRow(row);
        processor.processAction();
        return processor;
    }

    /**
     * Reads the arguments as name, value pairs. An odd count would read past the end of the array.
     */
    private static Row row(Object... namesAndValues) throws Exception {
        Row row = new Row();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            row.addField((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return row;
    }

    /**
     * The sequence name supplies EMP_ID on insert. Update and delete pass an empty name because
     * the key already comes in the row.
     */
    private static RowConstraint keyedBy(String sequenceName) {
        RowConstraint constraint = new RowConstraint();
        PrimaryKey key = new PrimaryKey();
        key.setFieldName("EMP_ID");
        key.setSequenceName(sequenceName);
        constraint.setPrimaryKey(key);
        return constraint;
    }

    /**
     * Returns the first column of the first row, or null when nothing matches, which is how the
     * deletion check works.
     */
    private static String query(String sql) throws Exception {
        ResultSet rs = conn.createStatement().executeQuery(sql);
        return rs.next() ? rs.getString(1) : null;
    }

    @Test
    public void rowIsInsertedUpdatedSelectedAndDeleted() throws Exception {
        // NO_SUCH_COLUMN matches no table column, yet the insert succeeds, so unknown fields are
        // left out. After processAction the row holds the generated EMP_ID, which must equal the
        // sequence's stored value.
        Row created = row("EMP_NAME", "Carl", "DEPT_ID", "D1", "SALARY", "150", "NO_SUCH_COLUMN", "x");
        processor("INSERT", created, keyedBy("ROW_EMP_SEQ"));
        Object empId = created.getValue("EMP_ID");
        assertEquals("sequence value of the key", query("SELECT SEQ_VALUE FROM SF_SEQUENCE WHERE SEQ_NAME = 'ROW_EMP_SEQ'"),
                String.valueOf(empId));
        assertEquals("Carl|D1|150", query("SELECT EMP_NAME || '|' || DEPT_ID || '|' || SALARY FROM ROW_EMP WHERE EMP_ID = " + empId));

        // Updates by key and changes only the fields present in the row; DEPT_ID is absent here
        // and stays as it was.
        processor("UPDATE", row("EMP_ID", empId, "EMP_NAME", "Carla", "SALARY", "160"), keyedBy(""));
        assertEquals("Carla|160", query("SELECT EMP_NAME || '|' || SALARY FROM ROW_EMP WHERE EMP_ID = " + empId));
        assertEquals("other rows unchanged", "Ann", query("SELECT EMP_NAME FROM ROW_EMP WHERE EMP_ID = 901"));
        try {
            // Without the key field the update is refused with DataHandleException, and the check
            // that follows shows the seeded row was not touched.
            processor("UPDATE", row("EMP_NAME", "Zed"), keyedBy(""));
            fail("an update without the key");
        } catch (DataHandleException expected) {
        }
        assertEquals("Ann", query("SELECT EMP_NAME FROM ROW_EMP WHERE EMP_ID = 901"));

        // An empty constraint matches the row's fields by equality, finding the single renamed
        // row. Values come back as strings.
        RowSet found = processor("SELECT", row("EMP_NAME", "Carla"), new RowConstraint()).getSearchResult();
        assertEquals(1, found.getSize());
        assertEquals("160", found.getRow(0).getStrValue("SALARY"));

        processor("DELETE", row("EMP_ID", empId), keyedBy(""));
        assertNull(query("SELECT EMP_NAME FROM ROW_EMP WHERE EMP_ID = " + empId));
        assertEquals("Bob", query("SELECT EMP_NAME FROM ROW_EMP WHERE EMP_ID = 902"));
    }

    @Test
    public void structureParserFindsKeysThroughTheDictionaryViews() throws Exception {
        // The table name is given in lower case, and the test expects the parser to find EMP_ID as
        // the key and DEPT_ID as the one foreign key.
        Table table = new StructureParser().getTable("row_emp", conn);
        assertEquals("EMP_ID", table.getPrimaryKey());
        assertEquals(1, table.getForeignKeyCount());
        Field foreignKey = table.getForeignKey();
        assertEquals("DEPT_ID", foreignKey.getName());
    }

    @Test
    public void selectorUsesLikeRangeIgnoredAndSelectedFields() throws Exception {
        RowConstraint constraint = new RowConstraint();
        constraint.setLikeWhereFields(Collections.singletonList("EMP_NAME"));
        CompareQueryField salary = new CompareQueryField("SALARY");
        salary.setMinValueField("MIN_SALARY");
        salary.setMaxValueField("MAX_SALARY");
        constraint.setCompareWhereFields(Collections.singletonList(salary));
        constraint.setIgnoreFields(Collections.singletonList("DEPT_ID"));
        constraint.setSelectFields(Arrays.asList("EMP_NAME", "SALARY"));
        // Trace: EMP_NAME "B" is matched with LIKE, which leaves the two seeded names starting
        // with B. MIN_SALARY 150 and MAX_SALARY 300 bound SALARY and keep their 200 and 300. The
        // empty SALARY value adds no condition, and DEPT_ID "D9" is ignored; otherwise nothing
        // would match. Only the two selected fields come back.
        Row where = row("EMP_NAME", "B", "SALARY", "", "MIN_SALARY", "150", "MAX_SALARY", "300", "DEPT_ID", "D9");
        RowSet found = processor("SELECT", where, constraint).getSearchResult();
        assertEquals(Arrays.asList("EMP_NAME", "SALARY"), found.getFieldNames());
        assertEquals("Bob;Bill", found.getFieldValues("EMP_NAME"));
    }

    @Test
    public void creatorWritesFunctionFieldsAndSkipsIgnoredOnes() throws Exception {
        // The function map writes CREATED from GETDATE() rather than from the row. Ignoring SALARY
        // leaves it null even though the row carries 999.
        RowConstraint constraint = keyedBy("ROW_EMP_SEQ");
        constraint.setFunctionMap(Collections.singletonMap("CREATED", "GETDATE()"));
        constraint.setIgnoreFields(Collections.singletonList("SALARY"));
        Row created = row("EMP_NAME", "Dora", "SALARY", "999");
        processor("INSERT", created, constraint);
        assertEquals("Dora|null|TRUE", query("SELECT EMP_NAME || '|' || COALESCE(CAST(SALARY AS VARCHAR), 'null') || '|'"
                + " || (CREATED IS NOT NULL) FROM ROW_EMP WHERE EMP_ID = " + created.getValue("EMP_ID")));
        // Removes the row so the shared table is back to its seeded rows for the other tests.
        conn.createStatement().execute("DELETE FROM ROW_EMP WHERE EMP_ID = " + created.getValue("EMP_ID"));
    }

    @Test
    public void invalidUseFails() throws Exception {
        try {
            // An empty row, an unknown action and a duplicate key (901 is seeded) each fail. The
            // duplicate surfaces as DataHandleException, not as a raw SQLException.
            processor("INSERT", new Row(), keyedBy("ROW_EMP_SEQ"));
            fail("an empty row");
        } catch (DataHandleException expected) {
        }
        try {
            processor("MERGE", row("EMP_NAME", "x"), new RowConstraint());
            fail("no such action");
        } catch (DBActionException expected) {
        }
        try {
            processor("INSERT", row("EMP_ID", 901, "EMP_NAME", "dup"), new RowConstraint());
            fail("duplicate key");
        } catch (DataHandleException expected) {
        }
    }
}
