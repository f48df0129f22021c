/*
 * Sends HTTP requests through HttpProxy for vod and live lists, live and vod details, webcast
 * interaction info and a version check, and wraps each reply in an anonymous RespBase. Each
 * request method builds its URL, most of them from a caller-supplied domain, then gives HttpProxy
 * a callback. That callback first feeds the HttpResult to RespBase.onResp, which parses the body
 * on HTTP 200 through the overridden parseResultData. Only then does it hand the RespBase to the
 * optional IHttpProxyResp. All methods are static and share only the URL_HEAD field.
 */
package com.gensee.glive.manage.service;

import com.gensee.entity.RespWebcastInteract;
import com.gensee.glive.manage.entity.LiveDetails;
import com.gensee.glive.manage.entity.LiveListEntity;
import com.gensee.glive.manage.entity.VodDetails;
import com.gensee.glive.manage.entity.VodListEntity;
import com.gensee.holder.versionupdate.VersionMsg;
import com.gensee.utils.GenseeLog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqMultiple {
    public static final String DEFUALT_TIMEOUT_MINUTE = "5";
    public static final String DEFUALT_ROLE_CODE = "organizer";
    /***
     * 查询点播列表
     */
    public static final String URL_VOD_LIST = "publish/vods";

    private static final String TAG = "ReqMultiple";
    /***
     * 查询直播列表
     */
    public static final String URL_LVIE_LIST = "publish/lives";
    /***
     * 查询直播详情
     */
    public static final String URL_LIVE_DETAILS = "publish/getLiveInfo";
    /***
     * 查询点播详情
     */
    public static final String URL_VOD_DETAILS = "publish/getVodInfo";
    /**
     * Shared static prefix: every getURL call overwrites it with the value built from the latest
     * domain, and releaseHead sets it back to null.
     */
    private static String URL_HEAD = null;

    private static String getURL(String url, String domain) {
        URL_HEAD = "https://" + domain + "/appapi/";
        return URL_HEAD + url;
    }

    public static void releaseHead() {
        URL_HEAD = null;
    }

    /**
     * Requests the vod list. param goes to HttpProxy unchanged, and the callback parses the body
     * against VodListEntity before notifying respBack.
     */
    public static void reqVodList(Map<String, Object> param, String domain, final IHttpProxyResp respBack) {
        String url = getURL(URL_VOD_LIST, domain);
        GenseeLog.d(TAG, "start reqVodList url:" + url + ",param:" + param);
        HttpProxy.reqData(url, param, new HttpProxy.IHttpResp() {
            @Override
            public void onResp(HttpResult result) {
                RespBase respBase = new RespBase() {
                    @Override
                    public void parseResultData(String msg) {
                        // Hands the body to RespBase.parseData together with the entity class for
                        // this request.
                        parseData(msg, VodListEntity.class);
                    }
                };
                // Parsing runs before respBack is told, so the receiver can read getResultData and
                // isHttpResultOk directly. respBack may be null, and then the parsed reply is
                // dropped.
                respBase.onResp(result);
                if (null != respBack) {
                    respBack.onResp(respBase);
                }
            }
        });
    }

    /**
     * Same flow as reqVodList, but against the live-list path and LiveListEntity.
     */
    public static void reqLiveList(Map<String, Object> param, String domain, final IHttpProxyResp respBack) {
        String url = getURL(URL_LVIE_LIST, domain);
        GenseeLog.d(TAG, "start reqLiveList url:" + url + ",param:" + param);
        HttpProxy.reqData(url, param, new HttpProxy.IHttpResp() {
            @Override
            public void onResp(HttpResult result) {
                RespBase respBase = new RespBase() {
                    @Override
                    public void parseResultData(String msg) {
                        parseData(msg, LiveListEntity.class);
                    }
                };
                respBase.onResp(result);
                if (null != respBack) {
                    respBack.onResp(respBase);
                }
            }
        });
    }

    /**
     * Unlike the other requests, url is used exactly as given instead of going through getURL, and
     * param is a map of strings only.
     */
    public static void reqWebcastInteract(String url, Map<String, String> param, final IHttpProxyResp respBack) {
        HttpProxy.reqData(url, param, new HttpProxy.IHttpResp() {
            @Override
            public void onResp(HttpResult result) {
                RespBase respBase = new RespBase() {
                    @Override
                    public void parseResultData(String msg) {
                        // The entity is created before parsing. If the JSON is malformed or lacks
                        // a key, respEntity is still a RespWebcastInteract, holding only the
                        // fields set before the failure. The body needs a top-level "result"
                        // string and a "webcast" object whose "code" becomes the number.
                        respEntity = new RespWebcastInteract();
                        try {
                            JSONObject jsonObject = new JSONObject(msg);
                            ((RespWebcastInteract) respEntity).setResult(jsonObject.getString("result"));
                            JSONObject object = jsonObject.getJSONObject("webcast");
                            ((RespWebcastInteract) respEntity).setNumber(object.getString("code"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                };
                respBase.onResp(result);
                if (null != respBack) {
                    respBack.onResp(respBase);
                }
            }
        });
    }

    /**
     * Builds the URL inline from URL_LIVE_DETAILS and the domain, with no logging, and parses
     * against LiveDetails.
     */
    public static void getLiveDetails(Map<String, Object> param, String domain, final IHttpProxyResp respBack) {
        HttpProxy.reqData(getURL(URL_LIVE_DETAILS, domain), param, new HttpProxy.IHttpResp() {
            @Override
            public void onResp(HttpResult result) {
                RespBase respBase = new RespBase() {
                    @Override
                    public void parseResultData(String msg) {
                        parseData(msg, LiveDetails.class);
                    }
                };
                respBase.onResp(result);
                if (null != respBack)
                    respBack.onResp(respBase);
            }
        });
    }

    /**
     * Same as getLiveDetails, but uses the vod-details path and VodDetails.
     */
    public static void getVodDetails(Map<String, Object> param, String domain, final IHttpProxyResp respBack) {
        HttpProxy.reqData(getURL(URL_VOD_DETAILS, domain), param, new HttpProxy.IHttpResp() {
            @Override
            public void onResp(HttpResult result) {
                RespBase respBase = new RespBase() {
                    @Override
                    public void parseResultData(String msg) {
                        parseData(msg, VodDetails.class);
                    }
                };
                respBase.onResp(result);
                if (null != respBack)
                    respBack.onResp(respBase);
            }
        });
    }

    /**
     * Fetches the version file from a fixed URL with no parameters, independent of any domain or
     * URL_HEAD, and parses it against VersionMsg.
     */
    public static void checkVersion(final IHttpProxyResp respBack) {
        String url = "https://download.vendor.example/download/client/app.ver";
        GenseeLog.d(TAG, "checkVersion:" + url);
        HttpProxy.reqData(url, null, new HttpProxy.IHttpResp() {
            @Override
            public void onResp(HttpResult result) {
                RespBase respBase = new RespBase() {
                    @Override
                    public void parseResultData(String msg) {
                        parseData(msg, VersionMsg.class);
                    }
                };
                respBase.onResp(result);
                if (null != respBack) {
                    respBack.onResp(respBase);
                }
            }
        });
    }
}
