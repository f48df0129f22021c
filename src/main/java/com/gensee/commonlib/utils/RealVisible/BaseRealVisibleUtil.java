/*
 * registerView gives each view one Registration, an attach-state listener. Attaching adds the view
 * to listeners and shown; detaching removes it from both. calculateRealVisible tests every tracked
 * view and notifies only on a change from not shown to shown. It runs when called directly or from
 * the scroll listener that registerParentView installs. clearRealVisibleTag resets all flags so
 * still-visible views report again on the next pass.
 */
package com.gensee.commonlib.utils.RealVisible;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 曝光统计：注册的 view 从不可见变为真实可见(显示且一半以上在屏幕内)时回调一次，
 * 再次移出屏幕后可以重新回调。各模块以单例子类使用。
 * 只记着在窗口上的 view：移出窗口(行被回收、页面关闭)即移除，回到窗口(回收的行可能不经绑定又显示)时带着最后注册的回调放回。
 */
public class BaseRealVisibleUtil implements RealVisibleInterface {

    /**
     * Holds only views currently attached to a window; insertion order sets the order in which
     * calculateRealVisible notifies them.
     */
    private final Map<View, OnRealVisibleListener> listeners = new LinkedHashMap<>();
    /**
     * Whether a view was already reported since it last stopped being visible; its keys always
     * mirror listeners.
     */
    private final Map<View, Boolean> shown = new LinkedHashMap<>();
    // 挂在各 view 上的 Registration(由 view 持有)，两头弱引用，不留住 view 和回调
    private final Map<View, WeakReference<Registration>> registrations = new WeakHashMap<>();
    /**
     * A single shared instance, which lets registerParentView remove and re-add it without
     * stacking duplicates on one observer.
     */
    private final ViewTreeObserver.OnScrollChangedListener onScrollChanged = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            calculateRealVisible();
        }
    };

    @Override
    public void registerView(View view, OnRealVisibleListener onRealVisibleListener) {
        if (view == null || onRealVisibleListener == null) {
            return;
        }
        // Reuses the Registration of a re-bound view so each view gets only one attach listener. A
        // new one is made only when none exists or it was collected.
        WeakReference<Registration> known = registrations.get(view);
        Registration registration = known == null ? null : known.get();
        if (registration == null) {
            registration = new Registration();
            registrations.put(view, new WeakReference<>(registration));
            view.addOnAttachStateChangeListener(registration);
        }
        // Storing the listener on the Registration makes a later reattach use the latest callback.
        registration.listener = onRealVisibleListener;
        // An already attached view gets no attach event, so it is entered here by hand. This also
        // resets its shown flag, so a rebound visible view reports again.
        if (view.isAttachedToWindow()) {
            registration.onViewAttachedToWindow(view);
        }
    }

    @Override
    public void registerParentView(final View view, OnRealVisibleListener onRealVisibleListener) {
        registerView(view, onRealVisibleListener);
        if (view != null) {
            // 同一窗口只挂一个滑动监听
            view.getViewTreeObserver().removeOnScrollChangedListener(onScrollChanged);
            view.getViewTreeObserver().addOnScrollChangedListener(onScrollChanged);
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
        // Iterates over a copy because a callback may register or detach views, which changes the
        // map.
        for (View view : new ArrayList<>(listeners.keySet())) {
            boolean visible = isRealVisible(view);
            Boolean wasShown = shown.get(view);
            // A missing flag counts as not yet shown.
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
        // getLocalVisibleRect is false when nothing is on screen. At least half the height must
        // show: 50 of 100 px passes, 49 fails.
        return view.getLocalVisibleRect(rect) && rect.height() * 2 >= view.getHeight();
    }

    private class Registration implements View.OnAttachStateChangeListener {
        private OnRealVisibleListener listener;

        @Override
        public void onViewAttachedToWindow(View v) {
            listeners.put(v, listener);
            shown.put(v, false);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            listeners.remove(v);
            shown.remove(v);
        }
    }
}
