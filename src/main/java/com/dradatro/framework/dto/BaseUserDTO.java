package com.dradatro.framework.dto;

/**
 * <p>Title: BaseUserDTO</p>
 * <p>Description: 系统登录用户的基类。应用系统的用户DTO继承本类，登录后保存在会话中，
 * 由SessionUtil.getUserAccount取得</p>
 */

public class BaseUserDTO extends BaseLocaleDTO {
}
