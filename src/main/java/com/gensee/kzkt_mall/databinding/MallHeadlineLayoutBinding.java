/*
 * Declares the views of the mall headline layout: an outer LinearLayout and a ViewFlipper. The
 * static inflate and bind helpers create or attach the binding for R.layout.mall_headline_layout
 * through DataBindingUtil. With no bound variables, callers work with the two public view fields
 * directly.
 */
package com.gensee.kzkt_mall.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.gensee.kzkt_mall.R;

public abstract class MallHeadlineLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout headlingLy;
  /**
   * Headline rows are added to this flipper by callers. The binding itself adds no children.
   */
  @NonNull
  public final android.widget.ViewFlipper viewFlipper;
  /**
   * Both views are provided by the generated subclass after the layout is mapped.
   */
  protected MallHeadlineLayoutBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
    , android.widget.LinearLayout headlingLy
    , android.widget.ViewFlipper viewFlipper
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headlingLy = headlingLy;
    this.viewFlipper = viewFlipper;
  }
  /**
   * Overloads without a component fall back to DataBindingUtil's default DataBindingComponent.
   */
  @NonNull
  public static MallHeadlineLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static MallHeadlineLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    return android.databinding.DataBindingUtil.<MallHeadlineLayoutBinding>inflate(inflater, R.layout.mall_headline_layout, root, attachToRoot, bindingComponent);
  }
  @Nullable
  public static MallHeadlineLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static MallHeadlineLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    return android.databinding.DataBindingUtil.<MallHeadlineLayoutBinding>inflate(inflater, R.layout.mall_headline_layout, null, false, bindingComponent);
  }
  @NonNull
  public static MallHeadlineLayoutBinding bind(@NonNull android.view.View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  /**
   * Casts the binding found for the view, so the view must come from mall_headline_layout.
   */
  @NonNull
  public static MallHeadlineLayoutBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    return (MallHeadlineLayoutBinding)bind(bindingComponent, view, R.layout.mall_headline_layout);
  }
}
