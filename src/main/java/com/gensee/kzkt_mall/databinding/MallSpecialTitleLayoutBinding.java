/*
 * Declares the section-header binding for mall_special_title_layout: a title text view, a
 * right-side container and four bindable values, which are a more listener, a more flag, a view
 * type string and a title. The setters are abstract, so the subclass decides how each value
 * reaches the views, and the getters return the last value stored. The inflate and bind overloads
 * look up the concrete binding through DataBindingUtil with this layout id, using the default
 * component unless one is given.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.kzkt_mall.R;
import com.gensee.kzkt_mall.activity.MallAdapter;

public abstract class MallSpecialTitleLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout specialRightLy;

  @NonNull
  public final TextView specialTv;

  @Bindable
  protected MallAdapter.OnMoreListener mMoreListener;

  /**
   * A primitive, so it reads false before any value is set, while the other three values start as
   * null.
   */
  @Bindable
  protected boolean mMore;

  @Bindable
  protected String mViewType;

  @Bindable
  protected String mTitle;

  /**
   * Stores the two views found by the subclass; they stay fixed for the life of the binding.
   */
  protected MallSpecialTitleLayoutBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout specialRightLy, TextView specialTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.specialRightLy = specialRightLy;
    this.specialTv = specialTv;
  }

  public abstract void setMoreListener(@Nullable MallAdapter.OnMoreListener moreListener);

  @Nullable
  public MallAdapter.OnMoreListener getMoreListener() {
    return mMoreListener;
  }

  public abstract void setMore(boolean more);

  public boolean getMore() {
    return mMore;
  }

  public abstract void setViewType(@Nullable String viewType);

  @Nullable
  public String getViewType() {
    return mViewType;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @NonNull
  public static MallSpecialTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MallSpecialTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot true the inflated view is added to root at once. With false, root only
    // supplies layout parameters.
    return DataBindingUtil.<MallSpecialTitleLayoutBinding>inflate(inflater, R.layout.mall_special_title_layout, root, attachToRoot, component);
  }

  @Nullable
  public static MallSpecialTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MallSpecialTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<MallSpecialTitleLayoutBinding>inflate(inflater, R.layout.mall_special_title_layout, null, false, component);
  }

  @NonNull
  public static MallSpecialTitleLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MallSpecialTitleLayoutBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The cast requires that the view came from the same layout.
    return (MallSpecialTitleLayoutBinding)bind(component, view, R.layout.mall_special_title_layout);
  }
}
