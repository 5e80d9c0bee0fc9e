/*
 * Holds one SQL string with ? placeholders and the ordered list of values bound to them, plus a
 * list of types filled only through setArgs(Map). toString and equals compare models by their text
 * and arguments. getSqlString and transferSqlString splice the argument values into the text as
 * SQL literals. getSplitPageStr prepares statement text for paged queries, either wrapping UNION
 * queries in a subquery or lowercasing the first SELECT and FROM, and then inlines the arguments.
 */
package com.dradatro.base.db.sql.model;

import com.dradatro.base.calen.SimpleCalendar;
import com.dradatro.base.constant.WorldConstant;
import com.dradatro.base.exception.SQLModelException;
import com.dradatro.base.log.Logger;
import com.dradatro.base.math.AdvancedNumber;
import com.dradatro.base.util.StrUtil;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 功能：与SQL语句相关的数据模型类，包括原始的SQL语句，以及SQL语句中所带的参数。 <br>
 */
public class SQLModel {

    /**
     * 需要被执行的SQL语句
     */
    private String sqlStr;

    /**
     * 对应SQL语句中的参数列表
     */
    private List args = new ArrayList();

    /**
     * 对应SQL语句中传递参数的类型内容
     */
    private List argTypes = new ArrayList();

    /**
     * 功能：设置所要执行的SQL语句。
     * @param sqlStr String
     */
    public void setSqlStr(String sqlStr) {
        this.sqlStr = sqlStr;
    }

    /**
     * 功能：设置SQL语句中所带的参数列表，为空时保留原参数列表。
     * @param args List，其元素为SQL语句中所带的各参数
     */
    public void setArgs(List args) {
        // A null or empty list leaves the current arguments in place, so passing an empty list
        // does not clear them.
        if (args != null && !args.isEmpty()) {
            this.args = args;
        }
    }


    /**
     * 功能：设置SQL语句中所带的参数列表。
     * @param args Map，其键表示SQL语句中所带的各参数，值表示对应的类型
     */
    public void setArgs(Map args) {
        if (args != null && !args.isEmpty()) {
            // Map keys become the argument values and map values their types, in the map's
            // iteration order, which matches placeholder order only for ordered maps such as
            // LinkedHashMap.
            Iterator keys = args.keySet().iterator();
            Object sqlArg = null;
            this.args = new ArrayList();
            argTypes = new ArrayList();
            while (keys.hasNext()) {
                sqlArg = keys.next();
                this.args.add(sqlArg);
                argTypes.add(args.get(sqlArg));
            }
        }
    }

    /**
     * 功能：获得待使用的SQL查询语句。
     * @return String
     */
    public String getSqlStr() {
        // An empty statement is only logged; the value is still returned to the caller.
        if (StrUtil.isEmpty(sqlStr)) {
            Logger.logError("SQL语句不能为空。");
        }
        return sqlStr;
    }

    /**
     * 功能：获得SQL查询语句中所带的参数列表，按照顺序存放。 <br>
     * @return List
     */
    public List getArgs() {
        return args;
    }


    /**
     * 功能：比较两个SQLModel对象的SQL语句和参数是否相同。
     * @param sqlModel 需要比较的SQLModel对象
     * @return 如果两者相等则返回true否则返回false
     * @throws SQLModelException 基本类型处理异常
     */
    public boolean equals(SQLModel sqlModel) throws SQLModelException {
        // This takes an SQLModel, so it overloads rather than overrides equals(Object); two models
        // are equal when their toString texts match, meaning the same SQL and the same argument
        // strings in the same order.
        boolean equals = false;
        if (sqlModel != null) {
            equals = this.toString().equals(sqlModel.toString());
        }
        return equals;
    }


    /**
     * 功能：打印SQL语句和所带的参数。 <br>
     * @return 所包含的数据
     */
    @Override
    public String toString() {
        StringBuffer strValue = new StringBuffer();
        strValue.append(this.getSqlStr());
        strValue.append(WorldConstant.ENTER_CHAR);
        // Each argument prints as (index)value; plus a tab, so args 5 and "x" give
        // "(0)5;\t(1)x;\t".
        for (int i = 0; i < args.size(); i++) {
            strValue.append("(" + i + ")" + args.get(i)
                            + ";");
            strValue.append("\t");
        }
        return strValue.toString();
    }


