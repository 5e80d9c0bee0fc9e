// Stand-in for the Formula One spreadsheet engine class com.f1j.ss.BookModelImpl; the work goes to POI HSSF.
package com.f1j.ss;

import com.f1j.util.F1Exception;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFormulaEvaluator;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.locks.ReentrantLock;

/** A one-sheet workbook: cells are written on the first sheet. */
public class BookModelImpl {
    private final ReentrantLock lock = new ReentrantLock();
    private HSSFWorkbook workbook;
    private HSSFSheet sheet;
    private boolean border;
    private HSSFCellStyle borderStyle;

    /** Starts a new, empty workbook of one sheet. */
    public void initWorkbook() {
        use(new HSSFWorkbook());
        sheet = workbook.createSheet();
    }

    /** Loads the .xls file as the workbook; cells then go to its first sheet. */
    public void setFileName(String fileName) throws IOException {
        InputStream in = new FileInputStream(fileName);
        try {
            use(new HSSFWorkbook(in));
        } finally {
            in.close();
        }
        sheet = workbook.getNumberOfSheets() > 0 ? workbook.getSheetAt(0) : workbook.createSheet();
    }

    private void use(HSSFWorkbook book) {
        workbook = book;
        borderStyle = null;
    }

    public void getLock() {
        lock.lock();
    }

    public void releaseLock() {
        if (lock.isHeldByCurrentThread()) {
            lock.unlock();
        }
    }

    /** When on, the cells written from now on get a thin border on all four sides. */
    public void setBorder(boolean border) {
        this.border = border;
    }

    public void setText(int row, int col, String text) throws F1Exception {
        if (row < 0 || col < 0) {
            throw new F1Exception("Bad cell (" + row + ", " + col + ")");
        }
        HSSFRow r = sheet.getRow(row);
        if (r == null) {
            r = sheet.createRow(row);
        }
        HSSFCell cell = r.getCell(col);
        if (cell == null) {
            cell = r.createCell(col);
        }
        cell.setCellValue(text);
        if (border) {
            if (borderStyle == null) {
                borderStyle = workbook.createCellStyle();
                borderStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
                borderStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
                borderStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
                borderStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
            }
            cell.setCellStyle(borderStyle);
        }
    }

    /** Index of the last row holding data (0 on an empty sheet). */
    public int getLastRow() {
        return sheet.getLastRowNum();
    }

    /** Fits the widths of columns startCol..endCol to their contents; the row range and the last flag are not used. */
    public void setColWidthAuto(int startRow, int startCol, int endRow, int endCol, boolean setDefaults) {
        for (int col = startCol; col <= endCol; col++) {
            sheet.autoSizeColumn(col);
        }
    }

    public void recalc() {
        HSSFFormulaEvaluator.evaluateAllFormulaCells(workbook);
    }

    public void write(OutputStream out, WriteParams params) throws IOException, F1Exception {
        if (params.fileType != WriteParams.FILE_EXCEL97) {
            throw new F1Exception("Only file type " + WriteParams.FILE_EXCEL97 + " (Excel 97) is written");
        }
        workbook.write(out);
    }
}
