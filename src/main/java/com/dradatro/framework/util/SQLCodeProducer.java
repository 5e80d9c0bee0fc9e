/*
 * Generates, for each configured database table, the Java source of a SQL producer class and
 * writes it to a .java file. The class's methods return SQLModel objects that hold parameterized
 * INSERT, UPDATE, DELETE and SELECT text plus their argument lists. perform walks the parallel
 * table, DTO and comment lists from FrameProperty. For each table, initData reads the structure
 * and derives the names, then a fixed sequence of define methods appends the package, imports,
 * class header, constructor and methods to one StringBuffer, and produceClass saves it. Per-table
 * state lives in fields that each pass overwrites, so the define methods must follow initData in
 * the order perform uses.
 */
package com.dradatro.framework.util;

import com.dradatro.base.constant.WorldConstant;
import com.dradatro.base.db.structure.Field;
import com.dradatro.base.db.structure.StructureParser;
import com.dradatro.base.db.structure.Table;
import com.dradatro.base.exception.CodeProduceException;
import com.dradatro.base.exception.ConnException;
import com.dradatro.base.exception.FileException;
import com.dradatro.base.file.FileUtil;
import com.dradatro.base.log.Logger;
import com.dradatro.base.util.StrUtil;
import com.dradatro.base.util.SystemUtil;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>Description: generates the SQL producer classes for the configured tables</p>
 */

class SQLCodeProducer {

    /**
     * Supplies every input: the table, DTO and comment lists, the package names, the database
     * connection, the save path and the shared class comment. At the end of a successful perform
     * it also receives the list of generated class names.
     */
    private FrameProperty frmProp = null;
    /**
     * Target directory of the class being saved. formatSavePath rebuilds it from the configured
     * path and the SQL package before each save, so it never carries the package suffix of a
     * previous table.
     */
    private String savePath = "";
    /**
     * Table names, DTO class names and table comments are read by the same index in perform.
     * dtoClassNames and tableComments therefore need at least as many entries as tableNames, or
     * the loop fails part way through.
     */
    private List tableNames = null;
    private List dtoClassNames = null;
    /**
     * Collects each generated class name in table order. It is created once in the constructor and
     * handed to FrameProperty after the loop, so every perform call on the same instance adds to
     * the same list.
     */
    private List sqlProducerNames = null;
    private List tableComments = null;
    /**
     * Keyed by the DTO package joined directly to the DTO class name, with no separator inserted.
     * The values are lists of Java field names, and perform treats a missing key as an empty list.
     */
    private Map calPropMaps = null;
    private List calendarProps = null;
    /**
     * True when the current table's calendar list is not empty. It switches on the SimpleCalendar
     * import and, in the insert, update, multi-row and paged query methods, the throws clause and
     * the try/catch around the body.
     */
    private boolean hasCalProps = false;
    private Map numPropMaps = null;
    private List numberProps = null;
    /**
     * This and the fields below describe the current table only. They are overwritten at the start
     * of each loop pass, and every define method reads them instead of taking parameters.
     */
    private String tableName = "";
    private String dtoClassName = "";
    private String sqlProducerName = "";
    private String tableComment = "";
    private Table table = null;
    /**
     * Columns of the current table in the order the parser returns them. That order fixes the
     * column order, placeholder order and sqlArgs order in every generated statement.
     */
    private Field[] fields = null;
    /**
     * Source text of the class being generated. A new buffer is created for each table so that one
     * class's text never runs into the next.
     */
    private StringBuffer sqlCode = null;
    /**
     * Name of the local variable that holds the cast DTO in the generated methods, and the prefix
     * of every generated getter call.
     */
    private String dtoInstance = "";
    /**
     * Sequence name, the upper-cased table name plus _S, written as SEQ.NEXTVAL in place of the
     * primary key value in the generated INSERT. Table emp gives EMP_S.
     */
    private String sequence = "";
    /**
     * Shared comment object from FrameProperty. defineClassComment overwrites its title and
     * description for each table before rendering it.
     */
    private ClassComment clsComment = null;
    private String userClass = "";
    /**
     * Name of the field that stores the user account in generated classes, and the target of the
     * assignment in their constructor, when no application base class is configured.
     */
    private String userInstance = "";
    /**
     * Optional application base class. When it is non-null, the generated class imports and
     * extends it and writes no user field of its own. When it is null, the class extends
     * BaseSQLProducer and declares the field.
     */
    private Class appBaseSQL = null;

    /**
     * Creates the SQL producer code generator.
     * @param frmProp FrameProperty generator settings
     */
    SQLCodeProducer(FrameProperty frmProp) {
        this.frmProp = frmProp;
        clsComment = frmProp.getClassComment();
        tableNames = frmProp.getTableNames();
        dtoClassNames = frmProp.getDtoClassNames();
        tableComments = frmProp.getTableComments();
        calPropMaps = frmProp.getCalPropMaps();
        numPropMaps = frmProp.getNumPropMaps();
        userClass = frmProp.getUserClassName();
        // Drops the last three characters of the user class name and passes the rest through
        // StrUtil.lowerCapital, so UserDTO gives User before lowerCapital. A name shorter than
        // three characters makes substring throw StringIndexOutOfBoundsException.
        userInstance = userClass.substring(0, userClass.length() - 3);
        userInstance = StrUtil.lowerCapital(userInstance);
        // A fresh list per instance. perform appends one name per table and passes the list to
        // FrameProperty only after all tables succeed.
        sqlProducerNames = new ArrayList();
        // Read once here, so the same base-class choice applies to every table generated by this
        // instance.
        appBaseSQL = frmProp.getAppBaseSQL();
    }

    /**
     * Generates the SQL producer class of every configured table.
     * @throws CodeProduceException when code generation fails
     */
    void perform() throws CodeProduceException {
        try {
            // Tables are processed one at a time. The per-table fields are reset in a fixed order:
            // the buffer, then the names, then the property lists, then initData. This keeps
            // anything from the previous table out of the next class.
            for (int i = 0; i < tableNames.size(); i++) {
                sqlCode = new StringBuffer();
                tableName = (String) tableNames.get(i);
                tableComment = (String) tableComments.get(i);
                dtoClassName = (String) dtoClassNames.get(i);
                // The property-map key is the DTO package concatenated with the class name and
                // nothing between them. A lookup hits only if the maps were built the same way;
                // otherwise the table silently gets empty calendar and number lists.
                String key = frmProp.getDtoPackage() + dtoClassName;
                calendarProps = (List) calPropMaps.get(key);
                // A DTO with no calendar entry gets an empty list, so the contains checks in the
                // define methods never see null.
                if (calendarProps == null) {
                    calendarProps = new ArrayList();
                }
                // Computed before defineImport because the SimpleCalendar import and every
                // generated try/catch wrapper depend on it.
                hasCalProps = calendarProps.size() > 0;
                numberProps = (List) numPropMaps.get(key);
                // Same fallback as for calendars. defineImport and the foreign key methods call
                // size and contains on this list.
                if (numberProps == null) {
                    numberProps = new ArrayList();
                }
                // initData must run first. It loads table and fields and sets sequence,
                // dtoInstance and sqlProducerName, which every later step reads.
                initData();
                // The calls below append in file order: package, imports, class comment, class
                // header, user field, constructor, then the insert, update, delete, detail,
                // multi-row, foreign key query, foreign key delete and paged query methods.
                // Reordering them reorders the generated source.
                definePackage();
                defineImport();
                defineClassComment();
                startClassDefine();
                defineProperty();
                defineConstructor();
                defineCreateModel();
                defineUpdateModel();
                defineDeleteModel();
                defineDetailModel();
                defineMuxQueryModel();
                defineForeignKeyDataModel();
                defineForeignKeyDeleteModel();
                definePageQueryModel();
                // Closing the class must come after every method and before produceClass, which
                // saves whatever the buffer holds at that moment.
                endClassDefine();
                // The file is saved before the name is recorded. A FileException therefore leaves
                // this table out of sqlProducerNames and ends the loop, while files already
                // written for earlier tables stay on disk.
                produceClass();
                sqlProducerNames.add(sqlProducerName);
            }
            // Reached only when every table succeeded. Any exception skips this line, so
            // FrameProperty never receives a partial list.
            frmProp.setSqlProducerNames(sqlProducerNames);
        } catch (ConnException ex) {
            ex.printLog();
            throw new CodeProduceException(ex);
        } catch (SQLException ex) {
            Logger.logError(ex);
            throw new CodeProduceException(ex);
        } catch (FileException ex) {
            ex.printLog();
            throw new CodeProduceException(ex);
        }
    }

    /**
     * Loads the table structure and derives the names used by the generated code.
     * @throws ConnException
     * @throws SQLException
     */
    private void initData() throws ConnException, SQLException {
        // Reads the columns, key and foreign keys through the connection held by FrameProperty.
        // ConnException and SQLException from here propagate unchanged to perform.
        StructureParser parser = new StructureParser();
        table = parser.getTable(tableName, frmProp.getDBConnection());
        fields = table.getFields();
        sequence = tableName.toUpperCase() + "_S";
        // Drops the last three characters of the DTO class name: EmpDTO becomes Emp, so the
        // generated class is EmpModel. The DTO name must have at least three characters.
        dtoInstance = dtoClassName.substring(0, dtoClassName.length() - 3);
        sqlProducerName = dtoInstance + "Model";
        // lowerCapital is applied only after sqlProducerName is built, so the class name keeps the
        // form taken from the DTO name while the local variable uses lowerCapital's form.
        dtoInstance = StrUtil.lowerCapital(dtoInstance);
    }

    /**
     * Writes the package declaration.
     */
    private void definePackage() {
        // The package written here must match the directory that formatSavePath builds from the
        // same getSqlPackage value, or the saved class would sit in the wrong folder.
        sqlCode.append("package ");
        sqlCode.append(frmProp.getSqlPackage());
        sqlCode.append(";");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append(WorldConstant.ENTER_CHAR);
    }

