/*
 * Transfers the rows of a RowSet taken from the rule's data source into another form: CSV, HTML,
 * tab-separated text or XML files built in a StringBuffer, an XLS workbook written through Apache
 * POI, a DTOSet of reflected DTO objects, a trimmed RowSet, or batched INSERT statements on the
 * rule's target connection. The constructor caches the row count and field names and passes the
 * counts to prosessDataRange. The format methods then walk the inherited bounds startRow..endRow
 * and startColumn..endColumn. When fieldMap is set, the loops skip fields that are not keys in it,
 * and most formats write the mapped name while still reading values by the source name. Each
 * caught exception is logged and rethrown wrapped in DataTransException.
 */
package com.dradatro.base.db.datatrans;

import com.dradatro.base.calen.SimpleCalendar;
import com.dradatro.base.constant.WorldConstant;
import com.dradatro.base.data.Row;
import com.dradatro.base.data.RowSet;
import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.db.structure.StructureParser;
import com.dradatro.base.db.structure.Table;
import com.dradatro.base.db.util.DBOperator;
import com.dradatro.base.dto.DTO;
import com.dradatro.base.dto.DTOSet;
import com.dradatro.base.exception.CalendarException;
import com.dradatro.base.exception.ContainerException;
import com.dradatro.base.exception.DTOException;
import com.dradatro.base.exception.DataHandleException;
import com.dradatro.base.exception.DataTransException;
import com.dradatro.base.exception.FileException;
import com.dradatro.base.exception.ReflectException;
import com.dradatro.base.exception.TimeException;
import com.dradatro.base.file.FileUtil;
import com.dradatro.base.log.Logger;
import com.dradatro.base.util.ReflectionUtil;
import com.dradatro.base.util.StrUtil;
import com.dradatro.base.util.SystemUtil;
import com.dradatro.base.util.XLSCellUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * <p>Description: 本类主要负责rows类型的数据转移类</p>
 * <p>包括：转移到Table、XML、CSV、HTM、SQL、DTO、TXT、XLS等类型</p>
 */
class RowTransfer extends DataTransfer {
    /**
     * Source rows, cast from dataSource in the constructor and set to null once a table transfer
     * ends.
     */
    private RowSet rows = null;
    private int rowCount = 0;
    /**
     * Field names in column order; an index into this list is what startColumn and endColumn refer
     * to.
     */
    private List fields = null;
    private int fieldCount = 0;

    /**
     * The rule's data source is cast to RowSet without a check, so any other source type throws
     * ClassCastException here.
     */
    RowTransfer(TransRule transRule) {
        super(transRule);
        this.rows = (RowSet) this.dataSource;
        this.rowCount = rows.getSize();
        this.fields = rows.getFieldNames();
        this.fieldCount = fields.size();
        // prosessDataRange receives the row and field counts; the inherited bounds that the
        // transfer methods read are used only after this call.
        prosessDataRange(rowCount, fieldCount);
    }

    //=====================子类实现抽象处理方法，实现具体的转移=======================

    @Override
    protected void trans2CSV() throws DataTransException {
        // Builds the whole CSV in memory: the getCSVTitle text, a header line of field names, one
        // line per row, then getCSVCreator. It saves this to targetFile, which also becomes the
        // result. Every name and value is followed by a comma, so with fields A and B and fieldMap
        // {A=Name}, the header is "Name," and a row with A=1 gives "1,".
        try {
            // With no fields nothing is written and no transfer result is set.
            if (fieldCount == 0) {
                return;
            }
            StringBuffer csvStr = new StringBuffer();
            csvStr.append(this.getCSVTitle());
            String fieldName = "";
            for (int i = startColumn; i <= endColumn; i++) {
                fieldName = (String) fields.get(i);
                // A field missing from fieldMap is left out of the header, and the row loop skips
                // the same fields, so each value stays under its header.
                if (this.fieldMap != null) {
                    if (fieldMap.containsKey(fieldName)) {
                        fieldName = (String) fieldMap.get(fieldName);
                    } else {
                        continue;
                    }
                }
                csvStr.append(fieldName);
                csvStr.append(",");
            }
            csvStr.append(WorldConstant.ENTER_CHAR);
            Row row = null;
            String fieldValue = "";
            for (int i = startRow; i <= endRow; i++) {
                row = rows.getRow(i);
                for (int j = startColumn; j <= endColumn; j++) {
                    fieldName = (String) fields.get(j);
                    if (this.fieldMap != null) {
                        if (fieldMap.containsKey(fieldName)) {
                            fieldName = (String) fieldMap.get(fieldName);
                        } else {
                            continue;
                        }
                    }
                    // The value is read by the source field name, not the mapped one, and then
                    // escaped by encodeCSVStr.
                    fieldValue = row.getStrValue((String) fields.get(j));
                    fieldValue = StrUtil.encodeCSVStr(fieldValue);
                    csvStr.append(fieldValue);
                    csvStr.append(",");
                }
                csvStr.append(WorldConstant.ENTER_CHAR);
            }
            csvStr.append(this.getCSVCreator());
            FileUtil.saveStrContent(csvStr, targetFile);
            this.setTransResult(this.targetFile);
        } catch (FileException ex) {
            ex.printLog();
            throw new DataTransException(ex);
        } catch (ContainerException ex) {
            ex.printLog();
            throw new DataTransException(ex);
        }
    }

