/*
 * Callback shape for one image load. Only onResourceReady must be implemented; start, failure and
 * clear default to doing nothing.
 */
package com.gensee.kzkt_res.glideModule;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

/**
 * 图片加载到任意 View 时的回调：开始、成功、失败、清除
 */
public abstract class AbstractImageLoaderTarget<T> {

    public void onLoadStarted() {
    }

    public abstract void onResourceReady(T resource);

    public void onLoadFailed(@Nullable Drawable errorDrawable) {
    }

    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