    /**
     * Writes the import statements.
     */
    private void defineImport() {
        // The wildcard covers List and ArrayList, which every generated method uses for sqlArgs.
        sqlCode.append("import java.util.*;");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append(WorldConstant.ENTER_CHAR);
        // The user class import is always written because the generated constructor takes that
        // type, even when an application base class is used.
        sqlCode.append("import ");
        sqlCode.append(frmProp.getUserClassPackage());
        sqlCode.append(".");
        sqlCode.append(userClass);
        sqlCode.append(";");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        // Exactly one base class is imported, and it is the same class that startClassDefine
        // extends.
        if (appBaseSQL != null) {
            sqlCode.append("import " + appBaseSQL.getName() + ";");
        } else {
            sqlCode.append("import com.dradatro.framework.sql.BaseSQLProducer;");
        }
        // SimpleCalendar and AdvancedNumber are imported only when the DTO has properties of that
        // kind. Only foreign key method parameters use these types, and those types are chosen
        // from the same lists.
        if (hasCalProps) {
            sqlCode.append(WorldConstant.ENTER_CHAR);
            sqlCode.append("import com.dradatro.base.calen.SimpleCalendar;");
        }
        if (numberProps.size() > 0) {
            sqlCode.append(WorldConstant.ENTER_CHAR);
            sqlCode.append("import com.dradatro.base.math.AdvancedNumber;");
        }
        sqlCode.append(WorldConstant.ENTER_CHAR);
        // SQLModel is the return type of every generated method, so this import is unconditional.
        sqlCode.append("import com.dradatro.base.db.sql.model.SQLModel;");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("import com.dradatro.base.exception.*;");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        // The DTO import lets every generated method cast dtoParameter to the concrete DTO class.
        sqlCode.append("import ");
        sqlCode.append(frmProp.getDtoPackage());
        sqlCode.append(".");
        sqlCode.append(dtoClassName);
        sqlCode.append(";");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append(WorldConstant.ENTER_CHAR);
    }

    /**
     * Writes the class comment.
     */
    private void defineClassComment() {
        // The shared ClassComment is changed in place for each table. Its previous title and
        // description are replaced before getComment renders the text appended below.
        clsComment.setTitle(sqlProducerName);
        // The description is fixed text wrapped around the generated class name.
        String desc = "\u7a0b\u5e8f\u81ea\u52a8\u751f\u6210SQL\u6784\u9020\u5668\u201c";
        desc += sqlProducerName;
        desc += "\u201d\uff0c\u8bf7\u6839\u636e\u9700\u8981\u81ea\u884c\u4fee\u6539";
        clsComment.setDescription(desc);
        sqlCode.append(clsComment.getComment());
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append(WorldConstant.ENTER_CHAR);
    }

    /**
     * Writes the class declaration line.
     */
    private void startClassDefine() {
        // Default base class name. When appBaseSQL is set, SystemUtil.getClassName supplies the
        // name to extend, and defineImport has already imported that class by its full name.
        String baseSQL = "BaseSQLProducer";
        if (appBaseSQL != null) {
            baseSQL = SystemUtil.getClassName(appBaseSQL);
        }
        sqlCode.append("public class ");
        sqlCode.append(sqlProducerName);
        sqlCode.append(" extends ");
        sqlCode.append(baseSQL);
        sqlCode.append(" {");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append(WorldConstant.ENTER_CHAR);
    }

    /**
     * Writes the member variables of the class.
     */
    private void defineProperty() {
        // The user field is written only for the default base class. With an application base
        // class, no field is declared here and defineConstructor also skips the assignment, so the
        // two branches must stay in step.
        if (appBaseSQL == null) {
            sqlCode.append("\t");
            sqlCode.append("private ");
            sqlCode.append(userClass);
            sqlCode.append(" ");
            sqlCode.append(userInstance);
            sqlCode.append(" = null;");
            sqlCode.append(WorldConstant.ENTER_CHAR);
            sqlCode.append(WorldConstant.ENTER_CHAR);
        }
    }

    /**
     * Writes the constructor of the class.
     */
    private void defineConstructor() {
        sqlCode.append("\t");
        sqlCode.append("/**");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append(" * \u529f\u80fd\uff1a");
        // If the table comment equals the table name, the name is printed once; otherwise the
        // comment is printed, then the name. The same choice heads every generated Javadoc in this
        // class.
        if (tableName.equals(tableComment)) {
            sqlCode.append(tableName);
        } else {
            sqlCode.append(tableComment);
            sqlCode.append(" ");
            sqlCode.append(tableName);
        }
        // Fixed text ends the constructor's Javadoc heading. The two @param lines that follow name
        // the user class and the DTO class.
        sqlCode.append(" \u6570\u636e\u5e93SQL\u6784\u9020\u5c42\u6784\u9020\u51fd\u6570");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append(" * @param userAccount ");
        sqlCode.append(userClass);
        sqlCode.append(" \u4ee3\u8868\u672c\u7cfb\u7edf\u7684\u6700\u7ec8\u64cd\u4f5c\u7528\u6237\u5bf9\u8c61");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append(" * @param dtoParameter ");
        sqlCode.append(dtoClassName);
        sqlCode.append(" \u672c\u6b21\u64cd\u4f5c\u7684\u6570\u636e");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append(" */");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append("public ");
        sqlCode.append(sqlProducerName);
        sqlCode.append("(");
        sqlCode.append(userClass);
        sqlCode.append(" userAccount, ");
        sqlCode.append(dtoClassName);
        // The constructor takes the user class and the concrete DTO class and passes both to
        // super. Java therefore requires the chosen base class to have a constructor accepting
        // these two arguments.
        sqlCode.append(" dtoParameter) {");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append("\t");
        sqlCode.append("super(userAccount, dtoParameter);");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        // This assignment matches the field defineProperty writes under the same condition.
        // Changing one test without the other would reference an undeclared field or leave the
        // field unset.
        if (appBaseSQL == null) {
            sqlCode.append("\t");
            sqlCode.append("\t");
            sqlCode.append(userInstance);
            sqlCode.append(" = userAccount;");
            sqlCode.append(WorldConstant.ENTER_CHAR);
        }
        sqlCode.append("\t");
        sqlCode.append("}");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append(WorldConstant.ENTER_CHAR);
    }

