/*
 * Reads a source file with a parser chosen for it, keeps the parsed rows and field names, and
 * copies an inclusive block of rows startRow..endRow and columns startColumn..endColumn to one
 * target: a CSV, HTML, TXT, XML or XLS file, a DTO set, a trimmed RowSet, or INSERTs into a
 * database table. The constructor parses once and fills the four fields below. Each trans2 method
 * then reads them together with inherited settings such as fieldMap, targetFile, dataTarget and
 * sheetSize. When fieldMap is non-null, only source fields it contains are written, and all
 * targets except XLS use the mapped name. Library exceptions are logged and rethrown as
 * DataTransException.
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
import com.dradatro.base.exception.FileParseException;
import com.dradatro.base.exception.ReflectException;
import com.dradatro.base.exception.TimeException;
import com.dradatro.base.file.FileUtil;
import com.dradatro.base.file.parse.FileParser;
import com.dradatro.base.file.parse.ParserFactory;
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
 * <p>
 * Discription:[普通文件转移的实现类]
 * </p>
 *
 */

public class CommonFileTransfer extends DataTransfer {
    // 数据集
    private RowSet rows = null;
    // 数据集记录数
    private int rowCount = 0;
    // 字段信息
    private List fields = null;
    // 字段数
    private int fieldCount = 0;

    /**
     * 功能：构造函数 参数：TransRule transRule 数据转移规则
     */
    CommonFileTransfer(TransRule transRule) throws DataTransException {
        // The superclass constructor must run first; the parse below then reads the inherited
        // sourceFile.
        super(transRule);
        try {
            // A parse failure is logged and rethrown, so the constructor never returns an object
            // without rows.
            FileParser parser = ParserFactory.getParser(sourceFile);
            rows = parser.getRows();
            rowCount = rows.getSize();
            fields = rows.getFieldNames();
            fieldCount = fields.size();
            // Runs only after rows, rowCount, fields and fieldCount are all set, so it receives
            // the final parsed sizes.
            prosessDataRange(rowCount, fieldCount);
        } catch (FileParseException ex) {
            ex.printLog();
            throw new DataTransException(ex);
        }
    }

