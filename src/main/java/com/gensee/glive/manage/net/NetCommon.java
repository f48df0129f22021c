/*
 * Sends requests to a remote service to report a record view, query a gift list and post a reward,
 * first getting an OAuth client-credentials access token when none is held. The singleton's init()
 * chooses test or stable base URLs and client credentials from the play config, and loads saved
 * tokens from shared preferences. Each public request method then uses the cached accessToken, or
 * calls getAccessToken, and passes control to a method that posts through HttpProxyPro. Results
 * arrive asynchronously through ICommonCallback, with failures given as string resource ids or
 * message text.
 */
package com.gensee.glive.manage.net;

import android.text.TextUtils;

import com.gensee.commonlib.Common;
import com.gensee.core.GenseePlayConfig;
import com.gensee.utils.GenseeLog;
import com.gensee.webcast.R;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetCommon {

	private static final String TAG = "NetCommon";
	private static boolean isTest;
	private static final String ADDRESSURL_TEST = "http://test-api.example:20080";
	private static final String ADDRESSURL_STABLE = "http://api.example";
	
	
	private static final String TEST_TOKEN_URL_ROOT = "https://test-api.example:20443";
	private static final String TOKEN_PARAM_GRANT_TYPE = "client_credentials";
    private static String TOKEN_PARAM_CLIENT_ID ;
    private static String TOKEN_PARAM_CLIENT_SECRET ;

	private static String URL_TOKEN_ROOT;

	private static String URL_ROOT;


	/**
	 * Eager singleton whose constructor runs init() during class initialization. Any static field
	 * that init() assigns and that is declared below this line must have no initializer, or that
	 * initializer would run afterwards and overwrite init()'s value, as it would for
	 * URL_TOKEN_PREFIX and URL_REPORT_RECORD_PREFIX.
	 */
	public static NetCommon instance = new NetCommon();
	private static String URL_TOKEN_PREFIX;
	private static String QUERY_GIFT_LIST_METHOD = "/open/appsvr/property/webcast/skyclassroom/mall/queryGiftList?";
	private static String GET_IMAGE_METHOD = "/open/appsvr/property/webcast/skyclassroom/getImage?";
	private static String REWARD_METHOD = "/open/appsvr/property/webcast/skyclassroom/mall/reward?";
	private static String URL_REPORT_RECORD_PREFIX;
	private static String ACCESS_TOKEN_STR = "access_token=";
 	/**
 	 * rewardToServer stores its arguments in these fields so that rewardFinal can read them,
 	 * possibly after an asynchronous token fetch.
 	 */
 	private String userId = "";
 	private String speakerId = "";
 	private String token = "";
 	private String liveId = "";
 	private String commodityId = "";
 	private String realPrice = "";

	/**
	 * Appended to every request URL; set from the saved "sp_sign" preference in init(), or from a
	 * successful fetch in queryGiftList or rewardToServer.
	 */
	private String accessToken;
	/**
	 * Loaded from the "sp_token2" preference and sent as the "token" body parameter of the
	 * gift-list query.
	 */
	private String token2;
	/**
	 * Value of data.code that the response handlers treat as success; any other code is reported
	 * through onRequestFailMessage.
	 */
	private static final String INVOKE_SUCCESS = "10000";

	private NetCommon() {
		init();
	}

	/**
	 * Can run many times, because reportRecordView and queryGiftList call it before each request,
	 * so a changed test flag or newly saved tokens take effect. accessToken is replaced only when
	 * the saved value is non-empty, so a token fetched earlier is kept when the preference is
	 * blank.
	 */
	public void init() {
		isTest = GenseePlayConfig.getIns().isTest();
		URL_ROOT = isTest ? ADDRESSURL_TEST : ADDRESSURL_STABLE;
		URL_TOKEN_ROOT = isTest ? TEST_TOKEN_URL_ROOT : ADDRESSURL_STABLE;
		TOKEN_PARAM_CLIENT_SECRET = isTest ? "YOUR_TEST_CLIENT_SECRET" : "YOUR_CLIENT_SECRET";
		URL_TOKEN_PREFIX = URL_TOKEN_ROOT + "/oauth/oauth2/access_token?";
		URL_REPORT_RECORD_PREFIX = URL_ROOT
                + "/open/appsvr/property/webcast/skyclassroom/live/reportRecordView?";
        TOKEN_PARAM_CLIENT_ID = isTest ? "YOUR_TEST_CLIENT_ID" : "YOUR_CLIENT_ID";
        String savedAccessTokenByZhiMa = getSavedAccessTokenByZhiMa();
        token2 = getSavedTokenByZhiMa();
		if (!TextUtils.isEmpty(savedAccessTokenByZhiMa)) {
			accessToken = savedAccessTokenByZhiMa;
		}

	}

	public interface AccessTokenCallback {
		void onAccessTokenFail(int errReason);

		void onAccessTokenOk(String token);
	}

	public interface ICommonCallback {
		void onRequestFailMessage(String message);

		void onRequestOk(String obj);

		void onConnectErr(int reason);
	}

	/**
	 * Sends client id, grant type and secret as GET query parameters. A non-200 status, a parse
	 * error or an empty token all end in onAccessTokenFail with connect_req_failure, while
	 * transport errors pass their own resource id through. The token goes only to the callback and
	 * is not stored here.
	 */
	public void getAccessToken(final AccessTokenCallback tokenCallback) {
		StringBuilder sb = new StringBuilder(URL_TOKEN_PREFIX);
		sb.append("client_id=").append(TOKEN_PARAM_CLIENT_ID).append("&grant_type=")
				.append(TOKEN_PARAM_GRANT_TYPE);
		sb.append("&client_secret=").append(TOKEN_PARAM_CLIENT_SECRET);

		String url_string = sb.toString();
		GenseeLog.i(TAG, "getAccessToken start, url: " + URL_TOKEN_PREFIX);
		HttpProxyPro.httpGet(url_string, new HttpProxyPro.IHttpResp() {
			public void onResp(HttpResultPro pro) {
				GenseeLog.i(TAG, "getAccessToken onResp, httpResult: " + pro);
				if (pro.getResultCode() == 200) {
					try {
						JSONObject obj = new JSONObject(pro.getResultValue());
						// optString also returns a nested data object as JSON text, so the next
						// line parses both the string and the object form; a missing field gives
						// "", whose parse throws into the catch.
						String dataStr = obj.optString("data");
						JSONObject objData = new JSONObject(dataStr);
						String tokenStr = objData.getString("access_token");
						if (TextUtils.isEmpty(tokenStr)) {
							tokenCallback.onAccessTokenFail(R.string.connect_req_failure);
							return;
						}
						tokenCallback.onAccessTokenOk(tokenStr);

					} catch (JSONException e) {
						GenseeLog.e(TAG, "getAccessToken JSONException:" + e.getMessage());
						e.printStackTrace();
						tokenCallback.onAccessTokenFail(R.string.connect_req_failure);
					}
				} else {
					tokenCallback.onAccessTokenFail(R.string.connect_req_failure);
				}

			}

			public void onConnectErr(int errResId) {
				tokenCallback.onAccessTokenFail(errResId);
				GenseeLog.w(TAG, "getAccessToken onConnectErr, errResId: " + errResId);
			}
		});
	}

	/**
	 * Returns an empty string when the preference is absent, which leaves accessToken unchanged in
	 * init().
	 */
	private String getSavedAccessTokenByZhiMa() {
		return Common.getCommon().getSp().getString("sp_sign", "");

	}

	private String getSavedTokenByZhiMa() {
		return Common.getCommon().getSp().getString("sp_token2", "");

	}

	/**
	 * Uses the cached accessToken when present; otherwise it fetches a token and passes it
	 * straight to postRecordView without storing it in the field.
	 */
	public void reportRecordView(final String liveId,final String userId,
								 final String recordId, final long startTime, final long endTime,
								 final long length, final int qd, final ICommonCallback iCommonCallback) {
		init();
		if (!TextUtils.isEmpty(accessToken)) {
			postRecordView(accessToken, liveId, userId, recordId, startTime, endTime, length, qd, iCommonCallback);
		} else {
			getAccessToken(new AccessTokenCallback() {

				@Override
				public void onAccessTokenOk(String token) {
					postRecordView(token, liveId, userId, recordId, startTime, endTime, length, qd, iCommonCallback);
				}

				@Override
				public void onAccessTokenFail(int errReason) {
					iCommonCallback.onConnectErr(errReason);
				}
			});

		}

	}

	/**
	 * The token travels in the URL query, while the record fields, plus appType fixed to
	 * "android", go in the POST map.
	 */
	public void postRecordView(final String token,final String liveId,final String userId,
			final String recordId, final long startTime, final long endTime,
			final long length, final int qd,final ICommonCallback iHttpCallback) {
		StringBuilder sb = new StringBuilder(URL_REPORT_RECORD_PREFIX);
		sb.append(ACCESS_TOKEN_STR).append(token);

		String url_string = sb.toString();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("liveId",liveId);
		map.put("userId",userId);
		map.put("recordId",recordId);
		map.put("startTime",startTime);
		map.put("endTime",endTime);
		map.put("length",length);
		map.put("qd",qd);
		map.put("appType","android");
				GenseeLog.i(TAG, "postRecordView start, url: " + URL_REPORT_RECORD_PREFIX+",param:"+map);
		HttpProxyPro.httpPost(url_string, map, new HttpProxyPro.IHttpResp() {
			public void onResp(HttpResultPro pro) {
				GenseeLog.i(TAG, "postRecordView onResp, httpResult: " + pro);
				if (pro.getResultCode() == 200) {
					try {
						// The body is URL-decoded as UTF-8, then the quotes around embedded JSON
						// are dropped, for example {"data":"{"code":"10000"}"} becomes
						// {"data":{"code":"10000"}}, so that data can be cast to a JSONObject
						// below. A decode, parse or cast failure, or a missing data field, reports
						// connect_data_submit_failure.
						String replaceStr = URLDecoder.decode(pro.getResultValue(), "UTF-8").replaceAll("\"\\{", "{").replaceAll("\\}\"", "}");
						JSONObject conentObj = new JSONObject(replaceStr);
						JSONObject data = (JSONObject) conentObj.get("data");

						if (data.optString("code").equals(INVOKE_SUCCESS)) {
							iHttpCallback.onRequestOk("");
						} else {
							iHttpCallback.onRequestFailMessage(data.optString("message"));
						}

					} catch (Exception e) {
						iHttpCallback.onConnectErr(R.string.connect_data_submit_failure);
						e.printStackTrace();
					}
				} else {
					iHttpCallback.onConnectErr(R.string.connect_req_failure);
				}
			}

			public void onConnectErr(int errResId) {
				GenseeLog.w(TAG, "postRecordView onConnectErr, errResId: " + errResId);
				iHttpCallback.onConnectErr(errResId);
			}
		});
	}

	/***
	 * 获取礼物列表
	 */
	public void queryGiftList(final String userId,
							  final ICommonCallback iHttpCallback) {
		init();
		if (!TextUtils.isEmpty(accessToken)) {
			queryGiftListFinal(userId,iHttpCallback);
		} else {
			getAccessToken(new AccessTokenCallback() {

				@Override
				public void onAccessTokenOk(String token) {
					accessToken = token;
					queryGiftListFinal(userId,iHttpCallback);
				}

				@Override
				public void onAccessTokenFail(int errReason) {
					iHttpCallback.onConnectErr(errReason);
				}
			});

		}

	}

	/**
	 * Reads the accessToken and token2 fields, so the caller must set accessToken first, as
	 * queryGiftList does. On success the callback receives the whole cleaned body, not just the
	 * data object.
	 */
	public void queryGiftListFinal(final String userId,
								   final ICommonCallback iHttpCallback) {

		StringBuilder sb = new StringBuilder(URL_ROOT).append(QUERY_GIFT_LIST_METHOD);
		sb.append(ACCESS_TOKEN_STR).append(accessToken);

		String url_string = sb.toString();
		Map<String, Object> param = new HashMap<>();
		param.put("userId", userId);
		param.put("token", token2);
		GenseeLog.i("NetManager", "queryGiftListFinal() called with: um = [" + userId + "],param:" + param + ",url:" + URL_ROOT + QUERY_GIFT_LIST_METHOD);
		HttpProxyPro.httpPost(url_string, param, new HttpProxyPro.IHttpResp() {
			public void onResp(HttpResultPro pro) {
				GenseeLog.i("NetManager", "queryGiftListFinal onResp, httpResult: " + pro);
				if (pro.getResultCode() == 200) {
					try {
						String resultValue = fixPacxResp(pro.getResultValue());
						JSONObject object = new JSONObject(resultValue);
						JSONObject jsonObject = object.getJSONObject("data");
						String code = jsonObject.getString("code");
						if (code.equals("10000")) {
							iHttpCallback.onRequestOk(resultValue);
						} else {
							// getString throws when message is missing, which sends control to the
							// catch and its fixed failure text.
							String message = jsonObject.getString("message");
							iHttpCallback.onRequestFailMessage(message);
						}
					} catch (Exception e) {
						GenseeLog.e("NetManager", "queryGiftListFinal onResp e:" + e);
						e.printStackTrace();
						iHttpCallback.onRequestFailMessage("获取礼物列表失败");
					}
				} else {
					iHttpCallback.onConnectErr(R.string.connect_req_failure);
				}
			}

			public void onConnectErr(int errResId) {
				GenseeLog.i("NetManager", "queryGiftListFinal onResp, onConnectErr: " + errResId);
				iHttpCallback.onConnectErr(errResId);
			}
		});

	}

	/**
	 * The arguments are stored before branching because rewardFinal reads fields rather than
	 * parameters. If this is called again before a pending token fetch completes, rewardFinal
	 * sends the values from the latest call. Unlike the other request methods, this one does not
	 * call init().
	 */
	public void rewardToServer(String userId, String speakerId, String token, String liveId,
							   String commodityId, String realPrice, final ICommonCallback iHttpCallback) {
		this.userId = userId;
		this.speakerId = speakerId;
		this.token = token;
		this.liveId = liveId;
		this.commodityId = commodityId;
		this.realPrice = realPrice;

		if (!TextUtils.isEmpty(accessToken)) {
			rewardFinal(iHttpCallback);
		} else {
			getAccessToken(new AccessTokenCallback() {

				@Override
				public void onAccessTokenOk(String token) {
					accessToken = token;
					rewardFinal(iHttpCallback);
				}

				@Override
				public void onAccessTokenFail(int errReason) {
					iHttpCallback.onConnectErr(errReason);
				}
			});

		}

	}

	/**
	 * Maps liveId to the courseId parameter and always sends type "0".
	 */
	public void rewardFinal(final ICommonCallback iHttpCallback) {
		StringBuilder sb = new StringBuilder(URL_ROOT).append(REWARD_METHOD);
		sb.append(ACCESS_TOKEN_STR).append(accessToken);
		String url_string = sb.toString();
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("userId", this.userId);
		param.put("speakerId", this.speakerId);
		param.put("token", this.token);
		param.put("courseId", this.liveId);
		param.put("type", "0");
		param.put("commodityId", this.commodityId);
		param.put("realPrice", this.realPrice);

		GenseeLog.i(TAG, "rewardFinal() called with: param = [" + param + "]");
		HttpProxyPro.httpPost(url_string, param, new HttpProxyPro.IHttpResp() {
			public void onResp(HttpResultPro pro) {
				GenseeLog.i(TAG, "rewardFinal onResp, httpResult: " + pro);
				if (pro.getResultCode() == 200) {
					try {
						String resultValue = fixPacxResp(pro.getResultValue());
						JSONObject object = new JSONObject(resultValue);
						JSONObject jsonObject = object.getJSONObject("data");
						String code = jsonObject.getString("code");
						if (code.equals("10000")) {
							iHttpCallback.onRequestOk(resultValue);
						} else {
							// On a non-success code, the failure text is read from
							// data.data.reMsg; if that path is missing, the catch reports the
							// fixed reward failure text instead.
							JSONObject json = jsonObject.getJSONObject("data");
							String message = json.getString("reMsg");
							iHttpCallback.onRequestFailMessage(message);
						}
					} catch (Exception e) {
						GenseeLog.e(TAG, "rewardFinal onResp e:" + e);
						e.printStackTrace();
						iHttpCallback.onRequestFailMessage("打赏失败");
					}
				} else {
					iHttpCallback.onConnectErr(R.string.connect_req_failure);
				}
			}

			public void onConnectErr(int errResId) {
				iHttpCallback.onConnectErr(errResId);
			}
		});
	}

	/**
	 * Applies the same quote-stripping as postRecordView, but without URL decoding. replaceAll
	 * takes regexes, so the braces are escaped and only a quote next to a brace is removed.
	 */
	private String fixPacxResp(String data) {
		return data.replaceAll("\"\\{", "{").replaceAll("\\}\"", "}");
	}
}
