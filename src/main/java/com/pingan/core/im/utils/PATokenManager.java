/*
 * Singleton TokenCallback that fetches a file-service token before an upload or download. init
 * must run before getInstance returns anything, and later init calls are ignored. getToken fills a
 * synchronous HttpUtilsManager request with fields from the upload or download request and turns
 * the reply into a string map. For uploads, that map is also stored as the AuthPolicy default
 * token.
 */
package com.pingan.core.im.utils;

import android.content.Context;

import com.pingan.core.im.client.IMClientConfig;
import com.pingan.core.im.client.http.HttpUtilsManager;
import com.pingan.core.im.http.HttpRequest;
import com.pingan.core.im.http.download.HttpDownloadRequest;
import com.pingan.core.im.http.listener.TokenCallback;
import com.pingan.core.im.http.upload.AuthPolicy;
import com.pingan.core.im.http.upload.HttpUploadRequest;
import com.pingan.core.im.log.PALog;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 文件服务令牌管理：上传/下载前向服务器（urlQiNiuToken）请求令牌。
 * <br>init 之前 getInstance 返回 null
 */
public class PATokenManager implements TokenCallback {

    private static final String TAG = "PATokenManager";

    private static PATokenManager instance;

    private final Context mContext;

    private PATokenManager(Context context) {
        // Keeps the application context when there is one, so the singleton does not hold on to
        // the caller's Activity.
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new PATokenManager(context);
        }
    }

    public static synchronized PATokenManager getInstance() {
        return instance;
    }

    /**
     * 同步请求令牌，返回键 Token, Etc, uploadUrl, durativeUploadUrl, finishUploadUrl, jid；失败返回 null
     */
    @Override
    public HashMap<String, String> getToken(HttpRequest request) {
        // A request that is neither an upload nor a download is sent as an upload with null file
        // and business types.
        String opType = "upload";
        String fileType = null;
        String bizType = null;
        String key = null;
        String styleName = null;
        if (request instanceof HttpUploadRequest) {
            fileType = ((HttpUploadRequest) request).getFileType();
            bizType = ((HttpUploadRequest) request).getBizType();
        } else if (request instanceof HttpDownloadRequest) {
            opType = "download";
            key = ((HttpDownloadRequest) request).getFileName();
            styleName = ((HttpDownloadRequest) request).getStyleName();
        }
        JSONObject result = HttpUtilsManager.Factory.create().syncGetQiNiuToken(opType, "pingan", fileType, bizType,
                key, styleName, versionName(mContext), mContext);
        if (result == null) {
            PALog.e(TAG, "getToken 请求令牌失败");
            return null;
        }
        // The token fields may sit under a body object or at the top level of the reply, and both
        // forms are accepted.
        JSONObject body = result.optJSONObject("body");
        if (body == null) {
            body = result;
        }
        // A reply without a token counts as a failure; the other fields may still be null in the
        // returned map.
        String token = body.optString("token", null);
        if (token == null) {
            return null;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Token", token);
        map.put("Etc", body.optString("etc", null));
        map.put("uploadUrl", body.optString("uploadUrl", null));
        map.put("durativeUploadUrl", body.optString("durativeUploadUrl", null));
        map.put("finishUploadUrl", body.optString("finishUploadUrl", null));
        // jid comes from the client configuration, not from the token reply.
        map.put("jid", IMClientConfig.getInstance().getUsername());
        if ("upload".equals(opType)) {
            AuthPolicy.setDefaultToken(map);
        }
        return map;
    }

    /** 应用版本名，随令牌请求上报 */
    private static String versionName(Context context) {
        try {
            // Any lookup failure gives an empty version name instead of stopping the token
            // request.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
