/*
 * Reads and writes group member rows in one table whose name, field list and content URI come from
 * the GroupMemeberColumns instance in mColumns, using the update, insert, delete, query and
 * rawQuery methods inherited from BaseDao. Rows are keyed by the pair of group_id and user_name.
 * Several writers update first and insert only when no row matched, so that pair serves as an
 * upsert key. The local column marks members who have left with -1, and the filtered listings
 * exclude those rows. Reads that need friend data left-join friends_contact on user_name and pass
 * each row to mColumns.getBeanFromCursor, while batch and owner-change writes run inside a
 * transaction.
 */
package com.pingan.paimkit.module.chat.dao.chatdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.pingan.core.im.parser.JidManipulator;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.core.dbkit.BaseDao;
import com.pingan.paimkit.core.dbkit.DBHelper;
import com.pingan.paimkit.module.chat.bean.GroupMemberContact;
import com.pingan.paimkit.module.contact.bean.FriendsContact;

import java.util.ArrayList;
import java.util.List;

public class GroupMemeberDao extends BaseDao {


    /**
     * Column description for the member table, created in initColumn. getTableName, getFieldNames,
     * getTableContent and every cursor-to-bean conversion go through it, so it must be set before
     * any query or write.
     */
    private GroupMemeberColumns mColumns;


    /**
     * Each constructor only forwards to the matching BaseDao constructor. None of them assigns
     * mColumns.
     */
    public GroupMemeberDao(DBHelper helper, Context context,
                           Handler handler) {
        super(helper, context, handler);
    }

    public GroupMemeberDao(DBHelper helper, SQLiteDatabase db) {
        super(helper, db);
    }

    public GroupMemeberDao(DBHelper helper) {
        super(helper);
    }

    /**
     * 更新群成员信息，不存在时插入
     *
     * @param value    待更新的值
     * @param groupId  组ID
     * @param userName 用户ID
     * @return true:更新或插入成功，false:失败
     */
    public boolean updateGroupMember(ContentValues value, String groupId, String userName) {
        // Tries an update of this group and user's row first. Update returns the affected row
        // count, so 0 means no such row exists and falls through to inserting the same values. For
        // that insert to carry the key, value must already hold user_name and group_id, because
        // they are not added here.
        long i = update(value, "user_name" + "=? and " + "group_id" + "=?", new String[]{userName, groupId});
        if (i == 0) {
            i = insert(value);
        }
        // The same positive test covers both paths: the affected-row count from update, or the
        // value returned by insert.
        return i > 0 ? true : false;
    }

    /**
     * 在所有群中修改指定用户的群成员信息
     *
     * @param value    待更新的值
     * @param userName 用户ID
     * @return true:更新成功，false:更新失败
     */
    public boolean updateGroupMemberInAllGroup(ContentValues value, String userName) {
        // Matches on user_name alone, so one call changes this user's row in every group. Returns
        // true if at least one row changed.
        long i = update(value, "user_name" + " = ? ", new String[]{userName});
        return i > 0 ? true : false;
    }

    /**
     * Copies the friend's user name, image path and sex into the user_name, image_pathm and sex
     * columns for every group membership of that user. Nothing is inserted when the user belongs
     * to no group.
     */
    public boolean updateGroupMemberInAllGroup(FriendsContact friendsContact) {
        ContentValues value = new ContentValues();
        value.put("user_name", friendsContact.getUserName());
        value.put("image_pathm", friendsContact.getImagePath());
        value.put("sex", friendsContact.getSex());
        return updateGroupMemberInAllGroup(value, friendsContact.getUserName());
    }

    public boolean updateGroupMemberColumn(String column, String value, String groupId, String userName) {
        ContentValues cValue = new ContentValues();
        cValue.put(column, value);
        // Single-column upsert. When no row matched, the key columns are added to the same
        // ContentValues, so the inserted row gets the value plus group_id and user_name. For
        // example, column member_nick with value Li for a new member inserts a row with just those
        // three values set.
        long i = update(cValue, "group_id" + "=? and " + "user_name" + "=?", new String[]{groupId, userName});
        if (i == 0) {
            cValue.put("user_name", userName);
            cValue.put("group_id", groupId);
            i = insert(cValue);
            return i > 0 ? true : false;
        } else {
            return i > 0 ? true : false;
        }
    }

