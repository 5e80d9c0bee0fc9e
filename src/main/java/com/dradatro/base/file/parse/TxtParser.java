/*
 * Parses a tab-separated text file line by line through the base class. The first line, read in
 * initFieldsData, gives the field names, and each later line, placed in strRow by the base
 * hasNextRow, is split on tabs and stored as a Row. Unlike the CSV parser, names and values are
 * kept exactly as split, with no quote removal.
 */
package com.dradatro.base.file.parse;

import com.dradatro.base.data.Row;
import com.dradatro.base.exception.ContainerException;
import com.dradatro.base.exception.TxtParseException;
import com.dradatro.base.log.Logger;
import com.dradatro.base.util.StrUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: 文本文件解析实现类</p>
 * <p>Description:
 * 1.每一行字段由"\t"分隔
 * 2.第一行为字段名
 * </p>
 */
class TxtParser extends FileParser {

    public TxtParser() {
        super();
    }

    /**
     * 功能：初始化字段数据
     * 调用时机：在首次hasNextRow()时调用
     * 以便初始化字段定义
     * @throws TxtParseException
     */
    protected void initFieldsData() throws TxtParseException {
        try {
            // Reading the header here moves the reader past it, so the base hasNextRow reads data
            // lines from the start.
            strRow = reader.readLine();
            if (strRow != null) {
                currRowNum++;
            }

            if (strRow != null) {
                String[] fieldArr = StrUtil.splitStr(strRow, "\t");
                int size = fieldArr.length;
                //行尾制表符之后没有字段
                if (size > 1 && fieldArr[size - 1].length() == 0) {
                    size--;
                }
                // A fresh list replaces the one made by the constructor. This happens before
                // parseFieldMap runs, so renames apply to this list.
                fields = new ArrayList();
                for (int i = 0; i < size; i++) {
                    fields.add(fieldArr[i]);
                }
                fieldCount = fields.size();
            }
        } catch (IOException ex) {
            Logger.logError(ex);
            throw new TxtParseException(ex);
        }
    }

    /**
     * 功能：将strRow这条记录解析为下一行Row
     * @throws TxtParseException
     */
    protected void createNextRow() throws TxtParseException {
        nextRow = new Row();

        List values = new ArrayList();
        try {
            // createNextRow is only called by the base hasNextRow with a non-null strRow, so this
            // check does not change that path.
            if (strRow != null) {
                /**
                 * 步骤1，按"\t"分隔strRow
                 */
                String[] strArr = StrUtil.splitStr(strRow, "\t");
                int size = strArr.length;
                /**
                 * 步骤2，将strArr转化成List
                 */
                for (int i = 0; i < size; i++) {
                    values.add(strArr[i]);
                }
                String fieldName = "";
                String fieldValue = "";
                for (int i = 0; i < fieldCount; i++) {
                    /**
                     * 步骤3，循环获取values中的每个元素
                     */
                    fieldName = fields.get(i).toString();
                    // Values are matched to fields by position; a short line is padded with "" and
                    // values past fieldCount are ignored.
                    fieldValue = i < values.size() ? values.get(i).toString() : "";
                    nextRow.addField(fieldName, fieldValue);
                }
                rows.addRow(nextRow);
            }
        } catch (ContainerException ex) {
            /**
             * 步骤4，容器异常
             */
            ex.printLog();
            throw new TxtParseException(ex);
        }
    }

}
