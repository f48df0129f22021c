/*
 * Declares the views of the mall headline item layout: two line layouts, each with a text view and
 * a tag text view. No variables are bound, so users set texts directly on these public fields. The
 * static helpers inflate R.layout.mall_headline_item or bind an existing view through
 * DataBindingUtil, and those without a component argument use the default one.
 */
package com.gensee.kzkt_mall.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.gensee.kzkt_mall.R;

public abstract class MallHeadlineItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout firstLine;
  @NonNull
  public final android.widget.TextView firstTv;
  @NonNull
  public final android.widget.LinearLayout secondLine;
  @NonNull
  public final android.widget.TextView secondTv;
  @NonNull
  public final android.widget.TextView tvTag;
  @NonNull
  public final android.widget.TextView tvTag2;
  /**
   * The generated subclass passes the views it found in the inflated layout. Each one is stored
   * once in a final field.
   */
  protected MallHeadlineItemBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
    , android.widget.LinearLayout firstLine
    , android.widget.TextView firstTv
    , android.widget.LinearLayout secondLine
    , android.widget.TextView secondTv
    , android.widget.TextView tvTag
    , android.widget.TextView tvTag2
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstLine = firstLine;
    this.firstTv = firstTv;
    this.secondLine = secondLine;
    this.secondTv = secondTv;
    this.tvTag = tvTag;
    this.tvTag2 = tvTag2;
  }
  /**
   * Passing attachToRoot as true adds the row to root as well as returning its binding.
   */
  @NonNull
  public static MallHeadlineItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static MallHeadlineItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    return android.databinding.DataBindingUtil.<MallHeadlineItemBinding>inflate(inflater, R.layout.mall_headline_item, root, attachToRoot, bindingComponent);
  }
  /**
   * Inflates without a parent, so the layout params of the root view aren't resolved against any
   * container.
   */
  @Nullable
  public static MallHeadlineItemBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static MallHeadlineItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    return android.databinding.DataBindingUtil.<MallHeadlineItemBinding>inflate(inflater, R.layout.mall_headline_item, null, false, bindingComponent);
  }
  /**
   * Assumes the view was inflated from mall_headline_item, since the result is cast to this
   * binding type.
   */
  @NonNull
  public static MallHeadlineItemBinding bind(@NonNull android.view.View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static MallHeadlineItemBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    return (MallHeadlineItemBinding)bind(bindingComponent, view, R.layout.mall_headline_item);
  }
}
