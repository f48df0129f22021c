/*
 * Reads and writes friends_contact rows for the contact module on top of BaseDao. FriendsColumns
 * supplies the table name, field list and content URI, and converts between cursor rows and
 * FriendsContact beans. The list queries share one pattern: run a filtered query, turn each row
 * into a bean, print and swallow any exception, close the cursor in finally, then return what was
 * collected. A failure therefore yields a partial or empty list rather than an exception. Friend
 * lists drop rows grouped as blacklist and keep subscription 6 or 3; the writers change columns of
 * the row chosen by user_name. mColumns is assigned only in initColumn, which must have run before
 * any method that reads it.
 */
package com.pingan.paimkit.module.contact.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pingan.core.im.log.PALog;
import com.pingan.paimkit.core.dbkit.BaseDao;
import com.pingan.paimkit.core.dbkit.DBHelper;
import com.pingan.paimkit.module.contact.bean.FriendsContact;

import java.util.ArrayList;
import java.util.List;

public class FriendsDao extends BaseDao {
    private FriendsColumns mColumns;
    private static final String TAG = "FriendsDao";

    /**
     * These are the return codes of updateOrInsertFriendContact, which returns the matching
     * literals 1, 2 and 3.
     */
    public static final int FRIEND_INSERT = 2;
    public static final int FRIEND_UPDATE = 1;
    public static final int FRIEND_OPERATION_FAIL = 3;

    public FriendsDao(DBHelper dbHelper, Context context,
                      Handler messageHandler) {
        super(dbHelper, context, messageHandler);
    }

    public FriendsDao(DBHelper dbHelper) {
        super(dbHelper);
    }


