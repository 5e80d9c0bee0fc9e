/*
 * Common string and character constants, system-property values and configuration file names.
 */
package com.dradatro.base.constant;

/**
 * 工    程：IESS01 基础平台<br>
 * 模    块：字段服务模块<br>
 * 名    字：WorldConstant <br>
 * 功能描述: 常用字符串常量 <br>
 */

public interface WorldConstant {

    /**
     * This and the other values from System.getProperty are read once at class initialisation and
     * depend on the platform, so line and file separators differ between Windows and Unix.
     */
    String FILE_SEPARATOR = System.getProperty("file.separator");

    String SPLITOR = ";";

    /**
     * A full-width semicolon, unlike the ASCII one in SPLITOR.
     */
    String SEMICOLON = "；";

    String FULL_STOP = "。";

    String EMPTY_SPACE = " ";

    String UNDER_LINE = "_";

    String SLOPE_LINE = "/";

    String ANTI_SLOPE_LINE = "\\";

    String EMPTY_STR = "";

    String ENTER_CHAR = System.getProperty("line.separator");

    String TAB_CHAR = "\t";

    String COMMA_CHAR = ",";

    String COLON_CHAR = ":";

    String QUOTE_MARK = "\"";

    String DOUBLE_QUOTE_MARK = "\"\"";

    String DATA_EXP_RESVCHARS = "【■□◆◇◎●◢◣〒】";

    /**
     * Holds the code point, so 'a' is stored as 97. The char a below holds the same letter.
     */
    int LOWER_CHAR_A = 'a';

    int LOWER_CHAR_Z = 'z';

    int UPPER_CHAR_A = 'A';

    int UPPER_CHAR_Z = 'Z';

    String DEFAULT_ENCODING = "GBK";

    String URL_HEADER = "file:/";

    String CLASSES = "classes";

    String LIB = "lib";

    String CONFIG_PATH = "SinoConfig";

    String CONFIG_FILE = "SystemConfig.xml";

    String USER_HOME = System.getProperty("user.home");

    String TMP_DIR = System.getProperty("java.io.tmpdir");

    String USER_ACCOUNT = System.getProperty("user.name");

    /**
     * Same seven-dollar string as FormConstant.FIELD_SPLITOR.
     */
    String PAR_CHI_LINK = "$$$$$$$";

    int ENTER_KEY_CODE = 13;

    /**
     * The casts give 'a', 'z', 'A' and 'Z', matching the int constants above.
     */
    char a = (char) 97;

    char z = (char) 122;

    char A = (char) 65;

    char Z = (char) 90;

}
