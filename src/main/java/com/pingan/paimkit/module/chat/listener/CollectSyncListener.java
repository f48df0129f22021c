/*
 * Callback reporting a sync result as one boolean, plus add and delete action codes.
 */
package com.pingan.paimkit.module.chat.listener;

public interface CollectSyncListener
{
    /** 新增 **/
    public static final int ACTION_ADD = 1;
    /** 删除 **/
    public static final int ACTION_DELETE = 0;

    void syncResult(boolean isSuccessed);
}
