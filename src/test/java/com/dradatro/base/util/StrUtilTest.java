/*
 * Pins the behaviour of several string helpers: converting between column and property names,
 * splitting that keeps empty fields, padding, CSV encoding and decoding, extracting text by
 * occurrence, and number checks and formatting. It also checks that string-to-number conversion
 * rejects bad input.
 */
package com.dradatro.base.util;

import com.dradatro.base.exception.StrException;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/**
 * The StrUtil rules that parsing, transfer, CRUD and calendar jobs rest on.
 */
public class StrUtilTest {

    @Test
    public void dbFieldAndJavaFieldAreInverse() {
        // Lowercases the name, removes each underscore and capitalises the following letter;
        // getDbField reverses this. A name already in the target form is left unchanged.
        assertEquals("userName", StrUtil.getJavaField("USER_NAME"));
        assertEquals("USER_NAME", StrUtil.getDbField("userName"));
        // A leading capital adds no leading underscore, so SfUser gives SF_USER.
        assertEquals("SF_USER", StrUtil.getDbField("SfUser"));
        assertEquals("userName", StrUtil.getJavaField("userName"));
        assertEquals("USER_NAME", StrUtil.getDbField("USER_NAME"));
        String[] columns = {"ID", "USER_ID", "A_B_C", "ADDR_1", "ADDR1_X", "CREATION_DATE"};
        for (String column : columns) {
            // The round trip must also hold around digits, so ADDR_1 and ADDR1_X come back
            // unchanged.
            assertEquals(column, StrUtil.getDbField(StrUtil.getJavaField(column)));
        }
    }

    @Test
    public void splitStrKeepsFieldPositions() {
        // Empty fields between separators and after the last separator are kept, so "a\t\tb\t"
        // gives four items.
        assertArrayEquals(new String[]{"a", "", "b", ""}, StrUtil.splitStr("a\t\tb\t", "\t"));
        assertArrayEquals(new String[]{"1", "2", "3", "4"}, StrUtil.splitStr("1$$$2$$$3$$$4", "$$$"));
        // The separator is taken literally, not as a regex, so "." splits only on dots.
        assertArrayEquals(new String[]{"192", "168", "", "1"}, StrUtil.splitStr("192.168..1", "."));
        assertNull(StrUtil.splitStr(null, ","));
        // the one-argument form reads a ";" list and skips empty items
        assertArrayEquals(new String[]{"0", "3"}, StrUtil.splitStr("0;3;"));
        assertEquals(0, StrUtil.splitStr("").length);
    }

    @Test
    public void formatStrPads() {
        // Shorter strings are left-padded with 0 up to the length, and longer ones such as "2024"
        // are returned whole.
        assertEquals("05", StrUtil.formatStr("5", 2));
        assertEquals("12", StrUtil.formatStr("12", 2));
        assertEquals("2024", StrUtil.formatStr("2024", 2));
        // The four-argument form takes the pad character and a left-pad flag; false pads on the
        // right.
        assertEquals("INFO◆◆◆◆◆◆", StrUtil.formatStr("INFO", 10, '◆', false));
        assertEquals("  7", StrUtil.formatStr("7", 3, ' ', true));
    }

    @Test
    public void csvEncodeDecodeRoundTrip() throws StrException {
        // The values cover commas, quotes, empty text and surrounding spaces, and each must
        // survive encoding followed by decoding.
        String[] values = {"plain", "a,b", "say \"hi\"", "", " padded ", "\"", ","};
        StringBuilder row = new StringBuilder();
        for (String value : values) {
            row.append(StrUtil.encodeCSVStr(value)).append(',');
        }
        // Inner quotes are doubled and the whole field is wrapped in quotes.
        assertEquals("\"say \"\"hi\"\"\"", StrUtil.encodeCSVStr("say \"hi\""));
        List decoded = StrUtil.decodeCSVRow(row.toString());
        // the transfers end every row with a comma: one empty field follows
        assertEquals(values.length + 1, decoded.size());
        assertEquals(Arrays.asList(values), decoded.subList(0, values.length));
        assertEquals("", decoded.get(values.length));
        try {
            // An opening quote with no closing quote must raise StrException.
            StrUtil.decodeCSVRow("a,\"open");
            fail("unclosed quote must be rejected");
        } catch (StrException expected) {
        }
    }

