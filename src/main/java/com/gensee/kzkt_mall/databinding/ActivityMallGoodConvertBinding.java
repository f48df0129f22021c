/*
 * Declares the binding contract for the goods exchange form layout. It holds final references to
 * the title bar, two text inputs, two linear containers, the commit control and the root
 * container, plus one bindable variable for the view that handles the exchange action. setConvert
 * is abstract and is implemented by a subclass, while getConvert returns the last stored value.
 * Every inflate overload ends in DataBindingUtil.inflate with R.layout.activity_mall_good_convert
 * and uses the default binding component when none is passed. The bind overloads attach to an
 * existing view of that layout.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_mall.R;
import com.gensee.kzkt_mall.activity.view.GoodConvertView;

public abstract class ActivityMallGoodConvertBinding extends ViewDataBinding {
  @NonNull
  public final View aa;

  @NonNull
  public final EditText getNameEdt;

  @NonNull
  public final EditText getPhoneEdt;

  /**
   * Commit control. The subclass gives it a click listener that calls the bound convert view.
   */
  @NonNull
  public final TextView giftCommitIv;

  @NonNull
  public final LinearLayout giftSelectAddressLy;

  @NonNull
  public final LinearLayout giftSsqLy;

  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TopTitle topbar;

  /**
   * Receiver of commit clicks. If it is null, the next rebind leaves the commit control with no
   * click listener.
   */
  @Bindable
  protected GoodConvertView mConvert;

  protected ActivityMallGoodConvertBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      View aa, EditText getNameEdt, EditText getPhoneEdt, TextView giftCommitIv,
      LinearLayout giftSelectAddressLy, LinearLayout giftSsqLy, RelativeLayout rootView,
      TopTitle topbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aa = aa;
    this.getNameEdt = getNameEdt;
    this.getPhoneEdt = getPhoneEdt;
    this.giftCommitIv = giftCommitIv;
    this.giftSelectAddressLy = giftSelectAddressLy;
    this.giftSsqLy = giftSsqLy;
    this.rootView = rootView;
    this.topbar = topbar;
  }

  public abstract void setConvert(@Nullable GoodConvertView convert);

  @Nullable
  public GoodConvertView getConvert() {
    return mConvert;
  }

  @NonNull
  public static ActivityMallGoodConvertBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default binding component. Whether the view is attached to root is decided
    // only by attachToRoot.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityMallGoodConvertBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // The cast holds because the layout id passed in is the one this binding type belongs to.
    return (ActivityMallGoodConvertBinding)DataBindingUtil.inflate(inflater, R.layout.activity_mall_good_convert, root, attachToRoot, bindingComponent);
  }
  @Nullable
  public static ActivityMallGoodConvertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityMallGoodConvertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Same as inflating with a null parent and attachToRoot set to false, so the view comes back
    // detached.
    return (ActivityMallGoodConvertBinding)DataBindingUtil.inflate(inflater, R.layout.activity_mall_good_convert, null, false, bindingComponent);
  }
  @NonNull
  public static ActivityMallGoodConvertBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityMallGoodConvertBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Returns the binding for a view inflated from activity_mall_good_convert.
    return (ActivityMallGoodConvertBinding)bind(bindingComponent, view, R.layout.activity_mall_good_convert);
  }
}
