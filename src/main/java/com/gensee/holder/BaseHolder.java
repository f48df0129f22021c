package com.gensee.holder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 组件基类：持有一个根视图，构造时先 initData 再 initComp；消息经主线程 Handler 回到 onMessage。
 */
public class BaseHolder implements View.OnClickListener {

    protected View rootView;
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onMessage(msg.what, msg.obj, msg.getData());
        }
    };

    public BaseHolder(View rootView, Object args) {
        this.rootView = rootView;
        initData(args);
        initComp(args);
    }

    /**
     * params 先交给 initDatas，再建控件。
     */
    public BaseHolder(View rootView, Object args, Object... params) {
        this.rootView = rootView;
        initData(args);
        initDatas(params);
        initComp(args);
    }

    public BaseHolder(LayoutInflater inflater, int layoutResId, Object args) {
        this(inflater.inflate(layoutResId, null), args);
    }

    protected void initComp(Object args) {
    }

    protected void initData(Object args) {
    }

    protected void initDatas(Object... params) {
    }

    public View getRootView() {
        return rootView;
    }

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    public Context getContext() {
        return rootView.getContext();
    }

    /**
     * null when the root view does not live in an Activity.
     */
    public Activity getActivity() {
        Context context = getContext();
        return context instanceof Activity ? (Activity) context : null;
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }

    public String getString(int resId, Object... formatArgs) {
        return getContext().getString(resId, formatArgs);
    }

    public void show(boolean isShow) {
        rootView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public boolean isShow() {
        return rootView.getVisibility() == View.VISIBLE;
    }

    public void post(Runnable r) {
        mHandler.post(r);
    }

    public void postDelayed(Runnable r, long delayMillis) {
        mHandler.postDelayed(r, delayMillis);
    }

    public void removeCallbacks(Runnable r) {
        if (r != null) {
            mHandler.removeCallbacks(r);
        }
    }

    public void sendMessage(Message msg) {
        mHandler.sendMessage(msg);
    }

    /**
     * Runs on the main thread for every message given to sendMessage.
     */
    public void onMessage(int what, Object obj, Bundle data) {
    }

    /** 换肤：子类按 ResManager 的当前资源重设颜色。 */
    public void onSwitchSkin() {
    }

    /** 清掉未执行的任务和消息。 */
    public void release() {
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
    }
}
