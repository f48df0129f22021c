/*
 * Declares the callback contracts for a live interactive session as one outer interface that
 * groups a nested listener interface per feature: documents, votes and cards, Q&A, the "As"
 * stream, file transfer, the "Lod" media items, hongbao, tips, audio, chat, video, the room and
 * praise. It also holds the shared constant groups and enums those listeners use. Most methods are
 * notifications sent to the implementer, but some run the other way and ask the implementer for a
 * value, such as an Android Context, a setting, camera details or whether "As" playback is
 * running. No implementation is shown here, so any order of calls comes from the caller.
 */
package com.gensee.routine;

import android.content.Context;
import android.os.Handler;

import com.gensee.card.Card;
import com.gensee.entity.RewardResult;
import com.gensee.hongbao.GrabInfo;
import com.gensee.hongbao.HongbaoInfo;
import com.gensee.hongbao.TipInfo;
import com.gensee.hongbao.UserGrabInfo;
import com.gensee.pdu.AbsAnno;
import com.gensee.pdu.PduDoc;
import com.gensee.pdu.PduPage;
import com.gensee.praise.PraiseInfo;
import com.gensee.praise.PraiseUserInfo;
import com.gensee.qa.QaQuestion;
import com.gensee.vote.VoteGroup;

/**
 *
 * 互动事件回调
 * 
 */
public interface IRTEvent {

	/**
	 * Document callbacks name a document by its int docId throughout. Annotations arrive as
	 * AbsAnno objects but are removed by a long id, together with the same docId and page.
	 */
	interface IDocEvent {
		void onDocJoinConfirm(boolean success);

		void onDocOpened(PduDoc doc);

		void onDocClosed(int docId);

		void onPageChanged(int docId, int oldPage, int page, int stepCount);

		/**
		 * The page arrives both as a PduPage object and as a separate byte array, so a handler
		 * gets the page content alongside its metadata.
		 */
		void onDocPageReady(int docId, PduPage page, byte[] data);

		void onDocGotoPage(int docId, int page, int step);

		void onDocGotoAnimation(int docId, int page, int step);

		void onDocRename(int docId, String name);

		void onDocReceiveAnno(int docId, int page, AbsAnno anno);

		void onDocRemoveAnno(int docId, int page, long id);

		void onDocSavedOnServer(int docId, boolean success, boolean bMgr);
	}

	/**
	 * Groups three event families on one listener: card voting, first-to-answer rounds and vote
	 * groups. Every VoteGroup and vote-URL callback also carries a long time.
	 */
	interface IVoteEvent {
		void onCardSubmit(long socialId, int[] submitedCnt);

		void onCardEnd();

		void onCardResultPublish(int cardType, int voteCnt, int[] voteResult,
				int[] selfAnswerIndex);

		void onVieToAnswerFirstStart(int questionId, int answerSeconds);

		void onVieToAnswerFirstSubmit(long userId, String userName);

		void onVieToAnswerFirstEnd();

		void OnVoteJoinConfirm(boolean success);

		void OnVoteAdd(VoteGroup vote, long time);

		void OnVotePostUrl(String url, long time);

		void OnVoteSubmit(VoteGroup vote, long time);

		void OnVoteDeadline(VoteGroup vote, long time);

		void OnVoteDel(VoteGroup vote, long time);

		void onCardPublish(Card card);

		void OnVotePublish(VoteGroup vote, long time);

		void OnVotePublishResult(VoteGroup vote, long time);
	}

	/**
	 * These byte states sit on the outer interface, not in a nested one, so code elsewhere refers
	 * to them as IRTEvent.STATE_RUNNING and so on. Their values run 0 to 3.
	 */
	public static final byte STATE_NONE = 0;
	public static final byte STATE_RUNNING = 1;
	public static final byte STATE_STOP = 2;
	public static final byte STATE_PAUSE = 3;

	/**
	 * The Q&A codes are consecutive ints from 0 to 12 with no gaps. Adding a code without taking
	 * 13 or above would collide with an existing one.
	 */
	interface IQAState {
		public static final int QA_STATE_QUESTION = 0;
		public static final int QA_STATE_ANSWER = 1;
		public static final int QA_STATE_PUBLISH = 2;
		public static final int QA_STATE_CANCEL_PUBLISH = 3;
		public static final int QA_STATE_PUSH = 4;

		public static final int QA_STATE_ASSIGN = 5;
		public static final int QA_STATE_VOICE_REPLY = 6;
		public static final int QA_STATE_VOICE_REPLYING = 7;

