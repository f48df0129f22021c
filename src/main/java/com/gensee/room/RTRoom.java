/*
 * Routes every call between the app and a native routine. A lazily created singleton owns one
 * IRoutine, receives its room events through the IRoomEvent methods, and forwards them to an
 * app-supplied IRoomCallBack. Along the way it keeps shared session state: the own user id, the
 * join flag, chat mode and free-discussion mode. Initialization runs in a fixed order:
 * checkCallbackAndLib stores the callback and prepares context-based services, createRoutine
 * starts the routine, and on success it creates a single-thread executor, registers this object
 * for room events and runs the chosen init call, after which OnInit attaches the feature modules.
 * join and leave only submit tasks; their outcomes arrive through OnRoomJoin and OnRoomLeave, and
 * a 15-second timer forces the leave path if no answer comes.
 */
package com.gensee.room;

import android.content.Context;

import com.gensee.as.AsEventImpl;
import com.gensee.audio.AudioEventImpl;
import com.gensee.callback.IAsCallBack;
import com.gensee.callback.IAudioCallBack;
import com.gensee.callback.IChatCallBack;
import com.gensee.callback.IFtCallBack;
import com.gensee.callback.IHongbaoCallBack;
import com.gensee.callback.ILodCallBack;
import com.gensee.callback.IMedalPraiseCallback;
import com.gensee.callback.IQACallback;
import com.gensee.callback.IRoomCallBack;
import com.gensee.callback.ITipInfoCallBack;
import com.gensee.callback.IVideoCallBack;
import com.gensee.callback.IVoteCallBack;
import com.gensee.common.GenseeConfig;
import com.gensee.common.RTSharedPref;
import com.gensee.doc.DocEventImpl;
import com.gensee.entity.LoginResEntity;
import com.gensee.ft.FtEventImpl;
import com.gensee.hongbao.HongbaoEventImpl;
import com.gensee.lod.LodEventImpl;
import com.gensee.media.BlueToother;
import com.gensee.net.LiveInfoReq;
import com.gensee.net.NetChange;
import com.gensee.net.OnNetChangeListener;
import com.gensee.praise.MedalPraiseEventImpl;
import com.gensee.qa.QaEventImpl;
import com.gensee.routine.ChatEventImpl;
import com.gensee.routine.IRTEvent;
import com.gensee.routine.IRoutine;
import com.gensee.routine.Routine;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.user.UserManager;
import com.gensee.utils.FileUtil;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.upload.LogProperty;
import com.gensee.video.VideoEventImpl;
import com.gensee.vote.VoteEventImpl;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**房间路由，所有前台与底层的交互，和所有底层到前台的事件都经过此类<br>
 * 
 */
