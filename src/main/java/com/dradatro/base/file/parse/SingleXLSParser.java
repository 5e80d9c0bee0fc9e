/*
 * Reads the first sheet of an Excel workbook with Apache POI. Row 0 supplies the field names, and
 * each later row becomes a Row whose cells are turned into strings according to cell type.
 * initFieldsData opens its own FileInputStream on file and hasNextRow is overridden, so this class
 * never reads from the text reader opened by setDataSource. currRowNum walks from 0 to the sheet's
 * last row index, one row per call. Date-formatted numeric cells are rendered through
 * SimpleCalendar using the pattern from getCalPattern.
 */
package com.dradatro.base.file.parse;

import com.dradatro.base.calen.SimpleCalendar;
import com.dradatro.base.data.Row;
import com.dradatro.base.exception.CalendarException;
import com.dradatro.base.exception.ContainerException;
import com.dradatro.base.exception.FileParseException;
import com.dradatro.base.exception.XLSParseException;
import com.dradatro.base.log.Logger;
import com.dradatro.base.util.StrUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * <p>Title: SingleXLSParser实现类</p>
 * <p>Description:
 * 每一个sheet页中第一行记录作为数据集的字段名
 * 第一行记录之后的其他行记录为数据集的数据
 * 如果文件中存在多个sheet页，则只允许对其中的一个sheet页进行解析
 * 即只读取一个sheet页
 * 读取第1 个sheet页
 * 推荐方式是一个sheet来存储数据
 * </p>
 */
class SingleXLSParser extends FileParser {

    /**
     * 文件中的sheet
     */
    private HSSFSheet sheet = null;

    /**
     * 文件中的行数
     */
    private int rowCount = 0;

    /**
     * 当前记录
     */
    private HSSFRow xlsRow = null;

    /**
     * 文件输入流
     */
    private InputStream in = null;


    /**
     * 功能：将HSSFRow中的数据放到Row中
     * @throws XLSParseException
     */
    protected void createNextRow() throws XLSParseException {
        try {
            Row row = new Row();
            String cellValue = "";
            HSSFCell xlsCell = null;
            int cellType = -1;
            Date date = null;
            // A single calendar is reused for every date cell in the row and reset from each
            // cell's value.
            SimpleCalendar cal = new SimpleCalendar();
            String fieldName = "";
            for (int i = 0; i < fieldCount; i++) {
                /**
                 * 获取字段名
                 */
                fieldName = fields.get(i).toString();
                // Column i is read for fields[i], so cells are matched to names purely by column
                // position; the index is cast to short for getCell.
                xlsCell = xlsRow.getCell((short) i);
                if (xlsCell != null) {
                    /**
                     * 空单元格
                     */
                    if (xlsCell.getCellType() == HSSFCell.CELL_TYPE_BLANK) {
                        cellValue = "";
                        row.addField(fieldName, cellValue);
                    } else {
                        /**
                         * 依据不同的类型相应处理
                         */
                        cellType = xlsCell.getCellType();
                        /**
                         * 1.判断单元格数据类型是否为数值类型
                         */
                        if (cellType == HSSFCell.CELL_TYPE_NUMERIC && HSSFDateUtil.isCellDateFormatted(xlsCell)) {
                            /**
                             * 2.同一个字段值有可能被判断为文本类型
                             * 有可能被判断为数值类型
                             */
                            date = xlsCell.getDateCellValue();
                            // The date is converted to epoch milliseconds and formatted with the
                            // pattern inherited from CalPatternBase.
                            cal.setCalendarValue(date.getTime());
                            cal.setCalPattern(getCalPattern());
                            cellValue = cal.toString();
                        } else {
                            switch (cellType) {
                                case HSSFCell.CELL_TYPE_STRING:
                                    cellValue = xlsCell.getRichStringCellValue().getString();
                                    break;
                                case HSSFCell.CELL_TYPE_NUMERIC:
                                    // getNumericCellValue returns a double, so String.valueOf
                                    // gives text such as "12.0", or "1.2345678E7" for 12345678.
                                    // That text is then passed to StrUtil.formatScienceNum.
                                    cellValue = String.valueOf(xlsCell.getNumericCellValue());
                                    cellValue = StrUtil.formatScienceNum(cellValue);
                                    break;
                                case HSSFCell.CELL_TYPE_BOOLEAN:
                                    cellValue = String.valueOf(xlsCell.getBooleanCellValue());
                                    break;
                                case HSSFCell.CELL_TYPE_FORMULA:
                                    // Formula cells yield the formula text, not its computed
                                    // result.
                                    cellValue = String.valueOf(xlsCell.getCellFormula());
                                    break;
                                case HSSFCell.CELL_TYPE_ERROR:
                                    // Error cells yield their numeric error code as text.
                                    cellValue = String.valueOf(xlsCell.getErrorCellValue());
                                    break;
                                default:
                                    cellValue = xlsCell.getRichStringCellValue().getString();
                                    break;
                            }
                        }
                        row.addField(fieldName, cellValue);
                    }
                } else {
                    /**
                     * null标识某空单元格
                     */
                    cellValue = "";
                    row.addField(fieldName, cellValue);
                }
            }
            // The Row is added only to rows; nextRow is not assigned in this class.
            rows.addRow(row);
        } catch (ContainerException ex) {
            ex.printLog();
            throw new XLSParseException("解析XLS文件时出错:" + ex.getMessage());
        } catch (CalendarException ex) {
            ex.printLog();
            throw new XLSParseException("解析XLS文件时出错:" + ex.getMessage());
        }
    }