    /**
     * Writes the method that builds the insert SQLModel.
     */
    private void defineCreateModel() {
        // The insert method body is built from three parts: sqlBuffer for the column list,
        // valBuffer for the VALUES list and argBuffer for the sqlArgs.add calls. The parts are
        // joined at the end, so columns, values and arguments all follow the order of fields.
        sqlCode.append("\t");
        sqlCode.append("/**");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append(" * \u529f\u80fd\uff1a\u6846\u67b6\u81ea\u52a8\u751f\u6210");
        if (tableName.equals(tableComment)) {
            sqlCode.append(tableName);
        } else {
            sqlCode.append(tableComment);
            sqlCode.append(" ");
            sqlCode.append(tableName);
        }
        sqlCode.append("\u6570\u636e\u63d2\u5165SQLModel\uff0c\u8bf7\u6839\u636e\u5b9e\u9645\u9700\u8981\u4fee\u6539\u3002");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append(" * @return SQLModel \u8fd4\u56de\u6570\u636e\u63d2\u5165\u7528SQLModel");
        // With calendar properties, the Javadoc line, the throws clause, an opening try and a
        // CalendarException catch are added together. The extra tab in each hasCalProps branch
        // indents the body one level deeper inside the try.
        if (hasCalProps) {
            sqlCode.append(WorldConstant.ENTER_CHAR);
            sqlCode.append("\t");
            sqlCode.append(" * @throws SQLModelException \u53d1\u751f\u65e5\u5386\u5f02\u5e38\u65f6\u8f6c\u5316\u4e3a\u8be5\u5f02\u5e38\u629b\u51fa");
        }
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append(" */");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append("public SQLModel getDataCreateModel()");
        if (hasCalProps) {
            sqlCode.append(" throws SQLModelException");
        }
        sqlCode.append(" {");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append("\t");
        sqlCode.append("SQLModel sqlModel = new SQLModel();");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append("\t");
        // The try opened here is closed by the catch written into sqlBuffer near the end of the
        // method. Both are guarded by the same hasCalProps test, so they always appear as a pair.
        if (hasCalProps) {
            sqlCode.append("try {");
            sqlCode.append(WorldConstant.ENTER_CHAR);
            sqlCode.append("\t");
            sqlCode.append("\t");
            sqlCode.append("\t");
        }
        sqlCode.append("List sqlArgs = new ArrayList();");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append("\t");
        if (hasCalProps) {
            sqlCode.append("\t");
        }
        // The generated method casts the base class's dtoParameter to the concrete DTO. Every
        // getter call in the argument lines goes through this local variable.
        sqlCode.append(dtoClassName);
        sqlCode.append(" ");
        sqlCode.append(dtoInstance);
        sqlCode.append(" = ");
        sqlCode.append("(");
        sqlCode.append(dtoClassName);
        sqlCode.append(")");
        sqlCode.append("dtoParameter;");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append("\t");
        if (hasCalProps) {
            sqlCode.append("\t");
        }
        StringBuffer sqlBuffer = new StringBuffer();
        // Generated SQL is written as Java string concatenation, with each column on its own line
        // as + " NAME," so the text stays readable in the produced source.
        sqlBuffer.append("String sqlStr = \"INSERT INTO \"");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        if (hasCalProps) {
            sqlBuffer.append("\t");
        }
        sqlBuffer.append("+ \" ");
        sqlBuffer.append(tableName);
        sqlBuffer.append("(\"");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        if (hasCalProps) {
            sqlBuffer.append("\t");
        }
        // The VALUES part has its own buffer because its entries are produced in the same pass as
        // the column names but must appear after the whole column list.
        StringBuffer valBuffer = new StringBuffer("+ \") VALUES (\"");
        valBuffer.append(WorldConstant.ENTER_CHAR);
        valBuffer.append("\t");
        valBuffer.append("\t");
        valBuffer.append("\t");
        if (hasCalProps) {
            valBuffer.append("\t");
        }
        valBuffer.append("+ \" ");
        StringBuffer argBuffer = new StringBuffer();
        String fieldName = "";
        int fieldCount = fields.length;
        // Example for table emp with fields EMP_ID (key) and EMP_NAME: the columns give " EMP_ID,"
        // and " EMP_NAME", the values give EMP_S.NEXTVAL, ?, and one getter call is added for
        // EMP_NAME. The statement reads INSERT INTO  emp( EMP_ID, EMP_NAME) VALUES (
        // EMP_S.NEXTVAL, ?).
        for (int i = 0; i < fieldCount; i++) {
            fieldName = fields[i].getName();
            sqlBuffer.append("+ \" ");
            sqlBuffer.append(fieldName);
            // A key column takes the sequence value instead of a placeholder, so it adds no
            // argument. Every other column adds one ? and one getter call in the same position,
            // which keeps placeholders and sqlArgs aligned.
            if (fields[i].isPrimaryKey()) { // primary key
                valBuffer.append(sequence);
                valBuffer.append(".NEXTVAL");
            } else {
                // The getter name comes from the column: StrUtil.getJavaField gives the Java field
                // name and upperCapital prepares it to follow get, as in dto.getX().
                fieldName = StrUtil.getJavaField(fieldName);
                fieldName = StrUtil.upperCapital(fieldName);
                argBuffer.append("sqlArgs.add(");
                argBuffer.append(dtoInstance);
                argBuffer.append(".get");
                argBuffer.append(fieldName);
                argBuffer.append("());");
                argBuffer.append(WorldConstant.ENTER_CHAR);
                argBuffer.append("\t");
                argBuffer.append("\t");
                if (hasCalProps) {
                    argBuffer.append("\t");
                }
                valBuffer.append("?");
            }
            // A separator goes after every entry except the last. The column list closes its
            // string literal without a comma, and the value list uses a comma and a space.
            if (i < fieldCount - 1) {
                sqlBuffer.append(",\"");
                valBuffer.append(", ");
            } else {
                sqlBuffer.append("\"");
            }
            sqlBuffer.append(WorldConstant.ENTER_CHAR);
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            if (hasCalProps) {
                sqlBuffer.append("\t");
            }
        }
        // Closes the VALUES list and the Java statement assigning sqlStr. The parts are then
        // joined: values after columns, then the argument lines, then the calls setting sqlStr and
        // sqlArgs on the model.
        valBuffer.append(")\";");
        valBuffer.append(WorldConstant.ENTER_CHAR);
        valBuffer.append("\t");
        valBuffer.append("\t");
        sqlBuffer.append(valBuffer);
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        if (hasCalProps) {
            sqlBuffer.append("\t");
        }
        // argBuffer already ends with a line break and indentation after each call, so the next
        // setter line starts on its own line.
        sqlBuffer.append(argBuffer);
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        if (hasCalProps) {
            sqlBuffer.append("\t");
        }
        sqlBuffer.append("sqlModel.setSqlStr(sqlStr);");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        if (hasCalProps) {
            sqlBuffer.append("\t");
        }
        sqlBuffer.append("sqlModel.setArgs(sqlArgs);");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        if (hasCalProps) {
            // The generated catch logs the CalendarException and rethrows it as SQLModelException,
            // which matches the throws clause added to the signature under the same condition.
            sqlBuffer.append("} catch (CalendarException ex) {");
            sqlBuffer.append(WorldConstant.ENTER_CHAR);
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("ex.printLog();");
            sqlBuffer.append(WorldConstant.ENTER_CHAR);
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("throw new SQLModelException(ex);");
            sqlBuffer.append(WorldConstant.ENTER_CHAR);
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("}");
            sqlBuffer.append(WorldConstant.ENTER_CHAR);
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
        }
        // The return line sits after the try/catch, so in the calendar case the model is returned
        // only when no exception was thrown.
        sqlBuffer.append("return sqlModel;");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("}");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlCode.append(sqlBuffer);
    }

    /**
     * Writes the method that builds the update SQLModel.
     */
    private void defineUpdateModel() {
        sqlCode.append("\t");
        sqlCode.append("/**");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append(" * \u529f\u80fd\uff1a\u6846\u67b6\u81ea\u52a8\u751f\u6210");
        if (tableName.equals(tableComment)) {
            sqlCode.append(tableName);
        } else {
            sqlCode.append(tableComment);
            sqlCode.append(" ");
            sqlCode.append(tableName);
        }
        sqlCode.append("\u6570\u636e\u66f4\u65b0SQLModel\uff0c\u8bf7\u6839\u636e\u5b9e\u9645\u9700\u8981\u4fee\u6539\u3002");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append(" * @return SQLModel \u8fd4\u56de\u6570\u636e\u66f4\u65b0\u7528SQLModel");
        if (hasCalProps) {
            sqlCode.append(WorldConstant.ENTER_CHAR);
            sqlCode.append("\t");
            sqlCode.append(" * @throws SQLModelException \u53d1\u751f\u65e5\u5386\u5f02\u5e38\u65f6\u8f6c\u5316\u4e3a\u8be5\u5f02\u5e38\u629b\u51fa");
        }
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append(" */");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append("public SQLModel getDataUpdateModel()");
        if (hasCalProps) {
            sqlCode.append(" throws SQLModelException");
        }
        sqlCode.append(" {");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append("\t");
        sqlCode.append("SQLModel sqlModel = new SQLModel();");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append("\t");
        if (hasCalProps) {
            sqlCode.append("try {");
            sqlCode.append(WorldConstant.ENTER_CHAR);
            sqlCode.append("\t");
            sqlCode.append("\t");
            sqlCode.append("\t");
        }
        sqlCode.append("List sqlArgs = new ArrayList();");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append("\t");
        if (hasCalProps) {
            sqlCode.append("\t");
        }
        sqlCode.append(dtoClassName);
        sqlCode.append(" ");
        sqlCode.append(dtoInstance);
        sqlCode.append(" = ");
        sqlCode.append("(");
        sqlCode.append(dtoClassName);
        sqlCode.append(")");
        sqlCode.append("dtoParameter;");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append("\t");
        // The update text is built in two parts: SET assignments in sqlBuffer and the WHERE clause
        // in valBuffer. The key value is added to sqlArgs last so that it lines up with the final
        // placeholder.
        StringBuffer sqlBuffer = new StringBuffer();
        if (hasCalProps) {
            sqlBuffer.append("\t");
        }
        sqlBuffer.append("String sqlStr = \"UPDATE ");
        sqlBuffer.append(tableName);
        sqlBuffer.append("\"");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        if (hasCalProps) {
            sqlBuffer.append("\t");
        }
        sqlBuffer.append("+ \" SET\"");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        // The WHERE part is prepared before the loop and filled only when a key-flagged field is
        // found. Whether it is used is decided after the loop.
        StringBuffer valBuffer = new StringBuffer("+ \" WHERE\"");
        valBuffer.append(WorldConstant.ENTER_CHAR);
        valBuffer.append("\t");
        valBuffer.append("\t");
        valBuffer.append("\t");

        StringBuffer argBuffer = new StringBuffer();
        String fieldName = "";
        String javaField = "";
        String seqField = "";
        boolean hasPrimaryKey = false;
        int fieldCount = fields.length;
        // Each non-key column becomes NAME = ? with a getter argument. The key column is kept out
        // of the SET list, and only its getter name is saved for the argument added after the
        // loop.
        for (int i = 0; i < fieldCount; i++) {
            fieldName = fields[i].getName();
            javaField = StrUtil.getJavaField(fieldName);
            javaField = StrUtil.upperCapital(javaField);
            if (fields[i].isPrimaryKey()) { // primary key
                if (hasCalProps) {
                    valBuffer.append("\t");
                }
                valBuffer.append("+ \" ");
                valBuffer.append(fieldName);
                valBuffer.append(" = ?\";");
                seqField = javaField;
                hasPrimaryKey = true;
            } else {
                if (hasCalProps) {
                    sqlBuffer.append("\t");
                }
                sqlBuffer.append("+ \" ");
                sqlBuffer.append(fieldName);
                sqlBuffer.append(" = ?");
                // A column gets a comma unless it is the last field, or it is second-last and the
                // last field is the key. For ID, NAME, AGE with ID as key, NAME gets a comma and
                // AGE does not, giving UPDATE emp SET NAME = ?, AGE = ? WHERE ID = ?.
                if (i < fieldCount - 1 && !(i == fieldCount - 2 && fields[fieldCount - 1].isPrimaryKey())) {
                    sqlBuffer.append(",");
                }
                sqlBuffer.append("\"");
                if (hasCalProps) {
                    argBuffer.append("\t");
                }
                argBuffer.append("sqlArgs.add(");
                argBuffer.append(dtoInstance);
                argBuffer.append(".get");
                argBuffer.append(javaField);
                argBuffer.append("());");
                argBuffer.append(WorldConstant.ENTER_CHAR);
                argBuffer.append("\t");
                argBuffer.append("\t");
                sqlBuffer.append(WorldConstant.ENTER_CHAR);
                sqlBuffer.append("\t");
                sqlBuffer.append("\t");
                sqlBuffer.append("\t");
            }
        }
        // The key argument is appended after all SET arguments because its placeholder is the last
        // one in the statement.
        if (hasPrimaryKey) {
            if (hasCalProps) {
                argBuffer.append("\t");
            }
            argBuffer.append("sqlArgs.add(");
            argBuffer.append(dtoInstance);
            argBuffer.append(".get");
            argBuffer.append(seqField);
            argBuffer.append("());");
            argBuffer.append(WorldConstant.ENTER_CHAR);
            argBuffer.append("\t");
            argBuffer.append("\t");
        }
        valBuffer.append(WorldConstant.ENTER_CHAR);
        valBuffer.append("\t");
        valBuffer.append("\t");
        if (hasCalProps) {
            sqlBuffer.append("\t");
        }
        // With no key-flagged field the WHERE part is dropped and a semicolon closes the statement
        // right after the SET list, so the generated update has no WHERE condition.
        if (hasPrimaryKey) {
            sqlBuffer.append(valBuffer);
        } else {
            sqlBuffer.append(";");
        }
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        sqlBuffer.append(argBuffer);
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        if (hasCalProps) {
            sqlBuffer.append("\t");
        }
        sqlBuffer.append("sqlModel.setSqlStr(sqlStr);");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        if (hasCalProps) {
            sqlBuffer.append("\t");
        }
        sqlBuffer.append("sqlModel.setArgs(sqlArgs);");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        if (hasCalProps) {
            sqlBuffer.append("} catch (CalendarException ex) {");
            sqlBuffer.append(WorldConstant.ENTER_CHAR);
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("ex.printLog();");
            sqlBuffer.append(WorldConstant.ENTER_CHAR);
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("throw new SQLModelException(ex);");
            sqlBuffer.append(WorldConstant.ENTER_CHAR);
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("}");
            sqlBuffer.append(WorldConstant.ENTER_CHAR);
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
        }
        sqlBuffer.append("return sqlModel;");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("}");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlCode.append(sqlBuffer);
    }

