/*
 * Marks a type with a table name that reflection can read at runtime.
 */
package com.zaldavan.cn.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)        //注解只能用在类/接口上
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
	/**
	 * There is no default, so each use must supply it.
	 */
	public String name();
}