    /**
     * Turns each row in range into a new instance of the DTO class named by dataTarget. That is a
     * class name string, as TransRule.setDataTarget(Class) stores it. The instances are collected
     * in a DTOSet that becomes the result.
     */
    @Override
    protected void trans2DTO() throws DataTransException {
        if (fieldCount == 0) {
            return;
        }
        try {
            Class dtoClass = Class.forName((String) dataTarget);
            // Classes that are not DTO subclasses are rejected before any instance is made, as a
            // ReflectException that is wrapped like the other failures.
            if (!SystemUtil.isSuperClass(DTO.class, dtoClass)) {
                throw new ReflectException("目标类不是DTO的子类，不能复制数据");
            }
            DTOSet dtos = new DTOSet();
            List fieldNames = rows.getFieldNames();
            DTO dto = null;
            String fieldName = "";
            Object fieldValue = "";
            Row row = null;
            for (int i = startRow; i <= endRow; i++) {
                row = rows.getRow(i);
                // newInstance needs an accessible no-argument constructor; otherwise
                // InstantiationException or IllegalAccessException is thrown and wrapped.
                dto = (DTO) Class.forName(dtoClass.getName()).newInstance();
                for (int j = startColumn; j <= endColumn; j++) {
                    fieldName = fieldNames.get(j).toString();
                    if (this.fieldMap != null) {
                        if (fieldMap.containsKey(fieldName)) {
                            fieldName = (String) fieldMap.get(fieldName);
                        } else {
                            continue;
                        }
                    }
                    fieldValue = row.getValue(fieldNames.get(j).toString());
                    // The mapped or source name is converted with getJavaField before it is used
                    // as the property name, and the object setProperty returns replaces dto.
                    fieldName = StrUtil.getJavaField(fieldName);
                    dto = (DTO) ReflectionUtil.setProperty(dto, fieldName, fieldValue);
                }
                dtos.addDTO(dto);
            }
            this.setTransResult(dtos);
        } catch (DTOException ex) {
            ex.printLog();
            throw new DataTransException(ex);
        } catch (ReflectException ex) {
            ex.printLog();
            throw new DataTransException(ex);
        } catch (ClassNotFoundException ex) {
            Logger.logError(ex);
            throw new DataTransException(ex);
        } catch (IllegalAccessException ex) {
            Logger.logError(ex);
            throw new DataTransException(ex);
        } catch (InstantiationException ex) {
            Logger.logError(ex);
            throw new DataTransException(ex);
        } catch (ContainerException ex) {
            ex.printLog();
            throw new DataTransException(ex);
        }
    }

