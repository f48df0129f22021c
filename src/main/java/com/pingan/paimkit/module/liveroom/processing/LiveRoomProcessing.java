/*
 * Handles single-room operations that combine server calls with the local room table. Edits to a
 * room's text fields go to the server first and are written to the local row only after a 200
 * reply. Pinning sets or clears a priority time locally, and room details can be read from the
 * database or fetched from the server without being stored. Anchor details are read from, and
 * written back to, the row's encoded anchor_info.
 */
package com.pingan.paimkit.module.liveroom.processing;

import android.content.ContentValues;

import com.pingan.core.im.http.HttpResponse;
import com.pingan.core.im.http.action.HttpActionResponse;
import com.pingan.core.im.http.listener.HttpSimpleListener;
import com.pingan.core.im.log.PALog;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.module.liveroom.bean.LiveRoomAnchor;
import com.pingan.paimkit.module.liveroom.bean.LiveRoomAnchorInfo;
import com.pingan.paimkit.module.liveroom.bean.LiveRoomInfo;
import com.pingan.paimkit.module.liveroom.bean.LiveRoomProcessResult;
import com.pingan.paimkit.module.liveroom.dao.LiveRoomDao;
import com.pingan.paimkit.module.liveroom.http.LiveRoomHttpManager;
import com.pingan.paimkit.module.liveroom.listener.LiveRoomGetInfoListener;
import com.pingan.paimkit.module.liveroom.listener.LiveRoomInfoListener;

import org.json.JSONObject;

public class LiveRoomProcessing {

	private LiveRoomHttpManager mLiveroomHttpManager = new LiveRoomHttpManager();
	LiveRoomDao liveRoomDao = new LiveRoomDao(PMDataManager.defaultDbHelper());

	private String TAG = LiveRoomProcessing.class.getSimpleName();

	/**
	 * @Description 修改直播间信息
	 * @param content
	 * @param liveroomId
	 */
	public void updateLiveroomInfo(final String content, final String liveroomId,final String modifyInfoType,String extra, final LiveRoomInfoListener liveroomInfoListener) {

		// Errors use 253 when the reply code is not 200, 251 when handling the reply throws, and
		// 101 for a non-zero state code or a response of another type.
		mLiveroomHttpManager.updateLiveroomInfor(content, liveroomId, modifyInfoType,extra,new HttpSimpleListener() {

			@Override
			public void onHttpFinish(HttpResponse response) {

				PALog.i("TAG", "response:"+response);
				
				// Error 101 is reported for other response types and for an HttpActionResponse
				// with a non-zero state code.
				if (response instanceof HttpActionResponse) {
					if (response.getStateCode() == 0) {

						try {

							String jsonData = (String) ((HttpActionResponse) response).getResponseData();
							
							JSONObject jsonObj = new JSONObject(jsonData);
							
							if (jsonObj != null && 200 == jsonObj.optInt("code", 0)) {
								
								ContentValues contentValue = new ContentValues();
								
								// modifyInfoType picks the column: "1" topic, "2" description, "3"
								// announcement, "4" name. Any other value leaves only room_id in
								// the values, and a null type throws inside the try, which reports
								// 251.
								switch (modifyInfoType) {
								case "1":
									contentValue.put("room_topic",content);
									break;
								case "2":
									contentValue.put("room_description",content);
									break;
								case "3":
									contentValue.put("room_announcement",content);
									break;
								case "4":
									contentValue.put("room_name",content);
									break;
								}

								// room_id is sent together with the changed column, as in every
								// updateRoomInfo call in these classes.
								contentValue.put("room_id",liveroomId);
								
								// The local row changes only after the server accepted the edit,
								// so a failed request leaves it untouched.
								liveRoomDao.updateRoomInfo(contentValue);
								liveroomInfoListener.onExecuteSuccess();
								
							}else{
								if(liveroomInfoListener != null){
									liveroomInfoListener.onExecuteError(new LiveRoomProcessResult(253, "服务器错误"));
								}
							}
							
						} catch (Exception e) {
							if(liveroomInfoListener != null){
								liveroomInfoListener.onExecuteError(new LiveRoomProcessResult(251, "请求处理错误"));
							}
							e.printStackTrace();
						}

					}else{
						if(liveroomInfoListener != null){
							liveroomInfoListener.onExecuteError(new LiveRoomProcessResult(101, "网络错误"));
						}
					}
				}else{
					if(liveroomInfoListener != null){
						liveroomInfoListener.onExecuteError(new LiveRoomProcessResult(101, "网络错误"));
					}
				}

			}

		});

	}

	
	
	/**
	 * @Description 设置是否置顶
	 * @param liveRoomId
	 * @param isStick
	 */
	public boolean setStick(String liveRoomId,boolean isStick) {
		if(isStick){
			// Pinning stores the current server time as the priority time and unpinning stores 0;
			// the DAO's result is returned as is.
			return liveRoomDao.updateLiveroomPriorityTime(liveRoomId, PMDataManager.getServerTime());			
		}else{
			return liveRoomDao.updateLiveroomPriorityTime(liveRoomId, 0L);
		}
	}

