/*
 * When run, this task moves the work onto the PushCoreInit pool, so the blocking gateway request
 * never holds the calling thread. Success is reported only when the answer's code is 0.
 */
package com.fenrenix.push;

import com.fenrenix.push.core.PushCoreInit;
import com.fenrenix.push.service.PushServiceManager;

import org.json.JSONObject;

/** Sends a phone number and SMS code to the gateway's /sms/auth on a pool thread. */
final class AuthSmsTask implements Runnable {
	private final String number;
	private final int code;
	private final AuthSmsCallBack cb;

	AuthSmsTask(String number, int code, AuthSmsCallBack cb) {
		this.number = number;
		this.code = code;
		this.cb = cb;
	}

	@Override
	public void run() {
		PushCoreInit.execute(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject rsp = PushServiceManager.getInstance(PushManager.ctx).request("/sms/auth",
							new JSONObject().put("number", number).put("code", code));
					// A missing code reads as -1, so an answer without one counts as failure. msg
					// is empty when the answer has none.
					cb.onResult(rsp.optInt("code", -1) == 0, rsp.optString("msg"));
				} catch (Exception e) {
					// Any failure reaches the callback with the exception text as msg, including a
					// null answer (the NullPointerException on rsp) and JSON errors.
					cb.onResult(false, e.toString());
				}
			}
		});
	}
}
