package com.talnorel.common.datascope.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 数据权限过滤注解
 */
@Target(ElementType.METHOD)     //注解的对象是方法
@Retention(RetentionPolicy.RUNTIME)     //RUNTIME,运行期间,能被反射读取到，class文件中也会有
@Documented
public @interface JpaDataScope {
}