	/**
	 * @Description 从本地数据库中获取直播间信息 String roomId
	 * @return LiveRoomInfo
	 */
	public LiveRoomInfo getLiveroomInfo(String roomId) {
		// Reads the local table only, with no server request.
		return liveRoomDao.getRoomInfoByID(roomId);
	}



	/**
	 * @description 从服务器端获取指定直播间信息
	 * @param roomId
	 */
	public void getRoomInfoFromServer(String roomId,final LiveRoomGetInfoListener liveroomInfoListener) {

		mLiveroomHttpManager.getRoomInfo(roomId, new HttpSimpleListener() {

			@Override
			public void onHttpFinish(HttpResponse httpResponse) {
				
				// A non-zero state code reports 103; a JSON error or any other exception while
				// reading the reply reports 102 with the exception text.
				if (httpResponse.getStateCode() == 0) {
					String jsonData = (String) ((HttpActionResponse) httpResponse).getResponseData();
					try {
						JSONObject jsonObj = new JSONObject(jsonData);
						// The body is parsed only after a 200 code, so a failed reply reports the
						// server's code and message.
						if (jsonObj != null && 200 == jsonObj.optInt("code", 0)) {
							JSONObject roomInfoObj = new JSONObject(jsonObj.optString("body"));
							
							LiveRoomInfo liveRoomInfo = new LiveRoomInfo();
							// The image comes from albumurl here, while the list sync reads
							// anchorAlbumurl; the built room is only handed to the listener and is
							// never stored.
							liveRoomInfo.setRoomImage(roomInfoObj.optString("albumurl"));
							liveRoomInfo.setRoomTopic(roomInfoObj.optString("liveTopic"));
							liveRoomInfo.setRoomAnnouncement(roomInfoObj.optString("notice"));
							liveRoomInfo.setRoomDescription(roomInfoObj.optString("introduction"));
							liveRoomInfo.setRoomID(roomInfoObj.optString("liveId"));
							liveRoomInfo.setRoomName(roomInfoObj.optString("liveName"));
							liveRoomInfo.setUpdateTime(roomInfoObj.optLong("updateTime"));
							
							liveroomInfoListener.onExecuteSuccess(liveRoomInfo);
							
						} else {
							liveroomInfoListener.onExecuteError(jsonObj.optInt("code"), jsonObj.optString("message"));
						}
						
					} catch (Exception e) {
						e.printStackTrace();
						liveroomInfoListener.onExecuteError(102, "parser data exception! " + e.toString());
					}
				} else {
					liveroomInfoListener.onExecuteError(103, "server error!");
				}

			}

		});

	}

	/**
	 * @description 更新本地直播间anchor信息
	 * @param roomId
	 */
	public void updateAnchorInfo(String roomId,LiveRoomAnchorInfo liveRoomAnchorInfo) {

		// Copies six fields from the given info onto the stored anchor, encodes the anchor into
		// anchor_info and writes it back under room_id. An exception thrown before the update is
		// printed, and the row is left unchanged.
		LiveRoomInfo liveRoomInfo = liveRoomDao.getRoomInfoByID(roomId);
		LiveRoomAnchor anchor = liveRoomInfo.getAnchor();
		try {
			anchor.setAlumurl(liveRoomAnchorInfo.getAlumurl());
			anchor.setSubScribers(liveRoomAnchorInfo.getSubScribers());
			anchor.setTitle(liveRoomAnchorInfo.getTitle());
			anchor.setCritique(liveRoomAnchorInfo.getCritique());
			anchor.setIntroduction(liveRoomAnchorInfo.getIntroduction());
			anchor.setNickName(liveRoomAnchorInfo.getNickName());
			ContentValues values = new ContentValues();
			values.put("anchor_info", anchor.encode());
			values.put("room_id", roomId);
			liveRoomDao.updateRoomInfo(values);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * @description 获取anchor信息
	 * @param roomId
	 */
	public LiveRoomAnchorInfo getAnchorInfo(String roomId) {
		
		// A fresh object is returned even when copying fails, so a failed copy yields a partly
		// filled object rather than null.
		LiveRoomAnchorInfo liveRoomAnchorInfo = new LiveRoomAnchorInfo();
		LiveRoomInfo liveRoomInfo = liveRoomDao.getRoomInfoByID(roomId);
		LiveRoomAnchor anchor = liveRoomInfo.getAnchor();
		
		try {
			liveRoomAnchorInfo.setNickName(anchor.getNickName());
			liveRoomAnchorInfo.setAlumurl(anchor.getAlumurl());
			liveRoomAnchorInfo.setIntroduction(anchor.getIntroduction());
			liveRoomAnchorInfo.setCritique(anchor.getCritique());
			liveRoomAnchorInfo.setTitle(anchor.getTitle());
			liveRoomAnchorInfo.setSubScribers(anchor.getSubScribers());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return liveRoomAnchorInfo;
	}

}
