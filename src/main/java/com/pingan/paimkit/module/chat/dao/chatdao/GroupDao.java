/*
 * Keeps group records in one SQLite table keyed by the user_name column, built on BaseDao's query,
 * update, insert, delete and transaction helpers. The table name, field names, content Uri,
 * row-to-bean mapping and bean-to-ContentValues mapping all come from the GroupColumns instance
 * that initColumn creates, so that instance must exist before any of these run. Writes are either
 * an upsert of a whole group or a single-column update matched on user_name. Reads open a cursor,
 * map or read the first or every row, and close the cursor in a finally block. When a query
 * throws, the method returns its default value instead.
 */
package com.pingan.paimkit.module.chat.dao.chatdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.pingan.core.im.log.PALog;
import com.pingan.paimkit.core.dbkit.BaseDao;
import com.pingan.paimkit.core.dbkit.DBHelper;
import com.pingan.paimkit.module.chat.bean.GroupContact;

import java.util.ArrayList;
import java.util.List;

public class GroupDao extends BaseDao {

    /**
     * Assigned only in initColumn. Every method that names the table, maps rows or builds
     * ContentValues reads it.
     */
    private GroupColumns mColumns;

    public GroupDao(DBHelper dbHelper, Context context, Handler handler) {
        super(dbHelper, context, handler);
    }

    public GroupDao(DBHelper dbHelper, SQLiteDatabase db) {
        super(dbHelper, db);
    }

    public GroupDao(DBHelper dbHelper) {
        super(dbHelper, null, null);
    }

    public boolean updateGroup(ContentValues contentValues) {
        // Upsert: the row keyed by user_name is updated first, and an insert is tried only when
        // the update changed no rows. The result is true when either step reports a count or id
        // above zero.
        long i = update(contentValues, "user_name");
        if (i == 0) {
            i = insert(contentValues);
        }
        return i > 0;
    }

    public boolean insertGroupList(List<GroupContact> groupList) {
        try {
            // All upserts share one transaction. If any throws, setTransactionSuccessful is
            // skipped, so the batch is not marked successful and false is returned. An empty list
            // commits nothing and returns true.
            beginTransaction();
            for (GroupContact group : groupList) {
                // The upsert's boolean result is not checked, so a row that neither updates nor
                // inserts does not fail the batch.
                updateGroup(mColumns.getContentValues(group));
            }
            setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            endTransaction();
        }
        return true;
    }

