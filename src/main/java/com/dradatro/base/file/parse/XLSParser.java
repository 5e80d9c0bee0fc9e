/*
 * Reads every sheet of an Excel workbook with Apache POI, independently of the FileParser flow.
 * Each parseXLSData overload narrows its input (path or File to stream, stream to workbook,
 * workbook to sheets), and the sheet version builds the Rows. Each sheet uses its own row 0 as
 * field names, and rows from all sheets go into one RowSet, even when their headers differ. Date
 * cells are formatted with DATE_PATTERN through SimpleDateFormat; the no-argument constructor sets
 * the pattern to "yyyy-MM-dd".
 */
package com.dradatro.base.file.parse;

import com.dradatro.base.data.Row;
import com.dradatro.base.data.RowSet;
import com.dradatro.base.exception.ContainerException;
import com.dradatro.base.exception.XLSException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * <p>Title: XLS文件解析类</p>
 * <p>Description: 本类作为单独的POI文件解析实现类</p>
 */
public class XLSParser {

    public XLSParser(String DATE_PATTERN) {
        // The pattern is checked only when a sheet is parsed, where SimpleDateFormat throws
        // IllegalArgumentException for an invalid one.
        this.DATE_PATTERN = DATE_PATTERN;
    }

    public XLSParser() {
        this.DATE_PATTERN = "yyyy-MM-dd";
    }

    /**
     * 日期字段的日期显示格式
     */
    private String DATE_PATTERN = "";
    /**
     * 功能：XLS文件解析函数
     * 注：返回的是包含每个sheet页中的数据
     * 每个sheet页的第一行作为字段名，不包含在数据中
     * @param xlsFile  XLS文件名
     * @return  所有sheet页中的数据
     * @throws XLSException
     */
    public RowSet parseXLSData(String xlsFile) throws XLSException {
        RowSet rows = new RowSet();
        try {
            // A missing file raises FileNotFoundException, which is an IOException, so it is
            // reported as XLSException with the same message.
            rows = this.parseXLSData(new FileInputStream(xlsFile));
        } catch (IOException ex) {
            throw new XLSException(ex.getMessage());
        }
        return rows;
    }

    /**
     * 功能：XLS文件解析函数
     * 注：返回的是包含每个sheet页中的数据
     * 每个sheet页的第一行作为字段名，不包含在数据中
     * @param xlsFile  xls文件
     * @return  所有sheet页中的数据
     * @throws XLSException
     */
    public RowSet parseXLSData(File xlsFile) throws XLSException {
        RowSet rows = new RowSet();
        try {
            rows = parseXLSData(new FileInputStream(xlsFile));
        } catch (IOException ex) {
            throw new XLSException(ex.getMessage());
        }
        return rows;
    }

    /**
     * 功能：XLS文件解析函数
     * 注：返回的是包含每个sheet页中的数据
     * 每个sheet页的第一行作为字段名，不包含在数据中
     * @param xlsFile  xls文件输入流
     * @return  所有sheet页中的数据
     * @throws XLSException
     */
    public RowSet parseXLSData(InputStream xlsFile) throws XLSException {
        RowSet rows = new RowSet();
        try {
            // Read failures while building the POI file system or workbook from the stream are
            // rethrown as XLSException.
            rows = parseXLSData(new HSSFWorkbook(new POIFSFileSystem(xlsFile)));
        } catch (IOException ex) {
            throw new XLSException(ex.getMessage());
        }
        return rows;
    }

    /**
     * 功能：XLS文件解析函数
     * 注：返回的是包含每个sheet页中的数据
     * 每个sheet页的第一行作为字段名，不包含在数据中
     * @param wb  HSSFWorkbook文件
     * @return  所有sheet页中的数据
     * @throws XLSException
     */
    public RowSet parseXLSData(HSSFWorkbook wb) throws XLSException {
        RowSet rows = new RowSet();
        try {
            int sheetNums = wb.getNumberOfSheets();
            HSSFSheet sheet = null;
            for (int i = 0; i < sheetNums; i++) {
                sheet = wb.getSheetAt(i);
                // Sheets are processed in index order, and each sheet's rows are appended after
                // those of earlier sheets.
                rows.addRows(parseXLSData(sheet));
            }
        } catch (ContainerException ex) {
            ex.printLog();
            throw new XLSException(ex.getMessage());
        }
        return rows;
    }

