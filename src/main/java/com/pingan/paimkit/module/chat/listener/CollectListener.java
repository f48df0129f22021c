/*
 * Callback with no arguments reporting whether a collect operation succeeded or failed.
 */
package com.pingan.paimkit.module.chat.listener;

/**
 * 允许收藏相关接口
 */
public interface CollectListener
{
    void onExecuteSuccess();

    void onExecuteError();
}
