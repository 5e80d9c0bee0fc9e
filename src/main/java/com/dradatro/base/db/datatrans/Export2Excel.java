/*
 * Writes tabular data into a spreadsheet workbook and streams it to the HTTP response as an Excel
 * download. excute builds a SimpleQuery from EXPORT_SQLMODEL on the connection and writes a header
 * line plus one line per record. EXPORT_NAMEMAP chooses which fields are written and their header
 * captions. exportArr writes a ready-made string grid with no header instead. Both read state the
 * caller sets beforehand (fileName, loadFile, linesStartRow, overturn), then call setOthers after
 * the data is written and before column sizing and output.
 */
package com.dradatro.base.db.datatrans;

import com.f1j.ss.BookModelImpl;
import com.f1j.ss.WriteParams;
import com.f1j.util.F1Exception;
import com.dradatro.base.data.Row;
import com.dradatro.base.data.RowSet;
import com.dradatro.base.db.query.SimpleQuery;
import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.exception.ContainerException;
import com.dradatro.base.exception.QueryException;
import com.dradatro.base.log.Logger;
import com.dradatro.base.util.StrUtil;

import java.io.IOException;
import java.sql.Connection;
import java.util.HashMap;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>Description: Export Data to Excel.
 * ExportData<br>
 * 功能：将数据库中的数据按照SQLModel导出至Excel文件中<br>
 */
public class Export2Excel {
    protected Connection conn = null;
    protected HttpServletResponse res = null;
    protected BookModelImpl book = null;
    protected RowSet rows = null;
    /**
     * Required by excute, which throws QueryException if it is still null.
     */
    protected SQLModel EXPORT_SQLMODEL = null;
    /**
     * Key "EXPORT_FIELDS" holds a comma-separated list of result field names, and each listed name
     * must also be a key whose value is its header text; a listed name with no entry fails with
     * NullPointerException.
     */
    protected HashMap EXPORT_NAMEMAP = null;
    protected String fileName = "";
    /**
     * Sheet row of the header or first line; overwritten with the row after the template's last
     * row whenever loadFile is set.
     */
    protected int linesStartRow = 0;
    /**
     * true代表数据转置输出
     */
    protected boolean overturn = false;
    /**
     * Number of lines written below the header, set just before setOthers: records in normal mode,
     * fields in transposed mode, and in exportArr the dataRows count.
     */
    protected int lines = 0;
    /**
     * Path of a workbook opened as a template; empty means a blank workbook.
     */
    protected String loadFile = "";


    public Export2Excel(Connection conn, HttpServletResponse res) {
        this.conn = conn;
        this.res = res;
    }

    /**
     * conn stays null here; exportArr does not use it.
     */
    public Export2Excel(HttpServletResponse res) {
        this.res = res;
    }

    /**
     * A missing model or name map is rejected before any output is written, though the content
     * type is already set.
     */
    public void excute() throws QueryException, IOException, F1Exception {
        res.setContentType("application/vnd.ms-excel");
        book = new BookModelImpl();
        if (this.EXPORT_SQLMODEL == null) {
            throw new QueryException("请在执行该方法(Export2Excel.excute)前设置“" + "EXPORT_SQLMODEL！" + "”");
        }
        if (this.EXPORT_NAMEMAP == null) {
            throw new QueryException("请在执行该方法(Export2Excel.excute)前设置“" + "EXPORT_NAMEMAP！" + "”");
        }
        try {
            // With an empty fileName no Content-Disposition header is sent; otherwise the name's
            // default-charset bytes are re-read as ISO-8859-1 so the header carries them
            // unchanged.
            if (!fileName.equals("")) {
                String header = "attachment; filename="
                        + new String((fileName + ".xls").getBytes(), "iso8859-1");
                res.setHeader("Content-Disposition", header);
            }
            ServletOutputStream out = res.getOutputStream();
            book.initWorkbook();
            // The lock is released in finally, even when writing fails.
            book.getLock();
            book.setBorder(true);
            if (!loadFile.equals("")) {
                book.setFileName(loadFile);
                // Appends below the template, e.g. a template whose last used row is 4 gets data
                // from row 5.
                linesStartRow = book.getLastRow()+1;
            }
            SimpleQuery gridBean = new SimpleQuery(EXPORT_SQLMODEL, conn);
            gridBean.setCalPattern("YYYY-MM-DD");
            gridBean.executeQuery();
            rows = gridBean.getSearchResult();
            // A null result set counts as zero records, so only the header is written.
            int res_row = 0;
            if (rows != null) {
                res_row = rows.getSize();
            }
            int FieldNum = 0;//需要输出到Excel的字段数
            String[] FieldArr = null;//查询结果集中需要输出到Excel的字段名称
            String[] FieldDesc = null;//查询结果集中需要输出到Excel的字段描述（即字段的中文名）
            // An empty map leaves FieldNum at 0, so no columns are written at all.
            if (EXPORT_NAMEMAP != null && EXPORT_NAMEMAP.size() > 0) {
                FieldArr = StrUtil.splitStr(EXPORT_NAMEMAP.get("EXPORT_FIELDS").toString(), ",");
                FieldNum = FieldArr.length;
            }
            FieldDesc = new String[FieldNum];
            for (int i = 0; i < FieldNum; i++) {
                FieldDesc[i] = EXPORT_NAMEMAP.get(FieldArr[i]).toString();
            }

            // Transposed: captions go down column 0 and record ri fills column ri+1, e.g. 3 fields
            // and 2 records from row 0 fill rows 0–2, columns 0–2.
            if (overturn) {//设置为数据转置
                for (int i = 0; i < FieldNum; i++) {
                    book.setText(linesStartRow+i, 0, FieldDesc[i]);
                }
                for (int ri = 0; ri < res_row; ri++) {
                    Row row = rows.getRow(ri);
                    for (int i = 0; i < FieldNum; i++) {
                        String tmpField = FieldArr[i];
                        // A null value becomes the text "null" in the cell.
                        String tmpValue = String.valueOf(row.getValue(tmpField));
                        book.setText(i+linesStartRow, ri + 1, tmpValue);
                    }
                }
                lines = FieldNum;
            }
            else {
                // Normal layout: captions on linesStartRow and record ri on row
                // linesStartRow+ri+1, e.g. start row 5 puts record 0 on row 6.
                for (int i = 0; i < FieldNum; i++) {
                    book.setText(linesStartRow, i, FieldDesc[i]);
                }
                for (int ri = 0; ri < res_row; ri++) {
                    Row row = rows.getRow(ri);
                    for (int i = 0; i < FieldNum; i++) {
                        String tmpField = FieldArr[i];
                        String tmpValue = String.valueOf(row.getValue(tmpField));
                        book.setText(ri+linesStartRow+1, i, tmpValue);
                    }
                }
                lines = res_row;
            }
            // Subclass hook; runs after all data cells exist and lines is set.
            setOthers();
            book.setColWidthAuto(linesStartRow, 0, res_row, FieldNum,true);
            book.recalc();
            book.write(out, new WriteParams((short) 11));
            out.close();
        }
        catch (ContainerException e) {
            Logger.logError(e);
        }
        finally {
            book.releaseLock();
        }
    }

