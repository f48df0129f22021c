/*
 * Fetches the default-followed public accounts with a version-chained paging loop like the
 * followed-list request's. It starts from "0" when the local version prints as empty, and each
 * parsed reply may supply the version for the next page.
 */
package com.pingan.paimkit.plugins.syncdata.syncrequest.request;

import android.text.TextUtils;

import com.pingan.core.im.client.http.HttpBasicMethod;
import com.pingan.core.im.http.HttpResponse;
import com.pingan.core.im.log.PALog;
import com.pingan.paimkit.plugins.syncdata.IMDataSyncListener;
import com.pingan.paimkit.plugins.syncdata.IMSyncVersion;
import com.pingan.paimkit.plugins.syncdata.syncrequest.IMSyncDataRequestBase;
import com.pingan.paimkit.plugins.syncdata.syncrequest.http.SyncHttpManager;

import org.json.JSONObject;

public class IMDefaultAttentionPublicSyncRequest extends IMSyncDataRequestBase {
	/**
	 * Version from the latest parsed page, or null; the loop adopts it only when it is non-null.
	 */
	private String nextVersion;

	public IMDefaultAttentionPublicSyncRequest(IMDataSyncListener syncListener, IMSyncVersion version) {
		super(syncListener, version, 80);
	}
	@Override
	protected void start() {
		sendDefaultAttentionPublicRequest();
	}
	
	private void sendDefaultAttentionPublicRequest(){
		String localVersaion = String.valueOf(getLocalVersion());//本地版本号

		// String.valueOf never yields null, so this catches only an empty rendering of the local
		// version, replacing it with "0".
		if (TextUtils.isEmpty(localVersaion)) {
			localVersaion = "0";
		}
		pageNo = 1;
		boolean isNextPage = false;
		// Runs at least once and repeats while the parser returns true. Later pages send the
		// version returned by the previous page.
		do {
			PALog.i("DefaultPublicList", "sendDefaultAttentionPublicRequest:  localVersaion:" + localVersaion + "");
			HttpResponse response = new SyncHttpManager().syncDefaultAttention(PAGE_SIZE, localVersaion);
			PALog.i("DefaultPublicList", "response:"+response);
			isNextPage = processSyncPublicPageRequest(response);//解析响应
			if(nextVersion != null) {
				localVersaion = nextVersion;
			}
			pageNo++;
		} while(isNextPage);
	}
	
	protected boolean processSyncPublicPageRequest(HttpResponse response) {
		JSONObject data = HttpBasicMethod.Factory.create().getResponseJSONObject(response);
		PALog.i("DefaultPublicList", "data:"+data);
		int result = -1;
		boolean isEnd = true;
		String version = null;
		if(data != null) {
			// Success is a top-level responseCode of 0; when isEnd is missing the handler receives
			// true.
			if(data.optInt("responseCode",-1) == 0) {
				result = 1;
				isEnd = data.optBoolean("isEnd", true);
				version = data.optString("version", null);
			}
		}
		nextVersion = version;
		// The handler's boolean decides whether the loop requests another page.
		return handlexDatadStatus(result, data==null ? null : data.toString(), isEnd, version);
	}

}
