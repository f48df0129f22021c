/*
 * Declares the two views of the mall_banner_layout layout, a CyclerViewPager and a title TextView.
 * It also offers static factories that either inflate that layout or attach to a view already
 * inflated from it. Every factory without a component argument supplies DataBindingUtil's default
 * component. It then delegates to the overload that takes one, which casts the ViewDataBinding
 * returned for this layout id.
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
import android.widget.TextView;

import com.gensee.commonlib.widget.CyclerViewPager;
import com.gensee.kzkt_mall.R;

public abstract class MallBannerLayoutBinding extends ViewDataBinding {
  @NonNull
  public final CyclerViewPager cyclerPager;

  @NonNull
  public final TextView tvBannerTitle;

  /**
   * Receives views the subclass has already located; _localFieldCount is passed to ViewDataBinding
   * unchanged.
   */
  protected MallBannerLayoutBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, CyclerViewPager cyclerPager, TextView tvBannerTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cyclerPager = cyclerPager;
    this.tvBannerTitle = tvBannerTitle;
  }

  @NonNull
  public static MallBannerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MallBannerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot false, root only supplies layout parameters and the caller adds the
    // returned view itself.
    return (MallBannerLayoutBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.mall_banner_layout, root, attachToRoot, bindingComponent);
  }

  @Nullable
  public static MallBannerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MallBannerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // No parent is given, so the caller must place the returned root view into a hierarchy.
    return (MallBannerLayoutBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.mall_banner_layout, null, false, bindingComponent);
  }

  @NonNull
  public static MallBannerLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MallBannerLayoutBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Wraps a view already inflated from mall_banner_layout instead of inflating a new one.
    return (MallBannerLayoutBinding)bind(bindingComponent, view, R.layout.mall_banner_layout);
  }
}
