/*
 * A sticker message that names the sticker and carries a local file name for on-device display, a
 * network URL and extension text, serialized as a flat JSON object with one key each. decode
 * writes the fields directly instead of through the setters. The preview is fixed placeholder
 * text, whichever sticker is sent.
 */
package com.pingan.paimkit.module.chat.bean.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贴图消息实体
 */
public class ChatMessageTietu extends BaseChatMessage {

	private static final long serialVersionUID = 1L;

	private String mGifName;		//具体贴图的ID
	private String mFileName;	    //用于本地图片的识别与展示
	private String mUrl; 			//用于网络图片的获取
	private String mExContent;      //扩展信息

	public ChatMessageTietu() {
		super(MsgContentType.CONTENT_TYPE_TIETU);
	}

	public String getGifName() {
		return mGifName;
	}

	public void setGifName(String mGifName) {
		this.mGifName = mGifName;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String mUrl) {
		this.mUrl = mUrl;
	}

	public String getExContent() {
		return mExContent;
	}

	public void setExContent(String mExContent) {
		this.mExContent = mExContent;
	}

	public String getFileName() {
		return mFileName;
	}

	public void setFileName(String mFileName) {
		this.mFileName = mFileName;
	}

	private final static String JSON_GIF_NAME = "gifName";
	private final static String JSON_FILE_NAME = "fileName";
	private final static String JSON_URL = "url";
	private final static String JSON_EXCONTENT = "exContent";
	
	@Override
	public String encode() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(JSON_GIF_NAME, getGifName());
			jsonObject.put(JSON_FILE_NAME, getFileName());
			jsonObject.put(JSON_URL, getUrl());
			jsonObject.put(JSON_EXCONTENT, getExContent());
		} catch (JSONException e) {
			// A JSON error gives a null body.
			return null;
		}
		return jsonObject.toString();
	}

	@Override
	public void decode(String packetData) {
		try {
			JSONObject jsonObject = new JSONObject(packetData);
			
			// Missing keys become empty strings. A packet that fails to parse leaves all four
			// fields unchanged, since these assignments run only after parsing succeeds.
			mGifName    =   jsonObject.optString(JSON_GIF_NAME);
			mFileName   =   jsonObject.optString(JSON_FILE_NAME);
			mUrl        =   jsonObject.optString(JSON_URL);
			mExContent  =   jsonObject.optString(JSON_EXCONTENT);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public String toString() {
		// Lists the four payload fields only, without the base-class data.
		return "ChatMessageTietu[gifName = " + mGifName
				+ ",fileName=" + mFileName
				+ ",url = " + mUrl
				+ ",exContent = " + mExContent ;
	}

	@Override
	public String getShowContent() {
		return "[动画表情]";
	}
	
}
