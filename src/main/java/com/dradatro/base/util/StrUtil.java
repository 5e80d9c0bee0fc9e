package com.dradatro.base.util;

import com.dradatro.base.constant.WorldConstant;
import com.dradatro.base.constant.db.SqlCharConstant;
import com.dradatro.base.db.rowprocess.PrimaryKey;
import com.dradatro.base.db.sql.model.SQLModel;
import com.dradatro.base.exception.StrException;
import com.dradatro.base.message.Message;
import com.dradatro.base.treeview.Node;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * <p>Title: StrUtil</p>
 * <p>Description: 字符串工具。所有方法都是静态方法，对null参数宽容（除非另有说明）。</p>
 * <p>主要约定：</p>
 * <ul>
 * <li>“空”指null或只含空白字符的字符串（isEmpty）；</li>
 * <li>数据库字段名与Java属性名互换：USER_NAME &lt;-&gt; userName（getJavaField/getDbField互为逆运算）；</li>
 * <li>按出现次数取子串的方法（getBetwStr）次数从1开始，且都在整个字符串中计数；</li>
 * <li>CSV编码与解码（encodeCSVStr/decodeCSVRow）遵循RFC 4180的双引号规则，二者互逆。</li>
 * </ul>
 */
public final class StrUtil {

    /** 数字（含小数、正负号与科学计数法），Double.parseDouble可以解析的子集 */
    private static final Pattern NUMBER_PATTERN =
            Pattern.compile("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?");

    /** HTML颜色：#RGB或#RRGGBB */
    private static final Pattern HEX_COLOR_PATTERN =
            Pattern.compile("#([0-9a-fA-F]{3}|[0-9a-fA-F]{6})");

    /** HTML 4与CSS 2.1定义的颜色名 */
    private static final String[] COLOR_NAMES = {"black", "silver", "gray", "white",
            "maroon", "red", "purple", "fuchsia", "green", "lime", "olive", "yellow",
            "navy", "blue", "teal", "aqua", "orange"};

    /** 全角空格 */
    private static final char FULL_WIDTH_SPACE = '\u3000';

    /**
     * No instances are made; every method is static.
     */
    private StrUtil() {
    }

    //============================== 判空 ==============================

    /**
     * 功能：判断字符串是否为空：null、""或只含空白字符（含全角空格）都视为空。
     * @param str String
     * @return boolean
     */
    public static boolean isEmpty(String str) {
        return str == null || trim(str).length() == 0;
    }

    /**
     * 功能：判断对象是否为空：null为空；字符序列（String、StringBuffer等）按字符串规则判断；
     * 其他对象只要不为null就不为空。
     * @param obj Object
     * @return boolean
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            // A CharSequence is judged by its text, so a StringBuilder holding only blanks counts
            // as empty.
            return isEmpty(obj.toString());
        }
        return false;
    }

    /**
     * 功能：判断字符串缓冲是否为空（null或只含空白字符）。
     */
    public static boolean isEmpty(StringBuffer strBuf) {
        return strBuf == null || isEmpty(strBuf.toString());
    }

    /**
     * 功能：判断消息是否为空：null或消息内容为空。
     */
    public static boolean isEmpty(Message message) {
        return message == null || isEmpty(message.getMessageValue());
    }

    /**
     * 功能：判断树节点是否为空（null）。
     */
    public static boolean isEmpty(Node node) {
        return node == null;
    }

    /**
     * 功能：判断SQL模型是否为空：null或没有SQL语句。
     */
    public static boolean isEmpty(SQLModel sqlModel) {
        return sqlModel == null || sqlModel.isEmpty();
    }

    /**
     * 功能：判断主键是否为空：null或没有设置主键字段。
     */
    public static boolean isEmpty(PrimaryKey primaryKey) {
        return primaryKey == null || primaryKey.isEmpty();
    }

    /**
     * 功能：isEmpty(String)的反面。
     */
    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 功能：null转换为""，其他对象转换为其字符串形式。
     */
    public static String nullToString(Object obj) {
        return obj == null ? WorldConstant.EMPTY_STR : obj.toString();
    }

    //============================ 字段名转换 ============================