    /**
     * Writes the method that builds the delete SQLModel.
     */
    private void defineDeleteModel() {
        // The key name comes from Table.getPrimaryKey rather than the field flags. Its Java field
        // name is looked up in calendarProps, and only a calendar-typed key gives the throws
        // clause and try/catch to the delete method.
        String primaryKey = table.getPrimaryKey();
        String tmpField = StrUtil.getJavaField(primaryKey);
        boolean isPrimaryCalenProp = calendarProps.contains(tmpField);
        sqlCode.append("\t");
        sqlCode.append("/**");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append(" * \u529f\u80fd\uff1a\u6846\u67b6\u81ea\u52a8\u751f\u6210");
        if (tableName.equals(tableComment)) {
            sqlCode.append(tableName);
        } else {
            sqlCode.append(tableComment);
            sqlCode.append(" ");
            sqlCode.append(tableName);
        }
        sqlCode.append("\u6570\u636e\u5220\u9664SQLModel\uff0c\u8bf7\u6839\u636e\u5b9e\u9645\u9700\u8981\u4fee\u6539\u3002");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append(" * @return SQLModel \u8fd4\u56de\u6570\u636e\u5220\u9664\u7528SQLModel");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        if (isPrimaryCalenProp) {
            sqlCode.append(" * @throws SQLModelException \u53d1\u751f\u65e5\u5386\u5f02\u5e38\u65f6\u8f6c\u5316\u4e3a\u8be5\u5f02\u5e38\u629b\u51fa");
            sqlCode.append(WorldConstant.ENTER_CHAR);
            sqlCode.append("\t");
        }
        sqlCode.append(" */");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append("public SQLModel getDataDeleteModel()");
        if (isPrimaryCalenProp) {
            sqlCode.append(" throws SQLModelException");
        }
        sqlCode.append(" {");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append("\t");
        sqlCode.append("SQLModel sqlModel = new SQLModel();");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append("\t");
        if (isPrimaryCalenProp) {
            sqlCode.append("try {");
            sqlCode.append(WorldConstant.ENTER_CHAR);
            sqlCode.append("\t");
            sqlCode.append("\t");
            sqlCode.append("\t");
        }
        sqlCode.append("List sqlArgs = new ArrayList();");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append("\t");
        if (isPrimaryCalenProp) {
            sqlCode.append("\t");
        }
        sqlCode.append(dtoClassName);
        sqlCode.append(" ");
        sqlCode.append(dtoInstance);
        sqlCode.append(" = ");
        sqlCode.append("(");
        sqlCode.append(dtoClassName);
        sqlCode.append(")");
        sqlCode.append("dtoParameter;");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append("\t");
        if (isPrimaryCalenProp) {
            sqlCode.append("\t");
        }
        StringBuffer sqlBuffer = new StringBuffer();
        // DELETE FROM and the table name come first on separate concatenated lines. The WHERE part
        // is added only when the table reports a key name.
        sqlBuffer.append("String sqlStr = \"DELETE FROM\"");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        sqlBuffer.append("+ \" ");
        sqlBuffer.append(tableName);
        sqlBuffer.append("\"");
        // With key EMP_ID the statement is DELETE FROM emp WHERE EMP_ID = ?, with one argument
        // from the key getter. With an empty key name the statement is closed after the table
        // name, no argument is added, and the generated delete has no WHERE clause.
        if (!primaryKey.equals("")) {
            sqlBuffer.append(WorldConstant.ENTER_CHAR);
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            if (isPrimaryCalenProp) {
                sqlBuffer.append("\t");
            }
            sqlBuffer.append("+ \" WHERE\"");
            sqlBuffer.append(WorldConstant.ENTER_CHAR);
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            if (isPrimaryCalenProp) {
                sqlBuffer.append("\t");
            }
            sqlBuffer.append("+ \" ");
            sqlBuffer.append(primaryKey);
            sqlBuffer.append(" = ?\";");
            // The key name is converted to getter form only after its column name has been written
            // into the SQL, because both forms are needed, in that order.
            primaryKey = StrUtil.getJavaField(primaryKey);
            primaryKey = StrUtil.upperCapital(primaryKey);
            sqlBuffer.append(WorldConstant.ENTER_CHAR);
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            if (isPrimaryCalenProp) {
                sqlBuffer.append("\t");
            }
            sqlBuffer.append("sqlArgs.add(");
            sqlBuffer.append(dtoInstance);
            sqlBuffer.append(".get");
            sqlBuffer.append(primaryKey);
            sqlBuffer.append("());");
        } else {
            sqlBuffer.append("\t");
            sqlBuffer.append(";");
        }
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        if (isPrimaryCalenProp) {
            sqlBuffer.append("\t");
        }
        sqlBuffer.append("sqlModel.setSqlStr(sqlStr);");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        if (isPrimaryCalenProp) {
            sqlBuffer.append("\t");
        }
        sqlBuffer.append("sqlModel.setArgs(sqlArgs);");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        if (isPrimaryCalenProp) {
            sqlBuffer.append("} catch (CalendarException ex) {");
            sqlBuffer.append(WorldConstant.ENTER_CHAR);
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("ex.printLog();");
            sqlBuffer.append(WorldConstant.ENTER_CHAR);
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("throw new SQLModelException(ex);");
            sqlBuffer.append(WorldConstant.ENTER_CHAR);
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("}");
            sqlBuffer.append(WorldConstant.ENTER_CHAR);
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
        }
        sqlBuffer.append("return sqlModel;");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("}");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlCode.append(sqlBuffer);
    }


