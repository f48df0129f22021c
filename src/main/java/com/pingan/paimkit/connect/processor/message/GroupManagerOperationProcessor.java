/*
 * Handles notices that a group member was made a group manager or stopped being one. A packet
 * becomes a notice message built from its notify fields, is deduplicated by group and packet id,
 * stored in the group's chat table and acknowledged. MessageFilter then decides, through
 * sendMessage, whether to only forward the notice or to first change the member's role in the
 * local member table and then forward it.
 */
package com.pingan.paimkit.connect.processor.message;

import android.text.TextUtils;

import com.pingan.core.im.log.PALog;
import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.parser.JidManipulator;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.connect.PAConnectManager;
import com.pingan.paimkit.connect.processor.IMController;
import com.pingan.paimkit.connect.processor.MessageFilter;
import com.pingan.paimkit.connect.processor.MessagePacketProcessor;
import com.pingan.paimkit.core.bean.message.EventMessage;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageNotice;
import com.pingan.paimkit.module.chat.dao.chatdao.ChatMessgeDao;
import com.pingan.paimkit.module.chat.dao.chatdao.GroupMemeberDao;
import com.pingan.paimkit.module.chat.processing.BaseProcessing;

public class GroupManagerOperationProcessor extends MessagePacketProcessor {
	
	@Override
	public boolean accept(PAPacket packet) {
		// Only normal, non-receipt messages of the add-manager or del-manager kind are taken.
		return super.accept(packet) && isNormalMessage(packet) && !isReciptMessage(packet)
				&& (isAddManagerMessage(packet) || isDelManagerMessage(packet));
	}
	
	public boolean isExistMsg(String JId,String packetId){
		BaseProcessing baseProcessing = new BaseProcessing();
		return baseProcessing.isExistMsg(JId, packetId);
	}
	
	@Override
	protected boolean processPacket(final PAPacket packet) {
		PALog.i(TAG, "packet = " + packet.toString());
		// from is the sender with everything from the first slash onward removed.
		String from = cutStringBySlash(packet.getAttribute("from"));
		String notify = packet.getValue("notify", "content");
		String id = packet.getPacketID();
		String command = packet.getValue("notify", "command");
		// The portrait field is read as the affected member's JID and reduced below to its
		// username.
		String portrait = packet.getValue("notify", "portrait");
		final ChatMessageNotice message = new BaseProcessing().getNoticeDroidMsg(from, notify, id, command);
		// The child name becomes "createcst" after lowercasing. A missing or non-numeric value
		// makes Long.valueOf throw NumberFormatException before anything is stored.
		String createTimeNode = packet.getValue("notify", "createCST".toLowerCase());
		message.setMsgCreateCST(Long.valueOf(createTimeNode));

		message.setoffLineMessage(isOfflineNotify(packet));

		final String groupUserName = JidManipulator.Factory.create().getUsername(from);
		final String managerUsername = JidManipulator.Factory.create().getUsername(portrait);
		// A notice already stored for this group ends processing with true, skipping storage,
		// receipt and role update.
		if (isExistMsg(groupUserName,message.getMsgPacketId())) {
			return true;
		}
		// 存消息库
		new ChatMessgeDao(PMDataManager.defaultDbHelper(), groupUserName).insertMessage(message);
		sendRecipt(packet);

		MessageFilter.getInstance().filterOffLineMessage(message, new MessageFilter.NotifyListener() {
			@Override
			public void onSuccess(BaseChatMessage message, boolean isExcuteService, boolean isUpdate) {
				sendMessage(groupUserName, managerUsername, packet, message, isExcuteService, isUpdate);
			}

			@Override
			public void onUpdate() {
				String userJid = PMDataManager.getInstance().getJid();
				EventMessage eventMessage = new EventMessage(1, userJid, "update_ui");
				PAConnectManager.getInstace().sendClient(eventMessage, 1);
			}
		});
		// The result comes from the base class instead of a fixed true.
		return super.processPacket(packet);
	}
	
	
	/**
	 * Keeps the text before the first slash, so "abc/xyz" becomes "abc". Null, empty and
	 * slash-free input are returned unchanged.
	 */
	private String cutStringBySlash(String num){
		if (!TextUtils.isEmpty(num)) {
			if (num.contains("/")) {
				return num.substring(0, num.indexOf("/"));
			}else {
				return num;
			}
		}else {
			return num;
		}
	}
	
	public void sendMessage(String groupUserName,String managerUsername,PAPacket packet,BaseChatMessage message,
			boolean isExcuteService,boolean isUpdate){
		PALog.e(TAG, "是否处理业务..." + "msg:" + message.getShowContent() + "," + (!message.isoffLineMessage() || isExcuteService));
		// An offline notice that MessageFilter says not to execute is only forwarded; in every
		// other case the role change is applied first.
		if (message.isoffLineMessage() && !isExcuteService) {
			IMController.sendChatMessage(message, isUpdate);
		} else {
			GroupMemeberDao gMemberDao = new GroupMemeberDao(PMDataManager.defaultDbHelper());
			// If either name is empty, no role is changed and the notice is not forwarded.
			if (TextUtils.isEmpty(groupUserName) || TextUtils.isEmpty(managerUsername)) {
				
			} else {
				if (isAddManagerMessage(packet)) {
					gMemberDao.setGroupMemberRoleToManager(groupUserName, managerUsername);
				} else if (isDelManagerMessage(packet)) {
					// Removal writes "member" into the member_role column for that group and
					// member.
					gMemberDao.updateGroupMemberColumn("member_role", "member", groupUserName, managerUsername);
				}
				IMController.sendChatMessage(message, isUpdate);
			}
		}
	}
}
