/*
 * Paging state for a scrolling list. A refresh restarts at page 0 and clears the data, and
 * scrolling near the end asks for the next page. The subclass fetches in reqNetData and reports
 * back through setReqing and setCouldReqMore.
 */
package com.gensee.kzkt_mall.activity;

/**
 * 加载分页工具类
 */

public abstract class BaseReqPage {
    private boolean isReqing = false;
    private boolean couldReqMore = true;
    private int currentPage = 0;

    protected abstract void clearData();
    protected abstract void reqNetData(int reqPage);

    public boolean isCouldReqMore() {
        return couldReqMore;
    }

    /**
     * 向上滑动加载更多
     */
    public void onLoadingMore(int last, int count) {
        // More data loads only when nothing is in flight and the last visible position is within
        // ten of the count. For example, with count 30, last 20 triggers a load and last 19 does
        // not.
        if (!isReqing && last >= count - 10 ) {
            if (couldReqMore) {
                currentPage++;
                reqData(currentPage);
            }
        }
    }

    /**
     * 刷新数据
     */
    public void onRefreshing() {
        currentPage = 0;
        reqData(currentPage);
    }

    protected void setReqing(boolean isReqing) {
        this.isReqing = isReqing;
    }

    protected void setCouldReqMore(boolean couldReqMore) {
        this.couldReqMore = couldReqMore;
    }

    /**
     * 重新请求
     */
    public void reqData(int page) {
        // Only the subclass clears this, by calling setReqing(false). Until it does, onLoadingMore
        // ignores every scroll.
        isReqing = true;
        if (page == 0) {
            clearData();
        }
        reqNetData(page);
    }
}
