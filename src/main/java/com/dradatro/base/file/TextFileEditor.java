/*
 * Loads a text file into memory as a list of lines plus one joined buffer in which each line is
 * followed by WorldConstant.ENTER_CHAR, and serves reads, searches and edits from that copy. Each
 * edit updates the in-memory lines and buffer and then writes the buffer back over the same file
 * through FileUtil, so rowList, rowCount and fileContent must be kept in step by every edit
 * method. Some edits rebuild the lines by reading the saved file again with a fresh editor. A read
 * cursor used by nextRow starts at row 0 and is set back to 0 by each content change.
 */
package com.dradatro.base.file;

import com.dradatro.base.constant.WorldConstant;
import com.dradatro.base.exception.FileException;
import com.dradatro.base.exception.StrException;
import com.dradatro.base.log.Logger;
import com.dradatro.base.util.StrUtil;
import com.dradatro.base.validate.FileValidator;
import com.dradatro.base.validate.StrValidator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class TextFileEditor {
    //文本文件驱动器
    private File file = null;
    //文件内容
    private StringBuffer fileContent;
    //文件行数
    private int rowCount = 0;
    //文本行列表
    private List rowList = new ArrayList();
    //当前可读行
    private int currentRow = 0;

    /**
     *
     * 类构造函数
     * @param fileName String
     * @param charEncoding String 字符编码，为空时使用默认编码
     * @throws FileException
     */
    public TextFileEditor(String fileName, String charEncoding)
            throws FileException {
        // The path is checked by FileValidator before anything is opened; the File kept in
        // this.file is the target of every later save.
        FileValidator.validatePhyFile(fileName);
        File initFile = new File(fileName);
        this.file = initFile;
        this.currentRow = 0;
        try {
            InputStream in = new FileInputStream(fileName);
            InputStreamReader streamReader = null;
            // A null or empty encoding falls back to the platform default charset; the other
            // constructors pass null, so they and every editor this class creates internally read
            // with the default charset.
            if (StrUtil.isEmpty(charEncoding)) {
                streamReader = new InputStreamReader(in);
            } else {
                streamReader = new InputStreamReader(in, charEncoding);
            }
            BufferedReader bufReader = new BufferedReader(streamReader);          
            String lineStr = null;
            StringBuffer strb = new StringBuffer("");
            //按行读取文件
            while ( (lineStr = bufReader.readLine()) != null) {
                rowList.add(lineStr);
                rowCount++;
                strb.append(lineStr);
                strb.append(WorldConstant.ENTER_CHAR);
            }
            bufReader.close();
            this.fileContent = strb;
        } catch (IOException ex) {
            Logger.logError(ex);
            throw new FileException(ex);
        }
    }

    public TextFileEditor(String fileName) throws FileException {
        this(fileName, null);
    }

    /**
     *
     * 类构造函数
     * @param file File
     * @throws FileException
     */
    public TextFileEditor(File file) throws FileException {
        // Delegates by absolute path, so the file is read with the default encoding.
        this(file.getAbsolutePath());
    }

    /**
     *
     * 获取文件内容
     * @return StringBuffer 文件内容，以文本行做分隔
     * @throws FileException
     */
    public StringBuffer getContent() throws FileException {
        // Returns the live buffer, not a copy; appending to it changes what later searches and
        // saves see.
        return this.fileContent;
    }

    /**
     *
     * 获取文件总行数
     * @return int 文件总行数
     */
    public int getRowsNumber() {
        return this.rowCount;
    }

    /**
     *
     * 获取文件文本行数组
     * @return List 文件行数组
     */
    public List getFileRows() {
        // The live list is returned; changes made through it are not reflected in rowCount.
        return this.rowList;
    }

    /**
     * 获取指定行间的字符串（含指定行）
     * @param fromRow 起始行
     * @param toRow 终止行
     * @return String 指定行间的字符串
     */
    public String getRowStr(int fromRow, int toRow) throws FileException {
        // An index below 0, past the last row, or a reversed range goes to
        // FileValidator.validateRowNum before any row is read; otherwise rows fromRow through
        // toRow are joined, each followed by ENTER_CHAR, so 1 to 2 over [a, b, c] gives b ENTER c
        // ENTER.
        if (fromRow < 0 || toRow >= this.rowCount || fromRow > toRow) {
            FileValidator.validateRowNum();
        }
        StringBuffer rowStr = new StringBuffer();
        for (int i = fromRow; i <= toRow; i++) {
            rowStr.append(this.rowList.get(i));
            rowStr.append(WorldConstant.ENTER_CHAR);
        }
        return rowStr.toString();
    }

    /**
     *
     * 获取含指定行的前部或后部字符串
     * @param RowNum int 指定行号
     * @param beforeOrAfter boolean TRUE：选择指定行的前部范围（含）；FALSE：选择指定
     *                      行的后部范围（含）
     * @return String 指定行的前部或后部字符串
     * @throws FileException 指定行不存在
     */
    private String getRowStr(int RowNum, boolean beforeOrAfter)
            throws FileException {
        if (RowNum < 0 || RowNum >= this.rowCount) {
            FileValidator.validateRowNum();
        }
        // true selects rows 0..RowNum and false selects RowNum..last; with 5 rows and RowNum 2
        // that is rows 0-2 or rows 2-4, both including row 2.
        int fromRow = beforeOrAfter ? 0 : RowNum;
        int toRow = beforeOrAfter ? RowNum : this.rowCount - 1;
        return getRowStr(fromRow, toRow);
    }

    /**
     *
     * 获取指定行之前的字符串（含指定行）
     * @param RowNum int 行号
     * @return String 指定行之前的字符串
     * @throws FileException 指定行不存在
     */
    public String getStrBefore(int RowNum) throws FileException {
        return getRowStr(RowNum, true);
    }

    /**
     *
     * 获取指定行之后的字符串（含指定行）
     * @param RowNum int 行号
     * @return String 指定行之后的字符串
     * @throws FileException 指定行不存在
     */
    public String getStrAfter(int RowNum) throws FileException {
        return getRowStr(RowNum, false);
    }

    /**
     *
     * 获取文件内字符串的匹配个数
     * @param searchStr String 目标查找字符串
     * @param ignCase boolean 忽略大小写模式, TRUE为忽略大小写, FALSE为保存大小写
     * @return int 匹配个数
     */
    public int getStrMatchTimes(String searchStr, boolean ignCase) {
        // Counts over the whole joined buffer, so the ENTER_CHAR separators are part of the
        // searched text.
        return StrUtil.containNum(this.fileContent.toString(), searchStr, ignCase);
    }

    /**
     *
     * 获取文件内字符串的匹配个数
     * @param searchStr String 目标查找字符串
     * @return int 匹配个数
     */
    public int getStrMatchTimes(String searchStr) {
        return StrUtil.containNum(this.fileContent.toString(), searchStr);
    }

    /**
     *
     * 获取包含目标字符串的行
     * @param searchStr String 目标查找字符串
     * @param ignCase boolean 忽略大小写模式, TRUE为忽略大小写, FALSE为保存大小写
     * @return int[] 匹配所在行
     */
    public int[] getStrMatchRows(String searchStr, boolean ignCase)
            throws FileException {
        // retArr stays null unless the split below yields at least one piece, so a search with no
        // matches gives null rather than an empty array.
        int[] retArr = null;
        try {
            StrValidator.validateEmpty(searchStr);
            String arrStr = "";
            String rowStr = "";
            // Matching row indexes are collected as text, each followed by a semicolon (for
            // example 0;3;), and turned back into ints after StrUtil.splitStr separates them.
            for (int i = 0; i < this.rowList.size(); i++) {
                rowStr = (String) this.rowList.get(i);
                if (StrUtil.contains(rowStr, searchStr, ignCase)) {
                    arrStr += i + ";";
                }
            }
            String[] tempArr = StrUtil.splitStr(arrStr);
            if (tempArr.length > 0) {
                retArr = new int[tempArr.length];
                for (int i = 0; i < tempArr.length; i++) {
                    retArr[i] = Integer.parseInt(tempArr[i]);
                }
            }
        } catch (StrException ex) {
            // Both a failed empty-string check and a parse failure reach the caller as
            // FileException.
            ex.printLog();
            throw new FileException(ex);
        } catch (NumberFormatException ex) {
            Logger.logError(ex);
            throw new FileException(ex);
        }
        return retArr;
    }

    /**
     *
     * 获取包含目标字符串的行, 匹配时保存大小写
     * @param searchStr String 目标查找字符串
     * @return int[] 匹配所在行
     */
    public int[] getStrMatchRows(String searchStr) throws FileException {
        // Case-sensitive search.
        return getStrMatchRows(searchStr, false);
    }

    /**
     *
     * 向当前文件附加文件内容
     * @param appendFile File 附加文件
     * @param headOrTail boolean TRUE：插入文件头；FALSE：插入文件尾
     * @throws FileException
     */
    public void appendFile(File appendFile, boolean headOrTail)
            throws FileException {
        // The other file is loaded into a separate editor, so its rows and buffer are built the
        // same way as this file's, each line ending in ENTER_CHAR.
        TextFileEditor appEditor = new TextFileEditor(appendFile);
        this.currentRow = 0;
        StringBuffer appContent = appEditor.getContent();
        int appRows = appEditor.getRowsNumber();
        List newFilelist = appEditor.getFileRows();
        // For head insertion this file's rows are added after the appended rows in the other
        // editor's list, which then becomes rowList; for tail insertion the appended rows are
        // copied onto the end of the current list. With this file [a, b] and appended [x], head
        // gives [x, a, b] and tail gives [a, b, x].
        if (headOrTail) {
            this.fileContent = this.fileContent.insert(0, appContent);
            for (int i = 0; i < this.rowList.size(); i++) {
                newFilelist.add(this.rowList.get(i).toString());
            }
            this.rowList = newFilelist;
        } else {
            this.fileContent.append(appContent);
            for (int i = 0; i < newFilelist.size(); i++) {
                this.rowList.add(newFilelist.get(i).toString());
            }
        }
        // rowCount is adjusted by addition rather than recounted, and the whole buffer is then
        // written back over this file.
        this.rowCount += appRows;
        FileUtil.saveStrContent(this.fileContent, this.file);
    }

    public void appendFile(File appendFile) throws FileException {
        appendFile(appendFile, false);
    }

    public void appendFile(String fileName, boolean headOrTail)
            throws FileException {
        appendFile(new File(fileName), headOrTail);
    }

    public void appendFile(String fileName) throws FileException {
        appendFile(new File(fileName), false);
    }

    /**
     *
     * 向当前文件附加字符串
     * @param appendStr String 附加字符串
     * @param headOrTail boolean TRUE：插入文件头；FALSE：插入文件尾
     * @throws FileException
     */
    public void appendStr(String appendStr, boolean headOrTail)
            throws FileException {
        // A null or empty string changes nothing and skips the save.
        if (!StrUtil.isEmpty(appendStr)) {
            // The string is inserted as is, with no ENTER_CHAR added, so at the head it joins the
            // first existing line unless it carries its own line break.
            if (headOrTail) {
                this.fileContent.insert(0, appendStr);
            } else {
                this.fileContent.append(appendStr);
            }
            this.currentRow = 0;
            FileUtil.saveStrContent(this.fileContent, this.file);
            // Rows are rebuilt by re-reading the saved file instead of splitting in memory;
            // fileContent keeps the edited buffer exactly as written.
            TextFileEditor updateFile = new TextFileEditor(this.file);
            this.rowCount = updateFile.getRowsNumber();
            this.rowList = updateFile.getFileRows();
        }
    }

    /**
     *
     * 在文件中删除指定行范围的文本行（含指定行）
     * @param fromRow int 起始行
     * @param toRow int 终止行
     * @throws FileException 指定行不存在
     */
    public void deleteRows(int fromRow, int toRow) throws FileException {
        // Rows before fromRow and after toRow are copied into a new list and buffer, dropping
        // fromRow through toRow; deleting 1 to 2 from [a, b, c, d] leaves [a, d] and rowCount 2.
        if (fromRow < 0 || toRow >= this.rowCount || fromRow > toRow) {
            FileValidator.validateRowNum();
        }
        List tempList = new ArrayList();
        this.fileContent = new StringBuffer();
        String lineStr = "";
        for (int i = 0; i < fromRow; i++) {
            lineStr = this.rowList.get(i).toString();
            this.fileContent.append(lineStr);
            this.fileContent.append(WorldConstant.ENTER_CHAR);
            tempList.add(lineStr);
        }
        for (int i = toRow + 1; i < this.rowCount; i++) {
            lineStr = this.rowList.get(i).toString();
            this.fileContent.append(lineStr);
            this.fileContent.append(WorldConstant.ENTER_CHAR);
            tempList.add(lineStr);
        }
        this.rowList = tempList;
        this.rowCount = this.rowList.size();
        this.currentRow = 0;
        FileUtil.saveStrContent(this.fileContent, this.file);
    }

    /**
     *
     * 在文件中删除指定范围的文本行（不含指定行）
     * @param RowNum int 指定行号
     * @param beforeOrAfter boolean TRUE：删除指定行之前的文本行；FALSE：删除
     *                      指定行之后的文本行（不含指定文本行）
     * @throws FileException 指定行不存在
     */
    public void deleteRows(int RowNum, boolean beforeOrAfter)
            throws FileException {
        if (RowNum < 0 || RowNum >= this.rowCount) {
            FileValidator.validateRowNum();
        }
        this.currentRow = 0;
        // The kept range runs from fromRow up to but not including toRow: true keeps RowNum
        // through the last row, false keeps row 0 through RowNum. With 5 rows and RowNum 2, true
        // keeps rows 2-4 and false keeps rows 0-2, rowCount 3 either way.
        int fromRow = beforeOrAfter ? RowNum : 0;
        int toRow = beforeOrAfter ? this.rowCount : RowNum + 1;
        // rowCount is set from the kept range before copying; the loop still reads the old
        // rowList, so its indexes stay valid.
        this.rowCount = toRow - fromRow;
        List tempList = new ArrayList();
        this.fileContent = new StringBuffer();
        String lineStr = "";
        for (int i = fromRow; i < toRow; i++) {
            lineStr = this.rowList.get(i).toString();
            this.fileContent.append(lineStr);
            this.fileContent.append(WorldConstant.ENTER_CHAR);
            tempList.add(lineStr);
        }
        this.rowList = tempList;
        FileUtil.saveStrContent(this.fileContent, this.file);
    }

    /**
     *
     * 创建包括指定行范围文本行字符串的文本文件（含指定行）
     * @param fromRow int 起始行
     * @param toRow int 终止行
     * @param tarFile String 目标文件路径
     * @return File 文件驱动对象
     * @throws FileException 指定行不存在
     */
    public File createFile(int fromRow, int toRow, String tarFile)
            throws FileException {
        File file = null;
        try {
            // An empty target path is rejected by StrValidator and reported as FileException
            // before any file is written.
            StrValidator.validateEmpty(tarFile);
            file = createFile(fromRow, toRow, new File(tarFile));
        } catch (StrException ex) {
            ex.printLog();
            throw new FileException(ex);
        }
        return file;
    }

    /**
     *
     * 创建包括指定行范围文本行字符串的文本文件（含指定行）
     * @param fromRow int 起始行
     * @param toRow int 终止行
     * @param tarFile File 目标文件
     * @return File 文件驱动对象
     * @throws FileException 指定行不存在
     */
    public File createFile(int fromRow, int toRow, File tarFile)
            throws FileException {
        if (fromRow < 0 || toRow >= this.rowCount || fromRow > toRow) {
            FileValidator.validateRowNum();
        }
        StringBuffer str = new StringBuffer();
        // Same inclusive join as getRowStr; this editor's own file and state are left untouched.
        for (int i = fromRow; i <= toRow; i++) {
            str.append(this.rowList.get(i));
            str.append(WorldConstant.ENTER_CHAR);
        }
        // getAbsoluteFile gives a bare file name a parent directory, and missing directories are
        // created before saving.
        tarFile.getAbsoluteFile().getParentFile().mkdirs();
        FileUtil.saveStrContent(str, tarFile);
        return tarFile;
    }

    /**
     *
     * 创建指定行前部或后部文本行字符串的文本文件（含指定行）
     * @param RowNum int 指定行号
     * @param beforeOrAfter boolean TRUE：选择指定行的前部范围（含）；FALSE：选择指定
     *                      行的后部范围（含）
     * @return File 文件驱动对象
     * @throws FileException 指定行不存在或文件校验未通过
     */
    public File createFile(int RowNum, boolean beforeOrAfter, String tarFile)
            throws FileException {
        // Only this String overload passes the path through FileValidator.validateNotExistFile;
        // the File overload writes without that check.
        FileValidator.validateNotExistFile(tarFile);
        return createFile(RowNum, beforeOrAfter, new File(tarFile));
    }

    /**
     *
     * 创建指定行前部或后部文本行字符串的文本文件（含指定行）
     * @param RowNum int 指定行号
     * @param beforeOrAfter boolean TRUE：选择指定行的前部范围（含）；FALSE：选择指定
     *                      行的后部范围（含）
     * @return File 文件驱动对象
     * @throws FileException 指定行不存在
     */
    public File createFile(int RowNum, boolean beforeOrAfter, File tarFile)
            throws FileException {
        if (RowNum < 0 || RowNum >= this.rowCount) {
            FileValidator.validateRowNum();
        }
        // Same range choice as the private getRowStr: true gives rows 0..RowNum, false gives
        // RowNum..last.
        int fromRow = beforeOrAfter ? 0 : RowNum;
        int toRow = beforeOrAfter ? RowNum : this.rowCount - 1;
        StringBuffer str = new StringBuffer();
        for (int i = fromRow; i <= toRow; i++) {
            str.append(this.rowList.get(i));
            str.append(WorldConstant.ENTER_CHAR);
        }
        tarFile.getAbsoluteFile().getParentFile().mkdirs();
        FileUtil.saveStrContent(str, tarFile);
        return tarFile;
    }

    /**
     *
     * 用指定文件的内容替换当前文件内容
     * @param fileName String 指定的新文件路径名
     * @return boolean 操作成功，返回TRUE
     * @throws FileException 新文件不存在
     */
    public boolean replaceContent(String fileName) throws FileException {
        boolean retValue = false;
        // The source file is read with the default encoding, and its buffer, with ENTER_CHAR after
        // each line, becomes the content saved over this file.
        TextFileEditor textFile = new TextFileEditor(fileName);
        this.fileContent = textFile.getContent();
        retValue = replaceContent(this.fileContent);
        return retValue;
    }

    /**
     * 替换当前文件内容
     * @param content StringBuffer 指定的新文件内容
     * @return boolean 操作成功，返回TRUE
     * @throws FileException 文件保存异常
     */
    public boolean replaceContent(StringBuffer content) throws FileException {
        boolean retValue = false;
        // The given buffer is saved first and the file re-read to derive rows and count;
        // fileContent then holds the caller's buffer object itself, so later changes the caller
        // makes to it show up here.
        FileUtil.saveStrContent(content, this.file);
        TextFileEditor textFile = new TextFileEditor(this.file);
        this.fileContent = content;
        this.rowCount = textFile.getRowsNumber();
        this.rowList = textFile.getFileRows();
        this.currentRow = 0;
        retValue = true;
        return retValue;
    }

    public boolean replaceFileContent(String content) throws FileException {
        // Null is rejected explicitly; an empty string is passed on to the save.
        if (content == null) {
            throw new FileException("替换文件的新内容不存在");
        }
        return replaceContent(new StringBuffer(content));
    }

    /**
     * 替换文件内容
     * @param file File
     * @return boolean 操作成功，返回TRUE
     * @throws FileException
     */
    public boolean replaceContent(File file) throws FileException {
        String filePath = file.getAbsolutePath();
        return replaceContent(filePath);
    }

    /**
     * 替换文件内容
     * @param oldContent String
     * @param newContent String
     * @throws FileException
     */
    public void replaceContent(String oldContent, String newContent)
            throws FileException {
        // An empty search string returns without saving; otherwise String.replace substitutes
        // every literal occurrence in the joined text, so replacing - with + turns a-b-c into
        // a+b+c, and a null newContent raises NullPointerException.
        if (StrUtil.isEmpty(oldContent)) {
            return;
        }
        String strContent = getContent().toString();
        strContent = strContent.replace(oldContent, newContent);
        // Goes through replaceFileContent so that rows and count are rebuilt from the saved file.
        replaceFileContent(strContent);
    }

    /**
     * 清空当前文件内容
     * @throws FileException 文件保存异常
     */
    public void clearFileContent() throws FileException {
        // State is reset in memory before FileUtil.clearStrContent acts on the file on disk.
        this.fileContent = new StringBuffer();
        this.rowCount = 0;
        this.rowList = new ArrayList();
        this.currentRow = 0;
        FileUtil.clearStrContent(this.file);
    }

    /**
     *
     * 获取当前操作文件的驱动对象
     * @return File 驱动对象
     */
    public File getFile() {
        return this.file;
    }

    /**
     *
     * 获取下一行
     * @return String
     */
    public String nextRow() {
        String retStr = null;
        // Returns rows in order from the cursor and null once it passes the last row; edits that
        // change content set the cursor back to 0.
        if (this.currentRow < this.rowCount) {
            retStr = this.rowList.get(this.currentRow++).toString();
        }
        return retStr;
    }
}
