/*
 * Sends two chat-message POST requests to the user host. One is synchronous and returns the
 * server's HttpResponse for a session's message list. The other is an asynchronous history query
 * whose result reaches the caller only through the given listener. Both use the same config key
 * for their path, send a JSON body with a JSON content-type header, and get a fresh
 * HttpBasicMethod from its factory on each call.
 */
package com.pingan.paimkit.module.chat.http;

import android.text.TextUtils;

import com.pingan.core.im.PAConfig;
import com.pingan.core.im.client.IMClientConfig;
import com.pingan.core.im.client.http.HttpBasicMethod;
import com.pingan.core.im.client.http.HttpJSONObject;
import com.pingan.core.im.http.HttpResponse;
import com.pingan.core.im.http.listener.HttpSimpleListener;
import com.pingan.core.im.log.PALog;
import com.pingan.paimkit.common.userdata.PMDataManager;

import java.util.HashMap;
import com.pingan.core.im.http.action.HttpActionRequest;

public class BaseChatHttpManager {
	/**
	 * Read once when the class is initialized, so a later change to the "UserHost" config value is
	 * not reflected in these URLs.
	 */
	public static final String URL_HOST = PAConfig
			.getConfig("UserHost");
	public static final String KEY_GET_MSGLIST_FROM_SERVER = "getMsgList";

	public HttpResponse getMsgListFromServer(String sessionId, String msgCst,
			int msgCnt) {
		String url = URL_HOST + PAConfig.getConfig(KEY_GET_MSGLIST_FROM_SERVER);
		HttpJSONObject jsonObject = new HttpJSONObject();
		// The username is read from PMDataManager at call time, so the request is tied to
		// whichever user is current when it is sent.
		jsonObject.put("username",
				PMDataManager.getInstance().getUsername());
		jsonObject.put("sessionId", sessionId);
		jsonObject.put("msgCst", msgCst);
		jsonObject.put("msgCnt", msgCnt);
		HashMap<String, Object> header = new HashMap<String, Object>();
		header.put("Content-Type", "application/json");
		HttpResponse httpResponse = HttpBasicMethod.Factory.create()
				.sendSyncHttpRequest("POST", url, header, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, jsonObject);

		return httpResponse;
	}

	/***
	 * 从服务器获取历史聊天数据
	 * */
	public void getChatHistoryFromServer(HttpSimpleListener httpListener,
			long stimestamp, long etimestamp, int pageSize, String target) {
		String url = URL_HOST + PAConfig.getConfig(KEY_GET_MSGLIST_FROM_SERVER);
		// Stops before any request if the start time is negative, the page size is zero or less,
		// or the target is null or empty. The listener is then finished with null so a caller
		// waiting on it still gets a callback. For example, pageSize 0 ends here, while stimestamp
		// 0 passes. etimestamp is not checked.
		if (stimestamp < 0l || pageSize <= 0 || TextUtils.isEmpty(target)) {
			if (httpListener != null) {
				httpListener.onHttpFinish(null);
			}
			return;
		}
		HttpJSONObject jsonObject = new HttpJSONObject();
		jsonObject.put("stimestamp", stimestamp);
		jsonObject.put("etimestamp", etimestamp);
		jsonObject.put("pagesize", pageSize);
		jsonObject.put("target", target);
		PALog.i("ChatHistoryProcessing", "loginsession present:"
				+ (IMClientConfig.getInstance().getLoginSession().getSession() != null));
		HashMap<String, Object> header = new HashMap<String, Object>();
		header.put("Content-Type", "application/json");
		// The listener receives the reply, so this method returns before the server answers.
		HttpBasicMethod.Factory.create().sendAsyncHttpRequest("POST", url,
				header, httpListener, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, jsonObject, null);
	}
}
