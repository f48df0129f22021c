/*
 * Builds JSON bodies for the collected-message service and sends each one as a POST whose
 * HttpResponse is returned to the caller. Each endpoint URL is the UserHost config value joined to
 * a per-operation path, which is looked up by key on every call. The current user's name is read
 * from PMDataManager at call time rather than stored. Callers reach the shared instance through
 * getInstance.
 */
package com.pingan.paimkit.module.userset.http;

import android.text.TextUtils;

import com.pingan.core.im.PAConfig;
import com.pingan.core.im.client.http.HttpBasicMethod;
import com.pingan.core.im.client.http.HttpJSONObject;
import com.pingan.core.im.http.HttpResponse;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.module.userset.bean.CollectMessage;

import java.util.HashMap;
import com.pingan.core.im.http.action.HttpActionRequest;

public class CollectHttpManager {
	/**
	 * Resolved once, when the class is initialised, so later changes to the UserHost config are
	 * not seen by these requests.
	 */
	public static final String URL_HOST = PAConfig.getConfig("UserHost");
	/**
	 * These are PAConfig keys, not URLs; each method looks up its path with the key and appends it
	 * to URL_HOST.
	 */
	public static final String ADD_URL = "collect_addMsgUrl";
	public static final String DELETE_URL = "collect_deleteMsgUrl";
	public static final String QUERY_URL = "collect_getMsgUrl";

	private static CollectHttpManager instance = null;
	private CollectHttpManager(){
		
	}
	
	/**
	 * The second null check inside the class lock stops two threads that both passed the first
	 * check from each constructing an instance.
	 */
	public static CollectHttpManager getInstance(){
		if (instance == null) {
			synchronized (CollectHttpManager.class) {
				if (instance == null) {
					instance = new CollectHttpManager();
				}
			}
		}
		return instance;
	}
	
	private HashMap<String, Object> getHeadMap(){
		HashMap<String, Object> headers = new HashMap<String, Object>();
		headers.put("Content-Type", "application/json");
		return headers;
	}
	
	//add collect msg;
	public HttpResponse addCollectMsg(CollectMessage collectMessage){
		String request_url = URL_HOST + PAConfig.getConfig(ADD_URL);
		
		HttpJSONObject msgJson = new HttpJSONObject();
		msgJson.put("username", collectMessage.getUserName());
		msgJson.put("name", collectMessage.getSourceDesc());
		msgJson.put("albumUrl", collectMessage.getAvatarUrl());
		msgJson.put("createTime", String.valueOf(collectMessage.getTime()));
		msgJson.put("content", collectMessage.getContent().encode());
		msgJson.put("contentType", String.valueOf(collectMessage.getContent().getMsgContentType()));
		msgJson.put("exContent", collectMessage.getExContent());
		
		// The message fields are not sent as a nested object: msgJson is turned into a string and
		// placed under message, beside the current user's name.
		HttpJSONObject json = new HttpJSONObject();
		json.put("username", PMDataManager.getInstance().getUsername());
		json.put("message", msgJson.toString());
		
		return HttpBasicMethod.Factory.create().sendSyncHttpRequest("POST", request_url, getHeadMap(),
				HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, json);
	}
	
	//delete collect msg;
	public HttpResponse deleteCollectMsg(CollectMessage collectMessage){
		String request_url = URL_HOST + PAConfig.getConfig(DELETE_URL);
		
		HttpJSONObject json = new HttpJSONObject();
		json.put("id", collectMessage.getServerId());
		json.put("username", PMDataManager.getInstance().getUsername());
		
		return HttpBasicMethod.Factory.create().sendSyncHttpRequest("POST", request_url, getHeadMap(),
				HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, json);
	}
	
	//get sync msg list;
	public HttpResponse syncCollectMsg(String version, String pageSize, String pageNo){
		String request_url = URL_HOST + PAConfig.getConfig(QUERY_URL);
		
		HttpJSONObject json = new HttpJSONObject();
		json.put("username", PMDataManager.getInstance().getUsername());
		// An empty or null version falls back to "0", and an empty page size falls back to "50".
		// pageNo has no default and is sent as given.
		json.put("version", TextUtils.isEmpty(version) ? "0" : version);
		json.put("pageSize", TextUtils.isEmpty(pageSize) ? "50" : pageSize);
		json.put("pageNo", pageNo);
		
		return HttpBasicMethod.Factory.create().sendSyncHttpRequest("POST", request_url, getHeadMap(),
				HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, json);
	}
}
