/*
 * Declares the contract for tracking whether a view is really shown: views are registered with a
 * listener, visibility is recomputed on demand, and the listener receives an int result.
 */
package com.gensee.commonlib.utils.RealVisible;

import android.view.View;

/**
 * 描述：计算控件是否可见的接口
 */
public interface RealVisibleInterface {

    /**
     * 注册view  获取其是否显示了
     */
    void registerView(View view, OnRealVisibleListener onRealVisibleListener);

    /**
     * 注册view 对其父布局添加滑动的布局监听
     */
    void registerParentView(View view, OnRealVisibleListener
            onRealVisibleListener);

    /**
     * 清除该注册view的tag
     */
    void clearRealVisibleTag();

    /**
     * 计算该view是否真实可见
     */
    void calculateRealVisible();

    interface OnRealVisibleListener {
        /**
         * 控件真实可见时回调
         */
        void onRealVisible(int visible);
    }
}
