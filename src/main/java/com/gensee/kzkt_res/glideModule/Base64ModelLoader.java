/*
 * Glide model loader that takes String models starting with a fixed prefix and hands each one to
 * PaDataFetcher, which returns Base64-decoded bytes.
 */
package com.gensee.kzkt_res.glideModule;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

import java.nio.ByteBuffer;

public final class Base64ModelLoader implements ModelLoader<String, ByteBuffer> {

    private static final String DATA_URI_PREFIX = "/nfsc";

    @Nullable
    @Override
    public LoadData<ByteBuffer> buildLoadData(@NonNull String s, int width, int height, @NonNull Options options) {
        // The whole string is the cache key, so repeated loads of one string can reuse cached
        // results.
        return new LoadData<>(new ObjectKey(s), new PaDataFetcher(s));
    }

    @Override
    public boolean handles(String s) {
        return s.startsWith(DATA_URI_PREFIX);
    }
}
