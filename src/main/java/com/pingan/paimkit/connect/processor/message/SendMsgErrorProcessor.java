package com.pingan.paimkit.connect.processor.message;

import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.packets.model.XmlItem;
import com.pingan.core.im.parser.JidManipulator;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.connect.processor.IMController;
import com.pingan.paimkit.connect.processor.MessagePacketProcessor;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageNotice;
import com.pingan.paimkit.module.chat.dao.chatdao.ChatMessgeDao;
import com.pingan.paimkit.module.chat.processing.BaseProcessing;

/**
 * Turns a send error meaning "not this contact's friend yet" into a notice in that contact's chat.
 * The notice has fixed text, is stored and is shown to the user. accept() matches only error
 * packets whose error child has code 778 and type "cancel".
 */
public class SendMsgErrorProcessor extends MessagePacketProcessor {
    /**
     * This is the error code compared against the error child's code attribute in
     * isErrorSendMsg().
     */
    public static final int YOU_ARE_NOT_FRIEND = 778;//您还不是他（她）的朋友
    private static final String TAG = "SendMsgErrorProcessor";

    @Override
    public boolean accept(PAPacket packet) {
        return super.accept(packet) && isErrorMessage(packet) && !isReciptMessage(packet) && isErrorSendMsg(packet);
    }

    @Override
    protected boolean processPacket(PAPacket packet) {
        String from = packet.getAttribute("from");

        BaseProcessing baseProcessing = new BaseProcessing();
        // The notice gets a freshly generated packet ID and a null command. Its text tells the
        // user the contact has friend verification on and a request must be accepted first.
        ChatMessageNotice chatMessage = baseProcessing.getNoticeDroidMsg(from, "开启了朋友验证，你还不是他(她)朋友。请先发送朋友验证请求，对方验证通过后，才能聊天。", PAPacket.nextID(), null);
        String username = JidManipulator.Factory.create().getUsername(from);
        // The notice is stored under the sender's user name, so it appears in that one-to-one
        // chat.
        ChatMessgeDao chatMessgeDao = new ChatMessgeDao(PMDataManager.defaultDbHelper(), username);
        chatMessgeDao.insertMessage(chatMessage);
        // The notice is stored, then shown to the UI, then a receipt is sent.
        IMController.sendChatMessage(chatMessage);
        sendRecipt(packet);
        return super.processPacket(packet);
    }

    /**
     * 判断该消息是否存在
     *
     * @param packetId
     * @return
     */
    public boolean isExistMsg(String groupId, String packetId) {
        // Delegates to BaseProcessing to check for the packet ID among the messages stored under
        // the given ID.
        BaseProcessing baseProcessing = new BaseProcessing();
        boolean existsMsgFlag = baseProcessing.isExistMsg(groupId, packetId);
        return existsMsgFlag;
    }

    /**
     * 判断是否是Error SendMsg
     *
     * @return
     */
    public boolean isErrorSendMsg(PAPacket packet) {
        XmlItem xml = packet.getChild("error");
        // A packet without an error child never matches.
        if (xml == null) {
            return false;
        }
        String code = xml.getAttribute("code");
        String type = xml.getAttribute("type");
        // Both attributes must match: code 778 with type "cancel"; any other code or type is left
        // for other processors.
        return xml != null && String.valueOf(YOU_ARE_NOT_FRIEND).equals(code) && "cancel".equals(type);
    }
}
