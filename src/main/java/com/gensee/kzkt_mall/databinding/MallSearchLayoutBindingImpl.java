/*
 * Concrete binding for the search bar. It records changes to the listener and the hide-back flag
 * as bits in a mask. executeBindings turns these into a visibility for the back icon, and on a
 * full rebind it attaches click listeners to the back icon and the search area. Taps arrive in
 * _internalCallbackOnClick, id 1 for back and id 2 for search. They go to onBack or onMallSearch
 * on whatever listener is set at that moment.
 */
package com.gensee.kzkt_mall.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gensee.kzkt_mall.BR;
import com.gensee.kzkt_mall.activity.OnMallSearchListener;
import com.gensee.kzkt_mall.generated.callback.OnClickListener;

public class MallSearchLayoutBindingImpl extends MallSearchLayoutBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts or id-only views; all three slots come from the binding
        // tags alone.
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private final View.OnClickListener mCallback9;
    @Nullable
    private final View.OnClickListener mCallback8;

    public MallSearchLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MallSearchLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are observed, which is why onFieldChange always returns false. Slot 0
        // is the root, slot 1 the back icon and slot 2 the search area.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (LinearLayout) bindings[2]
            );
        this.back.setTag(null);
        this.llSearch.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Source id 2 leads to onMallSearch and id 1 to onBack in _internalCallbackOnClick; the
        // field numbers do not match those ids.
        mCallback9 = new OnClickListener(this, 2);
        mCallback8 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind flag and appears in every check of executeBindings, so
                // assigning it refreshes everything.
                mDirtyFlags = 0x4L;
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
        if (BR.onSearch == variableId) {
            setOnSearch((OnMallSearchListener) variable);
        }
        else if (BR.hideBack == variableId) {
            setHideBack((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Flag 0x1 is tested nowhere in executeBindings; the click handlers read mOnSearch when
     * tapped, so a new listener works without reattaching.
     */
    public void setOnSearch(@Nullable OnMallSearchListener OnSearch) {
        this.mOnSearch = OnSearch;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.onSearch);
        super.requestRebind();
    }
    public void setHideBack(@Nullable Boolean HideBack) {
        this.mHideBack = HideBack;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.hideBack);
        super.requestRebind();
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
            mDirtyFlags = 0;
        }
        OnMallSearchListener onSearch = mOnSearch;
        Boolean hideBack = mHideBack;
        boolean hideBackUnboxed = false;
        int backVisibility = 0;

        // 0x6 covers a hideBack change or a full rebind. For example, hideBack TRUE gives
        // View.GONE, while null or FALSE gives View.VISIBLE.
        if ((dirtyFlags & 0x6L) != 0) {



                // read hideBack, null counts as false
                hideBackUnboxed = ViewDataBinding.safeUnbox(hideBack);
            if((dirtyFlags & 0x6L) != 0) {
                if(hideBackUnboxed) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read hideBack ? View.GONE : View.VISIBLE
                backVisibility = ((hideBackUnboxed) ? (View.GONE) : (View.VISIBLE));
        }
        // Listeners are set only on the full-rebind pass that invalidateAll triggers.
        if ((dirtyFlags & 0x4L) != 0) {
            this.back.setOnClickListener(mCallback8);
            this.llSearch.setOnClickListener(mCallback9);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // GONE also drops the icon from layout measurement, unlike INVISIBLE.
            this.back.setVisibility(backVisibility);
        }
    }
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // onSearch != null
                boolean onSearchJavaLangObjectNull = false;
                // onSearch
                OnMallSearchListener onSearch = mOnSearch;



                onSearchJavaLangObjectNull = (onSearch) != (null);
                // With no listener set, a tap on the back icon is ignored.
                if (onSearchJavaLangObjectNull) {


                    onSearch.onBack();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // onSearch != null
                boolean onSearchJavaLangObjectNull = false;
                // onSearch
                OnMallSearchListener onSearch = mOnSearch;



                onSearchJavaLangObjectNull = (onSearch) != (null);
                // With no listener set, a tap on the search area is ignored.
                if (onSearchJavaLangObjectNull) {


                    onSearch.onMallSearch();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onSearch
        flag 1 (0x2L): hideBack
        flag 2 (0x4L): null
        flag 3 (0x8L): hideBack ? View.GONE : View.VISIBLE, false branch
        flag 4 (0x10L): hideBack ? View.GONE : View.VISIBLE, true branch
    flag mapping end*/
}
