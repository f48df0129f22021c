/*
 * Binds the goods search screen, which has no variables or expressions of its own. It finds the
 * views by id, wires in the included list layout, and on every pass only forwards binding to that
 * include. mDirtyFlags records a full refresh (0x2) or a change in the include (0x1) and is read
 * and cleared under the object's lock.
 */
package com.gensee.kzkt_mall.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.kzkt_mall.BR;
import com.gensee.kzkt_mall.R;

public class ActivityMallGoodSearchBindingImpl extends ActivityMallGoodSearchBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven slots: the root LinearLayout at 0 holds the mall_goods_lv_layout include bound
        // into slot 1; the other views are found by id in slots 2 to 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"mall_goods_lv_layout"},
            new int[] {1},
            new int[] {R.layout.mall_goods_lv_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ib_back, 2);
        sViewsWithIds.put(R.id.et_search, 3);
        sViewsWithIds.put(R.id.tb_clear_input, 4);
        sViewsWithIds.put(R.id.tv_cancel, 5);
        sViewsWithIds.put(R.id.iv_share, 6);
    }
    /**
     * All bits set until the constructor's invalidateAll replaces them with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ActivityMallGoodSearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityMallGoodSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (EditText) bindings[3]
            , (ImageButton) bindings[2]
            , (ImageView) bindings[6]
            , (MallGoodsLvLayoutBinding) bindings[1]
            , (LinearLayout) bindings[0]
            , (ImageButton) bindings[4]
            , (TextView) bindings[5]
            );
        // Only the root carries a binding tag to clear; the other views were found by id.
        this.rootView.setTag(null);
        setRootTag(root);
        // Queues the first pass so the include gets bound once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment drops any earlier bits; the include is invalidated too so its own
                // views refresh.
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
        if (mallLvIncludeLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so nothing is stored; the result is true for any id.
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the include the same lifecycle owner.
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
        // Only a whole-object change of the include marks this binding dirty; returning true
        // schedules a rebind.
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
            // Flags are cleared under the lock but no bit is tested, since rebinding the include
            // is the only work.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(mallLvIncludeLayout);
    }
}
