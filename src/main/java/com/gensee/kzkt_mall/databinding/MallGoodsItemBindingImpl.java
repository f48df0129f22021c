/*
 * Shows up to two goods side by side. It splits the row's goods and times lists by index into two
 * included single-item bindings, one inside each LinearLayout. Each setter stores its value, sets
 * one bit in mDirtyFlags and requests a rebind. executeBindings takes the bits under the lock,
 * reads indices 0 and 1 of the lists that changed, passes goods, times and the view holder to both
 * children, and then flushes them. The children are registered with setContainedBinding rather
 * than observed as local fields, so onFieldChange has nothing to handle.
 */
package com.gensee.kzkt_mall.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.gensee.kzkt_mall.BR;
import com.gensee.kzkt_mall.R;
import com.gensee.kzkt_mall.activity.MallGoodsAdapter;
import com.gensee.kzkt_mall.bean.CommodityBean;

import java.util.List;

public class MallGoodsItemBindingImpl extends MallGoodsItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Five slots: 0 is the root, 1 and 2 are the left and right containers, and 3 and 4 are
        // the single-item layouts included in slots 1 and 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(2, 
            new String[] {"mall_goods_one_item"},
            new int[] {4},
            new int[] {R.layout.mall_goods_one_item});
        sIncludes.setIncludes(1, 
            new String[] {"mall_goods_one_item"},
            new int[] {3},
            new int[] {R.layout.mall_goods_one_item});
        sViewsWithIds = null;
    }
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private final MallGoodsOneItemBinding mboundView1;
    @Nullable
    private final MallGoodsOneItemBinding mboundView2;

    public MallGoodsItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private MallGoodsItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: this binding observes nothing for changes, so changes arrive only
        // through the setters.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[2]
            );
        this.leftLy.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (MallGoodsOneItemBinding) bindings[3];
        // Links the child to this binding so that a rebind the child requests is routed through
        // this one.
        setContainedBinding(this.mboundView1);
        this.mboundView2 = (MallGoodsOneItemBinding) bindings[4];
        setContainedBinding(this.mboundView2);
        this.rightLy.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is contained in each of the masks 0x9, 0xa and 0xc, so a full
                // invalidation refreshes all three values in both children.
                mDirtyFlags = 0x8L;
        }
        // The children are invalidated as well, so their own views are redrawn even if the values
        // passed to them are unchanged.
        mboundView1.invalidateAll();
        mboundView2.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        if (mboundView2.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.goods == variableId) {
            // A value that is not a List throws ClassCastException here; the element type is not
            // checked.
            setGoods((List<CommodityBean>) variable);
        }
        else if (BR.times == variableId) {
            setTimes((List<String>) variable);
        }
        else if (BR.goodsViewHolder == variableId) {
            setGoodsViewHolder((MallGoodsAdapter.GoodsViewHolder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGoods(@Nullable List<CommodityBean> Goods) {
        this.mGoods = Goods;
        synchronized(this) {
            // Bits used here: goods 0x1, times 0x2, goodsViewHolder 0x4.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.goods);
        super.requestRebind();
    }
    @Override
    public void setTimes(@Nullable List<String> Times) {
        this.mTimes = Times;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.times);
        super.requestRebind();
    }
    @Override
    public void setGoodsViewHolder(@Nullable MallGoodsAdapter.GoodsViewHolder GoodsViewHolder) {
        this.mGoodsViewHolder = GoodsViewHolder;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.goodsViewHolder);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView1.setLifecycleOwner(lifecycleOwner);
        mboundView2.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no local fields there is never a field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step, so a setter running in the meantime
        // leaves its bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        List<CommodityBean> goods = mGoods;
        MallGoodsAdapter.GoodsViewHolder goodsViewHolder = mGoodsViewHolder;
        List<String> times = mTimes;

        CommodityBean goodsGetFromListGoods10 = null;
        CommodityBean goodsGetFromListGoods11 = null;
        String timesGetFromListTimes11 = null;
        String timesGetFromListTimes01 = null;

        // Mask 0x9 means goods changed or full invalidation; getFromList yields null for an index
        // past the end, so a one-item list gives the left cell that bean and the right cell null.
        if ((dirtyFlags & 0x9L) != 0) {



            if (goods != null) {
                // read goods.getFromList(goods, 0)
                goodsGetFromListGoods10 = getFromList(goods, 0);
            }

            if (goods != null) {
                // read goods.getFromList(goods, 1)
                goodsGetFromListGoods11 = getFromList(goods, 1);
            }
        }
        // Mask 0xa means times changed or full invalidation; a two-entry list sends entry 0 to the
        // left child and entry 1 to the right, and a null list sends null to both.
        if ((dirtyFlags & 0xaL) != 0) {



                if (times != null) {
                    // read times.getFromList(times, 1)
                    timesGetFromListTimes11 = getFromList(times, 1);
                }

                if (times != null) {
                    // read times.getFromList(times, 0)
                    timesGetFromListTimes01 = getFromList(times, 0);
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {

                // Both children receive the same view holder instance.
                this.mboundView1.setGoodsViewHolder(goodsViewHolder);
                this.mboundView2.setGoodsViewHolder(goodsViewHolder);
        }
        if ((dirtyFlags & 0xaL) != 0) {

                this.mboundView1.setTime(timesGetFromListTimes01);
                this.mboundView2.setTime(timesGetFromListTimes11);
        }
        if ((dirtyFlags & 0x9L) != 0) {

                this.mboundView1.setGood(goodsGetFromListGoods10);
                this.mboundView2.setGood(goodsGetFromListGoods11);
        }
        // The children flush only after all three values have been pushed, so each one rebinds
        // once with a consistent good, time and holder.
        executeBindingsOn(mboundView1);
        executeBindingsOn(mboundView2);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): goods
        flag 1 (0x2L): times
        flag 2 (0x4L): goodsViewHolder
        flag 3 (0x8L): null
    flag mapping end*/
}
