/*
 * Parses a single third-party binding response and reports it to the inherited handlexDatadStatus
 * as a finished, one-shot sync. processSyncRequest maps server code 200 to 1 and any other or
 * missing code to -1, takes the version from the body when one is present, and passes on the full
 * response text. start only writes a log line.
 */
package com.pingan.paimkit.plugins.syncdata.syncrequest.request;

import com.pingan.core.im.client.http.HttpBasicMethod;
import com.pingan.core.im.http.HttpResponse;
import com.pingan.core.im.log.PALog;
import com.pingan.paimkit.plugins.syncdata.IMDataSyncListener;
import com.pingan.paimkit.plugins.syncdata.IMSyncVersion;
import com.pingan.paimkit.plugins.syncdata.syncrequest.IMSyncDataRequestBase;

import org.json.JSONObject;

public class IMThirdBindSyncRequest extends IMSyncDataRequestBase {

    public IMThirdBindSyncRequest(IMDataSyncListener syncBaseListener, IMSyncVersion imSyncVersion) {
        super(syncBaseListener, imSyncVersion, 0);
    }

    @Override
    protected void start() {
        PALog.d("IMBaseSyncDataRequest", "syncdata start sendQueryThirdBindRequest...");
    }

    protected void processSyncRequest(HttpResponse httpResponse) {
        PALog.i("IMBaseSyncDataRequest", "syncdata processSyncRequest.."+"("+getType()+")"+" response: " + httpResponse);

        HttpBasicMethod httpMethod = HttpBasicMethod.Factory.create();
        JSONObject jsonObject = httpMethod.getResponseJSONObject(httpResponse);

        // If no JSON object comes back, the defaults pass code -1 with a null result and a null
        // version.
        int code = -1;

        String newVersion = null;
        String resultStr = null;

        if (jsonObject != null) {
            code = jsonObject.optInt("code", -1);
            switch (code) {
                case 200:
                    code = 1;

                    JSONObject jsonBody = jsonObject.optJSONObject("body");
                    // A 200 response without a body still counts as success, just with no new
                    // version.
                    newVersion = jsonBody == null ? null : jsonBody.optString("version", null);

                    break;

                default:
                    code = -1;
                    break;
            }

            resultStr = jsonObject.toString();
        }

        // isEnd is always true because this data comes in one response, and the returned boolean
        // is ignored because there is no next page.
        handlexDatadStatus(code, resultStr, true, newVersion);
    }

}
