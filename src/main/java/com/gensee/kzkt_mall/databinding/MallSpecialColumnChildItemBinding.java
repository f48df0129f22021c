/*
 * Declares the view handles and the two bindable values, a column view holder and a commodity
 * bean, for one item laid out by mall_special_column_child_item. Every static inflate and bind
 * overload passes that layout id to DataBindingUtil or to ViewDataBinding.bind, which choose the
 * concrete binding to return. The setters are abstract, so the subclass decides how a new value
 * reaches the views. The getters return the last stored value, which is null until a setter runs.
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
import android.widget.TextView;

import com.gensee.kzkt_mall.R;
import com.gensee.kzkt_mall.activity.MallAdapter;
import com.gensee.kzkt_mall.bean.CommodityBean;
import com.gensee.kzkt_mall.view.SquareCircleRectImage;

public abstract class MallSpecialColumnChildItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView newPriceTv;

  @NonNull
  public final TextView oldPriceTv;

  @NonNull
  public final SquareCircleRectImage picCr;

  @Bindable
  protected MallAdapter.ColumnViewHolder mColumnViewHolder;

  @Bindable
  protected CommodityBean mBean;

  /**
   * Stores the views the subclass has already found. The fields are final, so the same TextView
   * and image instances are written on every rebind for the life of the binding.
   */
  protected MallSpecialColumnChildItemBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView nameTv, TextView newPriceTv, TextView oldPriceTv,
      SquareCircleRectImage picCr) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameTv = nameTv;
    this.newPriceTv = newPriceTv;
    this.oldPriceTv = oldPriceTv;
    this.picCr = picCr;
  }

  public abstract void setColumnViewHolder(@Nullable MallAdapter.ColumnViewHolder columnViewHolder);

  @Nullable
  public MallAdapter.ColumnViewHolder getColumnViewHolder() {
    return mColumnViewHolder;
  }

  public abstract void setBean(@Nullable CommodityBean bean);

  @Nullable
  public CommodityBean getBean() {
    return mBean;
  }

  /**
   * Uses DataBindingUtil's default component, so binding adapters registered there apply to this
   * layout.
   */
  @NonNull
  public static MallSpecialColumnChildItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MallSpecialColumnChildItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<MallSpecialColumnChildItemBinding>inflate(inflater, R.layout.mall_special_column_child_item, root, attachToRoot, component);
  }

  @Nullable
  public static MallSpecialColumnChildItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With a null parent and no attach, the root gets no layout parameters from a parent, and the
   * caller must add it to a container.
   */
  @NonNull
  public static MallSpecialColumnChildItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<MallSpecialColumnChildItemBinding>inflate(inflater, R.layout.mall_special_column_child_item, null, false, component);
  }

  @NonNull
  public static MallSpecialColumnChildItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The result is cast to this type, so the view must have been inflated from the same layout.
   */
  @NonNull
  public static MallSpecialColumnChildItemBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (MallSpecialColumnChildItemBinding)bind(component, view, R.layout.mall_special_column_child_item);
  }
}
