/*
 * Binds one mall goods list row to a CommodityBean, a "time" string and the adapter's
 * GoodsViewHolder. The setters store a value, set its bit in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits and updates only the views that depend on
 * them. Texts, prices and visibilities come from the good, and the label on the time button comes
 * from the time string. Clicks on the row and on the exchange button go through two generated
 * click listeners into _internalCallbackOnClick, which forwards the current good to the view
 * holder.
 */
package com.gensee.kzkt_mall.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.gensee.kzkt_mall.BR;
import com.gensee.kzkt_mall.R;
import com.gensee.kzkt_mall.activity.BaseDataBindingActivity;
import com.gensee.kzkt_mall.activity.EnumGoodStatus;

public class MallGoodsOneItemBindingImpl extends MallGoodsOneItemBinding implements com.gensee.kzkt_mall.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the two inner layouts that carry ids but no bound expression are listed here,
        // mapped to binding slots 11 and 12; mapBindings finds every other view through its tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_1, 11);
        sViewsWithIds.put(R.id.ll_status, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLy;
    @NonNull
    private final android.widget.Button timeBtn;
    @NonNull
    private final android.widget.LinearLayout soldoutLy;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    /**
     * Bit 0x1 marks time, 0x2 marks goodsViewHolder, 0x4 marks good and 0x8 marks a full refresh.
     * The -1 start value is replaced right away by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;

    public MallGoodsOneItemBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots must match the highest index read below (12) plus one. Otherwise the
        // casts of bindings[11] and bindings[12] would fail.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private MallGoodsOneItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[9]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (com.gensee.commonlib.widget.CircleRectImage) bindings[1]
            );
        // Clearing each bound view's tag removes the marker mapBindings used to locate it, so the
        // view isn't matched again.
        this.duihuanIv.setTag(null);
        this.haveCountTv.setTag(null);
        this.haveDuihuanIv.setTag(null);
        this.haveSoldoutIv.setTag(null);
        this.rootLy = (android.widget.LinearLayout) bindings[0];
        this.rootLy.setTag(null);
        this.timeBtn = (android.widget.Button) bindings[10];
        this.timeBtn.setTag(null);
        this.soldoutLy = (android.widget.LinearLayout) bindings[2];
        this.soldoutLy.setTag(null);
        this.nameTv.setTag(null);
        this.newPriceTv.setTag(null);
        this.oldPriceTv.setTag(null);
        this.picCr.setTag(null);
        setRootTag(root);
        // listeners
        mCallback7 = new com.gensee.kzkt_mall.generated.callback.OnClickListener(this, 2);
        // The int passed here is the sourceId that _internalCallbackOnClick switches on: 1 belongs
        // to the root row and 2 to the exchange button.
        mCallback6 = new com.gensee.kzkt_mall.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing 0x8 is enough because 0x8 is tested alone and is
                // also part of both the 0x9 and 0xc masks, so it forces every view update on the
                // next pass.
                mDirtyFlags = 0x8L;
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
        if (BR.time == variableId) {
            setTime((String) variable);
        }
        else if (BR.goodsViewHolder == variableId) {
            setGoodsViewHolder((com.gensee.kzkt_mall.activity.MallGoodsAdapter.GoodsViewHolder) variable);
        }
        else if (BR.good == variableId) {
            setGood((com.gensee.kzkt_mall.bean.CommodityBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTime(@Nullable String Time) {
        this.mTime = Time;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.time);
        super.requestRebind();
    }
    @Override
    public void setGoodsViewHolder(@Nullable com.gensee.kzkt_mall.activity.MallGoodsAdapter.GoodsViewHolder GoodsViewHolder) {
        this.mGoodsViewHolder = GoodsViewHolder;
        synchronized(this) {
            // The holder's bit triggers a rebind, but executeBindings updates no view from it. The
            // holder is only read when a click arrives.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.goodsViewHolder);
        super.requestRebind();
    }
    @Override
    public void setGood(@Nullable com.gensee.kzkt_mall.bean.CommodityBean Good) {
        this.mGood = Good;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.good);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a setter that runs during this pass
        // sets a fresh bit and schedules another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String time = mTime;
        com.gensee.kzkt_mall.activity.MallGoodsAdapter.GoodsViewHolder goodsViewHolder = mGoodsViewHolder;
        com.gensee.kzkt_mall.bean.CommodityBean good = mGood;

        java.lang.String timeBtnText = null;
        int duihuanIvVisibility = 0;
        int haveDuihuanIvVisibility = 0;
        int rootLyVisibility = 0;
        int timeBtnVisibility = 0;
        int soldoutVisibility = 0;
        int oldPriceTvVisibility = 0;
        java.lang.String goodImgUrl = null;
        java.lang.String goodName = null;
        java.lang.String haveCountText = null;
        java.lang.String oldPriceText = null;
        java.lang.String newPriceText = null;
        // These locals keep their zero or null defaults when their mask bit is clear. They are
        // written to views only under the same mask.
        boolean hasDiscount = false;
        int commodityPrice = 0;
        int discountPrice = 0;

        // Runs when time changed (0x1) or on a full refresh (0x8). The format string is looked up
        // fresh on each pass.
        if ((dirtyFlags & 0x9L) != 0) {
            // read @string/mall_goods_kaiqiang, time
            timeBtnText = java.lang.String.format(timeBtn.getResources().getString(R.string.mall_goods_kaiqiang), time);
        }

        // When good is null, every read below falls back to a default: prices 0, remainNum 0 and
        // goodStatus null. As a result each status view is GONE and rootLy is GONE, which hides
        // the whole row.
        if ((dirtyFlags & 0xcL) != 0) {
            int remainNum = 0;
            com.gensee.kzkt_mall.activity.EnumGoodStatus goodStatus = null;
            if (good != null) {
                // read Good.discountPrice
                discountPrice = good.getDiscountPrice();
                // read Good.commodityImgUrl
                goodImgUrl = good.getCommodityImgUrl();
                // read Good.remainNum
                remainNum = good.getRemainNum();
                // read Good.commodityPrice
                commodityPrice = good.getCommodityPrice();
                // read Good.commodityName
                goodName = good.getCommodityName();
                // read Good.goodStatus
                goodStatus = good.getGoodStatus();
            }
            // read Good != null
            boolean goodNotNull = (good) != (null);
            // These extra bits above 0x8 record which side of each condition was taken during this
            // pass. They stay in the local copy only, because mDirtyFlags was already cleared.
            if ((dirtyFlags & 0xcL) != 0) {
                if (goodNotNull) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }

            // read Good.discountPrice >= 0
            hasDiscount = (discountPrice) >= (0);
            // read @string/mall_googs_have_count, Good.remainNum
            haveCountText = java.lang.String.format(haveCountTv.getResources().getString(R.string.mall_googs_have_count), remainNum);
            // read Good.commodityPrice + @string/mall_empty
            oldPriceText = commodityPrice + oldPriceTv.getResources().getString(R.string.mall_empty);
            // read Good.goodStatus == EnumGoodStatus.EXCHANGE
            boolean statusExchange = (goodStatus) == (EnumGoodStatus.EXCHANGE);
            // read Good.goodStatus == EnumGoodStatus.NOEXCHANGE
            boolean statusNoexchange = (goodStatus) == (EnumGoodStatus.NOEXCHANGE);
            // read Good.goodStatus == EnumGoodStatus.SALETIME
            boolean statusSaletime = (goodStatus) == (EnumGoodStatus.SALETIME);
            // read Good.goodStatus == EnumGoodStatus.SOLDOUT
            boolean statusSoldout = (goodStatus) == (EnumGoodStatus.SOLDOUT);
            // read Good != null ? View.VISIBLE : View.GONE
            rootLyVisibility = ((goodNotNull) ? (View.VISIBLE) : (View.GONE));
            // A discountPrice of 0 or more counts as a discount. Only a negative value, for
            // example -1, falls back to the full price and hides the old price.
            if ((dirtyFlags & 0xcL) != 0) {
                if (hasDiscount) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0xcL) != 0) {
                if (statusExchange) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if ((dirtyFlags & 0xcL) != 0) {
                if (statusNoexchange) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            if ((dirtyFlags & 0xcL) != 0) {
                if (statusSaletime) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
            // Each of the four status flags can be true only for its own enum constant, so at most
            // one of the exchange, no-exchange, sale-time and sold-out views becomes visible.
            if ((dirtyFlags & 0xcL) != 0) {
                if (statusSoldout) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // read Good.discountPrice >= 0 ? View.VISIBLE : View.GONE
            oldPriceTvVisibility = ((hasDiscount) ? (View.VISIBLE) : (View.GONE));
            // read Good.goodStatus == EnumGoodStatus.EXCHANGE ? View.VISIBLE : View.GONE
            duihuanIvVisibility = ((statusExchange) ? (View.VISIBLE) : (View.GONE));
            // read Good.goodStatus == EnumGoodStatus.NOEXCHANGE ? View.VISIBLE : View.GONE
            haveDuihuanIvVisibility = ((statusNoexchange) ? (View.VISIBLE) : (View.GONE));
            // read Good.goodStatus == EnumGoodStatus.SALETIME ? View.VISIBLE : View.GONE
            timeBtnVisibility = ((statusSaletime) ? (View.VISIBLE) : (View.GONE));
            // read Good.goodStatus == EnumGoodStatus.SOLDOUT ? View.VISIBLE : View.GONE
            soldoutVisibility = ((statusSoldout) ? (View.VISIBLE) : (View.GONE));
        }
        // Example: with discountPrice 80 and commodityPrice 100, the new price text is 80 followed
        // by the mall_empty string, and the old price shows 100 and stays visible. With
        // discountPrice -1, the new price text is 100 and the old price is GONE.
        if ((dirtyFlags & 0xcL) != 0) {
            // read (Good.discountPrice >= 0 ? Good.discountPrice : Good.commodityPrice) + @string/mall_empty
            newPriceText = ((hasDiscount) ? (discountPrice) : (commodityPrice)) + newPriceTv.getResources().getString(R.string.mall_empty);
        }
        // batch finished
        if ((dirtyFlags & 0x8L) != 0) {
            // Listeners, the strike line on the old price and the picture's 1:1 aspect ratio never
            // depend on variables, so they are applied only on a full refresh.
            this.duihuanIv.setOnClickListener(mCallback7);
            this.rootLy.setOnClickListener(mCallback6);
            BaseDataBindingActivity.setHorLine(this.oldPriceTv, true);
            BaseDataBindingActivity.setAspectRatio(this.picCr, 1);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.duihuanIv.setVisibility(duihuanIvVisibility);
            TextViewBindingAdapter.setText(this.haveCountTv, haveCountText);
            this.haveDuihuanIv.setVisibility(haveDuihuanIvVisibility);
            // soldoutVisibility drives both the sold-out badge and the sold-out overlay layout, so
            // the two always appear together.
            this.haveSoldoutIv.setVisibility(soldoutVisibility);
            this.rootLy.setVisibility(rootLyVisibility);
            this.timeBtn.setVisibility(timeBtnVisibility);
            this.soldoutLy.setVisibility(soldoutVisibility);
            TextViewBindingAdapter.setText(this.nameTv, goodName);
            TextViewBindingAdapter.setText(this.newPriceTv, newPriceText);
            TextViewBindingAdapter.setText(this.oldPriceTv, oldPriceText);
            this.oldPriceTv.setVisibility(oldPriceTvVisibility);
            // Called on every good change, including a null good, in which case the URL passed is
            // null.
            BaseDataBindingActivity.showImg(this.picCr, goodImgUrl);
        }
        // The time button's visibility depends on the good's status, but its text depends only on
        // time, so the two are updated under different masks.
        if ((dirtyFlags & 0x9L) != 0) {
            TextViewBindingAdapter.setText(this.timeBtn, timeBtnText);
        }
    }

    /**
     * The fields are copied into locals first, so one click uses a single consistent pair of good
     * and holder even if a setter runs at the same time.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // Good
        com.gensee.kzkt_mall.bean.CommodityBean good = mGood;
        // goodsViewHolder
        com.gensee.kzkt_mall.activity.MallGoodsAdapter.GoodsViewHolder goodsViewHolder = mGoodsViewHolder;
        // goodsViewHolder != null
        boolean goodsViewHolderNotNull = false;



        switch(sourceId) {
            // A row click passes the current good, which may be null, to the holder's onClick.
            // Nothing happens if no holder was set.
            case 1: {
                // goodsViewHolder != null
                goodsViewHolderNotNull = (goodsViewHolder) != (null);
                if (goodsViewHolderNotNull) {



                    goodsViewHolder.onClick(good);
                }
                break;
            }
            case 2: {
                // goodsViewHolder != null
                goodsViewHolderNotNull = (goodsViewHolder) != (null);
                if (goodsViewHolderNotNull) {



                    // The exchange button instead calls onConvert with the same good, under the
                    // same null check on the holder.
                    goodsViewHolder.onConvert(good);
                }
                break;
            }
        }
    }
}
