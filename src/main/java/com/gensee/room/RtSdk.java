/*
 * Exposes the live-room SDK to the app as one facade that owns no state of its own beyond a log
 * tag. Each call looks up what it needs at call time: users come from the shared UserManager, and
 * lifecycle, callbacks and event handlers come from the RTRoom instance returned by getIns(). Most
 * feature calls forward to the IRoutine that RTRoom currently holds. Room setup goes through one
 * of the init methods and then join; leave and release end the session. When no routine exists,
 * boolean forwarders return false and void forwarders do nothing, so the real outcome of a request
 * is reported through its OnTaskRet callback.
 */
package com.gensee.room;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.gensee.as.AsEventImpl;
import com.gensee.callback.IAsCallBack;
import com.gensee.callback.IAudioCallBack;
import com.gensee.callback.IChatCallBack;
import com.gensee.callback.IDocCallBack;
import com.gensee.callback.IFtCallBack;
import com.gensee.callback.IHongbaoCallBack;
import com.gensee.callback.ILodCallBack;
import com.gensee.callback.IMedalPraiseCallback;
import com.gensee.callback.IQACallback;
import com.gensee.callback.IRoomCallBack;
import com.gensee.callback.ITipInfoCallBack;
import com.gensee.callback.IVideoCallBack;
import com.gensee.callback.IVoteCallBack;
import com.gensee.doc.DocEventImpl;
import com.gensee.doc.IDocModule;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.LoginResEntity;
import com.gensee.entity.Reward;
import com.gensee.hongbao.HongbaoEventImpl;
import com.gensee.pdu.GSDocView;
import com.gensee.routine.ChatEventImpl;
import com.gensee.routine.ExtraInitParam;
import com.gensee.routine.IDCInfo;
import com.gensee.routine.IRTEvent;
import com.gensee.routine.IRoutine;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.user.UserManager;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.RTLog;
import com.gensee.utils.StringUtil;
import com.gensee.video.VideoEventImpl;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.ILocalVideoView;
import com.gensee.vote.VoteAnswer;
import com.gensee.vote.VoteGroup;
import com.gensee.vote.VoteQuestion;

import java.util.List;

/**
 * Every instance behaves the same, because each method reads shared singletons instead of fields.
 * Creating several RtSdk objects therefore does not create several rooms.
 */
public class RtSdk {
	
	/**
	 * Log tag used by displayVideo, unDisplayVideo, roomRename, roomCallPhone and
	 * roomCancelCalling.
	 */
	private final static String TAG = "RtSdk";
	
	/**
	 * Static, so it can run before any RtSdk or room exists. It returns whatever
	 * RTRoom.loadLibrarys reports.
	 */
	public static boolean loadLibrarys(){
		return RTRoom.loadLibrarys();
	}
	
	/**
	 * @desc 获取所有用户
	 * @return
	 */
	public List<UserInfo> geAllUsers() {
		// Returns exactly what getAllUsers returns, the UserManager's user list, so both names can
		// be used interchangeably.
		return UserManager.getIns().getUserList();
	}
	
	/** @desc 获取所有用户
	 * @return
	 */
	public List<UserInfo> getAllUsers(){
		return UserManager.getIns().getUserList();
	}
	
	/** @desc 获取排序后的所有用户
	 * @return
	 */
	public List<UserInfo> getSortUsers(){
		// Sorting is done inside UserManager; this only picks its sorted view rather than the
		// plain list.
		return UserManager.getIns().getSortUserList();
	}
	
	/**
	 * @desc 通过用户Id取对应的用户
	 */
	public UserInfo getUserById(long userId){
		// The lookup and the result for an unknown id are left entirely to
		// UserManager.getUserByUserId.
		return UserManager.getIns().getUserByUserId(userId);
	}
	
	public UserInfo getSelfUserInfo(){
		// Reads the local user's entry from the same shared UserManager that backs the user lists.
		return UserManager.getIns().getMyUserInfo();
	}
	
	public void clearAllUsers(){
		// Clears the process-wide UserManager, so every later user query through this class sees
		// the cleared state.
		UserManager.getIns().clear();
	}

	/**
	 * @desc 初始化房间接口
	 * @param domain 直播房间域名
	 * @param number 房间号
	 * @return
	 */
	public boolean initWithParam(String domain, String number, IRoomCallBack cb){
		// One of the three initialisers. It passes the domain and room number straight to
		// RTRoom.initRTRoom and returns its success flag.
		return RTRoom.getIns().initRTRoom(domain, number, cb);
	}
	/**
	 * @brief 根据启动码初始化房间 
	 * @param launchCode 启动码
	 * @param userName 用户名
	 * @param cb 操作回调
	 * @return 初始化返回 true 成功 false 失败
	 */
	public boolean initWithLaunchCode(String launchCode,String userName,IRoomCallBack cb){
		// Initialises from a launch code plus display name instead of a domain and room number.
		// The result is RTRoom.initRt's flag.
		return RTRoom.getIns().initRt(launchCode, userName, cb);
	}
	
	public boolean initWithWebApi(LoginResEntity loginResEntity, IRoomCallBack cb){
		// A null entity is rejected here before RTRoom is touched, so no partial initialisation
		// happens.
		if(null == loginResEntity){
			return false;
		}
		// Unpacks the four values RTRoom.initWithWebApi needs from the login response. The
		// callback passes through unchanged.
		String clientApi = loginResEntity.getClientApi();
		long siteId = loginResEntity.getSiteId();
		String webcastId = loginResEntity.getWebcastId();
		long userId = loginResEntity.getUserId();
		return RTRoom.getIns().initWithWebApi(clientApi, siteId, webcastId, userId, cb);
	}
	
