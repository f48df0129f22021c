/*
 * Parses one keyword-sync response into a status code, an end flag and the new version, hands them
 * to the inherited handlexDatadStatus and returns its boolean. start only writes a log line.
 * Parsing follows the same rules as the other page parsers: code 200 becomes 1, anything else
 * becomes -1, and isEnd defaults to true.
 */
package com.pingan.paimkit.plugins.syncdata.syncrequest.request;

import com.pingan.core.im.client.http.HttpBasicMethod;
import com.pingan.core.im.http.HttpResponse;
import com.pingan.core.im.log.PALog;
import com.pingan.paimkit.plugins.syncdata.IMDataSyncListener;
import com.pingan.paimkit.plugins.syncdata.IMSyncVersion;
import com.pingan.paimkit.plugins.syncdata.syncrequest.IMSyncDataRequestBase;

import org.json.JSONObject;

public class IMKeywordSyncRequest extends IMSyncDataRequestBase {

    public IMKeywordSyncRequest(IMDataSyncListener syncBaseListener, IMSyncVersion syncVersion) {
        super(syncBaseListener, syncVersion, 50);
    }

    @Override
    protected void start() {

        PALog.d("IMBaseSyncDataRequest", "syncdata start KeywordSyncRequest...");
    }

    private boolean processSyncPageRequest(HttpResponse httpResponse) {
        // Reading the request URL and parameters can throw, for example when the response or its
        // request is null; the catch keeps that logging from stopping the parse.
        try{
            PALog.i("IMBaseSyncDataRequest", "syncdata processSyncPageRequest "+"("+getType()+")"+" "+" request:"+httpResponse.getHttpRequest().getUrl()+" data:"+httpResponse.getHttpRequest().getParamData());
        }catch(Exception e){
            e.printStackTrace();
        }

        PALog.i("IMBaseSyncDataRequest", "syncdata processSyncPageRequest.."+"("+getType()+")"+" response: " + httpResponse);

        HttpBasicMethod httpMethod = HttpBasicMethod.Factory.create();
        JSONObject jsonObject = httpMethod.getResponseJSONObject(httpResponse);

        // If no JSON object comes back, these defaults report a failed, final page with no version
        // and no result text.
        int code = -1;

        boolean isEnd = true;

        String newVersion = null;
        String resultStr = null;

        if (jsonObject != null) {
            code = jsonObject.optInt("code", -1);
            switch (code) {
                case 200:
                    // Only server code 200 becomes the success value 1, and every other or missing
                    // code becomes -1.
                    code = 1;


                    JSONObject jsonBody = jsonObject.optJSONObject("body");
                    if (jsonBody != null) {
                        // A missing isEnd, or a missing body, leaves the page marked as the last
                        // one.
                        isEnd = jsonBody.optBoolean("isEnd", true);
                        newVersion = jsonBody.optString("version", null);
                        totalPage = jsonBody.optInt("totalPage", -1);
                        // The page and record totals are written to inherited fields, are set to
                        // -1 when absent, and are replaced by each response.
                        totalRecord = jsonBody.optInt("totalRecord", -1);

                        String names = String.valueOf(jsonBody.names());

                        PALog.i("IMBaseSyncDataRequest", "syncdata "+getType()+"   names:" + names);
                    }
                    break;

                default:
                    code = -1;
                    break;
            }

            // The full response text is handed on whatever the code was.
            resultStr = jsonObject.toString();
        }

        return handlexDatadStatus(code, resultStr, isEnd, newVersion);
    }

}
