package com.fenrenix.push;

/** Answer of the gateway to an SMS code check (PushManager.authSms). */
public interface AuthSmsCallBack {
	void onResult(boolean success, String msg);
}
