/*
 * Tablet record of received red packets, behaving as ReceivedHBHolder with only a constructor
 * added.
 */
package com.gensee.holder.pad;

import android.view.View;

import com.gensee.holder.hongbao.ReceivedHBHolder;

/**
 * 平板"更多"面板里的红包记录。
 */
public class PadReceivedHBHolder extends ReceivedHBHolder {

    public PadReceivedHBHolder(View rootView, Object args) {
        super(rootView, args);
    }
}
