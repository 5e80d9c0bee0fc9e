/*
 * Checks that DTOs built from fake request parameters are inserted, selected, updated and deleted
 * through processors from DTOProcessorFactory, and that Request2DTO, ResultSet2DTO, DTOSet and
 * DTOParser map and look up values as the assertions expect. The class setup recreates STOCK_ITEM
 * and STOCK_LINE on one pooled connection, seeds items 801 to 803, and shares that connection with
 * every test until the after-class hook hands it back. Because the tables are built only once,
 * tests that write rows delete them again, and several assertions confirm that seed row 801 is
 * unchanged.
 */
package com.dradatro.base.db.dtoprocess;

import com.dradatro.base.db.conn.DBManager;
import com.dradatro.base.dto.DTO;
import com.dradatro.base.dto.DTOParser;
import com.dradatro.base.dto.DTOSet;
import com.dradatro.base.dto.Request2DTO;
import com.dradatro.base.dto.ResultSet2DTO;
import com.dradatro.base.web.CheckRadioProp;
import com.dradatro.base.exception.DTOException;
import com.dradatro.base.exception.DataHandleException;
import com.dradatro.base.util.ReflectionUtil;
import com.dradatro.testsupport.FakeRequest;
import com.dradatro.testsupport.PooledConnection;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * DTOs (StockItemDTO, StockLineDTO) saved and read through DTOProcessorFactory; request parameters and
 * result sets mapped to DTOs.
 */
public class DTOProcessorTest {

    private static Connection conn;

    @BeforeClass
    public static void createTables() throws Exception {
        // STOCK_LINE is dropped before STOCK_ITEM because its ITEM_ID column references
        // STOCK_ITEM.
        conn = PooledConnection.execute("DROP TABLE IF EXISTS STOCK_LINE",
                "DROP TABLE IF EXISTS STOCK_ITEM",
                "CREATE TABLE STOCK_ITEM (ITEM_ID NUMERIC(10) PRIMARY KEY, ITEM_NAME VARCHAR(40), PRICE NUMERIC(10))",
                "CREATE TABLE STOCK_LINE (LINE_ID NUMERIC(10) PRIMARY KEY,"
                        + " ITEM_ID NUMERIC(10) REFERENCES STOCK_ITEM (ITEM_ID), QTY NUMERIC(10))",
                "INSERT INTO STOCK_ITEM VALUES (801, 'Ink', 5), (802, 'Inkpad', 7), (803, 'Paper', 9)");
    }

    @AfterClass
    public static void close() {
        DBManager.closeDBConnection(conn);
    }

    /** a request with the given parameters ("name", "value1,value2", ...) and the Chinese locale */
    private static HttpServletRequest request(String... namesAndValues) {
        return FakeRequest.request(Locale.CHINA, namesAndValues);
    }

    /**
     * Maps by the DTO's class name; getDTO yields one DTO, and getDTOSet yields one DTO per
     * comma-separated value.
     */
    private static Request2DTO mapper(Class dtoClass) throws Exception {
        Request2DTO mapper = new Request2DTO();
        mapper.setDTOClassName(dtoClass.getName());
        return mapper;
    }

    /**
     * Connection and action go on the property before the factory picks a processor, and the
     * constraint and DTOs go on before processAction runs; the processor is returned so SELECT
     * callers can read getSearchResult.
     */
    private static DTOProcessor process(String action, DTO dto, DTOSet dtos, DTOConstraint rule) throws Exception {
        DTOProcessProperty prop = new DTOProcessProperty();
        prop.setDBConnection(conn);
        prop.setDBAction(action);
        DTOProcessor processor = DTOProcessorFactory.getFactory().getDTOProcessor(prop);
        processor.setConstraint(rule);
        processor.setDTO(dto, dtos);
        processor.processAction();
        return processor;
    }

    private static DTOConstraint keyedBy(String key) {
        DTOConstraint rule = new DTOConstraint();
        rule.getMainConstraint().setPrimaryKey(key);
        return rule;
    }

    /**
     * First column of the first row as a string, or null when the query returns no row.
     */
    private static String query(String sql) throws Exception {
        ResultSet rs = conn.createStatement().executeQuery(sql);
        return rs.next() ? rs.getString(1) : null;
    }

