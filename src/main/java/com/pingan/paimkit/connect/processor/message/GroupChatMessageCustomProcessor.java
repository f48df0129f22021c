/*
 * Handles group-chat packets that carry custom hidden messages and stores them through
 * PMChatCustomHideMsgManager instead of the regular chat tables. accept admits only non-receipt
 * group-chat packets marked as custom hide, and selectAcceptList applies the same test to a batch.
 * A single packet is parsed, dropped if its packet id is already stored, and otherwise inserted,
 * acknowledged with a receipt and passed through MessageFilter, whose callbacks forward the
 * message or ask the client to refresh. A batch is parsed, checked against the known group ids,
 * bulk-inserted, sent to the client and announced to the hide-message manager. The groupIds field
 * is shared by these checks across calls.
 */
package com.pingan.paimkit.connect.processor.message;

import android.content.Context;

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
import com.pingan.paimkit.module.chat.bean.message.ChatMessageCustomHide;
import com.pingan.paimkit.module.chat.dao.chatdao.GroupDao;
import com.pingan.paimkit.module.chat.listener.GroupListener;
import com.pingan.paimkit.module.chat.processing.GroupProcessing;
import com.pingan.paimkit.module.custom.PMChatCustomHideMsgManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupChatMessageCustomProcessor extends MessagePacketProcessor {

	/**
	 * Group ids known locally. They are loaded from the database on the first checkMsgSource call
	 * and grow as new sender groups appear; an id is removed again if fetching that group fails.
	 */
	private List<String> groupIds;

	@Override
	public void setContext(Context context) {
		super.setContext(context);
	}
	
	@Override
	public boolean accept(PAPacket packet) {
		// Non-custom group-chat packets are left to other processors, and receipts are excluded as
		// well.
		return super.accept(packet) && isGroupChatMessage(packet) && !isReciptMessage(packet) 
				&& isCustomHideMessage(packet);
	}
	
	/**
	 * Returns true only for a message of type CONTENT_TYPE_CUSTOM_HIDE whose packet id the
	 * hide-message manager already holds. Null and every other content type give false, so they
	 * count as new.
	 */
	public boolean isExistMsg(BaseChatMessage message) {
		if (message == null)
			return false;
		PMChatCustomHideMsgManager pMChatCustomHideMsgManager;
		
		switch (message.getMsgContentType()) {
			// custom hide message type
			case BaseChatMessage.MsgContentType.CONTENT_TYPE_CUSTOM_HIDE:
				pMChatCustomHideMsgManager = PMChatCustomHideMsgManager.getInstance();
				return pMChatCustomHideMsgManager.isExistChatCustomHideMsg(message.getMsgPacketId());
		}
		return false;
	}

	@Override
	public List<PAPacket> selectAcceptList(List<PAPacket> acceptList) {
		// A null or empty input returns null, not an empty list. Otherwise the result holds the
		// accepted packets in input order and may itself be empty.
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
	
	@Override
	protected boolean processPacket(final PAPacket packet) {
		PALog.d(TAG, "processPacket, packet = " + packet.toXML());
		// 保存消息
		final BaseChatMessage message = MessagePacketAdapter.Create.getAdapter().parseMessage(packet);
		// groupId and memberId feed only the log line below.
		String groupId = JidManipulator.Factory.create().getUsername(message.getMsgFrom());
		String memberId = JidManipulator.Factory.create().getUsername(message.getMsgMemberId());
		PALog.i(TAG, "-->看看是谁？groupId = " + groupId + ", memberId =" + memberId);
		// The flag is set before the existence check so that MessageFilter later sees whether the
		// packet arrived as an offline notification.
		message.setoffLineMessage(isOfflineNotify(packet));
		// A packet id that is already stored is reported as handled, with no second insert,
		// receipt or notification.
		if (isExistMsg(message)) {
			return true;
		}
		// 插入消息
		PMChatCustomHideMsgManager.getInstance().insertCustomHideMessage((ChatMessageCustomHide) message);
		// 回执
		PAPacket recipt = createSendRecipt(packet);
		// The receipt goes out only after the insert above, and only for packet ids not seen
		// before.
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
	 * Hands the message to IMController.sendChatMessage together with isUpdate; the packet
	 * parameter is not read.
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
		// Null or empty input returns false, and nothing is stored or sent.
		if (list == null || list.size() == 0)
			return false;
		List<BaseChatMessage> messageList = new ArrayList<BaseChatMessage>();
		List<ChatMessageCustomHide> hideMessageList = new ArrayList<ChatMessageCustomHide>();
		BaseChatMessage message;
		// Packets that fail to parse are skipped. Unlike processPacket, this path does no
		// duplicate check and sends no receipts.
		for (PAPacket packet : list) {
			message = parsePacket(packet);
			if (message == null)
				continue;
			// 对消息做一些检查
			checkMsgSource(message);
			
			// Each message goes into both lists: messageList feeds thumbnails and client delivery,
			// and hideMessageList feeds storage and the manager's offline callback.
			messageList.add(message);
			hideMessageList.add((ChatMessageCustomHide) message);
		}
		// One bulk insert runs after the loop, followed by thumbnail download, client delivery and
		// the offline notification, all over the same parsed messages.
		PMChatCustomHideMsgManager.getInstance().insertCustomHideMessageList(hideMessageList);
		// 主动拉取缩率图
		downloadMsgList(messageList);
		// 透传
		PAConnectManager.getInstace().sendChatMessageListToClient(messageList);
		// 通知UI
		PMChatCustomHideMsgManager.getInstance().onReceivedOfflineCustomMsgList(hideMessageList);
		return true;
	}
	
	/**
	 * Makes sure the sender group is known locally. The id is the username part of the sender JID,
	 * and an unseen id triggers a fetch of the group list and that group's members.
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
			// The id is added before the asynchronous fetch, so later messages from the same group
			// do not start another fetch. On error it is removed so that a later message retries.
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
	
	/**
	 * Reads every group id stored in the local group table.
	 */
	private List<String> getUserGroupIds() {
		GroupDao groupDao = new GroupDao(PMDataManager.defaultDbHelper());
		return groupDao.getGroupIdList();
	}
}
