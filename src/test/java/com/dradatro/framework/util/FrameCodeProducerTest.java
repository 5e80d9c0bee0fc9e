/*
 * Generates Java sources from live tables with FrameCodeProducer, compiles them in-process with
 * javax.tools and loads the classes through a URLClassLoader to drive them by reflection. Every
 * test in the class shares one connection and one temporary folder. createTables builds the order
 * tables once, and the multi-table test isolates its own tables in a schema that it drops again.
 * The loader that compile returns delegates to the test's own loader, so generated classes can be
 * cast to framework types such as BaseDAO. A third test round-trips example JSP pages through
 * JSP2JavaCode and checks that the regenerated class reproduces the same text.
 */
package com.dradatro.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradatro.base.constant.WorldConstant;
import com.dradatro.base.data.Row;
import com.dradatro.base.data.RowSet;
import com.dradatro.base.db.conn.DBManager;
import com.dradatro.base.file.FileUtil;
import com.dradatro.base.math.AdvancedNumber;
import com.dradatro.framework.dao.BaseDAO;
import com.dradatro.framework.dto.BaseUserDTO;
import com.dradatro.testsupport.PooledConnection;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * FrameCodeProducer为表生成DTO、SQL构造器、DAO、Servlet，生成的代码编译后其DAO在表上插入、查询数据
 */
public class FrameCodeProducerTest {

