/*
 * Sends profile, privacy-setting and lookup requests to the user service. The constructor reads
 * every endpoint from PAConfig once, so the URLs stay fixed for the life of the object. Apart from
 * the photo upload, each request is a POST with a JSON content-type header. Most methods report
 * back through the HttpSimpleListener passed in, while updateUserMoberlPhone returns the
 * HttpResponse instead. Profile field updates share createSetParams, which turns a UserSetType
 * into the single JSON field sent to the server.
 */
package com.pingan.paimkit.module.userset.http;

import com.pingan.core.im.AppGlobal;
import com.pingan.core.im.PAConfig;
import com.pingan.core.im.client.http.HttpBasicMethod;
import com.pingan.core.im.client.http.HttpJSONObject;
import com.pingan.core.im.http.HttpConnector;
import com.pingan.core.im.http.HttpCookie;
import com.pingan.core.im.http.HttpResponse;
import com.pingan.core.im.http.listener.HttpSimpleListener;
import com.pingan.core.im.http.upload.HttpUploadRequest;
import com.pingan.core.im.utils.PATokenManager;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.module.userset.listener.SetUserListener;

import java.util.HashMap;
import com.pingan.core.im.http.action.HttpActionRequest;

public class UserSetHttpManager {
	private String updateThirdInfoUrl, syncBaseUserUrl, privateSettingUrl;
	private String queryVerifyUrl, queryCustomIdUrl;

	public UserSetHttpManager() {

		updateThirdInfoUrl = PAConfig.getConfig("Update_Third_Info_Url");
		// UserHost is prepended only to the sync and custom-id URLs; the other three are used
		// exactly as configured.
		syncBaseUserUrl = PAConfig.getConfig("UserHost")+PAConfig.getConfig("SyncBaseUserUrl");
		privateSettingUrl = PAConfig.getConfig("Private_Setting_Verify_Url");
		queryVerifyUrl = PAConfig.getConfig("Query_Privilege_Url");
		queryCustomIdUrl = PAConfig.getConfig("UserHost")+PAConfig.getConfig("query_id");
	}
	
	public String getUpdateThirdInfoUrl(){
		return updateThirdInfoUrl;
	}
	
	public String getSyncBaseUserUrl(){
		return syncBaseUserUrl;
	}

	/**
	 * type值: SetUserListener.UserSetType
	 * @param content
	 * @param type
	 * @param httpSimpleListener
	 */
	public void sendUserSetHttp(String content, SetUserListener.UserSetType type, HttpSimpleListener httpSimpleListener) {
		// The body holds only the field chosen by type, with no username. The type is also passed
		// as the last argument of the request, next to the listener.
		HttpJSONObject httpPropertyMap = createSetParams(content, type);
		HashMap<String, Object> headers = new HashMap<String, Object>();
		headers.put("Content-Type", "application/json");

		HttpBasicMethod.Factory.create().sendAsyncHttpRequest("POST", updateThirdInfoUrl, headers,
				httpSimpleListener, HttpActionRequest.RESULT_TYLE_NORMAL, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, httpPropertyMap, null, type);
	}
	
	public void setNeedVerify(String needVerified, String field, HttpSimpleListener httpSimpleListener){
		HttpJSONObject httpPropertyMap = new HttpJSONObject();
		httpPropertyMap.put("username", PMDataManager.getInstance().getUsername());
		httpPropertyMap.put("field", field);
		httpPropertyMap.put("value", needVerified);
		HashMap<String, Object> headers = new HashMap<String, Object>();
		// Every privacy-setting update also carries compatible=Y, next to the field name and its
		// new value.
		httpPropertyMap.put("compatible", "Y");
		headers.put("Content-Type", "application/json");
		
		HttpBasicMethod.Factory.create().sendAsyncHttpRequest("POST", privateSettingUrl, headers,
				httpSimpleListener, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, httpPropertyMap, null);
	}
	
