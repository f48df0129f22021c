/*
 * Requests the group list in numbered pages through SyncHttpManager.syncGroupList and parses each
 * reply for the base class's status handler. The paging method reads the local version once and
 * sends it with each page number from 1 upward. It repeats while the handler returns true. Parsing
 * accepts code 200 with a body object and copies isEnd, version, totalPage and totalRecord;
 * anything else reports result -1 with isEnd true.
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
 * <p>群基本信息（群列表） 请求
 */
public class IMGroupListSyncRequest extends IMSyncDataRequestBase {

	public IMGroupListSyncRequest(IMDataSyncListener syncListener, IMSyncVersion version) {
		super(syncListener, version, 100);
	}

	@Override
	protected void start() {
	}

	/**
	 * <p>获取 群基本信息（群列表）
	 */
	private void sendQueryGroupListRequest(){
		PALog.d("IMBaseSyncDataRequest", "syncdata start sendQueryGroupListRequest...");
		
		// Read once, so the same k5 goes with every page and only pageNo changes.
		String k5 = String.valueOf(getLocalVersion());//本地版本号
		
		pageNo = 1;
		boolean isNextPage = false;
		
		do {
			PALog.w("IMBaseSyncDataRequest", "syncdata sendQueryGroupListRequest... 当前发起第" + pageNo + "页请求");
			
			// syncGroupList sends the page number and size under camel-case keys.
			HttpResponse response = new SyncHttpManager().syncGroupList(k5, pageNo, PAGE_SIZE);//同步上下文/页号/页大小
			isNextPage = processSyncPageRequest(response);//解析响应
			PALog.d("IMBaseSyncDataRequest", "syncdata sendQueryGroupListRequest... 是否存在下一页: " + isNextPage);
			
			pageNo++;
			
		} while(isNextPage);
	}
	
	/**
	 * 解析群列表响应，返回是否存在下一页
	 */
	protected boolean processSyncPageRequest(HttpResponse response) {
		PALog.i("IMBaseSyncDataRequest", "syncdata processSyncPageRequest..(" + getType() + ") response: " + response);
		
		JSONObject data = HttpBasicMethod.Factory.create().getResponseJSONObject(response);
		int result = -1;
		boolean isEnd = true;
		String version = null;
		
		if(data != null) {
			int returnCode = data.optInt("code", -1);
			if (returnCode == 200) {
				result = 1;

				// A 200 reply without a body still reports success (result 1), but with isEnd true
				// and no version.
				JSONObject jsonObj = data.optJSONObject("body");
				if(jsonObj != null) {
					isEnd = jsonObj.optBoolean("isEnd", true);
					version = jsonObj.optString("version", null);
					
					super.totalPage = jsonObj.optInt("totalPage", -1);
					// Counts absent from the reply are stored as -1.
					super.totalRecord = jsonObj.optInt("totalRecord", -1);
					
					PALog.i("IMBaseSyncDataRequest", "syncdata " + getType() + "   names:" + jsonObj.names());
				}
			}
		}
		return handlexDatadStatus(result, data==null ? null : data.toString(), isEnd, version);
	}
}