    /**
     * Writes an HTML table: a header row of styled cells with the field names, then one tr per row
     * in range. The table sits between getHtmTitle and getHtmCreator and is saved to targetFile,
     * which becomes the result.
     */
    @Override
    protected void trans2HTML() throws DataTransException {
        try {
            if (fieldCount == 0) {
                return;
            }
            StringBuffer csvStr = new StringBuffer();
            csvStr.append(this.getHtmTitle());
            csvStr.append("<table width=\"100%\" cellspacing=\"1\" ");
            csvStr.append("style=\"border-collapse: collapse; font-size:12px; font-family:Arial\"  ");
            csvStr.append("border=\"1\" bordercolor=\"#9D9D9D\">");
            csvStr.append(WorldConstant.ENTER_CHAR);
            csvStr.append("\t");
            csvStr.append("<tr>");
            csvStr.append(WorldConstant.ENTER_CHAR);
            csvStr.append("\t");
            csvStr.append("\t");
            String fieldName = "";
            for (int i = startColumn; i <= endColumn; i++) {
                fieldName = (String) fields.get(i);
                if (this.fieldMap != null) {
                    if (fieldMap.containsKey(fieldName)) {
                        fieldName = (String) fieldMap.get(fieldName);
                    } else {
                        continue;
                    }
                }
                csvStr.append("<td style=\"color: #FFFFFF\" bgcolor=\"#336699\">");
                csvStr.append(fieldName);
                csvStr.append("</td>");
                // The extra line break and indentation are added only when the cell at endColumn
                // is written; if fieldMap drops that column they are not added.
                if (i == this.endColumn) {
                    csvStr.append(WorldConstant.ENTER_CHAR);
                    csvStr.append("\t");
                    csvStr.append("\t");
                }
            }
            csvStr.append(WorldConstant.ENTER_CHAR);
            csvStr.append("\t");
            csvStr.append("</tr>");
            Row row = null;
            for (int i = startRow; i <= endRow; i++) {
                csvStr.append(WorldConstant.ENTER_CHAR);
                csvStr.append("\t");
                csvStr.append("<tr>");
                row = rows.getRow(i);
                for (int j = startColumn; j <= endColumn; j++) {
                    fieldName = (String) fields.get(j);
                    if (this.fieldMap != null) {
                        if (fieldMap.containsKey(fieldName)) {
                            fieldName = (String) fieldMap.get(fieldName);
                        } else {
                            continue;
                        }
                    }
                    csvStr.append(WorldConstant.ENTER_CHAR);
                    csvStr.append("\t");
                    csvStr.append("\t");
                    csvStr.append("<td>");
                    // String.valueOf turns a null value into the text null before formatXML
                    // escapes it.
                    csvStr.append(StrUtil.formatXML(String.valueOf(row.getValue((String) fields.get(j)))));
                    csvStr.append("</td>");
                }
                csvStr.append(WorldConstant.ENTER_CHAR);
                csvStr.append("\t");
                csvStr.append("</tr>");
            }
            csvStr.append(WorldConstant.ENTER_CHAR);
            csvStr.append("</table>");
            csvStr.append(this.getHtmCreator());
            FileUtil.saveStrContent(csvStr, targetFile);
            this.setTransResult(this.targetFile);
        } catch (FileException ex) {
            ex.printLog();
            throw new DataTransException(ex);
        } catch (ContainerException ex) {
            ex.printLog();
            throw new DataTransException(ex);
        }
    }

    @Override
    protected void trans2SQL() throws DataTransException {
        //TODO 这个还没实现
    }

    /**
     * Unlike the file formats, this ignores fieldMap and has no early return for zero fields. It
     * trims the column and row range off the object returned by cloneRows, and removeField is
     * applied to that object rather than to rows.
     */
    @Override
    protected void trans2Rows() throws DataTransException {
        try {
            RowSet targetRows = ReflectionUtil.cloneRows(rows);
            String fieldName = "";
            // Drops every field before startColumn, and in the next loop every field after
            // endColumn. Names come from the cached fields list, so removals do not shift the
            // indexes being read.
            for (int i = 0; i < startColumn; i++) {
                fieldName = (String) fields.get(i);
                targetRows.removeField(fieldName);
            }
            for (int i = endColumn + 1; i < fieldCount; i++) {
                fieldName = (String) fields.get(i);
                targetRows.removeField(fieldName);
            }
            // endRow + 1 is passed as the second bound of getSubRows, while the loops elsewhere in
            // this class treat endRow as inclusive.
            targetRows = targetRows.getSubRows(startRow, endRow + 1);
            this.setTransResult(targetRows);
        } catch (ReflectException ex) {
            ex.printLog();
            throw new DataTransException(ex);
        } catch (ContainerException ex) {
            ex.printLog();
            throw new DataTransException(ex);
        }
    }

