/*
 * Turns a notify packet whose command is UPDATE_FACE2FACE_TEMP_GROUP into a notice message built
 * from the packet's content, creation time and command. The notice is acknowledged first and then
 * dispatched to the client with display flag -1, without being written to a conversation table
 * here.
 */
package com.pingan.paimkit.connect.processor.message;

import com.pingan.core.im.log.PALog;
import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.packets.model.XmlItem;
import com.pingan.paimkit.connect.processor.IMController;
import com.pingan.paimkit.connect.processor.MessagePacketProcessor;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageNotice;
import com.pingan.paimkit.module.chat.processing.BaseProcessing;

/**
 * 
 * 面对面建群通知消息
 */
public class Face2FaceGroupNotifyProcessor extends MessagePacketProcessor {

	String TAG = Face2FaceGroupNotifyProcessor.class.getSimpleName();
	
	public Face2FaceGroupNotifyProcessor(){
		
	}
	
	@Override
	public boolean accept(PAPacket message) {
		boolean accept = super.accept(message);
		// Requires a normal message that is not a receipt and whose notify child carries the
		// face-to-face update command.
		return accept && isNormalMessage(message) && !isReciptMessage(message) && isFace2FaceUpdateNotify(message);
	}

	@Override
	protected boolean processPacket(PAPacket notificationPacket) {
		PALog.i(TAG, "接收到面对面建群通知消息");
		// The receipt goes out before any field is read, so the packet is acknowledged even if the
		// msgtime parse below throws NumberFormatException on a missing or non-numeric value.
		sendRecipt(notificationPacket);
		String  content = notificationPacket.getValue("notify", "content");
		long msgCreatCST = Long.parseLong(notificationPacket.getValue("notify", "msgtime".toLowerCase()));//消息创建时间.
		String commandName = notificationPacket.getValue("notify", "command");//消息的命令类型
		String jid = notificationPacket.getAttribute("from");

		// The notice reuses the packet's own id and takes the sender JID as its conversation.
		ChatMessageNotice message = new BaseProcessing().getNoticeDroidMsg(jid, content, notificationPacket.getPacketID(), commandName);
		message.setMsgCreateCST(msgCreatCST);
		message.setoffLineMessage(isOfflineNotify(notificationPacket));
		message.setIsDisplay(-1);
		
		PALog.i(TAG, "面对面建群通知消息处理结束，分发至UI");
		IMController.sendChatMessage(message);
		
		
		return true;
	}
	
    /**
     * A packet without a notify child returns false; otherwise the command value must equal the
     * fixed string exactly, case included.
     */
    public static boolean isFace2FaceUpdateNotify(PAPacket msg) {
        XmlItem notifyChild = msg.getChild("notify");
        if (notifyChild == null) {
            return Boolean.FALSE;
        }
        String commandValue = getCommandValue(notifyChild, "command");
        
        if ("UPDATE_FACE2FACE_TEMP_GROUP".equals(commandValue)) {
            return true;
        } else {
            return false;
        }

    }

}
