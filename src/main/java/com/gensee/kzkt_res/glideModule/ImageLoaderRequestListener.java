/*
 * Callback ImageLoaderImpl forwards results to, with Glide's error text and first-resource flag.
 */
package com.gensee.kzkt_res.glideModule;

/**
 * ImageLoaderRequestListener 内部回调接口，Glide加载后无论是成功与否 ，都需要调用此接口
 */

public interface ImageLoaderRequestListener<R> {

    boolean onLoadFailed(String errorMsg, boolean isFirstResource);

    boolean onResourceReady(R resource, boolean isFirstResource);
}