    /**
     * Writes the method that builds the primary key detail query SQLModel.
     */
    private void defineDetailModel() {
        // As in the delete method, isPrimaryCalenProp decides the try/catch wrapping.
        // hasPrimaryKey below is decided separately, from the field flags.
        String primaryKey = table.getPrimaryKey();
        String tmpField = StrUtil.getJavaField(primaryKey);
        boolean isPrimaryCalenProp = calendarProps.contains(tmpField);
        sqlCode.append("\t");
        sqlCode.append("/**");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append(" * \u529f\u80fd\uff1a\u6846\u67b6\u81ea\u52a8\u751f\u6210");
        if (tableName.equals(tableComment)) {
            sqlCode.append(tableName);
        } else {
            sqlCode.append(tableComment);
            sqlCode.append(" ");
            sqlCode.append(tableName);
        }
        sqlCode.append("\u6570\u636e\u8be6\u7ec6\u4fe1\u606f\u67e5\u8be2SQLModel\uff0c\u8bf7\u6839\u636e\u5b9e\u9645\u9700\u8981\u4fee\u6539\u3002");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append(" * @return SQLModel \u8fd4\u56de\u6570\u636e\u8be6\u7ec6\u4fe1\u606f\u67e5\u8be2\u7528SQLModel");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        if (isPrimaryCalenProp) {
            sqlCode.append(" * @throws SQLModelException \u53d1\u751f\u65e5\u5386\u5f02\u5e38\u65f6\u8f6c\u5316\u4e3a\u8be5\u5f02\u5e38\u629b\u51fa");
            sqlCode.append(WorldConstant.ENTER_CHAR);
            sqlCode.append("\t");
        }
        sqlCode.append(" */");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append("public SQLModel getPrimaryKeyDataModel()");
        if (isPrimaryCalenProp) {
            sqlCode.append(" throws SQLModelException");
        }
        sqlCode.append(" {");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append("\t");
        sqlCode.append("SQLModel sqlModel = new SQLModel();");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append("\t");
        if (isPrimaryCalenProp) {
            sqlCode.append("try {");
            sqlCode.append(WorldConstant.ENTER_CHAR);
            sqlCode.append("\t");
            sqlCode.append("\t");
            sqlCode.append("\t");
        }
        sqlCode.append("List sqlArgs = new ArrayList();");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append("\t");
        if (isPrimaryCalenProp) {
            sqlCode.append("\t");
        }
        sqlCode.append(dtoClassName);
        sqlCode.append(" ");
        sqlCode.append(dtoInstance);
        sqlCode.append(" = ");
        sqlCode.append("(");
        sqlCode.append(dtoClassName);
        sqlCode.append(")");
        sqlCode.append("dtoParameter;");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append("\t");
        StringBuffer sqlBuffer = new StringBuffer();
        if (isPrimaryCalenProp) {
            sqlBuffer.append("\t");
        }
        // Selects every column. sqlBuffer lists them, valBuffer holds the FROM part and
        // whereBuffer the condition, and these are appended in that order after the loop.
        sqlBuffer.append("String sqlStr = \"SELECT \"");

        StringBuffer valBuffer = new StringBuffer("+ \" FROM\"");
        valBuffer.append(WorldConstant.ENTER_CHAR);
        valBuffer.append("\t");
        valBuffer.append("\t");
        valBuffer.append("\t");
        valBuffer.append("+ \" ");
        valBuffer.append(tableName);
        valBuffer.append("\"");

        valBuffer.append(WorldConstant.ENTER_CHAR);
        valBuffer.append("\t");
        valBuffer.append("\t");
        valBuffer.append("\t");
        StringBuffer whereBuffer = new StringBuffer("+ \" WHERE\"");
        whereBuffer.append(WorldConstant.ENTER_CHAR);
        whereBuffer.append("\t");
        whereBuffer.append("\t");
        whereBuffer.append("\t");
        if (isPrimaryCalenProp) {
            whereBuffer.append("\t");
        }

        StringBuffer argBuffer = new StringBuffer();
        String fieldName = "";
        boolean hasPrimaryKey = false;
        int fieldCount = fields.length;
        for (int i = 0; i < fieldCount; i++) {
            fieldName = fields[i].getName();
            sqlBuffer.append(WorldConstant.ENTER_CHAR);
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            if (isPrimaryCalenProp) {
                sqlBuffer.append("\t");
            }
            sqlBuffer.append("+ \" ");
            sqlBuffer.append(fieldName);
            // The comma sits inside the string literal after every column but the last, giving
            // SELECT  EMP_ID, EMP_NAME FROM emp for two columns.
            if (i < fieldCount - 1) {
                sqlBuffer.append(",");
            }
            sqlBuffer.append("\"");
            // The key column adds the WHERE NAME = ? condition, including the statement's closing
            // semicolon, and the matching getter argument.
            if (fields[i].isPrimaryKey()) { // primary key
                whereBuffer.append("+ \" ");
                whereBuffer.append(fieldName);
                whereBuffer.append(" = ?\";");
                hasPrimaryKey = true;
                fieldName = StrUtil.getJavaField(fieldName);
                fieldName = StrUtil.upperCapital(fieldName);
                argBuffer.append("sqlArgs.add(");
                argBuffer.append(dtoInstance);
                argBuffer.append(".get");
                argBuffer.append(fieldName);
                argBuffer.append("());");
                argBuffer.append(WorldConstant.ENTER_CHAR);
                argBuffer.append("\t");
                argBuffer.append("\t");
            }
        }
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        sqlBuffer.append(valBuffer);
        // hasPrimaryKey is set only inside the loop, so this branch applies when no field is
        // key-flagged. Its condition uses no placeholder and therefore leaves sqlArgs empty.
        if (!hasPrimaryKey) {
            // without a primary key the first row is returned
            whereBuffer.append("+ \" ROWNUM = 1\";");
        }
        // The WHERE part always follows FROM, holding either the key condition or the ROWNUM
        // condition; both end with the semicolon of the sqlStr statement.
        sqlBuffer.append(whereBuffer);
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        sqlBuffer.append(argBuffer);
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        sqlBuffer.append("sqlModel.setSqlStr(sqlStr);");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        sqlBuffer.append("sqlModel.setArgs(sqlArgs);");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        if (isPrimaryCalenProp) {
            sqlBuffer.append("} catch (CalendarException ex) {");
            sqlBuffer.append(WorldConstant.ENTER_CHAR);
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("ex.printLog();");
            sqlBuffer.append(WorldConstant.ENTER_CHAR);
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("throw new SQLModelException(ex);");
            sqlBuffer.append(WorldConstant.ENTER_CHAR);
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("}");
            sqlBuffer.append(WorldConstant.ENTER_CHAR);
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
        }
        sqlBuffer.append("return sqlModel;");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("}");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlCode.append(sqlBuffer);
    }


    /**
     * Writes the method that builds the multi-row query SQLModel.
     */
    private void defineMuxQueryModel() {
        sqlCode.append("\t");
        sqlCode.append("/**");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append(" * \u529f\u80fd\uff1a\u6846\u67b6\u81ea\u52a8\u751f\u6210");
        if (tableName.equals(tableComment)) {
            sqlCode.append(tableName);
        } else {
            sqlCode.append(tableComment);
            sqlCode.append(" ");
            sqlCode.append(tableName);
        }
        sqlCode.append("\u591a\u6761\u6570\u636e\u4fe1\u606f\u67e5\u8be2SQLModel\uff0c\u8bf7\u6839\u636e\u5b9e\u9645\u9700\u8981\u4fee\u6539\u3002");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append(" * @return SQLModel \u8fd4\u56de\u591a\u6761\u6570\u636e\u4fe1\u606f\u67e5\u8be2\u7528SQLModel");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        if (hasCalProps) {
            sqlCode.append(" * @throws SQLModelException \u53d1\u751f\u65e5\u5386\u5f02\u5e38\u65f6\u8f6c\u5316\u4e3a\u8be5\u5f02\u5e38\u629b\u51fa");
            sqlCode.append(WorldConstant.ENTER_CHAR);
            sqlCode.append("\t");
        }
        sqlCode.append(" */");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append("public SQLModel getMuxDataModel()");
        if (hasCalProps) {
            sqlCode.append(" throws SQLModelException");
        }
        sqlCode.append(" {");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append("\t");
        sqlCode.append("SQLModel sqlModel = new SQLModel();");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append("\t");
        if (hasCalProps) {
            sqlCode.append("try {");
            sqlCode.append(WorldConstant.ENTER_CHAR);
            sqlCode.append("\t");
            sqlCode.append("\t");
            sqlCode.append("\t");
        }
        sqlCode.append("List sqlArgs = new ArrayList();");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append("\t");
        if (hasCalProps) {
            sqlCode.append("\t");
        }
        sqlCode.append(dtoClassName);
        sqlCode.append(" ");
        sqlCode.append(dtoInstance);
        sqlCode.append(" = ");
        sqlCode.append("(");
        sqlCode.append(dtoClassName);
        sqlCode.append(")");
        sqlCode.append("dtoParameter;");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append("\t");
        sqlCode.append("\t");
        // The multi-row query selects every column and adds one optional filter condition per
        // column, joined with AND.
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("String sqlStr = \"SELECT \"");

        StringBuffer valBuffer = new StringBuffer();
        if (hasCalProps) {
            valBuffer.append("\t");
        }
        valBuffer.append("+ \" FROM\"");
        valBuffer.append(WorldConstant.ENTER_CHAR);
        valBuffer.append("\t");
        valBuffer.append("\t");
        valBuffer.append("\t");
        if (hasCalProps) {
            valBuffer.append("\t");
        }
        valBuffer.append("+ \" ");
        valBuffer.append(tableName);
        valBuffer.append("\"");

        // WHERE conditions are collected per column in the same loop as the select list, so
        // conditions and arguments follow column order.
        StringBuffer whereBuffer = new StringBuffer("+ \" WHERE\"");

        StringBuffer argBuffer = new StringBuffer();
        String fieldName = "";
        int fieldCount = fields.length;
        for (int i = 0; i < fieldCount; i++) {
            fieldName = fields[i].getName();
            sqlBuffer.append(WorldConstant.ENTER_CHAR);
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            if (hasCalProps) {
                sqlBuffer.append("\t");
            }
            sqlBuffer.append("+ \" ");
            sqlBuffer.append(fieldName);
            // Same comma rule as the insert column list: a comma and closing quote after every
            // column except the last.
            if (i < fieldCount - 1) {
                sqlBuffer.append(",\"");
            } else {
                sqlBuffer.append("\"");
            }

            whereBuffer.append(WorldConstant.ENTER_CHAR);
            whereBuffer.append("\t");
            whereBuffer.append("\t");
            whereBuffer.append("\t");
            if (hasCalProps) {
                whereBuffer.append("\t");
            }
            // The first condition follows WHERE directly and later ones are joined by AND. For
            // columns A and B the clause reads WHERE (? = '' OR A LIKE ?) AND (? = '' OR B LIKE
            // ?).
            if (i == 0) {
                whereBuffer.append("+ \"");
            } else {
                whereBuffer.append("+ \" AND");
            }
            whereBuffer.append(" (? = '' OR ");
            whereBuffer.append(fieldName);
            whereBuffer.append(" LIKE ?)\"");
            fieldName = StrUtil.getJavaField(fieldName);
            fieldName = StrUtil.upperCapital(fieldName);
            // Each condition has two placeholders, so two arguments per column are added from the
            // same getter. For columns A and B the arguments run A's getter twice, then B's getter
            // twice.
            if (hasCalProps) {
                argBuffer.append("\t");
            }
            argBuffer.append("sqlArgs.add(");
            argBuffer.append(dtoInstance);
            argBuffer.append(".get");
            argBuffer.append(fieldName);
            argBuffer.append("());");
            argBuffer.append(WorldConstant.ENTER_CHAR);
            argBuffer.append("\t");
            argBuffer.append("\t");
            if (hasCalProps) {
                argBuffer.append("\t");
            }
            argBuffer.append("sqlArgs.add(");
            argBuffer.append(dtoInstance);
            argBuffer.append(".get");
            argBuffer.append(fieldName);
            argBuffer.append("());");
            argBuffer.append(WorldConstant.ENTER_CHAR);
            argBuffer.append("\t");
            argBuffer.append("\t");

        }

        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        sqlBuffer.append(valBuffer);
        // The semicolon after the last condition closes the Java statement that assigns sqlStr.
        whereBuffer.append(";");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        if (hasCalProps) {
            sqlBuffer.append("\t");
        }
        sqlBuffer.append(whereBuffer);
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        sqlBuffer.append(argBuffer);
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        if (hasCalProps) {
            sqlBuffer.append("\t");
        }
        sqlBuffer.append("sqlModel.setSqlStr(sqlStr);");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        if (hasCalProps) {
            sqlBuffer.append("\t");
        }
        sqlBuffer.append("sqlModel.setArgs(sqlArgs);");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        if (hasCalProps) {
            sqlBuffer.append("} catch (CalendarException ex) {");
            sqlBuffer.append(WorldConstant.ENTER_CHAR);
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("ex.printLog();");
            sqlBuffer.append(WorldConstant.ENTER_CHAR);
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("throw new SQLModelException(ex);");
            sqlBuffer.append(WorldConstant.ENTER_CHAR);
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("}");
            sqlBuffer.append(WorldConstant.ENTER_CHAR);
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
        }
        sqlBuffer.append("return sqlModel;");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("}");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlCode.append(sqlBuffer);
    }


