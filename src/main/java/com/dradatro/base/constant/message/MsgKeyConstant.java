/*
 * Lists the message keys as string constants, each equal to its own name, so a key can be passed
 * around and compared as a plain string. The keys fall into groups: message lookup problems, data
 * access errors, results of create, update, delete, sync and submit operations, and request and
 * session errors. Because these are interface constants, callers copy the values in when they
 * compile, so a renamed value only takes effect in classes compiled again.
 */
package com.dradatro.base.constant.message;

/**
 *  已定义的消息键值
 */
public interface MsgKeyConstant {
  //消息键值
  public static final String RESOURCE_NOT_EXIST = "RESOURCE_NOT_EXIST"; // 资源文件读取失败
  /**
   * Keys for lookup failures: a key with no entry, an entry with no text, and a parameter that was
   * never given a value.
   */
  public static final String MSG_KEY_UNDEFINED = "MSG_KEY_UNDEFINED"; // 消息Key值未定义
  public static final String MSG_VAL_UNDEFINED = "MSG_VAL_UNDEFINED"; // 消息文本未定义
  public static final String PARA_VAL_UNASSIGNED = "PARA_VAL_UNASSIGNED"; // 参数未赋值

  /**
   * These seven keys have the same names and values as the ones in MessageConstant. Code may
   * compare a key from either interface with equals, since the strings match.
   */
  public static final String MSG_KEY_EMPTY = "MSG_KEY_EMPTY"; // 消息主键为空
  public static final String MSG_VALUE_EMPTY = "MSG_VALUE_EMPTY"; // 消息文本为空
  public static final String MSG_BRANCH_INVALID = "MSG_BRANCH_INVALID"; // 消息主键分支无法找到
  public static final String MSG_PARA_NAME_EMPTY = "MSG_PARA_NAME_EMPTY"; // 消息参数名称为空
  public static final String MSG_PARA_MULTIPLE = "MSG_PARA_MULTIPLE"; // 消息参数赋值重复错误
  public static final String MSG_PARA_VAL_EMPTY = "MSG_PARA_VAL_EMPTY"; // 消息参数值为空
  public static final String MSG_PARA_OVER = "MSG_PARA_OVER"; // 消息参数个数越界
  /**
   * Key for a message code that does not exist, as distinct from the empty-key and undefined-key
   * cases above.
   */
  public static final String MSG_NOT_EXIST = "MSG_NOT_EXIST"; // 该消息代号不存在

  /**
   * Data access failures: general processing, unique constraint (plain and with a hint), getting a
   * connection, closing the pool, invalid pool, rollback, SQL, and storing the key sequence.
   */
  public static final String COMMON_ERROR = "COMMON_ERROR"; // 数据处理异常
  public static final String UNIQUE_ERROR = "UNIQUE_ERROR"; // 数据唯一性约束不满足
  public static final String UNIQUE_ERROR_2 = "UNIQUE_ERROR_2"; // 数据唯一性约束不满足(提示)
  public static final String CONN_ERROR = "CONN_ERROR"; // 无法获取数据连接
  public static final String POOL_PASSIVATE_ERROR = "POOL_PASSIVATE_ERROR"; // 关闭连接池失败
  public static final String INVALID_CONN_POOL = "INVALID_CONN_POOL"; // 无效连接池
  public static final String ROLL_BACK_ERROR = "ROLL_BACK_ERROR"; // 数据回退失败
  public static final String SQL_ERROR = "SQL_ERROR"; // SQL处理异常
  public static final String SEQ_ERROR = "SEQ_ERROR"; // 主键序列数据存储失败

  /**
   * Success keys for create, update and delete. Each one pairs with a failure key in the group
   * below.
   */
  public static final String CREATE_DATA_SUCCESS = "CREATE_DATA_SUCCESS"; // 创建数据成功
  public static final String UPDATE_DATA_SUCCESS = "UPDATE_DATA_SUCCESS"; // 修改数据成功
  public static final String DELETE_DATA_SUCCESS = "DELETE_DATA_SUCCESS"; // 删除数据成功

  public static final String CREATE_DATA_FAILURE = "CREATE_DATA_FAILURE"; // 创建数据失败
  public static final String UPDATE_DATA_FAILURE = "UPDATE_DATA_FAILURE"; // 修改数据失败
  public static final String DELETE_DATA_FAILURE = "DELETE_DATA_FAILURE"; // 删除数据失败
  public static final String SYNCHRONIZATION_DATA_SUCCESS = "SYNCHRONIZATION_DATA_SUCCESS";// 数据同步成功
  public static final String SYNCHRONIZATION_DATA_FAILURE = "SYNCHRONIZATION_DATA_FAILURE";// 数据同步失败
  /**
   * Success and failure keys for the submit operation, paired like the create, update and delete
   * keys.
   */
  public static final String SUBMIT_DATA_SUCCESS = "SUBMIT_DATA_SUCCESS";
  public static final String SUBMIT_DATA_FAILURE = "SUBMIT_DATA_FAILURE";
  public static final String QUERY_ERROR = "QUERY_ERROR"; // 数据查询错误

  public static final String DATA_NOT_EXIST = "DATA_NOT_EXIST"; // 数据不存在

  public static final String DTO_ERROR = "DTO_ERROR"; // 业务逻辑处理异常

  /**
   * Keys for requests and sessions: login target, access rights, session timeout, and resource or
   * data problems found while handling a request.
   */
  public static final String AUTH_NOT_IMPLEMENT = "AUTH_NOT_IMPLEMENT";
  public static final String INVALID_REQ = "INVALID_REQ"; // 无效请求
  public static final String LOGIN_ERROR = "LOGIN_ERROR"; // 没有定义登录成功后跳转到的地址
  public static final String LOGIN_NO_PRIVI = "LOGIN_NO_PRIVI"; // 用户无权限访问
  public static final String SESSION_TIME_OUT = "SESSION_TIME_OUT"; // 会话过期
  public static final String CANNOT_CONTINUE_SESSION = "CANNOT_CONTINUE_SESSION"; // 无法继续Session方式
  public static final String NO_RES_PRIVI = "NO_RES_PRIVI"; // 不能访问数据
  /**
   * One key covers two cases: the info window cannot get its information, or the window has no
   * content.
   */
  public static final String RES_NOT_FINISHED = "RES_NOT_FINISHED"; // 信息提示窗口无法获取相关信息;信息提示窗口无内容
  public static final String CONTAINER_ERROR = "CONTAINER_ERROR"; // 数据集错误
  public static final String INVALID_DATA = "INVALID_DATA"; // 无效数据
  public static final String USER_NOT_EXIST = "USER_NOT_EXIST"; // 非法用户
}
