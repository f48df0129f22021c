/*
 * Declares the bindable surface for the mall goods countdown layout: a list of time strings and
 * the hour, minute and second views plus the outer layout. The static inflate and bind helpers
 * create the concrete binding for that layout through DataBindingUtil. Setting the list is left to
 * the generated subclass.
 */
package com.gensee.kzkt_mall.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.gensee.kzkt_mall.R;

import java.util.List;

public abstract class MallGoodsTimerBinding extends ViewDataBinding {
    /**
     * Holds the countdown parts in order, so that index 0 is read as the hour, 1 as the minute and
     * 2 as the second by the subclass.
     */
    @Bindable
    protected List<String> mTimes;
  @NonNull
  public final android.widget.TextView hourTv;
  @NonNull
  public final android.widget.LinearLayout mallGoodsTimerLy;
  @NonNull
  public final android.widget.TextView minTv;
  @NonNull
  public final android.widget.TextView secondTv;
  /**
   * Receives views already located by the subclass. The local field count is passed straight to
   * ViewDataBinding.
   */
  protected MallGoodsTimerBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
    , android.widget.TextView hourTv
    , android.widget.LinearLayout mallGoodsTimerLy
    , android.widget.TextView minTv
    , android.widget.TextView secondTv
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hourTv = hourTv;
    this.mallGoodsTimerLy = mallGoodsTimerLy;
    this.minTv = minTv;
    this.secondTv = secondTv;
  }
  /**
   * Implementations must store the list and schedule a rebind so the text views follow it.
   */
  public abstract void setTimes(@Nullable java.util.List<String> Times);
    @Nullable
    public java.util.List<String> getTimes() {
        return mTimes;
    }
  /**
   * Overloads without a DataBindingComponent use DataBindingUtil's default component. All of them
   * inflate R.layout.mall_goods_timer.
   */
  @NonNull
  public static MallGoodsTimerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static MallGoodsTimerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    return android.databinding.DataBindingUtil.<MallGoodsTimerBinding>inflate(inflater, R.layout.mall_goods_timer, root, attachToRoot, bindingComponent);
  }
  @Nullable
  public static MallGoodsTimerBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static MallGoodsTimerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    return android.databinding.DataBindingUtil.<MallGoodsTimerBinding>inflate(inflater, R.layout.mall_goods_timer, null, false, bindingComponent);
  }
  /**
   * Wraps a view already inflated from mall_goods_timer. The cast assumes that layout produced the
   * view.
   */
  @NonNull
  public static MallGoodsTimerBinding bind(@NonNull android.view.View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static MallGoodsTimerBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    return (MallGoodsTimerBinding)bind(bindingComponent, view, R.layout.mall_goods_timer);
  }
}
