/*
 * Pushes the four string properties of the mall_item_my row into its four TextViews, rebinding
 * only those whose value changed. Each setter stores its value, ORs its bit into mDirtyFlags and
 * requests a rebind. The later executeBindings pass snapshots and clears the mask, then calls
 * TextViewBindingAdapter.setText for each view whose bit, or the invalidate-all bit 0x10, is set.
 * The mask is only touched under synchronized(this), so a setter that runs during a pass either
 * lands in the snapshot or stays set for the next pass.
 */
package com.gensee.kzkt_mall.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.gensee.kzkt_mall.BR;

public class MallItemMyBindingImpl extends MallItemMyBinding {

  @Nullable
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = null;
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  @NonNull
  private final android.widget.TextView mboundView1;
  @NonNull
  private final android.widget.TextView mboundView2;
  @NonNull
  private final android.widget.TextView mboundView3;
  @NonNull
  private final android.widget.TextView mboundView4;

  public MallItemMyBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the root and fills 5 slots: index 0 for the root LinearLayout and 1 to 4
    // for the TextViews.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private MallItemMyBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clearing each tag after lookup removes the binding marker mapBindings matched on; setRootTag
    // then ties this binding to root so a later bind(root) finds it.
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (android.widget.TextView) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (android.widget.TextView) bindings[4];
    this.mboundView4.setTag(null);
    setRootTag(root);
    // Starts with only the invalidate-all bit set, so the first pass writes all four texts.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces rather than ORs, since 0x10 alone already selects every view in
        // executeBindings.
        mDirtyFlags = 0x10L;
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
    // Unknown ids return false so a caller can tell the variable is not part of this layout; a
    // value of the wrong type throws ClassCastException at the cast.
    boolean variableSet = true;
    if (BR.status == variableId) {
      setStatus((String) variable);
    }
    else if (BR.peacs == variableId) {
      setPeacs((String) variable);
    }
    else if (BR.title == variableId) {
      setTitle((String) variable);
    }
    else if (BR.time == variableId) {
      setTime((String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * All four setters keep the same order: store, mark the bit, notify observers, request a rebind.
   * The pass reads the stored field, so the store must come first.
   */
  public void setStatus(@Nullable String Status) {
    this.mStatus = Status;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.status);
    super.requestRebind();
  }
  public void setPeacs(@Nullable String Peacs) {
    this.mPeacs = Peacs;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.peacs);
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
  public void setTime(@Nullable String Time) {
    this.mTime = Time;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.time);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count is 0, so no observable fields are registered and there is nothing to
    // react to.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Snapshot and clear happen in one locked step, so bits set after this point start a new
      // pass instead of being lost.
      mDirtyFlags = 0;
    }
    java.lang.String status = mStatus;
    java.lang.String peacs = mPeacs;
    java.lang.String title = mTitle;
    java.lang.String time = mTime;

    // Each mask pairs one variable bit with 0x10. After only setTitle, the snapshot is 0x4: 0x4 &
    // 0x14 is nonzero, so the first TextView gets the title, while 0x4 & 0x12 is zero, so the
    // second is left alone.
    if ((dirtyFlags & 0x14L) != 0) {
      android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, title);
    }
    if ((dirtyFlags & 0x12L) != 0) {
      android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, peacs);
    }
    if ((dirtyFlags & 0x18L) != 0) {
      android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, time);
    }
    if ((dirtyFlags & 0x11L) != 0) {
      android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, status);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): status
      flag 1 (0x2L): peacs
      flag 2 (0x4L): title
      flag 3 (0x8L): time
      flag 4 (0x10L): invalidate all
    flag mapping end*/
}
