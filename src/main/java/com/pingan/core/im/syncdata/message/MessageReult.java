/*
 * Collects one batch of synced packets by kind and records whether more batches remain. A caller
 * creates an instance with the no-argument constructor and passes in the server's end flag through
 * setISEnd, the receipt value through setReceiptMsgRandom and each packet through addPaPacket.
 * handerMessageEnd then reports whether syncing is finished. The other constructor builds a result
 * that carries only a state.
 */
package com.pingan.core.im.syncdata.message;

import com.pingan.core.im.log.PALog;
import com.pingan.core.im.packets.model.PAPacket;

import java.util.ArrayList;

public class MessageReult {
    public static enum MessageStatus {
        /**
         * NONE_STAT means no further batch is expected and MSG_STAT that more remain; ERROR_STAT
         * can only be set here through the status-only constructor.
         */
        NONE_STAT, MSG_STAT, ERROR_STAT
    }

    public static enum MessageType {
        NONE_TYPE, MSG_TYPE, PUB_TYPE, USER_TYPE, GOUP_TYPE
    }

    private final static String TAG = MessageReult.class.getSimpleName();

    public MessageStatus status;
    public String receiptMsgRandom;
    public ArrayList<PAPacket> messageItemList;
    public ArrayList<PAPacket> publidItemList;
    public ArrayList<PAPacket> userItemList;
    public ArrayList<PAPacket> groupItemList;


    public MessageReult() {
        this.status = MessageStatus.NONE_STAT;
        this.receiptMsgRandom = null;
        this.messageItemList = new ArrayList<PAPacket>();
        this.publidItemList = new ArrayList<PAPacket>();
        this.userItemList = new ArrayList<PAPacket>();
        this.groupItemList = new ArrayList<PAPacket>();
    }

    /**
     * Leaves all four lists null, so this instance only carries a state; isMessage returns false
     * for it.
     */
    public MessageReult(MessageStatus stat) {
        this.status = stat;
        this.receiptMsgRandom = null;
        this.messageItemList = null;
        this.publidItemList = null;
        this.userItemList = null;
    }

    /**
     * status.
     *
     * @param isend
     */
    public void setISEnd(String isend) {
        // Boolean.parseBoolean is true only for "true" in any letter case: "TRUE" gives NONE_STAT,
        // while null, "" or "yes" all give MSG_STAT.
        if (!Boolean.parseBoolean(isend)) {
            status = MessageStatus.MSG_STAT;
        } else {
            status = MessageStatus.NONE_STAT;
        }
    }

    /**
     * receiptMsgRandom.
     *
     * @param receiptMsgRandom
     */
    public void setReceiptMsgRandom(String receiptMsgRandom) {
        this.receiptMsgRandom = receiptMsgRandom;
    }

    public boolean isMessage() {
        // Null-safe, so a status-only result counts as having no messages.
        return (null != messageItemList && messageItemList.size() > 0) ? true : false;
    }

    /**
     * 处理message数据结束的情况
     *
     * @return ture 代表结束
     */
    public boolean handerMessageEnd() {
        final MessageStatus stat = status;
        // True only when the server marked this as the last batch and it held at least one chat
        // message: NONE_STAT with 3 messages gives true, while NONE_STAT with none, or MSG_STAT
        // with any count, gives false.
        if (MessageStatus.NONE_STAT == stat && isMessage()) {
            return true;
        }
        return false;
    }

    /**
     * @param type
     * @param packet
     */
    public void addPaPacket(MessageType type, PAPacket packet) {
        switch (type) {

            case MSG_TYPE:
                messageItemList.add(packet);
                break;
            case USER_TYPE:
                userItemList.add(packet);
                break;

            case GOUP_TYPE:
                groupItemList.add(packet);
                break;

            case PUB_TYPE:
                publidItemList.add(packet);
                break;

            // NONE_TYPE lands here: the packet is logged as an error and dropped.
            default:
                PALog.e(TAG, "not message type, data " + type);
                break;

        }
    }

    @Override
    public String toString() {
        // the status-only constructor leaves the lists null
        String str = "status: " + status
                + "  receiptMsgRandom:" + receiptMsgRandom
                + "  messageItemlist:" + (messageItemList == null ? "null" : messageItemList.size())
                + "  publiditemList:" + (publidItemList == null ? "null" : publidItemList.size())
                + "  useritemList:" + (userItemList == null ? "null" : userItemList.size())
                + "  groupitemList" + (groupItemList == null ? "null" : groupItemList.size());
        return super.toString() + "   ----    " + str;
    }
}