    /**
     * 功能：判断是否存在下一行记录
     * @return boolean  是否存在下一行记录
     * @throws FileParseException
     */
    public boolean hasNextRow() throws FileParseException {
        boolean hasNextRow = false;
        try {
            if (!fieldsInited){
                // Fields are initialised once, on the first call, which also loads the workbook
                // and sets rowCount.
                initFields();
            }
            /**
             * currRowNum<rowCount时，表示还有下一行记录
             * 如果没有，则关闭in
             */
            if (currRowNum < rowCount) {
                hasNextRow = true;
                currRowNum++;
                xlsRow = sheet.getRow(currRowNum);
                // A row index with no defined row still counts as consumed and returns true, but
                // nothing is added to rows.
                if (xlsRow != null) {
                    this.createNextRow();
                }
            } else {
                in.close();
            }
        } catch (IOException ex) {
            Logger.logError(ex);
            throw new XLSParseException(ex);
        }
        return hasNextRow;
    }

    /**
     * 功能：初始化字段数据
     * @throws XLSParseException
     */
    protected void initFieldsData() throws XLSParseException {
        try {
            in = new FileInputStream(file);
            // The whole workbook is loaded from the stream, but only sheet 0 is ever read.
            HSSFWorkbook wb = new HSSFWorkbook(in);
            sheet = wb.getSheetAt(0);
            /**
             * 获取最后一行的num，即总行数-1
             */
            rowCount = sheet.getLastRowNum();
            // A rowCount of 0 means the sheet holds at most row 0, so no fields are read and
            // hasNextRow returns false at once.
            if (rowCount > 0) {
                xlsRow = sheet.getRow(0);
                /**
                 * 根据最后单元格num计算字段个数
                 */
                fieldCount = xlsRow.getLastCellNum();
                String fieldName = "";
                for (int i = 0; i < fieldCount; i++) {
                    /**
                     * getRichStringCellValue()方法用于读取字符串中某个单元格的值
                     */
                    HSSFCell headerCell = xlsRow.getCell((short) i);
                    // A missing header cell gives an empty field name; other header cells use the
                    // cell's toString text.
                    fieldName = headerCell == null ? "" : headerCell.toString();
                    fields.add(fieldName);
                }
            }
        } catch (FileNotFoundException ex) {
            Logger.logError(ex);
            throw new XLSParseException(ex);
        } catch (IOException ex) {
            Logger.logError(ex);
            throw new XLSParseException(ex);
        }

    }
}
