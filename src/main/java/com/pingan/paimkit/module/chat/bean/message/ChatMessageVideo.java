/*
 * Carries a video message, adding a total time, total size and thumbnail path to the remote and
 * local paths kept by the ChatMessageNetData parent. encode flattens all five values into one JSON
 * object under the fixed key constants, and decode restores them through the setters, so those
 * constants are the format shared by both directions.
 */
package com.pingan.paimkit.module.chat.bean.message;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageVideo extends ChatMessageNetData {

    private static final long serialVersionUID = 1L;
    private static final String JSON_MURLPATH = "mUrlPath";
    private static final String JSON_MLOCALPATH = "mLocalPath";
    private static final String JSON_TOTALSIZE = "mTotalSize";
    private static final String JSON_TOTALTIME = "mTotalTime";
    private static final String JSON_MTHUMBNAILPATH = "mThumbnailPath";

    private int mTotalTime;
    private int mTotalSize;
    private String mThumbnailPath;

    public ChatMessageVideo() {
        super(MsgContentType.CONTENT_TYPE_VIDEO);
    }

    /**
     * Only the local path is set here; the other values wait for decode or the setters.
     */
    public ChatMessageVideo(String filePath) {
        super(MsgContentType.CONTENT_TYPE_VIDEO);
        this.setmLocalPath(filePath);
    }

    @Override
    public String encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(JSON_MURLPATH, getmUrlPath());
            jsonObject.put(JSON_MLOCALPATH, getmLocalPath());
            // Size and time go in as JSON numbers; a null path is dropped from the object rather
            // than written.
            jsonObject.put(JSON_TOTALSIZE, this.getmTotalSize());
            jsonObject.put(JSON_TOTALTIME, this.getmTotalTime());
            jsonObject.put(JSON_MTHUMBNAILPATH, this.getmThumbnailPath());
        } catch (JSONException e) {
            return null;
        }
        return jsonObject.toString();
    }

    @Override
    public void decode(String messageBody) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(messageBody);
            this.setmUrlPath(jsonObject.optString(JSON_MURLPATH));
            this.setmLocalPath(jsonObject.optString(JSON_MLOCALPATH));
            // A missing or unparsable size or time reads back as 0 through optInt, and a missing
            // path as an empty string; so a null thumbnail that encode left out comes back as "".
            this.setmTotalSize(jsonObject.optInt(JSON_TOTALSIZE));
            this.setmTotalTime(jsonObject.optInt(JSON_TOTALTIME));
            this.setmThumbnailPath(jsonObject.optString(JSON_MTHUMBNAILPATH));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getmTotalTime() {
        return mTotalTime;
    }

    public void setmTotalTime(int mTotalTime) {
        this.mTotalTime = mTotalTime;
    }

    public int getmTotalSize() {
        return mTotalSize;
    }

    public void setmTotalSize(int mTotalSize) {
        this.mTotalSize = mTotalSize;
    }

    public String getmThumbnailPath() {
        return mThumbnailPath;
    }

    public void setmThumbnailPath(String mThumbnailPath) {
        this.mThumbnailPath = mThumbnailPath;
    }

    @Override
    public String getShowContent() {
        return "[视频]";
    }
}
