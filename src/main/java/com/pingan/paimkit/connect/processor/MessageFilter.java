/*
 * Decides when incoming group messages and notices reach the UI, holding back messages for a group
 * whose local data is missing or stale until its group and member lists are fetched. Every cache
 * is keyed by the group ID taken from the sender JID. MessageMap buffers messages, RequestMap
 * records the fetch state ("0" in flight, "1" done, "" or absent meaning fetch again), and
 * listenerMap maps a command derived from the message to its NotifyListener. RequestListener
 * flushes the buffer when a fetch ends, and TimerTask calls onUpdate 800 ms after a flush.
 */
package com.pingan.paimkit.connect.processor;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;

import com.pingan.core.im.log.PALog;
import com.pingan.core.im.parser.JidManipulator;
import com.pingan.core.im.syncdata.IMMessageDataProcess;
import com.pingan.core.im.syncdata.message.IMDataProcessBase;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.module.chat.bean.ChatProcessResult;
import com.pingan.paimkit.module.chat.bean.GroupContact;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageNotice;
import com.pingan.paimkit.module.chat.dao.chatdao.GroupDao;
import com.pingan.paimkit.module.chat.dao.chatdao.GroupMemeberDao;
import com.pingan.paimkit.module.chat.listener.GroupListener;
import com.pingan.paimkit.module.chat.processing.BaseProcessing;
import com.pingan.paimkit.module.chat.processing.GroupProcessing;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 该类主要用于消息过滤，消息展示处理.
 */
public class MessageFilter {
	/**
	 * Created on first use by the synchronized getInstance.
	 */
	private static MessageFilter filter;

	// 离线消息缓存（key:群号）
	private ConcurrentHashMap<String, List<BaseChatMessage>> MessageMap = new ConcurrentHashMap<String, List<BaseChatMessage>>();

	// 群聊接口请求ConcurrentHashMap（key:群号，value:请求状态）
	private ConcurrentHashMap<String, String> RequestMap = new ConcurrentHashMap<String, String>();

	// 保存消息命令与listener的映射关系
	private ConcurrentHashMap<String, NotifyListener> listenerMap = new ConcurrentHashMap<String, NotifyListener>();

	// 保存群号与timertask的映射关系(key:群号)
	private ConcurrentHashMap<String, TimerTask> sendMessageTaskMap = new ConcurrentHashMap<String, TimerTask>();

	public synchronized static MessageFilter getInstance() {
		if (filter == null) {
			filter = new MessageFilter();
		}
		return filter;
	}

	private MessageFilter() {

	}

	/**
	 * 重置本地缓存（用户注销或切换登录时，及时更新，不更新可能会出问题）
	 */
	public void resetCache() {
		if (MessageMap != null) {
			MessageMap.clear();
		}
		if (RequestMap != null) {
			RequestMap.clear();
		}
		if (listenerMap != null) {
			listenerMap.clear();
		}
		if (sendMessageTaskMap != null) {
			// Running timers are cancelled before the map is cleared; a cancelled AsyncTask skips
			// onPostExecute, so none of them fires onUpdate for the old session.
			for (TimerTask task : sendMessageTaskMap.values()) {
				if (task != null && !task.isCancelled()) {
					task.cancel(true);
				}
			}
			sendMessageTaskMap.clear();
		}
	}

	/**
	 * 开启任务
	 * 
	 * @param sleeptime
	 *            :睡眠时间
	 * @param groupId
	 *            :从离线消息解析出来的群号
	 */
	public void startTask(long sleeptime, String groupId, BaseChatMessage msg) {
		// Keeps at most one timer per group: a newer start cancels the pending one, so flushes
		// closer together than the delay produce a single onUpdate after the last one.
		cancelTask(groupId);
		String cmd = getCommandByMessage(msg);
		TimerTask task = new TimerTask(sleeptime, groupId, cmd);
		sendMessageTaskMap.put(groupId, task);
		task.execute();
	}

	/**
	 * 延时一段时间后通知界面刷新
	 */
	private class TimerTask extends AsyncTask<Void, Void, Void> {
		private long delayTime;
		private String groupId;
		private String command;

		public TimerTask(long delayTime, String groupId, String command) {
			this.delayTime = delayTime;
			this.groupId = groupId;
			this.command = command;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// cancel(true) interrupts this sleep, and because the task is then cancelled,
				// onPostExecute does not run.
				Thread.sleep(delayTime);
			} catch (InterruptedException e) {
				// cancelled
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The listener is looked up by command when the timer fires; with no listener the task
			// is not removed and stays in the map until it is replaced or cancelled.
			NotifyListener listene = listenerMap.get(command);
			if (listene != null) {
				listene.onUpdate();
				PALog.e("notify", ".....listener......通知界面更新............");
				cancelTask(groupId);
			}
		}
	}

