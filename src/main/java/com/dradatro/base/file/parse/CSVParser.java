/*
 * Reads a comma-separated file through the line reader set up by the base parser. The first line
 * becomes the field names, and each later line that the base class places in strRow is split into
 * values and stored as a Row keyed by those names. parsePrecise selects the splitting path: either
 * StrUtil.decodeCSVRow, or a tokenizer walk that keeps empty columns. Values beyond the header
 * count are dropped, and missing ones become empty strings.
 */
package com.dradatro.base.file.parse;

import com.dradatro.base.data.Row;
import com.dradatro.base.exception.CSVException;
import com.dradatro.base.exception.ContainerException;
import com.dradatro.base.exception.StrException;
import com.dradatro.base.log.Logger;
import com.dradatro.base.util.StrUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * <p>Title: CSV文件解析类</p>
 * <p>Description: 表现为每行数据由逗号分隔</p>
 */
class CSVParser extends FileParser {

    /**
     * 功能：初始化FileParser类的字段定义
     * 实现从指定CSV文件中获取第一行记录作为数据表的字段属性
     * 分隔符为“，”
     * @throws CSVException
     */
    protected void initFieldsData() throws CSVException {
        try {
            // Reading the header here moves the reader past it, so the readLine in the base
            // hasNextRow that follows initFields gets the first data line.
            strRow = reader.readLine();
            if (strRow != null) {
                currRowNum++;
            }
            if (strRow != null) {
                /**
                 * 步骤1，定义一个字符串数组，并且放置从指定CSV文件中获取的第一行记录
                 */
                String[] fieldArr = StrUtil.splitStr(strRow, ",");
                int size = fieldArr.length;
                //行尾逗号之后没有字段
                if (size > 1 && fieldArr[size - 1].length() == 0) {
                    size--;
                }
                String field = "";
                /**
                 * 步骤2，分析字符串数组 截取双引号
                 */
                for (int i = 0; i < size; i++) {
                    field = fieldArr[i];
                    // Every double quote in the name is removed, not only the surrounding ones.
                    field = StrUtil.replaceStr(field, "\"", "");
                    fields.add(field);
                }
                /**
                 * 步骤3，存放数组元素个数
                 */
                fieldCount = fields.size();
            }
        } catch (IOException ex) {
            Logger.logError(ex);
            throw new CSVException(ex);
        }
    }

    /**
     * 功能：对当前读取的记录进行格式化解析，生成下一条记录
     * @throws CSVException
     */
    protected void createNextRow() throws CSVException {
        nextRow = new Row();
        List values = new ArrayList();
        try {
            if (parsePrecise) {
                values = StrUtil.decodeCSVRow(strRow);
            } else {
                int count = 0;
                // The true flag makes the tokenizer return each comma as its own token, so an
                // empty column shows up as two delimiter tokens in a row.
                StringTokenizer rowToken = new StringTokenizer(strRow, ",", true);
                String lastToken = "";
                String currentToken = "";
                boolean hasLooped = false;
                while (rowToken.hasMoreTokens()) {
                    hasLooped = true;
                    currentToken = rowToken.nextToken();
                    boolean isDelimiter = currentToken.equals(",");
                    if (isDelimiter) {
                        currentToken = "";
                    }
                    currentToken = StrUtil.trim(currentToken, "\"");
                    // Trace of "a,,b": the tokens are a , , b. "a" is added; the first comma
                    // follows a value and is skipped; the second comma follows a comma and adds
                    // ""; "b" is added, giving [a, "", b].
                    if (!currentToken.equals("")) {
                        values.add(currentToken);
                    } else {
                        // A delimiter as the first token means a leading empty column, so ",a"
                        // gives ["", a].
                        if (count == 0) {
                            values.add(currentToken);
                        } else {
                            // A delimiter adds an empty value only when it directly follows
                            // another delimiter. A delimiter after a value just ends that value,
                            // while a non-delimiter token that trims to empty is always kept.
                            if (!isDelimiter || lastToken.equals(",")) {
                                values.add(currentToken);
                            }
                        }
                    }
                    count++;
                    lastToken = isDelimiter ? "," : currentToken;
                }
                // A line ending in a comma leaves currentToken empty after the loop, so "a," gets
                // its trailing empty column and becomes [a, ""].
                if (hasLooped && currentToken.equals("")) {
                    values.add(currentToken);
                }
            }
            String fieldName = "";
            String fieldValue = "";
            for (int i = 0; i < fieldCount; i++) {
                fieldName = fields.get(i).toString();
                // Values are matched to fields by position; a short line is padded with "" and
                // extra values are ignored.
                fieldValue = i < values.size() ? values.get(i).toString() : "";
                nextRow.addField(fieldName, fieldValue);
            }
            // Each Row is also kept in rows, which is what getRows returns.
            rows.addRow(nextRow);
        } catch (StrException ex) {
            ex.printLog();
            throw new CSVException(ex);
        }catch(ContainerException ex){
            ex.printLog();
            throw new CSVException(ex);
        }
    }

}
