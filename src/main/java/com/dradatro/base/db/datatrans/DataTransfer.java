/*
 * Abstract base for converters that read a source described by a TransRule and produce one output
 * format chosen by that rule. The constructor copies the rule's settings into protected fields.
 * transData then sends control to one of the abstract trans2* methods, which subclasses implement;
 * they store their output with setTransResult so callers can read it with getTransResult.
 * prosessDataRange fills the shared row and column window fields. createXLSHeader, appendXLSTitle
 * and appendXLSCreator read that window, so it must run before them. The CSV, HTML and Excel
 * helpers build report titles and creator lines from custData.
 */
package com.dradatro.base.db.datatrans;

import com.dradatro.base.SinoBaseObject;
import com.dradatro.base.constant.WorldConstant;
import com.dradatro.base.exception.DataTransException;
import com.dradatro.base.exception.TimeException;
import com.dradatro.base.util.CalendarUtil;
import com.dradatro.base.util.StrUtil;
import com.dradatro.base.util.XLSCellUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.Region;

/**
 * <p>Description: 数据映射器</p>
 */

public abstract class DataTransfer
        extends SinoBaseObject {


    /**
     * Rule this converter was built from; every field below through sheetSize is copied from it
     * once in the constructor and is not re-read later.
     */
    protected TransRule transRule = null;
    protected DataRange dataRange = null;
    protected CustomTransData custData = null;
    protected Object dataSource = null;
    protected Object dataTarget = null;
    protected Map fieldMap = null;
    /**
     * Category strings are compared case-sensitively with equals against "FILE", "DTO", "ROWS" and
     * "TABLE", so they must be non-null.
     */
    protected String sourceCategory = "";
    protected String targetCategory = "";
    protected File sourceFile = null;
    protected String sourceFileName = "";
    /**
     * Extension keeps its leading dot and is upper-cased, so "report.xls" becomes ".XLS", which is
     * the form transData compares against.
     */
    protected String sourceExtName = "";
    protected File targetFile = null;
    protected String targetFileName = "";
    protected String targetExtName = "";
    protected String calPattern = "";
    protected Object transResult = null;
    /**
     * Zero-based, inclusive bounds of the row and column window, filled by prosessRowProp and
     * prosessColumnProp; they stay 0 until those run.
     */
    protected int startRow = 0;
    protected int endRow = 0;
    protected int startColumn = 0;
    protected int endColumn = 0;
    /**
     * Shared data-cell style, null until createDataStyle is called for the workbook being written.
     */
    protected HSSFCellStyle dataStyle = null;
    protected int sheetSize = 0;

    /**
     * Package-private, so only subclasses in this package can call it. For a "FILE" category the
     * matching source or target object must be a File, and its name must contain a dot:
     * lastIndexOf returns -1 otherwise, and substring(-1) throws StringIndexOutOfBoundsException.
     */
    DataTransfer(TransRule tRule) {
        transRule = tRule;
        dataSource = tRule.getDataSource();
        dataTarget = tRule.getDataTarget();
        fieldMap = tRule.getFieldMap();
        sourceCategory = tRule.getSourceCategory();
        calPattern = tRule.getCalPattern();
        dataRange = tRule.getDataRange();
        custData = tRule.getCustData();
        sheetSize = tRule.getSheetSize();
        if (sourceCategory.equals("FILE")) {
            sourceFile = (File) dataSource;
            sourceFileName = sourceFile.getName();
            sourceExtName = sourceFileName.substring(sourceFileName.lastIndexOf("."));
            sourceExtName = sourceExtName.toUpperCase();
        }
        targetCategory = tRule.getTargetCategory();
        if (targetCategory.equals("FILE")) {
            targetFile = (File) dataTarget;
            targetFileName = targetFile.getName();
            targetExtName = targetFileName.substring(targetFileName.lastIndexOf("."));
            targetExtName = targetExtName.toUpperCase();
        }
    }

    /**
     * 功能：对外统一访问接口，实现数据的转换。
     *
     * @throws DataTransException 底层异常统一抛到这里
     */
    public void transData() throws DataTransException {
        // Chooses the converter first by target category and then, for files, by extension. An
        // unmatched category or extension calls nothing, so transResult keeps its earlier value,
        // which is null if nothing was set.
        if (targetCategory.equals("DTO")) {
            trans2DTO();
        } else if (targetCategory.equals("ROWS")) {
            trans2Rows();
        } else if (targetCategory.equals("TABLE")) {
            trans2Tbale();
        } else if (targetCategory.equals("FILE")) {
            if (targetExtName.equals(".CSV")) {
                trans2CSV();
            } else if (targetExtName.equals(".XLS")) {
                trans2XLS();
            } else if (targetExtName.equals(".XML")) {
                trans2XML();
            } else if (targetExtName.equals(".HTML")) {
                // ".HTML" and ".HTM" both go to the same HTML converter.
                trans2HTML();
            } else if (targetExtName.equals(".HTM")) {
                trans2HTML();
            } else if (targetExtName.equals(".TXT")) {
                trans2TXT();
            } else if (targetExtName.equals(".SQL")) {
                trans2SQL();
            }
        }
    }

    /**
     * 功能：设置目标数据。这是一个统一的入口，所有的数据结果将通过此方法返回
     *
     */
    protected void setTransResult(Object result) {
        // Called by the trans2* implementations; the last call wins.
        transResult = result;
    }


    /**
     * 功能：返回数据转换的结果，统一由此对外提供
     *
     * @return Object 返回数据的容器，包装在Object内以便兼容所有的数据转换结果
     */
    public Object getTransResult() {
        return transResult;
    }

    /**
     * Writes the header row at bgRowIndex, taking names from fields[startColumn..endColumn].
     * fields must therefore have more than endColumn entries. When fieldMap is set, names not
     * among its keys are skipped and the rest are replaced by their mapped labels. cellIndex moves
     * forward only for written cells, so skipped names leave no gaps. Example: fields [id, name,
     * age], window 0..2, map {name→Name, age→Age} gives cells 0="Name" and 1="Age". Each call
     * creates a new bold, centred, bordered style.
     */
    protected HSSFSheet createXLSHeader(HSSFWorkbook wb, HSSFSheet sheet, int bgRowIndex, List fields) {
        HSSFRow xlsRow = sheet.createRow(bgRowIndex);
        HSSFFont font = wb.createFont();
        font.setFontHeightInPoints((short) 11);
        font.setFontName("Courier New");
        font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);

        HSSFCellStyle cs = wb.createCellStyle();
        cs.setFont(font);
        cs.setAlignment(HSSFCellStyle.ALIGN_CENTER);
        cs.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
        cs.setBorderTop(HSSFCellStyle.BORDER_THIN);
        cs.setBorderBottom(HSSFCellStyle.BORDER_THIN);
        cs.setBorderLeft(HSSFCellStyle.BORDER_THIN);
        cs.setBorderRight(HSSFCellStyle.BORDER_THIN);
        short cellIndex = 0;
        for (int i = startColumn; i <= endColumn; i++) {
            String fieldName = (String) fields.get(i);
            if (fieldMap != null) {
                if (!fieldMap.containsKey(fieldName)) {
                    continue;
                }
                fieldName = (String) fieldMap.get(fieldName);
            }
            HSSFCell xlsCell = xlsRow.createCell(cellIndex++);
            xlsCell.setCellStyle(cs);
            xlsCell.setCellType(HSSFCell.CELL_TYPE_STRING);
            HSSFRichTextString cellValue = new HSSFRichTextString(fieldName);
            xlsCell.setCellValue(cellValue);
        }
        return sheet;
    }

    /**
     * Resolves the row window first and then the column window; each is independent of the other.
     */
    protected void prosessDataRange(int rowCount, int fieldCount) {
        prosessRowProp(rowCount);
        prosessColumnProp(fieldCount);
    }

    /**
     * A negative start counts back from the end: start -2 with 10 rows gives 8. Zero leaves the
     * current value. The result is clamped to 0 when negative and also when it reaches the last
     * row: 9 with 10 rows gives 0. End works the same way: -1 with 10 rows gives 9. An end that is
     * 0, negative after adjustment, or beyond rowCount-1 becomes rowCount-1, so an unset range
     * covers all rows. Start is not checked against end, so start 5 with end 3 is kept.
     */
    protected void prosessRowProp(int rowCount) {
        if (dataRange.getStartRow() < 0) {
            startRow = dataRange.getStartRow() + rowCount;
        } else if (dataRange.getStartRow() > 0) {
            startRow = dataRange.getStartRow();
        }
        // A start at or after the last index (rowCount-1) falls back to the first row instead of
        // giving a one-row window.
        if (startRow < 0) {
            startRow = 0;
        } else if (startRow >= (rowCount - 1)) {
            startRow = 0;
        }

        if (dataRange.getEndRow() < 0) {
            endRow = dataRange.getEndRow() + rowCount;
        } else if (dataRange.getEndRow() > 0) {
            endRow = dataRange.getEndRow();
        }
        if (endRow <= 0 || endRow > (rowCount - 1)) {
            endRow = rowCount - 1;
        }
    }

    /**
     * Same rules as prosessRowProp applied to columns. Example: with 6 fields, start -3 gives 3
     * and end 0 gives 5. A start of 5 resets to 0, because 5 equals fieldCount-1.
     */
    protected void prosessColumnProp(int fieldCount) {
        if (dataRange.getStartColumn() < 0) {
            startColumn = dataRange.getStartColumn() + fieldCount;
        } else if (dataRange.getStartColumn() > 0) {
            startColumn = dataRange.getStartColumn();
        }
        if (startColumn < 0) {
            startColumn = 0;
        } else if (startColumn >= (fieldCount - 1)) {
            startColumn = 0;
        }

        if (dataRange.getEndColumn() < 0) {
            endColumn = dataRange.getEndColumn() + fieldCount;
        } else if (dataRange.getEndColumn() > 0) {
            endColumn = dataRange.getEndColumn();
        }
        if (endColumn <= 0 || endColumn > (fieldCount - 1)) {
            endColumn = fieldCount - 1;
        }
    }

    /**
     * 功能：对于输出的各种数据类型的结果文件，都可能需要附加一些自定义的信息，
     * 这些信息通过定义CustomTransData类型的变量传递。这里生成CSV格式的报表标题部分。
     *
     * @return String 报表标题、数据范围及计量单位
     */
    protected String getCSVTitle() {
        // Builds up to two lines. The first is the report title. The second holds the date range
        // and measure unit, separated by four spaces. A missing end time is replaced by today's
        // date from CalendarUtil. The line break after the second part is added only when
        // something was appended. Example: title "Sales", unit "yuan", no times gives
        // "Sales"+ENTER+"    报表计量单位：yuan"+ENTER.
        StringBuffer title = new StringBuffer();
        String reportTitle = custData.getReportTitle();
        if (!StrUtil.isEmpty(reportTitle)) {
            title.append(reportTitle);
            title.append(WorldConstant.ENTER_CHAR);
        }
        String startTime = custData.getStartTime();
        String endTime = custData.getEndTime();
        String measureUnit = custData.getMeasureUnit();
        // The range part appears when either time is present; an empty start time still prints the
        // label and separator before the end time.
        if ( !StrUtil.isEmpty(startTime) || !StrUtil.isEmpty(endTime)) {
            title.append("报表数据范围：");
            title.append(startTime);
            title.append("  至  ");
            if (StrUtil.isEmpty(endTime)) {
                endTime = CalendarUtil.getCurrDate();
            }
            title.append(endTime);
        }
        if ( !StrUtil.isEmpty(measureUnit)) {
            title.append("    ");
            title.append("报表计量单位：");
            title.append(measureUnit);
        }
        if (title.length() > 0) {
            title.append(WorldConstant.ENTER_CHAR);
        }
        return title.toString();
    }

    /**
     * 功能：对于输出的各种数据类型的结果文件，都可能需要附加一些自定义的信息，
     * 这些信息通过定义CustomTransData类型的变量传递。这里生成CSV格式的制表人信息。
     *
     * @return String 报表制作单位、制作人及制作日期
     */
    protected String getCSVCreator() {
        // Returns a single line with no trailing line break. The four-space gap after the unit
        // name is appended even when nothing follows it. The date part, when requested, always
        // starts with its own gap.
        StringBuffer creator = new StringBuffer();
        String unitName = custData.getUnitName();
        String reportPerson = custData.getReportPerson();
        if ( !StrUtil.isEmpty(unitName)) {
            creator.append("报表制作单位：");
            creator.append(unitName);
            creator.append("    ");
        }
        if ( !StrUtil.isEmpty(reportPerson)) {
            creator.append("报表制作人：");
            creator.append(reportPerson);
        }
        if (custData.isNeedReportDate()) {
            creator.append("    ");
            creator.append("报表制作日期：");
            creator.append(CalendarUtil.getCurrDate());
        }
        return creator.toString();
    }

    /**
     * 功能：对于输出的各种数据类型的结果文件，都可能需要附加一些自定义的信息，
     * 这些信息通过定义CustomTransData类型的变量传递。这里生成HTML格式的报表标题部分。
     *
     * @return String 报表标题、数据范围及计量单位的HTML片段
     */
    protected String getHtmTitle() {
        // Same data as getCSVTitle rendered as HTML. The title goes in a centred paragraph, and
        // the range and unit go in a right-aligned small-font paragraph. &nbsp; entities replace
        // the spaces because plain spaces would collapse in HTML.
        StringBuffer title = new StringBuffer();
        StringBuffer customValue = new StringBuffer();

        String reportTitle = custData.getReportTitle();
        if (!StrUtil.isEmpty(reportTitle)) {
            title.append("<p align=\"center\">");
            title.append("<span style=\"letter-spacing: 4px\">");
            title.append("<font size=\"4\" face=\"黑体\">");
            title.append(reportTitle);
            title.append("</font></span></p>");
            title.append(WorldConstant.ENTER_CHAR);
        }
        String startTime = custData.getStartTime();
        String endTime = custData.getEndTime();
        String measureUnit = custData.getMeasureUnit();
        if (!StrUtil.isEmpty(startTime) || !StrUtil.isEmpty(endTime)) {
            customValue.append("报表数据范围：");
            customValue.append(startTime);
            customValue.append("&nbsp;&nbsp;至&nbsp;&nbsp;");
            if (StrUtil.isEmpty(endTime)) {
                endTime = CalendarUtil.getCurrDate();
            }
            customValue.append(endTime);
        }
        if ( !StrUtil.isEmpty(measureUnit)) {
            customValue.append("&nbsp;&nbsp;&nbsp;&nbsp;");
            customValue.append("报表计量单位：");
            customValue.append(measureUnit);
        }

        // The right-aligned block is emitted only if at least one of range or unit produced text.
        if (!StrUtil.isEmpty(customValue)) {
            title.append("<p align=\"right\"><font size=\"2\">");
            title.append(customValue);
            title.append("</font>");
            title.append(WorldConstant.ENTER_CHAR);
        }
        return title.toString();
    }
    /**
     * HTML form of getCSVCreator. Output begins with a line break so the block sits below the
     * preceding table markup. Separators are put before the person and date parts here, unlike the
     * CSV version, which puts one after the unit name.
     */
    protected String getHtmCreator() {
        StringBuffer creator = new StringBuffer();
        String unitName = custData.getUnitName();
        String reportPerson = custData.getReportPerson();
        StringBuffer customeValue = new StringBuffer();

        if (!StrUtil.isEmpty(unitName)) {
            customeValue.append("报表制作单位：");
            customeValue.append(unitName);
        }
        if (!StrUtil.isEmpty(reportPerson)) {
            customeValue.append("&nbsp;&nbsp;&nbsp;&nbsp;");
            customeValue.append("报表制作人：");
            customeValue.append(reportPerson);
        }
        if (custData.isNeedReportDate()) {
            customeValue.append("&nbsp;&nbsp;&nbsp;&nbsp;");
            customeValue.append("报表制作日期：");
            customeValue.append(CalendarUtil.getCurrDate());
        }
        if (!StrUtil.isEmpty(customeValue)) {
            creator.append(WorldConstant.ENTER_CHAR);
            creator.append("<p align=\"right\"><font size=\"2\">");
            creator.append(customeValue);
            creator.append("</font>");
        }
        return creator.toString();
    }

    /**
     * 功能：将报表的标题写入Excel表格。
     *
     * @param wb HSSFWorkbook
     * @param sheet HSSFSheet
     * @return int 返回最大的一行
     */
    protected int appendXLSTitle(HSSFWorkbook wb, HSSFSheet sheet) throws TimeException {
        // Writes the report title and the range/unit line at the top of the sheet and returns the
        // index of the next free row. With a title, rows 0–2 are merged for it and the range line
        // goes on row 3, giving a return value of 4. Without a title the range line sits on row 0,
        // giving 1. With neither the result is 0. prosessDataRange must have run so the column
        // window is set.
        int xlsRowIndex = 0;
        String reportTitle = custData.getReportTitle();
        //合并的列跨度：有字段映射时按映射字段数计算
        int rowSpan = 0;
        // With a mapping, the width is the number of map entries. This matches the header width
        // from createXLSHeader only when every key lies inside the column window.
        int colspan = endColumn - startColumn;
        if (fieldMap != null) {
            colspan = fieldMap.size() - 1;
        }
        if ( !StrUtil.isEmpty(reportTitle)) {
            HSSFFont font = wb.createFont();
            font.setFontHeightInPoints((short) 18);
            font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
            HSSFCellStyle cs = wb.createCellStyle();
            cs.setAlignment(HSSFCellStyle.ALIGN_CENTER);
            cs.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
            cs.setFont(font);
            cs.setBorderTop(HSSFCellStyle.BORDER_THIN);
            cs.setBorderBottom(HSSFCellStyle.BORDER_THIN);
            cs.setBorderLeft(HSSFCellStyle.BORDER_THIN);
            cs.setBorderRight(HSSFCellStyle.BORDER_THIN);
            rowSpan = 3;
            // Every cell in the block is created and styled before merging so the border draws
            // around the whole merged area, not just its first cell.
            for (int i = 0; i < rowSpan; i++) {
                HSSFRow xlsRow = sheet.createRow(i);
                for (int j = 0; j <= colspan; j++) {
                    HSSFCell xlsCell = xlsRow.createCell( (short) j);
                    xlsCell.setCellStyle(cs);
                }
            }
            // Region arguments are first row, first column, last row, last column, so this merges
            // rows 0..2 across columns 0..colspan.
            Region region = new Region(0, (short) 0, rowSpan - 1, (short) colspan);
            sheet.addMergedRegion(region);
            HSSFRow xlsRow = sheet.getRow(0);
            HSSFCell xlsCell = xlsRow.getCell( (short) 0);
            xlsCell.setCellStyle(cs);
            XLSCellUtil.setValue2Cell(xlsCell,reportTitle);
            xlsRowIndex = rowSpan;
        }
        String startTime = custData.getStartTime();
        String endTime = custData.getEndTime();
        String measureUnit = custData.getMeasureUnit();
        StringBuffer title = new StringBuffer();
        if (!StrUtil.isEmpty(startTime) || !StrUtil.isEmpty(endTime)) {
            title.append("报表数据范围：");
            title.append(startTime);
            title.append("  至  ");
            if (StrUtil.isEmpty(endTime)) {
                endTime = CalendarUtil.getCurrDate();
            }
            title.append(endTime);
        }
        if ( !StrUtil.isEmpty(measureUnit)) {
            title.append("    ");
            title.append("报表计量单位：");
            title.append(measureUnit);
        }
        if (title.length() > 0) {
            // rowSpan is 3 or 0 here, which equals xlsRowIndex at this point, so the line directly
            // follows the title block or takes row 0.
            HSSFRow xlsRow = sheet.createRow(rowSpan);
            HSSFCellStyle cs = wb.createCellStyle();
            cs.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
            cs.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
            cs.setBorderTop(HSSFCellStyle.BORDER_THIN);
            cs.setBorderBottom(HSSFCellStyle.BORDER_THIN);
            cs.setBorderLeft(HSSFCellStyle.BORDER_THIN);
            cs.setBorderRight(HSSFCellStyle.BORDER_THIN);
            for (int i = 0; i <= colspan; i++) {
                HSSFCell xlsCell = xlsRow.createCell( (short) i);
                xlsCell.setCellStyle(cs);
            }
            Region region = new Region(rowSpan, (short) 0, rowSpan, (short) colspan);
            sheet.addMergedRegion(region);
            // Creating cell 0 again replaces the one made in the loop, so the style is set once
            // more before the value is written.
            HSSFCell xlsCell = xlsRow.createCell( (short) 0);
            xlsCell.setCellStyle(cs);
            XLSCellUtil.setValue2Cell(xlsCell,title.toString());
            xlsRowIndex += 1;
        }
        return xlsRowIndex;
    }

    /**
     * 功能：将Excel表格的最下面加上制表人标识。
     *
     * @param wb HSSFWorkbook
     * @param sheet HSSFSheet
     */
    protected void appendXLSCreator(HSSFWorkbook wb, HSSFSheet sheet) throws TimeException {
        // Writes the unit, person and date line below the existing rows. It must run after the
        // data rows are written, because it positions itself from getLastRowNum.
        StringBuffer createProp = new StringBuffer();
        String unitName = custData.getUnitName();
        String reportPerson = custData.getReportPerson();

        if ( !StrUtil.isEmpty(unitName)) {
            createProp.append("报表制作单位：");
            createProp.append(unitName);
            createProp.append("    ");
        }
        if ( !StrUtil.isEmpty(reportPerson)) {
            createProp.append("报表制作人：");
            createProp.append(reportPerson);
        }
        if (custData.isNeedReportDate()) {
            createProp.append("    ");
            createProp.append("报表制作日期：");
            createProp.append(CalendarUtil.getCurrDate());
        }
        if (createProp.length() > 0) {
            // Adding 2 leaves one blank row between the last data row and this line: a last row of
            // 20 puts it on row 22.
            int xlsRowIndex = sheet.getLastRowNum();
            xlsRowIndex += 1;
            xlsRowIndex += 1;
            HSSFCellStyle cs = wb.createCellStyle();
            cs.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
            cs.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
            cs.setBorderTop(HSSFCellStyle.BORDER_THIN);
            cs.setBorderBottom(HSSFCellStyle.BORDER_THIN);
            cs.setBorderLeft(HSSFCellStyle.BORDER_THIN);
            cs.setBorderRight(HSSFCellStyle.BORDER_THIN);
            HSSFRow xlsRow = sheet.createRow(xlsRowIndex);
            //合并的列跨度：有字段映射时按映射字段数计算
            int colspan = endColumn - startColumn;
            if (fieldMap != null) {
                colspan = fieldMap.size() - 1;
            }
            for (int j = 0; j <= colspan; j++) {
                HSSFCell xlsCell = xlsRow.createCell( (short) j);
                xlsCell.setCellStyle(cs);
            }
            Region region = new Region(xlsRowIndex, (short) 0, xlsRowIndex, (short) colspan);
            sheet.addMergedRegion(region);
            // Cell 0 exists only when the loop above ran at least once, which requires colspan of
            // 0 or more.
            HSSFCell xlsCell = xlsRow.getCell( (short) 0);
            XLSCellUtil.setValue2Cell(xlsCell,createProp.toString());
        }
    }

    /**
     * 功能：创建一个正常数据的显示格式。
     *
     * @param wb HSSFWorkbook
     */
    protected void createDataStyle(HSSFWorkbook wb) {
        // Builds a bordered, vertically centred style with the workbook's default font and stores
        // it in dataStyle for subclasses to apply to data cells. POI styles belong to one
        // workbook, so this must be called again for each new workbook.
        HSSFFont font = wb.createFont();
        dataStyle = wb.createCellStyle();
        dataStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
        dataStyle.setFont(font);
        dataStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
        dataStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
        dataStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
        dataStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
    }

    /**
     * 功能：把数据转换成CSV文件格式。
     * @throws DataTransException
     */
    protected abstract void trans2CSV() throws DataTransException;

    /**
     * 功能：把数据转换成TXT文件格式。
     * @throws DataTransException
     */
    protected abstract void trans2TXT() throws DataTransException;

    /**
     * 功能：把数据转换成HTM文件格式。
     * @throws DataTransException
     */
    protected abstract void trans2HTML() throws DataTransException;

    /**
     * 功能：把数据转换成SQL文件格式。
     * @throws DataTransException
     */
    protected abstract void trans2SQL() throws DataTransException;

    /**
     * 功能：把数据转换成XLS文件格式。
     * @throws DataTransException
     */
    protected abstract void trans2XLS() throws DataTransException;

    /**
     * 功能：把数据转换成XML文件格式。
     * @throws DataTransException
     */
    protected abstract void trans2XML() throws DataTransException;

    /**
     * 功能：把数据转换成DTO。
     * @throws DataTransException
     */
    protected abstract void trans2DTO() throws DataTransException;

    /**
     * 功能：把数据转换成行集合。
     * @throws DataTransException
     */
    protected abstract void trans2Rows() throws DataTransException;

    /**
     * 功能：把数据转换成一个Table。
     * @throws DataTransException
     */
    protected abstract void trans2Tbale() throws DataTransException;
}
