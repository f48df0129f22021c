package com.pingan.paimkit.module.contact.listener;

import com.pingan.paimkit.module.contact.bean.FriendsContact;

/**
 * 联系人变化（type 为变化类型）
 */
public interface ContactManagerListener {
    void onUpdateContact(FriendsContact contact, int type);
}
