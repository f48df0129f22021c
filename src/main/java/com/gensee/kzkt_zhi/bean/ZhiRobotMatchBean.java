package com.gensee.kzkt_zhi.bean;

import com.gensee.commonlib.basebean.BaseZhiBean;

/**
 * The room of a PK against a robot, when no opponent was found.
 */
public class ZhiRobotMatchBean extends BaseZhiBean {
    private String roomId;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
