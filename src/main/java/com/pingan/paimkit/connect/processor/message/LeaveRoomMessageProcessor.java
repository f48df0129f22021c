/*
 * Handles group notices for a member leaving, a member being kicked, a group being broken up and a
 * change of owner. processPacket() builds a notice message carrying the packet's own command,
 * skips packet IDs already stored, inserts the notice and sends a receipt. It then passes the
 * notice to MessageFilter. On success, the filter's callback runs sendMessage(), which picks a
 * branch by notice type and updates the local group and member rows. It then dispatches the notice
 * to the UI, and the filter's onUpdate broadcasts an "update_ui" event.
 */
package com.pingan.paimkit.connect.processor.message;

import android.text.TextUtils;

import com.pingan.core.im.log.PALog;
import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.parser.JidManipulator;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.common.util.CommonUtils;
import com.pingan.paimkit.connect.PAConnectManager;
import com.pingan.paimkit.connect.processor.IMController;
import com.pingan.paimkit.connect.processor.MessageFilter;
import com.pingan.paimkit.connect.processor.MessagePacketProcessor;
import com.pingan.paimkit.core.bean.message.EventMessage;
import com.pingan.paimkit.module.chat.bean.GroupContact;
import com.pingan.paimkit.module.chat.bean.GroupMemberContact;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageNotice;
import com.pingan.paimkit.module.chat.dao.chatdao.ChatMessgeDao;
import com.pingan.paimkit.module.chat.dao.chatdao.GroupDao;
import com.pingan.paimkit.module.chat.dao.chatdao.GroupMemeberDao;
import com.pingan.paimkit.module.chat.processing.BaseProcessing;

import java.util.List;

/**
 * 群成员离开通知
 *
 */
public class LeaveRoomMessageProcessor extends MessagePacketProcessor {

	@Override
	public boolean accept(PAPacket packet) {
		// One processor covers four notice kinds; sendMessage() later tells them apart with the
		// same checks, in the same order.
		return super.accept(packet) && isNormalMessage(packet) && !isReciptMessage(packet) && (isLeaveRoomMessage(packet) || isKickRoomMessage(packet) || isBreakupRoomMessage(packet) || isGroupOwnerChangeMessage(packet));
	}

	/**
	 * Delegates to BaseProcessing to look up the packet ID among the group's stored messages.
	 */
	public boolean isExistMsg(String groupId, String packetId){
		BaseProcessing baseProcessing = new BaseProcessing();
		boolean existsMsgFlag = baseProcessing.isExistMsg(groupId, packetId);
		return existsMsgFlag;
	}

	@Override
	protected boolean processPacket(final PAPacket packet) {
		PALog.i(TAG, "packet = " + packet.toString());

		String from = packet.getAttribute("from");

		// The bare group JID (resource removed) is used both for the notice and to derive the
		// group user name.
		String groupJid = cutStringBySlash(from);

		String leaveJid = packet.getValue("notify", "leavejid");//离开的人
		String ownerJid = packet.getValue("notify", "ownerJid");//群主
		String ownerUserName = JidManipulator.Factory.create().getUsername(ownerJid);
		// When the notice has no ownerJid, or it yields an empty user name, the portrait attribute
		// supplies the owner instead.
		if (TextUtils.isEmpty(ownerUserName)){//没有ownerJid时使用portrait
			ownerJid = packet.getValue("notify", "portrait");
			ownerUserName = JidManipulator.Factory.create().getUsername(ownerJid);
		}
		String content = packet.getValue("notify", "content");

		String Command =  packet.getValue("notify", "command");
		BaseProcessing baseProcessing = new BaseProcessing();
		// Unlike the join processor, the notice's command is taken from the packet's command
		// value, so it varies with the notice kind.
		final ChatMessageNotice chatMessage = baseProcessing.getNoticeDroidMsg(groupJid, content, packet.getPacketID(), Command);

		// The notify element must carry a numeric createcst attribute; Long.valueOf throws for a
		// missing or non-numeric value.
		chatMessage.setMsgCreateCST(Long.valueOf(packet.getValue("notify","createCST".toLowerCase())));
		chatMessage.setoffLineMessage(isOfflineNotify(packet));

		final String groupUserName = JidManipulator.Factory.create().getUsername(groupJid);
		final String leaveUserName = JidManipulator.Factory.create().getUsername(leaveJid);



		// A duplicate packet ID returns true at once: no insert, no receipt and no superclass
		// step.
		if(isExistMsg(groupUserName,chatMessage.getMsgPacketId())){
			return true;
		}else{
			//离开群的用户需要设置不显示,离开群的人的状况更新.

			ChatMessgeDao chatMessgeDao = new ChatMessgeDao(PMDataManager.defaultDbHelper(), groupUserName);
			// The notice is stored before the receipt and before filtering, so a redelivery is
			// caught by the duplicate check.
			chatMessgeDao.insertMessage(chatMessage);
			sendRecipt(packet);


			// The anonymous listener needs a final copy, because ownerUserName may be reassigned
			// above.
			final String finalOwnerUserName = ownerUserName;
			MessageFilter.getInstance().filterOffLineMessage(chatMessage, new MessageFilter.NotifyListener() {
				@Override
				public void onSuccess(BaseChatMessage chatMessage, boolean needNotify, boolean notiftUI) {
					sendMessage(groupUserName, leaveUserName, packet, finalOwnerUserName, chatMessage, needNotify, notiftUI);

				}
				@Override
				public void onUpdate() {
					// Broadcasts a type-1 "update_ui" event for the current user's JID.
					EventMessage eventMessage = new EventMessage(1,PMDataManager.getInstance().getJid(), "update_ui");
					PAConnectManager.getInstace().sendClient(eventMessage,1);
				}
			});
		}

		// Only the new-message path reaches the superclass processing.
		return super.processPacket(packet);
	}


