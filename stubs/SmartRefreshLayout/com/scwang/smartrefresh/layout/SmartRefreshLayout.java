// Stands in for SmartRefreshLayout 1.x: wraps one content view; pulling down where nothing under the finger
// can scroll up calls onRefresh, pushing up where nothing can scroll down calls onLoadMore; the
// header/footer show until finishRefresh. Only pulls it acts on are taken from the content (down where refresh
// is on and a listener is set, up where the listener loads more); other moves stay with the content.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int PULL_DISTANCE = 120;
    private View header, footer;
    private OnRefreshListener refreshListener;
    private boolean enableRefresh = true;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshLayout setRefreshHeader(View header) {
        this.header = replace(this.header, header, Gravity.TOP);
        return this;
    }

    public RefreshLayout setRefreshFooter(View footer) {
        this.footer = replace(this.footer, footer, Gravity.BOTTOM);
        return this;
    }

    private View replace(View old, View view, int gravity) {
        if (old != null) removeView(old);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(-1, -2, gravity));
        return view;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public RefreshLayout setEnableNestedScroll(boolean enabled) {
        setNestedScrollingEnabled(enabled);
        return this;
    }

    public RefreshLayout setEnableScrollContentWhenLoaded(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (header != null) header.setVisibility(GONE);
        if (footer != null) footer.setVisibility(GONE);
        return this;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) return child;
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return pulled(ev, PULL_DISTANCE / 4) && acts(ev.getY() - downY);
        }
        return false;
    }

    /** Whether a pull that way calls the listener: down where refresh is on, up where it loads more. */
    private boolean acts(float dy) {
        return dy > 0 ? enableRefresh && refreshListener != null : refreshListener instanceof OnRefreshLoadMoreListener;
    }

    /** Moved past the distance from the down, where no view under the finger scrolls that way. */
    private boolean pulled(MotionEvent ev, float distance) {
        float dy = ev.getY() - downY;
        View content = content();
        return content != null && Math.abs(dy) > distance
                && !scrolls(content, ev.getX() - content.getLeft(), downY - content.getTop(), dy > 0 ? -1 : 1);
    }

    /** Whether the view, or one under the point (in its coordinates) inside it, can scroll that way. */
    private static boolean scrolls(View view, float x, float y, int direction) {
        if (view.canScrollVertically(direction)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft(), cy = y + group.getScrollY() - child.getTop();
                if (child.getVisibility() == VISIBLE && cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()) {
                    return scrolls(child, cx, cy, direction);
                }
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && refreshListener != null && pulled(ev, PULL_DISTANCE)) {
            float dy = ev.getY() - downY;
            if (dy > 0 && enableRefresh) {
                if (header != null) header.setVisibility(VISIBLE);
                refreshListener.onRefresh(this);
            } else if (dy < 0 && refreshListener instanceof OnRefreshLoadMoreListener) {
                if (footer != null) footer.setVisibility(VISIBLE);
                ((OnRefreshLoadMoreListener) refreshListener).onLoadMore(this);
            }
        }
        return true;
    }
}