	/**
	 * 取消任务
	 * 
	 * @param groupId
	 *            :从离线消息解析出来的群号
	 */
	public void cancelTask(String groupId) {
		// Cancelling a task that has already finished has no effect, and remove runs whether or
		// not a task was found.
		if (sendMessageTaskMap.containsKey(groupId)) {
			TimerTask task = sendMessageTaskMap.get(groupId);
			if (task != null) {
				task.cancel(true);
			}
		}
		sendMessageTaskMap.remove(groupId);
	}

	/**
	 * 根据消息内容，得到相应的操作语句
	 * 
	 * @param chatMessage
	 * @return
	 */
	public String getCommandByMessage(BaseChatMessage chatMessage) {
		// Notices are reduced by prefix to LEAVE_ROOM, JOIN_ROOM or UPDATE_ROOM, with KICK_ROOM
		// folded into LEAVE_ROOM, so KICK_ROOM_x yields LEAVE_ROOM; other notice commands are used
		// as they are, and every non-notice message maps to groupchat.
		String cmd = "";
		if (BaseChatMessage.MsgContentType.CONTENT_TYPE_NOTICE == chatMessage
				.getMsgContentType()) {
			cmd = ((ChatMessageNotice) chatMessage).getmCommand();
			if (cmd.startsWith("KICK_ROOM") || cmd.startsWith("LEAVE_ROOM")) {
				cmd = "LEAVE_ROOM";
			} else if (cmd.startsWith("JOIN_ROOM")) {
				cmd = "JOIN_ROOM";
			} else if (cmd.startsWith("UPDATE_ROOM")) {
				cmd = "UPDATE_ROOM";
			}
		} else {
			cmd = "groupchat";
		}
		return cmd;
	}

	/**
	 * 将离线消息加入缓存
	 * 
	 * @param msg
	 * @param fromId
	 */
	public void addMessage(BaseChatMessage msg, String fromId) {
		// Duplicates are detected with the message's equals, and the list is put back each time so
		// that a newly created list gets stored.
		List<BaseChatMessage> list = MessageMap.get(fromId);
		if (list == null) {
			list = new ArrayList<BaseChatMessage>();
		}
		if (!list.contains(msg)) {
			list.add(msg);
		}
		MessageMap.put(fromId, list);
	}

	/**
	 *判断离线消息里是否包含有对方发过来的消息，有就进行通知展示
	 * 
	 * @param groupId
	 *            离线消息发送方的id
	 * @param cmd
	 *            离线消息的command命令（用于标识离线消息，比如被踢，群被解散等，非借口返回的消息）
	 * @return ture 有消息；false 没有消息
	 */
	public boolean isExistMsg(String groupId, String cmd) {
		BaseProcessing baseProcessing = new BaseProcessing();
		return baseProcessing.isExistMsg(groupId, cmd);
	}
	
	/**
	 * 获取并移除缓存的消息（根据消息发送方得到消息的集合）
	 * 
	 * @param fromId
	 * @return
	 */
	public List<BaseChatMessage> getMessage(String fromId) {
		// Removes the whole buffered list, so each buffered message is flushed only once; returns
		// null if nothing was buffered.
		return MessageMap.remove(fromId);
	}

	/**
	 * 缓存群聊请求（可用于更新群信息，更新群成员，或者群解散后，是否请求的标识）
	 * 
	 * @param fromId
	 *            消息发送方的id
	 * @param flag
	 *            是否请求标识
	 */
	public synchronized void addRequest(String fromId, String flag) {
		RequestMap.put(fromId, flag);
	}

	/**
	 * 根据消息发送方得到请求标识
	 * 
	 * @param fromId
	 *            消息发送方的id
	 * @return
	 */
	public synchronized String getRequest(String fromId) {
		return RequestMap.get(fromId);
	}

	/**
	 * 清除所有请求缓存
	 */
	public synchronized void clearRequest() {
		if (RequestMap != null) {
			if (!RequestMap.isEmpty()) {
				RequestMap.clear();
			}
		}
	}

	/**
	 * 删除某条请求缓存
	 * 
	 * @param fromId
	 */
	public void removeRequest(String fromId) {
		RequestMap.remove(fromId);
	}

