/*
 * Exposes the RefreshRecyclerView of the mall_goods_lv_layout layout and provides factories that
 * inflate that layout or bind an existing view to it. Each factory without a component argument
 * supplies DataBindingUtil's default component and delegates to the overload that takes one.
 */
package com.gensee.kzkt_mall.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.kzkt_mall.R;

public abstract class MallGoodsLvLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RefreshRecyclerView mallGoodsLv;

  /**
   * Receives the recycler view already located by the subclass; _localFieldCount passes through to
   * ViewDataBinding.
   */
  protected MallGoodsLvLayoutBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RefreshRecyclerView mallGoodsLv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mallGoodsLv = mallGoodsLv;
  }

  @NonNull
  public static MallGoodsLvLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MallGoodsLvLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot false, root only supplies layout parameters and the caller attaches the
    // view.
    return (MallGoodsLvLayoutBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.mall_goods_lv_layout, root, attachToRoot, bindingComponent);
  }

  @Nullable
  public static MallGoodsLvLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MallGoodsLvLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // No parent is given, so the returned root must be added to a hierarchy by the caller.
    return (MallGoodsLvLayoutBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.mall_goods_lv_layout, null, false, bindingComponent);
  }

  @NonNull
  public static MallGoodsLvLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MallGoodsLvLayoutBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Wraps a view already inflated from mall_goods_lv_layout rather than inflating a new one.
    return (MallGoodsLvLayoutBinding)bind(bindingComponent, view, R.layout.mall_goods_lv_layout);
  }
}
