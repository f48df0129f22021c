/*
 * Stores collected messages in the collect_msg table through the BaseDao helpers, with
 * CollectMessageColumns supplying the table name, column list, URI and the mapping between rows
 * and CollectMessage beans. The read methods build SQL over that table, turn each row into a bean
 * with getBeanFromCursor, print and swallow any exception, and close the cursor in a finally
 * block. Callers therefore get a list, possibly empty or partial, instead of an exception. The
 * single-row write methods report whether a row was affected. The list variants run those methods
 * inside one transaction and return false only when an exception escapes the loop.
 */
package com.pingan.paimkit.module.userset.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.pingan.paimkit.core.dbkit.BaseDao;
import com.pingan.paimkit.core.dbkit.DBHelper;
import com.pingan.paimkit.module.userset.bean.CollectMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的数据库存储
 */
public class  CollectDao extends BaseDao {

    /**
     * Column helper assigned only in initColumn; every table-related method here dereferences it,
     * so it must be set before any of them runs.
     */
    private CollectMessageColumns columns;

    public CollectDao(DBHelper btDatabaseHelper) {
        super(btDatabaseHelper);
    }

    @Override
    protected String getTableName() {
        return columns.getTableName();
    }

    @Override
    protected String[] getFieldNames() {
        return columns.getFiedName();
    }

    @Override
    public Uri getTableContent() {
        return columns.getTableContent();
    }

    /**
     * Only place columns is assigned; the three overrides above read from it.
     */
    @Override
    protected void initColumn() {
        columns = new CollectMessageColumns();
    }


