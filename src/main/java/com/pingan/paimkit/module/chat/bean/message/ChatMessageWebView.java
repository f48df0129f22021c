/*
 * Serialises an address and an optional list of extra addresses to JSON in encode and reads them
 * back in decode. When the text is not JSON, decode falls back to treating the whole text as the
 * address.
 */
package com.pingan.paimkit.module.chat.bean.message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 网页消息（contentType 10）：网页地址和悬浮按钮地址列表；入库时编码为
 * {"url":..., "suspensionurl":[...]}
 */
public class ChatMessageWebView extends BaseChatMessage {

	private String url;
	private List<String> suspensionurls;

	public ChatMessageWebView() {
		super(MsgContentType.CONTENT_TYPE_WEBVIEW);
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<String> getSuspensionurls() {
		return suspensionurls;
	}

	public void setSuspensionurls(List<String> suspensionurls) {
		this.suspensionurls = suspensionurls;
	}

	@Override
	public String encode() {
		JSONObject json = new JSONObject();
		try {
			json.put("url", url);
			// The key is left out when the list is null, so decode then leaves suspensionurls as
			// it was rather than setting an empty list.
			if (suspensionurls != null) {
				json.put("suspensionurl", new JSONArray(suspensionurls));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	@Override
	public void decode(String msgContent) {
		try {
			JSONObject json = new JSONObject(msgContent);
			// A null fallback keeps a missing key as null instead of an empty string.
			url = json.optString("url", null);
			JSONArray array = json.optJSONArray("suspensionurl");
			if (array != null) {
				suspensionurls = new ArrayList<String>();
				for (int i = 0; i < array.length(); i++) {
					suspensionurls.add(array.optString(i));
				}
			}
		} catch (JSONException e) {
			// Non-JSON text, such as a bare address, becomes the url unchanged.
			url = msgContent;
		}
	}

	@Override
	public String getShowContent() {
		return url;
	}
}
