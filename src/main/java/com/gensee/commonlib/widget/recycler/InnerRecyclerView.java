/*
 * Decides, move by move, whether the scrolling parent may take the touch stream from this list,
 * and tells an optional listener whether the list keeps the gesture (true) or hands it over
 * (false). A down claims the stream for the list. Horizontal moves release it. Downward moves stay
 * with the list only while it can still scroll toward its top. Upward moves stay with the list
 * once its top on screen has reached maxY; otherwise they are released after the touch slop. The
 * parent is steered only through requestDisallowInterceptTouchEvent.
 */
package com.gensee.commonlib.widget.recycler;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 嵌在可滑动父布局中的列表：按滑动方向及自身在屏幕上的位置(与 maxY 比较)决定是否让父布局拦截，
 * 并通过 NeedIntercepectListener 通知(true 表示由列表自己处理)
 */
public class InnerRecyclerView extends RecyclerView {

    public interface NeedIntercepectListener {
        void needIntercepect(boolean needIntercepect);
    }

    /**
     * Screen y, in pixels, that the list's top must reach before upward drags scroll the list
     * itself; 0 until setMaxY is called.
     */
    private int maxY;
    /**
     * Point of the last ACTION_DOWN; every move is measured from it.
     */
    private float downX, downY;
    private NeedIntercepectListener needIntercepectListener;

    public InnerRecyclerView(Context context) {
        super(context);
    }

    public InnerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMaxY(int maxY) {
        this.maxY = maxY;
    }

    public void setNeedIntercepectListener(NeedIntercepectListener needIntercepectListener) {
        this.needIntercepectListener = needIntercepectListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(true);
                notifyListener(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dx) > Math.abs(dy)) {//横向滑动交给父布局
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else if (dy > 0) {//向下：列表已到顶时交给父布局
                    // True when the content is scrolled away from its top, so the list keeps the
                    // downward drag; at the top the parent gets it.
                    boolean self = canScrollVertically(-1);
                    getParent().requestDisallowInterceptTouchEvent(self);
                    notifyListener(self);
                } else {//向上：列表顶部已到 maxY 时自己滑动，否则超过阈值后交给父布局
                    int[] loc = {0, 0};
                    getLocationOnScreen(loc);
                    // Example: with maxY 300 and the list top at y 280, the list is already high
                    // enough, so it scrolls itself.
                    if (loc[1] <= maxY) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        notifyListener(true);
                    } else if (Math.abs(dy) >= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        if (needIntercepectListener != null) {
                            needIntercepectListener.needIntercepect(false);
                            // Returning true makes this view intercept the rest of the gesture, so
                            // its children stop receiving it; without a listener the call falls
                            // through to super.
                            return true;
                        }
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        notifyListener(true);
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void notifyListener(boolean self) {
        if (needIntercepectListener != null) {
            needIntercepectListener.needIntercepect(self);
        }
    }
}
