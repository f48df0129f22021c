/*
 * Declares a fluent image-loading API: a loadImage overload prepares a request from a URL or
 * drawable resource with optional ImageLoaderOptions, listener attaches callbacks to that prepared
 * request, and an into overload starts it against a view or target; clear cancels whatever is
 * loaded into an ImageView.
 */
package com.gensee.kzkt_res.glideModule;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 图片加载 抽象类
 */

public abstract class AbstractImageLoader {

    public abstract AbstractImageLoader loadImage(@NonNull Context context, @NonNull String url);

    public abstract AbstractImageLoader loadImage(@NonNull Context context, @NonNull int resourceId);

    public abstract AbstractImageLoader loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageLoaderOptions loaderOptions);

    public abstract AbstractImageLoader loadImage(@NonNull Context context, @DrawableRes int resourceId, @Nullable ImageLoaderOptions loaderOptions);

    /**
     * Must follow a loadImage call, since it decorates the request that call prepared.
     */
    public abstract <R> AbstractImageLoader listener(@NonNull ImageLoaderRequestListener<R> listener);

    public abstract void into(@NonNull ImageView target);

    public abstract void into(@NonNull SimpleTarget target);

    public abstract <T> void into(@NonNull View target, @NonNull AbstractImageLoaderTarget<T> loaderTarget);

    public abstract void clear(@NonNull Context context, @NonNull ImageView target);

}
