/*
 * Builds a single-sheet Excel workbook from a two-dimensional array of values and writes it to the
 * file named in the report's customized data. Both produceReport overloads set reportData,
 * rowCount and columnCount. When there is at least one row, they then run initData, createTitle,
 * createComment, createReportData, appendReportCreator and setReportFile in that fixed order.
 * These steps share the workbook, the sheet and the startRow cursor: the title moves startRow past
 * its merged rows, a comment adds two more rows, the data take rowCount rows from there, and the
 * footer goes on the next row. Failures reach the caller as ReportException.
 */
package com.dradatro.base.db.report.xls;

import com.dradatro.base.db.report.CustomizedData;
import com.dradatro.base.db.report.ReportProperty;
import com.dradatro.base.db.report.data.DataProducer;
import com.dradatro.base.exception.ObjectException;
import com.dradatro.base.exception.ReportException;
import com.dradatro.base.exception.TimeException;
import com.dradatro.base.log.Logger;
import com.dradatro.base.util.CalendarUtil;
import com.dradatro.base.util.StrUtil;
import com.dradatro.base.util.XLSCellUtil;
import com.dradatro.base.validate.FileValidator;
import com.dradatro.base.validate.ObjectValidator;
import com.dradatro.base.validate.StrValidator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.Region;

/**
 * @see ReportProperty
 * @see DataProducer
 * @see XLSTitleStyle
 *
 * 功能：根据报表属性ReportProperty和数据来源DataProducer产生报表。 <p>
 * 主要属性：<p>
 * ReportProperty---报表属性实体。包括报表定义的一些属性，数据查询SQL，导出文件等信息。<p>
 * CustomizedData---报表个性化数据，包括查询参数、用户输入信息、报表路径等。<p>
 * XLSTitleStyle---Excel报表标题样式<p>
 * DataProducer---数据来源构造生产器，该生产器返回一个封装对象ReportData <p>
 * 内部使用的属性介绍：<p>
 * Object[][] reportData---Excel 报表数据二维数组 <p>
 * File reportFile---Excel 报表导出路径 <p>
 * HSSFWorkbook wb---报表工作簿对象 <p>
 * HSSFSheet sheet---报表Sheet页，物理报表输出页 <p>
 * int rowCount=0---报表数据记录数 <p>
 * int columnCount=0---报表数据列数 <p>
 * int startRow=0---报表数据输出开始行号 <p>
 */
public class XLSReport {

    private ReportProperty reportProp = null;
    private CustomizedData customizedData = null;
    private XLSTitleStyle titleStyle = null; //Excel 报表标题样式设置
    private DataProducer dataProducer = null;

    /**
     * Report values indexed as [row][column]. Row 0 is styled as a centred header row, and the
     * column count is read from row 0 alone.
     */
    private Object[][] reportData = null;
    private File reportFile = null;
    private HSSFWorkbook wb = null;
    private HSSFSheet sheet = null;
    private int rowCount = 0;
    private int columnCount = 0;
    /**
     * Row cursor shared by the create steps: each step writes at startRow and moves it past what
     * it added, so the next step starts below.
     */
    private int startRow = 0;

    public XLSReport() {
        super();
    }

    /**
     * 功能：本报表生成入口 <p>
     * 在本函数中按照标题--所有报表数据--创建者顺序产生单Sheet报表 <p>
     * 过程：<p>
     *    初始化数据源 <p>
     *    初始化报表数据和导出文件 <p>
     *    生成标题 <p>
     *    生成注释 <p>
     *    生成报表数据 <p>
     *    生成创建者信息 <p>
     *    生成报表文件 <p>
     * @param reportProp ReportProperty --报表属性
     * @param dataProducer DataProducer--数据源生产器
     * @throws ReportException --报表异常
     */
    public void produceReport(ReportProperty reportProp, DataProducer dataProducer) throws ReportException {
        try {
            this.reportProp = reportProp;
            this.dataProducer = dataProducer;

            // Sets rowCount and columnCount from the producer's data. On a fresh instance, a null
            // or empty array leaves rowCount at 0, so no workbook is built, no file is written,
            // and getReportFile returns null.
            initDataSource();

            // Order matters: every later step uses the workbook and sheet made in initData and the
            // startRow left by the step before it.
            if (rowCount > 0) {
                initData();
                createTitle();
                createComment();
                createReportData();
                appendReportCreator();
                setReportFile();
            }
        } catch (TimeException ex) {
            ex.printLog();
            throw new ReportException(ex);
        } catch (IOException ex) {
            Logger.logError(ex);
            throw new ReportException(ex);
        }
    }

