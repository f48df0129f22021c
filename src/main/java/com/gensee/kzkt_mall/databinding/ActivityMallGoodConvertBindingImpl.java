/*
 * Implements the exchange form binding, whose only dynamic piece is the click handler on the
 * commit control. The constructor maps the view tree into eight slots, passes them to the base
 * class and starts dirty. setConvert stores the handler view, sets its flag and requests a rebind.
 * executeBindings snapshots the flags, wraps the handler in one reusable listener object and
 * installs it on the commit control, so clicks reach the handler's onConvert method.
 */
package com.gensee.kzkt_mall.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.gensee.kzkt_mall.BR;

public class ActivityMallGoodConvertBindingImpl extends ActivityMallGoodConvertBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // This layout has no included layouts, so mapBindings receives null for them.
        sIncludes = null;
        // Slots 4 to 7 are views found by id. Slots 0 to 3 hold the root, the two linear
        // containers and the commit control.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.gensee.kzkt_mall.R.id.aa, 4);
        sViewsWithIds.put(com.gensee.kzkt_mall.R.id.topbar, 5);
        sViewsWithIds.put(com.gensee.kzkt_mall.R.id.get_name_edt, 6);
        sViewsWithIds.put(com.gensee.kzkt_mall.R.id.get_phone_edt, 7);
    }
    // listeners
    private OnClickListenerImpl mConvertOnConvertAndroidViewViewOnClickListener;

    public ActivityMallGoodConvertBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityMallGoodConvertBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no local fields are observed, which is why onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[4]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.gensee.commonlib.widget.TopTitle) bindings[5]
            );
        this.giftCommitIv.setTag(null);
        this.giftSelectAddressLy.setTag(null);
        this.giftSsqLy.setTag(null);
        this.rootView.setTag(null);
        setRootTag(root);
        // The initial full invalidation makes the first pass set the commit listener, even when
        // that listener is null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 1 (0x2) on its own means a full invalidation, and mask 0x3 in
                // executeBindings includes it.
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Any other variable id is rejected with false.
        if (BR.convert == variableId) {
            setConvert((com.gensee.kzkt_mall.activity.view.GoodConvertView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setConvert(@Nullable com.gensee.kzkt_mall.activity.view.GoodConvertView Convert) {
        this.mConvert = Convert;
        synchronized(this) {
            // Flag 0 (0x1) marks convert.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.convert);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.gensee.kzkt_mall.activity.view.GoodConvertView convert = mConvert;
        OnClickListenerImpl convertOnConvertAndroidViewViewOnClickListener = null;

        // Mask 0x3 covers a convert change (0x1) and a full invalidation (0x2).
        if ((dirtyFlags & 0x3L) != 0) {

            if (convert != null) {
                // One listener object is kept for the life of the binding, and only its target is
                // swapped.
                if (mConvertOnConvertAndroidViewViewOnClickListener == null) {
                    mConvertOnConvertAndroidViewViewOnClickListener = new OnClickListenerImpl();
                }
                // setValue returns null when given a null target, so the local listener stays null
                // in that case.
                convertOnConvertAndroidViewViewOnClickListener = mConvertOnConvertAndroidViewViewOnClickListener.setValue(convert);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // With a null convert, this removes the click listener from the commit control.
            this.giftCommitIv.setOnClickListener(convertOnConvertAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.gensee.kzkt_mall.activity.view.GoodConvertView value;
        public OnClickListenerImpl setValue(com.gensee.kzkt_mall.activity.view.GoodConvertView value) {
            this.value = value;
            // Returning null for a null value lets the caller clear the listener, instead of
            // installing one whose onClick would dereference null.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes every click, together with the clicked view, to the convert view stored at
            // the time of the click.
            this.value.onConvert(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): convert
        flag 1 (0x2L): null
    flag mapping end*/
}
