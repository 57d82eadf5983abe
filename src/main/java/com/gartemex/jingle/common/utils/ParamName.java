/*
 * Marks a field with the server parameter name it maps to; RUNTIME retention lets reflection read
 * value() at run time.
 */
package com.gartemex.jingle.common.utils;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 服务器接口参数字段标示
 * Example:
 *      @ParamName("moblie")
 *      public String phone;

 */

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ParamName {
    String value();
}
