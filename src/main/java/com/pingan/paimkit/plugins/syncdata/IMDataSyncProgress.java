/*
 * Tracks one shared sync progress value as a percentage. startProgress resets the value to 1 and
 * clears the tracked requests, and addRequest registers requests. Each updateProgress call raises
 * the value by 10 per step, or by 10 for each request found stopped. Once every tracked request
 * has stopped, the display flag drops and getProgress reports 100.
 */
package com.pingan.paimkit.plugins.syncdata;

import com.pingan.paimkit.plugins.syncdata.syncrequest.IMSyncDataRequestBase;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 同步进度条控件
 *
 */
public class IMDataSyncProgress {

    private boolean isDisplay = false; //是否正在显示
    private int progress = 1; //进度
    private static volatile IMDataSyncProgress sInstance;
    private ArrayList<IMSyncDataRequestBase> mRequestList = new ArrayList<IMSyncDataRequestBase>(3);

    /**
     * Lazily creates the shared instance with double-checked locking; the lock is taken on the
     * IMDataSyncController class object.
     */
    public static IMDataSyncProgress getInstance() {
        if (sInstance == null) {
            synchronized (IMDataSyncController.class) {
                if (sInstance == null) {
                    sInstance = new IMDataSyncProgress();
                }
            }
        }
        return sInstance;
    }

    public boolean isShowProgress() {
        return isDisplay;
    }

    public synchronized void startProgress() {
        isDisplay = true;
        progress = 1;
        mRequestList.clear();
    }

    /**
     * Adds 10 on every call, whatever the type.
     */
    public synchronized void updateProgress(IMDataSyncType type) {
        progress += 10;
    }
    
    public synchronized void updateProgress() {
        if (!isDisplay) {
            return;
        }
        // The size is read before any removal, so the difference computed below counts only the
        // requests that stopped during this call.
        int size = mRequestList.size();
        IMSyncDataRequestBase request = null;
        @SuppressWarnings("unchecked")
        ArrayList<IMSyncDataRequestBase> list = (ArrayList<IMSyncDataRequestBase>) mRequestList.clone();
        for (Iterator<IMSyncDataRequestBase> it = list.iterator(); it.hasNext(); ) {
            request = it.next();
            if (request.isStop) {
                mRequestList.remove(request);
            }
        }
        if (mRequestList.isEmpty()) {
            isDisplay = false;
            return;
        }
        // Example: 3 requests are tracked and 1 has stopped, so updateSize is 1 and progress rises
        // by 10.
        int updateSize = size - mRequestList.size();
        progress += updateSize * 10;
    }

    public int getProgress() {
        if (!isDisplay) {
            return 100;
        }
        // Capped at 100: after ten +10 steps progress is 101, and 100 is returned.
        return progress <= 100 ? progress : 100;
    }
    
    public synchronized void addRequest(IMSyncDataRequestBase request) {
        mRequestList.add(request);
    }
}
