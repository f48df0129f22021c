/*
 * Pages through message-hint data with SyncHttpManager.syncMsgHint, sending the local version, the
 * page number and PAGE_SIZE, and repeats while handlexDatadStatus returns true for the parsed
 * page. processSyncPublicPageRequest maps code 200 to 1 and reads isEnd, version, totalPage and
 * totalRecord from the body. Codes 611, 606 and 607 are logged as a failed sync before they become
 * -1, like every other code. pageNo, totalPage and totalRecord are inherited fields that the loop
 * and the parser write.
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

public class IMSyncMsgHintSyncRequest extends IMSyncDataRequestBase {

    public IMSyncMsgHintSyncRequest(IMDataSyncListener syncBaseListener, IMSyncVersion version) {
        super(syncBaseListener, version, 50);
    }

    @Override
    protected void start() {
    }

    private void sendRequest() {
        PALog.d("IMBaseSyncDataRequest", "syncdata start sendSyncMsgHintSyncRequest...");

        boolean isContinue = true;

        // The version is fixed before the loop, so every page is requested against the same
        // version even though each page reports a new one.
        String versionStr = String.valueOf(getLocalVersion());

        // Each run starts again from page 1.
        pageNo = 1;

        do {
            PALog.w("IMBaseSyncDataRequest", "syncdata sendSyncMsgHintSyncRequest... 当前发起第" + pageNo + "页请求");
            SyncHttpManager syncBase = new SyncHttpManager();
            HttpResponse httpResponse = syncBase.syncMsgHint(versionStr, pageNo, PAGE_SIZE);


            isContinue = this.processSyncPublicPageRequest(httpResponse);
            PALog.d("IMBaseSyncDataRequest", "syncdata sendSyncMsgHintSyncRequest... 是否存在下一页: " + isContinue);
            pageNo++;
        } while (isContinue);

    }

    protected boolean processSyncPublicPageRequest(HttpResponse httpResponse) {

        PALog.i("IMBaseSyncDataRequest", "syncdata processSyncPageRequest.."+"("+getType()+")"+" response: " + httpResponse);

        HttpBasicMethod httpMethod = HttpBasicMethod.Factory.create();
        JSONObject jsonObject = httpMethod.getResponseJSONObject(httpResponse);

        // With no JSON object, the defaults report failure on a final page with no version.
        int code = -1;

        boolean isEnd = true;

        String newVersion = null;
        String resultStr = null;

        if (jsonObject != null) {
            code = jsonObject.optInt("code", -1);
            switch (code) {
                case 200:
                    // Code 200 becomes the success value 1; the body may still be missing, in
                    // which case isEnd stays true.
                    code = 1;

                    JSONObject jsonBody = jsonObject.optJSONObject("body");


                    if (jsonBody != null) {
                        isEnd = jsonBody.optBoolean("isEnd", true);
                        newVersion = jsonBody.optString("version", null);
                        totalPage = jsonBody.optInt("totalPage", -1);
                        // The totals are stored in inherited fields, are set to -1 when absent and
                        // are overwritten on every page.
                        totalRecord = jsonBody.optInt("totalRecord", -1);

                        String names = String.valueOf(jsonBody.names());

                        PALog.i("IMBaseSyncDataRequest", "syncdata "+getType()+"   names:" + names);
                    }
                    break;

                // These three codes only add a log line; the result passed on is the same -1 as in
                // the default branch.
                case 611:
                case 606:
                case 607:
                    PALog.i("IMBaseSyncDataRequest", "同步版本升级消息失败");
                    code = -1;
                    break;

                default:
                    code = -1;
                    break;
            }

            resultStr = jsonObject.toString();
        }

        // Returns handlexDatadStatus's verdict, which the loop uses as its continue flag.
        return handlexDatadStatus(code, resultStr, isEnd, newVersion);
    }

}
