/*
 * Hands pushed IM packets stored in the client packet table up to PAIMApi, and keeps a list of the
 * packets it delivers one at a time so they can be removed later. The first creation of the
 * singleton delivers every stored packet at once, and each change to the t_packet table reported
 * to onDatabaseChange repeats that batch delivery. deliverPacketToClient instead reloads only the
 * packets whose IDs are in the in-memory list, delivers them one by one and adds each to the list
 * again. removePushPacket deletes matching entries from both the list and the database. The list
 * is guarded by its own monitor, which is separate from the lock of the synchronized listener
 * method.
 */
package com.pingan.core.im.server.socket;

import com.pingan.core.im.client.app.PAIMApi;
import com.pingan.core.im.client.db.IMClientDBController;
import com.pingan.core.im.client.db.IMClientDaoInterface;
import com.pingan.core.im.db.BaseDbHelper;
import com.pingan.core.im.log.PALog;
import com.pingan.core.im.packets.model.PAPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：接收http推送的数据
 */
public class IMClientMessagePush implements IMClientDaoInterface.OnDbEventListener {

    private static final String TAG = "IMClientMessagePush";

    private static IMClientMessagePush mInstance;

    // 用于存放http推送的消息
    private List<PAPacket> mHttpPushService;


    private IMClientMessagePush() {
        mHttpPushService = new ArrayList<PAPacket>();
    }

    /**
     * The first creation also delivers all stored packets while still holding the class lock;
     * later calls skip both steps.
     */
    public static IMClientMessagePush getInstance() {
        if (mInstance == null) {
            synchronized (IMClientMessagePush.class) {
                if (mInstance == null) {
                    mInstance = new IMClientMessagePush();
                    PALog.v(TAG, "httppush 初始化获取没有推送成功的消息");
                    mInstance.deliverAllPacketToClient();
                }
            }
        }

        return mInstance;
    }

    public void addDbEventListener() {
    }

    public void removeDbEventListener() {
        IMClientDBController.getInstance().getIMClientPacketDao().removeDbEventListener(IMClientMessagePush.this);
    }

    @Override
    public synchronized void onDatabaseChange(BaseDbHelper dao, String tableName) {
        PALog.e(TAG, "onDatabaseChange，thread =  "+ Thread.currentThread().getName() +  " 监听到数据改变  表名为：" + tableName);
        // Only the packet table triggers delivery; changes to other tables are logged and ignored.
        // The method is synchronized, so deliveries caused by concurrent events run one after
        // another.
        if ("t_packet".equals(tableName)) {
            deliverAllPacketToClient();
        }
    }

    // 根据mHttpPushService里面的packetid去数据库中查找相关的最新数据向上层分发
    public void deliverPacketToClient() {
        String[] packetIds;
        // The IDs are copied under the list lock so that the database query and the delivery below
        // run without holding it; packets added in the meantime are picked up on the next call.
        synchronized (mHttpPushService) {
            packetIds = new String[mHttpPushService.size()];
            for (int i = 0; i < packetIds.length; i++) {
                packetIds[i] = mHttpPushService.get(i).getPacketID();
            }
        }

        List<PAPacket> packetList = IMClientDBController.getInstance().getIMClientPacketDao().queryAll(packetIds);
        if (packetList == null || packetList.size() <= 0) {
            PALog.w(TAG, "httppush 没有查到任何相关的最新推送消息");
            return;
        }

        PALog.v(TAG, "httppush 查找到数据现在进行分发  数据量：" + packetList.size());
        for (PAPacket packet : packetList) {
            PAIMApi.getInstance().processPacket(packet);
            // Each delivered packet goes back through addPushPacket, so it is tagged and stays in
            // the list until removePushPacket drops its ID.
            addPushPacket(packet);
        }
    }

    // 直接将所有离线推送消息直接向现阶段分发
    public void deliverAllPacketToClient() {
        // Unlike deliverPacketToClient, this ignores the in-memory list, sends every stored packet
        // as one batch through processPacketList and adds none of them to the list.
        List<PAPacket> packetList = IMClientDBController.getInstance().getIMClientPacketDao().queryAll();
        if (packetList != null && packetList.size() > 0) {
            PALog.e(TAG, "分发离线数据，数量：" + packetList.size());
            PAIMApi.getInstance().processPacketList(packetList);    // 向上层分发
        }
    }

    public void addPushPacket(PAPacket packet) {
        synchronized (mHttpPushService) {
            packet.addAttribute("AndroidPushType", "http");
            mHttpPushService.add(packet);
        }
    }

    /**
     * 删除mHttpPushService中未分发的推送消息，并且删除数据库中的记录
     */
    public boolean removePushPacket(String packetId) {
        // Removes every entry with the ID, not just the first, because after each removal the
        // index steps back and the bound shrinks. For example, list [a, b, a] with ID a: i=0
        // removes, i=0 again checks b, i=1 removes, leaving [b]. The database row is deleted once
        // for each matching entry.
        boolean isAchieved = false;
        synchronized (mHttpPushService) {
            int size = mHttpPushService.size();
            for (int i = 0; i < size; i++) {
                if (mHttpPushService.get(i).getPacketID().equals(packetId)) {
                    IMClientDBController.getInstance().getIMClientPacketDao().removePacket(packetId);
                    mHttpPushService.remove(i);
                    isAchieved = true;
                    size--;
                    i--;
                }
            }
        }
        PALog.v(TAG, "httppush 11剩余没有回执请求个数" + mHttpPushService.size());
        // True only if some list entry had the ID; a packet that is stored in the database but not
        // in the list is left as it is.
        return isAchieved;
    }


}
