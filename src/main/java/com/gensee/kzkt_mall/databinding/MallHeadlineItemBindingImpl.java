/*
 * Concrete binding for mall_headline_item. The public constructor has mapBindings fill seven array
 * slots: the root and six views with ids, which are two LinearLayouts, each followed in slot order
 * by two TextViews. The private constructor hands the six views to the parent in the parent's own
 * parameter order. The layout has no variables, so the dirty-flag methods only track whether a
 * rebind was requested, and executeBindings updates no view.
 */
package com.gensee.kzkt_mall.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.gensee.kzkt_mall.R;

/**
 * One flipper page of two notices. No variables: MallAdapter fills the lines itself.
 */
public class MallHeadlineItemBindingImpl extends MallHeadlineItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots follow layout order: 1 to 3 belong to the first LinearLayout and its two
        // TextViews, and 4 to 6 to the second.
        sViewsWithIds.put(R.id.firstLine, 1);
        sViewsWithIds.put(R.id.tv_tag, 2);
        sViewsWithIds.put(R.id.firstTv, 3);
        sViewsWithIds.put(R.id.secondLine, 4);
        sViewsWithIds.put(R.id.tv_tag2, 5);
        sViewsWithIds.put(R.id.secondTv, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MallHeadlineItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root plus the six views listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private MallHeadlineItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments are not in slot order: the list reads 1, 3, 4, 6, 2, 5, so firstTv's slot
        // 3 comes second and tv_tag's slot 2 comes fifth. When editing, each cast must keep its
        // slot number.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag; setRootTag then attaches this binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single flag, 0x1L; any non-zero value means a rebind is pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so the id and value are ignored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clears the flags under the lock; no view is written because nothing is bound.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    //end
}
