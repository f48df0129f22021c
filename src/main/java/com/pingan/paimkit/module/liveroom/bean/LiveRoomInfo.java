/*
 * Holds the state of one live room: its texts, audience counts, pin times, status, update time and
 * anchor. The fields are plain values with getters and setters and have no behaviour of their own.
 * TABLE_NAME names the "live_room" table as a public constant. The class is Serializable, and its
 * anchor field is a LiveRoomAnchor, which is Serializable too, so the anchor is serialized along
 * with the room.
 */
package com.pingan.paimkit.module.liveroom.bean;

import java.io.Serializable;

public class LiveRoomInfo implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;
    public static final String TABLE_NAME = "live_room";

    private String roomID; // 房间ID
    private String roomName;// 房间名字
    private String roomImage;// 房间图片
    private String roomDescription; // 房间描述
    private String roomTopic;      //房间主题
    private String roomMark;//房间备注
    private int roomOnline = 0;//房间当前在线人数
    private int roomSubscriber = 0;//房间订阅人数  默认为0
    private String roomAnnouncement;//房间的公告

    /**
     * -1 is the unset value for both pin times. getRoomLastOpttime boxes the primitive into a
     * Long, and setRoomLastOpttime unboxes its Long argument, so passing null throws
     * NullPointerException.
     */
    private long roomToptime = -1;  //默认未置顶
    private long roomLastOpttime = -1; //置顶、取消置顶的最后操作时间
    /**
     * This field stays null until setUpdateTime is called. getUpdateTime unboxes it to a long, so
     * callers must set it before reading it.
     */
    private Long updateTime;
    /**
     * Boxed, with a default of 0. setRoomStatus accepts null, and getRoomStatus then returns null.
     */
    private Integer roomStatus = 0;

    /**
     * Package-private, so other classes in this package can read or write it without the
     * accessors.
     */
    LiveRoomAnchor anchor;

    public LiveRoomInfo() {
    }

    public String getRoomAnnouncement() {
        return roomAnnouncement;
    }

    public void setRoomAnnouncement(String roomAnnouncement) {
        this.roomAnnouncement = roomAnnouncement;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public String getRoomDescription() {
        return roomDescription;
    }

    public void setRoomDescription(String roomDescription) {
        this.roomDescription = roomDescription;
    }

    public String getRoomImage() {
        return roomImage;
    }

    public void setRoomImage(String roomImage) {
        this.roomImage = roomImage;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getRoomOnline() {
        return roomOnline;
    }

    public Integer getRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(Integer roomStatus) {
        this.roomStatus = roomStatus;
    }

    public void setRoomOnline(int roomOnline) {
        this.roomOnline = roomOnline;
    }

    public int getRoomSubscriber() {
        return roomSubscriber;
    }

    public void setRoomSubscriber(int roomSubscriber) {
        this.roomSubscriber = roomSubscriber;
    }

    public String getRoomTopic() {
        return roomTopic;
    }

    public void setRoomTopic(String roomTopic) {
        this.roomTopic = roomTopic;
    }

    public String getRoomMark() {
        return roomMark;
    }

    public void setRoomMark(String roomMark) {
        this.roomMark = roomMark;
    }

    public Long getRoomLastOpttime() {
        return roomLastOpttime;
    }

    public void setRoomLastOpttime(Long roomLastOpttime) {
        this.roomLastOpttime = roomLastOpttime;
    }

    public long getRoomToptime() {
        return roomToptime;
    }

    public void setRoomToptime(long roomToptime) {
        this.roomToptime = roomToptime;
    }

    public LiveRoomAnchor getAnchor() {
        return anchor;
    }

    public void setAnchor(LiveRoomAnchor anchor) {
        this.anchor = anchor;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
