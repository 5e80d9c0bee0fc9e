/*
 * Exercises the calendar types through their public calls: parsing text into SimpleDate,
 * SimpleTime and SimpleCalendar, inferring the pattern from that text, adjusting by named units
 * such as "MONTH" or "SECOND", and formatting again under another pattern. Each test builds its
 * own objects, so no state is shared between tests, and two helpers wrap the build, adjust and
 * read sequence. The expected values pin down month-end clamping, leap years, wrap-around of
 * times, week-day names in two languages, and which exception type each class throws on bad input.
 */
package com.dradatro.base.calen;

import com.dradatro.base.exception.CalendarException;
import com.dradatro.base.exception.DateException;
import com.dradatro.base.util.CalendarUtil;
import org.junit.Test;

import java.sql.Timestamp;

import static org.junit.Assert.*;

/**
 * 日历：SimpleCalendar / SimpleDate / SimpleTime / CalendarUtil / CalendarAdjustor。
 */
public class CalendarTest {

    /** 由字符串建立日历，跨年调整，换格式输出，转为SQL时间戳 */
    @Test
    public void calendarFromStringAdjustedAndFormatted() throws Exception {
        // No pattern is passed in; the constructor infers it from the shape of the text.
        SimpleCalendar cal = new SimpleCalendar("2023-12-31 23:59:30");
        assertEquals("YYYY-MM-DD HH24:MI:SS", cal.getCalendarPattern());
        // Worked carry: 23:59:30 plus 45 seconds is 00:00:15 of the next day, so one adjustment
        // carries through minute, hour, day, month and year.
        cal.adjust("SECOND", 45);
        assertEquals("2024-01-01 00:00:15", cal.toString());
        // One month forward gives 2024-02-01 00:00:15, and one hour back then crosses the month
        // boundary backwards to 2024-01-31 23:00:15.
        cal.adjust("MONTH", 1);
        cal.adjust("HOUR", -1);
        assertEquals("2024-01-31 23:00:15", cal.getCalendarValue());
        // The SQL timestamp must equal what Timestamp.valueOf parses from the same text, so no
        // time-zone shift is applied.
        assertEquals(Timestamp.valueOf("2024-01-31 23:00:15"), cal.getSQLTimestamp());
        assertEquals("星期三", cal.getSimpleDate().getWeekDate());
        // A new pattern re-formats the same instant; under HH12 the hour 23 prints as 11 with the
        // afternoon marker in front.
        cal.setCalPattern("YYYY年MM月DD日 HH12时MI分SS秒");
        assertEquals("2024年01月31日 下午 11时00分15秒", cal.toString());
        cal.setCalPattern("YYYY/MM/DD");
        assertEquals("2024/01/31", cal.toString());
    }

