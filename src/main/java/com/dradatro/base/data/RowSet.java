/*
 * Stores a table as one list of field names, one parallel list of field types, and a list whose
 * elements are per-row value lists in the same column order. Rows come in through addRow, addRows
 * or the set methods. The first non-empty Row added to an empty set fixes the field names and
 * types. getRow rebuilds a fresh Row from these shared lists for each index. Every lookup, filter
 * and delete method scans rows one by one through getRow and getSize, and the RowSetFilter path
 * compares field values as strings.
 */
package com.dradatro.base.data;

import com.dradatro.base.SinoBaseObject;
import com.dradatro.base.exception.ContainerException;
import com.dradatro.base.util.StrUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 功能：RowSet的作用在于创建一个内部的二维数组，两个维度分别为（字段名list，字段值list）
 */
public class RowSet extends SinoBaseObject {

    /**
     * Each element is one row's value list, with positions matching fieldNames and fieldTypes.
     */
    private List rowValues = null;
    private List fieldNames = null;
    private List fieldTypes = null;

    public RowSet() {
        fieldNames = new ArrayList();
        rowValues = new ArrayList();
        fieldTypes = new ArrayList();
    }

    /**
     * Null or empty rows are skipped without error. Field names are compared with List.equals, so
     * the same names in a different order are rejected, while the field types of later rows are
     * not compared at all.
     */
    public void addRow(Row row) throws ContainerException {
        if (row != null && !row.isEmpty()) {
            if (fieldNames.size() == 0) {
                fieldNames = row.getFieldNames();
                fieldTypes = row.getFieldTypes();
            } else {
                if (!fieldNames.equals(row.getFieldNames())) {
                    String errorMsg = "新加入行字段名集合“" + row.getFieldNames() + "”与行集中原有行字段名集合“" + fieldNames + "”不一致";
                    throw new ContainerException(errorMsg);
                }
            }
            // Only the row's value list is stored; the Row object itself is not kept, and getRow
            // later pairs these values with the set's own names and types.
            rowValues.add(row.getValues());
        }
    }

    public boolean isEmpty() {
        return rowValues.isEmpty();
    }

    /**
     * 取得列表中的第「index」行记录
     */
    public Row getRow(int index) {
        // An index outside 0..size-1 yields an empty Row rather than null or an exception.
        Row row = new Row();
        if (index > -1 && index < rowValues.size()) {
            List fieldValues = (List) rowValues.get(index);
            row.set(fieldNames, fieldValues, fieldTypes);
        }
        return row;
    }

    /**
     * 根据给定参数的字段、字段值数组在RowSet中查找相匹配的一行
     *
     * @param fields 字段名数组
     * @param values 字段值数组
     * @return Row
     * @throws ContainerException
     */
    public Row getRow(List fields, List values) throws ContainerException {
        // Returns the first row whose values equal the given values position by position for the
        // named fields, where null matches only null. It returns null when no row matches, or when
        // either list is null or the lengths differ. Example: fields [id] with values [null] finds
        // the first row whose id value is null.
        Row retRow = null;
        if (fields != null && values != null && fields.size() == values.size()) {
            Row row = null;
            int rowCount = getSize();
            Object fieldValue = null;
            for (int i = 0; i < rowCount; i++) {
                row = getRow(i);
                boolean breaked = false;
                for (int j = 0; j < fields.size(); j++) {
                    // String.valueOf lets field keys that are not Strings be used as names.
                    fieldValue = row.getValue(String.valueOf(fields.get(j)));
                    if (fieldValue == null) {
                        if (values.get(j) != null) {
                            breaked = true;
                            break;
                        }
                    } else {
                        if (!fieldValue.equals(values.get(j))) {
                            breaked = true;
                            break;
                        }
                    }
                }
                if (!breaked) {
                    retRow = row;
                    break;
                }
            }
        }
        return retRow;
    }

