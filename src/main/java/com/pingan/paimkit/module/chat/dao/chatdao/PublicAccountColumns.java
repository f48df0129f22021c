/*
 * Maps the public account contact table: it names each column, keeps a DBProperty with a name and
 * storage type for each in a static map, and converts between a PublicAccountContact bean and
 * database rows. getBeanFromCursor reads one cursor row into a bean. getContentValues builds the
 * values in the other direction from the same column constants, so the two conversions stay
 * symmetric. The overridden accessors give the table name, content URI and column map to the
 * DatabaseColumns base and to the DAO that uses this class.
 */
package com.pingan.paimkit.module.chat.dao.chatdao;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.pingan.paimkit.core.dbkit.DBProperty;
import com.pingan.paimkit.core.dbkit.DatabaseColumns;
import com.pingan.paimkit.module.chat.bean.PublicAccountContact;

import java.util.HashMap;
import java.util.Map;

public class PublicAccountColumns extends DatabaseColumns {

    public final static String TABLE_NAME = "publicaccount_contact";

    public final static Uri CONTENT_URI = Uri.parse("content://com.pingan.core.im.db/"
            + TABLE_NAME);

    public final static String USERNAME = "user_name";
    public final static String NICKNAME = "nick_name";
    public final static String IMAGEPATH = "image_path";
    public final static String COMPENDIUM = "compendium";//概括
    public final static String HEARTID = "heartId";
    public final static String PHONETIC = "phonetic";//拼音
    public final static String FULLJID = "fullJid";
    public final static String MENUS = "menus";
    public final static String HIDEABLE = "hideable";
    public final static String ENABLE = "enable";
    public final static String CANCELABLE = "cancel";
    public final static String PUBLICEXT = "publicExt";

    /**
     * All instances share this map, and the static block fills it once. Its keys also serve as the
     * column list that getFiedName returns.
     */
    private static final Map<String, DBProperty> mColumnMap = new HashMap<String, DBProperty>();

    // Column types: 3 = text, 1 = integer
    static {
        // USERNAME is the only column given the extra boolean flags. The DAO looks up, updates and
        // deletes rows by this column.
        mColumnMap.put(USERNAME, new DBProperty(USERNAME, 3,
                true, false, true));
        mColumnMap.put(NICKNAME, new DBProperty(NICKNAME, 3));
        mColumnMap.put(IMAGEPATH, new DBProperty(IMAGEPATH,
                3));
        mColumnMap.put(COMPENDIUM, new DBProperty(COMPENDIUM,3));
        mColumnMap.put(HEARTID, new DBProperty(HEARTID,3));
        mColumnMap.put(PHONETIC, new DBProperty(PHONETIC,3));
        mColumnMap.put(FULLJID, new DBProperty(FULLJID,3));
        mColumnMap.put(MENUS, new DBProperty(MENUS,3));
        // These three flags are stored as integers. The DAO lists visible accounts by filtering on
        // HIDEABLE = 0 and ENABLE = 1.
        mColumnMap.put(HIDEABLE, new DBProperty(HIDEABLE,1));
        mColumnMap.put(ENABLE, new DBProperty(ENABLE,1));
        mColumnMap.put(CANCELABLE, new DBProperty(CANCELABLE,1));
        mColumnMap.put(PUBLICEXT, new DBProperty(PUBLICEXT ,3));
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
    public String[] getFiedName() {
        // The array comes from HashMap keys, so the column order is not the order of the static
        // block. Callers should find columns by name, not by position.
        String[] columns = mColumnMap.keySet().toArray(new String[0]);
        return columns;
    }

    @Override
    public Uri getTableContent() {
        return CONTENT_URI;
    }

    public PublicAccountContact getBeanFromCursor(Cursor cur) {
        PublicAccountContact bean = new PublicAccountContact();
        bean.setUsername(getString(cur, USERNAME));
        bean.setNickname(getString(cur, NICKNAME));
        bean.setImagePath(getString(cur, IMAGEPATH));
        bean.setCompendium(getString(cur, COMPENDIUM));
        bean.setHeartID(getString(cur,HEARTID));
        bean.setPhonetic(getString(cur, PHONETIC));
        bean.setFullJid(getString(cur,FULLJID));
        bean.setMenus(getString(cur, MENUS));
        bean.setHideable(getInt(cur, HIDEABLE));
        bean.setEnable(getInt(cur, ENABLE));
        // Only a stored 1 reads as cancelable; 0 or any other number reads as false.
        bean.setisCancelable(getInt(cur, CANCELABLE) == 1 ? true : false);
        bean.setPublicExt(getString(cur,PUBLICEXT));
        return bean;
    }

    public ContentValues getContentValues(PublicAccountContact bean) {
        ContentValues value = new ContentValues();
        value.put(USERNAME, bean.getUsername());
        value.put(NICKNAME, bean.getNickname());
        value.put(IMAGEPATH, bean.getImagePath());
        value.put(COMPENDIUM, bean.getCompendium());
        value.put(HEARTID, bean.getHeartID());
        value.put(PHONETIC, bean.getPhonetic());
        value.put(FULLJID, bean.getFullJid());
        value.put(MENUS, bean.getMenus());
        value.put(HIDEABLE, bean.getHideable());
        value.put(ENABLE, bean.getEnable());
        // The flag is written as 1 or 0 so that getBeanFromCursor reads it back as the same
        // boolean.
        value.put(CANCELABLE, bean.isisCancelable()?1:0);
        value.put(PUBLICEXT, bean.getPublicExt());
        return value;
    }
}
