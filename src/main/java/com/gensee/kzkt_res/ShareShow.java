/*
 * Single shared holder for four listener slots: one part of the app registers a listener and
 * another reads it back and calls it. getInstance creates the object on first use. Each setter
 * replaces the previous listener, so only the latest registration is kept. Getters return null
 * until something is set. Nothing here calls the listeners; the class only stores them.
 */
package com.gensee.kzkt_res;

import android.content.Context;

import java.io.Serializable;

/**
 * 功能： 一些listener接口与参数
 */

public class ShareShow {
    private static ShareShow mInstance = null;
    private DetialShare detialShare;
    private OnShareWaySuccessListener onShareWaySuccess;
    private OnDiscussSendSuccessListener onDiscussSendSuccess;
    private OnBlackListBOListener onBlackListBOListener;
    /**
     * Private so that getInstance is the only way to get the object.
     */
    private ShareShow() {
    }

    public static ShareShow getInstance() {
        if (mInstance == null) {
            // The second null check inside the lock keeps two threads that both saw null from each
            // creating an instance.
            synchronized (ShareShow.class) {
                if (mInstance == null) {
                    mInstance = new ShareShow();
                }
            }
        }
        return mInstance;
    }

    //详情页分享
    public interface DetialShare {
        void onShareEvent(String evenType, Context context,Serializable serializable);
    }

    public DetialShare getDetialShare() {
        return detialShare;
    }

    public void setDetialShare(DetialShare detialShare) {
        this.detialShare = detialShare;
    }

    //分享平台分享
    public interface OnShareWaySuccessListener {
        void onShareWaySuccess(String shareMedia,int shareLevel,String shareId);
    }

    public OnShareWaySuccessListener getOnShareWaySuccess() {
        return onShareWaySuccess;
    }

    public void setOnShareWaySuccess(OnShareWaySuccessListener onShareWaySuccess) {
        this.onShareWaySuccess = onShareWaySuccess;
    }

    //详情页表态
    public interface OnDiscussSendSuccessListener {
        void onDiscussSendSuccess(boolean isSuccess);
    }

    public OnDiscussSendSuccessListener getOnDiscussSendSuccess() {
        return onDiscussSendSuccess;
    }

    public void setOnDiscussSendSuccess(OnDiscussSendSuccessListener onDiscussSendSuccess) {
        this.onDiscussSendSuccess = onDiscussSendSuccess;
    }

    public interface OnBlackListBOListener {
        void OnBlackListBOListener(boolean isBlack);
    }

    public OnBlackListBOListener getOnBlackListBOListener() {
        return onBlackListBOListener;
    }

    /**
     * Replaces any earlier listener, and passing null empties the slot.
     */
    public void setOnBlackListBOListener(OnBlackListBOListener onDiscussSendSuccess) {
        this.onBlackListBOListener = onDiscussSendSuccess;
    }
}
