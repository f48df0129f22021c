/*
 * Synchronises all group change info by paging through SyncHttpManager.synGroupAllChangeInfo from
 * start, with the local version fixed for the whole run. Each response goes through
 * processSyncPageRequest, which expects the body as JSON text, parses it and reports the code, the
 * end flag and the new version to handlexDatadStatus. The return value of handlexDatadStatus
 * decides whether another page is requested. Unlike the other page parsers in this package, this
 * one does not update totalPage or totalRecord.
 */
package com.pingan.paimkit.plugins.syncdata.syncrequest.request;

import com.pingan.core.im.client.http.HttpBasicMethod;
import com.pingan.core.im.http.HttpResponse;
import com.pingan.core.im.log.PALog;
import com.pingan.paimkit.plugins.syncdata.IMDataSyncListener;
import com.pingan.paimkit.plugins.syncdata.IMSyncVersion;
import com.pingan.paimkit.plugins.syncdata.syncrequest.IMSyncDataRequestBase;
import com.pingan.paimkit.plugins.syncdata.syncrequest.http.SyncHttpManager;

import org.json.JSONException;
import org.json.JSONObject;

public class IMSynGroupAllChangeInfoRequest extends IMSyncDataRequestBase{

    public IMSynGroupAllChangeInfoRequest(IMDataSyncListener syncBaseListener,
            IMSyncVersion syncVersion) {
        super(syncBaseListener, syncVersion, 50);
    }

    @Override
    protected void start() {
        String version = getLocalVersion() + "";

        boolean isContinue = true;
        // Each run restarts at the first page, using the inherited page counter.
        pageNo = 1;

        do {
            PALog.w("IMBaseSyncDataRequest", "syncdata sendQueryGroupAllChangeRequest... 当前发起第" + pageNo + "页请求");

            SyncHttpManager manager = new SyncHttpManager();
            // The third argument is always true here: the first call passes the initial value, and
            // the loop repeats only when the previous result was true.
            HttpResponse httpResponse = manager.synGroupAllChangeInfo(version, pageNo, isContinue);

            isContinue = this.processSyncPageRequest(httpResponse);

            PALog.d("IMBaseSyncDataRequest", "syncdata sendQueryGroupAllChangeRequest... 是否存在下一页: " + isContinue);
            pageNo++;

        } while (isContinue);
    }
    
    private boolean processSyncPageRequest(HttpResponse httpResponse) {
        PALog.i("IMBaseSyncDataRequest", "syncdata processSyncPageRequest.."+"("+getType()+")"+" response: " + httpResponse);

        HttpBasicMethod httpMethod = HttpBasicMethod.Factory.create();
        JSONObject jsonObject = httpMethod.getResponseJSONObject(httpResponse);

        // If the response yields no JSON object, these defaults report failure: code -1, isEnd
        // true and no version.
        int code = -1;

        boolean isEnd = true;

        String newVersion = null;
        String resultStr = null;

        if (jsonObject != null) {
            code = jsonObject.optInt("code", -1);
            switch (code) {
                case 200:
                    // success only once the body has been parsed
                    code = -1;

                    String jsonBodyStr = null;
                    try {
                        // A missing body key throws here; the catch leaves jsonBodyStr null, so
                        // the page ends with code -1 and isEnd true.
                        jsonBodyStr = jsonObject.getString("body");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonBodyStr != null) {
                        JSONObject jsonBody = null;

                        try {
                            // Text that is not a JSON object throws before code is set to 1, so a
                            // bad body reports failure with isEnd still true and no version.
                            jsonBody = new JSONObject(jsonBodyStr);

                            isEnd = jsonBody.optBoolean("isEnd", true);
                            newVersion = jsonBody.optString("version", null);

                            String names = String.valueOf(jsonBody.names());

                            PALog.i("IMBaseSyncDataRequest", "syncdata "+getType()+"   names:" + names);
                            code = 1;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    break;

                default:
                    code = -1;
                    break;
            }

            // The raw response text is handed on for every code, not just for success.
            resultStr = jsonObject.toString();

        }

        return handlexDatadStatus(code, resultStr, isEnd, newVersion);
    }
}
