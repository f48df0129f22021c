/*
 * Keeps one live-room session for the app: it takes the room, audio, video, replay and setting
 * callbacks from RtSimpleImpl and mirrors what they report in local state, then forwards results
 * as numbered Messages to the Handler given to initResource and to optional listener interfaces.
 * Local state sits in the avFlag/eventFlag bit words, the status state machine (S_IDLE to
 * S_JOIN_BEGIN to S_JOINED or S_IDLE, plus S_RECONNECTING and S_EXIT_BEGIN) and the roomData map
 * of rostrum and asker slots. The join methods start a session, onRoomJoin settles it,
 * onRoomReconnecting saves device state into preferences to restore later, and leave or onRelease
 * call _resetStatus to drop listeners and flags. Most public actions hand off to the SDK object
 * from getRtSdk(), and their results come back through the overridden callbacks.
 */
package com.gensee.core;

import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.gensee.app.GLiveApplication;
import com.gensee.app.GLiveSharePreferences;
import com.gensee.callback.IChatCallBack;
import com.gensee.callback.IHongbaoCallBack;
import com.gensee.callback.IQACallback;
import com.gensee.callback.IVoteCallBack;
import com.gensee.common.RTSharedPref;
import com.gensee.common.RoleType;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.JoinParams;
import com.gensee.entity.LiveInfo;
import com.gensee.entity.LoginResEntity;
import com.gensee.glive.ConnectionReceiver;
import com.gensee.glive.PhoneStateReceiver;
import com.gensee.glive.live.LiveAcitivity;
import com.gensee.room.RtSimpleImpl;
import com.gensee.routine.IDCInfo;
import com.gensee.routine.LiveodItem;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.user.UserManager;
import com.gensee.utils.GenseeLog;
import com.gensee.view.ILocalVideoView;
import com.gensee.webcast.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * GS音视频实现
 */
public class RTLive extends RtSimpleImpl implements PhoneStateReceiver.OnPhoneStateListener {
    /**
     * Lazily created by getIns and never replaced afterwards, so every caller shares the same
     * flags, listeners and roomData.
     */
    private static RTLive ins;
    /**
     * Holds System.currentTimeMillis() from the last onAudioMicOpened and goes back to 0 in
     * onAudioMicClosed, so a 0 from getSpeakStartTime means the mic is not open.
     */
    private long speakTime = 0;

    private Context context;

    private static final String TAG = "RTLive";
    /**
     * The AUIDO_* and VIDEO_* constants are eight distinct bits (values 1 to 128) combined in
     * avFlag; AUIDO_JOIN is also reused as the only bit set in eventFlag.
     */
    private static final int AUIDO_JOIN = 0x01;
    private static final int AUIDO_MICAVAILABLE = 0x01 << 1;
    private static final int AUIDO_MIC_OPENED = 0x01 << 2;
    /**
     * Set by callRinging when it closes an open mic; reOpenMic clears it and opens the mic again,
     * and isMicOpen still reports true while it is set.
     */
    private static final int AUIDO_MIC_REOPEN = 0x01 << 3;

    public static final int SKIN_TYPE_NIGHT = 0;
    public static final int SKIN_TYPE_DAY = 1;

    public int getSkinType() {
        return skinType;
    }

    private int skinType;

    public void setOnDashangEnableListener(OnDashangEnableListener onDashangEnableListener) {
        this.onDashangEnableListener = onDashangEnableListener;
    }

    public boolean isDashangAlipayEnable() {
        return dashangAlipayEnable;
    }

    public boolean isDashangEnable() {
        return dashangEnable;
    }

    // 视频
    private static final int VIDEO_JOIN = 0x01 << 4;
    private static final int VIDEO_START = 0x01 << 5;
    private static final int VIDEO_CAMERA_OPEN = 0x01 << 6;
    /**
     * Marks a camera closed by onLodStart for a rostrum user; onLodPause or onLodStop clears it
     * and reopens the camera.
     */
    private static final int VIDEO_CAMERA_REOPEN = 0x01 << 7;

    /**
     * avFlag is changed only from callbacks that confirm a state, plus the clears in
     * onRoomReconnecting, callRinging and _resetStatus; checks such as audioOpenMic read it to
     * skip calls already in effect.
     */
    private int avFlag = 0; // 音视频状态位
    /**
     * Only its AUIDO_JOIN bit is used: roomPublish sets it when its task succeeds, and
     * onRoomPublish reads it to tell whether this client published.
     */
    private int eventFlag = 0; // 事件控制字
    /**
     * Replaces the release code sent in message 1008 when the application reports that the host
     * role went down.
     */
    public static final int HOST_ROLE_DOWN = 8848;
    /**
     * Compared with liveStatus, which takes State values from roomPublish and onRoomPublish; any
     * value other than STATUS_UNSTART counts as started in isLiveStart.
     */
    public static final int STATUS_UNSTART = 0;
    //直播
    public static final int STATUS_ING = 1;
    //暂停
    public static final int STATUS_PAUSE = 3;

    private int liveStatus = 0;
    private int rewardConfig;

    public boolean isShowFixMoneyPanel() {
        return isShowFixMoneyPanel;
    }

    public void setShowFixMoneyPanel(boolean showFixMoneyPanel) {
        isShowFixMoneyPanel = showFixMoneyPanel;
    }

    private boolean isShowFixMoneyPanel;

    public List<Integer> getFixedMoneyArray() {
        return fixedMoneyArray;
    }

    private List<Integer> fixedMoneyArray;

    private OnDashangEnableListener onDashangEnableListener;
    private boolean dashangEnable = false;
    private boolean dashangAlipayEnable = false;

    public boolean isCommented() {
        return isCommented;
    }

    public void setCommented(boolean commented) {
        isCommented = commented;
    }

    private boolean isCommented;

    public Context getContext() {
        return context;
    }

    public int getRewardConfig() {
        return rewardConfig;
    }

    public void setRewardConfig(int rewardConfig) {
        this.rewardConfig = rewardConfig;
    }

    /**
     * Last State value from onRoomRecord; postRecord reads it when its delayed run fires.
     */
    private byte recordStaus = 0;
    /**
     * The only way to blank liveStartedTime, because setLiveStartedTime refuses empty or zero
     * values.
     */
    public void clearLiveStartedTime() {
        this.liveStartedTime="";
    }

    public boolean isFlashOn() {
        return isFlashOn;
    }

    public void setFlashOn(boolean flashOn) {
        isFlashOn = flashOn;
    }

    /**
     * Empty, "00:00:00" and "00:00" are ignored so that a real start time set earlier is not
     * overwritten by a zero report.
     */
    public void setLiveStartedTime(String liveStartedTime) {
        if(TextUtils.isEmpty(liveStartedTime)||liveStartedTime.equals("00:00:00")||liveStartedTime.equals("00:00"))
            return;
        this.liveStartedTime = liveStartedTime;
    }

    public String getLiveStartedTime() {
        return liveStartedTime;
    }

    private String liveStartedTime;
    public String getRoomTitle() {
        return roomTitle;
    }

    private String roomTitle;
    public void setAppBackGround(boolean flag) {
        isAppBackGround.set(flag);
    }

    // 状态机
    public static final int S_IDLE = 1;// 空闲状态
    public static final int S_JOIN_BEGIN = 2;// 入场中
    public static final int S_JOINED = 3;// 已入场
    public static final int S_RECONNECTING = 4;// 重连中
    public static final int S_EXIT_BEGIN = 5;// exit中

    /**
     * A null context keeps the previous one, but the Handler is always replaced; a null Handler
     * makes sendMsg drop every UI message.
     */
    public void initResource(Context context, Handler roomHandler) {
        if (null != context) {
            this.context = context;
        }
        this.roomHandler = roomHandler;
    }

    private int sdkType;

    /**
     * Seeds each rostrum and asker slot with -1 so the later roomData.get(...).longValue() lookups
     * find a value before the room reports any; "asker.anno" is not seeded and is null-checked
     * where read.
     */
    private void initRoomData() {
        roomData.put("user.rostrum", -1l);
        roomData.put("user.asker", -1l);
        roomData.put("user.asker.1", -1l);
        roomData.put("user.asker.2", -1l);
        roomData.put("user.asker.3", -1l);
    }

    private OnDocLabelEnableListener onDocLabelEnableListener;

    public void setOnDocLabelEnableListener(OnDocLabelEnableListener onDocLabelEnableListener) {
        this.onDocLabelEnableListener = onDocLabelEnableListener;
    }

    /**
     * Null before onRoomJoin and after each join method resets it; onRoomUserUpdate replaces it
     * with the latest info for the local user.
     */
    public UserInfo getSelf() {
        return self;
    }

    public UserInfo getUserById(long userId) {
        return getRtSdk().getUserById(userId);
    }

    private UserInfo self; // 自己
    private Handler roomHandler; // 房间UI

    private OnReceiveLocalVideoListener onReceiveLocalVideoListener;
    private List<OnNetworkReportListener> onNetworReportList;
    private OnVideoListener onVideoListener;
    private int videoType;

    public int getVideoType() {
        return videoType;
    }

    private OnReceiverVideoListener onReceiverVideoListener;
    private OnBarrageEnableListener onBarrageEnableListener;
    private OnVideoHolderListener onVideoHolderListener;
    /**
     * Duplicates are refused by addRoleChangeListener through an indexOf check.
     */
    private List<OnRoleChangeListener> roleChangeList = new ArrayList<OnRoleChangeListener>();
    private OnQaImplListener onQaImplListener;
    private OnUserJoinLeaveListener onUserLeaveListener;
    private OnUpgradeListener onUpgradeListener;
    private OnRollcallListener onRollcallListener;
    private OnLotteryListener onLotteryListener;
    private OnSysMsgListener onSysMsgListener;
    private List<OnUserCountChangeListener> userCountChangeList;

    private long attendeesCount; // 与会人数
    private OnPublishTimeChangeListener onPublishTimeChangeListener;

