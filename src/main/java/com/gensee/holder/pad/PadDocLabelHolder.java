/*
 * Tablet document annotation entry and toolbar, with all behaviour taken unchanged from
 * VideoDocLabelHolder.
 */
package com.gensee.holder.pad;

import android.view.View;

import com.gensee.holder.doc.VideoDocLabelHolder;

/**
 * 平板文档区的批注入口和工具条。
 */
public class PadDocLabelHolder extends VideoDocLabelHolder {

    public PadDocLabelHolder(View rootView, Object docView) {
        super(rootView, docView);
    }
}
