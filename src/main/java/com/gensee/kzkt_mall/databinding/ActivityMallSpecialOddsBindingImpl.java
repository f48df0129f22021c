/*
 * Binds one PreferenceBean to a layout with a background image, a title, two formatted counts and
 * an included goods-list layout. Setters set a bit in mDirtyFlags and request a rebind.
 * executeBindings later takes the bits under the lock and recomputes the preference values only
 * when the preference bit or the full-invalidation bit is set. It then writes those values to the
 * views and flushes the included binding. The included list binding is observed as local field 0,
 * so a whole-object change it reports sets its own bit.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_mall.BR;
import com.gensee.kzkt_mall.R;
import com.gensee.kzkt_mall.activity.BaseDataBindingActivity;
import com.gensee.kzkt_mall.bean.PreferenceBean;

public class ActivityMallSpecialOddsBindingImpl extends ActivityMallSpecialOddsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven binding slots: 0 is the root LinearLayout, 1 to 4 are the bound views, 5 is the
        // included goods-list layout placed under slot 0, and 6 is the title bar, found only by
        // id.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"mall_goods_lv_layout"},
            new int[] {5},
            new int[] {R.layout.mall_goods_lv_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topTitle, 6);
    }
    @NonNull
    private final LinearLayout mboundView0;

    /**
     * Walks the root once through mapBindings to fill the seven-slot array that the private
     * constructor unpacks.
     */
    public ActivityMallSpecialOddsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityMallSpecialOddsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, which matches the single case handled in
        // onFieldChange.
        super(bindingComponent, root, 1
            , (ImageView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (MallGoodsLvLayoutBinding) bindings[5]
            , (TextView) bindings[1]
            , (TopTitle) bindings[6]
            );
        // Clears the tags that mapBindings used to locate each bound view.
        this.bgIv.setTag(null);
        this.goodsCount.setTag(null);
        this.goodsDuihuanCount.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.specialOddsTitleTv.setTag(null);
        setRootTag(root);
        // Starts from the full-invalidation bit so the first executeBindings fills every view,
        // even when no preference has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; bit 0x4 alone passes the 0x6 test in executeBindings,
                // so every preference-derived view is rewritten.
                mDirtyFlags = 0x4L;
        }
        mallIncludeGoodsLv.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included list layout also counts, so the binding is reported idle
        // only when both are flushed.
        if (mallIncludeGoodsLv.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.preference == variableId) {
            setPreference((PreferenceBean) variable);
        }
        else {
            // An unknown id returns false so the caller can tell that this layout has no such
            // variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPreference(@Nullable PreferenceBean Preference) {
        this.mPreference = Preference;
        synchronized(this) {
            // Bit 0x2 is what executeBindings tests before it recomputes the texts and the image;
            // notifyPropertyChanged only informs observers of this binding.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.preference);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so the included layout follows the same lifecycle as this one.
        mallIncludeGoodsLv.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMallIncludeGoodsLv((MallGoodsLvLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMallIncludeGoodsLv(MallGoodsLvLayoutBinding MallIncludeGoodsLv, int fieldId) {
        // Only a whole-object change (BR._all) marks bit 0x1; since 0x1 fails the 0x6 test, it
        // only leads to the include being flushed at the end.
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
        // Copies and clears the flags in one locked step, so a setter running in the meantime
        // leaves a fresh bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PreferenceBean preference = mPreference;

        int preferenceTotalNum = 0;
        String preferenceUrl = null;
        String goodsCountJavaLangStringGoodsCountAndPreferenceTotalNum0 = null;
        String preferencePreferenceName = null;
        int preferenceExchangeNum = 0;
        String goodsDuihuanCountJavaLangStringGoodsCountDuihuanAndPreferenceExchangeNum0 = null;

        // Example: totalNum 12 and exchangeNum 3 fill the mall_goods_count resource with 12 and
        // the mall_goods_exchange resource with 3, each read from its own view's resources.
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null preference the counts stay 0 and the url and name stay null, so both
                // count strings are formatted with 0 and showImg receives null.
                if (preference != null) {
                    // read preference.totalNum
                    preferenceTotalNum = preference.getTotalNum();
                    // read preference.preferenceUrl
                    preferenceUrl = preference.getPreferenceUrl();
                    // read preference.preferenceName
                    preferencePreferenceName = preference.getPreferenceName();
                    // read preference.exchangeNum
                    preferenceExchangeNum = preference.getExchangeNum();
                }


                // read String.format(@string/mall_goods_count, preference.totalNum)
                goodsCountJavaLangStringGoodsCountAndPreferenceTotalNum0 = String.format(goodsCount.getResources().getString(R.string.mall_goods_count), preferenceTotalNum);
                // read String.format(@string/mall_goods_exchange, preference.exchangeNum)
                goodsDuihuanCountJavaLangStringGoodsCountDuihuanAndPreferenceExchangeNum0 = String.format(goodsDuihuanCount.getResources().getString(R.string.mall_goods_exchange), preferenceExchangeNum);
        }
        // Same mask as the computation, so values are built and written in the same pass; it is
        // skipped when only bit 0x1 is set.
        if ((dirtyFlags & 0x6L) != 0) {

            BaseDataBindingActivity.showImg(this.bgIv, preferenceUrl);
            TextViewBindingAdapter.setText(this.goodsCount, goodsCountJavaLangStringGoodsCountAndPreferenceTotalNum0);
            TextViewBindingAdapter.setText(this.goodsDuihuanCount, goodsDuihuanCountJavaLangStringGoodsCountDuihuanAndPreferenceExchangeNum0);
            TextViewBindingAdapter.setText(this.specialOddsTitleTv, preferencePreferenceName);
        }
        // Runs the include's pending bindings on every pass, which is how a 0x1 change reaches its
        // views.
        executeBindingsOn(mallIncludeGoodsLv);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mall_include_goods_lv
        flag 1 (0x2L): preference
        flag 2 (0x4L): null
    flag mapping end*/
}