    /**
     * 设置群经理
     *
     * @param gid      组ID
     * @param username 用户ID
     * @return true:更新成功，false:更新失败
     */
    public boolean setGroupMemberRoleToManager(String gid, String username) {
        ContentValues values = new ContentValues();
        // Promoting to manager also sets banned to 0 in the same update, so a muted member is
        // unmuted on promotion. If the member row is missing, nothing is inserted and the result
        // is false.
        values.put("member_role", "manager");
        values.put("banned", "0");
        return update(values, "group_id" + " = ? and " + "user_name" + " = ? ", new String[]{gid, username}) > 0;
    }

    /**
     * 修改群内指定成员的禁言状态，用户ID为空时修改群内所有成员
     *
     * @param gid      组ID
     * @param username 用户ID
     * @param state    禁言状态
     * @return true:更新成功，false:更新失败
     */
    public boolean updateGroupMemberBannedState(String gid, String username, boolean state) {
        // An empty group id returns false without touching the database.
        if (TextUtils.isEmpty(gid)) {
            return false;
        }

        ContentValues values = new ContentValues();
        values.put("banned", state ? "1" : "0");
        StringBuffer sqlWhere = new StringBuffer();
        sqlWhere.append("group_id").append(" = ? ");
        // With an empty user name, the filter stays at group_id only, so every member of the group
        // gets the new state. updateGroupMemberAllBannedState relies on this.
        if (!TextUtils.isEmpty(username)) {
            // escape single quotes so the user name stays a literal
            sqlWhere.append(" and ").append("user_name").append(" = '").append(username.replace("'", "''")).append("'");
        }

        // Only gid is bound. The user name is already written into the filter text, so the
        // argument array matches the single placeholder.
        return update(values, sqlWhere.toString(), new String[]{gid}) > 0;
    }

    /**
     * 解禁或禁言群内所有成员
     *
     * @param gid   组ID
     * @param state 待更新禁言状态
     * @return true：更新成功,false:更新失败
     */
    public boolean updateGroupMemberAllBannedState(String gid, boolean state) {
        // Passing an empty string drops the user_name condition, so every row of the group
        // changes.
        return updateGroupMemberBannedState(gid, "", state);
    }

    /**
     * 禁言或解禁群内用户列表
     *
     * @param gid    组ID
     * @param users  待禁言或解禁用户列表,用户ID
     * @param banned 禁言标识
     * @return true：更新成功，false:更新失败
     */
    public boolean updateGroupMemberListBannedState(String gid, List<String> users, boolean banned) {
        // With no elements, the trailing-character replacement below would remove the opening
        // parenthesis instead of a comma. That is why an empty or null list returns false first.
        if (users == null || users.size() == 0) {
            return false;
        }

        StringBuffer sqlWhere = new StringBuffer();
        sqlWhere.append("group_id").append(" = ? and ").append("user_name").append(" in (");
        // Each name is written as a quoted literal followed by a comma. String.valueOf turns a
        // null element into the text null.
        for (String ele : users) {
            // escape single quotes so each user name stays a literal
            sqlWhere.append(" '").append(String.valueOf(ele).replace("'", "''")).append("',");
        }

        // Swaps the final comma for the closing parenthesis. For users a and b, the filter
        // group_id = ? and user_name in ( 'a', 'b', becomes ... in ( 'a', 'b').
        sqlWhere.replace(sqlWhere.length() - 1, sqlWhere.length(), ")");
        ContentValues values = new ContentValues();
        values.put("banned", banned ? "1" : "0");

        // Only gid is bound. Returns true when at least one listed member changed.
        return update(values, sqlWhere.toString(), new String[]{gid}) > 0;
    }

    /**
     * 根据禁言状态返回群组内群成员
     *
     * @param gid    组ID
     * @param banned 禁言标识
     * @return 群内群组列表
     */
    public List<GroupMemberContact> getGroupMemberListByBannedState(String gid, boolean banned) {
        List<GroupMemberContact> lstGmc = new ArrayList<GroupMemberContact>();
        Cursor cursor = null;

        try {
            // Selects user names only, excluding rows whose local is -1. The flag is compared as
            // the text 1 or 0, matching what the banned writers store. Each name is then loaded in
            // full through getGroupMember, which costs one extra joined query per row.
            cursor = query(new String[]{"user_name"}, "group_id" + " = ? and " + "banned"
                    + " = ?  and " + "local" + " <> "
                    + "-1", new String[]{gid, banned ? "1"
                    : "0"});

            if (cursor == null) {
                return lstGmc;
            }

            while (cursor.moveToNext()) {
                String username = cursor.getString(0);
                // getGroupMember returns null when its query fails, and such a null is added to
                // the list as is.
                GroupMemberContact gmc = getGroupMember(gid, username, true);
                lstGmc.add(gmc);
            }
        } catch (Exception e) {
            // Errors are printed, and whatever was collected so far is returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                close(cursor);
            }
        }

