/*
 * Exercises setting properties by reflection, converting DTOs to and from XML, resolving paths,
 * AdvancedNumber arithmetic and ArrUtil lookups. The first test is a full loop: strings are set on
 * a DTO by reflection, XMLTransfer writes its fields as child elements, and the XML is serialised
 * and parsed again. Each element's text is then set on a fresh DTO, which must match the original.
 * The other tests cover config objects, copying between RowSet and DTO, and edge cases for numbers
 * and paths.
 */
package com.dradatro.base.util;

import com.dradatro.base.calen.SimpleCalendar;
import com.dradatro.base.config.LogConfig;
import com.dradatro.base.config.PoolProperty;
import com.dradatro.base.data.Row;
import com.dradatro.base.data.RowSet;
import com.dradatro.base.dto.DTOSet;
import com.dradatro.base.exception.CalendarException;
import com.dradatro.base.exception.ReflectException;
import com.dradatro.base.math.AdvancedNumber;
import com.dradatro.base.util.xml.XMLTransfer;
import com.dradatro.base.util.xml.XMLUtil;
import com.dradatro.framework.dto.BaseLocaleDTO;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.StringReader;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/**
 * 工具：ReflectionUtil、XMLTransfer / XMLUtil、PathUtil、AdvancedNumber、ArrUtil。
 */