	/**
	 * 添加通知监听（本地数据处理完成之后，就需要给界面一个相应的通知，以便于界面刷新相应的数据）
	 * 
	 * @param msg
	 * @param listener
	 */
	public void addListener(BaseChatMessage msg, NotifyListener listener) {
		String cmd = getCommandByMessage(msg);
		// One listener per command: a later message with the same command replaces the listener
		// for every buffered message that shares it.
		listenerMap.put(cmd, listener);
	}

	/**
	 * 通过消息获取相应的监听
	 * 
	 * @param msg
	 * @return
	 */
	public NotifyListener getListener(BaseChatMessage msg) {
		String cmd = getCommandByMessage(msg);
		return listenerMap.get(cmd);
	}

	/**
	 * 消息通知，不进行本地处理，直接通知界面，由界面进行刷新
	 * 
	 * @param list
	 */
	public void sendMessage(List<BaseChatMessage> list) {
		// Messages whose command has no listener are skipped and are not buffered again.
		for (BaseChatMessage bean : list) {
			NotifyListener listener = getListener(bean);
			if (listener != null) {
				// Flushed messages are passed with both isoffLine and isNeedSort set to false.
				listener.onSuccess(bean, false, false);
				PALog.e("fenfa", "分发界面,msg:" + bean.getShowContent() + ",msgTo:"
						+ bean.getMsgTo() + ",msgId:" + bean.getMsgPacketId());
			}
		}
	}

	/**
	 * 消息展示逻辑处理
	 */
	public void filterOffLineMessage(BaseChatMessage msg, NotifyListener listener) {
		PALog.e("fenfa", "没有该消息:msg:" + msg.getShowContent() + ",misgId:" + msg.getMsgPacketId());
		
		/*
		 * 添加通知监听器，为数据本地处理后，通知，界面刷新作准备
		 */
		addListener(msg, listener);
		
		GroupDao groupDao = new GroupDao(PMDataManager.defaultDbHelper());
		JidManipulator manipulator = JidManipulator.Factory.create();
	   /*
		* 根据消息发送方jid，得到群ID
		*/
	    String groupId = manipulator.getUsername(msg.getMsgFrom());
	    /*
	     *查询群详情 
	    */
	    GroupContact mGroup = groupDao.getGroup(groupId);
		
	    // Offline messages are always buffered first, while online ones are buffered only on the
	    // branches below that hold them back.
	    if (msg.isoffLineMessage()) {
	    	/*
	    	 * 如果该条消息是离线消息，将离线消息缓存起来，之后统一处理
	    	 */
			addMessage(msg, groupId);
		}
			// Missing group data starts the fetch path unless the message is a BREAKUP_ROOM
			// notice, which takes the else branch even when there is no local group.
			if (mGroup == null
					&& (!(msg instanceof ChatMessageNotice) || !((ChatMessageNotice) msg)
							.getmCommand().equals(
									"BREAKUP_ROOM"))) {//本地没有群信息
						// A fetch starts when none is recorded or the last one finished ("1");
						// while one is in flight ("0"), an online message is buffered for
						// RequestListener to flush.
						if (TextUtils.isEmpty(getRequest(groupId))
								|| "1".equals(getRequest(groupId))) {
					/*
					 * 如果接口请求缓存已经被清除，或者已经请求过，那么就再次请求群数据和群成员数据；
				     * 否则，就不再进行请求
					 */
							addRequest(groupId, "0");
							GroupProcessing mGroupProcessing = new GroupProcessing();
							mGroupProcessing
									.getGroupListAndMemberList(groupId,
											new RequestListener(groupId, msg));

						} else if (!msg.isoffLineMessage()) {
							addMessage(msg, groupId);
						}
			} else {
				// When there is no sender username, the sender is treated as a member.
				boolean isMember = true;
				if (!TextUtils.isEmpty(msg.getSendUsername())) {
					GroupMemeberDao dao = new GroupMemeberDao(
							PMDataManager.defaultDbHelper());
					isMember = dao.isExistGroupMember(groupId,
							msg.getSendUsername());
				}
				if (!msg.isoffLineMessage() && isMember) {//非离线消息且发送方是本地群成员，直接通知界面展示
					NotifyListener listene = getListener(msg);
					if (listene != null) {
						listene.onSuccess(msg, true, true);
					}
				} else {//离线消息或发送方不在本地群成员中，需要请求网络
					if (TextUtils.isEmpty(getRequest(groupId))) {//如果接口请求缓存已经被清除，则直接请求网络
						addRequest(groupId, "0");
						GroupProcessing mGroupProcessing = new GroupProcessing();// 接口请求
						try {
							mGroupProcessing.getGroupListAndMemberList(groupId,
									new RequestListener(groupId, msg));
						} catch (Exception e) {
							NotifyListener listene = getListener(msg);
							if (listene != null) {
								PALog.e("notify", "离线消息，本地有群信息，发送请求失败，本地处理...");
								listene.onSuccess(msg, true, true);
							}
						}
					} else {//如果接口请求缓存存在，那么就直接从中取出所有的离线消息，接着，就直接通知界面展示出来就好
						// With a fetch already recorded as "0" or "1", the buffer is flushed at
						// once instead; for example, an offline message arriving while the state
						// is "1" is buffered above and then sent right away.
						if (!msg.isoffLineMessage()) {
							addMessage(msg, groupId);
						}
						List<BaseChatMessage> list = getMessage(groupId);
						if (list != null) {//通知界面展示
							sendMessage(list);
							startTask(800, groupId, msg);//延时通知界面更新
						}
					}

				}
			}
	}