    /**
     * 功能：将数据集中的数据转移到CSV文件 *
     *
     * @throws DataTransException
     */
    protected void trans2CSV() throws DataTransException {
        try {
            // With no fields, the method returns before writing anything and never calls
            // setTransResult.
            if (fieldCount == 0) {
                return;
            }
            StringBuffer csvStr = new StringBuffer();
            // 添加标题
            csvStr.append(getCSVTitle());
            String fieldName = "";
            // 添加表头
            for (int i = startColumn; i <= endColumn; i++) {
                fieldName = (String) fields.get(i);
                if (fieldMap != null) {
                    if (!fieldMap.containsKey(fieldName)) {
                        continue;
                    }
                    fieldName = (String) fieldMap.get(fieldName);
                }
                csvStr.append(fieldName);
                csvStr.append(",");
            }
            csvStr.append(WorldConstant.ENTER_CHAR);
            Row row = null;
            String fieldValue = "";
            // Rows are visited inclusively; each data line has one value per emitted header
            // column, in the same order.
            for (int i = startRow; i <= endRow; i++) {
                row = rows.getRow(i);
                for (int j = startColumn; j <= endColumn; j++) {
                    fieldName = (String) fields.get(j);
                    // Only source fields present in the map are written, matching the header
                    // filter above so columns stay aligned.
                    if (fieldMap != null) {
                        if (fieldMap.containsKey(fieldName)) {
                            // The value is read by the source field name; the mapped name is used
                            // only in the header.
                            fieldValue = row.getStrValue(fieldName);
                            // Each value is passed through encodeCSVStr before it is appended, so
                            // no raw value reaches the line.
                            fieldValue = StrUtil.encodeCSVStr(fieldValue);
                            csvStr.append(fieldValue);
                            csvStr.append(",");
                        }
                    } else {
                        fieldValue = row.getStrValue(fieldName);
                        fieldValue = StrUtil.encodeCSVStr(fieldValue);
                        csvStr.append(fieldValue);
                        csvStr.append(",");
                    }
                }
                csvStr.append(WorldConstant.ENTER_CHAR);
            }
            // The whole document is built in memory and written in one saveStrContent call. The
            // target file is then recorded as the result.
            csvStr.append(getCSVCreator());
            FileUtil.saveStrContent(csvStr, targetFile);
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
     * 功能：将数据集中的数据转移到DTO集合
     *
     * @throws DataTransException
     */
    protected void trans2DTO() throws DataTransException {
        if (fieldCount == 0) {
            return;
        }
        try {
            // dataTarget holds a class name here; it is loaded by reflection and must extend DTO,
            // otherwise a ReflectException is thrown and wrapped.
            Class dtoClass = Class.forName((String) dataTarget);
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
                // One new DTO per source row, which needs a no-argument constructor;
                // IllegalAccessException and InstantiationException from this call are wrapped.
                dto = (DTO) dtoClass.newInstance();
                for (int j = startColumn; j <= endColumn; j++) {
                    fieldName = (String) fieldNames.get(j);
                    if (fieldMap != null) {
                        if (fieldMap.containsKey(fieldName)) {
                            // 将字段名称替换成目标数据库表的字段名。
                            fieldName = (String) fieldMap.get(fieldName);
                        } else {// 如果源数据源表字段在字段对照中不存在，则跳出本次循环
                            continue;
                        }
                    }
                    // The value is fetched with the original source name, because fieldName may
                    // already hold the mapped target name.
                    fieldValue = row.getValue((String) fieldNames.get(j));
                    // 将字段名称转换成java类的属性名称
                    fieldName = StrUtil.getJavaField(fieldName);
                    dto = (DTO) ReflectionUtil.setProperty(dto, fieldName,
                            fieldValue);
                }
                dtos.addDTO(dto);
            }
            // The DTO set is published only after every row succeeds, so any failure leaves no
            // partial result from this call.
            setTransResult(dtos);
        } catch (DTOException ex) {
            ex.printLog();
            throw new DataTransException(ex);
        } catch (ReflectException ex) {
            ex.printLog();
            throw new DataTransException(ex);
        } catch (IllegalAccessException ex) {
            Logger.logError(ex);
            throw new DataTransException(ex);
        } catch (InstantiationException ex) {
            Logger.logError(ex);
            throw new DataTransException(ex);
        } catch (ContainerException ex) {
            Logger.logError(ex);
            throw new DataTransException(ex);
        } catch (ClassNotFoundException ex) {
            Logger.logError(ex);
            throw new DataTransException(ex);
        }
    }

    /**
     * 功能：将数据集中的数据转移到HTML文件
     *
     * @throws DataTransException
     */
    protected void trans2HTML() throws DataTransException {
        try {
            if (fieldCount == 0) {
                return;
            }
            StringBuffer csvStr = new StringBuffer();
            // 添加标题
            csvStr.append(getHtmTitle());
            // A bordered full-width table, with a header row of coloured cells followed by one row
            // per record.
            csvStr.append("<table width=\"100%\" cellspacing=\"1\" ");
            csvStr
                    .append("style=\"border-collapse: collapse; font-size:12px; font-family:Arial\"  ");
            csvStr.append("border=\"1\" bordercolor=\"#9D9D9D\">");
            csvStr.append(WorldConstant.ENTER_CHAR);
            csvStr.append("\t");
            csvStr.append("<tr>");
            csvStr.append(WorldConstant.ENTER_CHAR);
            csvStr.append("\t");
            csvStr.append("\t");
            // 添加表头
            String fieldName = "";
            // The header cells use mapped names when a map exists, and formatXML escapes each name
            // before it is placed in the cell.
            for (int i = startColumn; i <= endColumn; i++) {
                fieldName = (String) fields.get(i);
                if (fieldMap != null) {
                    if (fieldMap.containsKey(fieldName)) {
                        fieldName = (String) fieldMap.get(fieldName);
                    } else {
                        continue;
                    }
                }
                csvStr.append("<td style=\"color: #FFFFFF\" bgcolor=\"#336699\">");
                csvStr.append(StrUtil.formatXML(fieldName));
                csvStr.append("</td>");
                // A newline and indent are added only after cells before endColumn, so no extra
                // newline follows the last column's cell.
                if (i < endColumn) {
                    csvStr.append(WorldConstant.ENTER_CHAR);
                    csvStr.append("\t");
                    csvStr.append("\t");
                }
            }

            csvStr.append(WorldConstant.ENTER_CHAR);
            csvStr.append("\t");
            csvStr.append("</tr>");

            Row row = null;
            // Each record becomes a <tr> with one <td> per emitted column, filtered the same way
            // as the header.
            for (int i = startRow; i <= endRow; i++) {
                csvStr.append(WorldConstant.ENTER_CHAR);
                csvStr.append("\t");
                csvStr.append("<tr>");
                row = rows.getRow(i);
                for (int j = startColumn; j <= endColumn; j++) {
                    fieldName = (String) fields.get(j);
                    if (fieldMap != null) {
                        if (fieldMap.containsKey(fieldName)) {
                            // 将字段名称替换成目标数据库表的字段名。
                            fieldName = (String) fieldMap.get(fieldName);
                        } else {// 如果源数据源表字段在字段对照中不存在，则跳出本次循环
                            continue;
                        }
                    }
                    csvStr.append(WorldConstant.ENTER_CHAR);
                    csvStr.append("\t");
                    csvStr.append("\t");
                    csvStr.append("<td>");
                    // The value is read by the source name. String.valueOf turns a null value into
                    // the text "null" before escaping.
                    csvStr.append(StrUtil.formatXML(String.valueOf(row.getValue((String) fields.get(j)))));
                    csvStr.append("</td>");
                }
                csvStr.append(WorldConstant.ENTER_CHAR);
                csvStr.append("\t");
                csvStr.append("</tr>");
            }
            csvStr.append(WorldConstant.ENTER_CHAR);
            csvStr.append("</table>");
            // The footer from getHtmCreator closes the document, and the buffer is written to the
            // file in one call.
            csvStr.append(getHtmCreator());
            FileUtil.saveStrContent(csvStr, targetFile);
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
     * 功能：将数据集中的数据转移到SQL脚本文件
     *
     * @throws DataTransException
     */
    protected void trans2SQL() throws DataTransException {
        /** @todo (trans2SQL)实现源数据是普通文件目标数据是SQL脚本的转换 */
    }

    /**
     * 功能：将数据集中指定范围的数据转移到新的数据集
     *
     * @throws DataTransException
     */
    protected void trans2Rows() throws DataTransException {
        try {
            // Works on a clone, so the parsed rows stay intact for any later trans2 call on the
            // same object.
            RowSet targetRows = ReflectionUtil.cloneRows(rows);
            String fieldName = "";
            // Drops the fields before startColumn, then those after endColumn. For example, fields
            // [A,B,C,D] with columns 1..2 lose A and D. fieldMap is not consulted here.
            for (int i = 0; i < startColumn; i++) {
                fieldName = (String) fields.get(i);
                targetRows.removeField(fieldName);
            }
            for (int i = endColumn + 1; i < fieldCount; i++) {
                fieldName = (String) fields.get(i);
                targetRows.removeField(fieldName);
            }
            // Rows are trimmed after the columns. The second argument is endRow + 1, one past the
            // last row the other methods visit.
            targetRows = targetRows.getSubRows(startRow, endRow + 1);
            setTransResult(targetRows);
        } catch (ReflectException ex) {
            ex.printLog();
            throw new DataTransException(ex);
        } catch (ContainerException ex) {
            ex.printLog();
            throw new DataTransException(ex);
        }
    }

    /**
     * 功能：将数据集中的数据转移到txt文本文件
     *
     * @throws DataTransException
     */
    protected void trans2TXT() throws DataTransException {
        try {
            if (fieldCount == 0) {
                return;
            }
            StringBuffer csvStr = new StringBuffer();
            // 添加表头
            String fieldName = "";
            // The tab-separated header uses mapped names, and every name, including the last, is
            // followed by a tab.
            for (int i = startColumn; i <= endColumn; i++) {
                fieldName = (String) fields.get(i);
                if (fieldMap != null) {
                    if (fieldMap.containsKey(fieldName)) {
                        fieldName = (String) fieldMap.get(fieldName);
                    } else {
                        continue;
                    }
                }
                csvStr.append(fieldName);
                csvStr.append("\t");
            }
            csvStr.append(WorldConstant.ENTER_CHAR);
            Row row = null;
            for (int i = startRow; i <= endRow; i++) {
                row = rows.getRow(i);
                for (int j = startColumn; j <= endColumn; j++) {
                    fieldName = (String) fields.get(j);
                    if (fieldMap != null) {
                        if (fieldMap.containsKey(fieldName)) {
                            // 将字段名称替换成目标数据库表的字段名。
                            fieldName = (String) fieldMap.get(fieldName);
                        } else {// 如果源数据源表字段在字段对照中不存在，则跳出本次循环
                            continue;
                        }
                    }
                    // The raw value is appended without escaping. StringBuffer.append writes
                    // "null" for a null value.
                    csvStr.append(row.getValue((String) fields.get(j)));
                    csvStr.append("\t");
                }
                csvStr.append(WorldConstant.ENTER_CHAR);
            }
            FileUtil.saveStrContent(csvStr, targetFile);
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
     * 功能：将数据集中的数据转移到数据库表 *
     *
     * @throws DataTransException
     */
    protected void trans2Tbale() throws DataTransException {
        if (fieldCount == 0) {
            return;
        }
        try {
            // dataTarget holds the target table name here; it is put straight into each INSERT
            // text.
            String tableName = (String) dataTarget;
            // 待执行的SQL语句集合。每2000条执行一次。
            List sqlModels = new ArrayList();
            SQLModel sqlModel = null;
            // 插入语句
            String sqlStr = "";
            // insert语句的value部分的文本。例如值有3个，此时SQL语句格式如下
            // INSERT INTO TEST_TABLE (FIELD1, FIELD2, FIELD3)值有三个即：(?, ?, ?)
            String valueStr = "";
            // 参数值集合。
            List sqlArgs = null;
            // 当时处理的数据行
            Row row = null;
            String fieldName = "";
            Object fieldValue = null;
            String fieldType = "";
            SimpleCalendar cal = null;
            // The table structure is read once from the target connection and used to check every
            // column of every row.
            Connection targetConn = transRule.getTargetConn();
            StructureParser tabParser = new StructureParser();
            Table table = tabParser.getTable(tableName, targetConn);
            for (int i = startRow; i <= endRow; i++) {
                row = rows.getRow(i);
                // Each row gets its own statement. Column names and ? placeholders are built side
                // by side, and the values go into sqlArgs in the same order.
                sqlStr = "INSERT INTO " + tableName + " (";
                valueStr = ") VALUES (";
                sqlModel = new SQLModel();
                sqlArgs = new ArrayList();
                for (int j = startColumn; j <= endColumn; j++) {
                    fieldName = (String) fields.get(j);
                    if (fieldMap != null) {
                        if (fieldMap.containsKey(fieldName)) {
                            // 将字段名称替换成目标数据库表的字段名。
                            fieldName = (String) fieldMap.get(fieldName);
                        } else {// 如果源数据源表字段在字段对照中不存在，则跳出本次循环
                            continue;
                        }
                    }
                    // Fields the target table lacks are skipped without error, so they produce
                    // neither a column nor a placeholder.
                    if (table.hasField(fieldName)) {
                        fieldType = table.getField(fieldName).getType();
                        fieldValue = row.getValue((String) fields.get(j));
                        sqlStr += fieldName;
                        valueStr += "?";
                        sqlStr += ", ";
                        valueStr += ", ";
                        // For DATETIME columns, a non-empty value is parsed by SimpleCalendar into
                        // an SQL Timestamp and an empty one becomes null. A parse failure surfaces
                        // as CalendarException. Values for other column types pass through
                        // unchanged.
                        if (fieldType.equals("DATETIME")) {
                            if (!StrUtil.isEmpty(fieldValue)) {
                                cal = new SimpleCalendar(String
                                        .valueOf(fieldValue));
                                sqlArgs.add(cal.getSQLTimestamp());
                            } else {
                                sqlArgs.add(null);
                            }
                        } else {
                            sqlArgs.add(fieldValue);
                        }
                    }
                }
                // Cuts the trailing ", " from both parts and joins them. For example, fields A and
                // B give "INSERT INTO T (A, B" + ") VALUES (?, ?" + ")".
                sqlStr = sqlStr.substring(0, sqlStr.length() - 2) + valueStr.substring(0, valueStr.length() - 2) + ")";
                sqlModel.setSqlStr(sqlStr);
                sqlModel.setArgs(sqlArgs);
                sqlModels.add(sqlModel);
                // Statements are sent in batches of 2000, then the list is replaced. With 4500
                // rows the batches are 2000, 2000, and a final 500 sent below.
                if (sqlModels.size() >= 2000) {
                    DBOperator.updateBatchRecords(sqlModels, targetConn);
                    sqlModels = new ArrayList();
                }
            }
            // Sends the remainder. This method never calls setTransResult.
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
        }
    }

    /**
     * Writes the selected range to an XLS workbook through POI. With sheetSize 0, all rows go on
     * one sheet; otherwise a new sheet begins every sheetSize rows.
     */
    protected void trans2XLS() throws DataTransException {
        try {
            HSSFSheet sheet = null;
            HSSFRow xlsRow = null;
            HSSFCell xlsCell = null;
            Row row = null;
            Object fieldValue = null;
            String fieldName = "";
            // 表单序号
            int sheetIndex = 0;

            HSSFWorkbook wb = new HSSFWorkbook();
            createDataStyle(wb);
            int xlsRowIndex = 0;
            for (int i = startRow; i <= endRow; i++) {
                row = rows.getRow(i);
                // The single sheet is created on the first iteration only, when i equals startRow.
                if (sheetSize == 0) {// 如果没有要求必须一个表单放sheetSize条记录，则所有数据集放在一个表单中
                    if ((i - startRow) == 0) {
                        sheet = wb.createSheet("普通文件转移数据");
                        // appendXLSTitle returns the row index where the header goes. Data starts
                        // on the row after the header.
                        xlsRowIndex = appendXLSTitle(wb, sheet);
                        // 创建xls的表头
                        sheet = createXLSHeader(wb, sheet, xlsRowIndex, fields);
                        xlsRowIndex++;
                    }
                } else {
                    // The offset from startRow decides the breaks. With sheetSize 100 and startRow
                    // 5, new sheets start at i = 5, 105 and 205, with suffixes 1, 2 and 3.
                    if (((i - startRow) % sheetSize) == 0) {
                        sheetIndex++;
                        sheet = wb.createSheet("普通文件转移数据" + sheetIndex);
                        // 创建xls的表单部分
                        xlsRowIndex = appendXLSTitle(wb, sheet);
                        // 创建xls的表头
                        sheet = createXLSHeader(wb, sheet, xlsRowIndex, fields);
                        xlsRowIndex++;
                    }
                }
                // 记录写每行记录
                xlsRow = sheet.createRow(xlsRowIndex++);
                short cellIndex = 0;
                for (int j = startColumn; j <= endColumn; j++) {
                    fieldName = (String) fields.get(j);
                    // Unmapped fields are skipped and cells are packed left with no gaps. The
                    // header is built from the full fields list instead.
                    if (fieldMap == null || fieldMap.containsKey(fieldName)) {
                        // 每列数据
                        xlsCell = xlsRow.createCell(cellIndex++);
                        // The value is read by the source name; mapped names are not used in this
                        // format.
                        fieldValue = row.getValue(fieldName);
                        xlsCell.setCellStyle(dataStyle);
                        xlsCell = XLSCellUtil.setValue2Cell(xlsCell, fieldValue);
                    }
                }
            }
            // The creator footer is added only to the last sheet used.
            appendXLSCreator(wb, sheet);
            // Creates any missing parent directories before the stream is opened.
            targetFile.getAbsoluteFile().getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(targetFile);
            wb.write(out);
            // The stream is closed after the workbook is written. IOException from opening,
            // writing or closing is wrapped.
            out.close();
            setTransResult(targetFile);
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
     * 功能：将数据集中的数据转移到XML文件 *
     *
     * @throws DataTransException
     */
    protected void trans2XML() throws DataTransException {
        try {
            if (fieldCount == 0) {
                return;
            }
            StringBuffer csvStr = new StringBuffer();
            // 添加XML声明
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
                // ROWNUM is i + 1, the 1-based position in the source rows, not the position in
                // the output.
                csvStr.append("<ROW ROWNUM=\"" + (i + 1) + "\">");
                for (int j = startColumn; j <= endColumn; j++) {
                    fieldName = (String) fields.get(j);
                    if (fieldMap != null) {
                        // Unmapped fields are skipped before the value lookup, so the map is only
                        // used to rename fields it contains.
                        if (!fieldMap.containsKey(fieldName)) {
                            continue;
                        }
                    }
                    // The value is read by the source name before fieldName is replaced by its
                    // mapped name.
                    fieldValue = row.getValue(fieldName);
                    if (fieldMap != null) {
                        fieldName = (String) fieldMap.get(fieldName);
                    }
                    fieldValue = StrUtil.formatXML(String.valueOf(fieldValue));
                    csvStr.append(WorldConstant.ENTER_CHAR);
                    csvStr.append("\t");
                    csvStr.append("\t");
                    csvStr.append("\t");
                    // The element takes the field's name (mapped if a map exists), and its text is
                    // escaped with formatXML.
                    csvStr.append("<" + fieldName + ">");
                    csvStr.append(fieldValue);
                    csvStr.append("</" + fieldName + ">");
                }
                csvStr.append(WorldConstant.ENTER_CHAR);
                csvStr.append("\t");
                csvStr.append("\t");
                csvStr.append("</ROW>");
                // The buffer is flushed whenever i is a multiple of 2000. The first flush creates
                // the file and later ones append. With startRow 0, the first flush happens right
                // after row 0, then after rows 2000 and 4000.
                if (i % 2000 == 0) {
                    // 将有数据保存到文本文件中
                    if (hasWrite) {
                        FileUtil.appendStrContent(csvStr, targetFile);
                    } else {
                        FileUtil.saveStrContent(csvStr, targetFile);
                    }
                    hasWrite = true;
                    csvStr = new StringBuffer();
                }
            }
            // The closing tag goes into the remaining buffer. If no flush has happened, this
            // single write creates the file.
            csvStr.append(WorldConstant.ENTER_CHAR);
            csvStr.append("\t");
            csvStr.append("</ROWDATA>");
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

}
