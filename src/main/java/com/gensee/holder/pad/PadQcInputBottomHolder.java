/*
 * Input bar shared by chat and Q&A on tablets, with behaviour taken unchanged from
 * QcInputBottomHolder.
 */
package com.gensee.holder.pad;

import android.view.View;

import com.gensee.holder.bottom.QcInputBottomHolder;

/**
 * 平板右下方聊天、问答共用的输入栏。
 */
public class PadQcInputBottomHolder extends QcInputBottomHolder {

    public PadQcInputBottomHolder(View rootView, Object args) {
        super(rootView, args);
    }
}
