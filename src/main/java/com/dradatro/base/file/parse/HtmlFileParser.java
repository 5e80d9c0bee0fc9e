/*
 * Parses an HTML table by reading the whole file into one string, then slicing it by occurrences
 * of "<tr" and "</tr>". The first row's "<td" cells give the field names. Each hasNextRow call
 * advances currRowNum to the next row occurrence, copies that row's text into strRow, and lets
 * createNextRow pull its cells with the same positional "<td"/"</td>" lookup. hasNextRow is
 * overridden, so the base class's line-by-line reading is not used here.
 */
package com.dradatro.base.file.parse;

import com.dradatro.base.constant.WorldConstant;
import com.dradatro.base.data.Row;
import com.dradatro.base.exception.ContainerException;
import com.dradatro.base.exception.FileParseException;
import com.dradatro.base.exception.HtmlParseException;
import com.dradatro.base.log.Logger;
import com.dradatro.base.util.StrUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: html文件解析器</p>
 * <p>Description: 对于html文件，
 * 取第一个tr作为字段行
 * </p>
 */
class HtmlFileParser extends FileParser {

    /**
     * html文件内容
     */
    private StringBuffer htmlContent = null;

    /**
     * 将整个html内容转换为字符串
     */
    private String strContent = "";

    /**
     * 文件中总行数
     */
    private int rowCount = 0;

    /**
     * 构造函数
     * 对htmlContent进行初始化
     */
    public HtmlFileParser() {
        htmlContent =new StringBuffer();
    }

    /**
     * 功能：初始化字段数据
     * @throws HtmlParseException
     */
    protected void initFieldsData() throws HtmlParseException {
        try{
            /**
             * 步骤1，将文件中每一行数据存入htmlContent中
             */
            String strLine = "";
            // Each line is followed by WorldConstant.ENTER_CHAR, so line boundaries are kept in
            // the joined content that all later lookups search.
            while ((strLine=reader.readLine())!=null){
                htmlContent.append(strLine);
                htmlContent.append(WorldConstant.ENTER_CHAR);
            }

            /**
             * 步骤2，将htmlContent转换为字符串
             */
            strContent = htmlContent.toString();

            /**
             * 步骤3，取strContent中<tr 出现的次数，
             * HTML格式要求：第一行必须为<tr。</tr>必须与<tr>配套出现
             */
            rowCount = StrUtil.containNum(strContent, "<tr", true);

            if (rowCount > 1) {
                /**
                 * 步骤4，取某个标签第一次出现时位于<tr><td>“此处”</td></tr>之间的字符串
                 */
                String header = StrUtil.getBetwStr(strContent, "<tr", 1, "</tr>", 1, true);

                // The field count is the number of "<td" occurrences in the header row; header
                // cells written with another tag are not counted.
                fieldCount = StrUtil.containNum(header, "<td", true);
                String tdStr = "";
                for (int i = 1; i <= fieldCount; i++) {
                    /**
                     * 获取<td>与</td>间的字符串
                     */
                    tdStr = StrUtil.getBetwStr(header, "<td", i, "</td>", i, true);
                    // Cutting at ">" and trimming separates the cell text from the rest of the
                    // opening td tag.
                    tdStr = StrUtil.getStrAfter(tdStr, ">");
                    tdStr = tdStr.trim();
                    fields.add(tdStr);
                }
            }
            // currRowNum becomes 1 to account for the header row, so the first hasNextRow picks
            // the second "<tr" occurrence.
            currRowNum++;
            // The whole file now sits in strContent, so the reader is no longer needed and is
            // closed here.
            reader.close();
        }catch(IOException ex){
            Logger.logError(ex);
            throw new HtmlParseException(ex);
        }
    }

    /**
     * 功能：生成下一行Row
     * @throws HtmlParseException
     */
    protected void createNextRow() throws HtmlParseException {
        List values = new ArrayList();
        nextRow = new Row();
        try{
            /**
             * 步骤1，找出strRow中每个td标签内容
             */
            String tdStr = "";
                // Cells are taken from strRow by position up to the header's fieldCount; cells
                // after that position in a row are not read.
                for (int i = 1; i <= fieldCount; i++) {
                    tdStr = StrUtil.getBetwStr(strRow, "<td", i, "</td>", i, true);
                    tdStr = StrUtil.getStrAfter(tdStr, ">");
                    tdStr = tdStr.trim();
                    values.add(tdStr);
                }
                /**
                 * 步骤2，将values放入Row中
                 */
                String fieldName = "";
                String fieldValue = "";
                for (int i = 0; i < fieldCount; i++) {
                    fieldName = fields.get(i).toString();
                    // The size check matters only if fewer values were collected than fields, in
                    // which case the missing ones are stored as "".
                    fieldValue = i < values.size() ? values.get(i).toString() : "";
                    nextRow.addField(fieldName, fieldValue);
                }
                // Each Row is also appended to rows for getRows.
                rows.addRow(nextRow);

        }catch(ContainerException ex){
            ex.printLog();
            throw new HtmlParseException(ex);
        }

    }

    /**
     * 功能：判断是否有下一行Row
     * @return boolean 是否有下一行Row
     * @throws HtmlParseException
     */
    public boolean hasNextRow() throws HtmlParseException {
        boolean hasNextRow = false;

        try {

            /**
             * 步骤1，判断字段是否已被初始化
             */
            if (!fieldsInited) {
                initFields();
            }
            /**
             * 步骤2，当还有下一行数据时
             * 生成下一行数据模型
             */
            if (currRowNum < rowCount) {
                currRowNum++;
                /**
                 * 取strContent中第n次出现时<tr与第n次出现</tr>之间的字符串
                 */
                strRow = StrUtil.getBetwStr(strContent, "<tr", currRowNum, "</tr>", currRowNum, true);
                hasNextRow = true;
                /**
                 * 生成下一行的Row
                 */
                createNextRow();
            }
        } catch (FileParseException ex) {
            /**
             * 步骤3，抛出异常
             */
            ex.printLog();
            // Any FileParseException from initFields or createNextRow is logged and rethrown as
            // HtmlParseException.
            throw new HtmlParseException(ex);
        }
        return hasNextRow;
    }

}