public class UtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** 与DTOClassProducer生成的DTO同形：日历属性用String参数的set方法 */
    public static class PersonDTO extends BaseLocaleDTO {
        private String userName = "";
        private int age = 0;
        private boolean active = false;
        private AdvancedNumber score = new AdvancedNumber();
        private SimpleCalendar birthday = new SimpleCalendar();

        /**
         * This is the only setter the DTO declares: setProperty uses it for "birthday" and hands
         * over the string for SimpleCalendar to parse, and it reaches the other fields without
         * setters.
         */
        public void setBirthday(String birthday) throws CalendarException {
            this.birthday.setCalendarValue(birthday);
        }
    }

    /** DTO经XMLTransfer写成XML，读回后由ReflectionUtil.setProperty按属性类型转换回DTO */
    @Test
    public void dtoToXmlAndBackThroughReflection() throws Exception {
        PersonDTO dto = new PersonDTO();
        // The markup characters check that XML escaping survives the round trip.
        ReflectionUtil.setProperty(dto, "userName", "张三 & <李四>");
        ReflectionUtil.setProperty(dto, "age", "30");
        ReflectionUtil.setProperty(dto, "active", "true");
        ReflectionUtil.setProperty(dto, "score", "12.5");
        ReflectionUtil.setProperty(dto, "birthday", "2024-02-29 08:00:00");

        XMLTransfer transfer = new XMLTransfer();
        transfer.setData(dto);
        // Skipping calPattern and locale leaves only the five fields declared here as elements.
        transfer.setIgnoreFields(Arrays.asList("calPattern", "locale"));
        // The filled ROW element is serialised and parsed again, so the text form is tested and
        // not just the object tree.
        String xml = new XMLOutputter().outputString(new Document(transfer.eles2Element(new Element("ROW"))));
        Element root = new SAXBuilder().build(new StringReader(xml)).getRootElement();
        assertEquals(5, root.getChildren().size());
        XMLUtil xmlUtil = new XMLUtil(root);
        assertEquals(30, xmlUtil.getIntValue("age"));
        assertTrue(xmlUtil.getBooleanValue("active"));
        assertEquals(12.5, xmlUtil.getDoubleValue("score"), 0);
        // A missing child gives -1 rather than an exception.
        assertEquals(-1, xmlUtil.getIntValue("missing"));

        PersonDTO back = new PersonDTO();
        for (Object child : root.getChildren()) {
            Element ele = (Element) child;
            ReflectionUtil.setProperty(back, ele.getName(), ele.getText());
        }
        assertEquals("张三 & <李四>", back.userName);
        assertEquals(30, back.age);
        assertTrue(back.active);
        // The score compares equal to a BigDecimal of 12.5 at the same scale.
        assertEquals(new BigDecimal("12.5"), back.score);
        // The calendar's toString must give back the exact string that was set.
        assertEquals("2024-02-29 08:00:00", back.birthday.toString());
    }

    @Test
    public void setPropertyConvertsConfigValues() throws Exception {
        LogConfig logConfig = new LogConfig();
        // "TRUE" becomes the boolean true, and "1024" becomes the long maxSize.
        ReflectionUtil.setProperty(logConfig, "logToFile", "TRUE");
        ReflectionUtil.setProperty(logConfig, "maxSize", "1024");
        ReflectionUtil.setProperty(logConfig, "logPath", "logs");
        ReflectionUtil.setProperty(logConfig, "noSuchField", "x"); // 不存在的属性被忽略
        assertTrue(logConfig.isLogToFile());
        assertEquals(1024L, logConfig.getMaxSize());
        assertEquals("logs", logConfig.getLogPath());
        PoolProperty poolProperty = new PoolProperty();
        ReflectionUtil.setProperty(poolProperty, "maxConn", "20");
        ReflectionUtil.setProperty(poolProperty, "initConn", ""); // int属性的空值记为-1
        assertEquals(20, poolProperty.getMaxConn());
        assertEquals(-1, poolProperty.getInitConn());
        try {
            // A non-numeric string for an int property raises ReflectException.
            ReflectionUtil.setProperty(poolProperty, "maxConn", "abc");
            fail();
        } catch (ReflectException expected) {
        }
        // 行集合按字段名（USER_NAME -> userName）复制为DTO集合
        RowSet rows = new RowSet();
        for (int i = 1; i <= 2; i++) {
            Row row = new Row();
            row.addField("USER_NAME", "u" + i);
            // An Integer field value is copied into the int property age.
            row.addField("AGE", Integer.valueOf(i));
            rows.addRow(row);
        }
        DTOSet dtos = ReflectionUtil.copyRows2DTO(rows, PersonDTO.class);
        assertEquals(2, dtos.getSize());
        // Row order is kept, so index 1 holds the second row.
        assertEquals("u2", ((PersonDTO) dtos.getDTO(1)).userName);
        assertEquals(2, ((PersonDTO) dtos.getDTO(1)).age);
        // Copying back turns property names into column names again, so userName becomes
        // USER_NAME.
        Row row = ReflectionUtil.copyDTO2Row(dtos.getDTO(0));
        assertEquals("u1", row.getValue("USER_NAME"));
    }

    @Test
    public void pathUtilResolvesRelativePaths() throws Exception {
        String root = tmp.newFolder("a", "b", "c").getPath();
        // Each ".." climbs one level from the base, so a/b/c plus ../d/e.txt gives a/b/d/e.txt.
        assertEquals(new File(tmp.getRoot(), "a/b/d/e.txt").getPath(), PathUtil.getAbsolutePath(root, "../d/e.txt"));
        assertEquals(new File(tmp.getRoot(), "a/x").getPath(), PathUtil.getAbsolutePath(root, "../../x"));
        // "sub/.." cancels out, so sub does not need to exist.
        assertEquals(new File(root, "x").getPath(), PathUtil.getAbsolutePath(root, "sub/../x"));
        // A trailing separator on the base is not doubled.
        assertEquals(new File(root, "sub/x").getPath(), PathUtil.getAbsolutePath(root + File.separator, "sub/x"));
        // An empty relative path returns the base unchanged.
        assertEquals(root, PathUtil.getAbsolutePath(root, ""));
        // The scheme, host and port are stripped, leaving the path and the query; a path that is
        // already relative is returned as it is.
        assertEquals("/app/servlet/Query?page=2", PathUtil.getRelativePath("http://localhost:8080/app/servlet/Query?page=2"));
        assertEquals("/app/x", PathUtil.getRelativePath("/app/x"));
    }

    @Test
    public void advancedNumberArithmeticRoundingAndEmptyValue() {
        AdvancedNumber num = new AdvancedNumber("1.25");
        // Results keep the BigDecimal scale; for example, 1.25 × 4 gives 5.00, with scale 2 + 0.
        assertEquals("3.75", num.add(new BigDecimal("2.5")).toString());
        assertEquals("0.95", num.subtract(new BigDecimal("0.3")).toString());
        assertEquals("5.00", num.multiply(new BigDecimal("4")).toString());
        // 1.25 / 3 = 0.41666…, which rounds to 0.42 at scale 2.
        assertEquals("0.42", num.divide(new BigDecimal("3"), 2, BigDecimal.ROUND_HALF_UP).toString());
        // Rounding 1.25 to one decimal gives 1.3 with HALF_UP but 1.2 with HALF_EVEN, because 2 is
        // even.
        assertEquals("1.3", new AdvancedNumber("1.25").divide(BigDecimal.ONE, 1, BigDecimal.ROUND_HALF_UP).toString());
        assertEquals("1.2", new AdvancedNumber("1.25").divide(BigDecimal.ONE, 1, BigDecimal.ROUND_HALF_EVEN).toString());
        assertEquals("-2.5", new AdvancedNumber("2.5").negate().toString());
        // All 22 significant digits are kept exactly.
        assertEquals("12345678901234567890.5", new AdvancedNumber("12345678901234567890.5").toString());
        assertEquals("0.1", new AdvancedNumber(new BigDecimal("0.1")).toString());
        // valueOf takes an unscaled value and a scale, so 1234 with scale 2 is 12.34.
        assertEquals("12.34", AdvancedNumber.valueOf(1234, 2).toString());
        // 空值：显示为""，加减时按0处理
        AdvancedNumber empty = new AdvancedNumber();
        assertEquals("", empty.toString());
        assertEquals(0, empty.signum());
        assertEquals("3", empty.add(new BigDecimal("3")).toString());
        assertEquals("-3", empty.subtract(new BigDecimal("3")).toString());
        assertEquals("1.25", num.add(empty).toString());
        assertEquals("1.25", num.subtract(empty).toString());
        // Dividing by an empty number yields null instead of throwing.
        assertNull(num.divide(empty, 2, BigDecimal.ROUND_HALF_UP));
    }

    @Test
    public void arrUtilLookups() {
        String[] arr = {"Insert", "UPDATE", "O'Neil"};
        // The third argument enables case-insensitive matching; the two-argument form is
        // case-sensitive.
        assertTrue(ArrUtil.contains(arr, "insert", true));
        assertFalse(ArrUtil.contains(arr, "insert"));
        assertEquals(1, ArrUtil.getArrIndex(arr, "UPDATE"));
        assertEquals(-1, ArrUtil.getArrIndex(arr, "DELETE"));
        // The default separator is ";".
        assertEquals("Insert;UPDATE;O'Neil", ArrUtil.arrToStr(arr));
        // Each item is quoted and embedded single quotes are doubled, as SQL literals require.
        assertEquals("'Insert','UPDATE','O''Neil'", ArrUtil.arrToSqlStr(arr));
        // Both ends of the index range are included, so 1 to 2 yields the last two items.
        assertEquals("UPDATE,O'Neil", ArrUtil.arrToStr(arr, 1, 2, ","));
        List list = ArrUtil.arrToList(arr, 0, 1);
        assertEquals(Arrays.asList("Insert", "UPDATE"), list);
        assertEquals("1;2", ArrUtil.arrToStr(new int[]{1, 2}));
    }
}
