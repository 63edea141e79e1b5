/*
 * Runtime-retained annotation marking a field as the key field, with an autoIncrement flag that is
 * false unless set.
 */
package com.pridelio.avatas.utils.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <pre>
 *     desc   : 标记主键字段
 * </pre>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ID {
	boolean autoIncrement() default false;
}
