/*
 * Stores PAPacket objects as text in t_packet, with one row per user name and packet id. Every
 * read and write goes through the ContentResolver to the table's content URI rather than to SQLite
 * directly. The constructor registers a ContentObserver on that URI. When notifyDBChange, or any
 * other notifyChange, fires for the URI, the observer calls dispatchDbListener, which passes the
 * helper and table name to each registered OnDbEventListener. The write and delete methods refuse
 * to run while IMClientConfig has no user name. queryAll parses the stored text back into packets
 * with PAPacketParserUtils.
 */
package com.pingan.core.im.client.db;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.pingan.core.im.client.IMClientConfig;
import com.pingan.core.im.log.PALog;
import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.parser.PAPacketParserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 包处理
 *
 */

public class IMClientPacketDao implements IMClientDaoInterface {
    /** 日志标签 */
    private static final String TAG = "IMClientPacketDao";
    /**
     * Kept for the object's lifetime and used for every resolver call and helper lookup.
     */
    private Context context;
    /* 表的各个数据字段 */
    public static final class IMClientPacketColumns implements BaseColumns {
        /**
         * user limits rows to one account, packet_id identifies a packet within it, and packet
         * holds packet.toString(), which queryAll parses back as XML.
         */
        public static final String USER = "user";
        public static final String PACKET_ID = "packet_id";
        public static final String PACKET = "packet";
    }

    /* 当前数据表的名字 */
    public static final String TABLE_NAME = "t_packet";

    /* 数据字段名和类型 */
    public static final String[] FIELD_NAMES = { IMClientPacketColumns.USER,
            IMClientPacketColumns.PACKET_ID, IMClientPacketColumns.PACKET};
    /**
     * Matches FIELD_NAMES by index: every column is TEXT.
     */
    public static final String[] FIELD_TYPES = { "TEXT", "TEXT", "TEXT" };
    private final IMClientDBHelper helper;
    private ContentObserver dbObserver ;


    /* 数据表事件监听器 */
    private final ArrayList<OnDbEventListener> listenerList = new ArrayList<OnDbEventListener>(
            3);

    /**
     * Description: 构造函数
     */
    public IMClientPacketDao(Context context) {
        this.context = context;
        helper = IMClientDBHelper.getHelper(context);

        //添加监听
        dbObserver = new DBContentObserver(IMClientDBHelper.getHelper(context).getHandler());
        // notifyForDescendants is true, so changes reported on URIs below the table URI also reach
        // the observer. onChange runs on the helper's Handler.
        context.getContentResolver().registerContentObserver(getContentUri(),true,dbObserver);
    }



    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String[] getFieldName() {
        return FIELD_NAMES;
    }

    @Override
    public String[] getFieldType() {
        return FIELD_TYPES;
    }

    @Override
    public void notifyDBChange() {
        // The null observer argument means every registered observer is told, this DAO's own
        // included, and that is how dispatchDbListener gets triggered.
        context.getContentResolver().notifyChange(getContentUri(),null);

    }

    @Override
    public void addDbEventListener(OnDbEventListener listener) {
        // Add, remove and dispatch share this lock, so the list is never changed from another
        // thread while dispatch is iterating it.
        synchronized (listenerList) {
            listenerList.add(listener);
        }

    }

    @Override
    public void removeDbEventListener(OnDbEventListener listener) {
        synchronized (listenerList) {
            listenerList.remove(listener);
        }

    }

    @Override
    public void dispatchDbListener() {
        synchronized (listenerList) {
            for (OnDbEventListener listener : listenerList) {
                listener.onDatabaseChange(helper, getTableName());
            }
        }
    }

    @Override
    public Uri getContentUri() {
        return Uri.parse("content://"+ IMClientDBHelper.getHelper(context).getAuthority()+"/"+getTableName());
    }

