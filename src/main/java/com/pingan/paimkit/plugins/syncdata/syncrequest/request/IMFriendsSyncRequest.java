/*
 * Downloads the friend roster in numbered pages and passes each reply to the base class's status
 * handler. One batch number, taken from the server time at the start, and one k3 version go
 * unchanged with every page, while only pageNo rises from 1. The parser expects code 200 with a
 * body object, copies totalPage and totalRecord into the base fields and extracts isEnd and
 * version. The handler's result decides whether the loop continues.
 */
package com.pingan.paimkit.plugins.syncdata.syncrequest.request;

import com.pingan.core.im.client.http.HttpBasicMethod;
import com.pingan.core.im.http.HttpResponse;
import com.pingan.core.im.log.PALog;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.plugins.syncdata.IMDataSyncListener;
import com.pingan.paimkit.plugins.syncdata.IMSyncVersion;
import com.pingan.paimkit.plugins.syncdata.syncrequest.IMSyncDataRequestBase;
import com.pingan.paimkit.plugins.syncdata.syncrequest.http.SyncHttpManager;

import org.json.JSONObject;

/**
 * <p>好友列表 请求
 */
public class IMFriendsSyncRequest extends IMSyncDataRequestBase {

	public IMFriendsSyncRequest(IMDataSyncListener syncListener, IMSyncVersion version) {
		super(syncListener, version, 150);
	}

	@Override
	protected void start() {
		sendQueryFriendsRequest();
	}
	
	/**
	 * <p>获取 好友列表
	 */
	private void sendQueryFriendsRequest(){
		PALog.d("IMBaseSyncDataRequest", "syncdata start sendQueryFriendsRequest...");
		
		// Fixed for the whole pass, so every page of one sync carries the same batch value.
		String _batchNo = String.valueOf(PMDataManager.getServerTime());//批次号
		String _k3 = String.valueOf(getLocalVersion());//本地版本号
		
		pageNo = 1;
		boolean isNextPage = false;
		
		do {
			PALog.w("IMBaseSyncDataRequest", "syncdata sendQueryFriendsRequest... 当前发起第" + pageNo + "页请求" + "   _batchNo : " + _batchNo + "   _k3 : " + _k3 );
			
			// Unlike the public-account loops, k3 is not advanced between pages; paging here is
			// driven by pageNo.
			HttpResponse response = new SyncHttpManager().syncOfRoster(_batchNo, _k3, pageNo, PAGE_SIZE);//批次号/增量同步上下文/页号/页大小
			isNextPage = processSyncPageRequest(response);//解析响应
			PALog.d("IMBaseSyncDataRequest", "syncdata sendQueryFriendsRequest... 是否存在下一页: " + isNextPage);
			
			pageNo++;
			
		} while(isNextPage);
	}

	/*
	 * 好友列表响应格式：
	 * {"code": 200, "msg": "ok",
	 *  "body": {"version": ..., "totalPage": ..., "pageNo": ..., "isEnd": ..., "totalRecord": ..., "friends": [...], "groups": ...}}
	 */
	protected boolean processSyncPageRequest(HttpResponse response) {
		PALog.i("IMBaseSyncDataRequest", "syncdata processSyncPageRequest..(" + getType() + ") response: " + response);
		
		JSONObject data = HttpBasicMethod.Factory.create().getResponseJSONObject(response);
		int result = -1;
		boolean isEnd = true;
		String version = null;

		if(data != null) {
            // A missing or non-numeric code becomes -1 and fails the 200 check.
            int returnCode = data.optInt("code", -1);
            PALog.i("IMBaseSyncDataRequest", "processSyncPageRequest,data = " + data);
			if (returnCode == 200) {
				result = 1;

				// If body is absent, result is still 1, but isEnd stays true and version null.
				JSONObject jsonObj = data.optJSONObject("body");
				if(jsonObj != null) {
					isEnd = jsonObj.optBoolean("isEnd", true);
					version = jsonObj.optString("version", null);
					
					// -1 marks a count the server did not send.
					super.totalPage = jsonObj.optInt("totalPage", -1);
					super.totalRecord = jsonObj.optInt("totalRecord", -1);

					PALog.i("IMBaseSyncDataRequest", "syncdata " + getType() + " pageNo:" + jsonObj.optString("pageNo") + "  totalPage:" + jsonObj.optString("totalPage") + "  totalRecord:" + jsonObj.optString("totalRecord"));
				}
			}
		}

		return handlexDatadStatus(result, data==null ? null : data.toString(), isEnd, version);
	}
}
