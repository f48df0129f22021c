/*
 * Gives typed access to the two views of the activity_mall_my layout and the factory methods that
 * create a binding for it. Every inflate overload ends in DataBindingUtil.inflate with
 * R.layout.activity_mall_my, and both bind overloads end in ViewDataBinding.bind with the same id.
 * The data binding library then returns the concrete subclass it pairs with that layout. The
 * overloads that take no component pass DataBindingUtil.getDefaultComponent().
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

import com.gensee.commonlib.widget.TopTitle;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.kzkt_mall.R;

/**
 * Binding of the exchange record screen: title bar and the refreshable record list.
 */
public abstract class ActivityMallMyBinding extends ViewDataBinding {
  @NonNull
  public final RefreshRecyclerView recyclerView;

  @NonNull
  public final TopTitle topTitle;

  protected ActivityMallMyBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount,
      RefreshRecyclerView recyclerView,
      TopTitle topTitle) {
    // The subclass passes both views in after mapping the layout, so they are final and set only
    // once, here.
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.topTitle = topTitle;
  }

  @NonNull
  public static ActivityMallMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMallMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // When root is null, LayoutInflater ignores attachToRoot and the returned view is not attached
    // to anything.
    return (ActivityMallMyBinding)DataBindingUtil.<ActivityMallMyBinding>inflate(inflater, R.layout.activity_mall_my, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityMallMyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMallMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, so the caller must add binding.getRoot() to a
    // view hierarchy itself.
    return (ActivityMallMyBinding)DataBindingUtil.<ActivityMallMyBinding>inflate(inflater, R.layout.activity_mall_my, null, false, bindingComponent);
  }

  @NonNull
  public static ActivityMallMyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMallMyBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view is expected to be the root view of an inflated activity_mall_my layout, because the
    // layout id is fixed here.
    return (ActivityMallMyBinding)bind(bindingComponent, view, R.layout.activity_mall_my);
  }
}
