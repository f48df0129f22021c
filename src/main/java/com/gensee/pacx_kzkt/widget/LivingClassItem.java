/*
 * A ViewGroup whose onLayout does nothing, so any child added to it is never given a position or
 * size.
 */
package com.gensee.pacx_kzkt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class LivingClassItem extends ViewGroup {
    public LivingClassItem(Context context) {
        super(context);
    }

    public LivingClassItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

}
