/*
 * Runs a paged data sync for one sync type and reports the outcome to a listener. A subclass
 * implements start() to fetch pages and passes each page result to handlexDatadStatus. That method
 * forwards the result to the listener, records the server and client versions on the shared
 * IMSyncVersion, and tells the subclass whether to keep fetching. syncData wraps start(): it sets
 * sync status 1 while running, then 2 or 3 depending on the last reported page state. It then
 * sends a final callback with state 2. It runs on a pool thread or on the caller's thread, and
 * stop() can end it from another thread.
 */
package com.pingan.paimkit.plugins.syncdata.syncrequest;

import android.text.TextUtils;

import com.pingan.core.im.log.PALog;
import com.pingan.core.im.utils.ThreadPools;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.plugins.syncdata.IMDataSyncListener;
import com.pingan.paimkit.plugins.syncdata.IMDataSyncType;
import com.pingan.paimkit.plugins.syncdata.IMSyncVersion;

public abstract class IMSyncDataRequestBase {

    protected final String TAG = "IMBaseSyncDataRequest";

    /**
     * 是否停止读取
     */
    public boolean isStop = false;


    /**
     * Both start at -1 and are only read through getters in this class.
     */
    protected int totalPage = -1;
    protected int totalRecord = -1;

    protected int pageNo = 1;
    /**
     * Reset to true at the start of each run and cleared only when a page reports state 1, so a
     * run whose start() throws or never reports ends with status 3.
     */
    private boolean m_isError;

    protected final int PAGE_SIZE;

    private long lastTime = 0;

    protected IMDataSyncListener mIMDataSyncListener;
    protected IMSyncVersion mSyncVersion;

    /**
     * 每页数量不大于0时取50
     */
    public IMSyncDataRequestBase(final IMDataSyncListener callback, IMSyncVersion type, int request_count) {
        this.mIMDataSyncListener = callback;
        // For example, a request_count of 0 or -5 gives pages of 50.
        PAGE_SIZE = request_count > 0 ? request_count : 50;
        mSyncVersion = type;
        PALog.v(TAG, "init: " + (callback != null ? callback.getClass().getSimpleName() : "null") + "   type:" + type);
    }


    protected abstract void start();

    /**
     * 开始启动
     */
    public void startFetchDataASync() {
        // Returns at once, so every listener callback for this run arrives on the pool thread.
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                syncData();
            }
        });
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getPageNo() {
        return pageNo;
    }

    public IMDataSyncType getType() {
        return mSyncVersion.getType();
    }


    /**
     * 开始同步对应的数据
     */
    private void syncData() {
        m_isError = true;
        isStop = false;
        lastTime = PMDataManager.getServerTime();

        // Both early returns skip the status change and the final callback, so the listener hears
        // nothing for this run.
        if (mSyncVersion.isHandleData()) {
            isStop = true;
            return;
        }

        if (mSyncVersion.isStop()) {
            isStop = true;
            return;
        }
        mSyncVersion.setSyncStatus(1);
        // The exception is logged and swallowed; success or failure is then decided by the state
        // of the last page reported before it.
        try {
            start();
        } catch (Exception e) {
            PALog.e(TAG, "Sync错误 " + mSyncVersion + ":" + e.getMessage());
            e.printStackTrace();
        }
        isStop = true;
        if (m_isError) {
            mSyncVersion.setSyncStatus(3);
            // Both branches send state 2 and pass the text "error" or "ok" in the listener's
            // version argument.
            callback("error", 2, false);
            PALog.v(TAG, "syncData   拉取失败 ...");
        } else {
            mSyncVersion.setSyncStatus(2);
            callback("ok", 2, true);
            PALog.v(TAG, "syncData   拉取正常停止 ...");
        }
        PALog.v(TAG, "同步接口 " + mSyncVersion + " 时间" + (System.currentTimeMillis() - lastTime));

    }

    public void startFetchDataSync() {
        syncData();
    }

    public void stop() {
        synchronized (this) {
            isStop = true;
        }
    }

    public long getLocalVersion() {
        return mSyncVersion.getValue();
    }

    public long getLocalNewVersion() {
        return mSyncVersion.getServerValue();
    }

    /**
     * @return true 说明没有结束
     */
    protected boolean handlexDatadStatus(int resultState, String description, boolean compeleted, String version) {
        // Only the most recent call's state decides whether syncData later reports success.
        isResultError(resultState);
        // The listener's return value gates the client-version save below; with no listener it is
        // false.
        boolean callSuccess = callback(description, resultState, compeleted);

        PALog.i(TAG, "syncdata  handlexDatadStatus..(" + mSyncVersion + ") result: " + callSuccess + "   version:" + version);
        // A null or empty version is recorded as "0". This runs before the stop check, so the
        // server version is kept even when the sync has been stopped.
        saveNewVersion(TextUtils.isEmpty(version) ? "0" : version);

        synchronized (this) {
            // Reads the flag under the same lock stop() takes, so a stop from another thread is
            // seen before the version is saved.
            if (isStop) {
                return false;
            }
            if (callSuccess) {
                if (!TextUtils.isEmpty(version)) {
                    // A version equal to the stored client version is only logged; it is still
                    // saved.
                    if (Long.parseLong(version) == getLocalVersion()) {
                        PALog.e(TAG, "版本号出现错误  " + mSyncVersion + "  version:" + version);
                    }
                    saveVersion(version);
                }
            }
            // Returns true to continue: a page with compeleted false returns true and the subclass
            // fetches again.
            return !compeleted;
        }
    }

    private void isResultError(int resultState) {
        if (resultState == 1) {
            //同步正常
            m_isError = false;
        } else {
            m_isError = true;
        }
    }

    protected void saveVersion(String version) {
        mSyncVersion.setValue(Long.parseLong(version));
    }

    protected void saveNewVersion(String version) {
        PALog.d(TAG, "syncdatanew  saveVersion..(" + mSyncVersion + ") version: " + version);
        long new_ver = getLocalNewVersion();
        // Keeps the server version from going down: if 120 is stored, 100 or "0" changes nothing,
        // and 130 replaces it.
        if (new_ver >= Long.parseLong(version)) {
            return;
        }
        mSyncVersion.setServerValue(Long.parseLong(version));
    }

    /**
     * 把回调下发出去
     */
    protected boolean callback(String version, int state, boolean complete) {
        // Without a listener this returns false, so handlexDatadStatus never saves a client
        // version.
        if (mIMDataSyncListener != null) {
            PALog.v(TAG, "callback:" + mIMDataSyncListener.getClass().getSimpleName() + " code:" + state);
            return mIMDataSyncListener.onIMDataSyncResult(mSyncVersion.getType(), version, state, complete);
        } else {
            PALog.w(TAG, "没有回调  code:" + state);
        }
        return false;
    }

}
