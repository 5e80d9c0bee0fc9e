package com.dradatro.base.db.sql.model;

import java.util.ArrayList;

/**
 * 功能：为各种基本类型在对象化类型操作使用。 <br>
 */

public class SQLParameter extends ArrayList {

    /**
     * 功能：增加一个整型数据
     * @param value 数据
     */
    public void add(int value) {
        // Each primitive is stored as a String. getSqlString and transferSqlString therefore quote
        // it, so add(5) renders as '5'.
        super.add(String.valueOf(value));
    }

    /**
     * 功能：增加一个字符
     * @param value 数据
     */
    public void add(char value) {
        super.add(String.valueOf(value));
    }

    /**
     * 功能：增加一个长整型数据
     * @param value 数据
     */

    public void add(long value) {
        super.add(String.valueOf(value));
    }

    /**
     * 功能：增加一个浮点型数据
     * @param value 数据
     */

    public void add(float value) {
        // String.valueOf may give exponent form, for example 1.0E10 for large values.
        super.add(String.valueOf(value));
    }

    /**
     * 功能：增加一个双精浮点型数据
     * @param value 数据
     */
    public void add(double value) {
        super.add(String.valueOf(value));
    }

    /**
     * 功能：增加一个短整型数据
     * @param value 数据
     */

    public void add(short value) {
        super.add(String.valueOf(value));
    }

    /**
     * 功能：增加一个字节数据
     * @param value 数据
     */

    public void add(byte value) {
        super.add(String.valueOf(value));
    }

}