    @Test
    public void requestDTOsAreSavedReadBackUpdatedAndDeleted() throws Exception {
        // Parameter x matches no field of StockItemDTO; the test expects it to be skipped rather
        // than make the mapping fail.
        StockItemDTO item = (StockItemDTO) mapper(StockItemDTO.class).getDTO(request("itemName", "Pen", "price", "12", "x", "y"));
        // Two lines with qty 1 and 2, which the check below expects as count 2 and sum 3.
        DTOSet lines = mapper(StockLineDTO.class).getDTOSet(request("qty", "1,2"));
        DTOConstraint rule = new DTOConstraint();
        // On INSERT, itemId and lineId come from the named sequences, and the foreign key copies
        // the item's new itemId into each line; the generated id is read back from the DTO right
        // after.
        rule.getMainConstraint().setPrimaryKeyMap(Collections.singletonMap("itemId", "STOCK_ITEM_SEQ"));
        rule.getSubConstraint().setPrimaryKeyMap(Collections.singletonMap("lineId", "STOCK_LINE_SEQ"));
        rule.getSubConstraint().setForeignKey("itemId");
        process("INSERT", item, lines, rule);
        String id = item.getItemId().toString();
        assertEquals("Pen|12", query("SELECT ITEM_NAME || '|' || PRICE FROM STOCK_ITEM WHERE ITEM_ID = " + id));
        assertEquals("lines of the new item", "2|3", query("SELECT COUNT(*) || '|' || SUM(QTY) FROM STOCK_LINE WHERE ITEM_ID = " + id));

        // Only itemName is set, so the search is expected to find just the Pen row inserted above.
        DTO where = mapper(StockItemDTO.class).getDTO(request("itemName", "Pen"));
        DTOSet found = process("SELECT", where, null, new DTOConstraint()).getSearchResult();
        assertEquals(1, found.getSize());
        StockItemDTO read = (StockItemDTO) found.getDTO(0);
        assertEquals(id, read.getItemId().toString());
        // StockItemDTO has no getter for price, so price is read and written through
        // ReflectionUtil.
        assertEquals("12", ReflectionUtil.getProperty(read, "price"));

        ReflectionUtil.setProperty(read, "price", "15");
        process("UPDATE", read, null, keyedBy("itemId"));
        assertEquals("Pen|15", query("SELECT ITEM_NAME || '|' || PRICE FROM STOCK_ITEM WHERE ITEM_ID = " + id));
        assertEquals("other rows unchanged", "5", query("SELECT PRICE FROM STOCK_ITEM WHERE ITEM_ID = 801"));

        // Lines are deleted first, each by the lineId the insert gave it, so no STOCK_LINE row
        // still references the item when the item is deleted.
        for (int i = 0; i < lines.getSize(); i++) {
            process("DELETE", lines.getDTO(i), null, keyedBy("lineId"));
        }
        process("DELETE", read, null, keyedBy("itemId"));
        // Both counts come back in one string as lines|items, so 0|0 means the item and its lines
        // are gone.
        assertEquals("0|0", query("SELECT (SELECT COUNT(*) FROM STOCK_LINE WHERE ITEM_ID = " + id + ") || '|' || "
                + "(SELECT COUNT(*) FROM STOCK_ITEM WHERE ITEM_ID = " + id + ")"));
        assertEquals("Ink", query("SELECT ITEM_NAME FROM STOCK_ITEM WHERE ITEM_ID = 801"));
    }

    @Test
    public void updateAndDeleteWithoutAPrimaryKeyChangeNoRow() throws Exception {
        // itemId is still null and neither constraint names a primary key, so both actions are
        // expected to match no row; seed row 801 is checked as evidence.
        DTO item = mapper(StockItemDTO.class).getDTO(request("itemName", "Zed", "price", "99"));
        process("UPDATE", item, null, new DTOConstraint());
        process("DELETE", item, null, new DTOConstraint());
        assertEquals("Ink|5", query("SELECT ITEM_NAME || '|' || PRICE FROM STOCK_ITEM WHERE ITEM_ID = 801"));
    }

