/*
 * Declares the binding contract for the mall screen layout. It holds final references to the
 * layout's identified views and to the nested search-bar binding, plus two bindable variables: a
 * search listener and a hide-back flag. Their setters are abstract and are filled in by a concrete
 * subclass, while the getters return whatever was last stored. Every inflate overload ends in
 * DataBindingUtil.inflate with R.layout.activity_mall and uses the default binding component when
 * none is passed. The bind overloads attach to a view already inflated from that layout.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.commonlib.widget.CircleRectImage;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.kzkt_mall.R;
import com.gensee.kzkt_mall.activity.OnMallSearchListener;

public abstract class ActivityMallBinding extends ViewDataBinding {
  @NonNull
  public final CircleRectImage ivHeadshot;

  @NonNull
  public final RelativeLayout rlHeadshot1;

  @NonNull
  public final RefreshRecyclerView rvMall;

  /**
   * Binding of the included search bar. The constructor registers it as a contained binding, so
   * its rebinding is tied to this parent's cycle.
   */
  @NonNull
  public final MallSearchLayoutBinding searchIncludeLayout;

  @NonNull
  public final TextView tvExchange;

  /**
   * Search listener last handed to setOnSearch. The getter returns it, and the subclass forwards
   * it to the search bar when bindings run.
   */
  @Bindable
  protected OnMallSearchListener mOnSearch;

  @Bindable
  protected boolean mHideBack;

  protected ActivityMallBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      CircleRectImage ivHeadshot, RelativeLayout rlHeadshot1, RefreshRecyclerView rvMall,
      MallSearchLayoutBinding searchIncludeLayout, TextView tvExchange) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivHeadshot = ivHeadshot;
    this.rlHeadshot1 = rlHeadshot1;
    this.rvMall = rvMall;
    this.searchIncludeLayout = searchIncludeLayout;
    // Runs after the field is assigned, because the registered binding is read from it. From here
    // on, this parent drives the nested binding's rebinds.
    setContainedBinding(this.searchIncludeLayout);;
    this.tvExchange = tvExchange;
  }

  public abstract void setOnSearch(@Nullable OnMallSearchListener onSearch);

  @Nullable
  public OnMallSearchListener getOnSearch() {
    return mOnSearch;
  }

  public abstract void setHideBack(boolean hideBack);

  public boolean getHideBack() {
    return mHideBack;
  }

  @NonNull
  public static ActivityMallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the app-wide default binding component, which is null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityMallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return (ActivityMallBinding)DataBindingUtil.inflate(inflater, R.layout.activity_mall, root, attachToRoot, bindingComponent);
  }
  @Nullable
  public static ActivityMallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityMallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // The null parent and the false attach flag return the view detached, and no container layout
    // params are applied to its root.
    return (ActivityMallBinding)DataBindingUtil.inflate(inflater, R.layout.activity_mall, null, false, bindingComponent);
  }
  @NonNull
  public static ActivityMallBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityMallBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Delegates to ViewDataBinding's bind with the activity_mall layout id, which yields the
    // binding for a view inflated from that layout.
    return (ActivityMallBinding)bind(bindingComponent, view, R.layout.activity_mall);
  }
}