    /**
     * The folder is created once for the class, so folders made in it need distinct names, such as
     * src and all.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static Connection conn = null;

    @BeforeClass
    public static void createTables() throws Exception {
        // GEN_ORDER_LINE is dropped before GEN_ORDER, which it references. The comments and a
        // sequence named after GEN_ORDER_LINE are set up with the table. Order O1 exists so the
        // generated insert later passes the foreign key check.
        conn = PooledConnection.execute("DROP TABLE IF EXISTS GEN_ORDER_LINE",
                "DROP TABLE IF EXISTS GEN_ORDER",
                "DROP SEQUENCE IF EXISTS GEN_ORDER_LINE_S",
                "CREATE TABLE GEN_ORDER (ORDER_ID VARCHAR(20) PRIMARY KEY, ORDER_NAME VARCHAR(50))",
                "CREATE TABLE GEN_ORDER_LINE (LINE_ID VARCHAR(20) PRIMARY KEY,"
                        + " ORDER_ID VARCHAR(20) REFERENCES GEN_ORDER(ORDER_ID), QTY DECIMAL(10, 2), CREATION_DATE DATETIME)",
                "COMMENT ON TABLE GEN_ORDER_LINE IS '订单行'",
                "COMMENT ON COLUMN GEN_ORDER_LINE.QTY IS '数量'",
                "CREATE SEQUENCE GEN_ORDER_LINE_S",
                "INSERT INTO GEN_ORDER VALUES ('O1', 'first')");
    }

    @AfterClass
    public static void closeConn() {
        DBManager.closeDBConnection(conn);
    }

    @Test
    public void generatedCodeCompilesAndItsDAOCreatesAndSelects() throws Exception {
        File src = tmp.newFolder("src");
        // The constructor argument becomes the package of the generated code. The test expects the
        // files under gen/gen below the save path, in the dto, model, dao and servlet folders.
        FrameProperty frmProp = new FrameProperty("gen.gen");
        frmProp.setSavePath(src.getAbsolutePath());
        frmProp.setTableName("GEN_ORDER_LINE");
        frmProp.setUserDTO(BaseUserDTO.class);
        frmProp.setDBConnection(conn);
        new FrameCodeProducer(frmProp).perform();

        List<String> args = new ArrayList<String>();
        String[] names = {"dto/GenOrderLineDTO", "model/GenOrderLineModel", "dao/GenOrderLineDAO", "servlet/GenOrderLineServlet"};
        for (String name : names) {
            args.add(new File(src, "gen/gen/" + name + ".java").getAbsolutePath());
        }
        // The model source is read as GBK, the same encoding compile assumes, and must define the
        // foreign key dispatch method.
        String model = new String(Files.readAllBytes(new File(args.get(1)).toPath()), "GBK");
        assertTrue(model, model.contains("public SQLModel getDataByForeignKeyModel(String foreignKey)"));
        URLClassLoader loader = compile(tmp.newFolder(), args);
        Class dtoClass = loader.loadClass("gen.gen.dto.GenOrderLineDTO");
        Object dto = dtoClass.newInstance();
        // LINE_ID is never set before createData, so the test reads back whatever key the insert
        // stored and uses it for the lookups below.
        dtoClass.getMethod("setOrderId", String.class).invoke(dto, "O1");
        dtoClass.getMethod("setQty", AdvancedNumber.class).invoke(dto, new AdvancedNumber("2.5"));
        dtoClass.getMethod("setCreationDate", String.class).invoke(dto, "2024-03-05");
        BaseDAO dao = (BaseDAO) loader.loadClass("gen.gen.dao.GenOrderLineDAO")
                .getConstructor(BaseUserDTO.class, dtoClass, Connection.class)
                .newInstance(new BaseUserDTO(), dto, conn);
        dao.createData();

        Statement st = conn.createStatement();
        ResultSet rs = st.executeQuery("SELECT LINE_ID, ORDER_ID, QTY, CREATION_DATE FROM GEN_ORDER_LINE");
        assertTrue(rs.next());
        String lineId = rs.getString(1);
        assertEquals("O1", rs.getString(2));
        // compareTo is used rather than equals, so the scale of DECIMAL(10, 2), 2.50 against 2.5,
        // does not matter. Only the first 10 characters of the DATETIME value are compared because
        // its string form may carry a time part.
        assertEquals(0, rs.getBigDecimal(3).compareTo(new AdvancedNumber("2.5")));
        assertEquals("2024-03-05", rs.getString(4).substring(0, 10));
        st.close();

        dtoClass.getMethod("setLineId", String.class).invoke(dto, lineId);
        // No DTO class name was set on this DAO, so the lookups are expected to return a Row and a
        // RowSet.
        Row row = (Row) dao.getDataByPrimaryKey();
        assertEquals("O1", row.getStrValue("ORDER_ID"));
        RowSet lines = (RowSet) dao.getDataByForeignKey("orderId");
        assertEquals(1, lines.getSize());
        assertEquals(lineId, lines.getRow(0).getStrValue("LINE_ID"));
        // Removes every line of order O1, so the same foreign key query then returns no rows.
        dao.DeleteByForeignKey("orderId");
        assertEquals(0, ((RowSet) dao.getDataByForeignKey("orderId")).getSize());
    }

    /** 不指定表名时为库中每个表生成代码，每个表的SQL构造器按其自己DTO的日期、数字属性生成 */
    @Test
    public void codeForEveryTableAtOnceCompiles() throws Exception {
        Statement st = conn.createStatement();
        // The two tables are created in a new schema that is made current, with GEN_ALL placed
        // first in the search path.
        st.execute("CREATE SCHEMA GEN_ALL");
        st.execute("SET SCHEMA GEN_ALL");
        st.execute("SET SCHEMA_SEARCH_PATH GEN_ALL, PUBLIC");
        try {
            st.execute("CREATE TABLE GEN_BILL (BILL_ID VARCHAR(20) PRIMARY KEY, BILL_DATE TIMESTAMP)");
            st.execute("CREATE TABLE GEN_GOODS (GOODS_ID VARCHAR(20) PRIMARY KEY, PRICE NUMERIC(10, 2))");
            File src = tmp.newFolder("all");
            FrameProperty frmProp = new FrameProperty("gen.all");
            frmProp.setSavePath(src.getAbsolutePath());
            frmProp.setUserDTO(BaseUserDTO.class);
            frmProp.setDBConnection(conn);
            // No table name is set, so the producer runs over the tables it finds. Only the DTO
            // and model of the two new tables are compiled.
            new FrameCodeProducer(frmProp).perform();
            List<String> sources = new ArrayList<String>();
            for (String name : new String[]{"GenBill", "GenGoods"}) {
                sources.add(new File(src, "gen/all/dto/" + name + "DTO.java").getAbsolutePath());
                sources.add(new File(src, "gen/all/model/" + name + "Model.java").getAbsolutePath());
            }
            compile(tmp.newFolder(), sources);
        } finally {
            // Resetting the schema and search path before dropping GEN_ALL with CASCADE leaves the
            // shared connection pointing at PUBLIC for later tests.
            st.execute("SET SCHEMA PUBLIC");
            st.execute("SET SCHEMA_SEARCH_PATH PUBLIC");
            st.execute("DROP SCHEMA GEN_ALL CASCADE");
            st.close();
        }
    }