    /**
     * 根据数据值获取到拼接后的sql语句.
     *
     * @return string sql语句
     */
    public String getSqlString() {
        String retStr = this.getSqlStr();
        try {
            // String.split drops trailing empty pieces, so the piece count is args+1 when text
            // follows the last ? and equals args when the SQL ends with ?; for example, "a = ? AND
            // b = ?" gives ["a = ", " AND b = "] for two args.
            String[] strArr = retStr.split("\\?");
            if (strArr.length == 0 && (this.args == null || this.args.size() == 0)) {
                return retStr;
            }
            //传参必须一致
            if (strArr.length != this.args.size() &&
                strArr.length != this.args.size() + 1) {
                // A count mismatch returns an empty string rather than a partial statement.
                return "";
            }
            retStr = strArr[0];
            for (int i = 0; i < this.args.size(); i++) {
                Object testClass = args.get(i);
                // Dates, timestamps, SimpleCalendar values and values whose class name contains
                // String are single-quoted with inner quotes doubled, so O'Brien becomes
                // 'O''Brien'; AdvancedNumber and other types are appended unquoted through
                // toString, and null becomes NULL.
                if (testClass instanceof Date) {
                    retStr += "'" + this.args.get(i).toString().replaceAll("'",
                            "''") + "'";
                    if (strArr.length > i + 1) {
                        retStr += strArr[i + 1];
                    }
                }
                else if (testClass instanceof Timestamp) {
                    retStr += "'" + this.args.get(i).toString().replaceAll("'",
                            "''") + "'";
                    if (strArr.length > i + 1) {
                        retStr += strArr[i + 1];
                    }
                }
                else if (testClass instanceof SimpleCalendar) {
                    retStr += "'" + this.args.get(i).toString().replaceAll("'",
                            "''") + "'";
                    if (strArr.length > i + 1) {
                        retStr += strArr[i + 1];
                    }
                }
                else if (testClass instanceof AdvancedNumber) {
                    retStr += this.args.get(i).toString();
                    if (strArr.length > i + 1) {
                        retStr += strArr[i + 1];
                    }
                }
                else if (testClass == null) {
                    retStr += "NULL";
                    if (strArr.length > i + 1) {
                        retStr += strArr[i + 1];
                    }
                }
                else {
                    // The check is on the class name, so StringBuffer and StringBuilder values are
                    // quoted too.
                    String objName = testClass.getClass().getName();
                    if (objName.indexOf("String") < 0 &&
                        objName.indexOf("SimplyCalendar") < 0) {
                        retStr += this.args.get(i).toString();
                        if (strArr.length > i + 1) {
                            retStr += strArr[i + 1];
                        }
                    }
                    else {
                        retStr += "'" + this.args.get(i).toString().replaceAll(
                                "'", "''") + "'";
                        if (strArr.length > i + 1) {
                            retStr += strArr[i + 1];
                        }
                    }
                }
                testClass = null;
            }
        }
        catch (Exception ex) {
            // Any exception, including split failing on a null SQL string, is logged and the text
            // built so far is returned.
            Logger.logError(ex);
        }
        return retStr;
    }

    /**
     * 根据数据值获取到拼接后的sql语句.
     *
     * @param src 含有?占位符的sql语句
     * @return string sql语句
     */
    public String transferSqlString(String src) {
        // Same substitution as getSqlString, but applied to the given text, which getSplitPageStr
        // passes after rewriting the statement; the arguments must match the placeholders in src.
        String retStr = src;
        try {
            String[] strArr = retStr.split("\\?");
            if (strArr.length == 0 && (this.args == null || this.args.size() == 0)) {
                return retStr;
            }
            //传参必须一致
            if (strArr.length != this.args.size() &&
                strArr.length != this.args.size() + 1) {
                return "";
            }
            retStr = strArr[0];
            for (int i = 0; i < this.args.size(); i++) {
                Object testClass = args.get(i);
                if (testClass instanceof Date) {
                    retStr += "'" + this.args.get(i).toString().replaceAll("'",
                            "''") + "'";
                    if (strArr.length > i + 1) {
                        retStr += strArr[i + 1];
                    }
                }
                else if (testClass instanceof Timestamp) {
                    retStr += "'" + this.args.get(i).toString().replaceAll("'",
                            "''") + "'";
                    if (strArr.length > i + 1) {
                        retStr += strArr[i + 1];
                    }
                }
                else if (testClass instanceof SimpleCalendar) {
                    retStr += "'" + this.args.get(i).toString().replaceAll("'",
                            "''") + "'";
                    if (strArr.length > i + 1) {
                        retStr += strArr[i + 1];
                    }
                }
                else if (testClass instanceof AdvancedNumber) {
                    retStr += this.args.get(i).toString();
                    if (strArr.length > i + 1) {
                        retStr += strArr[i + 1];
                    }
                }
                else if (testClass == null) {
                    retStr += "NULL";
                    if (strArr.length > i + 1) {
                        retStr += strArr[i + 1];
                    }
                }
                else {
                    String objName = testClass.getClass().getName();
                    if (objName.indexOf("String") < 0 &&
                        objName.indexOf("SimplyCalendar") < 0) {
                        retStr += this.args.get(i).toString();
                        if (strArr.length > i + 1) {
                            retStr += strArr[i + 1];
                        }
                    }
                    else {
                        retStr += "'" + this.args.get(i).toString().replaceAll(
                                "'", "''") + "'";
                        if (strArr.length > i + 1) {
                            retStr += strArr[i + 1];
                        }
                    }
                }
                testClass = null;
            }
        }
        catch (Exception ex) {
            Logger.logError(ex);
        }
        return retStr;
    }


