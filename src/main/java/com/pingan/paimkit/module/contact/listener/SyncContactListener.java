/*
 * Callbacks for contact sync from the server; the boolean tells whether more pages remain after
 * this batch.
 */
package com.pingan.paimkit.module.contact.listener;

import com.pingan.paimkit.module.contact.bean.FriendsContact;

import java.util.List;

public interface SyncContactListener
{
    /**
     *数据同步回调方法
     */
    void onSyncContactSuccess(List<FriendsContact> contacts, boolean more);

    /**
     *数据同步失败回调方法
     */
    void onSyncContactFail(int errorCode, String s);
}
