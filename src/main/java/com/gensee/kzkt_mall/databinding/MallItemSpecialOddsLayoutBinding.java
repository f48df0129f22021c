/*
 * Declares the typed view handle for the mall_item_special_odds_layout layout. It holds one left
 * tile and two right tiles (top and bottom), each with an image and a caption, plus an included
 * title section with its own MallSpecialTitleLayoutBinding. Callers get an instance from inflate
 * or bind, then push data through the four abstract setters. The concrete subclass records which
 * values changed and writes them into the views later. The getters hand back whatever was last
 * set.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.kzkt_mall.R;
import com.gensee.kzkt_mall.activity.MallAdapter;
import com.gensee.kzkt_mall.bean.PreferenceBean;

import java.util.List;

/**
 * The view fields are final and assigned once in the constructor, so code holding a binding
 * reaches each view directly; subclasses supply the setter logic.
 */
public abstract class MallItemSpecialOddsLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView specialOddsLeftIv;

  @NonNull
  public final LinearLayout specialOddsLeftLy;

  @NonNull
  public final TextView specialOddsLeftTv;

  @NonNull
  public final ImageView specialOddsRightBottomIv;

  @NonNull
  public final RelativeLayout specialOddsRightBottomRl;

  @NonNull
  public final TextView specialOddsRightBottomTv;

  @NonNull
  public final ImageView specialOddsRightTopIv;

  @NonNull
  public final RelativeLayout specialOddsRightTopRl;

  @NonNull
  public final TextView specialOddsRightTopTv;

  /**
   * Binding for the included title section; the title and more values are forwarded into it rather
   * than applied to a view of this layout.
   */
  @NonNull
  public final MallSpecialTitleLayoutBinding specialItemTitle;

  /**
   * Forwarded to the included title binding; false until setMore runs.
   */
  @Bindable
  protected boolean mMore;

  @Bindable
  protected String mTitle;

  /**
   * Receives a tile click together with the PreferenceBean at that tile's position in mOdds.
   */
  @Bindable
  protected MallAdapter.OddsViewHolder mOddsViewHolder;

  /**
   * Only positions 0, 1 and 2 are shown, as left, right-top and right-bottom; further entries are
   * ignored.
   */
  @Bindable
  protected List<PreferenceBean> mOdds;

  protected MallItemSpecialOddsLayoutBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, MallSpecialTitleLayoutBinding specialItemTitle2,
      ImageView specialOddsLeftIv2, LinearLayout specialOddsLeftLy2, TextView specialOddsLeftTv2,
      ImageView specialOddsRightBottomIv2, RelativeLayout specialOddsRightBottomRl2,
      TextView specialOddsRightBottomTv2, ImageView specialOddsRightTopIv2,
      RelativeLayout specialOddsRightTopRl2, TextView specialOddsRightTopTv2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.specialItemTitle = specialItemTitle2;
    // Marks the included binding as contained by this one, so its pending work runs as part of
    // this binding's passes.
    setContainedBinding(this.specialItemTitle);
    this.specialOddsLeftIv = specialOddsLeftIv2;
    this.specialOddsLeftLy = specialOddsLeftLy2;
    this.specialOddsLeftTv = specialOddsLeftTv2;
    this.specialOddsRightBottomIv = specialOddsRightBottomIv2;
    this.specialOddsRightBottomRl = specialOddsRightBottomRl2;
    this.specialOddsRightBottomTv = specialOddsRightBottomTv2;
    this.specialOddsRightTopIv = specialOddsRightTopIv2;
    this.specialOddsRightTopRl = specialOddsRightTopRl2;
    this.specialOddsRightTopTv = specialOddsRightTopTv2;
  }

  public boolean getMore() {
    return mMore;
  }

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @Nullable
  public MallAdapter.OddsViewHolder getOddsViewHolder() {
    return mOddsViewHolder;
  }

  @Nullable
  public List<PreferenceBean> getOdds() {
    return mOdds;
  }

  /**
   * Uses the default DataBindingComponent; with attachToRoot false the root only supplies layout
   * params.
   */
  @NonNull
  public static MallItemSpecialOddsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MallItemSpecialOddsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // DataBindingUtil builds the concrete binding registered for this layout id; the type argument
    // only fixes the return type.
    return DataBindingUtil.<MallItemSpecialOddsLayoutBinding>inflate(inflater, R.layout.mall_item_special_odds_layout, root, attachToRoot, bindingComponent);
  }

  @Nullable
  public static MallItemSpecialOddsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MallItemSpecialOddsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates without a parent, so the view is not attached and gets no layout params from a
    // container.
    return DataBindingUtil.<MallItemSpecialOddsLayoutBinding>inflate(inflater, R.layout.mall_item_special_odds_layout, null, false, bindingComponent);
  }

  @NonNull
  public static MallItemSpecialOddsLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MallItemSpecialOddsLayoutBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast holds only if the view was inflated from mall_item_special_odds_layout.
    return (MallItemSpecialOddsLayoutBinding) bind(bindingComponent, view, R.layout.mall_item_special_odds_layout);
  }

  /**
   * Implemented by the subclass, which marks the value dirty and schedules a rebind instead of
   * touching views at once.
   */
  public abstract void setMore(boolean more);

  public abstract void setTitle(@Nullable String title);

  public abstract void setOddsViewHolder(@Nullable MallAdapter.OddsViewHolder oddsViewHolder);

  public abstract void setOdds(@Nullable List<PreferenceBean> odds);
}
