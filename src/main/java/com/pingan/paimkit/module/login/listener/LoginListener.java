/*
 * Callback for a third-party login, receiving either the account and last-device details or an
 * error.
 */
package com.pingan.paimkit.module.login.listener;

import com.pingan.paimkit.module.login.bean.LoginErrorBean;

public interface LoginListener {

    void onLoginSuccess(String jid, String lastDeviceId, String lastDevice, String lastLoginTime);

    void onLoginError(LoginErrorBean error);
}
