/*
 * Generates Java source for DTO classes from Oracle data dictionary views. Each selected table
 * becomes a class extending CheckBoxDTO or CommonUtilityDTO, with a private field, a setter and a
 * getter per column. produceDTOClass queries the tables and hands each row to produceSingleDTO.
 * That method reads column names, comments and JDBC types, then builds the header, fields,
 * constructor, setters, getters and closing brace in one buffer and saves it under a
 * package-derived directory. The current table name, comment and class name live in fields that
 * these steps read and overwrite in sequence. The setters must be called before produceDTOClass.
 */
package com.dradatro.base.dto;

import com.dradatro.base.constant.WorldConstant;
import com.dradatro.base.db.ConnBase;
import com.dradatro.base.db.conn.DBManager;
import com.dradatro.base.exception.CodeProduceException;
import com.dradatro.base.exception.ConnException;
import com.dradatro.base.exception.FileException;
import com.dradatro.base.file.FileUtil;
import com.dradatro.base.log.Logger;
import com.dradatro.base.util.StrUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.dradatro.base.constant.WorldConstant.ENTER_CHAR;

/**
 * <p>Title: DTOClassProducer</p>
 * <p>Description: DTO实现类代码生成器</p>
 */
public class DTOClassProducer
        extends ConnBase {

    /**
     * 功能：构造函数，实例化集合
     */
    public DTOClassProducer() {
        // The result collections are created only here and are only appended to afterwards, so
        // they keep growing across repeated produceDTOClass calls on one instance.
        dtoClassNames = new ArrayList();
        tableNames = new ArrayList();
        tableComments = new ArrayList();
        calPropMaps = new HashMap();
        numPropMaps = new HashMap();
    }

    /**
     * 功能：设置需要处理的表名
     * @param tableName String
     */
    public void setTableName(String tableName) {
        // Null or empty names are ignored and the previous value is kept; an empty tableName lets
        // the query below select every row of USER_TAB_COMMENTS.
        if (!StrUtil.isEmpty(tableName)) {
            this.tableName = tableName;
        }
    }

    /**
     * 功能：设置包路径。如com.sino.base.dto
     * @param packageName String
     */
    public void setPackageName(String packageName) {
        // Serves as the generated package declaration and, with dots turned into separators, as
        // subdirectories under savePath; an empty value adds no subdirectory.
        this.packageName = packageName;
    }

    /**
     * 功能：设置是否支持复选框操作
     * @param supportCheck boolean
     */
    public void setSupportCheck(boolean supportCheck) {
        this.supportCheck = supportCheck;
    }

    /**
     * 功能：设置保存路径。如：d:\dfghj
     * @param savePath String
     */
    public void setSvaePath(String savePath) {
        // Give the base directory only: formatSavePath later appends the trailing separator and
        // the package subdirectories.
        this.savePath = savePath;
    }

    /**
     * 功能：规范保存路径，补齐路径分隔符并追加包名对应的目录
     */
    private void formatSavePath() {
        // A trailing separator is guaranteed so that package directories and file names can be
        // appended directly.
        if (!savePath.endsWith(WorldConstant.FILE_SEPARATOR)) {
            savePath = savePath + WorldConstant.FILE_SEPARATOR;
        }
        // With savePath "gen", packageName "com.a.dto" and "/" as separator, savePath becomes
        // "gen/com/a/dto/".
        if (!StrUtil.isEmpty(packageName)) {
            String tmpPath = packageName;
            tmpPath = StrUtil.replaceStr(tmpPath, ".", WorldConstant.FILE_SEPARATOR);
            savePath = savePath + tmpPath + WorldConstant.FILE_SEPARATOR;
        }
    }

    /**
     * 功能：生成DTO类的核心方法
     * @throws CodeProduceException 代码生成错误
     */
    public void produceDTOClass() throws CodeProduceException {
        // Runs before any table is processed, so saveFile can append file names straight to
        // savePath.
        formatSavePath();
        String sqlStr = "";
        PreparedStatement st = null;
        ResultSet rs = null;
        try {
            Connection conn = getDBConnection();
            // The same tableName is bound to both placeholders: when it compares equal to '' after
            // COALESCE, the condition reduces to TABLE_NAME = TABLE_NAME and matches every row;
            // otherwise only that exact name. A blank table comment is replaced by the table name.
            sqlStr =
                    "SELECT UTC.TABLE_NAME, CASE COALESCE(UTC.COMMENTS, '') WHEN '' THEN UTC.TABLE_NAME ELSE UTC.COMMENTS END TABLE_COMMENT FROM USER_TAB_COMMENTS UTC WHERE 1 = 1 AND UTC.TABLE_NAME = CASE COALESCE(?, '') WHEN '' THEN UTC.TABLE_NAME ELSE ? END";
            st = conn.prepareStatement(sqlStr);
            st.setString(1, tableName);
            st.setString(2, tableName);
            rs = st.executeQuery();
            while (rs.next()) {
                // Each row overwrites the shared tableName and tableComment fields, which
                // produceSingleDTO and its helpers read instead of taking parameters, so they must
                // be set before that call.
                tableName = rs.getString("TABLE_NAME");
                tableComment = rs.getString("TABLE_COMMENT");
                tableNames.add(tableName);
                tableComments.add(tableComment);
                // Every table reuses this one connection; this method closes only its own
                // statement and result set.
                produceSingleDTO(conn);
            }
        } catch (ConnException ex) {
            ex.printLog();
            // A connection failure aborts the whole run as CodeProduceException.
            throw new CodeProduceException(ex);
        } catch (SQLException ex) {
            // SQL errors, including file errors rethrown by produceSingleDTO, are only logged: the
            // loop stops and the method returns normally. Tables finished so far stay in the
            // result lists, and the failing table is already in tableNames.
            Logger.logError(ex);
        } finally {
            DBManager.closeDBResultSet(rs);
            DBManager.closeDBStatement(st);
        }
    }

    /**
     * 功能:获取生成的DTO类名
     * @return List 生成的类名集合
     */
    public List getDTOClassNames() {
        // Returns the live list rather than a copy, so changes made by a caller show up in later
        // reads.
        return this.dtoClassNames;
    }

    /**
     * 功能：获取相应的表名
     * @return List 获取语句指定的表名集合
     */
    public List getTableNames() {
        // Entries are added in query order, and the entry at a given index pairs with the same
        // index in getTableComments.
        return this.tableNames;
    }

    /**
     * 功能：获取表名集合对应的表注释
     * @return List
     */
    public List getTableComments() {
        return this.tableComments;
    }

    /**
     * 功能：获取表Calendar属性集合
     * @return Map
     */
    public Map getCalPropMaps() {
        // Each value lists the converted field names of a class's SimpleCalendar columns, keyed as
        // described where the map is filled.
        return this.calPropMaps;
    }

    /**
     * 功能：获取表Number属性集合
     * @return Map
     */
    public Map getNumPropMaps() {
        // Each value lists the converted field names of a class's AdvancedNumber columns; the keys
        // match those of getCalPropMaps.
        return this.numPropMaps;
    }

    /**
     * 功能：生成当前表的DTO代码并保存到文件
     *
     * @param conn Connection 数据库连接
     * @throws SQLException 获取表字段信息发生异常
     */
    private void produceSingleDTO(Connection conn) throws SQLException {
        //这次获取的Comment是字段的
        String sqlStr = "SELECT UTC.COLUMN_NAME, " +
                "CASE COALESCE(UCC.COMMENTS, '') " +
                "WHEN '' THEN UCC.COLUMN_NAME " +
                "WHEN NULL THEN UCC.COLUMN_NAME ELSE UCC.COMMENTS END COLUMN_COMMENT FROM " +
                "USER_TAB_COLUMNS UTC, USER_COL_COMMENTS UCC WHERE " +
                "UTC.TABLE_NAME = UCC.TABLE_NAME AND " +
                "UTC.COLUMN_NAME = UCC.COLUMN_NAME AND UTC.TABLE_NAME = " +
                "'" + tableName.toUpperCase() +
                "'" +
                " ORDER BY" +
                " UTC.COLUMN_ID";
        // Column names and comments come back in COLUMN_ID order, with a blank comment replaced by
        // the column name; the table name is upper-cased and placed inside the SQL text.
        Statement st = null;
        ResultSet rs = null;
        try {
            st = conn.createStatement();
            rs = st.executeQuery(sqlStr);
            String fieldName = "";
            String fieldComment = "";
            List fieldNames = new ArrayList();
            List fieldComments = new ArrayList();
            while (rs.next()) {
                fieldName = rs.getString("COLUMN_NAME");
                fieldComment = rs.getString("COLUMN_COMMENT");
                fieldNames.add(fieldName);
                fieldComments.add(fieldComment);
            }
            // Only the result-set metadata of this query is used, to learn the column Java types,
            // so a single row (ROWNUM < 2) is enough.
            sqlStr = "SELECT * FROM " + tableName + " WHERE ROWNUM < 2";
            rs = st.executeQuery(sqlStr);
            ResultSetMetaData rsmd = rs.getMetaData();
            int fieldCount = rsmd.getColumnCount();
            List dataTypes = new ArrayList();
            String dataType = "";
            // dataTypes is paired with fieldNames by index, so SELECT * must return the columns in
            // the same COLUMN_ID order as the first query.
            for (int i = 0; i < fieldCount; i++) {
                dataType = rsmd.getColumnClassName(i + 1);
                // Timestamp maps to SimpleCalendar, BigDecimal to AdvancedNumber and String to
                // String; any other class keeps its fully qualified name, so java.sql.Clob becomes
                // the field type "java.sql.Clob".
                if (dataType.equals("java.sql.Timestamp")) {
                    dataType = "SimpleCalendar";
                } else if (dataType.equals("java.math.BigDecimal")) { //表示数值
                    dataType = "AdvancedNumber";
                } else if (dataType.equals("java.lang.String")) {
                    dataType = "String";
                }
                dataTypes.add(dataType);
            }
            // Must run before the field and method steps: it converts tableName to its class form
            // and sets dtoClassName, which the constructor and the map keys below use.
            StringBuffer dtoCode = startDefineDTO(); //DTO类定义的起始部分代码
            StringBuffer fieldBuf = new StringBuffer();
            List calendarProps = new ArrayList();
            List numberProps = new ArrayList();
            for (int i = 0; i < fieldNames.size(); i++) {
                fieldName = (String) fieldNames.get(i);
                dataType = (String) dataTypes.get(i);
                // Calendar and number columns are collected under their converted field names so
                // that the constructor can create their objects and the two maps can report them.
                if (dataType.equals("SimpleCalendar")) {
                    calendarProps.add(StrUtil.getJavaField(fieldName));
                }
                if (dataType.equals("AdvancedNumber")) {
                    numberProps.add(StrUtil.getJavaField(fieldName));
                }
                // One blank line goes before the first field and one after the last; with no
                // columns, neither is written.
                if (i == 0) {
                    fieldBuf.append(ENTER_CHAR);
                }
                appendField(fieldBuf, fieldName, dataType);
                if (i == fieldNames.size() - 1) {
                    fieldBuf.append(ENTER_CHAR);
                }
            }
            // The key is a plain concatenation with no dot: packageName "com.a.dto" and
            // dtoClassName "UserDTO" give "com.a.dtoUserDTO".
            calPropMaps.put(packageName + dtoClassName, calendarProps);
            numPropMaps.put(packageName + dtoClassName, numberProps);
            dtoCode.append(fieldBuf);
            // Order in the generated class is fields, constructor, all setters, then all getters,
            // and each method group starts with a blank line.
            defineConstructor(dtoCode, calendarProps, numberProps); //加入构造函数处理代码
            for (int i = 0; i < fieldNames.size(); i++) {
                fieldName = (String) fieldNames.get(i);
                fieldComment = (String) fieldComments.get(i);
                dataType = (String) dataTypes.get(i);
                if (i == 0) {
                    dtoCode.append(ENTER_CHAR);
                }
                appendSetMethod(dtoCode, fieldName, dataType, fieldComment);
            }
            for (int i = 0; i < fieldNames.size(); i++) {
                fieldName = (String) fieldNames.get(i);
                fieldComment = (String) fieldComments.get(i);
                dataType = (String) dataTypes.get(i);
                if (i == 0) {
                    dtoCode.append(ENTER_CHAR);
                }
                appendGetMethod(dtoCode, fieldName, dataType, fieldComment);
            }
            endDefineDTO(dtoCode);
            // By this point tableName holds the class-form name set by startDefineDTO, and
            // saveFile derives the file name from that value.
            saveFile(dtoCode, tableName);
        } catch (FileException ex) {
            ex.printLog();
            // File errors are rethrown as SQLException so they leave through the same path, where
            // produceDTOClass only logs them.
            throw new SQLException(ex.getMessage());
        } finally {
            // The result set and statement are closed even when generation fails partway through.
            DBManager.closeDBResultSet(rs);
            DBManager.closeDBStatement(st);
        }
    }

    /**
     * 功能：保存自生成的内容到文件
     *
     * @param dtoCode StringBuffer DTO代码
     * @param tableName String 生成该DTO代码的表名
     * @throws FileException 文件创建或写入错误时抛出该异常
     */
    private void saveFile(StringBuffer dtoCode,
                          String tableName) throws FileException {
        // The file name is the given name run through StrUtil.getJavaField and
        // StrUtil.upperCapital, plus "DTO.java", placed directly under the formatted savePath.
        String fileName = StrUtil.getJavaField(tableName);
        fileName = StrUtil.upperCapital(fileName);
        fileName = fileName + "DTO.java";
        File file = new File(savePath + fileName);
        FileUtil.saveStrContent(dtoCode, file);
    }

    /**
     * 功能：生成DTO类定义的起始部分代码
     *
     * @return StringBuffer
     */
    private StringBuffer startDefineDTO() {
        // From here on, the shared tableName holds the converted name, so dtoClassName is that
        // name plus "DTO".
        tableName = StrUtil.getJavaField(tableName);
        tableName = StrUtil.upperCapital(tableName);
        StringBuffer dtoCode = new StringBuffer();
        dtoClassName = tableName + "DTO";
        // When no package is set, a placeholder prompt is written in place of a package name, and
        // the file does not compile until that line is replaced.
        if (!StrUtil.isEmpty(packageName)) { //传入的包名不为空，根据传入的包名设置
            dtoCode.append("package ");
            dtoCode.append(packageName);
            dtoCode.append(";");
        } else { //为空时给出提示信息
            dtoCode.append("package 请自行将程序放到相应包路径下;");
        }
        // The class name is recorded as soon as the header starts, before any field is written or
        // the file is saved.
        dtoClassNames.add(dtoClassName);
        dtoCode.append(ENTER_CHAR);
        // The base-class import here and the extends clause below follow the same supportCheck
        // flag, so they always agree.
        if (supportCheck) {
            dtoCode.append(ENTER_CHAR);
            dtoCode.append("import com.dradatro.base.dto.CheckBoxDTO;");
        } else {
            dtoCode.append(ENTER_CHAR);
            dtoCode.append("import com.dradatro.base.dto.CommonUtilityDTO;");
        }
        dtoCode.append(ENTER_CHAR);
        // The calendar, number and exception imports are emitted for every table, even one with no
        // such columns.
        dtoCode.append("import com.dradatro.base.calen.SimpleCalendar;");
        dtoCode.append(ENTER_CHAR);
        dtoCode.append("import com.dradatro.base.math.AdvancedNumber;");
        dtoCode.append(ENTER_CHAR);
        dtoCode.append(
                "import com.dradatro.base.exception.CalendarException;");
        dtoCode.append(ENTER_CHAR);
        dtoCode.append(ENTER_CHAR);
        dtoCode.append("/**");
        dtoCode.append(ENTER_CHAR);
        dtoCode.append("* <p>Title: ");
        // If the converted name already ends with the comment text, only the name is written;
        // otherwise the title reads comment, space, name.
        if (tableName.endsWith(tableComment)) {
            dtoCode.append(tableName);
        } else {
            dtoCode.append(tableComment);
            dtoCode.append(" ");
            dtoCode.append(tableName);
        }
        dtoCode.append("</p>");
        dtoCode.append(ENTER_CHAR);
        dtoCode.append(
                "* <p>Description: 程序自动生成DTO数据传输对象</p>");
        dtoCode.append(ENTER_CHAR);
        dtoCode.append(
                "* <p>Copyright: Example Company Copyright (c) 2006</p>");
        dtoCode.append(ENTER_CHAR);
        dtoCode.append(
                "* <p>Company: Example Company</p>");
        dtoCode.append(ENTER_CHAR);
        dtoCode.append("* @author Example Author");
        dtoCode.append(ENTER_CHAR);
        dtoCode.append("* @version 1.0");
        dtoCode.append(ENTER_CHAR);
        dtoCode.append("*/");
        dtoCode.append(ENTER_CHAR);
        dtoCode.append(ENTER_CHAR);
        if (supportCheck) {
            dtoCode.append("public class ");
            dtoCode.append(tableName);
            dtoCode.append("DTO extends CheckBoxDTO{");
        } else {
            dtoCode.append("public class ");
            dtoCode.append(tableName);
            dtoCode.append("DTO extends CommonUtilityDTO{");
        }

        dtoCode.append(ENTER_CHAR);
        return dtoCode;
    }

    /**
     * 功能：定义DTO构造函数
     *
     * @param dtoCode StringBuffer DTO类代码
     * @param calendarProps List 属性字段中属于日历类型的属性集合
     * @param numProps List 属性字段中属于数值类型的属性集合
     */
    private void defineConstructor(StringBuffer dtoCode, List calendarProps,
                                   List numProps) {
        // Emits a no-argument constructor that calls super() and then replaces the null initial
        // values from appendField with one new SimpleCalendar per calendar field and one new
        // AdvancedNumber per number field.
        dtoCode.append("\t");
        dtoCode.append("public ");
        dtoCode.append(dtoClassName);
        dtoCode.append("() {");
        dtoCode.append(ENTER_CHAR);
        dtoCode.append("\t");
        dtoCode.append("\t");
        dtoCode.append("super();");
        for (int i = 0; i < calendarProps.size(); i++) {
            dtoCode.append(ENTER_CHAR);
            dtoCode.append("\t");
            dtoCode.append("\t");
            dtoCode.append("this.");
            dtoCode.append(calendarProps.get(i));
            dtoCode.append(" = new SimpleCalendar();");
        }
        // A line break ends the calendar group and another ends the number group, even when a
        // group is empty.
        dtoCode.append(ENTER_CHAR);
        for (int i = 0; i < numProps.size(); i++) {
            dtoCode.append(ENTER_CHAR);
            dtoCode.append("\t");
            dtoCode.append("\t");
            dtoCode.append("this.");
            dtoCode.append(numProps.get(i));
            dtoCode.append(" = new AdvancedNumber();");
        }
        dtoCode.append(ENTER_CHAR);
        dtoCode.append("\t");
        dtoCode.append("}");
        dtoCode.append(ENTER_CHAR);
    }

    /**
     * 功能：定义属性字段
     *
     * @param fieldBuf StringBuffer 属性缓冲字符串
     * @param fieldName String 属性名称
     * @param dataType String 属性类型
     * @return StringBuffer 定义返回属性字段的字符串
     */
    private StringBuffer appendField(StringBuffer fieldBuf, String fieldName,
                                     String dataType) {
        // The column name goes through StrUtil.getJavaField here and in the setter and getter, so
        // all three use the same identifier.
        fieldName = StrUtil.getJavaField(fieldName);
        // String fields start as the empty-string literal and every other type as null; for
        // example, dataType "AdvancedNumber" yields a line of the form private AdvancedNumber
        // <field> = null;.
        String initValue = "\"\"";
        if (!dataType.equals("String")) {
            initValue = "null";
        }
        fieldBuf.append("\t");
        fieldBuf.append("private ");
        fieldBuf.append(dataType);
        fieldBuf.append(" ");
        fieldBuf.append(fieldName);
        fieldBuf.append(" ");
        fieldBuf.append("=");
        fieldBuf.append(" ");
        fieldBuf.append(initValue);
        fieldBuf.append(";");
        fieldBuf.append(ENTER_CHAR);
        return fieldBuf;
    }

    /**
     * 功能：获取属性相应的get方法
     *
     * @param dtoCode StringBuffer DTO类代码
     * @param fieldName String 属性名
     * @param dataType String 属性类型
     * @param fieldComment String 属性注释
     * @return StringBuffer 返回添加了get方法的DTO类代码
     */
    private StringBuffer appendGetMethod(StringBuffer dtoCode,
                                         String fieldName, String dataType,
                                         String fieldComment) {
        fieldName = StrUtil.getJavaField(fieldName);
        dtoCode.append("\t");
        dtoCode.append("/**");
        dtoCode.append(ENTER_CHAR);
        dtoCode.append("\t");
        dtoCode.append(" * 功能：获取");
        // The generated Javadoc line joins the table comment, taken from the shared field, with
        // this column's comment.
        dtoCode.append(tableComment); //获取表注释
        dtoCode.append("属性 ");
        dtoCode.append(fieldComment);
        dtoCode.append(ENTER_CHAR);
        dtoCode.append("\t");
        dtoCode.append(" * @return ");
        dtoCode.append(dataType);
        dtoCode.append(ENTER_CHAR);
        dtoCode.append("\t");
        // Calendar getters declare CalendarException both in the generated Javadoc and in the
        // signature.
        if (dataType.equals("SimpleCalendar")) {
        	dtoCode.append(" * @throws CalendarException 设置的日历格式不合法时抛出该异常");
            dtoCode.append(ENTER_CHAR);
            dtoCode.append("\t");
        }
        dtoCode.append(" */");
        dtoCode.append(ENTER_CHAR);
        dtoCode.append("\t");
        //添加get方法
        dtoCode.append("public ");
        dtoCode.append(dataType);
        dtoCode.append(" ");
        String tmpName = StrUtil.upperCapital(fieldName);
        dtoCode.append("get");
        dtoCode.append(tmpName);
        dtoCode.append("()");
        if (dataType.equals("SimpleCalendar")) {
            dtoCode.append(" throws CalendarException");
        }
        dtoCode.append(" {");
        dtoCode.append(ENTER_CHAR);
        dtoCode.append("\t");
        dtoCode.append("\t");
        // The generated calendar getter copies the value of getCalPattern() onto the field before
        // returning it, so that method must be reachable from the generated class for it to
        // compile.
        if (dataType.equals("SimpleCalendar")) {
            dtoCode.append(fieldName);
            dtoCode.append(".setCalPattern(");
            dtoCode.append(
                    "getCalPattern());");
            dtoCode.append(ENTER_CHAR);
            dtoCode.append("\t");
            dtoCode.append("\t");
        }
        dtoCode.append("return this.");
        dtoCode.append(fieldName);
        dtoCode.append(";");
        dtoCode.append(ENTER_CHAR);
        dtoCode.append("\t");
        dtoCode.append("}");
        dtoCode.append(ENTER_CHAR);
        dtoCode.append(ENTER_CHAR);
        return dtoCode;
    }

    /**
     * 功能：获取属性相应的set方法
     *
     * @param dtoCode StringBuffer DTO类代码
     * @param fieldName String 属性名
     * @param dataType String 属性类型
     * @param fieldComment String 属性注释
     * @return StringBuffer 返回添加了set方法的DTO类代码
     */
    private StringBuffer appendSetMethod(StringBuffer dtoCode,
                                         String fieldName, String dataType,
                                         String fieldComment) {
        fieldName = StrUtil.getJavaField(fieldName);
        dtoCode.append("\t");
        dtoCode.append("/**");
        dtoCode.append(ENTER_CHAR);
        dtoCode.append("\t");
        dtoCode.append(" * 功能：设置");
        dtoCode.append(tableComment);
        dtoCode.append("属性 ");
        dtoCode.append(fieldComment);
        dtoCode.append(ENTER_CHAR);
        dtoCode.append("\t");
        dtoCode.append(" * @param ");
        dtoCode.append(fieldName);
        dtoCode.append(" ");
        dtoCode.append(dataType);
        // Only calendar setters document CalendarException, matching the throws clause added to
        // their signature below.
        if (dataType.equals("SimpleCalendar")) {
            dtoCode.append(ENTER_CHAR);
            dtoCode.append("\t");
            dtoCode.append(" * @throws CalendarException 传入值不是正确的日期或者是基础库不能识别的格式时抛出该异常");
        }
        dtoCode.append(ENTER_CHAR);
        dtoCode.append("\t");
        dtoCode.append(" */");
        dtoCode.append(ENTER_CHAR);
        dtoCode.append("\t");
        //添加set方法
        dtoCode.append("public void");
        dtoCode.append(" ");
        String tmpName = StrUtil.upperCapital(fieldName);
        dtoCode.append("set");
        dtoCode.append(tmpName);
        dtoCode.append("(");
        // A SimpleCalendar column gets a String parameter rather than a SimpleCalendar one, so
        // callers set dates as text.
        if (dataType.equals("SimpleCalendar")) {
            dtoCode.append("String");
        } else {
            dtoCode.append(dataType);
        }
        dtoCode.append(" ");
        dtoCode.append(fieldName);
        if (dataType.equals("SimpleCalendar")) {
            dtoCode.append(") throws CalendarException{");
        } else {
            dtoCode.append("){");
        }
        dtoCode.append(ENTER_CHAR);
        dtoCode.append("\t");
        dtoCode.append("\t");
        // The calendar setter passes the text to setCalendarValue on the object the generated
        // constructor created instead of replacing it; every other type assigns the argument
        // directly.
        if (dataType.equals("SimpleCalendar")) { //日历类型的属性进行特殊处理
            dtoCode.append("this.");
            dtoCode.append(fieldName);
            dtoCode.append(".setCalendarValue(");
            dtoCode.append(fieldName);
            dtoCode.append(");");
        } else {
            dtoCode.append("this.");
            dtoCode.append(fieldName);
            dtoCode.append(" = ");
            dtoCode.append(fieldName);
            dtoCode.append(";");
        }
        dtoCode.append(ENTER_CHAR);
        dtoCode.append("\t");
        dtoCode.append("}");
        dtoCode.append(ENTER_CHAR);
        dtoCode.append(ENTER_CHAR);
        return dtoCode;
    }

    /**
     * 功能：生成DTO类结束部分的代码
     * @param dtoCode StringBuffer 已经生成的代码
     */
    private void endDefineDTO(StringBuffer dtoCode) {
        // Closes the class body; the buffer is then complete and is handed to saveFile.
        dtoCode.append("}");
    }

/**
 * 功能:保存生成模板的路径（绝对路径）
 */
    private String savePath = "";
/**
 * 功能：生成相应类所属的包名
 */
    private String packageName = "";
/**
 * 功能：生成相应的类对象是否支持复选框操作
 */
    private boolean supportCheck = false;
/**
 * 功能：根据生成的表代码，保存自动生成的类名。
 */
    private List dtoClassNames = null;
/**
 * 功能：根据传入的表名参数抓取相应的表名。
 */
    private List tableNames = null;
/**
 * 功能：根据传入的表名参数获得的表注释
 */
    private List tableComments = null;
/**
 * 功能：生成自动生成对象的日历属性
 */
    private Map calPropMaps = null;
/**
 * 功能：生成自动生成对象的数值属性
 */
    private Map numPropMaps = null;
/**
 * 功能：生成过程中需要使用的表名
 */
    private String tableName = "";
/**
 * 功能：生成过程中表的注释
 */
    private String tableComment = "";
    //功能：生成类的名称
    private String dtoClassName = "";
}
