/*
 * Abstract data-binding class for activity_mall_message_detail: it exposes the title bar and web
 * view as fields and holds three bindable strings, title, content and tagName. The getters return
 * the stored values directly, and the setters are left to the concrete subclass, which records
 * each change and schedules a rebind. Every static inflate and bind overload passes this layout id
 * to DataBindingUtil, with the default component when none is given.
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
import android.webkit.WebView;

import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_mall.R;

/**
 * Binding of the notice screen: title bar, the notice title and tag, and the web view with the HTML body.
 */
public abstract class ActivityMallMessageDetailBinding extends ViewDataBinding {
  @NonNull
  public final TopTitle topTitle;

  @NonNull
  public final WebView webview;

  @Bindable
  protected String mTitle;

  /**
   * Stored and announced like the other two values, but no generated binding puts it into a view.
   */
  @Bindable
  protected String mContent;

  @Bindable
  protected String mTagName;

  protected ActivityMallMessageDetailBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount,
      TopTitle topTitle,
      WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topTitle = topTitle;
    this.webview = webview;
  }

  /**
   * The setter is abstract so that the generated subclass can set its own dirty bit for each
   * value, and a call on the base type reaches that subclass.
   */
  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    // Returns the last value given to setTitle, or null before any; no view is read.
    return mTitle;
  }

  public abstract void setContent(@Nullable String content);

  @Nullable
  public String getContent() {
    return mContent;
  }

  public abstract void setTagName(@Nullable String tagName);

  @Nullable
  public String getTagName() {
    return mTagName;
  }

  @NonNull
  public static ActivityMallMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMallMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // The layout id fixes which XML is inflated, and the returned object is the generated subclass
    // cast to this type.
    return (ActivityMallMessageDetailBinding)DataBindingUtil.<ActivityMallMessageDetailBinding>inflate(inflater, R.layout.activity_mall_message_detail, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityMallMessageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMallMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return (ActivityMallMessageDetailBinding)DataBindingUtil.<ActivityMallMessageDetailBinding>inflate(inflater, R.layout.activity_mall_message_detail, null, false, bindingComponent);
  }

  @NonNull
  public static ActivityMallMessageDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMallMessageDetailBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Reuses a view that is already inflated, using the given component.
    return (ActivityMallMessageDetailBinding)bind(bindingComponent, view, R.layout.activity_mall_message_detail);
  }
}