    /**
     * Writes the foreign key query methods.
     */
    private void defineForeignKeyDataModel() {
        // The per-key private query methods come first, then the public dispatcher that calls
        // them. The dispatcher builds the same getDataBy plus capitalized field name plus Model
        // names, so the two naming expressions must stay identical.
        int keyCount = table.getForeignKeyCount();
        Field[] foreignKeys = table.getForeignKeys();
        Field foreignKey = null;
        for (int i = 0; i < keyCount; i++) {
            foreignKey = foreignKeys[i];
            defineDataByForeignKey(foreignKey);
        }
        appendForeignKeyModel();
    }

    /**
     * Writes the foreign key delete methods.
     */
    private void defineForeignKeyDeleteModel() {
        // The same layout for deletion: per-key private methods, then the public dispatcher that
        // builds the matching getDeleteBy names.
        int keyCount = table.getForeignKeyCount();
        Field[] foreignKeys = table.getForeignKeys();
        Field foreignKey = null;
        for (int i = 0; i < keyCount; i++) {
            foreignKey = foreignKeys[i];
            defineDeleteByForeignKey(foreignKey);
        }
        appendForeignKeyDeleteModel();
    }

    /**
     * Writes the method that deletes data by one foreign key.
     * @param foreignKey Field
     */
    private void defineDeleteByForeignKey(Field foreignKey) {
        // The parameter type follows the DTO property lists: calendar is checked first, then
        // number, otherwise String. A field in both lists therefore gets SimpleCalendar.
        String forKeyName = foreignKey.getName();
        forKeyName = StrUtil.getJavaField(forKeyName);
        String dataType = "String ";
        if (calendarProps.contains(forKeyName)) {
            dataType = "SimpleCalendar ";
        } else if (numberProps.contains(forKeyName)) {
            dataType = "AdvancedNumber ";
        }
        // For Java field name x, the method is getDeleteByXModel, with x passed through
        // upperCapital. appendForeignKeyDeleteModel rebuilds this exact name to call it.
        String methodName = "getDeleteBy" + StrUtil.upperCapital(forKeyName) + "Model";
        sqlCode.append("\t");
        sqlCode.append("/**");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append(" * \u529f\u80fd\uff1a\u6839\u636e\u5916\u952e\u5173\u8054\u5b57\u6bb5 ");
        sqlCode.append(forKeyName);
        sqlCode.append(" \u6784\u9020\u6570\u636e\u5220\u9664SQL\u3002");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append(" * \u6846\u67b6\u81ea\u52a8\u751f\u6210\u6570\u636e");
        if (tableName.equals(tableComment)) {
            sqlCode.append(tableName);
        } else {
            sqlCode.append(tableComment);
            sqlCode.append(" ");
            sqlCode.append(tableName);
        }
        sqlCode.append("\u6570\u636e\u5220\u9664SQLModel\uff0c\u8bf7\u6839\u636e\u5b9e\u9645\u9700\u8981\u4fee\u6539\u3002");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append(" * @param " + forKeyName);
        sqlCode.append(" ");
        sqlCode.append(dataType);
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append(" * @return SQLModel \u8fd4\u56de\u6570\u636e\u5220\u9664\u7528SQLModel");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append(" */");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        // The per-key methods are private, so other code reaches them only through the public
        // dispatcher. The parameter is named after the Java field name, and the argument line uses
        // it directly.
        sqlCode.append("private SQLModel ");
        sqlCode.append(methodName);
        sqlCode.append("(");
        sqlCode.append(dataType);
        sqlCode.append(forKeyName);
        sqlCode.append(")");
        sqlCode.append(" {");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append("\t");
        sqlCode.append("SQLModel sqlModel = new SQLModel();");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append("\t");
        sqlCode.append("List sqlArgs = new ArrayList();");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append("\t");
        StringBuffer sqlBuffer = new StringBuffer();
        // The generated statement is DELETE FROM table WHERE KEY = ?, and the method parameter
        // itself is the only argument.
        sqlBuffer.append("String sqlStr = \"DELETE \"");

        StringBuffer valBuffer = new StringBuffer("+ \" FROM\"");
        valBuffer.append(WorldConstant.ENTER_CHAR);
        valBuffer.append("\t");
        valBuffer.append("\t");
        valBuffer.append("\t");
        valBuffer.append("+ \" ");
        valBuffer.append(tableName);
        valBuffer.append("\"");
        valBuffer.append(WorldConstant.ENTER_CHAR);
        valBuffer.append("\t");
        valBuffer.append("\t");
        valBuffer.append("\t");
        StringBuffer whereBuffer = new StringBuffer("+ \" WHERE\"");
        whereBuffer.append(WorldConstant.ENTER_CHAR);
        whereBuffer.append("\t");
        whereBuffer.append("\t");
        whereBuffer.append("\t");

        StringBuffer argBuffer = new StringBuffer();
        String fieldName = "";
        int fieldCount = fields.length;
        // Scans all columns for the one whose name equals the foreign key's column name, using
        // exact String.equals, and writes the condition and argument for that column.
        for (int i = 0; i < fieldCount; i++) {
            fieldName = fields[i].getName();
            if (fieldName.equals(foreignKey.getName())) {
                whereBuffer.append("+ \" ");
                whereBuffer.append(fieldName);
                whereBuffer.append(" = ?\";");
                argBuffer.append("sqlArgs.add(");
                argBuffer.append(forKeyName);
                argBuffer.append(");");
                argBuffer.append(WorldConstant.ENTER_CHAR);
                argBuffer.append("\t");
                argBuffer.append("\t");
            }
        }

        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        sqlBuffer.append(valBuffer);
        sqlBuffer.append(whereBuffer);
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        sqlBuffer.append(argBuffer);
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        sqlBuffer.append("sqlModel.setSqlStr(sqlStr);");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        sqlBuffer.append("sqlModel.setArgs(sqlArgs);");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        sqlBuffer.append("return sqlModel;");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("}");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlCode.append(sqlBuffer);
    }


    /**
     * Writes the public method that dispatches deletion by foreign key name.
     */
    private void appendForeignKeyDeleteModel() {
        // No dispatcher is written for a table without foreign keys.
        int keyCount = table.getForeignKeyCount();
        if (keyCount == 0) {
            return;
        }
        Field[] foreignKeys = table.getForeignKeys();
        boolean idForeignKeyCalen = false;
        Field field = null;
        // One calendar-typed foreign key is enough to give the dispatcher its throws clause and
        // try/catch, so the loop stops at the first match.
        for (int i = 0; i < foreignKeys.length; i++) {
            field = foreignKeys[i];
            if (calendarProps.contains(StrUtil.getJavaField(field.getName()))) {
                idForeignKeyCalen = true;
                break;
            }
        }
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("\t");
        sqlBuffer.append("/**");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append(" * \u529f\u80fd\uff1a\u6839\u636e\u5916\u952e\u5b57\u6bb5\u5220\u9664\u6570\u636e");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append(" * @param foreignKey \u4f20\u5165\u7684\u5916\u952e\u5b57\u6bb5\u540d\u79f0\u3002");
        if (idForeignKeyCalen) {
            sqlBuffer.append(WorldConstant.ENTER_CHAR);
            sqlBuffer.append("\t");
            sqlBuffer.append(" * @throws SQLModelException \u53d1\u751f\u65e5\u5386\u5f02\u5e38\u65f6\u8f6c\u5316\u4e3a\u8be5\u5f02\u5e38\u629b\u51fa");
        }
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append(" * @return SQLModel");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append(" */");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("public SQLModel getDeleteByForeignKeyModel(String foreignKey)");
        if (idForeignKeyCalen) {
            sqlBuffer.append(" throws SQLModelException");
        }
        sqlBuffer.append(" {");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        // sqlModel starts as null and is set only by the branch whose name matches, so an
        // unmatched name returns null.
        sqlBuffer.append("SQLModel sqlModel = null;");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        if (idForeignKeyCalen) {
            sqlBuffer.append("try {");
            sqlBuffer.append(WorldConstant.ENTER_CHAR);
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
        }
        sqlBuffer.append(dtoClassName);
        sqlBuffer.append(" ");
        sqlBuffer.append(dtoInstance);
        sqlBuffer.append(" = ");
        sqlBuffer.append("(");
        sqlBuffer.append(dtoClassName);
        sqlBuffer.append(")");
        sqlBuffer.append("dtoParameter;");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");

        Field foreignKey = null;
        String forKeyName = "";
        String methodName = "";
        String getMethod = "";
        // Writes an if/else-if chain on the name passed in: for keys a and b,
        // if(foreignKey.equals("a")){...} else if(foreignKey.equals("b")){...}. Each branch calls
        // the matching private method with the DTO getter value for that key.
        for (int i = 0; i < keyCount; i++) {
            foreignKey = foreignKeys[i];
            forKeyName = foreignKey.getName();
            forKeyName = StrUtil.getJavaField(forKeyName);
            methodName = "getDeleteBy" + StrUtil.upperCapital(forKeyName) + "Model";
            getMethod = dtoInstance + ".get" + StrUtil.upperCapital(forKeyName) + "()";
            // " else " is placed before every branch after the first, joining it onto the closing
            // brace of the previous branch.
            if (i > 0) {
                sqlBuffer.append(" else ");
            }
            if (idForeignKeyCalen) {
                sqlBuffer.append("\t");
            }
            sqlBuffer.append("if(foreignKey.equals(\"");
            sqlBuffer.append(forKeyName);
            sqlBuffer.append("\")){");
            sqlBuffer.append(WorldConstant.ENTER_CHAR);
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            if (idForeignKeyCalen) {
                sqlBuffer.append("\t");
            }
            sqlBuffer.append("sqlModel = ");
            sqlBuffer.append(methodName);
            sqlBuffer.append("(");
            sqlBuffer.append(getMethod);
            sqlBuffer.append(");");
            sqlBuffer.append(WorldConstant.ENTER_CHAR);
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            if (idForeignKeyCalen) {
                sqlBuffer.append("\t");
            }
            sqlBuffer.append("}");
        }

        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        if (idForeignKeyCalen) {
            sqlBuffer.append("} catch (CalendarException ex) {");
            sqlBuffer.append(WorldConstant.ENTER_CHAR);
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("ex.printLog();");
            sqlBuffer.append(WorldConstant.ENTER_CHAR);
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("throw new SQLModelException(ex);");
            sqlBuffer.append(WorldConstant.ENTER_CHAR);
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("}");
            sqlBuffer.append(WorldConstant.ENTER_CHAR);
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
        }
        sqlBuffer.append("return sqlModel;");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("}");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlCode.append(sqlBuffer);
    }


