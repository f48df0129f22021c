/*
 * Keeps a single manager that turns incoming live-room notices into string-keyed updates for
 * registered listeners. It also forwards chat actions to one shared LiveConversationProcessing.
 * eventMessage overrides the BaseManager hook and acts only on ChatMessageNotice data. A notice
 * for a live id other than the one stored in PMLiveRoomManager makes it leave that room and stop.
 * Otherwise the notice command picks the key passed to onUpdate, and three of the commands first
 * ask PMLiveRoomManager for the room list. Listeners sit in a copy-on-write list, so they can be
 * added or removed while an update is being delivered.
 */
package com.pingan.paimkit.module.liveroom.manager;

import android.app.Activity;

import com.pingan.paimkit.core.BaseManager;
import com.pingan.paimkit.core.BaseProcessor;
import com.pingan.paimkit.core.bean.message.CommandMessage;
import com.pingan.paimkit.core.interfaces.IBaseProcessor;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageNotice;
import com.pingan.paimkit.module.liveroom.bean.LiveChatBaseMessage;
import com.pingan.paimkit.module.liveroom.listener.LiveAnchorNewMsgListener;
import com.pingan.paimkit.module.liveroom.listener.LiveRoomAnchorInfoListener;
import com.pingan.paimkit.module.liveroom.listener.LoadLiveMsgListener;
import com.pingan.paimkit.module.liveroom.liveSession.LiveSession;
import com.pingan.paimkit.module.liveroom.processing.LiveConversationProcessing;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 直播通知管理类
 */
public class PMLiveChatManager extends BaseManager{

    private String TAG = getClass().getSimpleName();

    /**
     * The one processing object that every delegating method below uses; it holds the
     * received-message-id window, so that window is shared by every caller of this manager.
     */
    private LiveConversationProcessing liveProcessing;

    private static PMLiveChatManager mInstance;

    protected List<LiveAnchorNewMsgListener> mListeners = new CopyOnWriteArrayList<>();

    /**
     * Command strings matched against ChatMessageNotice.getmCommand(); each matched value is also
     * the key handed to listeners in onUpdate.
     */
    private static final String ANCHOR_NEW_MSG = "ANCHOR_NEW_MSG";

    private static final String INTERACT_NEW_MSG = "INTERACT_NEW_MSG";

    private static final String LIVE_NEW_NOTICE = "LIVE_NEW_NOTICE";

    private static final String LIVE_NEW_ANCHOR = "LIVE_NEW_ANCHOR";

    private static final String LIVE_DISABLED = "LIVE_DISABLED";

    private PMLiveChatManager(IBaseProcessor iBaseProcessor, LiveConversationProcessing liveProcessing) {
        super(iBaseProcessor);
        this.liveProcessing=liveProcessing;
    }

    /**
     * Lazily builds the only instance under the class lock, wiring a new BaseProcessor and
     * LiveConversationProcessing; later calls return that same instance.
     */
    public static synchronized PMLiveChatManager getmInstance() {
        if (mInstance == null) {
            mInstance = new PMLiveChatManager(new BaseProcessor(), new LiveConversationProcessing());
        }
        return mInstance;
    }

    public LiveSession createChatSession(Activity activity, String liveId, String mAnchorName) {
        // Each call makes a new session bound to this manager; nothing here keeps track of the
        // sessions it creates.
        return new LiveSession(activity, liveId, mAnchorName, this);
    }



    @Override
    protected void eventMessage(int type, int eventID, int eventType, String toJID, Object data, boolean isUpdate) {
        if (data instanceof ChatMessageNotice) {
                ChatMessageNotice noticeBean = (ChatMessageNotice) data;
                // A notice for any other live id triggers a leave request for the notice's room
                // and is dropped. Before a current id is set it is the empty string, so only
                // notices whose live id is also empty get through.
                if (!PMLiveRoomManager.getInstance().getCurrentLiveId().equals(noticeBean.getMliveid())){
                    getmInstance().leaveLiveRoom(noticeBean.getMliveid());
                    return;
                }
                // Commands not listed below reach the default branch and are ignored.
                switch (noticeBean.getmCommand()) {
                    case ANCHOR_NEW_MSG:
                            onUpdate(ANCHOR_NEW_MSG, noticeBean.getMsgContent());
                        break;
                    case INTERACT_NEW_MSG:
                            onUpdate(INTERACT_NEW_MSG, noticeBean.getMsgContent());
                        break;
                    case LIVE_NEW_NOTICE:
                        // A room list reload is requested with no listener before the listeners
                        // hear about the change; the same order holds for the next two commands.
                        PMLiveRoomManager.getInstance().getRoomList(null);
                        onUpdate(LIVE_NEW_NOTICE, noticeBean.getMsgContent());
                        break;
                    case LIVE_NEW_ANCHOR:
                        PMLiveRoomManager.getInstance().getRoomList(null);
                        onUpdate(LIVE_NEW_ANCHOR, noticeBean.getMsgContent());
                        break;
                    case LIVE_DISABLED:
                        PMLiveRoomManager.getInstance().getRoomList(null);
                        onUpdate(LIVE_DISABLED, noticeBean.getMsgContent());
                        break;
                    default:
                        break;
                }
        }
    }

    /**
     * Duplicates are allowed: a listener added twice is called twice per update, and one remove
     * call drops only one copy.
     */
    public void addAnchorNewMsgListener(LiveAnchorNewMsgListener listener) {
        mListeners.add(listener);
    }

    public void removeAnchorNewMsgListener(LiveAnchorNewMsgListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Iterates a snapshot of the copy-on-write list, so a listener may unregister itself inside
     * its own callback without disturbing the loop; null entries are skipped.
     */
    public void onUpdate(String key, String action) {
        for (LiveAnchorNewMsgListener listener : mListeners) {
            if (listener != null) {
                listener.onUpdate(key, action);
            }
        }
    }


    /**
     * 上传消息记数信息
     *
     * @param liveid 直播id
     */
    public void updateMessageUpload(String liveid) {
        CommandMessage message = new CommandMessage(2, liveid);
        sendNotifiMessage(message);
    }

    public void sendLiveMessage(String liveId,final LiveChatBaseMessage message,String anchorId,int chatRoomType,final LiveSession.LiveMsgSendListener liveSendListener){
        liveProcessing.sendLiveMessage(liveId,message,anchorId,chatRoomType,liveSendListener);
    }

    /**
     * 加载直播室内的消息记录
     * loadType 加载消息类型
     */
    public void loadLiveMessages(int loadType,String chatroomid,String liveId,String msgId, LoadLiveMsgListener loadLiveMsgListener) {
        liveProcessing.loadLiveMessages(loadType,chatroomid,liveId,msgId,loadLiveMsgListener);
    }

    /**
     * 离开直播间，退出聊天室
     * @param liveid 直播id
     */
    public void leaveLiveRoom(String liveid){
        liveProcessing.leaveLiveRoom(liveid);
    }

    /**
     * 禁言某些人
     * @param liveId 直播id
     * @param username 用户名
     */
    public void prohibitSpeak(String liveId,String username){
        liveProcessing.prohibitSpeak(liveId,username);
    }

    public void getAnchorInfo(String chatroomid, String roomId, LiveRoomAnchorInfoListener anchorInfoListener){
        liveProcessing.getAnchorInfo(chatroomid,roomId,anchorInfoListener);
    }

    /**
     * Returns false when the query fails as well as when the server reports false, so the two
     * cases look the same to callers.
     */
    public boolean getSpeakStatus(String username, String roomId){
        return liveProcessing.getSpeakStatus(username,roomId);
    }
}
