/*
 * Binding contract for a single goods cell holding ten views: an image, three TextViews, three
 * Buttons and two LinearLayouts. It keeps three bindable values: one CommodityBean, its time
 * string and the adapter's GoodsViewHolder. MallGoodsItemBindingImpl pushes these values in
 * through the abstract setters, which a subclass implements. Static factories inflate the
 * mall_goods_one_item layout or bind an existing view to it.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.commonlib.widget.CircleRectImage;
import com.gensee.kzkt_mall.R;
import com.gensee.kzkt_mall.activity.MallGoodsAdapter;
import com.gensee.kzkt_mall.bean.CommodityBean;

public abstract class MallGoodsOneItemBinding extends ViewDataBinding {
  @NonNull
  public final Button duihuanIv;

  @NonNull
  public final TextView haveCountTv;

  @NonNull
  public final Button haveDuihuanIv;

  @NonNull
  public final Button haveSoldoutIv;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final LinearLayout llStatus;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView newPriceTv;

  @NonNull
  public final TextView oldPriceTv;

  @NonNull
  public final CircleRectImage picCr;

  /**
   * Can be null: the row binding passes getFromList results, which are null when its goods list
   * has fewer entries than cells.
   */
  @Bindable
  protected CommodityBean mGood;

  @Bindable
  protected MallGoodsAdapter.GoodsViewHolder mGoodsViewHolder;

  /**
   * Taken by the row binding from its times list at the same index as mGood.
   */
  @Bindable
  protected String mTime;

  /**
   * Several parameters share the same type (three Buttons, three TextViews, two LinearLayouts), so
   * a subclass passing them in the wrong order would still compile but wire the wrong views.
   */
  protected MallGoodsOneItemBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button duihuanIv, TextView haveCountTv, Button haveDuihuanIv,
      Button haveSoldoutIv, LinearLayout ll1, LinearLayout llStatus, TextView nameTv,
      TextView newPriceTv, TextView oldPriceTv, CircleRectImage picCr) {
    super(_bindingComponent, _root, _localFieldCount);
    this.duihuanIv = duihuanIv;
    this.haveCountTv = haveCountTv;
    this.haveDuihuanIv = haveDuihuanIv;
    this.haveSoldoutIv = haveSoldoutIv;
    this.ll1 = ll1;
    this.llStatus = llStatus;
    this.nameTv = nameTv;
    this.newPriceTv = newPriceTv;
    this.oldPriceTv = oldPriceTv;
    this.picCr = picCr;
  }

  /**
   * Abstract so the subclass can set a dirty bit and request a rebind; assigning mGood directly
   * does neither.
   */
  public abstract void setGood(@Nullable CommodityBean good);

  @Nullable
  public CommodityBean getGood() {
    return mGood;
  }

  public abstract void setGoodsViewHolder(@Nullable MallGoodsAdapter.GoodsViewHolder goodsViewHolder);

  @Nullable
  public MallGoodsAdapter.GoodsViewHolder getGoodsViewHolder() {
    return mGoodsViewHolder;
  }

  public abstract void setTime(@Nullable String time);

  @Nullable
  public String getTime() {
    return mTime;
  }

  @NonNull
  public static MallGoodsOneItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MallGoodsOneItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates mall_goods_one_item; with attachToRoot false the caller adds the view to root
    // itself.
    return (MallGoodsOneItemBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.mall_goods_one_item, root, attachToRoot, bindingComponent);
  }

  @Nullable
  public static MallGoodsOneItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MallGoodsOneItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return (MallGoodsOneItemBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.mall_goods_one_item, null, false, bindingComponent);
  }

  @NonNull
  public static MallGoodsOneItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MallGoodsOneItemBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Wraps a view already inflated from mall_goods_one_item.
    return (MallGoodsOneItemBinding)bind(bindingComponent, view, R.layout.mall_goods_one_item);
  }
}
