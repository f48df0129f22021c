/*
 * Wraps one page; the getter returns the deserialised list as is, which stays null when the field
 * is absent.
 */
package com.gensee.kekt_push.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.List;

/**
 * messagePush/messagePushList 的一页消息，totalCount 来自 BaseListRsp。
 */
public class MessagePushResp extends BaseListRsp {
    private List<MessagePushList> messagePushList;

    public List<MessagePushList> getMessagePushList() {
        return messagePushList;
    }
}