    /**
     * AtomicInteger so status reads from any thread see the last setStatus; the transitions
     * themselves are plain sets with no compare step.
     */
    private AtomicInteger status = new AtomicInteger(S_IDLE);

    /**
     * Local copy of room data keyed by slot name; onRoomData writes each update after handling it,
     * so handlers called before that write still see the previous value.
     */
    private Map<String, Long> roomData = new HashMap<String, Long>();
    /**
     * Role bit mask from the "training.user.my.role" setting; isHostJoin tests bit value 1 and
     * isPanelistEx tests values 1, 2 and 4.
     */
    private AtomicInteger nInitalRole = new AtomicInteger(0);
    /**
     * Set when the mic closes during S_RECONNECTING; messages 3001 and 3000 carry its negation,
     * and onAudioMicOpened clears it after sending.
     */
    private AtomicBoolean bReconnectMicTip = new AtomicBoolean(false);
    /**
     * Set in onRoomJoin from self.IsHost() and cleared when onRoomUserUpdate finds the local user
     * is no longer host; many callbacks branch on it instead of the current role.
     */
    private boolean bInitHostJoin = false; // 是否为主持人角色进入
    private boolean bHongbaoEnable = false;
    /**
     * Written from outside through setAppBackGround and read in onAudioSpeakerOpened to close the
     * speaker while the app is in the background.
     */
    private AtomicBoolean isAppBackGround = new AtomicBoolean(false);
    /**
     * When true each joining user increments attendeesCount; when false the count comes from the
     * "user.real.count" setting instead.
     */
    private boolean bUserAttendePush = true;
    private boolean bDocLabelEnable = false;

    /**
     * true 手电筒打开 false 手电筒关闭
     */
    private boolean isFlashOn = false;
    /**
     * Starts at S_EXIT_BEGIN.
     */
    private int lastStaus = S_EXIT_BEGIN;

    public void setOnBarrageEnableListener(OnBarrageEnableListener onBarrageEnableListener) {
        this.onBarrageEnableListener = onBarrageEnableListener;
    }

    public void setOnVideoHolderListener(OnVideoHolderListener onVideoHolderListener) {
        this.onVideoHolderListener = onVideoHolderListener;
    }

    /**
     * A listener already present is not added again, so repeated registration gives no repeated
     * calls.
     */
    public void addRoleChangeListener(OnRoleChangeListener listener) {
        if (roleChangeList.indexOf(listener) < 0) {
            roleChangeList.add(listener);
        }
    }

    public void setOnUserLeaveListener(OnUserJoinLeaveListener onUserLeaveListener) {
        this.onUserLeaveListener = onUserLeaveListener;
    }

    public void setOnUpgradeListener(OnUpgradeListener onUpgradeListener) {
        this.onUpgradeListener = onUpgradeListener;
    }

    public void setOnRollcallListener(OnRollcallListener onRollcallListener) {
        this.onRollcallListener = onRollcallListener;
    }

    public void setOnLotteryListener(OnLotteryListener onLotteryListener) {
        this.onLotteryListener = onLotteryListener;
    }

    public void setOnSysMsgListener(OnSysMsgListener onSysMsgListener) {
        this.onSysMsgListener = onSysMsgListener;
    }

    /**
     * The list is created on first use; _resetStatus sets it back to null, so a listener added
     * after a leave creates a fresh list.
     */
    public void addOnUserCountChangeListener(OnUserCountChangeListener listener) {
        if (null == userCountChangeList) {
            userCountChangeList = new ArrayList<OnUserCountChangeListener>();
        }
        if (!userCountChangeList.contains(listener)) {
            userCountChangeList.add(listener);
        }
    }

    public void setOnPublishTimeChangeListener(OnPublishTimeChangeListener onPublishTimeChangeListener) {
        this.onPublishTimeChangeListener = onPublishTimeChangeListener;
    }

    /**
     * The check and the creation happen under the class lock, so two threads calling at once still
     * get one instance.
     */
    public static RTLive getIns() {
        synchronized (RTLive.class) {
            if (null == ins) {
                ins = new RTLive();
                GenseeLog.d(TAG, "getIns ins = " + ins.hashCode());
            }
        }
        return ins;
    }

    /**
     * Seeds roomData and sets empty title and start time so the getters return "" rather than null
     * before settings arrive.
     */
    private RTLive() {
        initRoomData();
        roomTitle="";
        liveStartedTime="";
    }
    
    @Override
    public Context onGetContext() {
        return context;
    }

    /**
     * 视频已经开启回调
     *
     * @param userInfo
     * @param bActived
     */
    @Override
    public void onVideoActived(UserInfo userInfo, boolean bActived) {
        // Host sessions skip all of this; for others the "VIDEO_SELF_ACTIVED" preference tracks
        // whether the local video is the active one, and message 2005 goes out on deactivation or,
        // on activation, only once the camera bit is set.
        super.onVideoActived(userInfo, bActived);
        if (null != self && !bInitHostJoin) {
            if (self.getId() == userInfo.getId()) {
                GLiveSharePreferences.getIns().putInt("VIDEO_SELF_ACTIVED",
                        bActived ? 1 : 0);
                if (!bActived || 0 != (avFlag & VIDEO_CAMERA_OPEN)) {
                    sendMsg(roomHandler, 2005, bActived);
                }
            } else if (self.getId() != userInfo.getId() && bActived) {
                boolean bIsSelfVideoActiveId = GLiveSharePreferences.getIns().getInt("VIDEO_SELF_ACTIVED") == 1;
                if (bIsSelfVideoActiveId) {
                    // 其他人视频激活，取消自己的视频激活标记
                    GLiveSharePreferences.getIns().putInt("VIDEO_SELF_ACTIVED", 0);
                    sendMsg(roomHandler, 2005, false);
                }
            }
        }
    }

    @Override
    public void onAsBegin(long userId) {
        super.onAsBegin(userId);
        // A host sees another user start with 8000 and its own start with 8002; a non-host whose
        // video is active tells the holder listener and closes popups.
        if (bInitHostJoin && null != self && userId != self.getId()) {
            sendMsg(roomHandler, 8000, null);
        }

        if (!bInitHostJoin && isSelfVideoActiveId()) {
            if (null != onVideoHolderListener) {
                onVideoHolderListener.onAsBegin();
            }
            dismissPopWindow();
        }

        if(bInitHostJoin&&null!=self&&userId==self.getId()){
            sendMsg(roomHandler, 8002, null);
        }
    }

    @Override
    public void onAsEnd() {
        super.onAsEnd();

        // Hosts always get 8001; non-hosts whose video is active get the holder callback, a popup
        // dismiss and a 2005 with the current active state.
        if (bInitHostJoin) {
            sendMsg(roomHandler, 8001, null);
        }

        if (!bInitHostJoin && isSelfVideoActiveId()) {
            if (null != onVideoHolderListener) {
                onVideoHolderListener.onAsEnd();
            }
            dismissPopWindow();
            sendMsg(roomHandler, 2005, isSelfVideoActiveId());
        }
    }

    @Override
    public void onVideoJoin(UserInfo userInfo) {
        super.onVideoJoin(userInfo);

        if (null != userInfo) {
            // 回播（点播）视频的用户id
            if (9151314442816847872L == userInfo.getId()) {
                // Same pattern as onAsBegin: only a non-host whose own video is active reacts to
                // the replay video joining.
                if (!bInitHostJoin && isSelfVideoActiveId()) {
                    if (null != onVideoHolderListener) {
                        onVideoHolderListener.onLodBegin();
                    }
                    dismissPopWindow();
                }
            }
        }

        // The preference is re-read here because onVideoActived may have changed it; the block
        // below runs only for the local user's own video when the flag is set.
        boolean bIsSelfVideoActiveId = GLiveSharePreferences.getIns().getInt("VIDEO_SELF_ACTIVED") == 1;

        // 自己没有打开时 不需要处理 视频已开启回调
        if (null != self && self.getId() == userInfo.getId()
                && bIsSelfVideoActiveId) {
            GenseeLog.d(TAG, "onVideoJoin bSelfActived = " + bIsSelfVideoActiveId + " bLodStart = " + bLodStart);
            // 回播中时延后到回播结束再激活
            if (bLodStart) {
                bSelfActivedVideoJoin = true;
            } else {
                getIns().getRtSdk().videoActive(self.getId(), bIsSelfVideoActiveId, null);
            }
            // Called in both branches so the preference and the 2005 message are refreshed whether
            // the activation was sent now or deferred.
            onVideoActived(userInfo, bIsSelfVideoActiveId);
        }
    }

    @Override
    public void onVideoLeave(long userId) {
        super.onVideoLeave(userId);

        // Only the replay user id is handled; the holder gets onLodEnd when a non-host's own video
        // is the active one.
        if (9151314442816847872L == userId) {
            boolean bIsSelfVideoActiveId = GLiveSharePreferences.getIns()
                    .getInt("VIDEO_SELF_ACTIVED") == 1;
            if (!bInitHostJoin && bIsSelfVideoActiveId) {
                if (null != onVideoHolderListener) {
                    onVideoHolderListener.onLodEnd();
                }
                dismissPopWindow();
            }
        }
    }

    /**
     * 接收视频数据回调
     *
     * @param userId
     * @param width
     * @param height
     * @param action
     * @param floats
     * @param bytes
     */
    @Override
    protected void renderVideo(long userId, int width, int height,
                               int action, float floats, byte[] bytes) {
        // The base class renders first; the listener then receives the same raw frame bytes and
        // size.
        super.renderVideo(userId, width, height, action, floats, bytes);
        if (null != onReceiverVideoListener) {
            onReceiverVideoListener.onReceiveVideoData(bytes, width, height);
        }
    }