	/**
	 * @brief 设置额外初始化参数
	 * @param param 参数实体
	 */
	public void setExtraInitParam(ExtraInitParam param){
		// Only applied when a routine already exists; otherwise the parameters are dropped without
		// any signal. Callers must therefore invoke this after RTRoom has created its routine.
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			rt.setExtraInitParam(param);
		}
	}
	
	/**
	 *  @desc 举手接口
	 * @param desc
	 * @return
	 */
	public boolean roomHandup(String desc, OnTaskRet cb) {
		// This is the shape most methods below share. The routine is fetched fresh on every call,
		// false means the request never left this class because no routine exists, and otherwise
		// the routine's own return value and callback apply.
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.roomHandup(desc, cb);
		} else {
			return false;
		}

	}

	/**
	 * @desc 取消举手接口
	 * @param ack
	 * @return
	 */
	public boolean roomHanddown(boolean ack, OnTaskRet cb) {
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.roomHanddown(ack, cb);
		} else {
			return false;
		}
	}

	/**
	 * @desc 点名接口
	 * @return
	 */
	public boolean roomRollcall(int type, OnTaskRet cb) {
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.roomRollcall(type, cb);
		} else {
			return false;
		}
	}

	/**
	 * @desc 回应点名
	 * @return
	 */
	public boolean roomRollcallAck(OnTaskRet cb) {
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.roomRollcallAck(cb);
		} else {
			return false;
		}
	}
	
	/**
	 * @desc 保存点名结果
	 * @return
	 */
	public boolean roomSaveRollcallResult(OnTaskRet cb){
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.roomSaveRollcallResult(cb);
		} else {
			return false;
		}
	}
	
	/**
	 * @desc 踢除用户
	 * @return
	 */
	public boolean roomEjectUser(long userId,boolean blockUser, OnTaskRet cb) {
		// Unlike the neighbouring calls, eject goes through RTRoom itself, so any handling of a
		// missing routine is RTRoom's, not this method's.
		return RTRoom.getIns().ejectUser(userId,blockUser, cb);
	}

	/**
	 * @desc 启动/暂停推流接口
	 * @return
	 */
	public boolean roomPublish(byte type, OnTaskRet cb) {
		// The byte selects start or pause of publishing. Its accepted values are defined by
		// RTRoom.roomPublish, not checked here.
		return RTRoom.getIns().roomPublish(type, cb);
	}
	
	/**
	 * @desc 开始、暂停、停止录制接口
	 * @return
	 */
	public boolean roomRecord(byte toRecord, OnTaskRet cb) {
		// Same pattern as roomPublish, with the byte selecting the recording action.
		return RTRoom.getIns().roomRecord(toRecord, cb);
	}
	
	/**
	 * @brief 加入直播房间
	 */
	public void join(OnTaskRet cb){
		// Has no return value, so success or failure of joining reaches the caller only through
		// cb.
		RTRoom.getIns().join(cb);
	}

	/**
	 * @desc 退出直播房间
	 * @param kill
	 */
	public boolean leave(boolean kill, OnTaskRet cb) {
		// The kill flag is passed unchanged to RTRoom.leave, which supplies the returned boolean.
		return RTRoom.getIns().leave(kill, cb);
	}
	/**
	 * 关闭房间工作线程
	 */
	public void release(OnTaskRet cb){
		// Delegates shutdown of the room's worker thread to RTRoom. It is the last step after
		// leave.
		RTRoom.getIns().release(cb);
	}
	
	public boolean isFreeMode(){
		// Free mode is stored on RTRoom, so the getter and setter here share that single flag.
		return RTRoom.getIns().isFreeMode();
	}
	
	public void setFreeMode(boolean flag){
		RTRoom.getIns().setFreeMode(flag);
	}
	
	public int getChatMode(){
		// Chat mode is an int held by RTRoom. The meaning of each value is not defined in this
		// class.
		return RTRoom.getIns().getChatMode();
	}
	
	public void setChatMode(int mode){
		RTRoom.getIns().setChatMode(mode);
	}

	public void getLiveInfo(){
		// Fire-and-forget request with no callback parameter and no return value.
		RTRoom.getIns().getLiveInfo();
	}
	
	public void setVideoCallBack(IVideoCallBack videoCb){
		// Registers the video listener on RTRoom, which keeps it as shared state for the session.
		RTRoom.getIns().setVideoCallBack(videoCb);
	}
	
	/**
	 * Assumes RTRoom's video event is a VideoEventImpl, since the local view setter exists only on
	 * that concrete class.
	 */
	public void setLocalVideoView(ILocalVideoView localView){
		((VideoEventImpl)RTRoom.getIns().getVideoEvent()).setLocalVideoView(localView);		
	}
	
	/**
	 * 
	 * @desc 上墙接口
	 * @param userId
	 * @return
	 */

	public boolean displayVideo(long userId, OnTaskRet cb) {
		// Logged before the routine check, so the attempt appears in the log even when it returns
		// false.
		RTLog.d(TAG, "bindDisplayVideo userId = " + userId);
		IRoutine rt = RTRoom.getIns().getRoutine();

		if (rt == null) {
			return false;
		} else {
			return rt.videoDisplayVideo(userId, cb);
		}
	}
	
	/**
  	 * 取消视频上墙
  	 * @param userId
  	 * @return
  	 */
	public boolean unDisplayVideo(long userId, OnTaskRet cb){
		// Mirrors displayVideo. It logs first, then forwards the userId to the routine's undisplay
		// call.
		RTLog.d(TAG, "unDisplayVideo userId = " + userId);
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt == null) {
			return false;
		} else {
			return rt.videoUndisplayVideo(userId, cb);
		}
	}
	
	/**
	 * @desc 打开摄像头
	 * @return
	 */
	public boolean videoOpenCamera(OnTaskRet cb) {
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.videoOpenCamera(cb);
		} else {
			return false;
		}
	}

	/**
	 * @desc 关闭摄像头
	 * @return
	 */
	public boolean videoCloseCamera(OnTaskRet cb) {
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.videoCloseCamera(cb);
		} else {
			return false;
		}
	}

	/**
	 * @desc 视频画面切换（摄像头） true：可用 false：不可用
	 * @param userId
	 * @param enable
	 * @return
	 */
	public boolean videoActive(long userId, boolean enable, OnTaskRet cb) {
		// Both userId and the enable flag go to the routine unchanged, which decides what enabling
		// means for that user.
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.videoActive(userId, enable, cb);
		} else {
			return false;
		}
	}
	
	public boolean roomOpenUserVideo(long userId, OnTaskRet cb){
		IRoutine rt = RTRoom.getIns().getRoutine();
		// Host-side control of another user's camera. It uses the same null-routine rule as the
		// rest.
		if (null != rt) {
			return rt.roomOpenUserVideo(userId, cb);
		}
		return false;
	}
	
	public boolean roomCloseUserVideo(long userId, OnTaskRet cb){
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (null != rt) {
			return rt.roomCloseUserVideo(userId, cb);
		}
		return false;
	}

	/**
	 * 共享回调接口
	 */
	public void setAsCallBack(IAsCallBack asCallback){
		// Stores the screen-share listener on RTRoom. It is separate from the AsEventImpl calls
		// further down.
		RTRoom.getIns().setAsCallBack(asCallback);
	}
	
	/**
	 * 是否正在播放共享
	 * @return
	 */
	public boolean isAsPlaying(){
		// Answered by RTRoom, not by the routine, so it works even when no routine is present.
		return RTRoom.getIns().isAsPlaying();
	}
	
	/**
	 * 直播回调接口,LOD
	 */
	public void setLodCallBack(ILodCallBack lodCallback){
		RTRoom.getIns().setLodCallBack(lodCallback);
	}
	
	public void setDocView(GSDocView docView){
		((DocEventImpl)RTRoom.getIns().getDocEvent()).setDocView(docView);
	}
	
	public void setGSDocViewGx(GSDocViewGx docViewgx){
		((DocEventImpl)RTRoom.getIns().getDocEvent()).setDocViewGx(docViewgx);
	}
	
	public IDocModule getDocModule(){
		// Returns the same doc event object, typed as IDocModule, so callers can use document
		// operations directly.
		return (DocEventImpl) RTRoom.getIns().getDocEvent();
	}
	
	public void setDocCallback(IDocCallBack cb){
		((DocEventImpl)RTRoom.getIns().getDocEvent()).setDocCallbak(cb);
	}
	

	public void setAudioCallback(IAudioCallBack audioCallback){
		// Registers the audio listener on RTRoom for the session.
		RTRoom.getIns().setAudioCallBack(audioCallback);		
	}

	/**
	 * @desc 打开声音
	 * @return
	 */
	public boolean audioOpenMic(OnTaskRet cb) {
		// Opening or closing one's own microphone goes to the routine. The host variants below
		// take a userId instead.
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.audioOpenMic(cb);
		} else {
			return false;
		}
	}

	/**
	 * @desc 关闭声音
	 * @return
	 */
	public boolean audioCloseMic(OnTaskRet cb) {
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.audioCloseMic(cb);
		} else {
			return false;
		}
	}

	/**
	 * @desc 打开某人声音（主持人）
	 * @param userId
	 * @return
	 */
	public boolean openUserAudio(long userId, OnTaskRet cb) {
		// The host-side open of another user's audio maps onto the routine's roomOpenUserAudio.
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.roomOpenUserAudio(userId, cb);
		} else {
			return false;
		}
	}

	/**
	 * @desc 关闭某人声音（主持人）
	 * @return
	 */
	public boolean closeUserAudio(long userId,OnTaskRet cb) {
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.roomCloseUserAudio(userId, cb);
		} else {
			return false;
		}
	}

	/**
	 * @desc 关闭扬声器
	 * @return
	 */
	public boolean audioCloseSpeaker(OnTaskRet cb) {
		// Speaker on and off are separate calls rather than one flag, matching the routine's
		// interface.
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.audioCloseSpeaker(cb);
		} else {
			return false;
		}
	}

	/**
	 * @desc 打开扬声器
	 * @return
	 */
	public boolean audioOpenSpeaker(OnTaskRet cb) {
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.audioOpenSpeaker(cb);
		} else {
			return false;
		}
	}

	/**
	 * @desc 麦克风静音
	 */
	public boolean audioMuteMic(boolean mute, OnTaskRet cb) {
		// Unlike audioCloseMic, muting keeps the mic open and passes the mute flag to the routine.
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.audioMuteMic(mute, cb);
		} else {
			return false;
		}
	}

	/**
	 * 打开关闭底层的噪音检测
	 * @param isDetected
	 * @param cb
	 * @return
	 */
	public boolean audioSetVadFlag(boolean isDetected, OnTaskRet cb){
		// Toggles the routine's voice-activity flag. The true or false argument is passed
		// unchanged.
		IRoutine rt = RTRoom.getIns().getRoutine();
		if(null != rt){
			return rt.audioSetVadFlag(isDetected, cb);
		}
		return false;
	}

	/**
	 * 底层噪音开关是否打开
	 * @param cb
	 * @return
	 */
	public boolean audioGetVadFlag(OnTaskRet cb){
		// The boolean returned here is the routine's result for the query. It is false when there
		// is no routine.
		IRoutine rt = RTRoom.getIns().getRoutine();
		if(null != rt){
			return rt.audioGetVadFlag(cb);
		}
		return false;
	}
	
	public void setChatCallback(IChatCallBack chatCallback){
		// Registers the chat listener on RTRoom.
		RTRoom.getIns().setChatCallBack(chatCallback);
	}
	
	/**
	 * 
	 * @param msg
	 * @param callback
	 * @return
	 */
	public boolean chatWithPanelist(ChatMsg msg, OnTaskRet callback){
		// Chat sends bypass the routine and go through RTRoom's chat event cast to ChatEventImpl.
		// There is no null check on that event here.
		return ((ChatEventImpl)RTRoom.getIns().getChatEvent()).chatWithPanelist(msg, callback);
	}
	
	/**
	 * 群聊
	 * @param msg
	 * @param callback
	 * @return
	 */
	public boolean chatWithPublic(ChatMsg msg, OnTaskRet callback){
		// Same path as chatWithPanelist, differing only in the ChatEventImpl method that decides
		// the audience.
		return ((ChatEventImpl)RTRoom.getIns().getChatEvent()).chatWithPublic(msg, callback);
	}
	
	/**
	 * 单聊
	 * @param msg
	 * @param callback
	 * @return
	 */
	public boolean chatWithPersion(ChatMsg msg, OnTaskRet callback){
		// One-to-one chat through ChatEventImpl.chatWithPersion, with the same cast and no null
		// check.
		return ((ChatEventImpl)RTRoom.getIns().getChatEvent()).chatWithPersion(msg, callback);
	}
	
	/**
	 * @desc 禁止/允许某人发聊天消息
	 * @param userId
	 * @param state
	 * @return
	 */
	public boolean chatEable(long userId, boolean state, OnTaskRet cb) {
		// Despite the method name, it forwards to the routine's chatEnable with the user id and
		// the allow or deny state.
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.chatEnable(userId, state, cb);
		} else {
			return false;
		}
	}
	
	/**
	 * @desc 自定义敏感词
	 * @return
	 */
	public boolean chatSendCensorMsg(String msg, OnTaskRet cb) {
		// Two overloads share this name: this one sends censor text, and the next sends a user id.
		// Both use the same null-routine rule.
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.chatSendCensorMsg(msg, cb);
		} else {
			return false;
		}
	}
	
	public boolean chatSendCensorMsg(long userId, OnTaskRet cb) {
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.chatSendCensorMsg(userId, cb);
		} else {
			return false;
		}
	}
	
	/**
	 *问卷回调
	 */
	public void setVoteCallback(IVoteCallBack voteCallback){
		// Stores the vote listener on RTRoom.
		RTRoom.getIns().setVoteCallBack(voteCallback);
	}
	
	
	/**
	 * 添加一个问卷
	 * @param voteGroup 问卷结构体
	 * @return
	 */
	public int voteAdd(VoteGroup voteGroup,OnTaskRet cb) {
		// Validation runs in a fixed order and stops at the first problem: group title, question
		// list, question titles, answer lists, then answer texts. Only an exact "" counts as empty
		// here, because equals is called on the literal.
		if( "".equals(voteGroup.getM_strText())){
			return VoteResult.VOTE_NAME_EMPTY;
		}
		List<VoteQuestion> voteQuestionList = voteGroup.getM_questions();
		// A group with no questions fails with -3 before any question is inspected.
		if( voteQuestionList.size() <= 0){
			return VoteResult.QUESTION_LIST_EMPTY;
		}
		boolean isEmpty = false;
		// Scans all questions for an empty title first. A blank title on any question wins over
		// later checks on any question's answers.
		for (VoteQuestion voteQuestion : voteQuestionList) {
			if("".equals(voteQuestion.getM_strText())){
				isEmpty = true;
				break;
			}
		}
		if(isEmpty){
			return VoteResult.QUESTON_NAME_EMPTY;
		}
		
		boolean answerListEmpty = false;
		// Runs only after every title passed. For example, with titles "A" and "B" where B has no
		// answers and A has an answer "", the result is -4, because the answer-text loop never
		// runs.
		for (VoteQuestion voteQuestion : voteQuestionList) {
			if(voteQuestion.getM_answers().size() <= 0){
				answerListEmpty = true;
				break;
			}
		}
		if(answerListEmpty){
			return VoteResult.ANSWER_LIST_EMPTY;
		}
		
		boolean answerEmpty = false;
		// The inner break stops scanning one question's answers, and the outer break stops
		// scanning the remaining questions once an empty answer is found.
		for (VoteQuestion voteQuestion : voteQuestionList) {
			List<VoteAnswer> voteAnswers = voteQuestion.getM_answers();
			for (VoteAnswer voteAnswer : voteAnswers) {
				if("".equals(voteAnswer.getM_strText())){
					answerEmpty = true;
					break;
				}
			}
			if(answerEmpty){
				break;
			}
		}
		if(answerEmpty){
			return VoteResult.ANSWER_CONTENT_EMPTY;
		}
		
		// The routine's result is not captured. The returned code reflects local validation only,
		// and the server outcome arrives through cb.
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			rt.voteAdd(voteGroup, cb);
		}
		
		return VoteResult.SUCCESS;
	}

	/**
	 * @desc 删除问卷
	 * @param id
	 */
	public void voteDel(String id,OnTaskRet cb) {
		// Void forwarders like this give no sign when the routine is missing.
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			rt.voteDel(id, cb);
		}
	}

	/**
	 * @desc 发布/取消发布问卷
	 * @param id
	 * @param flag
	 * true:发布  false：取消发布
	 */
	public void votePublish(String id, boolean flag,OnTaskRet cb) {
		// A flag of true publishes the vote and false withdraws it. The value is forwarded as is.
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			rt.votePublish(id, flag, cb);
		}
	}

	/**
	 * 发布问卷结果
	 * @param id
	 */
	public void votePublishResult(String id, OnTaskRet cb) {
		// Publishes the results of the vote with this id, not the vote itself.
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			rt.votePublishResult(id, cb);
		}
	}

	/**
	 * @desc 提交答案
	 * @param voteGroup
	 * @return
	 */
	public int voteSubmit(VoteGroup voteGroup, OnTaskRet cb) {
		// The only local check is VoteGroup.haveAnswer(). If no answer is selected, -6 is returned
		// and nothing is sent.
		if(!voteGroup.haveAnswer()){
			return VoteResult.VOTE_NO_ANSWER_SELECTED;
		}
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			rt.voteSubmit(voteGroup, cb);
		}
		
		return VoteResult.SUCCESS;
	}

	/**
	 * 问卷提交终止编辑
	 * @param id
	 */
	public void voteDeadline(String id, OnTaskRet cb) {
		// Forwards the id to end editing of submissions for that vote.
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			rt.voteDeadline(id, cb);
		}
	}
	
	public void voteAddThirdUrl(String url, OnTaskRet cb) {
		// Passes a third-party URL to the routine with no validation here.
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			rt.voteAddThirdUrl(url, cb);
		}
	}
	
	/**
	 * 测试卡片提交
	 * @param answers
	 */
	public void cardSubmit(int[] answers, OnTaskRet cb) {
		// The answers array is handed to the routine unchanged. Its length and encoding are
		// defined by the routine.
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			rt.cardSubmit(answers, cb);
		}
	}
	
	/******************************************************先答后看**********************************************************************************/
	/**
	 * 先答后看开始
	 * @param isResubmit 是否重复提交
	 * @param isReparse 是否进行查看解析操作
	 * @param cb
	 */
	public boolean vieToAnswerFirstStart(int isResubmit, int isReparse, OnTaskRet cb) {
		// Both options are ints, not booleans, and go to the routine without any range check.
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.vieToAnswerFirstStart(isResubmit, isReparse, cb);
		}
		return false;
	}
	
	/**
	 * 先答后看结束
	 * @param cb
	 */
	public boolean vieToAnswerFirstEnd(OnTaskRet cb){
		// Ends the answer-first session started by vieToAnswerFirstStart. It follows the same
		// null-routine rule.
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.vieToAnswerFirstEnd(cb);
		}
		return false;
	}

	/**
	 * 先答后看提交
	 * @param cb
	 */
	public boolean vieToAnswerFirstSubmit(OnTaskRet cb) {
		// Submit step of the answer-first flow. Its result is the routine's boolean.
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.vieToAnswerFirstSubmit(cb);
		}
		return false;
	}
	
	/*******************************************************问答***********************************************************************************/
	
	/**
	 * 问答回调
	 * @param iQAListener
	 */
	public void setQACallback(IQACallback iQAListener){
		// Stores the Q&A listener on RTRoom.
		RTRoom.getIns().setQACallback(iQAListener);
	}
	
	/**
	 * 添加问题
	 * @param question 问题
	 * @return
	 */
	public boolean qaAddQuestion(String question,OnTaskRet cb){
		// Question text is not checked here. An empty or null string reaches the routine as given.
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.qaAddQuestion(question, cb);
		}else{
			return false;
		}
	}
	
	/**
	 * 删除问题
	 * @param id 问题id
	 * @return
	 */
	public boolean qaDeleteQuestion(String id,OnTaskRet cb){
		// The Q&A methods that follow all identify a question by its String id and use the same
		// null-routine rule.
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.qaDeleteQuestion(id, cb);
		}else{
			return false;
		}
	}
	
	/**
	 * 添加相同问题
	 * @param id 问题id
	 * @return
	 */
	public boolean qaAddSameQuestion(String id,OnTaskRet cb){
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.qaAddSameQuestion(id, cb);
		}else{
			return false;
		}
	}
	
	/**
	 * 开始语音回答
	 * @param id 问题id
	 * @return
	 */
	public boolean qaVoiceReplyBegin(String id,OnTaskRet cb){
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.qaVoiceReplyBegin(id, cb);
		}else{
			return false;
		}
	}
	
	/**
	 * 结束语音回答
	 * @param id 问题id
	 * @return
	 */
	public boolean qaVoiceReplyEnd(String id,OnTaskRet cb){
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.qaVoiceReplyEnd(id, cb);
		}else{
			return false;
		}
	}
	
	/**
	 * 添加答案
	 * @param id 问题id
	 * @param answer 答案
	 * @return
	 */
	public boolean qaAddAnswer(String id,String answer,OnTaskRet cb){
		// Attaches answer text to the question with this id.
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.qaAddAnswer(id, answer, cb);
		}else{
			return false;
		}
	}
	
	/**
	 * 发布/取消发布问答
	 * @param id 问题id
	 * @param isPublish 是否发布
	 * @return
	 */
	public boolean qaPublish(String id,boolean isPublish,OnTaskRet cb){
		// Publishing state is per question here. qaSetState below switches the feature as a whole.
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.qaPublish(id, isPublish, cb);
		}else{
			return false;
		}
	}

	/**
	 * 推送问题给讲师
	 * @param id 问题id
	 * @return
	 */
	public boolean qaPush2Panelist(String id,OnTaskRet cb){
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.qaPush2Panelist(id, cb);
		}else{
			return false;
		}
	}
	
	/**
	 * 指派问题给讲师
	 * @param id 问题id
	 * @param userId 用户id
	 * @return
	 */
	public boolean qaAssign2Panelist(String id,long userId,OnTaskRet cb){
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.qaAssign2Panelist(id, userId, cb);
		}else{
			return false;
		}
	}
	
	/**
	 * 设置问题是否以语音来回答
	 * @param id 问题id
	 * @return
	 */
	public boolean qaSetReplyByVoice(String id,boolean isVoice,OnTaskRet cb){
		// Marks whether the question will be answered by voice. The now-replying calls set what is
		// happening at the moment.
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.qaSetReplyByVoice(id, isVoice, cb);
		}else{
			return false;
		}
	}
	
	/**
	 * 设置现在是否正在以语音来回答
	 * @param id 问题id
	 * @return
	 */
	public boolean qaNowReplyingByVoice(String id,boolean isAnswering,OnTaskRet cb){
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.qaNowReplyingByVoice(id, isAnswering, cb);
		}else{
			return false;
		}
	}
	
	/**
	 * 设置现在是否正在以文字来回答
	 * @param id 问题id
	 * @return
	 */
	public boolean qaNowReplyingByText(String id,int isAnswering,OnTaskRet cb){
		// Takes an int for the text variant, while the voice variant takes a boolean. The values
		// are forwarded unchanged.
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.qaNowReplyingByText(id, isAnswering, cb);
		}else{
			return false;
		}
	}
	
	/**
	 * 开关问答
	 * @param isPublish 发布或取消发布
	 * @param isVoiceReply 现在是否正在以语音来回答
	 * @param isTextReply 现在是否正在以文字来回答
	 * @return
	 */
	public boolean qaSetState(boolean isPublish,boolean isVoiceReply,boolean isTextReply ,OnTaskRet cb){
		// Sets the publish, voice-reply and text-reply states in one routine call.
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.qaSetState(isPublish, isVoiceReply, isTextReply, cb);
		}else{
			return false;
		}
	}
	
	/**
	 * 设置问答历史记录开关
	 * @param isopen
	 */
	public void qaHistoryOff(boolean isopen){
		// Void and without a callback, so there is no way to learn whether the history switch took
		// effect.
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			 rt.qaHistoryOff(isopen);
		}
	}
	
	/**************其他SDK配置**************************************************************************/
	/**
	 * @desc 设置Log等级
	 */
	public void setLogLevel(int level) {
		// The log level is applied only through an existing routine. Before one exists, the call
		// has no effect.
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			rt.setLogLevel(level);
		}
	}
	
	/**设置视频和共享硬解
	 * @param isSdkHard
	 */
	public void setHardwareDecode(boolean isSdkHard) {
		// One flag drives both video and screen-share decoding, always applying the same choice to
		// both.
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			rt.setVideoHardwareDecode(isSdkHard);
			rt.setAsHardwareDecode(isSdkHard);
		}
	}
	
	/**
	 * 允许连麦时LOD
	 */
	public void setAllowLodWithMic(){
		// Takes no argument, so it can only enable this mode and never turn it back off.
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			rt.setAllowLodWithMic();
		}
	}

	/**
	 * 开始抽奖
	 * @param callback
	 * @return
	 */
	public boolean lotteryBegin(OnTaskRet callback) {
		// Starts a lottery. lotteryEnd and lotteryCancel close it with or without a chosen winner.
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.lotteryBegin(callback);
		}
		return false;
	}
	
	/**
	 * 终止抽奖
	 * @param userId 指定获奖者
	 * @param callback
	 * @return
	 */
	public boolean lotteryEnd(String userId, OnTaskRet callback) {
		// The winner's id is a String here, unlike the long user ids used elsewhere in this class.
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.lotteryEnd(userId, callback);
		}
		return false;
	}
	
	/**
	 * 取消抽奖
	 * @param callback
	 * @return
	 */
	public boolean lotteryCancel(OnTaskRet callback) {
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.lotteryCancel(callback);
		}
		return false;
	}
	/**
	 * 推送直播时间
	 * @param callback
	 */
	public boolean roomPublishTime(OnTaskRet callback){
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.roomPublishTime(callback);
		}
		return false;
	}
	
	/**
	 * 重命名
	 * @param userId 
	 * @param newName 新的名字
	 * @param callback
	 */
	public boolean roomRename(long userId, String newName, OnTaskRet callback) {
		// Delegates with an empty nickname, so both overloads share the same empty-name check.
		return roomRename(userId, newName, "", callback);
	}
	
	public boolean roomRename(long userId, String newName, String nickName, OnTaskRet callback) {
		// A null or empty new name is rejected and logged before the routine is looked up.
		if (StringUtil.isEmpty(newName)) {
			GenseeLog.e(TAG, "roomRename newName is empty");
			return false;
		}
		
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.roomRename(userId, newName, nickName, callback);
		}
		return false;
	}
	
	/**
	 * 主持人授权
	 * @param userId
	 * @param callback
	 * @return
	 */
	public boolean roomGrantHost(long userId, OnTaskRet callback) {
		// Grants the host role to userId. roomGrantPresentor below grants the presenter role.
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.roomGrantHost(userId, callback);
		}
		return false;
	}
	
	/**
	 * 主讲人授权
	 * @param userId
	 * @param callback
	 * @return
	 */
	public boolean roomGrantPresentor(long userId, OnTaskRet callback) {
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.roomGrantPresentor(userId, callback);
		}
		return false;
	}
	
	/**
	 * 通知web当前用户人数
	 * @param callback
	 * @return
	 */
	public boolean roomPushUserCount2Web(boolean countType, OnTaskRet callback) {
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			// Forwards to the routine's roomPushUserQuantity2Web. The count flag is passed
			// unchanged.
			return rt.roomPushUserQuantity2Web(countType, callback);
		}
		return false;
	}
	
	/**
	 * 通知web当前用户名单
	 * @param callback
	 * @return
	 */
	public boolean roomPushUserList2Web(boolean listType, OnTaskRet callback) {
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.roomPushUserList2Web(listType, callback);
		}
		return false;
	}
	
	/**
	 * 广播消息
	 * @param content
	 * @param type
	 * @param callback
	 * @return
	 */
	public boolean roomNotifyBroadcastMsg(String content, boolean type, OnTaskRet callback) {
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			// Sends broadcast content with a boolean type flag, both passed to the routine
			// unchanged.
			return rt.roomNotifyBroadcastMsg(content, type, callback);
		}
		return false;
	}
	
	/**
	 * 电话呼叫
	 * @param phone 电话号码
	 * @param callback
	 * @return  true:有效,false:无效
	 */
	public boolean roomCallPhone(String phone, OnTaskRet callback) {
		// An empty phone number fails locally with an error log and never reaches the routine.
		// roomCancelCalling applies the same rule.
		if (StringUtil.isEmpty(phone)) {
			GenseeLog.e(TAG, "roomCallPhone phoneNumber is empty");
			return false;
		}
		
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.roomCallPhone(phone, callback);
		}
		return false;
	}
	
	/**
	 * 取消电话呼叫
	 * @param phone 电话号码
	 * @param callback
	 * @return
	 */
	public boolean roomCancelCalling(String phone, OnTaskRet callback) {
		if (StringUtil.isEmpty(phone)) {
			GenseeLog.e(TAG, "roomCancelCalling phoneNumber is empty");
			return false;
		}
		
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.roomCancelCalling(phone, callback);
		}
		return false;
	}
	
	public IDCInfo[] getIDCs() {
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			// Returns null, not an empty array, when no routine exists, so callers must check for
			// null before iterating.
			return rt.roomIDCGetList();
		}
		return null;
	}
	
	public String getCurIDC() {
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			// Returns an empty string when there is no routine, unlike getIDCs, which returns null
			// in that case.
			return rt.roomIDCGetCurrent();
		}
		return "";
	}
	
	public boolean setCurIDC(String IDC, OnTaskRet callback) {
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			// Switches the current data centre to the given identifier. Confirmation arrives
			// through the callback.
			return rt.roomIDCSetCurrent(IDC, callback);
		}
		return false;
	}
	
	/**
	 * 用户自定义
	 * @param key
	 * @param value
	 * @param callback
	 * @return
	 */
	public boolean roomSetData(String key, long value, OnTaskRet callback) {
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			// Stores a long value under a String key through the routine.
			return rt.roomSetData(key, value, callback);
		}
		return false;
	}
	
	/**
	 * 
	 * @param type
	 * @param callback
	 * @return
	 */
	public boolean roomSetWebLayout(int type, OnTaskRet callback) {
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			// The int layout type is passed through without being checked.
			return rt.roomSetWebLayout(type, callback);
		}
		return false;
	}
	
	/**
	 * 课程计时开始
	 * @param callback
	 * @return
	 */
	public boolean roomStartLessonTimer(OnTaskRet callback) {
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			// The lesson-timer calls that follow all share the null-routine rule.
			return rt.roomStartLessonTimer(callback);
		}
		return false;
	}
	
	/**
	 * 获取课程时间
	 * @param callback
	 * @return
	 */
	public boolean roomGetLessonTime(OnTaskRet callback) {
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.roomGetLessonTime(callback);
		}
		return false;
	}
	
	/**
	 * 暂停
	 * @param callback
	 * @return
	 */
	public boolean pauseLessonTimer(OnTaskRet callback) {
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.pauseLessonTimer(callback);
		}
		return false;
	}
	
	/**
	 * 恢复
	 * @param callback
	 * @return
	 */
	public boolean resumeLessonTimer(OnTaskRet callback) {
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.resumeLessonTimer(callback);
		}
		return false;
	}
	
	/**
	 * 是否暂停
	 * @param callback
	 * @return
	 */
	public boolean isLessonTimerPaused(OnTaskRet callback) {
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			// False is returned both when the timer is not paused and when there is no routine, so
			// false alone cannot tell these apart.
			return rt.isLessonTimerPaused(callback);
		}
		return false;
	}
	
	public boolean roomGetSvrTime(OnTaskRet callback) {
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			// Requests the server time. The value is not returned here, so it can only come back
			// through the callback.
			return rt.roomGetSvrTime(callback);
		}
		return false;
	}
	
	/**
	 * 下课铃
	 * @param callback
	 * @return
	 */
	public boolean roomClassAlarm(OnTaskRet callback) {
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			// Triggers the class alarm through the routine.
			return rt.roomClassAlarm(callback);
		}
		return false;
	}
	
	/**
	 * 停止LOD
	 * @param userId
	 * @param callback 
	 * @return
	 */
	public boolean lodStop(String userId, OnTaskRet callback) {
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			// Stops LOD for the user identified by a String id.
			return rt.lodStop(userId, callback);
		}
		return false;
	}
	
    /***********************************************************************************************
     * 共享
     */
	
	/**
	 * 开始共享
	 * @param activity
	 */
	public void asBegin(Activity activity){
		IRTEvent.IAsEvent asEv = RTRoom.getIns().getAsEvent();
		// The screen-share methods check the AS event for null before casting it to AsEventImpl,
		// unlike the doc and video setters, which cast without a check.
		if(null != asEv){
			((AsEventImpl) asEv).asBegin(activity);
		}
	}
	
	public void asAddFloatWindowView(View win, WindowManager.LayoutParams param){
		// Hands a view and its WindowManager layout params to AsEventImpl for a floating window.
		// Nothing is added when the AS event is missing.
		IRTEvent.IAsEvent asEv = RTRoom.getIns().getAsEvent();
		if(null != asEv){
			((AsEventImpl) asEv).asAddFloatWindowView(win, param);
		}
	}
	
	public boolean asForceKey(){
		// Unlike the other share calls, this goes through the routine rather than the AS event.
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.asForceKey();
		}
		return false;
	}
	
	/**
	 * 结束共享
	 */
	public void asEnd(){
		IRTEvent.IAsEvent asEv = RTRoom.getIns().getAsEvent();
		// asEnd stops sharing, and asDestroy tears it down. Both are ignored when no AS event
		// exists.
		if(null != asEv){
			((AsEventImpl) asEv).asEnd();
		}
	}
	
	/**
	 * 销毁共享
	 */
	public void asDestroy(){
		IRTEvent.IAsEvent asEv = RTRoom.getIns().getAsEvent();
		if(null != asEv){
			((AsEventImpl) asEv).asDestroy();
		}		
	}
	
	/**
	 * 设置共享硬编
	 * @param isHard
	 */
	public void setAsHardEncode(boolean isHard){
		IRTEvent.IAsEvent asEv = RTRoom.getIns().getAsEvent();
		// Hardware encoding for sharing is set on the AS event. Decoding is set separately through
		// setHardwareDecode.
		if(null != asEv){
			((AsEventImpl) asEv).setAsHardEncode(isHard);
		}		
	}
	
	public void setHongbaoCallback(IHongbaoCallBack callback) {
		// Stores the red-packet listener on RTRoom.
		RTRoom.getIns().setHongbaoCallback(callback);
	}
	
	/**
	 * 随机分配，群发
	 * @param count
	 * @param amount 总的红包金额
	 * @param fee
	 * @param isFive
	 * @param wish 祝福语
	 * @param callback
	 * @return
	 */
	public boolean hongbaoCreateRandom(int count, int amount, int fee, boolean isFive, String wish, OnTaskRet callback) {
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			// All six arguments go to the routine unchanged. Amounts are ints, and no local check
			// is made on count or amount.
			return rt.hongbaoCreateRandom(count, amount, fee, isFive, wish, callback);
		}
		return false;
	}
	
	/**
	 * 私发红包
	 * @param count
	 * @param amount
	 * @param toUserId
	 * @param nickName
	 * @param wish
	 * @param callback
	 * @return
	 */
	public boolean hongbaoCreateForSomeBody(int count, int amount, long toUserId, String nickName, String wish, OnTaskRet callback) {
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			// The targeted variant names a recipient by userId and nickname instead of taking a
			// fee and random split.
			return rt.hongbaoCreateForSomeBody(count, amount, toUserId, nickName, wish, callback);
		}
		return false;
	}
	
	/**
	 * 抢红包
	 * @param id
	 * @param callback
	 * @return
	 */
	public boolean hongbaoGrab(String id, OnTaskRet callback) {
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			// Grabs the packet with this id. Whether the grab succeeded is reported through the
			// callback.
			return rt.hongbaoGrab(id, callback);
		}
		return false;
	}
	
	/**
	 * 查询指定id的红包列表
	 * @param id
	 * @param callback
	 * @return
	 */
	public boolean hongbaoQueryGrabList(String id, OnTaskRet callback) {
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			// The query methods below take only a callback, except this one, which also takes a
			// packet id.
			return rt.hongbaoQueryGrabList(id, callback);
		}
		return false;
	}
	
	/**
	 * 查询红包列表
	 * @param callback
	 * @return
	 */
	public boolean hongbaoQueryList(OnTaskRet callback) {
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.hongbaoQueryList(callback);
		}
		return false;
	}
	
	/**
	 * 查询自己抢到的红包列表
	 * @param callback
	 * @return
	 */
	public boolean hongbaoQuerySelfGrabList(OnTaskRet callback) {
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.hongbaoQuerySelfGrabList(callback);
		}
		return false;
	}
	
	/**
	 * 查询账户余额
	 * @param callback
	 * @return
	 */
	public boolean hongbaoQueryBalance(OnTaskRet callback) {
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.hongbaoQueryBalance(callback);
		}
		return false;
	}
	
	public void setTipInfoCallback(ITipInfoCallBack callback) {
		// Stores the tip listener on RTRoom.
		RTRoom.getIns().setTipInfoCallback(callback);
	}
	
	/**
	 * 查询打赏总金额
	 * @param callback
	 * @return
	 */
	public boolean tipQueryTotalAmount(OnTaskRet callback) {
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.tipQueryTotalAmount(callback);
		}
		return false;
	}
	
	/**
	 * 查询打赏TOP列表
	 * @param num 一次查询的数量
	 * @param callback
	 * @return
	 */
	public boolean tipQueryTopList(int num, OnTaskRet callback) {
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			// num sets how many entries one query returns. It is forwarded without bounds
			// checking.
			return rt.tipQueryTopList(num, callback);
		}
		return false;
	}
	
	/**
	 * 打赏
	 * @param reward
	 * @return
	 */
	public boolean reward(Reward reward) {
		// Goes through RTRoom's hongbao event cast to HongbaoEventImpl, without a callback
		// parameter and without a null check.
		return ((HongbaoEventImpl)RTRoom.getIns().getHongbaoEvent()).reward(reward);
	}
	
	public void initMedalPraise(IMedalPraiseCallback callback, int type, int count) {
		// Passes the callback and the int type and count to RTRoom.
		RTRoom.getIns().initMedalPraise(callback, type, count);
	}

	/**
	 * 发起点赞
	 * @param praiseId
	 * @param fromUserId
	 * @param fromName
	 * @param sendNum 点赞次数
	 * @param callback
	 * @return
	 */
	public boolean sendPraise(String praiseId, long fromUserId, String fromName, String sendNum, OnTaskRet callback) {
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			// The praise count is passed as a String, sendNum, not a number.
			return rt.sendPraise(praiseId, fromUserId, fromName, sendNum, callback);
		}
		return false;
	}
	
	/**
	 * 获取点赞总数量
	 * @param praiseId
	 * @param callback
	 * @return
	 */
	public boolean getPraiseTotal(String praiseId, OnTaskRet callback) {
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.getPraiseTotal(praiseId, callback);
		}
		return false;
	}
	
	public boolean getPraiseRecvList(String praiseId, int pageNum, OnTaskRet callback) {
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			// pageNum selects a page of the received-praise list and is forwarded unchanged.
			return rt.getPraiseRecvList(praiseId, pageNum, callback);
		}
		return false;
	}

	public void setFtCallback(IFtCallBack cb){
		// Stores the file-transfer listener on RTRoom.
		RTRoom.getIns().setFtCallback(cb);
	}
	
	/**
	 * 下载文件
	 * @param fileId
	 * @param path
	 * @param callback
	 * @return
	 */
	public boolean ftDownloadFile(int fileId, String path, OnTaskRet callback) {
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			// File transfers identify files by int id, except uploads, which take a local path.
			return rt.ftDownloadFile(fileId, path, callback);
		}
		return false;
	}
	
	/**
	 * 上传文件
	 * @param filePath
	 * @param callback
	 * @return
	 */
	public boolean ftUploadFile(String filePath, OnTaskRet callback) {
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.ftUploadFile(filePath, callback);
		}
		return false;
	}
	
	/**
	 * 取消下载
	 * @param fileId
	 * @param callback
	 * @return
	 */
	public boolean ftCancelDownload(int fileId, OnTaskRet callback) {
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.ftCancelDownload(fileId, callback);
		}
		return false;
	}
	
	/**
	 * 取消上传
	 * @param fileId
	 * @param callback
	 * @return
	 */
	public boolean ftCancelUpload(int fileId, OnTaskRet callback) {
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.ftCancelUpload(fileId, callback);
		}
		return false;
	}
	
	/**
	 * 移除上传的文件
	 * @param fileId
	 * @param callback
	 * @return
	 */
	public boolean ftRemoveFile(int fileId, OnTaskRet callback) {
		IRoutine rt = RTRoom.getIns().getRoutine();
		if (rt != null) {
			return rt.ftRemoveFile(fileId, callback);
		}
		return false;
	}
	
	/**
	 * 是否有日志
	 * @return
	 */
	public boolean containsStackLog(){
		// Static logging state only; it needs no room or routine.
		return GenseeLog.containsStackFile();
	}
	
	public String reportDiagonse(String userName, boolean isZip, boolean isLog){
		// Delegates building the diagnostic report to RTRoom with the zip and log flags. The
		// returned String comes from RTRoom.
		return RTRoom.getIns().reportDiagonse(userName, isZip, isLog);
	}
	
	/**
	 * Result codes returned by voteAdd and voteSubmit. 0 means the request passed local checks and
	 * was handed on, and each negative value names the first validation rule that failed.
	 */
	public static class VoteResult{
		public static final int SUCCESS = 0; // 成功
		public static final int VOTE_NAME_EMPTY  = -1 ;// 参数不合法 问卷名为空
		public static final int QUESTON_NAME_EMPTY  = -2; // 参数不合法 问题名为空
		public static final int QUESTION_LIST_EMPTY  = -3; // 参数不合法 问题列表为空
		public static final int ANSWER_LIST_EMPTY  = -4; // 参数不合法 答案列表为空
		public static final int ANSWER_CONTENT_EMPTY  = -5; // 参数不合法 答案内容为空
		/**
		 * Returned only by voteSubmit, when VoteGroup.haveAnswer() is false.
		 */
		public static final int VOTE_NO_ANSWER_SELECTED  = -6; // 参数不合法 未选择答案

	}

}
