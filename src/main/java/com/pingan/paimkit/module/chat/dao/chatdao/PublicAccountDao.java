/*
 * Stores and retrieves public account contacts in the table described by PublicAccountColumns,
 * using the query, update, insert and delete helpers of BaseDao. initColumn creates the
 * PublicAccountColumns instance that every other method needs for bean conversion, the table name
 * and the field list. A single contact is written with an update-then-insert keyed on user name,
 * and a list is written by repeating that step inside one transaction. Reads open a cursor,
 * convert rows with getBeanFromCursor and close the cursor in a finally block; they return null or
 * an empty list when nothing is found or an exception is caught.
 */
package com.pingan.paimkit.module.chat.dao.chatdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.pingan.paimkit.core.dbkit.BaseDao;
import com.pingan.paimkit.core.dbkit.DBHelper;
import com.pingan.paimkit.module.chat.bean.PublicAccountContact;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PublicAccountDao extends BaseDao {

    /**
     * This field is null until initColumn runs, and the methods below use it without a null check.
     */
    private PublicAccountColumns publicAccountColumns;

    public PublicAccountDao(DBHelper helper) {
        super(helper);
    }

    public PublicAccountDao(DBHelper helper, Context context, Handler handler) {
        super(helper, context, handler);
    }

    public Cursor queryColumns(String[] columns, String username) {
        return query(columns, PublicAccountColumns.USERNAME + " = ?", new String[]{username});
    }

    public Cursor queryAll(String username) {
        return queryWhere(PublicAccountColumns.USERNAME + " = ?", new String[]{username});
    }

    /**
     * Updates the rows that match the user name first, and inserts the same values as a new row
     * only when the update changed none. Returns true when either step reports a positive result.
     */
    public boolean updatePublicAccount(PublicAccountContact publicAccountContact) {

        ContentValues values = publicAccountColumns.getContentValues(publicAccountContact);
        long num = update(values, PublicAccountColumns.USERNAME + " = ?",
                new String[]{publicAccountContact.getUsername()});
        if (num == 0) {
            num = insert(values);
        }
        return num > 0;
    }

    /**
     * Returns only the first matching row. It returns null when the cursor is null, when no row
     * matches, or when a read throws, because the exception is printed and swallowed.
     */
    public PublicAccountContact getPublicAccount(String username) {
        PublicAccountContact pubccount = null;
        Cursor c = null;
        try {
            c = queryAll(username);
            if (c == null) {
                return null;
            }
            if (c.moveToNext()) {
                pubccount = publicAccountColumns.getBeanFromCursor(c);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(c);
        }
        return pubccount;
    }

    public boolean deletePublicAccount(String username) {
        return delete(PublicAccountColumns.USERNAME, username) > 0;
    }

    /**
     * Passes the user name to the two-argument update overload and returns true only when that
     * reports a positive count.
     */
    public boolean updatePublicAccountByColumnName(String username,
                                                   ContentValues values) {
        long num = update(values, username);
        return num > 0;
    }

    public List<PublicAccountContact> getPublicAccountList() {
        List<PublicAccountContact> publicaccountlist = new ArrayList<PublicAccountContact>();
        Cursor c = null;
        try {
            // Lists only accounts with hideable 0 and enable 1, with both values bound as the
            // strings "0" and "1".
            c = queryWhere(PublicAccountColumns.HIDEABLE + " = ? AND "
                            + PublicAccountColumns.ENABLE + "=?",
                    new String[]{String.valueOf(0), String.valueOf(1)}
            );
            if (c == null) {
                return publicaccountlist;
            }
            while (c.moveToNext()) {
                PublicAccountContact pubContact = publicAccountColumns
                        .getBeanFromCursor(c);
                publicaccountlist.add(pubContact);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(c);
        }
        return publicaccountlist;
    }

    /**
     * Null or empty input returns false before any transaction is opened.
     */
    public boolean updatePublicAccountList(List<PublicAccountContact> pbclist) {
        if (pbclist == null || pbclist.size() == 0) {
            return false;
        }
        try {
            beginTransaction();
            Iterator<PublicAccountContact> ite = pbclist.iterator();
            while (ite.hasNext()) {
                PublicAccountContact pac = ite.next();
                // The result of each upsert is ignored, so a contact that neither updates nor
                // inserts does not stop the loop or the commit. Only an exception stops them; it
                // skips setTransactionSuccessful and makes the method return false.
                updatePublicAccount(pac);
            }
            setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs on every path, so the transaction ends whether or not it was marked
            // successful.
            endTransaction();
        }
        return false;
    }

    public List<PublicAccountContact> getPublicAccountListByKey(String key) {
        List<PublicAccountContact> acclist = new ArrayList<PublicAccountContact>();
        Cursor c = null;
        try {
            String pubwhere = PublicAccountColumns.ENABLE + " = ? AND "
                    + PublicAccountColumns.NICKNAME + " LIKE ?";
            // The key is wrapped in % on both sides: the key "ank" becomes "%ank%" and matches any
            // enabled nickname that contains ank. A % or _ inside the key acts as a LIKE wildcard.
            c = queryWhere(pubwhere, new String[]{"1", "%" + key + "%"});
            if (c == null) {
                return acclist;
            }
            while (c.moveToNext()) {
                PublicAccountContact pubContact = publicAccountColumns
                        .getBeanFromCursor(c);
                acclist.add(pubContact);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(c);
        }
        return acclist;
    }

    public List<PublicAccountContact> getPublicAccountListByKeyLimited(String key, int limit) {
        List<PublicAccountContact> acclist = new ArrayList<PublicAccountContact>();
        Cursor c = null;
        try {
            String pubwhere = PublicAccountColumns.ENABLE + " = ? AND "
                    + PublicAccountColumns.NICKNAME + " LIKE ? LIMIT ?";
            c = queryWhere(pubwhere, new String[]{"1", "%" + key + "%", String.valueOf(limit)});
            if (c == null) {
                return acclist;
            }
            while (c.moveToNext()) {
                PublicAccountContact pubContact = publicAccountColumns
                        .getBeanFromCursor(c);
                acclist.add(pubContact);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(c);
        }
        return acclist;
    }

    @Override
    protected void initColumn() {
        // Creates the column helper that every other method of this DAO uses, so it must run
        // before any of them.
        publicAccountColumns = new PublicAccountColumns();
    }

    @Override
    protected String getTableName() {
        return publicAccountColumns.getTableName();
    }

    @Override
    protected String[] getFieldNames() {
        return publicAccountColumns.getFiedName();
    }

    @Override
    public Uri getTableContent() {
        return publicAccountColumns.getTableContent();
    }

}
