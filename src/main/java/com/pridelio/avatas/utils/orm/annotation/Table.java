/*
 * Runtime-retained annotation for classes, carrying a name and an afterTableCreate string, both
 * empty unless given.
 */
package com.pridelio.avatas.utils.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <pre>
 *     desc   : ORM POJO方式的注解，用于修饰候选类
 * </pre>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
	String name() default "";

	String afterTableCreate() default "";
}