    @Test
    public void selectorReadsTheSelectedFieldsOfRowsLikeTheValue() throws Exception {
        // Only itemName is read back, and it is matched with LIKE: the value nk is expected to
        // match Ink and Inkpad but not Paper.
        DTOConstraint rule = new DTOConstraint();
        rule.getMainConstraint().setSelectFields(Arrays.asList("itemName"));
        rule.getMainConstraint().setLikeWhereFields(Arrays.asList("itemName"));
        DTOSet found = process("SELECT", mapper(StockItemDTO.class).getDTO(request("itemName", "nk")), null, rule)
                .getSearchResult();
        assertEquals(Arrays.asList("Ink", "Inkpad"), found.toList("itemName"));
        assertEquals("not selected", "", ReflectionUtil.getProperty(found.getDTO(0), "price"));
        try {
            // With neither a DTO nor a DTOSet, the processor is expected to throw
            // DataHandleException.
            process("SELECT", null, null, rule);
            fail("neither DTO nor DTOSet");
        } catch (DataHandleException expected) {
        }
    }

    @Test
    public void requestParametersBecomeOneDTOPerValueUnlessTheirCountsDiffer() throws Exception {
        Request2DTO mapper = mapper(StockItemDTO.class);
        // With price ignored, its single value no longer has to match the two itemName values; the
        // fresh mapper below lacks this setting and throws DTOException for the same request.
        mapper.addIgnoreField("price");
        DTOSet items = mapper.getDTOSet(request("itemName", "a,b", "price", "1"));
        assertEquals(Arrays.asList("a", "b"), items.toList("itemName"));
        assertEquals(Arrays.asList("", ""), items.toList("price"));
        assertEquals(Locale.CHINA, ((StockItemDTO) items.getDTO(1)).getLocale());
        try {
            mapper(StockItemDTO.class).getDTOSet(request("itemName", "a,b", "price", "1"));
            fail("two names, one price");
        } catch (DTOException expected) {
        }
    }

    @Test
    public void resultSetRowsBecomeDTOsWholeOrByPage() throws Exception {
        // BETWEEN 801 AND 803 keeps rows inserted by other tests out of the result.
        String sql = "SELECT ITEM_ID, ITEM_NAME FROM STOCK_ITEM WHERE ITEM_ID BETWEEN 801 AND 803";
        // The union adds row 804, which repeats the name Ink, so lookups by value meet a
        // duplicate.
        ResultSet2DTO all = new ResultSet2DTO(conn.createStatement().executeQuery(
                "SELECT * FROM (" + sql + " UNION ALL SELECT 804, 'Ink') T ORDER BY ITEM_ID"));
        all.setDTOClassName(StockItemDTO.class.getName());
        DTOSet dtos = all.getDTOSet();
        assertEquals(Arrays.asList("Ink", "Inkpad", "Paper", "Ink"), dtos.toList("itemName"));
        assertEquals("802", ((StockItemDTO) dtos.getDTO("itemName", "Inkpad")).getItemId().toString());
        // getSubDTOSet is expected to list each itemName once: four rows give three names.
        assertEquals(Arrays.asList("Ink", "Inkpad", "Paper"), dtos.getSubDTOSet("itemName").toList("itemName"));
        try {
            // The set already holds StockItemDTOs, so a StockLineDTO is refused.
            dtos.addDTO(new StockLineDTO());
            fail("a DTOSet holds one DTO class");
        } catch (DTOException expected) {
        }

        ResultSet2DTO paged = new ResultSet2DTO(conn.createStatement().executeQuery(sql + " ORDER BY ITEM_ID"));
        paged.setDTOClassName(StockItemDTO.class.getName());
        paged.setWebCheckProp(new CheckRadioProp("itemId")); // 单选框不参与DTO的复选框值
        // Arguments (2, 2) are expected to yield only the second row, Inkpad, and because Paper is
        // still unread, hasMoreData is true.
        assertEquals(Arrays.asList("Inkpad"), paged.getDTOSet(2, 2).toList("itemName"));
        assertTrue(paged.hasMoreData());
    }

    @Test
    public void dtoParserFindsTheGetterOfAField() throws Exception {
        // The parser resolves getItemName for itemName but throws DTOException for price, which
        // has no getter; it also rejects a class that is not a DTO when constructed.
        DTOParser parser = new DTOParser(StockItemDTO.class.getName());
        assertEquals("getItemName", parser.getGetValueMethod(StockItemDTO.class.getDeclaredField("itemName")).getName());
        try {
            parser.getGetValueMethod(StockItemDTO.class.getDeclaredField("price"));
            fail("price has no getter");
        } catch (DTOException expected) {
        }
        try {
            new DTOParser("java.lang.StringBuilder");
            fail("not a DTO");
        } catch (DTOException expected) {
        }
    }
}
