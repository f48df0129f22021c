/*
 * Declares the typed view handle for mall_search_layout: a back ImageView and a clickable search
 * LinearLayout. It has two bindable inputs: a listener for back and search taps, and a flag that
 * hides the back icon. Instances come from the static inflate and bind factories. The generated
 * subclass implements the abstract setters and decides when the views update.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gensee.kzkt_mall.R;
import com.gensee.kzkt_mall.activity.OnMallSearchListener;

public abstract class MallSearchLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout llSearch;

  @Bindable
  protected OnMallSearchListener mOnSearch;

  /**
   * Boxed, so it may be null; the implementation treats null like false and keeps the back icon
   * visible.
   */
  @Bindable
  protected Boolean mHideBack;

  /**
   * There are no included layouts, so only the two views are captured; they are assigned once and
   * never replaced.
   */
  protected MallSearchLayoutBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView back2, LinearLayout llSearch2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back2;
    this.llSearch = llSearch2;
  }

  @Nullable
  public OnMallSearchListener getOnSearch() {
    return mOnSearch;
  }

  @Nullable
  public Boolean getHideBack() {
    return mHideBack;
  }

  @NonNull
  public static MallSearchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MallSearchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // DataBindingUtil creates the concrete binding registered for R.layout.mall_search_layout.
    return DataBindingUtil.<MallSearchLayoutBinding>inflate(inflater, R.layout.mall_search_layout, root, attachToRoot, bindingComponent);
  }

  @Nullable
  public static MallSearchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MallSearchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<MallSearchLayoutBinding>inflate(inflater, R.layout.mall_search_layout, null, false, bindingComponent);
  }

  @NonNull
  public static MallSearchLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MallSearchLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The cast holds only if the view was inflated from mall_search_layout.
    return (MallSearchLayoutBinding) bind(bindingComponent, view, R.layout.mall_search_layout);
  }

  public abstract void setOnSearch(@Nullable OnMallSearchListener onSearch);

  public abstract void setHideBack(@Nullable Boolean hideBack);
}
