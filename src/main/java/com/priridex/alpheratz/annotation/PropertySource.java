/*
 * Marks a method with the path of a properties file, read at runtime through reflection.
 */
package com.priridex.alpheratz.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PropertySource {
	public String path();
}