    /**
     * 修改packet或者根据packetID插入packet
     * @param packet 包的内容
     * @return 是否写入成功
     */
    public synchronized boolean savePacket(PAPacket packet, boolean isRefreshView){
        PALog.d(TAG, "savePacket getUsername:"
                + IMClientConfig.getInstance().getUsername());

        // Returns false before building any values, so no row is written with an empty user.
        if (TextUtils.isEmpty(IMClientConfig.getInstance().getUsername())) {
            PALog.w(TAG, "updateConfig username is null");
            return false;
        }
        ContentValues values = new ContentValues();
        String username = IMClientConfig.getInstance().getUsername();
        values.put(IMClientPacketColumns.USER, username);
        values.put(IMClientPacketColumns.PACKET_ID, packet.getPacketID());
        values.put(IMClientPacketColumns.PACKET, packet.toString());

        ContentResolver cr = context.getContentResolver();
        String select =
                IMClientPacketColumns.USER+" =? and "
                        +IMClientPacketColumns.PACKET_ID+" =?";
        String[] selectArgs = new String[]{
                username,
                packet.getPacketID()
        };
        // Update first, matched on user and packet id. A count of 0 means no such row exists, so
        // the packet is inserted instead. Saving "p1" twice inserts it once and then overwrites
        // it.
        int update = cr.update(getContentUri(), values, select, selectArgs);
        if(update<=0){
            Uri insert = cr.insert(getContentUri(), values);
            // Turns the insert result into a count of 1 or 0 so that one return expression covers
            // both paths.
            update = insert != null ?1:0;
        }
        return update>0;
    }

    /**
     * 根据字段名从map生成ContentValues
     */
    private ContentValues genContentValues(HashMap<String, Object> values, String[] fields) {
        ContentValues value = new ContentValues();
        for (String field : fields) {
            if (values != null) {
                // Appending "" turns a missing key into the text "null". A null map gives an empty
                // ContentValues.
                value.put(field, values.get(field) + "");
            }
        }
        return value;
    }

