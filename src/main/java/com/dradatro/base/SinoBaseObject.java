package com.dradatro.base;

/**
 * <p>Title: SinoBaseObject</p>
 * <p>Description: 框架中所有基础对象的父类</p>
 */
public class SinoBaseObject {
}
