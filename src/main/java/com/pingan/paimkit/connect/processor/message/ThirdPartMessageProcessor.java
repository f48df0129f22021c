/*
 * Turns incoming third-party notify packets into ChatMessageThirdPart records, stores them per
 * sender and forwards them to the client. accept admits packets that pass the parent filter, are
 * third-party messages and are not receipts, and selectAcceptList applies the same test to a
 * batch. A single packet goes through parsePacket, a duplicate check, a database insert, a receipt
 * and then IMController. A batch is marked offline, sent to the client as one list and then saved
 * through the grouping map. parsePacket reads the notify child's fields and unescapes content and
 * ext-content before getThirdPartMsg fills the message.
 */
package com.pingan.paimkit.connect.processor.message;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.parser.JidManipulator;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.connect.PAConnectManager;
import com.pingan.paimkit.connect.processor.IMController;
import com.pingan.paimkit.connect.processor.MessagePacketProcessor;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageThirdPart;
import com.pingan.paimkit.module.chat.dao.chatdao.ChatMessgeDao;
import com.pingan.paimkit.module.chat.processing.BaseProcessing;

import java.util.ArrayList;
import java.util.List;

public class ThirdPartMessageProcessor extends MessagePacketProcessor {

	private static final String TAG = "ThirdPartMessageProcessor";
	
	@Override
	public boolean accept(PAPacket packet) {
		return super.accept(packet) && isThirdPartMessage(packet) && !isReciptMessage(packet);
	}

	@Override
	public List<PAPacket> selectAcceptList(List<PAPacket> packetList) {
		// Returns null, not an empty list, for null or empty input; a non-empty input whose
		// packets all fail accept yields an empty list.
		if (packetList != null && packetList.size() > 0) {
			List<PAPacket> accepts = new ArrayList<PAPacket>();
			for (PAPacket packet : packetList) {
				if (accept(packet)) {
					accepts.add(packet);
				}
			}
			return accepts;
		}
		return null;
	}

	@Override
	protected boolean processPacket(PAPacket packet) {
		BaseChatMessage msg = parsePacket(packet);
    	msg.setoffLineMessage(isOfflineNotify(packet));
		String msgfrom = packet.getAttribute("from");
		String fromUserName = JidManipulator.Factory.create().getUsername(msgfrom);
		// A message already stored for this sender with the same packet id ends processing with
		// true, so a redelivered packet is neither inserted again nor acknowledged nor forwarded.
		if(isExistMsg(fromUserName,msg.getMsgPacketId())){
			return true;
		}
		// The DAO is bound to the sender's username, so messages are stored per conversation; the
		// insert happens before the receipt and the client notification.
		ChatMessgeDao msgDao = new ChatMessgeDao(PMDataManager.defaultDbHelper(), fromUserName);
		msgDao.insertMessage(msg);
		sendRecipt(packet);
		IMController.sendChatMessage(msg);
		return super.processPacket(packet);
	}

	@Override
	protected boolean processPacketList(List<PAPacket> packetList) {
		if(packetList == null || packetList.size() == 0){
			return false;
		}
		ArrayMap<String, List<BaseChatMessage>>  sendMap = new ArrayMap<String, List<BaseChatMessage>>();
    	ArrayList<BaseChatMessage> roomeList = new ArrayList<BaseChatMessage>();
    	for (PAPacket packet : packetList) {
    		BaseChatMessage msg = parsePacket(packet);
        	// Every packet in a batch is treated as offline, whatever isOfflineNotify would report
        	// for it.
        	msg.setoffLineMessage(true);
    		deliverMsg(msg, sendMap);
    		roomeList.add(msg);
		}
    	// The whole parsed batch goes to the client in one call before save persists the messages
    	// that deliverMsg grouped into sendMap.
    	PAConnectManager.getInstace().sendChatMessageListToClient(roomeList);
    	save(sendMap);
		return true;
	}
	
	@Override
	protected BaseChatMessage parsePacket(PAPacket packet) {
		String content = packet.getValue("notify", "content");
		String extContent = packet.getValue("notify", "ext-content");
		// Long.parseLong throws NumberFormatException if msgtime is missing or not a plain decimal
		// number, so such a packet fails here.
		long createTime = Long.parseLong(packet.getValue("notify", "msgtime"
				.toLowerCase()));
		String command = packet.getValue("notify", "command");
		return getThirdPartMsg(packet.getAttribute("from"), contentDecode(content), contentDecode(extContent),packet.getPacketID(),command,createTime);
	}
	
	private String contentDecode(String content) {
		if (!TextUtils.isEmpty(content)) {
			// &amp; is replaced last so an escaped entity decodes one level only: "&amp;lt;"
			// becomes "&lt;", whereas replacing &amp; first would turn it into "<". Null or empty
			// input returns null, so an empty content field becomes null.
			return content.replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&quot;", "\"").replaceAll("&apos;", "'").replaceAll("&amp;", "&");
		}
		return null;
	}
	
	/**
	 * 第三方消息转换对象
	 */
	public ChatMessageThirdPart getThirdPartMsg(String fromUsername, String contentDecode, String extContent, String packetID,
			String command, long timeStamp) {
		// The from argument is stored unchanged as msgFrom; parsePacket passes the full from
		// attribute, not the bare username used for storage.
		ChatMessageThirdPart msg = new ChatMessageThirdPart();
		msg.set_Id(-2);
		msg.setMsgTo(PMDataManager.getInstance().getJid());
		msg.setMsgFrom(fromUsername);
		msg.setMsgProto(1);
        msg.setMsgState(2);
		msg.setmContentType(19);
		msg.setMsgContent(contentDecode);
		msg.setMsgPacketId(packetID);
		msg.setIsDisplay(1);
		msg.setMsgCreateCST(timeStamp);
		msg.setmCommand(command);
		msg.setmExtContent(extContent);
		msg.setIsUpload(3);
		return msg;
	}
	
    public boolean isExistMsg(String mSessionUserName,String packetID){
 	   // A new BaseProcessing is created on each call; the lookup is keyed by session username and
 	   // packet id.
 	   BaseProcessing mProcessing = new BaseProcessing();
 	   return mProcessing.isExistMsg(mSessionUserName, packetID);
 	}
}
