/*
 * Image message whose remote URL and local path are kept by ChatMessageNetData. It is encoded as
 * JSON under mUrlPath and mLocalPath, and decode falls back to the raw body when that is not JSON.
 * The list label is fixed.
 */
package com.pingan.paimkit.module.chat.bean.message;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageImage extends ChatMessageNetData {

    private final static String JSON_MURLPATH = "mUrlPath";
    private final static String JSON_MLOCALPATH = "mLocalPath";

	private static final long serialVersionUID = 1L;
        
	public ChatMessageImage() { super(MsgContentType.CONTENT_TYPE_IMAGE);}

	/**
	 * Sets only the local path; the URL stays unset until set or decoded.
	 */
	public ChatMessageImage(String imageLocalPath) {
		super(MsgContentType.CONTENT_TYPE_IMAGE);
		setmLocalPath(imageLocalPath);
	}

    @Override
    public String encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(JSON_MURLPATH, getmUrlPath());
            jsonObject.put(JSON_MLOCALPATH, getmLocalPath());
        } catch (JSONException e) {
            return null;
        }
        return jsonObject.toString();
    }

    @Override
    public void decode(String msgContent) {

        try {
            JSONObject jsonObject = new JSONObject(msgContent);
            // Missing keys become "" through optString.
            setmUrlPath(jsonObject.optString(JSON_MURLPATH));
            setmLocalPath(jsonObject.optString(JSON_MLOCALPATH));
        } catch (JSONException e) {
            // 无法解析为JSON时，将原内容作为图片url
            setmUrlPath(msgContent);
            // Only the URL is replaced in this branch, so the local path keeps whatever value it
            // had.
            e.printStackTrace();
        }
    }

	@Override
	public String toString() {
		return "ChatMessageImage[mUrlPath = " + getmUrlPath() + ",mLocalPath = " + getmLocalPath();
	}

	@Override
	public String getShowContent() {
		return "[图片]";
	}
}
