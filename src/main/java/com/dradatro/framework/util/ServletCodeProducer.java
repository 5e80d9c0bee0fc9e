/*
 * Builds Java source text for one servlet class per configured DTO and writes each to a .java file
 * under the configured save path. perform walks three lists from FrameProperty by the same index.
 * For each index it resets the shared buffer and name fields, then runs a fixed chain of append
 * steps (package, imports, class comment, class header, performTask body, closing brace), and
 * finally produceClass saves the buffer. The private steps take no parameters and read and write
 * instance fields, so their order inside perform matters: initData must run before any step that
 * uses servletName or dtoProp. A FileException raised while saving stops the loop, is logged, and
 * is rethrown wrapped in a CodeProduceException.
 */
package com.dradatro.framework.util;

import static com.dradatro.base.constant.WorldConstant.ENTER_CHAR;
import static com.dradatro.base.constant.WorldConstant.FILE_SEPARATOR;

import com.dradatro.base.exception.CodeProduceException;
import com.dradatro.base.exception.FileException;
import com.dradatro.base.file.FileUtil;
import com.dradatro.base.util.StrUtil;

import java.io.File;
import java.util.List;

/**
 * 根据配置自动生成Servlet源代码。程序自动生成的服务程序并不是完整的，建议在生成后，根据实际情况进行修改。
 */

public class ServletCodeProducer {

    /**
     * Supplies the package names, save path, user class, class comment and name lists. Many steps
     * read it again on every iteration.
     */
    private FrameProperty frmProp = null; //对配置文件的封装

    /**
     * Rebuilt from frmProp by formatSavePath on every produceClass call, so the path for one
     * servlet never carries over into the next.
     */
    private String savePath = "";

    /**
     * The three lists are read with the same index i, so entry i of each list together describes
     * one servlet. The loop bound is dtoClassNames.size(), so a shorter sqlProducerNames or
     * daoNames makes get(i) throw IndexOutOfBoundsException. The lists are raw, and a non-String
     * element fails the String cast in perform.
     */
    private List dtoClassNames = null;
    private List sqlProducerNames = null;
    private List daoNames = null;
    /**
     * These hold the names for the current iteration and are overwritten at the top of each pass
     * in perform, before any append step reads them.
     */
    private String dtoClassName = "";
    private String sqlProducerName = "";
    private String daoName = "";

    /**
     * Set by initData. It is used as the generated class name, the output file name, and inside
     * the forwardURL literals of the generated code.
     */
    private String servletName = "";

    /**
     * The local variable name the generated servlet uses for its DAO instance. It is derived from
     * daoName in perform and used in every branch that calls the DAO.
     */
    private String service = "";

    /**
     * Replaced with a new buffer at the start of each iteration, so the text of one servlet never
     * leaks into the file of the next.
     */
    private StringBuffer servletCode = null; //生成的源代码

    /**
     * The local variable name the generated NEW and DETAIL branches use for the DTO they place in
     * the request.
     */
    private String dtoProp = "";

    /**
     * A single ClassComment object is shared by every iteration. defineClassComment overwrites its
     * title and description before each use.
     */
    private ClassComment clsComment = null;

    /**
     * 创造方法。
     *
     * @param frmProp FrameProperty
     */

    ServletCodeProducer(FrameProperty frmProp) {
        // The list references are read once here and used later by perform. Constructing the
        // object writes no source; generation happens only in perform.
        this.frmProp = frmProp;
        clsComment = frmProp.getClassComment();
        dtoClassNames = frmProp.getDtoClassNames();
        sqlProducerNames = frmProp.getSqlProducerNames();
        daoNames = frmProp.getDAONames();
    }

