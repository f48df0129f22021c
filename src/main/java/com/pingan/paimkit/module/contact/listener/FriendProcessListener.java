package com.pingan.paimkit.module.contact.listener;

import com.pingan.paimkit.module.contact.bean.ContactProcessResult;
import com.pingan.paimkit.module.contact.bean.FriendsContact;

import java.util.List;

/**
 * 好友查询、操作结果
 */
public interface FriendProcessListener {
    /** 按用户名/自定义ID查询到的好友，查不到时为 null */
    void onQueryFinish(FriendsContact friendsContact);

    /** 混合条件查询结果 */
    void onQueryByMixFinish(List<FriendsContact> list);

    /** 加好友、删除等操作结束 */
    void onFinishFriend(int responseCode, ContactProcessResult result);
}
