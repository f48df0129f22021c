/*
 * Wraps one IMDataProcessBase and forwards each call to it, adding only the configuration check in
 * fetchNetWorkMsgIfNeed. Factory keeps two lazily built shared instances, one over
 * IMOfflineMessageDataProcess and one over IMOnlineMessageDataProcess. Listeners, Handler,
 * callback and fetch status set through either instance are therefore shared by all of its
 * callers.
 */
package com.pingan.core.im.syncdata;

import android.os.Handler;

import com.pingan.core.im.AppGlobal;
import com.pingan.core.im.server.IMRemoteCallback;
import com.pingan.core.im.server.socket.ConfigEditor;
import com.pingan.core.im.syncdata.message.IMDataProcessBase;
import com.pingan.core.im.syncdata.message.IMMessageDataListener;
import com.pingan.core.im.syncdata.message.IMMessageDataProcessListener;
import com.pingan.core.im.syncdata.message.IMOfflineMessageDataProcess;
import com.pingan.core.im.syncdata.message.IMOnlineMessageDataProcess;

public class IMMessageDataProcess {

    private IMDataProcessBase dataProcessBase;

    public IMMessageDataProcess(IMDataProcessBase dataProcessBase) {
        this.dataProcessBase = dataProcessBase;
    }

    /**
     * Double-checked locking on volatile fields; both creators share the Factory class lock.
     * sOfflineInstance is public and stays null until createOffline first runs.
     */
    public static class Factory{
        public static volatile IMMessageDataProcess sOfflineInstance;
        private static volatile IMMessageDataProcess sOnlineInstance;

        public static IMMessageDataProcess createOffline(){
            if (sOfflineInstance == null) {
                synchronized (IMMessageDataProcess.Factory.class) {
                    if (sOfflineInstance == null) {
                        sOfflineInstance = new IMMessageDataProcess(new IMOfflineMessageDataProcess());
                    }
                }
            }
            return sOfflineInstance;
        }

        public static IMMessageDataProcess createOnline(){
            if (sOnlineInstance == null) {
                synchronized (IMMessageDataProcess.Factory.class) {
                    if (sOnlineInstance == null) {
                        sOnlineInstance = new IMMessageDataProcess(new IMOnlineMessageDataProcess());
                    }
                }
            }
            return sOnlineInstance;
        }
    }



    public void setMessageDataListener(IMMessageDataListener messageDataListener) {
        dataProcessBase.setMessageDataListener(messageDataListener);
    }


    /**
     * 需要时单独开启线程进行离线消息的获取
     */
    public void fetchNetWorkMsgIfNeed() {
        // IMDataProcessBase clears this flag at the end of every fetch run, so it triggers at most
        // one run until something sets it again.
        if (ConfigEditor.Factory.create(AppGlobal.getInstance().getApplicationContext()).getNeedFetchOfflineMsg()) {
            fetchNetworkMessage();
        }
    }


    /**
     * 获取网络消息
     */
    public void fetchNetworkMessage() {
        dataProcessBase.sendNetworkASync();
    }


    /**
     * 通过服务回调获取网络消息
     */
    @Deprecated
    public void fetchNetWorkMessageByService(IMRemoteCallback callback) {
        // The callback stays on the shared processor, so later fetches also forward their message
        // lists to it instead of PAIMApi.
        dataProcessBase.sendNetworkByService(callback);
    }

    /**
     * The Handler stays on the processor for later fetches and receives a result code at the end
     * of each run.
     */
    public void fetchNetworkMessage(Handler mHandler) {
        dataProcessBase.sendNetworkASync(mHandler);
    }


    /**
     * 获取消息拉取状态
     */
    public IMDataProcessBase.FetchMessageStatus getStatus() {
        return dataProcessBase.getfMsgStatus();
    }

    /**
     * 对获取的消息进行处理, 例如添加group信息到db
     */
    public void addMsgDataProcessListener(IMMessageDataProcessListener collector) {
        // Null is ignored; a collector added twice is called twice for each packet.
        dataProcessBase.addMsgDataCollectors(collector);
    }

    public void removeMsgDataProcessListener(IMMessageDataProcessListener collector) {
        dataProcessBase.removeMsgDataCollectors(collector);
    }
}