    /**
     * 为每个DTO生成对应的Servlet源代码并保存。
     *
     * @throws CodeProduceException
     */
    void perform() throws CodeProduceException {
        // The try wraps the whole loop, so the first save failure aborts the remaining servlets.
        // Files already written by earlier iterations stay on disk.
        try {
            for (int i = 0; i < dtoClassNames.size(); i++) {
                // A fresh buffer for each servlet. The append steps below only add to it and never
                // clear it.
                servletCode = new StringBuffer();
                dtoClassName = (String) dtoClassNames.get(i);
                sqlProducerName = (String) sqlProducerNames.get(i);
                daoName = (String) daoNames.get(i);
                // service is taken from daoName and passed through StrUtil.lowerCapital. The
                // generated code declares it as a variable of type daoName.
                service = new String(daoName);
                service = StrUtil.lowerCapital(service);
                // Must come first, because every later step except definePackage and defineImport
                // reads servletName or dtoProp, which it sets.
                initData();
                definePackage();
                defineImport();
                defineClassComment();
                startClassDefine();
                definePerformTask();
                endClassDefine();
                // Runs last, after endClassDefine has closed the class, so the file receives the
                // complete buffer.
                produceClass();
            }
        } catch (FileException ex) {
            // Logged through the exception's own printLog before being wrapped, so the failure is
            // recorded even if the caller discards the CodeProduceException.
            ex.printLog();
            throw new CodeProduceException(ex);
        }
    }

    /**
     * Removes the last three characters of the DTO class name to get the base name. For example,
     * "OrderDTO" (8 characters) becomes substring(0, 5) = "Order", so servletName is
     * "OrderServlet". A name shorter than three characters gives a negative end index and throws
     * StringIndexOutOfBoundsException.
     */
    private void initData() {
        dtoProp = dtoClassName.substring(0, dtoClassName.length() - 3);
        servletName = dtoProp + "Servlet";
        // servletName is built before this line, so the class name keeps the original
        // capitalisation and only dtoProp gets the lowerCapital form.
        dtoProp = StrUtil.lowerCapital(dtoProp);
    }

    /**
     * Writes the package declaration from getServletPackage, followed by three line breaks.
     * formatSavePath uses the same package to choose the folder, so the file location matches the
     * declaration.
     */
    private void definePackage() {
        servletCode.append("package ");
        servletCode.append(frmProp.getServletPackage());
        servletCode.append(";");
        servletCode.append(ENTER_CHAR);
        servletCode.append(ENTER_CHAR);
        servletCode.append(ENTER_CHAR);
    }

