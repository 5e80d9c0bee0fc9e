/*
 * Holds string constants used by the message handling code: a message resource path, an opening
 * and a closing mark, the keys for message errors, the request attribute name for message text,
 * and a servlet path. Each error key's value is the same as its constant name.
 */
package com.dradatro.base.constant.message;

public interface MessageConstant {
  public static final String MSG_PATH = "resource/message/";
  public static final String STRAT_MARK = "{";
  public static final String END_MARK = "}";

  // 定义错误信息
  public static final String RESOURCE_NOT_EXIST = "RESOURCE_NOT_EXIST"; // 资源不存在
  public static final String RESOURCE_FILE = "RESOURCE_FILE"; // 读取消息资源文件错误

  public static final String MSG_KEY_EMPTY = "MSG_KEY_EMPTY"; // 消息主键为空
  public static final String MSG_VALUE_EMPTY = "MSG_VALUE_EMPTY"; // 消息文本为空
  public static final String MSG_BRANCH_INVALID = "MSG_BRANCH_INVALID"; // 消息主键分支无法找到
  public static final String MSG_PARA_NAME_EMPTY = "MSG_PARA_NAME_EMPTY"; // 消息参数名称为空
  public static final String MSG_PARA_MULTIPLE = "MSG_PARA_MULTIPLE"; // 消息参数赋值重复错误
  public static final String MSG_PARA_VAL_EMPTY = "MSG_PARA_VAL_EMPTY"; // 消息参数值为空
  public static final String MSG_PARA_OVER = "MSG_PARA_OVER"; // 消息参数个数越界

  /**
   * Name of the request attribute that holds message text. Like every constant here it is a
   * compile-time constant, so callers copy the value in when they compile and must be recompiled
   * if it changes.
   */
  public static final String MESSAGE_DATA = "MESSAGE_DATA"; // 消息文本存放Request域名

  public static final String MSG_PRC_SERVLET = "/servlet/com.dradatro.framework.servlet.MessageProcessServlet";

}
