/*
 * Opens a fixed .doc path with Apache POI's HWPFDocument and requests its text range, without
 * using the result.
 */
package com.dradatro.base.file;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.hwpf.HWPFDocument;

public class WordExtractorExample {

    public WordExtractorExample() {
    }

    public static void main(String[] args) throws IOException {
        InputStream in = new FileInputStream("C:\\系统表结构清理设计.doc");
        HWPFDocument doc = new HWPFDocument(in);
        doc.getRange();
    }

}
