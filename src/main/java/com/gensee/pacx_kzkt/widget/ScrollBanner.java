/*
 * Single-line text view that rotates through a list of notices. A self-reposting Runnable advances
 * position every INTERVAL ms while scrolling is on and at least two items exist. setList replaces
 * the items and shows the first without touching the timer. startScroll and stopScroll switch
 * rotation, and detaching stops it. A tap reports the index currently shown.
 */
package com.gensee.pacx_kzkt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单行滚动公告：每 3 秒换下一条，点击时回调当前条目的序号
 */
public class ScrollBanner extends TextView implements View.OnClickListener {
    private static final long INTERVAL = 3000;
    /**
     * A private copy, so later changes to the caller's list do not change what is shown.
     */
    private final List<String> list = new ArrayList<>();
    private int position;
    private boolean scrolling;
    private OnSelectPositionListener onSelectPositionListener;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Stops reposting if scrolling was switched off or setList emptied the list while a
            // tick was pending.
            if (!scrolling || list.isEmpty()) {
                return;
            }
            // Wraps around, so with 3 items the positions go 0, 1, 2, 0.
            position = (position + 1) % list.size();
            setText(list.get(position));
            postDelayed(this, INTERVAL);
        }
    };

    public ScrollBanner(Context context) {
        this(context, null);
    }

    public ScrollBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setOnClickListener(this);
    }

    public void setOnSelectPositionListener(OnSelectPositionListener onSelectPositionListener) {
        this.onSelectPositionListener = onSelectPositionListener;
    }

    /** 换成新的一组公告，从第一条显示 */
    public void setList(List<String> list) {
        this.list.clear();
        this.list.addAll(list);
        // Resets only the index; a pending tick still fires and, while scrolling, moves on to item
        // 1.
        position = 0;
        setText(list.isEmpty() ? "" : list.get(0));
    }

    public void startScroll() {
        // Removing any pending tick first keeps a single tick in the queue, so repeated calls do
        // not speed up the rotation.
        stopScroll();
        scrolling = true;
        // With zero or one item nothing is posted, even though scrolling is set; a later setList
        // with more items starts nothing until startScroll is called again.
        if (list.size() > 1) {
            postDelayed(next, INTERVAL);
        }
    }

    public void stopScroll() {
        scrolling = false;
        removeCallbacks(next);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the reposting Runnable so it does not keep running for a view that has left the
        // window.
        stopScroll();
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        // An empty list reports nothing, since position 0 would name no item.
        if (onSelectPositionListener != null && !list.isEmpty()) {
            onSelectPositionListener.onSelectPosition(position);
        }
    }

    public interface OnSelectPositionListener {
        void onSelectPosition(int index);
    }
}