    @Test
    public void dateArithmeticAcrossMonthYearEndsAndLeapYears() throws Exception {
        // MONTH adjustments clamp the day to the end of the target month: Jan 31 plus one month is
        // Feb 29 in leap 2024 but Feb 28 in 2023, and Mar 31 2024 minus 13 months lands in Feb
        // 2023, so 28.
        assertEquals("2024-02-29", adjusted("2024-01-31", "MONTH", 1));
        assertEquals("2023-02-28", adjusted("2023-01-31", "MONTH", 1));
        assertEquals("2023-02-28", adjusted("2024-03-31", "MONTH", -13));
        // YEAR adjustments clamp the same way: Feb 29 plus one year becomes Feb 28, plus four
        // years stays on Feb 29.
        assertEquals("2025-02-28", adjusted("2024-02-29", "YEAR", 1));
        assertEquals("2028-02-29", adjusted("2024-02-29", "YEAR", 4));
        // DATE adjustments roll over month and year ends in both directions.
        assertEquals("2024-01-01", adjusted("2023-12-31", "DATE", 1));
        assertEquals("2024-02-29", adjusted("2024-03-01", "DATE", -1));
        assertEquals("2023-03-01", adjusted("2023-02-28", "DATE", 1));
        // getMinusValue is this date minus the argument in the given unit: Jan 31 minus Jan 1 is
        // 30, and Jan 2 2024 minus Dec 30 2023 is 3 across the year end.
        assertEquals(30, new SimpleDate("2024-01-31").getMinusValue(new SimpleDate("2024-01-01"), "DATE"));
        assertEquals(3, new SimpleDate("2024-01-02").getMinusValue(new SimpleDate("2023-12-30"), "DATE"));
        // YEAR counts only whole years: 2022-03-02 to 2024-03-01 is one day short of two years, so
        // 1, and swapping the operands still gives 1 rather than a negative value.
        assertEquals(1, new SimpleDate("2024-03-01").getMinusValue(new SimpleDate("2022-03-02"), "YEAR")); // 满年
        assertEquals(1, new SimpleDate("2022-03-02").getMinusValue(new SimpleDate("2024-03-01"), "YEAR"));
        // 毫秒数只取日期、时间本身，不带当前时刻
        assertEquals(java.sql.Date.valueOf("2024-01-31").getTime(), new SimpleDate("2024-01-31").getTimeInMillis());
        // Calendar and time milliseconds must match the java.sql parsers of the same text, which
        // read it in the default time zone.
        assertEquals(Timestamp.valueOf("2024-01-31 10:00:05").getTime(),
                new SimpleCalendar("2024-01-31 10:00:05").getTimeInMillis());
        assertEquals(java.sql.Time.valueOf("13:05:06").getTime(), new SimpleTime("13:05:06").getTimeInMillis());
        // 1900 is divisible by 100 but not by 400, so its February has 28 days while 2024 has 29.
        assertEquals(29, new SimpleDate("2024-02-10").getMonthMaxDate());
        assertEquals(28, new SimpleDate("1900-02-10").getMonthMaxDate());
        // 2000 is a leap year because it is divisible by 400; 2023 is not, and April has only 30
        // days.
        assertTrue(CalendarUtil.isValidDate("2000-02-29"));
        assertFalse(CalendarUtil.isValidDate("2023-02-29"));
        assertFalse(CalendarUtil.isValidDate("2024-04-31"));
        // 日历的日/时调整经CalendarAdjustor，跨月及负向进位
        SimpleCalendar cal = new SimpleCalendar("2024-03-01 00:30:00");
        // Minus 31 minutes from 00:30 borrows across the day and month boundary: 2024-03-01 00:30
        // becomes 2024-02-29 23:59.
        cal.adjust("MINUTE", -31);
        assertEquals("2024-02-29 23:59:00", cal.toString());
        cal.adjust("DATE", 1);
        assertEquals("2024-03-01 23:59:00", cal.toString());
    }

    @Test
    public void patternsParseAndFormat() throws Exception {
        // Each pair is input text and the pattern the constructor must infer from it; toString
        // must then reproduce the input exactly, and every case has day 5.
        String[][] cases = {{"2024-03-05", "YYYY-MM-DD"}, {"2024/03/05", "YYYY/MM/DD"},
                {"2024.03.05", "YYYY.MM.DD"}, {"2024-MAR-05", "YYYY-MMM-DD"}, {"MAR-05-2024", "MMM-DD-YYYY"}};
        for (String[] c : cases) {
            SimpleDate date = new SimpleDate(c[0]);
            // The input text is the assertion message, so a failing case names itself.
            assertEquals(c[0], c[1], date.getDatePattern());
            assertEquals(c[0], date.toString());
            assertEquals(5, date.get("DATE"));
        }
        // Month and day without padding still parse; MONTH is 1-based, so March reads as 3.
        SimpleDate date = new SimpleDate("2024年3月5日");
        assertEquals(3, date.get("MONTH"));
        // Re-formatting pads month and day to two digits and writes the month as a three-letter
        // upper-case name.
        date.setDatePattern("MMM-DD-YYYY");
        assertEquals("MAR-05-2024", date.getDateValue());
        date.setDatePattern("YYYY年MM月DD日");
        assertEquals("2024年03月05日", date.getDateValue());
        // The static helpers infer patterns from text alone; a leading PM selects the 12-hour
        // pattern.
        assertEquals("YYYY-MM-DD HH24:MI:SS", CalendarUtil.getCalPattern("2024-03-05 13:05:06"));
        assertEquals("HH12:MI:SS", CalendarUtil.getTimePattern("PM 01:05:06"));
        assertTrue(CalendarUtil.isEnglishCalendar("2024-MAR-05 13:05:06"));

        // Under HH12 the hour 13 prints as PM 01, and reading "PM 01:05:06" back gives HOUR 13, so
        // HOUR stays on the 24-hour scale.
        SimpleTime time = new SimpleTime("13:05:06");
        time.setTimePattern("HH12:MI:SS");
        assertEquals("PM 01:05:06", time.getTimeValue());
        time.setTimePattern("HH24时MI分SS秒");
        assertEquals("13时05分06秒", time.getTimeValue());
        assertEquals(13, new SimpleTime("PM 01:05:06").get("HOUR"));
        // Built from a Timestamp, the calendar accepts an English month pattern with 12-hour time:
        // 17:08 prints as PM 05:08.
        SimpleCalendar cal = new SimpleCalendar(Timestamp.valueOf("2024-05-06 17:08:09"));
        cal.setCalPattern("YYYY-MMM-DD HH12:MI:SS");
        assertEquals("2024-MAY-06 PM 05:08:09", cal.toString());
    }

