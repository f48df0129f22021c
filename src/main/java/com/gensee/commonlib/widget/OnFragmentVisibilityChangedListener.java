package com.gensee.commonlib.widget;

public interface OnFragmentVisibilityChangedListener {
    /**
     * fragment 显示或隐藏时回调
     *
     * @param isVisible 是否可见
     */
    void onFragmentVisibilityChanged(boolean isVisible);
}
