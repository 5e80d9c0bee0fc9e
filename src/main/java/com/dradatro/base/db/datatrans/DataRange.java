/*
 * Holds the start and end row and column, each defaulting to 0. Start setters keep the previous
 * value when given a negative number, while end setters store any value. Getters are
 * package-private, so only same-package classes read them.
 */
package com.dradatro.base.db.datatrans;

import com.dradatro.base.SinoBaseObject;

/**
 * 数据范围，包括起止行与起止列
 * <p/>
 * <b> 设置顺序无特别要求。</b>
 */
public class DataRange extends SinoBaseObject {

    private int startRow = 0;
    private int endRow = 0;
    private int startColumn = 0;
    private int endColumn = 0;

    public DataRange() {
    }

    public void setStartRow(int startRow) {
        // A negative start is ignored rather than stored, so the start never goes below 0.
        if (startRow >= 0) {
            this.startRow = startRow;
        }
    }

    public void setEndRow(int endRow) {
        this.endRow = endRow;
    }

    public void setStartColumn(int startColumn) {
        if (startColumn >= 0) {
            this.startColumn = startColumn;
        }
    }

    public void setEndColumn(int endColumn) {
        this.endColumn = endColumn;
    }

    int getStartRow() {
        return this.startRow;
    }

    int getEndRow() {
        return this.endRow;
    }

    int getStartColumn() {
        return this.startColumn;
    }

    int getEndColumn() {
        return this.endColumn;
    }
}
