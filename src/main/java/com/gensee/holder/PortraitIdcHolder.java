/*
 * Uses IdcHolder unchanged; only the type is separate for this layout.
 */
package com.gensee.holder;

import android.view.View;

/**
 * 机房选择（竖屏和横屏直播页的布局）。
 */
public class PortraitIdcHolder extends IdcHolder {

    public PortraitIdcHolder(View rootView, Object args) {
        super(rootView, args);
    }
}
