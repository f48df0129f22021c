/*
 * Relays each file-transfer event received through the event interface it implements to one
 * callback set with setFtCallback, passing the arguments through unchanged. Until a callback is
 * set, or after it is set to null, events are dropped without error. Only the join confirmation is
 * also written to the log.
 */
package com.gensee.ft;

import com.gensee.callback.IFtCallBack;
import com.gensee.room.AbsModule;
import com.gensee.routine.IRTEvent;
import com.gensee.utils.GenseeLog;

public class FtEventImpl extends AbsModule implements IRTEvent.IFtEvent {

    private final static String TAG = "FtEventImpl";

    /**
     * The single receiver of all forwarded events; each setFtCallback call replaces the previous
     * one.
     */
    private IFtCallBack mCallBack;

    public void setFtCallback(IFtCallBack ftCallback) {
        mCallBack = ftCallback;
    }

    @Override
    public void onFtJoinConfirm(boolean ok) {
        GenseeLog.d(TAG,"onFtJoinConfirm ok = "+ok);
        if (mCallBack != null) {
            mCallBack.onFtJoinConfirm(ok);
        }
    }

    @Override
    public void onFtSettingUpdate(short opt, int enable) {
        if (mCallBack != null) {
            mCallBack.onFtSettingUpdate(opt, enable);
        }
    }

    @Override
    public void onFtNewFile(int fileId, String path, long size, long time) {
        if (mCallBack != null) {
            mCallBack.onFtNewFile(fileId, path, size, time);
        }
    }

    @Override
    public void onFtRemoveFile(int fileId) {
        if (mCallBack != null) {
            mCallBack.onFtRemoveFile(fileId);
        }
    }

    @Override
    public void onFtUploadProgress(int fileId, float progress) {
        if (mCallBack != null) {
            mCallBack.onFtUploadProgress(fileId, progress);
        }
    }

    @Override
    public void onFtDownloadProgress(int fileId, float progress) {
        if (mCallBack != null) {
            mCallBack.onFtDownloadProgress(fileId, progress);
        }
    }

    @Override
    protected String onGetLogTag() {
        return TAG;
    }
}
