/*
 * Holds the per-table rules that DTO processors use to build SQL. These are the DTO fields to
 * skip, fields whose value is a fixed SQL expression (functionMap), fields whose value comes from
 * a named sequence (primaryKeyMap), and the primary key field name. The collections start out
 * empty rather than null. Each setter ignores null (and for lists and the key, empty) input, so
 * the getters never return null.
 */
package com.dradatro.base.db.dtoprocess;

import com.dradatro.base.util.ReflectionUtil;
import com.dradatro.base.util.StrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseConstraint {
    /** 主表或子表中忽略的字段 */
    private List ignoreFields = null;

    /** 主表或子表中自动生成的值 */
    private Map functionMap = null;

    /** 主表或子表中主键的产生规则 */
    private Map primaryKeyMap = null;

    /** 主表或子表中主键的字段 */
    private String primaryKey = "";

    public BaseConstraint() {
        ignoreFields = new ArrayList();
        functionMap = new HashMap();
        primaryKeyMap = new HashMap();
    }

    /**
     * Returns the live list, so adding to it changes this constraint directly.
     */
    public List getIgnoreFields() {
        return ignoreFields;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    /**
     * An empty or null key is ignored, so once a key is set it cannot be cleared back to "".
     */
    public void setPrimaryKey(String primaryKey) {
        if (!StrUtil.isEmpty(primaryKey)) {
            this.primaryKey = primaryKey;
        }
    }

    /**
     * An empty list is ignored just like null, so passing an empty list does not clear fields that
     * were set earlier.
     */
    public void setIgnoreFields(List iFields) {
        if (iFields != null && !iFields.isEmpty()) {
            this.ignoreFields = iFields;
        }
    }

    /**
     * Takes the property list that ReflectionUtil finds for the class and applies it through the
     * same null/empty guard.
     */
    public void setIgnoreFields(Class cls) {
        List iFields = ReflectionUtil.getProperties(cls);
        setIgnoreFields(iFields);
    }

    public Map getFunctionMap() {
        return functionMap;
    }

    /**
     * In DTOCreator each value in this map is pasted verbatim into the VALUES clause as SQL text,
     * keyed by DTO field name.
     */
    public void setFunctionMap(Map fMap) {
        if (fMap != null) {
            this.functionMap = fMap;
        }
    }

    public Map getPrimaryKeyMap() {
        return primaryKeyMap;
    }

    /**
     * In DTOCreator each value in this map is a sequence name passed to SeqProducer.getStrNextSeq,
     * keyed by DTO field name.
     */
    public void setPrimaryKeyMap(Map pMap) {
        if (pMap != null) {
            this.primaryKeyMap = pMap;
        }
    }
}
