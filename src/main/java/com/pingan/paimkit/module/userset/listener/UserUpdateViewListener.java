package com.pingan.paimkit.module.userset.listener;

/**
 * 本人资料变化，通知界面刷新
 */
public interface UserUpdateViewListener {
    void updataUser(boolean success);
}
