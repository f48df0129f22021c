/*
 * Defines the collect_msg table schema and converts between its rows and CollectMessage beans for
 * CollectDao. The static column map feeds the DatabaseColumns base through getTableMap and
 * getFiedName. getBeanFromCursor and contentValues are the read and write halves of the mapping.
 * The message body is stored as the encoded text of a BaseChatMessage together with its content
 * type, and reading rebuilds the matching subclass from that type before decoding the text.
 */
package com.pingan.paimkit.module.userset.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.pingan.paimkit.core.dbkit.DBProperty;
import com.pingan.paimkit.core.dbkit.DatabaseColumns;
import com.pingan.paimkit.module.chat.bean.ChatMessageSimpleFactory;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import com.pingan.paimkit.module.userset.bean.CollectMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CollectMessageColumns extends DatabaseColumns {
    /**
     * TABLE_NAME is a compile-time constant, so it is inlined here even though it is declared
     * further down; it is appended directly after the authority string.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.pingan.core.im.db"+ CollectMessageColumns.TABLE_NAME);
    /**
     * 收藏表名称
     */
    public static final String TABLE_NAME = "collect_msg";

    /**
     * 消息ID
     */
    public static final String MSG_ID = "_id";

    /**
     * 消息用户英文名
     */
    public static final String MSG_USERNAME = "msgUserName";

    /**
     * 消息服务端唯一标识
     */
    public static final String MSG_SERVER_ID = "msgServerId";

    /**
     * 消息内容
     */
    public static final String MSG_CONTENT = "msgContent";

    /**
     * 消息扩展内容
     */
    public static final String MSG_EX_CONTENT = "msgExContent";

    /**
     * 消息类型
     */
    public static final String MSG_CONTENT_TYPE = "msgContentType";

    /**
     * 消息用户头像url
     */
    public static final String MSG_AVATAR_URL = "msgAvatarUrl";

    /**
     * 消息来源描述
     */
    public static final String MSG_SOURCE_DESC = "msgSourceDesc";

    /**
     * 消息时间戳
     */
    public static final String MSG_TIME = "msgTime";

    /**
     * 建表语句
     */
    public static final String CREATE_SQL = "create table if not exists "
            + TABLE_NAME
            + "("
            + MSG_ID
            + " integer primary key autoincrement,"
            + MSG_USERNAME
            + " text,"
            + MSG_SERVER_ID
            + " text,"
            + MSG_CONTENT
            + " text,"
            + MSG_EX_CONTENT
            + " text,"
            + MSG_CONTENT_TYPE
            + " integer,"
            + MSG_AVATAR_URL
            + " text,"
            + MSG_SOURCE_DESC
            + " text,"
            + MSG_TIME
            + " integer"
            + ")";


    /**
     * Maps each of the nine columns in CREATE_SQL to its DBProperty; the keys must match those
     * column names, because getFiedName hands them to the DAO as its field list.
     */
    private static final Map<String, DBProperty> mColumnMap = new HashMap<String, DBProperty>();

    // 列类型：1 为整型，3 为文本
    static {
        // _id is the only entry built with the two extra boolean arguments.
        mColumnMap.put(MSG_ID,
                new DBProperty(MSG_ID, 1, true, true));
        mColumnMap.put(MSG_USERNAME,
                new DBProperty(MSG_USERNAME, 3));
        mColumnMap.put(MSG_SERVER_ID,
                new DBProperty(MSG_SERVER_ID, 3));
        mColumnMap.put(MSG_CONTENT,
                new DBProperty(MSG_CONTENT, 3));
        mColumnMap.put(MSG_EX_CONTENT,
                new DBProperty(MSG_EX_CONTENT, 3));
        mColumnMap.put(MSG_CONTENT_TYPE,
                new DBProperty(MSG_CONTENT_TYPE, 1));
        mColumnMap.put(MSG_AVATAR_URL,
                new DBProperty(MSG_AVATAR_URL, 3));
        mColumnMap.put(MSG_SOURCE_DESC,
                new DBProperty(MSG_SOURCE_DESC, 3));
        mColumnMap.put(MSG_TIME,
                new DBProperty(MSG_TIME, 1));
    }


    /**
     * 从cursor获取CollectMessage
     *
     * @param cursor  游标
     * @return 返回CollectMessage类
     */
    public CollectMessage getBeanFromCursor(Cursor cursor) {
        // The stored content type selects which BaseChatMessage subclass the factory creates, so
        // msgContent can only be decoded after this value is read.
        int msgType = getInt(cursor,MSG_CONTENT_TYPE);
        BaseChatMessage message = ChatMessageSimpleFactory.create(msgType);
        message.decode(getString(cursor, MSG_CONTENT));
        // The column value is set on the message after decoding, so the message ends up carrying
        // the stored type.
        message.setmContentType(getInt(cursor, MSG_CONTENT_TYPE));
        CollectMessage collectMessage = new CollectMessage();
        // The row id read here is what deleteCollectMsg later passes to delete.
        collectMessage.setId(getInt(cursor, MSG_ID));
        collectMessage.setServerId(getString(cursor, MSG_SERVER_ID));
        collectMessage.setUserName(getString(cursor, MSG_USERNAME));
        collectMessage.setAvatarUrl(getString(cursor, MSG_AVATAR_URL));
        collectMessage.setSourceDesc(getString(cursor, MSG_SOURCE_DESC));
        // msgTime is an integer column and is read back as a long.
        collectMessage.setTime(getLong(cursor, MSG_TIME));
        collectMessage.setContent(message);
        collectMessage.setExContent(getString(cursor, MSG_EX_CONTENT));
        return collectMessage;
    }

    /**
     * contentValues赋值
     *
     * @param collectMessage  值对象
     * @return contentValues
     */
    public ContentValues contentValues(CollectMessage collectMessage) {
        ContentValues values = new ContentValues();
        BaseChatMessage message = collectMessage.getContent();
        // Without content, msgContent and msgContentType are left out of the values, so an update
        // keeps what the row already holds and an insert leaves both columns null.
        if (message != null) {
            values.put(MSG_CONTENT, message.encode());
            values.put(MSG_CONTENT_TYPE, message.getMsgContentType());
        }
        // _id is never put, so SQLite's autoincrement assigns the key on insert and updates leave
        // it unchanged.
        values.put(MSG_EX_CONTENT,collectMessage.getExContent());
        values.put(MSG_SERVER_ID,collectMessage.getServerId());
        values.put(MSG_USERNAME,collectMessage.getUserName());
        values.put(MSG_AVATAR_URL,collectMessage.getAvatarUrl());
        values.put(MSG_SOURCE_DESC,collectMessage.getSourceDesc());
        values.put(MSG_TIME,collectMessage.getTime());
        return values;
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
        // HashMap key order is unspecified, so the returned names do not follow CREATE_SQL order,
        // and a caller that relies on position would get the columns in a different order.
        Set<String> dbPropertyList = mColumnMap.keySet();
        String[] retStr = dbPropertyList.toArray(new String[0]);
        return retStr;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
