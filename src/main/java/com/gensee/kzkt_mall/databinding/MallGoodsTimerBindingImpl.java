/*
 * Fills the countdown layout from a list of time strings. setTimes stores the list, sets dirty bit
 * 0x1 and requests a rebind. executeBindings then clears the flags and writes list items 0, 1 and
 * 2 into the hour, minute and second views. When the list doesn't have exactly three items, a
 * separate hour-only view is shown in place of the minute layout.
 */
package com.gensee.kzkt_mall.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.gensee.kzkt_mall.BR;

public class MallGoodsTimerBindingImpl extends MallGoodsTimerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id map and no includes, mapBindings locates all six views by their binding tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.TextView hourBackupTv;
    @NonNull
    private final android.widget.LinearLayout minuteLy;
    /**
     * Bit 0x1 marks the times list and 0x2 a full refresh. The -1 start value is replaced by
     * invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;

    public MallGoodsTimerBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots cover binding indices 0 to 5 read by the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private MallGoodsTimerBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.hourTv.setTag(null);
        this.mallGoodsTimerLy.setTag(null);
        this.hourBackupTv = (android.widget.TextView) bindings[1];
        this.hourBackupTv.setTag(null);
        this.minuteLy = (android.widget.LinearLayout) bindings[2];
        this.minuteLy.setTag(null);
        this.minTv.setTag(null);
        this.secondTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 falls inside the 0x3 mask tested in executeBindings, so a full refresh
                // rewrites every view.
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
        // Any id other than times is refused with false.
        if (BR.times == variableId) {
            setTimes((java.util.List<java.lang.String>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTimes(@Nullable java.util.List<java.lang.String> Times) {
        this.mTimes = Times;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.times);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared under the lock, so a setTimes during the pass schedules
        // another rebind instead of being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.List<java.lang.String> times = mTimes;

        java.lang.String TimesInt1JavaLangString = null;
        java.lang.String TimesInt2JavaLangString = null;
        boolean TimesSize3 = false;
        java.lang.String TimesInt0JavaLangString = null;
        int androidDatabindingViewAdapterViewVISIBLETimesSize3EEMINUTEViewGONETimesSize3 = 0;
        int TimesSize = 0;
        int androidDatabindingViewAdapterViewVISIBLEMINUTEViewGONETimesSize3HOURViewGONETimesSize3EEhourBackupTvViewGONETimesSize3 = 0;

        if ((dirtyFlags & 0x3L) != 0) {
        // getFromList gives null for an index past the end, so a short list leaves the missing
        // parts null instead of throwing. A null list leaves every text null and the size at 0.
        if (times != null) {
            // read Times.get(1)
            TimesInt1JavaLangString = getFromList(times, 1);
            // read Times.get(2)
            TimesInt2JavaLangString = getFromList(times, 2);
            // read Times.size()
            TimesSize = times.size();
            // read Times.get(0)
            TimesInt0JavaLangString = getFromList(times, 0);
        }
        // read Times.size() == 3
        TimesSize3 = TimesSize == 3;
        // The bits set here record which branch of the size test was taken. They live only in the
        // local copy.
        if((dirtyFlags & 0x3L) != 0) {
            if(TimesSize3) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10L;
            }
        }
        // read Times.size() == 3 ? View.VISIBLE : View.GONE
        androidDatabindingViewAdapterViewVISIBLETimesSize3EEMINUTEViewGONETimesSize3 = ((TimesSize3) ? (View.VISIBLE) : (View.GONE));
        // read Times.size() == 3 ? View.GONE : View.VISIBLE
        androidDatabindingViewAdapterViewVISIBLEMINUTEViewGONETimesSize3HOURViewGONETimesSize3EEhourBackupTvViewGONETimesSize3 = ((TimesSize3) ? (View.GONE) : (View.VISIBLE));
    }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // Item 0 goes to both hour views. Which one is seen depends only on the visibilities
            // set just below.
            TextViewBindingAdapter.setText(this.hourTv, TimesInt0JavaLangString);
            TextViewBindingAdapter.setText(this.hourBackupTv, TimesInt0JavaLangString);
            this.hourBackupTv.setVisibility(androidDatabindingViewAdapterViewVISIBLEMINUTEViewGONETimesSize3HOURViewGONETimesSize3EEhourBackupTvViewGONETimesSize3);
            this.minuteLy.setVisibility(androidDatabindingViewAdapterViewVISIBLETimesSize3EEMINUTEViewGONETimesSize3);
            TextViewBindingAdapter.setText(this.minTv, TimesInt1JavaLangString);
            TextViewBindingAdapter.setText(this.secondTv, TimesInt2JavaLangString);
        }
    }
}
