/*
 * Abstract data-binding class for the activity_mall_goods layout, exposing the included list
 * layout's binding as mallLvIncludeLayout. Every static inflate and bind overload ends in
 * DataBindingUtil with this layout id, using the default binding component when none is passed.
 * The concrete subclass maps the views.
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

import com.gensee.kzkt_mall.R;

/**
 * Binding of the goods list screen: the included refreshable goods list.
 */
public abstract class ActivityMallGoodsBinding extends ViewDataBinding {
  /**
   * Set once in the constructor and registered there as a contained binding, so it shares this
   * binding's rebinds and lifecycle owner.
   */
  @NonNull
  public final MallGoodsLvLayoutBinding mallLvIncludeLayout;

  protected ActivityMallGoodsBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount,
      MallGoodsLvLayoutBinding mallLvIncludeLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mallLvIncludeLayout = mallLvIncludeLayout;
    setContainedBinding(this.mallLvIncludeLayout);
  }

  @NonNull
  public static ActivityMallGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMallGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot false the view comes back unattached, and root only supplies its layout
    // params.
    return (ActivityMallGoodsBinding)DataBindingUtil.<ActivityMallGoodsBinding>inflate(inflater, R.layout.activity_mall_goods, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityMallGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMallGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // With no parent, the root element's layout params from the XML are not applied at inflate
    // time.
    return (ActivityMallGoodsBinding)DataBindingUtil.<ActivityMallGoodsBinding>inflate(inflater, R.layout.activity_mall_goods, null, false, bindingComponent);
  }

  @NonNull
  public static ActivityMallGoodsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMallGoodsBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Wraps a view that was already inflated from activity_mall_goods, using the given component
    // instead of inflating a new one.
    return (ActivityMallGoodsBinding)bind(bindingComponent, view, R.layout.activity_mall_goods);
  }
}
