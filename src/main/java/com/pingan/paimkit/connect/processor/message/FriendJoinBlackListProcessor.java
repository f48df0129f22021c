/*
 * Turns an error packet that reports the recipient has refused the sender's message into a local
 * notice with fixed text saying the message was sent but rejected. The notice is stored in the
 * conversation of the sender's username, dispatched to the client and acknowledged, after which
 * handling continues in the base processPacket.
 */
package com.pingan.paimkit.connect.processor.message;

import android.text.TextUtils;

import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.parser.JidManipulator;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.connect.processor.IMController;
import com.pingan.paimkit.connect.processor.MessagePacketProcessor;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageNotice;
import com.pingan.paimkit.module.chat.dao.chatdao.ChatMessgeDao;
import com.pingan.paimkit.module.chat.processing.BaseProcessing;

public class FriendJoinBlackListProcessor extends MessagePacketProcessor {

	@Override
	public boolean accept(PAPacket message) {
		boolean accept = super.accept(message);
		// Requires an error-type packet that is not a receipt and carries the blacklist error
		// marker.
		return accept && isErrorMessage(message) && !isReciptMessage(message) && isErrorJoinBlackList(message);
	}

	@Override
	protected boolean processPacket(PAPacket errorPacket) {
		String from = errorPacket.getAttribute("from");

		// The notice gets a fresh id from PAPacket.nextID rather than the error packet's id, so it
		// is stored as a separate message.
		ChatMessageNotice message = new BaseProcessing().getNoticeDroidMsg(from,
				"消息已发送，但对方拒收了", PAPacket.nextID(), null);

		String buddy = JidManipulator.Factory.create().getUsername(from);
		String createCST = errorPacket.getProperty("createCST");
		// The creation time is applied only when the property is non-empty; a non-numeric value
		// throws NumberFormatException before anything is stored.
		if (!TextUtils.isEmpty(createCST)) {
			message.setMsgCreateCST(Long.parseLong(createCST));
		}

		new ChatMessgeDao(PMDataManager.defaultDbHelper(), buddy).insertMessage(message);// 存入数据库
		IMController.sendChatMessage(message);
		sendRecipt(errorPacket);
		// The result comes from the base processPacket, called after storage, dispatch and the
		// receipt.
		return super.processPacket(errorPacket);
	}
	
    /**
     * Delegates to a new BaseProcessing, matching a stored message by username and packet id.
     */
    public boolean isExistMsg(String userName, String packetId) {
        BaseProcessing baseProcessing = new BaseProcessing();
        boolean isExist = baseProcessing.isExistMsg(userName, packetId);
        return isExist;
    }
}