    public List<FriendsContact> getFriendsList() {
        List friendsList = new ArrayList();
        Cursor cursor = null;
        try {
            // ifnull maps a NULL group to an empty string. Without it, NULL <> 'blacklist'
            // evaluates to NULL in SQL, and contacts with no group would drop out of the list.
            cursor = queryWhere("ifnull(contact_group,'') <> ? AND (subscription= ? OR subscription = ? )", new String[]{"blacklist", String.valueOf(6), String.valueOf(3)});
            while (cursor.moveToNext()) {
                FriendsContact friendsContact = mColumns.getBeanFromCursor(cursor);
                friendsList.add(friendsContact);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            close(cursor);
        }

        return friendsList;
    }

    /**
     * Both bounds are exclusive. With lowerSource 0 and upperSource 10, sources 0 and 10 are left
     * out and 1 through 9 are kept; the group and subscription filter matches getFriendsList.
     */
    public List<FriendsContact> getContactsBySource(int lowerSource, int upperSource) {
        List<FriendsContact> friendsList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = queryWhere("ifnull(contact_group,'') <> ? AND (subscription= ? OR subscription = ? ) AND (source > ? AND source < ? )",
                    new String[]{"blacklist", String.valueOf(6), String.valueOf(3), String.valueOf(lowerSource), String.valueOf(upperSource)});
            while (cursor.moveToNext()) {
                FriendsContact friendsContact = mColumns.getBeanFromCursor(cursor);
                friendsList.add(friendsContact);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            close(cursor);
        }
        return friendsList;
    }

    public List<FriendsContact> getContactsSourceLessThan99() {
        List<FriendsContact> friendsList = new ArrayList();
        Cursor cursor = null;
        try {

            // The comparison is strict, so a contact whose source is exactly 99 is excluded.
            cursor = queryWhere("ifnull(contact_group,'') <> ? AND (subscription= ? OR subscription = ? ) AND (source < ? )",
                    new String[]{"blacklist", String.valueOf(6), String.valueOf(3), String.valueOf(99)});
            while (cursor.moveToNext()) {
                FriendsContact friendsContact = mColumns.getBeanFromCursor(cursor);
                friendsList.add(friendsContact);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            close(cursor);
        }

        return friendsList;
    }

    /**
     * Sets subscription to 3, one of the two values the friend queries accept; false means no row
     * with this user_name was updated.
     */
    public boolean setFriendBoth(String username) {
        ContentValues values = new ContentValues();
        values.put("subscription", 3);
        int result = update(values, "user_name = ?", new String[]{username});
        return result > 0;
    }

    /**
     * 获取好友username列表
     */
    public List<String> getFriendsNameList() {
        List nameList = new ArrayList();
        Cursor cursor = null;
        try {
            // Only user_name is projected, which is why the loop reads column 0.
            cursor = query(new String[]{"user_name"});

            while (cursor.moveToNext()) {
                String userName = cursor.getString(0);
                nameList.add(userName);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            close(cursor);
        }
        return nameList;
    }

    /**
     * isIncludeStranger adds subscription -1 to the accepted values. key is wrapped in % so it
     * matches anywhere in nick_name or remark_name; for example, "an" matches "Lan". A null key
     * becomes the text "%null%" through string concatenation, and any % or _ inside key act as
     * LIKE wildcards.
     */
    public List<FriendsContact> getFriendsListByKey(String key, boolean isIncludeStranger) {
        List<FriendsContact> friendsList = new ArrayList();
        Cursor cursor = null;
        try {

            if (isIncludeStranger) {
                cursor = queryWhere("ifnull(contact_group,'') <> ? AND (subscription= ? OR subscription= ? OR subscription = ? ) AND (nick_name like ? OR remark_name like ?) "
                        , new String[]{"blacklist", String.valueOf(6), String.valueOf(3), String.valueOf(-1), "%" + key + "%", "%" + key + "%"});
            } else {
                cursor = queryWhere("ifnull(contact_group,'') <> ? AND (subscription= ? OR subscription = ? ) AND (nick_name like ? OR remark_name like ?) "
                        , new String[]{"blacklist", String.valueOf(6), String.valueOf(3), "%" + key + "%",
                                "%" + key + "%"});
            }
            while (cursor.moveToNext()) {
                FriendsContact friendsContact = mColumns.getBeanFromCursor(cursor);
                friendsList.add(friendsContact);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            close(cursor);
        }

        return friendsList;
    }

    public List<FriendsContact> getFriendsListByKeyLimited(String key, boolean isIncludeStranger, int limit) {
        List<FriendsContact> friendsList = new ArrayList();
        Cursor cursor = null;
        try {

            if (isIncludeStranger) {
                // Same filter as getFriendsListByKey, with the row count capped by limit, which is
                // bound as a string parameter.
                cursor = queryWhere("ifnull(contact_group,'') <> ? AND (subscription= ? OR subscription= ? OR subscription = ? ) AND (nick_name like ? OR remark_name like ?) limit ?"
                        , new String[]{"blacklist", String.valueOf(6), String.valueOf(3), String.valueOf(-1),
                                "%" + key + "%", "%" + key + "%", String.valueOf(limit)});
            } else {
                cursor = queryWhere("ifnull(contact_group,'') <> ? AND (subscription= ? OR subscription = ? ) AND (nick_name like ? OR remark_name like ?) limit ?"
                        , new String[]{"blacklist", String.valueOf(6), String.valueOf(3),
                                "%" + key + "%", "%" + key + "%", String.valueOf(limit)});
            }
            while (cursor.moveToNext()) {
                FriendsContact friendsContact = mColumns.getBeanFromCursor(cursor);
                friendsList.add(friendsContact);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            close(cursor);
        }

        return friendsList;
    }

    public List<FriendsContact> getBlackList() {
        List friendsList = new ArrayList();
        Cursor cursor = null;
        try {
            // This is an exact match, so a contact whose group is NULL never appears here.
            cursor = queryWhere("contact_group = ? ", new String[]{"blacklist"});
            while (cursor.moveToNext()) {
                FriendsContact friendsContact = mColumns.getBeanFromCursor(cursor);
                friendsList.add(friendsContact);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return friendsList;
    }

    /**
     * If several rows share the name, the loop keeps the last one; no match, or an exception,
     * returns null.
     */
    public FriendsContact getUserInfoByUsername(String username) {
        FriendsContact friendsContact = null;
        Cursor cursor = null;
        try {
            cursor = queryWhere("user_name = ? ", new String[]{username});
            if (cursor != null)
                while (cursor.moveToNext()) {
                    friendsContact = mColumns.getBeanFromCursor(cursor);
                }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            close(cursor);
        }
        return friendsContact;
    }

    /**
     * Rejects a null bean or an empty user name before touching the database; any non-negative row
     * id from insert counts as success.
     */
    public boolean insertFriendContact(FriendsContact friendsContact) {
        boolean insertResult = false;
        if ((friendsContact != null) && (!TextUtils.isEmpty(friendsContact.getUserName()))) {
            PALog.v(TAG, "insertFriendContact:" + friendsContact.toString());

            long result = insert(mColumns.getContentValues(friendsContact));
            insertResult = result >= 0L;
        }

        return insertResult;
    }

    /**
     * friendsContact must be non-null, because toString is called for logging before anything
     * else. Success is a result of 0 or more, so a call that updated no rows still returns true.
     */
    public boolean updateFriendContact(FriendsContact friendsContact) {
        boolean updateResult = false;
        PALog.v(TAG, "updateFriendContact:" + friendsContact.toString());
        long result = update(mColumns.getContentValues(friendsContact), "user_name");
        updateResult = result >= 0L;
        return updateResult;
    }

    /**
     * Tries update first and inserts only when no row changed, so an existing contact is
     * overwritten in place rather than duplicated. An existing user gives count 1, returning
     * FRIEND_UPDATE. An unknown user gives count 0; a positive row id then returns FRIEND_INSERT,
     * and anything else returns FRIEND_OPERATION_FAIL. Only a positive row id counts as inserted
     * here.
     */
    public int updateOrInsertFriendContact(FriendsContact friendsContact) {
        if ((friendsContact == null) || (TextUtils.isEmpty(friendsContact.getUserName()))) {
            return 3;
        }

        PALog.v(TAG, "updateOrInsertFriendContact:" + friendsContact.toString());
        ContentValues contentValues = mColumns.getContentValues(friendsContact);
        int result = update(contentValues, "user_name");

        if (result > 0) {
            return 1;
        }

        long newRowId = insert(contentValues);
        if (newRowId > 0L) {
            return 2;
        }

        return 3;
    }

    public boolean removeFriendContactByUsername(String username) {
        // A username with no matching row gives false.
        int result = delete("user_name", username);
        return result > 0;
    }

    /**
     * Besides user_name, which is written back with its own value, only contact_group changes. The
     * row then drops out of every friend query and shows up in getBlackList.
     */
    public boolean addToBlackList(String username) {
        ContentValues values = new ContentValues();
        values.put("user_name", username);
        values.put("contact_group", "blacklist");
        int result = update(values, "user_name");

        return result > 0;
    }

    /**
     * The string is stored as given; friend queries see the contact only if it equals 6 or 3, or
     * -1 when strangers are included.
     */
    public boolean upadteSubscriptionByUsername(String username, String subscription) {
        ContentValues values = new ContentValues();
        values.put("user_name", username);
        values.put("subscription", subscription);
        int result = update(values, "user_name");

        return result > 0;
    }

    /**
     * Setting the group to friends clears the blacklist mark, so the contact passes the friend
     * filters again if its subscription is 6 or 3.
     */
    public boolean removeToBlackList(String username) {
        ContentValues values = new ContentValues();
        values.put("user_name", username);
        values.put("contact_group", "friends");
        int result = update(values, "user_name");

        return result > 0;
    }

    /**
     * Key searches cover remark_name, so a new remark changes which searches find this contact.
     */
    public boolean setRemarkNmae(String username, String remarkName) {
        ContentValues values = new ContentValues();
        values.put("user_name", username);
        values.put("remark_name", remarkName);
        int result = update(values, "user_name");

        return result > 0;
    }

    @Override
    protected String getTableName() {
        return this.mColumns.getTableName();
    }

    @Override
    protected String[] getFieldNames() {
        return this.mColumns.getFiedName();
    }

    @Override
    public Uri getTableContent() {
        return this.mColumns.getTableContent();
    }

    /**
     * This is the only assignment of mColumns; the table name, field names and URI overrides above
     * all read through it.
     */
    @Override
    protected void initColumn() {
        this.mColumns = new FriendsColumns();
    }
}
