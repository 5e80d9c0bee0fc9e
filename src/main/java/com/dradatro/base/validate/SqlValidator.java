/*
 * Checks SQL text with string tests only: validateBatch walks each statement and hands those whose
 * first six characters are a limited action type to validateSql, which uppercases and trims the
 * text, rejects unknown actions, requires pair characters to occur an even number of times and
 * parentheses to balance, then dispatches on the action word to a per-type check for INSERT,
 * UPDATE, SELECT or DELETE. Failures, including string and array check exceptions from helpers,
 * surface as SQLModelException with a readable message.
 */
package com.dradatro.base.validate;

import com.dradatro.base.constant.db.DBActionConstant;
import com.dradatro.base.constant.db.SqlCharConstant;
import com.dradatro.base.exception.ArrException;
import com.dradatro.base.exception.SQLModelException;
import com.dradatro.base.exception.StrException;
import com.dradatro.base.util.ArrUtil;
import com.dradatro.base.util.StrUtil;

public class SqlValidator extends ObjectValidator {

    /**
     * 功能：验证批处理SQL语句是否正确设置
     * <br>当前powerbean系统能处理四种类型的SQL语句：select、update、insert、delete
     * <br>其他类型的语句，例如alter、create将被忽略
     * @param sqlStrBatchArr String[] 批处理SQL语句
     * @throws SQLModelException 没有传入批处理语句、其中有空语句，或者受限类型的
     * SQL语句有错误设置时，抛出该异常；其他不能识别的SQL语句，本方法将忽略对其的校验
     */
    public static void validateBatch(String[] sqlStrBatchArr) throws
            SQLModelException {
        // A null or empty batch is rejected rather than treated as nothing to do.
        if (sqlStrBatchArr != null && sqlStrBatchArr.length != 0) {
            int batchLength = sqlStrBatchArr.length;
            String sqlStr = "";

            try {
                for (int i = 0; i < batchLength; i++) {
                    sqlStr = sqlStrBatchArr[i];
                    // Each entry must be non-empty; the first empty one ends the whole batch with
                    // an exception.
                    StrValidator.validateEmpty(sqlStr);
                    sqlStr = StrUtil.trim(sqlStr);
                    // The type is taken from the trimmed text without uppercasing, so matching
                    // against the limited action list depends on the case of both; statements
                    // whose prefix is not listed, such as ALTER or CREATE, are skipped.
                    String sqlType = sqlStr.substring(0, 6);
                    if (ArrUtil.contains(DBActionConstant.LIMIT_ACTION,
                                         sqlType)) {
                        // The untrimmed original is passed on; validateSql does its own
                        // uppercasing and trimming.
                        validateSql(sqlStrBatchArr[i]);
                    }
                }
            } catch (StrException ex) {
                throw new SQLModelException(ex);
            }
        } else {
            throw new SQLModelException("没有传入要执行的批处理语句。");
        }
    }

    /**
     * 功能：检查SQL语句是否设置正确。在不发生异常的前提下，该SQL语句就
     * 设置正确。目前本方法只接受：select，update，insert，delete四种
     * 合法的sql设置。
     * <br>价值：可以及时的发现错误的SQL设置
     * @param sqlStr String 待检查的SQL语句，检查前会先转换为大写
     * @throws SQLModelException SQL语句设置错误、当前操作类型非法，或者没有进行操
     * 作的语句，抛出该异常
     */
    public static void validateSql(String sqlStr) throws SQLModelException {
        String msg = "";
        try {
            // a）语句必须规范
            StrValidator.validateEmpty(sqlStr);

            // 获取当前SQL操作对象，即sql的操作语句
            sqlStr = sqlStr.toUpperCase();
            // Uppercasing first lets every later keyword search use uppercase literals; for
            // example "  select a from t" becomes "SELECT A FROM T" with action "SELECT".
            sqlStr = StrUtil.trim(sqlStr);
            String dbAction = sqlStr.substring(0, 6);
            // An ArrException from this check is caught below and reported as an illegal database
            // action type.
            ArrValidator.validateNotExist(DBActionConstant.LIMIT_ACTION,
                                          dbAction);
            // b）检验语句准确性，将根据语句类型进行校验
            // 1）校验配对字符，必须成对出现
            String[] pairChars = SqlCharConstant.SQL_PAIR_CHAR;
            for (int i = 0; i < pairChars.length; i++) {
                // Each pair character must occur an even number of times; one that occurs three
                // times fails with a message naming it.
                if (StrUtil.containNum(sqlStr, pairChars[i]) % 2 != 0) {
                    msg = "没有正确设置sql查询语句，请检查sql语句“" + sqlStr + "”的“" +
                          pairChars[i] + "”是否配对。";
                    throw new SQLModelException(msg);
                }
            }
            // 2)验证左括号数量和右括号是否相等
            int leftBracketNum = StrUtil.containNum(sqlStr, "(");
            int rightBracketNum = StrUtil.containNum(sqlStr, ")");
            // Only counts are compared, so "(()" with two left and one right fails, while bracket
            // order is not examined.
            if (leftBracketNum != rightBracketNum) {
                msg = "没有正确设置sql查询语句，请检查sql语句“" + sqlStr +
                      "”的左括号“" + "(" + "”和右括号“" + ")" + "”是否配对。";
                throw new SQLModelException(msg);
            }

            // 3)验证语句是否正确设置，目前验证select，update，insert，delete四个语句
            if (dbAction.equals("INSERT")) {
                validateInsert(sqlStr);
            } else if (dbAction.equals("UPDATE")) {
                validateUpdate(sqlStr);
            } else if (dbAction.equals("SELECT")) {
                validateSelect(sqlStr);
            } else if (dbAction.equals("DELETE")) {
                validateDelete(sqlStr);
            }
        } catch (ArrException e) {
            msg = e.getMessage() + "设定了非法的操作数据库类型";
            throw new SQLModelException(msg);
        } catch (StrException e) {
            msg = e.getMessage();
            throw new SQLModelException(msg);
        }
    }

