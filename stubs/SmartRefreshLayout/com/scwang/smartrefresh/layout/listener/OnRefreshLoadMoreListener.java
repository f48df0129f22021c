// Stands in for SmartRefreshLayout 1.x's OnRefreshLoadMoreListener (pull down to refresh, up to load more).
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener extends OnRefreshListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
