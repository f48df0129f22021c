/*
 * Declares the binding contract for the goods detail layout. It holds final references to its
 * title bar, three text views, two relative containers and the included timer binding, plus three
 * bindable variables: a CommodityDetailsBean, a GoodDetailsView and a list of strings. Setters are
 * abstract and are supplied by a subclass, while getters return the last stored values. The static
 * inflate and bind overloads go through DataBindingUtil with R.layout.activity_mall_good_detail
 * and use the default binding component when none is passed.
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

import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_mall.R;
import com.gensee.kzkt_mall.activity.view.GoodDetailsView;
import com.gensee.kzkt_mall.bean.CommodityDetailsBean;

import java.util.List;

public abstract class ActivityMallGoodDetailBinding extends ViewDataBinding {
  /**
   * Nested timer binding. The constructor registers it with setContainedBinding, so its rebinding
   * is tied to this parent.
   */
  @NonNull
  public final MallGoodsTimerBinding mallGoodsTimerInclude;

  @NonNull
  public final TextView oldPeacs;

  @NonNull
  public final RelativeLayout one;

  @NonNull
  public final TextView peacs;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final TopTitle topBar;

  @NonNull
  public final TextView tvRemainNum;

  /**
   * Commodity data for the layout. The subclass setter stores it, and getBean returns it
   * unchanged.
   */
  @Bindable
  protected CommodityDetailsBean mBean;

  @Bindable
  protected GoodDetailsView mOnDuiHuan;

  /**
   * Kept as the list reference that was passed in, and null is accepted.
   */
  @Bindable
  protected List<String> mTimes;

  protected ActivityMallGoodDetailBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, MallGoodsTimerBinding mallGoodsTimerInclude, TextView oldPeacs,
      RelativeLayout one, TextView peacs, RelativeLayout rl1, TopTitle topBar,
      TextView tvRemainNum) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mallGoodsTimerInclude = mallGoodsTimerInclude;
    // Must come after mallGoodsTimerInclude is assigned, because the registered binding is read
    // from that field.
    setContainedBinding(this.mallGoodsTimerInclude);;
    this.oldPeacs = oldPeacs;
    this.one = one;
    this.peacs = peacs;
    this.rl1 = rl1;
    this.topBar = topBar;
    this.tvRemainNum = tvRemainNum;
  }

  public abstract void setBean(@Nullable CommodityDetailsBean bean);

  @Nullable
  public CommodityDetailsBean getBean() {
    return mBean;
  }

  public abstract void setOnDuiHuan(@Nullable GoodDetailsView onDuiHuan);

  @Nullable
  public GoodDetailsView getOnDuiHuan() {
    return mOnDuiHuan;
  }

  public abstract void setTimes(@Nullable List<String> times);

  @Nullable
  public List<String> getTimes() {
    return mTimes;
  }

  @NonNull
  public static ActivityMallGoodDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default binding component when the caller supplies none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityMallGoodDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return (ActivityMallGoodDetailBinding)DataBindingUtil.inflate(inflater, R.layout.activity_mall_good_detail, root, attachToRoot, bindingComponent);
  }
  @Nullable
  public static ActivityMallGoodDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityMallGoodDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // The null parent returns the view detached, and its root layout params are not resolved
    // against any container.
    return (ActivityMallGoodDetailBinding)DataBindingUtil.inflate(inflater, R.layout.activity_mall_good_detail, null, false, bindingComponent);
  }
  @NonNull
  public static ActivityMallGoodDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityMallGoodDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Returns the binding for a view inflated from activity_mall_good_detail.
    return (ActivityMallGoodDetailBinding)bind(bindingComponent, view, R.layout.activity_mall_good_detail);
  }
}
