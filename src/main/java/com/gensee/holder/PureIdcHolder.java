/*
 * Adds nothing to IdcHolder; a separate type for the pure video layout.
 */
package com.gensee.holder;

import android.view.View;

/**
 * 机房选择（纯视频页的布局）。
 */
public class PureIdcHolder extends IdcHolder {

    public PureIdcHolder(View rootView, Object args) {
        super(rootView, args);
    }
}
