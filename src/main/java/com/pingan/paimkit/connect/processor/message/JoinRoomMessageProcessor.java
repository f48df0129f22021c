/*
 * Turns a server notice that a user joined a group into a stored notice message and updates the
 * group tables. accept() picks the packet, and processPacket() parses the group and joining user,
 * skips packets whose ID is already stored, then inserts the notice and sends a receipt. It then
 * hands the notice to MessageFilter with a listener. The listener's onSuccess runs sendMessage(),
 * which upserts the member row, may rename the group and passes the notice on to the UI. Its
 * onUpdate broadcasts an "update_ui" event.
 */
package com.pingan.paimkit.connect.processor.message;

import android.content.ContentValues;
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
 * 群成员加入群
 *
 */
public class JoinRoomMessageProcessor extends MessagePacketProcessor {

	private static final String TAG = "JoinRoomMessageProcessor";
	@Override
	public boolean accept(PAPacket packet) {
		// Only normal, non-receipt packets that are join-room notices are handled; receipts go to
		// the receipt processor instead.
		return super.accept(packet) && isNormalMessage(packet) && !isReciptMessage(packet)&& isJoinRoomMessage(packet);
	}

	/**
	 * Delegates to BaseProcessing, which looks up the packet ID among the messages stored for that
	 * group.
	 */
	public boolean isExistMsg(String groupId, String packetId){
		BaseProcessing baseProcessing = new BaseProcessing();
		boolean existsMsgFlag = baseProcessing.isExistMsg(groupId, packetId);
		return existsMsgFlag;
	}
	
	@Override
	protected boolean processPacket(final PAPacket packet) {
		PALog.i(TAG, "--> 接收到新成员加入群的通知" + packet);

		// The group's user name comes from the packet's from attribute; the joining user comes
		// from the jid attribute of the notify child.
		String groupUserName = JidManipulator.Factory.create().getUsername(packet.getAttribute("from"));
		final String joinUser = JidManipulator.Factory.create().getUsername(packet.getValue("notify","jid"));

		String groupJid = packet.getAttribute("from");
		// Strips the resource part, e.g. "room@host/nick" becomes "room@host"; a from without a
		// '/' is kept whole.
		groupJid = groupJid.indexOf('/') >= 0 ? groupJid.substring(0, groupJid.indexOf('/')) : groupJid;

		String content = packet.getValue("notify", "content");
		BaseProcessing baseProcessing = new BaseProcessing();
		// The notice is built against the bare group JID, keeps the server's packet ID for
		// de-duplication and always carries the command "JOIN_ROOM".
		final ChatMessageNotice chatMessage = baseProcessing.getNoticeDroidMsg(groupJid, content, packet.getPacketID(),
				"JOIN_ROOM");

		// The notify element must carry a numeric createcst attribute, because Long.valueOf throws
		// for a missing or non-numeric value.
		chatMessage.setMsgCreateCST(Long.valueOf(packet.getValue("notify","createCST".toLowerCase())));
		// MessageFilter reads this offline flag to decide how to deliver the notice.
		chatMessage.setoffLineMessage(isOfflineNotify(packet));

		//---------先检测是否已存在数据库中--------------
		if(isExistMsg(groupUserName,chatMessage.getMsgPacketId())){
			return true;
		}else{
			PALog.i(TAG, "--> groupUserName：" + groupUserName + " 加入用户的ID：" + joinUser + " 通知消息内容：" + content);
			ChatMessgeDao chatMessgeDao = new ChatMessgeDao(PMDataManager.defaultDbHelper(), groupUserName);
			// The row is written before the receipt is sent and before filtering, so a later
			// duplicate of this packet is caught by the check above.
			chatMessgeDao.insertMessage(chatMessage);
			sendRecipt(packet);

			// The anonymous listener below needs a final reference to the group name.
			final String finalGroupUserName = groupUserName;
			MessageFilter.NotifyListener o = new MessageFilter.NotifyListener() {
				@Override
				public void onSuccess(BaseChatMessage chatMessage, boolean needNotify, boolean notifyUI) {
					PALog.e("notify","------------发送客户端------------" + chatMessage.getShowContent());
					sendMessage(joinUser, finalGroupUserName, chatMessage, packet, needNotify, notifyUI);
				}

				@Override
				public void onUpdate() {
					// Broadcasts a type-1 "update_ui" event for the current user's JID so the
					// client refreshes.
					EventMessage eventMessage = new EventMessage(1,PMDataManager.getInstance().getJid(), "update_ui");
					PAConnectManager.getInstace().sendClient(eventMessage,1);
				}
			};
			// When the joining user is the logged-in user, the filter also refreshes the group's
			// info, since this user's own membership just changed. For anyone else, only the
			// offline filtering runs.
			if(CommonUtils.checkIsLoginUser(joinUser)){
				MessageFilter.getInstance().filterOffLineMessageAndUpdateGroupInfo(chatMessage, o);
			}else{
				MessageFilter.getInstance().filterOffLineMessage(chatMessage, o);
			}
		}
		// Only the new-message path reaches this superclass step.
		return super.processPacket(packet);
	}

