/*
 * Exposes the views of the activity_mall_special_odds layout, including the separate binding of an
 * included goods list layout. It also holds the PreferenceBean that the layout binds to.
 * setPreference is abstract, so what getPreference returns is whatever the subclass paired with
 * this layout assigns to mPreference. Every inflate and bind overload resolves to that subclass
 * through DataBindingUtil with the layout's id. The overloads that take no component pass the
 * default component.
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
import android.widget.TextView;

import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_mall.bean.PreferenceBean;
import com.gensee.kzkt_mall.R;

/**
 * Binding of the offer screen: header image, title and counts of a PreferenceBean, above the included goods list.
 */
public abstract class ActivityMallSpecialOddsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bgIv;

  @NonNull
  public final TextView goodsCount;

  @NonNull
  public final TextView goodsDuihuanCount;

  /**
   * The included layout has its own binding object, so its list is reached through this field
   * rather than directly on this class.
   */
  @NonNull
  public final MallGoodsLvLayoutBinding mallIncludeGoodsLv;

  @NonNull
  public final TextView specialOddsTitleTv;

  @NonNull
  public final TopTitle topTitle;

  @Bindable
  protected PreferenceBean mPreference;

  protected ActivityMallSpecialOddsBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount,
      ImageView bgIv,
      TextView goodsCount,
      TextView goodsDuihuanCount,
      MallGoodsLvLayoutBinding mallIncludeGoodsLv,
      TextView specialOddsTitleTv,
      TopTitle topTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgIv = bgIv;
    this.goodsCount = goodsCount;
    this.goodsDuihuanCount = goodsDuihuanCount;
    this.mallIncludeGoodsLv = mallIncludeGoodsLv;
    // Makes this binding the container of the included one, so rebind requests from the included
    // binding go through this binding instead of being scheduled separately.
    setContainedBinding(this.mallIncludeGoodsLv);
    this.specialOddsTitleTv = specialOddsTitleTv;
    this.topTitle = topTitle;
  }

  /**
   * Accepts null, as the annotation allows; what the views then show is decided by the
   * implementing subclass.
   */
  public abstract void setPreference(@Nullable PreferenceBean preference);

  @Nullable
  public PreferenceBean getPreference() {
    return mPreference;
  }

  @NonNull
  public static ActivityMallSpecialOddsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMallSpecialOddsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // When root is null, attachToRoot has no effect and the inflated view stays unattached.
    return (ActivityMallSpecialOddsBinding)DataBindingUtil.<ActivityMallSpecialOddsBinding>inflate(inflater, R.layout.activity_mall_special_odds, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityMallSpecialOddsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMallSpecialOddsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, so the caller must place the root view
    // itself.
    return (ActivityMallSpecialOddsBinding)DataBindingUtil.<ActivityMallSpecialOddsBinding>inflate(inflater, R.layout.activity_mall_special_odds, null, false, bindingComponent);
  }

  @NonNull
  public static ActivityMallSpecialOddsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMallSpecialOddsBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view is expected to be the root of an inflated activity_mall_special_odds layout,
    // because the layout id is fixed here.
    return (ActivityMallSpecialOddsBinding)bind(bindingComponent, view, R.layout.activity_mall_special_odds);
  }
}
