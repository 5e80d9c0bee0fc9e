/*
 * Builds an Excel workbook that documents every user table's columns, one sheet per table.
 * report2File must run its three steps in order: initReportData runs a single data-dictionary
 * query and keeps the result rows and their field names in fields; exportTables walks those rows,
 * cutting them into runs that share a TABLE_NAME; exportSingleTable writes each run to a new
 * sheet, with a merged title built by createHeader and one bordered row per column. saveReportFile
 * then writes the workbook, which has been held in memory since construction, to the chosen file.
 */
package com.dradatro.base.db.report;

import com.dradatro.base.data.Row;
import com.dradatro.base.data.RowSet;
import com.dradatro.base.db.conn.DBManager;
import com.dradatro.base.db.query.SimpleQuery;
import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.exception.ContainerException;
import com.dradatro.base.exception.QueryException;
import com.dradatro.base.exception.TimeException;
import com.dradatro.base.util.XLSCellUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.Region;

public class TableReport {
    private Connection conn = null;
    private File file = null;
    /**
     * One workbook per instance, created in the constructor; every sheet is added to it and it is
     * written out only once, at the end.
     */
    private HSSFWorkbook wb = null;
    private RowSet rows = null;
    /**
     * Column labels of the query result in select order; both the header row and the data rows
     * loop over this same list with the same skip rule, so their cells line up.
     */
    private List fieldNames = null;

    public TableReport(Connection conn) {
        wb = new HSSFWorkbook();
        this.conn = conn;
    }

    public void report2File(File file) throws Exception{
    	// The target is kept in a field because saveReportFile reads it after both export steps
    	// have finished.
    	this.file = file;
        initReportData();
        exportTables();
        saveReportFile();
    }

    private void initReportData() throws QueryException{
        // Joins the column, table-comment and column-comment views, keeps only objects of type
        // TABLE, drops table names containing any of the listed markers, and substitutes
        // placeholder text for empty comments. The Chinese aliases become the header texts.
        // Ordering by table name and then column id is what lets exportTables group rows by
        // adjacency.
        String sqlStr = "SELECT UTC1.TABLE_NAME ,     CASE UTC2.COMMENTS WHEN '' THEN '未明确表含义' ELSE UTC2.COMMENTS END TABLE_COMMENTS,     UTC1.COLUMN_NAME 字段名称,     CASE UTC1.DATA_TYPE WHEN  'DATE' THEN UTC1.DATA_TYPE ELSE          CASE UTC1.DATA_PRECISION WHEN '' THEN UTC1.DATA_TYPE + '(' + UTC1.DATA_LENGTH + ')'         ELSE UTC1.DATA_TYPE + '(' + UTC1.DATA_PRECISION + ')' END END 字段类型,       CASE UTC1.NULLABLE WHEN 'Y' THEN '是' ELSE '否' END 允许为空,       CASE UCC.COMMENTS WHEN '' THEN '未明确字段含义' ELSE UCC.COMMENTS END 字段含义 FROM   USER_TAB_COLUMNS  UTC1,       USER_TAB_COMMENTS UTC2,       USER_COL_COMMENTS UCC WHERE  UTC1.TABLE_NAME = UTC2.TABLE_NAME       AND UTC2.TABLE_TYPE = 'TABLE'       AND UTC1.TABLE_NAME = UCC.TABLE_NAME       AND UTC1.COLUMN_NAME = UCC.COLUMN_NAME       AND UTC1.TABLE_NAME <> 'CREATE$JAVA$LOB$TABLE'       AND INSTR(UTC1.TABLE_NAME, 'TMP') = 0       AND INSTR(UTC1.TABLE_NAME, 'TEMP') = 0       AND INSTR(UTC1.TABLE_NAME, 'DATA_CONV') = 0       AND INSTR(UTC1.TABLE_NAME, 'DATA_RESTORE') = 0 ORDER  BY UTC1.TABLE_NAME,          UTC1.COLUMN_ID";
        SQLModel sqlModel = new SQLModel();
        sqlModel.setSqlStr(sqlStr);
        SimpleQuery gridBean = new SimpleQuery(sqlModel, conn);
        gridBean.executeQuery();
        rows = gridBean.getSearchResult();
        // Captured once here and reused for every sheet.
        fieldNames = rows.getFieldNames();
    }

