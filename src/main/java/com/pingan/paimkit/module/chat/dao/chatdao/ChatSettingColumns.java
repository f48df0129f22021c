/*
 * Maps ChatSetting beans to and from rows of the chat_setting table. The static column map is
 * built once and passed to the DatabaseColumns base class through the overridden getters, which
 * also give the table name, field names and content URI. getBeanFromCursor reads one row into a
 * bean using the base class's typed getters, and getContentValues does the reverse for inserts or
 * updates.
 */
package com.pingan.paimkit.module.chat.dao.chatdao;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.core.dbkit.DBProperty;
import com.pingan.paimkit.core.dbkit.DatabaseColumns;
import com.pingan.paimkit.module.chat.bean.ChatSetting;

import java.util.HashMap;
import java.util.Map;

public class ChatSettingColumns  extends DatabaseColumns {


    public static final String TABLE_NAME = "chat_setting";

    public static final Uri CONTENT_URI = Uri.parse("content://com.pingan.core.im.db"
            + "/" + TABLE_NAME);
    public static final String USERNAME = "user_name";
    public static final String TOPTIME = "toptime";  // 时间大于0为已置顶，等于0为未置顶，数值为置顶时间

    public static final String BACKGROUNDPATH = "backgroundPath";
    public static final String SHOWNICKNAME = "showNickname";
    public static final String DRAFT = "draft";
    public static final String INPUTSTYLE = "inputStyle"; // 聊天输入状态

    //表的map集合
    private static final Map<String, DBProperty> mColumnMap = new HashMap<String, DBProperty>();
    static {
        // The map is static and filled once when the class loads, so every instance shares the
        // same column definitions.
        mColumnMap.put(USERNAME, new DBProperty(USERNAME, 3, true));
        mColumnMap.put(TOPTIME, new DBProperty(TOPTIME, 1));
        mColumnMap.put(BACKGROUNDPATH, new DBProperty(BACKGROUNDPATH, 3));
        mColumnMap.put(SHOWNICKNAME, new DBProperty(SHOWNICKNAME, 3));
        mColumnMap.put(DRAFT, new DBProperty(DRAFT, 3));
        mColumnMap.put(INPUTSTYLE, new DBProperty(INPUTSTYLE, 1));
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
        // The names come from a HashMap's key set, so their order is not fixed.
        return mColumnMap.keySet().toArray(new String[] {});
    }
    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     *根据cursor获取chatSetting
     */
    public ChatSetting getBeanFromCursor(Cursor cursor) {
        ChatSetting  stickDBModle= new ChatSetting();
        stickDBModle.setUsername(getString(cursor,USERNAME));
        // 置顶状态
        if (getLong(cursor, TOPTIME)>0){
            stickDBModle.setStick(true);
        }else {
            stickDBModle.setStick(false);
        }
        //设置聊天历史背景
        stickDBModle.setBackgroundPath(getString(cursor, BACKGROUNDPATH));
        //是否在聊天界面显示昵称,默认显示
        // showNickname 无值或者1，显示；showNickname为“0”，不显示
        String showNickname = getString(cursor, SHOWNICKNAME);
        // Only the exact string "0" hides nicknames, so null or "1" shows them.
        if ("0".equals(showNickname)){
            stickDBModle.setShowNickname(false);
        }else {
            stickDBModle.setShowNickname(true);
        }
        //草稿箱
        stickDBModle.setDraft(getString(cursor,DRAFT));
        //正在输入状态
        stickDBModle.setInputStyle(getInt(cursor,INPUTSTYLE));
        return stickDBModle;
    }

    public ContentValues getContentValues(ChatSetting chatSetting) {

        ContentValues contentValues = new ContentValues();
        contentValues.put(USERNAME, chatSetting.getUsername());
        if (chatSetting.isStick()){
            // Each save of a pinned setting writes the current server time again, which refreshes
            // toptime.
            contentValues.put(TOPTIME, PMDataManager.getServerTime());
        }else {
            contentValues.put(TOPTIME, 0);
        }
        contentValues.put(BACKGROUNDPATH,chatSetting.getBackgroundPath());
        // The boolean is stored as the text "1" or "0" to match the string check in
        // getBeanFromCursor.
        if (chatSetting.getShowNickname()){
            contentValues.put(SHOWNICKNAME,"1");
        }else {
            contentValues.put(SHOWNICKNAME,"0");
        }
        contentValues.put(DRAFT,chatSetting.getDraft());
        contentValues.put(INPUTSTYLE,chatSetting.getInputStyle());
        return contentValues;
    }

}
