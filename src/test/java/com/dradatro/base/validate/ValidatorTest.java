/*
 * Calls each validator with valid input, which must return normally, and with invalid input, which
 * must throw exactly the named exception. The local assertThrows helper runs a lambda and compares
 * the thrown class by equality. A subclass, a different exception or no exception therefore fails
 * the test, and the failure report includes the exception message.
 */
package com.dradatro.base.validate;

import com.dradatro.base.exception.ArrException;
import com.dradatro.base.exception.CalendarException;
import com.dradatro.base.exception.ConnException;
import com.dradatro.base.exception.ContainerException;
import com.dradatro.base.exception.DBActionException;
import com.dradatro.base.exception.DateException;
import com.dradatro.base.exception.FileException;
import com.dradatro.base.exception.ProtocolException;
import com.dradatro.base.exception.QueryException;
import com.dradatro.base.exception.SQLModelException;
import com.dradatro.base.exception.StrException;
import com.dradatro.base.exception.TimeException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/**
 * 校验：合法输入通过，非法输入抛出本项目的异常。
 */
public class ValidatorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * This interface may throw checked exceptions, so lambdas can call the validators directly.
     */
    private interface Check {
        void run() throws Exception;
    }

    /**
     * Returns as soon as an Exception of exactly that class is caught; Errors are not caught and
     * simply propagate.
     */
    private static void assertThrows(Class<? extends Exception> type, Check check) {
        try {
            check.run();
        } catch (Exception ex) {
            assertEquals(ex.getMessage(), type, ex.getClass());
            return;
        }
        fail("expected " + type.getSimpleName());
    }

    @Test
    public void sqlStatementsAreChecked() throws Exception {
        SqlValidator.validateSql("select a, count(b) from t where c = 'x' group by a");
        SqlValidator.validateSql("UPDATE T SET A = 1 WHERE B = 2");
        SqlValidator.validateSql("INSERT INTO T (A) VALUES (1)");
        SqlValidator.validateSql("DELETE FROM T");
        SqlValidator.validateBatch(new String[]{"CREATE TABLE BATCH_X (A INT)", "SELECT A FROM BATCH_X"});
        // Each bad statement lacks something: FROM, a closing quote, a closing parenthesis, SET,
        // or INTO and VALUES. DROP is not an accepted statement kind, and the empty string is
        // rejected too.
        String[] bad = {"SELECT A", "SELECT A FROM T WHERE X = 'a", "SELECT COUNT(A FROM T",
                "UPDATE T A = 1", "INSERT T A 1", "DROP TABLE T", ""};
        for (final String sql : bad) {
            assertThrows(SQLModelException.class, () -> SqlValidator.validateSql(sql));
        }
        // An empty batch is rejected.
        assertThrows(SQLModelException.class, () -> SqlValidator.validateBatch(new String[0]));
    }

    @Test
    public void dbActionsAndLimitedValues() throws Exception {
        // Each validator accepts only its own set of actions. The edit check rejects SELECT, the
        // update check rejects INSERT, and the unique check accepts UPDATE but rejects DELETE.
        DBActionValidator.validateDBAction("SELECT");
        DBActionValidator.validateDBEditAction("DELETE");
        DBActionValidator.validateDBInsertAction("INSERT");
        DBActionValidator.validateDBUpdateAction("UPDATE");
        DBActionValidator.validateDBDeleteAction("DELETE");
        DBActionValidator.validateUniqueAction("UPDATE");
        assertThrows(DBActionException.class, () -> DBActionValidator.validateDBAction("MERGE"));
        assertThrows(DBActionException.class, () -> DBActionValidator.validateDBEditAction("SELECT"));
        assertThrows(DBActionException.class, () -> DBActionValidator.validateDBUpdateAction("INSERT"));
        assertThrows(DBActionException.class, () -> DBActionValidator.validateUniqueAction("DELETE"));
        // This call returns normally when "B" is in the array and throws for "b", so the
        // comparison is case-sensitive.
        ArrValidator.validateNotExist(new String[]{"A", "B"}, "B");
        assertThrows(ArrException.class, () -> ArrValidator.validateNotExist(new String[]{"A", "B"}, "b"));
        assertThrows(ArrException.class, () -> ArrValidator.validateNotExist(new int[]{1, 2}, 3));
        ProtocolValidator.validateURL("http://localhost:8080/app");
        // An unsupported scheme and a missing scheme are both rejected.
        assertThrows(ProtocolException.class, () -> ProtocolValidator.validateURL("gopher://host/x"));
        assertThrows(ProtocolException.class, () -> ProtocolValidator.validateURL("localhost/app"));
        assertThrows(StrException.class, () -> StrValidator.validateEmpty(""));
        // With 3 as the first argument, 2 passes and 3 throws.
        QueryValidator.rowIndexOutOfRange(3, 2);
        assertThrows(QueryException.class, () -> QueryValidator.rowIndexOutOfRange(3, 3));
        assertThrows(QueryException.class, () -> QueryValidator.fieldIndexOutOfRange(3, 0));
    }

    @Test
    public void datesTimesAndCalendarsAreChecked() throws Exception {
        DateValidator.validateDate("2024-02-29");
        // The accepted patterns use the tokens YYYY, MM, DD, HH12 or HH24, MI and SS, and literal
        // text such as 年 may sit between them. DD/MM/YYYY is rejected.
        DateValidator.validatePattern("YYYY年MM月DD日");
        TimeValidator.validateTime("23:59:59");
        TimeValidator.validatePattern("HH12:MI:SS");
        // Calendar values accept a month name such as MAR.
        CalendarValidator.validateCalendar("2024-MAR-05 13:05:06");
        CalendarValidator.validatePattern("YYYY/MM/DD HH24:MI:SS");
        CalendarValidator.validatePrecision(6);
        // 2023 is not a leap year, so 29 February is invalid, while 2024-02-29 passes above.
        assertThrows(DateException.class, () -> DateValidator.validateDate("2023-02-29"));
        assertThrows(DateException.class, () -> DateValidator.validatePattern("DD/MM/YYYY"));
        assertThrows(DateException.class, () -> DateValidator.validateLanguage("FRA"));
        // Hours run from 00 to 23. With an AM/PM prefix the hour must be on the 12-hour scale, so
        // PM 01 passes and PM 13 fails.
        assertThrows(TimeException.class, () -> TimeValidator.validateTime("24:00:00"));
        TimeValidator.validateTime("PM 01:05:07");
        assertThrows(TimeException.class, () -> TimeValidator.validateTime("PM 13:05:07"));
        assertThrows(TimeException.class, () -> TimeValidator.validateTimeItems("WEEK"));
        // A calendar value needs a time part, so a date alone fails. The pattern with HH:MM is
        // rejected because minutes are written MI.
        assertThrows(CalendarException.class, () -> CalendarValidator.validateCalendar("2024-03-05"));
        assertThrows(CalendarException.class, () -> CalendarValidator.validatePattern("YYYY-MM-DD HH:MM"));
        // A precision of 6 passes and 0 fails.
        assertThrows(CalendarException.class, () -> CalendarValidator.validatePrecision(0));
    }

    @Test
    public void filesContainersAndConnections() throws Exception {
        final File file = tmp.newFile("a.txt");
        FileValidator.validatePhyFile(file.getPath());
        FileValidator.validatePhyPath(tmp.getRoot());
        File dest = new File(tmp.getRoot(), "x/y");
        // Missing directories on the destination path are created, as the isDirectory check
        // confirms; a path that is an existing file is rejected.
        FileValidator.validateDestPath(dest.getPath());
        assertTrue(dest.isDirectory());
        assertThrows(FileException.class, () -> FileValidator.validatePhyFile(new File(tmp.getRoot(), "none")));
        assertThrows(FileException.class, () -> FileValidator.validatePhyPath(file));
        assertThrows(FileException.class, () -> FileValidator.validateDestPath(file.getPath()));
        assertThrows(FileException.class, () -> FileValidator.validateRowNum(5, 6));

        final List fields = Arrays.asList("ID", "NAME");
        // DBContainerValidator.validateExist throws when the value is found regardless of case, as
        // "id" matches ID, and passes for the absent "age". ContainerValidator.validateNotExist
        // throws for the absent "AGE".
        DBContainerValidator.validateNotExist(fields, "name");
        DBContainerValidator.validateExist(fields, "age");
        assertThrows(ContainerException.class, () -> DBContainerValidator.validateExist(fields, "id"));
        assertThrows(ContainerException.class, () -> ContainerValidator.validateNotExist(fields, "AGE"));

        // An unnamed H2 in-memory database gives a real open connection. It must pass while open
        // and be rejected once closed, and null must be rejected as well.
        final Connection conn = DriverManager.getConnection("jdbc:h2:mem:");
        ConnValidator.validateConnection(conn);
        conn.close();
        assertThrows(ConnException.class, () -> ConnValidator.validateConnection(conn));
        assertThrows(ConnException.class, () -> ConnValidator.validateConnection(null));
    }
}