    @Test
    public void timeAdjustWrapsBothWaysAndKeepsAfternoon() throws Exception {
        // Time adjustments wrap inside one day both ways: 10:00 minus 11 hours is 23:00 and 23:30
        // plus 45 minutes is 00:15, with no day carried.
        assertEquals("09:59:30", adjustedTime("10:00:00", "HH24:MI:SS", "SECOND", -30));
        assertEquals("23:00:00", adjustedTime("10:00:00", "HH24:MI:SS", "HOUR", -11));
        assertEquals("00:15:00", adjustedTime("23:30:00", "HH24:MI:SS", "MINUTE", 45));
        // The HH12 pattern set before adjusting is kept, so the afternoon marker survives.
        assertEquals("PM 01:05:07", adjustedTime("13:05:06", "HH12:MI:SS", "SECOND", 1));
        assertEquals(90, new SimpleTime("10:00:00").getMinusValue(new SimpleTime("08:30:00"), "MINUTE"));
        // 复制出的日历同样可以调整
        SimpleCalendar copy = new SimpleCalendar(new SimpleCalendar("2024-02-28 10:00:00"));
        // 2024 is a leap year, so Feb 28 plus two days passes Feb 29 and lands on Mar 1.
        copy.adjust("DATE", 2);
        assertEquals("2024-03-01 10:00:00", copy.toString());
    }

    @Test
    public void weekNamesInBothLanguages() throws Exception {
        String[] eng = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
        String[] chs = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
        for (int i = 0; i < 7; i++) {
            // Days 1 to 7 of January 2024 run Monday to Sunday, so index i matches day i+1; the
            // concatenation only builds valid text for single-digit days.
            SimpleDate date = new SimpleDate("2024-01-0" + (i + 1)); // 2024-01-01 是星期一
            assertEquals(eng[i], date.getWeekDate("ENG"));
            assertEquals(chs[i], date.getWeekDate("CHS"));
        }
        assertEquals("甲辰", new SimpleDate("2024-06-01").getLunarYear());
    }

    @Test
    public void badInputThrowsCalendarExceptions() throws Exception {
        try {
            // SimpleDate rejects an unsupported pattern and an unknown unit with DateException,
            // while SimpleCalendar uses CalendarException for month 13 and for the same unknown
            // unit.
            new SimpleDate("2024-01-01").setDatePattern("DD/MM/YYYY");
            fail();
        } catch (DateException expected) {
        }
        try {
            new SimpleDate("2024-01-01").adjust("WEEK", 1);
            fail();
        } catch (DateException expected) {
        }
        try {
            new SimpleCalendar().setCalendarValue("2024-13-01 10:00:00");
            fail();
        } catch (CalendarException expected) {
        }
        try {
            new SimpleCalendar("2024-01-01 10:00:00").adjust("WEEK", 1);
            fail();
        } catch (CalendarException expected) {
        }
        // Unparseable text does not make the constructor throw; the problem only shows in the
        // formatted output.
        assertEquals("", new SimpleCalendar("not a date").toString());
    }

    /**
     * Reads the value back under the pattern inferred from the input.
     */
    private static String adjusted(String date, String item, int num) throws DateException {
        SimpleDate simpleDate = new SimpleDate(date);
        simpleDate.adjust(item, num);
        return simpleDate.getDateValue();
    }

    /**
     * The pattern is set before adjusting so the result is read in that pattern.
     */
    private static String adjustedTime(String time, String pattern, String item, int num) throws Exception {
        SimpleTime simpleTime = new SimpleTime(time);
        simpleTime.setTimePattern(pattern);
        simpleTime.adjust(item, num);
        return simpleTime.getTimeValue();
    }
}
