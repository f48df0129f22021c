/*
 * Subscribes to and unsubscribes from a live room on the server and, after a 200 reply, records
 * the new state in the local row's room_status (1 subscribed, 0 not). Results go to the listener:
 * onFinish(true) on success, the server's own code and message for any other reply code, 102 for
 * an unreadable reply and 101 for a failed request.
 */
package com.pingan.paimkit.module.liveroom.processing;

import android.content.ContentValues;

import com.pingan.core.im.http.HttpResponse;
import com.pingan.core.im.http.action.HttpActionResponse;
import com.pingan.core.im.http.listener.HttpSimpleListener;
import com.pingan.core.im.log.PALog;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.module.liveroom.dao.LiveRoomDao;
import com.pingan.paimkit.module.liveroom.http.LiveRoomHttpManager;
import com.pingan.paimkit.module.liveroom.listener.LiveRoomSubscribeListener;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveRoomSubscribeProcessing {
	
	/**
	 * SUCCESS is the value passed to onFinish after a call succeeds.
	 */
	Boolean SUCCESS = true;
	Boolean FAIL = false;
	/**
	 * Stored in room_status, the same column the list sync fills from the server's subscribe
	 * field.
	 */
	private int  SUBSCRIBE = 1 ; // 订阅
	private int	 UNSUBSCRIBE =0 ; //取消订阅
	LiveRoomDao dao = new LiveRoomDao(PMDataManager.getInstance()
			.getDefaultDbHelper());
	LiveRoomHttpManager liveRoomHttpManager = new LiveRoomHttpManager();

	/**
	 * @Description 订阅直播间
	 * @param liveID
	 */
	public void subscribeLiveRoom(final String liveID,final  LiveRoomSubscribeListener liveRoomSubscribeListener) {
		liveRoomHttpManager.subscribe(liveID,new HttpSimpleListener() {
			@Override
			public void onHttpFinish(HttpResponse httpResponse) {
				PALog.i("LiveRoomSubscribeProcessing", "subscribeLiveRoom,response:"+httpResponse);

				// A non-zero state code reports 101 without reading the body.
				if(httpResponse.getStateCode() == 0){
						try {
							JSONObject jsonObj = new JSONObject(((HttpActionResponse) httpResponse)
									.getResponseData().toString());
							if (jsonObj.optInt("code", 0) == 200) {
								// Only room_status changes locally; the subscribe time stored by
								// the list sync keeps its old value.
								ContentValues contentValues =new ContentValues();
								contentValues.put("room_status", SUBSCRIBE);
								contentValues.put("room_id", liveID);
								dao.updateRoomInfo(contentValues);
								liveRoomSubscribeListener.onFinish(SUCCESS);
							} 
							else{
								  liveRoomSubscribeListener.onExecuteError(jsonObj.optInt("code"), jsonObj.optString("message"));
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
							liveRoomSubscribeListener.onExecuteError(102, "parser data exception! "+e.getMessage());
						} 
				}else{
					liveRoomSubscribeListener.onExecuteError(101, "network error! ");
				}
			  }
		  });
		}

	

	/**
	 * @Description 取消直播间订阅
	 * @param liveroomId
	 */
	public void unfollowLiveroom(final String liveroomId, final LiveRoomSubscribeListener liveRoomSubscribeListener) {
		liveRoomHttpManager.unfollowLiveroom(liveroomId, new HttpSimpleListener() {
			@Override
			public void onHttpFinish(HttpResponse response) {
				PALog.i("TAG", "response:"+response);
				// Like subscribeLiveRoom, a response of another type is reported as 101.
				if (response instanceof HttpActionResponse) {
					HttpActionResponse httpActionResponse = (HttpActionResponse) response;
					if (response.getStateCode() == 0) {
						try {
							
							JSONObject jsonObj = new JSONObject(httpActionResponse.getResponseData().toString());
							
							if (jsonObj.optInt("code", 0) == 200) {
								
								ContentValues contentValues =new ContentValues();
								// Unsubscribing writes 0 to room_status through an update, so the
								// room's row stays in the table.
								contentValues.put("room_status", UNSUBSCRIBE);
								contentValues.put("room_id", liveroomId);
								dao.updateRoomInfo(contentValues);
								liveRoomSubscribeListener.onFinish(SUCCESS);
							} else{
								  liveRoomSubscribeListener.onExecuteError(jsonObj.optInt("code"), jsonObj.optString("message"));
							}
							
						} catch (JSONException e) {
							  e.printStackTrace();
							  liveRoomSubscribeListener.onExecuteError(102,"parser data exception! "+e.getMessage());
						}
					}else{
						// A non-zero state code reports 101 without parsing the body.
						liveRoomSubscribeListener.onExecuteError(101, "network error! ");
					}
				} else {
					liveRoomSubscribeListener.onExecuteError(101, "network error! ");
				}
			}
		});

	}

}
