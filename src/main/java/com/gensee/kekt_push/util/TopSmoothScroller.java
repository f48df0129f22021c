/*
 * A smooth scroller that stops with the target item aligned to the start of the RecyclerView on
 * both axes, using the base class's offset calculation.
 */
package com.gensee.kekt_push.util;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;

/**
 * Linear scroll to the top of recyclerview
 */

public class TopSmoothScroller extends LinearSmoothScroller {

    public TopSmoothScroller(Context context) {
        super(context);
    }
    @Override
    protected int getHorizontalSnapPreference() {
        return SNAP_TO_START;
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }
}
