/*
 * Runs HTTP GET or POST requests for subclasses, with one background thread per request.
 * doGetRequest and doPostRequest go through request, which calls the synchronous execute and turns
 * its two-element result into a StringRes callback. A null second element means success, and the
 * first element is then the body. Otherwise the second element holds an ErrCode value or the HTTP
 * status. Subclasses can also call execute directly from a thread of their own.
 */
package com.gensee.net;

import android.content.Context;

import com.gensee.common.GenseeConfig;
import com.gensee.utils.GenseeLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * http 请求基类：请求在后台线程执行，结果通过 StringRes 回调（回调也在后台线程）
 */
public abstract class AbsRtAction extends AbsHandler {
	private static final String TAG = "AbsRtAction";
	/**
	 * In milliseconds, applied separately to connecting and to each read, so neither step waits
	 * longer than 20 s.
	 */
	private static final int TIME_OUT = 20000;

	protected Context mContext;

	public AbsRtAction(Context context) {
		// The application context is kept so that a slow request does not hold on to an Activity.
		// A null context turns off the network check in execute.
		mContext = null == context ? null : context.getApplicationContext();
	}

	protected void doGetRequest(String url, StringRes res) {
		request(url, null, res);
	}

	protected void doPostRequest(String url, String body, StringRes res) {
		// A null body becomes empty so the request still goes out as a POST, because execute
		// treats only a null body as a GET.
		request(url, null == body ? "" : body, res);
	}

	private void request(final String url, final String body, final StringRes res) {
		// Every call starts its own thread, and the StringRes callbacks run on that thread, not on
		// the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String[] ret = execute(url, body);
				// With no callback the request still runs, and its result is simply dropped.
				if (null == res) {
					return;
				}
				// execute writes each error code from an int, so parseInt always gets a number
				// here.
				if (null == ret[1]) {
					res.onRes(ret[0]);
				} else {
					res.onConnectError(Integer.parseInt(ret[1]), ret[0]);
				}
			}
		}, "GSTh-http").start();
	}

	/** 同步请求：返回 {正文, null} 或 {原因, 错误码} */
	protected String[] execute(String url, String body) {
		// Without a context this check is skipped and the request is attempted anyway.
		if (null != mContext && !isNetConneced(mContext)) {
			return new String[] { "no network", ErrCode.ERR_UN_NET + "" };
		}
		HttpURLConnection conn = null;
		try {
			// The query string is cut off before logging so that request parameters stay out of
			// the log.
			GenseeLog.d(TAG, (null == body ? "GET " : "POST ") + withoutQuery(url));
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			conn.setRequestProperty("User-Agent", GenseeConfig.getUA());
			if (null != body) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			int code = conn.getResponseCode();
			// Any status other than 200 counts as an error, including other 2xx codes. For
			// example, 404 gives {"http 404", "404"} and then onConnectError(404, "http 404").
			if (code != HttpURLConnection.HTTP_OK) {
				return new String[] { "http " + code, code + "" };
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[2048];
			int n;
			while ((n = in.read(buf)) > 0) {
				bos.write(buf, 0, n);
			}
			in.close();
			return new String[] { bos.toString("UTF-8"), null };
		} catch (Exception e) {
			GenseeLog.w(TAG, "request " + withoutQuery(url) + " " + e);
			// A timeout maps to ERR_TIME_OUT, an unknown host maps to ERR_DOMAIN, and every other
			// exception maps to ERR_SERVICE.
			int code = e instanceof java.net.SocketTimeoutException ? ErrCode.ERR_TIME_OUT
					: e instanceof java.net.UnknownHostException ? ErrCode.ERR_DOMAIN : ErrCode.ERR_SERVICE;
			// String.valueOf turns a null exception message into the text "null".
			return new String[] { String.valueOf(e.getMessage()), code + "" };
		} finally {
			if (null != conn) {
				conn.disconnect();
			}
		}
	}

	private static String withoutQuery(String url) {
		int i = null == url ? -1 : url.indexOf('?');
		return i < 0 ? url : url.substring(0, i);
	}

	/**
	 * 错误码回调
	 */
	public interface ErrCode {
		/** 域名错误或站点无法访问 */
		int ERR_DOMAIN = -100;
		/** 连接超时 */
		int ERR_TIME_OUT = -101;
		/** 站点不可用 */
		int ERR_SITE_UNUSED = -103;
		/** 网络不通 */
		int ERR_UN_NET = -104;
		/** 数据应答超时 */
		int ERR_DATA_TIMEOUT = -105;
		/** 服务器应答错误或无法解析 */
		int ERR_SERVICE = -106;
		/** 参数错误 */
		int ERR_PARAM = -107;
		/** 第三方认证失败 */
		int ERR_THIRD_CERTIFICATION_AUTHORITY = -108;
		/* 非负值为站点返回的结果码：0 编号不存在，2 角色不对，4 口令错误，5 登录失败，6 未开始 ... */

		void onErr(int errCode);
	}
}