	public void sendMessage(String joinUser,String groupUserName,BaseChatMessage chatMessage,PAPacket packet,boolean needNotify,boolean notifyUI){
		PALog.e(TAG, "是否处理业务..." + "msg:"+chatMessage.getShowContent()+","+(chatMessage.isoffLineMessage() && !needNotify));
		ContentValues contentValues = getMember(packet,joinUser);
		GroupMemeberDao groupMemeberDao = new GroupMemeberDao(PMDataManager.defaultDbHelper());

		// If the logged-in user is the one joining, both the group and the user's own member row
		// get local = 1.
		if(CommonUtils.checkIsLoginUser(joinUser)){

			GroupDao groupDao = new GroupDao(PMDataManager.defaultDbHelper());
			//1=群成员、群
			groupDao.updateGroupLocal(groupUserName,1);
			groupMemeberDao.updateGroupMemberLocal(groupUserName,joinUser,1);
		}
		// The member row is keyed by the group_id and user_name values that getMember() put into
		// the ContentValues.
		boolean insertMsg = groupMemeberDao.updateGroupMember(contentValues, contentValues.getAsString("group_id"), contentValues.getAsString("user_name"));
		if(insertMsg){
			PALog.i(TAG, "--> 群成员存入数据库成功！");
				// The group name is recomputed only after a successful member write, so the new
				// member can be among the names.
				updateGroupNickName(groupUserName);
		}else {
			PALog.e(TAG, "--> 警告  群成员存入数据库失败！！");
		}
		// Dispatch happens whether or not the member write succeeded; notifyUI comes straight from
		// the filter.
		IMController.sendChatMessage(chatMessage,notifyUI);
	}


	/**
	 * Builds the member row for the joining user from the packet. The role is always "member" and
	 * local is always "1", and the create time and avatar URL come from the notify child. It
	 * returns null when jid is empty.
	 */
	private ContentValues getMember(PAPacket packet,String jid) {
		String nickname;
		String from = packet.getAttribute("from");

		// The nickname is the part of from after the first '/'. For example, "room@host/Tom" gives
		// "Tom". When there is no '/', indexOf gives -1, so the whole from string is used.
		nickname = from.substring(from.indexOf('/') + 1);

		String group_id = JidManipulator.Factory.create().getUsername(packet.getAttribute("from"));

		if(TextUtils.isEmpty(jid))
			return null ;

		String member_role = "member";
		String create_time = packet.getValue("notify", "createcst");
		String local = "1";

		ContentValues contentValues = new ContentValues();
		contentValues.put("user_name", jid);
		contentValues.put("member_nick", nickname);
		contentValues.put("group_id", group_id);
		String smallImage = packet.getValue("notify", "albumurl");
		contentValues.put("image_pathm", smallImage);
		contentValues.put("member_role", member_role);
		contentValues.put("create_time", create_time);
		contentValues.put("local", local);
		PALog.i(TAG, "--> 解析群成员信息结束：ContentValues = " + contentValues.toString());
		return contentValues;
	}

	/**
	 * Rebuilds the group's displayed name from up to three members. It lists the members, skips
	 * any with local == -1, joins the first three names with commas and writes the result to the
	 * nick_name column. For example, members A, B(-1), C, D and E give "A,C,D", and an empty
	 * member list writes "".
	 */
	private void updateGroupNickName(String groupId){
		GroupMemeberDao groupMemeberDao = new GroupMemeberDao(PMDataManager.defaultDbHelper());
		GroupDao groupDao = new GroupDao(PMDataManager.defaultDbHelper());
		GroupContact group = groupDao.getGroup(groupId);
		// This is true only when the group exists and getNamestatus() returns false; groups whose
		// name status is true keep their name.
		boolean flag =  group != null && "0".equals(group.getNamestatus() ? "1" : "0");
		if (flag){
			List<GroupMemberContact> groupMemberContacts = groupMemeberDao.getAllMembersFilterLeave(groupId);
			int index = 0;
			String nickName = "";
			for (GroupMemberContact groupMemberContact : groupMemberContacts){

				if (index >= 3){
					break;
				}
				// Members marked as gone (local == -1) do not count toward the three.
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
