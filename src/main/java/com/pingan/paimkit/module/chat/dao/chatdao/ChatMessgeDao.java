/*
 * Stores and reads chat messages in one SQLite table per instance, working through BaseDao's
 * update, insert, delete, query, queryWhere and rawQuery helpers. ChatMessageColumns, created in
 * initColumn, supplies the table name, the field names and the conversion between ContentValues,
 * cursor rows and BaseChatMessage beans, so it must be set before any other method runs. Rows are
 * keyed by msgPacketId: the insert paths update by that id first and insert only when no row
 * changed. The paged readers sort by msgCreateCST or _id and often flip descending results into
 * ascending order. getMessageList also sends rows of unknown content type through parseUnknownMsg,
 * which rewrites them here and in the conversation table.
 */
package com.pingan.paimkit.module.chat.dao.chatdao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.pingan.core.im.log.PALog;
import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.parser.JidManipulator;
import com.pingan.core.im.parser.PAPacketParserUtils;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.connect.processor.MessagePacketAdapter;
import com.pingan.paimkit.core.dbkit.BaseDao;
import com.pingan.paimkit.core.dbkit.DBHelper;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageUnknow;
import com.pingan.paimkit.module.chat.manager.PMChatBaseManager;
import com.pingan.paimkit.module.conversation.dao.ConversationDao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class ChatMessgeDao extends BaseDao {

    private static final String TAG = "ChatMessgeDao";
    /**
     * Schema and row/bean converter for this table; it stays null until initColumn runs, and the
     * table name, field names and every cursor-to-bean conversion below go through it.
     */
    private ChatMessageColumns chatMessageColumns;

    public ChatMessgeDao(DBHelper dbhelper, String str) {
        super(dbhelper, null, null, null, str);
    }

    /**
     * Same as the other constructor, but also hands an existing SQLiteDatabase to BaseDao.
     */
    public ChatMessgeDao(DBHelper dbhelper, SQLiteDatabase sqlitedatabase, String str) {
        super(dbhelper, sqlitedatabase, null, null, str);
    }

    /**
     * Works as an upsert keyed by packet id. The result is true when either step reports a
     * positive number. Example: a packet id already stored makes update return 1, so insert is
     * skipped and the method returns true; a new id makes update return 0, and the insert's result
     * decides.
     */
    public boolean insertMessage(BaseChatMessage message) {
        boolean result;
        ContentValues contentvalues = chatMessageColumns.contentValues(message);
        // Updating first means a message stored again under the same packet id overwrites its row
        // instead of adding a second one.
        long index = update(contentvalues, "msgPacketId = ?", new String[] {
                message.getMsgPacketId()
        });
        if(index == 0L)
            index = insert(contentvalues);
        PALog.i(TAG, (new StringBuilder("insertMessage,contentValues = ")).append(contentvalues.toString()).append(",index = ").append(index).toString());
        if(index > 0L)
            result = true;
        else
            result = false;
        return result;
    }

    /**
     * Writes the whole list inside one transaction and returns only the messages whose packet id
     * already had a row. Null or empty input returns an empty list without opening a transaction.
     * If any step throws, the exception is printed, setTransactionSuccessful is skipped and
     * endTransaction still runs.
     */
    public List<BaseChatMessage> insertMessageList(List<BaseChatMessage> messageList) {
        List<BaseChatMessage> returnList;
        returnList = new ArrayList<BaseChatMessage>();
        if(messageList == null || messageList.size() <= 0)
        {
            return returnList;
        }
        try{
            beginTransaction();
           Iterator<BaseChatMessage> ite = messageList.iterator();
            while(ite.hasNext()){
                BaseChatMessage objMessage = ite.next();
                String packetId = objMessage.getMsgPacketId();
                ContentValues objContentValues = chatMessageColumns.contentValues(objMessage);
                if(update(objContentValues, "msgPacketId = ?", new String[] {packetId}) == 0L){
                    insert(objContentValues);
                }else{
                    // Only replaced rows are reported. Example: for the input [A already stored, B
                    // new], B is inserted and the result is [A].
                    returnList.add(objMessage);
                }
            }
            setTransactionSuccessful();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        finally{
            // Runs in finally so the transaction is closed on success and on failure alike.
            endTransaction();
        }
        return returnList;
    }

    /**
     * True only when a row with this packet id can be read; a null cursor or a query error both
     * give false.
     */
    public boolean isExistMsg(String packetId) {
         boolean result = false;
         Cursor cursorMessage = null;
         try{
             cursorMessage = query(new String[] {
                "msgPacketId"
            }, "msgPacketId = ?", new String[] {
                packetId
            });
            if(cursorMessage != null){
                if(cursorMessage.moveToFirst()){
                    result = true;
                }
            }
         }
         catch (Exception exceptionMessage)
         {
             exceptionMessage.printStackTrace();
         }
          finally{
             close(cursorMessage);
         }
            return result;
    }

    /**
     * Returns up to limit visible rows, meaning rows whose display is not -1, always in ascending
     * msgCreateCST order. msgPacketId is compared against msgCreateCST. Zero asks for the newest
     * rows; otherwise isForward picks rows after that time and false picks rows before it.
     * Example: rows at times 10, 20, 30 and 40, msgPacketId 30, isForward false and limit 2. The
     * query yields 20 and then 10, and addFirst turns that into [10, 20].
     */
    public List<BaseChatMessage> getMessageList(int limit, Long msgPacketId, boolean isForward) {
        LinkedList<BaseChatMessage> linkedlist;
        Cursor cursor;
        linkedlist = new LinkedList<BaseChatMessage>();
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append("SELECT * FROM ");
        stringbuilder.append(getTableName());
        stringbuilder.append(" WHERE ");
        boolean isReverse = false;
        // Zero selects the latest page: every time above 0, newest first, then reversed.
        if(msgPacketId == 0L){
            stringbuilder.append(" display <> ? and ");
            stringbuilder.append("msgCreateCST");
            stringbuilder.append(" > ?");
            stringbuilder.append(" ORDER BY ");
            stringbuilder.append("msgCreateCST");
            stringbuilder.append(" DESC LIMIT 0,?");
            isReverse = true;
        }else if(isForward){
            stringbuilder.append(" display <> ? and ");
            stringbuilder.append("msgCreateCST");
            stringbuilder.append(" > ?");
            stringbuilder.append(" ORDER BY ");
            stringbuilder.append("msgCreateCST");
            stringbuilder.append(" LIMIT 0,?");
        }else{
            stringbuilder.append(" display <> ? and ");
            stringbuilder.append("msgCreateCST");
            stringbuilder.append(" < ?");
            stringbuilder.append(" ORDER BY ");
            stringbuilder.append("msgCreateCST");
            stringbuilder.append(" DESC LIMIT 0,?");
            isReverse = true;
        }
        cursor = null;
        try{
            // All three modes use the same placeholders in the same order (the display value -1,
            // the time, the limit), so one argument array serves every branch.
            Cursor cursorBuilder = rawQuery(stringbuilder.toString(), new String[] {
                    String.valueOf(-1), String.valueOf(msgPacketId), String.valueOf(limit)
            });
            if(cursorBuilder == null)
            {
                  close(cursorBuilder);
                  return linkedlist;
            }
            cursor = cursorBuilder;
            // Descending results are prepended one by one, so the list comes out oldest first
            // whichever branch built the SQL.
            if (isReverse){
                while(cursorBuilder.moveToNext()){
                    BaseChatMessage baseConversation = chatMessageColumns.getBeanFromCusor(cursorBuilder);
                    // Rows of unknown content type are swapped for the re-parsed message, which
                    // also rewrites the stored row as a side effect of reading.
                    if(BaseChatMessage.MsgContentType.CONTENT_TYPE_UNKNOW == baseConversation.getMsgContentType())
                        baseConversation = parseUnknownMsg((ChatMessageUnknow)baseConversation);
                    linkedlist.addFirst(baseConversation);
                }
            }else{
               while(cursorBuilder.moveToNext()){
                    BaseChatMessage baseConversation = chatMessageColumns.getBeanFromCusor(cursorBuilder);
                    if(BaseChatMessage.MsgContentType.CONTENT_TYPE_UNKNOW == baseConversation.getMsgContentType())
                        baseConversation = parseUnknownMsg((ChatMessageUnknow)baseConversation);
                    linkedlist.add(baseConversation);
            }
          }
        }catch(Exception exception){
            exception.printStackTrace();
        }
        finally{
            close(cursor);
        }
         return linkedlist;
    }

    // Re-parses an unknown message from its stored packet XML and updates the message and conversation tables
    private BaseChatMessage parseUnknownMsg(ChatMessageUnknow chatMessageUnknow) {
        // Falls back to the unknown message itself when its extension content is empty, when it
        // does not parse into a packet, or when any later step throws.
        BaseChatMessage finalMsg = chatMessageUnknow;
        PALog.i(TAG, (new StringBuilder("\u83B7\u53D6\u6D88\u606F\u5217\u8868\u68C0\u6D4B\u5230\u6709\u672A\u77E5\u6D88\u606F,chatMessageUnknow = ")).append(chatMessageUnknow.toString()).toString());
        // The extension content holds the raw packet XML, which is fed back through the packet
        // parser and the message adapter.
        String msgContent = chatMessageUnknow.getmExtContent();
        if(!TextUtils.isEmpty(msgContent)){
            try{
                PAPacket paPacket = PAPacketParserUtils.parserXmlToPAPacket(msgContent);
                if(paPacket != null){
                    PALog.i(TAG, (new StringBuilder("\u5F00\u59CB\u8F6C\u5316\u672A\u77E5\u6D88\u606F\u4E3A\u62A5\u6587\uFF0CmPacket = ")).append(paPacket.toXML()).toString());
                   BaseChatMessage chatMessage = MessagePacketAdapter.Create.getAdapter().parseMessage(paPacket);
                       PALog.i(TAG, (new StringBuilder("\u8F6C\u5316\u65B0\u6D88\u606F\u6210\u529F\uFF0Cmsg = ")).append(chatMessage.toString()).toString());
                    // The row is matched by the packet id of the newly parsed message and fully
                    // overwritten; if no row matches, nothing is inserted.
                    boolean isMessageUpdated = updateMessageAll(chatMessage);
                    PALog.i(TAG, (new StringBuilder("\u66F4\u65B0\u6D88\u606F\u8868\u4E2D\u8BE5\u6D88\u606F\uFF0Cresult + ")).append(isMessageUpdated).toString());
                    ConversationDao objConverationDao = new ConversationDao(PMDataManager.defaultDbHelper());
                    // The conversation is found by the username part of the sender's address.
                    String userName = JidManipulator.Factory.create().getUsername(chatMessage.getMsgFrom());
                    String currentMsgId = objConverationDao.getLastMsgIdByUserName(userName);
                    // The conversation's last message is replaced only when this message is that
                    // last one, compared case-insensitively; otherwise a newer message would be
                    // overwritten by an older one.
                    if(chatMessage.getMsgPacketId().equalsIgnoreCase(currentMsgId)){
                        boolean isConversationUpdated = objConverationDao.updateConversationLastMsg(userName, chatMessage);
                        PALog.i(TAG, (new StringBuilder("\u66F4\u65B0\u4F1A\u8BDD\u8868\u4E2D\u8BE5\u6D88\u606F\uFF0Cresult + ")).append(isConversationUpdated).toString());
                    }else{
                        PALog.i(TAG, "\u8BE5\u6D88\u606F\u4E0D\u662F\u8BE5\u4F1A\u8BDD\u4E2D\u6700\u540E\u4E00\u6761\u4FE1\u606F\uFF0C\u4E0D\u8981\u66F4\u65B0\u4F1A\u8BDD\u8868");
                    }
                    PMChatBaseManager.getInstace().downloadMsgWhenNeed(chatMessage);
                    finalMsg = chatMessage;
                }
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }
        return finalMsg;
    }

      /**
       * Returns every visible row with _id at or above msgId, with no limit and without re-parsing
       * unknown types. The query is descending; isForward prepends to give ascending order, and
       * false keeps descending. Example: visible ids 5, 6 and 7 with msgId 6 read as 7 and then 6,
       * giving [6, 7] forward and [7, 6] otherwise.
       */
      public List<BaseChatMessage> getMessageListById(int msgId, boolean isForward) {
        LinkedList<BaseChatMessage> linkedlist = new LinkedList<BaseChatMessage>();
        String select = new StringBuilder("SELECT * FROM ").append(
                getTableName()).append(" WHERE display <> ? AND _id >= ? ORDER BY _id DESC ")
                .toString();
        Cursor cursor = null;
        try {
            cursor = rawQuery(select, new String[] {
                    String.valueOf(-1), String.valueOf(msgId)
            });
            if (cursor == null)
                return linkedlist;
            while (cursor.moveToNext()) {
                BaseChatMessage cm = chatMessageColumns.getBeanFromCusor(cursor);
                if (isForward)
                    linkedlist.addFirst(cm);
                else
                    linkedlist.add(cm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(cursor);
        }
        return linkedlist;
    }

    /**
     * Same ordering rules as getMessageListById, but the bound is msgCreateCST at or above
     * msgPacketCst. Unlike the other readers, it returns null rather than an empty list when the
     * cursor is null.
     */
    public List<BaseChatMessage> getMessageListByCST(long msgPacketCst,
            boolean isForward) {

        String sql = new StringBuilder("SELECT * FROM ").append(getTableName())
            .append(" WHERE display <> ? AND msgCreateCST >= ? ORDER BY msgCreateCST DESC ").toString();
        Cursor cursor = rawQuery(sql, new String[] {
                String.valueOf(-1), String.valueOf(msgPacketCst)
        });
        if (cursor == null)
            return null;

        LinkedList<BaseChatMessage> messages = new LinkedList<BaseChatMessage>();

        while (cursor != null && cursor.moveToNext()) {
            BaseChatMessage cm = chatMessageColumns.getBeanFromCusor(cursor);
            if (isForward) {
                messages.addFirst(cm);
            } else {
                messages.add(cm);
            }
        }    
        close(cursor);
        return messages;
    }

    /**
     * Sets msgState to 2 for each packet id in turn and returns true whether or not any row
     * matched. The ContentValues object is reused and cleared on each pass. A null list throws
     * from the for-each loop.
     */
    public boolean updateMessageStateRead(List<String> idList) {
        ContentValues contentValues = new ContentValues();
        for (String id : idList) {
            contentValues.clear();
            contentValues.put("msgState", 2);
            update(contentValues, "msgPacketId = ?", new String[] {
                    id
            });
        }
        return true;
    }

    /**
     * Same as updateMessageStateRead, except rows whose msgContentType is 12 keep their state.
     */
    public boolean updateMessageStateReadExceptTemplate(List<String> idList) {
        ContentValues contentValues = new ContentValues();
        for (String id : idList) {
            contentValues.clear();
            contentValues.put("msgState", 2);
            update(contentValues, "msgPacketId = ? AND msgContentType <> ?", new String[] {
                    id, String.valueOf(12)
            });
        }
        return true;
    }
    
    /**
     * groupId is matched against msgPacketId, so this changes at most the rows carrying that id;
     * it returns true even when none match.
     */
    public boolean updateTemplateMessageStateRead(String groupId) {

        ContentValues contentValues = new ContentValues();
        contentValues.clear();
        contentValues.put("msgState", 2);
        update(contentValues, "msgPacketId = ?", new String[] {
            groupId
        });
        
        return true;
    }

    /**
     * Counts every row, hidden ones included; returns 0 when the cursor is null or the query
     * fails.
     */
    public int getMessageCount() {
        String sql = new StringBuilder("SELECT COUNT(*) FROM ").append(getTableName()).toString();
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    count = cursor.getInt(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(cursor);
        }
        return count;
    }


    /**
     * True only when at least one row with this packet id changed.
     */
    public boolean updateMessageReadState(String messageId, int state) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("msgState", state);
        return update(contentValues, "msgPacketId =? ", new String[] {
                messageId
        }) > 0L;
    }

    /**
     * Also overwrites msgCreateCST, which moves the message in every reader that sorts or pages by
     * creation time.
     */
    public boolean updateMessageReadState(String messageId, int state, long time) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("msgState", state);
        contentValues.put("msgCreateCST", time);
        return update(contentValues, "msgPacketId =? ", new String[] {
                messageId
        }) > 0L;
    }

    /**
     * Writes isUpLoad, the column that getLastAudioisRead and the billing readers filter on.
     */
    public boolean updateMessageUpload(String msgId, int state) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("isUpLoad", state);
        return update(contentValues, "msgPacketId =? ", new String[] {
                msgId
            }) > 0L;
    }

    public boolean updateAllMessageState() {
        return false;
    }

    /**
     * Rewrites every column of the row matched by packet id. Unlike insertMessage, it never
     * inserts, so it returns false for a message not yet stored.
     */
    public boolean updateMessageAll(BaseChatMessage chatMessage) {
        return update(chatMessageColumns
                .contentValues(chatMessage), "msgPacketId = ?",
                new String[] {
                        chatMessage.getMsgPacketId()
                }) > 0L;
    }

    /**
     * Returns false without touching storage when state is empty. The WHERE clause chains the
     * non-empty filters with "and" and always ends with msgState = ?, bound to state. Example:
     * type "12", an empty subtype and state "2" build "msgContentType = ? and msgState = ?" with
     * the arguments ["12", "2"].
     */
    public boolean updateMessageStateByType(String msgContentType,String msgSubType,String state){
            boolean result = false;
               if(TextUtils.isEmpty(state))
                    return result;
                ContentValues cv = new ContentValues();
                cv.put("msgState", state);
                StringBuilder sb = new StringBuilder();
                List<String> args = new ArrayList<String>();
                if(!TextUtils.isEmpty(msgContentType))
                {
                    sb.append("msgContentType");
                    sb.append(" = ?");
                    sb.append(" and ");
                    args.add(msgContentType);
                }
        if(!TextUtils.isEmpty(msgSubType)){
            sb.append("msgSubType");
            sb.append(" = ?");
            sb.append(" and ");
            args.add(msgSubType);
        }
            sb.append("msgState");
            sb.append(" = ?");
            args.add(state);
        // True when at least one row was changed.
        int success = update(cv, sb.toString(), args.toArray(new String[0]));
        if(success > 0)
            result = true;
        return result;
    }

    /**
     * Searches rows of content type 0 in two stages. The SQL LIKE matches msg anywhere in the
     * stored JSON text, including keys and other fields. Java then keeps a row only if the JSON's
     * own msgContent field contains msg. In SQL, % and _ in msg act as wildcards, but the Java
     * check is literal. A row whose content is not valid JSON throws, which ends the loop and
     * returns the matches found so far.
     */
    public List<BaseChatMessage> searchMsg(String msg) {
        ArrayList<BaseChatMessage> list;
        Cursor cursor;
        list = new ArrayList<BaseChatMessage>();
        cursor = null;
        try{
            cursor = queryWhere("msgContentType = ? AND msgContent LIKE ? ", new String[] {
                    String.valueOf(0), (new StringBuilder("%")).append(msg).append("%").toString()
            });
            if(cursor == null)
                return list;
            while(cursor.moveToNext()) {
                String msgContent = cursor.getString(cursor.getColumnIndex("msgContent"));
                if(new JSONObject(msgContent).optString("msgContent").contains(msg)){
                    BaseChatMessage msgStr = chatMessageColumns.getBeanFromCusor(cursor);
                    list.add(msgStr);
                }
            }
        }catch (Exception e)
        {
           e.printStackTrace();
        }
        finally{
            close(cursor);
        }
            return list;
    }

    /**
     * Searches content type 12. The stored mainpart is turned from HTML into plain text before
     * matching, so markup does not count. Example: searching "b" passes the LIKE step because of a
     * "<b>" tag, but the row is kept only if the visible text or the subject contains "b". As in
     * searchMsg, invalid JSON stops the scan early.
     */
    public List<BaseChatMessage> searchTemplateMsg(String msg) {
        ArrayList<BaseChatMessage> list;
        Cursor cursor;
        list = new ArrayList<BaseChatMessage>();
        cursor = null;
        try{
            cursor = queryWhere("msgContentType = ? AND msgContent LIKE ? ", new String[] {
                    String.valueOf(12), (new StringBuilder("%")).append(msg).append("%").toString()
            });
            if(cursor == null){
                return list;
            }
            while(cursor.moveToNext()){
                String msgContent = cursor.getString(cursor.getColumnIndex("msgContent"));
                JSONObject jsonObject = new JSONObject(msgContent);
                String mainContent = jsonObject.optString("mainpart");
                mainContent = Html.fromHtml(mainContent).toString();
                String subject = jsonObject.optString("subject");
                if(mainContent.contains(msg) || subject.contains(msg)){
                    BaseChatMessage msgStr = chatMessageColumns.getBeanFromCusor(cursor);
                    list.add(msgStr);
                }
            }
        }catch(Exception e)
        {
           e.printStackTrace();
        }
        finally{
            close(cursor);
        }
            return list;
        }

    /**
     * True when at least one row with this packet id was removed.
     */
    public boolean deleteChatMessage(String messageId) {
        return delete("msgPacketId = ?", new String[] {
                messageId
            }) > 0L;
    }


    /**
     * Deletes rows matching whichever of type and subtype are non-empty, joined with "and". When
     * both are empty, it returns false before deleting, so an empty filter never removes every
     * row.
     */
    public boolean deleteChatMessageByType(String msgContentType, String msgSubType) {
        boolean result = false;
         StringBuilder sb = new StringBuilder();
         List<String> args = new ArrayList<String>();
         if(!TextUtils.isEmpty(msgContentType)){
                sb.append("msgContentType");
                sb.append(" = ?");
                args.add(msgContentType);
         }
         if(!TextUtils.isEmpty(msgSubType)){
                if(sb.length() > 0)
                    sb.append(" and ");
                sb.append("msgSubType");
                sb.append(" = ?");
                args.add(msgSubType);
              }
         if(sb.length() == 0)
             return result;
         int success = delete(sb.toString(), args.toArray(new String[0]));
         if(success > 0){
                    result = true;
         }
        return result;
    }

    /**
     * Removes every row through BaseDao.clearTable; true only if that reports a positive count.
     */
    public boolean deleteAllChatMessage() {
        return clearTable() > 0L;
    }


    public boolean deleteAllChatMessageByContentType(int contentType) {
        return delete( "msgContentType = ?",
                new String[] {
                        String.valueOf(contentType)
                }) > 0L;
    }

    /**
     * Null or empty ids return null without querying. Otherwise it returns the first matching row,
     * hidden or not, or null when none matches or the query fails.
     */
    public BaseChatMessage getChatMessageById(String msgId) {
        BaseChatMessage chatMessage;
        Cursor cursor;
        chatMessage = null;
        if (TextUtils.isEmpty(msgId)) {
            return null;
        }
        cursor = null;
        try {
            cursor = queryWhere("msgPacketId = ?", new String[] {
                    msgId
            });
            if (cursor != null && cursor.moveToNext())
                chatMessage = chatMessageColumns.getBeanFromCusor(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(cursor);
          }
        return chatMessage;
    }

    public BaseChatMessage getChatMessageByPacketId(String packetId) {
       BaseChatMessage chatMessage;
       Cursor cursor;
            chatMessage = null;
             // Only null is rejected here; an empty id is still queried, unlike
             // getChatMessageById.
             if (packetId == null) {
                return null;
            }
            cursor = null;
                    try {
                        cursor = queryWhere("msgPacketId = ?", new String[] {
                            String.valueOf(packetId)
                        });
                        if (cursor != null && cursor.moveToNext()) {
                            chatMessage = chatMessageColumns.getBeanFromCusor(cursor);
                        } 
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        close(cursor);
                    }
                    return chatMessage;
    }

    /**
     * Returns the largest _id. MAX over an empty table yields NULL, which TextUtils.isEmpty treats
     * like an empty string, so an empty table gives 0. -1 comes back only when the cursor is null
     * or the query throws. Returning inside try still runs the finally block, so the cursor is
     * closed on every path.
     */
    public int getLastMesssageId() {
        int id;
        Cursor cursor;
        id = -1;
        cursor = null;
        try{
            cursor = rawQuery("SELECT MAX(_id) FROM " + getTableName(), null);
            if(cursor == null){
                  return id;
            }
            if(cursor.moveToNext()){
                String s = cursor.getString(0);
                if(TextUtils.isEmpty(s))
                    s = "0";
                return Integer.parseInt(s);
            }
        }catch(Exception exception){
             exception.printStackTrace();
        }
        finally{
             close(cursor);
          }
         return id;
    }

     /**
      * Returns the smallest _id whose msgState is 3, using the same NULL-to-0 rule as
      * getLastMesssageId: 0 when no row matches, -1 on a null cursor or an error. The state is
      * written into the SQL text rather than bound.
      */
     public int getFirstUnreadMsgId() {
        int id;
        int state;
        id = -1;
        state = 3;
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT MIN(");
        sb.append("_id");
        sb.append(") FROM ");
        sb.append(getTableName());
        sb.append(" WHERE ");
        sb.append("msgState");
        sb.append(" = ");
        sb.append(String.valueOf(state));
        String sql = sb.toString();
          Cursor cursor = null;
        try{
            cursor = rawQuery(sql, null);
            if(cursor == null)
                  return id;
            if(cursor.moveToNext()){
               String s = cursor.getString(0);
                if(TextUtils.isEmpty(s))
                    s = "0";
                return Integer.parseInt(s);
            }
        }catch(Exception exception){
            exception.printStackTrace();
        }
        finally{
              close(cursor);
          }
           return id;
    }

     /**
      * Counts rows with msgState 3 and msgContentType 12; 0 when none match or the query fails.
      */
     public int getTemplateUnreadCount() {
         int count;
         int state;
         int contentType;
            count = 0;
             state = 3;
              contentType = 12;
             StringBuilder sb = new StringBuilder();
             sb.append("SELECT COUNT(*) FROM ");
             sb.append(getTableName());
             sb.append(" WHERE ");
             sb.append("msgState");
             sb.append(" = ");
             sb.append(String.valueOf(state));
             sb.append(" AND ");
             sb.append("msgContentType");
             sb.append(" = ");
             sb.append(String.valueOf(contentType));

              Cursor cursor = null;
             try{
                  cursor = rawQuery(sb.toString(), null);
                  if(cursor == null){
                count = 0;
                      return count;
                }
              if(cursor.moveToNext()){
                  String s = cursor.getString(0);
                  if(TextUtils.isEmpty(s))
                      s = "0";
                  return Integer.parseInt(s);
              }
             }catch(Exception exception){
                 exception.printStackTrace();
             }finally{
                 close(cursor);
             }
            return count;
        }

     /**
      * Same count, additionally filtered on msgNotify being 1 when isNotify is true and 0
      * otherwise.
      */
     public int getTemplateUnreadCount(boolean isNotify) {
         int count;
         int state;
         int contentType;
            count = 0;
             state = 3;
             contentType = 12;
             int notify = isNotify ? 1 : 0;
             StringBuilder sb = new StringBuilder();
             sb.append("SELECT COUNT(*) FROM ");
             sb.append(getTableName());
             sb.append(" WHERE ");
             sb.append("msgState");
             sb.append(" = ");
             sb.append(String.valueOf(state));
             sb.append(" AND ");
             sb.append("msgContentType");
             sb.append(" = ");
             sb.append(String.valueOf(contentType));
             sb.append(" AND ");
             sb.append("msgNotify");
             sb.append(" = ");
             sb.append(notify);
               Cursor cursor = null;
             try{
                  cursor = rawQuery(sb.toString(), null);
                  if(cursor == null){
                count = 0;
                      return count;
                }
              if(cursor.moveToNext()){
                  String s = cursor.getString(0);
                  if(TextUtils.isEmpty(s))
                      s = "0";
                  return Integer.parseInt(s);
              }
             }catch(Exception exception){
                 exception.printStackTrace();
             }
                 finally {
                      close(cursor);
             }
            return count;
        }

    public int getMessageIndex(String sessionId, boolean isAsc) {
        return -1;
    }

    /**
     * Returns the packet id of the visible row with the highest _id, or an empty string when there
     * is none or the query fails. This is insertion order, so it can differ from
     * getLastMsgSortByCST after updateMessageReadState moves a message's time.
     */
    public String getLastPacketId() {
            Cursor cursor = null;
             StringBuilder sb = new StringBuilder();
            sb.append("SELECT ");
            sb.append("msgPacketId");
            sb.append(" FROM ");
            sb.append(getTableName());
            sb.append(" WHERE ");
            sb.append("display");
            sb.append(" <> -1 ORDER BY ");
            sb.append("_id");
            sb.append(" DESC LIMIT 0,1");

        try{
                cursor = rawQuery(sb.toString(), null);
                if (cursor == null)
                    return "";
                if (cursor.moveToFirst())
                    return cursor.getString(cursor.getColumnIndex("msgPacketId"));
        }catch(Exception exception){
            exception.printStackTrace();
        }
            finally{
                    close(cursor);
              }
        return "";
    }

    /**
     * Returns the visible row with the latest msgCreateCST, or null when the table has none or the
     * query fails; errors are logged rather than printed.
     */
    public BaseChatMessage getLastMsgSortByCST() {
     Cursor cursor = null;
     StringBuilder sb = new StringBuilder();
     sb.append("SELECT ");
     sb.append("*");
     sb.append(" FROM ");
     sb.append(getTableName());
     sb.append(" WHERE ");
     sb.append("display");
     sb.append(" <> -1 ORDER BY ");
     sb.append("msgCreateCST");
     sb.append(" DESC LIMIT 0,1");
       try{
            cursor = rawQuery(sb.toString(), null);
            if(cursor == null)
                 return null;
            if(cursor.moveToFirst())
                return chatMessageColumns.getBeanFromCusor(cursor);
       }catch(Exception exception){
             PALog.e("getLastMsgSortByCST", Log.getStackTraceString(exception));
       }finally{
                 close(cursor);
              }
        return null;
}

    /**
     * Reads isUpLoad from the visible row of content type 2 that has the highest _id. It returns 3
     * when no such row exists, when the cursor is null or when the query fails.
     */
    public int getLastAudioisRead() {
        int upLoadState = 3;
        Cursor cursor = null;
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT ");
        builder.append("isUpLoad");
        builder.append(" FROM ");
        builder.append(getTableName());
        builder.append(" WHERE ");
        builder.append("display");
        builder.append(" <> -1 AND ");
        builder.append("msgContentType");
        builder.append("  = 2 ORDER BY ");
        builder.append("_id");
        builder.append(" DESC LIMIT 0,1");

        try {
            cursor = rawQuery(builder.toString(), null);
            if (cursor == null)
                return upLoadState;
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("isUpLoad");
                upLoadState = cursor.getInt(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(cursor);
        }
        return upLoadState;
    }

    /**
     * Runs through BaseDao; its argument is cast to String to build the column set, and the table
     * is created before any reader or writer can use it.
     */
    protected void initColumn(Object obj) {
        super.initColumn(obj);
        chatMessageColumns = new ChatMessageColumns((String)obj);
        createTable(chatMessageColumns);
    }

    /**
     * Delegates to chatMessageColumns, so it fails if initColumn has not run yet.
     */
    protected String getTableName() {
        return chatMessageColumns.getTableName();
    }

    protected String[] getFieldNames() {
        return chatMessageColumns.getFiedName();
    }

    public Uri getTableContent() {
        return chatMessageColumns.getTableContent();
    }
    
    /**
     * Returns every row of content type 23, newest _id first. There is no display filter, so rows
     * hidden by updateAllBillingMsgDisplayNo are still included.
     */
    public List<BaseChatMessage> getBillingMsgList() {
        LinkedList<BaseChatMessage> linkedlist = new LinkedList<BaseChatMessage>();
        StringBuilder stringbuilder = new StringBuilder();
        
        stringbuilder.append("SELECT * FROM ");
        stringbuilder.append(getTableName());
        stringbuilder.append(" WHERE ");
        stringbuilder.append("msgContentType");
        stringbuilder.append(" = ");
        stringbuilder.append(23);
        stringbuilder.append(" ORDER BY ");
        stringbuilder.append("_id");
        stringbuilder.append(" DESC ");
        
        Cursor cursor = null;
        try {
            cursor = rawQuery(stringbuilder.toString(), null);
            while (cursor.moveToNext())
                linkedlist.add(chatMessageColumns.getBeanFromCusor(cursor));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(cursor);
        }

        return linkedlist;
    }
    
    /**
     * Returns content-type-23 rows whose isUpLoad is 3, newest first; after
     * updateAllUnReadBillingMsgIsRead moves them to 4, this list is empty.
     */
    public List<BaseChatMessage> getUnreadBillingMsgList() {
        LinkedList<BaseChatMessage> linkedlist = new LinkedList<BaseChatMessage>();
        StringBuilder stringbuilder = new StringBuilder();
        
        stringbuilder.append("SELECT * FROM ");
        stringbuilder.append(getTableName());
        stringbuilder.append(" WHERE ");
        stringbuilder.append("msgContentType");
        stringbuilder.append(" = ");
        stringbuilder.append(23);
        stringbuilder.append(" AND ");
        stringbuilder.append("isUpLoad");
        stringbuilder.append(" = ");
        stringbuilder.append(3);
        stringbuilder.append(" ORDER BY ");
        stringbuilder.append("_id");
        stringbuilder.append(" DESC ");
        
       Cursor cursor = null;
        try {
            cursor = rawQuery(stringbuilder.toString(), null);
            while (cursor.moveToNext())
                linkedlist.add(chatMessageColumns.getBeanFromCusor(cursor));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(cursor);
        }

        return linkedlist;
    }
    
    /**
     * Sets display to -1 on content-type-23 rows whose display is 1. This removes them from the
     * display-filtered readers and makes them appear in getHiddenMessageList. Rows with other
     * display values are left alone. True when any row changed.
     */
    public boolean updateAllBillingMsgDisplayNo() {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("display", Integer.valueOf(-1));
        long result; 
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append("msgContentType");
        stringbuilder.append(" = ?  AND ");
        stringbuilder.append("display");
        stringbuilder.append(" = ?");
        result = update(contentvalues, stringbuilder.toString(), new String[] {
                String.valueOf(23), String.valueOf(1)
            });
        return result > 0L;
    }
    
    /**
     * Uses the same three paging modes as getMessageList, keyed on msgCreateCST and count, with
     * optional exact filters on type, subtype and state. Unlike getMessageList, it has no display
     * filter and does not re-parse unknown types. Example: type "23", the other filters empty,
     * msgCreateCST 0 and count 5 return the five newest type-23 rows in ascending time order.
     */
    public List<BaseChatMessage> getChatMessageByType(String msgContentType, String msgSubType, String state, long msgCreateCST, int count, boolean isFirst) {
        LinkedList<BaseChatMessage> linkedlist;
        StringBuilder stringbuilder;
        Cursor cursor;
        linkedlist = new LinkedList<BaseChatMessage>();        
        stringbuilder = new StringBuilder();        
        List<String> args = new ArrayList<String>();
        stringbuilder.append("SELECT * FROM ");
        stringbuilder.append(getTableName());
        stringbuilder.append(" WHERE ");        

        if(!TextUtils.isEmpty(msgContentType))
        {
            stringbuilder.append("msgContentType");
            stringbuilder.append(" = ?");
            stringbuilder.append(" AND ");
            args.add(msgContentType);
        }
        if(!TextUtils.isEmpty(msgSubType))
        {
            stringbuilder.append("msgSubType");
            stringbuilder.append(" = ?");
            stringbuilder.append(" AND ");
            args.add(msgSubType);
        }
        if(!TextUtils.isEmpty(state))
        {
            stringbuilder.append("msgState");
            stringbuilder.append(" = ?");
            stringbuilder.append(" AND ");
            args.add(state);
        }
        boolean isReverse = false;
        if(msgCreateCST == 0L)
        {
            stringbuilder.append("msgCreateCST");
            stringbuilder.append(" > ?");
            stringbuilder.append(" ORDER BY ");
            stringbuilder.append("msgCreateCST");
            stringbuilder.append(" DESC LIMIT 0,?");
            isReverse = true;
        } else
        if(isFirst)
        {
            stringbuilder.append("msgCreateCST");
            stringbuilder.append(" > ?");
            stringbuilder.append(" ORDER BY ");
            stringbuilder.append("msgCreateCST");
            stringbuilder.append(" LIMIT 0,?");
        } else
        {
            stringbuilder.append("msgCreateCST");
            stringbuilder.append(" < ?");
            stringbuilder.append(" ORDER BY ");
            stringbuilder.append("msgCreateCST");
            stringbuilder.append(" DESC LIMIT 0,?");
            isReverse = true;
        }
        // The time and count are appended after the optional filter values, matching the order of
        // their placeholders in the finished SQL.
        args.add(String.valueOf(msgCreateCST));
        args.add(String.valueOf(count));
        cursor = null;
        try
        {
            Cursor cursor1 = rawQuery(stringbuilder.toString(), args.toArray(new String[0]));
            if(cursor1 == null)
                return linkedlist;
            cursor = cursor1;
            // As in getMessageList, descending results are prepended so the returned list is
            // always oldest first.
            if(isReverse)
            {
                while(cursor1.moveToNext()) 
                    linkedlist.addFirst(chatMessageColumns.getBeanFromCusor(cursor1));
            } else
            {
                while(cursor1.moveToNext()) 
                    linkedlist.add(chatMessageColumns.getBeanFromCusor(cursor1));
            }
        }catch(Exception exception){
            exception.printStackTrace();
        }
        finally{
           close(cursor);
        }
        return linkedlist;
        }

    /**
     * Moves every content-type-23 row from isUpLoad 3 to 4; true when at least one row changed.
     */
    public boolean updateAllUnReadBillingMsgIsRead(){
        ContentValues cv = new ContentValues();
        cv.put("isUpLoad", Integer.valueOf(4));
        StringBuilder sb = new StringBuilder();
        sb.append("msgContentType");
        sb.append(" = ?  AND ");
        sb.append("isUpLoad");
        sb.append(" = ?");
        int success = update(cv, sb.toString(), new String[] {
            String.valueOf(23), String.valueOf(3)
        });

        return success > 0L;
    }

    /**
     * Returns every row whose display is -1, in whatever order the cursor yields since no ORDER BY
     * is given; an empty list comes back when the cursor is null.
     */
    public List<BaseChatMessage> getHiddenMessageList() {

        LinkedList<BaseChatMessage> linkedlist = new LinkedList<BaseChatMessage>();
        Cursor cursor = null;
        cursor = queryWhere("display =?", new String[] {
                String.valueOf(-1)
            });

        if (cursor == null) {
            return linkedlist;
        }

        while (cursor != null && cursor.moveToNext()) {
            BaseChatMessage cm = chatMessageColumns.getBeanFromCusor(cursor);
            linkedlist.add(cm);

        }
        close(cursor);
        return linkedlist;
    }

}
