/*
 * Holds a login session token together with its creation time and last-used time. getSaveString
 * writes them as token,createTime,activeTime, the form the one-argument constructor parses back. A
 * session counts as active while less than 14 minutes have passed since the active time.
 * updataActiveTime stamps the current time and writes the session back through ConfigEditor.
 */
package com.pingan.core.im.client.app;

import com.pingan.core.im.AppGlobal;
import com.pingan.core.im.http.util.Tools;
import com.pingan.core.im.log.PALog;
import com.pingan.core.im.server.socket.ConfigEditor;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LoginSession {

	private final String TAG = LoginSession.class.getSimpleName();

	/**
	 * 1000 * 60 * 14 = 840 000 ms, that is, 14 minutes.
	 */
	private final long SESSION_TIME_OUT = 1000l * 60 * 14;

	private final String COMPART = ",";

	private long mActiveTime;
	private long mCreateTime;
	private String mLoginSession;

	public String getSession() {
		return mLoginSession;
	}

	public boolean isActive() {
			return System.currentTimeMillis() - mActiveTime  < SESSION_TIME_OUT;
	}

	public long getActiveTime() {
		return mActiveTime;
	}

	/**
	 * Returns an empty string when there is no token; otherwise, for example, token "abc" with
	 * create time 100 and active time 200 gives "abc,100,200".
	 */
	public String getSaveString() {
		if (Tools.isEmpty(mLoginSession)) {
			return "";
		}
		return mLoginSession + COMPART + mCreateTime + COMPART + mActiveTime;
	}

	@Override
	public String toString() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");

		return "登陆Session:" + mLoginSession + "  创建时间:" + format.format(new Date(mCreateTime)) + "  上次使用时间:" + format.format(new Date(mActiveTime)) + "  是否活跃:" + isActive();
	}
	
	/**
	 * An overload rather than an override of Object.equals. It compares the token and creation
	 * time, ignores the active time, and needs a non-null argument.
	 */
	public boolean equals(LoginSession session ) {
		return session.mCreateTime == this.mCreateTime
				&& (session.mLoginSession == null ? this.mLoginSession == null : session.mLoginSession.equals(this.mLoginSession));
	}
	
	public long getCreateTime() {
		return mCreateTime;
	}

	public LoginSession(String session) {
		try {
			if (Tools.isEmpty(session)) {
				mLoginSession = null;
				mCreateTime = 0;
				mActiveTime = 0;
				PALog.i(TAG,"线程：" + Thread.currentThread().getName()
					+ "  从db获取的loginsesion为null", "txt_session");
				
				return;
			}

			// 格式：session,创建时间,活跃时间
			String[] array = session.split(COMPART);
			// Exactly three parts are read as the token and two times. Any other count keeps the
			// whole string as the token and sets both times to now, so a token containing a comma
			// also lands there.
			if (array != null && array.length == 3) {
				mLoginSession = array[0];
				mCreateTime = Long.parseLong(array[1]);
				mActiveTime = Long.parseLong(array[2]);
				PALog.i(TAG, "线程：" + Thread.currentThread().getName()
					+ "  从db获取loginsession:" + toString() , "txt_session");
			} else {
				mLoginSession = session;
				mCreateTime = System.currentTimeMillis();
				mActiveTime = System.currentTimeMillis();
				PALog.i(TAG, "线程：" + Thread.currentThread().getName()
						+ "  旧版本升级db获取loginsession:" + toString(), "txt_session");
			}
		} catch (Exception e) {
			// A time field that is not a valid long ends up here and resets the session to the
			// same empty state as blank input.
			e.printStackTrace();
			mLoginSession = null;
			mCreateTime = 0;
			mActiveTime = 0;
			PALog.v(TAG, "线程：" + Thread.currentThread().getName()
				+ "  从db获取Loginsession出错： " + session + "\n" + PALog.getExceptionAllinformation(e),
					"txt_session");

		}
	}
	public LoginSession(String mLoginSession, long mCreateTime, long mActiveTime) {
		this.mLoginSession = mLoginSession;
		this.mCreateTime = mCreateTime;
		this.mActiveTime = mActiveTime;
	}

	public void updataActiveTime() {
		ConfigEditor configEditor = ConfigEditor.Factory.create(AppGlobal.getInstance().getApplicationContext());
		// The time is updated before saving, so the stored string carries the new active time.
		mActiveTime = System.currentTimeMillis();
		configEditor.setLoginsession(this);
		PALog.v(TAG, "线程：" + Thread.currentThread().getName()
				+ "  更新LoginSession活跃时间", "txt_session");
	}
}
