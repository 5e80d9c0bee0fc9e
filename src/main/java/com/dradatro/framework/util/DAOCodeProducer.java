/*
 * Generates one Java DAO source file per entry in the DTO class name list held by a FrameProperty,
 * writing each file to a directory built from the save path and service package. perform walks the
 * parallel lists of DTO class, SQL producer, table and table-comment names by index and loads the
 * current entry into instance fields. A fixed sequence of define methods then appends package,
 * imports, class comment, header, field, constructor and initSQLProducer to a fresh StringBuffer,
 * which is saved. Every define method reads those shared fields, so initData must run first in
 * each iteration. The collected DAO names are stored back into the FrameProperty as service names.
 */
package com.dradatro.framework.util;

import com.dradatro.base.constant.WorldConstant;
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

public class DAOCodeProducer {
    private FrameProperty frmProp = null;
    private String savePath = "";
    /**
     * Filled by perform with one DAO name per generated class, in the same order as the DTO class
     * names, and handed to FrameProperty as the service names.
     */
    private List daoNames = null;
    private List dtoClassNames = null;
    private List sqlProducerNames = null;
    private List tableNames = null;
    private List tableComments = null;

    /**
     * These four fields and tableName hold the current loop entry; perform overwrites them before
     * each class is generated.
     */
    private String dtoClassName = "";
    private String sqlProducerName = "";
    private String daoName = "";
    private String tableComment = "";

    /**
     * Buffer for the source of the class being generated; perform replaces it with a new one at
     * the start of every iteration, so classes never share text.
     */
    private StringBuffer daoCode = null;
    /**
     * Set by initData to the SQL producer name without its last five characters, passed through
     * StrUtil.lowerCapital.
     */
    private String privateProp = "";
    private ClassComment clsComment = null;
    private String tableName = "";
    private String userClass = "";
    /**
     * Name of the user field emitted in generated classes; the constructor derives it from
     * userClass.
     */
    private String userInstance = "";
    /**
     * When null, generated classes import and extend the framework BaseDAO and declare their own
     * user field; otherwise they extend this class and omit that field.
     */
    private Class appBaseDAO = null;
    public DAOCodeProducer(FrameProperty frmProp) {
        this.frmProp = frmProp;
        clsComment = frmProp.getClassComment();
        tableNames = frmProp.getTableNames();
        tableComments = frmProp.getTableComments();
        dtoClassNames = frmProp.getDtoClassNames();
        sqlProducerNames = frmProp.getSqlProducerNames();
        userClass = frmProp.getUserClassName();
        // Drops the last three characters of the user class name, e.g. "AppUserDTO" (10 chars)
        // gives substring(0, 7) = "AppUser"; a name shorter than three characters makes substring
        // throw StringIndexOutOfBoundsException.
        userInstance = userClass.substring(0, userClass.length() - 3);
        userInstance = StrUtil.lowerCapital(userInstance);
        daoNames = new ArrayList();
        appBaseDAO = frmProp.getAppBaseDAO();
    }


