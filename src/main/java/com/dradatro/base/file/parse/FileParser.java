/*
 * Drives row-by-row reading of a tabular file, leaving two steps to subclasses: initFieldsData
 * fills the field names, and createNextRow turns the current strRow into a Row. On the first
 * hasNextRow call the fields are initialised, and any name matching a value in fieldMap is renamed
 * to that entry's key. In this base version, each call then reads one line, builds its Row and
 * appends it to rows. setDataSource must run before hasNextRow because it opens reader, and
 * getRows just drains hasNextRow so that rows holds every parsed line.
 */
package com.dradatro.base.file.parse;

import com.dradatro.base.calen.CalPatternBase;
import com.dradatro.base.data.Row;
import com.dradatro.base.data.RowSet;
import com.dradatro.base.exception.FileParseException;
import com.dradatro.base.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>Title: 文件解析基类</p>
 * <p>Description: 对各种格式的文件解析进行抽象</p>
 */
public abstract class FileParser extends CalPatternBase {

    /**
     * 可保存字段关系：Map(字段名--字段别名)
     */
    private Map fieldMap = null;

    /**
     * 待解析文件
     */
    protected File file = null;

    /**
     * 文件辅助解析器
     */
    protected BufferedReader reader = null;

    /**
     * 文件是否已关闭
     */
    private boolean readerClosed = false;

    /**
     * 字段名列表，从文件的第一行记录中获取
     */
    protected List fields = null;

    /**
     * FileParser中字段的个数
     */
    protected int fieldCount = 0;

    /**
     * 从对应文件中读取某一行数据
     */
    protected String strRow = "";

    /**
     * 存储解析后的数据
     */
    protected Row nextRow = null;

    /**
     * 当前待解析的行数
     */
    protected int currRowNum = 0;

    /**
     * 功能：是否精确解析行数据
     */
    protected boolean parsePrecise = true;

    /**
     * 存储已解析的所有行数据
     */
    protected RowSet rows = null;

    /**
     * 字段是否已初始化
     */
    protected boolean fieldsInited = false;

    /**
     * 功能：FileParser构造函数
     * 设置RowSet
     */
    FileParser() {
        // rows and fields start empty, so subclasses can append to them without null checks.
        rows = new RowSet();
        fields = new ArrayList();
    }

    /**
     * 功能：设置待解析的物理文件对象
     * @param file  File  待解析的物理文件对象
     * @throws FileParseException
     */
    void setDataSource(File file) throws FileParseException {
        try {
            this.file = file;
            // The reader opened here is closed by hasNextRow once readLine returns null, or by
            // finalize if it is still open.
            this.reader = new BufferedReader(new FileReader(file));
        } catch (FileNotFoundException ex) {
            Logger.logError(ex);
            throw new FileParseException(ex);
        }
    }

    /**
     * 功能：设置字段关系
     * 构造Map(字段名--字段别名)
     * @param fieldMap  Map  设置字段关系
     */
    public void setFieldMap(Map fieldMap) {
        this.fieldMap = fieldMap;
    }
    /**
     * 功能：设置精确解析标识
     * @param parsePrecise  boolean  精确解析标识
     */
    public void setParsePrecise(boolean parsePrecise) {
        this.parsePrecise = parsePrecise;
    }

    /**
     * 功能：获取解析后的下一记录
     * 具体实现在createNextRow方法中
     * 在后续类中实现
     * @return Row  记录
     * @throws FileParseException
     */
    public Row getNextRow() throws FileParseException {
        // Returns the Row from the latest createNextRow. It is null before the first successful
        // hasNextRow and still holds the last row after hasNextRow returns false.
        return nextRow;
    }

    /**
     * 功能：获取文件中的所有行数据
     * @return RowSet  所有行数据
     * @throws FileParseException
     */
    public RowSet getRows() throws FileParseException {
        // The loop has no body because each hasNextRow call parses one row and appends it to rows
        // as a side effect; the loop stops when no row is left.
        while (hasNextRow()) {
        }
        return rows;
    }

    /**
     * 功能：判断文件中是否存在下一行数据可供解析
     * reader中有对下一行数据的判断
     * @return boolean  true：存在下一行数据，false：不存在下一行数据
     * @throws FileParseException
     */
    public boolean hasNextRow() throws FileParseException {
        boolean hasNextRow = false;
        try {
            /**
             * 步骤1，判断字段是否已初始化
             */
            if (!fieldsInited) {
                // Field initialisation runs once. For the CSV and text parsers it also consumes
                // the header line, so the readLine below returns data.
                initFields();
            }
            /**
             * 步骤2，当有下一行数据时
             * 生成下一行数据模型
             * 如果reader有打开，则关闭它
             * 设置reader已关闭
             */
            strRow = reader.readLine();
            if (strRow != null) {
                hasNextRow = true;
                createNextRow();
                // currRowNum counts lines consumed, including the header line counted during
                // initialisation.
                currRowNum++;
            } else {
                // readerClosed stops close from running again if hasNextRow is called after the
                // end is reached.
                if (!readerClosed) {
                    reader.close();
                    readerClosed = true;
                }
            }
        } catch (IOException ex) {
            Logger.logError(ex);
            throw new FileParseException(ex.getMessage());
        }
        return hasNextRow;
    }

    /**
     * 功能：回收时关闭尚未关闭的reader
     */
    public void finalize() {
        try {
            // Closes the reader only if hasNextRow never reached the end of the file.
            if (!readerClosed) {
                reader.close();
                readerClosed = true;
            }
        } catch (IOException ex) {
            Logger.logError(ex);
        }
    }


    /**
     * 功能：生成下一行记录
     * 具体实现在各个子类中实现（如CSVParser类等），各个子类实现对应的解析子类
     * @throws FileParseException
     */
    protected abstract void createNextRow() throws FileParseException;

    /**
     * 功能：初始化字段及字段别名
     * @throws FileParseException
     */
    protected void initFields() throws FileParseException {
        // parseFieldMap renames the names that initFieldsData has just filled. fieldsInited is set
        // only after both steps return, so an exception leaves it false and the next call tries
        // again.
        initFieldsData();
        parseFieldMap();
        fieldsInited = true;
    }

    /**
     * 功能：初始化字段定义
     * 具体实现在各个子类中实现，各子类实现具体的文件中获取字段属性
     * @throws FileParseException
     */
    protected abstract void initFieldsData() throws FileParseException;

    /**
     * 功能：设置字段别名
     * 如果fieldMap中有定义，则使用fieldMap与fields中所有相同字段
     */
    private void parseFieldMap() {
        // With no map, or an empty one, field names stay as read from the file.
        if ((fieldMap == null) || fieldMap.isEmpty()) {
            return;
        }
        Iterator iterator = fieldMap.keySet().iterator();
        String key = "";
        Object value = "";
        int index = -1;
        while (iterator.hasNext()) {
            key = iterator.next().toString();
            value = fieldMap.get(key);
        /**
         * 判断value在fields中的位置
         */
            index = fields.indexOf(value);
            if (index != -1) {
                /**
                 * 如果存在，则重新设置
                 */
                fields.set(index, key);
            }
        }
    }

}
