/*
 * A LinearLayoutManager whose layout pass catches an IndexOutOfBoundsException from the base
 * layout and logs it instead of letting it propagate; that layout pass is then left unfinished.
 */
package com.gensee.commonlib.widget.recycler;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.gensee.commonlib.utils.LogUtils;

/**
 * 数据在刷新途中变化时 RecyclerView 会抛 IndexOutOfBoundsException(Inconsistency detected)，这里捕获后记录日志
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Only this exception type is caught; any other still propagates.
            LogUtils.e("WrapContentLinearLayoutManager " + e);
        }
    }
}