    /**
     * 标记 视频开启
     */
    @Override
    protected void onVideoStart() {
        // Sets VIDEO_START, which isVideoStart reads, and sends 2000; onVideoEnd clears the bit
        // and sends 2001.
        avFlag |= VIDEO_START;
        sendMsg(roomHandler, 2000, null);
    }

    /**
     * 标记 视频关闭
     */
    @Override
    protected void onVideoEnd() {
        avFlag &= ~VIDEO_START;
        sendMsg(roomHandler, 2001, null);
    }

    /**
     * These setters pass straight through to the SDK object; _resetStatus calls each with null to
     * detach callbacks on leave.
     */
    public void setChatCallBack(IChatCallBack chatCallBack) {
        getRtSdk().setChatCallback(chatCallBack);
    }

    public void setQaCallBack(IQACallback qaCallBack) {
        getRtSdk().setQACallback(qaCallBack);
    }

    public void setVoteCallback(IVoteCallBack voteCallback) {
        getRtSdk().setVoteCallback(voteCallback);
    }

    public void setHongbaoCallback(IHongbaoCallBack hongbaoCallback) {
        getRtSdk().setHongbaoCallback(hongbaoCallback);
    }

    /**
     * 抢红包
     *
     * @param redEnvelopeId
     */
    public void hongbaoGrab(String redEnvelopeId) {
        // The hongbao query and grab calls pass a null task callback, so no result comes back
        // through these methods themselves.
        getRtSdk().hongbaoGrab(redEnvelopeId, null);
    }

    /**
     * 获取直播间红包抢夺结果
     *
     * @param redEnvelopeId 红包id
     */
    public void hongbaoQueryGrabList(String redEnvelopeId) {
        getRtSdk().hongbaoQueryGrabList(redEnvelopeId, null);
    }

    /**
     * 获取直播间在播红包列表
     */
    public void hongbaoQueryList() {
        getRtSdk().hongbaoQueryList(null);
    }

    /**
     * 获取我某场直播的所有红包直播间抢夺结果
     */
    public void hongbaoQuerySelfGrabList() {
        getRtSdk().hongbaoQuerySelfGrabList(null);
    }

    /**
     * 获取我的红包余额
     */
    public void hongbaoQueryBalance() {
        getRtSdk().hongbaoQueryBalance(null);
    }

    /**
     * 创建普通红包
     *
     * @param amount 红包金额，分
     * @param num    红包数量
     * @param expire 红包多长时间后过期,秒
     * @param random 是否是拼手气红包
     * @param desc   红包描述
     */
    public void hongbaoCreateRandom(int amount, int num, int expire,
                                    boolean random, String desc, OnTaskRet taskRet) {
        // Amount is in fen and expire in seconds, as the parameter docs state; the taskRet is
        // passed through unchanged.
        getRtSdk().hongbaoCreateRandom(amount, num, expire, random, desc, taskRet);
    }

    /**
     * 为指定用户创建红包
     *
     * @param amount   红包金额，分
     * @param expire   红包过期时长
     * @param realId   用户id
     * @param name     红包标题
     * @param blessing 红包祝福语
     */
    public void hongbaoCreateForSomeBody(int amount, int expire, long realId,
                                         String name, String blessing, OnTaskRet taskRet) {
        getRtSdk().hongbaoCreateForSomeBody(amount, expire, realId, name, blessing, taskRet);
    }
    public void setOnQaImplListener(OnQaImplListener onQaImplListener) {
        this.onQaImplListener = onQaImplListener;
    }

    /**
     * A null Handler drops the message; a null obj sends an empty message, otherwise obj (often an
     * autoboxed Integer or Boolean) is attached, so receivers must read msg.obj with the matching
     * type.
     */
    private void sendMsg(Handler handler, int what, Object obj) {
        if (null != handler) {
            if (null == obj) {
                handler.sendEmptyMessage(what);
            } else {
                handler.sendMessage(handler.obtainMessage(what, obj));
            }
        }
    }

    /**
     * Snapshot taken by startCountData and used by endCountData to compute traffic for this app's
     * uid.
     */
    private long startTime;
    private long startRx;
    private long startTx;

    /**
     * 开始计算流量
     */
    private void startCountData() {
        // 统计流量开始时间
        startTime = System.currentTimeMillis();
        // 统计流量开始-下载上传
        int uid = android.os.Process.myUid();
        // Both counters are read for Process.myUid(), so the figure covers all traffic of this
        // app, not just the room.
        startRx = TrafficStats.getUidTxBytes(uid);
        startTx = TrafficStats.getUidRxBytes(uid);
    }

    /**
     * 结束流量统计，计算流量
     */
    private void endCountData() {
        int uid2 = android.os.Process.myUid();
        long endRx = TrafficStats.getUidTxBytes(uid2);
        long endTx = TrafficStats.getUidRxBytes(uid2);

        // The result is the growth of both counters added together, e.g. starting at 1000 and 5000
        // and ending at 1500 and 9000 gives 500 + 4000 = 4500 bytes.
        long data = (endRx + endTx) - startTx - startRx;

        // The live id comes from the "training.class.id" preference, "" when absent; the listener
        // receives start and end milliseconds, that id and the byte total.
        String liveId = RTSharedPref.getIns().getString(
                "training.class.id", "");

        if (GenseePlayConfig.getDataUsageListener() != null) {
            GenseePlayConfig.getDataUsageListener()
                    .dataUsage(startTime, System.currentTimeMillis(), liveId, data);
        }
    }
    /**
     * One-shot guard: event 1002 fires on the first onRoomJoin only, and nothing in this class
     * resets it.
     */
    private boolean zhimaLiveCaching;
    private int lastNetType;
    /**
     * 入场回调
     *
     * @param code 0为入场成功
     * @param self 入场成功的人
     */
    @Override
    public void onRoomJoin(int code, UserInfo self,
                           boolean bHadDocImg) {
        // The event carries the live id, the room title and LiveAcitivity.liveInitTime as a
        // string.
        if(!zhimaLiveCaching&& GenseePlayConfig.getOnEventListener()!=null){
            zhimaLiveCaching=true;
            GenseePlayConfig.getOnEventListener().onEvent(1002,new Object(),"1", GenseePlayConfig.getIns().getLiveId(),roomTitle, LiveAcitivity.liveInitTime+"");
        }
        // When the network type is 4 traffic counting is only ended (and only with bHadDocImg);
        // for any other type a new snapshot starts, and onRelease ends it under the mirror
        // condition.
        int netType = ConnectionReceiver.getNetType(context);

        if (null != GLiveApplication.getInstance().getGenseeActionListener()) {
            GLiveApplication.getInstance().getGenseeActionListener().onAction(
                    0, GLiveSharePreferences.getIns().getString("join id", ""));
        }
        if (netType == 4) {
            if (bHadDocImg) {
                endCountData();
            }
        } else {
            startCountData();
        }
        lastNetType = netType;

        // The base class handles the join first; code 0 moves to S_JOINED, any other code to
        // S_IDLE and releases the SDK.
        super.onRoomJoin(code, self, bHadDocImg);
        setStatus(code == 0 ? S_JOINED : S_IDLE);
        this.self = self;
        if (code != 0) {
            getRtSdk().release(null);
        } else {
            // Decided once per join; later role changes update it only through onRoomUserUpdate.
            bInitHostJoin = null != self && self.IsHost();
            // On a join that already has a document, a non-host re-writes any rostrum or asker
            // slot roomData still holds for it, since onRoomReconnecting does not clear roomData;
            // e.g. "user.asker.1" holding its own id is sent again with that id.
            if (bHadDocImg && !bInitHostJoin) {
                if (roomData.get("user.rostrum").longValue() == self.getId()) {
                    getRtSdk().roomSetData("user.rostrum", self.getId(), null);
                }

                // 如果有提问的权限，需要回填
                if (isSelfOnAsker()) {
                    String key = getAskerIdByUserId(self.getId());
                    if (!"".equals(key)) {
                        getRtSdk().roomSetData(key, self.getId(), null);
                    }
                }
            }

            // 是否为主持人
            if (bInitHostJoin) {
                // A host always claims the rostrum slot and asks for the tip total.
                getRtSdk().roomSetData("user.rostrum", RTLive.getIns().getSelf().getId(), null);
                // 更新打赏金额
                getRtSdk().tipQueryTotalAmount(null);
            }
            // A positive saved "HAND_STATUS" raises the hand again after the join.
            if(GLiveSharePreferences.getIns().getInt("HAND_STATUS")>0){

                getIns().getRtSdk().roomHandup("", null);
            }
        }
        // Sent for success and failure alike, carrying the join code as an Integer.
        sendMsg(roomHandler, 1000, code);
    }

    @Override
    public void onRoomUserUpdate(UserInfo userInfo) {
        // Only updates for the local user are processed; other users reach the listener call at
        // the end.
        super.onRoomUserUpdate(userInfo);
        if (null != userInfo && null != self) {
            if (self.getId() == userInfo.getId()) {
                // 从主持人变为其他角色
                if (bInitHostJoin && self.IsHost()) {
                    if (!userInfo.IsHost()) {// 不是主持人
                        bInitHostJoin = false;
                        if (self.IsHost() && !userInfo.IsHost()
                                && userInfo.IsPresentor()) {
                            sendMsg(roomHandler, 6005,
                                    6007);
                        } else if (self.IsHost() && !userInfo.IsHost()
                                && !userInfo.IsPresentor()
                                && userInfo.IsPanelist()) {
                            sendMsg(roomHandler, 6005,
                                    6001);
                        } else if (!self.IsHost() && self.IsPresentor()
                                && userInfo.IsHost()) {
                            sendMsg(roomHandler, 6005,
                                    6000);
                        } else if (!self.IsHost() && !self.IsPresentor()
                                && self.IsPanelist() && userInfo.IsHost()) {
                            sendMsg(roomHandler, 6005,
                                    6002);
                        } else if (!self.IsHost() && !self.IsPresentor()
                                && self.IsPanelist() && !userInfo.IsHost() && userInfo.IsPresentor()) {
                            sendMsg(roomHandler, 6005,
                                    6003);
                        } else if (!self.IsHost() && self.IsPresentor()
                                && !userInfo.IsHost() && !userInfo.IsPresentor()
                                && userInfo.IsPanelist()) {
                            sendMsg(roomHandler, 6005,
                                    6004);
                        }

                    }
                }
                // The stored self is replaced by every update for the local user so later role
                // checks see the new role.
                self = userInfo;
            }
        }
        // Non-host sessions forward every user update to the video listener, including updates for
        // other users and null infos.
        if(!isInitHostJoin()&&onReceiverVideoListener!=null)
            onReceiverVideoListener.onUserAudio(userInfo);

    }

