/*
 * Exercises FileUtil, TextFileEditor, FileProcessor, FileComparer and FileReplacer inside a
 * temporary folder. editsCopiesComparesAndReplacesFiles runs one chain in which each step depends
 * on the files left by the step before it. refusesMissingFilesAndRows checks that each of a set of
 * calls raises FileException. Expected text is built by lines, using the platform line separator.
 */
package com.dradatro.base.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dradatro.base.exception.FileException;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileToolsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Lets refusesMissingFilesAndRows hold calls that throw checked exceptions in one array.
     */
    private interface Call {
        void run() throws Exception;
    }

    /**
     * The expected texts assume the tools end each line with this separator.
     */
    private static final String NL = System.getProperty("line.separator");

    /**
     * Every line gets NL, including the last, so lines("a", "b") is "a" + NL + "b" + NL.
     */
    private static String lines(String... lines) {
        StringBuilder text = new StringBuilder();
        for (String line : lines) {
            text.append(line).append(NL);
        }
        return text.toString();
    }

    @Test
    public void editsCopiesComparesAndReplacesFiles() throws Exception {
        File src = new File(tmp.getRoot(), "src");
        File a = new File(src, "pkg/A.java");
        // src/pkg does not exist yet, so the save must create the parent directories for the read
        // below to succeed.
        FileUtil.saveStrContent(lines("/* old */", "class A {}"), a);
        FileUtil.appendStrContent(lines("// end"), a);
        assertEquals(lines("/* old */", "class A {}", "// end"), FileUtil.getContent(a));

        TextFileEditor editor = new TextFileEditor(a);
        assertEquals(lines("class A {}", "// end"), editor.getStrAfter(1));
        // "CLASS" matches the lower-case row 1, so the true flag must make the match ignore case.
        assertArrayEquals(new int[]{1}, editor.getStrMatchRows("CLASS", true));
        // Writes rows 0 to 1 into B.java; that shorter file later differs from A.java.
        editor.createFile(0, 1, new File(src, "B.java"));
        // Removes "// end" (row 2), so the appended "// tail" takes its place.
        editor.deleteRows(2, 2);
        editor.appendStr(lines("// tail"), false);
        assertEquals(lines("/* old */", "class A {}", "// tail"), FileUtil.getContent(a));
        editor.replaceContent("A {}", "A { $x }");
        assertEquals(lines("/* old */", "class A { $x }", "// tail"), FileUtil.getContent(a));
        // Restores "class A {}", which the FileReplacer assertion further down expects.
        editor.replaceContent("A { $x }", "A {}");

        FileProcessor processor = new FileProcessor();
        File copy = tmp.newFolder("copy");
        // The directory itself is copied, so A.java lands at copy/src/pkg/A.java.
        processor.copyFile(src, copy);
        FileComparer comparer = new FileComparer();
        comparer.setCompareFile(a, new File(copy, "src/pkg/A.java"));
        comparer.compare();
        assertTrue(comparer.getTheResult());
        processor.cutFile(new File(src, "B.java"), copy);
        assertFalse(new File(src, "B.java").exists());
        FileUtil.saveStrContent("C", new File(src, "C.txt"));
        // A second cut with the same processor must work as well as the first.
        processor.cutFile(new File(src, "C.txt"), copy);
        assertTrue("a second cut by the same processor", new File(copy, "C.txt").isFile());
        // B.java holds only A's first two rows, so the comparison fails.
        comparer.setCompareFile(new File(copy, "B.java"), a);
        comparer.compare();
        assertFalse(comparer.getTheResult());

        FileReplacer replacer = new FileReplacer();
        replacer.setFile(src.getPath());
        replacer.setExtName(".java");
        replacer.setStartMark("/*");
        replacer.setEndMark("*/");
        replacer.setContainMark(true);
        replacer.setNewContent("/* new */");
        FileUtil.saveStrContent("/* keep */", new File(src, "notes.txt"));
        replacer.perform();
        assertEquals(lines("/* new */", "class A {}", "// tail"), FileUtil.getContent(a));
        assertEquals(lines("/* keep */"), FileUtil.getContent(new File(src, "notes.txt")));

        // reName takes extensions without the dot, while deleteFile takes ".bak" with it.
        processor.reName(src.getPath(), "txt", "bak");
        assertTrue(new File(src, "notes.bak").isFile());
        processor.deleteFile(src.getPath(), ".bak");
        assertFalse(new File(src, "notes.bak").exists());
        // clearDir empties src but keeps the directory; copy still holds files.
        FileUtil.clearDir(src.getPath());
        assertTrue(src.isDirectory());
        assertEquals(0, src.list().length);
        assertTrue(FileUtil.hasFiles(copy));
    }

    @Test
    public void refusesMissingFilesAndRows() throws Exception {
        File file = tmp.newFile("one.txt");
        FileUtil.saveStrContent(lines("only"), file);
        TextFileEditor editor = new TextFileEditor(file);
        FileReplacer noMarks = new FileReplacer();
        noMarks.setFile(file);
        File gone = tmp.newFile("gone.txt");
        FileProcessor processor = new FileProcessor();
        // The path is recorded before the file is deleted, so pasteTo finds its source missing.
        processor.copyFrom(gone);
        processor.delete(gone);
        // The calls: reading past the one row, deleting a row that does not exist, running the
        // replacer without marks, pasting the deleted file, comparing with it, and opening it.
        Call[] calls = {
            () -> editor.getRowStr(0, 1),
            () -> editor.deleteRows(1, true),
            noMarks::perform,
            () -> processor.pasteTo(tmp.getRoot()),
            () -> new FileComparer().setCompareFile(file, gone),
            () -> new TextFileEditor(gone)
        };
        // i in the message identifies the call that did not throw FileException.
        for (int i = 0; i < calls.length; i++) {
            try {
                calls[i].run();
                fail("call " + i + " passed");
            } catch (FileException expected) {
            }
        }
    }
}