    public GroupContact getGroup(String userName) {
        GroupContact group = null;
        Cursor cursor = null;
        try {
            cursor = queryWhere("user_name=?", new String[]{userName});
            if (cursor == null) return null;
            // Only the first matching row is mapped. The result stays null when nothing matches or
            // the query throws.
            if (cursor.moveToFirst()) {
                group = mColumns.getBeanFromCursor(cursor);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            close(cursor);
        }
        return group;
    }

    public boolean deleteGroup(String userName) {
        return delete("user_name=?", new String[]{userName}) > 0;
    }

    public boolean isNewMessageNotify(String id) {
        // Notification defaults to on. Only a stored value of exactly "0" turns it off. A null
        // cursor, no matching row, a null column value or an exception all yield true. For
        // example, msg_switch "0" gives false and msg_switch "1" gives true.
        String msgSwitch = "1";
        Cursor cursor = null;
        try {
            cursor = query(new String[]{"msg_switch"}, "user_name = ?", new String[]{id});
            if (cursor == null) return true;
            if (cursor.moveToNext()) {
                msgSwitch = cursor.getString(cursor.getColumnIndex("msg_switch"));
            }
            if ("0".equals(msgSwitch)) {
                return false;
            } else {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            close(cursor);
        }
        return true;
    }

    public boolean updateNewMessageNotify(String userName, boolean isNotify) {
        ContentValues values = new ContentValues();
        // Writes "1" or "0" via getLeap, the same encoding isNewMessageNotify tests. Only an
        // existing row is changed; an unknown group gives false and nothing is inserted.
        values.put("msg_switch", getLeap(isNotify));
        long i = update(values, "user_name = ?", new String[]{userName});
        return i > 0;
    }
    
    /**
     * 修改群的local状态
     *
     * @param userName 群ID
     * @param handle   修改状态
     * @return 是否修改成功
     */
    public boolean updateGroupLocal(String userName, int handle) {
        ContentValues values = new ContentValues();
        values.put("local", handle);

        int i = update(values, "user_name=?", new String[]{userName});
        // Logs at error level on every call, whether or not any row changed.
        PALog.e("GroupDao", "修改群local:" + handle + ",groupId:" + userName);
        return i > 0;
    }

    /**
     * 查询所有local状态不为-1且address_book为0的群
     *
     * @return 查询结果
     */
    public List<GroupContact> getGroupsList() {
        List<GroupContact> list = new ArrayList<GroupContact>();
        Cursor cursor = null;
        try {
            // The argument array is empty because the clause has no placeholders. Rows with local
            // equal to -1 or a nonzero address_book are left out.
            cursor = queryWhere("local<>-1 and address_book=0", new String[]{});
            if (cursor == null)
                return list;
            while (cursor.moveToNext()) {
                GroupContact group = mColumns.getBeanFromCursor(cursor);
                list.add(group);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            close(cursor);
        }
        return list;
    }

    public List<String> getGroupIdList() {
        List<String> list = new ArrayList<String>();
        Cursor cursor = null;
        try {
            cursor = query(new String[]{"user_name"});
            // Column 0 is read because the projection holds only user_name. Every row in the table
            // is returned, with no filter.
            while (cursor.moveToNext()) {
                String userName = cursor.getString(0);
                list.add(userName);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            close(cursor);
        }
        return list;
    }

    /**
     * 根据关键字在数据库中查询符合条件的群
     *
     * @param key 关键字
     * @return 满足条件的群组
     */
    public List<GroupContact> getGroupsListByKeyword(String key) {
        List<GroupContact> list = new ArrayList<GroupContact>();
        Cursor cursor = null;
        try {
            // The key is wrapped in % so it matches anywhere in nick_name; for example, key "ab"
            // binds "%ab%". Any % or _ inside the key still act as LIKE wildcards. Unlike
            // getGroupsListByKeywordAddress, address_book is not filtered here.
            cursor = queryWhere("local = ? AND nick_name LIKE ?",
                    new String[]{"1", "%" + key + "%"});
            if (cursor == null)
                return list;
            while (cursor.moveToNext()) {
                GroupContact group = mColumns.getBeanFromCursor(cursor);
                list.add(group);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            close(cursor);
        }
        return list;
    }

    /**
     * 根据关键字在数据库中查询符合条件的群
     *
     * @param key   关键字
     * @param limit 最大条数
     * @return 满足条件的群组
     */
    public List<GroupContact> getGroupsListByKeywordLimited(String key, int limit) {
        List<GroupContact> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The limit is bound as the third text argument. For example, limit 20 binds "20"
            // after the keyword pattern.
            cursor = queryWhere("local = ? AND nick_name LIKE ? LIMIT ?",
                    new String[]{"1", "%" + key + "%", String.valueOf(limit)});
            if (cursor == null)
                return list;
            while (cursor.moveToNext()) {
                GroupContact group = mColumns.getBeanFromCursor(cursor);
                list.add(group);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            close(cursor);
        }
        return list;
    }

    /**
     * 根据关键字查询local为1且address_book为0的群
     *
     * @param im 关键字
     * @return 返回通讯录群集合
     */
    public List<GroupContact> getGroupsListByKeywordAddress(String im) {
        List<GroupContact> list = new ArrayList<GroupContact>();
        Cursor cursor = null;
        try {
            // local and address_book are bound as the strings "1" and "0", so only local groups
            // with address_book 0 whose nick_name contains the keyword are returned.
            cursor = queryWhere("local = ? AND address_book = ? AND nick_name LIKE ?",
                    new String[]{"1", "0", "%" + im + "%"});
            if (cursor == null)
                return list;
            while (cursor.moveToNext()) {
                GroupContact group = mColumns.getBeanFromCursor(cursor);
                list.add(group);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            close(cursor);
        }
        return list;
    }

    public boolean isExistGroup(String userName) {
        Cursor cursor = null;
        try {
            cursor = queryWhere("user_name=?", new String[]{userName});
            // True as soon as any row matches. A null cursor, zero rows or an exception give
            // false.
            if (cursor != null && cursor.getCount() > 0) {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            close(cursor);
        }
        return false;
    }

    /**
     * columnName goes straight into ContentValues as a column name, so it must name a real column.
     * Only an existing row is updated; true means at least one row changed.
     */
    public boolean updateGroupByColumnName(String userName, String columnName, String version) {
        ContentValues values = new ContentValues();
        values.put(columnName, version);
        long i = update(values, "user_name=?", new String[]{userName});
        return i > 0;
    }

    public boolean updataGroupGversion(String userName, String gversion) {
        return updateGroupByColumnName(userName, "gversion", gversion);
    }

    public boolean updateGroupVersion(String userName, String version) {
        return updateGroupByColumnName(userName, "version", version);
    }

    public String getGroupHeadImg(String userName) {
        String headImg = "";
        Cursor cursor = null;
        try {
            cursor = queryWhere("user_name=?", new String[]{userName});
            // The first matching row's image_path is read. A missing row or a null or empty value
            // both end as "".
            if (cursor.moveToNext()) {
                headImg = cursor.getString(cursor.getColumnIndex("image_path"));
            }
            if (TextUtils.isEmpty(headImg)) {
                headImg = "";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            close(cursor);
        }
        return headImg;
    }

    public String getGroupName(String groupId) {
        String groupName = null;
        Cursor cursor = null;
        try {
            cursor = queryWhere("user_name=?", new String[]{groupId});
            // Returns nick_name of the first match, or null when nothing matches or the query
            // throws.
            if (cursor.moveToNext()) {
                groupName = cursor.getString(cursor.getColumnIndex("nick_name"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            close(cursor);
        }
        return groupName;
    }

    public String getGroupVersion(String userName) {
        String version = "";
        Cursor cursor = null;
        try {
            cursor = queryWhere("user_name=?", new String[]{userName});
            if (cursor.moveToNext()) {
                version = cursor.getString(cursor.getColumnIndex("version"));
            }
            // A missing row or an empty or null version becomes "0". If the query itself throws
            // before this check, the initial "" is returned instead.
            if (TextUtils.isEmpty(version)) {
                version = "0";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            close(cursor);
        }
        return version;
    }

    public String getGroupGVersion(String userName) {
        String gversion = "";
        Cursor cursor = null;
        try {
            cursor = queryWhere("user_name=?", new String[]{userName});
            if (cursor.moveToNext()) {
                gversion = cursor.getString(cursor.getColumnIndex("gversion"));
            }
            // Same defaults as getGroupVersion, applied to gversion: an absent or empty value
            // becomes "0", and an exception before this check leaves "".
            if (TextUtils.isEmpty(gversion)) {
                gversion = "0";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            close(cursor);
        }
        return gversion;
    }

    /**
     * 获取群local值
     *
     * @param userName 群ID
     * @return local值
     */
    public int getGroupLocal(String userName) {
        // 0 is returned when no row matches or the query throws.
        int local = 0;
        Cursor cursor = null;
        try {
            cursor = queryWhere("user_name=?", new String[]{userName});
            if (cursor.moveToNext()) {
                local = cursor.getInt(cursor.getColumnIndex("local"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            close(cursor);
        }
        return local;
    }

    /*******************************************************
     * GroupMember 操作
     * *************************************************/
    private boolean setGroupManagerRole(String gid, String userName, String role) {
        ContentValues cv = new ContentValues();
        cv.put("member_role", "owner");
        long i = update(cv,
                "group_id" + " = ? and "
                        + "user_name" + " = ?", new String[]{gid,
                        userName});
        return i > 0;
    }

    /**
     * Returns the shared GroupColumns instance, so callers can build ContentValues for updateGroup
     * with the same mapping this class uses.
     */
    public GroupColumns getGroupColumn() {
        return mColumns;
    }

    @Override
    protected void initColumn() {
        // Creates the column helper that the table name, field name, Uri and row-mapping accessors
        // below depend on.
        mColumns = new GroupColumns();
    }

    @Override
    protected String getTableName() {
        return mColumns.getTableName();
    }

    @Override
    protected String[] getFieldNames() {
        return mColumns.getFiedName();
    }

    @Override
    public Uri getTableContent() {
        return mColumns.getTableContent();
    }

    /**
     * Maps true to "1" and false to "0", the flag encoding stored in msg_switch.
     */
    private String getLeap(boolean isLeap) {
        if (isLeap) {
            return "1";
        }
        return "0";
    }

}
