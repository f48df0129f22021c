/*
 * Declares the typed binding for mall_item_special_column_layout, a column card with a title row
 * and commodity entries. It has six @Bindable properties with getters and abstract setters. It
 * also exposes specialItemTitle, the binding of the included title layout, which the constructor
 * registers with setContainedBinding so this binding becomes its container. The static inflate and
 * bind overloads all go through DataBindingUtil with R.layout.mall_item_special_column_layout,
 * using the default component when none is given.
 */
package com.gensee.kzkt_mall.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gensee.kzkt_mall.R;
import com.gensee.kzkt_mall.activity.MallAdapter;
import com.gensee.kzkt_mall.bean.CommodityBean;
import com.gensee.kzkt_mall.bean.MallColumnBean;

import java.util.List;

public abstract class MallItemSpecialColumnLayoutBinding extends ViewDataBinding {
  @NonNull
  public final MallSpecialTitleLayoutBinding specialItemTitle;
  @Bindable
  protected MallAdapter.ColumnViewHolder mColumnViewHolder;

  @Bindable
  protected boolean mMore;

  @Bindable
  protected String mTitle;

  @Bindable
  protected String mViewType;

  @Bindable
  protected MallColumnBean mMallColumn;

  /**
   * The commodity list whose first entries fill the column; may be null.
   */
  @Bindable
  protected List<CommodityBean> mColumns;

  protected MallItemSpecialColumnLayoutBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, MallSpecialTitleLayoutBinding specialItemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.specialItemTitle = specialItemTitle;
    // Registering the child makes its rebind requests go through this binding rather than being
    // scheduled on their own.
    setContainedBinding(this.specialItemTitle);
  }

  public boolean getMore() {
    return mMore;
  }

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @Nullable
  public String getViewType() {
    return mViewType;
  }

  @Nullable
  public MallAdapter.ColumnViewHolder getColumnViewHolder() {
    return mColumnViewHolder;
  }

  @Nullable
  public MallColumnBean getMallColumn() {
    return mMallColumn;
  }

  @Nullable
  public List<CommodityBean> getColumns() {
    return mColumns;
  }

  public abstract void setColumnViewHolder(@Nullable MallAdapter.ColumnViewHolder columnViewHolder);

  public abstract void setMore(boolean more);

  public abstract void setTitle(@Nullable String title);

  public abstract void setViewType(@Nullable String viewType);

  public abstract void setMallColumn(@Nullable MallColumnBean mallColumn);

  public abstract void setColumns(@Nullable List<CommodityBean> columns);

  @NonNull
  public static MallItemSpecialColumnLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MallItemSpecialColumnLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // The cast assumes DataBindingUtil maps this layout id to a MallItemSpecialColumnLayoutBinding
    // subclass.
    return (MallItemSpecialColumnLayoutBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.mall_item_special_column_layout, root, attachToRoot, bindingComponent);
  }

  @Nullable
  public static MallItemSpecialColumnLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MallItemSpecialColumnLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // With a null parent and attachToRoot false, the view is returned unattached and without
    // parent layout parameters.
    return (MallItemSpecialColumnLayoutBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.mall_item_special_column_layout, null, false, bindingComponent);
  }

  @NonNull
  public static MallItemSpecialColumnLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MallItemSpecialColumnLayoutBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (MallItemSpecialColumnLayoutBinding)bind(bindingComponent, view, R.layout.mall_item_special_column_layout);
  }
}