    /**
     * 功能：验证select语句是否正确设置
     * <br>验证SELECT以后必须带空格；FROM前、后必须有空格；具备SELECT
     * 和FROM等。
     * @param sqlStr String
     * @throws SQLModelException 如果select语句设置错误就抛出该异常
     */
    private static void validateSelect(String sqlStr) throws SQLModelException {
        String msg = "";
        try {
            if (!StrUtil.containsAll(sqlStr, "SELECT;FROM")) {
                msg =
                        "没有正确设置sql查询语句，请检查sql语句“" + sqlStr +
                        "”是否缺少“SELECT”或者“FROM”等关键字。";
                throw new SQLModelException(msg);
            }

            int selectIndex = sqlStr.indexOf("SELECT");
            int fromIndex = sqlStr.indexOf("FROM");
            // The action must be followed by at least a space, a one-character column and another
            // space: in "SELECT A FROM T" SELECT is at 0 and FROM at 9, so 0 + 9 is not greater
            // than 9 and it passes, while "SELECT FROM T" puts FROM at 7 and fails.
            if (selectIndex + 9 > fromIndex) {
                msg = "没有正确设置sql查询语句，请检查sql语句“" + sqlStr +
                      "”SELECT和FROM之间是否缺少空格或需要查询的列。";
                throw new SQLModelException(msg);
            }
            // 检查SELECT后面是否有空格
            if (!sqlStr.substring(6, 7).equals(" ")) {
                msg = "没有正确设置sql查询语句，请检查sql语句“" + sqlStr +
                      "”的“SELECT”后面是否缺少空格。";
                throw new SQLModelException(msg);
            }

            // 验证FROM前、后语句设定
            String fromStr = StrUtil.getBeforeStr(sqlStr, "FROM");
            if (!fromStr.endsWith(" ")) {
                msg = "没有正确设置sql查询语句，请检查sql语句“" + sqlStr +
                      "”的“FROM”前面是否缺少空格。";
                throw new SQLModelException(msg);
            }

            fromStr = StrUtil.getStrAfter(sqlStr, "FROM");
            if (!fromStr.startsWith(" ")) {
                msg = "没有正确设置sql查询语句，请检查sql语句“" + sqlStr +
                      "”的“FROM”后面是否缺少空格。";
                throw new SQLModelException(msg);
            }
            // 检查查询语句是否设置了合法的视图、或者表
            String tableStr = StrUtil.getStrAfter(sqlStr, "FROM ").trim();
            tableStr = StrUtil.trim(tableStr);
            if (tableStr.length() < 1) {
                msg = "没有正确设置sql查询语句，请检查sql语句“" + sqlStr +
                      "”是否正确设置了数据库表或视图等可查询对象的名称。";
                throw new SQLModelException(msg);
            }

        } catch (StrException ex) {
            msg = ex.getMessage();
            throw new SQLModelException(msg);
        }
    }