    /**
     * 功能：数据库字段名（表名）转换为Java属性名：USER_NAME -&gt; userName，SF_USER -&gt; sfUser。
     * <br>下划线后跟字母时去掉下划线并将该字母大写，其他字母小写；下划线后跟数字（或非字母）、
     * 以及开头和结尾的下划线保留，以便getDbField能够还原：ADDR_1 -&gt; addr_1。
     * <br>已经是Java属性名形式（含小写字母且没有“下划线+字母”）的名字原样返回。
     * @param dbField String 数据库字段名
     * @return String Java属性名
     */
    public static String getJavaField(String dbField) {
        if (dbField == null) {
            return null;
        }
        String name = dbField.trim();
        // A mixed-case name with no underscore-letter pair counts as already converted, so
        // "userName" comes back unchanged. "User_name" is still converted, to "userName".
        if (!isAllUpperCase(name) && !hasUnderLineLetter(name)) {
            return name;
        }
        StringBuilder javaField = new StringBuilder(name.length());
        boolean upperNext = false;
        int length = name.length();
        for (int i = 0; i < length; i++) {
            char c = name.charAt(i);
            if (c == '_') {
                boolean nextIsLetter = i + 1 < length && Character.isLetter(name.charAt(i + 1));
                // An underscore at the very start is kept, as is one followed by a digit or
                // another non-letter. So "_ID" gives "_id" and "ADDR_1" gives "addr_1", and
                // getDbField can restore both.
                if (javaField.length() > 0 && nextIsLetter) {
                    upperNext = true;
                } else {
                    javaField.append(c);
                }
            } else if (upperNext) {
                javaField.append(Character.toUpperCase(c));
                upperNext = false;
            } else {
                // Every letter not preceded by a dropped underscore is lowercased, so "SF_USER"
                // becomes "sfUser".
                javaField.append(Character.toLowerCase(c));
            }
        }
        return javaField.toString();
    }

