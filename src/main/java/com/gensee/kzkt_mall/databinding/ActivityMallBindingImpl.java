/*
 * Implements the mall screen binding. The constructor maps the inflated view tree into seven
 * slots, hands the identified views and the included search binding to the base class, and then
 * marks everything dirty. Each variable setter sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings later snapshots and clears those flags under the object's lock and forwards only
 * the changed values to the nested search binding, then runs that binding's own pending work.
 * Invalidation, the pending-work check and the lifecycle owner all cascade into the nested binding
 * as well.
 */
package com.gensee.kzkt_mall.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.gensee.kzkt_mall.BR;

public class ActivityMallBindingImpl extends ActivityMallBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Seven slots in all: 0 is the root LinearLayout and 1 is its RelativeLayout child. The
        // search include is declared under parent slot 1 but is placed in slot 2, and slots 3 to 6
        // are the views found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1, 
            new String[] {"mall_search_layout"},
            new int[] {2},
            new int[] {com.gensee.kzkt_mall.R.layout.mall_search_layout});
        // Maps view ids to their slot indexes, so mapBindings can place each view it finds.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.gensee.kzkt_mall.R.id.rl_headshot1, 3);
        sViewsWithIds.put(com.gensee.kzkt_mall.R.id.iv_headshot, 4);
        sViewsWithIds.put(com.gensee.kzkt_mall.R.id.tv_exchange, 5);
        sViewsWithIds.put(com.gensee.kzkt_mall.R.id.rv_mall, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;

    public ActivityMallBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and fills an array of length 7. The private constructor
        // then casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityMallBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count. It covers one observed field, the search include, which
        // is reported through onFieldChange with id 0.
        super(bindingComponent, root, 1
            , (com.gensee.commonlib.widget.CircleRectImage) bindings[4]
            , (android.widget.RelativeLayout) bindings[3]
            , (com.gensee.commonlib.widget.recycler.RefreshRecyclerView) bindings[6]
            , (com.gensee.kzkt_mall.databinding.MallSearchLayoutBinding) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Tags on the unnamed bound views served only to locate them during mapping, so they are
        // cleared. setRootTag then records this binding on the root.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Starting fully dirty makes the first executeBindings push both variables to the search
        // bar.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only flag 3 (0x8) is enough, because both masks in executeBindings (0xc
                // and 0xa) contain it, so every value is rebound.
                mDirtyFlags = 0x8L;
        }
        // The nested binding keeps its own dirty state, so it must be invalidated separately.
        searchIncludeLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included search binding counts as pending for this screen too.
        if (searchIncludeLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Routes a value by its BR id. An unknown id leaves everything unchanged and returns
        // false.
        if (BR.onSearch == variableId) {
            setOnSearch((com.gensee.kzkt_mall.activity.OnMallSearchListener) variable);
        }
        else if (BR.hideBack == variableId) {
            // Because the value is unboxed, passing null for hideBack throws a
            // NullPointerException.
            setHideBack((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOnSearch(@Nullable com.gensee.kzkt_mall.activity.OnMallSearchListener OnSearch) {
        this.mOnSearch = OnSearch;
        synchronized(this) {
            // Flag 1 (0x2) marks onSearch, and executeBindings tests it with mask 0xa.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.onSearch);
        super.requestRebind();
    }
    public void setHideBack(boolean HideBack) {
        this.mHideBack = HideBack;
        synchronized(this) {
            // Flag 2 (0x4) marks hideBack, and executeBindings tests it with mask 0xc.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.hideBack);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The nested binding is given the same owner so it follows the same lifecycle.
        searchIncludeLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the search include binding. Any other id returns false.
                return onChangeSearchIncludeLayout((com.gensee.kzkt_mall.databinding.MallSearchLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSearchIncludeLayout(com.gensee.kzkt_mall.databinding.MallSearchLayoutBinding SearchIncludeLayout, int fieldId) {
        // Only a whole-binding change of the nested binding sets flag 0. Any other field id is
        // ignored and returns false.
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
            // The flags are copied and cleared under the lock. A setter that runs during this pass
            // then sets its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.gensee.kzkt_mall.activity.OnMallSearchListener onSearch = mOnSearch;
        boolean hideBack = mHideBack;
        // Mask 0xc matches hideBack (0x4) or a full invalidate (0x8). For example, flags 0x2 after
        // only setOnSearch skip this branch, since 0x2 & 0xc is 0.
        if ((dirtyFlags & 0xcL) != 0) {
            this.searchIncludeLayout.setHideBack(hideBack);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.searchIncludeLayout.setOnSearch(onSearch);
        }
        // Runs the nested binding's pending work now, so the search bar shows the values just set
        // within the same pass.
        executeBindingsOn(searchIncludeLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): searchIncludeLayout
        flag 1 (0x2L): onSearch
        flag 2 (0x4L): hideBack
        flag 3 (0x8L): null
    flag mapping end*/
}
