/*
 * Runs an embedded web app with two servlets and drives them over HTTP. UploadServlet parses a
 * multipart POST with RequestParser, can rename the files, saves them through UploadFileSaver
 * under a subdirectory, and writes one key=value line per field and file attribute.
 * DownloadServlet sends a file through WebFileDownload. Tests build bodies with
 * TestWebApp.Multipart, read lines with line, and check the saved files under target/upload,
 * deleting them first so files from an earlier run cannot satisfy the checks.
 */
package com.dradatro.base.web.request;

import com.dradatro.base.web.request.download.WebFileDownload;
import com.dradatro.base.web.request.upload.RequestParser;
import com.dradatro.base.web.request.upload.UploadFile;
import com.dradatro.base.web.request.upload.UploadFileSaver;
import com.dradatro.base.web.request.upload.UploadRow;
import com.dradatro.testsupport.TestWebApp;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * A real multipart/form-data POST through RequestParser and UploadFileSaver per
 * SinoConfig/UploadConfig.xml, and WebFileDownload sending a file to the browser.
 */
public class UploadDownloadWebTest {

    /** Plays the application's upload servlet. */
    public static class UploadServlet extends HttpServlet {
        @Override
        protected void service(HttpServletRequest req, HttpServletResponse res)
                throws ServletException, IOException {
            // UTF-8 output lets non-ASCII field values and file names reach the test intact.
            res.setContentType("text/plain;charset=UTF-8");
            PrintWriter out = res.getWriter();
            try {
                // The enc query parameter lets a test choose the charset for field text before the
                // parser reads the body.
                if (req.getParameter("enc") != null) {
                    req.setCharacterEncoding(req.getParameter("enc"));
                }
                RequestParser parser = new RequestParser();
                parser.transData(req);
                UploadFileSaver saver = parser.getFileSaver();
                String newNames = parser.getParameter("newNames");
                if (newNames != null && newNames.length() > 0) {
                    // New names apply in the order the files appear in the form.
                    saver.setFileName(newNames.split(","));
                }
                // Files go under the configured save path plus this subdirectory.
                saver.saveFiles(parser.getParameter("subDir"));
                UploadRow row = saver.getRow();
                out.println("fileCount=" + saver.getFileCount());
                for (Object name : row.getFieldNames()) {
                    out.println("field." + name + "=" + row.getStrValue(String.valueOf(name)));
                }
                UploadFile[] files = row.getFiles();
                // getFiles can return null when nothing was uploaded.
                for (int i = 0; files != null && i < files.length; i++) {
                    UploadFile f = files[i];
                    out.println("file." + f.getFieldName() + ".fileName=" + f.getFileName());
                    out.println("file." + f.getFieldName() + ".newFileName=" + f.getNewFileName());
                    out.println("file." + f.getFieldName() + ".contentType=" + f.getContentType());
                    out.println("file." + f.getFieldName() + ".size=" + f.getSize());
                    out.println("file." + f.getFieldName() + ".absolutePath=" + f.getAbsolutePath());
                    out.println("file." + f.getFieldName() + ".urlPath=" + f.getURLPath());
                }
            } catch (Exception ex) {
                out.println("error=" + ex);
            }
        }
    }

    /** Plays the application's download servlet. */
    public static class DownloadServlet extends HttpServlet {
        @Override
        protected void service(HttpServletRequest req, HttpServletResponse res)
                throws ServletException, IOException {
            try {
                WebFileDownload download = new WebFileDownload(req, res);
                download.setFilePath(req.getParameter("path"));
                download.setFileName(req.getParameter("name"));
                download.download();
            } catch (Exception ex) {
                // Any failure is turned into a 500 carrying the exception text.
                res.sendError(500, ex.toString());
            }
        }
    }

    @BeforeClass
    public static void startWebApp() throws Exception {
        TestWebApp.start();
        // Servlets are registered after start, under the paths the tests post to.
        TestWebApp.addServlet(UploadServlet.class, "/test/upload");
        TestWebApp.addServlet(DownloadServlet.class, "/test/download");
    }

    private static File uploadDir() {
        return new File(TestWebApp.baseDir(), "target/upload");
    }

    /**
     * Produces non-text bytes by a fixed formula: at i = 300, 300*7 + 300/256 = 2101, which the
     * byte cast reduces to 53. A boundary-like line is placed in the middle, so the parser must
     * not stop at text that only resembles a boundary. size must be at least 48 to fit it.
     */
    private static byte[] binaryContent(int size) {
        byte[] content = new byte[size];
        for (int i = 0; i < size; i++) {
            content[i] = (byte) (i * 7 + i / 256);
        }
        // a line that starts like a boundary, inside the file
        byte[] fake = "\r\n----not-the-boundary\r\n".getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(fake, 0, content, size / 2, fake.length);
        return content;
    }

