/*
 * Header contract for pull-to-refresh: state hooks, drag progress with its offsets, height, show
 * and hide, and the last refresh time to display.
 */
package com.gensee.view.refreshview.callback;

/**
 * 上下拉刷新的header回调接口
 */
public interface IHeaderCallBack {
    void onStateNormal();
    void onStateReady();
    void onStateRefreshing();
    void onStateFinish(boolean success);
    void onHeaderMove(double headerMovePercent, int offsetY, int deltaY);
    int getHeaderHeight();
    void show();
    void hide();
    void setRefreshTime(long lastRefreshTime);

}
