package com.gensee.view.refreshview;

/**
 * One enum covers both the pull-to-refresh header and the load-more footer.
 */
public enum XRefreshViewState {
    STATE_READY, // 准备刷新
    STATE_REFRESHING, // 正在刷新
    STATE_NORMAL, // 刷新或加载完成
    STATE_LOADING, // 正在加载更多数据
    STATE_COMPLETE, // 正在加载更多数据完成
    STATE_FINISHED, //执行finishLoadMore或者finishRefresh方法后使用
    STATE_RELEASE_TO_LOADMORE//加载更多之前的状态

}
