/*
 * Fetches group member data from the server page by page and feeds each page's outcome to the
 * inherited handlexDatadStatus. A loop asks SyncHttpManager.syncGroupMember for one page at a
 * time, sending the page number, PAGE_SIZE and the local version. processSyncPageRequest turns
 * each response into a status code, an end flag and the server's new version, and the boolean that
 * handlexDatadStatus returns decides whether the loop asks for another page. The inherited fields
 * pageNo, totalPage and totalRecord are the state that this class shares with its base class.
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

public class IMGroupMemberSyncRequest extends IMSyncDataRequestBase {

    public IMGroupMemberSyncRequest(IMDataSyncListener syncBaseListener, IMSyncVersion syncVersion) {
        super(syncBaseListener, syncVersion, 180);
    }

    @Override
    protected void start() {
    }

    private void sendQueryGroupMemberRequest() {

        PALog.d("IMBaseSyncDataRequest", "syncdata start sendQueryGroupMemberRequest...");

        // The version is read once before the loop, so every page in one run is requested against
        // the same local version.
        String version = getLocalVersion() + "";

        boolean isContinue = true;
        pageNo = 1;

        do {

            PALog.w("IMBaseSyncDataRequest", "syncdata sendQueryGroupMemberRequest... 当前发起第" + pageNo + "页请求");

            SyncHttpManager manager = new SyncHttpManager();
            // A new SyncHttpManager is made for each page, and the call returns the response
            // directly, so pages are fetched strictly one after another.
            HttpResponse httpResponse = manager.syncGroupMember(pageNo, PAGE_SIZE, version);

            isContinue = this.processSyncPageRequest(httpResponse);

            PALog.d("IMBaseSyncDataRequest", "syncdata sendQueryGroupMemberRequest... 是否存在下一页: " + isContinue);
            pageNo++;

        } while (isContinue);

    }

    protected boolean processSyncPageRequest(HttpResponse httpResponse) {
        PALog.i("IMBaseSyncDataRequest", "syncdata processSyncPageRequest.."+"("+getType()+")"+" response: " + httpResponse);

        HttpBasicMethod httpMethod = HttpBasicMethod.Factory.create();
        JSONObject jsonObject = httpMethod.getResponseJSONObject(httpResponse);

        // These defaults describe a failed, final page: if the response yields no JSON object,
        // handlexDatadStatus gets code -1, a null result, isEnd true and no version.
        int code = -1;

        boolean isEnd = true;

        String newVersion = null;
        String resultStr = null;

        if (jsonObject != null) {
            code = jsonObject.optInt("code", -1);
            switch (code) {
                case 200:
                    // Server code 200 is rewritten to 1, the success value that handlexDatadStatus
                    // receives; any other server code, or a missing one, becomes -1.
                    code = 1;

                    JSONObject jsonBody = jsonObject.optJSONObject("body");

                    if (jsonBody != null) {
                        // A missing isEnd counts as the last page, and a missing body leaves isEnd
                        // true, so a malformed success response is reported as final.
                        isEnd = jsonBody.optBoolean("isEnd", true);
                        newVersion = jsonBody.optString("version", null);
                        // totalPage and totalRecord go into inherited fields, are set to -1 when
                        // absent and are overwritten on every page.
                        totalPage = jsonBody.optInt("totalPage", -1);
                        totalRecord = jsonBody.optInt("totalRecord", -1);

                        String names = String.valueOf(jsonBody.names());

                        PALog.i("IMBaseSyncDataRequest", "syncdata "+getType()+"   names:" + names);
                    }
                    break;

                default:
                    code = -1;
                    break;
            }

            // The whole response text, not just the body, is passed on, and this happens for
            // failure codes too.
            resultStr = jsonObject.toString();
        }

        return handlexDatadStatus(code, resultStr, isEnd, newVersion);
    }


}
