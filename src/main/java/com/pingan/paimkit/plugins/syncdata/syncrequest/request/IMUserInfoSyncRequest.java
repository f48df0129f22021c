/*
 * Fetches the current user's base info in one request and reports the outcome to the inherited
 * handlexDatadStatus. start calls SyncHttpManager.syncBaseUser and hands the response straight to
 * processSyncRequest. processSyncRequest maps code 200 to 1 and anything else to -1, reads the
 * version from the body if there is one, and passes on the full response text with isEnd set to
 * true.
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

public class IMUserInfoSyncRequest extends IMSyncDataRequestBase {

    public IMUserInfoSyncRequest(final IMDataSyncListener syncBaseListener,
            IMSyncVersion imSyncVersion) {
        super(syncBaseListener, imSyncVersion, 0);
    }

    @Override
    protected void start() {

        PALog.d("IMBaseSyncDataRequest", "syncdata start sendQueryUserInfoRequest...");

        /** 直接获取基本用户信息,无需version*/

        SyncHttpManager manager = new SyncHttpManager();
        // The call returns the response itself, so parsing starts only after the request has
        // finished.
        HttpResponse httpResponse = manager.syncBaseUser();

        processSyncRequest(httpResponse);
    }

    protected void processSyncRequest(HttpResponse httpResponse) {
        PALog.i("IMBaseSyncDataRequest", "syncdata processSyncRequest.."+"("+getType()+")"+" response: " + httpResponse);

        HttpBasicMethod httpMethod = HttpBasicMethod.Factory.create();
        JSONObject jsonObject = httpMethod.getResponseJSONObject(httpResponse);

        // With no JSON object, the defaults report failure: code -1, null text and a null version.
        int code = -1;

        String newVersion = null;
        String resultStr = null;

        if (jsonObject != null) {
            code = jsonObject.optInt("code", -1);
            switch (code) {
                case 200:
                    code = 1;

                    JSONObject jsonBody = jsonObject.optJSONObject("body");
                    // Success does not depend on the body: a 200 response without one gives code 1
                    // and a null version.
                    newVersion = jsonBody == null ? null : jsonBody.optString("version", null);

                    break;

                default:
                    code = -1;
                    break;
            }

            // The whole response text goes on, including for non-200 codes.
            resultStr = jsonObject.toString();
        }

        // This is a single-shot sync, so isEnd is true and the return value is not used.
        handlexDatadStatus(code, resultStr, true, newVersion);
    }

}
