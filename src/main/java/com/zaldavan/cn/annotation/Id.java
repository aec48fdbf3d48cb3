package com.zaldavan.cn.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// @Target(ElementType.FIELD) 注解只能用在字段上。
@Target(ElementType.FIELD)        
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
}
