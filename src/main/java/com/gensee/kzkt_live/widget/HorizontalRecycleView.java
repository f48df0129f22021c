/*
 * A RecyclerView that asks its parent to stop intercepting touches on each press. Once a move has
 * travelled further vertically than horizontally from the press point, it lets the parent
 * intercept again, so horizontal swipes stay with the list and vertical ones can reach the parent.
 */
package com.gensee.kzkt_live.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 横向滑动的 RecyclerView：横向拖动时不让父布局拦截触摸。
 */
public class HorizontalRecycleView extends RecyclerView {

    private float mDownX;
    private float mDownY;

    public HorizontalRecycleView(Context context) {
        super(context);
    }

    public HorizontalRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getY() - mDownY) > Math.abs(ev.getX() - mDownX)) {
            // Both distances are measured from the press point, so a move of 30px down and 10px
            // right hands the gesture back to the parent.
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(ev);
    }
}
