/*
 * Exports a set of DTOs, row and column range applied, to CSV, HTML, TXT, XML or XLS files, to a
 * new DTOSet or RowSet, or as batched INSERTs into a database table. The constructor reads the
 * property list from the first DTO, and each trans2 method then walks the inclusive ranges
 * startRow..endRow over dtos and startColumn..endColumn over fields. When fieldMap is set, it both
 * selects which properties appear and renames them in headers or tags. Property values are always
 * read by their original names. Every caught library exception is logged and rethrown as
 * DataTransException.
 */
package com.dradatro.base.db.datatrans;

import com.dradatro.base.calen.SimpleCalendar;
import com.dradatro.base.constant.WorldConstant;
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
 * DTOSet转换数据类
 */
public class DTOTransfer extends DataTransfer {

    /**
     * The source set, cast from the base class dataSource; row indexes index into it.
     */
    private DTOSet dtos = null;
    private int dtoCount = 0;
    /**
     * Property names of the first DTO's class, in ReflectionUtil order; column indexes index into
     * this list.
     */
    private List fields = null;
    private int fieldCount = 0;
    /**
     * Simple class name of the first DTO, written as the dtoName attribute in XML output.
     */
    private String dtoClassName = "";

    /**
     * The first DTO supplies the class name and the property list for every row, so all DTOs in
     * the set are treated as having that class's properties. The row and property counts go to
     * prosessDataRange before any trans2 method runs.
     */
    DTOTransfer(TransRule transRule) {
        super(transRule);
        dtos = (DTOSet) dataSource;
        dtoCount = dtos.getSize();
        DTO dto = dtos.getDTO(0);
        dtoClassName = SystemUtil.getClassName(dto);
        fields = ReflectionUtil.getProperties(dto.getClass());
        fieldCount = fields.size();
        prosessDataRange(dtoCount, fieldCount);
    }

    /**
     * Builds the whole CSV in memory: a title, a header line of field names, then one line per row
     * with a trailing comma after each value, and a creator footer.
     */
    protected void trans2CSV() throws DataTransException {
        try {
            // With no properties there is nothing to write, so no file is produced and no result
            // is set.
            if (fieldCount == 0) {
                return;
            }
            StringBuffer csvStr = new StringBuffer();
            csvStr.append(getCSVTitle());

            String fieldName = null;
            for (int i = startColumn; i <= endColumn; i++) {
                fieldName = (String) fields.get(i);
                // A non-null fieldMap works as both a filter and a rename. For example,
                // {"userName" -> "Name"} makes the header show "Name" and drops every other
                // property.
                if (fieldMap != null) {
                    if (!fieldMap.containsKey(fieldName)) {
                        continue;
                    }
                    fieldName = (String) fieldMap.get(fieldName);
                }
                csvStr.append(fieldName).append(",");
            }
            csvStr.append(WorldConstant.ENTER_CHAR);

            DTO dto = null;
            String fieldValue = "";
            for (int i = startRow; i <= endRow; i++) {
                dto = (DTO) dtos.getDTO(i);
                for (int j = startColumn; j <= endColumn; j++) {
                    fieldName = (String) fields.get(j);
                    if (fieldMap != null) {
                        if (!fieldMap.containsKey(fieldName)) {
                            continue;
                        }
                        fieldName = (String) fieldMap.get(fieldName);
                    }
                    // The value is read by the original property name, not the mapped name.
                    // String.valueOf turns null into "null" before CSV encoding.
                    fieldValue = String.valueOf(ReflectionUtil.getProperty(dto, (String) fields.get(j)));
                    fieldValue = StrUtil.encodeCSVStr(fieldValue);
                    csvStr.append(fieldValue).append(",");
                }
                csvStr.append(WorldConstant.ENTER_CHAR);
            }
            csvStr.append(getCSVCreator());
            FileUtil.saveStrContent(csvStr, targetFile);
            this.setTransResult(targetFile);
        } catch (FileException ex) {
            ex.printLog();
            throw new DataTransException(ex);
        } catch (ReflectException ex) {
            ex.printLog();
            throw new DataTransException(ex);
        }
    }

