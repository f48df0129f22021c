/*
 * Describes the msg_custom SQLite table for custom chat messages and converts between its rows and
 * message beans. CREATE_SQL and the static column map give the schema, and the DatabaseColumns
 * overrides hand the map, table name and content URI to the shared database layer.
 * getBeanFromCursor builds a bean through ChatMessageSimpleFactory from the stored content type
 * and fills it from the cursor, while contentValues does the reverse. Both add user name, chat
 * type and notify only for the hidden custom type.
 */
package com.pingan.paimkit.module.custom;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.pingan.paimkit.core.dbkit.DBProperty;
import com.pingan.paimkit.core.dbkit.DatabaseColumns;
import com.pingan.paimkit.module.chat.bean.ChatMessageSimpleFactory;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageCustomHide;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义消息的数据库表
 */
public class ChatMessageCustomColumns extends DatabaseColumns{

    public static final String TABLE_NAME = "msg_custom";
    /** The content provider URI for this table. */
    public static final Uri CONTENT_URI = Uri.parse("content://com.pingan.core.im.db/message");
    //数据库表字段：_id
    public static final String MSG_ID = BaseColumns._ID;
    //数据库表字段：packetID
    public static final String MSG_PACKETID = "msgPacketId";
    //数据库表字段：MSG_PROTO
    public static final String MSG_PROTO = "msgProto";
    //数据库表字段：MSG_FROM
    public static final String MSG_FROM = "msgFrom";
    //数据库表字段：MSG_TO
    public static final String MSG_TO = "msgTo";
    //数据库表字段：MSG_MEMBERID
    public static final String MSG_MEMBERID = "msgMemberId";
    //数据库表字段：内容
    public static final String MSG_CONTENT = "msgContent";
    //数据库表字段：消息内容类型
    public static final String MSG_CONTENTTYPE = "msgContentType";
    //数据库表字段：MSG_CREATECST
    public static final String MSG_CREATECST = "msgCreateCST";
    //数据库表字段：MSG_STATE
    public static final String MSG_STATE = "msgState";
    //数据库表字段：是否上传
    public static final String MSG_UPLOAD = "isUpLoad";
    //数据库表字段：是否展示
    public static final String MSG_DISPLAY = "display";
    //数据库表字段：消息子类型
    public static final String MSG_SUB_TYPE = "msgSubType";
    //数据库表字段：用户名
    public static final String MSG_USERNAME = "msgUserName";
    //数据库表字段：会话类型
    public static final String MSG_CHAT_TYPE = "msgChatType";
    //数据库表字段：(是否提醒)
    public static final String MSG_NOTIFY = "msgNotify";
    //创建表
    public static final String CREATE_SQL = "create table if not exists "
            + TABLE_NAME + "("
            + "_id integer primary key autoincrement,"
            + "msgPacketId text unique,"
            + "msgProto integer,"
            + "msgFrom text,"
            + "msgTo text,"
            + "msgMemberId text,"
            + "msgContent text,"
            + "msgContentType integer,"
            + "msgCreateCST integer,"
            + "msgState integer,"
            + "isUpLoad integer,"
            + "display integer,"
            + "msgSubType text,"
            + "msgUserName text,"
            + "msgChatType text"
            + ")";

    /**
     * Maps each column name to its DBProperty. It is filled once in the static block and returned
     * by getTableMap, so getFiedName reports exactly these keys.
     */
    private static final Map<String, DBProperty> mColumnMap = new HashMap<String, DBProperty>();

    // 列类型：1 为整型，3 为文本
    static {
        // _id is the autoincrementing integer key. contentValues never puts it, so the database
        // assigns it when a row is inserted.
        mColumnMap.put(MSG_ID, new DBProperty(MSG_ID, 1, true, true));
        // msgPacketId is declared unique in CREATE_SQL, so SQLite rejects a second row with the
        // same packet id.
        mColumnMap.put(MSG_PACKETID, new DBProperty(MSG_PACKETID, 3, false, false, true));
        mColumnMap.put(MSG_PROTO, new DBProperty(MSG_PROTO, 1));
        mColumnMap.put(MSG_FROM, new DBProperty(MSG_FROM, 3));
        mColumnMap.put(MSG_TO, new DBProperty(MSG_TO, 3));
        mColumnMap.put(MSG_MEMBERID, new DBProperty(MSG_MEMBERID, 3));
        mColumnMap.put(MSG_CONTENT, new DBProperty(MSG_CONTENT, 3));
        mColumnMap.put(MSG_CONTENTTYPE, new DBProperty(MSG_CONTENTTYPE, 1));
        mColumnMap.put(MSG_CREATECST, new DBProperty(MSG_CREATECST, 1));
        mColumnMap.put(MSG_STATE, new DBProperty(MSG_STATE, 1));
        mColumnMap.put(MSG_UPLOAD, new DBProperty(MSG_UPLOAD, 1));
        mColumnMap.put(MSG_DISPLAY, new DBProperty(MSG_DISPLAY, 1));
        mColumnMap.put(MSG_SUB_TYPE, new DBProperty(MSG_SUB_TYPE, 3));
        mColumnMap.put(MSG_USERNAME, new DBProperty(MSG_USERNAME, 3));
        mColumnMap.put(MSG_CHAT_TYPE, new DBProperty(MSG_CHAT_TYPE, 3));
        // msgNotify is the only entry given a string argument, "1", which is the same text the
        // read and write paths use for true.
        mColumnMap.put(MSG_NOTIFY, new DBProperty(MSG_NOTIFY, 1, "1"));
    }

