/*
 * Sends gift-list and reward requests to a remote HTTP service through one shared instance.
 * netRequest picks the operation from a numeric command. Both operations need an OAuth access
 * token, and when none is held, getAccessToken fetches one with client credentials and the real
 * request runs inside its success callback. The endpoint root, token URL and client credentials
 * are static fields that init rewrites from the isTest flag. Reward arguments are staged in
 * instance fields before rewardFinal reads them. Responses pass through fixPacxResp before JSON
 * parsing, and outcomes reach the caller through IHttpCallback.
 */
package com.gensee.gs_pars.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.gensee.glive.manage.net.HttpProxyPro;
import com.gensee.glive.manage.net.HttpResultPro;
import com.gensee.utils.GenseeLog;
import com.stapler.gs_pars.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetManager {

    private static final String PRODUCTION_URL_ROOT = "https://api.service.example";

    private static final String TEST_URL_ROOT_1 = "https://test-api.service.example:20443";

    private static final String TEST_URL_ROOT_2 = "http://test-api.service.example:20080";

    private static final String KEY_ACCESS_TOKEN = "sp_token";

    private static final String KEY_ACCESS_TOKEN_2 = "sp_token2";

    private static final String ZHI_MA_PREF_NAME = "PaSp";

    /**
     * Base for the gift-list and reward URLs. Static class initialization sets it to the
     * production root, and then the constructor's init sets it to the test root because isTest
     * starts true.
     */
    private static String URL_ROOT = PRODUCTION_URL_ROOT;

    private static String URL_TOKEN_PREFIX = TEST_URL_ROOT_1 + "/oauth/oauth2/access_token?";

    private static String TOKEN_PARAM_CLIENT_ID = "YOUR_TEST_CLIENT_ID";

    private static final String TOKEN_PARAM_GRANT_TYPE = "client_credentials";

    private static String TOKEN_PARAM_CLIENT_SECRET = "YOUR_TEST_CLIENT_SECRET";

    /**
     * Sent as the access_token query parameter. netRequest sets it from preferences when a saved
     * value is non-empty, and getAccessToken sets it from the token response. A null or empty
     * value makes the request methods fetch a token first.
     */
    private String accessToken;

    /**
     * Re-read from preferences on every netRequest call and sent as the "token" field of the
     * gift-list query.
     */
    private String token2;

    private static String QUERY_GIFT_LIST_METHOD = "/open/appsvr/property/webcast/skyclassroom/mall/queryGiftList?";

    private static String REWARD_METHOD = "/open/appsvr/property/webcast/skyclassroom/mall/reward?";

    private static String GET_IMAGE_METHOD = "/open/appsvr/property/webcast/skyclassroom/getImage?";

    private static String ACCESS_TOKEN_STR = "access_token=";

    private static final String TAG = "NetManager";

    /**
     * Business success code checked in the response's data object, separate from the HTTP 200
     * check.
     */
    private static final String INVOKE_SUCCESS = "10000";
    private String roomNumber;
    private String liveId = "";
    private String teMobile = "";
    private String stUserid = "";
    private String productionUrl = "";
    /**
     * Defaults to true, so the instance uses test URLs and credentials until setTest(false) is
     * called.
     */
    private boolean isTest = true;
    private String UM = "";

    public String getAccessTokenStr() {
        return accessToken;
    }

    public void setUM(String UM) {
        this.UM = UM;
    }

    public void setTest(boolean isTest) {
        this.isTest = isTest;
        // Re-runs init at once so the static URLs and credentials match the new flag before the
        // next request.
        init();
    }

    public void setProductionUrl(String productionUrl) {
        this.productionUrl = productionUrl;
    }

    public void setStUserid(String stUserid) {
        this.stUserid = stUserid;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setTeMobile(String teMobile) {
        this.teMobile = teMobile;
    }

    /**
     * Private, so the static instance field is the only object; the static settings written by
     * init therefore follow that object's isTest.
     */
    private NetManager() {
        init();
    }

    private void init() {
        // Example: with isTest false, URL_ROOT becomes the production root and URL_TOKEN_PREFIX
        // becomes that root followed by "/oauth/oauth2/access_token?".
        URL_ROOT = this.isTest ? TEST_URL_ROOT_1 : PRODUCTION_URL_ROOT;
        URL_TOKEN_PREFIX = (this.isTest ? TEST_URL_ROOT_1 : PRODUCTION_URL_ROOT) + "/oauth/oauth2/access_token?";
        TOKEN_PARAM_CLIENT_ID = this.isTest ? "YOUR_TEST_CLIENT_ID" : "YOUR_PRODUCTION_CLIENT_ID";
        TOKEN_PARAM_CLIENT_SECRET = this.isTest ? "YOUR_TEST_CLIENT_SECRET" : "YOUR_PRODUCTION_CLIENT_SECRET";
    }

    /**
     * Created during class initialization after the static strings above it, so init reads roots
     * that are already assigned.
     */
    public static NetManager instance = new NetManager();

    // 发起网络请求
    public void netRequest(Context context, int cmd, final IHttpCallback iHttpCallback, Object... params) {
        // Re-applies isTest so this request uses the current endpoint and credentials.
        init();
        SharedPreferences preferences = context.getSharedPreferences(ZHI_MA_PREF_NAME, Context.MODE_PRIVATE);
        String savedAccessToken = preferences.getString(KEY_ACCESS_TOKEN, "");
        token2 = preferences.getString(KEY_ACCESS_TOKEN_2, "");
        GenseeLog.i(TAG, "netRequest() called with: cmd = [" + cmd + "], iHttpCallback = [" + iHttpCallback + "], params = [" + params + "],hasSavedAccessToken:" + !TextUtils.isEmpty(savedAccessToken));
        // An empty saved token leaves any token already held in memory unchanged. This class reads
        // these preferences but never writes them.
        if (!TextUtils.isEmpty(savedAccessToken)) {
            this.accessToken = savedAccessToken;
        }
        // cmd 1 expects six Strings in the order userId, speakerId, token, liveId, commodityId,
        // realPrice, and cmd 2 expects the user id in params[0]. Fewer params or non-String values
        // throw here. Any other cmd sends nothing and fires no callback.
        if (cmd == 1) {
            // 打赏
            rewardToServer((String) params[0], (String) params[1], (String) params[2], (String) params[3], (String) params[4], (String) params[5], iHttpCallback);
        } else if (cmd == 2) {
            // 获取礼物列表
            queryGiftList((String) params[0], iHttpCallback);
        }
    }

    // 查询礼物列表
    public void queryGiftList(final String um, final IHttpCallback iHttpCallback) {
        // With a token held, the query goes out directly. Otherwise a token is fetched first, and
        // any failure from that fetch is forwarded unchanged.
        if (!TextUtils.isEmpty(accessToken)) {
            queryGiftListFinal(um, iHttpCallback);
        } else {
            getAccessToken(new IHttpCallback() {
                @Override
                public void onRequestOk(String response) {
                    queryGiftListFinal(um, iHttpCallback);
                }

                @Override
                public void onRequestFailMessage(String response) {
                    iHttpCallback.onRequestFailMessage(response);
                }

                @Override
                public void onConnectErr(int errResId) {
                    iHttpCallback.onConnectErr(errResId);
                }
            });
        }
    }

    /**
     * POSTs the user id and token2, with the access token in the URL. Success needs both HTTP 200
     * and data.code "10000". onRequestOk receives the whole normalized body, not just the data
     * object.
     */
    public void queryGiftListFinal(String um, final IHttpCallback iHttpCallback) {
        String url = URL_ROOT + QUERY_GIFT_LIST_METHOD + ACCESS_TOKEN_STR + this.accessToken;
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("userId", um);
        param.put("token", token2);
        GenseeLog.i(TAG, "queryGiftListFinal() called with: um = [" + um + "],param:" + param + ",url:" + URL_ROOT + QUERY_GIFT_LIST_METHOD);
        HttpProxyPro.httpPost(url, param, new HttpProxyPro.IHttpResp() {
            @Override
            public void onResp(HttpResultPro httpResult) {
                GenseeLog.i(TAG, "queryGiftListFinal onResp, httpResult: " + httpResult);
                if (httpResult.getResultCode() == 200) {
                    JSONObject jo;
                    try {
                        // Normalizing first lets "data" parse as an object when the server sends
                        // it as a quoted JSON string.
                        String result = fixPacxResp(httpResult.getResultValue());
                        jo = new JSONObject(result).getJSONObject("data");
                        if (jo.getString("code").equals("10000")) {
                            iHttpCallback.onRequestOk(result);
                        } else {
                            iHttpCallback.onRequestFailMessage(jo.getString("message"));
                        }
                    } catch (Exception e) {
                        GenseeLog.e(TAG, "queryGiftListFinal onResp e:" + e);
                        e.printStackTrace();
                        iHttpCallback.onRequestFailMessage("获取礼物列表失败");
                    }

                } else {
                    // Any non-200 status is reported as the connect_req_failure string resource.
                    iHttpCallback.onConnectErr(R.string.connect_req_failure);
                }
            }

            @Override
            public void onConnectErr(int errResId) {
                GenseeLog.i(TAG, "queryGiftListFinal onResp, onConnectErr: " + errResId);
                iHttpCallback.onConnectErr(errResId);
            }
        });
    }

    /**
     * Staging fields for the reward parameters, shared across calls, so a later rewardToServer
     * overwrites values from an earlier one.
     */
    private String userId = "";
    private String speakerId = "";
    private String token = "";
    private String commodityId = "";
    private String realPrice = "";

    // 打赏给服务器
    public void rewardToServer(final String userId, final String speakerId, final String token, final String liveId, final String commodityId, final String realPrice, final IHttpCallback iHttpCallback) {
        // Stored before branching so that rewardFinal, which takes no arguments, can read them.
        // The liveId stored here replaces the value from setLiveId.
        this.userId = userId;
        this.speakerId = speakerId;
        this.token = token;
        this.liveId = liveId;
        this.commodityId = commodityId;
        this.realPrice = realPrice;
        if (!TextUtils.isEmpty(accessToken)) {
            rewardFinal(iHttpCallback);
        } else {
            getAccessToken(new IHttpCallback() {
                @Override
                public void onRequestOk(String response) {
                    // Restores this call's arguments, since another rewardToServer issued while
                    // the token request was pending could have replaced the staged fields.
                    NetManager.this.userId = userId;
                    NetManager.this.speakerId = speakerId;
                    NetManager.this.token = token;
                    NetManager.this.liveId = liveId;
                    NetManager.this.commodityId = commodityId;
                    NetManager.this.realPrice = realPrice;
                    rewardFinal(iHttpCallback);
                }

                @Override
                public void onRequestFailMessage(String response) {
                    iHttpCallback.onRequestFailMessage(response);
                }

                @Override
                public void onConnectErr(int errResId) {
                    iHttpCallback.onConnectErr(errResId);
                }
            });
        }
    }

    // 获取token
    public void getAccessToken(final IHttpCallback iHttpCallback) {
        // Issues a GET with client_id, grant_type client_credentials and client_secret as query
        // parameters. The log line below prints the URL only up to client_id.
        String url = URL_TOKEN_PREFIX + "client_id=" + TOKEN_PARAM_CLIENT_ID + "&grant_type=" + TOKEN_PARAM_GRANT_TYPE
                + "&client_secret=" + TOKEN_PARAM_CLIENT_SECRET;
        GenseeLog.i(TAG, "getAccessToken start, url: " + URL_TOKEN_PREFIX + "client_id=" + TOKEN_PARAM_CLIENT_ID);
        HttpProxyPro.httpGet(url, new HttpProxyPro.IHttpResp() {
            @Override
            public void onResp(HttpResultPro httpResult) {
                GenseeLog.i(TAG, "getAccessToken onResp, httpResult: " + httpResult);
                if (httpResult.getResultCode() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(httpResult.getResultValue());
                        // optString returns an empty string when "data" is absent, and parsing
                        // that throws JSONException, which is reported as connect_req_failure.
                        String data = jsonObject.optString("data");
                        JSONObject dataObject = new JSONObject(data);
                        String access_token = dataObject.getString("access_token");
                        // The token is kept only in memory here. Every failure from this method
                        // goes to onConnectErr, never to onRequestFailMessage.
                        if(!TextUtils.isEmpty(access_token)){
                            NetManager.this.accessToken = access_token;
                            iHttpCallback.onRequestOk(httpResult.getResultValue());
                        } else {
                            iHttpCallback.onConnectErr(R.string.connect_req_failure);
                        }
                    } catch (JSONException e) {
                        GenseeLog.e(TAG, "getAccessToken JSONException:" + e.getMessage());
                        e.printStackTrace();
                        iHttpCallback.onConnectErr(R.string.connect_req_failure);
                    }

                } else {
                    iHttpCallback.onConnectErr(R.string.connect_req_failure);
                }
            }

            @Override
            public void onConnectErr(int errResId) {
                iHttpCallback.onConnectErr(errResId);
                GenseeLog.w(TAG, "getAccessToken onConnectErr, errResId: " + errResId);
            }
        });
    }

    // 打赏
    public void rewardFinal(final IHttpCallback iHttpCallback) {
        // Reads the staged fields. The type is always "0", and liveId is sent under the name
        // courseId.
        String url = URL_ROOT + REWARD_METHOD + ACCESS_TOKEN_STR + this.accessToken;
        Map<String, Object> param = new HashMap<>();
        param.put("userId", userId);
        param.put("speakerId", speakerId);
        param.put("token", token);
        param.put("courseId", liveId);
        param.put("type", "0");
        param.put("commodityId", commodityId);
        param.put("realPrice", realPrice);
        GenseeLog.i(TAG, "rewardFinal() called with: param = [" + param + "]");
        HttpProxyPro.httpPost(url, param, new HttpProxyPro.IHttpResp() {
            @Override
            public void onResp(HttpResultPro httpResult) {
                GenseeLog.i(TAG, "rewardFinal onResp, httpResult: " + httpResult);
                if (httpResult.getResultCode() == 200) {
                    try {
                        String result = fixPacxResp(httpResult.getResultValue());
                        JSONObject jo = new JSONObject(result).getJSONObject("data");
                        // On a non-success code the message is read from data.data.reMsg. If that
                        // path is missing, the catch block reports the fixed failure text instead.
                        if (jo.getString("code").equals(INVOKE_SUCCESS)) {
                            iHttpCallback.onRequestOk(result);
                        } else {
                            iHttpCallback.onRequestFailMessage(jo.getJSONObject("data").getString("reMsg"));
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

            @Override
            public void onConnectErr(int errResId) {
                iHttpCallback.onConnectErr(errResId);
            }
        });
    }

    // 去掉服务器返回中包在引号里的 JSON 对象的引号
    private String fixPacxResp(String resp) {
        // Example: {"data":"{"code":"10000"}"} becomes {"data":{"code":"10000"}}. Every
        // quote-brace and brace-quote pair in the body is replaced, including any inside ordinary
        // string values.
        String reString = resp.replaceAll("\"\\{", "{");
        reString = reString.replaceAll("\\}\"", "}");
        return reString;
    }

    /**
     * Each request sent by the methods above ends in exactly one of these calls. onConnectErr
     * receives an Android string resource id, not a message.
     */
    public interface IHttpCallback {
        // 请求成功
        void onRequestOk(String response);

        // 请求失败 -- 具体错误信息
        void onRequestFailMessage(String response);

        // 连接失败
        void onConnectErr(int errResId);
    }
}
