/*
 * Forwarded short-link card with a title, an icon (album), a URL, a description and a "more"
 * field. encode nests them in an inner object under "content" using the keys name, icon, url, desc
 * and more, and decode expects that same nesting. getTitle replaces a null or empty title with "",
 * and getShowContent builds the list label from it.
 */
package com.pingan.paimkit.module.chat.bean.message;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageForwardSlink extends BaseChatMessage{
	private final static String JSON_CONTENT = "content";
	private final static String JSON_TITLE = "name";
	private final static String JSON_ALBUM = "icon";
	private final static String JSON_URL = "url";
	private final static String JSON_DESC = "desc";
	private final static String JSON_MORE = "more";
	
	private static final long serialVersionUID = 1L;
	private String title;
	private String album;
	private String url;
	private String desc;
	private String more;

	public ChatMessageForwardSlink(){
		super(MsgContentType.CONTENT_TYPE_FORWARDSLINK);
	}
	
	public String getTitle() {
		// Returns "" for both null and empty titles, so callers never receive null from here.
		if (TextUtils.isEmpty(title)) {
			return ""; 		// null 时返回 ""
		}else{
			return title;
		}
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}
	
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getMore() {
		return more;
	}

	public void setMore(String more) {
		this.more = more;
	}

	@Override
	public String encode() {
		JSONObject jsonContent = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        
        try {
            // Because getTitle never returns null, the name key is always written. The other
            // fields are dropped when null.
            jsonContent.put(JSON_TITLE, getTitle());
            jsonContent.put(JSON_ALBUM, getAlbum());
            jsonContent.put(JSON_URL, getUrl());
            jsonContent.put(JSON_DESC, getDesc());
            jsonContent.put(JSON_MORE, getMore());
            jsonObject.put(JSON_CONTENT, jsonContent);
        }catch(Exception e){
            e.printStackTrace();
        }
        return jsonObject.toString();
	}

	@Override
	public void decode(String msgContent) {
		try {
			// getJSONObject throws when "content" is missing or is not an object. Example: a flat
			// body {"name":"x"} leaves every field unchanged.
			JSONObject jsonObject = new JSONObject(msgContent).getJSONObject(JSON_CONTENT);
			setTitle(jsonObject.optString(JSON_TITLE));
			setAlbum(jsonObject.optString(JSON_ALBUM));
			setUrl(jsonObject.optString(JSON_URL));
			setDesc(jsonObject.optString(JSON_DESC));
			setMore(jsonObject.optString(JSON_MORE));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getShowContent() {
		String title = getTitle();
	
		// A non-empty title is shown after the link label; an empty one shows the label twice.
		return "[链接] " + (TextUtils.isEmpty(title) ? "[链接]" : title);
	}

}
