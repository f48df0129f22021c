/*
 * Success hands back a list of public account contacts and failure an int error code, both with
 * requestType.
 */
package com.pingan.paimkit.module.chat.listener;

import com.pingan.paimkit.module.chat.bean.PublicAccountContact;

import java.util.List;

/**
 * 公众号查询结果
 */
public interface PublicAccountResponseListener {
    void onExecuteSuccess(int requestType, List<PublicAccountContact> list);

    void onExecuteError(int requestType, int errorCode);
}