    /**
     * 功能：XLS文件解析函数
     * 每个sheet页中的第一行记录作为字段
     * 对于该XLS文件存在的多个sheet页，每个sheet页中的第一行都是字段
     * @param sheet  xls文件的Sheet页
     * @return 返回的数据不包含sheet页中的第一行数据
     * @throws XLSException
     */
    public RowSet parseXLSData(HSSFSheet sheet) throws XLSException {
        RowSet rows = new RowSet();
        try {
            // getPhysicalNumberOfRows counts rows that exist, so a sheet whose only defined row is
            // the header produces no data.
            int rowNums = sheet.getPhysicalNumberOfRows();
            if (rowNums > 1) { // 如果记录仅有1条，则认为是字段记录

                List fields = this.getSheetHeader(sheet); // 取第一行作为字段名
                // The header length sets how many columns are read from every data row; cells
                // beyond it are ignored.
                int cellNums = fields.size();
                Row row = null;
                HSSFRow xlsRow = null;
                String cellValue = "";
                HSSFCell xlsCell = null;
                int cellType = -1;
                Date date = null;
                // One formatter is created per sheet and used for all its date cells.
                DateFormat dateFormat = new SimpleDateFormat(DATE_PATTERN);
                // The loop runs to the last row index rather than the physical count. With defined
                // rows at 0 and 5, it visits indexes 1 to 5.
                for (int i = 1; i <= sheet.getLastRowNum(); i++) {  // 取第二行开始的记录
                    row = new Row();
                    xlsRow = sheet.getRow(i);
                    if (xlsRow != null) {
                        for (int j = 0; j < cellNums; j++) {
                            xlsCell = xlsRow.getCell((short) j);
                            if (xlsCell != null) {
                                if (xlsCell.getCellType() == HSSFCell.CELL_TYPE_BLANK) {
                                    // 空单元格
                                    cellValue = "";
                                    row.addField(fields.get(j).toString(), cellValue);
                                } else {
                                    /* 依据不同的类型相应处理 */
                                    cellType = xlsCell.getCellType();
                                    if (cellType == HSSFCell.CELL_TYPE_NUMERIC  // 判断单元格数据类型是否为数值类型
                                            && HSSFDateUtil.isCellDateFormatted(xlsCell)) {
                                        /**
                                         * 同一个字段值有可能被判断为文本类型
                                         *               有可能被判断为数值类型
                                         */
                                        date = xlsCell.getDateCellValue();
                                        // Date-formatted numeric cells are rendered as text with
                                        // DATE_PATTERN instead of their raw number.
                                        cellValue = dateFormat.format(date);
                                    } else {
                                        switch (cellType) {
                                            case HSSFCell.CELL_TYPE_STRING:
                                                cellValue = xlsCell.getRichStringCellValue().getString();
                                                break;
                                            case HSSFCell.CELL_TYPE_NUMERIC:
                                                // Numeric cells are stored as the raw double text,
                                                // so 12 becomes "12.0".
                                                cellValue = String.valueOf(xlsCell.getNumericCellValue());
                                                break;
                                            case HSSFCell.CELL_TYPE_BOOLEAN:
                                                cellValue = String.valueOf(xlsCell.getBooleanCellValue());
                                                break;
                                            case HSSFCell.CELL_TYPE_FORMULA:
                                                // Formula cells yield the formula text, not its
                                                // computed result.
                                                cellValue = String.valueOf(xlsCell.getCellFormula());
                                                break;
                                            case HSSFCell.CELL_TYPE_ERROR:
                                                cellValue = String.valueOf(xlsCell.getErrorCellValue());
                                                break;
                                            default:
                                                cellValue = xlsCell.getRichStringCellValue().getString();
                                                break;
                                        }
                                    }
                                    row.addField(fields.get(j).toString(), cellValue);
                                }
                            } else {
                                cellValue = "";
                                row.addField(fields.get(j).toString(), cellValue);
                            }
                        }
                    }
                    rows.addRow(row);
                }
            }
        } catch (ContainerException ex) {
            // A ContainerException from adding fields or rows is reported as XLSException with the
            // prefixed message.
            throw new XLSException("解析EXCEL文件时出错:" + ex.getMessage());
        }
        return rows;
    }

    /**
     * 功能：取sheet页的第一行为字段名
     * @param sheet  xls文件的Sheet页
     * @return 返回字段名列表
     */
    private List getSheetHeader(HSSFSheet sheet) {
        List fields = null;
        // getSheetHeader is only called when the sheet has more than one physical row, and it
        // always reads row 0.
        HSSFRow xlsRow = sheet.getRow(0); // 取第一行定义
        // getLastCellNum sets the header width and the capacity of the list.
        int cellNums = xlsRow.getLastCellNum();
        fields = new ArrayList(cellNums);
        String fieldName = "";
        for (int i = 0; i < cellNums; i++) {
            HSSFCell headerCell = xlsRow.getCell((short) i);
            // A missing header cell gives an empty field name; other cells use the cell's toString
            // text.
            fieldName = headerCell == null ? "" : headerCell.toString();
            // Inserting at index i on a list of size i is the same as appending, so names stay in
            // column order.
            fields.add(i, fieldName);
        }
        return fields;
    }
}
