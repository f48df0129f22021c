/*
 * Binds a section header. The title goes to specialTv, the more flag shows or hides
 * specialRightLy, and a click on that container calls the more listener with the current view
 * type. It also owns the binding of an included left layout and passes invalidation, pending
 * checks, the lifecycle owner and execution on to it, so both rebind together. Each setter sets
 * one dirty bit and requests a rebind. executeBindings takes and clears the bits under the object
 * lock and touches only the views whose inputs changed.
 */
package com.gensee.kzkt_mall.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.gensee.kzkt_mall.BR;

public class MallSpecialTitleLayoutBindingImpl extends MallSpecialTitleLayoutBinding implements com.gensee.kzkt_mall.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Four binding slots in all. The root at index 0 contains one include of
        // mall_special_left_layout, and its binding lands in slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[] {"mall_special_left_layout"},
            new int[] {3}, new int[] {com.gensee.kzkt_mall.R.layout.mall_special_left_layout});
        sViewsWithIds = null;
    }
    // views
    @Nullable
    private final com.gensee.kzkt_mall.databinding.MallSpecialLeftLayoutBinding mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView01;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    /**
     * Starts with every bit set, but the constructor's invalidateAll narrows it to 0x10 before any
     * binding runs.
     */
    private long mDirtyFlags = -1L;

    public MallSpecialTitleLayoutBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MallSpecialTitleLayoutBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Slot 3 holds the included layout's binding rather than a view. It is registered as a
        // contained binding and keeps its own dirty flags.
        this.mboundView0 = (com.gensee.kzkt_mall.databinding.MallSpecialLeftLayoutBinding) bindings[3];
        setContainedBinding(this.mboundView0);

        this.mboundView01 = (android.widget.LinearLayout) bindings[0];
        this.mboundView01.setTag(null);
        this.specialRightLy.setTag(null);
        this.specialTv.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new com.gensee.kzkt_mall.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 on its own refreshes every view on the next pass, because every mask in
                // executeBindings includes that bit. The included binding is invalidated as well.
                mDirtyFlags = 0x10L;
        }
        mboundView0.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending for the header too.
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.moreListener == variableId) {
            setMoreListener((com.gensee.kzkt_mall.activity.MallAdapter.OnMoreListener) variable);
        }
        else if (BR.more == variableId) {
            // Unboxing to boolean means a null value for this id throws NullPointerException.
            setMore((boolean) variable);
        }
        else if (BR.viewType == variableId) {
            setViewType((java.lang.String) variable);
        }
        else if (BR.title == variableId) {
            setTitle((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMoreListener(@Nullable com.gensee.kzkt_mall.activity.MallAdapter.OnMoreListener MoreListener) {
        this.mMoreListener = MoreListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.moreListener);
        super.requestRebind();
    }
    public void setMore(boolean More) {
        this.mMore = More;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.more);
        super.requestRebind();
    }
    public void setViewType(@Nullable java.lang.String ViewType) {
        this.mViewType = ViewType;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewType);
        // Bit 0x4 is set, but no view reads viewType. It is only used when the container is
        // clicked.
        super.requestRebind();
    }
    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView0.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.gensee.kzkt_mall.activity.MallAdapter.OnMoreListener moreListener = mMoreListener;
        boolean more = mMore;
        java.lang.String viewType = mViewType;
        java.lang.String title = mTitle;
        int moreVisibility = 0;

        // Recomputed when the more flag or the initial bit is set. true gives VISIBLE and false
        // gives GONE, so a hidden container takes no space.
        if ((dirtyFlags & 0x12L) != 0) {
            if((dirtyFlags & 0x12L) != 0) {
                if(more) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

                // read more ? View.VISIBLE : View.GONE
                moreVisibility = more ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x12L) != 0) {

            this.specialRightLy.setVisibility(moreVisibility);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Attached only on the initial pass. The callback reads the fields at click time, so
            // later setter calls need no new listener.
            this.specialRightLy.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // Mask 0x18 refreshes the title when it changes and on the initial pass; a null title
            // is passed to the adapter unchanged.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.specialTv, title);
        }
        // Runs the included binding's pending work within the same pass.
        executeBindingsOn(mboundView0);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewType
        java.lang.String viewType = mViewType;
        // moreListener
        com.gensee.kzkt_mall.activity.MallAdapter.OnMoreListener moreListener = mMoreListener;
        // moreListener != null
        boolean moreListenerJavaLangObjectNull = false;



        // Nothing happens if no listener is set. sourceId is not checked, and viewType is read at
        // click time and may be null.
        moreListenerJavaLangObjectNull = (moreListener) != (null);
        if (moreListenerJavaLangObjectNull) {

            moreListener.onMore(viewType);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never marks anything dirty.
        return false;
    }
    /* dirty flags
        0x1L: moreListener
        0x2L: more
        0x4L: viewType
        0x8L: title
        0x10L: initial binding
        0x20L / 0x40L: more false / true
    */
}