    /**
     * 功能：确定该SQL语句是否是一个空模型.
     * @return 如果对象还未赋值则为空传回true
     */
    public boolean isEmpty() {
        return StrUtil.isEmpty(sqlStr);
    }


    /**
     * 功能：清空SQL语句和参数列表
     */
    public void clear() {
        sqlStr = "";
        // The same list object is emptied, not replaced, so a list handed to setArgs(List) or
        // obtained from getArgs is emptied as well.
        args.clear();
    }
    
    
    /**
     * 功能：获得分页查询所使用的SQL语句
     * @return 分页查询所使用的SQL语句
     */
    public String getSplitPageStr() {
    	//处理sql语句的字段
        String sqlStr = StrUtil.convertSqlUpper(getSqlStr());
        // UNION counts only when it is not at position 0 and the characters on both sides pass
        // StrUtil.specialChar; the whole statement then becomes a subquery aliased
        // SINO_SPLIT_TABLE.
        int uindex = sqlStr.indexOf("UNION");
        //采用嵌套查询的办法
        if (uindex > 0 && StrUtil.specialChar(sqlStr.charAt(uindex - 1)) &&
            StrUtil.specialChar(sqlStr.charAt(uindex + 5))) {
            sqlStr = "select * from (" + sqlStr + ") " + "SINO_SPLIT_TABLE";
        }
        else {
            //单语句查询处理
            int index = sqlStr.indexOf("SELECT");
            // Text without SELECT is returned as is, without argument substitution.
            if (index < 0) {
                return sqlStr;
            }
            //进行from的位置判断
            int findex = StrUtil.findFirstMatch(sqlStr, "SELECT", "FROM");
            // The replacements keep the same length, so the FROM position found by findFirstMatch
            // beforehand stays valid; FROM is replaced only when that position is above 0.
            if (index == 0) {
                sqlStr = "select" + sqlStr.substring(6);
                index = 6;
            }
            else {
                sqlStr = sqlStr.substring(0, index) + "select" +
                         sqlStr.substring(index + 6);
                index = index + 6;
            }
            //找到对应的FROM才进行处理
            if (findex > 0) {
                sqlStr = sqlStr.substring(0, findex) + "from" +
                         sqlStr.substring(findex + 4);
            }
        }
        //将?替换成真实值
        sqlStr = transferSqlString(sqlStr);
        return sqlStr;
    }


    /**
     * Performs the same SELECT and FROM lowercasing as getSplitPageStr on the given text, with no
     * UNION handling and no argument substitution; the search for SELECT is case-sensitive, so the
     * text is expected in upper case.
     */
    public String getSplitPageStr2(String sqlStr) {
        int index = sqlStr.indexOf("SELECT");
        if (index < 0) {
            return sqlStr;
        }
        int findex = StrUtil.findFirstMatch(sqlStr, "SELECT", "FROM");
        if (index == 0) {
            sqlStr = "select" + sqlStr.substring(6);
            index = 6;
        }
        else {
            sqlStr = sqlStr.substring(0, index) + "select" +
                     sqlStr.substring(index + 6);
            index = index + 6;
        }
        //找到对应的FROM才进行处理
        if (findex > 0) {
            sqlStr = sqlStr.substring(0, findex) + "from" +
                     sqlStr.substring(findex + 4);
        }
        return sqlStr;
    }

}
