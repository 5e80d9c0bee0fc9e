/*
 * Checks Export2Excel output by handing it an HttpServletResponse whose output stream writes to a
 * temporary file, then reading that file back with POI and comparing cell text. One test exports
 * query rows from an in-memory H2 database, with column titles taken from a name map; the other
 * exports a string array and then exports again on top of that first workbook loaded as a base.
 */
package com.dradatro.base.db.datatrans;

import static org.junit.Assert.assertEquals;

import com.dradatro.base.db.sql.model.SQLModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashMap;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Export2ExcelTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A response whose body goes to the file. */
    private static HttpServletResponse responseTo(File file) throws IOException {
        // The file stream is closed only when the exporter closes the servlet stream, and bytes
        // pass one at a time.
        final OutputStream out = new FileOutputStream(file);
        final ServletOutputStream body = new ServletOutputStream() {
            public void write(int b) throws IOException {
                out.write(b);
            }
            public void close() throws IOException {
                out.close();
            }
            public boolean isReady() {
                return true;
            }
            public void setWriteListener(javax.servlet.WriteListener listener) {
            }
        };
        // The proxy answers getOutputStream with the file-backed stream and returns null for every
        // other method, so header and content-type calls have no effect.
        return (HttpServletResponse) Proxy.newProxyInstance(Export2ExcelTest.class.getClassLoader(),
                new Class[]{HttpServletResponse.class},
                (proxy, method, args) -> method.getName().equals("getOutputStream") ? body : null);
    }

    private static HSSFSheet read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            // Only the first sheet is read; the input stream is closed once the workbook is
            // parsed.
            return new HSSFWorkbook(in).getSheetAt(0);
        }
    }

    /**
     * Row and column are 0-based; a missing row or cell ends in NullPointerException.
     */
    private static String text(HSSFSheet sheet, int row, int col) {
        return sheet.getRow(row).getCell(col).getStringCellValue();
    }

    @Test
    public void exportsQueryRows() throws Exception {
        // A named in-memory H2 database in SQL Server mode, living as long as this connection.
        try (Connection conn = DriverManager.getConnection("jdbc:h2:mem:x;MODE=MSSQLServer")) {
            try (Statement st = conn.createStatement()) {
                st.execute("CREATE TABLE CITY (NAME VARCHAR(20), CODE VARCHAR(5))");
                st.execute("INSERT INTO CITY VALUES ('Berlin', 'BER'), ('Paris', 'PAR')");
            }
            File file = tmp.newFile("city.xls");
            Export2Excel export = new Export2Excel(conn, responseTo(file));
            SQLModel sql = new SQLModel();
            sql.setSqlStr("SELECT NAME, CODE FROM CITY ORDER BY NAME");
            HashMap names = new HashMap();
            // EXPORT_FIELDS lists the columns in output order, and each column name then maps to
            // its header text.
            names.put("EXPORT_FIELDS", "NAME,CODE");
            names.put("NAME", "City");
            names.put("CODE", "Code");
            export.setEXPORT_SQLMODEL(sql);
            export.setEXPORT_NAMEMAP(names);
            export.excute();

            HSSFSheet sheet = read(file);
            // Row 0 holds the headers and data start at row 1 in name order, so Berlin is row 1
            // and Paris row 2.
            assertEquals("City", text(sheet, 0, 0));
            assertEquals("Code", text(sheet, 0, 1));
            assertEquals("Berlin", text(sheet, 1, 0));
            assertEquals("PAR", text(sheet, 2, 1));
        }
    }

    @Test
    public void exportsArrayBelowLoadedFile() throws Exception {
        File first = tmp.newFile("first.xls");
        // The array has no header row, so {"c","d"} lands on row 1.
        new Export2Excel(responseTo(first)).exportArr(new String[][]{{"a", "b"}, {"c", "d"}});
        assertEquals("d", text(read(first), 1, 1));

        File second = tmp.newFile("second.xls");
        Export2Excel export = new Export2Excel(responseTo(second));
        // With a load file, the new rows follow the rows already in that workbook: the two copied
        // rows fill rows 0 and 1, so e and f go to row 2.
        export.setLoadFile(first.getPath());
        export.exportArr(new String[][]{{"e", "f"}});
        HSSFSheet sheet = read(second);
        assertEquals("a", text(sheet, 0, 0));
        assertEquals("e", text(sheet, 2, 0));
        assertEquals("f", text(sheet, 2, 1));
    }
}