    public boolean saveAllPacket(ArrayList<PAPacket> packetList,boolean isRefreshView){
        // Writes in two batches: an update per packet first, then inserts for packets no update
        // reached. Returns false when no user name is set or the final batch throws.
        if (TextUtils.isEmpty(IMClientConfig.getInstance().getUsername())) {
            PALog.w(TAG, "updateConfig username is null");
            return false;
        }
        ContentResolver cr = context.getContentResolver();
        // One update per packet, in list order, so results[i] belongs to packetList.get(i).
        ArrayList<ContentProviderOperation>      operationList       =
                new ArrayList<ContentProviderOperation>(packetList.size());
        String username = IMClientConfig.getInstance().getUsername();
        for (PAPacket packet : packetList) {
            ContentValues values = new ContentValues();
            values.put(IMClientPacketColumns.USER, username);
            String packetID = packet.getPacketID();
            values.put(IMClientPacketColumns.PACKET_ID,packetID);
            values.put(IMClientPacketColumns.PACKET, packet.toString());
            String select =
                    IMClientPacketColumns.USER+" =? and "
                            +IMClientPacketColumns.PACKET_ID+" =?";
            String[] selectArgs = new String[]{
                    username,
                    packetID
            };
            ContentProviderOperation operation =
                    ContentProviderOperation.newUpdate(getContentUri()).withValues(values).withSelection(select, selectArgs).build();
            operationList.add(operation);
        }
        ContentProviderResult[] results = null;
        try {
            // Any exception here leaves results null, and every packet then goes on to the insert
            // step.
            results = cr.applyBatch(helper.getAuthority(), operationList);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
        ArrayList<PAPacket> alreadyWrite = new ArrayList<PAPacket>(packetList.size());
        if(results!=null&&results.length>0){
            for (int i = 0; i < results.length; i++) {
                // For an update result, count is the number of rows changed.
                int count = results[i].count;
                if(count>0){
                    alreadyWrite.add(packetList.get(i));
                }
            }
            for (PAPacket packet : alreadyWrite) {//没有更新到的说明不存在
                // packetList belongs to the caller, so the caller also sees the updated packets
                // removed.
                packetList.remove(packet);
            }
        }
        // operationList still holds the update operations, so the second batch repeats them and
        // then runs the inserts. For packets A (stored) and B (new), the first batch gives counts
        // [1,0], and the second runs update A, update B, insert B.
        if(packetList.size()>0){
            for (PAPacket packet : packetList) {//插入数据库中没有的数据
                ContentValues values = new ContentValues();
                values.put(IMClientPacketColumns.USER, username);
                values.put(IMClientPacketColumns.PACKET_ID,packet.getPacketID());
                values.put(IMClientPacketColumns.PACKET, packet.toString());
                ContentProviderOperation operation =
                        ContentProviderOperation.newInsert(getContentUri()).withValues(values).build();
                operationList.add(operation);
            }
        }
        try {
            // The batch results are not read. True means only that no exception was thrown.
            cr.applyBatch(helper.getAuthority(),operationList);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        } catch (OperationApplicationException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * 删除包
     * @return 是否删除成功
     */
    public synchronized boolean removePacket(String packetID){
        // Delegates with isRefreshView set to false.
        return removePacket(packetID, false);
    }
    /**
     * 删除包
     * @return 是否删除成功
     */
    public synchronized boolean removePacket(String packetID,boolean isRefreshView){

        PALog.v("httppush","httppush 移除推送内容  packetID:"+packetID);

        if (TextUtils.isEmpty(IMClientConfig.getInstance().getUsername())) {
            PALog.w(TAG, "updateConfig username is null");
            return false;
        }
        ContentResolver cr = context.getContentResolver();
        // Matches packet_id alone, so a row with that id is removed for any user.
        String select =IMClientPacketColumns.PACKET_ID +" =?";
        String[] selectArgs = new String[]{
                packetID
        };
        int delete = cr.delete(getContentUri(),select,selectArgs);
        return (delete>0);
    }

    /**
     * 清除db中对应的数据
     * @return 是否删除成功
     */
    public synchronized boolean deletePacketList(List<PAPacket> list){
        // Returns false for a null or empty list without querying.
        if (list == null || list.size() == 0) {
            return false;
        }
        PALog.e(TAG,"清除db离线数据 "+list.size() +" 条");
        try {
            StringBuilder sb = new StringBuilder();
            // Builds one placeholder per packet, and the trailing comma is replaced below. Three
            // packets give "packet_id in (?,?,?)".
            sb.append(" in (");
            String[] selectArgs = new String[list.size()];
            int i = 0;
            for (PAPacket pkt : list) {
                sb.append("?,");
                // String.valueOf turns a null id into the text "null".
                selectArgs[i++] = String.valueOf(pkt.getPacketID());
            }
            int len = sb.length();
            sb.replace(len - 1, len, ")");
            ContentResolver cr = context.getContentResolver();
            int delete = cr.delete(getContentUri(), IMClientPacketColumns.PACKET_ID + sb.toString(), selectArgs);
            return delete > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取当前用户所有的packet,并排除掉指定的packetId
     * @param excludePacketIds 排除某几个packetId
     * @return 查询失败时返回null
     */
    public ArrayList<PAPacket> queryAll(String... excludePacketIds){
        ArrayList<PAPacket> packets = new ArrayList<PAPacket>();
        ContentResolver resolver = context.getContentResolver();
        String[] projection = new String[1];
        projection[0] = IMClientPacketColumns.PACKET;
        StringBuilder sb = new StringBuilder();
        // 只查当前用户所属数据
        sb.append(IMClientPacketColumns.USER + " = ? ");

        int i = 0;
        String[] selectionArgs;
        // 排除指定的packetId
        if(excludePacketIds != null && excludePacketIds.length > 0){
            selectionArgs = new String[1 + excludePacketIds.length];
            sb.append("and " + IMClientPacketColumns.PACKET_ID +" NOT IN (");
            selectionArgs[0] = IMClientConfig.getInstance().getUsername();
            for(String packetId : excludePacketIds){
                sb.append("?,");
                selectionArgs[++i] = packetId;
            }
            // Drops the trailing comma before closing the list.
            sb.deleteCharAt(sb.length()-1);
            sb.append(")");
        }else {
            selectionArgs = new String[1 ];
            // If the user name is empty, the provider's query returns null, so this method returns
            // null.
            selectionArgs[0] = IMClientConfig.getInstance().getUsername();
        }
        String selection = sb.toString();
        PALog.i("bugTrace", "url" + getContentUri() + " projection:" + projection + " selection:" + selection + " selectionArgs" + selectionArgs);
        Cursor cursor = resolver.query(
                getContentUri(),
                projection,
                selection,
                selectionArgs,
                null);

        // A null result marks a failed query, as opposed to an empty list when no rows match.
        if(cursor ==null)
            return null;
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String string =
                    cursor.getString(cursor.getColumnIndexOrThrow(IMClientPacketColumns.PACKET));
            try {
                // A row that fails to parse is skipped, so the list can be shorter than the number
                // of rows.
                packets.add(PAPacketParserUtils.parserXmlToPAPacket(string));
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
            cursor.moveToNext();
        }
        cursor.close();
        return packets;
    }

    /**
     * Connects resolver change notifications for the packet URI to the DAO's listener list.
     */
    private class DBContentObserver extends ContentObserver {

        /**
         * Creates a content observer.
         *
         * @param handler The handler to run {@link #onChange} on, or null if none.
         */
        public DBContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // Dispatches to listeners on the helper's Handler thread, whatever the selfChange flag
            // is.
            dispatchDbListener();
            super.onChange(selfChange);
        }
    }

}
