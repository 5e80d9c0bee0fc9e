/*
 * Holds the main-table settings that DTOSelector reads when building a query: which columns to
 * select, which fields to match with LIKE and which fields to range-compare. It also keeps
 * ordering fields, on top of the rules inherited from BaseConstraint.
 */
package com.dradatro.base.db.dtoprocess;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 对主表进行数据处理时的约束类，主要用于如下功能：
 * 1.在查询语句中对主表的查询时的约束；
 * 2.在修改语句中对主表中非主键字段的约束（仅需要设置那些不是正常更新的字段   ）
 */
public class MainConstraint extends BaseConstraint {
  /**
   * 查询时要用到的字段，为空时查询所有字段
   */
  private List selectFields = null;
  /**
   * 执行模糊查询的字段，当需要进行模糊查询时应该用到
   */
  private List likeWhereFields = null;
  /**
   * 范围比较的查询字段，可以是字符串、数字、日期等
   */
  private List compareWhereFields = null;
  /**
   * 用于排序的字段，执行查询时应该用到
   */
  private List orderByFields = null;

  /**
   * All lists start empty and every setter ignores null, so the getters never return null and
   * callers can use contains or size without checks.
   */
  public MainConstraint() {
    this.selectFields = new ArrayList();
    this.likeWhereFields = new ArrayList();
    this.compareWhereFields = new ArrayList();
    this.orderByFields = new ArrayList();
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

  public void setLikeWhereFields(List likeWhereFields) {
    if (likeWhereFields != null){
      this.likeWhereFields = likeWhereFields;
    }
  }

  public void setOrderByFields(List orderByFields) {
    if (orderByFields != null){
      this.orderByFields = orderByFields;
    }
  }

  /**
   * DTOSelector casts each entry to CompareQueryField, so the list is expected to hold those
   * objects; null entries are skipped.
   */
  public void setCompareWhereFields(List compareWhereFields) {
    if (compareWhereFields != null){
      this.compareWhereFields = compareWhereFields;
    }
  }

  /**
   * Entries are DTO field names; DTOSelector converts them to column names and drops any that the
   * table lacks.
   */
  public void setSelectFields(List selectFields) {
    if (selectFields != null){
      this.selectFields = selectFields;
    }
  }
}
