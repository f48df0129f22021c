/*
 * Success gives just the command, while failure adds a ChatProcessResult with the details.
 */
package com.pingan.paimkit.module.chat.listener;

import com.pingan.paimkit.module.chat.bean.ChatProcessResult;

/**
 * 公众号操作（订阅、取消等）结果
 */
public interface PublicAccountListener {
    void onExecuteSuccess(int command);

    void onExecuteError(int command, ChatProcessResult processResult);
}