    /**
     * 根据给定参数的字段、字段值数组在RowSet中查找相匹配的所有行
     *
     * @param fields 字段名数组
     * @param values 字段值数组
     * @return 符合要求的Row记录集
     * @throws ContainerException
     */
    public RowSet getRows(List fields, List values) throws ContainerException {
        // Uses the same null-aware matching as the single-row lookup, but adds every match to a
        // new RowSet. Null inputs or unequal lengths return null, whereas a search with no match
        // returns an empty RowSet.
        RowSet retRows = null;
        if (fields != null && values != null && fields.size() == values.size()) {
            retRows = new RowSet();
            Row row = null;
            int rowCount = getSize();
            Object fieldValue = null;
            boolean foundRow = true;
            for (int i = 0; i < rowCount; i++) {
                row = getRow(i);
                foundRow = true;
                for (int j = 0; j < fields.size(); j++) {
                    fieldValue = row.getValue(String.valueOf(fields.get(j)));
                    if (fieldValue == null && values.get(j) != null) {
                        foundRow = false;
                        break;
                    } else if (fieldValue != null) {
                        if (!fieldValue.equals(values.get(j))) {
                            foundRow = false;
                            break;
                        }
                    }
                }
                if (foundRow) {
                    retRows.addRow(row);
                }
            }
        }
        return retRows;
    }

    /**
     * 取得集合的大小
     */
    public int getSize() {
        return rowValues.size();
    }

    /**
     * Each source row goes through addRow, so a source whose field names differ from this set's
     * throws ContainerException, possibly after some rows have already been appended.
     */
    public void addRows(RowSet rows) throws ContainerException {
        if (rows != null) {
            int rowCount = rows.getSize();
            Row row = null;
            for (int i = 0; i < rowCount; i++) {
                row = rows.getRow(i);
                this.addRow(row);
            }
        }
    }

    /** retrieve the list of values of records' fields */
    public List getRowValues() {
        // Returns the internal list itself, so changes made by the caller alter this RowSet.
        return rowValues;
    }

    /** 取得指定字段的集合值 */
    public String getFieldValues(String fieldName) throws ContainerException {
        // Joins the named field across all rows with ";" and no trailing separator.
        // StringBuffer.append writes a null value as "null", so values a, null, c give "a;null;c",
        // and an empty set gives "".
        StringBuffer fieldValue = new StringBuffer();
        int rowCount = getSize();
        if (rowCount > 0) {
            Row row = null;
            for (int i = 0; i < rowCount; i++) {
                row = getRow(i);
                fieldValue.append(row.getValue(fieldName));
                if (i < rowCount - 1) {
                    fieldValue.append(";");
                }
            }
        }
        return fieldValue.toString();
    }

    /**
     * Get partial rows of the current RowSet
     *
     * @param fromIndex
     * @param toIndex
     * @return RowSet
     */

    public RowSet getSubRows(int fromIndex, int toIndex) throws ContainerException {
        // toIndex is exclusive as in List.subList, so toIndex equal to the size is allowed.
        if (fromIndex > toIndex || toIndex > rowValues.size()) {
            throw new ContainerException("取值时指定索引越界。");
        }

        RowSet subRows = new RowSet();
        // subList returns a view, so the new RowSet shares row storage with this one and writes
        // through either are seen by both. An empty range (fromIndex == toIndex) is rejected by
        // set, because the value list it receives is empty.
        subRows.set(fieldNames, rowValues.subList(fromIndex, toIndex), fieldTypes);
        return subRows;
    }

    /**
     * Replaces the schema and data with the given lists without copying them. Only the first row
     * is checked for being a List of matching length, and every field type is reset to null; for
     * example, three names give types [null, null, null].
     */
    public void set(List fieldNames, List rowValues) throws ContainerException {
        if (fieldNames == null || fieldNames.isEmpty()) {
            throw new ContainerException("字段名集合不能为空。");
        }
        if (rowValues == null || rowValues.isEmpty()) {
            throw new ContainerException("行集值不能为空。");
        }

        Object rowValue = rowValues.get(0);
        if (rowValue == null || !(rowValue instanceof List)) {
            throw new ContainerException("行集元素为空或其值类型不是List类型。");
        } else {
            List fieldValues = (List) rowValue;
            if (fieldNames.size() != fieldValues.size()) {
                throw new ContainerException("字段名集合与行集数量不一致。");
            }
        }

        this.fieldNames = fieldNames;
        this.rowValues = rowValues;
        this.fieldTypes = new ArrayList(Collections.nCopies(fieldNames.size(), null));
    }

