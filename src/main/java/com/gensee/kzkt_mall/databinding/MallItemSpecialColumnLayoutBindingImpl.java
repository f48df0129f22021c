/*
 * Binds a column card, made of an included title row and three included item slots, to a commodity
 * list, a ColumnViewHolder and title settings. Setters record bits in mDirtyFlags. executeBindings
 * snapshots the bits, reads the first three list entries and the list size, and shows the second
 * and third slot containers only for lists of at least 2 or 3 items. It then forwards values to
 * the included bindings and runs executeBindingsOn on each. invalidateAll, hasPendingBindings and
 * setLifecycleOwner also reach all four included bindings, so the card updates as one unit.
 */
package com.gensee.kzkt_mall.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.gensee.kzkt_mall.BR;
import com.gensee.kzkt_mall.R;

public class MallItemSpecialColumnLayoutBindingImpl extends MallItemSpecialColumnLayoutBinding {

  @Nullable
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // There are nine binding slots: 0 to 4 are the root and four LinearLayouts, and 5 to 8 are
    // included bindings. Container 1 holds the title include at slot 5, and containers 2, 3 and 4
    // each hold one mall_special_column_child_item at slots 6, 7 and 8.
    sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(9);
    sIncludes.setIncludes(3, 
            new String[] {"mall_special_column_child_item"},
            new int[] {7},
            new int[] { com.gensee.kzkt_mall.R.layout.mall_special_column_child_item});
        sIncludes.setIncludes(1, 
            new String[] {"mall_special_title_layout"},
            new int[] {5},
            new int[] { R.layout.mall_special_title_layout});
        sIncludes.setIncludes(2, 
            new String[] {"mall_special_column_child_item"},
            new int[] {6},
            new int[] { com.gensee.kzkt_mall.R.layout.mall_special_column_child_item});
        sIncludes.setIncludes(4, 
            new String[] {"mall_special_column_child_item"},
            new int[] {8},
            new int[] { com.gensee.kzkt_mall.R.layout.mall_special_column_child_item});
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  @NonNull
  private final android.widget.LinearLayout mboundView1;
  @NonNull
  private final android.widget.LinearLayout mboundView2;
  @Nullable
  private final MallSpecialColumnChildItemBinding mboundView21;
  @NonNull
  private final android.widget.LinearLayout mboundView3;
  @Nullable
  private final MallSpecialColumnChildItemBinding mboundView31;
  @NonNull
  private final android.widget.LinearLayout mboundView4;
  @Nullable
  private final MallSpecialColumnChildItemBinding mboundView41;

  public MallItemSpecialColumnLayoutBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private MallItemSpecialColumnLayoutBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 1 means the title binding from slot 5 is watched as local field 0,
    // which onFieldChange routes to onChangeSpecialItemTitle.
    super(bindingComponent, root, 1
        , (com.gensee.kzkt_mall.databinding.MallSpecialTitleLayoutBinding) bindings[5]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.LinearLayout) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView21 = (com.gensee.kzkt_mall.databinding.MallSpecialColumnChildItemBinding) bindings[6];
    // Each child is registered as contained, so its rebinds run from this binding's pass.
    setContainedBinding(this.mboundView21);
    this.mboundView3 = (android.widget.LinearLayout) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView31 = (com.gensee.kzkt_mall.databinding.MallSpecialColumnChildItemBinding) bindings[7];
    setContainedBinding(this.mboundView31);
    this.mboundView4 = (android.widget.LinearLayout) bindings[4];
    this.mboundView4.setTag(null);
    this.mboundView41 = (com.gensee.kzkt_mall.databinding.MallSpecialColumnChildItemBinding) bindings[8];
    setContainedBinding(this.mboundView41);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x80 alone selects every branch in executeBindings, since each mask includes it.
        mDirtyFlags = 0x80L;
    }
    // Included bindings keep their own dirty state, so a full refresh must invalidate each one
    // separately.
    specialItemTitle.invalidateAll();
    mboundView21.invalidateAll();
    mboundView31.invalidateAll();
    mboundView41.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // The card counts as pending while any included binding still has work, even when its own mask
    // is clear.
    if (specialItemTitle.hasPendingBindings()) {
        return true;
    }
    if (mboundView21.hasPendingBindings()) {
        return true;
    }
    if (mboundView31.hasPendingBindings()) {
        return true;
    }
    if (mboundView41.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.columnViewHolder == variableId) {
      setColumnViewHolder((com.gensee.kzkt_mall.activity.MallAdapter.ColumnViewHolder) variable);
    }
    else if (BR.more == variableId) {
      // The value is cast to Boolean and then auto-unboxed, so a null value for the more id throws
      // NullPointerException.
      setMore((Boolean) variable);
    }
    else if (BR.viewType == variableId) {
      setViewType((String) variable);
    }
    else if (BR.title == variableId) {
      setTitle((String) variable);
    }
    else if (BR.columns == variableId) {
      setColumns((java.util.List<com.gensee.kzkt_mall.bean.CommodityBean>) variable);
    }
    else if (BR.mallColumn == variableId) {
      setMallColumn((com.gensee.kzkt_mall.bean.MallColumnBean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setColumnViewHolder(@Nullable com.gensee.kzkt_mall.activity.MallAdapter.ColumnViewHolder ColumnViewHolder) {
    this.mColumnViewHolder = ColumnViewHolder;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.columnViewHolder);
    super.requestRebind();
  }
  public void setMore(boolean More) {
    this.mMore = More;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.more);
    super.requestRebind();
  }
  public void setViewType(@Nullable String ViewType) {
    this.mViewType = ViewType;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.viewType);
    super.requestRebind();
  }
  public void setTitle(@Nullable String Title) {
    this.mTitle = Title;
    synchronized(this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(BR.title);
    super.requestRebind();
  }
  public void setColumns(@Nullable java.util.List<com.gensee.kzkt_mall.bean.CommodityBean> Columns) {
    this.mColumns = Columns;
    synchronized(this) {
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(BR.columns);
    super.requestRebind();
  }
  public void setMallColumn(@Nullable com.gensee.kzkt_mall.bean.MallColumnBean MallColumn) {
    this.mMallColumn = MallColumn;
  }

  @Override
  public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Each included binding holds its own lifecycle owner, so the owner is passed on to all four.
    specialItemTitle.setLifecycleOwner(lifecycleOwner);
        mboundView21.setLifecycleOwner(lifecycleOwner);
        mboundView31.setLifecycleOwner(lifecycleOwner);
        mboundView41.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeSpecialItemTitle((com.gensee.kzkt_mall.databinding.MallSpecialTitleLayoutBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeSpecialItemTitle(com.gensee.kzkt_mall.databinding.MallSpecialTitleLayoutBinding specialItemTitle, int fieldId) {
    // Only a whole-object change (BR._all) of the title binding is recorded, as bit 0x1. That bit
    // is in none of the executeBindings masks, so its effect is to mark the card pending and let
    // the final executeBindingsOn(specialItemTitle) refresh the title.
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
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.gensee.kzkt_mall.activity.MallAdapter.ColumnViewHolder columnViewHolder = mColumnViewHolder;
    boolean more = mMore;
    java.lang.String viewType = mViewType;
    java.lang.String title = mTitle;
    java.util.List<com.gensee.kzkt_mall.bean.CommodityBean> columns = mColumns;
    // These defaults apply when the columns branch is skipped; the size default of 0 also stands
    // for a null list.
    boolean columnsSize3 = false;
    com.gensee.kzkt_mall.bean.CommodityBean columnsCount0 = null;
    com.gensee.kzkt_mall.bean.CommodityBean columnsCount1 = null;
    int androidDatabindingViewDataBindingSafeUnboxColumnsSize = 0;
    int columnsSize3ViewVISIBLEViewINVISIBLE = 0;
    boolean columnsSize2 = false;
    com.gensee.kzkt_mall.bean.CommodityBean columnsCount2 = null;
    int columnsSize2ViewVISIBLEViewINVISIBLE = 0;


    // Runs when the list changed (0x20) or on invalidate-all (0x80).
    if ((dirtyFlags & 0xa0L) != 0) {


            if (columns != null) {
                // read columns[0]
                columnsCount0 = getFromList(columns, 0);
                // read columns[1]
                columnsCount1 = getFromList(columns, 1);
                // read columns[2]
                columnsCount2 = getFromList(columns, 2);


                // read columns.size()
                androidDatabindingViewDataBindingSafeUnboxColumnsSize = columns.size();
            }


            // read columns.size() >= 3
            columnsSize3 = androidDatabindingViewDataBindingSafeUnboxColumnsSize >= 3;
            // read columns.size() >= 2
            columnsSize2 = androidDatabindingViewDataBindingSafeUnboxColumnsSize >= 2;
        // These bits only record, in the local copy, which side of each size test was taken; the
        // field mask is not changed.
        if((dirtyFlags & 0xa0L) != 0) {
            if(columnsSize3) {
                    dirtyFlags |= 0x200L;
            }
            else {
                    dirtyFlags |= 0x100L;
            }
        }
        if((dirtyFlags & 0xa0L) != 0) {
            if(columnsSize2) {
                    dirtyFlags |= 0x800L;
            }
            else {
                    dirtyFlags |= 0x400L;
            }
        }
        // read columns.size() >= 3 ? View.VISIBLE : View.INVISIBLE
        columnsSize3ViewVISIBLEViewINVISIBLE = ((columnsSize3) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        // read columns.size() >= 2 ? View.VISIBLE : View.INVISIBLE
        columnsSize2ViewVISIBLEViewINVISIBLE = ((columnsSize2) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
    }




    // The holder goes to all three item slots and also serves as the title row's more listener.
    if ((dirtyFlags & 0x82L) != 0) {



        this.mboundView21.setColumnViewHolder(columnViewHolder);
        this.mboundView31.setColumnViewHolder(columnViewHolder);
        this.mboundView41.setColumnViewHolder(columnViewHolder);

        this.specialItemTitle.setMoreListener(columnViewHolder);
    }
    if ((dirtyFlags & 0xa0L) != 0) {

        // Container 2 is never hidden here; only containers 3 and 4 follow the list size, while
        // all three slots receive a bean, possibly null.
        this.mboundView21.setBean(columnsCount0);
        this.mboundView3.setVisibility(columnsSize2ViewVISIBLEViewINVISIBLE);
        this.mboundView31.setBean(columnsCount1);
        this.mboundView4.setVisibility(columnsSize3ViewVISIBLEViewINVISIBLE);
        this.mboundView41.setBean(columnsCount2);
    }
    // more, title and viewType each go to the title binding under their own bit combined with
    // 0x80.
    if ((dirtyFlags & 0x84L) != 0) {

        this.specialItemTitle.setMore(more);
    }
    if ((dirtyFlags & 0x90L) != 0) {

        this.specialItemTitle.setTitle(title);
    }
    if ((dirtyFlags & 0x88L) != 0) {

        this.specialItemTitle.setViewType(viewType);
    }
        // Runs the included bindings after their variables were set above, so their views reflect
        // those values in this same pass.
        executeBindingsOn(specialItemTitle);
        executeBindingsOn(mboundView21);
        executeBindingsOn(mboundView31);
        executeBindingsOn(mboundView41);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): specialItemTitle
      flag 1 (0x2L): columnViewHolder
      flag 2 (0x4L): more
      flag 3 (0x8L): viewType
      flag 4 (0x10L): title
      flag 5 (0x20L): columns
      flag 6 (0x40L): mallColumn
      flag 7 (0x80L): invalidate all
      flag 8 (0x100L): columns.size() >= 3 is false
      flag 9 (0x200L): columns.size() >= 3 is true
      flag 10 (0x400L): columns.size() >= 2 is false
      flag 11 (0x800L): columns.size() >= 2 is true
    flag mapping end*/
}
