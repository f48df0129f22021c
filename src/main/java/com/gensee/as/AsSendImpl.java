/*
 * Drives the screen-capture service for the local user: it binds AsSendService on first start,
 * caches settings made while unbound (hard encoding, overlay bitmap, float window) and applies
 * them once the binder connects. Each start goes through asAuthorization, which registers this
 * object for the service's callbacks and asks the service to begin authorization. Service events
 * come back through OnAsImplListener (onAsStart sends the app home) and OnAsServiceListener
 * (relayed to the listener set by the owner), and stopping brings the app's activity back to the
 * front.
 */
package com.gensee.as;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

public class AsSendImpl implements AsSendService.OnAsImplListener, OnAsServiceListener {
    private AsSendService mAsSendService;
    private Activity activity;
    private  View windowView;
    private WindowManager.LayoutParams wLayoutParams;
    private Bitmap mBitmapVideoPng;
    private int nVideoPngMarginTop;
    private int nVideoPngMarginRight;
    /**
     * Values kept while the service is unbound and pushed to it in onServiceConnected.
     */
    private boolean isAsHardEncode = false;
    private boolean isServiceBound = false;

    public void startAsProjection(Activity activity){
        // A null activity keeps the one saved earlier, which lets a restart happen without a new
        // Activity.
        if(activity != null){
            this.activity = activity;
        }
        // With no service and no activity nothing happens; with a service already bound,
        // authorization starts right away.
        if(mAsSendService == null && this.activity != null){
            Intent bindIntent = new Intent(this.activity, AsSendService.class);
            this.activity.bindService(bindIntent, conn, Context.BIND_AUTO_CREATE);
            // Marks the binding so destroyAsProjection knows unbindService is needed.
            isServiceBound = true;
        }else if(mAsSendService != null){
            asAuthorization();
        }

    }

    public void stopAsProjection(){
        // Brings the app back to the foreground before telling the service to stop projection.
        onAsStop();
        if(mAsSendService != null){
            mAsSendService.stopProjection();
        }
    }

    /**
     * Stops the service's projection without relaunching the app's activity.
     */
    public void onlyStopAsProjection(){
        if(mAsSendService != null){
            mAsSendService.onlyStopProjection();
        }
    }

    public void stopAsConfirm(){
        if(mAsSendService != null){
            mAsSendService.stopAsConfirm();
        }
    }

    public void destroyAsProjection(){
        if(mAsSendService != null){
            mAsSendService.stopProjection();
        }

        // Unbinds through the same activity that bound the service, then drops the connection;
        // AsEventImpl discards this instance after destroy.
        if(isServiceBound && this.activity != null){
            activity.unbindService(conn);
            isServiceBound = false;
            conn = null;
        }

        mAsSendService = null;
        mBitmapVideoPng = null;
    }

    /**
     * Saved so asAuthorization can add the window once the service is bound, even if this is
     * called first.
     */
    public void asAddFloatWindowView(View windowView, WindowManager.LayoutParams wLayoutParams){
        this.windowView = windowView;
        this.wLayoutParams = wLayoutParams;
        if(mAsSendService != null){
            mAsSendService.asAddFloatWindowView(windowView,wLayoutParams);
        }
    }


    private ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to the service's own binder class, which works because the
            // service runs in this process.
            AsSendService.AsServiceBinder asServiceBinder = (AsSendService.AsServiceBinder) service;
            mAsSendService = asServiceBinder.getService();
            // Settings cached while unbound are applied here, then authorization starts and the
            // activity and overlay are handed over.
            mAsSendService.setAsHardEncoded(isAsHardEncode);
            asAuthorization();
            mAsSendService.setConnectActivity(activity);
            if (mBitmapVideoPng != null && !mBitmapVideoPng.isRecycled()) {
                mAsSendService.setVideoDataPng(mBitmapVideoPng, nVideoPngMarginTop, nVideoPngMarginRight);
            }
        }

    };

    /**
     * Requires mAsSendService to be set; both callers check that first.
     */
    private void asAuthorization(){
        mAsSendService.setOnAsServiceListener(this);
        mAsSendService.setOnAsImplListener(this);
        mAsSendService.asAuthorization();
        if(windowView != null && wLayoutParams != null && activity != null){
            // Adding the float window is posted to the UI thread because it touches window views.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAsSendService.asAddFloatWindowView(windowView,wLayoutParams);
                }
            });
        }
    }


    /**
     * Called by the service when sharing starts: launching the home screen moves the app to the
     * background so other screens can be captured.
     */
    @Override
    public void onAsStart() {
       if(activity != null){
           Intent home = new Intent(Intent.ACTION_MAIN);
           home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
           home.addCategory(Intent.CATEGORY_HOME);
           activity.startActivity(home);
       }
    }

    /**
     * Relaunches the saved activity's class as a launcher task to return the app to the front when
     * sharing stops.
     */
    private void onAsStop() {
        if(activity != null){
            Intent intentLauncher = new Intent(Intent.ACTION_MAIN);
            intentLauncher.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentLauncher.addCategory(Intent.CATEGORY_LAUNCHER);
            intentLauncher.setComponent(new ComponentName(activity.getPackageName(),activity.getClass().getName()));
            activity.getApplicationContext().startActivity(intentLauncher);
        }
    }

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

    public void setAsHardEncode(boolean asHardEncode) {
        // Kept even if unbound so onServiceConnected can apply it later.
        isAsHardEncode = asHardEncode;
        if(mAsSendService != null){
            mAsSendService.setAsHardEncoded(asHardEncode);
        }
    }

    @Override
    public void onAsRotationChanged(int rotation) {
        if(mOnAsServiceListener != null){
            mOnAsServiceListener.onAsRotationChanged(rotation);
        }
    }



    /**
     * Push-mode and begin notifications are forwarded only while the service is bound; before that
     * they are dropped.
     */
    public void onAsPushModeEnd() {
        if(mAsSendService != null) {
            mAsSendService.onAsPushModeEnd();
        }
    }

    public void onAsPushModeBegin() {
        if(mAsSendService != null) {
            mAsSendService.onAsPushModeBegin();
        }
    }

    public void onAsBegin() {
        if(mAsSendService != null) {
            mAsSendService.onAsBegin();
        }
    }

    public void setVideoDataPng(Bitmap bitmapVideoPng, int top, int right) {
        // Stored for a later binding as well as applied now if the service is already connected.
        mBitmapVideoPng = bitmapVideoPng;
        nVideoPngMarginTop = top;
        nVideoPngMarginRight = right;
        if(mAsSendService != null) {
            mAsSendService.setVideoDataPng(mBitmapVideoPng, nVideoPngMarginTop, nVideoPngMarginRight);
        }
    }
}
