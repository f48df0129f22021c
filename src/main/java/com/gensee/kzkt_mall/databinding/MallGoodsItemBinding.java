/*
 * Binding contract for one row of the goods list, with left and right LinearLayout containers and
 * three bindable values: goods, time strings and the adapter's GoodsViewHolder. The getters return
 * the stored fields. The setters are abstract, and MallGoodsItemBindingImpl implements them by
 * storing the value, setting a dirty bit and requesting a rebind. Static factories inflate the
 * mall_goods_item layout or bind an existing view to it.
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

import com.gensee.kzkt_mall.R;
import com.gensee.kzkt_mall.activity.MallGoodsAdapter;
import com.gensee.kzkt_mall.bean.CommodityBean;

import java.util.List;

public abstract class MallGoodsItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout leftLy;

  @NonNull
  public final LinearLayout rightLy;

  /**
   * MallGoodsItemBindingImpl shows element 0 of this list in the left cell and element 1 in the
   * right cell; any further elements are not shown by this row.
   */
  @Bindable
  protected List<CommodityBean> mGoods;

  @Bindable
  protected MallGoodsAdapter.GoodsViewHolder mGoodsViewHolder;

  /**
   * Parallel to mGoods by index: element 0 goes to the left cell and element 1 to the right.
   */
  @Bindable
  protected List<String> mTimes;

  /**
   * The left and right containers arrive already located; a subclass must pass them in this order.
   */
  protected MallGoodsItemBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout leftLy, LinearLayout rightLy) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftLy = leftLy;
    this.rightLy = rightLy;
  }

  /**
   * Abstract so the subclass can record a dirty bit; writing mGoods directly sets no bit, so
   * executeBindings would not refresh the cells.
   */
  public abstract void setGoods(@Nullable List<CommodityBean> goods);

  @Nullable
  public List<CommodityBean> getGoods() {
    return mGoods;
  }

  public abstract void setGoodsViewHolder(@Nullable MallGoodsAdapter.GoodsViewHolder goodsViewHolder);

  @Nullable
  public MallGoodsAdapter.GoodsViewHolder getGoodsViewHolder() {
    return mGoodsViewHolder;
  }

  public abstract void setTimes(@Nullable List<String> times);

  @Nullable
  public List<String> getTimes() {
    return mTimes;
  }

  @NonNull
  public static MallGoodsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MallGoodsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates mall_goods_item; with attachToRoot false the caller adds the view to root itself.
    return (MallGoodsItemBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.mall_goods_item, root, attachToRoot, bindingComponent);
  }

  @Nullable
  public static MallGoodsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MallGoodsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return (MallGoodsItemBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.mall_goods_item, null, false, bindingComponent);
  }

  @NonNull
  public static MallGoodsItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MallGoodsItemBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Wraps a view already inflated from mall_goods_item.
    return (MallGoodsItemBinding)bind(bindingComponent, view, R.layout.mall_goods_item);
  }
}
