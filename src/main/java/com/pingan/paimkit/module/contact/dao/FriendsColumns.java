/*
 * Maps FriendsContact beans to rows of the friends_contact table and back. A static map, built
 * once when the class loads, describes each column with a DBProperty and is handed to the database
 * base class through getTableMap and getFiedName. getBeanFromCursor turns the cursor's current row
 * into a new bean, and getContentValues turns a bean into column values that FriendsDao passes to
 * both insert and update. Column names appear as constants and again as literal strings in the map
 * and both converters, so renaming a column means changing every one of those places together.
 */
package com.pingan.paimkit.module.contact.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.pingan.paimkit.core.dbkit.DBProperty;
import com.pingan.paimkit.core.dbkit.DatabaseColumns;
import com.pingan.paimkit.module.contact.bean.FriendsContact;

import java.util.HashMap;
import java.util.Map;

/**
 * FriendsContact表字段与数据库映射
 */
public class FriendsColumns extends DatabaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.pingan.core.im.db/friends_contact");
    public static final String TABLE_NAME = "friends_contact";
    public static final String USER_NAME = "user_name";
    public static final String NICK_NAME = "nick_name";
    public static final String IMAGE_PATH = "image_path";
    public static final String CONTACT_GROUP = "contact_group";
    public static final String REMARK_NAME = "remark_name";
    public static final String SUBSCRIPTION = "subscription";
    public static final String REGION = "region";
    public static final String SIGN_CONTENT = "sign_content";
    public static final String SEX = "sex";
    public static final String HEART_ID = "heart_id";
    public static final String AUTH_INFO = "auth_info";
    public static final String AUTH_IMG_URL = "auth_img_url";
    public static final String SOURCE = "source";
    public static final String EMAIL = "email";
    public static final String MOBILE_PHONE = "moble_phone";
    public static final String UPDATE_TIME = "update_time";
    public static final String LOGINSTATE = "loginstate";
    public static final String USERTYPE = "usertype";
    public static final String AUTHSTATUS = "authstatus";


    /**
     * Shared by all instances and filled only in the static block below, so every FriendsColumns
     * object exposes the same column set; HashMap keeps no key order.
     */
    private static final Map<String, DBProperty> mColumnMap = new HashMap();

    static {
        mColumnMap.put("_id",
                new DBProperty("_id", 1, true,
                                true)
        );
        // user_name uses the five-argument DBProperty form; FriendsDao locates each single contact
        // row by this column.
        mColumnMap.put("user_name",
                new DBProperty("user_name", 3,
                        false, false, true));
        mColumnMap.put("nick_name", new DBProperty("nick_name",
                3));
        mColumnMap.put("image_path", new DBProperty("image_path",
                3));
        mColumnMap.put("heart_id", new DBProperty("heart_id",
                3));
        mColumnMap.put("contact_group", new DBProperty(
                "contact_group", 3)
        );
        mColumnMap.put("remark_name", new DBProperty("remark_name",
                3));
        mColumnMap.put("moble_phone", new DBProperty("moble_phone", 3));
        mColumnMap.put("subscription", new DBProperty("subscription",
                3));
        mColumnMap.put("region", new DBProperty("region",
                3));
        mColumnMap.put("sign_content", new DBProperty("sign_content",
                3));
        mColumnMap.put("sex", new DBProperty("sex", 1));
        mColumnMap.put("remark_name", new DBProperty("remark_name",
                3));
        mColumnMap.put("auth_info", new DBProperty("auth_info",
                3));
        mColumnMap.put("auth_img_url", new DBProperty("auth_img_url",
                3));
        mColumnMap.put("source", new DBProperty("source",
                3));
        mColumnMap.put("email", new DBProperty("email",
                1));
        mColumnMap.put("update_time", new DBProperty("update_time",
                3));
        mColumnMap.put("usertype", new DBProperty("usertype", 3));
        mColumnMap.put("authstatus", new DBProperty("authstatus", 3));
        mColumnMap.put("loginstate", new DBProperty("loginstate", 3, "-1"));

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
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Order follows HashMap iteration and is unspecified, so callers must not rely on a name's
     * position in the array; each name appears once because map keys are unique.
     */
    @Override
    public String[] getFiedName() {
        return mColumnMap.keySet().toArray(new String[]{});
    }

    /**
     * Builds a fresh bean from whatever row the cursor currently points at, reading each column by
     * name through getString. The caller must already have positioned the cursor, for example by a
     * moveToNext that returned true, and stays responsible for closing it. _id and update_time are
     * not copied into the bean.
     */
    public FriendsContact getBeanFromCursor(Cursor cursor) {
        FriendsContact contact = new FriendsContact();
        contact.setUsername(getString(cursor, "user_name"));
        contact.setNickname(getString(cursor, "nick_name"));
        contact.setImagePath(getString(cursor, "image_path"));
        contact.setContactGroup(getString(cursor, "contact_group"));
        contact.setRemarkName(getString(cursor, "remark_name"));
        contact.setSubscription(getString(cursor, "subscription"));
        contact.setRegion(getString(cursor, "region"));
        contact.setSignContent(getString(cursor, "sign_content"));
        contact.setSex(getString(cursor, "sex"));
        contact.setHeartid(getString(cursor, "heart_id"));
        contact.setAuthInfo(getString(cursor, "auth_info"));
        contact.setAuthImgUrl(getString(cursor, "auth_img_url"));
        contact.setSource(getString(cursor, "source"));
        contact.setEmail(getString(cursor, "email"));
        contact.setMobilePhone(getString(cursor, "moble_phone"));
        contact.setUserType(getString(cursor, "usertype"));
        contact.setAuthstatus(getString(cursor, "authstatus"));
        contact.setLoginstate(getString(cursor, "loginstate"));
        return contact;
    }

    /**
     * Puts each bean field under its column name, nulls included. An update built from these
     * values therefore writes NULL into any column whose bean field is null. user_name is always
     * included, and the same object serves for both insert and update in FriendsDao.
     */
    public ContentValues getContentValues(FriendsContact friendsContact) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("user_name", friendsContact.getUserName());
        contentValues.put("nick_name", friendsContact.getNickname());
        contentValues.put("image_path", friendsContact.getImagePath());
        // A null group leaves the key out entirely, and ContentValues only carries present keys.
        // An update from a bean without a group keeps an existing contact_group such as blacklist,
        // while an insert leaves that column to the table's own default.
        if (friendsContact.getContactGroup() != null) {
            contentValues.put("contact_group", friendsContact.getContactGroup());
        }
        contentValues.put("remark_name", friendsContact.getRemarkName());
        contentValues.put("subscription", friendsContact.getSubscription());
        contentValues.put("region", friendsContact.getRegion());
        contentValues.put("sign_content", friendsContact.getSignContent());
        contentValues.put("sex", friendsContact.getSex());
        contentValues.put("heart_id", friendsContact.getHeartid());
        contentValues.put("auth_info", friendsContact.getAuthInfo());
        contentValues.put("auth_img_url", friendsContact.getAuthImgUrl());
        contentValues.put("source", friendsContact.getSource());
        contentValues.put("email", friendsContact.getEmail());
        contentValues.put("moble_phone", friendsContact.getMobilePhone());
        contentValues.put("loginstate", friendsContact.getLoginstate());
        contentValues.put("usertype", friendsContact.getUserType());
        contentValues.put("authstatus", friendsContact.getAuthstatus());
        return contentValues;
    }
}