    /**
     * 功能：Java属性名（或类名）转换为数据库字段名（表名）：userName -&gt; USER_NAME，
     * SfUser -&gt; SF_USER。每个大写字母（首字母除外）前加下划线，然后全部大写，
     * 是getJavaField的逆运算。全部大写的名字原样返回。
     * @param javaField String Java属性名
     * @return String 数据库字段名
     */
    public static String getDbField(String javaField) {
        if (javaField == null) {
            return null;
        }
        String name = javaField.trim();
        // A name without lowercase letters, such as "USER_NAME" or "ID", is taken as already a
        // database name.
        if (isAllUpperCase(name)) {
            return name;
        }
        StringBuilder dbField = new StringBuilder(name.length() + 8);
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // Each uppercase letter gets its own underscore, so "URLName" gives "U_R_L_NAME". An
            // underscore already in front is not doubled, so "user_Name" gives "USER_NAME".
            if (Character.isUpperCase(c) && dbField.length() > 0
                && dbField.charAt(dbField.length() - 1) != '_') {
                dbField.append('_');
            }
            dbField.append(Character.toUpperCase(c));
        }
        return dbField.toString();
    }

    private static boolean hasUnderLineLetter(String name) {
        for (int i = 1; i < name.length(); i++) {
            if (name.charAt(i - 1) == '_' && Character.isLetter(name.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 功能：判断字符串中是否没有小写字母（USER_NAME为真，userName为假）。null为假。
     */
    public static boolean isAllUpperCase(String str) {
        if (str == null) {
            return false;
        }
        // Only lowercase letters make this false. Digits, underscores and characters without case
        // leave it true, and "" gives true.
        for (int i = 0; i < str.length(); i++) {
            if (Character.isLowerCase(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 功能：首字母大写：userName -&gt; UserName。
     */
    public static String upperCapital(String str) {
        if (str == null || str.length() == 0) {
            return str;
        }
        return Character.toUpperCase(str.charAt(0)) + str.substring(1);
    }

    /**
     * 功能：首字母小写：UserName -&gt; userName。
     */
    public static String lowerCapital(String str) {
        if (str == null || str.length() == 0) {
            return str;
        }
        return Character.toLowerCase(str.charAt(0)) + str.substring(1);
    }

    //============================== 替换 ==============================

    /**
     * 功能：将str中所有的oldStr（按字面，不是正则表达式）替换为newStr。
     * oldStr为空时原样返回；newStr为null时按""处理。
     */
    public static String replaceStr(String str, String oldStr, String newStr) {
        // An empty oldStr would make String.replace insert newStr between every pair of
        // characters, so it is treated as nothing to replace.
        if (str == null || oldStr == null || oldStr.length() == 0) {
            return str;
        }
        return str.replace(oldStr, newStr == null ? WorldConstant.EMPTY_STR : newStr);
    }

    /**
     * 功能：将str中第一个oldStr（按字面）替换为newStr。
     */
    public static String replaceFirst(String str, String oldStr, String newStr) {
        if (str == null || oldStr == null || oldStr.length() == 0) {
            return str;
        }
        int index = str.indexOf(oldStr);
        if (index < 0) {
            return str;
        }
        return str.substring(0, index) + (newStr == null ? WorldConstant.EMPTY_STR : newStr)
               + str.substring(index + oldStr.length());
    }

    //============================== 格式化 ==============================

    /**
     * 功能：在左边用'0'补足到length位：formatStr("5", 2) -&gt; "05"。用于日期、时间各部分。
     */
    public static String formatStr(String str, int length) {
        return formatStr(str, length, '0', true);
    }

    /**
     * 功能：用fillChar将str补足到length个字符；超过长度的字符串原样返回（不截断）。
     * @param str String 原字符串，null按""处理
     * @param length int 目标长度
     * @param fillChar char 填充字符
     * @param fillBefore boolean true在左边（前面）填充，false在右边（后面）填充
     * @return String
     */
    public static String formatStr(String str, int length, char fillChar, boolean fillBefore) {
        String value = str == null ? WorldConstant.EMPTY_STR : str;
        int fillCount = length - value.length();
        // A value already at or over length is returned whole and never cut.
        if (fillCount <= 0) {
            return value;
        }
        String fill = getStrByCount(String.valueOf(fillChar), fillCount);
        return fillBefore ? fill + value : value + fill;
    }

    /**
     * 功能：将str重复count次；count&lt;=0时返回""。
     */
    public static String getStrByCount(String str, int count) {
        if (str == null || count <= 0) {
            return WorldConstant.EMPTY_STR;
        }
        StringBuilder retStr = new StringBuilder(str.length() * count);
        for (int i = 0; i < count; i++) {
            retStr.append(str);
        }
        return retStr.toString();
    }

    /**
     * 功能：转义XML/HTML特殊字符（&amp; &lt; &gt; &quot; &#39;），并去掉XML中不允许的控制字符。
     * null返回""。
     */
    public static String formatXML(String str) {
        if (str == null) {
            return WorldConstant.EMPTY_STR;
        }
        StringBuilder xml = new StringBuilder(str.length() + 16);
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            switch (c) {
                case '&':
                    xml.append("&amp;");
                    break;
                case '<':
                    xml.append("&lt;");
                    break;
                case '>':
                    xml.append("&gt;");
                    break;
                case '"':
                    xml.append("&quot;");
                    break;
                case '\'':
                    xml.append("&#39;");
                    break;
                default:
                    // Control characters other than tab, LF and CR are dropped, because XML 1.0
                    // does not allow them, even as character references.
                    if (c >= ' ' || c == '\t' || c == '\n' || c == '\r') {
                        xml.append(c);
                    }
            }
        }
        return xml.toString();
    }

    /**
     * 功能：将数字字符串（包括科学计数法）转换为普通写法，并去掉小数部分末尾的0：
     * "1.2345E7" -&gt; "12345000"，"123.0" -&gt; "123"，"0.50" -&gt; "0.5"。
     * 不是数字时原样返回。
     */
    public static String formatScienceNum(String numStr) {
        if (numStr == null || !isNumber(numStr.trim())) {
            return numStr;
        }
        // 调用者传入的是double的文本，double只有15位有效十进制数字：舍去求和带来的误差
        BigDecimal number = new BigDecimal(numStr.trim()).round(new MathContext(15));
        // Zero is answered directly, so "-0.0" and "0.000" both give "0" rather than a signed or
        // scaled zero.
        if (number.signum() == 0) {
            return "0";
        }
        // toPlainString avoids exponent form, so 1.2345E+7 prints as "12345000".
        return number.stripTrailingZeros().toPlainString();
    }

    /**
     * 功能：取出字符串中的全部数字字符：“12:30:45” -&gt; “123045”。null返回""。
     */
    public static String getNumFromText(String str) {
        if (str == null) {
            return WorldConstant.EMPTY_STR;
        }
        StringBuilder num = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c >= '0' && c <= '9') {
                num.append(c);
            }
        }
        return num.toString();
    }

    //============================== 拆分 ==============================

    /**
     * 功能：拆分以分号（WorldConstant.SPLITOR）分隔的列表，空项被忽略：
     * "1;3;" -&gt; {"1", "3"}，"" -&gt; {}。null返回null。
     */
    public static String[] splitStr(String str) {
        if (str == null) {
            return null;
        }
        String[] items = splitStr(str, WorldConstant.SPLITOR);
        List retList = new ArrayList();
        for (int i = 0; i < items.length; i++) {
            // Only empty items are dropped and blank ones are kept: "1; ;3" gives {"1", " ", "3"}.
            if (items[i].length() > 0) {
                retList.add(items[i]);
            }
        }
        return (String[]) retList.toArray(new String[retList.size()]);
    }

    /**
     * 功能：按字面分隔符（不是正则表达式）拆分字符串，保留所有的空字段（包括末尾的），
     * 因此n个分隔符总是得到n+1个字段："a\t\tb\t" -&gt; {"a", "", "b", ""}，"" -&gt; {""}。
     * 用于按行解析CSV表头、TXT文件等，字段位置不会错乱。str为null时返回null；
     * 分隔符为空时返回只含str的数组。
     */
    public static String[] splitStr(String str, String splitor) {
        if (str == null) {
            return null;
        }
        // An empty splitor must be caught here. indexOf("") matches at every position without
        // moving start forward, so the loop below would never end.
        if (splitor == null || splitor.length() == 0) {
            return new String[]{str};
        }
        List retList = new ArrayList();
        int start = 0;
        int index = str.indexOf(splitor);
        while (index >= 0) {
            retList.add(str.substring(start, index));
            start = index + splitor.length();
            index = str.indexOf(splitor, start);
        }
        // The tail after the last splitor is always added. This is what gives n+1 fields, and a
        // trailing "" when the string ends with a splitor.
        retList.add(str.substring(start));
        return (String[]) retList.toArray(new String[retList.size()]);
    }

    //============================== 查找 ==============================

    /**
     * 功能：查找子串位置，可以忽略大小写。找不到或参数为空时返回-1。
     */
    public static int findIndex(String str, String searchStr, boolean ignCase) {
        return indexOf(str, searchStr, 0, ignCase);
    }

    private static int indexOf(String str, String searchStr, int fromIndex, boolean ignCase) {
        if (str == null || searchStr == null || searchStr.length() == 0) {
            return -1;
        }
        if (!ignCase) {
            return str.indexOf(searchStr, fromIndex);
        }
        int searchLen = searchStr.length();
        // A negative fromIndex is clamped to 0, matching String.indexOf in the case-sensitive
        // branch. The loop stops once fewer than searchLen characters remain.
        for (int i = Math.max(fromIndex, 0); i + searchLen <= str.length(); i++) {
            if (str.regionMatches(true, i, searchStr, 0, searchLen)) {
                return i;
            }
        }
        return -1;
    }

    /** 第times次（从1开始）出现的位置，没有时返回-1 */
    private static int indexOfTimes(String str, String searchStr, int times, boolean ignCase) {
        if (times < 1) {
            return -1;
        }
        int index = -1;
        int from = 0;
        for (int i = 0; i < times; i++) {
            index = indexOf(str, searchStr, from, ignCase);
            if (index < 0) {
                return -1;
            }
            // The next search starts after the whole match, so occurrences never overlap: "aaa"
            // holds "aa" only once.
            from = index + searchStr.length();
        }
        return index;
    }

    /**
     * 功能：统计子串（不重叠）出现的次数。
     */
    public static int containNum(String str, String searchStr) {
        return containNum(str, searchStr, false);
    }

    /**
     * 功能：统计子串（不重叠）出现的次数，可以忽略大小写。参数为空时返回0。
     */
    public static int containNum(String str, String searchStr, boolean ignCase) {
        int count = 0;
        if (str == null || searchStr == null || searchStr.length() == 0) {
            return count;
        }
        int index = indexOf(str, searchStr, 0, ignCase);
        while (index >= 0) {
            count++;
            // Matches are counted without overlap: "aaaa" with "aa" gives 2, not 3.
            index = indexOf(str, searchStr, index + searchStr.length(), ignCase);
        }
        return count;
    }

    /**
     * 功能：判断是否包含子串（区分大小写）。
     */
    public static boolean contains(String str, String searchStr) {
        return contains(str, searchStr, false);
    }

    /**
     * 功能：判断是否包含子串，可以忽略大小写。
     */
    public static boolean contains(String str, String searchStr, boolean ignCase) {
        return indexOf(str, searchStr, 0, ignCase) >= 0;
    }

    /**
     * 功能：判断是否包含以分号分隔的全部子串：containsAll(sql, "SELECT;FROM")。
     * @throws StrException 没有给出要查找的子串时抛出
     */
    public static boolean containsAll(String str, String searchItems) throws StrException {
        return containsAll(str, searchItems, false);
    }

    /**
     * 功能：判断是否包含以分号分隔的全部子串，可以忽略大小写。
     * @throws StrException 没有给出要查找的子串时抛出
     */
    public static boolean containsAll(String str, String searchItems, boolean ignCase) throws
            StrException {
        String[] items = splitStr(searchItems);
        // splitStr gives null for null and an empty array for "" or ";", and both cases throw.
        if (items == null || items.length == 0) {
            throw new StrException("没有指定要查找的字符串：" + searchItems);
        }
        for (int i = 0; i < items.length; i++) {
            if (!contains(str, items[i], ignCase)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 功能：判断str是否以suffix结尾（区分大小写），例如判断文件扩展名。
     * @throws StrException str为null或suffix为空时抛出
     */
    public static boolean endsWith(String str, String suffix) throws StrException {
        if (str == null || suffix == null || suffix.length() == 0) {
            // Null or empty arguments raise StrException instead of giving false.
            throw new StrException("判断字符串结尾时参数为空：“" + str + "”，“" + suffix + "”");
        }
        return str.endsWith(suffix);
    }

    /**
     * 功能：找到与第一个openStr配对的closeStr的位置（支持嵌套），例如与第一个SELECT
     * 配对的FROM：子查询的SELECT ... FROM被跳过。只匹配整词（前后为specialChar或字符串边界），
     * 忽略大小写，单引号、双引号中的内容不参与匹配。找不到时返回-1。
     */
    public static int findFirstMatch(String str, String openStr, String closeStr) {
        if (isEmpty(str) || isEmpty(openStr) || isEmpty(closeStr)) {
            return -1;
        }
        int depth = 0;
        char quote = 0;
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char c = str.charAt(i);
            // Inside quotes every character is skipped until the same quote character comes back.
            // A doubled quote, as in 'it''s', just closes and reopens, so the text stays skipped.
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                }
                continue;
            }
            if (c == '\'' || c == '"') {
                quote = c;
                continue;
            }
            if (isWordAt(str, i, openStr)) {
                depth++;
                // Jumping past the matched word keeps its tail from being matched again as a
                // separate word.
                i += openStr.length() - 1;
            } else if (depth > 0 && isWordAt(str, i, closeStr)) {
                depth--;
                if (depth == 0) {
                    // This returns the index where closeStr begins. In "SELECT a, (SELECT b FROM
                    // t) FROM u" the inner FROM only lowers depth from 2 to 1, so the outer FROM
                    // is returned.
                    return i;
                }
                i += closeStr.length() - 1;
            }
        }
        return -1;
    }

    private static boolean isWordAt(String str, int index, String word) {
        int end = index + word.length();
        if (end > str.length() || !str.regionMatches(true, index, word, 0, word.length())) {
            return false;
        }
        // Both ends must be boundaries. "FROMX" and "XFROM" do not match FROM, while "a.FROM("
        // does, since '.' and '(' are special characters.
        boolean startOk = index == 0 || specialChar(str.charAt(index - 1));
        boolean endOk = end == str.length() || specialChar(str.charAt(end));
        return startOk && endOk;
    }

    /**
     * 功能：判断字符是否为SQL中的分隔字符，即不能作为标识符一部分的字符（空白、括号、
     * 逗号、运算符等）。字母、数字、下划线、$、#、@返回false。用来判断关键字是否为整词。
     */
    public static boolean specialChar(char c) {
        // '$', '#' and '@' count as identifier characters, so "A#FROM" is a single word.
        return !(Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#' || c == '@');
    }

    //============================== 截取 ==============================

    /**
     * 功能：取第一个startStr与其后第一个endStr之间的字符串（不含两者）：
     * getBetwStr("msg_zh_CN.properties", "_", ".") -&gt; "zh_CN"。找不到时返回""。
     */
    public static String getBetwStr(String str, String startStr, String endStr) {
        int start = indexOf(str, startStr, 0, false);
        if (start < 0) {
            return WorldConstant.EMPTY_STR;
        }
        start += startStr.length();
        // The end is searched for only after the start mark, so both marks can be the same string:
        // "a_b_c" with "_" and "_" gives "b".
        int end = indexOf(str, endStr, start, false);
        if (end < 0) {
            return WorldConstant.EMPTY_STR;
        }
        return str.substring(start, end);
    }

    /**
     * 功能：取mark第startTimes次与第endTimes次出现之间的字符串（次数从1开始）：
     * getBetwStr("name=\"f\"; filename=\"a.txt\"", "\"", 3, 4) -&gt; "a.txt"。找不到时返回""。
     */
    public static String getBetwStr(String str, String mark, int startTimes, int endTimes) {
        return getBetwStr(str, mark, startTimes, mark, endTimes, false);
    }

    /**
     * 功能：取startStr第startTimes次出现与endStr第endTimes次出现之间的字符串（区分大小写）。
     */
    public static String getBetwStr(String str, String startStr, int startTimes, String endStr,
                                    int endTimes) {
        return getBetwStr(str, startStr, startTimes, endStr, endTimes, false);
    }

    /**
     * 功能：取startStr第startTimes次出现与endStr第endTimes次出现之间的字符串。
     * 次数从1开始，都在整个字符串中计数：getBetwStr("{a}{b}", "{", 2, "}", 2) -&gt; "b"。
     * 找不到，或结束位置在开始位置之前时返回""。
     * @param ignCase boolean 是否忽略大小写
     */
    public static String getBetwStr(String str, String startStr, int startTimes, String endStr,
                                    int endTimes, boolean ignCase) {
        int start = indexOfTimes(str, startStr, startTimes, ignCase);
        if (start < 0) {
            return WorldConstant.EMPTY_STR;
        }
        start += startStr.length();
        int end = indexOfTimes(str, endStr, endTimes, ignCase);
        // The end is counted from the start of the whole string, not from after the start mark.
        // With the same mark, endTimes must therefore exceed startTimes. "{a}{b}" with "{",2,"}",1
        // gives start 4 and end 2, hence "". An end equal to the start also gives "".
        if (end < start) {
            return WorldConstant.EMPTY_STR;
        }
        return str.substring(start, end);
    }

    /**
     * 功能：取第一个mark之后的字符串，找不到时返回""。
     */
    public static String getStrAfter(String str, String mark) {
        return getStrAfter(str, mark, false);
    }

    /**
     * 功能：取第一个mark之后的字符串，可以忽略大小写，找不到时返回""。
     */
    public static String getStrAfter(String str, String mark, boolean ignCase) {
        int index = indexOf(str, mark, 0, ignCase);
        if (index < 0) {
            return WorldConstant.EMPTY_STR;
        }
        return str.substring(index + mark.length());
    }

    /**
     * 功能：取第一个mark之前的字符串，找不到时返回""。
     */
    public static String getBeforeStr(String str, String mark) {
        return getBeforeStr(str, mark, false);
    }

    /**
     * 功能：取第一个mark之前的字符串，可以忽略大小写，找不到时返回""。
     */
    public static String getBeforeStr(String str, String mark, boolean ignCase) {
        int index = indexOf(str, mark, 0, ignCase);
        if (index < 0) {
            return WorldConstant.EMPTY_STR;
        }
        return str.substring(0, index);
    }

    /**
     * 功能：去掉两端的空白字符（包括制表符、换行和全角空格）。null返回""。
     */
    public static String trim(String str) {
        if (str == null) {
            return WorldConstant.EMPTY_STR;
        }
        int start = 0;
        int end = str.length();
        while (start < end && isBlankChar(str.charAt(start))) {
            start++;
        }
        while (end > start && isBlankChar(str.charAt(end - 1))) {
            end--;
        }
        return str.substring(start, end);
    }

    private static boolean isBlankChar(char c) {
        // The c <= ' ' test covers every ASCII control character. FULL_WIDTH_SPACE and other
        // Unicode whitespace are then added on top of that.
        return c <= ' ' || c == FULL_WIDTH_SPACE || Character.isWhitespace(c);
    }

    /**
     * 功能：去掉两端重复出现的mark：trim("\"abc\"", "\"") -&gt; "abc"，
     * trim("../../img/a.gif", "../") -&gt; "img/a.gif"。
     */
    public static String trim(String str, String mark) {
        return trim(str, mark, false);
    }

    /**
     * 功能：去掉两端重复出现的mark，可以忽略大小写。
     */
    public static String trim(String str, String mark, boolean ignCase) {
        if (str == null || mark == null || mark.length() == 0) {
            return str;
        }
        int markLen = mark.length();
        int start = 0;
        int end = str.length();
        // The prefix loop repeats, so "../../img/a.gif" loses both "../". The length checks stop
        // the two loops from overlapping: a string made only of marks becomes "", and "aba" with
        // "a" gives "b".
        while (end - start >= markLen && str.regionMatches(ignCase, start, mark, 0, markLen)) {
            start += markLen;
        }
        while (end - start >= markLen
               && str.regionMatches(ignCase, end - markLen, mark, 0, markLen)) {
            end -= markLen;
        }
        return str.substring(start, end);
    }

    //============================== 判断 ==============================

    /**
     * 功能：判断是否为数字：可带正负号、小数点和指数（"-1.5"、"1.0E7"），
     * 不含空白。为真时Double.parseDouble一定能解析。
     */
    public static boolean isNumber(String str) {
        // The pattern accepts "5." and ".5". It rejects ".", surrounding blanks, "NaN", "Infinity"
        // and hex forms.
        return str != null && NUMBER_PATTERN.matcher(str).matches();
    }

    /**
     * 功能：判断是否为int范围内的整数（为真时Integer.parseInt一定能解析）。
     */
    public static boolean isInteger(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        try {
            // Integer.parseInt rejects "12.0" and surrounding blanks, so this is stricter than
            // strToInt, which accepts both.
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    /**
     * 功能：判断是否为合法的HTML颜色：#RGB、#RRGGBB或标准颜色名（red、blue等）。
     */
    public static boolean isColorStr(String str) {
        if (isEmpty(str)) {
            return false;
        }
        String color = str.trim();
        if (HEX_COLOR_PATTERN.matcher(color).matches()) {
            return true;
        }
        for (int i = 0; i < COLOR_NAMES.length; i++) {
            if (COLOR_NAMES[i].equalsIgnoreCase(color)) {
                return true;
            }
        }
        return false;
    }

    //============================== SQL ==============================

    /**
     * 功能：将SQL语句转换为大写，单引号中的字符串常量与双引号中的标识符保持原样。
     */
    public static String convertSqlUpper(String sqlStr) {
        if (sqlStr == null) {
            return null;
        }
        StringBuilder sql = new StringBuilder(sqlStr.length());
        char quote = 0;
        for (int i = 0; i < sqlStr.length(); i++) {
            char c = sqlStr.charAt(i);
            // Quoted text is copied unchanged. A doubled quote closes and reopens, so its content
            // is also left as is.
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                }
                sql.append(c);
            } else if (SqlCharConstant.SINGLE_QUOTATION.charAt(0) == c || c == '"') {
                quote = c;
                sql.append(c);
            } else {
                // Character.toUpperCase(char) does not depend on the default locale.
                sql.append(Character.toUpperCase(c));
            }
        }
        return sql.toString();
    }

    //============================== CSV ==============================

    /**
     * 功能：将字段值编码为CSV字段：含逗号、双引号、回车换行或首尾空白时用双引号括起，
     * 其中的双引号写两遍。null编码为""。与decodeCSVRow互逆。
     */
    public static String encodeCSVStr(String str) {
        if (str == null) {
            return WorldConstant.EMPTY_STR;
        }
        // Leading or trailing blanks also force quoting. Every quote inside is doubled, so a"b
        // becomes "a""b".
        boolean needQuote = str.indexOf(',') >= 0 || str.indexOf('"') >= 0
                            || str.indexOf('\n') >= 0 || str.indexOf('\r') >= 0
                            || (str.length() > 0 && (isBlankChar(str.charAt(0))
                                || isBlankChar(str.charAt(str.length() - 1))));
        if (!needQuote) {
            return str;
        }
        return WorldConstant.QUOTE_MARK
               + replaceStr(str, WorldConstant.QUOTE_MARK, WorldConstant.DOUBLE_QUOTE_MARK)
               + WorldConstant.QUOTE_MARK;
    }

    /**
     * 功能：解析一行CSV记录为字段值列表（String），是encodeCSVStr的逆运算：字段以逗号分隔，
     * 双引号括起的字段中可以含逗号，两个双引号表示一个双引号。n个分隔逗号得到n+1个字段
     * （末尾逗号后是一个空字段）。null返回空列表。
     * @throws StrException 双引号没有闭合时抛出
     */
    public static List decodeCSVRow(String csvRow) throws StrException {
        List values = new ArrayList();
        if (csvRow == null) {
            return values;
        }
        StringBuilder field = new StringBuilder();
        boolean inQuote = false;
        int length = csvRow.length();
        for (int i = 0; i < length; i++) {
            char c = csvRow.charAt(i);
            if (inQuote) {
                if (c == '"') {
                    // Inside quotes a doubled quote stands for one literal quote, and the second
                    // quote is skipped.
                    if (i + 1 < length && csvRow.charAt(i + 1) == '"') {
                        field.append('"');
                        i++;
                    } else {
                        inQuote = false;
                    }
                } else {
                    field.append(c);
                }
            } else if (c == ',') {
                values.add(field.toString());
                field.setLength(0);
            } else if (c == '"') {
                // A quote outside quoting opens quoting even in the middle of a field: ab"c,d"
                // gives the single field abc,d.
                inQuote = true;
            } else {
                field.append(c);
            }
        }
        if (inQuote) {
            throw new StrException("CSV记录中的双引号没有闭合：" + csvRow);
        }
        // The last field is always added: "a," gives ["a", ""] and "" gives [""], while null gives
        // an empty list.
        values.add(field.toString());
        return values;
    }

    //============================== 类型转换 ==============================

    /**
     * 功能：字符串转换为int。null或空白返回0；可接受"12.0"这样的整数值。
     * @throws NumberFormatException 不是int范围内的整数时抛出
     */
    public static int strToInt(String str) {
        BigDecimal number = toWholeNumber(str, "int");
        try {
            // intValueExact throws ArithmeticException when out of range. It is rethrown as
            // NumberFormatException so all failures share one type. "2147483648" and "1E10" are
            // rejected, while "1E3" gives 1000.
            return number.intValueExact();
        } catch (ArithmeticException ex) {
            throw new NumberFormatException("“" + str + "”超出int的范围");
        }
    }

    /**
     * 功能：字符串转换为long。null或空白返回0。
     * @throws NumberFormatException 不是long范围内的整数时抛出
     */
    public static long strToLong(String str) {
        BigDecimal number = toWholeNumber(str, "long");
        try {
            return number.longValueExact();
        } catch (ArithmeticException ex) {
            throw new NumberFormatException("“" + str + "”超出long的范围");
        }
    }

    /**
     * 功能：字符串转换为short。null或空白返回0。
     * @throws NumberFormatException 不是short范围内的整数时抛出
     */
    public static short strToShort(String str) {
        BigDecimal number = toWholeNumber(str, "short");
        try {
            return number.shortValueExact();
        } catch (ArithmeticException ex) {
            throw new NumberFormatException("“" + str + "”超出short的范围");
        }
    }

    /**
     * 功能：字符串转换为byte。null或空白返回0。
     * @throws NumberFormatException 不是byte范围内的整数时抛出
     */
    public static byte strToByte(String str) {
        BigDecimal number = toWholeNumber(str, "byte");
        try {
            return number.byteValueExact();
        } catch (ArithmeticException ex) {
            throw new NumberFormatException("“" + str + "”超出byte的范围");
        }
    }

    /**
     * 功能：字符串转换为float。null或空白返回0。
     * @throws NumberFormatException 不是数字时抛出
     */
    public static float strToFloat(String str) {
        // Values beyond float range become Infinity in the cast, so "1E39" gives Infinity rather
        // than an exception.
        return (float) strToDouble(str);
    }

    /**
     * 功能：字符串转换为double。null或空白返回0。
     * @throws NumberFormatException 不是数字时抛出
     */
    public static double strToDouble(String str) {
        if (isEmpty(str)) {
            return 0;
        }
        String value = str.trim();
        if (!isNumber(value)) {
            throw new NumberFormatException("“" + str + "”不是数字");
        }
        return Double.parseDouble(value);
    }

    /**
     * 功能：字符串转换为boolean："true"、"1"、"y"、"yes"、"on"（不区分大小写）为真，
     * 其他（包括null）为假。
     */
    public static boolean strToBoolean(String str) {
        if (isEmpty(str)) {
            return false;
        }
        // The fixed locale keeps lowercasing independent of the default locale.
        String value = str.trim().toLowerCase(Locale.ENGLISH);
        return value.equals("true") || value.equals("1") || value.equals("y")
               || value.equals("yes") || value.equals("on");
    }

    private static BigDecimal toWholeNumber(String str, String typeName) {
        if (isEmpty(str)) {
            return BigDecimal.ZERO;
        }
        String value = str.trim();
        if (!isNumber(value)) {
            throw new NumberFormatException("“" + str + "”不是" + typeName + "整数");
        }
        BigDecimal number = new BigDecimal(value);
        // A nonzero value whose scale stays above zero after stripping trailing zeros has a
        // fraction. "12.50" becomes 12.5 with scale 1 and is rejected, while "1.2E3" becomes
        // 1.2E+3 with scale -2 and passes as 1200. Zero is skipped explicitly, so "0.00" is
        // accepted whatever scale stripping leaves it with.
        if (number.signum() != 0 && number.stripTrailingZeros().scale() > 0) {
            throw new NumberFormatException("“" + str + "”不是" + typeName + "整数");
        }
        return number;
    }
}
