/*
 * Handles ordinary group-chat packets: everything group-chat that is not a receipt, a custom
 * hidden message or a new-friend message. A single packet is parsed, skipped if its group already
 * holds that packet id, and otherwise stored in that group's chat table, acknowledged and run
 * through MessageFilter, whose callbacks forward it or ask the client to refresh. A batch is
 * parsed and handed to deliverMsg with a map, then sent to the client as one list. After that,
 * save stores each group's messages, downloads thumbnails and builds a conversation. Conversations
 * wait in tempMap, keyed by group id, until MessageFilter's success callback for that group
 * removes and saves them.
 */
package com.pingan.paimkit.connect.processor.message;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.pingan.core.im.log.PALog;
import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.parser.JidManipulator;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.connect.PAConnectManager;
import com.pingan.paimkit.connect.processor.IMController;
import com.pingan.paimkit.connect.processor.MessageFilter;
import com.pingan.paimkit.connect.processor.MessagePacketAdapter;
import com.pingan.paimkit.connect.processor.MessagePacketProcessor;
import com.pingan.paimkit.core.bean.message.EventMessage;
import com.pingan.paimkit.module.chat.bean.ChatProcessResult;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import com.pingan.paimkit.module.chat.dao.chatdao.ChatMessgeDao;
import com.pingan.paimkit.module.chat.dao.chatdao.GroupDao;
import com.pingan.paimkit.module.chat.listener.GroupListener;
import com.pingan.paimkit.module.chat.processing.BaseProcessing;
import com.pingan.paimkit.module.chat.processing.GroupProcessing;
import com.pingan.paimkit.module.conversation.bean.ChatConversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupChatMessageProcessor extends MessagePacketProcessor {

	private List<String> groupIds;
	/**
	 * Pending conversations by group id, created lazily by processPacketList and kept across
	 * calls. syncGroupInfoAndMembers adds one per group and the filter callback removes it, so
	 * processPacketList must run before syncGroupInfoAndMembers can use this map.
	 */
	ArrayMap<String, ChatConversation> tempMap;
	
	@Override
	public void setContext(Context context) {
		super.setContext(context);
	}
	
	@Override
	public boolean accept(PAPacket packet) {
		// The negated tests route custom hidden and new-friend messages away from this processor;
		// the remaining non-receipt group-chat packets are handled here.
		return super.accept(packet) && isGroupChatMessage(packet) && !isReciptMessage(packet) && !isCustomHideMessage(packet)
				&& !isNewFriendMessage(packet);
	}

	@Override
	public List<PAPacket> selectAcceptList(List<PAPacket> acceptList) {
		// Null or empty input yields null; otherwise the accepted packets are returned in input
		// order.
		if (acceptList != null && acceptList.size() > 0) {
			List<PAPacket> list = new ArrayList<PAPacket>();
			for (PAPacket paPacket : acceptList) {
				if (accept(paPacket)) {
					list.add(paPacket);
				}
			}
			return list;
		}
		return null;
	}
	
	
	/**
	 * Asks BaseProcessing whether the chat identified by JId already stores packetId;
	 * processPacket passes the group id.
	 */
	public boolean isExistMsg(String JId,String packetId){
		BaseProcessing baseProcessing = new BaseProcessing();
		return baseProcessing.isExistMsg(JId, packetId);
	}
	
	@Override
	protected boolean processPacket(final PAPacket packet) {
		PALog.d(TAG, "processPacket, packet = " + packet.toXML());
		// 保存消息
		final BaseChatMessage message = MessagePacketAdapter.Create.getAdapter().parseMessage(packet);
		String groupId = JidManipulator.Factory.create().getUsername(message.getMsgFrom());
		String memberId = JidManipulator.Factory.create().getUsername(message.getMsgMemberId());
		PALog.i(TAG, "-->看看是谁？groupId = " + groupId + ", memberId =" + memberId);
		// The flag is set before the duplicate check so MessageFilter can tell offline
		// notifications apart.
		message.setoffLineMessage(isOfflineNotify(packet));
		// A duplicate within a group is reported as handled, with no insert, receipt or
		// notification.
		if (isExistMsg(groupId,message.getMsgPacketId())) {
			return true;
		}
		// 插入消息
		ChatMessgeDao chatDao = new ChatMessgeDao(PMDataManager.defaultDbHelper(), groupId);
		chatDao.insertMessage(message);
		// 回执
		PAPacket recipt = createSendRecipt(packet);
		// The receipt is sent only after the message has been stored.
		IMController.sendReciptToIM(recipt);
		// 发送通知
		MessageFilter.getInstance().filterOffLineMessage(message, new MessageFilter.NotifyListener() {
			@Override
			public void onSuccess(BaseChatMessage message, boolean isExcuteService, boolean isUpdate) {
				PALog.e(TAG, "------------发送客户端------------" + message.getShowContent() + ",isExcuteService:" + isExcuteService + ",isUpdate:" + isUpdate);
				PALog.e(TAG, "群聊普通消息:" + "message = " + message + ", --------packet:" + packet);
				sendMessage(message, packet, isExcuteService, isUpdate);
			}
			
			@Override
			public void onUpdate() {
				String userJid = PMDataManager.getInstance().getJid();
				EventMessage eventMessage = new EventMessage(1, userJid, "update_ui");
				PAConnectManager.getInstace().sendClient(eventMessage, 1);
			}
		});
		return true;
	}
	
	/**
	 * Forwards the message to IMController.sendChatMessage with isUpdate; the packet parameter is
	 * not read.
	 */
	public void sendMessage(BaseChatMessage message,PAPacket packet,boolean isExcuteService,boolean isUpdate){
		if (message.isoffLineMessage() && !isExcuteService) {
			IMController.sendChatMessage(message, isUpdate);
		} else {
			IMController.sendChatMessage(message, isUpdate);
		}
	}
	@Override
	protected boolean processPacketList(List<PAPacket> list) {
		if (list == null || list.size() == 0)
			return false;
		// Filled by deliverMsg and read by save, which treats each key as a group id and its value
		// as that group's messages.
		ArrayMap<String, List<BaseChatMessage>> map = new ArrayMap<String, List<BaseChatMessage>>();
		
		if (tempMap == null) {
			tempMap = new ArrayMap<String, ChatConversation>();
		}
		List<BaseChatMessage> messageList = new ArrayList<BaseChatMessage>();
		BaseChatMessage message;
		for (PAPacket packet : list) {
			message = parsePacket(packet);
			if (message == null)
				continue;
			deliverMsg(message, map);
			messageList.add(message);
		}
		// 透传
		PAConnectManager.getInstace().sendChatMessageListToClient(messageList);
		save(map);
		return true;
	}
	
	
	/**
	 * Loads the known group ids once. For a sender group not yet known, it records the id and
	 * starts a fetch of the group list and members; a failed fetch removes the id so it can be
	 * retried.
	 */
	private void checkMsgSource(BaseChatMessage message) {
		if (message == null)
			return;
		final String from = JidManipulator.Factory.create().getUsername(message.getMsgFrom());
		
		// 如果没找到群信息时，则拉取群列表和群成员列表
		if (groupIds == null) {
			groupIds = getUserGroupIds();
			Collections.synchronizedList(groupIds);
		}
		if (!groupIds.contains(from)) {
			groupIds.add(from);
			
			new GroupProcessing().getGroupListAndMemberList(from, new GroupListener() {
				@Override
				public void onExecuteSuccess(int requestCode) {
				}
				
				@Override
				public void onExecuteError(int requestCode, ChatProcessResult processResult) {
					groupIds.remove(from);
				}
			});
		}
	}
	
	private List<String> getUserGroupIds() {
		GroupDao groupDao = new GroupDao(PMDataManager.defaultDbHelper());
		return groupDao.getGroupIdList();
	}
	
	/**
	 * Only the first message of the group's list goes through MessageFilter, so one callback
	 * settles the whole group, while the conversation is built from the full list and parked in
	 * tempMap. When onSuccess fires, the group id is recomputed from that message's sender, and
	 * the matching conversation is removed and saved. onUpdate refreshes once the list is done.
	 */
	private void syncGroupInfoAndMembers(List<BaseChatMessage> list,String groupId){
		if (list == null || list.size() == 0 || TextUtils.isEmpty(groupId))
			return;
		
		tempMap.put(groupId, getConversation(groupId, list));
		MessageFilter.getInstance().filterOffLineMessage(list.get(0), new MessageFilter.NotifyListener() {
			@Override
			public void onSuccess(BaseChatMessage message, boolean isExcuteService, boolean isUpdate) {
				String groupId = JidManipulator.Factory.create().getUsername(message.getMsgFrom());
				saveConversation(tempMap.remove(groupId));		// 最终步骤，保存会话
			}
			
			@Override
			public void onUpdate() {
				updateAfterProcessList();
			}
		});
	}

	private void updateConversation(ChatConversation conversation){
		if(conversation!=null){
			saveConversation(conversation);
			updateAfterProcessList();
		}
	}
	
	@Override
	protected void save(ArrayMap<String, List<BaseChatMessage>> map){
		for (String groupId : map.keySet()) {
			List<BaseChatMessage> list = map.get(groupId);
			saveMsgList(list, groupId);
			// 主动拉取缩率图
			downloadMsgList(list);
			// 同步群
			syncGroupInfoAndMembers(list, groupId);
		}
	}
	
}