    /**
     * Content type is read first because it picks the concrete bean class. The stored content text
     * is then handed to the bean's decode rather than set directly.
     */
    public BaseChatMessage getBeanFromCursor(Cursor cursor) {
        BaseChatMessage bean = null;
        int contentType = getInt(cursor, MSG_CONTENTTYPE);
        bean = ChatMessageSimpleFactory.create(contentType);

        bean.set_Id(getInt(cursor, MSG_ID));
        bean.setMsgPacketId(getString(cursor, MSG_PACKETID));
        bean.setMsgProto(getInt(cursor, MSG_PROTO));
        bean.setMsgFrom(getString(cursor, MSG_FROM));
        bean.setMsgTo(getString(cursor, MSG_TO));
        bean.setMsgMemberId(getString(cursor, MSG_MEMBERID));
        bean.decode(getString(cursor, MSG_CONTENT));
        bean.setmContentType(getInt(cursor, MSG_CONTENTTYPE));
        bean.setMsgCreateCST(getLong(cursor, MSG_CREATECST));
        bean.setMsgState(getInt(cursor, MSG_STATE));
        bean.setIsUpload(getInt(cursor, MSG_UPLOAD));
        bean.setIsDisplay(getInt(cursor, MSG_DISPLAY));
        bean.setSubType(getString(cursor, MSG_SUB_TYPE));
        // 24：隐藏的自定义消息
        if(contentType == 24){
            ChatMessageCustomHide customBean = (ChatMessageCustomHide)bean;
            customBean.setUserName(getString(cursor, MSG_USERNAME));
            customBean.setChatType(getString(cursor, MSG_CHAT_TYPE));
            // Only the exact text "1" gives true; "0", any other text or a null column gives
            // false.
            customBean.setNotify("1".equals(getString(cursor, MSG_NOTIFY)) ? true : false);
            return customBean;
        }
        return bean;
    }

    /**
     * Builds the column values for writing a bean. Content goes in as the bean's encode() output,
     * the counterpart of decode in getBeanFromCursor. For any other content type the user name,
     * chat type and notify columns are left out.
     */
    public ContentValues contentValues(BaseChatMessage bean) {
        ContentValues result = new ContentValues();
        result.put(MSG_PACKETID, bean.getMsgPacketId());
        result.put(MSG_PROTO, bean.getMsgProto());
        result.put(MSG_FROM, bean.getMsgFrom());
        result.put(MSG_TO, bean.getMsgTo());
        result.put(MSG_MEMBERID, bean.getMsgMemberId());
        result.put(MSG_CONTENT, bean.encode());
        result.put(MSG_CONTENTTYPE, bean.getMsgContentType());
        result.put(MSG_CREATECST, bean.getMsgCreateCST());
        result.put(MSG_STATE, bean.getMsgState());
        result.put(MSG_UPLOAD, bean.getIsUpload());
        result.put(MSG_DISPLAY, bean.getIsDisplay());
        result.put(MSG_SUB_TYPE, bean.getSubType());
        if(BaseChatMessage.MsgContentType.CONTENT_TYPE_CUSTOM_HIDE == bean.getMsgContentType()){
            ChatMessageCustomHide customBean = (ChatMessageCustomHide)bean;
            result.put(MSG_USERNAME, customBean.getUserName());
            result.put(MSG_CHAT_TYPE, customBean.getChatType());
            // Notify is stored as the text "1" or "0". For example, isNotify() true is written as
            // "1", which getBeanFromCursor turns back into true.
            result.put(MSG_NOTIFY, customBean.isNotify() ? "1" : "0");
        }
        return result;
    }

    @Override
    protected Map<String, DBProperty> getTableMap() {
        return mColumnMap;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public Uri getTableContent() {
        return CONTENT_URI;
    }

    @Override
    public String[] getFiedName() {
        // Returns all 16 keys of the column map. HashMap gives no fixed order, so callers cannot
        // rely on the order of the array.
        return getTableMap().keySet().toArray(new String[] {});
    }
}
