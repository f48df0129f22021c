/*
 * Callbacks for an IM login attempt: the IM user id on success, an error bean on failure.
 */
package com.gensee.kzkt_chat.interfacechat;

import com.pingan.paimkit.module.login.bean.LoginErrorBean;

public interface OnLoginImSysListener {
    /**
     * 登录IM成功
     *
     * @param userId ImUserId
     */
    public void onLoginSuccess(String userId);

    /**
     * 登录IM失败
     *
     * @param loginErrorBean
     */
    public void onLoginError(LoginErrorBean loginErrorBean);
}
