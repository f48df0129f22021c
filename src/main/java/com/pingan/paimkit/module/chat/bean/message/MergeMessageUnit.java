/*
 * Holds one entry of a merged forward as six strings (content, content type, icon, name, time and
 * source). toJson writes them into a JSONObject and fromJson reads them back under the JSON_ keys;
 * both methods touch only the fields declared here, not those inherited from ChatMessageLocation.
 */
package com.pingan.paimkit.module.chat.bean.message;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合并转发消息 对象
 */
public class MergeMessageUnit extends ChatMessageLocation implements Serializable {

	private String mContent;
	private String mContentType;
	private String mIcon;
	private String mName;
	private String mTime;
	private String mSource;

    public final String JSON_CONTENT = "content";
    public final String JSON_CONTENTTYPE = "contentType";
    public final String JSON_ICON = "icon";
    public final String JSON_NAME = "name";
    public final String JSON_TIME = "time";
    public final String JSON_URL  = "url";
    public final String JSON_SOURCE = "source";

	public String getmContent() {
		return mContent;
	}

    public void setmContent(String mContent) {
        this.mContent = mContent;
    }

	public String getmContentType() {
		return mContentType;
	}

    public void setmContentType(String mContentType) {
        this.mContentType = mContentType;
    }

	public String getmIcon() {
		return mIcon;
	}

    public void setmIcon(String mIcon) {
        this.mIcon = mIcon;
    }

	public String getmName() {
		return mName;
	}

    public void setmName(String mName) {
        this.mName = mName;
    }

	public String getmTime() {
		return mTime;
	}

    public void setmTime(String mTime) {
        this.mTime = mTime;
    }

	public String getmSource() {
		return mSource;
	}

	public void setmSource(String source) {
		this.mSource = source;
	}

	/**
	 * Returns a new object, not a string. A JSONException is only logged, so the caller gets
	 * whatever keys were put before it. Null fields are left out because org.json drops a key put
	 * with a null value.
	 */
	public JSONObject toJson(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(JSON_CONTENT, getmContent());
            jsonObject.put(JSON_CONTENTTYPE, getmContentType());
            jsonObject.put(JSON_ICON, getmIcon());
            jsonObject.put(JSON_NAME, getmName());
            jsonObject.put(JSON_TIME, getmTime());
            jsonObject.put(JSON_SOURCE, getmSource());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

	/**
	 * A null object changes nothing. An absent key sets its field to an empty string, overwriting
	 * any earlier value; for example, a unit written with mIcon null reads back with mIcon "".
	 */
	public void fromJson(JSONObject object){
        if(object != null){
            setmContent(object.optString(JSON_CONTENT));
            setmContentType(object.optString(JSON_CONTENTTYPE));
            setmIcon(object.optString(JSON_ICON));
            setmName(object.optString(JSON_NAME));
            setmTime(object.optString(JSON_TIME));
            setmSource(object.optString(JSON_SOURCE));
        }
    }
}
