/*
 * Sends the app's HTTP requests through HttpProxy.reqData. Each reply is wrapped in an anonymous
 * RespBase that parses the body into a specific bean class, and that object is then passed to the
 * caller's IHttpProxyResp. getToken stores an access token in the application's SharedPreferences
 * under "sp_token", and getURL reads it back into every API URL, so API calls made before a token
 * is stored carry an empty token. The live and VOD list requests read the login account and
 * password from the same preferences rather than taking them as arguments.
 */
package com.gensee.pacx_kzkt.net;

import android.content.SharedPreferences;

import com.gensee.commonlib.net.HttpProxy;
import com.gensee.commonlib.net.HttpResult;
import com.gensee.holder.versionupdate.VersionMsg;
import com.gensee.pacx_kzkt.app.KzktApplication;
import com.gensee.pacx_kzkt.bean.BaseRsponsBean;
import com.gensee.pacx_kzkt.bean.LiveListBean;
import com.gensee.pacx_kzkt.bean.VodListBean;
import com.gensee.utils.GenseeLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部连接请求
 */
public class ReqMultiple {
    private static final String TAG = "ReqMultiple";

    /**
     * 测试服务器
     */
    public static final String SERVICE_TEST = "http://test-api.customer.example:20080/open/appsvr/property/webcast/skyclassroom";
    /**
     * 正式服务器
     */
    public static final String SERVICE_RUN = "publish/lives";

    public static final String URL_TOEKN = "https://test-api.customer.example:20443/oauth/oauth2/access_token?client_id=YOUR_CLIENT_ID&grant_type=client_credentials&client_secret=YOUR_CLIENT_SECRET";

    public static final String API_LOGIN = "/loginUM";

    public static final String API_LVIE_LIST = "/queryLiveList";
    public static final String API_VOD_LIST = "/queryRecordList";

    private static String URL_HEAD;

    /**
     * Joins the server base, the API path and the stored token. For example, getURL("/loginUM")
     * with token "abc" gives SERVICE_TEST + "/loginUM?access_token=abc". If no token is stored,
     * the URL ends in "access_token=".
     */
    private static String getURL(String reqMethod) {
        SharedPreferences appSharePreferences = KzktApplication.getAppInstance().appSharePreferences;
        String token = appSharePreferences.getString("sp_token", "");
        return SERVICE_TEST + reqMethod + "?access_token=" + token;
    }

    public static void releaseHead() {
        URL_HEAD = null;
    }

