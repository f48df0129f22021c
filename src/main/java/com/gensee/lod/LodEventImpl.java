/*
 * Receives live-on-demand events through IRTEvent.ILodEvent, logs them, and forwards each to the
 * single ILodCallBack given to setLodCallBack. Forwarding is wrapped in tasks: failures go through
 * the base module's post, while start, skip, pause, stop, playing, add and remove go through
 * postPool. The callback field is read inside each task, so whichever callback is set when the
 * task runs is the one notified, and a null callback drops the event. Join confirmation is only
 * logged and never forwarded.
 */
package com.gensee.lod;

import com.gensee.callback.ILodCallBack;
import com.gensee.room.AbsModule;
import com.gensee.routine.IRTEvent;
import com.gensee.routine.LiveodItem;
import com.gensee.utils.RTLog;

public class LodEventImpl extends AbsModule implements IRTEvent.ILodEvent {
    private static final String TAG = "LodEventImpl";


    private ILodCallBack mLodCallBack;

    /**
     * May be called at any time, including with null; tasks already queued read the field when
     * they run and so see the new value.
     */
    public void setLodCallBack(final ILodCallBack lodCallBack) {
        mLodCallBack = lodCallBack;
    }

    @Override
    public void onLodJoinConfirm(boolean ret) {
        RTLog.d(TAG, "onLodJoinConfirm ret = " + ret);
    }

    @Override
    public void onLodFailed(final String id) {
        RTLog.d(TAG, "onLodFailed id = " + id);
        post(new Runnable() {
            @Override
            public void run() {
                if (null != mLodCallBack) {
                    mLodCallBack.onLodFailed(id);
                }
            }
        });
    }

    @Override
    public void onLodStart(final LiveodItem liveodItem) {
        // Only start events are checked for a null item; a null start is logged as an error and
        // never reaches the callback.
        if (null == liveodItem) {
            RTLog.e(TAG, "onLodStart liveodItem is null");
            return;
        }

        RTLog.d(TAG, "onLodStart " + liveodItem);

        postPool(new Runnable() {
            @Override
            public void run() {
                if (null != mLodCallBack) {
                    mLodCallBack.onLodStart(liveodItem);
                }
            }
        });
    }

    @Override
    public void onLodSkip(final LiveodItem liveodItem) {
        RTLog.d(TAG, "onLodSkip " + liveodItem);
        postPool(new Runnable() {
            @Override
            public void run() {

                if (null != mLodCallBack) {
                    mLodCallBack.onLodSkip(liveodItem);
                }
            }
        });
    }

    @Override
    public void onLodPause(final LiveodItem liveodItem) {
        RTLog.d(TAG, "onLodPause " + liveodItem);
        postPool(new Runnable() {
            @Override
            public void run() {
                if (null != mLodCallBack) {
                    mLodCallBack.onLodPause(liveodItem);
                }
            }
        });
    }

    @Override
    public void onLodStop(final LiveodItem liveodItem) {
        RTLog.d(TAG, "onLodStop " + liveodItem);
        postPool(new Runnable() {
            @Override
            public void run() {
                if (null != mLodCallBack) {
                    mLodCallBack.onLodStop(liveodItem);
                }
            }
        });
    }

    @Override
    public void onLodPlaying(final LiveodItem liveodItem) {

        postPool(new Runnable() {
            @Override
            public void run() {
                if (null != mLodCallBack) {
                    mLodCallBack.onLodPlaying(liveodItem);
                }
            }
        });
    }

    @Override
    public void onLodResourceAdd(final LiveodItem liveodItem) {
        RTLog.d(TAG, "onLodResourceAdd " + liveodItem);
        postPool(new Runnable() {
            @Override
            public void run() {
                if (null != mLodCallBack) {
                    mLodCallBack.onLodAdd(liveodItem);
                }
            }
        });
    }

    @Override
    public void onLodResourceRemove(final String id) {
        RTLog.d(TAG, "onLodResourceRemove " + id);
        postPool(new Runnable() {
            @Override
            public void run() {
                if (null != mLodCallBack) {
                    mLodCallBack.onLodRemove(id);
                }
            }
        });
    }

    @Override
    protected String onGetLogTag() {
        return TAG;
    }
}
