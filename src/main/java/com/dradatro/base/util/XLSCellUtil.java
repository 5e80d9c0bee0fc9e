/*
 * Writes one Java value into a POI HSSF spreadsheet cell, choosing the cell content by the value's
 * runtime type. Empty values become blank cells. The project's SimpleCalendar, SimpleDate and
 * SimpleTime types and any other object are written as rich text, and only java.util.Date is
 * stored as a native date value.
 */
package com.dradatro.base.util;

import com.dradatro.base.calen.SimpleCalendar;
import com.dradatro.base.calen.SimpleDate;
import com.dradatro.base.calen.SimpleTime;
import com.dradatro.base.exception.TimeException;

import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;

public class XLSCellUtil {

	private XLSCellUtil() {}

    /**
     * The instanceof checks run in order and the first match wins. The cell passed in is returned
     * for chaining. A Date written this way is held by the sheet as a number, so the cell needs a
     * date style to display as a date.
     */
    public static HSSFCell setValue2Cell(HSSFCell xlsCell, Object fieldValue) throws
            TimeException {
        // StrUtil.isEmpty decides emptiness, and such a value sets the blank cell type instead of
        // writing text.
        if (StrUtil.isEmpty(fieldValue)) {
            xlsCell.setCellType(HSSFCell.CELL_TYPE_BLANK);
        }
        else if (fieldValue instanceof SimpleCalendar) {
            SimpleCalendar cal = (SimpleCalendar) fieldValue;
            HSSFRichTextString cellValue = new HSSFRichTextString(cal.
                    getCalendarValue());
            xlsCell.setCellValue(cellValue);
        }
        else if (fieldValue instanceof SimpleDate) {
            SimpleDate date = (SimpleDate) fieldValue;
            HSSFRichTextString cellValue = new HSSFRichTextString(date.getDateValue());
            xlsCell.setCellValue(cellValue);
        }
        else if (fieldValue instanceof SimpleTime) {
            SimpleTime time = (SimpleTime) fieldValue;
            HSSFRichTextString cellValue = new HSSFRichTextString(time.getTimeValue());
            xlsCell.setCellValue(cellValue);
        }
        else if (fieldValue instanceof Date) {
            xlsCell.setCellValue((Date) fieldValue);
        }
        else {
            HSSFRichTextString cellValue = new HSSFRichTextString(fieldValue.toString());
            xlsCell.setCellValue(cellValue);
        }
        return xlsCell;
    }
}
