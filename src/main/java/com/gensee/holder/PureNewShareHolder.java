/*
 * Inherits all behaviour from NewShareHolder; only the type differs for this page.
 */
package com.gensee.holder;

import android.view.View;

/**
 * 纯视频页的分享面板。
 */
public class PureNewShareHolder extends NewShareHolder {

    public PureNewShareHolder(View rootView, Object args) {
        super(rootView, args);
    }
}
