/*
 * Single-method callback that passes its implementer one untyped Object.
 */
package com.gensee.kzkt_live.wheelviewtime.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
