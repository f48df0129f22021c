/*
 * Describes one conversation's message table and converts between its rows and message objects.
 * The table name is "msg_" plus the user-name part of the peer JID, so each conversation gets its
 * own table. All instances share one static column map and one content URI. getBeanFromCusor picks
 * the concrete message class from the stored content type before filling any fields. contentValues
 * does the reverse, encoding the content and storing the notify flag as "1" or "0".
 */
package com.pingan.paimkit.module.chat.dao.chatdao;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.pingan.core.im.parser.JidManipulator;
import com.pingan.paimkit.core.dbkit.DBProperty;
import com.pingan.paimkit.core.dbkit.DatabaseColumns;
import com.pingan.paimkit.module.chat.bean.ChatMessageSimpleFactory;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;

import java.util.HashMap;
import java.util.Map;

public class ChatMessageColumns extends DatabaseColumns {
    /**
     * The user name derived from the constructor's JID. It is the only per-instance state and is
     * used solely to build the table name.
     */
    String username;

    // table_name
    public static final String TABLE_NAME = "msg_";
    // msgTabel
    public static final String MSG_ID = "_id";
    public static final String MSG_PACKETID = "msgPacketId";// 消息包ID
    // 客户端自定义编号
    public static final String MSG_PROTO = "msgProto";// 消息的协议号
    public static final String MSG_FROM = "msgFrom";// 消息发送人的ID
    public static final String MSG_TO = "msgTo";// 消息接收人的ID
    public static final String MSG_MEMBERID = "msgMemberId";// 消息接收人成员数据
    public static final String MSG_CONTENT = "msgContent";// 消息内容
    public static final String MSG_SUB_TYPE = "msgSubType";// 消息子类型
    public static final String MSG_CONTENTTYPE = "msgContentType";// 消息类型
    public static final String MSG_CREATECST = "msgCreateCST";// 创建时间
    public static final String MSG_STATE = "msgState";// 消息发送状态
    public static final String MSG_UPLOAD = "isUpLoad";// 是否上传服务器 1
    // 上传成功 0 未上传
    // 视频，图片，音频，文件
    public static final String MSG_DISPLAY = "display";// 是否显示消息 0
    // 不显示，1显示
    public static final String MSG_NOTIFY = "msgNotify";// 是否触发新消息通知

    /**
     * One URI shared by every instance, whichever per-conversation table it describes.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.pingan.core.im.db/message");

    /**
     * Maps each column name to its type descriptor. It is static, so it is filled once for all
     * instances, and as a HashMap it gives keys in no fixed order.
     */
    private static final Map<String, DBProperty> mColumnMap = new HashMap<String, DBProperty>();

    // column types: 1 = integer, 3 = string
    static {
        // _id is an integer column and the only entry built with the two extra boolean arguments.
        mColumnMap.put(MSG_ID, new DBProperty(MSG_ID, 1, true, true));
        mColumnMap.put(MSG_PACKETID, new DBProperty(MSG_PACKETID, 3));
        mColumnMap.put(MSG_PROTO, new DBProperty(MSG_PROTO, 1));
        mColumnMap.put(MSG_FROM, new DBProperty(MSG_FROM, 3));
        mColumnMap.put(MSG_TO, new DBProperty(MSG_TO, 3));
        mColumnMap.put(MSG_MEMBERID, new DBProperty(MSG_MEMBERID, 3));
        mColumnMap.put(MSG_CONTENT, new DBProperty(MSG_CONTENT, 3));
        mColumnMap.put(MSG_CONTENTTYPE, new DBProperty(MSG_CONTENTTYPE, 1));
        // The creation time is declared integer, and SQLite integers are wide enough for the long
        // value read back with getLong.
        mColumnMap.put(MSG_CREATECST, new DBProperty(MSG_CREATECST, 1));
        mColumnMap.put(MSG_STATE, new DBProperty(MSG_STATE, 1));
        mColumnMap.put(MSG_UPLOAD, new DBProperty(MSG_UPLOAD, 1));
        mColumnMap.put(MSG_DISPLAY, new DBProperty(MSG_DISPLAY, 1));
        mColumnMap.put(MSG_SUB_TYPE, new DBProperty(MSG_SUB_TYPE, 3));
        // msgNotify is a text column with "1" as its extra argument, matching the "1"/"0" strings
        // written by contentValues.
        mColumnMap.put(MSG_NOTIFY, new DBProperty(MSG_NOTIFY, 3, "1"));

    }