    private static String line(String text, String key) {
        // Takes the first line starting with key= and trims the value, which also drops a trailing
        // \r; a missing key fails the test.
        for (String l : text.split("\n")) {
            if (l.startsWith(key + "=")) {
                return l.substring(key.length() + 1).trim();
            }
        }
        fail("no " + key + " in\n" + text);
        return null;
    }

    @Test
    public void multipartUploadSavedWithItsFieldsPerTheUploadConfig() throws Exception {
        File dir = new File(uploadDir(), "upload");
        // Deleted first so only this run's upload can make the file exist.
        new File(dir, "q1-report.bin").delete();
        new File(dir, "photo.png").delete();
        byte[] content = binaryContent(5000);
        byte[] png = "PNG-bytes".getBytes(StandardCharsets.US_ASCII);
        // Fields and files are interleaved, tag is sent twice, and the photo's name is a Windows
        // path.
        TestWebApp.Multipart form = new TestWebApp.Multipart()
                .field("title", "Quarterly report", StandardCharsets.UTF_8)
                .field("subDir", "upload", StandardCharsets.UTF_8)
                .field("newNames", "q1-report,photo.png", StandardCharsets.UTF_8)
                .file("attach", "report.bin", "application/octet-stream", content)
                .field("tag", "a", StandardCharsets.UTF_8)
                .file("photo", "C:\\docs\\photo.png", "image/png", png)
                .field("tag", "b", StandardCharsets.UTF_8);
        TestWebApp.Response res = TestWebApp.post("/test/upload", form.contentType(), form.bytes());
        assertEquals(200, res.status);
        String text = res.text();
        assertFalse(text, text.contains("error="));
        assertEquals("2", line(text, "fileCount"));
        // the other INPUT elements, in UploadFileSaver.getRow()
        assertEquals("Quarterly report", line(text, "field.title"));
        // Repeated values of one field are joined with ";".
        assertEquals("a;b", line(text, "field.tag"));
        // the files: saved under savePath (target/upload) + the path given to saveFiles
        assertEquals("report.bin", line(text, "file.attach.fileName"));
        // "q1-report" has no extension, so the original ".bin" is appended; "photo.png" is kept as
        // given.
        assertEquals("q1-report.bin", line(text, "file.attach.newFileName"));
        assertEquals(String.valueOf(content.length), line(text, "file.attach.size"));
        File saved = new File(dir, "q1-report.bin");
        // Canonical paths make the comparison independent of relative parts and separators.
        assertEquals(saved.getCanonicalPath(), new File(line(text, "file.attach.absolutePath")).getCanonicalPath());
        assertArrayEquals(content, Files.readAllBytes(saved.toPath()));

        // Only the last part of the Windows path is kept as the file name.
        assertEquals("photo.png", line(text, "file.photo.fileName"));
        // Matching up to the line separator checks the whole value, not just a prefix.
        assertTrue(text, text.contains("file.photo.contentType=image/png" + System.lineSeparator()));
        File savedPng = new File(dir, "photo.png");
        assertArrayEquals(png, Files.readAllBytes(savedPng.toPath()));
        // Files must land under the base directory's target, not inside the web root.
        assertFalse("nothing saved inside the web root",
                new File(TestWebApp.baseDir(), "src/main/webapp/target").exists());
    }

    @Test
    public void filesUnderOneFieldPlainNamesAndMacBinary() throws Exception {
        File dir = new File(uploadDir(), "upload-more");
        for (String n : new String[] {"a.txt", "b.txt", "m.bin"}) {
            new File(dir, n).delete();
        }
        byte[] mac = binaryContent(300);
        TestWebApp.Multipart form = new TestWebApp.Multipart()
                .field("subDir", "upload-more", StandardCharsets.UTF_8)
                .file("docs", "a.txt", "text/plain", "A".getBytes(StandardCharsets.US_ASCII))
                .file("docs", "C:\\x\\b.txt", "text/csv", "B".getBytes(StandardCharsets.US_ASCII))
                .file("mac", "m.bin", "application/x-macbinary", mac);
        String text = TestWebApp.post("/test/upload", form.contentType(), form.bytes()).text();
        assertFalse(text, text.contains("error="));
        // each file once in UploadRow.getFiles(), each with its own Content-Type
        assertEquals(text, 3, text.split("\\.fileName=", -1).length - 1);
        String nl = System.lineSeparator();
        assertTrue(text, text.contains("file.docs.contentType=text/plain" + nl));
        assertTrue(text, text.contains("file.docs.contentType=text/csv" + nl));
        // MacBinary: the 128-byte header is left out
        assertArrayEquals(java.util.Arrays.copyOfRange(mac, 128, mac.length),
                Files.readAllBytes(new File(dir, "m.bin").toPath()));
    }

