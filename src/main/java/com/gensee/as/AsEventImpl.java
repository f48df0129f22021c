/*
 * Connects the room's screen-share events to the local sharing pipeline. Room callbacks update the
 * isAsPlaying and isSelfAsPlaying flags and are forwarded to an IAsCallBack, while asBegin, asEnd
 * and the other commands drive a lazily created AsSendImpl that runs the capture service. Requests
 * raised by the service, such as a stop confirmation or a rotation change, travel back through
 * AsSendImpl to this class and then to the listener set with setOnAsServiceListener. Push-mode
 * callbacks store a sink handle that pushAsData needs before it can hand frames to the room
 * routine.
 */
package com.gensee.as;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.WindowManager;

import com.gensee.callback.IAsCallBack;
import com.gensee.room.AbsModule;
import com.gensee.room.RTRoom;
import com.gensee.routine.IRTEvent;
import com.gensee.taskret.OnTaskRet;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.RTLog;

public class AsEventImpl extends AbsModule implements IRTEvent.IAsEvent, OnAsServiceListener {

    /**
     * Overlay image and margins kept here so they can be handed to an AsSendImpl created later by
     * asBegin.
     */
    private Bitmap mBitmapVideoPng;
    private int nVideoPngMarginTop;
    private int nVideoPngMarginRight;

    private IAsCallBack asCallBack;
    private  AsSendImpl mAsSendImpl;

    public void setAsCallBack(IAsCallBack asCallBack) {
        this.asCallBack = asCallBack;
    }


    /**
     * isAsPlaying means anyone is sharing; isSelfAsPlaying means this user is the one sharing.
     */
    private boolean isAsPlaying = false;
    private boolean isSelfAsPlaying = false;

    @Override
    public void onAsJoinConfirm(boolean joinResult) {
        RTLog.i(TAG, "onAsJoinConfirm bRet " + joinResult);
        if (null != asCallBack) {
            asCallBack.onAsJoinConfirm(joinResult);
        }
        // Restarts local capture after a join confirmation if this user was sharing, for example
        // after a reconnect.
        onAsRePublish();
    }

    @Override
    public void onAsBegin(long owner) {
        RTLog.i(TAG, "onAsBegin owner " + owner);
        // 自己正在共享时收到 owner=-1 则忽略
        if (isSelfAsPlaying && owner == -1L) {
            return;
        }
        // Ownership is decided by comparing the owner id with the current room user id.
        isSelfAsPlaying = owner == RTRoom.getIns().getUserId();
        isAsPlaying = true;
        if (null != asCallBack) {
            asCallBack.onAsBegin(owner);
        }
        // Only the local sender's service is told that sharing began, and only when this user owns
        // the share.
        if (mAsSendImpl != null && isSelfAsPlaying){
            mAsSendImpl.onAsBegin();
        }
    }

    @Override
    public void onAsEnd() {
        RTLog.i(TAG, "onAsEnd ");
        isSelfAsPlaying = false;
        isAsPlaying = false;
        if (null != asCallBack) {
            asCallBack.onAsEnd();
        }
    }

    /**
     * Last valid frame size, reused when a frame arrives without usable dimensions.
     */
    private int nWidth;
    private int nHeight;

    @Override
    public void onAsData(byte[] data, int width, int height) {
        // A frame with zero or negative size keeps the previous size: after a 1280x720 frame, a
        // frame reported as 0x0 is forwarded as 1280x720. Before any valid frame the size stays
        // 0x0.
        if (width > 0 && height > 0) {
            nWidth = width;
            nHeight = height;
        }
        if (null != asCallBack) {
            asCallBack.onAsData(data, nWidth, nHeight);
        }
    }

    private static final String TAG = "AsEventImpl";

    /**
     * Latest frame supplied by sendAsData and returned by onAsCapture; null until the first send.
     */
    private AsDataInfo sendDataInfo;

    public AsDataInfo onAsCapture() {
        GenseeLog.d(TAG, "onAsCapture ");
        return sendDataInfo;
    }

    public boolean sendAsData(byte[] sendBytes, int w, int h) {
        GenseeLog.d(TAG, "sendAsData ");
        // The holder is reused across frames, so onAsCapture returns the newest frame, with its
        // format fixed at 0.
        if (sendDataInfo == null) {
            sendDataInfo = new AsDataInfo(w, h, sendBytes, 0);
        } else {
            sendDataInfo.update(w, h, sendBytes, 0);
        }
        return true;
    }

    @Override
    protected String onGetLogTag() {
        return TAG;
    }

    @Override
    public boolean isAsPlaying() {
        return isAsPlaying;
    }

    @Override
    public boolean isSelfAsPlaying() {
        return isSelfAsPlaying;
    }

    /**
     * Nonzero only between onAsPushModeBegin and onAsPushModeEnd or onRoomReconnecting.
     */
    private long asSinkHandle;

    @Override
    public void onAsPushModeBegin(long asSinkHandle) {
        GenseeLog.d(TAG, "onAsPushModeBegin asSinkHandle = " + asSinkHandle);
        this.asSinkHandle = asSinkHandle;
       if(mAsSendImpl != null){
           mAsSendImpl.onAsPushModeBegin();
       }
    }