    /**
     * 获取收藏列表
     */
    public List<CollectMessage> getCollectList() {
        List<CollectMessage> collectList = new ArrayList<>();
        Cursor cursor = null;
        CollectMessage collectMessage = null;
        try {
            // Sorts newest first by msgTime with no limit, so the whole table is loaded into the
            // list.
            String queryStr = "select * from "
                    + columns.getTableName()
                    + " order by "
                    + CollectMessageColumns.MSG_TIME + " desc";
            cursor = rawQuery(queryStr, null);
            // If a row fails to map, the exception ends the loop and the rows read so far are
            // still returned.
            while (cursor.moveToNext()) {
                collectMessage = columns.getBeanFromCursor(cursor);
                collectList.add(collectMessage);
            }
        }catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(cursor);
        }
        return collectList;
    }

    /**
     * 获取收藏列表
     *
     * @param lastMessageTime 消息时间戳（传第一条记录的时间戳获取下20条消息记录）
     * @param numLimit 条数上限，为0时取20条
     */
    public List<CollectMessage> getCollectListByTime(String lastMessageTime, int numLimit) {
        List<CollectMessage> messages = new ArrayList<CollectMessage>();
        Cursor cursor = null;
        CollectMessage collectMessage = null;
        try {
            // Zero is the only value replaced; any other numLimit, including a negative one, goes
            // into the limit clause unchanged.
            if (numLimit == 0) {
                numLimit = 20;
            }
            StringBuilder sb = new StringBuilder();
            sb.append("select * from ").append(columns.getTableName());
            String[] selectionArgs = null;
            // A null or empty timestamp drops the where clause and returns the newest page;
            // otherwise the timestamp is bound as a parameter, and only rows strictly older than
            // it are returned, so rows sharing that exact time are skipped.
            if (!TextUtils.isEmpty(lastMessageTime)) {
                sb.append(" where ").append(CollectMessageColumns.MSG_TIME)
                        .append(" < ?");
                selectionArgs = new String[]{lastMessageTime};
            }
            // Example: lastMessageTime "1000" with numLimit 0 builds select * from collect_msg
            // where msgTime < ? order by msgTime desc limit 0,20, returning up to 20 rows older
            // than 1000, newest first; passing the time of the oldest row in that result fetches
            // the following page.
            String describle = " desc limit 0," + numLimit;
            sb.append(" order by ").append(CollectMessageColumns.MSG_TIME)
                    .append(describle);
            cursor = rawQuery(sb.toString(), selectionArgs);
            while (cursor.moveToNext()) {
                collectMessage = columns.getBeanFromCursor(cursor);
                messages.add(collectMessage);
            }
        }catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(cursor);
        }
        return messages;
    }


    /**
     * 根据关键字搜索
     * @param keyword 搜索的关键字
     */
    public List<CollectMessage> searchCollectMsgList(String keyword) {
        List<CollectMessage> collectList = new ArrayList<>();
        Cursor cursor = null;
        CollectMessage collectMessage = null;
        try {
            // Matches the keyword as a substring of either the source description or the content
            // column and sorts by msgTime ascending, unlike the descending list methods;
            // msgContent holds the output of BaseChatMessage.encode, so the match runs against
            // that encoded text.
            String queryStr = "select * from "
                    + columns.getTableName()  + " where "
                    + " msgSourceDesc"+ " like ?"
                    + " or "
                    + " msgContent"+ " like ?"
                    + " order by "
                    + CollectMessageColumns.MSG_TIME;
            // The same pattern is bound to both placeholders; % and _ inside keyword act as
            // wildcards, and string concatenation turns a null keyword into the pattern %null%.
            String likeArg = "%" + keyword + "%";
            cursor = rawQuery(queryStr, new String[]{likeArg, likeArg});
            while (cursor.moveToNext()) {
                collectMessage = columns.getBeanFromCursor(cursor);
                collectList.add(collectMessage);
            }
        }catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(cursor);
        }
        return collectList;
    }

    /**
     * 删除单个消息
     * @param collectMessage 删除的消息
     */
    public boolean deleteCollectMsg(CollectMessage collectMessage){
        if (collectMessage == null)
            return false;
        boolean result = false;
        // Deletes by the local row id that getBeanFromCursor read into the bean; true only when
        // BaseDao's delete reports at least one removed row.
        result = delete(collectMessage.getId()) > 0;
        return result;
    }

	/**
     * 删除多个消息（批量删除）
     * @param collectMessageList 删除的消息
     */
    public boolean deleteCollectMsgList(List<CollectMessage> collectMessageList){
        if (collectMessageList == null) {
            return false;
        }
        try{
            beginTransaction();
             // Each element's result is ignored, so null elements or ids that match nothing
             // neither stop the loop nor change the return value.
             for (CollectMessage collectMessage : collectMessageList) {
                    deleteCollectMsg(collectMessage);
                }
             // Reached only if no element threw; when it is skipped, endTransaction in finally
             // closes the transaction without marking it successful.
             setTransactionSuccessful();
    	}catch(Exception e){
    		e.printStackTrace();
    		return false;
    	} finally{
    		endTransaction();
    	}
    	// True means no exception escaped, not that any row was deleted; an empty list also
    	// returns true.
    	return true;
    }

    /**
     * 删除单个消息
     * @param msgServerId 删除的消息serverId
     */
    public boolean deleteCollectMsgById(String msgServerId){
        boolean result = false;
        // Removes every row carrying this server id, so several rows stored under one id all go;
        // true when at least one row was deleted.
        String whereClause = CollectMessageColumns.MSG_SERVER_ID + "= ?";
        String[] whereArgs = {msgServerId};
        result = delete(whereClause,whereArgs) > 0;
        return result;
    }


    /**
     * 删除所有消息
     */
    public boolean deleteAllCollectMsg(){
        boolean result = false;
        // Passes the table name to BaseDao's single-argument delete and returns true only when it
        // reports a positive count.
        result = delete(columns.getTableName()) > 0;
        return result;
    }

    /**
     * 更新消息，不存在时插入
     * @param collectMessage 待更新的消息
     */
    public boolean updateOrInsertCollectMsg(CollectMessage collectMessage){
        if (collectMessage == null)
            return false;
        boolean result = false;
        ContentValues values = columns.contentValues(collectMessage);
        String whereClause = CollectMessageColumns.MSG_SERVER_ID;
        // The server id column name is handed to BaseDao's update as the where clause; if that
        // reports zero updated rows, the same values are inserted, and the result tells whether
        // either step touched a row. The values never contain _id, so an insert gets a fresh
        // autoincrement id.
        result = update(values, whereClause) != 0 ? true : insert(values) > 0;
        return result;
    }

    /**
     * 更新消息
     *
     * @param collectMessageList 待更新的消息队列
     */
    public boolean updateOrInsertCollectMsgList(List<CollectMessage> collectMessageList){
        if (collectMessageList == null) {
            return false;
        }

        try {
            beginTransaction();
            // Same transaction pattern as deleteCollectMsgList: per-item results are dropped and
            // only an exception makes the method return false.
            for (CollectMessage collectMessage : collectMessageList) {
                updateOrInsertCollectMsg(collectMessage);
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
     * 增加一条新的信息
     * @param collectMessage 待插入的消息
     */
    public boolean insertCollectMsg(CollectMessage collectMessage){
        if (collectMessage == null)
            return false;
        boolean result = false;
        // The bean's id is not part of the values, so each call adds a new row even if the same
        // server id is already stored.
        ContentValues contentValues = columns.contentValues(collectMessage);
        result = insert(contentValues) > 0;
        return result;
    }

    /**
     * 增加多条新的信息
     * @param collectMessageList 待插入的消息
     */
    public boolean insertCollectMsgList(List<CollectMessage> collectMessageList){
        if (collectMessageList == null) {
            return false;
        }

        try {
            beginTransaction();

            // All inserts share one transaction; an exception from any of them leaves it unmarked
            // and returns false, while a false result from insertCollectMsg is ignored.
            for (CollectMessage collectMessage : collectMessageList) {
                insertCollectMsg(collectMessage);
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

}
