/*
 * Public chat list for the tablet layout; setPadQcInputBottomHolder passes the tablet input bar on
 * to the base setter.
 */
package com.gensee.holder.pad;

import android.view.View;

import com.gensee.holder.chat.PublicChatHolder;

/**
 * 平板右下方的公聊列表。
 */
public class PadChatHolder extends PublicChatHolder {

    public PadChatHolder(View holder, Object obj) {
        super(holder, obj);
    }

    public void setPadQcInputBottomHolder(PadQcInputBottomHolder inputBottomHolder) {
        setQcInputBottomHolder(inputBottomHolder);
    }
}
