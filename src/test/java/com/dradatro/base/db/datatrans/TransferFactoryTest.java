/*
 * Checks TransferFactory with each kind of source and target. The sources are a RowSet, a DTOSet,
 * an SQL query and a CSV file. The targets are files chosen by extension, database tables, a
 * RowSet and a DTO class. ruleFrom builds a fresh TransRule for a source name, and transfer always
 * calls getTransfer, then transData, then getTransResult. Results are read back through
 * ParserFactory or SQL and compared with EXPECTED. All tests share one class-wide connection and
 * its tables, and TRANS_DST and TRANS_MAP collect rows across loop passes, which the COUNT(*)
 * checks depend on.
 */
package com.dradatro.base.db.datatrans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dradatro.base.data.Row;
import com.dradatro.base.data.RowSet;
import com.dradatro.base.db.conn.DBManager;
import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.dto.CommonUtilityDTO;
import com.dradatro.base.dto.DTO;
import com.dradatro.base.dto.DTOSet;
import com.dradatro.base.exception.DataTransException;
import com.dradatro.base.file.parse.ParserFactory;
import com.dradatro.base.util.ReflectionUtil;
import com.dradatro.testsupport.PooledConnection;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TransferFactoryTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static Connection conn;

    /** Values with a comma and a quote, to go through CSV quoting, and Chinese text (GBK, the platform charset). */
    private static final List EXPECTED = Arrays.asList(Arrays.asList("Berlin", "BER"), Arrays.asList("巴,黎", "P\"A"));

    /**
     * Has no accessors: ruleFrom fills its fields through ReflectionUtil, and the tests read them
     * directly.
     */
    public static class CityDTO implements DTO {
        private String name;
        private String code;
    }

    /** As every generated DTO: its last fields (act, locale, calPattern) are inherited and are no columns. */
    public static class UtilityCityDTO extends CommonUtilityDTO {
        private String name;
        private String code;
    }

    /**
     * Its field names are the target names in the field maps, so a DTO target can only be filled
     * once NAME/CODE are mapped to CITY/ABBR.
     */
    public static class RenamedDTO implements DTO {
        private String city;
        private String abbr;
    }

    @BeforeClass
    public static void createTables() throws Exception {
        // TRANS_SRC holds the same two rows as EXPECTED. Each target table is dropped and
        // recreated, so the row counts asserted later start from zero on every run.
        conn = PooledConnection.execute("DROP TABLE IF EXISTS TRANS_SRC",
                "CREATE TABLE TRANS_SRC (NAME VARCHAR(20), CODE VARCHAR(10))",
                "INSERT INTO TRANS_SRC VALUES ('Berlin', 'BER'), ('巴,黎', 'P\"A')",
                "DROP TABLE IF EXISTS TRANS_DST",
                "CREATE TABLE TRANS_DST (NAME VARCHAR(20), CODE VARCHAR(10))",
                "DROP TABLE IF EXISTS TRANS_UTIL",
                "CREATE TABLE TRANS_UTIL (NAME VARCHAR(20), CODE VARCHAR(10))",
                "DROP TABLE IF EXISTS TRANS_MAP",
                "CREATE TABLE TRANS_MAP (CITY VARCHAR(20), ABBR VARCHAR(10))");
    }

    @AfterClass
    public static void close() {
        DBManager.closeDBConnection(conn);
    }

    /**
     * The first array is the header and each later array is one row, with values paired to field
     * names by index. For example, rows({"NAME"}, {"Berlin"}) gives one row NAME=Berlin, and a
     * header alone gives an empty RowSet. A row shorter than the header throws
     * ArrayIndexOutOfBoundsException.
     */
    private static RowSet rows(String[]... data) throws Exception {
        RowSet rows = new RowSet();
        for (int i = 1; i < data.length; i++) {
            Row row = new Row();
            for (int j = 0; j < data[0].length; j++) {
                row.addField(data[0][j], data[i][j]);
            }
            rows.addRow(row);
        }
        return rows;
    }

    /**
     * Reads exactly three columns per row, two strings and an int, so every query passed in must
     * select two text columns plus COUNT(*).
     */
    private static List table(String sql) throws Exception {
        List table = new ArrayList();
        try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            while (rs.next()) {
                table.add(Arrays.asList(rs.getString(1), rs.getString(2), rs.getInt(3)));
            }
        }
        return table;
    }

    /**
     * Turns each row into its list of values, in the shape of EXPECTED.
     */
    private static List values(RowSet rows) {
        List values = new ArrayList();
        for (int i = 0; i < rows.getSize(); i++) {
            values.add(rows.getRow(i).getValues());
        }
        return values;
    }

    /**
     * What is returned depends on the target: the File for file targets, a RowSet for
     * setDataRowTarget, or a DTOSet for a DTO class.
     */
    private static Object transfer(TransRule rule) throws DataTransException {
        DataTransfer transfer = new TransferFactory().getTransfer(rule);
        transfer.transData();
        return transfer.getTransResult();
    }

    /**
     * "ROWS" gives a RowSet. Names ending in "DTO" give a DTOSet: CityDTO for exactly "DTO",
     * UtilityCityDTO otherwise (for example "UTILITY_DTO"). "SQL" gives a query on TRANS_SRC. Any
     * other name gives a new temporary CSV file, so each call has its own source file.
     */
    private TransRule ruleFrom(String source) throws Exception {
        TransRule rule = new TransRule();
        if (source.equals("ROWS")) {
            rule.setDataSource(rows(new String[]{"NAME", "CODE"}, new String[]{"Berlin", "BER"}, new String[]{"巴,黎", "P\"A"}));
        } else if (source.endsWith("DTO")) {
            DTOSet dtos = new DTOSet();
            for (Object value : EXPECTED) {
                // The cast gives both branches of the conditional the common type DTO.
                DTO dto = source.equals("DTO") ? new CityDTO() : (DTO) new UtilityCityDTO();
                ReflectionUtil.setProperty(dto, "name", ((List) value).get(0));
                ReflectionUtil.setProperty(dto, "code", ((List) value).get(1));
                dtos.addDTO(dto);
            }
            rule.setDataSource(dtos);
        } else if (source.equals("SQL")) {
            SQLModel sql = new SQLModel();
            sql.setSqlStr("SELECT NAME, CODE FROM TRANS_SRC ORDER BY NAME");
            rule.setDataSource(sql);
            // A query source needs its own connection; rejectsRulesItCannotCarry checks that a
            // null one is refused.
            rule.setSourceConn(conn);
        } else {
            File csv = File.createTempFile("source", ".csv", tmp.getRoot());
            // In the second row the comma-bearing field is quoted and the inner quote doubled, as
            // CSV requires. The bytes are GBK to match the platform charset.
            Files.write(csv.toPath(), "NAME,CODE\nBerlin,BER\n\"巴,黎\",\"P\"\"A\"\n".getBytes("GBK"));
            rule.setDataSource(csv);
        }
        return rule;
    }

    @Test
    public void transfersEachSourceToFilesAndTable() throws Exception {
        // Each source goes to four file types and then once to TRANS_DST, so after four sources
        // each row sits in TRANS_DST four times.
        for (String source : new String[]{"ROWS", "DTO", "SQL", "FILE"}) {
            for (String ext : new String[]{"csv", "txt", "xml", "xls"}) {
                // The file name carries both source and extension, so none of the sixteen targets
                // overwrites another.
                File target = new File(tmp.getRoot(), source + "." + ext);
                TransRule rule = ruleFrom(source);
                rule.setDataTarget(target);
                assertEquals(target, transfer(rule));
                // Parsing the written file back checks the round trip, including the comma and
                // quote in the second row.
                assertEquals(source + " to " + ext, EXPECTED, values(ParserFactory.getParser(target).getRows()));
            }
            TransRule rule = ruleFrom(source);
            rule.setDataTarget("TRANS_DST");
            rule.setTargetConn(conn);
            transfer(rule);
        }
        // Each count is 4, one table transfer per source in the loop above.
        assertEquals(Arrays.asList(Arrays.asList("Berlin", "BER", 4), Arrays.asList("巴,黎", "P\"A", 4)),
                table("SELECT NAME, CODE, COUNT(*) FROM TRANS_DST GROUP BY NAME, CODE ORDER BY NAME"));
    }

    @Test
    public void oneColumnSheetWithTitleAndCreator() throws Exception {
        // A single-column xls target with a report title and creator; only the returned target is
        // checked, so the point is that the transfer completes.
        TransRule rule = new TransRule();
        rule.setDataSource(rows(new String[]{"NAME"}, new String[]{"Berlin"}));
        CustomTransData custData = new CustomTransData();
        custData.setReportTitle("Cities");
        custData.setReportPerson("me");
        rule.setCustData(custData);
        File target = new File(tmp.getRoot(), "one.xls");
        rule.setDataTarget(target);
        assertEquals(target, transfer(rule));
    }

    @Test
    public void transfersUtilityDTOsToTable() throws Exception {
        DTOSet dtos = new DTOSet();
        UtilityCityDTO dto = new UtilityCityDTO();
        // The enclosing class can reach the nested class's private fields directly.
        dto.name = "Rome";
        dto.code = "ROM";
        dtos.addDTO(dto);
        TransRule rule = new TransRule();
        rule.setDataSource(dtos);
        rule.setDataTarget("TRANS_UTIL");
        rule.setTargetConn(conn);
        transfer(rule);
        assertEquals(Arrays.asList(Arrays.asList("Rome", "ROM", 1)),
                table("SELECT NAME, CODE, COUNT(*) FROM TRANS_UTIL GROUP BY NAME, CODE"));
    }

    /** fieldMap: source field -> target name; the target holds the values under the new names. */
    @Test
    public void renamesFieldsByFieldMap() throws Exception {
        // DTO sources are keyed by property names in lower case; the others are keyed by column
        // names in upper case.
        for (String source : new String[]{"ROWS", "UTILITY_DTO", "SQL", "FILE"}) {
            Map map = new HashMap();
            map.put(source.endsWith("DTO") ? "name" : "NAME", "CITY");
            map.put(source.endsWith("DTO") ? "code" : "CODE", "ABBR");
            // Each source goes to four file types, a table and a DTO class. DTO sources skip the
            // DTO target.
            for (String target : new String[]{"csv", "txt", "htm", "xml", "TABLE", "DTO"}) {
                TransRule rule = ruleFrom(source);
                rule.setFieldMap(map);
                if (target.equals("TABLE")) {
                    rule.setDataTarget("TRANS_MAP");
                    rule.setTargetConn(conn);
                    transfer(rule);
                } else if (target.equals("DTO")) {
                    if (source.endsWith("DTO")) {
                        continue;
                    }
                    rule.setDataTarget(RenamedDTO.class);
                    // getDTO(1) is the second row, the one with the comma and quote, so it is
                    // compared with EXPECTED.get(1).
                    RenamedDTO dto = (RenamedDTO) ((DTOSet) transfer(rule)).getDTO(1);
                    assertEquals(source + " to DTO", EXPECTED.get(1), Arrays.asList(dto.city, dto.abbr));
                } else {
                    rule.setDataTarget(new File(tmp.getRoot(), "map" + source + "." + target));
                    RowSet rows = ParserFactory.getParser((File) transfer(rule)).getRows();
                    // The parsed header must carry the mapped names, not the source names.
                    assertEquals(source + " to " + target, Arrays.asList("CITY", "ABBR"), rows.getFieldNames());
                    assertEquals(source + " to " + target, EXPECTED.get(0), values(rows).get(0));
                }
            }
        }
        // There is one TRANS_MAP transfer per source, four in all, so each row is counted 4 times.
        assertEquals(Arrays.asList(Arrays.asList("Berlin", "BER", 4), Arrays.asList("巴,黎", "P\"A", 4)),
                table("SELECT CITY, ABBR, COUNT(*) FROM TRANS_MAP GROUP BY CITY, ABBR ORDER BY CITY"));
        // a map that leaves CODE out: the page's header has only the CITY cell
        TransRule rule = ruleFrom("FILE");
        rule.setFieldMap(Collections.singletonMap("NAME", "CITY"));
        rule.setDataTarget(new File(tmp.getRoot(), "mapOne.htm"));
        RowSet rows = ParserFactory.getParser((File) transfer(rule)).getRows();
        assertEquals(Arrays.asList("CITY"), rows.getFieldNames());
        assertEquals(Arrays.asList("Berlin"), values(rows).get(0));
    }

    @Test
    public void copiesDataRangeToRowsAndDTOs() throws Exception {
        RowSet source = rows(new String[]{"NAME", "CODE", "ZONE"}, new String[]{"Berlin", "BER", "1"},
                new String[]{"Paris", "PAR", "2"}, new String[]{"Rome", "ROM", "3"});
        TransRule rule = new TransRule();
        rule.setDataSource(source);
        rule.setDataRowTarget();
        DataRange range = new DataRange();
        // Indexes are zero-based and end rows inclusive, as the assertions below show. Rows 1..1
        // keep only Paris, and start column 1 drops NAME, leaving CODE and ZONE.
        range.setStartRow(1);
        range.setEndRow(1);
        range.setStartColumn(1);
        rule.setDataRange(range);
        RowSet result = (RowSet) transfer(rule);
        assertEquals(Arrays.asList("CODE", "ZONE"), result.getFieldNames());
        assertEquals(Arrays.asList(Arrays.asList("PAR", "2")), values(result));
        // The range is applied to the copy only; the source RowSet keeps all three fields.
        assertEquals(3, source.getFieldNames().size());

        rule = ruleFrom("ROWS");
        // Both rows become CityDTOs, and the doubled-quote value survives as a single quote.
        rule.setDataTarget(CityDTO.class);
        DTOSet dtos = (DTOSet) transfer(rule);
        assertEquals(2, dtos.getSize());
        assertEquals("P\"A", ((CityDTO) dtos.getDTO(1)).code);

        // DTO fields come out as values in declaration order, name then code, matching EXPECTED.
        rule = ruleFrom("DTO");
        rule.setDataRowTarget();
        assertEquals(EXPECTED, values((RowSet) transfer(rule)));
    }

    @Test
    public void rejectsRulesItCannotCarry() throws Exception {
        // Rules refused: null, no target, an empty RowSet, SQL without a source connection, a
        // table target without a connection, a file copied onto itself, an empty .txt source, and
        // an .xls holding non-sheet bytes.
        List rules = new ArrayList();
        rules.add(null);
        TransRule noTarget = ruleFrom("ROWS");
        rules.add(noTarget);
        TransRule emptyRows = new TransRule();
        emptyRows.setDataSource(new RowSet());
        emptyRows.setDataTarget(new File(tmp.getRoot(), "empty.csv"));
        rules.add(emptyRows);
        TransRule noSourceConn = ruleFrom("SQL");
        noSourceConn.setSourceConn(null);
        noSourceConn.setDataTarget(new File(tmp.getRoot(), "sql.csv"));
        rules.add(noSourceConn);
        TransRule noTargetConn = ruleFrom("ROWS");
        noTargetConn.setDataTarget("TRANS_DST");
        rules.add(noTargetConn);
        TransRule sameFile = ruleFrom("FILE");
        sameFile.setDataTarget((File) sameFile.getDataSource());
        rules.add(sameFile);
        TransRule txtSource = new TransRule();
        txtSource.setDataSource(tmp.newFile("source.txt"));
        txtSource.setDataTarget(new File(tmp.getRoot(), "target.csv"));
        rules.add(txtSource);
        TransRule brokenSheet = new TransRule();
        brokenSheet.setDataSource(tmp.newFile("broken.xls"));
        Files.write(((File) brokenSheet.getDataSource()).toPath(), "not a sheet".getBytes("GBK"));
        brokenSheet.setDataTarget(new File(tmp.getRoot(), "broken.csv"));
        rules.add(brokenSheet);
        // getTransfer alone must throw DataTransException, so every refusal comes before transData
        // runs; i in the message identifies the rule.
        for (int i = 0; i < rules.size(); i++) {
            try {
                new TransferFactory().getTransfer((TransRule) rules.get(i));
                fail("rule " + i + " accepted");
            } catch (DataTransException expected) {
            }
        }
    }
}