    @Override
    public void onRoomUserJoin(UserInfo userInfo) {
        super.onRoomUserJoin(userInfo);
        // Each listener gets the count from UserManager as a string, not attendeesCount.
        if (null != userCountChangeList && userCountChangeList.size() > 0) {
            for (OnUserCountChangeListener userCountChange : userCountChangeList) {
                userCountChange.onUserCountChange("" + UserManager.getIns().getUserCount());
            }
        }

        countUserNumber(userInfo);

        // 主持人入场后其他人成为主讲时，将主讲权限收回给自己
        if (null != self && isInitHostJoin() && userInfo.getId() != self.getId()
                && userInfo.IsPresentor()) {
            GenseeLog.d("RTLIVe onRoomUserJoin roomGrantPresentor userId = " + self.getId());
            getRtSdk().roomGrantPresentor(self.getId(), null);
        }
        if (null != onUserLeaveListener) {
            onUserLeaveListener.onUserJoin(userInfo);
        }
        if(!isInitHostJoin()&&onReceiverVideoListener!=null)
            onReceiverVideoListener.onUserAudio(userInfo);

    }
    public String getAttendees() {
        return attendeesCount + "";
    }
    /**
     * Adds one per non-null join while push counting is on; leaves never subtract, so three joins
     * and one leave read as "3".
     */
    private void countUserNumber(UserInfo userInfo) {
        if (userInfo != null) {
            if (bUserAttendePush) {
                attendeesCount += 1;
            }
        }
    }

    @Override
    public void onRoomUserLeave(UserInfo userInfo) {
        super.onRoomUserLeave(userInfo);
        if (null != onUserLeaveListener) {
            onUserLeaveListener.onUserLeave(userInfo);
        }
        if (null != userCountChangeList && userCountChangeList.size() > 0) {
            for (OnUserCountChangeListener userCountChange : userCountChangeList) {
                userCountChange.onUserCountChange("" + UserManager.getIns().getUserCount());
            }
        }
        if(!isInitHostJoin()&&onReceiverVideoListener!=null)
            onReceiverVideoListener.onUserAudioLeave(userInfo);
    }

    /**
     * Hosts get no callback; mode 0 and 1 produce the closed and open text, any other mode is
     * ignored, and context must already be set.
     */
    @Override
    public void onChatMode(int nMode) {
        super.onChatMode(nMode);
        if (null != onSysMsgListener) {
            if(isInitHostJoin()){
                return;
            }
            if (nMode == 0) {
                onSysMsgListener
                        .onChatMode(nMode, context.getResources().getString(R.string.gs_chat_publicchat_close));
            } else if (nMode == 1) {
                onSysMsgListener.onChatMode(nMode,
                        context.getResources().getString(R.string.gs_chat_publicchat_open));
            }
        }
    }

    /**
     * Turns the flag into a localized text and sends it as a broadcast message; context must be
     * non-null.
     */
    public void onQaEnable(boolean bEnable) {
        String result = bEnable ? context
                .getResources().getString(R.string.gs_qa_enable) : context
                .getResources().getString(R.string.gs_qa_unenable);

        if (null != onSysMsgListener) {
            onSysMsgListener.onBraodcastMsg(result);
        }
    }

    /**
     * 普通消息
     *
     * @param content
     * @param richText
     * @param msgId
     */
    public void chatWithPublic(String content, String richText, String msgId, OnTaskRet ret) {
        // Public messages use type 0 with no receiver; chatWithPersion uses type 2 and sets the
        // peer as receiver.
        getRtSdk().chatWithPublic(
                new ChatMsg(content, richText,
                        0, msgId), ret);
    }

    /**
     * 私聊
     *
     * @param content
     * @param richText
     * @param peerId
     * @param msgId
     */
    public void chatWithPersion(String content, String richText, long peerId,
                                String msgId, OnTaskRet ret) {
        ChatMsg chatWith = new ChatMsg(content, richText,
                2, msgId);
        chatWith.setReceiverId(peerId);
        getRtSdk().chatWithPersion(chatWith, ret);
    }

    public void sendQaMsg(String msg) {
        getRtSdk().qaAddQuestion(msg, null);
    }

    public void roomRollcallAck() {
        getRtSdk().roomRollcallAck(null);
    }

    /**
     * Reseeds the -1 values instead of clearing, so later longValue() lookups still find every
     * slot.
     */
    private void releaseRoomData() {
        if (null != roomData) {
            initRoomData();
        }
    }

    /**
     * Detaches every listener and SDK callback and clears flags, ending in S_IDLE; it leaves self,
     * roomData, context, roomHandler, attendeesCount, the dashang listener and the role listeners
     * as they are.
     */
    public void _resetStatus() {
        setOnDocLabelEnableListener(null);
        setOnReceiveLocalVideoListener(null);
        setOnVideoListener(null);
        setOnReceiverVideoListener(null);
        if (null != onNetworReportList) {
            for (OnNetworkReportListener onNetworkReport : onNetworReportList) {
            }
            onNetworReportList.clear();
            onNetworReportList = null;
        }
        setOnBarrageEnableListener(null);
        setOnVideoHolderListener(null);
        setOnQaImplListener(null);
        setOnUserLeaveListener(null);
        setOnUpgradeListener(null);
        setOnRollcallListener(null);
        setOnLotteryListener(null);
        setOnSysMsgListener(null);
        if (null != userCountChangeList) {
            for (OnUserCountChangeListener userCountChangeListener : userCountChangeList) {
            }
            userCountChangeList.clear();
            userCountChangeList = null;
        }

        setChatCallBack(null);
        setQaCallBack(null);
        setVoteCallback(null);
        setHongbaoCallback(null);
        setGSDocViewGx(null);

        bHongbaoEnable = false;
        bBarrageEnable = false;
        bUserAttendePush = true;
        eventFlag = 0;
        avFlag = 0;

        bInitHostJoin = false; // 是否为主持人
        bDocLabelEnable = false;

        dashangEnable = false;
        dashangAlipayEnable = false;
        bReconnectMicTip.set(false);
        isFlashOn = false;
        bSelfActivedVideoJoin = false;
        bLodStart = false;
        bHaveVideoLogo = false;
        avFlag &= ~AUIDO_JOIN;
        avFlag &= ~VIDEO_JOIN;
        setStatus(S_IDLE);
        liveStatus = 0;
        recordStaus = 0;
        fixedMoneyArray = null;
    }

    /**
     * _resetStatus moves to S_IDLE, then the status is set to S_EXIT_BEGIN for the rest of the
     * leave.
     */
    @Override
    public void leave(boolean bForce) {

        GenseeLog.d("RTLive test video leave");
        _resetStatus();

        setStatus(S_EXIT_BEGIN);
        isCommented=false;
        rewardConfig=0;
        GenseePlayConfig.getIns().setExtraGSMoreItems(null);
        // Slots held by the local user are written to 0 before releaseRoomData reseeds the map,
        // because after the reseed roomData no longer shows which slots were held.
        if (null != self) {
            if (isSelfOnAsker()) {
                String id = getAskerIdByUserId(self.getId());
                if (!"".equals(id)) {
                    getRtSdk().roomSetData(id, 0L, null);
                }
            }

            if (roomData.get("user.rostrum").longValue() == self.getId()) {
                getRtSdk().roomSetData("user.rostrum", 0l, null);
            }
        }

        releaseRoomData();

        super.leave(bForce);
    }

    @Override
    protected void onRelease(int nRet) {
        // Ends traffic counting under the opposite of the condition where onRoomJoin starts it
        // without a document.
        if (null != context) {
            if (ConnectionReceiver.getNetType(context) != 4) {
                endCountData();
            }
        }

        GenseeLog.d("RTLive test video onRelease reason:" + nRet);
        releaseRoomData();
        _resetStatus();

        // The release reason is replaced by HOST_ROLE_DOWN when the application flags the host
        // role down, then sent with 1008.
        if (GLiveApplication.getInstance().isHostRoleDown()) {
            nRet = HOST_ROLE_DOWN;
        }
        sendMsg(roomHandler, 1008, nRet);
    }

    public void cardSubmit(int[] options, OnTaskRet ret) {
        getRtSdk().cardSubmit(options, ret);
    }

    public void setLocalTextureVideoView(ILocalVideoView view) {
        getRtSdk().setLocalVideoView(view);
    }


    /**
     * 直播发布
     *
     * @param status
     */
    public void roomPublish(byte status) {
        // Going from unstarted to running opens the mic first; the AUIDO_JOIN event bit is set
        // only after the SDK task reports success.
        if(liveStatus == STATUS_UNSTART&&status== State.S_RUNNING.getValue()){
            audioOpenMic();
        }
        getRtSdk().roomPublish(status, new OnTaskRet() {
            @Override
            public void onTaskRet(boolean ret, int code, String desc) {
                if (ret) {
                    eventFlag |= AUIDO_JOIN;
                }
            }
        });
        // The broadcast uses liveStatus before the update: from STATUS_ING a call with 3 sends the
        // pause text, and from STATUS_PAUSE the next call sends the resume text.
        if(isLiveStart()){
            if(isLivePause()){
                RTLive.getIns().getRtSdk().roomNotifyBroadcastMsg(context.getString( R.string.gs_live_resume),true,null);
            }
            else{
                RTLive.getIns().getRtSdk().roomNotifyBroadcastMsg(context.getString( R.string.gs_live_pause),true,null);
            }

        }
        // liveStatus is set right away without waiting for the SDK; onRoomPublish overwrites it
        // with the room's value later.
        liveStatus = status;
        sendMsg(roomHandler, 1007, status);
    }

