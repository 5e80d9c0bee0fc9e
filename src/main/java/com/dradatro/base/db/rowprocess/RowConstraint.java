/*
 * Holds the per-row options that the row processors read when they build SQL: fields to skip,
 * fields whose insert value is a literal SQL fragment, the primary key, and the select, like,
 * compare and order-by lists. The constructor fills every member with an empty list, map or key.
 * Each collection setter ignores null, so the collection getters never return null. The getters
 * return the held collections themselves, so entries added through them change this constraint.
 */
package com.dradatro.base.db.rowprocess;

import com.dradatro.base.util.StrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @see RowProcessProperty
 *      <p/>
 *      功能：约束信息类：本约束信息内容均属于非数据库辅助对象。作为行数据创建、删除、修改、查询信息约束 <p>
 *      该约束类作为与RowProcessProperty对象组对使用，为附加信息属性。作为行数据在处理时，辅助使用。<p>
 *      该类所有属性均有默认属性及初始化方法。
 */

public class RowConstraint {

    /**
     * 数据删改时忽略的字段名，即不作为Insert、Update对象。<br/>
     * ArrayList(String) <br/>
     * <p/>
     * 说明：用户删改行数据时，RowDTO中存在的字段明显在数据库表中找不到的，可采用本成员存放。
     * 这样初始化拼凑处SQL时，可直接忽略。
     */
    private List ignoreFields = null;

    /**
     * RowDTO中附加的有附加查询特性的字段Map。 <br/>
     * <p/>
     * 1.类型与功能：拼凑SQL所使用的Map；<br/>
     * 2. 形如HashMap(dtoFieldName, String(SQLAppendStr)） <br/>
     * 3. SQLAppendStr作为SQL语句组成部分；<br/>
     * 4. SQLAppendStr为新增SQL语句时，为默认插入语句VALUES(...)的补充新语句内容。<br/>
     */
    private Map functionMap = null;

    /**
     * 作为内部属性，直接指向封装类中的主键。<br>
     * <p/>
     * 1.做新增时：表示产生序列时使用的主键字段名<br>
     * 2.新增时主键必须单一，避免冲突<br>
     */
    private PrimaryKey primaryKey = null;

    /**
     * 表示与RowConstraint相连接的RowProcessor查询时，所要查询的字段集合 <br/>
     * ArrayList(String--dbFieldName）<br>
     */
    private List selectFields = null;

    /**
     * 表示与RowConstraint相连接的RowProcessor查询时，所要查询的所有字符型字段<br>
     * ArrayList(CharQueryField) <br>
     */
    private List likeWhereFields = null;

    /**
     * 表示与RowConstraint相连接的RowProcessor查询时，所要查询的所有数值型字段<br>
     * ArrayList(CompareQueryField) <br>
     */
    private List compareWhereFields = null;

    /**
     * 表示与RowConstraint相连接的RowProcessor查询时，所返回的结果根据字段排序<br>
     * ArrayList(OrderField) <br>
     */
    private List orderByFields = null;

    /**
     * 创建一个RowConstraint对象，初始化了所有的约束属性。<br>
     */
    public RowConstraint() {
        ignoreFields = new ArrayList();

        functionMap = new HashMap();

        primaryKey = new PrimaryKey();

        selectFields = new ArrayList();
        likeWhereFields = new ArrayList();
        compareWhereFields = new ArrayList();
        orderByFields = new ArrayList();
    }

    public List getIgnoreFields() {
        return ignoreFields;
    }

    public void setPrimaryKey(PrimaryKey primaryKey) {
        // A key without a field name is refused and the current key is kept. The default key has
        // an empty field name, so RowCreator adds no generated key for it.
        if (!StrUtil.isEmpty(primaryKey) && !primaryKey.isEmpty()) {
            this.primaryKey = primaryKey;
        }
    }

    /**
     * RowCreator compares these names exactly against the row's raw field names, not their
     * database forms.
     */
    public void setIgnoreFields(List ignoreFields) {
        if (null != ignoreFields) {
            this.ignoreFields = ignoreFields;
        }
    }

    public Map getFunctionMap() {
        return functionMap;
    }

    /**
     * RowCreator places each map value as raw text in the VALUES list, not as a bound parameter.
     * Each key is the row field name whose database form becomes the column.
     */
    public void setFunctionMap(Map functionMap) {
        if (null != functionMap) {
            this.functionMap = functionMap;
        }
    }

    public List getLikeWhereFields() {
        return likeWhereFields;
    }

    public List getOrderByFields() {
        return orderByFields;
    }

    public List getCompareWhereFields() {
        return compareWhereFields;
    }

    public List getSelectFields() {
        return selectFields;
    }

    public PrimaryKey getPrimaryKey() {
        return primaryKey;
    }

    public void setLikeWhereFields(List likeWhereFields) {
        if (null != likeWhereFields) {
            this.likeWhereFields = likeWhereFields;
        }
    }

    public void setOrderByFields(List orderByFields) {
        if (null != orderByFields) {
            this.orderByFields = orderByFields;
        }
    }

    public void setCompareWhereFields(List compareWhereFields) {
        if (null != compareWhereFields) {
            this.compareWhereFields = compareWhereFields;
        }
    }

    public void setSelectFields(List selectFields) {
        if (null != selectFields) {
            this.selectFields = selectFields;
        }
    }
}