    /**
     * Copies each row in range into a new instance of the class named by dataTarget, then clears
     * properties outside the column range across the whole new set. fieldMap plays no part here.
     */
    protected void trans2DTO() throws DataTransException {
        if (fieldCount == 0) {
            return;
        }
        try {
            DTO fromDTO = null;
            DTO targetDTO = null;
            String className = (String) dataTarget;
            DTOSet operateDTOs = new DTOSet();
            for (int i = startRow; i <= endRow; i++) {
                fromDTO = (DTO) dtos.getDTO(i);
                // The class needs a public no-argument constructor. Otherwise the reflection
                // exceptions below are raised and rethrown.
                targetDTO = (DTO) Class.forName(className).newInstance();
                ReflectionUtil.copyData(fromDTO, targetDTO);
                operateDTOs.addDTO(targetDTO);
            }
            String fieldName = "";
            // Clears the columns before startColumn and after endColumn, so only the selected
            // range keeps copied values.
            for (int i = 0; i < startColumn; i++) {
                fieldName = (String) fields.get(i);
                operateDTOs.clearData(fieldName);
            }
            for (int i = endColumn + 1; i < fieldCount; i++) {
                fieldName = (String) fields.get(i);
                operateDTOs.clearData(fieldName);
            }
            this.setTransResult(operateDTOs);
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
        }
    }