    /**
     * Works like the two-list set, but keeps the given types after checking that their count
     * equals the field-name count.
     */
    public void set(List fieldNames, List rowValues, List fieldTypes) throws ContainerException {
        if (fieldNames == null || fieldNames.isEmpty()) {
            throw new ContainerException("字段名集合不能为空。");
        }
        if (rowValues == null || rowValues.isEmpty()) {
            throw new ContainerException("行集值不能为空。");
        }
        if (fieldTypes == null || fieldTypes.isEmpty()) {
            throw new ContainerException("字段类型集合不能为空。");
        }

        Object rowValue = rowValues.get(0);
        if (rowValue == null || !(rowValue instanceof List)) {
            throw new ContainerException("行集元素为空或其值类型不是List类型。");
        } else {
            List fieldValues = (List) rowValue;
            if (fieldNames.size() != fieldValues.size()) {
                throw new ContainerException("字段名集合与行集数量不一致。");
            }
            if (fieldNames.size() != fieldTypes.size()) {
                throw new ContainerException("字段名集合与字段类型数量不一致。");
            }
        }

        this.fieldNames = fieldNames;
        this.rowValues = rowValues;
        this.fieldTypes = fieldTypes;
    }

    /**
     * 按过滤条件的最小值、最大值筛选记录；两者均为空时返回当前行集本身
     */

    public RowSet getRows(RowSetFilter rowsFilter) throws ContainerException {
        // Starts as this set, so a null filter, or one with neither bound set, returns this same
        // object and not a copy.
        RowSet rows = this;
        if (rowsFilter != null) {
            String filterField = rowsFilter.getFilterField();
            String minValue = rowsFilter.getMinValue();
            String maxValue = rowsFilter.getMaxValue();
            // A single bound keeps rows strictly above the minimum or strictly below the maximum;
            // when both bounds are present, the choice passes to getRowsBetween.
            if (!StrUtil.isEmpty(minValue) && StrUtil.isEmpty(maxValue)) {
                rows = this.getRowsGreatThan(filterField, minValue);
            } else if (StrUtil.isEmpty(minValue) && !StrUtil.isEmpty(maxValue)) {
                rows = this.getRowsLessThan(filterField, maxValue);
            } else if (!StrUtil.isEmpty(minValue) && !StrUtil.isEmpty(maxValue)) {
                rows = this.getRowsBetween(filterField, minValue, maxValue);
            }
        }
        return rows;
    }

    /**
     * 从当前行集中寻找行集 (比给定的「fieldValue」小的记录集).
     *
     * @param fieldName 字段名
     * @param fieldValue 字段最大取值
     * @return RowSet。找不到返回时rows.isEmpty()==true
     */
    private RowSet getRowsLessThan(String fieldName, String fieldValue) throws ContainerException {
        // Comparison is lexicographic on text, so a field value of "10" counts as less than "9".
        // String.valueOf turns a null field value into the text "null", which is then compared
        // like any other string.
        RowSet rows = new RowSet();
        Row row = null;
        String tmpValue = "";
        for (int i = 0; i < this.getSize(); i++) {
            row = this.getRow(i);
            tmpValue = String.valueOf(row.getValue(fieldName));
            if (tmpValue != null && tmpValue.compareTo(fieldValue) < 0) {
                rows.addRow(row);
            }
        }
        return rows;
    }

    /**
     * 从当前行集中寻找行集 (比给定的「fieldValue」大的记录集).
     *
     * @param fieldName 字段名
     * @param fieldValue 字段最小取值
     * @return RowSet。找不到返回时rows.isEmpty()==true
     */
    private RowSet getRowsGreatThan(String fieldName, String fieldValue) throws ContainerException {
        // Mirrors getRowsLessThan with a strict greater-than test, so a value equal to the minimum
        // is excluded.
        RowSet rows = new RowSet();
        Row row = null;
        String tmpValue = "";
        for (int i = 0; i < this.getSize(); i++) {
            row = this.getRow(i);
            tmpValue = String.valueOf(row.getValue(fieldName));
            if (tmpValue != null && tmpValue.compareTo(fieldValue) > 0) {
                rows.addRow(row);
            }
        }
        return rows;
    }