	/**
	 * Like filterOffLineMessage but without the local group and membership checks: it buffers
	 * offline messages and fetches again when no fetch is recorded or the last one finished. An
	 * online message that arrives while a fetch is in flight is neither buffered nor shown here.
	 */
	public void filterOffLineMessageAndUpdateGroupInfo(BaseChatMessage msg, NotifyListener listener) {
		PALog.e("fenfa", "没有该消息:msg:" + msg.getShowContent() + ",misgId:" + msg.getMsgPacketId());
		
		/*
		 * 添加通知监听器，为数据本地处理后，通知，界面刷新作准备
		 */
		addListener(msg, listener);
		
		
		JidManipulator manipulator = JidManipulator.Factory.create();
	   /*
		* 根据消息发送方jid，得到群ID
		*/
	    String groupId = manipulator.getUsername(msg.getMsgFrom());
	   
	    if (msg.isoffLineMessage()) {
	    	/*
	    	 * 如果该条消息是离线消息，将离线消息缓存起来，之后统一处理
	    	 */
			addMessage(msg, groupId);
		}
	    if (TextUtils.isEmpty(getRequest(groupId))
				|| "1".equals(getRequest(groupId))) {
    	/*
    	 * 如果接口请求缓存已经被清除，或者已经请求过，那么就再次请求群数据和群成员数据；
	     * 否则，就不再进行请求
    	 */
					addRequest(groupId, "0");
					GroupProcessing mGroupProcessing = new GroupProcessing();
					mGroupProcessing
							.getGroupListAndMemberList(groupId,
									new RequestListener(groupId, msg));

				}

	}
	/**
	 * 消息处理完成后通知界面
	 * 
	 */
	public interface NotifyListener {
		public void onSuccess(BaseChatMessage chatMessage, boolean isoffLine,
							  boolean isNeedSort);

		public void onUpdate();
	}

	/**
	 * Completes a fetch for one group and carries the message that started it.
	 */
	private class RequestListener implements GroupListener {
		private String groupId;
		private BaseChatMessage msg;

		public RequestListener(String groupId, BaseChatMessage msg) {
			this.groupId = groupId;
			this.msg = msg;
		}

		@Override
		public void onExecuteSuccess(int command) {
			// Flushes everything buffered for the group, adding the triggering message if it was
			// online and not already in the list; with nothing buffered, an online message is
			// shown on its own.
			List<BaseChatMessage> list = getMessage(groupId);
			if (list != null) {
				if (!msg.isoffLineMessage() && !list.contains(msg)) {
					list.add(msg);
				}
				sendMessage(list);
				startTask(800, groupId, msg);// 延时，刷新界面
			} else {
				if (!msg.isoffLineMessage()) {
					NotifyListener listene = getListener(msg);
					if (listene != null) {
						listene.onSuccess(msg, true, true);
					}
				}
			}
			// Marks the fetch done, then clears the flag if the offline message fetch has stopped,
			// so the next message for this group fetches again.
			addRequest(groupId, "1");
			IMDataProcessBase.FetchMessageStatus status = IMMessageDataProcess.Factory
					.createOffline().getStatus();
			if (status == IMDataProcessBase.FetchMessageStatus.STOP_MSG_STATUS) {
				addRequest(groupId, "");
			}

		}

		@Override
		public void onExecuteError(int command, ChatProcessResult processResult) {
			// The empty flag makes the next message for this group retry the fetch, and buffered
			// messages stay in MessageMap until then.
			addRequest(groupId, "");

		}
	}

}
