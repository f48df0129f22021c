/*
 * Fills the goods detail screen from a CommodityDetailsBean and a list of time strings, and sends
 * taps on the exchange button to a GoodDetailsView. Each setter stores its variable, sets one bit
 * in mDirtyFlags and requests a rebind. executeBindings later snapshots and clears those bits,
 * derives texts and visibilities only for views whose inputs changed, and pushes them to the views
 * and the included timer layout. Bit 0x10 marks a full refresh, 0x4 new times and 0x8 a new bean;
 * the higher bits record which branch of each choice was taken. Setters and executeBindings touch
 * mDirtyFlags only under the object's lock.
 */
package com.gensee.kzkt_mall.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.commonlib.widget.CircleRectImage;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_mall.BR;
import com.gensee.kzkt_mall.R;
import com.gensee.kzkt_mall.activity.BaseDataBindingActivity;
import com.gensee.kzkt_mall.activity.EnumGoodStatus;
import com.gensee.kzkt_mall.activity.view.GoodDetailsView;
import com.gensee.kzkt_mall.bean.CommodityDetailsBean;
import com.gensee.kzkt_mall.generated.callback.OnClickListener;

import java.util.List;

/**
 * Implements OnClickListener.Listener so the single click callback built in the constructor lands
 * in _internalCallbackOnClick.
 */
