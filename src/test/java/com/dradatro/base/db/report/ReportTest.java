/*
 * Exercises the report package against a pooled database, using a small sales table that is
 * created once. Its rows become a cross table with areas down the side, years across the top and
 * AMOUNT in the cells, and each test checks one output: HTML, an XLS workbook or the raw summary
 * array. The static helpers build the inputs a report needs: the field layout, a title and unit,
 * and the SQL. produce runs DataProducer over these inputs, so each test starts from freshly
 * transformed data. One further test writes the table dictionary to a workbook.
 */
package com.dradatro.base.db.report;

import static org.junit.Assert.*;

import com.dradatro.base.db.conn.DBManager;
import com.dradatro.base.db.query.SimpleWebReport;
import com.dradatro.base.db.report.data.DataField;
import com.dradatro.base.db.report.data.DataProducer;
import com.dradatro.base.db.report.data.DataProperty;
import com.dradatro.base.db.report.web.WebReport;
import com.dradatro.base.db.report.xls.XLSReport;
import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.exception.ReportException;
import com.dradatro.testsupport.PooledConnection;

import java.io.File;
import java.io.FileInputStream;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReportTest {
    /**
     * Gives each test its own directory for XLS output, which is removed after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Supplies db.conn, the connection that the helpers and tests hand to the report classes.
     */
    @Rule
    public PooledConnection db = new PooledConnection();

    @BeforeClass
    public static void createTables() throws Exception {
        // Runs once before any test, and the returned connection is needed only for setup, so it
        // is closed straight away. Dropping the table first means every run sees the same three
        // rows. East has both years but West has only one, which leaves one empty cell in the
        // cross table. The table and column comments feed the dictionary test, and
        // REPORT_TMP_SALES exists only so that test can check it is skipped.
        DBManager.closeDBConnection(PooledConnection.execute("DROP TABLE IF EXISTS REPORT_SALES",
                "CREATE TABLE REPORT_SALES (AREA VARCHAR(20) NOT NULL, YEAR_NO VARCHAR(4), AMOUNT DOUBLE)",
                "COMMENT ON TABLE REPORT_SALES IS '销售'",
                "COMMENT ON COLUMN REPORT_SALES.AREA IS '地区'",
                "INSERT INTO REPORT_SALES VALUES ('East','2020',10.1),('East','2021',20.2),('West','2020',5)",
                "CREATE TABLE IF NOT EXISTS REPORT_TMP_SALES (AREA VARCHAR(20))"));
    }

    /**
     * Puts years across and areas down, with the given column as the measure. Passing a column
     * that the query lacks lets fieldNotInDataSourceIsRejected check the validation.
     */
    private static DataField salesField(String measureField) {
        DataField field = new DataField();
        field.setHorizontalField("YEAR_NO");
        field.setVerticalField("AREA");
        field.setMeasureField(measureField);
        return field;
    }

    /**
     * The title holds angle brackets so the web test can check that they are escaped. Web tests
     * pass a null file because they only read the HTML string.
     */
    private static ReportProperty reportProp(File file) {
        ReportProperty prop = new ReportProperty("Sales <report>");
        CustomizedData data = new CustomizedData();
        data.setUnitName("Unit A");
        data.setReportFile(file);
        prop.setCustomizedData(data);
        return prop;
    }

    /**
     * The where text is placed before ORDER BY: an empty string selects all rows and "WHERE 1 = 0"
     * selects none. Sorting by area and then year fixes the row and column order that every
     * assertion relies on.
     */
    private static SQLModel salesSql(String where) {
        SQLModel sqlModel = new SQLModel();
        sqlModel.setSqlStr("SELECT AREA, YEAR_NO, AMOUNT FROM REPORT_SALES " + where + " ORDER BY AREA, YEAR_NO");
        return sqlModel;
    }

    /**
     * The data source must be set before the data field, because setDataField checks the field
     * against the source. transData then fills the data that getReportData and the report classes
     * read.
     */
    private DataProducer produce(String where, String summary) throws Exception {
        DataProperty dataProp = new DataProperty();
        dataProp.setDataSource(salesSql(where), db.conn);
        dataProp.setDataField(salesField("AMOUNT"));
        dataProp.setSummaryCategory(summary);
        DataProducer producer = new DataProducer();
        producer.transData(dataProp);
        return producer;
    }

    /**
     * Appends each cell's text followed by a bar, so a row of n cells gives n bars. A missing row
     * gives an empty string instead of a NullPointerException, and a null cell appends the text
     * null.
     */
    private static String rowText(HSSFRow row) {
        StringBuilder text = new StringBuilder();
        for (int j = 0; row != null && j < row.getLastCellNum(); j++) {
            text.append(row.getCell(j)).append('|');
        }
        return text.toString();
    }

    /** 合计按double求和，显示时舍去其误差：10.1 + 20.2 为30.3 */
    @Test
    public void webReportShowsCrossTableOfRows() throws Exception {
        // West has a value in only one year, so its other cell is empty and its total is 5. The
        // bottom row sums each column (10.1 + 5 = 15.1, and 20.2) and gives the grand total 35.3.
        SimpleWebReport report = new SimpleWebReport(salesSql(""), salesField("AMOUNT"), reportProp(null));
        report.setDBConnection(db.conn);
        // Strips the whitespace before each tag so the assertions can match tag sequences whatever
        // indentation the report uses.
        String html = report.getWebReport(false).replaceAll("\\s+<", "<");
        assertTrue(html, html.contains("<strong>Sales &lt;report&gt;</strong>"));
        assertTrue(html, html.contains("<td align=\"left\"></td><td>2020</td><td>2021</td><td>合计</td>"));
        assertTrue(html, html.contains("<td align=\"left\">East</td><td>10.1</td><td>20.2</td><td>30.3</td>"));
        assertTrue(html, html.contains("<td align=\"left\">West</td><td>5.0</td><td></td><td>5</td>"));
        assertTrue(html, html.contains("<td align=\"left\">合计</td><td>15.1</td><td>20.2</td><td>35.3</td>"));
        assertTrue(html, html.contains("报表制作单位：Unit A"));
    }

    @Test
    public void xlsReportWritesCrossTable() throws Exception {
        File file = new File(tmp.getRoot(), "sales.xls");
        // SUMMARY_BOTH adds a total row and a total column. The expected layout puts the title in
        // row 0, the header in row 3, East in row 4 and the total row in row 6, after the two area
        // rows.
        new XLSReport().produceReport(reportProp(file), produce("", "SUMMARY_BOTH"));
        HSSFSheet sheet = new HSSFWorkbook(new FileInputStream(file)).getSheetAt(0);
        assertEquals("Sales <report>|", rowText(sheet.getRow(0)));
        assertEquals("|2020|2021|合计|", rowText(sheet.getRow(3)));
        assertEquals("East|10.1|20.2|30.3|", rowText(sheet.getRow(4)));
        assertEquals("合计|15.1|20.2|35.3|", rowText(sheet.getRow(6)));
    }

    @Test
    public void tableReportWritesDataDictionary() throws Exception {
        File file = new File(tmp.getRoot(), "dict.xls");
        // The test expects one sheet per table, named after the table. Row 0 holds the name with
        // the table comment in parentheses, row 2 the header, and from row 3 one row per column in
        // table order. A NOT NULL column shows 否 and a nullable one shows 是. Columns without a
        // comment get a fixed placeholder, and types appear as the database reports them.
        new TableReport(db.conn).report2File(file);
        HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(file));
        HSSFSheet sheet = wb.getSheet("REPORT_SALES");
        assertEquals("REPORT_SALES(销售)", sheet.getRow(0).getCell(0).getStringCellValue());
        assertEquals("字段名称|字段类型|允许为空|字段含义|", rowText(sheet.getRow(2)));
        assertEquals("AREA|CHARACTER VARYING(20)|否|地区|", rowText(sheet.getRow(3)));
        assertEquals("YEAR_NO|CHARACTER VARYING(4)|是|未明确字段含义|", rowText(sheet.getRow(4)));
        assertEquals("AMOUNT|DOUBLE PRECISION(53)|是|未明确字段含义|", rowText(sheet.getRow(5)));
        assertNull("TMP tables are left out", wb.getSheet("REPORT_TMP_SALES"));
    }

    @Test
    public void summaryCategoryChoosesTotals() throws Exception {
        // SUMMARY_HORIZONTAL gives 3 rows (the header and two areas, with no total row), and
        // East's total sits in column 3. SUMMARY_NONE gives 3 by 3: the label column plus two year
        // columns.
        Object[][] value = produce("", "SUMMARY_HORIZONTAL").getReportData().getReportValue();
        assertEquals(3, value.length);
        assertEquals("30.3", value[1][3]);
        value = produce("", "SUMMARY_NONE").getReportData().getReportValue();
        assertEquals(3, value.length);
        assertEquals(3, value[0].length);
        try {
            // An unknown category is rejected when it is set, before any data is produced.
            new DataProperty().setSummaryCategory("SUMMARY_ALL");
            fail();
        } catch (ReportException expected) {
        }
    }

    @Test
    public void dataLinksCallClickMethodWithRowAndColumnValues() throws Exception {
        ReportProperty prop = reportProp(null);
        // With a click method set, each data cell becomes a link that calls the method with its
        // row's area and its column's year. The second assertion shows that total cells get no
        // link.
        prop.getWebStyle().setDataClickMethod("showDetail");
        WebReport webReport = new WebReport();
        webReport.produceReport(prop, produce("", "SUMMARY_BOTH"));
        String html = webReport.getWebReport();
        assertTrue(html, html.contains("<a href=\"#\" onClick=\"showDetail('East', '2021')\">20.2</a>"));
        assertFalse(html, html.contains("showDetail('East', '合计')"));
    }

    @Test(expected = ReportException.class)
    public void fieldNotInDataSourceIsRejected() throws Exception {
        DataProperty dataProp = new DataProperty();
        dataProp.setDataSource(salesSql(""), db.conn);
        // PRICE is not in the select list, so this call throws ReportException and ends the test.
        dataProp.setDataField(salesField("PRICE"));
    }

    @Test
    public void emptyDataSourceGivesNoReport() throws Exception {
        File file = new File(tmp.getRoot(), "empty.xls");
        // With no rows, the XLS report creates no file and the web report returns an empty string.
        new XLSReport().produceReport(reportProp(file), produce("WHERE 1 = 0", "SUMMARY_BOTH"));
        assertFalse(file.exists());
        WebReport webReport = new WebReport();
        webReport.produceReport(reportProp(null), produce("WHERE 1 = 0", "SUMMARY_BOTH"));
        assertEquals("", webReport.getWebReport());
    }
}