        return lstGmc;
    }

    /**
     * 返回指定用户在群内的禁言状态
     *
     * @param gid      组ID
     * @param username 用户ID
     * @return 1：禁言，0：正常
     */
    public int getBannedStateByUserName(String gid, String username) {
        Cursor cursor = null;
        int ret = 0;
        try {
            // Without a matching row the result stays 0, the not-banned value. The stored text 1
            // or 0 is read back as an int.
            cursor = query(new String[]{"banned"}, "group_id" + " = ? and "
                            + "user_name" + " = ? ",
                    new String[]{gid, username});

            if (cursor.moveToNext()) {
                ret = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                close(cursor);
            }
        }

        return ret;
    }

    /**
     * 根据群Id和用户Id删除群组成员
     *
     * @param groupId  组ID
     * @param userName 用户ID
     * @return true:删除成功，false:删除失败
     */
    public boolean deleteGroupMember(String groupId, String userName) {
        // Deletes only the one membership row for this pair. Returns true when a row was removed.
        long i = delete(
                "group_id" + "=? and " + "user_name" + "=?",
                new String[]{groupId, userName});
        return i > 0 ? true : false;
    }

    /**
     * 查询群成员的群内昵称，优先返回好友备注名
     *
     * @param groupId 组ID
     * @param uid     用户ID
     * @return 昵称
     */
    public String getGroupMemberNickname(String groupId, String uid) {
        Cursor cursor = null;
        try {
            String alias = "";
            StringBuilder sbSql = new StringBuilder();
            // A subquery narrows the member table to the one row, then a left join to
            // friends_contact on user_name keeps that row even when the user is not a friend. In
            // that case remark_name is null.
            sbSql.append(" SELECT ").append("m.*").append(",f.remark_name remark_name FROM ( SELECT * FROM ")
                    .append(getTableName()).append(" WHERE ").append("group_id").append(" = ?")
                    .append(" AND ").append("user_name").append(" = ?").append(" )").append(" m")
                    .append(" LEFT JOIN ").append("friends_contact").append(" f")
                    .append(" ON m.user_name = f.user_name");
            // String.valueOf turns a null id into the text null rather than a null bind argument.
            cursor = rawQuery(sbSql.toString(), new String[]{String.valueOf(groupId), String.valueOf(uid)});

            if (cursor == null) {
                return null;
            }

            // Prefers the friend remark name and falls back to member_nick when it is null or
            // empty. With no matching row the empty string is returned; a null cursor yields null
            // and an exception yields an empty string.
            if (cursor.moveToFirst()) {
                String aliasTemp = cursor.getString(cursor.getColumnIndex("remark_name"));
                alias = TextUtils.isEmpty(aliasTemp) ? cursor.getString(cursor.getColumnIndex("member_nick")) : aliasTemp;
            }
            return alias;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (cursor != null) {
                close(cursor);
            }
        }
    }

    /**
     * 获取某一好友的在群内昵称
     *
     * @param groupId 组ID
     * @param uid     用户ID
     * @return 群内昵称
     */
    public String getOneMemeberNickName(String groupId, String uid) {
        Cursor cursor = null;
        try {
            // Empty ids return null before any query. Unlike getGroupMemberNickname, this reads
            // member_nick only and ignores friend remarks.
            if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(uid)) {
                return null;
            }

            cursor = query(new String[]{"member_nick"}, "group_id" + " = ? AND " + "user_name" + " = ?",
                    new String[]{groupId, uid});

            if (cursor == null) {
                return null;
            }

            // Null covers both a missing row and a failed query.
            if (cursor.moveToNext()) {
                return cursor.getString(cursor.getColumnIndex("member_nick"));
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                close(cursor);
            }
        }
    }

    /**
     * 查询群成员信息
     *
     * @param groupId  组ID
     * @param userName 用户ID
     * @return 群成员，不存在时为null
     */
    public GroupMemberContact getGroupMember(String groupId, String userName, boolean isGroupMember) {
        GroupMemberContact contact = null;
        Cursor cursor = null;
        try {
            StringBuilder sbSql = new StringBuilder();
            // Same subquery and left join as getGroupMemberNickname, but it also pulls the
            // friend's image path, user type and auth status so getBeanFromCursor can fill them.
            // These are null for non-friends.
            sbSql.append(" SELECT ").append("m.*, f.remark_name remark_name, f.image_path image_path, f.usertype usertype, f.authstatus authstatus FROM ( SELECT * FROM ").append(getTableName())
                    .append(" WHERE ").append("group_id").append(" = ?").append(" AND ")
                    .append("user_name").append(" = ?").append(" )").append(" m")
                    .append(" LEFT JOIN ").append("friends_contact").append(" f")
                    .append(" ON m.user_name = f.user_name");
            cursor = rawQuery(sbSql.toString(), new String[]{String.valueOf(groupId), String.valueOf(userName)});

            if (cursor == null) {
                return null;
            }

            if (cursor.moveToNext()) {
                // Only the first matching row is converted, and isGroupMember is passed straight
                // to getBeanFromCursor.
                contact = mColumns.getBeanFromCursor(cursor, isGroupMember);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                close(cursor);
            }
        }

        return contact;
    }

    /**
     * All members are upserted inside one transaction. If an exception occurs,
     * setTransactionSuccessful is skipped, so endTransaction ends the transaction without marking
     * it successful. The boolean from each updateGroupMember call is ignored, so true means only
     * that no exception was thrown.
     */
    public boolean insertGroupMemberList(List<GroupMemberContact> members) {
        try {
            beginTransaction();
            for (GroupMemberContact member : members) {
                // getContentValues builds the values from the bean. The group and user ids are
                // passed again as the update key and as the key for a possible insert.
                updateGroupMember(mColumns.getContentValues(member), member.getGroupId(), member.getUserName());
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

    /**
     * 更新群成员的状态
     *
     * @param groupId     组ID
     * @param memberName  用户ID
     * @param localStatus 状态
     * @return true:更新成功，false:更新失败
     */
    public boolean updateGroupMemberLocal(String groupId, String memberName, int localStatus) {
        ContentValues cv = new ContentValues();

        long i;
        // The listing queries treat local -1 as having left the group, so setting -1 here hides
        // the member from them.
        cv.put("local", localStatus);
        i = update(cv, "group_id" + "=? and " + "user_name" + "=?", new String[]{groupId, memberName});

        return i > 0 ? true : false;
    }

    /**
     * 更新群中所有群成员的状态
     *
     * @param groupId     组ID
     * @param localStatus 状态
     * @return true:更新成功，false:更新失败
     */
    public boolean updateGroupAllMemberLocal(String groupId, int localStatus) {
        ContentValues cv = new ContentValues();

        long i;
        cv.put("local", localStatus);
        // Applies the status to every row of the group, for instance -1 to mark all members as
        // gone at once.
        i = update(cv, "group_id" + "=?", new String[]{groupId});

        return i > 0 ? true : false;
    }

    /**
     * Uses true for the isGroupMember flag.
     */
    public List<GroupMemberContact> getAllMembersFilterLeave(String groupId) {
        return getAllMembersFilterLeave(groupId, true);
    }

    /**
     * 获取群内未离开的成员
     *
     * @param groupId 组ID
     * @return 群内成员列表
     */
    public List<GroupMemberContact> getAllMembersFilterLeave(String groupId, boolean isGroupMember) {
        List<GroupMemberContact> members = new ArrayList<GroupMemberContact>();
        Cursor cursor = null;
        try {
            StringBuilder sbSql = new StringBuilder();
            // Drops rows whose local is -1 inside the subquery, then joins friend data. The -1 is
            // written into the SQL text; only the group id is bound.
            sbSql.append(" SELECT ").append("m.*, f.remark_name remark_name, f.image_path image_path, f.usertype usertype, f.authstatus authstatus FROM ( SELECT * FROM ").append(getTableName())
                    .append(" WHERE ").append("group_id").append(" = ?").append(" AND ")
                    .append("local").append(" <> ").append("-1 ").append(" )").append(" m")
                    .append(" LEFT JOIN ").append("friends_contact").append(" f")
                    .append(" ON m.user_name = f.user_name");
            cursor = rawQuery(sbSql.toString(), new String[]{String.valueOf(groupId)});

            if (cursor == null) {
                return members;
            }

            // A null cursor or an exception leaves the list empty or partly filled, but it is
            // never null.
            while (cursor.moveToNext()) {
                members.add(mColumns.getBeanFromCursor(cursor, isGroupMember));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                close(cursor);
            }
        }

        return members;
    }

    /**
     * 获取群内所有成员，包括已离开的成员
     *
     * @param groupId 组ID
     * @return 群内成员列表
     */
    public List<GroupMemberContact> getAllGroupMembers(String groupId) {
        List<GroupMemberContact> members = new ArrayList<GroupMemberContact>();
        Cursor cursor = null;
        try {
            StringBuilder sbSql = new StringBuilder();
            // There is no local filter here, so members marked -1 are included. Every row is
            // converted with isGroupMember true.
            sbSql.append(" SELECT ").append("m.*, f.remark_name remark_name, f.image_path image_path, f.usertype usertype, f.authstatus authstatus FROM ( SELECT * FROM ").append(getTableName())
                    .append(" WHERE ").append("group_id").append(" = ?")
                    .append(" )").append(" m")
                    .append(" LEFT JOIN ").append("friends_contact").append(" f")
                    .append(" ON m.user_name = f.user_name");
            cursor = rawQuery(sbSql.toString(), new String[]{String.valueOf(groupId)});

            // Unlike the filtered listing, a null cursor or an exception returns null rather than
            // an empty list, so callers must check for null.
            if (cursor == null) {
                return null;
            }

            while (cursor.moveToNext()) {
                members.add(mColumns.getBeanFromCursor(cursor, true));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                close(cursor);
            }
        }

        return members;
    }

    public List<GroupMemberContact> getPrivateMembers(String groupId) {
        List<GroupMemberContact> lstMember = new ArrayList<>();
        Cursor cursor = null;

        try {
            // Reads the raw rows of group members who have not left. Each one is then reloaded
            // through getGroupMember with isGroupMember false.
            cursor = queryWhere("group_id" + " = ? AND " + "local" + " <> -1", new String[]{groupId});

            if (cursor == null) {
                return lstMember;
            }

            // Gets the signed-in user's name from PMDataManager, and that user's row is skipped so
            // only the other members are returned. A null name throws inside the try, and the list
            // is returned as collected so far.
            String username = PMDataManager.getInstance().getUsername();

            while (cursor.moveToNext()) {
                String uname = cursor.getString(cursor.getColumnIndex("user_name"));
                if (username.equals(uname))
                    continue;

                GroupMemberContact gmc = getGroupMember(groupId, uname, false);
                lstMember.add(gmc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                close(cursor);
            }
        }

        return lstMember;
    }

    /**
     * 判断用户是否在群里（未离开）
     *
     * @param gid      组ID
     * @param senderId 用户JID
     * @return true:在群里，false:不在群里
     */
    public boolean isExistGroupMember(String gid, String senderId) {
        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(senderId))
            return false;

        // senderId is a JID, and only its user part is compared with user_name.
        String userName = JidManipulator.Factory.create().getUsername(senderId);
        Cursor cursor = null;
        boolean isEixst = false;
        try {
            cursor = queryWhere("group_id" + "=? and " + "user_name" + "=? and "
                    + "local" + " <> -1", new String[]{gid, userName});
            if (cursor != null) {
                // Any matching row that has not left counts as present. An exception leaves the
                // result false.
                int count = cursor.getCount();
                isEixst = count > 0 ? true : false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                close(cursor);
            }
        }

        return isEixst;
    }

    public boolean updateGroupOwnerLocal(String groupId, String uId) {
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(uId)) {
            return false;
        }

        ContentValues values = new ContentValues();
        values.put("member_role", "member");
        // Owner transfer runs in one transaction. First every current owner row of the group is
        // demoted to member, then the given user is set to owner. Reversing the order would demote
        // the new owner as well.
        beginTransaction();
        try {
            // Update counts are not checked, so true means only that no exception was thrown, even
            // when uId has no row in the group.
            update(values, "group_id" + " = ? and " + "member_role" + " = ? ", new String[]{groupId, "owner"});

            values.put("member_role", "owner");
            update(values, "group_id" + " = ? and " + "user_name" + " = ? ", new String[]{groupId, uId});

            setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            endTransaction();
        }

        return true;
    }

    @Override
    protected void initColumn() {
        // Creates the column description that every delegating method below depends on.
        mColumns = new GroupMemeberColumns();
    }

    /**
     * Returns the same instance, so callers share this DAO's column definitions.
     */
    public GroupMemeberColumns getGroupMemberColumn() {
        return mColumns;
    }

    @Override
    protected String getTableName() {
        return mColumns.getTableName();
    }

    @Override
    protected String[] getFieldNames() {
        // The field list comes from getFiedName on the column description.
        return mColumns.getFiedName();
    }

    @Override
    public Uri getTableContent() {
        return mColumns.getTableContent();
    }

}