public class ActivityMallGoodDetailBindingImpl extends ActivityMallGoodDetailBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 0 to 20; slot 6, the RelativeLayout hosting the timer, contains the
        // mall_goods_timer include, which is bound into slot 17.
        sIncludes = new ViewDataBinding.IncludedLayouts(21);
        sIncludes.setIncludes(6, 
            new String[] {"mall_goods_timer"},
            new int[] {17},
            new int[] {R.layout.mall_goods_timer});
        // Views used only by id, not by binding expressions, get slots 18 to 20 so mapBindings can
        // place them in the array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.one, 18);
        sViewsWithIds.put(R.id.top_bar, 19);
        sViewsWithIds.put(R.id.rl_1, 20);
    }
    /**
     * All bits set until the constructor's invalidateAll replaces them with 0x10.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final CircleRectImage mboundView1;
    @NonNull
    private final TextView mboundView10;
    @NonNull
    private final TextView mboundView11;
    @NonNull
    private final Button mboundView12;
    @NonNull
    private final Button mboundView13;
    @NonNull
    private final Button mboundView14;
    @NonNull
    private final Button mboundView15;
    @NonNull
    private final Button mboundView16;
    @NonNull
    private final LinearLayout mboundView2;
    @NonNull
    private final RelativeLayout mboundView6;
    @NonNull
    private final TextView mboundView7;
    @NonNull
    private final TextView mboundView8;
    @NonNull
    private final TextView mboundView9;
    // OnClickListener
    @Nullable
    private final View.OnClickListener mCallback1;

    public ActivityMallGoodDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns the 21 slots that the private
        // constructor hands out by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ActivityMallGoodDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; onFieldChange treats field 0 as the timer
        // include.
        super(bindingComponent, root, 1
            , (MallGoodsTimerBinding) bindings[17]
            , (TextView) bindings[4]
            , (RelativeLayout) bindings[18]
            , (TextView) bindings[3]
            , (RelativeLayout) bindings[20]
            , (TopTitle) bindings[19]
            , (TextView) bindings[5]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clearing the tag removes the marker mapBindings used to find this view; the same is done
        // for every bound view below.
        this.mboundView0.setTag(null);
        this.mboundView1 = (CircleRectImage) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (Button) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (Button) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (Button) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (Button) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (Button) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView6 = (RelativeLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.oldPeacs.setTag(null);
        this.peacs.setTag(null);
        this.tvRemainNum.setTag(null);
        // Links the root view to this binding so the binding can be looked up from the view.
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // Required for the first full bind: the click listener and the image and old-price setup
        // run only when bit 0x10 is set, and no setter sets it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: 0x10 lies in both the 0x14 and 0x18 masks, so this one bit
                // makes every block in executeBindings run.
                mDirtyFlags = 0x10L;
        }
        // The include has its own flags, so it is invalidated separately and refreshed by
        // executeBindingsOn.
        mallGoodsTimerInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending when this binding or the timer include still has unapplied changes.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mallGoodsTimerInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each known id is cast to its setter's type, so an object of the wrong type throws
        // ClassCastException; an unknown id changes nothing and returns false.
        if (BR.onDuiHuan == variableId) {
            setOnDuiHuan((GoodDetailsView) variable);
        }
        else if (BR.times == variableId) {
            setTimes((List<String>) variable);
        }
        else if (BR.bean == variableId) {
            setBean((CommodityDetailsBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnDuiHuan(@Nullable GoodDetailsView OnDuiHuan) {
        this.mOnDuiHuan = OnDuiHuan;
        synchronized(this) {
            // executeBindings tests no mask containing 0x2; the handler is read only at click
            // time, so a new one takes effect without any view update.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.onDuiHuan);
        super.requestRebind();
    }
    @Override
    public void setTimes(@Nullable List<String> Times) {
        this.mTimes = Times;
        synchronized(this) {
            // 0x4 falls under mask 0x14, which redoes the sale-time text and the include's times.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.times);
        super.requestRebind();
    }
    @Override
    public void setBean(@Nullable CommodityDetailsBean Bean) {
        this.mBean = Bean;
        synchronized(this) {
            // 0x8 falls under mask 0x18, which recomputes every value taken from the bean.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.bean);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so the timer include follows the same lifecycle.
        mallGoodsTimerInclude.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Returning true marks this binding dirty, so a rebind is scheduled.
                return onChangeMallGoodsTimerInclude((MallGoodsTimerBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMallGoodsTimerInclude(MallGoodsTimerBinding MallGoodsTimerInclude, int fieldId) {
        // Only a whole-object change of the include counts; bit 0x1 is tested nowhere in
        // executeBindings, which rebinds the include at its end on every pass anyway.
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
            // Snapshot and clear under the lock, so bits a setter sets while views are being
            // updated survive for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copied to locals so one pass works on one consistent set even if a setter runs
        // meanwhile.
        GoodDetailsView onDuiHuan = mOnDuiHuan;
        List<String> times = mTimes;
        CommodityDetailsBean bean = mBean;
        boolean timesSize3Boolean = false;
        String beanCommodityName = null;
        int beanCommodityPrice = 0;
        String beanCommodityImgUrl = null;
        int beanRemainNum = 0;
        String beanCommodityInfo = null;
        EnumGoodStatus beanGoodStatus = null;
        int beanSaledNum = 0;
        int beanToLimit = 0;
        EnumGoodStatus goodStatus = null;
        int beanDiscountPrice = 0;
        String beanCommodityPriceMallPeacsCount = null;
        String beanRemainNumMallSurplus = null;
        String beanSaledNumMallGoodsHaveDuihuan = null;
        boolean beanGoodStatusSoldOut = false;
        boolean beanGoodStatusExchange = false;
        boolean beanGoodStatusNoExchange = false;
        boolean beanGoodStatusSaleTime = false;
        boolean beanToLimit4 = false;
        boolean goodStatusSoldOut = false;
        boolean goodStatusSaleTime = false;
        boolean beanDiscountPriceNegative = false;
        int soldOutVisibility = 0;
        int exchangeVisibility = 0;
        int noExchangeVisibility = 0;
        int saleTimeVisibility = 0;
        int toLimit4Visibility = 0;
        int goodStatusSoldOutVisibility = 0;
        int timerVisibility = 0;
        int oldPeacsVisibility = 0;

        // Runs on new times or full refresh; a null list counts as size 0. For example
        // ["a","b","c"] sets 0x1000000 and later uses the three-argument text, while a two-element
        // or null list sets 0x800000 and uses only element 0.
        if ((dirtyFlags & 0x14L) != 0) {
                int timesSize = 0;
                if (times != null) {
                    // read times.size()
                    timesSize = times.size();
                }

                // read times.size() == 3
                timesSize3Boolean = (timesSize) == (3);
            if((dirtyFlags & 0x14L) != 0) {
                if(timesSize3Boolean) {
                        dirtyFlags |= 0x1000000L;
                }
                else {
                        dirtyFlags |= 0x800000L;
                }
            }
        }
        if ((dirtyFlags & 0x18L) != 0) {
                // With a null bean every value keeps its default: a null status hides all status
                // views, a discount of 0 keeps the old price visible with price text "0", and the
                // counters are formatted with 0.
                if (bean != null) {
                    // read bean.getCommodityName()
                    beanCommodityName = bean.getCommodityName();
                    // read bean.getCommodityPrice()
                    beanCommodityPrice = bean.getCommodityPrice();
                    // read bean.getCommodityImgUrl()
                    beanCommodityImgUrl = bean.getCommodityImgUrl();
                    // read bean.getRemainNum()
                    beanRemainNum = bean.getRemainNum();
                    // read bean.getCommodityInfo()
                    beanCommodityInfo = bean.getCommodityInfo();
                    // read bean.getGoodStatus()
                    beanGoodStatus = bean.getGoodStatus();
                    // read bean.getSaledNum()
                    beanSaledNum = bean.getSaledNum();
                    // read bean.getToLimit()
                    beanToLimit = bean.getToLimit();
                    // read bean.getGoodStatus()
                    goodStatus = bean.getGoodStatus();
                    // read bean.getDiscountPrice()
                    beanDiscountPrice = bean.getDiscountPrice();
                }

                // Each resource string serves as a format pattern filled with the number;
                // String.format never returns null, so these texts are set on every bean pass.
                beanCommodityPriceMallPeacsCount = String.format(oldPeacs.getResources().getString(R.string.mall_peacs_count), beanCommodityPrice);
                beanRemainNumMallSurplus = String.format(tvRemainNum.getResources().getString(R.string.mall_surplus), beanRemainNum);
                beanGoodStatusSoldOut = (beanGoodStatus) == (EnumGoodStatus.SOLDOUT);
                beanGoodStatusExchange = (beanGoodStatus) == (EnumGoodStatus.EXCHANGE);
                beanGoodStatusNoExchange = (beanGoodStatus) == (EnumGoodStatus.NOEXCHANGE);
                beanGoodStatusSaleTime = (beanGoodStatus) == (EnumGoodStatus.SALETIME);
                beanSaledNumMallGoodsHaveDuihuan = String.format(mboundView10.getResources().getString(R.string.mall_goods_have_duihuan), beanSaledNum);
                // read bean.getToLimit() == 4
                beanToLimit4 = (beanToLimit) == (4);
                goodStatusSoldOut = (goodStatus) == (EnumGoodStatus.SOLDOUT);
                goodStatusSaleTime = (goodStatus) == (EnumGoodStatus.SALETIME);
                // read bean.getDiscountPrice() < 0
                beanDiscountPriceNegative = (beanDiscountPrice) < (0);
            // Each choice records its branch in its own bit pair, so later code builds only the
            // string it needs; both bits of a pair are never set in the same pass.
            if((dirtyFlags & 0x18L) != 0) {
                if(beanGoodStatusSoldOut) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }
            if((dirtyFlags & 0x18L) != 0) {
                if(beanGoodStatusExchange) {
                        dirtyFlags |= 0x10000L;
                    dirtyFlags |= 0x4000000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                    dirtyFlags |= 0x2000000L;
                }
            }
            if((dirtyFlags & 0x18L) != 0) {
                if(beanGoodStatusNoExchange) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
            if((dirtyFlags & 0x18L) != 0) {
                if(beanGoodStatusSaleTime) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x18L) != 0) {
                if(beanToLimit4) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x18L) != 0) {
                if(goodStatusSoldOut) {
                        dirtyFlags |= 0x10000000L;
                }
                else {
                        dirtyFlags |= 0x8000000L;
                }
            }
            if((dirtyFlags & 0x18L) != 0) {
                if(goodStatusSaleTime) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }
            }
            // A negative discount sets 0x1000, so only the full price string is built; otherwise
            // 0x800 builds the discount string. Discount 80 with price 100 shows "80" and the old
            // price as formatted 100; discount -1 shows "100" with the old price GONE.
            if((dirtyFlags & 0x18L) != 0) {
                if(beanDiscountPriceNegative) {
                        dirtyFlags |= 0x1000L;
                    dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                    dirtyFlags |= 0x2000L;
                }
            }

                soldOutVisibility = beanGoodStatusSoldOut ? View.VISIBLE : View.GONE;
                exchangeVisibility = beanGoodStatusExchange ? View.VISIBLE : View.GONE;
                timerVisibility = goodStatusSaleTime ? View.VISIBLE : View.GONE;
                saleTimeVisibility = beanGoodStatusSaleTime ? View.VISIBLE : View.GONE;
                toLimit4Visibility = beanToLimit4 ? View.VISIBLE : View.GONE;
                goodStatusSoldOutVisibility = goodStatusSoldOut ? View.VISIBLE : View.GONE;
                noExchangeVisibility = beanGoodStatusNoExchange ? View.VISIBLE : View.GONE;
                // the old price is hidden when there is no discount price
                oldPeacsVisibility = beanDiscountPriceNegative ? View.GONE : View.VISIBLE;
        }
        // batch finished

        String times1 = null;
        String times2 = null;
        // Elements 1 and 2 are read only on the three-element path, where the list cannot be null
        // since null counts as size 0.
        if ((dirtyFlags & 0x1000000L) != 0 && times != null) {
            times1 = getFromList(times, 1);
            times2 = getFromList(times, 2);
        }
        int exchangeOrNoExchangeVisibility = 0;
        if ((dirtyFlags & 0x18L) != 0) {
            // mboundView7 shows for EXCHANGE or NOEXCHANGE and stays hidden for SOLDOUT, SALETIME
            // or a null status.
            boolean exchangeOrNoExchange = beanGoodStatusExchange || beanGoodStatusNoExchange;
            if((dirtyFlags & 0x18L) != 0) {
                if(exchangeOrNoExchange) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            exchangeOrNoExchangeVisibility = exchangeOrNoExchange ? View.VISIBLE : View.GONE;
        }
        String beanDiscountPriceString = null;
        if ((dirtyFlags & 0x800L) != 0) {
            beanDiscountPriceString = String.valueOf(beanDiscountPrice);
        }
        String beanCommodityPriceString = null;
        if ((dirtyFlags & 0x1000L) != 0) {
            beanCommodityPriceString = String.valueOf(beanCommodityPrice);
        }
        String mallGoodsKaiqiang1 = null;
        String mallGoodsKaiqiang = null;
        // Element 0 is read for either path; only the pattern matching the branch bit is
        // formatted, both taken from mboundView14's resources.
        if ((dirtyFlags & 0x1800000L) != 0) {
            String times0 = null;
            if (times != null) {
                times0 = getFromList(times, 0);
            }
            if ((dirtyFlags & 0x800000L) != 0) {
                mallGoodsKaiqiang = String.format(mboundView14.getResources().getString(R.string.mall_goods_kaiqiang), times0);
            }
            if ((dirtyFlags & 0x1000000L) != 0) {
                mallGoodsKaiqiang1 = String.format(mboundView14.getResources().getString(R.string.mall_goods_kaiqiang1), times0, times1, times2);
            }
        }
        // Null when the related mask is unset, but then the views that would use it are not
        // touched in this pass.
        String peacsText = ((dirtyFlags & 0x18L) != 0) ? (!beanDiscountPriceNegative ? beanDiscountPriceString : beanCommodityPriceString) : null;
        String mboundView14Text = ((dirtyFlags & 0x14L) != 0) ? (timesSize3Boolean ? mallGoodsKaiqiang1 : mallGoodsKaiqiang) : null;

        // The include only stores the times here; its own views change when executeBindingsOn runs
        // at the end.
        if ((dirtyFlags & 0x14L) != 0) {
            this.mallGoodsTimerInclude.setTimes(times);
            TextViewBindingAdapter.setText(this.mboundView14, mboundView14Text);
        }
        // Status decides visibility: SOLDOUT shows mboundView13, mboundView8 and mboundView2;
        // EXCHANGE the clickable mboundView12; NOEXCHANGE mboundView15; SALETIME mboundView14 and
        // the timer include; a toLimit of 4 shows mboundView16.
        if ((dirtyFlags & 0x18L) != 0) {
            this.mallGoodsTimerInclude.getRoot().setVisibility(timerVisibility);
            BaseDataBindingActivity.showImg(this.mboundView1, beanCommodityImgUrl);
            TextViewBindingAdapter.setText(this.mboundView10, beanSaledNumMallGoodsHaveDuihuan);
            TextViewBindingAdapter.setText(this.mboundView11, beanCommodityInfo);
            this.mboundView12.setVisibility(exchangeVisibility);
            this.mboundView13.setVisibility(soldOutVisibility);
            this.mboundView14.setVisibility(saleTimeVisibility);
            this.mboundView15.setVisibility(noExchangeVisibility);
            this.mboundView16.setVisibility(toLimit4Visibility);
            this.mboundView2.setVisibility(goodStatusSoldOutVisibility);
            this.mboundView7.setVisibility(exchangeOrNoExchangeVisibility);
            this.mboundView8.setVisibility(soldOutVisibility);
            TextViewBindingAdapter.setText(this.mboundView9, beanCommodityName);
            TextViewBindingAdapter.setText(this.oldPeacs, beanCommodityPriceMallPeacsCount);
            this.oldPeacs.setVisibility(oldPeacsVisibility);
            TextViewBindingAdapter.setText(this.peacs, peacsText);
            TextViewBindingAdapter.setText(this.tvRemainNum, beanRemainNumMallSurplus);
        }
        // Setup that depends on no variable runs only on a full refresh: aspect ratio 1 for the
        // image, the click listener on mboundView12, and setHorLine on the old price.
        if ((dirtyFlags & 0x10L) != 0) {
            BaseDataBindingActivity.setAspectRatio(this.mboundView1, 1);
            this.mboundView12.setOnClickListener(mCallback1);
            BaseDataBindingActivity.setHorLine(this.oldPeacs, true);
        }
        // Runs after setTimes above, so the include applies the new times in this same pass.
        executeBindingsOn(mallGoodsTimerInclude);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        CommodityDetailsBean bean = mBean;
        // Read once so the null check and the call see the same listener; with no listener the tap
        // does nothing, and a null bean is passed through unchanged.
        GoodDetailsView onDuiHuan = mOnDuiHuan;
        // onDuiHuan != null
        boolean onDuiHuanJavaLangObjectNull = false;

        onDuiHuanJavaLangObjectNull = (onDuiHuan) != (null);
        if (onDuiHuanJavaLangObjectNull) {
            onDuiHuan.onDuiHuan(bean);
        }
    }
}
