/*
 * Single-method callback that hands its implementer an Android View.
 */
package com.gensee.kzkt_live.wheelviewtime.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
