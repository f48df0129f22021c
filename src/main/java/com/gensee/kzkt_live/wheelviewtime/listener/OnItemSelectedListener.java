/*
 * Single-method callback that passes its implementer an int item index.
 */
package com.gensee.kzkt_live.wheelviewtime.listener;

/**
 * Wheel项目选择回调监听器
 */

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
