/*
 * Names the user actions a web request can carry as string constants, each equal to its own name.
 * Code compares these strings to decide which handler runs. Interface constants are copied into
 * callers at compile time, so a changed value means recompiling those callers.
 */
package com.dradatro.base.constant.web;

public interface WebActionConstant {
  //操作事件
  public static final String QUERY_ACTION = "QUERY_ACTION"; // 查询动作
  public static final String NEW_ACTION = "NEW_ACTION"; // 新建动作
  public static final String DETAIL_ACTION = "DETAIL_ACTION"; // 详细动作
  public static final String EDIT_ACTION = "EDIT_ACTION"; // 编辑动作
  public static final String CREATE_ACTION = "CREATE_ACTION"; // 创建动作
  public static final String UPDATE_ACTION = "UPDATE_ACTION"; // 更新动作
  public static final String DELETE_ACTION = "DELETE_ACTION"; // 删除动作
  public static final String SAVE_ACTION = "SAVE_ACTION"; // 保存动作
  public static final String EXPORT_ACTION = "EXPORT_ACTION"; // 导出动作
  /**
   * Submit, pass, reject and approve cover approval steps. Cancel voids a record, while clear only
   * resets it.
   */
  public static final String SUBMIT_ACTION = "SUBMIT_ACTION"; // 提交动作
  public static final String PASS_ACTION = "PASS_ACTION"; // 通过动作
  public static final String REJECT_ACTION = "REJECT_ACTION"; // 拒绝动作
  public static final String APPROVE_ACTION = "APPROVE_ACTION"; // 审批动作
  public static final String CANCEL_ACTION = "CANCEL_ACTION"; // 作废动作
  public static final String CLEAR_ACTION = "CLEAR_ACTION"; // 清除动作
  public static final String TREE_ACTION = "TREE_ACTION"; // 树动作
  public static final String UPLOAD_ACTION = "UPLOAD_ACTION"; // 上传动作
  public static final String DOWNLOAD_ACTION = "DOWNLOAD_ACTION"; // 下载动作
  public static final String DISABLED_ACTION = "DISABLED_ACTION"; // 禁用动作
  public static final String CHECK_ACTION = "CHECK_ACTION"; // 校验动作
  public static final String RECEIVE_ACTION = "RECEIVE_ACTION"; // 接收动作

  /**
   * Kept apart from the other actions. Its value matches its name character for character, so any
   * code that compares actions must use this same spelling.
   */
  public static final String SYSCHRONIZE_ACTION = "SYSCHRONIZE_ACTION"; // 同步动作
}