    /** A body cut off before its closing boundary, as when the browser stops sending. */
    @Test(timeout = 20000)
    public void bodyWithoutItsClosingBoundaryKeepsTheFieldsBeforeIt() throws Exception {
        // The body has boundary XYZB but no closing boundary; subDir is complete and title is cut
        // off. The timeout stops the test if the parser waits for bytes that never come.
        byte[] body = ("--XYZB\r\nContent-Disposition: form-data; name=\"subDir\"\r\n\r\nupload-cut\r\n--XYZB\r\n"
                + "Content-Disposition: form-data; name=\"title\"\r\n\r\nno end here").getBytes(StandardCharsets.US_ASCII);
        String text = TestWebApp.post("/test/upload", "multipart/form-data; boundary=XYZB", body).text();
        assertEquals(text, "upload-cut", line(text, "field.subDir"));
    }

    /** As a GBK page posts: the field text and the file name in GBK, the platform charset of this code. */
    @Test
    public void nonAsciiFieldWithTheRequestEncodingSet() throws Exception {
        File saved = new File(uploadDir(), "upload-gbk/报表.txt");
        saved.delete();
        TestWebApp.Multipart form = new TestWebApp.Multipart()
                .field("title", "季度报告", Charset.forName("GBK"))
                .field("subDir", "upload-gbk", Charset.forName("GBK"))
                .file("attach", "报表.txt", "text/plain", "R".getBytes(StandardCharsets.US_ASCII));
        // enc=GBK makes the servlet decode fields and names with the charset the form used.
        TestWebApp.Response res = TestWebApp.post("/test/upload?enc=GBK", form.contentType(), form.bytes());
        String text = res.text();
        assertEquals(text, "季度报告", line(text, "field.title"));
        assertEquals("报表.txt", line(text, "file.attach.fileName"));
        assertEquals(saved.getCanonicalPath(), new File(line(text, "file.attach.absolutePath")).getCanonicalPath());
        assertArrayEquals("R".getBytes(StandardCharsets.US_ASCII), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void uploadsOverTheSizeLimitsAreRefused() throws Exception {
        // UploadConfig.xml: singleSize 10, sizeUnit MB
        File dir = new File(uploadDir(), "upload-big");
        // 1048576 bytes per MB, so 10 MB plus one byte is just over the single-file limit, which
        // raises FileSizeException and saves nothing.
        byte[] big = new byte[10 * 1048576 + 1];
        TestWebApp.Multipart form = new TestWebApp.Multipart()
                .field("subDir", "upload-big", StandardCharsets.UTF_8)
                .file("attach", "big.bin", "application/octet-stream", big);
        TestWebApp.Response res = TestWebApp.post("/test/upload", form.contentType(), form.bytes());
        String text = res.text();
        assertTrue(text, text.contains("error=com.dradatro.base.exception.FileSizeException"));
        assertFalse(new File(dir, "big.bin").exists());

        // totalSize 20 MB: a body over it is refused before it is read into memory
        byte[] part = new byte[7 * 1048576];
        form = new TestWebApp.Multipart().field("subDir", "upload-big", StandardCharsets.UTF_8)
                .file("a", "a.bin", "application/octet-stream", part).file("b", "b.bin", "application/octet-stream", part)
                .file("c", "c.bin", "application/octet-stream", part);
        text = TestWebApp.post("/test/upload", form.contentType(), form.bytes()).text();
        assertTrue(text, text.contains("error=com.dradatro.base.exception.UploadException"));
        assertFalse(new File(dir, "a.bin").exists());
    }

    @Test
    public void webFileDownloadSendsTheFile() throws Exception {
        File dir = new File(TestWebApp.baseDir(), "target/download-test");
        dir.mkdirs();
        File file = new File(dir, "source.txt");
        byte[] content = binaryContent(3000);
        Files.write(file.toPath(), content);

        // Both the path and the name are URL-encoded for the query string.
        TestWebApp.Response res = TestWebApp.get("/test/download?path="
                + java.net.URLEncoder.encode(file.getAbsolutePath(), "UTF-8")
                + "&name=" + java.net.URLEncoder.encode("季度报告", "UTF-8"));
        assertEquals(200, res.status);
        assertTrue(res.contentType, res.contentType.startsWith("application/octet-stream"));
        assertEquals(String.valueOf(content.length), res.header("Content-Length"));
        String disposition = res.header("Content-Disposition");
        assertNotNull(disposition);
        // the name goes out as GB2312 bytes; the extension comes from the file
        String decoded = new String(disposition.getBytes(StandardCharsets.ISO_8859_1), "GB2312");
        assertEquals("attachment; filename=季度报告.txt", decoded);
        assertArrayEquals(content, res.body);
    }
}
