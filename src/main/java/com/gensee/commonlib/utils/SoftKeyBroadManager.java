/*
 * Registers itself as a global-layout listener on the given root view. On each layout it compares
 * the root height with the visible window frame. Listeners are told only when the state crosses
 * the quarter threshold, and isSoftKeyboardOpened keeps the current state.
 */
package com.gensee.commonlib.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * 监听软键盘弹出/收起：根布局可见区域比根布局高度少 1/4 以上时视为键盘弹出
 */
public class SoftKeyBroadManager implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final List<SoftKeyboardStateListener> listeners = new LinkedList<>();
    private final View activityRootView;
    private boolean isSoftKeyboardOpened;

    public SoftKeyBroadManager(View activityRootView) {
        this.activityRootView = activityRootView;
        // Registered in the constructor and not removed anywhere in this class.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(r);
        int rootHeight = activityRootView.getRootView().getHeight();
        // Height hidden below the visible frame. With a 2000 px root and a 1200 px visible frame,
        // heightDiff is 800, which is over 500, so the keyboard is reported open with height 800.
        int heightDiff = rootHeight - (r.bottom - r.top);
        // The flag check makes each transition notify once, not on every layout pass.
        if (!isSoftKeyboardOpened && heightDiff > rootHeight / 4) {
            isSoftKeyboardOpened = true;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardOpened(heightDiff);
            }
        } else if (isSoftKeyboardOpened && heightDiff <= rootHeight / 4) {
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    /**
     * A listener added while the keyboard is open hears nothing until the next transition.
     */
    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }
}
