package com.gensee.commonlib.utils.RealVisible;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 曝光统计：注册的 view 从不可见变为真实可见(显示且一半以上在屏幕内)时回调一次，
 * 再次移出屏幕后可以重新回调。各模块以单例子类使用。
 */
public class BaseRealVisibleUtil implements RealVisibleInterface {

    private final Map<View, OnRealVisibleListener> listeners = new LinkedHashMap<>();
    private final Map<View, Boolean> shown = new LinkedHashMap<>();

    @Override
    public void registerView(View view, OnRealVisibleListener onRealVisibleListener) {
        if (view == null || onRealVisibleListener == null) {
            return;
        }
        listeners.put(view, onRealVisibleListener);
        shown.put(view, false);
    }

    @Override
    public void registerParentView(final View view, OnRealVisibleListener onRealVisibleListener) {
        registerView(view, onRealVisibleListener);
        if (view != null) {
            view.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    calculateRealVisible();
                }
            });
        }
    }

    @Override
    public void clearRealVisibleTag() {
        for (View view : shown.keySet()) {
            shown.put(view, false);
        }
    }

    @Override
    public void calculateRealVisible() {
        for (View view : new ArrayList<>(listeners.keySet())) {
            boolean visible = isRealVisible(view);
            Boolean wasShown = shown.get(view);
            if (visible && (wasShown == null || !wasShown)) {
                shown.put(view, true);
                listeners.get(view).onRealVisible(View.VISIBLE);
            } else if (!visible) {
                shown.put(view, false);
            }
        }
    }

    private boolean isRealVisible(View view) {
        if (!view.isShown() || view.getHeight() == 0) {
            return false;
        }
        Rect rect = new Rect();
        return view.getLocalVisibleRect(rect) && rect.height() * 2 >= view.getHeight();
    }
}