    /**
     * Writes the public method that dispatches queries by foreign key name.
     */
    private void appendForeignKeyModel() {
        // Mirrors appendForeignKeyDeleteModel but dispatches to the getDataBy methods. It writes
        // nothing when the table has no foreign keys.
        int keyCount = table.getForeignKeyCount();
        if (keyCount == 0) {
            return;
        }
        Field[] foreignKeys = table.getForeignKeys();
        boolean idForeignKeyCalen = false;
        Field field = null;
        for (int i = 0; i < foreignKeys.length; i++) {
            field = foreignKeys[i];
            if (calendarProps.contains(StrUtil.getJavaField(field.getName()))) {
                idForeignKeyCalen = true;
                break;
            }
        }
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("\t");
        sqlBuffer.append("/**");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append(" * \u529f\u80fd\uff1a\u6839\u636e\u5916\u952e\u83b7\u53d6\u6570\u636e");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append(" * @param foreignKey \u4f20\u5165\u7684\u5916\u952e\u5b57\u6bb5\u540d\u79f0\u3002");
        if (idForeignKeyCalen) {
            sqlBuffer.append(WorldConstant.ENTER_CHAR);
            sqlBuffer.append("\t");
            sqlBuffer.append(" * @throws SQLModelException \u53d1\u751f\u65e5\u5386\u5f02\u5e38\u65f6\u8f6c\u5316\u4e3a\u8be5\u5f02\u5e38\u629b\u51fa");
        }
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append(" * @return SQLModel");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append(" */");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("public SQLModel getDataByForeignKeyModel(String foreignKey)");
        if (idForeignKeyCalen) {
            sqlBuffer.append(" throws SQLModelException");
        }
        sqlBuffer.append(" {");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        sqlBuffer.append("SQLModel sqlModel = null;");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        if (idForeignKeyCalen) {
            sqlBuffer.append("try {");
            sqlBuffer.append(WorldConstant.ENTER_CHAR);
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
        }
        sqlBuffer.append(dtoClassName);
        sqlBuffer.append(" ");
        sqlBuffer.append(dtoInstance);
        sqlBuffer.append(" = ");
        sqlBuffer.append("(");
        sqlBuffer.append(dtoClassName);
        sqlBuffer.append(")");
        sqlBuffer.append("dtoParameter;");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");

        Field foreignKey = null;
        String forKeyName = "";
        String methodName = "";
        String getMethod = "";
        // The branches compare against the Java field name, not the column name, so callers must
        // pass the name in that form to match a branch.
        for (int i = 0; i < keyCount; i++) {
            foreignKey = foreignKeys[i];
            forKeyName = foreignKey.getName();
            forKeyName = StrUtil.getJavaField(forKeyName);
            methodName = "getDataBy" + StrUtil.upperCapital(forKeyName) + "Model";
            getMethod = dtoInstance + ".get" + StrUtil.upperCapital(forKeyName) + "()";
            if (i > 0) {
                sqlBuffer.append(" else ");
            }
            if (idForeignKeyCalen) {
                sqlBuffer.append("\t");
            }
            sqlBuffer.append("if(foreignKey.equals(\"");
            sqlBuffer.append(forKeyName);
            sqlBuffer.append("\")){");
            sqlBuffer.append(WorldConstant.ENTER_CHAR);
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            if (idForeignKeyCalen) {
                sqlBuffer.append("\t");
            }
            sqlBuffer.append("sqlModel = ");
            sqlBuffer.append(methodName);
            sqlBuffer.append("(");
            sqlBuffer.append(getMethod);
            sqlBuffer.append(");");
            sqlBuffer.append(WorldConstant.ENTER_CHAR);
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            if (idForeignKeyCalen) {
                sqlBuffer.append("\t");
            }
            sqlBuffer.append("}");
        }

        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        if (idForeignKeyCalen) {
            sqlBuffer.append("} catch (CalendarException ex) {");
            sqlBuffer.append(WorldConstant.ENTER_CHAR);
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("ex.printLog();");
            sqlBuffer.append(WorldConstant.ENTER_CHAR);
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("throw new SQLModelException(ex);");
            sqlBuffer.append(WorldConstant.ENTER_CHAR);
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("}");
            sqlBuffer.append(WorldConstant.ENTER_CHAR);
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
        }
        sqlBuffer.append("return sqlModel;");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("}");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlCode.append(sqlBuffer);
    }

    /**
     * Writes the method that queries data by one foreign key.
     * @param foreignKey Field
     */
    private void defineDataByForeignKey(Field foreignKey) {
        String forKeyName = foreignKey.getName();
        forKeyName = StrUtil.getJavaField(forKeyName);
        String dataType = "String ";
        if (calendarProps.contains(forKeyName)) {
            dataType = "SimpleCalendar ";
        } else if (numberProps.contains(forKeyName)) {
            dataType = "AdvancedNumber ";
        }
        // Named like the delete variant with getDataBy in front, and rebuilt the same way by
        // appendForeignKeyModel so that its calls resolve.
        String methodName = "getDataBy" + StrUtil.upperCapital(forKeyName) + "Model";
        sqlCode.append("\t");
        sqlCode.append("/**");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append(" * \u529f\u80fd\uff1a\u6839\u636e\u5916\u952e\u5173\u8054\u5b57\u6bb5 ");
        sqlCode.append(forKeyName);
        sqlCode.append(" \u6784\u9020\u67e5\u8be2\u6570\u636eSQL\u3002");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append(" * \u6846\u67b6\u81ea\u52a8\u751f\u6210\u6570\u636e");
        if (tableName.equals(tableComment)) {
            sqlCode.append(tableName);
        } else {
            sqlCode.append(tableComment);
            sqlCode.append(" ");
            sqlCode.append(tableName);
        }
        sqlCode.append("\u8be6\u7ec6\u4fe1\u606f\u67e5\u8be2SQLModel\uff0c\u8bf7\u6839\u636e\u5b9e\u9645\u9700\u8981\u4fee\u6539\u3002");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append(" * @param " + forKeyName);
        sqlCode.append(" ");
        sqlCode.append(dataType);
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append(" * @return SQLModel \u8fd4\u56de\u6570\u636e\u8be6\u7ec6\u4fe1\u606f\u67e5\u8be2\u7528SQLModel");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append(" */");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append("private SQLModel ");
        sqlCode.append(methodName);
        sqlCode.append("(");
        sqlCode.append(dataType);
        sqlCode.append(forKeyName);
        sqlCode.append(")");
        sqlCode.append(" {");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append("\t");
        sqlCode.append("SQLModel sqlModel = new SQLModel();");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append("\t");
        sqlCode.append("List sqlArgs = new ArrayList();");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append("\t");
        StringBuffer sqlBuffer = new StringBuffer();
        // Selects every column except the foreign key itself, which is used only in the WHERE
        // condition, and passes the method parameter as the only argument.
        sqlBuffer.append("String sqlStr = \"SELECT \"");

        StringBuffer valBuffer = new StringBuffer("+ \" FROM\"");
        valBuffer.append(WorldConstant.ENTER_CHAR);
        valBuffer.append("\t");
        valBuffer.append("\t");
        valBuffer.append("\t");
        valBuffer.append("+ \" ");
        valBuffer.append(tableName);
        valBuffer.append("\"");

        valBuffer.append(WorldConstant.ENTER_CHAR);
        valBuffer.append("\t");
        valBuffer.append("\t");
        valBuffer.append("\t");
        StringBuffer whereBuffer = new StringBuffer("+ \" WHERE\"");
        whereBuffer.append(WorldConstant.ENTER_CHAR);
        whereBuffer.append("\t");
        whereBuffer.append("\t");
        whereBuffer.append("\t");

        StringBuffer argBuffer = new StringBuffer();
        String fieldName = "";
        int fieldCount = fields.length;
        // Each non-key column adds + " NAME," on a new line, so every entry, including the last,
        // ends with a comma before the closing quote. The delete after the loop removes the
        // character two from the end, which is that last comma, so columns A and B read A, B.
        for (int i = 0; i < fieldCount; i++) {
            fieldName = fields[i].getName();
            // The matching column gets the = ? condition and the parameter argument instead of a
            // place in the select list.
            if (fieldName.equals(foreignKey.getName())) {
                whereBuffer.append("+ \" ");
                whereBuffer.append(fieldName);
                whereBuffer.append(" = ?\";");
                argBuffer.append("sqlArgs.add(");
                argBuffer.append(forKeyName);
                argBuffer.append(");");
                argBuffer.append(WorldConstant.ENTER_CHAR);
                argBuffer.append("\t");
                argBuffer.append("\t");
            } else {
                sqlBuffer.append(WorldConstant.ENTER_CHAR);
                sqlBuffer.append("\t");
                sqlBuffer.append("\t");
                sqlBuffer.append("\t");
                sqlBuffer.append("+ \" ");
                sqlBuffer.append(fieldName);
                sqlBuffer.append(",\"");
            }
        }
        // drop the comma after the last column
        sqlBuffer.delete(sqlBuffer.length() - 2, sqlBuffer.length() - 1);

        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        // FROM and then the WHERE condition follow the trimmed column list, giving SELECT A, B
        // FROM table WHERE KEY = ?.
        sqlBuffer.append(valBuffer);
        sqlBuffer.append(whereBuffer);
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        sqlBuffer.append(argBuffer);
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        sqlBuffer.append("sqlModel.setSqlStr(sqlStr);");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        sqlBuffer.append("sqlModel.setArgs(sqlArgs);");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        sqlBuffer.append("return sqlModel;");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("}");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlCode.append(sqlBuffer);
    }

