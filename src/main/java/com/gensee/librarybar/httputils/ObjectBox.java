/*
 * Lazy singleton around one BoxStore: init builds it once from the application context and ignores
 * later calls, while get throws IllegalStateException until init has run.
 */
package com.gensee.librarybar.httputils;

import android.content.Context;

import com.gensee.librarybar.pabean.MyObjectBox;

import io.objectbox.BoxStore;

/**
 * 小酷聊天记录的 ObjectBox 库：init 一次（应用级 Context），之后 get 取同一个 BoxStore
 */
public class ObjectBox {
    private static BoxStore boxStore;

    public static synchronized void init(Context context) {
        if (boxStore == null) {
            boxStore = MyObjectBox.builder().androidContext(context.getApplicationContext()).build();
        }
    }

    public static BoxStore get() {
        if (boxStore == null) {
            throw new IllegalStateException("ObjectBox.init(Context) not called");
        }
        return boxStore;
    }
}
