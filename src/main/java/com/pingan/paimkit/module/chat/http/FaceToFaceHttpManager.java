/*
 * Sends the face-to-face group requests (create, join and leave) as asynchronous JSON POSTs, with
 * replies delivered only to the caller's HttpSimpleListener. Each method joins the shared URL_HOST
 * with the path configured under its key. It copies the current username and fields from its
 * request bean into an HttpJSONObject, then posts it with a JSON content-type header through a new
 * HttpBasicMethod. The class holds no per-call state, and getInstance hands out one stored
 * instance.
 */
package com.pingan.paimkit.module.chat.http;

import com.pingan.core.im.PAConfig;
import com.pingan.core.im.client.http.HttpBasicMethod;
import com.pingan.core.im.client.http.HttpJSONObject;
import com.pingan.core.im.http.listener.HttpSimpleListener;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.module.chat.bean.facetoface.DelFaceToFaceGroupRequestBean;
import com.pingan.paimkit.module.chat.bean.facetoface.FaceToFaceCreateGroupRequestBean;
import com.pingan.paimkit.module.chat.bean.facetoface.JoinFaceToFaceGroupRequestBean;

import java.util.HashMap;
import com.pingan.core.im.http.action.HttpActionRequest;

public class FaceToFaceHttpManager {

	/**
	 * Resolved once at class initialization and shared by all three endpoints.
	 */
	public static final String URL_HOST = PAConfig.getConfig("UserHost");
	
	/**
	 * These are config keys, not paths; PAConfig.getConfig maps each one to the path appended to
	 * URL_HOST.
	 */
	public static final String KEY_JOIN_FACE_TO_FACE_GROUP = "group_joinFace2faceGroup";
	public static final String KEY_CREATE_FACE_TO_FACE_GROUP = "group_face2faceCreateGroup";
	public static final String KEY_DEL_FACE_TO_FACE_GROUP_MEMBER = "group_delFace2faceGroup";


	/**
	 * Holder whose INSTANCE starts as null; getInstance fills it on demand rather than at class
	 * load.
	 */
	private static class FaceToFaceHttpManagerInstance {
        private static FaceToFaceHttpManager INSTANCE = null;
	}

	/**
	 * Creates the manager on a call that finds INSTANCE null and returns the stored one after
	 * that.
	 */
	public static FaceToFaceHttpManager getInstance() {
		if (null == FaceToFaceHttpManagerInstance.INSTANCE)
			FaceToFaceHttpManagerInstance.INSTANCE = new FaceToFaceHttpManager();
		return FaceToFaceHttpManagerInstance.INSTANCE;
	}
	
	/**
	 * 创建面对面讨论组
	 */
	public void createFaceToFaceGroup(FaceToFaceCreateGroupRequestBean requestBean, HttpSimpleListener httpListener) {
		// requestBean must be non-null because every body field except the username is read from
		// it. Unlike join, no tempGroupId or group name is sent.
		String url = URL_HOST + PAConfig.getConfig(KEY_CREATE_FACE_TO_FACE_GROUP);
		
		HttpJSONObject jsonObject = new HttpJSONObject();
		jsonObject.put("username", PMDataManager.getInstance().getUsername());
		jsonObject.put("latitude", requestBean.getLatitude());
		jsonObject.put("longitude", requestBean.getLongitude());
		jsonObject.put("entryNum", requestBean.getEntryNum());
		jsonObject.put("updatetime", requestBean.getUpdatetime());
		jsonObject.put("grouptype", requestBean.getGrouptype());
		jsonObject.put("sourcesys", requestBean.getSourcesys());
		
		HashMap<String,Object> header = new HashMap<String,Object>();
		header.put("Content-Type", "application/json");

		HttpBasicMethod.Factory.create().sendAsyncHttpRequest("POST", url, header, httpListener, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, jsonObject, null);
	}
	
	/**
	 * 退出面对面讨论组
	 */
	public void delFace2FaceGroupMember(DelFaceToFaceGroupRequestBean requestBean, HttpSimpleListener httpListener) {
		// Leaving sends only the current username and the temporary group id; no location, entry
		// number or group type goes with it.
		String url = URL_HOST + PAConfig.getConfig(KEY_DEL_FACE_TO_FACE_GROUP_MEMBER);
		
		HttpJSONObject jsonObject = new HttpJSONObject();
		jsonObject.put("username", PMDataManager.getInstance().getUsername());
		jsonObject.put("tempGroupId", requestBean.getTempGroupId());
		
		HashMap<String,Object> header = new HashMap<String,Object>();
		header.put("Content-Type", "application/json");

		HttpBasicMethod.Factory.create().sendAsyncHttpRequest("POST", url, header, httpListener, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, jsonObject, null);
	}
	
	/**
	 * 加入面对面讨论组
	 */
	public void joinFace2FaceGroup(JoinFaceToFaceGroupRequestBean requestBean, HttpSimpleListener httpListener) {
		String url = URL_HOST + PAConfig.getConfig(KEY_JOIN_FACE_TO_FACE_GROUP);
		
		HttpJSONObject jsonObject = new HttpJSONObject();
		jsonObject.put("username", PMDataManager.getInstance().getUsername());
		jsonObject.put("latitude", requestBean.getLatitude());
		jsonObject.put("longitude", requestBean.getLongitude());
		jsonObject.put("entryNum", requestBean.getEntryNum());
		jsonObject.put("updatetime", requestBean.getUpdatetime());
		jsonObject.put("grouptype", requestBean.getGrouptype());
		jsonObject.put("tempGroupId", requestBean.getTempGroupId());
		// The group name is a fixed string rather than a bean field, so every join request sends
		// the same name.
		jsonObject.put("groupName", "群聊");
		jsonObject.put("sourcesys", requestBean.getSourcesys());
		
		HashMap<String,Object> header = new HashMap<String,Object>();
		header.put("Content-Type", "application/json");

		HttpBasicMethod.Factory.create().sendAsyncHttpRequest("POST", url, header, httpListener, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, jsonObject, null);
	}
	
}
