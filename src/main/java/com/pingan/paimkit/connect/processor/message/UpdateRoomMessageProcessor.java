/*
 * Handles group notices that rename a room or change its picture. The packet is turned into a
 * notice message, stored once per group, acknowledged, then passed through MessageFilter. When the
 * filter reports success, sendMessage either only forwards the notice or first writes the new name
 * or image into the group record, depending on whether the notice arrived offline and whether the
 * conversation is open. The command string chosen in processPacket is what sendMessage later uses
 * to pick the database update.
 */
package com.pingan.paimkit.connect.processor.message;

import android.text.TextUtils;

import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.packets.model.XmlItem;
import com.pingan.core.im.parser.JidManipulator;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.connect.PAConnectManager;
import com.pingan.paimkit.connect.processor.IMController;
import com.pingan.paimkit.connect.processor.MessageFilter;
import com.pingan.paimkit.connect.processor.MessagePacketProcessor;
import com.pingan.paimkit.core.bean.message.EventMessage;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageNotice;
import com.pingan.paimkit.module.chat.dao.ChatDao;
import com.pingan.paimkit.module.chat.dao.chatdao.ChatMessgeDao;
import com.pingan.paimkit.module.chat.processing.BaseProcessing;

public class UpdateRoomMessageProcessor extends MessagePacketProcessor{

	private static final String TAG = "UpdateRoomMessageProcessor";

	@Override
	public boolean accept(PAPacket packet) {
		// Both command tests require the notify child in the paic:msg:note namespace; any other
		// packet is left to other processors.
		return super.accept(packet) && isNormalMessage(packet) && !isReciptMessage(packet)
				&&(isUpdateRoomNameMessage(packet) || isUpdateRoomImageMessage(packet));
	}
	
	public boolean isExistMsg(String mSessionUserName,String packetID){
	   BaseProcessing mProcessing = new BaseProcessing();
	   return mProcessing.isExistMsg(mSessionUserName, packetID);
	}

	@Override
	protected boolean processPacket(final PAPacket packet) {
		final String groupUserName = JidManipulator.Factory.create().getUsername(packet.getAttribute("from"));
		final String newRoomName = packet.getValue("notify", "newroomname");
		final String newRoomImg = packet.getValue("notify", "newalbumurl");
		final String fromFullUserName = packet.getAttribute("from");
		// The room JID is the from value before the first '/'; a from value without '/' makes
		// indexOf return -1 and substring throw, so the packet must carry a resource part.
		String roomJid = fromFullUserName.substring(0, fromFullUserName.indexOf('/'));
		BaseProcessing messageProcessing = new BaseProcessing();
		// accept guarantees one of the two commands, so anything that is not a rename is treated
		// as an image change: the packet's UPDATE_ROOMNAME maps to UPDATE_ROOM_NAME and
		// UPDATE_ROOM_PORTRAIT maps to UPDATE_ROOM_IMG.
		final String command = isUpdateRoomNameMessage(packet)?"UPDATE_ROOM_NAME":"UPDATE_ROOM_IMG";
		ChatMessageNotice msg = messageProcessing.getNoticeDroidMsg(roomJid, packet.getValue("notify","content"), packet.getPacketID(), command);
		// Long.valueOf throws NumberFormatException when createcst is absent or not numeric.
		msg.setMsgCreateCST(Long.valueOf(packet.getValue("notify", "createCST".toLowerCase())));
		msg.setoffLineMessage(isOfflineNotify(packet));
		// Duplicates are checked against the group username and packet id; a repeat returns true
		// before the insert, the receipt or the filter.
		if(isExistMsg(groupUserName,msg.getMsgPacketId())){
			return true;
		}
		ChatMessgeDao msgDao = new ChatMessgeDao(PMDataManager.defaultDbHelper(), groupUserName);
		msgDao.insertMessage(msg);
		sendRecipt(packet);
		// The filter decides when the notice reaches the client: onUpdate only posts an update_ui
		// event for the current user's JID, while onSuccess hands over the message together with
		// the values captured above.
		MessageFilter.getInstance().filterOffLineMessage(msg, new MessageFilter.NotifyListener() {
			@Override
			public void onUpdate() {
				String jid = PMDataManager.getInstance().getJid();
				EventMessage message = new EventMessage(1, jid, "update_ui");
				PAConnectManager.getInstace().sendClient(message, 1);
			}

			@Override
			public void onSuccess(BaseChatMessage msg, boolean isOpenStatus,boolean isOfflineMessage) {
				UpdateRoomMessageProcessor.this.sendMessage(groupUserName,packet,newRoomName,newRoomImg,msg,command,isOpenStatus,isOfflineMessage);
			}
		});
		
		return super.processPacket(packet);
	}
	public void sendMessage(final String groupUserName,final PAPacket packet,final String newRoomName,String newRoomImg,BaseChatMessage msg,String command,boolean isOpenStatus,boolean isOfflineMessage){
		// An offline notice with the conversation not open leaves the group record unchanged and
		// only forwards the notice. Every other case updates the record first; for example, an
		// online rename writes newRoomName via updateGroupName and then forwards.
		if((isOfflineNotify(packet)) && !isOpenStatus){
			IMController.sendChatMessage(msg,isOfflineMessage);
		}else{
			// An empty group username skips the database update, but the notice is still
			// forwarded.
			if (!TextUtils.isEmpty(groupUserName)) {
				ChatDao chatDao = new ChatDao(PMDataManager.defaultDbHelper());
				if("UPDATE_ROOM_NAME".equals(command)){
					chatDao.updateGroupName(groupUserName, newRoomName);
				}else if("UPDATE_ROOM_IMG".equals(command)){
					chatDao.updateGroupHeadImg(groupUserName, newRoomImg);
				}
			}
			IMController.sendChatMessage(msg,isOfflineMessage);
		}
	}

	private boolean isUpdateRoomNameMessage(PAPacket packet){
		XmlItem notifyItem = packet.getChild("notify");
		return notifyItem != null && "paic:msg:note".equals(notifyItem.getNamespace()) && "UPDATE_ROOMNAME".equals(notifyItem.getValue("command"));
	}
	
	private boolean isUpdateRoomImageMessage(PAPacket packet){
		XmlItem notifyItem = packet.getChild("notify");
		return notifyItem != null && "paic:msg:note".equals(notifyItem.getNamespace()) && "UPDATE_ROOM_PORTRAIT".equals(notifyItem.getValue("command"));
	}
}
