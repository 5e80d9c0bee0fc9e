package com.dradatro.base.dto;

/**
 * <p>Title: DTO接口</p>
 * <p>Description: 数据传输对象（Data Transfer Object）的标记接口</p>
 */

public interface DTO {
}