    /**
     * Writes tab-separated text to targetFile, which becomes the result: a header of field names
     * and one line per row, with no title or creator block.
     */
    @Override
    protected void trans2TXT() throws DataTransException {
        try {
            if (fieldCount == 0) {
                return;
            }
            StringBuffer csvStr = new StringBuffer();
            String fieldName = "";
            for (int i = startColumn; i <= endColumn; i++) {
                fieldName = (String) fields.get(i);
                if (this.fieldMap != null) {
                    if (fieldMap.containsKey(fieldName)) {
                        fieldName = (String) fieldMap.get(fieldName);
                    } else {
                        continue;
                    }
                }
                csvStr.append(fieldName);
                // The header puts a tab between names but none after the name at endColumn, while
                // every data value below is followed by a tab.
                if (i < this.endColumn) {
                    csvStr.append("\t");
                }
            }
            csvStr.append(WorldConstant.ENTER_CHAR);
            Row row = null;
            for (int i = startRow; i <= endRow; i++) {
                row = rows.getRow(i);
                for (int j = startColumn; j <= endColumn; j++) {
                    fieldName = (String) fields.get(j);
                    if (this.fieldMap != null) {
                        if (fieldMap.containsKey(fieldName)) {
                            fieldName = (String) fieldMap.get(fieldName);
                        } else {
                            continue;
                        }
                    }
                    // The raw value is appended without escaping, and StringBuffer.append writes a
                    // null as the text null.
                    csvStr.append(row.getValue((String) fields.get(j)));
                    csvStr.append("\t");
                }
                csvStr.append(WorldConstant.ENTER_CHAR);
            }
            FileUtil.saveStrContent(csvStr, targetFile);
            this.setTransResult(this.targetFile);
        } catch (FileException ex) {
            ex.printLog();
            throw new DataTransException(ex);
        } catch (ContainerException ex) {
            ex.printLog();
            throw new DataTransException(ex);
        }
    }

    /**
     * Inserts each row in range into the table named by dataTarget over the rule's target
     * connection. It uses one parameterized INSERT per row and runs them in batches through
     * DBOperator. No transfer result is set.
     */
    @Override
    protected void trans2Tbale() throws DataTransException {
        if (fieldCount == 0) {
            return;
        }
        try {
            String tableName = (String) dataTarget;
            List sqlModels = new ArrayList();
            SQLModel sqlModel = null;
            String sqlStr = "";
            String valueStr = "";
            List sqlArgs = null;
            Row row = null;
            String fieldName = "";
            Object fieldValue = null;
            String fieldType = "";
            SimpleCalendar cal = null;
            Connection targetConn = this.transRule.getTargetConn();
            StructureParser tabParser = new StructureParser();
            // Table metadata read on the target connection decides which columns are included and
            // which need date conversion.
            Table table = tabParser.getTable(tableName, targetConn);
            for (int i = startRow; i <= endRow; i++) {
                row = rows.getRow(i);
                sqlModel = new SQLModel();
                sqlStr = "INSERT INTO " + tableName + " (";
                valueStr = ") VALUES (";
                sqlArgs = new ArrayList();
                for (int j = startColumn; j <= endColumn; j++) {
                    fieldName = (String) fields.get(j);
                    if (this.fieldMap != null) {
                        if (fieldMap.containsKey(fieldName)) {
                            fieldName = (String) fieldMap.get(fieldName);
                        } else {
                            continue;
                        }
                    }
                    // Columns the target table lacks are skipped, so a row inserts only fields
                    // that pass fieldMap and also exist in the table.
                    if (table.hasField(fieldName)) {
                        fieldType = table.getField(fieldName).getType();
                        fieldValue = row.getValue((String) fields.get(j));
                        sqlStr += fieldName;
                        valueStr += "?";
                        sqlStr += ", ";
                        valueStr += ", ";
                        // A non-empty value for a DATETIME column is turned into a SQL timestamp
                        // through SimpleCalendar from its text, and an empty one becomes null. A
                        // CalendarException from this conversion aborts the transfer as a
                        // DataTransException.
                        if (fieldType.equals("DATETIME")) {
                            if (!StrUtil.isEmpty(fieldValue)) {
                                cal = new SimpleCalendar(String.valueOf(fieldValue));
                                sqlArgs.add(cal.getSQLTimestamp());
                            } else {
                                sqlArgs.add(null);
                            }
                        } else {
                            sqlArgs.add(fieldValue);
                        }
                    }
                }
                // Each column appended ", " to both parts, so the last two characters are cut from
                // each; for NAME and AGE into T this gives INSERT INTO T (NAME, AGE) VALUES (?,
                // ?).
                sqlStr = sqlStr.substring(0, sqlStr.length() - 2) + valueStr.substring(0, valueStr.length() - 2) + ")";
                sqlModel.setSqlStr(sqlStr);
                sqlModel.setArgs(sqlArgs);
                sqlModels.add(sqlModel);
                // The pending list is sent every 100 statements, so it never holds more than 100,
                // and the remainder is sent after the loop.
                if (sqlModels.size() >= 100) {
                    DBOperator.updateBatchRecords(sqlModels, targetConn);
                    sqlModels = new ArrayList();
                }
            }
            if (sqlModels.size() > 0) {
                DBOperator.updateBatchRecords(sqlModels, targetConn);
            }
        } catch (ContainerException ex) {
            ex.printLog();
            throw new DataTransException(ex);
        } catch (DataHandleException ex) {
            ex.printLog();
            throw new DataTransException(ex);
        } catch (SQLException ex) {
            Logger.logError(ex);
            throw new DataTransException(ex);
        } catch (CalendarException ex) {
            ex.printLog();
            throw new DataTransException(ex);
        } finally {
            // rows is released whether the inserts succeed or fail, so any later transfer call on
            // this object finds rows null.
            this.rows = null;
        }
    }

