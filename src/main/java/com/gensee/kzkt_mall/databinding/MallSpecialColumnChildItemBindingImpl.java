/*
 * Keeps one commodity item's views in step with its bean and passes clicks on the root to the
 * column view holder. Each setter stores its value, sets a dirty bit and requests a rebind.
 * executeBindings then takes and clears those bits under the object lock and writes only the views
 * whose inputs changed. The price shown comes from the discount price, and the list price appears
 * in a second text view only when a discount applies. Clicks read mBean and mColumnViewHolder when
 * they happen, so they see the latest values the setters stored.
 */
package com.gensee.kzkt_mall.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.gensee.kzkt_mall.BR;
import com.gensee.kzkt_mall.R;

public class MallSpecialColumnChildItemBindingImpl extends MallSpecialColumnChildItemBinding implements com.gensee.kzkt_mall.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * Starts with every bit set, but the constructor's invalidateAll narrows it to the
     * initial-binding bit 0x4 before any binding runs.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * One listener with source id 1, created in the constructor and attached to the root only on
     * the initial binding.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback10;

    public MallSpecialColumnChildItemBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 5 sizes the bindings array for the root and the four child views, which the
        // private constructor unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private MallSpecialColumnChildItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (com.gensee.kzkt_mall.view.SquareCircleRectImage) bindings[1]
            );
        // Index 0 is the root, 1 the image, 2 the name, 3 the new price and 4 the old price.
        // Clearing each tag removes the markers mapBindings used to find the views.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameTv.setTag(null);
        this.newPriceTv.setTag(null);
        this.oldPriceTv.setTag(null);
        this.picCr.setTag(null);
        setRootTag(root);
        // listeners
        mCallback10 = new com.gensee.kzkt_mall.generated.callback.OnClickListener(this, 1);
        // Marks the first pass as pending, so the click listener and the setHorLine call run the
        // first time executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces the flags rather than merging them. 0x4 on its own still refreshes everything,
        // because every test in executeBindings masks with 0x6 or 0x4.
        synchronized(this) {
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
        // Returns false for any id other than columnViewHolder or bean, so the caller learns the
        // variable does not belong to this layout. A value of the wrong type makes the cast throw.
        boolean variableSet = true;
        if (BR.columnViewHolder == variableId) {
            setColumnViewHolder((com.gensee.kzkt_mall.activity.MallAdapter.ColumnViewHolder) variable);
        }
        else if (BR.bean == variableId) {
            setBean((com.gensee.kzkt_mall.bean.CommodityBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setColumnViewHolder(@Nullable com.gensee.kzkt_mall.activity.MallAdapter.ColumnViewHolder ColumnViewHolder) {
        this.mColumnViewHolder = ColumnViewHolder;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.columnViewHolder);
        // No view reads bit 0x1, because the holder is only used when a click arrives.
        super.requestRebind();
    }
    public void setBean(@Nullable com.gensee.kzkt_mall.bean.CommodityBean Bean) {
        this.mBean = Bean;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.bean);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags in one locked step means a setter called while views are
        // being written sets a fresh bit and causes another pass; the change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.gensee.kzkt_mall.activity.MallAdapter.ColumnViewHolder columnViewHolder = mColumnViewHolder;
        com.gensee.kzkt_mall.bean.CommodityBean bean = mBean;
        java.lang.String commodityName = null;
        java.lang.String oldPriceText = null;
        int commodityPrice = 0;
        java.lang.String commodityImgUrl = null;
        int oldPriceVisibility = android.view.View.VISIBLE;
        java.lang.String newPriceText = null;
        int discountPrice = 0;
        boolean noDiscount = false;

        if ((dirtyFlags & 0x6L) != 0) {

                // With a null bean every value keeps its default. The name and image get null,
                // both prices show 0, and the old price stays visible.
                if (bean != null) {
                    // read bean.commodityName
                    commodityName = bean.getCommodityName();
                    // read bean.commodityPrice
                    commodityPrice = bean.getCommodityPrice();
                    // read bean.commodityImgUrl
                    commodityImgUrl = bean.getCommodityImgUrl();
                    // read bean.discountPrice
                    discountPrice = bean.getDiscountPrice();
                }

                oldPriceText = java.lang.String.valueOf(commodityPrice);

                // a negative discount price means there is no discount
                noDiscount = discountPrice < 0;
            if((dirtyFlags & 0x6L) != 0) {
                if(noDiscount) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }

                oldPriceVisibility = noDiscount ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        if ((dirtyFlags & 0x6L) != 0) {

                // For example, price 100 with discount 80 gives "80" followed by the mall_empty
                // string as the new text, and a visible old price of "100". A discount of -1 gives
                // "100" as the new text and hides the old price.
                newPriceText = (noDiscount ? commodityPrice : discountPrice) + newPriceTv.getResources().getString(R.string.mall_empty);
        }
        // Runs only on the initial pass, since neither the click listener nor the setHorLine call
        // depends on a variable.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback10);
            com.gensee.kzkt_mall.activity.BaseDataBindingActivity.setHorLine(this.oldPriceTv, true);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameTv, commodityName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.newPriceTv, newPriceText);
            this.oldPriceTv.setVisibility(oldPriceVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.oldPriceTv, oldPriceText);
            com.gensee.kzkt_mall.activity.BaseDataBindingActivity.showImg(this.picCr, commodityImgUrl);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // columnViewHolder != null
        boolean columnViewHolderJavaLangObjectNull = false;
        // columnViewHolder
        com.gensee.kzkt_mall.activity.MallAdapter.ColumnViewHolder columnViewHolder = mColumnViewHolder;
        // bean
        com.gensee.kzkt_mall.bean.CommodityBean bean = mBean;



        // The bean is passed as it stands at click time and may be null. With no holder set, the
        // click does nothing, and sourceId is not checked.
        columnViewHolderJavaLangObjectNull = (columnViewHolder) != (null);
        if (columnViewHolderJavaLangObjectNull) {

            columnViewHolder.onClick(bean);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are tracked; the base was given a local field
        // count of 0.
        return false;
    }
    /* dirty flags
        0x1L: columnViewHolder
        0x2L: bean
        0x4L: initial binding
        0x8L / 0x10L, 0x20L / 0x40L: bean.discountPrice < 0 false / true
    */
}
