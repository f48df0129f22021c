/*
 * Declares the single hook through which the host app is asked to restart itself.
 */
package com.gensee.utils;

/**
 * 应用控制：出错或登录失效时重启应用
 */
public interface IAppController {
	void restartApp();
}
