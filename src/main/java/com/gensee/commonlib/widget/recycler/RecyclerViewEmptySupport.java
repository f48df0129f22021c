/*
 * A RecyclerView that swaps visibility with a supplied empty view. An observer registered on the
 * current adapter compares its item count with minItemCount and shows either the empty view or the
 * list. The observer moves with each setAdapter call and runs once at once.
 */
package com.gensee.commonlib.widget.recycler;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class RecyclerViewEmptySupport extends RecyclerView {
    private View mEmptyView;
    private static final String TAG = "RecyclerViewEmptySupport";
    private int minItemCount;
    private Adapter mObservedAdapter;

    public RecyclerViewEmptySupport(Context context) {
        super(context);
    }

    public RecyclerViewEmptySupport(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewEmptySupport(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setEmptyView(View realEmptyView, int minItemCount) {
        this.mEmptyView = realEmptyView;
        // The visibility is not recomputed here, so it only takes effect on the next setAdapter or
        // onChanged.
        this.minItemCount = minItemCount;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (null != mObservedAdapter) {
            // The old adapter is detached first so that its later changes can no longer toggle
            // this view.
            mObservedAdapter.unregisterAdapterDataObserver(emptyObserver);
        }
        mObservedAdapter = adapter;
        super.setAdapter(adapter);
        if (null != adapter) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        // This applies the state right away; with a null adapter or no empty view, the check does
        // nothing.
        emptyObserver.onChanged();
    }

    /**
     * Only onChanged is overridden, so range notifications such as notifyItemInserted leave
     * visibility as it was.
     */
    private AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            Adapter adapter = RecyclerViewEmptySupport.this.getAdapter();
            if (null != adapter && null != mEmptyView) {
                // Equality is exact: with minItemCount 1 and only a header row, the empty view
                // shows, while 0 items show the list.
                if (adapter.getItemCount() == minItemCount) {
                    mEmptyView.setVisibility(VISIBLE);
                    RecyclerViewEmptySupport.this.setVisibility(GONE);
                } else {
                    mEmptyView.setVisibility(GONE);
                    RecyclerViewEmptySupport.this.setVisibility(VISIBLE);
                }
            }
        }
    };

}
