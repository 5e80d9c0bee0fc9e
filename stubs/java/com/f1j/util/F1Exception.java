// Stand-in for the Formula One spreadsheet engine class com.f1j.util.F1Exception; the work goes to POI HSSF.
package com.f1j.util;

public class F1Exception extends Exception {
    public F1Exception(String message) {
        super(message);
    }
}
