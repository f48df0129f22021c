/*
 * Pulls the followed public-account list page by page and feeds each reply to the shared status
 * handler of IMSyncDataRequestBase. The loop sends the current version and parses the reply into
 * nextVersion and a has-more flag. It then carries the returned version forward into the next
 * request. It always runs at least once and stops when the handler's result is false.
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

/**
 * <p>获取 关注的公众号列表 请求
 */
public class IMAttentionPublicSyncRequest extends IMSyncDataRequestBase {

	/**
	 * Written by every parse; it is null when the reply was not a success or had no version, and
	 * in that case the loop keeps sending the previous value.
	 */
	private String nextVersion;

	public IMAttentionPublicSyncRequest(IMDataSyncListener syncListener, IMSyncVersion version) {
		super(syncListener, version, 80);
	}

	@Override
	protected void start() {
		sendAttentionPublicRequest();
	}
	
	/**
	 * 公众号信息
	 */
	private void sendAttentionPublicRequest(){
		PALog.d("IMBaseSyncDataRequest", "syncdata start sendAttentionPublicRequest...");
		
		// Read once before the loop; later pages send the version returned by the previous page.
		String localVersaion = String.valueOf(getLocalVersion());//本地版本号
		
		pageNo = 1;
		boolean isNextPage = false;
		
		do {
			PALog.w("IMBaseSyncDataRequest", "syncdata sendAttentionPublicRequest... 当前发起第" + pageNo + "页请求");
			
			HttpResponse response = new SyncHttpManager().syncPublicAttention(PAGE_SIZE, localVersaion);//页大小/增量同步上下文
			
			isNextPage = processSyncPublicPageRequest(response);//解析响应
			if(nextVersion != null) {
				localVersaion = nextVersion;
			}
			
			PALog.d("IMBaseSyncDataRequest", "syncdata sendAttentionPublicRequest... 是否存在下一页: " + isNextPage);
			
			// pageNo only labels the log; the request itself carries page size and version, not
			// the page number.
			pageNo++;
			
		} while(isNextPage);
	}
	
	/**
	 * 解析关注的公众号响应，返回是否存在下一页
	 */
	protected boolean processSyncPublicPageRequest(HttpResponse response) {
		PALog.i("IMBaseSyncDataRequest", "syncdata processSyncPageRequest..(" + getType() + ") response: " + response);
		
		JSONObject data = HttpBasicMethod.Factory.create().getResponseJSONObject(response);
		int result = -1;
		boolean isEnd = true;
		String version = null;
		
		if(data != null) {
			// Success means a top-level responseCode of 0; any other code, or an unparsable
			// response, leaves result -1 and isEnd true.
			if(data.optInt("responseCode",-1) == 0) {
				result = 1;
				isEnd = data.optBoolean("isEnd", true);
				version = data.optString("version", null);
				PALog.i("IMBaseSyncDataRequest", "syncdata " + getType() + "   names:" + data.names().toString());
			}
		}
		
		nextVersion = version;
		// Passes the raw JSON text (or null) and the parsed flags to the base class; its boolean
		// return is the loop's continue condition.
		return handlexDatadStatus(result, data==null ? null : data.toString(), isEnd, version);
	}
}
