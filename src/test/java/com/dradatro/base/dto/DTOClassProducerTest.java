/*
 * Generates a DTO source file from a freshly created table and checks the class names, table
 * comments, property lists and code text the producer reports. The file is then compiled and
 * handed to DTOFormProducer to build an HTML entry form. The compiled class exists only in a
 * temporary folder, so the form producer is loaded through its own class loader that sees both
 * that folder and the test class path, and is called by reflection.
 */
package com.dradatro.base.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradatro.base.db.conn.DBManager;
import com.dradatro.base.exception.DTOException;
import com.dradatro.framework.util.FrameCodeProducerTest;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * DTOClassProducer按表结构生成DTO类，DTOFormProducer按DTO类生成录入表单
 */
public class DTOClassProducerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void producesTheTablesDTOAndItsForm() throws Exception {
        // The connection is closed in finally even if table creation or generation fails. The
        // results checked afterwards are kept in the producer, not read from the database.
        Connection conn = DBManager.getDBConnection();
        DTOClassProducer producer = new DTOClassProducer();
        try {
            Statement st = conn.createStatement();
            st.execute("DROP TABLE IF EXISTS GEN_DTO_ITEM");
            // PRICE and START_DATE are meant to become one numeric and one calendar property, and
            // the ITEM_NAME comment to appear in its setter's doc comment.
            st.execute("CREATE TABLE GEN_DTO_ITEM (ITEM_ID VARCHAR(20) PRIMARY KEY, ITEM_NAME VARCHAR(50),"
                    + " PRICE DECIMAL(10, 2), START_DATE DATETIME)");
            st.execute("COMMENT ON TABLE GEN_DTO_ITEM IS '物品'");
            st.execute("COMMENT ON COLUMN GEN_DTO_ITEM.ITEM_NAME IS '物品名称'");
            st.close();
            producer.setTableName("GEN_DTO_ITEM");
            producer.setPackageName("gen.dto");
            // Output goes under the package path, giving gen/dto/GenDtoItemDTO.java in the
            // temporary folder.
            producer.setSvaePath(tmp.getRoot().getAbsolutePath());
            producer.setSupportCheck(true);
            producer.setDBConnection(conn);
            producer.produceDTOClass();
        } finally {
            DBManager.closeDBConnection(conn);
        }
        assertEquals(Arrays.asList("GenDtoItemDTO"), producer.getDTOClassNames());
        assertEquals(Arrays.asList("物品"), producer.getTableComments());
        // Map keys join package and class name with no separator. Properties are camel-cased from
        // the column names (START_DATE to startDate).
        assertEquals(Arrays.asList("startDate"), producer.getCalPropMaps().get("gen.dtoGenDtoItemDTO"));
        assertEquals(Arrays.asList("price"), producer.getNumPropMaps().get("gen.dtoGenDtoItemDTO"));
        File dtoFile = new File(tmp.getRoot(), "gen/dto/GenDtoItemDTO.java");
        // The generated source is read as GBK so the Chinese comment text compares correctly.
        String code = new String(Files.readAllBytes(dtoFile.toPath()), "GBK");
        // With support check on, the expected class extends CheckBoxDTO, and PRICE becomes an
        // AdvancedNumber.
        assertTrue(code, code.contains("public class GenDtoItemDTO extends CheckBoxDTO{"));
        assertTrue(code, code.contains("private AdvancedNumber price = null;"));
        assertTrue(code, code.contains("* 功能：设置物品属性 物品名称"));
        assertTrue(code, code.contains("public void setStartDate(String startDate) throws CalendarException{"));

        File cls = tmp.newFolder("cls");
        // Uses the compile helper from another test to write the class file into cls.
        FrameCodeProducerTest.compile(cls, Arrays.asList(dtoFile.getAbsolutePath()));

        // DTOParser按类名（Class.forName）加载DTO：在一个同时包含框架和生成类的类加载器中运行DTOFormProducer
        List<URL> urls = new ArrayList<URL>();
        urls.add(cls.toURI().toURL());
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            urls.add(new File(entry).toURI().toURL());
        }
        // The parent is the system loader's parent, so the class path is loaded by this loader
        // rather than delegated. DTOFormProducer and the generated DTO then share one loader.
        ClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getSystemClassLoader().getParent());
        Class formClass = loader.loadClass(DTOFormProducer.class.getName());
        Object form = formClass.newInstance();
        // Reflection is needed because formClass is a different class from DTOFormProducer in this
        // test's own loader, so a cast would fail. "item" is the bean name used in the expected
        // JSP expressions.
        formClass.getMethod("setDTOClass", String.class, String.class).invoke(form, "gen.dto.GenDtoItemDTO", "item");
        String html = (String) formClass.getMethod("getFormHtml").invoke(form);
        assertTrue(html, html.startsWith("<form name=\"mainFrm\" method=\"post\">"));
        assertTrue(html, html.contains("<input type=\"text\" name=\"itemName\" value =\"<%=item.getItemName()%>\">"));
        assertTrue(html, html.contains("<input type=\"text\" name=\"startDate\" value =\"<%=item.getStartDate()%>\">"));
        assertTrue(html, html.endsWith("\t<input type=\"submit\">\n</form>"));
    }

    @Test(expected = DTOException.class)
    public void formWithoutDTOClassIsRefused() throws Exception {
        // Asking for a form before any DTO class is set throws DTOException.
        new DTOFormProducer().getFormHtml();
    }
}
