/*
 * Callbacks for the end of a data sync: one reports the sync type with an error code, the other
 * reports the loaded friend contacts.
 */
package com.pingan.paimkit.module.contact.listener;

import com.pingan.paimkit.module.contact.bean.FriendsContact;
import com.pingan.paimkit.plugins.syncdata.IMDataSyncType;

import java.util.List;

public interface SyncFinshedListener
{
    /**同步结束回调方法*/
    void onLoadFinshed(IMDataSyncType syncType, int error);
    
    /**好友联系人同步结束回调方法*/
    void onFriendContactsFinished(List<FriendsContact> mContacts);
}
