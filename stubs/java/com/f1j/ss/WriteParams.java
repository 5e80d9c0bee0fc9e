// Stand-in for the Formula One spreadsheet engine class com.f1j.ss.WriteParams; the work goes to POI HSSF.
package com.f1j.ss;

public class WriteParams {
    /** File type 11: Excel 97 (.xls), the only one POI HSSF writes. */
    static final short FILE_EXCEL97 = 11;

    final short fileType;

    public WriteParams(short fileType) {
        this.fileType = fileType;
    }
}
