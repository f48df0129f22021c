/*
 * Footer contract for pull-to-refresh: state hooks (ready, refreshing, release-to-load, finish,
 * complete), visibility, height, and a hook for non-automatic load-more.
 */
package com.gensee.view.refreshview.callback;

import com.gensee.view.refreshview.XRefreshView;

/**
 * 上下拉刷新的footer回调接口
 */
public interface IFooterCallBack {
    void onStateReady();
    void onStateRefreshing();
    void onReleaseToLoadMore();
    void onStateFinish(boolean hideFooter);
    void onStateComplete();
    void show(boolean show);
    boolean isShowing();
    int getFooterHeight();
    void callWhenNotAutoLoadMore(XRefreshView xRefreshView);

}