    /**
     * Builds an HSSF workbook and writes it to targetFile, which becomes the result. A new sheet
     * starts every sheetSize rows, or there is a single sheet when sheetSize is 0. Each sheet
     * begins with appendXLSTitle and createXLSHeader. Data cells get dataStyle, and their values
     * are set through XLSCellUtil.
     */
    @Override
    protected void trans2XLS() throws DataTransException {
        try {
            HSSFSheet sheet = null;
            HSSFRow xlsRow = null;
            HSSFCell xlsCell = null;
            Row row = null;
            Object fieldValue = null;
            String fieldName = "";
            HSSFWorkbook wb = new HSSFWorkbook();
            //设置数据区域的样式
            this.createDataStyle(wb);
            int sheetIndex = 0;
            int xlsRowIndex = 0;
            for (int i = startRow; i <= endRow; i++) {
                row = rows.getRow(i);
                // With sheetSize 0 only the first row in range opens a sheet, and each later row
                // moves one line down on it.
                if (sheetSize == 0) {
                    if (i - startRow == 0) {
                        sheetIndex++;
                        sheet = wb.createSheet("RowSet转移数据" + sheetIndex);
                        xlsRowIndex = this.appendXLSTitle(wb, sheet);
                        sheet = this.createXLSHeader(wb, sheet, xlsRowIndex, this.fields);
                        xlsRowIndex++;
                    } else {
                        xlsRowIndex++;
                    }
                } else {
                    // Sheets open on offsets from startRow: with startRow 10 and sheetSize 3, rows
                    // 10, 13 and 16 start sheets 1, 2 and 3.
                    if ((i - startRow) % sheetSize == 0) {
                        sheetIndex++;
                        sheet = wb.createSheet("RowSet转移数据" + sheetIndex);
                        // appendXLSTitle returns the index where the header goes. The increment
                        // after the header makes the first data row land on the next line.
                        xlsRowIndex = this.appendXLSTitle(wb, sheet);
                        // The header receives the whole fields list, while the cells below skip
                        // fields missing from fieldMap.
                        sheet = this.createXLSHeader(wb, sheet, xlsRowIndex, this.fields);
                        xlsRowIndex++;
                    } else {
                        xlsRowIndex++;
                    }
                }
                xlsRow = sheet.createRow(xlsRowIndex);
                // cellIndex counts only written cells, so skipped fields leave no empty columns.
                short cellIndex = 0;
                for (int j = startColumn; j <= endColumn; j++) {
                    fieldName = (String) fields.get(j);
                    if (this.fieldMap != null) {
                        if (!fieldMap.containsKey(fieldName)) {
                            continue;
                        }
                    }
                    xlsCell = xlsRow.createCell(cellIndex++);
                    // Unlike the text formats, the cell value is read with the source field name
                    // directly, since the name is never replaced here.
                    fieldValue = row.getValue(fieldName);
                    xlsCell.setCellStyle(this.dataStyle);
                    xlsCell = XLSCellUtil.setValue2Cell(xlsCell, fieldValue);
                }
            }
            // The creator block goes only on the last sheet created.
            this.appendXLSCreator(wb, sheet);
            OutputStream out = new FileOutputStream(this.targetFile);
            wb.write(out);
            out.close();
            this.setTransResult(this.targetFile);
        } catch (TimeException ex) {
            ex.printLog();
            throw new DataTransException(ex);
        } catch (ContainerException ex) {
            ex.printLog();
            throw new DataTransException(ex);
        } catch (IOException ex) {
            Logger.logError(ex);
            throw new DataTransException(ex);
        }
    }