    /**
     * Writes the method that builds the paged query SQLModel.
     */
    private void definePageQueryModel() {
        sqlCode.append("\t");
        sqlCode.append("/**");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append(" * \u529f\u80fd\uff1a\u6846\u67b6\u81ea\u52a8\u751f\u6210");
        if (tableName.equals(tableComment)) {
            sqlCode.append(tableName);
        } else {
            sqlCode.append(tableComment);
            sqlCode.append(" ");
            sqlCode.append(tableName);
        }
        sqlCode.append("\u9875\u9762\u7ffb\u9875\u67e5\u8be2SQLModel\uff0c\u8bf7\u6839\u636e\u5b9e\u9645\u9700\u8981\u4fee\u6539\u3002");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append(" * @return SQLModel \u8fd4\u56de\u9875\u9762\u7ffb\u9875\u67e5\u8be2SQLModel");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        if (hasCalProps) {
            sqlCode.append(" * @throws SQLModelException \u53d1\u751f\u65e5\u5386\u5f02\u5e38\u65f6\u8f6c\u5316\u4e3a\u8be5\u5f02\u5e38\u629b\u51fa");
            sqlCode.append(WorldConstant.ENTER_CHAR);
            sqlCode.append("\t");
        }
        sqlCode.append(" */");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append("public SQLModel getPageQueryModel()");
        if (hasCalProps) {
            sqlCode.append(" throws SQLModelException");
        }
        sqlCode.append(" {");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append("\t");
        sqlCode.append("SQLModel sqlModel = new SQLModel();");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append("\t");
        if (hasCalProps) {
            sqlCode.append("try {");
            sqlCode.append(WorldConstant.ENTER_CHAR);
            sqlCode.append("\t");
            sqlCode.append("\t");
            sqlCode.append("\t");
        }
        sqlCode.append("List sqlArgs = new ArrayList();");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append("\t");
        if (hasCalProps) {
            sqlCode.append("\t");
        }
        sqlCode.append(dtoClassName);
        sqlCode.append(" ");
        sqlCode.append(dtoInstance);
        sqlCode.append(" = ");
        sqlCode.append("(");
        sqlCode.append(dtoClassName);
        sqlCode.append(")");
        sqlCode.append("dtoParameter;");
        sqlCode.append(WorldConstant.ENTER_CHAR);
        sqlCode.append("\t");
        sqlCode.append("\t");
        sqlCode.append("\t");
        // The same select list, per-column conditions and doubled arguments as getMuxDataModel;
        // the two method bodies are produced by matching code and differ only in the method name
        // and description.
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("String sqlStr = \"SELECT \"");

        StringBuffer valBuffer = new StringBuffer();
        if (hasCalProps) {
            valBuffer.append("\t");
        }
        valBuffer.append("+ \" FROM\"");
        valBuffer.append(WorldConstant.ENTER_CHAR);
        valBuffer.append("\t");
        valBuffer.append("\t");
        valBuffer.append("\t");
        if (hasCalProps) {
            valBuffer.append("\t");
        }
        valBuffer.append("+ \" ");
        valBuffer.append(tableName);
        valBuffer.append("\"");

        StringBuffer whereBuffer = new StringBuffer("+ \" WHERE\"");

        StringBuffer argBuffer = new StringBuffer();
        String fieldName = "";
        int fieldCount = fields.length;
        for (int i = 0; i < fieldCount; i++) {
            fieldName = fields[i].getName();
            sqlBuffer.append(WorldConstant.ENTER_CHAR);
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            if (hasCalProps) {
                sqlBuffer.append("\t");
            }
            sqlBuffer.append("+ \" ");
            sqlBuffer.append(fieldName);
            if (i < fieldCount - 1) {
                sqlBuffer.append(",\"");
            } else {
                sqlBuffer.append("\"");
            }

            whereBuffer.append(WorldConstant.ENTER_CHAR);
            whereBuffer.append("\t");
            whereBuffer.append("\t");
            whereBuffer.append("\t");
            if (hasCalProps) {
                whereBuffer.append("\t");
            }
            // As in the multi-row query, the first condition follows WHERE and the rest start with
            // AND, each with two placeholders.
            if (i == 0) {
                whereBuffer.append("+ \"");
            } else {
                whereBuffer.append("+ \" AND");
            }
            whereBuffer.append(" (? = '' OR ");
            whereBuffer.append(fieldName);
            whereBuffer.append(" LIKE ?)\"");
            fieldName = StrUtil.getJavaField(fieldName);
            fieldName = StrUtil.upperCapital(fieldName);
            if (hasCalProps) {
                argBuffer.append("\t");
            }
            // Two sqlArgs.add calls from the same getter per column, matching the two placeholders
            // of that column's condition.
            argBuffer.append("sqlArgs.add(");
            argBuffer.append(dtoInstance);
            argBuffer.append(".get");
            argBuffer.append(fieldName);
            argBuffer.append("());");
            argBuffer.append(WorldConstant.ENTER_CHAR);
            argBuffer.append("\t");
            argBuffer.append("\t");
            if (hasCalProps) {
                argBuffer.append("\t");
            }
            argBuffer.append("sqlArgs.add(");
            argBuffer.append(dtoInstance);
            argBuffer.append(".get");
            argBuffer.append(fieldName);
            argBuffer.append("());");
            argBuffer.append(WorldConstant.ENTER_CHAR);
            argBuffer.append("\t");
            argBuffer.append("\t");

        }

        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        sqlBuffer.append(valBuffer);
        whereBuffer.append(";");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        if (hasCalProps) {
            sqlBuffer.append("\t");
        }
        sqlBuffer.append(whereBuffer);
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        sqlBuffer.append(argBuffer);
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        if (hasCalProps) {
            sqlBuffer.append("\t");
        }
        sqlBuffer.append("sqlModel.setSqlStr(sqlStr);");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        if (hasCalProps) {
            sqlBuffer.append("\t");
        }
        sqlBuffer.append("sqlModel.setArgs(sqlArgs);");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("\t");
        if (hasCalProps) {
            sqlBuffer.append("} catch (CalendarException ex) {");
            sqlBuffer.append(WorldConstant.ENTER_CHAR);
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("ex.printLog();");
            sqlBuffer.append(WorldConstant.ENTER_CHAR);
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("throw new SQLModelException(ex);");
            sqlBuffer.append(WorldConstant.ENTER_CHAR);
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
            sqlBuffer.append("}");
            sqlBuffer.append(WorldConstant.ENTER_CHAR);
            sqlBuffer.append("\t");
            sqlBuffer.append("\t");
        }
        sqlBuffer.append("return sqlModel;");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append("\t");
        sqlBuffer.append("}");
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlBuffer.append(WorldConstant.ENTER_CHAR);
        sqlCode.append(sqlBuffer);
    }


    /**
     * Writes the closing brace of the class.
     */
    private void endClassDefine() {
        // Closes the class opened by startClassDefine. It must be the last append before
        // produceClass writes the buffer.
        sqlCode.append("}");
    }

    /**
     * Builds the directory the class file is saved to.
     */
    private void formatSavePath() {
        // Starts from the configured path on every call, so the package directories are added once
        // per save and never accumulate across tables.
        savePath = frmProp.getSavePath();
        // The separator is added only when missing, so a configured path with or without a
        // trailing separator gives the same result.
        if (!savePath.endsWith(WorldConstant.FILE_SEPARATOR)) {
            savePath += WorldConstant.FILE_SEPARATOR;
        }
        String packageName = frmProp.getSqlPackage();
        // Package dots become directory separators: package a.b.sql gives base, then a, b and sql
        // each followed by the separator. An empty package saves directly into the base path.
        if (!StrUtil.isEmpty(packageName)) {
            String tmpPath = packageName;
            tmpPath = StrUtil.replaceStr(tmpPath, ".", WorldConstant.FILE_SEPARATOR);
            savePath += tmpPath + WorldConstant.FILE_SEPARATOR;
        }
    }

    /**
     * Saves the generated SQL producer class.
     * @throws FileException
     */
    private void produceClass() throws FileException {
        formatSavePath();
        // The file name is the class name plus .java, which matches the public class declared in
        // startClassDefine, as Java requires.
        String fileName = sqlProducerName + ".java";
        File file = new File(savePath + fileName);
        // Prints the target path to standard output before writing.
        System.out.println(file);
        // Writes the whole buffer for this table. A failure surfaces as FileException, which
        // perform wraps in CodeProduceException.
        FileUtil.saveStrContent(sqlCode, file);
    }
}
