/*
 * Attribute and parameter names shared by the web layer, plus the string form of boolean flags.
 */
package com.dradatro.base.constant;

/**
 * 工    程：BaseUtil 工具类库<br>
 * 模    块：核心开发平台<br>
 * 包    名：com.dradatro.base.constant <br>
 * 类    名：WebConstant <br>
 * 功能描述: Web相关常量定义 <br>
 */
public interface WebConstant {

    String USER_INFO = "USER_INFO";

    String SHOW_MSG = "SHOW_MSG";

    String FORM_DATA = "FORM_DATA";

    String REQUEST_URI = "REQUEST_URI";

    String LOOKUP_PROP = "LOOKUP_PROP";

    /**
     * The camel-case keys through DEFAULT_PRIVI differ in style from the upper-case attribute
     * keys, so lookups must use the exact spelling shown.
     */
    String LOGIN_PAGE = "loginPage";

    String NO_PRIVI_URL = "noPriviPage";

    String TIME_OUT_URL = "TIME_OUT_URL";

    String TIME_OUT_PAGE = "timeOutPage";

    String LOGIN_NAME = "loginName";

    String LOGIN_PWD = "loginPwd";

    String ENCRYPT = "encrypt";

    String ARITHMETIC = "arithmetic";

    String DEFAULT_PRIVI = "defaultPrivi";

    String HAS_PROCESSED = "HAS_PROCESSED";

    /**
     * Flags are stored as strings, so compare with "1" or "0" rather than as a boolean.
     */
    String TRUE_VALUE = "1";

    String FALSE_VALUE = "0";

    String ERROR_MSG = "ERROR_MSG";

    String EXPORT_FIELDS = "EXPORT_FIELDS";

    String SYSTEM_NAME = "SYSTEM_NAME";
}
