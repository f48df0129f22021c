/*
 * Keeps a local copy of the live room list in step with the server, page by page, and refreshes
 * live counts. parserLiveRoomInfo(listener) starts a sync. On page 1 it clears the accumulated
 * room and subscription lists and loads the user's saved list and subscription versions from
 * SharedPreferences. Each reply then reaches parserLiveRoomInfoFromStr, which parses the page,
 * stores every room gathered so far, and then either asks for the next page or, on the last page,
 * applies subscription states, saves the new versions and hands the full database list to the
 * listener. PAGE_NUM, the two lists, the versions and the listener are instance fields that these
 * calls share across pages.
 */
package com.pingan.paimkit.module.liveroom.processing;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pingan.core.im.http.HttpResponse;
import com.pingan.core.im.http.action.HttpActionResponse;
import com.pingan.core.im.http.listener.HttpSimpleListener;
import com.pingan.core.im.log.PALog;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.module.liveroom.bean.LiveRoomAnchor;
import com.pingan.paimkit.module.liveroom.bean.LiveRoomInfo;
import com.pingan.paimkit.module.liveroom.bean.LiveRoomProcessResult;
import com.pingan.paimkit.module.liveroom.dao.LiveRoomDao;
import com.pingan.paimkit.module.liveroom.http.LiveRoomHttpManager;
import com.pingan.paimkit.module.liveroom.listener.LiveRoomListListener;
import com.pingan.paimkit.module.liveroom.listener.LiveRoomUpdateNumberListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveRoomListProcessing {

	
	private LiveRoomHttpManager mLiveHttpManager = new LiveRoomHttpManager();
	/**
	 * Rooms parsed from every page of the current sync. It is reset only when a sync starts at
	 * page 1, and refurbishNumbers replaces it with the database list.
	 */
	List<LiveRoomInfo> liveRoomInfoList = new ArrayList<LiveRoomInfo>();
	/**
	 * Read once when the instance is created; it is appended to the SharedPreferences keys so each
	 * user's saved versions are kept apart.
	 */
	private String username = PMDataManager.getInstance().getUsername();
	/**
	 * Starts as the saved version and is then overwritten by each reply, so later pages are
	 * requested with the version the server last returned.
	 */
	private String liveListVersion;
	private String userSubscribeVersion;
	/**
	 * Subscription entries (room ID, status, subscribe time) gathered from every page's
	 * subLiveList; they are applied to stored rooms only once the last page arrives.
	 */
	List<LiveRoomInfo> subList = new ArrayList<LiveRoomInfo>();
	/**
	 * Last raw response text, written by both the list sync and refurbishNumbers.
	 */
	String jsonStr = null;
	/**
	 * Starts at 1. It grows by one after each stored non-final page and goes back to 1 when the
	 * sync ends, on success and on every error path.
	 */
	public int PAGE_NUM = 1;
	
	SharedPreferences sp = PMDataManager.getInstance().getContext().getSharedPreferences("liveroom_list_sp",Context.MODE_PRIVATE);
	SharedPreferences.Editor editor = sp.edit();
	LiveRoomDao dao = new LiveRoomDao(PMDataManager.defaultDbHelper());
	/**
	 * Whether the latest parsed page was the last; a reply with no liveList leaves the value from
	 * the previous page in place.
	 */
	boolean isEnd=false;
	/**
	 * Set by each request so that the parser, which has no listener parameter, can report to it
	 * and pass it on to the next page.
	 */
	LiveRoomListListener liveRoomListListener = null;
	
	/**
	 * Reads the stored rooms directly, with no server request.
	 */
	public List<LiveRoomInfo> getRoomListFromDB(){
		return dao.getAllRoomInfo();
	}
	
	
	/**
	 * 解析从服务器返回的字符串，解析完成后放入本地库
	 * @param body
	 */
	public void parserLiveRoomInfoFromStr(String body){
		try {
			
			PALog.i("LiveRoomListProcessing", "parserLiveRoomInfoFromStr,data = "+body);
			
			JSONObject jsonObject = new JSONObject(body);
			
			// A missing code reads as 0, which falls through to the server-error branch and
			// reports 253.
			int code = jsonObject.optInt("code",0);
			
			if(200 == code){//请求成功
				// optString gives an empty string when body is absent, and parsing that throws,
				// which ends in the 251 branch.
				JSONObject bodyObject = new JSONObject(  jsonObject.optString("body"));
				int pageSize = bodyObject.optInt("pageSize");
				
				if(bodyObject.optJSONArray("liveList") != null){

					// With pageSize 20, a full page of 20 means more pages follow, and a page of 7
					// (or an empty array) is the last. If pageSize is missing it reads as 0, no
					// page can be shorter, and isEnd stays false.
					JSONArray liveList =  bodyObject.optJSONArray("liveList");
					
					// a page shorter than pageSize is the last one
					isEnd = liveList.length() < pageSize;
					
					for(int i=0;i<liveList.length();i++){
						LiveRoomInfo liveRoomInfo = new LiveRoomInfo();
						// A malformed entry is logged and skipped, and the rest of the page is
						// still read.
						try {
							JSONObject obj =  liveList.getJSONObject(i);
							// The room image and the anchor album below are both taken from
							// anchorAlbumurl.
							liveRoomInfo.setRoomImage(obj.optString("anchorAlbumurl").trim());
							liveRoomInfo.setRoomTopic(obj.optString("liveTopic").trim());
							liveRoomInfo.setRoomAnnouncement(obj.optString("notice").trim());
							liveRoomInfo.setRoomDescription(obj.optString("introduction").trim());
							liveRoomInfo.setRoomID(obj.optString("liveId").trim());
							liveRoomInfo.setRoomMark(obj.optString("mark").trim());
							liveRoomInfo.setRoomName(obj.optString("liveName").trim());
							liveRoomInfo.setRoomOnline(obj.optInt("onlineNumber"));
							liveRoomInfo.setRoomSubscriber(obj.optInt("subscribeNumber"));
							liveRoomInfo.setUpdateTime(obj.optLong("updateTime"));		
							LiveRoomAnchor anchor = new LiveRoomAnchor();
							anchor.setTitle(obj.optString("anchorTitle").trim());
							anchor.setUsername(obj.optString("anchorUsername").trim());
							anchor.setCritique(obj.optString("anchorCritique").trim());
							anchor.setAlumurl(obj.optString("anchorAlbumurl").trim());
							anchor.setNickName(obj.optString("anchorNickName").trim());
							liveRoomInfo.setAnchor(anchor);
							liveRoomInfoList.add(liveRoomInfo);
						} catch (JSONException e) {
							PALog.e("liveroom", e.getMessage());
						}
					}
					
				}

				if(bodyObject.optJSONArray("subLiveList") != null){
					
					JSONArray subLiveList =  bodyObject.optJSONArray("subLiveList");
					
					for(int i=0;i<subLiveList.length();i++){
						try {
							LiveRoomInfo lriSub = new LiveRoomInfo();
							JSONObject obj =  subLiveList.getJSONObject(i);
							lriSub.setRoomID(obj.optString("liveId"));
							// getString throws when subscribe or subscribeTime is absent, which
							// drops the whole entry; an empty value only leaves that one field
							// unset.
							if(!TextUtils.isEmpty(obj.getString("subscribe"))){
								lriSub.setRoomStatus(obj.optInt("subscribe"));
							}
							if(!TextUtils.isEmpty(obj.getString("subscribeTime"))){
								lriSub.setRoomLastOpttime(obj.optLong("subscribeTime"));
								
							}
							subList.add(lriSub);
						} catch (JSONException e) {
							  PALog.e("liveroom", e.getMessage());
						}
					}
				}
				
				
				// liveRoomInfoList holds every page parsed so far in this sync, so each call passes
				// all of them, not just this page.
				boolean isInsert =  dao.insertRoomList(liveRoomInfoList);
				 
				//执行更新操作
				if(isEnd){
					// Each subscription entry updates the first accumulated room whose ID matches
					// ignoring case, setting its status and subscribe time; entries with no
					// matching room are ignored.
					for(LiveRoomInfo lriSub : subList){
						String subRoomId = lriSub.getRoomID();
						for(LiveRoomInfo lri : liveRoomInfoList){
							String id = lri.getRoomID();
							if(subRoomId.equalsIgnoreCase(id)){
								ContentValues values = new ContentValues();
								values.put("room_status", lriSub.getRoomStatus());
								values.put("room_id", subRoomId);
								values.put("room_subscribe_time", lriSub.getRoomLastOpttime());
								dao.updateRoomInfo(values);
								break;
							}
							
						}
					}
					
				}

				// Read from every page but saved only after the last page is stored; an empty
				// value keeps the previously saved version.
				liveListVersion = bodyObject.optString("liveListVersion");
				userSubscribeVersion = bodyObject.optString("userSubscribeVersion");
				// The non-short-circuit & evaluates both flags. A last page whose insert failed
				// goes to the else branch and reports 252, and a stored non-final page fetches the
				// next one.
				if(isEnd & isInsert ){
					if(!TextUtils.isEmpty(liveListVersion)){
						editor.putString("liveListVersion"+username, liveListVersion);						
					}
					if(!TextUtils.isEmpty(userSubscribeVersion)){
						editor.putString("userSubscribeVersion"+username, userSubscribeVersion);						
					}
					// commit writes synchronously, so the versions are saved before the listener
					// receives the list.
					editor.commit();
					PAGE_NUM = 1;
					if(liveRoomListListener != null){
						// The listener gets the full database list, not only the rooms parsed in
						// this sync.
						liveRoomListListener.onResult(dao.getAllRoomInfo());
					}
				}else{
					if(isInsert){
						// Moves to the next page; because PAGE_NUM is no longer 1, the next call
						// keeps the accumulated lists and the versions from this reply.
						PAGE_NUM = ++PAGE_NUM;
						PALog.i("TAG", "PAGE_NUM++:"+PAGE_NUM);
						parserLiveRoomInfo(liveRoomListListener);
					}else{
						PAGE_NUM = 1;
						if(liveRoomListListener != null){
							liveRoomListListener.onError(new LiveRoomProcessResult(252, "数据存储错误"));
						}
					}

				}
				
			}else{
				PAGE_NUM = 1;
				if(liveRoomListListener != null){
					liveRoomListListener.onError(new LiveRoomProcessResult(253, "服务器错误"));
				}
			}
			
		} catch (JSONException e) {
			PAGE_NUM = 1;
			if(liveRoomListListener != null){
				liveRoomListListener.onError(new LiveRoomProcessResult(251, "请求处理错误"));
			}
			e.printStackTrace();
		}
	}

	public void parserLiveRoomInfo(LiveRoomListListener liveRoomListListener) {
		// Only the first page starts a fresh sync; later pages reuse the lists and versions left
		// by the previous reply.
		if(PAGE_NUM == 1){
			liveRoomInfoList = new ArrayList<LiveRoomInfo>();
			subList = new ArrayList<LiveRoomInfo>();
			// With nothing saved for this user, both versions default to "100".
			liveListVersion = sp.getString("liveListVersion"+username, "100");
			userSubscribeVersion = sp.getString("userSubscribeVersion"+username, "100");
		}
		PALog.i("TAG", "userSubscribeVersion:sp:"+userSubscribeVersion+",liveListVersion:sp:"+liveListVersion);
		parserLiveRoomInfo(liveListVersion,PAGE_NUM,userSubscribeVersion,liveRoomListListener);
	}

	public void parserLiveRoomInfo(String liveListVersion, int page,String userSubscribeVersion,final LiveRoomListListener liveRoomListListener) {
		// Stored before the request so the reply handler and any later pages use the same
		// listener.
		this.liveRoomListListener = liveRoomListListener;
		mLiveHttpManager.getRoomList(liveListVersion,page,userSubscribeVersion , new HttpSimpleListener() {			
			@Override
			public void onHttpFinish(HttpResponse httpResponse) {
				// Only an HttpActionResponse is handled, and another response type gets no
				// callback; a non-zero state code reports 101.
				if (httpResponse instanceof HttpActionResponse){
					if(httpResponse.getStateCode() == 0){
						jsonStr = (String) ((HttpActionResponse) httpResponse).getResponseData();
						parserLiveRoomInfoFromStr(jsonStr);
					}else{
						if(liveRoomListListener != null){
							liveRoomListListener.onError(new LiveRoomProcessResult(101, "网络错误"));
						}
					}					
				}
			}
		});

	}
	

	/**
	 * @description  刷新。获取直播间列表中直播间的实时在线人数和订阅人数
	 * @param liveRoomUpdateNumberListener
	 */
	public void refurbishNumbers(final LiveRoomUpdateNumberListener liveRoomUpdateNumberListener) {
		
		List<String> roomIdList = new ArrayList<String>();
		// Collects room IDs from the database and in doing so replaces the list that a page sync
		// accumulates into.
		liveRoomInfoList = dao.getAllRoomInfo();
		for (LiveRoomInfo liveRoomInfo : liveRoomInfoList) {
			roomIdList.add(liveRoomInfo.getRoomID());
		}		
		mLiveHttpManager.refurbishNumbers(roomIdList,new HttpSimpleListener() {
			
			@Override
			public void onHttpFinish(HttpResponse httpResponse) {				
 				if(httpResponse.getStateCode() == 0){
 					jsonStr = (String) ((HttpActionResponse) httpResponse).getResponseData();
 					
 					try {
 						JSONObject jsonObj = new JSONObject(jsonStr);
 						PALog.i("LiveRoomListProcessing", "refurbishNumbers,response jsonStr:"+jsonStr);
 						
 						int returnCode = jsonObj.optInt("code", 0);
 						if(returnCode == 200){
 							// body is a JSON array, and each element maps liveId to {onlineNumber,
 							// subscribeNumber}. For example,
 							// {"liveId":"a","onlineNumber":5,"subscribeNumber":12} gives "a" → {5,
 							// 12}, and a repeated liveId keeps the last pair.
 							JSONArray jsonArray = new JSONArray(jsonObj.optString("body"));
 							HashMap<String, int[]> liveroomMap = new HashMap<String, int[]>();
 							for(int i=0;i<jsonArray.length();i++){
 								JSONObject obj =  jsonArray.getJSONObject(i);
 								// getString throws when liveId is absent, which fails the whole
 								// reply with 102 rather than skipping that element.
 								liveroomMap.put(obj.getString("liveId"), new int[]{obj.optInt("onlineNumber"),obj.optInt("subscribeNumber")});
 							}
 							liveRoomUpdateNumberListener.onExecuteSuccess(liveroomMap);
 						}							
 						else
 							liveRoomUpdateNumberListener.onExecuteError(jsonObj.optInt("code"), jsonObj.optString("message"));
 					} catch (Exception e) {
 						e.printStackTrace();
 						liveRoomUpdateNumberListener.onExecuteError(102, "parser data exception! "+e.getMessage());
 					}
 				}else{
 					// A non-zero HTTP state code reports 103 without reading the body.
 					liveRoomUpdateNumberListener.onExecuteError(103, "server error!");
 				}
			}
		});
	
	}

}
