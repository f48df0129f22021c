/*
 * Success gives a result string; failure reuses the LoginErrorBean type from login.
 */
package com.pingan.paimkit.module.login.listener;

import com.pingan.paimkit.module.login.bean.LoginErrorBean;

/**
 * 登出结果
 */
public interface ILogoutManagerListener {
    void onLogoutSuccess(String result);

    void onLogoutError(LoginErrorBean loginErrorBean);
}