    private void initDataSource() throws ReportException {
        try {
            // A failed check shows up as ObjectException and is rethrown as ReportException before
            // any data is fetched.
            ObjectValidator.validateEmpty(dataProducer);
            reportData = dataProducer.getReportData().getReportValue();
            if (reportData != null) {
                rowCount = reportData.length;
                // Every row is taken to have as many columns as row 0. For example, a 5-row array
                // whose first row has 3 values gives rowCount 5 and columnCount 3.
                columnCount = rowCount > 0 ? reportData[0].length : 0;
            }
        } catch (ObjectException ex) {
            ex.printLog();
            throw new ReportException(ex);
        }
    }

    private void initData() throws ReportException {
        try {
            ObjectValidator.validateEmpty(reportProp);
            this.customizedData = reportProp.getCustomizedData();
            ObjectValidator.validateEmpty(customizedData);

            this.reportFile = customizedData.getReportFile();
            FileValidator.validateEmpty(reportFile);
            // Creates any missing parent directories, so the FileOutputStream opened later in
            // setReportFile has a folder to write into.
            reportFile.getAbsoluteFile().getParentFile().mkdirs();
            // The title is required because it names the sheet and fills the title cell.
            StrValidator.validateEmpty(reportProp.getReportTitle());
            titleStyle = reportProp.getXlsStyle();
            ObjectValidator.validateEmpty(titleStyle);

            //生成单页
            wb = new HSSFWorkbook();
            sheet = wb.createSheet(reportProp.getReportTitle());
        } catch (ObjectException ex) {
            ex.printLog();
            throw new ReportException(ex);
        }
    }

    /**
     * 功能：创建标题 <p>
     * 过程： <p>
     *      1.设置行样式 <p>
     *      2.设置列样式 <p>
     *      3.创建所有行 <p>
     *      4.合并单元格 <p>
     *      5.生成标题值 <p>
     *
     * @throws ReportException --报表异常
     */
    private void createTitle() throws ReportException {
        try {
            // Builds a font and cell style that createTitle applies only to the single title cell.
            HSSFFont font = wb.createFont();
            font.setColor(titleStyle.getTitleColor());
            font.setFontHeightInPoints(titleStyle.getTitleFontHeight());
            font.setFontName(titleStyle.getFontName());
            if (titleStyle.isTitleBold()) {
                font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
            }
            HSSFCellStyle cs = wb.createCellStyle();
            cs.setAlignment(titleStyle.getTitleHAlignment());
            cs.setVerticalAlignment(titleStyle.getTitleVAlignment());
            cs.setFont(font);

            int titleRowSpan = titleStyle.getTitleRowSpan();
            HSSFRow xlsRow = null;
            HSSFCell xlsCell = null;
            //创建标题所占的行
            for (int i = 0; i < titleRowSpan; i++) {
                sheet.createRow(i);
            }
            // Merges rows 0 to titleRowSpan-1 across all data columns. For example, a span of 3
            // with 4 columns gives the block rows 0-2, columns 0-3, which shows as one large cell.
            sheet.addMergedRegion(new Region(0, (short)0, titleRowSpan - 1
                , (short)(columnCount - 1)));
            xlsRow = sheet.getRow(0);
            // Only the top-left cell gets the value and style, because a merged block displays its
            // first cell.
            xlsCell = xlsRow.createCell((short)0);
            xlsCell.setCellStyle(cs);
            XLSCellUtil.setValue2Cell(xlsCell, reportProp.getReportTitle());

            // The comment and data rows start directly below the title block.
            this.startRow = titleRowSpan;
        } catch (TimeException ex) {
            ex.printLog();
            throw new ReportException(ex);
        }
    }

