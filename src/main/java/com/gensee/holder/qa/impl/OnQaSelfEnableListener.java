/*
 * Callback carrying one flag, which QaImpl uses to route sendQaMsg.
 */
package com.gensee.holder.qa.impl;

public interface OnQaSelfEnableListener {
	void onQaSelfEnable(boolean bEnable);
}
