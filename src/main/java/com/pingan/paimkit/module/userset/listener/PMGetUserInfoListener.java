package com.pingan.paimkit.module.userset.listener;

import com.pingan.paimkit.module.contact.bean.FriendsContact;
import com.pingan.paimkit.module.userset.bean.InfoUpdateResultBean;

/**
 * 从服务器取本人资料的结果
 */
public interface PMGetUserInfoListener {
    void getUserInfo(InfoUpdateResultBean result, FriendsContact userInfo);
}
