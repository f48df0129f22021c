package com.pingan.paimkit.module.login.listener;

/**
 * 账号在别处登录被踢下线
 */
public interface OnKickListener {
    void onLogoutResult(boolean isKicked, String message);
}