	public void queryVerifyState(HttpSimpleListener httpSimpleListener){
		HttpJSONObject httpPropertyMap = new HttpJSONObject();
		// The query names the user with queryusername, not username, and always asks for the
		// needValidate field.
		httpPropertyMap.put("queryusername", PMDataManager.getInstance().getUsername());
		httpPropertyMap.put("field", "needValidate");
		HashMap<String, Object> headers = new HashMap<String, Object>();
		headers.put("Content-Type", "application/json");
		
		HttpBasicMethod.Factory.create().sendAsyncHttpRequest("POST", queryVerifyUrl, headers,
				httpSimpleListener, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, httpPropertyMap, null);
	}

	/**
	 * Turns a UserSetType into a one-key JSON body; for example, NICK_NAME with "Tom" gives {name:
	 * "Tom"}. Any type not listed falls to default, and its empty body is still sent by the
	 * caller. A null type throws a NullPointerException at the switch.
	 */
	private HttpJSONObject createSetParams(String content, SetUserListener.UserSetType type) {
		HttpJSONObject httpPropertyMap = new HttpJSONObject();
		switch (type) {
		case MOBILE_PHONE:
			httpPropertyMap.put("mobilephone", content);
			break;
		case NICK_NAME:
			httpPropertyMap.put("name", content);
			break;
		case SEX:
			httpPropertyMap.put("sex", content);
			break;
		case REAL_NAME:
			httpPropertyMap.put("realname", content);
			break;
		case SIGNATURE:
			httpPropertyMap.put("signature", content);
			break;
		case ALBUMURL:
			httpPropertyMap.put("albumurl", content);
			break;
		case REGION:
			httpPropertyMap.put("region", content);
			break;
		default:
			break;
		}
		return httpPropertyMap;
	}

	public void updateUserPhoto(String url, HttpSimpleListener httpSimpleListener) {
        // This call goes through HttpUploadRequest and HttpConnector instead of HttpBasicMethod,
        // with the caller's listener attached before sending.
        HttpUploadRequest httpRequest = new HttpUploadRequest(null, null, url, "1", "1", PATokenManager.getInstance());
        httpRequest.setHandler(null);
        httpRequest.setHttpListener(httpSimpleListener);
        HttpConnector.sendHttpRequest(httpRequest);
	}

	public HttpResponse updateUserMoberlPhone(String soure) {
		// Reuses the MOBILE_PHONE mapping, so the body is {mobilephone: soure}. The response is
		// returned to the caller instead of going to a listener.
		HttpJSONObject httpPropertyMap = createSetParams(soure, SetUserListener.UserSetType.MOBILE_PHONE);
		HashMap<String, Object> headers = new HashMap<String, Object>();
		headers.put("Content-Type", "application/json");
		return HttpBasicMethod.Factory.create().sendSyncHttpRequest("POST", updateThirdInfoUrl, headers,
				HttpActionRequest.RESULT_TYLE_NORMAL, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, httpPropertyMap);
	}

	public void sendGetUserInfo(HttpSimpleListener httpSimpleListener) {
		HttpJSONObject httpPropertyMap = new HttpJSONObject();
		httpPropertyMap.put("username", PMDataManager.getInstance().getUsername());
		HashMap<String, Object> headers = new HashMap<String, Object>();
		headers.put("Content-Type", "application/json");
		HttpBasicMethod.Factory.create().sendAsyncHttpRequest("POST", syncBaseUserUrl, headers,
				httpSimpleListener, HttpActionRequest.RESULT_TYLE_NORMAL, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, httpPropertyMap, null);
	}
	
	public void queryCustomIdByUserName(String userName, HttpSimpleListener httpSimpleListener) {
		HttpJSONObject httpPropertyMap = new HttpJSONObject();
		// Unlike the other calls, this sends the given userName, not the logged-in user, together
		// with the app's source system and the current login session.
		httpPropertyMap.put("username", userName);
		httpPropertyMap.put("sourcesys", AppGlobal.getInstance().getSourceSys());
		httpPropertyMap.put("loginsession", HttpCookie.getLoginSession().getSession());
		HashMap<String, Object> headers = new HashMap<String, Object>();
		headers.put("Content-Type", "application/json");
		HttpBasicMethod.Factory.create().sendAsyncHttpRequest("POST", queryCustomIdUrl, headers,
				httpSimpleListener, HttpActionRequest.RESULT_TYLE_NORMAL, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, httpPropertyMap, null);
	}
}