    /**
     * Writes the rows as XML to targetFile, which becomes the result. The document has a GB2312
     * declaration, a ROWDATA root and one ROW element per row, whose children are named by the
     * mapped field names.
     */
    @Override
    protected void trans2XML() throws DataTransException {
        try {
            if (fieldCount == 0) {
                return;
            }
            StringBuffer csvStr = new StringBuffer();
            csvStr.append("<?xml version=\"1.0\" encoding=\"GB2312\" ?>");
            csvStr.append(WorldConstant.ENTER_CHAR);
            csvStr.append("\t");
            csvStr.append("<ROWDATA>");
            String fieldName = "";
            Object fieldValue = null;
            Row row = null;
            boolean hasWrite = false;
            for (int i = startRow; i <= endRow; i++) {
                row = rows.getRow(i);
                csvStr.append(WorldConstant.ENTER_CHAR);
                csvStr.append("\t");
                csvStr.append("\t");
                // ROWNUM is the RowSet index plus one, so it stays 1-based and absolute even when
                // startRow is not 0.
                csvStr.append("<ROW ROWNUM=\"" + (i + 1) + "\">");
                for (int j = startColumn; j <= endColumn; j++) {
                    fieldName = (String) fields.get(j);
                    if (this.fieldMap != null) {
                        if (fieldMap.containsKey(fieldName)) {
                            fieldName = (String) fieldMap.get(fieldName);
                        } else {
                            continue;
                        }
                    }
                    fieldValue = row.getValue((String) fields.get(j));
                    // String.valueOf runs before formatXML, so a null value appears as the text
                    // null.
                    fieldValue = StrUtil.formatXML(String.valueOf(fieldValue));
                    csvStr.append(WorldConstant.ENTER_CHAR);
                    csvStr.append("\t");
                    csvStr.append("\t");
                    csvStr.append("\t");
                    csvStr.append("<" + fieldName + ">");
                    csvStr.append(fieldValue);
                    csvStr.append("</" + fieldName + ">");
                }
                csvStr.append(WorldConstant.ENTER_CHAR);
                csvStr.append("\t");
                csvStr.append("\t");
                csvStr.append("</ROW>");
                ///每2000行将缓冲区的数据刷到文件中去
                if (i % 2000 == 0) {
                    if (hasWrite) {
                        FileUtil.appendStrContent(csvStr, targetFile);
                    } else {
                        FileUtil.saveStrContent(csvStr, targetFile);
                    }
                    hasWrite = true;
                    csvStr = new StringBuffer();
                }
            }
            csvStr.append(WorldConstant.ENTER_CHAR);
            csvStr.append("\t");
            csvStr.append("</ROWDATA>");
            // If no write happened inside the loop, the whole document is saved in this single
            // call.
            if (hasWrite) {
                FileUtil.appendStrContent(csvStr, targetFile);
            } else {
                FileUtil.saveStrContent(csvStr, targetFile);
            }
            setTransResult(targetFile);
        } catch (FileException ex) {
            ex.printLog();
            throw new DataTransException(ex);
        } catch (ContainerException ex) {
            ex.printLog();
            throw new DataTransException(ex);
        }
    }

    /**
     * Shows the public path: build a TransRule with a file source, a file target and a default
     * DataRange, let TransferFactory pick the transfer, then call transData.
     */
    public static void main(String args[]) throws Exception {
        TransferFactory factory = new TransferFactory();
        TransRule rule = new TransRule();
        rule.setDataSource(new File("D:\\URL资源查询.htm"));
        rule.setDataTarget(new File("D:\\资源查询2.xls"));
        DataRange range = new DataRange();
        rule.setDataRange(range);
        DataTransfer transfer = factory.getTransfer(rule);
        transfer.transData();
    }

}