    /**
     * 获取token
     */
    public static void getToken(Map<String, String> req, final IHttpProxyResp resp) {
        String url = URL_TOEKN;

        HttpProxy.reqData(url, req, new HttpProxy.IHttpResp() {

            @Override
            public void onResp(HttpResult httpResult) {
                // The token is saved only when the body parses and "ret" is "0". Otherwise the
                // stored token is left unchanged and the JSON error is printed. In every case the
                // callback below still runs.
                String value = httpResult.getValue();
                if (value != null) {
                    try {
                        JSONObject jb = new JSONObject(value);
                        String code = jb.getString("ret");
                        if (code.equals("0")) {
                            JSONObject data = jb.getJSONObject("data");
                            String token = data.getString("access_token");
                            SharedPreferences appSharePreferences = KzktApplication.getAppInstance().appSharePreferences;
                            // apply() updates the in-memory preferences at once, so a getURL call
                            // made after this callback sees the new token.
                            appSharePreferences.edit().putString("sp_token", token).apply();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The same body is also parsed as VersionMsg through RespBase.parseData. The
                // caller receives that entity whether or not the token was stored.
                RespBase respEntity = new RespBase() {
                    @Override
                    public void parseResultData(String val) {
                        parseData(val, VersionMsg.class);
                    }
                };
                // onResp parses only when the HTTP status is 200; the caller is notified either
                // way.
                respEntity.onResp(httpResult);
                if (resp != null) {
                    resp.onResp(respEntity);
                }
            }
        }, false);
    }

    /**
     * 登录验证
     */
    public static void loginVerify(String userId, String password, IHttpProxyResp resp) {
        Map<String, String> req = new HashMap<String, String>();
        req.put("userId", userId);
        req.put("password", password);
        // Login and VOD requests send the current time as cacheTime, while the live list sends a
        // fixed "0".
        req.put("cacheTime", System.currentTimeMillis() + "");
        req.put("appType", "android");

        String url = getURL(API_LOGIN);

        HttpProxy.reqData(url, req, new HttpProxy.IHttpResp() {
            @Override
            public void onResp(HttpResult httpResult) {
                RespBase respEntity = new RespBase() {
                    @Override
                    public void parseResultData(String val) {
                        parseData(val, BaseRsponsBean.class);
                    }
                };
                respEntity.onResp(httpResult);
                if (resp != null) {
                    resp.onResp(respEntity);
                }
            }
        }, true);
    }

    /**
     * 获取直播列表
     */
    public static void getLiveList(final IHttpProxyResp resp) {
        SharedPreferences appSharePreferences = KzktApplication.getAppInstance().appSharePreferences;
        // Empty strings are sent when no credentials have been saved; the request is not skipped.
        String userId = appSharePreferences.getString("sp_login_account", "");
        String password = appSharePreferences.getString("sp_login_pwd", "");
        Map<String, String> req = new HashMap<String, String>();
        req.put("userId", userId);
        req.put("password", password);
        req.put("cacheTime", "0");
        req.put("appType", "android");

        String url = getURL(API_LVIE_LIST);

        HttpProxy.reqData(url, req, new HttpProxy.IHttpResp() {
            @Override
            public void onResp(HttpResult httpResult) {
                RespBase respEntity = new RespBase() {
                    @Override
                    public void parseResultData(String val) {
                        parseData(val, LiveListBean.class);
                    }
                };
                respEntity.onResp(httpResult);
                if (resp != null) {
                    resp.onResp(respEntity);
                }
            }
        }, true);
    }

    /**
     * 获取视频点播列表
     */
    public static void getVodList(String classify1, String classify2, final IHttpProxyResp resp) {
        SharedPreferences appSharePreferences = KzktApplication.getAppInstance().appSharePreferences;
        String userId = appSharePreferences.getString("sp_login_account", "");
        String password = appSharePreferences.getString("sp_login_pwd", "");
        Map<String, String> req = new HashMap<String, String>();
        req.put("userId", userId);
        req.put("password", password);
        req.put("cacheTime", System.currentTimeMillis() + "");
        req.put("appType", "android");
        // The classify values go into the map exactly as passed; HashMap accepts null values.
        req.put("classify1", classify1);
        req.put("classify2", classify2);

        String url = getURL(API_VOD_LIST);

        HttpProxy.reqData(url, req, new HttpProxy.IHttpResp() {
            @Override
            public void onResp(HttpResult httpResult) {
                RespBase respEntity = new RespBase() {
                    @Override
                    public void parseResultData(String val) {
                        parseData(val, VodListBean.class);
                    }
                };
                respEntity.onResp(httpResult);
                if (resp != null) {
                    resp.onResp(respEntity);
                }
            }
        }, true);

    }

    /**
     * Fetches version information from a fixed address with no token or parameters, and parses it
     * as VersionMsg.
     */
    public static void checkVersion(final IHttpProxyResp resp) {
        String url = "https://download.vendor.example/download/customer/app.ver";
        GenseeLog.d(TAG, "checkVersion:" + url);

        // The cast picks the Map overload of reqData for the null argument.
        HttpProxy.reqData(url, (Map<String, String>) null, new HttpProxy.IHttpResp() {
            @Override
            public void onResp(HttpResult httpResult) {
                RespBase respEntity = new RespBase() {
                    @Override
                    public void parseResultData(String val) {
                        parseData(val, VersionMsg.class);
                    }
                };
                respEntity.onResp(httpResult);
                if (resp != null) {
                    resp.onResp(respEntity);
                }
            }
        }, true);
    }

}