    @Override
    public void onAsPushModeEnd(long asSinkHandle) {
        GenseeLog.d(TAG, "onAsPushModeEnd asSinkHandle = " + asSinkHandle);
        this.asSinkHandle = 0;
        if(mAsSendImpl != null){
            mAsSendImpl.onAsPushModeEnd();
        }
    }

    @Override
    public void onAsPushModeForceKey(long asSinkHandle) {
        GenseeLog.d(TAG, "onAsPushModeForceKey asSinkHandle = " + asSinkHandle);
    }

    public boolean pushAsData(byte[] data, int datatype, int width, int height, int format, OnTaskRet listener) {
        // Without an active sink handle nothing is sent and false is returned, so callers can drop
        // or retry the frame.
        if (0 != asSinkHandle) {
            RTRoom.getIns().getRoutine().asPushModeData(data, width, height, format, datatype, asSinkHandle, listener);
            return true;
        }else {
            return false;
        }
    }


    /**
     * Creates the sender on first use and registers this object for its service callbacks before
     * starting projection, so stop dialogs and rotations are relayed here.
     */
    public void asBegin(Activity activity) {
        if(mAsSendImpl == null){
            mAsSendImpl = new AsSendImpl();
            mAsSendImpl.setOnAsServiceListener(this);
        }
        // A recycled bitmap is skipped because it can no longer be drawn.
        if (mBitmapVideoPng != null && !mBitmapVideoPng.isRecycled()) {
            mAsSendImpl.setVideoDataPng(mBitmapVideoPng, nVideoPngMarginTop, nVideoPngMarginRight);
        }
        mAsSendImpl.startAsProjection(activity);

    }

    public void asEnd() {
        // When this user is sharing, capture is stopped locally; otherwise the room routine is
        // asked to end the share that another user owns.
        if (isSelfAsPlaying) {
            if(mAsSendImpl != null){
                mAsSendImpl.stopAsProjection();
            }
            isSelfAsPlaying = false;
        } else {
            RTRoom.getIns().getRoutine().asEnd(null);
        }

    }

    public void asEndConfirm() {
       if(mAsSendImpl != null){
           mAsSendImpl.stopAsConfirm();
       }
    }

    /**
     * Creates the sender if needed so the float window can be registered before sharing starts.
     */
    public void asAddFloatWindowView(View windowView, WindowManager.LayoutParams wLayoutParams) {
        if(mAsSendImpl == null){
            mAsSendImpl = new AsSendImpl();
            mAsSendImpl.setOnAsServiceListener(this);
        }
        mAsSendImpl.asAddFloatWindowView(windowView,wLayoutParams);
    }

    /**
     * For sdk destroy
     */
    public void asDestroy() {
        // Releases the sender and overlay; the next asBegin or setAsHardEncode builds a new
        // AsSendImpl.
        if(mAsSendImpl != null){
            mAsSendImpl.destroyAsProjection();
        }
        mBitmapVideoPng = null;
        mAsSendImpl = null;
    }

    /**
     * Stored even without a sender so that a later asBegin can apply it.
     */
    public void setVideoDataPng(Bitmap bitmapVideoPng, int top, int right) {
        mBitmapVideoPng = bitmapVideoPng;
        nVideoPngMarginTop = top;
        nVideoPngMarginRight = right;
        if(mAsSendImpl != null){
            mAsSendImpl.setVideoDataPng(bitmapVideoPng,top,right);
        }
    }


    public void setAsHardEncode(boolean isAsHardEncode) {
        if(mAsSendImpl == null){
            mAsSendImpl = new AsSendImpl();
            mAsSendImpl.setOnAsServiceListener(this);
        }
        mAsSendImpl.setAsHardEncode(isAsHardEncode);
    }

    public void onRoomReconnecting() {
        // A reconnect invalidates the sink handle, so pushAsData returns false until push mode
        // begins again.
        this.asSinkHandle = 0;
        GenseeLog.d(TAG, "onRoomReconnecting asSinkHandle = " + asSinkHandle);
        if(mAsSendImpl != null){
            mAsSendImpl.onAsPushModeEnd();
        }
    }

    public void onAsRePublish(){
        // Passes a null activity so AsSendImpl reuses the one saved from the earlier asBegin.
        if(mAsSendImpl != null && isSelfAsPlaying){
            mAsSendImpl.startAsProjection(null);
        }
    }

    /**
     * Outer listener that receives service requests relayed by showAsStopConfirmDialog and
     * onAsRotationChanged.
     */
    private OnAsServiceListener mOnAsServiceListener;
    public void setOnAsServiceListener(OnAsServiceListener listener) {
        mOnAsServiceListener = listener;
    }

    @Override
    public void showAsStopConfirmDialog(Context context) {
       if(mOnAsServiceListener !=null){
           mOnAsServiceListener.showAsStopConfirmDialog(context);
       }
    }

    @Override
    public void onAsRotationChanged(int rotation) {
       if(mOnAsServiceListener != null){
           mOnAsServiceListener.onAsRotationChanged(rotation);
       }
    }

    public void leave(){
        // Leaving the room only tears down this user's own share; another user's share is left
        // alone.
        if(isSelfAsPlaying){
            asEnd();
        }

    }
}
