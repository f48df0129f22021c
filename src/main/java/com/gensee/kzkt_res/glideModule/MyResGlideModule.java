package com.gensee.kzkt_res.glideModule;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.LibraryGlideModule;

import java.nio.ByteBuffer;

/**
 * 本模块的 Glide 组件：以 "/nfsc" 开头的图片地址经 getImage 接口取 base64 图片
 */
@GlideModule
public class MyResGlideModule extends LibraryGlideModule {
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // 放在前面，先于默认的 String 加载器处理；其它地址 handles() 返回 false，仍走默认加载器
        registry.prepend(String.class, ByteBuffer.class, new Base64ModelLoaderFactory());
    }
}
