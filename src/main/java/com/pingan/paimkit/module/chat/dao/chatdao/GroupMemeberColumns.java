/*
 * Converts group member rows to and from GroupMemberContact beans for the table behind
 * CONTENT_URI, and describes that table's columns. A static map built once at class load holds a
 * DBProperty for each registered column; getTableMap and getFiedName expose that map to the
 * DatabaseColumns contract. getBeanFromCursor reads a row into a bean and getContentValues turns a
 * bean back into a row. Some columns it reads are never written by getContentValues.
 */
package com.pingan.paimkit.module.chat.dao.chatdao;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.pingan.paimkit.core.dbkit.DBProperty;
import com.pingan.paimkit.core.dbkit.DatabaseColumns;
import com.pingan.paimkit.module.chat.bean.GroupMemberContact;

import java.util.HashMap;
import java.util.Map;

public class GroupMemeberColumns extends DatabaseColumns {

    public static final String TABLE_NAME = "groupmembers_table";
    public static final Uri CONTENT_URI = Uri.parse("content://com.pingan.core.im.db/" + TABLE_NAME);
    public static final String ID = "_id";
    public static final String USER_NAME = "user_name";
    public static final String MEMBERNICK = "member_nick";
    public static final String IMAGE_PATHM = "image_pathm";
    public static final String GROUP_ID = "group_id";
    public static final String MEMBERROLE = "member_role";
    public static final String MEMBER_STATUS = "member_status";
    public static final String LOCAL = "local";
    public static final String CREATE_TIME = "create_time";
    public static final String SEX = "sex";

    /**
     * USERTYPE, AUTHSTATUS, IMAGE_PATH and REMARK_NAME have no entry in mColumnMap, so getFiedName
     * does not list them and getContentValues never writes them; they are only read from the
     * cursor.
     */
    public static final String USERTYPE = "usertype";
    public static final String AUTHSTATUS = "authstatus";
    public static final String IMAGE_PATH = "image_path";
    public static final String REMARK_NAME = "remark_name";

    public static final String BANNED = "banned";


    /**
     * Shared static registry keyed by column name, filled once by the static block below;
     * getFiedName derives its array from these keys.
     */
    private static final Map<String, DBProperty> mColumnMap = new HashMap<String, DBProperty>();

    static {
        mColumnMap.put(ID, new DBProperty(ID, 1, true, true, true));
        mColumnMap.put(USER_NAME, new DBProperty(USER_NAME, 3, false, false, false, true, null));
        mColumnMap.put(MEMBERNICK, new DBProperty(MEMBERNICK, 3));
        mColumnMap.put(IMAGE_PATHM, new DBProperty(IMAGE_PATHM, 3));
        mColumnMap.put(GROUP_ID, new DBProperty(GROUP_ID, 3, false, false, false, true, null));
        mColumnMap.put(MEMBERROLE, new DBProperty(MEMBERROLE, 3, false, false, false, true, "20"));
        mColumnMap.put(MEMBER_STATUS, new DBProperty(MEMBER_STATUS, 3));
        mColumnMap.put(CREATE_TIME, new DBProperty(CREATE_TIME, 3));
        mColumnMap.put(LOCAL, new DBProperty(LOCAL, 1, false, false, false, true, "1"));
        mColumnMap.put(SEX, new DBProperty(SEX, 3, false, false, false, false, "2"));
        mColumnMap.put(BANNED, new DBProperty(BANNED, 1, "0"));
    }

    /**
     * Fills every bean field from its column, then applies two overrides: the remark column and
     * the image_path column. The visable flag decides how the remark is used.
     */
    public GroupMemberContact getBeanFromCursor(Cursor cursor, boolean visable) {
        GroupMemberContact contact = new GroupMemberContact();

        contact.setUsername(this.getString(cursor, USER_NAME));
        contact.setMemberNick(this.getString(cursor, MEMBERNICK));
        contact.setImagePath(this.getString(cursor, IMAGE_PATHM));
        contact.setGroupId(this.getString(cursor, GROUP_ID));
        contact.setLoacl(this.getInt(cursor, LOCAL));
        contact.setCreateTime(this.getString(cursor, CREATE_TIME));
        contact.setMemberRole(this.getString(cursor, MEMBERROLE));
        contact.setMemberStauts(this.getString(cursor, MEMBER_STATUS));
        contact.setUsertype(this.getString(cursor, USERTYPE));
        contact.setAuthstatus(this.getString(cursor, AUTHSTATUS));
        contact.setSex(this.getString(cursor, SEX));

        contact.setBanned(this.getInt(cursor, BANNED) == 1);

        /* 备注 */

        if (visable) {
            String newNick = this.getString(cursor, REMARK_NAME);
            if (!TextUtils.isEmpty(newNick)) {
                contact.setMemberNick(newNick);
            }
        } else {
            contact.setMemberRemark(this.getString(cursor, REMARK_NAME));
        }

        /* image_path 不为空时覆盖 image_pathm */
        String newImagePath = this.getString(cursor, IMAGE_PATH);
        if (!TextUtils.isEmpty(newImagePath)) {
            contact.setImagePath(newImagePath);
        }


        return contact;
    }


    /**
     * Writes only the registered columns, excluding _id. The bean's current image path goes into
     * image_pathm, so a path taken from image_path at load time would be saved there.
     */
    public ContentValues getContentValues(GroupMemberContact contact) {
        ContentValues values = new ContentValues();
        values.put(USER_NAME, contact.getUserName());
        values.put(MEMBERNICK, contact.getMemberNick());
        values.put(IMAGE_PATHM, contact.getImagePath());
        values.put(GROUP_ID, contact.getGroupId());
        values.put(LOCAL, contact.getLoacl());
        values.put(CREATE_TIME, contact.getCreateTime());
        values.put(MEMBERROLE, contact.getMemberRole());
        values.put(MEMBER_STATUS, contact.getMemberStauts());
        values.put(SEX, contact.getSex());

        // Stored as the text "1" or "0"; getBeanFromCursor reads it back with getInt and treats
        // only 1 as banned.
        values.put(BANNED, contact.isBanned() ? "1" : "0");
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
        // The keys come from a HashMap, so the order of the returned names is not fixed.
        return mColumnMap.keySet().toArray(new String[]{});
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
