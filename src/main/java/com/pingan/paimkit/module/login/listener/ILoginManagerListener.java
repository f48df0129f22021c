/*
 * Success passes the user name string, and failure a LoginErrorBean carrying the details.
 */
package com.pingan.paimkit.module.login.listener;

import com.pingan.paimkit.module.login.bean.LoginErrorBean;

/**
 * 登录结果（成功时给出 IM 用户名）
 */
public interface ILoginManagerListener {
    void onLoginSuccess(String username);

    void onLoginError(LoginErrorBean loginErrorBean);
}
