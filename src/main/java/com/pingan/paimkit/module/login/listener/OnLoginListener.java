package com.pingan.paimkit.module.login.listener;

import com.pingan.paimkit.module.datasysnc.bean.SyncBean;
import com.pingan.paimkit.module.login.bean.LoginErrorBean;
import com.pingan.paimkit.module.login.bean.LoginInfoBean;

/**
 * 登录请求处理结果：成功时带登录信息和各数据的服务器版本
 */
public interface OnLoginListener {
    void onLoginSuccess(LoginInfoBean loginInfoBean, SyncBean syncBean);

    void onLoginError(LoginErrorBean loginErrorBean);
}