    /**
     * 功能：生成数据范围、数据单位信息 <p>
     * @throws TimeException --时间异常
     */
    private void createComment() throws TimeException {
        // Builds text from an optional date range and an optional measure unit. When both are
        // empty, no rows are added and startRow stays where the title left it.
        StringBuffer cellValue = new StringBuffer();
        String startTime = customizedData.getStartTime();
        String endTime = customizedData.getEndTime();
        String measureUnit = reportProp.getMeasureUnit();

        if (!StrUtil.isEmpty(startTime) || !StrUtil.isEmpty(endTime) ) {
            cellValue.append("报表数据范围：");
            cellValue.append(startTime);
            cellValue.append("  至  ");
            // Closes an open-ended range with today's date from CalendarUtil, so a start date
            // alone reads as that start date followed by 至 and the current date.
            if (StrUtil.isEmpty(endTime)) {
                endTime = CalendarUtil.getCurrDate();
            }
            cellValue.append(endTime);
        }
        if (!StrUtil.isEmpty(measureUnit)) {
            cellValue.append("    ");
            cellValue.append("报表计量单位：");
            cellValue.append(measureUnit);
        }
        // The comment takes two merged rows, startRow and startRow+1, and startRow then moves
        // forward by 2. With a 3-row title, the comment fills rows 3-4 and the data begin at row
        // 5.
        if (!StrUtil.isEmpty(cellValue)) {
            HSSFRow xlsRow = sheet.createRow(startRow);
            sheet.createRow(startRow + 1);
            sheet.addMergedRegion(new Region(startRow, (short)0, (startRow + 1)
                , (short)(columnCount - 1)));
            startRow++;
            startRow++;
            HSSFCell xlsCell = xlsRow.createCell((short)0);
            HSSFCellStyle cs = wb.createCellStyle();
            cs.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
            cs.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
            xlsCell.setCellStyle(cs);
            XLSCellUtil.setValue2Cell(xlsCell, cellValue);
        }
    }

    /**
     * 功能：产生详细报表数据 <p>
     * 过程： <p>
     *     1.创建行/列(包括允许的所有数据) <p>
     *     2.设置行/列值 <p>
     *     3.设置行/列样式 <p>
     * @throws TimeException --时间异常
     */
    private void createReportData() throws TimeException {
        // All three styles have thin borders. cs is centred and used for the first data row, cs2
        // is right-aligned for later cells after the first column, and cs3 is left-aligned for the
        // first column of later rows.
        HSSFCellStyle cs = wb.createCellStyle();
        cs.setBorderTop(HSSFCellStyle.BORDER_THIN);
        cs.setBorderBottom(HSSFCellStyle.BORDER_THIN);
        cs.setBorderLeft(HSSFCellStyle.BORDER_THIN);
        cs.setBorderRight(HSSFCellStyle.BORDER_THIN);
        cs.setAlignment(HSSFCellStyle.ALIGN_CENTER);
        cs.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);

