/*
 * Holds the app-wide current live room id and anchor username, and fronts the live-room list,
 * info, subscription and anchor operations. Each operation builds a fresh LiveRoomListProcessing,
 * LiveRoomProcessing or LiveRoomSubscribeProcessing and hands its arguments over, so only the two
 * strings persist between calls. PMLiveChatManager reads the current id to decide whether an
 * incoming notice belongs to the room being watched. Until setCurrentLiveId is called, the empty
 * default makes notices for real rooms count as foreign.
 */
package com.pingan.paimkit.module.liveroom.manager;

import com.pingan.paimkit.module.liveroom.bean.LiveRoomAnchorInfo;
import com.pingan.paimkit.module.liveroom.bean.LiveRoomInfo;
import com.pingan.paimkit.module.liveroom.listener.LiveRoomInfoListener;
import com.pingan.paimkit.module.liveroom.listener.LiveRoomListListener;
import com.pingan.paimkit.module.liveroom.listener.LiveRoomSubscribeListener;
import com.pingan.paimkit.module.liveroom.listener.LiveRoomUpdateNumberListener;
import com.pingan.paimkit.module.liveroom.processing.LiveRoomListProcessing;
import com.pingan.paimkit.module.liveroom.processing.LiveRoomProcessing;
import com.pingan.paimkit.module.liveroom.processing.LiveRoomSubscribeProcessing;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播管理器
 */
public class PMLiveRoomManager {

    private static PMLiveRoomManager liveRoomManager;

    /**
     * Empty string rather than null by default, so getCurrentLiveId can be compared with equals
     * before any room has been entered.
     */
    private String liveroomid = "";

    private String anchor_username = "";

    /**
     * Lazily creates the single instance under the class lock; later calls return the same object.
     */
    public static synchronized PMLiveRoomManager getInstance(){

        if (liveRoomManager == null){
            liveRoomManager = new PMLiveRoomManager();
        }
        return liveRoomManager;
    }

    public List<LiveRoomInfo> getRoomListFromDB(){
        return new LiveRoomListProcessing().getRoomListFromDB();
    }

    /**
     * Passing null, as PMLiveChatManager does on room notices, supplies no listener for the
     * result.
     */
    public void getRoomList(LiveRoomListListener liveRoomListListener){
        new LiveRoomListProcessing().parserLiveRoomInfo(liveRoomListListener);
    }

//  更新直播间相关信息
    public void setLiveroomInfo(String live_room_id,String name,String description,String notice, LiveRoomInfoListener liveRoomInfoListener){
        new LiveRoomProcessing().updateLiveroomInfo(live_room_id,name,description,notice,liveRoomInfoListener);
    }

//  设置本地直播间置顶（全局）
    public boolean setStick(String live_room_id,boolean isStick){
        // Returns whatever the processing object reports for the stick change.
        return new LiveRoomProcessing().setStick(live_room_id,isStick);
    }

//  取消关注（退出）直播间
    public void unfollowLiveroom(String live_room_id, LiveRoomSubscribeListener liveRoomSubscribeListener){
        new LiveRoomSubscribeProcessing().unfollowLiveroom(live_room_id,liveRoomSubscribeListener);
    }

    //  关注直播间
    public void subscribeLiveRoom(String live_room_id, LiveRoomSubscribeListener liveRoomSubscribeListener){
        new LiveRoomSubscribeProcessing().subscribeLiveRoom(live_room_id,liveRoomSubscribeListener);
    }

    public LiveRoomInfo getLiveroomInfo(String live_room_id){
        return new LiveRoomProcessing().getLiveroomInfo(live_room_id);
    }

    public void refurbishNumbers(LiveRoomUpdateNumberListener liveroomUpdateNumberListener){
        new LiveRoomListProcessing().refurbishNumbers(liveroomUpdateNumberListener);
    }

    public void setCurrentLiveId(String liveid){
        liveroomid = liveid;
    }

    public String getCurrentLiveId(){
        return liveroomid;
    }

    public String getCurrentAnchorUsername(){
        return anchor_username;
    }

    public void setCurrentAnchorUsername(String anchor_username){
        this.anchor_username = anchor_username;
    }

    public void updateAnchorInfo(String roomId,LiveRoomAnchorInfo anchorInfo){
        new LiveRoomProcessing().updateAnchorInfo(roomId,anchorInfo);
    }

    public LiveRoomAnchorInfo getAnchorInfo(String roomId){
        return new LiveRoomProcessing().getAnchorInfo(roomId);
    }

    /**
     * Keeps only the locally stored rooms whose status is exactly 1. For stored rooms with
     * statuses 1, 0 and 1, it returns a new list holding the first and third, and it does not
     * alter the stored list.
     */
    public List<LiveRoomInfo> getScribeRoomList(){
        LiveRoomListProcessing roomListProcessing = new LiveRoomListProcessing();
        List<LiveRoomInfo> liveRoomInfos = roomListProcessing.getRoomListFromDB();
        List<LiveRoomInfo> liveRoomInfos1 = new ArrayList<LiveRoomInfo>();
        for (LiveRoomInfo bean : liveRoomInfos){
            if (1 == bean.getRoomStatus()){
                liveRoomInfos1.add(bean);
            }
        }
        return liveRoomInfos1;
    }
}
