/*
 * Success gives a member list and failure an int error code, each tagged with requestType.
 */
package com.pingan.paimkit.module.chat.listener;

import com.pingan.paimkit.module.chat.bean.GroupMemberContact;

import java.util.List;

/**
 * 群成员查询结果
 */
public interface GroupMemberListener {
    void onExecuteSuccess(int requestType, List<GroupMemberContact> list);

    void onExecuteError(int requestType, int errorCode);
}