		public static final int QA_STATE_TEXT_REPLYING = 8;
		public static final int QA_STATE_ASKEXIST = 9;

		public static final int QA_STATE_DELETE = 10;
		public static final int QA_STATE_VOICE_BEGIN = 11;
		public static final int QA_STATE_VOICE_END = 12;

	}

	/**
	 * Because this interface extends IQAState, an implementer can compare qaState with
	 * QA_STATE_ANSWER and the other codes without qualifying them.
	 */
	interface IQaEvent extends IQAState {
		void OnQaQuestion(QaQuestion question, int qaState);

		void onQaJoinConfirm(int qaStatus);

		void OnQaSettingUpdate(boolean isAnswerText, boolean isAnswerAudio,
				boolean isAnonymity);
	}

	interface IAsEvent {
		void onAsBegin(long userId);

		void onAsEnd();

		/**
		 * These two methods are queries the implementer must answer with its own playback state,
		 * not notifications.
		 */
		boolean isAsPlaying();

		boolean isSelfAsPlaying();

		/**
		 * Only the slice of data given by offset and length is the payload, so a handler should
		 * not read the whole array.
		 */
		void onAsData(byte[] data, int offset, int length);

		void onAsJoinConfirm(boolean success);

		void onAsPushModeBegin(long userId);

		void onAsPushModeEnd(long userId);

		void onAsPushModeForceKey(long userId);
	}

	interface IFtEvent {
		void onFtJoinConfirm(boolean success);

		/**
		 * Files are named by an int fid from here on. The later remove and progress callbacks
		 * carry only that fid, so a handler that wants names must keep the fid-to-name mapping
		 * itself.
		 */
		void onFtNewFile(int fid, String name, long size, long date);

		void onFtRemoveFile(int fid);

		void onFtUploadProgress(int fid, float progress);

		void onFtDownloadProgress(int fid, float progress);

		void onFtSettingUpdate(short id, int val);
	}

	interface ILodEvent {
		void onLodFailed(String msg);

		void onLodJoinConfirm(boolean success);

		void onLodResourceAdd(LiveodItem item);

		/**
		 * Every other Lod callback passes a LiveodItem, but removal passes only a String id, so a
		 * handler must find the item by that id.
		 */
		void onLodResourceRemove(String id);

		void onLodStart(LiveodItem item);

		void onLodStop(LiveodItem item);

		void onLodPlaying(LiveodItem item);

		void onLodPause(LiveodItem item);

		void onLodSkip(LiveodItem item);
	}

	public interface IHongbaoEvent {
		void onHongbaoQueryBalance(boolean success, int balance);

		void onHongbaoGrabbedNotify(String reward, GrabInfo grab, int balance);

		void onHongbaoQuerySelfGrabList(UserGrabInfo[] grabs);

		/**
		 * Create and grab results come back as an int code with a message string, instead of a
		 * success boolean like onHongbaoQueryBalance.
		 */
		void onHongbaoCreate(int code, String message);

		void onHongbaoComingNotify(HongbaoInfo hongbao);

		void onHongbaoGrabHongbao(int code, String message, int balance);

		void onHongbaoQueryHongbaoList(HongbaoInfo[] hongbao);

		void onHongbaoQueryHongbaoGrabList(String id, GrabInfo[] grabs);
	}

	interface ITipInfoEvent {
		void onTipNotify(RewardResult tipResult, int balanceTemp);

		void onTipQueryTotalAmount(int code, int amount);

		void onTipQueryTopList(int code, TipInfo[] info);
	}

	interface IAudioEvent {
		/**
		 * The implementer supplies the Android Context here, so this method must return a usable
		 * value rather than just react to an event.
		 */
		Context onGetContext();

		void onAudioJoinConfirm(boolean success);

		void onAudioMicOpened();

		void onAudioMicClosed();

		void onAudioMicAvailable(boolean available);

		void onAudioMicLevel(short level);

		void onAudioMicVolume(short value);

		void onAudioSpeakerOpened();

		void onAudioSpeakerClosed();

		void onAudioSpeakerAvailable(boolean available);

		/**
		 * This overload adds a userId, and the one-argument overload below has no user attached.
		 * An implementer has to handle both.
		 */
		void onAudioSpeakerLevel(short level, long userId);

		void onAudioSpeakerVolume(short value);

		void onAudioSpeakerLevel(short level);

		void onAudioStreamPlayStatus(int status);
	}