    /**
     * Writes fixed imports for JDBC, the servlet API and framework helpers, then four imports
     * taken from configuration: the user class, the DTO, the SQL producer and the DAO. These
     * simple names must match the names definePerformTask emits, or the generated file will not
     * resolve them.
     */
    private void defineImport() {
        servletCode.append("import java.sql.Connection;");
        servletCode.append(ENTER_CHAR);
        servletCode.append("import java.io.IOException;");
        servletCode.append(ENTER_CHAR);
        servletCode.append(ENTER_CHAR);
        servletCode.append("import javax.servlet.ServletException;");
        servletCode.append(ENTER_CHAR);
        servletCode.append("import javax.servlet.http.HttpServletRequest;");
        servletCode.append(ENTER_CHAR);
        servletCode.append("import javax.servlet.http.HttpServletResponse;");
        servletCode.append(ENTER_CHAR);
        servletCode.append(ENTER_CHAR);
        servletCode.append("import com.dradatro.base.constant.web.WebActionConstant;");
        servletCode.append(ENTER_CHAR);
        servletCode.append("import com.dradatro.base.constant.message.*;");
        servletCode.append(ENTER_CHAR);
        servletCode.append("import com.dradatro.base.db.conn.DBManager;");
        servletCode.append(ENTER_CHAR);
        servletCode.append("import com.dradatro.base.message.Message;");
        servletCode.append(ENTER_CHAR);
        servletCode.append("import com.dradatro.base.dto.Request2DTO;");
        servletCode.append(ENTER_CHAR);
        servletCode.append("import com.dradatro.base.exception.*;");
        servletCode.append(ENTER_CHAR);
        servletCode.append("import com.dradatro.base.web.ServletForwarder;");
        servletCode.append(ENTER_CHAR);
        servletCode.append("import com.dradatro.framework.security.bean.SessionUtil;");
        servletCode.append(ENTER_CHAR);
        servletCode.append("import com.dradatro.base.constant.message.MsgKeyConstant;");
        servletCode.append(ENTER_CHAR);
        servletCode.append(ENTER_CHAR);

        // Imports the configured user class as package plus "." plus class name. The same class
        // name is used for the cast of the session user in performTask.
        servletCode.append("import ");
        servletCode.append(frmProp.getUserClassPackage());
        servletCode.append(".");
        servletCode.append(frmProp.getUserClassName());
        servletCode.append(";");
        servletCode.append(ENTER_CHAR);

        servletCode.append("import com.dradatro.framework.dao.PageQueryDAO;");
        servletCode.append(ENTER_CHAR);
        servletCode.append("import com.dradatro.framework.servlet.BaseServlet;");
        servletCode.append(ENTER_CHAR);
        servletCode.append("import com.dradatro.framework.sql.BaseSQLProducer;");
        servletCode.append(ENTER_CHAR);
        servletCode.append(ENTER_CHAR);

        // The DTO import uses the DTO package together with the current dtoClassName. The
        // generated code refers to the DTO by that simple name in its casts, its new expression
        // and its .class lookups.
        servletCode.append("import ");
        servletCode.append(frmProp.getDtoPackage());
        servletCode.append(".");
        servletCode.append(dtoClassName);
        servletCode.append(";");
        servletCode.append(ENTER_CHAR);

        servletCode.append("import ");
        servletCode.append(frmProp.getSqlPackage());
        servletCode.append(".");
        servletCode.append(sqlProducerName);
        servletCode.append(";");
        servletCode.append(ENTER_CHAR);

        // The DAO class is imported from the service package. The generated code constructs it by
        // its simple name daoName.
        servletCode.append("import ");
        servletCode.append(frmProp.getServicePackage());
        servletCode.append(".");
        servletCode.append(daoName);
        servletCode.append(";");
        servletCode.append(ENTER_CHAR);

        servletCode.append(ENTER_CHAR);
        servletCode.append(ENTER_CHAR);
        servletCode.append(ENTER_CHAR);
    }

    /**
     * Changes the shared clsComment in place, then appends its rendered text. The description is a
     * fixed sentence with servletName placed between the quotation marks.
     */
    private void defineClassComment() {
        clsComment.setTitle(servletName);
        String desc = "程序自动生成服务程序“";
        desc += servletName;
        desc += "”，请根据需要自行修改";
        clsComment.setDescription(desc);
        servletCode.append(clsComment.getComment());
        servletCode.append(ENTER_CHAR);
        servletCode.append(ENTER_CHAR);
        servletCode.append(ENTER_CHAR);
    }

    /**
     * Opens the generated class as a subclass of BaseServlet. The brace opened here is closed only
     * by endClassDefine.
     */
    private void startClassDefine() {
        servletCode.append("public class ");
        servletCode.append(servletName);
        servletCode.append(" extends BaseServlet {");
        servletCode.append(ENTER_CHAR);
        servletCode.append(ENTER_CHAR);
    }