     /**
      * Each inner array is one line; inner arrays may differ in length, and no header is added.
      */
     public void exportArr(String[][] dataArr) throws F1Exception,IOException {
        res.setContentType("application/vnd.ms-excel");
        book = new BookModelImpl();
        try {
            if (!fileName.equals("")) {
                String header = "attachment; filename="
                              + new String((fileName+".xls").getBytes(), "iso8859-1");
                res.setHeader("Content-Disposition",header);
            }
            ServletOutputStream out = res.getOutputStream();
            book.initWorkbook();
            book.getLock();
            book.setBorder(true);
            if (!loadFile.equals("")) {
                book.setFileName(loadFile);
                linesStartRow = book.getLastRow()+1;
            }
            int dataRows = 0;
            int dataCols = 0;
            // Transposed: dataArr[i] fills column i downward, and dataRows ends as the length of
            // the last inner array.
            if (overturn) {
                dataCols = dataArr.length;
                for (int i = 0; i < dataCols;i++) {
                    String[] tempRow = dataArr[i];
                    dataRows = tempRow.length;
                    for (int j = 0; j < dataRows;j++) {
                        String tmpField = tempRow[j];
                        book.setText(j+linesStartRow,i,tmpField);
                    }
                }

            }
            else {
                // dataCols ends as the length of the last inner array, which bounds the autofit
                // range below.
                dataRows = dataArr.length;
                for (int i = 0; i < dataRows;i++) {
                    String[] tempRow = dataArr[i];
                    dataCols = tempRow.length;
                    for (int j = 0; j < dataCols;j++) {
                        String tmpField = tempRow[j];
                        book.setText(i+linesStartRow,j,tmpField);
                    }
                }
            }
            lines = dataRows;
            setOthers();
            book.setColWidthAuto(linesStartRow, 0, dataRows, dataCols, true);
            book.recalc();
            book.write(out, new WriteParams( (short) 11));
            out.close();
        }
        finally  {
            book.releaseLock();
        }
    }

    /**
     * No-op by default; overriding classes can add cells to book, using lines and linesStartRow to
     * place them.
     */
    protected void setOthers() {
    }

    public void setEXPORT_SQLMODEL(SQLModel EXPORT_SQLMODEL) {
        this.EXPORT_SQLMODEL = EXPORT_SQLMODEL;
    }

    public void setEXPORT_NAMEMAP(HashMap EXPORT_NAMEMAP) {
        this.EXPORT_NAMEMAP = EXPORT_NAMEMAP;
    }


    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Ignored whenever loadFile is non-empty, since the template's last row decides the start row.
     */
    public void setLinesStartRow(int linesStartRow) {
        this.linesStartRow = linesStartRow;
    }

    /**
     * When true, records become columns and fields become rows.
     */
    public void setOverturn(boolean overturn) {
        this.overturn = overturn;
    }

    public String getLoadFile() {
        return loadFile;
    }

    public void setLoadFile(String loadFile) {
        this.loadFile = loadFile;
    }

}