    void perform() throws CodeProduceException {
        try {
            // The loop bound comes from dtoClassNames alone; the SQL producer, table and comment
            // lists are read at the same index and must be at least as long, or get throws
            // IndexOutOfBoundsException.
            for (int i = 0; i < dtoClassNames.size(); i++) {
                daoCode = new StringBuffer();
                dtoClassName = (String) dtoClassNames.get(i);
                sqlProducerName = (String) sqlProducerNames.get(i);
                tableName = (String) tableNames.get(i);
                tableComment = (String) tableComments.get(i);
                // initData must come first because it sets daoName, which the class comment,
                // header, constructor and output file name all use; the later calls append in the
                // order the generated source is laid out.
                initData();
                definePackage();
                defineImport();
                defineClassComment();
                startClassDefine();
                defineProperty();
                defineConstructor();
                defineSQLProducer();
                endClassDefine();
                produceClass();
                daoNames.add(daoName);
            }
            // Runs only after every class was written; a failure in any iteration leaves the
            // service names unset and already written files in place.
            frmProp.setServiceNames(daoNames);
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
     * Assumes the SQL producer name ends in a five-character suffix: for "OrderModel" (length 10)
     * substring(0, 5) yields "Order", giving daoName "OrderDAO". The throws clause declares
     * ConnException and SQLException, which keeps the matching catch clauses in perform legal.
     */
    private void initData() throws ConnException, SQLException {
        privateProp = sqlProducerName.substring(0,
                                                sqlProducerName.length() - 5);
        daoName = privateProp + "DAO";
        privateProp = StrUtil.lowerCapital(privateProp);
    }

    /**
     * Emits the package line from the service package, the same package that formatSavePath turns
     * into the output directory.
     */
    private void definePackage() {
        daoCode.append("package ");
        daoCode.append(frmProp.getServicePackage());
        daoCode.append(";");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append(WorldConstant.ENTER_CHAR);
    }

    private void defineImport() {
        daoCode.append("import java.sql.Connection;");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append("import com.dradatro.base.dto.DTO;");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append("import com.dradatro.framework.dto.BaseUserDTO;");
        daoCode.append(WorldConstant.ENTER_CHAR);
        // This branch must agree with startClassDefine: the simple superclass name written there
        // only compiles because the matching import is written here.
        if (appBaseDAO != null){
           daoCode.append("import " + appBaseDAO.getName() + ";");
        }else{
          daoCode.append("import com.dradatro.framework.dao.BaseDAO;");
        }
        daoCode.append(WorldConstant.ENTER_CHAR);
        // The user, DTO and SQL producer classes are imported by package plus simple name, so the
        // generated code names them unqualified later.
        daoCode.append("import ");
        daoCode.append(frmProp.getUserClassPackage());
        daoCode.append(".");
        daoCode.append(userClass);
        daoCode.append(";");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append("import ");
        daoCode.append(frmProp.getDtoPackage());
        daoCode.append(".");
        daoCode.append(dtoClassName);
        daoCode.append(";");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append("import ");
        daoCode.append(frmProp.getSqlPackage());
        daoCode.append(".");
        daoCode.append(sqlProducerName);
        daoCode.append(";");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append(WorldConstant.ENTER_CHAR);
    }


    /**
     * Reuses the single ClassComment obtained from FrameProperty, overwriting its title and
     * description for each DAO before taking its rendered text.
     */
    private void defineClassComment() {
        clsComment.setTitle(daoName);
        String desc = "程序自动生成服务程序“";
        desc += daoName;
        desc += "”，请根据需要自行修改";
        clsComment.setDescription(desc);
        daoCode.append(clsComment.getComment());
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append(WorldConstant.ENTER_CHAR);
    }

    private void startClassDefine() {
        String baseDAO = "BaseDAO";
        if (appBaseDAO != null){
          // SystemUtil.getClassName supplies the name written after extends; it relies on the
          // import added in defineImport.
          baseDAO = SystemUtil.getClassName(appBaseDAO);
        }
        daoCode.append("public class ");
        daoCode.append(daoName);
        daoCode.append(" extends ");
        daoCode.append(baseDAO);
        daoCode.append(" {");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append(WorldConstant.ENTER_CHAR);
    }

    private void defineProperty(){
      // Emitted only without an app base DAO; defineConstructor writes the assignment to this
      // field under the same condition, and the two checks must change together or the generated
      // constructor references an undeclared field.
      if (appBaseDAO == null){
        daoCode.append("\t");
        daoCode.append("private ");
        daoCode.append(userClass);
        daoCode.append(" ");
        daoCode.append(userInstance);
        daoCode.append(" = null;");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append(WorldConstant.ENTER_CHAR);
      }
    }

    private void defineConstructor() {
        daoCode.append("\t");
        daoCode.append("/**");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append("\t");
        daoCode.append(" * 功能：");
        // When the comment equals the table name it is written once; for tableName "T_ORDER" with
        // comment "Orders" the text becomes "Orders T_ORDER".
        if (tableName.equals(tableComment) ){
          daoCode.append(tableName);
        }else{
          daoCode.append(tableComment);
          daoCode.append(" ");
          daoCode.append(tableName);
        }
        daoCode.append(" 数据访问层构造函数");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append("\t");
        daoCode.append(" * @param userAccount ");
        daoCode.append(userClass);
        daoCode.append(" 代表本系统的最终操作用户对象");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append("\t");
        daoCode.append(" * @param dtoParameter ");
        daoCode.append(dtoClassName);
        daoCode.append(" 本次操作的数据");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append("\t");
        daoCode.append(" * @param conn Connection 数据库连接，由调用者传入。");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append("\t");
        daoCode.append(" */");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append("\t");
        daoCode.append("public ");
        daoCode.append(daoName);
        daoCode.append("(");
        daoCode.append(userClass);
        daoCode.append(" userAccount, ");
        daoCode.append(dtoClassName);
        daoCode.append(" dtoParameter, ");
        daoCode.append("Connection conn) {");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append("\t");
        daoCode.append("\t");
        // The generated constructor always forwards user, DTO and connection to the superclass
        // constructor, which must accept these three arguments.
        daoCode.append("super(userAccount, dtoParameter, conn);");
        daoCode.append(WorldConstant.ENTER_CHAR);
        if (appBaseDAO == null){
          daoCode.append("\t");
          daoCode.append("\t");
          daoCode.append(userInstance);
          daoCode.append(" = userAccount;");
          daoCode.append(WorldConstant.ENTER_CHAR);
        }
        daoCode.append("\t");
        daoCode.append("}");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append(WorldConstant.ENTER_CHAR);
    }

    /**
     * Generates the initSQLProducer override, which downcasts the generic DTO and BaseUserDTO
     * arguments to this table's DTO class and the configured user class, then assigns a new SQL
     * producer to super.sqlProducer; passing other runtime types to the generated method raises
     * ClassCastException.
     */
    private void defineSQLProducer() {
        daoCode.append("\t");
        daoCode.append("/**");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append("\t");
        daoCode.append(" * 功能：SQL生成器BaseSQLProducer的初始化。");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append("\t");
        daoCode.append(" * @param userAccount BaseUserDTO");
        daoCode.append(" 本系统最终操作用户类");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append("\t");
        daoCode.append(" * @param dtoParameter DTO 本次操作的数据");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append("\t");
        daoCode.append(" */");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append("\t");
        daoCode.append(
                "protected void initSQLProducer(BaseUserDTO ");
        daoCode.append(
                " userAccount, DTO dtoParameter) { ");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append("\t");
        daoCode.append("\t");
        daoCode.append(dtoClassName);
        daoCode.append(" dtoPara = (");
        daoCode.append(dtoClassName);
        daoCode.append(")dtoParameter;");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append("\t");
        daoCode.append("\t");
        daoCode.append("super.sqlProducer = new ");
        daoCode.append(sqlProducerName);
        daoCode.append("((");
        daoCode.append(userClass);
        daoCode.append(")userAccount, dtoPara);");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append("\t");
        daoCode.append("}");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append(WorldConstant.ENTER_CHAR);
    }

    private void defineCreateData() {
        daoCode.append("\t");
        daoCode.append("/**");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append("\t");
        daoCode.append(" * 功能：插入");
        if (tableName.equals(tableComment) ){
          daoCode.append("表“");
          daoCode.append(tableName);
          daoCode.append("”");
        }else{
          daoCode.append(tableComment);
          daoCode.append("表“");
          daoCode.append(tableName);
          daoCode.append("”");
        }
        daoCode.append("数据。");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append("\t");
        daoCode.append(" * @return boolean");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append("\t");
        daoCode.append(" */");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append("\t");
        daoCode.append("public boolean createData(){");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append("\t");
        daoCode.append("\t");
        daoCode.append("boolean operateResult = super.createData();");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append("\t");
        daoCode.append("\t");
        daoCode.append("getMessage().addParameterValue(\"");
        daoCode.append(tableComment);
        daoCode.append("\");");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append("\t");
        daoCode.append("\t");
        daoCode.append("return operateResult;");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append("\t");
        daoCode.append("}");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append(WorldConstant.ENTER_CHAR);
    }

    private void defineUpdateData() {
        daoCode.append("\t");
        daoCode.append("/**");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append("\t");
        daoCode.append(" * 功能：更新");
        if (tableName.equals(tableComment) ){
          daoCode.append("表“");
          daoCode.append(tableName);
          daoCode.append("”");
        }else{
          daoCode.append(tableComment);
          daoCode.append("表“");
          daoCode.append(tableName);
          daoCode.append("”");
        }
        daoCode.append("数据。");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append("\t");
        daoCode.append(" * @return boolean");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append("\t");
        daoCode.append(" */");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append("\t");
        daoCode.append("public boolean updateData(){");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append("\t");
        daoCode.append("\t");
        daoCode.append("boolean operateResult = super.updateData();");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append("\t");
        daoCode.append("\t");
        daoCode.append("getMessage().addParameterValue(\"");
        daoCode.append(tableComment);
        daoCode.append("\");");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append("\t");
        daoCode.append("\t");
        daoCode.append("return operateResult;");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append("\t");
        daoCode.append("}");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append(WorldConstant.ENTER_CHAR);
    }

    private void defineDeleteData() {
        daoCode.append("\t");
        daoCode.append("/**");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append("\t");
        daoCode.append(" * 功能：删除");
        if (tableName.equals(tableComment) ){
          daoCode.append("表“");
          daoCode.append(tableName);
          daoCode.append("”");
        }else{
          daoCode.append(tableComment);
          daoCode.append("表“");
          daoCode.append(tableName);
          daoCode.append("”");
        }
        daoCode.append("数据。");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append("\t");
        daoCode.append(" * @return boolean");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append("\t");
        daoCode.append(" */");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append("\t");
        daoCode.append("public boolean deleteData(){");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append("\t");
        daoCode.append("\t");
        daoCode.append("boolean operateResult = super.deleteData();");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append("\t");
        daoCode.append("\t");
        daoCode.append("getMessage().addParameterValue(\"");
        daoCode.append(tableComment);
        daoCode.append("\");");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append("\t");
        daoCode.append("\t");
        daoCode.append("return operateResult;");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append("\t");
        daoCode.append("}");
        daoCode.append(WorldConstant.ENTER_CHAR);
        daoCode.append(WorldConstant.ENTER_CHAR);
    }

    /**
     * Closes the class body with no trailing newline.
     */
    private void endClassDefine() {
        daoCode.append("}");
    }

    /**
     * Rebuilds savePath from scratch on each call: with save path "/out", separator "/" and
     * package "com.app.dao", it yields "/out/" then "/out/com/app/dao/"; an empty package leaves
     * just the base directory with one trailing separator.
     */
    private void formatSavePath() {
        savePath = frmProp.getSavePath();
        if (!savePath.endsWith(WorldConstant.FILE_SEPARATOR)) {
            savePath = savePath + WorldConstant.FILE_SEPARATOR;
        }
        String packageName = frmProp.getServicePackage();
        if (!StrUtil.isEmpty(packageName)) {
            String tmpPath = packageName;
            tmpPath = StrUtil.replaceStr(tmpPath, ".",
                                         WorldConstant.FILE_SEPARATOR);
            savePath = savePath + tmpPath + WorldConstant.FILE_SEPARATOR;
        }
    }

    /**
     * The output file is daoName plus ".java" under the path from formatSavePath; the path is
     * echoed to standard output before the buffer is saved, and a save failure surfaces as
     * FileException.
     */
    private void produceClass() throws FileException {
        formatSavePath();
        String fileName = daoName + ".java";
        File file = new File(savePath + fileName);
        System.out.println(file);
        FileUtil.saveStrContent(daoCode, file);
    }


}
