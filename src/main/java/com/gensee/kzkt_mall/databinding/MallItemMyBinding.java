/*
 * Declares the typed binding for the mall_item_my layout. It holds four nullable string properties
 * (peacs, status, time, title), with getters here and abstract setters that MallItemMyBindingImpl
 * writes into the row's views. The static inflate and bind overloads all end in DataBindingUtil
 * with R.layout.mall_item_my, so callers get the concrete binding without naming it. Overloads
 * without a component pass DataBindingUtil.getDefaultComponent().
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

public abstract class MallItemMyBinding extends ViewDataBinding {
  @Bindable
  protected String mPeacs;

  @Bindable
  protected String mStatus;

  @Bindable
  protected String mTime;

  @Bindable
  protected String mTitle;

  protected MallItemMyBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @Nullable
  public String getPeacs() {
    return mPeacs;
  }

  @Nullable
  public String getStatus() {
    return mStatus;
  }

  @Nullable
  public String getTime() {
    return mTime;
  }

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public abstract void setPeacs(@Nullable String peacs);

  public abstract void setStatus(@Nullable String status);

  public abstract void setTime(@Nullable String time);

  public abstract void setTitle(@Nullable String title);

  @NonNull
  public static MallItemMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated row is added to root; with false, root only supplies
    // layout parameters, as with LayoutInflater.inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MallItemMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return (MallItemMyBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.mall_item_my, root, attachToRoot, bindingComponent);
  }

  @Nullable
  public static MallItemMyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MallItemMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Passes a null parent and false, so the view comes back unattached and without parent layout
    // parameters.
    return (MallItemMyBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.mall_item_my, null, false, bindingComponent);
  }

  @NonNull
  public static MallItemMyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MallItemMyBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Binds a view already inflated from mall_item_my; the cast assumes the view came from that
    // layout.
    return (MallItemMyBinding)bind(bindingComponent, view, R.layout.mall_item_my);
  }
}