    /**
     * Emits one method, performTask. The generated flow is: get the session message, then inside a
     * try read the user, build the DTO from the request, read its action, get a connection,
     * construct the DAO and dispatch on the action through an if/else chain. Four catch blocks and
     * a finally follow. Nesting is produced with literal tab characters, one per level, so the tab
     * counts must stay in step with the braces.
     */
    private void definePerformTask() {
        servletCode.append("\t");
        servletCode.append("/**");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append(" * @param req HttpServletRequest");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append(" * @param res HttpServletResponse");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append(" * @throws ServletException");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append(" * @throws IOException");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append(" */");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("public void performTask(");
        servletCode.append("HttpServletRequest req, HttpServletResponse res");
        servletCode.append(") throws ServletException, IOException {");
        servletCode.append(ENTER_CHAR);

        // In the generated method forwardURL starts empty, and each dispatch branch and each catch
        // block except the last assigns it before the finally forwards to it.
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("String forwardURL = \"\";");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("Message message = SessionUtil.getMessage(req);");
        servletCode.append(ENTER_CHAR);
        servletCode.append("\t");
        servletCode.append("\t");
        // conn is declared as null before the try so that the generated finally can pass it to
        // closeDBConnection even when a failure happens before getDBConnection runs.
        servletCode.append("Connection conn = null;");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode
                .append(
                "try {");
        servletCode.append(ENTER_CHAR);

        // Casts the session account to the configured user class, using the name imported in
        // defineImport.
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append(frmProp.getUserClassName());
        servletCode.append(" user = (");
        servletCode.append(frmProp.getUserClassName());
        servletCode.append(")SessionUtil.getUserAccount(req);");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("Request2DTO req2DTO = new Request2DTO();");
        servletCode.append(ENTER_CHAR);

        // The generated Request2DTO is given the DTO class name before getDTO is called on it in
        // the next emitted line.
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("req2DTO.setDTOClassName(");
        servletCode.append(dtoClassName);
        servletCode.append(".class.getName());");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append(dtoClassName);
        servletCode.append(" dtoParameter = (");
        servletCode.append(dtoClassName);
        servletCode.append(")req2DTO.getDTO(req);");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        // The action string comes from the DTO's getAct and drives the whole if/else chain emitted
        // below.
        servletCode.append("String action = dtoParameter.getAct();");
        servletCode.append(ENTER_CHAR);
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("conn = getDBConnection(req);");
        servletCode.append(ENTER_CHAR);

        // The DAO is constructed once, before the dispatch. Every branch that touches data uses
        // this same instance, which already holds the user, the request DTO and the connection.
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append(daoName);
        servletCode.append(" ");
        servletCode.append(service);
        servletCode.append(" = new ");
        servletCode.append(daoName);
        servletCode.append("(user, dtoParameter, conn);");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        // The empty-action branch does no data work. It only sets forwardURL to a string literal
        // made of the servlet package, servletName and fixed Chinese text.
        servletCode.append("if (action.equals(\"\")) {");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("forwardURL = \"");
        servletCode.append(frmProp.getServletPackage());
        servletCode.append(".");
        servletCode.append(servletName);
        servletCode.append("的翻页查询JSP页面，一般在类似于URLDefineList的常量接口中定义\";");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        // QUERY branch: builds the SQL producer from the user and the DTO, hands it with the
        // request and connection to a PageQueryDAO, calls produceWebData, then sets a forward
        // literal of the same form as the empty-action branch.
        servletCode
                .append("} else if (action.equals(WebActionConstant.QUERY_ACTION)) {");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("BaseSQLProducer sqlProducer = new ");
        servletCode.append(sqlProducerName);
        servletCode.append("(user, dtoParameter);");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode
                .append("PageQueryDAO pageDAO = new PageQueryDAO(req, conn, sqlProducer);");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode
                .append(
                "pageDAO.produceWebData();");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("forwardURL = \"");
        servletCode.append(frmProp.getServletPackage());
        servletCode.append(".");
        servletCode.append(servletName);
        servletCode.append("的翻页查询JSP页面，一般在类似于URLDefineList的常量接口中定义\";");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        // NEW branch: first reads a request attribute under a fixed Chinese key and casts it to
        // the DTO type. If that attribute is null, it falls back to the DTO built from the
        // request.
        servletCode.append(
                "} else if (action.equals(WebActionConstant.NEW_ACTION)) {");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append(dtoClassName);
        servletCode.append(" ");
        servletCode.append(dtoProp);
        servletCode.append(" = (");
        servletCode.append(dtoClassName);
        servletCode
                .append(
                ")req.getAttribute(\"获取因为失败而保持的数据，请根据实际情况修改\");");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("if(");
        servletCode.append(dtoProp);
        servletCode.append(" == null){");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append(dtoProp);
        // The text after the two slashes in this literal becomes a line comment in the generated
        // source. The DTO package, class name and trailing text appended next stay inside that
        // comment until the line break at the end.
        servletCode
                .append("= dtoParameter;//表示没有因失败而保持的数据，则产生默认的对象数据，数据由");
        servletCode.append(frmProp.getDtoPackage());
        servletCode.append(".");
        servletCode.append(dtoClassName);
        servletCode.append("的构造函数确定");
        servletCode.append(ENTER_CHAR);
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("}");
        servletCode.append(ENTER_CHAR);
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        // The NEW and DETAIL branches both store the DTO under the same fixed attribute key and
        // forward to a detail-page literal, so they share one view contract.
        servletCode.append("req.setAttribute(\"详细数据属性，请根据实际情况修改\", ");
        servletCode.append(dtoProp);
        servletCode.append(");");
        servletCode.append(ENTER_CHAR);
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("forwardURL = \"");
        servletCode.append(frmProp.getServletPackage());
        servletCode.append(".");
        servletCode.append(servletName);
        servletCode.append("详细数据JSP页面，一般在类似于URLDefineList的常量接口中定义\";");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        // DETAIL branch: sets the DTO class name on the DAO, then casts the result of
        // getDataByPrimaryKey. On null it substitutes an empty DTO and sets a DATA_NOT_EXIST error
        // message, so the page still receives an object.
        servletCode.append(
                "} else if (action.equals(WebActionConstant.DETAIL_ACTION)) {");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append(service);
        servletCode.append(".setDTOClassName(");
        servletCode.append(dtoClassName);
        servletCode.append(".class.getName());");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append(dtoClassName);
        servletCode.append(" ");
        servletCode.append(dtoProp);
        servletCode.append(" = (");
        servletCode.append(dtoClassName);
        servletCode.append(")");
        servletCode.append(service);
        servletCode.append(".getDataByPrimaryKey();");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("if(");
        servletCode.append(dtoProp);
        servletCode.append(" == null){");
        servletCode.append(ENTER_CHAR);
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append(dtoProp);
        servletCode.append(" = new ");
        servletCode.append(dtoClassName);
        servletCode.append("();");
        servletCode.append(ENTER_CHAR);
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode
                .append("message = getMessage(MsgKeyConstant.DATA_NOT_EXIST);");
        servletCode.append(ENTER_CHAR);
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("message.setIsError(true);");
        servletCode.append(ENTER_CHAR);
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("}");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("req.setAttribute(\"详细数据属性，请根据实际情况修改\", ");
        servletCode.append(dtoProp);
        servletCode.append(");");
        servletCode.append(ENTER_CHAR);
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("forwardURL = \"");
        servletCode.append(frmProp.getServletPackage());
        servletCode.append(".");
        servletCode.append(servletName);
        servletCode.append("详细数据JSP页面，一般在类似于URLDefineList的常量接口中定义\";");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        // CREATE, UPDATE and DELETE differ only in the DAO method they call: createData,
        // updateData or deleteData. Each then sets the same style of forward literal naming the
        // servlet's QUERY_ACTION.
        servletCode.append(
                "} else if (action.equals(WebActionConstant.CREATE_ACTION)) {");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append(service);
        servletCode.append(".createData();");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode
                .append("forwardURL = \"可再次执行");
        servletCode.append(frmProp.getServletPackage());
        servletCode.append(".");
        servletCode.append(servletName);
        servletCode.append("的QUERY_ACTION，请根据实际情况确定\";");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append(
                "} else if (action.equals(WebActionConstant.UPDATE_ACTION)) {");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append(service);
        servletCode.append(".updateData();");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode
                .append("forwardURL = \"可再次执行");
        servletCode.append(frmProp.getServletPackage());
        servletCode.append(".");
        servletCode.append(servletName);
        servletCode.append("的QUERY_ACTION，请根据实际情况确定\";");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append(
                "} else if (action.equals(WebActionConstant.DELETE_ACTION)) {");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append(service);
        servletCode.append(".deleteData();");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode
                .append("forwardURL = \"可再次执行");
        servletCode.append(frmProp.getServletPackage());
        servletCode.append(".");
        servletCode.append(servletName);
        servletCode.append("的QUERY_ACTION，请根据实际情况确定\";");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        // Any action not matched above gets an INVALID_REQ error message and forwards to
        // MSG_PRC_SERVLET.
        servletCode.append("} else {");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("message = getMessage(MsgKeyConstant.INVALID_REQ);");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("message.setIsError(true);");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("forwardURL = MessageConstant.MSG_PRC_SERVLET;");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("}");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        // The first three catch blocks share one shape: log, set an error message by a key
        // specific to that exception, mark it as an error and forward to MSG_PRC_SERVLET.
        servletCode.append("} catch (PoolPassivateException ex) {");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("ex.printLog();");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode
                .append(
                "message = getMessage(MsgKeyConstant.POOL_PASSIVATE_ERROR);");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("message.setIsError(true);");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("forwardURL = MessageConstant.MSG_PRC_SERVLET;");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("} catch (DTOException ex) {");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("ex.printLog();");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("message = getMessage(MsgKeyConstant.DTO_ERROR);");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("message.setIsError(true);");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("forwardURL = MessageConstant.MSG_PRC_SERVLET;");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("} catch (QueryException ex) {");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("ex.printLog();");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("message = getMessage(MsgKeyConstant.QUERY_ERROR);");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("message.setIsError(true);");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("forwardURL = MessageConstant.MSG_PRC_SERVLET;");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        // Unlike the other catch blocks, this one sets no message. It emits only a line comment
        // and a forward literal, so the message from the session or from the branch reaches the
        // finally unchanged.
        servletCode.append("} catch (DataHandleException ex) {");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("ex.printLog();");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("//请根据实际情况处理消息");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode
                .append("forwardURL = \"保持界面录入的数据，返回到原页面，并显示上面给出的消息\";");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        // The generated finally runs on every path, caught or not, so the connection is always
        // closed and the message set before the forward. Forwarding therefore happens from this
        // one place and not inside the branches.
        servletCode.append("} finally {");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("DBManager.closeDBConnection(conn);");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("setHandleMessage(req, message);");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode
                .append("ServletForwarder forwarder = new ServletForwarder(req, res);");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("forwarder.forwardView(forwardURL);");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("\t");
        // This literal is written as a line comment inside the generated finally block.
        servletCode.append("//根据实际情况修改页面跳转代码。");
        servletCode.append(ENTER_CHAR);

        servletCode.append("\t");
        servletCode.append("\t");
        servletCode.append("}");
        servletCode.append(ENTER_CHAR);

        // Closes the generated performTask method. The next closing brace, from endClassDefine,
        // ends the class.
        servletCode.append("\t");
        servletCode.append("}");
        servletCode.append(ENTER_CHAR);
    }