    /**
     * 录制控制
     * @param status
     */
    public void roomRecord(byte status){
        getRtSdk().roomRecord(status, null);
    }
    /**
     * 判断直播是否开始
     *
     * @return
     */
    public boolean isLiveStart() {
        return liveStatus != STATUS_UNSTART;
    }

    /**
     * 判断直播是否暂停
     *
     * @return
     */
    public boolean isLivePause() {
        return liveStatus == STATUS_PAUSE;
    }

    @Override
    public void onRoomPublish(State status) {
        // Updates liveStatus from the room, so publishes from other clients are reflected too.
        liveStatus = status.getValue();
        // 未由本端发布而直播已开始时，主持人补发录制
        if ((eventFlag & AUIDO_JOIN) != AUIDO_JOIN) {
            if (liveStatus == STATUS_ING) {
                UserInfo localUser = RTLive.getIns().getSelf();
                if (localUser != null) {
                    if (localUser.IsHost()) {
                        // 补发录制
                        postRecord();
                    }
                }
            }
        }
        // Refreshes the start button state, then sends 1007 with the new status value.
        processShowBtnStart();
        sendMsg(roomHandler, 1007, status.getValue());
    }
    /**
     * 开始录制
     */
    private void postRecord() {
        // Needs roomHandler to post; without it no recording is started.
        if (null == roomHandler) {
            return;
        }
        roomHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // recordStaus is checked when the delayed run fires after 1000 ms, so a running
                // record reported in that second prevents a second start.
                if (recordStaus != State.S_RUNNING.getValue()) {
                    getRtSdk().roomRecord(State.S_RUNNING.getValue(), null);
                }
            }
        }, 1000);
    }
    @Override
    public void onRoomRecord(State state) {
        recordStaus = state.getValue();
    }

    @Override
    public void onRoomHanddown(long userId) {
        // Hand changes of other users are ignored; the local user gets 1005 for hand down and 1004
        // for hand up.
        if (null != self && userId == self.getId()) {
            sendMsg(roomHandler, 1005, null);
        }
    }

    @Override
    public void onRoomHandup(long userId, String name) {
        if (null != self && userId == self.getId()) {
            sendMsg(roomHandler, 1004, null);
        }
    }

    /**
     * True when any of the four asker slots holds the local id; false when self is null.
     */
    private boolean isSelfOnAsker() {
        if (null == self) {
            return false;
        }
        return roomData.get("user.asker").longValue() == self.getId()
                || roomData.get("user.asker.1").longValue() == self.getId()
                || roomData.get("user.asker.2").longValue() == self.getId()
                || roomData.get("user.asker.3").longValue() == self.getId();
    }

    public boolean isSelfOnRostrum() {
        if (null == self) {
            return false;
        }
        return roomData.get("user.rostrum").longValue() == self.getId();
    }

    /**
     * Returns the first matching slot in the order asker, .1, .2, .3, or "" when none matches;
     * e.g. with "user.asker.2" holding 42, a call with 42 returns "user.asker.2".
     */
    private String getAskerIdByUserId(long userId) {
        String id = "";
        if (roomData.get("user.asker").longValue() == userId) {
            id = "user.asker";
        }

        if ("".equals(id)) {
            if (roomData.get("user.asker.1").longValue() == userId) {
                id = "user.asker.1";
            }
        }

        if ("".equals(id)) {
            if (roomData.get("user.asker.2").longValue() == userId) {
                id = "user.asker.2";
            }
        }

        if ("".equals(id)) {
            if (roomData.get("user.asker.3").longValue() == userId) {
                id = "user.asker.3";
            }
        }
        return id;
    }

    /**
     * Runs before onRoomData stores the new value, so every roomData read here shows the previous
     * state of the slots.
     */
    private void onReceiverRoomData(String key, long value) {
        if ("user.rostrum".equals(key)) {
            // When the rostrum is cleared, the mic and camera close only if the local user held it
            // and does not also hold an asker slot.
            if (value == 0) {
                // 下麦
                if (roomData.get("user.rostrum").longValue() == self.getId()) {
                    if (!isSelfOnAsker()) {
                        getRtSdk().audioCloseMic(null);
                        videoCloseCamera();

                    }
                }
            } else {
                UserInfo me = getSelf();
                // The local user was placed on the rostrum: any asker slot it holds is released
                // and its hand is lowered.
                if (null != me && value == me.getId()) {
                    if (roomData.get("user.asker").longValue() == value
                            || roomData.get("user.asker.1").longValue() == value
                            || roomData.get("user.asker.2").longValue() == value
                            || roomData.get("user.asker.3").longValue() == value) {
                        String id = getAskerIdByUserId(value);
                        if (!"".equals(id)) {
                            getRtSdk().roomSetData(id, 0L, null);
                        }
                    }
                    // 上麦
                    getRtSdk().roomHanddown(false, null);


                    //打开麦克
                    if (0 == (avFlag & AUIDO_MIC_OPENED)) {
                        if (roomData.get("user.rostrum").longValue() == me.getId()) {
                            if (GLiveSharePreferences.getIns().getInt("MIC_STATUS") != 1) {
                                return;
                            }
                        }
                        audioOpenMic();
                    }
                    //打开摄像头
                    if (0 == (avFlag & VIDEO_CAMERA_OPEN)) {
                        if (roomData.get("user.rostrum").longValue() == me.getId()) {
                            if (GLiveSharePreferences.getIns().getInt("CAMERA_STATUS") != 1) {
                                return;
                            }
                        }
                        // The preference is set before opening so onVideoCameraOpened finds the
                        // local video meant to be active.
                        GLiveSharePreferences.getIns().putInt("VIDEO_SELF_ACTIVED", 1);
                        videoOpenCamera();
                    } else {
                        // With the camera already open only the activation is sent.
                        getIns().getRtSdk().videoActive(me.getId(), true, null);
                    }

                } else if (null != me && roomData.get("user.rostrum").longValue() == me.getId()
                        && me.getId() != value) {
                    // 麦上人变更,需要处理被挤下麦时自己还在连麦中
                    getRtSdk().audioCloseMic(null);
                    videoCloseCamera();
                }
            }
        } else if ("user.asker".equals(key) || "user.asker.1".equals(key)
                || "user.asker.2".equals(key) || "user.asker.3".equals(key)) {
            // A cleared asker slot closes the mic and camera only if the local user held that slot
            // and is not on the rostrum.
            if (value == 0) {
                // 取消连麦
                if (roomData.get(key).longValue() == self.getId()) {
                    if (roomData.get("user.rostrum").longValue() != self.getId()) {
                        getRtSdk().audioCloseMic(null);
                        videoCloseCamera();

                    }
                }
            } else {
                // The local user is invited into an asker slot: it leaves the rostrum if it was
                // there, then opens devices.
                if (value == self.getId()) {
                    // 连麦邀请
                    // 1.若在麦上退掉
                    if (roomData.get("user.rostrum").longValue() == value) {
                        getRtSdk().roomSetData("user.rostrum", 0l, null);
                    }
                    //打开麦克
                    if (0 == (avFlag & AUIDO_MIC_OPENED)) {
                        // isSelfOnAsker reads the old map, so the saved-status check only applies
                        // when the local user already held an asker slot, e.g. after reconnect.
                        if (isSelfOnAsker()) {
                            if (GLiveSharePreferences.getIns().getInt("MIC_STATUS") != 1) {
                                return;
                            }
                        }
                        audioOpenMic();
                    }
                    if (0 == (avFlag & VIDEO_CAMERA_OPEN)) {
                        if (isSelfOnAsker()) {
                            if (GLiveSharePreferences.getIns().getInt("CAMERA_STATUS") != 1) {
                                return;
                            }
                        }
                        videoOpenCamera();

                    } else {
                        //判断是否是自己的视频
                        if (isSelfVideoActiveId()) {
                            getIns().getRtSdk().videoActive(self.getId(), false, null);
                        }
                    }

                    // 2.上麦抢下麦
                    getRtSdk().roomHanddown(false, null);
                } else {
                    // 1.上麦抢下麦
                    if (value != self.getId()) {
                        if (roomData.get(key).longValue() == self.getId()) {
                            getRtSdk().audioCloseMic(null);

                            videoCloseCamera();

                        }
                    }
                }
            }
        }
    }

    @Override
    public void onRoomData(String key, long value) {
        // Updates arriving while not S_JOINED, including during reconnect, are only logged and not
        // stored.
        if (!isJoin()) {
            GenseeLog.d(TAG,"onRoomData key = "+ key + "value = " + value+" isJoin = "+isJoin() );
            return;
        }else{
            GenseeLog.d(TAG,"onRoomData key = "+ key + "value = " + value);
        }
        if (!isInitHostJoin()) {
            onReceiverRoomData(key, value);
        } else {
            // 监听上麦用户主动退出
            if ("user.rostrum".equals(key)) {
                if (null != self && roomData.get("user.rostrum").longValue() == self.getId()
                        && self.getId() != value) {
                    // 如果是上麦用户，发现上麦id 变成其他id 则回收麦位
                    roomData.put(key, value);
                    sendMsg(roomHandler, 6005, 6008);
                }
            }
        }

        // Stored after handling so the handlers above compare against the previous value.
        roomData.put(key, value);
        processDocLabelEnable();
    }

    /**
     * Enabled for the rostrum holder, or for an asker unless "asker.anno" is 0; the listener is
     * called only when the value changes.
     */
    private void processDocLabelEnable() {
        if (null == self) {
            return;
        }
        boolean bEnable = false;
        if (roomData.get("user.rostrum").longValue() == self.getId()) {
            bEnable = true;
        } else {
            boolean bAsker = true;
            if (roomData.get("asker.anno") != null && roomData.get("asker.anno").longValue() == 0) {
                bAsker = false;
            }
            bEnable = roomData == null ? false : bAsker && isSelfOnAsker();
        }

        if (bDocLabelEnable != bEnable) {
            bDocLabelEnable = bEnable;
            if (null != onDocLabelEnableListener) {
                onDocLabelEnableListener.onDocLabelEnable(isDocLabelEnable());
            }
        }
    }

    /**
     * Pushes the current state to the listener even when it has not changed.
     */
    public void docReceiverLabelEnable() {
        if (null != onDocLabelEnableListener) {
            onDocLabelEnableListener.onDocLabelEnable(isDocLabelEnable());
        }
    }

    public boolean isDocLabelEnable() {
        // Also needs a current document from the doc module, so the result can be false while
        // bDocLabelEnable is true.
        return bDocLabelEnable && getRtSdk().getDocModule().getCurrentDoc() != null;
    }
    @Override
    public void onRoomReconnecting() {

        // 记录摄像头、麦克风和闪光灯状态，重连后恢复

        if (GLiveSharePreferences.getIns().getInt("CAMERA_STATUS") != 1) {
            GLiveSharePreferences.getIns().putInt("CAMERA_STATUS", isVideoCameraOpen() ? 1 : 0);
        }
        if (GLiveSharePreferences.getIns().getInt("MIC_STATUS") != 1) {
            GLiveSharePreferences.getIns().putInt("MIC_STATUS", isMicOpen() ? 1 : 0);
        }
        // The flash flag is only ever set to 1 here.
        if (isFlashOn) {
            GLiveSharePreferences.getIns().putInt("FLASH_STATUS", 1);
        }


        setStatus(S_RECONNECTING);
        // The join bits are cleared so the join confirmations after reconnect set them again and
        // processShowBtnStart reflects the new state.
        avFlag &= ~VIDEO_START;
        avFlag &= ~AUIDO_JOIN;
        avFlag &= ~VIDEO_JOIN;

        if (null != onQaImplListener) {
            onQaImplListener.onRoomReconnection();
        }

        // An open camera runs the local close handling, which clears VIDEO_CAMERA_OPEN and sends
        // 2002.
        if ((avFlag & VIDEO_CAMERA_OPEN) == VIDEO_CAMERA_OPEN) {
            onVideoCameraClosed();
        }
        // Cleared without calling the listener; the next change seen by processDocLabelEnable
        // notifies it.
        bDocLabelEnable = false;

        sendMsg(roomHandler, 1009, null);
        // 1005 is the same message onRoomHanddown sends for the local user, so the UI shows the
        // hand as down.
        sendMsg(roomHandler, 1005, null);
        super.onRoomReconnecting();
    }

    @Override
    public void onLottery(byte lotteryType, String result) {
        dismissPopWindow();
        if (null != onLotteryListener) {
            onLotteryListener.onLottery(lotteryType, result);
        }
    }

    @Override
    public void onVideoJoinConfirm(boolean bOk) {
        super.onVideoJoinConfirm(bOk);
        if (bOk) {
            avFlag |= VIDEO_JOIN;
            processShowBtnStart();
        }
    }

    /**
     * Both join bits must be set; with liveStatus 0 and only audio joined the listener gets false
     * and true, and with both joined it gets true and false.
     */
    private void processShowBtnStart() {
        boolean bShowBtnStart = (((liveStatus == STATUS_PAUSE) || (liveStatus == STATUS_UNSTART))
                && (avFlag & AUIDO_JOIN) == AUIDO_JOIN && (avFlag & VIDEO_JOIN) == VIDEO_JOIN);
        boolean bNeedRestartPublish = ((avFlag & AUIDO_JOIN) == AUIDO_JOIN && (avFlag & VIDEO_JOIN) == VIDEO_JOIN);

        if (null != onVideoListener) {
            onVideoListener.onAvJoinAndPublishState(liveStatus, bShowBtnStart,
                    !bNeedRestartPublish);
        }
    }

    @Override
    public void onAudioJoinConfirm(boolean bOk) {
        // Mic reopening needs both the audio join and mic availability; this and
        // onAudioMicAvailable each check the other, so either order works.
        if (bOk) {
            avFlag |= AUIDO_JOIN;
            // 麦克风可用时尝试重新打开麦克风
            if ((avFlag & AUIDO_MICAVAILABLE) == AUIDO_MICAVAILABLE) {
                reOpenMic();
            }
            processShowBtnStart();
        }
    }

    @Override
    public void onAudioSpeakerOpened() {
        super.onAudioSpeakerOpened();

        // 切入后台后，播放语音后自动关闭
        if (isAppBackGround.get()) {
            audioCloseSpeaker();
        }
    }

    @Override
    public void onAudioMicAvailable(boolean bAvailable) {
        if (bAvailable) {
            avFlag |= AUIDO_MICAVAILABLE;
            if ((avFlag & AUIDO_JOIN) == AUIDO_JOIN) {
                reOpenMic();
            }
        }
    }

    @Override
    public void onAudioLevel(int nLevel, long userId) {
        if (null != self && userId == self.getId()) {
            sendMsg(roomHandler, 3002, nLevel);
            if (null != onVideoHolderListener) {
                onVideoHolderListener.onAudioLevel(nLevel);
            }
        }
    }

    @Override
    public void onAudioMicClosed() {
        GenseeLog.d(TAG, "onAudioMicClosed");
        // Message 3001 goes out only if the mic was marked open, so the close triggered by
        // callRinging, which already cleared the bit, sends nothing.
        if ((avFlag & AUIDO_MIC_OPENED) == AUIDO_MIC_OPENED) {
            if (getStatus() == S_RECONNECTING) {
                bReconnectMicTip.set(true);
            }
            sendMsg(roomHandler, 3001, !bReconnectMicTip.get());
        }
        avFlag &= ~AUIDO_MIC_OPENED;

        speakTime = 0;
    }

    @Override
    public void onAudioMicOpened() {
        // Marks open, stamps speakTime, sends 3000 with the negated tip flag, then clears the flag
        // and the saved "MIC_STATUS" so the restore is not repeated.
        avFlag |= AUIDO_MIC_OPENED;

        speakTime = System.currentTimeMillis();
        sendMsg(roomHandler, 3000, !bReconnectMicTip.get());
        bReconnectMicTip.set(false);
        GLiveSharePreferences.getIns().putInt("MIC_STATUS", 0);
    }

    /**
     * Does nothing unless callRinging marked a reopen; the flag is cleared before opening so it
     * fires once.
     */
    private void reOpenMic() {
        if ((avFlag & AUIDO_MIC_REOPEN) == AUIDO_MIC_REOPEN) {
            avFlag &= ~AUIDO_MIC_REOPEN;
            audioOpenMic();
        }
    }

    /**
     * Speaker calls are skipped until audio has joined.
     */
    public void audioCloseSpeaker() {
        if ((avFlag & AUIDO_JOIN) == AUIDO_JOIN) {
            getRtSdk().audioCloseSpeaker(null);
        }
    }

    public void audioOpenSpeaker() {
        if ((avFlag & AUIDO_JOIN) == AUIDO_JOIN) {
            getRtSdk().audioOpenSpeaker(null);
        }
    }

    public long getSpeakStartTime() {
        return speakTime;
    }

    @Override
    public void onRoomBroadcastMsg(String msg) {
        if (null != onSysMsgListener) {
            onSysMsgListener.onBraodcastMsg(msg);
        }

        super.onRoomBroadcastMsg(msg);
    }

    @Override
    public void onRoomRollcall(int rollcallType) {
        dismissPopWindow();
        if (null != onRollcallListener) {
            onRollcallListener.onRollcall(rollcallType);
        }
    }

    @Override
    public void OnUpgradeNotify(String url) {
        // Empty urls are ignored.
        if (null != onUpgradeListener && !"".equals(url)) {
            onUpgradeListener.onUpgradeApp(url);
        }
    }

    public IDCInfo[] roomIDCGetList() {
        return getRtSdk().getIDCs();
    }

    public String roomIDCGetCurrent() {
        return getRtSdk().getCurIDC();
    }

    public void roomIDCSetCurrent(String idc) {
        getRtSdk().setCurIDC(idc, null);
    }

    private void setStatus(int status) {
        this.status.set(status);
    }

    public int getStatus() {
        return this.status.get();
    }

    /**
     * 设置房间状态为空闲
     */
    public void setIdleStatus() {
        // Sets the status without any of the reset work done in _resetStatus.
        this.status.set(S_IDLE);
    }

    /**
     * 是否已经入场
     *
     * @return
     */
    public boolean isJoin() {
        return getStatus() == S_JOINED;

    }

    public boolean isReconnecting() {
        return getStatus() == S_RECONNECTING;
    }

    public boolean isVideoStart() {
        return (avFlag & VIDEO_START) == VIDEO_START;
    }

    public int getSdkType() {
        return sdkType;
    }

    public void setSdkType(int sdkType) {
        this.sdkType = sdkType;
    }

    /**
     * Each join path resets attendeesCount, moves to S_JOIN_BEGIN and clears self until onRoomJoin
     * supplies it.
     */
    public void joinWithLaunchCode(String launchCode) {
        attendeesCount = 0;
        setStatus(S_JOIN_BEGIN);
        self = null;
        joinWithLaunchCode(null, launchCode);
    }

    public void joinWithParam(String param) {
        attendeesCount = 0;
        setStatus(S_JOIN_BEGIN);
        self = null;
        joinWithParam(null, param);
    }

    @Override
    public void joinWithWebApi(LoginResEntity loginResEntity) {
        attendeesCount = 0;
        setStatus(S_JOIN_BEGIN);
        self = null;
        super.joinWithWebApi(loginResEntity);
    }

    public void audioCloseMic() {
        getRtSdk().audioCloseMic(null);
    }

    /**
     * Skipped while the opened bit is set; the bit itself is set only by onAudioMicOpened.
     */
    public void audioOpenMic() {
        if ((avFlag & AUIDO_MIC_OPENED) != AUIDO_MIC_OPENED) {
            getRtSdk().audioOpenMic(null);
        }
    }

    public void videoOpenCamera() {
        if ((avFlag & VIDEO_CAMERA_OPEN) != VIDEO_CAMERA_OPEN) {
            getRtSdk().videoOpenCamera(null);

        }
    }

    public void videoCloseCamera() {
        getRtSdk().videoCloseCamera(null);
    }

    public void dismissPopWindow() {
        sendMsg(roomHandler, 5000, null);
    }

    @Override
    public void callRinging() {
        // Only an open mic is handled: the reopen bit is set and the opened bit cleared before the
        // close call, so isMicOpen stays true.
        if ((avFlag & AUIDO_MIC_OPENED) == AUIDO_MIC_OPENED) {
            avFlag |= AUIDO_MIC_REOPEN;
            avFlag &= ~AUIDO_MIC_OPENED;
            getRtSdk().audioCloseMic(null);

        }
    }

    @Override
    public void callOffHook() {
        reOpenMic();
    }

    @Override
    public void onInit(boolean bInit) {
        // When init succeeds for a panelist-only role, onRoomJoin is called with code 1011 and
        // super.onInit is skipped; as a non-zero code it leaves the status at S_IDLE and releases
        // the SDK.
        if (bInit && isPanelistEx()) {
            // 嘉宾直接入场
            onRoomJoin(1011, self, false);
            return;
        } else {
            // Hosts get 1012 with the init result; others store a 320 by 240 video size before the
            // base init runs.
            if (isHostJoin()) {
                sendMsg(roomHandler, 1012,
                        bInit);
            } else {
                RTSharedPref.getIns().putInt(
                        "save.video.width",
                        320);
                RTSharedPref.getIns().putInt(
                        "save.video.height",
                        240);
            }
        }
        super.onInit(bInit);
    }

    private void cancelCurrentVideoActiveId() {
        long videoActiveId = getVideoActiveId();
        if (videoActiveId > 0) {
            getRtSdk().videoActive(videoActiveId, false, null);
        }
    }

    @Override
    public void onVideoUndisplay(long userId) {
        //  视频取消显示
        sendMsg(roomHandler, 2004, null);
    }

    @Override
    public void onVideoCameraOpened() {
        super.onVideoCameraOpened();
        GenseeLog.d("RTLive test video onVideoCameraOpened");
        // On a host the camera index is copied between preference stores, the video is shown and
        // marked as the local active video, then 2003 and the listener follow.
        if (bInitHostJoin) {
            int cameraIndex = RTSharedPref.getIns().getInt(
                    "KEY_CAMERA_INDEX", -1);
            GLiveSharePreferences.getIns().putInt("CAMERA_INDEX",
                    cameraIndex);
            displayVideo();
            GLiveSharePreferences.getIns().putInt("VIDEO_SELF_ACTIVED", 1);
            avFlag |= VIDEO_CAMERA_OPEN;
            sendMsg(roomHandler, 2003, null);

            if (null != onVideoListener) {
                onVideoListener.onVideoCameraOpen();
            }
        } else {
            // On a non-host the activation handling is repeated only if the local video is already
            // the active one.
            avFlag |= VIDEO_CAMERA_OPEN;
            if (isSelfVideoActiveId()) {
                onVideoActived(self, true);
            }
            if (null != onReceiveLocalVideoListener) {
                onReceiveLocalVideoListener.onLocalVideoOpen();
            }
        }

        // Clears the saved camera state so a reconnect restore does not reopen it again.
        GLiveSharePreferences.getIns().putInt("CAMERA_STATUS", 0);
    }

    @Override
    public void onVideoCameraClosed() {
        super.onVideoCameraClosed();
        // The bit is cleared before onVideoActived runs, so its 2005 check sees the camera as
        // closed.
        avFlag &= ~VIDEO_CAMERA_OPEN;
        if (isSelfVideoActiveId()) {
            onVideoActived(self, false);
        }
        if (!bInitHostJoin) {
            if (null != onReceiveLocalVideoListener) {
                onReceiveLocalVideoListener.onLocalVideoClose();
            }
        }
        sendMsg(roomHandler, 2002, null);
    }

    public boolean isVideoCameraOpen() {
        return (avFlag & VIDEO_CAMERA_OPEN) == VIDEO_CAMERA_OPEN;
    }

    private boolean isAttende() {
        int nRole = nInitalRole.get();
        return !RoleType.isHost(nRole) && !RoleType.isPanelist(nRole)
                && RoleType.isAttendee(nRole);
    }

    /**
     * 除主持人之外的其他拥有视频权限角色
     *
     * @return
     */
    private boolean isPanelistEx() {
        // Bit values 1 and 2 exclude; e.g. role 4 gives true, 5 and 6 give false.
        int nRole = nInitalRole.get();
        if ((nRole & 1) == 1
                || (nRole & 2) == 2) {
            return false;
        }

        return (nRole & 4) == 4;
    }

    private boolean isHostJoin() {
        int nRole = nInitalRole.get();
        return (nRole & 1) == 1;
    }

    @Override
    public void onSettingSet(String key, int nValue) {
        if ("training.user.my.role".equals(key)) {
            nInitalRole.set(nValue);
        } else if ("chat.disable.attendee.private".equals(key)) {
            // A value of 0 maps to 101 and any other to 100 before reaching the listener.
            int nMode = nValue == 0 ? 101
                    : 100;

            if (null != onSysMsgListener) {
                onSysMsgListener.onSitePrivateChatMode(nMode);
            }
        } else if ("hongbao.enable".equals(key)) {
            bHongbaoEnable = nValue == 1;
        } else if ("user.attendee.push".equals(key)) {
            bUserAttendePush = nValue == 1;
        } else if ("user.real.count".equals(key)) {
            // Only when push counting is off: listeners are told the UserManager count and
            // attendeesCount rises to the reported value, e.g. 10 with 7 stays 10, while 15 makes
            // it 15.
            if (!bUserAttendePush) {
                if (null != userCountChangeList && userCountChangeList.size() > 0) {
                    for (OnUserCountChangeListener userCountChange : userCountChangeList) {
                        userCountChange.onUserCountChange("" + UserManager.getIns().getUserCount());
                    }
                }
                attendeesCount = attendeesCount >= nValue ? attendeesCount
                        : nValue;
            }
        } else if ("chat.barrage.enable".equals(key)) {
            bBarrageEnable = nValue == 1;
            if (onBarrageEnableListener != null) {
                onBarrageEnableListener.onBarrageEnabel(bBarrageEnable);
            }
        } else if ("dashang.enable".equals(key)) {
            dashangEnable = nValue == 1;
            if (null != onDashangEnableListener) {
                onDashangEnableListener.onDashangEnable(dashangEnable);
            }
        } else if ("pay.ol.type.1.enable".equals(key)) {
            dashangAlipayEnable = nValue == 1;
            if (null != onDashangEnableListener) {
                onDashangEnableListener.onDashangAlipay(dashangAlipayEnable);
            }
        }
        super.onSettingSet(key, nValue);
    }

    /**
     * Starts true but _resetStatus sets it to false, so after a leave it stays false until
     * "chat.barrage.enable" arrives.
     */
    private boolean bBarrageEnable = true;

    public boolean isbBarrageEnable() {
        return bBarrageEnable;
    }

    public boolean isHaveVideoLogo() {
        return bHaveVideoLogo;
    }

    private boolean bHaveVideoLogo = false;
    @Override
    public void onSettingSet(String key, String value) {
        if ("training.class.name".equals(key)) {
            // 1006 is sent even for an empty title, but only a non-empty one replaces roomTitle.
            sendMsg(roomHandler, 1006, value);
            if(!TextUtils.isEmpty(value))
                roomTitle=value;
        } else if ("video.logo.data.png".equals(key)) {
            // The logo is handled only on host sessions.
            if (isInitHostJoin()) {
                bHaveVideoLogo = true;
                if (null != onVideoListener) {
                    onVideoListener.onVideoLogoDataPng(value);
                }
            }
        } else if ("reward.range".equals(key)) {
            // Comma-separated amounts are multiplied by 100 and rounded to the nearest cent, so
            // "1.5,20" gives [150, 2000]. Entries that fail to parse are skipped, and an empty value keeps the previous
            // list.
            if (!TextUtils.isEmpty(value)) {
                String[] rewards = value.split(",");
                if (rewards != null && rewards.length > 0) {
                    fixedMoneyArray = new ArrayList<Integer>();
                    for (String reward : rewards) {
                        try {
                            fixedMoneyArray.add(Math.round(Float.valueOf(reward) * 100));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }else if("training.class.id".equals(key)){
            String id=value;
            if(!TextUtils.isEmpty(value)){
                // Keeps the part after the first "-", e.g. "abc-123-x" gives "123-x"; values
                // without "-" pass unchanged.
                if(value.contains("-")){
                    id=value.substring(value.indexOf("-")+1);
                }
            }
            GenseePlayConfig.getIns().setLiveId(id);
        }

    }

    @Override
    protected boolean displayVideo(long peerId) {
        // The local user's own id is never displayed here and returns false.
        if (self != null && self.getId() == peerId) {
            return false;
        }
        return super.displayVideo(peerId);
    }

    @Override
    public String onSettingQuery(String key) {
        // Only "app.platform" is answered; any other key gets "".
        String value = "";
        if ("app.platform".equals(key)) {
            value = "phone";
        }
        return value;
    }

    /**
     * Both checks require a panelist who is neither host nor presenter; they differ only in
     * whether the camera bit is set.
     */
    public boolean isPanelistNoPublish() {
        return null != self
                && !self.IsHost()
                &&
                !self.IsPresentor()
                &&
                self.IsPanelist() && !((avFlag & VIDEO_CAMERA_OPEN) == VIDEO_CAMERA_OPEN);
    }

    public boolean isPanelistPublish() {
        return null != self
                && !self.IsHost()
                &&
                !self.IsPresentor()
                &&
                self.IsPanelist() && ((avFlag & VIDEO_CAMERA_OPEN) == VIDEO_CAMERA_OPEN);
    }

    /**
     * A mic closed by callRinging still counts as open, so onRoomReconnecting saves it as on.
     */
    public boolean isMicOpen() {
        return ((avFlag & AUIDO_MIC_REOPEN) == AUIDO_MIC_REOPEN)
                || ((avFlag & AUIDO_MIC_OPENED) == AUIDO_MIC_OPENED);
    }

    /**
     * Compares the local id with the base class's active video id; false when self is null.
     */
    public boolean isSelfVideoActiveId() {
        return null != self && self.getId() == getVideoActiveId();
    }

    public boolean isHost() {
        return null != self && self.IsHost();
    }

    public boolean isPanelist() {
        return null != self && self.IsPanelist();
    }

    public boolean isPresentor() {
        return null != self && self.IsPresentor();
    }
    public boolean isInitHostJoin() {
        return bInitHostJoin;
    }

    public boolean isHongbaoEnable() {
        return bHongbaoEnable;
    }
    @Override
    public void onNetworkReport(byte nRep) {
        // Each registered listener receives the report in order of addition.
        if (null != onNetworReportList && onNetworReportList.size() > 0) {
            for (OnNetworkReportListener onNetworkReport : onNetworReportList) {
                onNetworkReport.onNetworkReport(nRep);
            }
        }
    }

    private boolean bLodStart = false;

    @Override
    public void onLodStart(LiveodItem liveodItem) {
        // A host stops every replay at once; a non-host on the rostrum with its camera open closes
        // it and marks it for reopening.
        bLodStart = true;
        if (bInitHostJoin) {
            getIns().getRtSdk().lodStop(liveodItem.getId(), null);
        } else {
            if (null != self) {
                // 如果自己是上麦用户且摄像头已打开 则回播期间关闭摄像头，结束后重新打开
                if ((avFlag & VIDEO_CAMERA_OPEN) == VIDEO_CAMERA_OPEN) {
                    if (roomData.get("user.rostrum").longValue() == self.getId()) {
                        avFlag |= VIDEO_CAMERA_REOPEN;
                        videoCloseCamera();
                    }
                }
            }
        }
        super.onLodStart(liveodItem);
    }

    @Override
    public void onLodPause(LiveodItem liveodItem) {
        // Pausing the replay reopens a camera that onLodStart closed, for non-hosts still on the
        // rostrum.
        super.onLodPause(liveodItem);
        if (!bInitHostJoin) {
            // 主持人端暂停回播不需要处理 观众端需要处理
            if (null != self
                    && roomData.get("user.rostrum").longValue() == self
                    .getId()) {
                if ((avFlag & VIDEO_CAMERA_REOPEN) == VIDEO_CAMERA_REOPEN) {
                    avFlag &= ~VIDEO_CAMERA_REOPEN;
                    GLiveSharePreferences.getIns().putInt("VIDEO_SELF_ACTIVED", 1);
                    videoOpenCamera();
                }
            }
        }
    }

    private boolean bSelfActivedVideoJoin;

    @Override
    public void onLodStop(LiveodItem liveodItem) {
        super.onLodStop(liveodItem);
        // Cleared so onVideoJoin activates the local video directly again.
        bLodStart = false;

        if (!bInitHostJoin) {
            // 主持人端停止回播不需要处理 观众端需要处理
            if (null != self
                    && roomData.get("user.rostrum").longValue() == self
                    .getId()) {
                if ((avFlag & VIDEO_CAMERA_REOPEN) == VIDEO_CAMERA_REOPEN) {
                    avFlag &= ~VIDEO_CAMERA_REOPEN;
                    GLiveSharePreferences.getIns().putInt("VIDEO_SELF_ACTIVED", 1);
                    videoOpenCamera();
                }
            }
        } else {
            // 回播结束后，手动更新当前视频活跃用户为自己
            if (bSelfActivedVideoJoin) {

                if (null != self) {
                    GenseeLog.d(TAG, "onLodStop bSelfActivedVideoJoin = " + bSelfActivedVideoJoin);
                    getIns().getRtSdk().videoActive(self.getId(), bSelfActivedVideoJoin, null);

                }
                bSelfActivedVideoJoin = false;
            }

        }
    }

    @Override
    public void onJoin(boolean success) {

    }

    public void setHardwareDecode(boolean enable) {
        getRtSdk().setHardwareDecode(enable);
    }

    public void startLive(Context context, JoinParams joinParams) {
        // Only publish mode 0 starts LiveAcitivity, with the params and a start-type extra; other
        // modes do nothing.
        if (joinParams.getPubMode() == 0) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("APP_START_TYPE", "APP_DESKTOP_START");
            bundle.putSerializable("APP_JOIN_PARAMS", joinParams);
            intent.putExtras(bundle);
            intent.setClass(context, LiveAcitivity.class);
            context.startActivity(intent);
        }
    }

    public void qaSetState(boolean qaEnable, boolean qsEnable, boolean asEnable) {
        getRtSdk().qaSetState(qaEnable, qsEnable, asEnable, null);
    }

    @Override
    public void onLiveInfo(LiveInfo liveInfo) {
        super.onLiveInfo(liveInfo);
        // Message 1014 carries the LiveInfo object after the base class handles it.
        sendMsg(roomHandler, 1014, liveInfo);
    }

    private static final int USER_EVENT_PUBLISH = 0X01;
    public interface OnPublishTimeChangeListener {
        void onPublishTimeChange(String publishTime);
    }

    public interface OnUserCountChangeListener{
        /**
         * 人数回调
         * @param count
         */
        void onUserCountChange(String count);

    }
    public interface OnSysMsgListener {
        void onSysMsg(String sysMsg);
        /**
         * 私聊开关
         * @param siteMode
         */
        void onSitePrivateChatMode(int siteMode);

        void onChatMode(int nMode, String text);

        void onBraodcastMsg(String msg);
    }

    public interface OnRollcallListener {
        void onRollcall(int type);
    }

    public interface OnLotteryListener {
        void onLottery(byte type, String result);
    }

    public interface OnUpgradeListener {
        void onUpgradeApp(String url);
    }

    public interface OnUserJoinLeaveListener {
        void onUserJoin(UserInfo userInfo);

        void onUserLeave(UserInfo userInfo);
    }

    public interface OnQaImplListener {

        /**
         * 房间开启重连时回调
         */
        void onRoomReconnection();
    }

    public interface OnRoleChangeListener {
        /**
         * 主持转换为接待人
         */
        public void roleHostToPresentor();

        /**
         * 主持人转换为听众
         */
        public void roleHostToPanelist();

        /**
         * 接待人转换为主持人
         */
        public void rolePresentorToHost();

        /**
         * 接待人转换为听众
         */
        public void rolePresentorToPanelist();

        /**
         * 听众转换为主持人
         */
        public void rolePanelistToHost();

        /**
         * 听众转换为接待人
         */
        public void rolePanelistToPresentor();
    }

    public interface OnVideoHolderListener {
        public void onLodBegin();

        public void onLodEnd();

        public void onAsBegin();

        public void onAsEnd();

        public void onAudioLevel(int level);
    }

    public interface OnBarrageEnableListener {
        public void onBarrageEnabel(boolean enable);
    }

    public interface OnReceiverVideoListener {
        public void onReceiveVideoData(byte[] bytes, int nWidth, int nHeight);
        /**
         * Called only on non-host sessions, for user joins and updates; onUserAudioLeave follows
         * leaves.
         */
        public void onUserAudio(UserInfo userInfo);
        public void onUserAudioLeave(UserInfo userInfo);

    }

    public void setOnReceiverVideoListener(
            OnReceiverVideoListener onReceiverVideoListener) {
        this.onReceiverVideoListener = onReceiverVideoListener;
    }

    /**
     * The list is created on first use and duplicates are refused; _resetStatus clears and nulls
     * it.
     */
    public void addNetworkReportListener(OnNetworkReportListener l) {
        if (null == onNetworReportList) {
            onNetworReportList = new ArrayList<OnNetworkReportListener>();
        }

        if (!onNetworReportList.contains(l)) {
            this.onNetworReportList.add(l);
        }
    }

    public interface OnNetworkReportListener {
        public void onNetworkReport(byte nRep);
    }

    public interface OnVideoListener {
        public void onAvJoinAndPublishState(int nLiveStatus, boolean bForbidLive, boolean bForbidStream);

        public void onVideoLogoDataPng(String logoDataPng);

        public void onVideoCameraOpen();
    }

    public void setOnVideoListener(OnVideoListener onVideoListener) {
        this.onVideoListener = onVideoListener;
        // A listener set after a media join confirmed (the publish holder made once the room turns
        // to publish mode) is told the state those confirmations told the one before it.
        if ((avFlag & (AUIDO_JOIN | VIDEO_JOIN)) != 0) {
            processShowBtnStart();
        }
    }

    public interface OnReceiveLocalVideoListener {
        public void onLocalVideoOpen();

        public void onLocalVideoClose();
    }

    public void setOnReceiveLocalVideoListener(
            OnReceiveLocalVideoListener onReceiveLocalVideoListener) {
        this.onReceiveLocalVideoListener = onReceiveLocalVideoListener;
    }

    public interface OnDocLabelEnableListener {
        void onDocLabelEnable(boolean bEnable);
    }

    public interface OnDashangEnableListener {
        void onDashangEnable(boolean enable);

        void onDashangAlipay(boolean enable);
    }
}