    @Test
    public void getBetwStrCountsOccurrences() {
        // Returns the text between the first "_" and the following "."; when there is no "_" the
        // result is empty.
        assertEquals("zh_CN", StrUtil.getBetwStr("messages_zh_CN.properties", "_", "."));
        assertEquals("", StrUtil.getBetwStr("messages.properties", "_", "."));
        String header = "form-data; name=\"file1\"; filename=\"C:\\a.txt\"";
        // The occurrence numbers pick which quote to start and end at: quotes 1 and 2 enclose
        // file1, and quotes 3 and 4 enclose the filename.
        assertEquals("file1", StrUtil.getBetwStr(header, "\"", 1, 2));
        assertEquals("C:\\a.txt", StrUtil.getBetwStr(header, "\"", 3, 4));
        assertEquals("b", StrUtil.getBetwStr("x{a}y{b}", "{", 2, "}", 2));
        String html = "<TR><td>h1</td><TD class=c>h2</TD></TR><tr><td>v</td></tr>";
        // The trailing true makes matching case-insensitive, so "<TR>" counts as the first "<tr>"
        // and the second pair encloses "<td>v</td>".
        assertEquals("<td>v</td>", StrUtil.getBetwStr(html, "<tr>", 2, "</tr>", 2, true));
        // The second "<td" belongs to "<TD class=c>", so the extracted text is " class=c>h2", and
        // the part after ">" is "h2".
        assertEquals("h2", StrUtil.getStrAfter(StrUtil.getBetwStr(html, "<td", 2, "</td>", 2, true), ">"));
    }

    @Test
    public void numberChecks() {
        assertTrue(StrUtil.isNumber("-12.50"));
        // Scientific notation counts as a number, but an empty string does not.
        assertTrue(StrUtil.isNumber("1.0E7"));
        assertFalse(StrUtil.isNumber("12a"));
        assertFalse(StrUtil.isNumber(""));
        assertTrue(StrUtil.isInteger("20240105"));
        assertFalse(StrUtil.isInteger("1.5"));
        // 99999999999 is beyond the int range, so it is not an integer.
        assertFalse(StrUtil.isInteger("99999999999"));
        // Exponents are expanded into plain digits, and a trailing ".0" is dropped.
        assertEquals("12345000", StrUtil.formatScienceNum("1.2345E7"));
        assertEquals("123", StrUtil.formatScienceNum("123.0"));
        // 15位有效数字：double求和的误差舍去，其余数字不变
        assertEquals("46.95", StrUtil.formatScienceNum("46.949999999999996"));
        assertEquals("12345678.9", StrUtil.formatScienceNum("12345678.9"));
        // A negative exponent gives leading zeros, so 1.23E-4 becomes 0.000123.
        assertEquals("0.000123", StrUtil.formatScienceNum("1.23E-4"));
    }

    @Test
    public void conversionsRejectBadInput() {
        // The input is trimmed and a zero fraction is accepted; an empty string gives 0.
        assertEquals(12, StrUtil.strToInt(" 12 "));
        assertEquals(12, StrUtil.strToInt("12.0"));
        assertEquals(0, StrUtil.strToInt(""));
        assertEquals(5000000000L, StrUtil.strToLong("5000000000"));
        assertEquals(2.5d, StrUtil.strToDouble("2.5"), 0d);
        assertTrue(StrUtil.strToBoolean("TRUE"));
        assertFalse(StrUtil.strToBoolean("no"));
        // A non-number, a non-zero fraction and an out-of-range value must each raise
        // NumberFormatException.
        String[] bad = {"abc", "1.5", "99999999999"};
        for (String value : bad) {
            try {
                StrUtil.strToInt(value);
                fail("strToInt accepted " + value);
            } catch (NumberFormatException expected) {
            }
        }
        try {
            // 300 is outside the byte range of -128 to 127.
            StrUtil.strToByte("300");
            fail("strToByte accepted 300");
        } catch (NumberFormatException expected) {
        }
        try {
            // A comma is not accepted as a decimal separator.
            StrUtil.strToDouble("1,5");
            fail("strToDouble accepted 1,5");
        } catch (NumberFormatException expected) {
        }
    }
}
