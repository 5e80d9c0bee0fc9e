/*
 * Checks that ParserFactory picks a parser from a file's extension and that each parser reads the
 * same two rows from csv, tab-separated txt, xml, html and xls files. Also covers xls cell types,
 * several sheets, field renaming, the date pattern, and refusal of unsupported or missing files.
 * write stores text as UTF-8, and workbook builds an .xls through POI.
 */
package com.dradatro.base.file.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dradatro.base.data.RowSet;
import com.dradatro.base.exception.FileParseException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ParserFactoryTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The second row holds a comma and a quote, which exercise CSV quoting and XML/HTML escaping.
     */
    private static final List EXPECTED = Arrays.asList(Arrays.asList("Berlin", "BER"), Arrays.asList("Par,is", "P\"A"));

    private File write(String name, String content) throws Exception {
        File file = new File(tmp.getRoot(), name);
        // All text written here is ASCII, so the charset does not change the bytes.
        Files.write(file.toPath(), content.getBytes("UTF-8"));
        return file;
    }

    private static List values(RowSet rows) {
        List values = new ArrayList();
        for (int i = 0; i < rows.getSize(); i++) {
            values.add(rows.getRow(i).getValues());
        }
        return values;
    }

    /** A workbook with one sheet per array of rows (null: no row), each cell given as String, Double or Calendar. */
    private File workbook(String name, Object[][]... sheets) throws Exception {
        HSSFWorkbook wb = new HSSFWorkbook();
        // Calendar cells get this style. POI stores a date as a number, and the date text expected
        // later depends on the cell being formatted as a date.
        HSSFCellStyle dateStyle = wb.createCellStyle();
        dateStyle.setDataFormat((short) 14);
        for (Object[][] data : sheets) {
            HSSFSheet sheet = wb.createSheet();
            for (int i = 0; i < data.length; i++) {
                // A null entry leaves row i absent from the sheet, a gap rather than an empty row.
                if (data[i] == null) {
                    continue;
                }
                // Row indexes follow array indexes, so gaps keep the later rows in place.
                HSSFRow row = sheet.createRow(i);
                for (int j = 0; j < data[i].length; j++) {
                    HSSFCell cell = row.createCell(j);
                    if (data[i][j] instanceof Double) {
                        cell.setCellValue((Double) data[i][j]);
                    } else if (data[i][j] instanceof Calendar) {
                        cell.setCellValue((Calendar) data[i][j]);
                        cell.setCellStyle(dateStyle);
                    } else {
                        cell.setCellValue((String) data[i][j]);
                    }
                }
            }
        }
        File file = new File(tmp.getRoot(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            wb.write(out);
        }
        return file;
    }

    @Test
    public void parsesEachFileType() throws Exception {
        // csv quotes the comma field and doubles the quote, txt needs no quoting with tabs, xml
        // escapes the quote as an entity, and html mixes tag case and puts an attribute on one
        // cell; all five must parse the same.
        File[] files = {
            write("cities.csv", "NAME,CODE\nBerlin,BER\n\"Par,is\",\"P\"\"A\"\n"),
            write("cities.txt", "NAME\tCODE\nBerlin\tBER\nPar,is\tP\"A\n"),
            write("cities.xml", "<?xml version=\"1.0\"?>\n<ROWDATA>\n<ROW><NAME>Berlin</NAME><CODE>BER</CODE></ROW>\n"
                    + "<ROW><NAME>Par,is</NAME><CODE>P&quot;A</CODE></ROW>\n</ROWDATA>\n"),
            write("cities.html", "<html><table>\n<tr><td>NAME</td><td>CODE</td></tr>\n"
                    + "<tr><td>Berlin</td><td>BER</td></tr>\n<TR><TD align=\"left\">Par,is</TD><TD>P\"A</TD></TR>\n</table></html>\n"),
            workbook("cities.xls", new Object[][]{{"NAME", "CODE"}, {"Berlin", "BER"}, {"Par,is", "P\"A"}})
        };
        for (File file : files) {
            RowSet rows = ParserFactory.getParser(file).getRows();
            assertEquals(file.getName(), Arrays.asList("NAME", "CODE"), rows.getFieldNames());
            assertEquals(file.getName(), EXPECTED, values(rows));
        }
        // a row with fewer values than the header has fields: the missing ones are empty
        File[] shortRows = {write("short.csv", "NAME,CODE\nRome\n"), write("short.txt", "NAME\tCODE\nRome\n"),
            write("short.html", "<table>\n<tr><td>NAME</td><td>CODE</td></tr>\n<tr><td>Rome</td></tr>\n</table>\n")};
        // The short row has only Rome, so CODE must come back as an empty string.
        for (File file : shortRows) {
            assertEquals(file.getName(), Arrays.asList(Arrays.asList("Rome", "")), values(ParserFactory.getParser(file).getRows()));
        }
    }

    @Test
    public void readsWorkbookCellsAndRenamesFields() throws Exception {
        Calendar day = new GregorianCalendar(2008, Calendar.MARCH, 5);
        // The second sheet has two null rows between Oslo and Bergen.
        File file = workbook("stats.xls", new Object[][]{{"CITY", "POP", "DAY"}, {"Rome", 2.5E6, day}},
                new Object[][]{{"CITY", "POP", "DAY"}, {"Oslo", 7.0, day}, null, null, {"Bergen", 3.0, day}});
        FileParser parser = ParserFactory.getParser(file);
        Map names = new HashMap();
        names.put("NAME", "CITY");
        // The map's key becomes the field name and its value is the column read, so the CITY
        // column shows up as NAME; this runs the other way from TransRule's fieldMap.
        parser.setFieldMap(names);
        // getRows reads only the first sheet. 2.5E6 is rendered without decimals as "2500000", and
        // the date carries a time of midnight.
        RowSet first = parser.getRows();
        assertEquals(Arrays.asList("NAME", "POP", "DAY"), first.getFieldNames());
        assertEquals(Arrays.asList(Arrays.asList("Rome", "2500000", "2008-03-05 00:00:00")), values(first));
        FileParser dayParser = ParserFactory.getParser(file);
        // With this pattern the DAY value is the date alone.
        dayParser.setCalPattern("YYYY-MM-DD");
        assertEquals("2008-03-05", dayParser.getRows().getRow(0).getStrValue("DAY"));

        // parseXLSData reads every sheet, skips the second header and the null rows (three rows in
        // all), and formats differently: numbers keep ".0" and dates have no time.
        RowSet all = new XLSParser().parseXLSData(file);
        assertEquals(Arrays.asList(Arrays.asList("Rome", "2500000.0", "2008-03-05"),
                Arrays.asList("Oslo", "7.0", "2008-03-05"), Arrays.asList("Bergen", "3.0", "2008-03-05")), values(all));
    }

    @Test
    public void rejectsFilesItCannotParse() throws Exception {
        // Refused: an unsupported extension, no extension, a csv that does not exist, and a
        // directory.
        File[] files = {write("notes.doc", "x"), write("README", "x"), new File(tmp.getRoot(), "missing.csv"), tmp.getRoot()};
        for (File file : files) {
            try {
                ParserFactory.getParser(file);
                fail(file.getName() + " accepted");
            } catch (FileParseException expected) {
            }
        }
        try {
            // The String-path overload must refuse a missing file too.
            ParserFactory.getParser(new File(tmp.getRoot(), "missing.csv").getPath());
            fail("missing path accepted");
        } catch (FileParseException expected) {
        }
    }
}
