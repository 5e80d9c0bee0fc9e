/*
 * Key names and separators for passing form field values and validation field lists between server
 * and page.
 */
package com.dradatro.base.constant;

/**
 * 功能：Form单据赋值常量
 */


public interface FormConstant {

    String FORM_FIELD_ENDUE_STR = "FORM_FIELD_ENDUE_STR";

    /**
     * Seven dollar signs. This string contains FIELD_NAME_VALUE_SPLITOR, which has five, so any
     * field separator also matches the name/value separator.
     */
    String FIELD_SPLITOR = "$$$$$$$";

    String FIELD_NAME_VALUE_SPLITOR = "$$$$$";

    String FORM_ENDUE_FUNCTION = "initFrmValue()";


    /**
     * 验证时使用
     */
    String DATE_NAME_ARR = "DATE_NAME_ARR";
    /**
     * Each *_NAME_ARR key pairs with the *_DESC_ARR key that shares its prefix, such as
     * EMPTY_NAME_ARR with EMPTY_DESC_ARR.
     */
    String EMPTY_NAME_ARR = "EMPTY_NAME_ARR";
    String EMAIL_NAME_ARR = "EMAIL_NAME_ARR";
    String INT_NAME_ARR = "INT_NAME_ARR";
    String NUMBER_NAME_ARR = "NUMBER_NAME_ARR";
    String FILE_NAME_ARR = "FILE_NAME_ARR";
    String LENGTH_NAME_ARR = "LENGTH_NAME_ARR";
    /**
     * 验证时使用
     */
    String DATE_DESC_ARR = "DATE_DESC_ARR";
    String EMPTY_DESC_ARR = "EMPTY_DESC_ARR";
    String EMAIL_DESC_ARR = "EMAIL_DESC_ARR";
    String INT_DESC_ARR = "INT_DESC_ARR";
    String NUMBER_DESC_ARR = "NUMBER_DESC_ARR";
    String FILE_DESC_ARR = "FILE_DESC_ARR";
    String LENGTH_DESC_ARR = "LENGTH_DESC_ARR";
}