    private void exportTables() throws QueryException {
        try {
            int rowCount = rows.getSize();
            Row row = null;
            // An empty lastTable stands for "no table seen yet", so the first row never flushes an
            // empty group. Example: rows for A, A, B flush [A, A] when B arrives, and the final
            // check after the loop flushes [B].
            String thisTable = "";
            String lastTable = "";
            RowSet tableRows = new RowSet();
            for (int i = 0; i < rowCount; i++) {
                row = rows.getRow(i);
                thisTable = row.getStrValue("TABLE_NAME");
                // A group is closed only when the name changes, so one sheet per table depends on
                // the query's ORDER BY.
                if (!thisTable.equals(lastTable) && !lastTable.equals("")) {
                    exportSingleTable(tableRows);
                    tableRows = new RowSet();
                }
                tableRows.addRow(row);
                lastTable = thisTable;
            }
            // 导出最后一张表
            if (!lastTable.equals("")) {
                exportSingleTable(tableRows);
            }
        } catch (ContainerException ex) {
            ex.printLog();
            throw new QueryException(ex);
        }
    }

    private void exportSingleTable(RowSet tableRows) throws QueryException {
        try {
            // Every row in the group shares TABLE_NAME, so the first row supplies the sheet name
            // and the table comment.
            Row row = tableRows.getRow(0);
            String tableName = row.getStrValue("TABLE_NAME");
            String title = row.getStrValue("TABLE_COMMENTS");
            HSSFSheet sheet = wb.createSheet(tableName);
            // Example: table EMP with comment "staff" gets the title "EMP(staff)".
            title = tableName + "(" + title + ")";
            createHeader(sheet, title);
            HSSFRow xlsRow = null;
            HSSFCell xlsCell = null;
            String fieldName = "";
            // A single bordered style is created per sheet and shared by all of that sheet's data
            // cells.
            HSSFCellStyle cs2 = wb.createCellStyle();
            cs2.setBorderTop(HSSFCellStyle.BORDER_THIN);
            cs2.setBorderBottom(HSSFCellStyle.BORDER_THIN);
            cs2.setBorderLeft(HSSFCellStyle.BORDER_THIN);
            cs2.setBorderRight(HSSFCellStyle.BORDER_THIN);
            for (int i = 0; i < tableRows.getSize(); i++) {
                row = tableRows.getRow(i);
                // Data starts at row 3 because rows 0–1 hold the merged title and row 2 holds the
                // header.
                xlsRow = sheet.createRow(i + 3);
                int cellIndex = 0;
                for (int j = 0; j < fieldNames.size(); j++) {
                    fieldName = String.valueOf(fieldNames.get(j));
                    // The two table-level columns are skipped, and cellIndex advances only for
                    // written cells, so the four remaining fields land in columns 0–3 under their
                    // headers.
                    if (!fieldName.equals("TABLE_COMMENTS") && !fieldName.equals("TABLE_NAME")) {
                        xlsCell = xlsRow.createCell((short) cellIndex);
                        xlsCell.setCellStyle(cs2);
                        XLSCellUtil.setValue2Cell(xlsCell,
                                                  row.getStrValue(fieldName));
                        cellIndex++;
                    }
                }
            }
            int columnIndex = 0;
            // Only the four visible columns, 0 through 3, are auto-sized.
            sheet.autoSizeColumn((short)(columnIndex++));
            sheet.autoSizeColumn((short)(columnIndex++));
            sheet.autoSizeColumn((short)(columnIndex++));
            sheet.autoSizeColumn((short)(columnIndex++));
        } catch (TimeException ex) {
            // Both checked exceptions are logged and then rethrown wrapped in a QueryException,
            // the only type report2File's steps declare.
            ex.printLog();
            throw new QueryException(ex);
        } catch (ContainerException ex) {
            ex.printLog();
            throw new QueryException(ex);
        }
    }

