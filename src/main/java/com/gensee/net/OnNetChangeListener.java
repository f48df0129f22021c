/*
 * A single-method callback that carries only a Context, so implementers must look up the new
 * network state themselves.
 */
package com.gensee.net;

import android.content.Context;

/**
 * 网络连通状态变化监听
 */
public interface OnNetChangeListener {
	void onNetChange(Context context);
}
