/*
 * The varargs constructor runs initDatas between initData and initComp. These hooks run inside
 * this constructor, before a subclass's own field initializers, so a subclass field with an
 * initializer gets its declared value again after the hooks have run. getContext, getActivity and
 * getString all go through rootView, which must not be null.
 */
package com.gensee.holder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.gensee.glive.manage.entity.BaseEntity;
import com.gensee.glive.manage.service.RespBase;

/**
 * 组件基类：持有一个根视图，构造时先 initData 再 initComp。组件本身是主线程的 Handler
 * （可交给 RTLive 作房间消息的接收者），消息回到 onMessage。
 */
public class BaseHolder extends Handler implements View.OnClickListener {

    protected View rootView;

    public BaseHolder(View rootView, Object args) {
        // The main looper is used whatever thread builds the holder, so onMessage and posted
        // runnables always run on the main thread.
        super(Looper.getMainLooper());
        this.rootView = rootView;
        initData(args);
        initComp(args);
    }

    /**
     * params 先交给 initDatas，再建控件。
     */
    public BaseHolder(View rootView, Object args, Object... params) {
        super(Looper.getMainLooper());
        this.rootView = rootView;
        initData(args);
        initDatas(params);
        initComp(args);
    }

    public BaseHolder(LayoutInflater inflater, int layoutResId, Object args) {
        // The layout is inflated with no parent, so its root gets no layout params from its XML
        // layout_ attributes.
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
        // Searches only under rootView, not the whole window.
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
        // GONE rather than INVISIBLE, so a hidden holder takes no space in the layout.
        rootView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public boolean isShow() {
        return rootView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void handleMessage(Message msg) {
        onMessage(msg.what, msg.obj, msg.getData());
    }

    /**
     * Runs on the main thread for every message sent to this holder.
     */
    public void onMessage(int what, Object obj, Bundle data) {
    }

    /** 按保存的状态（可为 null）摆放组件 */
    public void layout(Bundle state) {
    }

    /** 页面保存、恢复状态时转给组件 */
    public void onSaveInstence(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedState) {
    }

    /**
     * false for no reply or a reply whose entity is not ok.
     */
    public boolean checkParams(RespBase respBase) {
        // A missing reply or a null result gives false; a result that is not a BaseEntity counts
        // as good; for example a String result gives true, and a BaseEntity whose isOk is false
        // gives false.
        Object o = respBase == null ? null : respBase.getResultData();
        if (o == null) {
            return false;
        }
        return !(o instanceof BaseEntity) || ((BaseEntity) o).isOk();
    }

    /** 换肤：子类按 ResManager 的当前资源重设颜色。 */
    public void onSwitchSkin() {
    }

    /** 清掉未执行的任务和消息。 */
    public void release() {
        // Removes every pending message and posted runnable on this holder, including those queued
        // through post in subclasses.
        removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
    }
}
