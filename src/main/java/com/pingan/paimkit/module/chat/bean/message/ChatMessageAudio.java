/*
 * Voice message body that keeps the clip duration and a playing flag; the remote URL and local
 * path are kept by ChatMessageNetData. encode writes the duration, URL and local path as one JSON
 * object under the keys mTotalTime, mUrlPath and mLocalPath, and decode reads the same keys back.
 * isPlay is not part of the encoded body.
 */
package com.pingan.paimkit.module.chat.bean.message;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageAudio extends ChatMessageNetData {

	private static final long serialVersionUID = 1L;
	/** 语音总时长 **/
	private int mTotalTime ;

	/**
	 * Runtime playing flag. encode does not write it and decode does not read it.
	 */
	private boolean isPlay;
	private static final String JSON_MTOTALTIME = "mTotalTime";
    private static final String JSON_MURLPATH = "mUrlPath";
    private static final String JSON_MLOCALPATH = "mLocalPath";

	public ChatMessageAudio(){
		super(MsgContentType.CONTENT_TYPE_AUDIO);
	}

	/**
	 * Sets only the local path and the duration. The URL stays unset until setmUrlPath or decode
	 * provides it.
	 */
	public ChatMessageAudio(String audioLocalPath, int totalTime){
        super(MsgContentType.CONTENT_TYPE_AUDIO);
        setmLocalPath(audioLocalPath);
		setmTotalTime(totalTime);
	}

	public boolean getIsPlay() {
		return isPlay;
	}

	public void setIsPlay(boolean isPlay) {
		this.isPlay = isPlay;
	}

	public int getmTotalTime() {
		return mTotalTime;
	}

	public void setmTotalTime(int mTotalTime) {
		this.mTotalTime = mTotalTime;
	}

    @Override
    public String encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(JSON_MTOTALTIME, getmTotalTime());
            // JSONObject.put with a null value drops the key. Example: a null URL is encoded
            // without mUrlPath, and decoding that body gives "".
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
            // A missing or non-numeric duration becomes 0, and a missing path becomes "".
            setmTotalTime(jsonObject.optInt(JSON_MTOTALTIME, 0));
            setmUrlPath(jsonObject.optString(JSON_MURLPATH));
            setmLocalPath(jsonObject.optString(JSON_MLOCALPATH));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "ChatMessageAudio [mTotalTime=" + mTotalTime + ", mUrlPath=" + mUrlPath  + ", mLocalPath=" + mLocalPath
                + ", msgPacketId=" + msgPacketId + ", msgFrom=" + msgFrom + ", msgTo=" + msgTo + ", msgState=" + msgState
                + ", isUpload=" + isUpload + "]";
    }

	@Override
	public String getShowContent() {
		// Fixed list label that ignores the duration and paths.
		return "[语音]";
	}

	}
