/*
 * Runtime-kept method marker that PermissionHelper calls, with no arguments, when the matching
 * request is fully granted.
 */
package com.gensee.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注权限请求 requestCode 全部被授予时调用的方法（由 PermissionHelper 调用）
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionSucceed {
	int requestCode();
}