    private boolean hasData(String tableName) throws QueryException{
        // Builds a one-row probe query on the given table; the result is true when the query
        // returns any row.
        String sqlStr = "SELECT TOP 1 1 FROM " + tableName;
        SQLModel sqlModel = new SQLModel();
        sqlModel.setSqlStr(sqlStr);
        SimpleQuery gridBean = new SimpleQuery(sqlModel, conn);
        gridBean.executeQuery();
        return gridBean.hasResult();
    }

    private void createHeader(HSSFSheet sheet, String title) throws TimeException {
        // Two styles are built: a 14-point bold one for the title and an 11-point bold one for the
        // header. Both are centred and thin-bordered.
        HSSFFont font = wb.createFont();
        font.setFontHeightInPoints((short) 14);
        font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
        HSSFCellStyle cs = wb.createCellStyle();
        cs.setAlignment(HSSFCellStyle.ALIGN_CENTER);
        cs.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
        cs.setBorderTop(HSSFCellStyle.BORDER_THIN);
        cs.setBorderBottom(HSSFCellStyle.BORDER_THIN);
        cs.setBorderLeft(HSSFCellStyle.BORDER_THIN);
        cs.setBorderRight(HSSFCellStyle.BORDER_THIN);
        cs.setFont(font);

        HSSFFont font2 = wb.createFont();
        font2.setFontHeightInPoints((short) 11);
        font2.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
        HSSFCellStyle cs2 = wb.createCellStyle();
        cs2.setAlignment(HSSFCellStyle.ALIGN_CENTER);
        cs2.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
        cs2.setBorderTop(HSSFCellStyle.BORDER_THIN);
        cs2.setBorderBottom(HSSFCellStyle.BORDER_THIN);
        cs2.setBorderLeft(HSSFCellStyle.BORDER_THIN);
        cs2.setBorderRight(HSSFCellStyle.BORDER_THIN);
        cs2.setFont(font2);

        int titleRowSpan = 2;
        HSSFRow xlsRow = null;
        HSSFCell xlsCell = null;
        // Every cell of rows 0–1, columns 0–3 gets the title style, so the border shows around the
        // whole merged block and not just its first cell.
        for (int i = 0; i < titleRowSpan; i++) {
            xlsRow = sheet.createRow(i);
            for (int j = 0; j < 4; j++) {
                xlsCell = xlsRow.createCell((short) j);
                xlsCell.setCellStyle(cs);
            }
        }
        // The merge spans rows 0 to titleRowSpan-1 (0–1) and columns 0–3, matching the four data
        // columns.
        sheet.addMergedRegion(new Region(0, (short) 0, titleRowSpan - 1, (short) 3));
        xlsRow = sheet.getRow(0);
        // Cell 0 of row 0 is created again, given the title style and filled with the title text
        // shown by the merged block.
        xlsCell = xlsRow.createCell((short)0);
        xlsCell.setCellStyle(cs);
        XLSCellUtil.setValue2Cell(xlsCell, title);
        // The header row uses the same skip rule as the data rows, so each label sits above its
        // values.
        xlsRow = sheet.createRow(2);
        String fieldName = "";
        int cellIndex = 0;
        for (int i = 0; i < fieldNames.size(); i++) {
            fieldName = (String)fieldNames.get(i);
            if (!fieldName.equals("TABLE_COMMENTS") && !fieldName.equals("TABLE_NAME")) {
                xlsCell = xlsRow.createCell((short)cellIndex);
                xlsCell.setCellStyle(cs2);
                XLSCellUtil.setValue2Cell(xlsCell, fieldName);
                cellIndex++;
            }
        }
    }

    private void saveReportFile() throws IOException {
        // Writes the whole workbook in one call to the file passed to report2File.
        OutputStream out = new FileOutputStream(file);
        wb.write(out);
        out.close();
    }

    public static void main(String[] args) throws Exception {
        Connection conn = null;
        // Opens a connection through DBManager, writes the report to a fixed path, closes the
        // connection and ends the JVM.
        conn = DBManager.getDBConnection();
        TableReport tableReport = new TableReport(conn);
        File file = new File("E:\\公司项目\\SinoAMS\\表结构设计\\总体表结构.xls");
        tableReport.report2File(file);
        DBManager.closeDBConnection(conn);
        System.exit(0);
    }
}
