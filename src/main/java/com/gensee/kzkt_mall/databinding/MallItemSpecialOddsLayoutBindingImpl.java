/*
 * Concrete binding for the special-odds item. It maps the inflated view tree into typed fields and
 * tracks changed inputs as bits in a mask. On each rebind it copies names and image URLs from the
 * first three PreferenceBean entries into the three tiles. Setters only store a value, set its bit
 * and request a rebind. executeBindings later snapshots and clears the mask under the lock and
 * updates only the affected views. Tile clicks come back through _internalCallbackOnClick with ids
 * 1 to 3, which look up the matching list entry at click time and pass it to the OddsViewHolder.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.kzkt_mall.BR;
import com.gensee.kzkt_mall.R;
import com.gensee.kzkt_mall.activity.BaseDataBindingActivity;
import com.gensee.kzkt_mall.activity.MallAdapter;
import com.gensee.kzkt_mall.bean.PreferenceBean;
import com.gensee.kzkt_mall.generated.callback.OnClickListener;

import java.util.List;

public class MallItemSpecialOddsLayoutBindingImpl extends MallItemSpecialOddsLayoutBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are twelve binding slots; slot 1, the inner LinearLayout, hosts the include of
        // mall_special_title_layout, and that binding lands in slot 11.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(1, 
            new String[] {"mall_special_title_layout"},
            new int[] {11},
            new int[] {R.layout.mall_special_title_layout});
        sViewsWithIds = null;
    }
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback3;

    public MallItemSpecialOddsLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a 12-element array by the slots described
        // in sIncludes; the private constructor then casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private MallItemSpecialOddsLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves observer slot 0 for the included title binding, which
        // onFieldChange handles. Slots 2–4 hold the left tile, 5–7 the right-top tile and 8–10 the
        // right-bottom tile.
        super(bindingComponent, root, 1
            , (MallSpecialTitleLayoutBinding) bindings[11]
            , (ImageView) bindings[4]
            , (LinearLayout) bindings[2]
            , (TextView) bindings[3]
            , (ImageView) bindings[10]
            , (RelativeLayout) bindings[8]
            , (TextView) bindings[9]
            , (ImageView) bindings[7]
            , (RelativeLayout) bindings[5]
            , (TextView) bindings[6]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the tags removes the markers mapBindings used to find each view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.specialOddsLeftIv.setTag(null);
        this.specialOddsLeftLy.setTag(null);
        this.specialOddsLeftTv.setTag(null);
        this.specialOddsRightBottomIv.setTag(null);
        this.specialOddsRightBottomRl.setTag(null);
        this.specialOddsRightBottomTv.setTag(null);
        this.specialOddsRightTopIv.setTag(null);
        this.specialOddsRightTopRl.setTag(null);
        this.specialOddsRightTopTv.setTag(null);
        // Stores this binding on the root view so DataBindingUtil can return it later for the same
        // view.
        setRootTag(root);
        // Each listener carries its source id back to _internalCallbackOnClick: 1 for the left
        // tile, 2 for right-top, 3 for right-bottom.
        mCallback2 = new OnClickListener(this, 2);
        mCallback1 = new OnClickListener(this, 1);
        mCallback3 = new OnClickListener(this, 3);
        // Forces the first pass to write every view and attach the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning replaces any pending bits, which is enough because every check in
                // executeBindings includes 0x20.
                mDirtyFlags = 0x20L;
        }
        // The included title binding keeps its own flags, so it has to be invalidated separately.
        specialItemTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding also counts, since executeBindings runs it through
        // executeBindingsOn.
        if (specialItemTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ends as false for a variable id this layout does not declare, telling the caller nothing
        // was applied.
        boolean variableSet = true;
        if (BR.more == variableId) {
            // Unboxing the cast means a null value for more throws NullPointerException.
            setMore((boolean) variable);
        }
        else if (BR.title == variableId) {
            setTitle((String) variable);
        }
        else if (BR.oddsViewHolder == variableId) {
            setOddsViewHolder((MallAdapter.OddsViewHolder) variable);
        }
        else if (BR.odds == variableId) {
            setOdds((List<PreferenceBean>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each setter stores the value, sets its bit under the lock, notifies property observers and
     * schedules a rebind; the views change only when executeBindings runs.
     */
    public void setMore(boolean More) {
        this.mMore = More;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.more);
        super.requestRebind();
    }
    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }
    /**
     * No check in executeBindings tests 0x8, so this rebind writes nothing; the click handlers
     * read mOddsViewHolder at the moment of the tap.
     */
    public void setOddsViewHolder(@Nullable MallAdapter.OddsViewHolder OddsViewHolder) {
        this.mOddsViewHolder = OddsViewHolder;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.oddsViewHolder);
        super.requestRebind();
    }
    public void setOdds(@Nullable List<PreferenceBean> Odds) {
        this.mOdds = Odds;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.odds);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passing the owner on gives the included binding the same lifecycle for any LiveData it
        // observes.
        specialItemTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSpecialItemTitle((MallSpecialTitleLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSpecialItemTitle(MallSpecialTitleLayoutBinding SpecialItemTitle, int fieldId) {
        // Only a whole-object change (BR._all) of the included binding sets flag 0x1; any other
        // field id returns false, reporting no change.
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
            // Reading and zeroing the mask inside the lock means a setter that runs during this
            // pass sets fresh bits for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are copied once so every view in this pass sees the same values.
        boolean more = mMore;
        String title = mTitle;
        MallAdapter.OddsViewHolder oddsViewHolder = mOddsViewHolder;
        List<PreferenceBean> odds = mOdds;
        String preferenceName = null;
        String preferenceUrl = null;
        String preferenceUrl2 = null;
        PreferenceBean preferenceBeanFromListIndex0 = null;
        PreferenceBean preferenceBeanFromListIndex2 = null;
        String preferenceName1 = null;
        String preferenceName2 = null;
        PreferenceBean preferenceBeanFromListIndex1 = null;
        String preferenceUrl1 = null;

        // 0x30 is the odds flag plus the full-rebind flag. Positions map 0 to left, 1 to right-top
        // and 2 to right-bottom. For example, a two-item list fills the left and right-top tiles,
        // and because getFromList returns null past the end, the right-bottom name and URL stay
        // null.
        if ((dirtyFlags & 0x30L) != 0) {
            // With a null list all six values stay null and null is passed to every tile.
            if (odds != null) {
                preferenceBeanFromListIndex1 = getFromList(odds, 1);
                preferenceBeanFromListIndex2 = getFromList(odds, 2);
                preferenceBeanFromListIndex0 = getFromList(odds, 0);
            }
            if (preferenceBeanFromListIndex1 != null) {
                preferenceName = preferenceBeanFromListIndex1.getPreferenceName();
                preferenceUrl1 = preferenceBeanFromListIndex1.getPreferenceUrl();
            }
            if (preferenceBeanFromListIndex2 != null) {
                preferenceName2 = preferenceBeanFromListIndex2.getPreferenceName();
                preferenceUrl2 = preferenceBeanFromListIndex2.getPreferenceUrl();
            }
            if (preferenceBeanFromListIndex0 != null) {
                preferenceName1 = preferenceBeanFromListIndex0.getPreferenceName();
                preferenceUrl = preferenceBeanFromListIndex0.getPreferenceUrl();
            }
        }
        if ((dirtyFlags & 0x22L) != 0) {
            // Title and more are not shown by this layout's own views; the included binding
            // applies them in its own pass.
            specialItemTitle.setMore(more);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            specialItemTitle.setTitle(title);
        }
        // The variable suffixes do not follow the index: preferenceName and preferenceUrl1 come
        // from position 1, while preferenceName1 and preferenceUrl come from position 0. Each tile
        // still shows its own entry's text and image.
        if ((dirtyFlags & 0x30L) != 0) {
            BaseDataBindingActivity.showImg(this.specialOddsLeftIv, preferenceUrl);
            TextViewBindingAdapter.setText(this.specialOddsLeftTv, preferenceName1);
            BaseDataBindingActivity.showImg(this.specialOddsRightBottomIv, preferenceUrl2);
            TextViewBindingAdapter.setText(this.specialOddsRightBottomTv, preferenceName2);
            BaseDataBindingActivity.showImg(this.specialOddsRightTopIv, preferenceUrl1);
            TextViewBindingAdapter.setText(this.specialOddsRightTopTv, preferenceName);
        }
        // Listeners are attached only on a full rebind; they read the current holder and list when
        // clicked, so later setter calls need no reattachment.
        if ((dirtyFlags & 0x20L) != 0) {
            this.specialOddsLeftLy.setOnClickListener(mCallback1);
            this.specialOddsRightBottomRl.setOnClickListener(mCallback3);
            this.specialOddsRightTopRl.setOnClickListener(mCallback2);
        }
        // Runs the included binding's pending work right after this binding's own, so title and
        // more take effect in the same pass.
        executeBindingsOn(specialItemTitle);
    }
    /**
     * Ids match those given to the OnClickListener instances in the constructor; any other id does
     * nothing.
     */
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // oddsViewHolder != null
                boolean oddsViewHolderJavaLangObjectNull = false;
                MallAdapter.OddsViewHolder oddsViewHolder = mOddsViewHolder;
                List<PreferenceBean> odds = mOdds;
                oddsViewHolderJavaLangObjectNull = (oddsViewHolder) != (null);
                // A tap is dropped while the holder or the list is null; if the list is shorter
                // than the tapped position, getFromList gives null and onClick receives null.
                if (oddsViewHolderJavaLangObjectNull && odds != null) {
                    oddsViewHolder.onClick(getFromList(odds, 0));
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // oddsViewHolder != null
                boolean oddsViewHolderJavaLangObjectNull = false;
                MallAdapter.OddsViewHolder oddsViewHolder = mOddsViewHolder;
                List<PreferenceBean> odds = mOdds;
                oddsViewHolderJavaLangObjectNull = (oddsViewHolder) != (null);
                if (oddsViewHolderJavaLangObjectNull && odds != null) {
                    oddsViewHolder.onClick(getFromList(odds, 1));
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // oddsViewHolder != null
                boolean oddsViewHolderJavaLangObjectNull = false;
                MallAdapter.OddsViewHolder oddsViewHolder = mOddsViewHolder;
                List<PreferenceBean> odds = mOdds;
                oddsViewHolderJavaLangObjectNull = (oddsViewHolder) != (null);
                if (oddsViewHolderJavaLangObjectNull && odds != null) {
                    oddsViewHolder.onClick(getFromList(odds, 2));
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): specialItemTitle
        flag 1 (0x2L): more
        flag 2 (0x4L): title
        flag 3 (0x8L): oddsViewHolder
        flag 4 (0x10L): odds
        flag 5 (0x20L): null
    flag mapping end*/
}
