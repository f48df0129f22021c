/*
 * Turns permission results into reflective calls on target's no-argument annotated methods. All
 * results must be PERMISSION_GRANTED for success, and an empty or null array counts as failure.
 * Methods are searched from the target's own class up through its superclasses, and the first one
 * whose matching annotation has the same requestCode is invoked.
 */
package com.gensee.permission;

import android.content.pm.PackageManager;

import java.lang.reflect.Method;

/**
 * 权限请求结果分发：按结果调用 target 上 requestCode 相同的 @PermissionSucceed 或 @PermissionFail 方法（无参）
 */
public class PermissionHelper {

	public static void onRequestPermissionsResult(Object target, int requestCode, int[] grantResults) {
		// An empty array, given when a request is interrupted, counts as failure.
		boolean granted = null != grantResults && grantResults.length > 0;
		if (granted) {
			for (int r : grantResults) {
				if (r != PackageManager.PERMISSION_GRANTED) {
					granted = false;
					break;
				}
			}
		}
		for (Class<?> c = target.getClass(); null != c && c != Object.class; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				PermissionSucceed ok = m.getAnnotation(PermissionSucceed.class);
				PermissionFail fail = m.getAnnotation(PermissionFail.class);
				if ((granted && null != ok && ok.requestCode() == requestCode)
						|| (!granted && null != fail && fail.requestCode() == requestCode)) {
					try {
						// Lets private methods be called; one that takes parameters makes invoke
						// throw, and the exception is only printed.
						m.setAccessible(true);
						m.invoke(target);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Stops after the first match, so only one method runs per result.
					return;
				}
			}
		}
	}
}