    /**
     * 从当前行集中寻找行集 (比给定的「minValue」大,「maxValue」小的记录集；两者相等时取等于该值的记录集).
     *
     * @param minValue 字段最小取值
     * @param maxValue 字段最大取值
     * @return RowSet。找不到返回时rows.isEmpty()==true
     */
    private RowSet getRowsBetween(String fieldName, String minValue, String maxValue) throws ContainerException {
        RowSet rows = new RowSet();
        Row row = null;
        String tmpValue = "";
        // When max is above min, both bounds are exclusive: min "a" and max "c" keep "b" but not
        // "a" or "c". Equal bounds, as produced by RowSetFilter.setValue, select rows whose value
        // equals that text. A min above max yields an empty set.
        if (maxValue.compareTo(minValue) > 0) {
            for (int i = 0; i < this.getSize(); i++) {
                row = this.getRow(i);
                tmpValue = String.valueOf(row.getValue(fieldName));
                if (tmpValue != null && tmpValue.compareTo(minValue) > 0 && tmpValue.compareTo(maxValue) < 0)
                    rows.addRow(row);
            }
        } else if (maxValue.compareTo(minValue) == 0) {
            for (int i = 0; i < this.getSize(); i++) {
                row = this.getRow(i);
                tmpValue = String.valueOf(row.getValue(fieldName));
                if (tmpValue != null && tmpValue.compareTo(minValue) == 0)
                    rows.addRow(row);
            }
        }
        return rows;
    }

    /** 取得本容器字段名的集合 */
    public List getFieldNames() {
        // Returns the internal list, not a copy.
        return this.fieldNames;
    }

    public List getFieldTypes() {
        return this.fieldTypes;
    }

    /**
     * 利用该方法修改指定的行记录
     *
     * @param index 需要改变值的行索引
     * @param newRow 新的行值对象
     */
    public void set(int index, Row newRow) {
        // Out-of-range indexes are ignored, and the new row's field names are not checked against
        // this set's.
        if (index >=0 && index < this.getSize()) {
            rowValues.set(index, newRow.getValues());
        }
    }

    /**
     * Leaves the set with fresh empty name and value lists, so the next addRow takes its schema
     * from the row added.
     */
    public void clearData() {
        // Clearing the old list before replacing it also empties it for any holder of that list,
        // such as a caller of getRowValues.
        rowValues.clear();
        fieldNames = new ArrayList();
        rowValues = new ArrayList();
    }

    /**
     * 删除指定索引的行
     */
    public void deleteRow(int rowIndex) {
        // List.remove throws IndexOutOfBoundsException for an index outside the list.
        rowValues.remove(rowIndex);
    }

    /**
     * 删除指定字段等于给定值的所有行
     * @param fieldName
     * @param fieldValue
     */
    public void deleteRow(String fieldName, String fieldValue) throws ContainerException {
        Row row = null;
        for (int i = 0; i < getSize(); i++) {
            row = getRow(i);
            if (row.getStrValue(fieldName).equals(fieldValue)) {
                deleteRow(i);
                // Stepping back re-examines index i, which now holds the row that followed the
                // deleted one; for example, matching rows at 0 and 1 are both removed.
                i--;
            }
        }
    }

    /**
     * 从字段名、字段类型及各行值中移除指定字段
     * @param fieldName
     */
    public void removeField(String fieldName) throws ContainerException {
        // The same index is removed from the names, the types and every row's value list, which
        // keeps the parallel lists aligned. An unknown field name changes nothing. Each row list
        // must support remove.
        int index = fieldNames.indexOf(fieldName);
        if (index != -1) {
            fieldNames.remove(index);
            fieldTypes.remove(index);
            List rowValue = null;
            for (int i = 0; i < rowValues.size(); i++) {
                rowValue = (List)rowValues.get(i);
                rowValue.remove(index);
            }
        }
    }

}
