/*
 * Factory Glide calls to create a Base64ModelLoader; it holds no state, so teardown has nothing to
 * release.
 */
package com.gensee.kzkt_res.glideModule;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.nio.ByteBuffer;

public class Base64ModelLoaderFactory implements ModelLoaderFactory<String, ByteBuffer> {
    @Override
    public ModelLoader<String, ByteBuffer> build(MultiModelLoaderFactory multiFactory) {
        // Each build call creates a new loader; none is shared.
        return new Base64ModelLoader();
    }

    @Override
    public void teardown() {

    }
}
