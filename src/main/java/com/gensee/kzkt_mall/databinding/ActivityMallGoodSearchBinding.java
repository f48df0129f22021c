/*
 * Holds the view references of the goods search screen and the static factories that inflate or
 * bind its layout. Every factory ends in DataBindingUtil with the activity_mall_good_search
 * layout, using the default binding component unless one is passed. The subclass constructor
 * supplies the views after finding them in the inflated tree.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.kzkt_mall.R;

public abstract class ActivityMallGoodSearchBinding extends ViewDataBinding {
  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final MallGoodsLvLayoutBinding mallLvIncludeLayout;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageButton tbClearInput;

  @NonNull
  public final TextView tvCancel;

  /**
   * _localFieldCount gives the base class the number of observed fields; the included list layout
   * uses one of them.
   */
  protected ActivityMallGoodSearchBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      EditText etSearch, ImageButton ibBack, ImageView ivShare, MallGoodsLvLayoutBinding mallLvIncludeLayout,
      LinearLayout rootView, ImageButton tbClearInput, TextView tvCancel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etSearch = etSearch;
    this.ibBack = ibBack;
    this.ivShare = ivShare;
    this.mallLvIncludeLayout = mallLvIncludeLayout;
    // Registers the include as a child so its changes reach this binding's onFieldChange.
    setContainedBinding(this.mallLvIncludeLayout);
    this.rootView = rootView;
    this.tbClearInput = tbClearInput;
    this.tvCancel = tvCancel;
  }

  @NonNull
  public static ActivityMallGoodSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component currently set as default on DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMallGoodSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return (ActivityMallGoodSearchBinding)DataBindingUtil.<ActivityMallGoodSearchBinding>inflate(inflater, R.layout.activity_mall_good_search, root, attachToRoot, bindingComponent);
  }

  @Nullable
  public static ActivityMallGoodSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMallGoodSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // parent.
    return (ActivityMallGoodSearchBinding)DataBindingUtil.<ActivityMallGoodSearchBinding>inflate(inflater, R.layout.activity_mall_good_search, null, false, bindingComponent);
  }

  @NonNull
  public static ActivityMallGoodSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMallGoodSearchBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Wraps a view already inflated from activity_mall_good_search; the layout id tells the
    // library which binding to build.
    return (ActivityMallGoodSearchBinding)bind(bindingComponent, view, R.layout.activity_mall_good_search);
  }
}
