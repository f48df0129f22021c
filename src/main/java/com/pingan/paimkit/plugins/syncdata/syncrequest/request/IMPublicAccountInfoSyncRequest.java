/*
 * Pulls public account info from the server in a chain of requests, each asking for PAGE_SIZE
 * records after the version returned by the request before it. start runs the loop directly.
 * processSyncPublicPageRequest parses each flat response, stores the server version in
 * mNextVersion and returns handlexDatadStatus's verdict on whether to go on. The loop then copies
 * mNextVersion into the version for the next request, so the parse must come before the next
 * request is built.
 */
package com.pingan.paimkit.plugins.syncdata.syncrequest.request;

import com.pingan.core.im.client.http.HttpBasicMethod;
import com.pingan.core.im.http.HttpResponse;
import com.pingan.core.im.log.PALog;
import com.pingan.paimkit.plugins.syncdata.IMDataSyncListener;
import com.pingan.paimkit.plugins.syncdata.IMSyncVersion;
import com.pingan.paimkit.plugins.syncdata.syncrequest.IMSyncDataRequestBase;
import com.pingan.paimkit.plugins.syncdata.syncrequest.http.SyncHttpManager;

import org.json.JSONObject;

public class IMPublicAccountInfoSyncRequest extends IMSyncDataRequestBase {

    /**
     * Holds the version from the latest parsed response, or null after a failed or versionless
     * one; the loop reads it right after each parse.
     */
    private String mNextVersion;

    public IMPublicAccountInfoSyncRequest(IMDataSyncListener syncBaseListener, IMSyncVersion imSyncVersion) {
        super(syncBaseListener, imSyncVersion, 150);
    }

    @Override
    protected void start() {
        sendPublicAccountInfoRequest();
    }

    private void sendPublicAccountInfoRequest() {

        PALog.d("IMBaseSyncDataRequest", "syncdata start sendPublicAccountInfoRequest...");

        boolean isContinue = true;

        String version = getLocalVersion()+"";
        pageNo = 1;

        do {

            PALog.w("IMBaseSyncDataRequest", "syncdata sendPublicAccountInfoRequest... 当前发起第" + pageNo + "页请求");

            SyncHttpManager manager = new SyncHttpManager();
            try {
                // Every request, the first one included, waits one second first; an interrupt is
                // only printed, and the request still goes out.
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only the page size and current version go into the request. Here pageNo just counts
            // requests for the log.
            HttpResponse httpResponse = manager.syncPublicAccountInfo( PAGE_SIZE, version);

            isContinue = this.processSyncPublicPageRequest(httpResponse);
            // A null next version keeps the previous one, so a response without a version leaves
            // the next request on the same version.
            if (mNextVersion != null) {
                version = mNextVersion;
            }

            PALog.d("IMBaseSyncDataRequest", "syncdata sendPublicAccountInfoRequest... 是否存在下一页: " + isContinue);
            pageNo ++;

        } while (isContinue);

    }

    protected boolean processSyncPublicPageRequest(HttpResponse httpResponse) {
        PALog.i("IMBaseSyncDataRequest", "syncdata processSyncPageRequest.."+"("+getType()+")"+" response: " + httpResponse);

        HttpBasicMethod httpMethod = HttpBasicMethod.Factory.create();
        JSONObject jsonObject = httpMethod.getResponseJSONObject(httpResponse);

        int code = -1;

        boolean isEnd = true;

        String newVersion = null;
        String resultStr = null;

        if (jsonObject != null) {
            // This endpoint reports success as responseCode 0 rather than code 200, and its fields
            // sit at the top level instead of under a body key.
            code = jsonObject.optInt("responseCode", -1);
            if(code == 0) {
                code = 1;

                JSONObject jsonBody = jsonObject;

                if (jsonBody != null) {
                    isEnd = jsonBody.optBoolean("isEnd", true);
                    newVersion = jsonBody.optString("version", null);

                    // names() cannot be null here, because code 0 can only come from an object
                    // that holds the responseCode key.
                    String names = jsonBody.names().toString();

                    PALog.i("IMBaseSyncDataRequest", "syncdata "+getType()+"   names:" + names);
                }

            } else {
                code = -1;
            }
            resultStr = jsonObject.toString();

        }

        // This is written on every call, failures included, so a version from an earlier page is
        // never carried over by this field.
        mNextVersion = newVersion;
        return handlexDatadStatus(code, resultStr, isEnd, newVersion);
    }
}
