/*
 * Receives red packet callbacks from RTLive and passes them on. The constructor registers the
 * instance as RTLive's callback. grab and querySelfGrabList send requests whose answers come back
 * through onHongbaoGrabHongbao and onHongbaoQuerySelfGrabList. Arrival, grab-result, self-record
 * and grabbed events go to every registered OnHongbaoListener, and grabbed events go first to the
 * single notify listener together with the packet type. Callbacks with empty bodies are not passed
 * on.
 */
package com.gensee.holder.hongbao.impl;

import com.gensee.callback.IHongbaoCallBack;
import com.gensee.core.RTLive;
import com.gensee.hongbao.GrabInfo;
import com.gensee.hongbao.HongbaoInfo;
import com.gensee.hongbao.UserGrabInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 红包回调：注册到 RTLive，把红包到来、抢红包结果、领取记录分发给红包组件。回调在 SDK 线程上。
 */
public class HongbaoImpl implements IHongbaoCallBack {

    /**
     * Copy-on-write list: each loop iterates a snapshot, so a listener added during dispatch does
     * not cause ConcurrentModificationException and is first called on the next event.
     */
    private final List<OnHongbaoListener> hongbaoListeners = new CopyOnWriteArrayList<OnHongbaoListener>();
    private OnHongbaoGrabbedNotifyListener onHongbaoGrabbedNotifyListener;

    public HongbaoImpl() {
        RTLive.getIns().setHongbaoCallback(this);
    }

    public void addOnHongbaoListener(OnHongbaoListener listener) {
        // Null listeners and listeners already in the list are ignored.
        if (listener != null && !hongbaoListeners.contains(listener)) {
            hongbaoListeners.add(listener);
        }
    }

    public void setOnHongbaoGrabbedNotifyListener(OnHongbaoGrabbedNotifyListener listener) {
        this.onHongbaoGrabbedNotifyListener = listener;
    }

    public void grab(String hongbaoId) {
        // The outcome arrives later, in onHongbaoGrabHongbao.
        RTLive.getIns().hongbaoGrab(hongbaoId);
    }

    public void querySelfGrabList() {
        // The records arrive later, in onHongbaoQuerySelfGrabList.
        RTLive.getIns().hongbaoQuerySelfGrabList();
    }

    @Override
    public void onHongbaoCreate(int result, String hongbaoId) {
    }

    @Override
    public void onHongbaoGrabHongbao(int result, String hongbaoId, int rewardAmount) {
        for (OnHongbaoListener l : hongbaoListeners) {
            l.onGrabResult(result, hongbaoId, rewardAmount);
        }
    }

    @Override
    public void onHongbaoQueryHongbaoList(HongbaoInfo[] hongbaoInfo) {
    }

    @Override
    public void onHongbaoQueryHongbaoGrabList(String hongbaoId, GrabInfo[] grabs) {
    }

    @Override
    public void onHongbaoQuerySelfGrabList(UserGrabInfo[] infos) {
        for (OnHongbaoListener l : hongbaoListeners) {
            l.onSelfGrabList(infos);
        }
    }

    @Override
    public void onHongbaoQueryBalance(boolean result, int balance) {
    }

    @Override
    public void onHongbaoComingNotify(HongbaoInfo hongbaoInfo) {
        for (OnHongbaoListener l : hongbaoListeners) {
            l.onHongbaoComing(hongbaoInfo);
        }
    }

    @Override
    public void onHongbaoGrabbedNotify(String hongbaoId, GrabInfo grabInfo, int hongbaoType) {
        if (onHongbaoGrabbedNotifyListener != null) {
            // Only this listener receives hongbaoType; listeners in the list get just the id and
            // grab info.
            onHongbaoGrabbedNotifyListener.onHongbaoGrabbedNotify(hongbaoId, grabInfo, hongbaoType);
        }
        for (OnHongbaoListener l : hongbaoListeners) {
            l.onHongbaoGrabbed(hongbaoId, grabInfo);
        }
    }

    /**
     * 红包组件关心的事件；不需要的留空。
     */
    public interface OnHongbaoListener {
        void onHongbaoComing(HongbaoInfo hongbaoInfo);

        /** result 0 为抢到，rewardAmount 单位分 */
        void onGrabResult(int result, String hongbaoId, int rewardAmount);

        void onHongbaoGrabbed(String hongbaoId, GrabInfo grabInfo);

        void onSelfGrabList(UserGrabInfo[] infos);
    }

    public interface OnHongbaoGrabbedNotifyListener {
        void onHongbaoGrabbedNotify(String hongbaoId, GrabInfo grabInfo, int hongbaoType);
    }
}
