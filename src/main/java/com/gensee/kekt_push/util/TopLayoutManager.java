/*
 * A LinearLayoutManager whose smooth scroll places the target item's leading edge at the start of
 * the list, instead of scrolling only until the item becomes visible.
 */
package com.gensee.kekt_push.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * @Description: 让RecyclerView的item滑动到顶部
 */

public class TopLayoutManager extends LinearLayoutManager {

    public TopLayoutManager(Context context) {
        super(context);
    }

    public TopLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public TopLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        TopSmoothScroller topSmoothScroller = new TopSmoothScroller(recyclerView.getContext());
        topSmoothScroller.setTargetPosition(position);
        startSmoothScroll(topSmoothScroller);
    }

    private static class TopSmoothScroller extends LinearSmoothScroller {

        TopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Ignores the snap preference and always lines up the item's start with the box start.
            // Example: an item starting 300 px after the box start gives -300, which moves it up
            // by 300 px.
            return (boxStart - viewStart);
        }

        @Override
        protected int getVerticalSnapPreference() {
            // This value is passed to calculateDtToFit above, which ignores it, so the offset does
            // not depend on it.
            return SNAP_TO_START;
        }

    }

}