public class RTRoom extends AbsModule implements IRTEvent.IRoomEvent,
		OnNetChangeListener {
	private static final String TAG = "RTRoom";
	/**
	 * Created by startExitTimer when a leave request is sent and cleared by cancelTimer; both
	 * methods are synchronized on this object.
	 */
	private Timer exitTimer;
	/**
	 * Created once in the constructor; every init path and every room request goes through it.
	 */
	private IRoutine routine;
	/**
	 * Single-thread executor created after the routine starts and shut down in release, so user
	 * join, update and leave events queued through postPool are handled one at a time in arrival
	 * order.
	 */
	private ExecutorService mExService;
	// 房间相关事件回调
	
	private IRoomCallBack roomCallBack;
	
	/**
	 * Becomes true only in onSelfJoin, under the object lock, and is cleared on leave, reconnect
	 * and release; leave checks it together with userId to decide whether a real leave request is
	 * needed.
	 */
	private boolean isJoinOK = false;
	/**
	 * Marks a live-info request waiting for the "url.for.preview.of.webplayer" setting; the string
	 * OnSettingSet sends the request when that key arrives while this is true.
	 */
	private boolean isGetLiveInfo = false;
	/**
	 * Feature modules, each created on first use by its getter and handed to the routine in
	 * OnInit.
	 */
	private IRTEvent.IChatEvent chatEvent;
	private IRTEvent.IAudioEvent audioEvent;
	private IRTEvent.IVideoEvent videoEvent;
	private IRTEvent.IDocEvent docEvent;
	private IRTEvent.IVoteEvent voteEvent;
	private IRTEvent.ILodEvent lodEvent;
	private IRTEvent.IAsEvent asEvent;
	private IRTEvent.IQaEvent qaEvent;
	private IRTEvent.IFtEvent ftEvent;
	private IRTEvent.IHongbaoEvent hongbaoEvent;
	private IRTEvent.IMedalPraiseEvent mPraiseEvent;
	/**
	 * Own id from a successful OnRoomJoin; 0 means not in a room, which setFreeMode, setChatMode,
	 * initMedalPraise and leave check, and cleanData resets it to 0.
	 */
	private long userId;

	/**
	 * Private so instances come only from getIns; the routine exists before any init method can
	 * use it.
	 */
	private RTRoom() {
		
		routine = new Routine();
	}

	/**获取用户id
	 * @return 用户id
	 */
	public long getUserId() {
		return userId;
	}

	@Override
	public void postPool(Runnable r) {
		// The field is read once, so the shutdown check and the submit use the same executor even
		// if release clears the field meanwhile; tasks posted while there is none are logged and
		// dropped.
		ExecutorService s = mExService;
		if (null != s && !s.isShutdown()) {
			s.submit(r);
		} else {
			GenseeLog.w(TAG, "postPool s is null or shutdwn already!");
		}
	}

    /**获取互动事件
     * @return 获取互动事件
     */
    public IRTEvent.IChatEvent getChatEvent() {
		// Created on first request and given this room through setRoomFunc, so the module can
		// reach the routine and the executor.
		if (null == chatEvent) {
			chatEvent = new ChatEventImpl();
			((AbsModule) chatEvent).setRoomFunc(this);
		}
		return chatEvent;
	}

    /**获取音频事件
     * @return 获取音频事件
     */
    public IRTEvent.IAudioEvent getAudioEvent() {
		if (null == audioEvent) {
			audioEvent = new AudioEventImpl();
			((AbsModule) audioEvent).setRoomFunc(this);
		}
		return audioEvent;
	}

    /**获取视频事件
     * @return 获取视频事件
     */
    public IRTEvent.IVideoEvent getVideoEvent() {
		if (null == videoEvent) {
			videoEvent = new VideoEventImpl();
			((AbsModule) videoEvent).setRoomFunc(this);
		}
		return videoEvent;
	}

    /**获取文档事件
     * @return 获取文档事件
     */
    public IRTEvent.IDocEvent getDocEvent() {
		if (null == docEvent) {
			docEvent = new DocEventImpl();
			((AbsModule) docEvent).setRoomFunc(this);
		}
		return docEvent;
	}

    /**获取投票事件
     * @return 获取投票事件
     */
    public IRTEvent.IVoteEvent getVoteEvent() {
		if (null == voteEvent) {
			voteEvent = new VoteEventImpl();
			((AbsModule) voteEvent).setRoomFunc(this);
		}
		return voteEvent;
	}

	public IRTEvent.IAsEvent getAsEvent() {
		if (null == asEvent) {
			asEvent = new AsEventImpl();
			((AbsModule) asEvent).setRoomFunc(this);
		}
		return asEvent;
	}

    /**获取直播转播模块
     * @return 获取直播转播
     */
    public IRTEvent.ILodEvent getLodEvent() {
		if (lodEvent == null) {
			lodEvent = new LodEventImpl();
			((AbsModule) lodEvent).setRoomFunc(this);
		}
		return lodEvent;
	}

    /**获取问答模块
     * @return 获取问答模块
     */
    public IRTEvent.IQaEvent getQaEvent() {
		if (qaEvent == null) {
			qaEvent = new QaEventImpl();
			((AbsModule) qaEvent).setRoomFunc(this);
		}
		return qaEvent;
	}

	/**获取红包模块
	 * @return 事件接口
     */
    public IRTEvent.IHongbaoEvent getHongbaoEvent() {
		if (hongbaoEvent == null) {
			hongbaoEvent = new HongbaoEventImpl();
		}
		return hongbaoEvent;
	}

    /**获取勋章模块
     * @return 勋章模块
     */
    public IRTEvent.IMedalPraiseEvent getMPraiseEvent(){
		if(mPraiseEvent == null){
			mPraiseEvent = new MedalPraiseEventImpl();
			((AbsModule)mPraiseEvent).setRoomFunc(this);
		}
		return mPraiseEvent;
	}

	/**
	 * Private because the app reaches this module only through setFtCallback; OnInit hands it to
	 * the routine.
	 */
	private IRTEvent.IFtEvent getFtEvent() {
		if (null == ftEvent) {
			ftEvent = new FtEventImpl();
		}
		return ftEvent;
	}


	private static RTRoom ins;

	/**获取业务请求类对像，单例模式
	 * @return 单例
	 */
	public static RTRoom getIns() {
		// The outer check skips locking once the instance exists; the inner check stops two
		// threads that both saw null from creating two instances.
		if (null == ins) {
			synchronized (RTRoom.class) {
				if (null == ins) {
					ins = new RTRoom();
				}
			}
		}
		return ins;
	}

    /**设置音频回调
     * @param audioCallBack 音频回调
     */
    public void setAudioCallBack(IAudioCallBack audioCallBack) {
		((AudioEventImpl) getAudioEvent()).setAudioCallBack(audioCallBack);
	}

    /**设置信息类回调
     * @param chatCallBack 消息回调
     */
    public void setChatCallBack(IChatCallBack chatCallBack) {
		((ChatEventImpl) getChatEvent()).setChatCallBack(chatCallBack);
	}

    /**设置投票回调
     * @param voteCallBack 投票回调
     */
    public void setVoteCallBack(IVoteCallBack voteCallBack) {
		((VoteEventImpl) getVoteEvent()).setVoteCallBack(voteCallBack);
	}

    /**设置共享桌面消息回调
     * @param asCallBack 共享桌面回调
     */
    public void setAsCallBack(IAsCallBack asCallBack) {
		((AsEventImpl) getAsEvent()).setAsCallBack(asCallBack);
	}

    /**设置视频回调
     * @param videoCallBack 视频回调
     */
    public void setVideoCallBack(IVideoCallBack videoCallBack) {
		((VideoEventImpl) getVideoEvent()).setVideoCallBack(videoCallBack);
	}

    /**设置直播转播回调消息
     * @param lodCallBack 直播转播回调
     */
    public void setLodCallBack(ILodCallBack lodCallBack) {
		((LodEventImpl) getLodEvent()).setLodCallBack(lodCallBack);
	}

	public void setQACallback(IQACallback callback){
		((QaEventImpl)getQaEvent()).setQaCallBack(callback);
	}

	/**设置红包回调
	 * @param callBack 红包回调
     */
	public void setHongbaoCallback(IHongbaoCallBack callBack) {
		((HongbaoEventImpl) getHongbaoEvent()).setHongbaoCallBack(callBack);
	}

	/**设置下发封顶信息返回
	 * @param callBack 封顶信息回调接口
	 */
	public void setTipInfoCallback(ITipInfoCallBack callBack) {
		((HongbaoEventImpl) getHongbaoEvent()).setOnTipInfoCallBack(callBack);
	}

	/**
	 * Only acts after joining (userId non-zero), because the module is given the own user id;
	 * earlier calls are ignored without notice.
	 */
	public void initMedalPraise(IMedalPraiseCallback callback,int praiseBg,int praiseFont){
		if(userId != 0){
			((MedalPraiseEventImpl)getMPraiseEvent()).initMedalPraise(callback,praiseBg,praiseFont,userId);
		}
	}

	/**设置文件上传回调
	 * @param callBack 文件上传回调
	 */
	public void setFtCallback(IFtCallBack callBack) {
		((FtEventImpl) getFtEvent()).setFtCallback(callBack);
	}

    /**获取是否正在播放
     * @return 如果正在播放true，否则false
     */
    public boolean isAsPlaying() {
		return getAsEvent().isAsPlaying();
	}

	/**
	 * Mirrors the room's class.mode value and is written only by OnRoomData and cleanData;
	 * setFreeMode asks the room to change it rather than writing it.
	 */
	private AtomicBoolean isFreeMode = new AtomicBoolean(false);

    /**当前是否是自由讨论模式
     * @return 是自由讨论返回true，否则false
     */
    public boolean isFreeMode() {
		return isFreeMode.get();
	}

    /**设置自由讨论模式
     * @param freeMode 设置是否为自由讨论模式
     */
    public void setFreeMode(boolean freeMode) {
		// Only a joined host or panelist can ask, and only for a real change; freeMode true sends
		// class.mode 1, false sends 0. The local flag changes later, when the room reports
		// class.mode back through OnRoomData.
		if (userId != 0 && freeMode != isFreeMode()) {
			UserInfo info = UserManager.getIns().getMyUserInfo();
			if (null != info && (info.isHost() || info.IsPanelist())) {
				routine.roomSetData("class.mode", freeMode ? 1 : 0, null);
			}
		}
	}

	/**
	 * Starts at 1, is set from chat.mode room data, and returns to 1 in cleanData.
	 */
	private int nChatMode = 1;

    /**获取聊天模式
     * @return 聊天模式，可见范围
     */
    public int getChatMode() {
		return nChatMode;
	}

	/**
	 * 获取业务请求类对像，初始化是需要通过该类初始化媒体库<br>
	 * 
	 * 
	 * @return 业务请求类对像
	 */
	@Override
	public IRoutine getRoutine() {
		return routine;
	}
	
	/**初始化SDK，初始化需要在rtsdk运行线程运行，不要放在ui线程运行
	 * @param name 通知管理交作为广播接受者的名字
	 * @param launchCode 口令
	 * @param callback 事件回调，监听初始化结果
	 * @return 是否成功
	 */
	public boolean initRt(String name, final String launchCode,
			IRoomCallBack callback) {
		if (!checkCallbackAndLib(callback)) {
			return false;
		}

		// Stored so getInfo can send the same launch code with the live-info request.
		RTSharedPref.getIns().putString("launch_code", launchCode);
		
		// The init call waits until createRoutine reports the routine running; initTaskRet reports
		// only failure, and success arrives through OnInit.
		return createRoutine(name, new Runnable() {
			
			@Override
			public void run() {
				routine.init(launchCode,initTaskRet);
			}
		});
	}
	
	private void initExecutor(){
		// Built only when absent; after release sets the field to null, the next successful
		// createRoutine builds a new one.
		if(null==mExService){
			mExService = Executors.newSingleThreadExecutor();
		}
	}

	/**初始化SDK，初始化需要在rtsdk运行线程运行，不要放在ui线程运行
	 * @param name 通知管理交作为广播接受者的名字
	 * @param ini 配置信息
	 * @param callback 事件回调，监听初始化结果
     */
	public boolean initRTRoom(String name, final String ini,
			IRoomCallBack callback) {
		if (!checkCallbackAndLib(callback)) {
			return false;
		}
		
		// When a login configuration already exists, its switches are stored as settings before
		// the routine starts: the reward range as a string, and pay, medal and praise as 1 or 0.
		LoginResEntity config = GenseeConfig.getIns().getLoginResEntity();
		if(null != config) {
			String rw = config.getRewardConfig();
			if (null != rw){
				OnSettingSet("reward.range", rw);
			}
			OnSettingSet("pay.ol.type.1.enable" , config.isAliPaySupport() ? 1 : 0);
			//支持勋章与勋章点赞
			OnSettingSet("medal.enable" , config.isMedalEnable() ? 1 : 0);
			//支持点赞
			OnSettingSet("praise.enable" , config.isFavourEnable() ? 1 : 0);
		}


		return createRoutine(name, new Runnable() {

			@Override
			public void run() {
				routine.initWithParam(ini,initTaskRet);
			}
		});
	}
	
	/**创建运行任务
	 * @param name 通知管理交作为广播接受者的名字
	 * @param initFun 初始化任务
	 * @return 创建任务是否成功
     */
	private boolean createRoutine(String name,final Runnable initFun){
		// On failure the app hears onInit(false) and no executor or event sink is set up.
		return routine.createRTRoutine(name,new OnTaskRet() {
			
			@Override
			public void onTaskRet(boolean ret, int id, String errInfo) {
				// Order matters: the executor exists before this object receives room events, so
				// events that go through postPool are not dropped, and the event sink is
				// registered before the init call, so its OnInit result reaches this object.
				if (ret) {
					initExecutor();
					routine.setRoomEvent(RTRoom.this);
					initFun.run();
				} else if (null != roomCallBack) {
					roomCallBack.onInit(false);
				}
			}
		});
	}
	
	/** 使用webAPI进行初始化
	 * @param webApi webAPI地址
	 * @param siteId 站点id
	 * @param liveId 直播编号
	 * @param userId 用户id
	 * @param callback 事件回调，监听初始化结果
	 * @return 是否成功
     */
	public boolean initWithWebApi(final String webApi, final long siteId,
			final String liveId, final long userId, IRoomCallBack callback) {
		
		if (!checkCallbackAndLib(callback)) {
			return false;
		}
		
		// The web API path passes an empty name to createRoutine.
		return createRoutine("", new Runnable() {
			
			@Override
			public void run() {
				routine.initWithWebApi(webApi, siteId, liveId, userId,initTaskRet);
			}
		});
	}

	/**检测是否已经加载, 和设置事件回调 
	 * @param callback 事件回调
	 * @return check 是否成功
	 */
	private boolean checkCallbackAndLib(IRoomCallBack callback) {
		// Stored even when null, replacing any earlier callback; a null callback fails the check
		// without reporting anything.
		roomCallBack = callback;
		if (null == roomCallBack) {
			GenseeLog.w(TAG, "checkCallbackAndLib roomCallBack is null");
			return false;
		}
		if (!Routine.loadLibrarys()) {
			GenseeLog.w(TAG, "checkCallbackAndLib lib not loaded");
			roomCallBack.onInit(false);
			return false;
		}
		
		Context cxt = roomCallBack.onGetContext();
		if (null == cxt) {
			roomCallBack.onInit(false);
			GenseeLog.w(TAG, "checkCallbackAndLib onGetContext is null");
			return false;
		}
		// Registers for network changes so onNetChange can notify the routine; preferences, the
		// document page cache directory and the audio module all receive the context before any
		// setting is read or written.
		NetChange.getIns().setUp(cxt);
		NetChange.getIns().addOnNetChangeListener(this);
		RTSharedPref.initPref(cxt);
		DocEventImpl.initPageCachDir(cxt);
		
		((AudioEventImpl) getAudioEvent()).setContext(cxt);
		
		return true;
	}

	/**
	 * Shared by all init paths; it reports only failure, because success is reported through
	 * OnInit.
	 */
	private OnTaskRet initTaskRet = new OnTaskRet() {

		@Override
		public void onTaskRet(boolean ret, int id, String errInfo) {
			if (null != roomCallBack && !ret) {
				roomCallBack.onInit(false);
			}
		}
	};

	/**
	 * Copied from OnRoomJoin, passed to the app with the own join in onSelfJoin, then reset to
	 * false.
	 */
	private boolean svrFailover = false;
    /**
     * 加入会议，注意：该接口对应的结果回调请看{@link IRoomCallBack#onRoomJoin(int, UserInfo, boolean)}
     *
     * @param taskRet 任务回调
     * @return 任务提交是否成功
     */
	public boolean join(final OnTaskRet taskRet) {
		// Two failure paths both report onRoomJoin(1, null, false): routine.join refusing the
		// task, and the task later reporting failure. A successful task calls nothing here,
		// because the join result arrives through OnRoomJoin.
		if (!routine.join(new OnTaskRet() {

			@Override
			public void onTaskRet(boolean ret, int id, String errInfo) {

				if (!ret && null != roomCallBack) {
					roomCallBack.onRoomJoin(1, null,
							false);
				}
				if (null != taskRet) {
					taskRet.onTaskRet(ret, id, errInfo);
				}
			}
		})) {
			if (null != roomCallBack) {
				roomCallBack.onRoomJoin(1, null, false);
			}
			return false;
		}
		return true;
	}

	/**
	 * 退出
	 * @param isClose 是否关闭
	 * @param taskRet 任务回调
	 * @return 任务提交是否成功
	 */
	public boolean leave(boolean isClose, final OnTaskRet taskRet) {
		
		// Any earlier timeout is cancelled first, so at most one timer tracked by exitTimer is
		// pending.
		cancelTimer();
		GenseeLog.d(TAG, "leave isClose = " + isClose + " isJoinOk = " + isJoinOK + " userId = " + userId);
		// Not joined, so nothing is sent: with a callback the app hears onRoomLeave(0), otherwise
		// taskRet receives failure with id 1; true is returned in both cases.
		if (!isJoinOK || 0 == userId) {
			boolean ret = true;
			if (null != roomCallBack) {
				roomCallBack.onRoomLeave(0);
			}else if(null != taskRet){
					taskRet.onTaskRet(false, 1, "leave");
			}
			return ret;
		}
		if (null == routine) {
			return false;
		}
		
		// If OnRoomLeave has not arrived 15 seconds after the request, the timer calls it with 0,
		// so state is cleaned and the app is told.
		startExitTimer();
		OnTaskRet endLeaveRet;
		// A forced leave needs both host role and isClose; a panelist or attendee passing isClose
		// true still leaves normally.
		boolean isForce  = UserManager.getIns().isHost() && isClose;
		
		
		((AsEventImpl) getAsEvent()).leave();


		// A failed task makes the app hear onRoomLeave(0) at once, while a successful one waits
		// for OnRoomLeave; taskRet, if given, receives the raw result either way.
		endLeaveRet = new OnTaskRet() {

			@Override
			public void onTaskRet(boolean ret, int id, String errInfo) {
				GenseeLog.d(TAG, "leave OnTaskRet ret = " + ret + " id = " + id);
				if (!ret && null != roomCallBack) {
					roomCallBack.onRoomLeave(0);
				}
				if(null != taskRet){
					taskRet.onTaskRet(ret, id, errInfo);
				}
			}
		};
		
		return routine.leave(isForce,endLeaveRet);
	}

	@Override
	public void OnInit(boolean ret) {
		GenseeLog.d(TAG, "OnInit isOk " + ret);
		// On success every module is attached to the routine before the app is told; on failure
		// nothing is attached, and the app hears onInit(false).
		if (ret) {
			routine.setChatEvent(getChatEvent());
			routine.setAuidoEvent(getAudioEvent());
			routine.setVideoEvent(getVideoEvent());
			routine.setDocEvent(getDocEvent());
			routine.setVoteEvent(getVoteEvent());
			routine.setLodEvent(getLodEvent());
			routine.setAsEvent(getAsEvent());
			routine.setQaEvent(getQaEvent());
			routine.setHongbaoEvent(getHongbaoEvent());
			routine.setFtEvent(getFtEvent());
			routine.setMedalPraiseEvent(getMPraiseEvent());
		}
		if (null != roomCallBack) {
			roomCallBack.onInit(ret);
		}
	}

	@Override
	public void OnRoomJoin(int result, long myUserId, boolean isSvrFailover) {

		GenseeLog.d(TAG, "OnRoomJoin result " + result + " myUserId = " + myUserId);
		// The failover flag is kept even when the join fails, and is also passed with the failure
		// result.
		svrFailover = isSvrFailover;
		// A non-zero result is passed on with no user info, and userId stays unchanged.
		if(0 != result){
			if (null != roomCallBack) {
				roomCallBack.onRoomJoin(result, null, isSvrFailover);
			}
			return;
		}
		
		// Set before onSelfJoin, which passes userId to UserManager.userJoin and gives it to the
		// audio module.
		userId = myUserId;
		onSelfJoin(routine.getMyUserInfo());
		((AbsModule)getAudioEvent()).setUserId(myUserId);
		saveLogProperty();
		//返回登陆的配置
		LoginResEntity config = GenseeConfig.getIns().getLoginResEntity();
		// Only reward and pay settings are sent again after joining; medal and praise are set only
		// in initRTRoom.
		if(null != config){
			String rw = config.getRewardConfig();
			if (null != rw){
				OnSettingSet("reward.range", rw);
			}
			OnSettingSet("pay.ol.type.1.enable" , config.isAliPaySupport() ? 1 : 0);
		}
	}
	
	/** 记录整个房间信息 */
	private void saveLogProperty() {
		
		// Reads the room identity from preferences; an empty stored user id becomes 0, and any
		// other value is parsed as a long, so "123" becomes 123.
		Context cxt = roomCallBack.onGetContext();
		if (null == cxt) {
			return;
		}
		int siteId = RTSharedPref.getIns().getInt("site.id", 0);
		String confId = RTSharedPref.getIns().getString("training.class.id", "");
		String userId = RTSharedPref.getIns().getString("training.user.my.id", "");
		long myId = "".equals(userId) ? 0 : Long.parseLong(userId);
		String nick = RTSharedPref.getIns().getString("training.user.my.name", "");
		LogProperty.getIns().setProperty(cxt, nick, confId, myId, siteId, "RtSDK" + GenseeConfig.getSDKVersion(), null);
	}

	private void onSelfJoin(UserInfo ui) {
		if (null == ui) {
			return;
		}
		// Check and set under one lock: OnRoomJoin and OnRoomUserJoin for the own id can both
		// arrive, and only the first reports onRoomJoin(0, ...) until leave, reconnect or release
		// clears the flag.
		synchronized (this) {
			if (isJoinOK) {
				return;
			}
			isJoinOK = true;
		}
		saveJoinStatus(1);
		UserManager.getIns().userJoin(ui, userId);
		if (null != roomCallBack) {
            roomCallBack.onRoomJoin(0, ui, svrFailover);
		}
		// Reset so the failover flag describes only the join it arrived with.
		svrFailover = false;
	}

	/** 开始超时定时器 */
	private synchronized void startExitTimer() {
		// Each call creates a new Timer with its own thread; the single task fires once after 15 *
		// 1000 = 15000 ms unless cancelTimer runs first.
		exitTimer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				GenseeLog.d(TAG, "leave timer time out");
				OnRoomLeave(0);
			}
		};

		exitTimer.schedule(task, 15 * 1000);
	}

	/** 取消超时定时器 */
	private synchronized void cancelTimer() {
		if (null != exitTimer) {
			exitTimer.cancel();
			exitTimer = null;
		}
	}

	@Override
	public void OnRoomLeave(int result) {
		// Stops the timeout whether the leave came from the routine or from the timer itself.
		cancelTimer();
		GenseeLog.d(TAG, "OnRoomLeave reason " + result + " roomCallBack = " + roomCallBack);

		// The join flag and stored status are cleared, then cleanData resets the session, and only
		// then is the app told.
		isJoinOK = false;
		saveJoinStatus(0);
		cleanData();
		onLeave(result);
	}

	private void onLeave(int result) {
		if (null != roomCallBack) {
			roomCallBack.onRoomLeave(result);
		}
	}

	@Override
	public void OnRoomReconnecting() {
		GenseeLog.d(TAG, "OnRoomReconnecting");
		// Reconnecting counts as not joined while userId is kept, so the next own join can again
		// be reported through onSelfJoin.
		isJoinOK = false;
		saveJoinStatus(0);

		if (null != roomCallBack) {
			roomCallBack.onRoomReconnecting();
		}
		((AsEventImpl)asEvent).onRoomReconnecting();
	}

	@Override
	public void OnRoomLock(boolean isLock) {
		GenseeLog.d(TAG, "OnRoomLock locked = " + isLock);
		if (null != roomCallBack) {
			roomCallBack.onRoomLock(isLock);
		}
	}

	@Override
	public void OnRoomPublish(State s) {
		GenseeLog.d(TAG, "OnRoomPublish s = " + s.getValue());
		if (null != roomCallBack) {
			roomCallBack.onRoomPublish(s);
		}
	}

	@Override
	public void OnRoomRecord(State s) {
		GenseeLog.d(TAG, "OnRoomRecord s = " + s.getValue());
		if (null != roomCallBack) {
			roomCallBack.onRoomRecord(s);
		}
	}

	@Override
	public void OnRoomData(String key, long v) {
		GenseeLog.d(TAG, "OnRoomData key = " + key + " value = " + v);
		// chat.mode and class.mode are handled here and return early, so neither reaches the audio
		// module or the app's onRoomData.
		if ("chat.mode".equals(key)) {
			nChatMode = (int) v;
			if (null != roomCallBack) {
				roomCallBack.onChatMode((int) v);
			}
			return;
		}
		if ("class.mode".equals(key)) {
			// Any non-zero value means free discussion, and entering it makes the routine lower
			// the own hand.
			isFreeMode.set(v != 0);
			if (isFreeMode.get()) { // 自由讨论，下麦
				routine.roomHanddown(false, null);
			}
			if (null != roomCallBack) {
				roomCallBack.onFreeMode(isFreeMode.get());
			}
			return;
		}
		// 先交给音频模块处理，再通知回调
		((AbsModule) getAudioEvent()).onRoomData(key, v, userId);
		if (null != roomCallBack) {
			roomCallBack.onRoomData(key, v);
		}
	}

	@Override
	public void OnRoomUserJoin(final UserInfo user) {
		// Runs on the executor, so UserManager updates happen in order; the own user goes through
		// onSelfJoin, anyone else goes straight to UserManager, and the app hears onRoomUserJoin
		// for both.
		postPool(new Runnable() {

			@Override
			public void run() {
				if (null != user && user.getId() == userId) {
					onSelfJoin(user);
				} else {
					UserManager.getIns().userJoin(user, userId);
				}
				if (null != roomCallBack) {
					roomCallBack.onRoomUserJoin(user);
				}
			}
		});
	}

	@Override
	public void OnRoomUserUpdate(final UserInfo user, final int flag) {
		postPool(new Runnable() {

			@Override
			public void run() {
				UserManager.getIns().userUpdate(user, flag);
				if (null != roomCallBack) {
					roomCallBack.onRoomUserUpdate(user);
				}
			}
		});
	}

	@Override
	public void OnRoomUserLeave(final long userId) {
		postPool(new Runnable() {

			@Override
			public void run() {
				// Ids unknown to UserManager are ignored, so a leave for a user never seen
				// produces no callback.
				UserInfo ui = UserManager.getIns().getUserByUserId(userId);
				if (null == ui) {
					return;
				}
				UserManager.getIns().userLeave(userId);
				if (null != roomCallBack) {
					roomCallBack.onRoomUserLeave(ui);
				}
			}
		});
	}

	@Override
	public void OnRoomBroadcastMsg(String content) {
		GenseeLog.d(TAG, "OnRoomBroadcastMsg msg = " + content);
		if (null != roomCallBack) {
			roomCallBack.onRoomBroadcastMsg(content);
		}
	}

	@Override
	public void OnRoomRollcall(int timeout) {
		GenseeLog.d(TAG, "OnRoomRollcall timeout = " + timeout);
		if (null != roomCallBack) {
			roomCallBack.onRoomRollcall(timeout);
		}
	}

	@Override
	public void OnRoomRollcallAck(long userId) {
		GenseeLog.d(TAG, "OnRoomRollcallAck userId = " + userId);
		if (null != roomCallBack) {
			roomCallBack.onRoomRollcallAck(userId);
		}
	}

	@Override
	public void OnRoomHandup(long userId, String brief) {
		GenseeLog.d(TAG, "OnRoomHandup userId = " + userId + " data = " + brief);
		if (null != roomCallBack) {
			roomCallBack.onRoomHandup(userId, brief);
		}
	}

	@Override
	public void OnRoomHanddown(long userId) {
		GenseeLog.d(TAG, "OnRoomHanddown userId = " + userId);
		if (null != roomCallBack) {
			roomCallBack.onRoomHanddown(userId);
		}
	}

	@Override
	public void OnRoomSendLog() {
		// Only when logging is initialized, a diagnose package is zipped on the executor (zip
		// true) without uploading it (report false).
		if (GenseeLog.isInited()) {
			postPool(new Runnable() {
				
				@Override
				public void run() {
					
					reportDiagonse("Android RTSDK Diagonse", false, true);
				}
			});
		}
		
		GenseeLog.d(TAG, "OnRoomSendLog");
	}

	@Override
	public void OnRoomPhoneServiceStatus(boolean isOk) {
		if(null != roomCallBack){
			roomCallBack.onRoomPhoneServiceStatus(isOk);
		}
		
	}

	@Override
	public void OnRoomPhoneCallingStatus(String number, int status, int times) {
		if(null != roomCallBack){
			roomCallBack.onRoomPhoneCallingStatus(number, status, times);
		}
	}

	@Override
	public int OnSettingQuery(String key, int defVal) {
		// The callback's answer, or 0 without a callback, becomes the default; the three
		// save.video keys are resolved by the video module, and any other key returns the stored
		// preference or that default, so a callback answer of 5 for a never-stored key gives 5.
		int ret = 0;
		GenseeLog.d(TAG, "OnSettingQuery INT key = " + key);
		if (null != roomCallBack) {
			ret = roomCallBack.onSettingQuery(key, defVal);
		}
		
		if ("save.video.height".equals(key) || "save.video.width".equals(key)
				|| "save.video.fps".equals(key)){
			return ((VideoEventImpl) getVideoEvent()).getVideoParm(key, ret);
		}
		
		return RTSharedPref.getIns().getInt(key, ret);
	}

	@Override
	public String OnSettingQuery(String key) {
		// A non-empty callback value wins; otherwise the stored preference is returned, with "" as
		// the default.
		if (null != roomCallBack) {
			String str = roomCallBack.onSettingQuery(key);
			if (null != str && !"".equals(str)) {
				return str;
			}
		}
		
		String ret = RTSharedPref.getIns().getString(key, "");
		GenseeLog.d(TAG, "OnSettingQuery STRING key = " + key);
		return ret;
	}

	@Override
	public boolean OnSettingSet(String key, int value) {
		GenseeLog.d(TAG, "OnSettingSet INT  key = " + key + " val = " + value);
		// user.real.count also updates the user count in UserManager; every int setting is shown
		// to the app and then stored.
		if ("user.real.count".equals(key)) {
			UserManager.getIns().setUserCount(value);
		}
		if (null != roomCallBack) {
			roomCallBack.onSettingSet(key, value);
		}
		return RTSharedPref.getIns().putInt(key, value);
	}

	@Override
	public boolean OnSettingSet(String key, String value) {
		GenseeLog.d(TAG, "OnSettingSet STRING key = " + key + " val = " + value);
		// A pending live-info request is sent when the preview URL arrives: a value containing
		// /webcast/site/entry/ gives 0, one containing only /training/site/s/ gives 1, and
		// anything else or null gives 0.
		if ("url.for.preview.of.webplayer".equals(key) && isGetLiveInfo) {
			// 1 (/training/site/s/ 且不含 /webcast/site/entry/)，其余为 0
			int st = 0;
			if (null != value) {
				if (value.contains("/webcast/site/entry/")) {
					st = 0;
				} else if (value.contains("/training/site/s/")) {
					st = 1;
				}
			}
			
			getInfo(st);
		}
		if (null != roomCallBack) {
			roomCallBack.onSettingSet(key, value);
		}
		return RTSharedPref.getIns().putString(key, value);
	}

	@Override
	public boolean OnSettingSet(String key, byte[] data) {
		// Only the logo key is handled: the bytes go to a cache file, and saveToCache's string
		// result is stored as the string setting of the same key; other byte settings are not
		// kept, yet true is returned for every key.
		GenseeLog.d(TAG, "OnSettingSet STRING key = " + key + " data length = " + data.length);
		if (null != roomCallBack && "video.logo.data.png".equals(key)) {
			OnSettingSet(key, FileUtil.saveToCache(roomCallBack.onGetContext(), "set", "video.logo.data.png", data));
		}
		
		return true;
	}

	@Override
	public void OnUpgradeNotify(String downloadUrl) {
		GenseeLog.d(TAG, "OnUpgradeNotify downloadUrl = " + downloadUrl);
		if (null != roomCallBack) {
			roomCallBack.OnUpgradeNotify(downloadUrl);
		}
	}

	@Override
	public void OnRoomPushUserList2WebChange(boolean bOpen) {
	}
	
	@Override
	public void OnRoomPushUserQuantity2WebChange(boolean bOpen) {
	}

	
	@Override
	public void OnNetworkReport(byte level) {
		GenseeLog.d(TAG, "OnNetworkReport level = " + level);
		if (null != roomCallBack) {
			roomCallBack.onNetworkReport(level);
		}
	}

	@Override
	public void OnNetworkBandwidth(int up, int down) {
		if (null != roomCallBack) {
			roomCallBack.onNetworkBandwidth(up, down);
		}
	}

    /**释放资源
     */
    @Override
    public void release() {
		((AbsModule) getVoteEvent()).release();
		// Releases the vote module and asks the routine to release without waiting for its result.
		routine.routineRelease(null);
	}

	/**
	 * 释放资源<br> 释放资源 
	 * @param taskRet
	 *            结果回调请查看{@link com.gensee.taskret.OnTaskRet}
	 */
	public void release(final OnTaskRet taskRet) {
		// Preferences, the network listener, the flags and the timer are cleared at once; the
		// executor, the callback and the modules are handled only after the routine reports its
		// release.
		RTSharedPref pref = RTSharedPref.getIns();
		if(null != pref){
			pref.clear();
		}
		
		BlueToother.getIns().release(2);
		
		NetChange.getIns().removeNetChangeListener(this);
		
		svrFailover = false;
		isJoinOK = false;
		saveJoinStatus(0);
		isGetLiveInfo = false;
		cancelTimer();
		routine.routineRelease(new OnTaskRet() {

			@Override
			public void onTaskRet(boolean ret, int id, String errInfo) {

				// The field is nulled before shutdownNow, so a later postPool finds no executor
				// and drops its task; shutdownNow also discards queued user events.
				ExecutorService ser = mExService;
				mExService = null;
				
				if(null != ser){
					ser.shutdownNow();
				}
				
				// The callback is cleared before the modules are released, so room events that
				// come later are not forwarded; taskRet is called last.
				roomCallBack = null;
				((AbsModule)getVoteEvent()).release();
				((AbsModule)getDocEvent()).release();
				((AbsModule)getVideoEvent()).release();
				((AbsModule)getAudioEvent()).release();
				
				GenseeLog.d(TAG, "release end , taskRet = " + taskRet);
				
				if (null != taskRet) {
					taskRet.onTaskRet(ret, id, errInfo);
				}
			}
		});
	}

    /**设置聊天模式
     * @param chatMode 聊天模式
     */
    public void setChatMode(int chatMode) {
		// Same rules as setFreeMode: only a joined host or panelist can ask, only for a real
		// change, and nChatMode updates when chat.mode comes back through OnRoomData.
		if (userId != 0 && chatMode != nChatMode) {
			UserInfo info = UserManager.getIns().getMyUserInfo();
			if (null != info && (info.isHost() || info.IsPanelist())) {
				routine.roomSetData("chat.mode", chatMode, null);
			}
		}
	}

	/**踢人，主持插或讲师才能做此操作
	 * @param iUserId 被踢用户id
	 * @param isBan true==封掉这个用户，不允许他再次进入；false==只踢出会议		
	 * @param ret 结果回调请查看{@link com.gensee.taskret.OnTaskRet}
	 * @return true==任务提交成，false==任务提交失败
     */
	public boolean ejectUser(long iUserId, boolean isBan, OnTaskRet ret) {
		// Anyone who is neither host nor panelist gets false, and no task is submitted.
		if (!UserManager.getIns().isHost() && !UserManager.getIns().isPanlist()) {
			return false;
		}
		
		return routine.roomEjectUser(iUserId, isBan, ret);
	}

	/**讲故发布，主持人，讲师，管理员，可以锁定发布
	 * @param eState 参考{@link State}，一般用{@link com.gensee.routine.State#S_UNKNOWN}，{@link com.gensee.routine.State#S_PLAYING},{@link com.gensee.routine.State#S_PAUSED}
	 * @param ret 结果回调请查看{@link com.gensee.taskret.OnTaskRet}
	 * @return true==任务提交成，false==任务提交失败
     */
	public boolean roomPublish(byte eState, OnTaskRet ret) {
		// A stopped state is refused here and returns false without calling the routine;
		// roomRecord below uses the same rule.
		if (eState == State.S_STOPPED.getValue()) {
			return false;
		}
		
		return routine.roomPublish(eState, ret);
	}

	/**设置是否录制
	 * @param eState 参考{@link State}，一般用{@link com.gensee.routine.State#S_UNKNOWN}，{@link com.gensee.routine.State#S_PLAYING},{@link com.gensee.routine.State#S_PAUSED}
	 * @param ret 结果回调请查看{@link com.gensee.taskret.OnTaskRet}
	 * @return true==任务提交成，false==任务提交失败
     */
	public boolean roomRecord(byte eState, OnTaskRet ret) {
		if (eState == State.S_STOPPED.getValue()) {
			return false;
		}
		
		return routine.roomRecord(eState, ret);
	}

	/**提交诊断信息<br>
	 * 诊断信息不能写错，需要真实的描述，以便更快更准的含定位问题
	 * @param desc 描述
	 * @param report 上报时传入的标志
	 * @param zip 打包日志时传入的标志
	 * @return 上报结果
     */
	public String reportDiagonse(String desc,  boolean report, boolean zip) {
		// Packs the logs with the stored room identity, then uploads through rtReport using the
		// report flag; a site id of 0 is passed to zipFile as an empty string, while 42 becomes
		// "42".
		int siteId = RTSharedPref.getIns().getInt("site.id", 0);
		String confid = RTSharedPref.getIns().getString("training.class.id", "");
		String userId = RTSharedPref.getIns().getString("training.user.my.id", "");
		String nickName = RTSharedPref.getIns().getString("training.user.my.name", "");

		GenseeLog.zipFile(zip, siteId > 0 ? siteId + "" : "", confid, userId, nickName);
		
		String domain = RTSharedPref.getIns().getString("diagnose.upload.url", "");
		String address = RTSharedPref.getIns().getString("web.api.url", "");
		
		Map<String, String> loadMap = new HashMap<String, String>();
		
		loadMap.put("siteid", siteId + "");
		loadMap.put("userid", userId + "");
		loadMap.put("confid", confid);
		
		Map<String, String> strMap = new HashMap<String, String>();
		strMap.put("username", nickName);
		strMap.put("desc", desc);
		
		return GenseeLog.rtReport(domain, address, loadMap, strMap, report, false);
	}


	@Override
	public void OnLottery(final byte type, final String sUserlist) {
		GenseeLog.i("OnLottery type = " + type + " : sUserlist = " + sUserlist);
		if (null != roomCallBack) {
			roomCallBack.onLottery(type, sUserlist);
		}
	}

	private void cleanData() {
		// Resets the session to its starting values: userId 0, chat mode 1 and free mode off, then
		// clears document data, users and the login configuration.
		userId = 0;
		nChatMode = 1;
		isFreeMode.set(false);
		
		((DocEventImpl) getDocEvent()).cleanData();
		UserManager.getIns().clear();
		GenseeConfig.getIns().clean();
	}

	@Override
	public void OnRoomWebLayoutChange(int flag) {
		if (null != roomCallBack) {
			roomCallBack.onRoomWebLayoutChange(flag);
		}
	}

	@Override
	public void OnLessonTimerPaused(boolean paused) {
		if (null != roomCallBack) {
			roomCallBack.onLessonTimerPaused(paused);
		}
	}

	@Override
	public void OnLessonTimerStart(long duration) {
		if (null != roomCallBack) {
			roomCallBack.onLessonTimerStart(duration);
		}
	}

	public static boolean loadLibrarys() {
		return Routine.loadLibrarys();
	}

	@Override
	public void onNetChange(Context cxt) {
		GenseeLog.d(TAG, "onNetChange");
		// Any network change seen by NetChange is passed to the routine.
		if (null != routine) {
			routine.netChangeEx(null);
		}
	}

	/** 获取直播详情信息 */
	public void getLiveInfo() {
		// There are three outcomes: a cached login configuration is returned directly, no
		// preferences marks the request as pending, and otherwise the stored preview URL is sorted
		// as in OnSettingSet.
		if (null == roomCallBack) {
			return;
		}
		LoginResEntity entity = GenseeConfig.getIns().getLoginResEntity();
		if (null != entity) {
			roomCallBack.onLiveInfo(entity);
			return;
		}
		RTSharedPref pref = RTSharedPref.getIns();
		if (null == pref) {
			isGetLiveInfo = true;
			return;
		}
		String url = pref.getString("url.for.preview.of.webplayer", null);
		// -1 无历史数据，1 (/training/site/s/ 且不含 /webcast/site/entry/)，其余为 0
		int st = 0;
		if (null == url) {
			st = -1;
		} else if (url.contains("/webcast/site/entry/")) {
			st = 0;
		} else if (url.contains("/training/site/s/")) {
			st = 1;
		}
		
		GenseeLog.d(TAG, "getLiveInfo st = " + st + " val = " + url);
		
		// A missing URL leaves the request pending until the preview-URL setting arrives.
		if (-1 == st) {
			isGetLiveInfo = true;
		} else {
			getInfo(st);
		}
	}

	private void getInfo(int st) {
		// The pending flag is cleared before sending, so a later preview-URL setting does not send
		// the request again; the request uses the launch code stored by initRt.
		isGetLiveInfo = false;
		String code = RTSharedPref.getIns().getString("launch_code", "");
		LiveInfoReq req = new LiveInfoReq(roomCallBack);
		req.postReq(code, st);
	}
	
	/** 保存加入状态 */
	private void saveJoinStatus(int status) {
		// Stores 1 while joined and 0 otherwise.
		RTSharedPref.getIns().putInt("KEY_JOIN_STATUS", status);
	}
	
	@Override
	protected String onGetLogTag() {
		return TAG;
	}
}
