package com.pingan.paimkit.module.voip.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络电话消息的扩展数据，JSON 形式 {"callType":..,"roomId":..,"duration":..}
 */
public class ExtenssionData {

    /** 通话类型（语音/视频） */
    public int callType;
    /** 通话房间 */
    public String roomId;
    /** 通话时长（秒） */
    public long duration;

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("callType", callType);
            json.putOpt("roomId", roomId);
            json.put("duration", duration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 解析失败时返回 null
     */
    public static ExtenssionData parseJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            ExtenssionData data = new ExtenssionData();
            data.callType = object.optInt("callType");
            data.roomId = object.optString("roomId", null);
            data.duration = object.optLong("duration");
            return data;
        } catch (JSONException e) {
            return null;
        }
    }
}
