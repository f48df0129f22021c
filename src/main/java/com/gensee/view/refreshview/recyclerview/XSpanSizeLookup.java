/*
 * Grid span lookup where adapter header and footer positions take mSpanSize spans and every other
 * item takes one; with spanSize 3, headers fill a row of three items.
 */
package com.gensee.view.refreshview.recyclerview;

import android.support.v7.widget.GridLayoutManager;

public class XSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private int mSpanSize = 1;
    private BaseRecyclerAdapter adapter;

    public XSpanSizeLookup(BaseRecyclerAdapter adapter, int spanSize) {
        this.adapter = adapter;
        this.mSpanSize = spanSize;
    }

    @Override
    public int getSpanSize(int position) {
        boolean isHeaderOrFooter = adapter.isFooter(position) || adapter.isHeader(position);
        return isHeaderOrFooter ? mSpanSize : 1;
    }
}