        HSSFCellStyle cs2 = wb.createCellStyle();
        cs2.setBorderTop(HSSFCellStyle.BORDER_THIN);
        cs2.setBorderBottom(HSSFCellStyle.BORDER_THIN);
        cs2.setBorderLeft(HSSFCellStyle.BORDER_THIN);
        cs2.setBorderRight(HSSFCellStyle.BORDER_THIN);
        cs2.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
        cs2.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);

        //设置第一列单元格样式
        HSSFCellStyle cs3 = wb.createCellStyle();
        cs3.setBorderTop(HSSFCellStyle.BORDER_THIN);
        cs3.setBorderBottom(HSSFCellStyle.BORDER_THIN);
        cs3.setBorderLeft(HSSFCellStyle.BORDER_THIN);
        cs3.setBorderRight(HSSFCellStyle.BORDER_THIN);
        cs3.setAlignment(HSSFCellStyle.ALIGN_LEFT);
        cs3.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);

        HSSFRow xlsRow = null;
        HSSFCell xlsCell = null;
        // Data row i goes to sheet row startRow+i. For example, startRow 5 with 10 rows fills
        // sheet rows 5 to 14.
        for (int i = 0; i < rowCount; i++) {
            xlsRow = sheet.createRow(i + startRow);
            for (int j = 0; j < columnCount; j++) {
                xlsCell = xlsRow.createCell((short)j);
                XLSCellUtil.setValue2Cell(xlsCell, reportData[i][j]);
                // The style depends only on position, never on the value type. Row 0 is treated as
                // a header, and later rows right-align every column except the first.
                if (i==0){
                    //第一行
                    xlsCell.setCellStyle(cs);
                }else{
                    if (j>0){
                        xlsCell.setCellStyle(cs2);
                    }else{
                        xlsCell.setCellStyle(cs3);
                    }
                }
            }
        }
    }

    /**
     * 功能：生成报表尾注（包括单位、报表制作人等内容） <p>
     * @throws TimeException --时间异常
     */
    private void appendReportCreator() throws TimeException {
        // Joins the unit name, the report person and, when the flag is set, today's date. Each
        // part is added only if present, so the text may start with a separator.
        StringBuffer cellValue = new StringBuffer();
        String unitName = customizedData.getUnitName();
        String reportPerson = customizedData.getReportPerson();

        if (!StrUtil.isEmpty(unitName)) {
            cellValue.append("报表制作单位：");
            cellValue.append(unitName);
            cellValue.append("    ");
        }
        if (!StrUtil.isEmpty(reportPerson)) {
            cellValue.append("报表制作人：");
            cellValue.append(reportPerson);
        }
        if (customizedData.isNeedReportDate()) {
            cellValue.append("    报表制作日期：");
            cellValue.append(CalendarUtil.getCurrDate());
        }

        if (!StrUtil.isEmpty(cellValue)) {
            // The footer goes on the row right after the data. For example, data starting at row 5
            // with 10 rows puts it at row 15. startRow moves here only when a footer is written.
            startRow = startRow + rowCount;
            HSSFRow xlsRow = sheet.createRow(startRow);
            // A one-row merge across all columns, so the right-aligned text ends at the table's
            // right edge.
            sheet.addMergedRegion(new Region(startRow, (short)0, startRow
                , (short)(columnCount - 1)));
            HSSFCell xlsCell = xlsRow.createCell((short)0);
            HSSFCellStyle cs = wb.createCellStyle();
            cs.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
            cs.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
            xlsCell.setCellStyle(cs);
            XLSCellUtil.setValue2Cell(xlsCell, cellValue);
        }
    }

    private void setReportFile() throws IOException {
        // Writes the whole workbook over the target file. It runs last, after every row is in
        // place.
        OutputStream out = new FileOutputStream(reportFile);
        wb.write(out);
        out.close();
    }

    /**
     * Path taken from the customized data in initData. It stays null on an instance that has not
     * yet produced a report.
     */
    public File getReportFile() {
        return reportFile;
    }

    /**
     * 功能：利用二维数组数据产生报表 <p>
     *
     * @param reportProp ReportProperty
     * @param reportDate Object[][]
     * @throws ReportException --报表异常
     */
    public void produceReport(ReportProperty reportProp, Object[][] reportDate) throws ReportException {
        // Runs the same step order as the producer overload, but takes the array directly. The
        // counts are computed here instead of in initDataSource, and an empty array produces
        // nothing.
        try {
            this.reportProp = reportProp;
            this.reportData = reportDate;

            // Column count is read from row 0; a zero-length array gives 0.
            columnCount = reportData.length > 0 ? reportData[0].length : 0;
            rowCount = reportData.length;

            if (reportDate.length > 0) {
                initData();
                createTitle();
                createComment();
                createReportData();
                appendReportCreator();
                setReportFile();
            }
        } catch (TimeException ex) {
            ex.printLog();
            throw new ReportException(ex);
        } catch (IOException ex) {
            Logger.logError(ex);
            throw new ReportException(ex);
        }
    }
}
