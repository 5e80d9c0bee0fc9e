package com.dradatro.base.constant;

/**
 * <p/>
 * Title: 基础平台
 * <p/>
 * Description: 共享库
 * <p/>
 * Solution: 基础库
 */
public interface ParserConstant {

    String PARSE_XLS = ".XLS";
    String PARSE_CSV = ".CSV";
    String PARSE_TXT = ".TXT";
    String PARSE_XML = ".XML";
    String PARSE_HTML = ".HTML";
    String PARSE_HTM = ".HTM";

    /**
     * Suffixes are upper case with a leading dot, so compare them against an upper-cased file
     * suffix.
     */
    String[] LIMIT_PARSE_FILE = {PARSE_XLS, PARSE_CSV, PARSE_TXT,
            PARSE_XML, PARSE_HTML, PARSE_HTM};
}
