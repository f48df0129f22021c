/*
 * Wraps one IMDataProcessBase and forwards listener registration, asynchronous message fetching
 * and status queries to it. The Factory keeps two lazily created shared instances, one backed by
 * the offline processor and one by the online processor. Each instance has its own processor, so
 * listeners added to one do not reach the other. Callers register listeners first, then call
 * fetchNetworkMessage, and read getStatus to see whether a fetch is running.
 */
package com.pingan.paimkit.plugins.syncdata;

import android.os.Handler;

import com.pingan.paimkit.plugins.syncdata.message.IMDataProcessBase;
import com.pingan.paimkit.plugins.syncdata.message.IMMessageDataListener;
import com.pingan.paimkit.plugins.syncdata.message.IMMessageDataProcessListener;
import com.pingan.paimkit.plugins.syncdata.message.IMOfflineMessageDataProcess;
import com.pingan.paimkit.plugins.syncdata.message.IMOnlineMessageDataProcess;

/**
 * 用户接收信息处理
 */
public class IMMessageDataProcess {

    /** 处理类 */
    private IMDataProcessBase dataProcessBase;

    /**
     * Each create method uses double-checked locking on Factory.class; the volatile fields make
     * the fully built instance visible to other threads.
     */
    public static class Factory {
        public static volatile IMMessageDataProcess sOfflineInstance;
        private static volatile IMMessageDataProcess sOnlineInstance;
        public static IMMessageDataProcess createOffline() {
            if (sOfflineInstance == null) {
                synchronized (Factory.class) {
                    if (sOfflineInstance == null) {
                        sOfflineInstance = new IMMessageDataProcess(new IMOfflineMessageDataProcess());
                    }
                }
            }
            return sOfflineInstance;
        }
        public static IMMessageDataProcess createOnline() {
            if (sOnlineInstance == null) {
                synchronized (Factory.class) {
                    if (sOnlineInstance == null) {
                        sOnlineInstance = new IMMessageDataProcess(new IMOnlineMessageDataProcess());
                    }
                }
            }
            return sOnlineInstance;
        }
    }

    /**
     * The processor is not checked for null, and every method below calls it directly.
     */
    public IMMessageDataProcess(IMDataProcessBase dataProcessBase){
        this.dataProcessBase = dataProcessBase;
        
    }
    
    /**
     * 设置消息监听
     * @param messageDataListener
     */
    public void setMessageDataListener(IMMessageDataListener messageDataListener) {
        dataProcessBase.setMessageDataListener(messageDataListener);
    }

    /**
     * 异步获取消息
     */
    public void fetchNetworkMessage(){
        // Starts a background fetch; if a fetch is already in the started or handling state, the
        // processor's fetchMessage returns without doing anything.
        dataProcessBase.sendNetworkASync();
    }
    
    /**
     * 异步获取消息
     * @param handler 下载消息回调 会获取下载结果
     */
    public void fetchNetworkMessage(Handler handler){
        // The processor keeps this handler and sends it FETCH_MESSAGE_DEL, FETCH_MESSAGE_ADD or
        // FETCH_MESSAGE_ERROR when the fetch loop ends.
        dataProcessBase.sendNetworkASync(handler);
    }
    
    /**
     * 获取同步状态
     */
    public IMDataProcessBase.FetchMessageStatus getStatus(){
        return dataProcessBase.getfMsgStatus();
    }
    
    /**
     * 添加消息处理
     * @param messageDataProcessListener
     */
    public void addMsgDataProcessListener(IMMessageDataProcessListener  messageDataProcessListener){
        // A null listener is ignored by the processor, which then returns false.
        dataProcessBase.addMsgDataCollectors(messageDataProcessListener);
    }
    
    /**
     * 删除消息监听
     * @param messageDataProcessListener
     */
    public void removeMsgDataProcessListener(IMMessageDataProcessListener  messageDataProcessListener){
        dataProcessBase.removeMsgDataCollectors(messageDataProcessListener);
    }
}