	/**
	 * Returns the part before the first '/', for example "room@host/x" gives "room@host". A string
	 * without '/' is returned whole, and null or empty input is returned unchanged.
	 */
	private String cutStringBySlash(String str) {
		String result = str;
		if (!TextUtils.isEmpty(str)) {
			if (str.contains("/")) {
				result = str.substring(0, str.indexOf("/"));
			}else{
				result = str;
			}
		}
		return result;
	}

	/**
	 * Applies one notice to the local tables, using local = -1 to mark a group or member as gone.
	 * Nothing happens, and nothing is dispatched, when groupUserName is empty.
	 */
	public void sendMessage(String groupUserName,String leaveUserName,PAPacket packet,String ownerUserName,BaseChatMessage chatMessage,boolean needNotify,boolean notiftUI){
		boolean isDelete = false;
		boolean isQuit = false;
		GroupMemeberDao groupMemeberDao = new GroupMemeberDao(PMDataManager.defaultDbHelper());
		if(!TextUtils.isEmpty(groupUserName)){
			// Leave: the member is marked gone. Only if that update succeeds is ownerUserName
			// given the owner role and the group name rebuilt.
			if (isLeaveRoomMessage(packet) && !TextUtils.isEmpty(leaveUserName)) {
				isDelete = groupMemeberDao.updateGroupMemberLocal(groupUserName, leaveUserName, -1);
				if(isDelete){
					if(!TextUtils.isEmpty(ownerUserName))
						groupMemeberDao.updateGroupMemberColumn("member_role", "owner", groupUserName, ownerUserName);
					updateGroupNickName(groupUserName);
				}
			} else if(isKickRoomMessage(packet) && !TextUtils.isEmpty(leaveUserName)){
				// Kick of the logged-in user: the whole group is marked gone first, and the member
				// row and group name are updated only if that succeeds.
				if(CommonUtils.checkIsLoginUser(leaveUserName)){
					PALog.i("LeaveRoomMessageProcessor","被踢出群:"+"groupid:"+groupUserName+",username:"+leaveUserName);
					GroupDao groupDao = new GroupDao(PMDataManager.defaultDbHelper());
					isQuit = groupDao.updateGroupLocal(groupUserName,-1);
					if(isQuit){
						groupMemeberDao.updateGroupMemberLocal(groupUserName, leaveUserName, -1);
						updateGroupNickName(groupUserName);
					}
				}else{
					// Kick of another member: only that member row is marked gone, followed by a
					// name rebuild on success.
					isDelete = groupMemeberDao.updateGroupMemberLocal(groupUserName, leaveUserName, -1);
					if(isDelete){
						updateGroupNickName(groupUserName);
					}
				}
			} else if(isBreakupRoomMessage(packet)){
				GroupDao groupDao = new GroupDao(PMDataManager.defaultDbHelper());
				// Breakup: the group is marked gone, then the member named in leavejid.
				isDelete = groupDao.updateGroupLocal(groupUserName,-1);
				if(isDelete){
					groupMemeberDao.updateGroupMemberLocal(groupUserName,leaveUserName,-1);
				}
			}else if(isGroupOwnerChangeMessage(packet)){
				String ownerJid = ownerUserName;
				// Owner change: the owner name is passed through getUsername again before updating
				// the owner in the member table.
				groupMemeberDao.updateGroupOwnerLocal(groupUserName,JidManipulator.Factory.create().getUsername(ownerJid));
			}
			// Every branch, including one whose update failed, still forwards the notice to the
			// UI.
			IMController.sendChatMessage(chatMessage,notiftUI);
		}
	}
	/**
	 * Rebuilds the group's displayed name from up to three members that are not marked gone,
	 * joining them with commas, for example "A,C,D". It writes the result to nick_name. An empty
	 * member list writes "".
	 */
	private void updateGroupNickName(String groupId){
		GroupMemeberDao groupMemeberDao = new GroupMemeberDao(PMDataManager.defaultDbHelper());
		GroupDao groupDao = new GroupDao(PMDataManager.defaultDbHelper());
		GroupContact group = groupDao.getGroup(groupId);
		// This is true only when the group exists and getNamestatus() returns false; groups with a
		// true name status keep their name.
		boolean flag =  group != null && "0".equals(group.getNamestatus() ? "1" : "0");
		if (flag){
			List<GroupMemberContact> groupMemberContacts = groupMemeberDao.getAllMembersFilterLeave(groupId);
			int index = 0;
			String nickName = "";
			for (GroupMemberContact groupMemberContact : groupMemberContacts){

				if (index >= 3){
					break;
				}
				// Members marked gone (local == -1) are skipped and do not count toward the three.
				if (groupMemberContact.getLoacl() == -1)
					continue;
				if (index == 0){
					nickName = groupMemberContact.getNickname();
				}else {
					nickName += ","+groupMemberContact.getNickname();
				}
				index ++;
			}
			PALog.e(TAG, "updateGroupNickName,groupId:"+groupId+",更新群名称:"+nickName);
			groupDao.updateGroupByColumnName(groupId, "nick_name", nickName);

		}
	}
}