	interface IChatEvent {
		void onChatMessage(long time, int id, String name, int role,
				String content, String ip, String host);

		void onChatCensor(long sendTime, String word);

		void OnChatJoinConfirm(boolean success);

		void OnChatMyselfEnable(boolean enable);

		void OnChatEmotionIconUpdate(String icon);
	}

	interface IVideoEvent {
		void onVideoJoinConfirm(boolean success);

		void onVideoCameraOpened();

		void onVideoCameraAvailiable(boolean available);

		void onVideoCameraClosed();

		void onVideoActived(UserInfo userInfo, boolean local);

		void onVideoJoin(UserInfo userInfo);

		void onVideoLeave(long userId);

		void onVideoDisplay(UserInfo userInfo);

		void onVideoUndisplay(long userId);

		void onVideoData4Render(long userId, int videoWidth, int videoHeight,
				int videoFormat, float videoAverageFps, byte[] data, int length);

		void onVideoSyncDisplay(boolean enabled, long[] users);

		/**
		 * The camera methods let the implementer provide device access: a count, a name per index,
		 * and start and stop of capture with the requested width, height and fps.
		 */
		int getNumberOfCameras();

		String getDeviceName(int index);

		boolean startCaptureVideo(long handle, String deviceName, int width,
				int height, int fps);

		boolean stopCaptureVideo();

	}

	public interface IRoomEvent {

		/**
		 * UF_STATUS is 0x03, which has the same bits as UF_ROLE | UF_PRI. So for a flag of 3, an
		 * equality check picks UF_STATUS while a bit test also matches both UF_ROLE and UF_PRI.
		 */
		public interface UserUpdateFlag {
			int UF_ALL = 0;
			int UF_ROLE = 0x01;
			int UF_PRI = 0x02;
			int UF_STATUS = 0x03;
			int UF_ORDER = 0x04;
		}

		public interface LeaveReason {
			int LR_NORMAL = 0;
			int LR_EJECTED = 1;
			int LR_TIMESUP = 2;
			int LR_CLOSED = 3;
			int LR_EJECTED_IP_DENY = 4;
			int LR_DUPLICATE = 5;
		}

		/**
		 * JR_OK is 0. The codes 1 to 8 are failure reasons, and the two negative codes -1 and -2
		 * sit outside that range.
		 */
		public interface JoinResult {
			int JR_OK = 0;
			int JR_ERROR = 1;
			int JR_ERROR_LOCKED = 2;
			int JR_ERROR_HOST = 3;
			int JR_ERROR_LICENSE = 4;
			int JR_ERROR_CODEC = 5;
			int JR_ERROR_TIMESUP = 6;
			int JR_ERROR_IP_DENY = 7; // 限制IP访问
			int JR_ERROR_TOO_EARLY = 8;
			int JR_ERROR_GETPARAM = -1;
			int JR_ERROR_LIB_DISABLE = -2;
		}

		/**
		 * Each constant carries an explicit int that getValue returns. Reordering the constants
		 * changes ordinal() but not getValue.
		 */
		enum ModuleType {

			MODULE_CHAT(0), MODULE_AUDIO(1), MODULE_VIDEO(2), MODULE_DOC(3), MODULE_VOTE(
					4), MODULE_LOD(5), MODULE_AS(6);

			private int value = 0;

			ModuleType(int value) {
				this.value = value;
			}

			public int getValue() {
				return value;
			}
		}

		/**
		 * SELF_ACTION_VIDEO_UP and SELF_ACTION_ROSTRUM share the value 0x01, so a value of 1
		 * cannot tell them apart. ROSTRUM, ASKER, ROSTRUM_DOWN and ASKER_DOWN each use their own
		 * bit (1, 2, 4, 8), so they can be ORed together. For example, ROSTRUM | ASKER is 3.
		 */
		int SELF_ACTION_VIDEO_UP = 0x01;
		/**
		 * 上讲台，演讲者状态
		 */
		int SELF_ACTION_ROSTRUM = 0x01;
		/**
		 * 语音提问状态
		 */
		int SELF_ACTION_ASKER = 0x02;
		/**
		 * 下讲台，普通观众状态
		 */
		int SELF_ACTION_ROSTRUM_DOWN = 0x04;
		/**
		 * 结束语音提问
		 */
		int SELF_ACTION_ASKER_DOWN = 0x08;

		void OnNetworkReport(byte quality);

		void OnNetworkBandwidth(int sent, int recv);

		void OnRoomBroadcastMsg(String msg);

		void OnRoomPushUserList2WebChange(boolean push);

