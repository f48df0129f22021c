/*
 * Gives one shared instance that owns the config, conversation and packet DAOs. The instance is
 * created lazily on the first getInstance call, and each DAO is built once there and reused by
 * every caller. Because the context comes from AppGlobal, AppGlobal must be ready before that
 * first call.
 */
package com.pingan.core.im.client.db;

import android.content.Context;

import com.pingan.core.im.AppGlobal;

/**
 * 推送服务库（paim_push_service.db）的 DAO 入口，单例
 */
public class IMClientDBController {

    /**
     * volatile makes the fully built instance visible to other threads under double-checked
     * locking.
     */
    private static volatile IMClientDBController instance;

    private final IMClientConfigDao mConfigDao;
    private final IMClientConversationDao mConversationDao;
    private final IMClientPacketDao mPacketDao;

    private IMClientDBController(Context context) {
        mConfigDao = new IMClientConfigDao(context);
        mConversationDao = new IMClientConversationDao(context);
        mPacketDao = new IMClientPacketDao(context);
    }

    public static IMClientDBController getInstance() {
        // The first check skips the lock on every later call; the second check inside the lock
        // stops two threads from each creating an instance.
        if (instance == null) {
            synchronized (IMClientDBController.class) {
                if (instance == null) {
                    instance = new IMClientDBController(AppGlobal.getInstance().getApplicationContext());
                }
            }
        }
        return instance;
    }

    public IMClientConfigDao getIMClientConfigDao() {
        return mConfigDao;
    }

    public IMClientConversationDao getIMClientConversationDao() {
        return mConversationDao;
    }

    public IMClientPacketDao getIMClientPacketDao() {
        return mPacketDao;
    }
}
