/*
 * Routes IM traffic between the IM service and the module processors registered with one shared
 * manager. sendClient wraps a MessageBean in a PackageEventMessage and, by event type, hands it at
 * once to the matching processors. sendMessage instead queues message and notify events on async
 * or background posters, which later call invokeSubscriber; there, chat messages are forwarded to
 * IMController instead of to the processors. init must run first, since it stores the context used
 * to start the IM service and packet processor. It also turns connection-state and offline-fetch
 * callbacks into status events for the processors.
 */
package com.pingan.paimkit.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pingan.core.im.client.app.IMConnectStateListener;
import com.pingan.core.im.client.app.PAIMApi;
import com.pingan.core.im.http.HttpResponse;
import com.pingan.core.im.log.PALog;
import com.pingan.core.im.packets.model.IMConnectState;
import com.pingan.core.im.syncdata.IMMessageDataProcess;
import com.pingan.core.im.syncdata.message.IMDataProcessBase;
import com.pingan.core.im.syncdata.message.IMMessageDataListener;
import com.pingan.core.im.syncdata.message.MessageReult;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.connect.post.AsyncPoster;
import com.pingan.paimkit.connect.post.BackgroundPoster;
import com.pingan.paimkit.connect.post.PendingPost;
import com.pingan.paimkit.connect.processor.IMController;
import com.pingan.paimkit.core.BaseProcessor;
import com.pingan.paimkit.core.bean.MessageBean;
import com.pingan.paimkit.core.bean.PackageEventMessage;
import com.pingan.paimkit.core.bean.message.CommandMessage;
import com.pingan.paimkit.core.bean.message.EventMessage;
import com.pingan.paimkit.core.bean.message.SendReceiveMessage;
import com.pingan.paimkit.core.interfaces.IBaseProcessor;
import com.pingan.paimkit.core.interfaces.IBusManger;
import com.pingan.paimkit.core.listerner.IBaseProcessorCallBack;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import com.pingan.paimkit.module.contact.bean.FriendsContact;
import com.pingan.paimkit.module.contact.bean.NewFriendApplyer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PAConnectManager implements IBusManger, IMConnectStateListener{

	private static final String TAG = PAConnectManager.class.getSimpleName();
	/**
	 * Built eagerly, so the constructor has already registered the built-in processor before
	 * anyone calls getInstace().
	 */
	private static PAConnectManager sIMManager = new PAConnectManager();
	
	/**
	 * Used as the sender id for batched chat messages, since a list has no single sender.
	 */
	public static final String TO_JID = "offline_jid";

	private Context mContext;

	//存放Proc集合，在所有模块中会将自己的Processor注入到这个集合中，当有消息来时候将消息分发给注册的Processor
	private List<IBaseProcessor> mProcessorList = new ArrayList<IBaseProcessor>(5);
	/**
	 * Guards every read and write of mProcessorList. Dispatch holds it for the whole loop, so
	 * register or unregister from another thread waits until delivery ends.
	 */
	private Object mProcessorListLock = new Object();
	private 	BaseProcessor mProcessor;
	/**
	 * Only event-type beans matter here: login success starts the IM login and logout-after runs
	 * the IM logout. Every other event type or bean type is ignored.
	 */
	private IBaseProcessorCallBack mCallBack = new IBaseProcessorCallBack() {

		@Override
		public void notifiMsg(MessageBean data) {
			if(data.getType()==MessageBean.MESSAGE_DATA_EVENT){
				EventMessage mEventMessage=(EventMessage)data;
				switch(mEventMessage.getEventType()){
					case EventMessage.EVENT_LOGIN_SUCCESS:
						IMController.loginIM();
						break;
					case EventMessage.EVENT_LOGOUT_AFTER:
						PALog.v(TAG,"IM已经退出登录，并清除数据");
						IMController.LogoutIM();
						break;
				}
			}
		}

		@Override
		public void receiveMsg(MessageBean data) {
		}

		@Override
		public SendReceiveMessage receiveDataMsg(SendReceiveMessage data) {
			return null;
		}
	};

	private final ExecutorService executorService = Executors.newCachedThreadPool();
	private final BackgroundPoster backgroundPoster;
	private final AsyncPoster mAsyncPoster;

	public static PAConnectManager getInstace() {
		return sIMManager;
	}

	/**
	 * The order matters: mContext must be set before initIMServer and initPacketProcessor, which
	 * read it through getApplicationContext().
	 */
	public void init(Context context) {
		mContext=context;
		initIMServer();//初始化服务引擎
		initPacketProcessor();//初始化协议解析层
		PMDataManager.getInstance().init(context);
		PAIMApi.getInstance().addIMServiceListener(this);
		IMMessageDataProcess.Factory.createOffline().setMessageDataListener(mFetchMessageListener);
		// Resets stored message states only when both a database helper and a context exist;
		// otherwise the step is skipped silently.
		if (PMDataManager.defaultDbHelper() != null && context != null) {
			PMDataManager.defaultDbHelper().updateAllMessageState();
		}
	}

	/**
	 * Each instance builds posters bound to itself and registers its own BaseProcessor, so it
	 * starts with exactly one processor.
	 */
	public PAConnectManager() {
		backgroundPoster= new BackgroundPoster(this);
		mAsyncPoster = new AsyncPoster(this);
		mProcessor = new BaseProcessor(null);
		mProcessor.register(mCallBack);

		/** init administrator */
		register(mProcessor);
	}

	public ExecutorService getExecutorService(){
		return executorService;
	}

	@Override
	public void register(IBaseProcessor Processor) {
		// Null is ignored, and contains() keeps a processor from being added twice, so it is never
		// delivered the same message twice.
		if (Processor != null) {
			synchronized (mProcessorListLock) {
				if (!mProcessorList.contains(Processor)) {
					mProcessorList.add(Processor);
				}
			}
		}
	}

	@Override
	public void unregister(IBaseProcessor Processor) {
		if (Processor != null) {
			synchronized (mProcessorListLock) {
				if (mProcessorList.contains(Processor)) {
					mProcessorList.remove(Processor);
				}
			}
		}
	}


	/**
	 * Message and notify events are queued and handled later on the posters' threads. Send-receive
	 * events are dispatched right away on the caller's thread. Any other event type, and null, is
	 * dropped without a log.
	 */
	@Override
	public void sendMessage(PackageEventMessage msg) {
		if(msg!=null){
			switch (msg.getEventType()) {
			case PackageEventMessage.PACKAGE_EVENT_MESSAGE:
				mAsyncPoster.enqueue(msg);
				break;
			case PackageEventMessage.PACKAGE_EVENT_NOTIFY:
				backgroundPoster.enqueue(msg);
				break;
			case PackageEventMessage.PACKAGE_EVENT_SEND_RECEIVE:
				sendRClientMessage(msg);
				break;
			}
		}
	}

	/**
	 * Assumes msg is not null and that event-typed data is an EventMessage; any other data type
	 * returns false.
	 */
	public boolean isMessage(PackageEventMessage msg) {
		if (msg.getDataType() == MessageBean.MESSAGE_DATA_EVENT) {
			if (((EventMessage) msg.getData()).getEventType() == EventMessage.EVENT_MSG) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 发送单条聊天消息
	 * 
	 * @param msg
	 * @return
	 */
	public boolean sendChatMessageToClient(BaseChatMessage msg) {
		if (msg == null) {
			return false;
		}

		sendClient(new EventMessage(1, msg.getMsgFrom(), msg), 1);

		return true;

	}

	/**
	 * 发送批量聊天消息
	 * 
	 * @param msgList
	 * @return
	 */
	public boolean sendChatMessageListToClient(List<BaseChatMessage> msgList) {
		if (msgList == null || msgList.size() == 0) {
			return false;
		}

		sendClient(new EventMessage(1, TO_JID, msgList), 1);
		return true;

	}
	/**
	 * Same as the single-message send but passes false for the flag that the four-argument
	 * EventMessage constructor takes.
	 */
	public boolean sendOfflineChatMsgToClient(BaseChatMessage msg) {
		if (msg == null) {
			return false;
		}
		sendClient(new EventMessage(1, msg.getMsgFrom(), msg,false), 1);
		return true;

	}
	public void notifyFriendChangedToClient(FriendsContact friend) {
		if(friend==null){
			return;
		}
		sendClient(new CommandMessage(1, friend), 2);
	}
	public void notifyApplyerChangedToClient(NewFriendApplyer applyer) {
		if(applyer==null){
			return;
		}
		sendClient(new CommandMessage(1, applyer), 2);
	}

	/**
	 * 发送单条聊天消息
	 *
	 * @param msg
	 * @return
	 */
	public boolean sendChatMessageToClient(BaseChatMessage msg,boolean isUpate) {
		if (msg == null) {
			return false;
		}
		sendClient(new EventMessage(1, msg.getMsgFrom(), msg,isUpate), 1);
		return true;

	}

	/**
	 * 发送聊天状态
	 *
	 * @param status
	 * @param jid
	 * @param data
	 * @return
	 */
	public boolean sendChatStatus2Client(int status, String jid, Object data) {
		// A String payload needs a non-empty jid and text, and a chat message needs a non-empty
		// jid. Any other payload, including null, is sent unchecked.
		if (data instanceof String) {
			String statusMsg = (String) data;
			if (TextUtils.isEmpty(jid) || TextUtils.isEmpty(statusMsg)) {
				return false;
			}
		} else if (data instanceof BaseChatMessage) {
			if (TextUtils.isEmpty(jid) || data == null) {
				return false;
			}
		}

		sendClient(new EventMessage(status, jid, data), 1);

		return true;

	}

	public void sendClient(MessageBean data, int type) {
		sendClient(data, type, 0);
	}

	/**
	 * moudleType 0 reaches every processor. For example, with moudleType 3, only processors whose
	 * type is 3 or 0 get the message. Unknown types are only logged.
	 */
	public void sendClient(MessageBean data, int type, int moudleType) {
		PackageEventMessage mMessage = new PackageEventMessage(type, moudleType, data.getType(), data);
		switch (type) {

			case PackageEventMessage.PACKAGE_EVENT_DEFAULT:
				receiveMessage(mMessage);
				notifiMessage(mMessage);
				break;

			case PackageEventMessage.PACKAGE_EVENT_MESSAGE:
				receiveMessage(mMessage);
				break;

			case PackageEventMessage.PACKAGE_EVENT_NOTIFY:
				notifiMessage(mMessage);
				break;

			case PackageEventMessage.PACKAGE_EVENT_SEND_RECEIVE:
				sendRClientMessage(mMessage);
				break;

			default:
				PALog.d("ConnectManager_error", "error type :" + type);
				break;

		}

	}

	/**
	 * The message is read out of the pending post before the post is released, so nothing reads it
	 * after release.
	 */
	public void invokeSubscriber(PendingPost pendingPost) {
		PackageEventMessage msg = pendingPost.subscription;
		PendingPost.releasePendingPost(pendingPost);

		switch (msg.getEventType()) {
		case PackageEventMessage.PACKAGE_EVENT_DEFAULT:
			receiveMessage(msg);
			notifiMessage(msg);
			break;
		case PackageEventMessage.PACKAGE_EVENT_MESSAGE:
			// Chat events do not reach the processors: a BaseChatMessage payload goes to the IM
			// server, and any other payload in a chat event is dropped.
			if(isMessage(msg)){
				Object data=((EventMessage) msg.getData()).getData();
				if(data instanceof BaseChatMessage){
					IMController.sendChatMessageToIM((BaseChatMessage) data);
				}
			}else{
				receiveMessage(msg);
			}
			
			break;
		case PackageEventMessage.PACKAGE_EVENT_NOTIFY:
			notifiMessage(msg);
			break;
		// Send-receive events never come through here; sendMessage handles them directly, so
		// reaching this branch only logs.
		default:
			PALog.d("ConnectManager_error", "error  :" + msg);
			break;
		}
	}

	/**
	 * Stops at the first processor whose receiveDataMessage returns true. Processors are tried in
	 * registration order, so the built-in processor is tried first. If none accepts, the message
	 * is silently lost.
	 */
	private void sendRClientMessage(PackageEventMessage msg) {
		synchronized (mProcessorListLock) {
			if (mProcessorList != null) {
				for (IBaseProcessor m : mProcessorList) {
					int moudleType = msg.getModuleType();
					int processorType = m.getModuleType();
					if (moudleType == 0
							|| processorType == 0
							|| (moudleType == processorType)) {
						if (m.receiveDataMessage(msg)){
							break;
						}
					}

				}
			}
		}
	}

	/**
	 * Unlike sendRClientMessage, every matching processor is called and none can stop the loop.
	 * The flag picks receiveMessage or notifiMessage.
	 */
	private void sendClientMessage(PackageEventMessage msg, boolean receiveMsg) {
		synchronized (mProcessorListLock) {
			if (mProcessorList != null) {
				for (IBaseProcessor m : mProcessorList) {
					int moudleType = msg.getModuleType();
					int processorType = m.getModuleType();
					if (moudleType == 0
							|| processorType == 0
							|| (moudleType == processorType)) {
						if (receiveMsg) {
							m.receiveMessage(msg);
						} else {
							m.notifiMessage(msg);
						}
					}
				}
			}
		}
	}

	protected void receiveMessage(PackageEventMessage msg) {
		sendClientMessage(msg, true);

	}

	protected void notifiMessage(PackageEventMessage msg) {
		sendClientMessage(msg, false);

	}

	private void initPacketProcessor() {
		// The handler is bound to the main looper, so the work it is posted runs on the UI thread
		// whatever thread calls init.
		IMController.initPacketProcessor(getApplicationContext(), new Handler(Looper.getMainLooper()));
	}

	private void initIMServer() {
		// The API must be initialised with the context before startService, which is why init sets
		// mContext first.
		PAIMApi.getInstance().init(getApplicationContext());
		PAIMApi.getInstance().startService();
	}

	private Context getApplicationContext() {
		return mContext;
	}

	/* (non-Javadoc)
	 * @see com.pingan.core.im.client.app.IMConnectStateListener#onIMConnectState(com.pingan.core.im.packets.model.IMConnectState)
	 */
	@Override
	public void onIMConnectState(IMConnectState state) {
		// Null states are ignored; any other state is wrapped with the current user's jid in an
		// event of type 9 and sent through the shared instance.
		if (state == null) {
			return;
		}
		
		PALog.d(TAG, "IM服务状态变更:" + state.toString() + "   msg:" + state.getMsg());
		String jid = PMDataManager.getInstance().getJid();
		EventMessage mEventMessage = new EventMessage(9, jid, state);
		PAConnectManager.getInstace().sendClient(mEventMessage, 2);
	}
	
	/**
	 * Only start and stop matter: each sends a type-9 event whose data is a marker string, so
	 * processors can bracket the offline batch. Returning null and false leaves the HTTP response
	 * and the result handling untouched.
	 */
	private IMMessageDataListener mFetchMessageListener = new IMMessageDataListener() {
		
		@Override
		public void onStartFetchMessage(IMDataProcessBase process) {
			String jid = PMDataManager.getInstance().getJid();
			EventMessage mMessage=new EventMessage(9,jid,"offline_message_start");
			PAConnectManager.getInstace().sendClient(mMessage,1);
		}
		
		@Override
		public HttpResponse onHttpFetchMessage(IMDataProcessBase process, HttpResponse response) {
			return null;
		}
		
		@Override
		public boolean onHandleFetchMessage(final IMDataProcessBase process, final MessageReult result) {
			return false;
		}
		
		@Override
		public void onStopFetchMessage(IMDataProcessBase process) {
			String jid = PMDataManager.getInstance().getJid();
			EventMessage mMessage=new EventMessage(9,jid,"offline_message_end");
			PAConnectManager.getInstace().sendClient(mMessage,1);
		}
	};
	
	/**
	 * Service state changes are received but not acted on; only onIMConnectState produces events.
	 */
	@Override
	public void onIMServiceStateChange(int type, int code) {
		
	}

}