    /**
     * Writes an HTML table with a styled header row of field names and one tr per DTO. Cell text
     * goes through StrUtil.formatXML so markup characters in values do not break the table.
     */
    protected void trans2HTML() throws DataTransException {
        try {
            if (fieldCount == 0) {
                return;
            }
            StringBuffer csvStr = new StringBuffer();
            csvStr.append(getHtmTitle());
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
                if (fieldMap != null) {
                    if (!fieldMap.containsKey(fieldName)) {
                        continue;
                    }
                    fieldName = (String) fieldMap.get(fieldName);
                }
                csvStr.append("<td style=\"color: #FFFFFF\" bgcolor=\"#336699\">");
                csvStr.append(fieldName);
                csvStr.append("</td>");
                // Puts a line break between header cells but not after the last column, so the
                // closing newline below starts the tr end tag.
                if (i < endColumn) {
                    csvStr.append(WorldConstant.ENTER_CHAR);
                    csvStr.append("\t");
                    csvStr.append("\t");
                }
            }
            csvStr.append(WorldConstant.ENTER_CHAR);
            csvStr.append("\t");
            csvStr.append("</tr>");

            DTO dto = null;
            for (int i = startRow; i <= endRow; i++) {
                csvStr.append(WorldConstant.ENTER_CHAR);
                csvStr.append("\t");
                csvStr.append("<tr>");
                dto = (DTO) dtos.getDTO(i);
                for (int j = startColumn; j <= endColumn; j++) {
                    fieldName = (String) fields.get(j);
                    if (fieldMap != null) {
                        if (!fieldMap.containsKey(fieldName)) {
                            continue;
                        }
                        fieldName = (String) fieldMap.get(fieldName);
                    }
                    csvStr.append(WorldConstant.ENTER_CHAR);
                    csvStr.append("\t");
                    csvStr.append("\t");
                    csvStr.append("<td>");
                    csvStr.append(StrUtil.formatXML(String.valueOf(ReflectionUtil.getProperty(dto, (String) fields.get(j)))));
                    csvStr.append("</td>");
                }
                csvStr.append(WorldConstant.ENTER_CHAR);
                csvStr.append("\t");
                csvStr.append("</tr>");
            }
            csvStr.append(WorldConstant.ENTER_CHAR);
            csvStr.append("</table>");
            csvStr.append(getHtmCreator());
            FileUtil.saveStrContent(csvStr, targetFile);
            this.setTransResult(targetFile);
        } catch (FileException ex) {
            ex.printLog();
            throw new DataTransException(ex);
        } catch (ReflectException ex) {
            ex.printLog();
            throw new DataTransException(ex);
        }
    }

    protected void trans2SQL() throws DataTransException {
    }

    /**
     * Converts each row in range to a Row, then removes the columns outside the range. Unlike the
     * file exports, it does not return early when fieldCount is zero.
     */
    protected void trans2Rows() throws DataTransException {
        try {
            RowSet rows = new RowSet();
            for (int i = startRow; i <= endRow; i++) {
                rows.addRow(ReflectionUtil.copyDTO2Row(dtos.getDTO(i)));
            }
            String fieldName = "";
            for (int i = 0; i < startColumn; i++) {
                fieldName = (String) fields.get(i);
                // Row fields are keyed by database-style column names, so each property name is
                // converted with getDbField before it is removed.
                fieldName = StrUtil.getDbField(fieldName);
                rows.removeField(fieldName);
            }
            for (int i = endColumn + 1; i < fieldCount; i++) {
                fieldName = (String) fields.get(i);
                fieldName = StrUtil.getDbField(fieldName);
                rows.removeField(fieldName);
            }
            this.setTransResult(rows);
        } catch (ContainerException ex) {
            ex.printLog();
            throw new DataTransException(ex);
        } catch (ReflectException ex) {
            ex.printLog();
            throw new DataTransException(ex);
        }
    }

    /**
     * Tab-separated text with no title or footer. A header line of names is followed by one line
     * per DTO, each value followed by a tab.
     */
    protected void trans2TXT() throws DataTransException {
        try {
            if (fieldCount == 0) {
                return;
            }
            StringBuffer csvStr = new StringBuffer();
            String fieldName = "";
            for (int i = startColumn; i <= endColumn; i++) {
                fieldName = (String) fields.get(i);
                if (fieldMap != null) {
                    if (!fieldMap.containsKey(fieldName)) {
                        continue;
                    }
                    fieldName = (String) fieldMap.get(fieldName);
                }
                csvStr.append(fieldName).append("\t");
            }
            csvStr.append(WorldConstant.ENTER_CHAR);

            DTO dto = null;
            for (int i = startRow; i <= endRow; i++) {
                dto = (DTO) dtos.getDTO(i);
                for (int j = startColumn; j <= endColumn; j++) {
                    fieldName = (String) fields.get(j);
                    if (fieldMap != null) {
                        if (!fieldMap.containsKey(fieldName)) {
                            continue;
                        }
                        fieldName = (String) fieldMap.get(fieldName);
                    }
                    // StringBuffer.append(Object) writes a null property as the text "null", with
                    // no escaping of tabs or newlines inside values.
                    csvStr.append(ReflectionUtil.getProperty(dto, (String) fields.get(j))).append("\t");
                }
                csvStr.append(WorldConstant.ENTER_CHAR);
            }
            FileUtil.saveStrContent(csvStr, targetFile);
            this.setTransResult(targetFile);
        } catch (FileException ex) {
            ex.printLog();
            throw new DataTransException(ex);
        } catch (ReflectException ex) {
            ex.printLog();
            throw new DataTransException(ex);
        }
    }

    /**
     * For each DTO, builds a parameterised INSERT into the table named by dataTarget, using only
     * properties whose database name exists in the target table's structure. Statements are then
     * run in batches over the rule's target connection.
     */
    protected void trans2Tbale() throws DataTransException {
        if(fieldCount == 0) {
            return;
        }
        try {
            String tableName = (String) dataTarget;
            List sqlModels = new ArrayList();
            SQLModel sqlModel = null;
            String sqlStr = "";
            String valueStr = "";
            List sqlArgs = null;
            DTO dto = null;
            String fieldName = "";
            Object fieldValue = null;
            String fieldType = "";
            SimpleCalendar cal = null;
            Connection targetConn = this.transRule.getTargetConn();
            StructureParser tabParser = new StructureParser();
            // The table structure is read once from the target connection and used to filter
            // columns and look up their types for every row.
            Table table = tabParser.getTable(tableName, targetConn);
            for (int i = startRow; i <= endRow; i++) {
                dto = dtos.getDTO(i);
                sqlStr = "INSERT INTO " + tableName + " (";
                valueStr = ") VALUES (";
                sqlModel = new SQLModel();
                sqlArgs = new ArrayList();
                for (int j = startColumn; j <= endColumn; j++) {
                    fieldName = (String) fields.get(j);
                    if (fieldMap != null) {
                        if (!fieldMap.containsKey(fieldName)) {
                            continue;
                        }
                        fieldName = (String) fieldMap.get(fieldName);
                    }
                    fieldValue = ReflectionUtil.getProperty(dto, (String) fields.get(j));
                    // The mapped or original property name is converted to a database field name
                    // before being matched against the table.
                    fieldName = StrUtil.getDbField(fieldName);
                    if (table.hasField(fieldName)) {
                        fieldType = table.getField(fieldName).getType();
                        sqlStr += fieldName;
                        valueStr += "?";
                        sqlStr += ", ";
                        valueStr += ", ";
                        // DATETIME columns get a SQL timestamp parsed by SimpleCalendar from the
                        // value's string form. Empty values are bound as null, and an unparsable
                        // value raises CalendarException.
                        if(fieldType.equals("DATETIME")){
                            if(! StrUtil.isEmpty(fieldValue)){
                                cal  = new SimpleCalendar(String.valueOf(fieldValue));
                                sqlArgs.add(cal.getSQLTimestamp());
                            }
                            else{
                                sqlArgs.add(null);
                            }
                        }
                        else{
                            sqlArgs.add(fieldValue);
                        }
                    }
                }
                // Drops the trailing ", " from both parts before joining them. For example, fields
                // a and b give "INSERT INTO T (a, b) VALUES (?, ?)".
                sqlStr = sqlStr.substring(0, sqlStr.length() - 2) + valueStr.substring(0, valueStr.length() - 2) + ")";
                sqlModel.setSqlStr(sqlStr);
                sqlModel.setArgs(sqlArgs);
                sqlModels.add(sqlModel);
                // 每积累2000条语句提交一次
                if (sqlModels.size() >= 2000) {
                    DBOperator.updateBatchRecords(sqlModels, targetConn);
                    sqlModels = new ArrayList();
                }
            }
            if (sqlModels.size() > 0) {
                DBOperator.updateBatchRecords(sqlModels, targetConn);
            }
        } catch (ReflectException ex) {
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
        }
    }

    /**
     * Writes an HSSF workbook with a title, a header row and one spreadsheet row per DTO. It
     * splits rows across several sheets when sheetSize is positive.
     */
    protected void trans2XLS() throws DataTransException {
        try {
            HSSFSheet sheet = null;
            HSSFRow xlsRow = null;
            HSSFCell xlsCell = null;
            Object fieldValue = null;
            DTO dto = null;
            String fieldName = "";
            HSSFWorkbook wb = new HSSFWorkbook();
            createDataStyle(wb);
            int sheetIndex = 0;
            int xlsRowIndex = 0;
            for (int i = startRow; i <= endRow; i++) {
                dto = (DTO) dtos.getDTO(i);
                // With sheetSize 0, a single sheet is created at the first row in range, and every
                // row goes onto it.
                if (sheetSize== 0) {
                    if ((i - startRow) == 0) {
                        sheet = wb.createSheet("DTOSet转移数据");
                        // appendXLSTitle returns the row index where the header goes, and data
                        // starts on the row after it.
                        xlsRowIndex = appendXLSTitle(wb, sheet);
                        sheet = createXLSHeader(wb, sheet, xlsRowIndex, fields);
                        xlsRowIndex++;
                    }
                }
                else if (((i - startRow) % sheetSize) == 0) {
                    sheetIndex++;
                    sheet = wb.createSheet("DTOSet转移数据" + sheetIndex);
                    xlsRowIndex = appendXLSTitle(wb, sheet);
                    sheet = createXLSHeader(wb, sheet, xlsRowIndex, fields);
                    xlsRowIndex++;
                }
                xlsRow = sheet.createRow(xlsRowIndex++);
                // cellIndex counts only written cells, so properties skipped by fieldMap leave no
                // empty columns. fieldMap here filters but does not rename.
                short cellIndex = 0;
                for (int j = startColumn; j <= endColumn; j++) {
                    fieldName = fields.get(j).toString();
                    if (fieldMap!=null) {
                        if(!fieldMap.containsKey(fieldName)){
                            continue;
                        }
                    }
                    xlsCell = xlsRow.createCell(cellIndex++);
                    fieldValue = ReflectionUtil.getProperty(dto, fieldName);
                    xlsCell.setCellStyle(dataStyle);
                    xlsCell = XLSCellUtil.setValue2Cell(xlsCell, fieldValue);
                }
            }
            // The creator footer is added only to the last sheet created.
            appendXLSCreator(wb, sheet);
            OutputStream out = new FileOutputStream(targetFile);
            wb.write(out);
            out.close();
            this.setTransResult(targetFile);
        } catch (TimeException ex) {
            ex.printLog();
            throw new DataTransException(ex);
        } catch (ReflectException ex) {
            ex.printLog();
            throw new DataTransException(ex);
        } catch (IOException ex) {
            Logger.logError(ex);
            throw new DataTransException(ex);
        }
    }

    /**
     * Writes a DTODATA root element with one DTO element per row. Each element carries dtoName and
     * the row's index, and each property is a child element named after the field or its mapped
     * name.
     */
    protected void trans2XML() throws DataTransException {
        try {
            if (fieldCount == 0) {
                return;
            }
            StringBuffer csvStr = new StringBuffer();
            csvStr.append("<?xml version=\"1.0\" encoding=\"GB2312\" ?>");
            csvStr.append(WorldConstant.ENTER_CHAR);
            csvStr.append("\t");
            csvStr.append("<DTODATA>");

            String fieldName = "";
            Object fieldValue = null;
            DTO dto = null;
            boolean hasWrite = false;
            for (int i = startRow; i <= endRow; i++) {
                dto = (DTO) dtos.getDTO(i);
                csvStr.append(WorldConstant.ENTER_CHAR);
                csvStr.append("\t");
                csvStr.append("\t");
                csvStr.append("<DTO dtoName=\"" + dtoClassName + "\" index=\"" + i + "\">");

                for (int j = startColumn; j <= endColumn; j++) {
                    fieldName = (String) fields.get(j);
                    // The property is read before the fieldMap check, so every property in the
                    // column range is fetched even when it is then skipped.
                    fieldValue = ReflectionUtil.getProperty(dto, fieldName);
                    if (fieldMap != null) {
                        if (!fieldMap.containsKey(fieldName)) {
                            continue;
                        }
                        fieldName = (String) fieldMap.get(fieldName);
                    }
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
                csvStr.append("</DTO>");
                // 分批写入文件，避免缓冲过大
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
            csvStr.append("</DTODATA>");
            // If no flush happened inside the loop, the whole document is saved in one write here.
            // Otherwise the closing tag is appended to the file.
            if (hasWrite) {
                FileUtil.appendStrContent(csvStr, targetFile);
            } else {
                FileUtil.saveStrContent(csvStr, targetFile);
            }
            this.setTransResult(targetFile);
        } catch (FileException ex) {
            ex.printLog();
            throw new DataTransException(ex);
        } catch (ReflectException ex) {
            ex.printLog();
            throw new DataTransException(ex);
        }
    }
}