    /**
     * 功能：验证UPDATE语句是否正确设置
     * <br>验证update以后必须带空格，在set前面需要有空格，在set后面也需要有空格，
     * WHERE之后不允许出现NEXTVAL
     * <br>具备update、set和=等
     * @param sqlStr String
     * @throws SQLModelException 如果update语句设置错误就抛出该异常
     */
    private static void validateUpdate(String sqlStr) throws
            SQLModelException {
        String msg = "";
        try {
            if (!StrUtil.containsAll(sqlStr, "UPDATE;SET;=", true)) {
                msg =
                        "没有正确设置sql查询语句，请检查sql语句“" + sqlStr +
                        "”是否缺少“UPDATE”，“SET”以及“=”等关键字。";
                throw new SQLModelException(msg);
            }

            int updateIndex = StrUtil.findIndex(sqlStr, "UPDATE", true);
            int setIndex = StrUtil.findIndex(sqlStr, "SET", true);
            // Same spacing rule as for SELECT: in "UPDATE T SET A=1" UPDATE is at 0 and SET at 9,
            // the smallest gap that passes.
            if (updateIndex + 9 > setIndex) {
                msg = "没有正确设置sql更新语句，请检查sql语句“" + sqlStr +
                      "”的“UPDATE”和“SET”之间是否缺少空格。";
                throw new SQLModelException(msg);
            }
            // 检查UPDATE后面是否有空格
            if (!sqlStr.substring(6, 7).equals(" ")) {
                msg = "没有正确设置sql查询语句，请检查sql语句“" + sqlStr +
                      "”的“UPDATE”后面是否缺少空格。";
                throw new SQLModelException(msg);
            }

            // 验证SET前、后语句设定
            String setStr = StrUtil.getBeforeStr(sqlStr, "SET", true);
            if (!setStr.endsWith(" ")) {
                msg = "没有正确设置sql查询语句，请检查sql语句“" + sqlStr +
                      "”的“SET”前面是否缺少空格。";
                throw new SQLModelException(msg);
            }

            setStr = StrUtil.getStrAfter(sqlStr, "SET", true);
            if (!setStr.startsWith(" ")) {
                msg = "没有正确设置sql查询语句，请检查sql语句“" + sqlStr +
                      "”的“SET”后面是否缺少空格。";
                throw new SQLModelException(msg);
            }

            // Only the text after WHERE is searched for NEXTVAL; a NEXTVAL in the SET part is
            // allowed.
            if (StrUtil.contains(sqlStr, "WHERE", true)) {
                // 检查WHERE之后是否出现了序列的NEXTVAL
                setStr = StrUtil.getStrAfter(sqlStr, "WHERE");
                if (StrUtil.contains(setStr, "NEXTVAL", true)) {
                    msg = "没有正确设置sql查询语句，请检查sql语句“" + sqlStr +
                          "”是否出现了不允许的序列号。";
                    throw new SQLModelException(msg);
                }
            }

        } catch (StrException ex) {
            msg = ex.getMessage();
            throw new SQLModelException(msg);
        }
    }

    /**
     * 功能：验证INSERT语句是否正确设置
     * <br>具备INSERT INTO，以及VALUES和括号，或者AS、SELECT和FROM等关键字。
     * @param sqlStr String
     * @throws SQLModelException 如果insert语句设置错误就抛出该异常
     */
    private static void validateInsert(String sqlStr) throws
            SQLModelException {
        String msg = "";
        // The whole phrase is searched, so INSERT and INTO must be separated by exactly one space.
        if (!StrUtil.contains(sqlStr, "INSERT INTO")) {
            msg =
                    "没有正确设置sql插入语句，请检查sql语句“" + sqlStr +
                    "”是否缺少“INSERT”，“INTO”等关键字。";
            throw new SQLModelException(msg);
        }

        try {
            // Either a VALUES form with parentheses or an AS, SELECT and FROM form is accepted;
            // the statement fails only when neither keyword set is complete.
            if (!StrUtil.containsAll(sqlStr, "VALUES;(;)") && !StrUtil.containsAll(sqlStr, "AS;SELECT;FROM")) {
                msg = "没有正确设置sql插入语句，请检查sql语句“" + sqlStr + "”是否缺少“VALUES”、“(”、“)”或“AS”、“SELECT”等关键字。";
                throw new SQLModelException(msg);
            }
        } catch (StrException ex) {
            msg = ex.getMessage();
            throw new SQLModelException(msg);
        }
    }

    /**
     * 功能：验证DELETE语句是否正确设置
     * <br>验证DELETE以后必须带空格
     * <br>具备DELETE等
     * @param sqlStr String
     * @throws SQLModelException 如果delete语句设置错误就抛出该异常
     */
    private static void validateDelete(String sqlStr) throws SQLModelException {
        String msg = "";
        if (!StrUtil.contains(sqlStr, "DELETE", true)) {
            msg =
                    "没有正确设置sql插入语句，请检查sql语句“" + sqlStr + "”是否缺少“DELETE”关键字。";
            throw new SQLModelException(msg);
        }

        // 检查DELETE后面是否有空格
        if (!sqlStr.substring(6, 7).equals(" ")) {
            msg = "没有正确设置sql查询语句，请检查sql语句“" + sqlStr +
                  "”的“DELETE”后面是否缺少空格。";
            throw new SQLModelException(msg);
        }
    }

}