    @Test
    public void jsp2JavaCodeTurnsTheExamplePagesBackIntoTheirCode() throws Exception {
        Object[] examples = {new QueryCodeExample(), new DetailCodeExample()};
        for (int i = 0; i < examples.length; i++) {
            Object example = examples[i];
            // methodExample is called before getJavaCode, which must then return a page that
            // starts with a page directive, has a body and ends with a closing script tag and
            // WorldConstant.ENTER_CHAR.
            example.getClass().getMethod("methodExample").invoke(example);
            String jsp = example.getClass().getMethod("getJavaCode").invoke(example).toString();
            assertTrue(jsp, jsp.startsWith("<%@ page ") && jsp.contains("<body") && jsp.endsWith("</script>" + WorldConstant.ENTER_CHAR));
            File jspFile = tmp.newFile("example" + i + ".jsp");
            Files.write(jspFile.toPath(), jsp.getBytes());

            JSP2JavaCode jsp2Java = new JSP2JavaCode();
            jsp2Java.setClassName("GenCodeExample" + i);
            // JSP2JavaCode turns the saved page into Java source for a class with the name set
            // above. The test loads that class from com.dradatro.framework.util.
            jsp2Java.produceCode(jspFile);
            File javaFile = tmp.newFile("GenCodeExample" + i + ".java");
            FileUtil.saveStrContent(jsp2Java.getJavaCode(), javaFile);
            Class codeClass = compile(tmp.newFolder(), Arrays.asList(javaFile.getAbsolutePath()))
                    .loadClass("com.dradatro.framework.util.GenCodeExample" + i);
            Object code = codeClass.newInstance();
            codeClass.getMethod("methodExample").invoke(code);
            // The regenerated class must give back exactly the page the example produced,
            // character for character.
            assertEquals(jsp, codeClass.getMethod("getJavaCode").invoke(code).toString());
        }
    }

    /**
     * 用javax.tools.JavaCompiler按测试的类路径把生成的GBK源文件编译到cls目录，返回能加载其类的ClassLoader
     */
    public static URLClassLoader compile(File cls, List<String> sources) throws Exception {
        // The class path is the test JVM's own, so generated code resolves the framework classes.
        // -nowarn keeps warnings out of err.
        List<String> args = new ArrayList<String>(Arrays.asList("-encoding", "GBK", "-nowarn",
                "-d", cls.getAbsolutePath(), "-classpath", System.getProperty("java.class.path")));
        args.addAll(sources);
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        // Compiler output and errors both go to err, which becomes the failure message when javac
        // returns non-zero.
        assertEquals(err.toString(), 0, javac.run(null, err, err, args.toArray(new String[0])));
        // The parent is the test class loader, so the framework types the generated classes see
        // are the same ones the test casts to. Each call returns a loader over its own output
        // folder.
        return new URLClassLoader(new URL[]{cls.toURI().toURL()}, FrameCodeProducerTest.class.getClassLoader());
    }
}