    public ChatMessageColumns(String toUserName) {
        // Keeps the manipulator's user name for the JID rather than the full JID; getTableName
        // appends it to "msg_".
        this.username = JidManipulator.Factory.create().getUsername(toUserName);
    }

    public BaseChatMessage getBeanFromCusor(Cursor cursor) {
        // The content-type column decides which message subclass the factory builds, so it is read
        // first. The same value is set again below through setmContentType.
        BaseChatMessage message = ChatMessageSimpleFactory.create(getInt(cursor, MSG_CONTENTTYPE));
        message.set_Id(getInt(cursor, MSG_ID));
        message.setMsgPacketId(getString(cursor, MSG_PACKETID));
        message.setMsgProto(getInt(cursor, MSG_PROTO));
        message.setMsgFrom(getString(cursor, MSG_FROM));
        message.setMsgTo(getString(cursor, MSG_TO));
        message.setMsgMemberId(getString(cursor, MSG_MEMBERID));
        // The subclass parses its own stored content string, the counterpart of encode in
        // contentValues.
        message.decode(getString(cursor, MSG_CONTENT));
        message.setmContentType(getInt(cursor, MSG_CONTENTTYPE));
        message.setMsgCreateCST(getLong(cursor, MSG_CREATECST));
        message.setMsgState(getInt(cursor, MSG_STATE));
        message.setIsUpload(getInt(cursor, MSG_UPLOAD));
        message.setIsDisplay(getInt(cursor, MSG_DISPLAY));
        message.setSubType(getString(cursor, MSG_SUB_TYPE));
        // Any stored value other than "1", including null, reads as false.
        message.setNotify("1".equals(getString(cursor, MSG_NOTIFY)));
        return message;
    }

    public ContentValues contentValues(BaseChatMessage baseChatMessage) {
        // _id is left out, so only the other thirteen mapped columns are written.
        ContentValues contentValue = new ContentValues();
        contentValue.put(MSG_PACKETID, baseChatMessage.getMsgPacketId());
        contentValue.put(MSG_PROTO, baseChatMessage.getMsgProto());
        contentValue.put(MSG_FROM, baseChatMessage.getMsgFrom());
        contentValue.put(MSG_TO, baseChatMessage.getMsgTo());
        contentValue.put(MSG_MEMBERID, baseChatMessage.getMsgMemberId());
        contentValue.put(MSG_CONTENT, baseChatMessage.encode());
        contentValue.put(MSG_CONTENTTYPE, baseChatMessage.getMsgContentType());
        contentValue.put(MSG_CREATECST, baseChatMessage.getMsgCreateCST());
        contentValue.put(MSG_STATE, baseChatMessage.getMsgState());
        contentValue.put(MSG_UPLOAD, baseChatMessage.getIsUpload());
        contentValue.put(MSG_DISPLAY, baseChatMessage.getIsDisplay());
        contentValue.put(MSG_SUB_TYPE, baseChatMessage.getSubType());
        contentValue.put(MSG_NOTIFY, (baseChatMessage.isNotify() ? "1" : "0"));
        return contentValue;
    }

    @Override
    public String getTableName() {
        // For the user name alice this yields msg_alice, the form matched by the msg_% query in
        // ChatDao.deleteAllMsg.
        return TABLE_NAME + username;
    }

    @Override
    public Uri getTableContent() {
        return CONTENT_URI;
    }

    @Override
    protected Map<String, DBProperty> getTableMap() {
        return mColumnMap;
    }

    @Override
    public String[] getFiedName() {
        // Built from the map's key set, so all fourteen columns, including _id, appear in HashMap
        // order.
        return mColumnMap.keySet().toArray(new String[] {});
    }

}
