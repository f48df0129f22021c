package com.gensee.commonlib.widget.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the pull-to-refresh header view. Its methods update that view as dragging and
 * refreshing progress.
 */
public abstract class RefreshViewCreator {

    /**
     * 获取当前实例所创建的View
     *
     * @return
     */
    public abstract View getRefreshView(Context context, ViewGroup parent);

    /**
     * 松开刷新中
     */
    public abstract void onRefreshing();

    /**
     * @param currentDragHeight    手指正在拖拽的高度 已经超过的topHeight
     * @param refreshViewHeight    默认的refreshViewHeight
     * @param currentRefreshStatus 当前刷新控件所处的状态
     */
    public abstract void onPull(int currentDragHeight, int refreshViewHeight, int currentRefreshStatus);

    public abstract void onStopRefresh();
}
