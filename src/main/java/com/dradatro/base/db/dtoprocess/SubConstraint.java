/*
 * Adds a foreign key field name, empty by default, to the base constraint for secondary-table
 * processing.
 */
package com.dradatro.base.db.dtoprocess;

import com.dradatro.base.util.StrUtil;

/**
 * Function: 对非主表进行数据处理时的约束类
 */
public class SubConstraint extends BaseConstraint {
  /**
   * 外键字段，即和主表中的某一字段一一对应，一个主表则对应多条非主表记录
   */
  private String foreignKey = "";

  /**
   * Input that StrUtil.isEmpty rejects is ignored, so the previous key, initially empty, is kept.
   */
  public void setForeignKey(String foreignKey) {
    if (!StrUtil.isEmpty(foreignKey)){
      this.foreignKey = foreignKey;
    }
  }

  public String getForeignKey() {
    return foreignKey;
  }
}