    /**
     * Closes the class brace opened in startClassDefine. No line break is appended after it.
     */
    private void endClassDefine() {
        servletCode.append("}");
    }

    /**
     * Rebuilds the folder from the configured save path and the servlet package. For example, with
     * separator "/", a save path of "/out" and the package "com.app.web", the result is
     * "/out/com/app/web/". An empty package leaves the files directly under the save path with a
     * trailing separator.
     */
    private void formatSavePath() {
        savePath = frmProp.getSavePath();
        // The separator is added only when missing, so "/out" and "/out/" both give "/out/" before
        // the package folders are appended.
        if (!savePath.endsWith(FILE_SEPARATOR)) {
            savePath += FILE_SEPARATOR;
        }

        String packageName = frmProp.getServletPackage();

        if (!StrUtil.isEmpty(packageName)) {
            String tmpPath = packageName;
            // Each dot in the package name becomes a separator, which matches the Java source
            // layout for the package declared by definePackage.
            tmpPath = StrUtil.replaceStr(tmpPath, ".", FILE_SEPARATOR);
            savePath += tmpPath + FILE_SEPARATOR;
        }
    }

    /**
     * 保存自动生成的服务程序源代码。
     *
     * @throws FileException 文件操作失败时抛出
     */
    private void produceClass() throws FileException {
        // The path is recomputed on every call. The file name is servletName plus ".java", which
        // matches the public class name emitted by startClassDefine, as Java requires.
        formatSavePath();
        String fileName = servletName + ".java";
        File file = new File(savePath + fileName);
        // Prints the target path to standard output for each servlet written.
        System.out.println(file);
        FileUtil.saveStrContent(servletCode, file);
    }

}
