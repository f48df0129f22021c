/*
 * Keeps the in-memory message list for one live room: it loads the first page, older pages and
 * newer messages through the chat manager, sends outgoing text, sticker, image, audio and video
 * messages, and notifies registered listeners when entries change. Load callbacks move the
 * minTimestamp/maxTimestamp window, which later paged or incremental loads use as their cursor.
 * Media messages are downloaded after loading, or uploaded before sending, and those callbacks
 * update the shared list entry. For rooms of type "0", the session also records audio message ids
 * with a state suffix and persists them to SharedPreferences named after liveId. It also inserts
 * an announcement entry for those rooms. A SendListener must be set before sending, because a
 * failed entry and a failed send both call it directly.
 */
package com.pingan.paimkit.module.liveroom.liveSession;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.pingan.core.im.http.util.FileUtil;
import com.pingan.core.im.log.PALog;
import com.pingan.core.im.packets.model.XmlItem;
import com.pingan.core.im.utils.StringUtils;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageTietu;
import com.pingan.paimkit.module.chat.bean.message.SendMessageAudio;
import com.pingan.paimkit.module.contact.bean.FriendsContact;
import com.pingan.paimkit.module.liveroom.bean.LiveChatBaseMessage;
import com.pingan.paimkit.module.liveroom.bean.LiveChatMessageList;
import com.pingan.paimkit.module.liveroom.bean.LiveRoomAnchor;
import com.pingan.paimkit.module.liveroom.bean.LiveRoomInfo;
import com.pingan.paimkit.module.liveroom.dao.LiveRoomDao;
import com.pingan.paimkit.module.liveroom.http.LiveMsgUploadOrDownload;
import com.pingan.paimkit.module.liveroom.listener.LiveChatSessionListener;
import com.pingan.paimkit.module.liveroom.listener.LoadLiveMsgListener;
import com.pingan.paimkit.module.liveroom.manager.PMLiveChatManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveSession {

    /**
     * Shared by every session in the process. Each generated message id takes the next value after
     * an 8-character random prefix, so two messages built in the same run never share a suffix.
     */
    private static long s_id = 0;

    /**
     * 连接服务器下载
     */
    public static final int LOAD_MSG_CONNECT_SERVER = 2;
    /**
     * 断网下载
     */
    public static final int LOAD_MSG_UNCONNECT_SERVER = 1;
    /**
     * 发送聊天消息
     */
    public static final int MSG_SPEAK = 3;
    /**
     * 进入加载第一页消息
     */
    public static final int LOAD_MSG_FIRST = 4;
    /**
     * 刷新加载上一页消息
     */
    public static final int LOAD_MSG_PRE = 5;
    /**
     * 新的消息
     */
    public static final int LOAD_MSG_NEW = 6;

    private static final int ENTER_SUC = 1;
    private static final int ENTER_FAILED = 2;

    /**
     * Each listener receives one of the load constants as a hint through onUpdate. Null entries
     * are skipped.
     */
    protected List<LiveChatSessionListener> mListeners;
    /**
     * The same list object that loadLiveMessage returns. Asynchronous load, upload and download
     * callbacks change it later.
     */
    private LiveChatMessageList mChatMessageList;

    /**
     * Maps msgId to messages added with isCmd false, which are shown but not sent. A later
     * isCmd-true send with the same id removes that placeholder from the list before adding
     * itself.
     */
    private Map<String, LiveChatBaseMessage> mAudioMessageList;

    private PMLiveChatManager liveChatManager;

    private Activity activity;

    /**
     * Starts at 0, which is neither ENTER_SUC nor ENTER_FAILED. The first-page load callback sets
     * it. Only ENTER_FAILED makes sendChatMessage ask the SendListener to enter the room again.
     */
    private int ENTER_STATE;
    /**
     * 离最小消息时间戳
     */
    private long minTimestamp;
    /**
     * 离最大消息时间戳
     */
    private long maxTimestamp;

    /**
     * Set to -1 on a failed first load, 0 on a successful one, and to the previous minTimestamp
     * after each older page loads.
     */
    private long oldMinTimestamp = -1;

    private long oldMaxTimestamp;

    private String roomAnnouncement;

    private String liveId;

    /**
     * Holds the server time taken when the first-page load fails. Older-page and new-message loads
     * use it as the cursor while their timestamp is still 0.
     */
    private long currentTime = 0;

    private LiveRoomDao liveRoomDao;

    private String type;

    /**
     * Set by the caller. A new-message load keeps chaining further loads while the server's
     * returned max stays below this value.
     */
    private long maxMsgTime;

    private LiveRoomInfo liveRoomInfo;

    private LiveRoomAnchor liveRoomAnchor;

    /**
     * Ids saved earlier, read from prefs in initIds. Each entry is a msgId followed by "3" or "4".
     */
    private List<String> audioMsgIds;

    /**
     * Ids collected in this session, in the same suffixed form. Only this list is written back by
     * saveAudioState().
     */
    private List<String> newAudioMsgIds;

    private int idsSize;

    private SendListener sendListener;

    public interface SendListener {
        void enterLiveRoomAgain();

        void isProhibit(int errCode);
    }

    /**
     * Runs only for type "0" rooms. It replaces the empty list created in the constructor with the
     * comma-joined "ids" entry stored under the prefs file named after liveId.
     */
    public void initIds() {
        if (type.equals("0")) {
            audioMsgIds = stringToList(PMDataManager.getInstance().getContext().getSharedPreferences(liveId, Context.MODE_PRIVATE)
                    .getString("ids", ""));
            idsSize = audioMsgIds.size();
        }
    }

    /**
     * Always stores the announcement and writes it to the database, whatever the room type. Only
     * type "0" rooms also append an announcement entry. That entry fires MSG_SPEAK during a first
     * load and LOAD_MSG_NEW otherwise.
     */
    public void insertAnnouncementMsg(String announcement, int loadType) {
        roomAnnouncement = announcement;
        if (type.equals("0")) {
            LiveChatBaseMessage lcm = new LiveChatBaseMessage();
            lcm.setBody(announcement);
            fillAnnouncementMsg(lcm);

            mChatMessageList.add(lcm);
            if (loadType == LOAD_MSG_FIRST) {
                onUpdate(LiveSession.MSG_SPEAK);
            } else {
                onUpdate(LiveSession.LOAD_MSG_NEW);
            }
        }
        updateRoomAnnouncement();
    }

    /**
     * Keeps at most one notice at the head of the list. For example, [notice, a, b] becomes
     * [newNotice, a, b], while [a, b] becomes [newNotice, a, b].
     */
    public void insertNoticeMsg(String notice) {
        LiveChatBaseMessage lcm = new LiveChatBaseMessage();
        lcm.setBody(notice);
        fillNoticeMsg(lcm);
        if (mChatMessageList.size() > 0 && mChatMessageList.get(0).getContentType() == 4) {
            mChatMessageList.remove(0);
        }
        mChatMessageList.add(0, lcm);
        onUpdate(LiveSession.LOAD_MSG_UNCONNECT_SERVER);
    }

    /**
     * Unlike insertNoticeMsg, this appends to the end and never replaces an existing notice.
     */
    public void insertNewAnchorNotice(String notice) {
        if (type.equals("0")) {
            LiveChatBaseMessage lcm = new LiveChatBaseMessage();
            lcm.setBody(notice);
            fillNoticeMsg(lcm);
            mChatMessageList.add(lcm);
            onUpdate(LiveSession.LOAD_MSG_NEW);
        }
    }

    /**
     * Removes the head notice only when its body equals one of three fixed texts. The notice added
     * when an older page comes back empty stays in place.
     */
    public void removeNoticeMsg() {
        if (mChatMessageList.size() > 0 &&
                mChatMessageList.get(0).getContentType() == 4) {
            if (mChatMessageList.get(0).getBody().equals("当前网络无连接，请检查网络后重试")) {
                mChatMessageList.remove(0);
            } else if (mChatMessageList.get(0).getBody().equals("网络异常，请检查网络")) {
                mChatMessageList.remove(0);
            } else if (mChatMessageList.get(0).getBody().equals("当前直播间已被禁用")) {
                mChatMessageList.remove(0);
            }
        }
    }

    /**
     * Content type 4 is what insertNoticeMsg and removeNoticeMsg test for to find a notice at the
     * head.
     */
    public void fillNoticeMsg(LiveChatBaseMessage lcm) {
        lcm.setContentType(4);
        lcm.setMsgProto(1);
        lcm.setMsgState(1);
        lcm.setSendTime("" + "0");
    }

    /**
     * Writes the current announcement to the room row keyed by liveId.
     */
    public void updateRoomAnnouncement() {
        ContentValues values = new ContentValues();
        values.put("room_announcement", roomAnnouncement);
        values.put("room_id", liveId);
        liveRoomDao.updateRoomInfo(values);
    }

    /**
     * Uses the fixed msgId "-2" and stamps the entry with the current maxTimestamp.
     */
    public void fillAnnouncementMsg(LiveChatBaseMessage lcm) {

        lcm.setContentType(-1);
        lcm.setMsgId("-2");
        lcm.setMsgProto(1);
        lcm.setMsgState(1);
        lcm.setSendTime("" + maxTimestamp);
    }

    /**
     * Starts an asynchronous load for LOAD_MSG_FIRST, LOAD_MSG_PRE or LOAD_MSG_NEW. Every other
     * value does nothing. The list is returned at once, before any callback has filled it.
     */
    public List<LiveChatBaseMessage> loadLiveMessage(int loadType) {
        switch (loadType) {
            case LOAD_MSG_CONNECT_SERVER:

                break;
            case LOAD_MSG_UNCONNECT_SERVER:
                break;
            case MSG_SPEAK:
                break;
            case LOAD_MSG_FIRST:
                // The first page always loads from cursor "0", whatever window earlier loads left
                // behind.
                maxTimestamp = 0;
                liveChatManager.loadLiveMessages(loadType, liveId, type, "" + maxTimestamp, new LoadLiveMsgListener() {

                    @Override
                    public void onLoadSuccess(long minTimestamp, long maxTimestamp, List<LiveChatBaseMessage> messages,
                                              String announcement) {
                        // Folds this session's ids into audioMsgIds first, so addAudioMsg can keep
                        // a "4" suffix for audio already seen. addAudioMsg then rebuilds
                        // newAudioMsgIds from this page only.
                        removeNoticeMsg();
                        mChatMessageList.clear();
                        audioMsgIds.addAll(newAudioMsgIds);
                        newAudioMsgIds.clear();
                        setMinTimestamp(minTimestamp);
                        setMaxTimestamp(maxTimestamp);
                        oldMaxTimestamp = -1;
                        // Must run before downloadFile, because download callbacks call
                        // isAudioMsg, which looks up newAudioMsgIds.
                        addAudioMsg(LOAD_MSG_FIRST, messages);
                        downloadFile(messages);
                        mChatMessageList.addAll(messages);
                        Log.i("直播间loadlivemessage", "success");
                        if (type.equals("0")) {
                            insertAnnouncementMsg(announcement, LOAD_MSG_FIRST);
                        }

                        oldMinTimestamp = 0;

                        // Marks entry as successful, so sendChatMessage stops asking the listener
                        // to re-enter.
                        ENTER_STATE = ENTER_SUC;
                    }

                    @Override
                    public void onLoadError(int errorCode) {
                        // Clears the window and keeps the current server time as a fallback
                        // cursor. For example, with server time T, the next LOAD_MSG_PRE sends T.
                        oldMinTimestamp = -1;
                        oldMaxTimestamp = -1;
                        minTimestamp = 0;
                        maxTimestamp = 0;
                        currentTime = PMDataManager.getServerTime();
                        Log.i("直播间loadlivemessage", "failed");
                        // Error 101 and error 4003 each push a fixed notice to the head of the
                        // list. Any other code shows nothing, but still marks entry as failed.
                        if (errorCode == 101) {
                            insertNoticeMsg("网络异常，请检查网络");
                        } else if (errorCode == 4003) {
                            insertNoticeMsg("当前直播间已被禁用");
                        }
                        ENTER_STATE = ENTER_FAILED;
                    }
                });
                break;
            case LOAD_MSG_PRE:
                // Uses currentTime as the cursor only when no minimum is known and a failed first
                // load recorded a time.
                if (minTimestamp == 0 && currentTime != 0) {
                    setMinTimestamp(currentTime);
                }
                liveChatManager.loadLiveMessages(loadType, liveId, type, "" + minTimestamp, new LoadLiveMsgListener() {

                    @Override
                    public void onLoadSuccess(long minTimestamp, long maxTimestamp, List<LiveChatBaseMessage> messages,
                                              String announcement) {
                        removeNoticeMsg();
                        // The callback parameters shadow the fields, hence LiveSession.this. The
                        // server's minimum always replaces the field, but the maximum is filled
                        // only while it is still 0.
                        oldMinTimestamp = LiveSession.this.minTimestamp;
                        LiveSession.this.minTimestamp = minTimestamp;
                        if (LiveSession.this.maxTimestamp == 0) {
                            LiveSession.this.maxTimestamp = maxTimestamp;
                        }
                        addAudioMsg(LOAD_MSG_PRE, messages);
                        downloadFile(messages);
                        // Tests the newly set minimum. An empty page with a nonzero minimum adds
                        // the "no more messages" notice at the head. Otherwise the page is
                        // prepended in the order it was returned.
                        if (messages.size() == 0 && LiveSession.this.minTimestamp != 0) {
                            insertNoticeMsg("没有更多消息");
                        } else {
                            mChatMessageList.addAll(0, messages);
                        }
                        Log.i("直播间loadlivepremessage", "success");

                    }

                    @Override
                    public void onLoadError(int errorCode) {
                        if (errorCode == 101) {
                            insertNoticeMsg("网络异常，请检查网络");
                        } else if (errorCode == 4003) {
                            insertNoticeMsg("当前直播间已被禁用");
                        }
                        Log.i("直播间loadlivepremessage", "failed");
                    }
                });
                break;
            case LOAD_MSG_NEW:
                // Same fallback as the older-page case, applied to the upper cursor.
                if (maxTimestamp == 0 && currentTime != 0) {
                    setMaxTimestamp(currentTime);
                }
                liveChatManager.loadLiveMessages(loadType, liveId, type, "" + maxTimestamp, new LoadLiveMsgListener() {

                    @Override
                    public void onLoadSuccess(long minTimestamp, long maxTimestamp, List<LiveChatBaseMessage> messages,
                                              String announcement) {
                        oldMaxTimestamp = LiveSession.this.maxTimestamp;
                        if (LiveSession.this.minTimestamp == 0) {
                            LiveSession.this.minTimestamp = minTimestamp;
                        }
                        // An unchanged maximum means nothing new, so the whole page is ignored.
                        // For example, cursor 500 with a returned max of 500 skips it.
                        if (LiveSession.this.maxTimestamp != maxTimestamp) {
                            LiveSession.this.maxTimestamp = maxTimestamp;
                            addAudioMsg(LOAD_MSG_NEW, messages);
                            downloadFile(messages);
                            if (messages.size() > 0) {
                                // Only the newest message of the page is checked for changed
                                // anchor details.
                                updateAnchorInfo(messages.get(messages.size() - 1));
                            }
                            mChatMessageList.addAll(messages);
                            Log.i("直播间loadliveNextmessage", "success");
                            // Chains another load from the new maximum. For example, with
                            // maxMsgTime 900 and a returned max of 700, it loads again from 700.
                            // The chain stops when the max reaches 900 or stops changing.
                            if (maxTimestamp < maxMsgTime) {
                                loadLiveMessage(LOAD_MSG_NEW);
                            }
                        }

                    }

                    @Override
                    public void onLoadError(int errorCode) {
                        Log.i("直播间loadlivenextmessage", "failed");
                    }
                });
                break;
            default:
                break;
        }
        return mChatMessageList;
    }

    /**
     * Acts only in type "0" rooms and only for messages with proto 1. It rereads the stored anchor
     * and rewrites it when the nickname or the portrait differs. Encode or database exceptions are
     * printed and then ignored.
     */
    public void updateAnchorInfo(LiveChatBaseMessage liveChatBaseMessage) {
        if (type.equals("0") && liveChatBaseMessage.getMsgProto() == 1) {
            liveRoomInfo = liveRoomDao.getRoomInfoByID(liveId);
            liveRoomAnchor = liveRoomInfo.getAnchor();
            if (!liveRoomAnchor.getNickName().equals(liveChatBaseMessage.getNickName())
                    || !liveRoomAnchor.getAlumurl().equals(liveChatBaseMessage.getPortrait())) {
                try {
                    liveRoomAnchor.setAlumurl(liveChatBaseMessage.getPortrait());
                    liveRoomAnchor.setNickName(liveChatBaseMessage.getNickName());
                    ContentValues values = new ContentValues();
                    values.put("anchor_info", liveRoomAnchor.encode());
                    values.put("room_id", liveId);
                    liveRoomDao.updateRoomInfo(values);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * For content type 2 messages with proto 1, isUpload becomes 3 only when the id was recorded
     * this session with suffix "3". It becomes 4 otherwise, which includes ids carrying "4" and
     * ids never recorded.
     */
    public void isAudioMsg(LiveChatBaseMessage liveChatBaseMessage) {
        if (!type.equals("0")) {
            return;
        }
        if (liveChatBaseMessage.getMsgProto() == 1
                && liveChatBaseMessage.getContentType() == 2) {
            if (newAudioMsgIds.contains(liveChatBaseMessage.getMsgId() + "3")) {
                liveChatBaseMessage.setIsUpload(3);
            } else {
                liveChatBaseMessage.setIsUpload(4);
            }

        }
    }

    /**
     * The id lists must exist before initIds runs, because for type "0" rooms initIds replaces
     * audioMsgIds.
     */
    public LiveSession(Activity activity, String liveId, String type, PMLiveChatManager liveChatManager) {
        super();
        mChatMessageList = new LiveChatMessageList();
        mAudioMessageList = new HashMap<String, LiveChatBaseMessage>();
        mListeners = new ArrayList<LiveChatSessionListener>();
        this.activity = activity;
        this.liveId = liveId;
        this.type = type;
        this.liveChatManager = liveChatManager;
        liveRoomDao = new LiveRoomDao(PMDataManager.getInstance().getDefaultDbHelper());
        audioMsgIds = new ArrayList<String>();
        newAudioMsgIds = new ArrayList<String>();
        initIds();
    }

    public void setMinTimestamp(long minTimestamp) {
        this.minTimestamp = minTimestamp;
    }

    public void setMaxTimestamp(long maxTimestamp) {
        this.maxTimestamp = maxTimestamp;
    }

    public void setMaxMsgTime(long maxMsgTime) {
        this.maxMsgTime = maxMsgTime;
    }

    public long getMaxMsgTime() {
        return maxMsgTime;
    }

    public void setRoomAnnouncement(String roomAnnouncement) {
        this.roomAnnouncement = roomAnnouncement;
    }

    public String getRoomAnnouncement() {
        return roomAnnouncement;
    }

    public long getMaxTimestamp() {
        return maxTimestamp;
    }

    /**
     * Content types 2 and 3 get isUpload 2, and each starts its own HTTP download. The callbacks
     * update the matching list entry and notify listeners, and only a successful download sets the
     * audio state. Every other type is marked msgState 1 straight away.
     */
    public void downloadFile(List<LiveChatBaseMessage> messageList) {
        for (int i = 0; i < messageList.size(); i++) {
            final LiveChatBaseMessage message = messageList.get(i);

            int contentType = message.getContentType();
            if (2 == contentType
                    || 3 == contentType) {
                message.setIsUpload(2);
                String body = message.getBody();
                LiveMsgUploadOrDownload liveMsgUD = new LiveMsgUploadOrDownload();

                liveMsgUD.httpDownFile(body, contentType, message, new LiveUploadListener() {

                    @Override
                    public void onUploadSuccessful(LiveChatBaseMessage message) {
                        Log.i("直播间loadlivemessage", "success");
                        isAudioMsg(message);
                        mChatMessageList.update(message, -1);
                        onUpdate(LiveSession.LOAD_MSG_UNCONNECT_SERVER);
                    }

                    @Override
                    public void onUploadFailed(LiveChatBaseMessage message) {
                        Log.i("直播间loadlivemessage", "failed");
                        mChatMessageList.update(message, -1);
                        onUpdate(LiveSession.LOAD_MSG_UNCONNECT_SERVER);
                    }
                });
            } else {
                message.setMsgState(1);
            }
        }
    }

    /**
     * A null or empty text is rejected without creating a message.
     */
    public boolean sendTextMessage(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        LiveChatBaseMessage message = new LiveChatBaseMessage();
        message.setBody(text);
        message.setContentType(0);
        return sendChatMessage(message, true);
    }

    /**
     * Only gifName is checked. The encoded sticker becomes a CDATA body of a "body" XmlItem and is
     * sent as content type 6.
     */
    public boolean sendTietuMessage(String gifName, String fileName, String url,
                                    String exContent) {
        if (TextUtils.isEmpty(gifName)) {
            return false;
        }
        LiveChatBaseMessage message = new LiveChatBaseMessage();
        XmlItem resp = new XmlItem("body");
        resp.setCDATAFormat(true);
        ChatMessageTietu face = new ChatMessageTietu();
        face.setGifName(gifName);
        face.setFileName(fileName);
        face.setUrl(url);
        face.setExContent(exContent);
        resp.setValue(face.encode());
        message.setBody(resp.getValue());
        message.setContentType(6);
        return sendChatMessage(message, true);
    }

    /**
     * Returns true once the message is added locally, not when the server confirms it. After
     * asking the listener to re-enter, sending still continues.
     */
    public boolean sendChatMessage(LiveChatBaseMessage message, boolean isCmd) {
        if (message == null) {
            return false;
        }

        if (ENTER_STATE == ENTER_FAILED) {
            sendListener.enterLiveRoomAgain();
        }
        // Must come before the map lookup, because it generates the msgId when none is set.
        fillingChatMsg(message);

        // For example, sendAudioMessage with isShortRun false adds a placeholder under the audio
        // msgId. A later call with true and the same id replaces that placeholder and sends.
        if (isCmd) {
            if (mAudioMessageList.containsKey(message.getMsgId())) {
                mChatMessageList
                        .remove(mAudioMessageList.get(message.getMsgId()));
            }
            sendChatMsg(message);
        } else {
            mAudioMessageList.put(message.getMsgId(), message);
        }
        mChatMessageList.add(message);
        onUpdate(LiveSession.MSG_SPEAK);
        return true;
    }

    /**
     * Content types 1, 2 and 3 with a urlPath are sent directly, without an upload. With only a
     * localPath, the file is uploaded first and then sent. With neither path, nothing is sent and
     * the entry stays pending.
     */
    public void sendChatMsg(final LiveChatBaseMessage message) {
        int contentType = message.getContentType();
        if (1 == contentType
                || 2 == contentType
                || 3 == contentType) {
            String localPath = message.getLocalPath();
            String urlPath = message.getUrlPath();
            if (TextUtils.isEmpty(localPath) || !TextUtils.isEmpty(urlPath)) {
                if (!TextUtils.isEmpty(urlPath)) {
                    PALog.i("audio : ", "通道2" + urlPath);
                    sendChatMessageToServer(message);
                }
            } else {
                PALog.i("audio : ", "通道1" + localPath);
                LiveMsgUploadOrDownload il = new LiveMsgUploadOrDownload(liveChatManager);
                il.uploadFile(localPath, contentType, message, new LiveUploadListener() {

                    @Override
                    public void onUploadSuccessful(LiveChatBaseMessage message) {
                        sendChatMessageToServer(message);
                        Log.i("直播间sendchatmessage", "success");
                    }

                    @Override
                    public void onUploadFailed(LiveChatBaseMessage message) {
                        Log.i("直播间sendchatmessage", "failed");
                        // A failed upload updates the entry with flag -1 but leaves msgState
                        // unchanged.
                        mChatMessageList.update(message, -1);
                        onUpdate(LiveSession.LOAD_MSG_UNCONNECT_SERVER);
                    }
                });
            }
        } else {
            sendChatMessageToServer(message);
        }
    }

    /**
     * The local variable type is the content type and shadows the field; this.type is the room
     * type.
     */
    public void sendChatMessageToServer(final LiveChatBaseMessage message) {
        int type = message.getContentType();
        liveChatManager.sendLiveMessage(liveId, message, this.type, type, new LiveMsgSendListener() {

            @Override
            public void onSendSuccessful(LiveChatBaseMessage message) {
                // The first confirmed send fills an empty minimum. Its send time is numeric
                // because fillingChatMsg stamps it from the server time.
                if (LiveSession.this.minTimestamp == 0) {
                    LiveSession.this.minTimestamp = Long.valueOf(message.getSendTime());
                }
                message.setMsgState(1);
                mChatMessageList.update(message, 1);
                onUpdate(LiveSession.LOAD_MSG_UNCONNECT_SERVER);
                Log.i("直播间sendmsgtoserver", "success");
            }

            @Override
            public void onSendFailed(LiveChatBaseMessage message, int errCode) {
                // msgState -1 marks the failure. The error code then goes to the SendListener, so
                // a listener must already be set.
                message.setMsgState(-1);
                mChatMessageList.update(message, -1);
                onUpdate(LiveSession.LOAD_MSG_UNCONNECT_SERVER);
                Log.i("直播间sendmsgtoserver", "failed");
                sendListener.isProhibit(errCode);
            }
        });
    }

    public void setSendListener(SendListener sendListener) {
        this.sendListener = sendListener;
    }

    /**
     * Assigns an id only when none is set, so a resend or an audio placeholder keeps its id.
     * Sender details come from the current user. State 0 stays until the send callback sets 1 or
     * -1.
     */
    public void fillingChatMsg(LiveChatBaseMessage message) {
        // 设置id
        if (TextUtils.isEmpty(message.getMsgId())) {
            s_id = s_id + 1;
            message.setMsgId(StringUtils.randomString(8) + "-" + String.valueOf(s_id));
        }
        FriendsContact userInfo = PMDataManager.getInstance().getUserInformation();
        message.setFrom(userInfo.getUserName());
        message.setSendTime("" + PMDataManager.getServerTime());
        message.setNickName(userInfo.getNickname());
        message.setPortrait(userInfo.getImagePath());
        message.setMsgProto(0);
        message.setMsgState(0);
    }

    /**
     * An existing file is uploaded through its local path. Any other string is treated as a URL
     * and sent without an upload.
     */
    public boolean sendImageMessage(String localPath) {
        if (TextUtils.isEmpty(localPath)) {
            return false;
        }
        LiveChatBaseMessage message = new LiveChatBaseMessage();
        message.setContentType(1);
        if (FileUtil.isFile(localPath)) {
            message.setLocalPath(localPath);
        } else {
            message.setUrlPath(localPath);
        }
        message.setBody(localPath);
        return sendChatMessage(message, true);
    }

    /**
     * Requires a nonzero duration and audio.getText() naming an existing file. With isShortRun
     * false, no body or paths are set, and the message only becomes a placeholder.
     */
    public boolean sendAudioMessage(SendMessageAudio audio, int time,
                                    boolean isShortRun) {
        if (TextUtils.isEmpty(audio.getText()) || time == 0
                || !FileUtil.isFile(audio.getText())) {
            return false;
        }

        LiveChatBaseMessage message = new LiveChatBaseMessage();
        message.setMsgId(audio.getMsgId());
        message.setTotalTime(time);
        message.setContentType(2);
        if (isShortRun) {
            // An already uploaded file sets urlPath, so sendChatMsg sends it without another
            // upload. Partitions are attached only when the nested flag is set.
            if (audio.isPageUpload) {
                message.setBody(audio.uploadFileName);
                message.setUrlPath(audio.uploadFileName);
                message.setLocalPath(audio.getText());
                if (audio.isQiniuUpload) {
                    message.setPartitions(audio.getPartitionStr());
                    PALog.i("audio : ", "分片个数 ：" + audio.getPartitionStr());
                }
            } else {
                message.setBody(audio.getText());
                message.setLocalPath(audio.getText());
            }
        }
        return sendChatMessage(message, isShortRun);
    }

    /**
     * Requires an existing file. Setting only localPath means the video is always uploaded before
     * it is sent.
     */
    public boolean sendVideoMessage(String localPath, int time, int fileSize) {
        if (TextUtils.isEmpty(localPath) || !FileUtil.isFile(localPath)) {
            return false;
        }

        LiveChatBaseMessage message = new LiveChatBaseMessage();
        message.setTotalTime(time);
        message.setTotalSize(fileSize);
        message.setBody(localPath);
        message.setLocalPath(localPath);
        message.setContentType(3);
        return sendChatMessage(message, true);
    }

    // 离开聊天室
    public void leaveLiveRoom() {
        liveChatManager.leaveLiveRoom(liveId);
    }

    public void addListener(LiveChatSessionListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(LiveChatSessionListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Runs on whatever thread called it, and skips null listeners.
     */
    private void onUpdate(int type) {
        for (LiveChatSessionListener listener : mListeners) {
            if (listener != null) {
                listener.onUpdate(type);
            }
        }
    }

    /**
     * Only drops the listeners. Pending callbacks still change the list.
     */
    public void colseSession() {
        mListeners.clear();
    }

    /**
     * Keeps the original id and send time, since fillingChatMsg is not called again, so callbacks
     * update the same list entry. Notifying first shows the entry as pending.
     */
    public boolean resendChatMessage(LiveChatBaseMessage message) {
        if (message == null) {
            return false;
        }

        message.setMsgState(0);
        onUpdate(LiveSession.LOAD_MSG_UNCONNECT_SERVER);

        sendChatMsg(message);
        return true;
    }

    /**
     * 重新下载消息
     */
    public boolean reDownloadChatMessage(LiveChatBaseMessage message) {
        if (message == null) {
            return false;
        }

        message.setIsUpload(2);
        onUpdate(LiveSession.LOAD_MSG_UNCONNECT_SERVER);

        List<LiveChatBaseMessage> ptMessages = new ArrayList<LiveChatBaseMessage>();
        ptMessages.add(message);
        downloadFile(ptMessages);
        return true;
    }

    /**
     * Changes the suffix from "3" to "4" only in memory. Nothing is stored until saveAudioState()
     * is called.
     */
    public void saveAudioState(String id) {
        if (newAudioMsgIds.contains(id + "3")) {
            newAudioMsgIds.set(newAudioMsgIds.indexOf(id + "3"), id + "4");
        }
    }

    /**
     * Clears the whole prefs file and writes only this session's ids, and only for type "0" rooms.
     * commit writes synchronously.
     */
    public void saveAudioState() {
        if (type.equals("0")) {
            SharedPreferences sp = PMDataManager.getInstance().getContext()
                    .getSharedPreferences("" + liveId, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.clear();
            editor.putString("ids", listToString(newAudioMsgIds));
            editor.commit();
        }
    }

    /**
     * Joins the entries with commas and no trailing separator. For example, ["a3","b4"] becomes
     * "a3,b4".
     */
    public String listToString(List<String> list) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            stringBuffer.append(list.get(i));
            if (i < (list.size() - 1)) {
                stringBuffer.append(",");
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Reverses listToString by splitting on commas. For example, "a3,b4" becomes ["a3","b4"].
     */
    public List<String> stringToList(String str) {
        List<String> list = new ArrayList<>();
        String[] strings = str.split(",");
        for (int i = 0; i < strings.length; i++) {
            list.add(strings[i]);
        }
        return list;
    }

    /**
     * Only type "0" rooms record anything. Each content type 2 message gets suffix "4" when it was
     * saved earlier with "4", and "3" otherwise.
     */
    public void addAudioMsg(int state, List<LiveChatBaseMessage> messages) {
        if (!type.equals("0")) {
            return;
        }
        int audioCount = 0;
        int position = 0;
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getContentType() == 2) {
                String audioId = messages.get(i).getMsgId();
                // 以后缀 3 / 4 记录语音消息的状态
                String saveId = audioId + "3";
                if (audioMsgIds.contains(audioId + "4")) {
                    saveId = audioId + "4";
                }

                // An older page is inserted at the front in page order, which keeps the whole list
                // oldest-first. Other loads append to the end.
                if (state == LOAD_MSG_PRE) {
                    // The cap is tested only before the page's first audio is added. For example,
                    // with 100 entries a page with 2 audio adds nothing, while with 99 entries
                    // both are added, giving 101.
                    if (newAudioMsgIds.size() > 99 && audioCount == 0) {
                        return;
                    }
                    newAudioMsgIds.add(position, saveId);
                    position++;
                } else {
                    newAudioMsgIds.add(saveId);
                }
                audioCount++;
            }
        }
    }

    /**
     * Called by the chat manager once the server accepts or rejects a sent message.
     */
    public interface LiveMsgSendListener {
        void onSendSuccessful(LiveChatBaseMessage message);

        void onSendFailed(LiveChatBaseMessage message, int errCode);
    }

    /**
     * Used for both uploads and downloads of media files.
     */
    public interface LiveUploadListener {
        void onUploadSuccessful(LiveChatBaseMessage message);

        void onUploadFailed(LiveChatBaseMessage message);
    }
}
