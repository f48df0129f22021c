/*
 * Concrete binding for activity_mall_goods. mapBindings fills a two-slot array, with slot 0
 * holding the root LinearLayout and slot 1 the included list binding, and the constructor keeps
 * both and schedules a first rebind. The layout has no variables, so executeBindings only forwards
 * to the included binding. Dirty state, pending checks and the lifecycle owner are also passed
 * down to it.
 */
package com.gensee.kzkt_mall.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.gensee.kzkt_mall.BR;
import com.gensee.kzkt_mall.R;

/**
 * The goods list layout declares no variables. This binding only maps views and passes binding work on
 * to the included list layout.
 */
public class ActivityMallGoodsBindingImpl extends ActivityMallGoodsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Two slots cover the root and the include, and setIncludes on slot 0 records that the
        // root holds the mall_goods_lv_layout include, whose binding goes to slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, 
            new String[] {"mall_goods_lv_layout"},
            new int[] {1},
            new int[] {R.layout.mall_goods_lv_layout});
        // No views are captured by id apart from the include.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityMallGoodsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ActivityMallGoodsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 lets the included binding be observed as local field 0, which
        // onFieldChange handles.
        super(bindingComponent, root, 1
            , (MallGoodsLvLayoutBinding) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit, and the included binding is invalidated too, so both
                // rebind on the same pass.
                mDirtyFlags = 0x2L;
        }
        mallLvIncludeLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout counts as pending here, so a check on this binding
        // also sees the child's work.
        if (mallLvIncludeLayout.hasPendingBindings()) {
            return true;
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
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mallLvIncludeLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMallLvIncludeLayout((MallGoodsLvLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMallLvIncludeLayout(MallGoodsLvLayoutBinding MallLvIncludeLayout, int fieldId) {
        // Only a change of the whole include (BR._all) sets bit 0x1; changes to its single
        // properties return false here.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are read and cleared under the lock, so a change during binding sets them
            // again for the next pass. The value read goes unused because every pass only forwards
            // to the include.
            mDirtyFlags = 0;
        }
        executeBindingsOn(mallLvIncludeLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mallLvIncludeLayout
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
