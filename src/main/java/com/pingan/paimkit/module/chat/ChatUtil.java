/*
 * Turns chat-server HTTP replies into group and public-account beans or database values, and
 * builds JIDs and packet ids. Each HttpResponse-based method accepts only an HttpActionResponse
 * with state code 0. It reads the response data as JSON and hands it to a JSONObject or JSONArray
 * overload or helper that maps the fields. When that check fails, the result is null, or an empty
 * ContentValues for getGroupInfoContentValues, and parse exceptions are caught and printed. Both
 * group parsers share getGroupType to turn the server's numeric group type into a name. Apart from
 * the static packet counter, the methods keep no state.
 */
package com.pingan.paimkit.module.chat;

import android.content.ContentValues;

import com.pingan.core.im.http.HttpResponse;
import com.pingan.core.im.http.action.HttpActionResponse;
import com.pingan.core.im.parser.JidManipulator;
import com.pingan.core.im.utils.StringUtils;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.module.chat.bean.GroupAnnocement;
import com.pingan.paimkit.module.chat.bean.GroupContact;
import com.pingan.paimkit.module.chat.bean.PublicAccountContact;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatUtil {

	/**
	 * Counter appended to packet ids, shared by every caller in the process; it only grows.
	 */
	private static long s_id;
	
	/**
	 * Builds an id from eight characters from StringUtils.randomString, a hyphen and the counter.
	 * The counter is incremented before use, so the first id ends in "-1" and the third in "-3".
	 */
	public static String getChatPacketId(){
		s_id++;
		return StringUtils.randomString(8) + "-" + String.valueOf(s_id);
	}
	
	/**
	 * 根据用户名和聊天类型生成对应聊天对象JID
	 */
	public String getJidByUserName(String id, String type) {
		String finalUserName = null;
		// An id that is already a JID is returned unchanged. Otherwise the domain depends on type:
		// "room" uses the conference host, "public" the public space name, and any other type,
		// including null, the server name. For example, id "abc" with type "room" becomes "abc@"
		// followed by the conference host.
		if ("room".equals(type)) {
			if (!JidManipulator.Factory.create().isJid(id)) {
				finalUserName = id + "@"
						+ PMDataManager.getInstance().getConferenceHost();
			} else {
				finalUserName = id;
			}
		} else if ("public".equals(type)) {
			if (!JidManipulator.Factory.create().isJid(id)) {
				finalUserName = id + "@"
						+ PMDataManager.getInstance().getPublicSpaceName();
			} else {
				finalUserName = id;
			}

		} else {
			if (!JidManipulator.Factory.create().isJid(id)) {
				finalUserName = id + "@"
						+ PMDataManager.getInstance().getServerName();
			} else {
				finalUserName = id;
			}
		}

		return finalUserName;
	}

	/**
	 * list to json array
	 */
	public JSONArray listToJson(List<String> userNameList) {
		// A null list gives an empty array rather than null; order and duplicates are kept as they
		// are in the list.
		JSONArray array = new JSONArray();
		if (userNameList != null) {
			for (String username : userNameList) {
				array.put(username);
			}
		}

		return array;
	}

	/**
	 * Returns a GroupContact only when the response data is a JSON string whose code is 200
	 * (HTTP_OK); a missing code reads as 0 and fails that test. In every other case, including any
	 * exception, it returns null.
	 */
	public GroupContact changeGroupContactInfo(HttpResponse response) {
		GroupContact groupContact = null;
		if (response instanceof HttpActionResponse
				&& response.getStateCode() == 0) {
			try {
				Object obj = ((HttpActionResponse) response).getResponseData();
				// The response data must be a String here; any other type throws
				// ClassCastException, which the catch below turns into a null result.
				JSONObject responseJSON = new JSONObject((String) obj);
				int code = responseJSON.optInt("code", 0);
				if (HttpURLConnection.HTTP_OK == code) {
					groupContact = getGroupInfo(responseJSON);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return groupContact;
	}
	
	/**
	 * Maps the same body fields as getGroupInfo onto column names. Unlike getGroupInfo,
	 * name_status is stored as the raw string. If getGroupType throws after the first puts, the
	 * values come back partly filled.
	 */
	public ContentValues getGroupInfoContentValues(HttpResponse response){
		ContentValues cv = new ContentValues();
		if (response instanceof HttpActionResponse
				&& response.getStateCode() == 0) {
			try {
				Object obj = ((HttpActionResponse) response).getResponseData();
				JSONObject responseJSON = new JSONObject((String) obj);
				int code = responseJSON.optInt("code", 0);
				if (HttpURLConnection.HTTP_OK == code) {
					// The body is a JSON string nested inside the reply, so it is parsed a second
					// time; a missing body gives an empty string and a JSONException.
					JSONObject Json = new JSONObject(responseJSON.optString("body"));
					String groupId = Json.optString("groupId");
					String username = JidManipulator.Factory.create().getUsername(groupId);
					String nickname = Json.optString("name");
					String groupType = Json.optString("groupType");
					int max_number = Json.optInt("maxUsers");
					String imagePath = Json.optString("portraitUrl");
					int current_number = Json.optInt("number");
					String namestatus = Json.optString("nameStatus");
					
					cv.put("user_name", username);
					cv.put("nick_name", nickname);
					cv.put("image_path", imagePath);
					cv.put("max_number", max_number);
					cv.put("group_type", getGroupType(groupType));
					cv.put("current_number", current_number);
					cv.put("name_status", namestatus);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return cv;
	}
	
	/**
	 * Always returns a non-null GroupContact; if the body cannot be parsed, the bean comes back
	 * with no fields set. Only JSONException is caught, so a NumberFormatException from
	 * getGroupType reaches the caller, where changeGroupContactInfo catches it.
	 */
	public GroupContact getGroupInfo(JSONObject responseJSON){
		GroupContact groupContact = new GroupContact();
		try {
			JSONObject Json = new JSONObject(responseJSON.optString("body"));
			String groupId = Json.optString("groupId");
			String username = JidManipulator.Factory.create().getUsername(groupId);
			String nickname = Json.optString("name");
			String groupType = Json.optString("groupType");
			int max_number = Json.optInt("maxUsers");
			String imagePath = Json.optString("portraitUrl");
			int current_number = Json.optInt("number");
			String namestatus = Json.optString("nameStatus");
			
			groupContact.setGroupId(username);
			groupContact.setNickname(nickname);
			groupContact.setImagePath(imagePath);
			groupContact.setMaxNumber(max_number);
			groupContact.setGroupType(getGroupType(groupType));
			groupContact.setCurrentNumber(current_number);
			// Only the exact string "0" turns the name status off; a missing nameStatus reads as
			// an empty string and counts as true.
			if("0".equals(namestatus)){
				groupContact.setNamestatus(false);
			}else{
				groupContact.setNamestatus(true);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return groupContact;
	}
	
	/**
	 * 解析群公告内容
	 */
	public GroupAnnocement parseGroupAnnouncement(JSONObject responseJSON){
		GroupAnnocement announcement = new GroupAnnocement();
		try {
			String body = responseJSON.optString("body");
			JSONArray Json = new JSONArray(body);
			JSONObject json = Json.getJSONObject(0);
			announcement.setContent(json.optString("content"));
			announcement.setCreatetime(json.optString("createtime"));
			announcement.setCreateusername(json.optString("createUsername"));
			announcement.setDescription(json.optString("description"));
			announcement.setGroupId(json.optString("groupId"));
			announcement.setId(json.optString("id"));
			announcement.setTitle(json.optString("title"));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return announcement;
	}
	
	/**
	 * Unlike the group parsers, this checks no result code: it returns a contact whenever the JSON
	 * reply holds a resultMessage object, and null otherwise.
	 */
	public PublicAccountContact getPublicAccountContact(HttpResponse response) {
		PublicAccountContact publicContact = null;
		if (response instanceof HttpActionResponse
				&& response.getStateCode() == 0) {
			try {
				Object obj = ((HttpActionResponse) response).getResponseData();
				JSONObject responseJSON = new JSONObject((String) obj);
				JSONObject messageJSON = responseJSON.optJSONObject("resultMessage");
				if (messageJSON != null) {
					publicContact = getPublicAccountContact(messageJSON);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return publicContact;
	}

	/**
	 * Absent string fields default to empty strings, hideable to 0 and isSubscribed to -1. The
	 * full jid is kept alongside the username taken from it, and chatType is always "public".
	 */
	public PublicAccountContact getPublicAccountContact(JSONObject json) {
		boolean isCompanyLink = false;
		PublicAccountContact publicAccountContact = new PublicAccountContact();
		String jidString = json.optString("jid");
		String userName = JidManipulator.Factory.create().getUsername(jidString);
		publicAccountContact.setUsername(userName);
		publicAccountContact.setNickname(json.optString("name", ""));
		publicAccountContact.setFullJid(jidString);
		publicAccountContact.setCompendium(json.optString("desc", ""));
		publicAccountContact.setImagePath(json.optString("albumUrl", ""));
		publicAccountContact.setHeartID(json.optString("hearId", ""));
		publicAccountContact.setMenus(json.optString("menu", ""));
		publicAccountContact.setHideable(json.optInt("hideable", 0));
		publicAccountContact.setChatType("public");
		publicAccountContact.setAuthInfo(json.optString("verificationContent", ""));
		publicAccountContact.setVerificationType(json.optString("verificationType", ""));
		
		// A defaultLink of exactly 1 passes true to setisCancelable; a missing value reads as -1
		// and gives false.
		int defaultSubscriptionNumber = json.optInt("defaultLink",-1);
		isCompanyLink = (1==defaultSubscriptionNumber);
		publicAccountContact.setisCancelable(isCompanyLink);
		
		publicAccountContact.setEnable(json.optInt("isSubscribed",-1));
		publicAccountContact.setPublicExt(json.optString("publicExt",""));
		return publicAccountContact;
	}

	/**
	 * Here the response data must already be a JSONObject; any other type leaves the result null.
	 * The list is built only when resultCode is the string "0" and resultMessage is an array.
	 */
	public List<PublicAccountContact> changePublicSearchList(HttpResponse response) {
		List<PublicAccountContact> publicSearchList = null;
		if (response instanceof HttpActionResponse
				&& response.getStateCode() == 0) {
			try {
				Object obj = ((HttpActionResponse) response).getResponseData();
				if(obj instanceof JSONObject){
					JSONObject responseJSON = (JSONObject)obj;
					String resultCode = responseJSON.optString("resultCode");
					if(resultCode.equals("0")){
						JSONArray messageJSON = responseJSON.optJSONArray("resultMessage");
						if (messageJSON != null) {
							publicSearchList = changePublicSearchList(messageJSON);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return publicSearchList;
	}

	/**
	 * Returns an empty list, never null, for a null or empty array. Each hit has its subscription
	 * state set to 0 after parsing, overriding whatever isSubscribed held.
	 */
	public List<PublicAccountContact> changePublicSearchList(JSONArray jsonArray) {

		List<PublicAccountContact> publicSearchList = new ArrayList<PublicAccountContact>();
		if (null != jsonArray && jsonArray.length() > 0) {
			PublicAccountContact publicContact = null;
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				publicContact = getPublicAccountContact(jsonArray.optJSONObject(i));
				publicContact.setEnable(0);
				publicSearchList.add(publicContact);
			}
		}

		return publicSearchList;
	}
	/**
	 * Maps 2 to "work", 3 to "personnel", 5 to "secret", and 0, 1 or any other number to "room".
	 * For example, "5" gives "secret" and "4" gives "room". A null or non-numeric string,
	 * including the empty string optString returns for a missing field, throws
	 * NumberFormatException.
	 */
	public String getGroupType(String typeid){
		int type = Integer.valueOf(typeid);
		String type_name = "room";
		switch (type) {
			case 0:
				break;
			case 1:
				break;
			case 2:
				type_name = "work";
				break;
			case 3:
				type_name = "personnel";
				break;
			case 5:
				type_name = "secret";
				break;
			default:
				break;
		}
		return type_name;
	}
}
