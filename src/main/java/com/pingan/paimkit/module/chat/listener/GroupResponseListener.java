/*
 * Success passes the resulting group and failure an int code; requestType says which call ended.
 */
package com.pingan.paimkit.module.chat.listener;

import com.pingan.paimkit.module.chat.bean.GroupContact;

/**
 * 群操作结果
 */
public interface GroupResponseListener {
    void onExecuteSuccess(int requestType, GroupContact groupContact);

    void onExecuteError(int requestType, int errorCode);
}
