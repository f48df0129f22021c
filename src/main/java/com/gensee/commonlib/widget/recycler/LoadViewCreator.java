package com.gensee.commonlib.widget.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 扩展加载工具类，统一父方法，以供子类更实现
 */
public abstract class LoadViewCreator {

    /**
     * 停止加载
     */
    public abstract void onStopLoad();

    /**
     * 获取当前实例所创建的View
     * @return
     */
    public abstract View getLoadView(Context context, ViewGroup parent);

    /**
     * 加载中
     */
    public abstract void onLoading();

    /**
     * @param currentDragHeight 手指正在拖拽的高度 已经超过的topHeight
     * @param refreshViewHeight    默认的refreshViewHeight
     * @param currentRefreshStatus 当前刷新控件所处的状态
     */
    public abstract void onPull(int currentDragHeight, int refreshViewHeight, int currentRefreshStatus);
}
