/*
 * Gives typed inflate and bind entry points for mall_special_left_layout, which has no bindable
 * variables and no view fields. The binding only ties the inflated root to the data binding
 * runtime, for example when it is included inside another layout. Each overload without a
 * component argument uses DataBindingUtil's default component.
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

public abstract class MallSpecialLeftLayoutBinding extends ViewDataBinding {
  /**
   * Passes the local field count straight to the base; the subclass supplies the value.
   */
  protected MallSpecialLeftLayoutBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static MallSpecialLeftLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MallSpecialLeftLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<MallSpecialLeftLayoutBinding>inflate(inflater, R.layout.mall_special_left_layout, root, attachToRoot, component);
  }

  @Nullable
  public static MallSpecialLeftLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MallSpecialLeftLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates without a parent, so the caller must add the returned root to a container.
    return DataBindingUtil.<MallSpecialLeftLayoutBinding>inflate(inflater, R.layout.mall_special_left_layout, null, false, component);
  }

  @NonNull
  public static MallSpecialLeftLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MallSpecialLeftLayoutBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The cast requires that the view was inflated from the same layout.
    return (MallSpecialLeftLayoutBinding)bind(component, view, R.layout.mall_special_left_layout);
  }
}
