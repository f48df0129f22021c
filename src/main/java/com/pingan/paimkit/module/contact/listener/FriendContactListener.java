package com.pingan.paimkit.module.contact.listener;

import com.pingan.paimkit.module.contact.bean.FriendsContact;

/**
 * 好友变化通知界面（type 为变化类型）
 */
public interface FriendContactListener {
    void onUpdate(FriendsContact contact, int type);
}