		void OnRoomPushUserQuantity2WebChange(boolean push);

		void OnRoomRecord(State state);

		void OnRoomPublish(State state);

		void OnRoomRollcall(int isRemote);

		void OnRoomRollcallAck(long userId);

		void OnLottery(byte type, String users);

		void OnRoomHandup(long userId, String userName);

		void OnRoomHanddown(long userId);

		void OnRoomData(String data, long userId);

		void OnInit(boolean success);

		void OnRoomJoin(int result, long timeLeft, boolean startPlay);

		void OnRoomLock(boolean lock);

		void OnRoomLeave(int reason);

		void OnRoomPhoneServiceStatus(boolean status);

		void OnRoomPhoneCallingStatus(String callId, int callStatus, int netTraffic);

		void OnRoomUserJoin(UserInfo user);

		void OnRoomUserLeave(long userId);

		void OnRoomUserUpdate(UserInfo user, int flag);

		void OnRoomWebLayoutChange(int layout);

		void OnRoomReconnecting();

		/**
		 * The setting hooks are overloaded by value type: String, byte[] and int setters, then a
		 * String query and an int query that takes deft. A caller picks the overload by the Java
		 * type of its argument.
		 */
		boolean OnSettingSet(String name, String data);

		String OnSettingQuery(String name);

		boolean OnSettingSet(String name, byte[] data);

		boolean OnSettingSet(String name, int data);

		int OnSettingQuery(String name, int deft);

		void OnUpgradeNotify(String ver);

		void OnRoomSendLog();

		void OnLessonTimerStart(long time);

		void OnLessonTimerPaused(boolean paused);
		
		public interface AppPlatform {
			String APP_PHONE = "phone";
			String APP_TABLET = "tablet";
		}

	}

	public interface IMedalPraiseType {
		String TYPE_MEDAL = "medal";
		String TYPE_FAOUR = "favour";
	}
	
	/**
	 * Extending IMedalPraiseType gives implementers TYPE_MEDAL and TYPE_FAOUR, the string values
	 * the type and sendType parameters can be compared with.
	 */
	public interface IMedalPraiseEvent extends IMedalPraiseType {

		public static final int RESULT_UNINIT = 10304;

		void onGetPraiseTotal(int error, String type, int total);

		void onGetPraiseInfo(int error, String type, PraiseUserInfo info);

		void onSetPraiseInfo(int error, String type, PraiseUserInfo info);

		void onSendPraiseNotify(String sendType, int userId,
								PraiseUserInfo totalInfo, PraiseUserInfo senderInfo,
								String icon);

		void onSendPraise(int error, String type, PraiseUserInfo info);

		void onGetPraiseRecvList(int error, String type, PraiseInfo[] name);
	}

	/**
	 * These enums declare no explicit values, so ordinal() follows declaration order. Inserting or
	 * reordering constants changes any stored or compared ordinal.
	 */
	public enum CHAT_TYPE {
		CHAT_TYPE_PRIVATE, //私聊
		CHAT_TYPE_BROADCAST, //所有人
		CHAT_TYPE_PANELIST, //主持人和讲师
	}

	public enum DATA_TYPE {
		DOC_TYPE, LOD_TYPE, VOTE_TYPE, FT_TYPE
	}

	public enum SYNC_MODE {
		SYNC_NONE, //不同步
		SYNC_AUTO, //同步
	}

	public enum LAYOUT_TYPE {
		LAYOUT_ALL, //sdk自定义，讲课：文档+摄像头，点名：摄像头+名字+点名按钮
		LAYOUT_VIDEO, //摄像头+名字+点名按钮
		LAYOUT_SINGLE, //不显示点名按钮，摄像头布局自己定
	}

	/**
	 * Each module gets its Handler through setHandler and is shut down with exit.
	 */
	public interface IModule {

		/**
		 * 设置handler。handler会被用来执行事件回调
		 * 
		 * @param handler
		 */
		void setHandler(Handler handler);

		/**
		 * 退出模块
		 */
		void exit();
	}

	/**
	 * The web layout codes are plain ints 0 to 3, the same kind of int that OnRoomWebLayoutChange
	 * receives.
	 */
	public interface IWebLayout {
		int WEB_LAYOUT_MAJOR_DOC = 0;
		int WEB_LAYOUT_MAX_VIDEO = 1;
		int WEB_LAYOUT_MAX_DOC = 2;
		int WEB_LAYOUT_MAJOR_VIDEO = 3;
	}
}
