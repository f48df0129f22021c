/*
 * Keeps process-wide request state in static fields (environment flag, gateway token, login token
 * and user data) and builds endpoint URLs and storage names from it. The test flag is read on
 * every call, so flipping it switches the host, bucket, download prefix, client id and token URL
 * for all later requests. initReq reloads the login fields from shared preferences. getToken
 * fetches the gateway access token into token, which getURL and getLibeURL append, so requests
 * built before it completes carry an empty access_token.
 */
package com.gensee.commonlib.net;

import android.content.SharedPreferences;

import com.gensee.commonlib.Common;
import com.gensee.commonlib.R;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.utils.MultipleUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 全局请求参数(用户、token、环境)及网关地址
 */
public class ReqMultiple {
    private static final String TAG = "ReqMultiple";

    /**
     * 网关 access_token 地址(client_credentials)，正式及两个测试环境，所选地址存于 sp_stg
     */
    public static final String URL_TOEKN = "https://api.service.example/oauth/oauth2/access_token?client_id=YOUR_CLIENT_ID&grant_type=client_credentials&client_secret=YOUR_CLIENT_SECRET";
    public static final String URL_TOEKN_TEST = "https://test-api.service.example:20443/oauth/oauth2/access_token?client_id=YOUR_CLIENT_ID&grant_type=client_credentials&client_secret=YOUR_CLIENT_SECRET";
    public static final String URL_TOEKN_TEST2 = "http://test-api.service.example:20080/oauth/oauth2/access_token?client_id=YOUR_CLIENT_ID&grant_type=client_credentials&client_secret=YOUR_CLIENT_SECRET";

    private static final String HOST = "https://api.service.example";
    private static final String HOST_TEST = "https://test-api.service.example:20443";
    private static final String HOST_LIBRARY = "http://api.library.example";

    public static boolean test;//测试环境
    public static boolean showUpdate;
    public static String token = "";//网关 access_token
    /**
     * OkHttpReq.execute sends this as the form field "token" when the caller gives none.
     */
    public static String token2 = "";//登录返回的 token
    /**
     * Kept upper-case by initReq.
     */
    public static String userId = "";
    public static String pwd = "";
    public static String deptID = "";
    public static String source = "ZHIMA";//来源，与各请求里的 source 字面值一致
    public static String nickname = "";
    public static String avatarImgUrl = "";
    public static List<String> industry = new ArrayList<>();
    public static boolean isExpert;
    public static boolean isArtificial;
    public static boolean isChangeUserid;

    /**
     * 从 "PaSp" 中恢复登录信息(登录成功后及启动时调用)
     */
    public static void initReq() {
        // If Common or its preferences are missing, every field keeps its current value.
        if (Common.getCommon() == null || Common.getCommon().getSp() == null) {
            return;
        }
        SharedPreferences sp = Common.getCommon().getSp();
        token2 = sp.getString(Common.SP_TOKEN2, "");
        // The account is upper-cased: "ab1" is stored as "AB1".
        userId = sp.getString(Common.SP_LOGIN_ACCOUNT, "").toUpperCase();
        pwd = sp.getString(Common.SP_LOGIN_CODE, "");
        deptID = sp.getString(Common.SP_Dep, "");
    }

    /**
     * 网关地址 + /open/appsvr/property + api + ?access_token=
     */
    public static String getURL(String api) {
        // Example: with api "/x", the URL ends in /open/appsvr/property/x?access_token= followed
        // by token, which may be empty.
        return (test ? HOST_TEST : HOST) + "/open/appsvr/property" + api + "?access_token=" + token;
    }

    /**
     * 知识库/问答接口(api 以 /appsvr/property 开头)
     */
    public static String getLibeURL(String api) {
        // In production this uses its own library host. In test it shares the gateway test host,
        // and only "/open" is prefixed.
        return (test ? HOST_TEST : HOST_LIBRARY) + "/open" + api + "?access_token=" + token;
    }

    /**
     * 对象存储的 bucket
     */
    public static String getBucket() {
        return test ? "icore-kbs-dmz-stg" : "icore-kbs-msa-dmz-prd";
    }

    /**
     * 对象存储下载地址前缀
     */
    public static String getPaHost() {
        return test ? "http://test1-files.example/" : "http://files02.example/";
    }

    /**
     * 应用在网关注册的 client_id
     */
    public static String getAppId() {
        if (MultipleUtils.application == null) {
            return "";
        }
        // Returns an empty string when the application is not yet set. Otherwise it picks the test
        // or stable resource by the test flag.
        return MultipleUtils.application.getString(test ? R.string.client_id_test : R.string.client_id_stable);
    }

    /**
     * 获取网关 access_token：地址取 sp_stg(测试环境)或正式地址，成功后存入 token 及 sp_token，
     * resp 总会收到回调(失败时 token 置空)
     */
    public static void getToken(Map<String, String> req, final IHttpProxyResp resp) {
        String url = URL_TOEKN;
        if (test && Common.getCommon() != null) {
            // In test, the token URL comes from preferences and falls back to the first test URL.
            // Production always uses the fixed URL.
            url = Common.getCommon().getSp().getString(Common.SP_STG, URL_TOEKN_TEST);
        }
        HttpProxy.reqData(url, req, new HttpProxy.IHttpResp() {
            @Override
            public void onResp(HttpResult httpResult) {
                String accessToken = "";
                try {
                    if (httpResult.getValue() != null) {
                        JSONObject jo = new JSONObject(httpResult.getValue());
                        // The token is taken only when ret is "0". Any other reply, a null body or
                        // a JSON error leaves accessToken empty.
                        if ("0".equals(jo.optString("ret"))) {
                            accessToken = jo.getJSONObject("data").optString("access_token");
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG + " getToken " + e);
                }
                // Overwritten even on failure, so an earlier valid token is replaced by "" and
                // later URLs carry an empty access_token.
                token = accessToken;
                if (Common.getCommon() != null) {
                    // Persisted under "sp_token", in the same preference file as the other login
                    // fields.
                    Common.getCommon().getSp().edit().putString("sp_token", accessToken).apply();
                }
                LogUtils.i(TAG + " getToken success:" + !accessToken.isEmpty());
                // The raw reply is also parsed into a BaseRspBean, so the listener gets the usual
                // ret/code fields whether or not a token was found.
                RespBase respBase = new RespBase() {
                    @Override
                    public void parseResultData(String data, int code) {
                        parseData(data, code, com.gensee.commonlib.basebean.BaseRspBean.class);
                    }
                };
                respBase.onResp(httpResult);
                if (resp != null) {
                    resp.onResp(respBase);
                }
            }
        }, false);
    }
}
