/*
 * Keeps a local database copy of the user's collected messages in step with the server, and serves
 * reads from that copy. syncCollectMsg runs in the background. It reads the stored sync version
 * and requests pages of PAGE_SIZE, starting at page 1. Each page is split into an insert/update
 * batch and a delete batch, both applied through CollectDao, and the stored version is then
 * raised. Paging stops at a short page, and the listener gets the result on the main thread.
 * getCollectMsgListAndSync runs a sync and then a type-filtered local read; add and delete go to
 * the server, and delete also removes the local row.
 */
package com.pingan.paimkit.module.userset.processing;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.pingan.core.im.http.HttpResponse;
import com.pingan.core.im.http.action.HttpActionResponse;
import com.pingan.core.im.log.PALog;
import com.pingan.core.im.utils.ThreadPools;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.module.chat.bean.ChatMessageSimpleFactory;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import com.pingan.paimkit.module.chat.listener.CollectCommonListener;
import com.pingan.paimkit.module.chat.listener.CollectListener;
import com.pingan.paimkit.module.chat.listener.CollectSyncListener;
import com.pingan.paimkit.module.userset.bean.CollectMessage;
import com.pingan.paimkit.module.userset.dao.CollectDao;
import com.pingan.paimkit.module.userset.http.CollectHttpManager;
import com.pingan.paimkit.plugins.syncdata.syncrequest.dao.SyncVersionDao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收藏数据处理
 */
public class CollectProcessing {

    private static final String TAG = "CollectProcessing";

    /**
     * Sent as the page size of every sync request; paging stops by comparing against the pageSize
     * the server echoes back in the body.
     */
    private static final int PAGE_SIZE = 50;

    public List<CollectMessage> getAllCollectMsgList() {
        return new CollectDao(PMDataManager.defaultDbHelper()).getCollectList();
    }

    /**
     * Passes time and pageSize straight to CollectDao, so their format and ordering are whatever
     * the DAO applies.
     */
    public List<CollectMessage> getCollectMsgListByTime(String time, int pageSize) {
        return new CollectDao(PMDataManager.defaultDbHelper()).getCollectListByTime(time, pageSize);
    }

    /**
     * Filters by comparing each stored message's content type with type; the callback runs from
     * the sync's onPostExecute, so on the main thread.
     */
    public void getCollectMsgListAndSync(final int type, final CollectCommonListener listener) {
        syncCollectMsg(new CollectSyncListener() {
            @Override
            public void syncResult(boolean isSuccess) {
                if (listener != null){
                    // Reads the collected messages of this type from the local DB, newest first,
                    // even when the sync failed; isSuccess is not passed on.
                    List<CollectMessage> resultList = new ArrayList<CollectMessage>();
                    for (CollectMessage message : getAllCollectMsgList()) {
                        if (message.getContent().getMsgContentType() == type) {
                            resultList.add(message);
                        }
                    }
                    listener.onExecuteSuccess(6, resultList);
                }
            }
        });
    }

    public List<CollectMessage> searchCollectMsgList(String keyword) {
        return new CollectDao(PMDataManager.defaultDbHelper()).searchCollectMsgList(keyword);
    }

    public boolean clearCollectMsg() {
        return new CollectDao(PMDataManager.defaultDbHelper()).deleteAllCollectMsg();
    }

    /**
     * Row key in the sync version table; getCollectVersion and updateLocalVersion both use it, so
     * reads and writes hit the same row.
     */
    private int key = 1001;
    /**
     * Returns the stored version as a decimal string, which becomes the version parameter of the
     * page requests.
     */
    private String getCollectVersion(){
        SyncVersionDao syncVersionDao =new SyncVersionDao(PMDataManager.defaultDbHelper());
        long currentVersion = syncVersionDao.getLocalVersion(key);
        return String.valueOf(currentVersion);
    }

    /**
     * Only moves forward: with 120 stored, a new value of 100 is ignored and 150 is written, so a
     * body without version (read as 0) never lowers it.
     */
    private void updateLocalVersion(long newVersion) {
        SyncVersionDao syncVersionDao =new SyncVersionDao(PMDataManager.defaultDbHelper());
        long currentVersion = syncVersionDao.getLocalVersion(key);
        if (currentVersion < newVersion){
            syncVersionDao.updateClientVersion(String.valueOf(key), String.valueOf(newVersion));
            PALog.i(TAG, "更新本地版本号为newVersion = " + newVersion);
        }
    }

    public void syncCollectMsg(final CollectSyncListener listener) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // Read once per sync, so every page of this run is requested with the same version
                // even after parseSyncResponse raises the stored one.
                String version = getCollectVersion();
                return syncCollectMsg(version, PAGE_SIZE, 1);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (listener != null) {
                    listener.syncResult(result);
                }
            }
        }.executeOnExecutor(ThreadPools.getExecutor(TAG));
    }

    /**
     * Fetches one page and recurses for the next until parseSyncResponse reports the last page;
     * returns true once this page has been accepted and parsed.
     */
    private boolean syncCollectMsg(String version, int pageSize, int pageNum) {
        HttpResponse response = CollectHttpManager.getInstance().syncCollectMsg(version, String.valueOf(pageSize), String.valueOf(pageNum));
        // State code 0 marks a completed exchange; a null response or any other code returns false
        // without touching the DB.
        if (response != null && response.getStateCode() == 0) {
            try {
                // The cast expects an HttpActionResponse carrying a String; a ClassCastException
                // or parse error is caught below and yields false.
                boolean isLastPage = parseSyncResponse((String) ((HttpActionResponse)response).getResponseData());
                if (!isLastPage) {
                    syncCollectMsg(version, pageSize, pageNum + 1);
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Returns true when paging should stop; a missing body stops at once and leaves the stored
     * version unchanged.
     */
    private boolean parseSyncResponse(String jsonData) throws Exception{
        boolean isLastPage = true;
        JSONObject responseJson = new JSONObject(jsonData);
        JSONObject body = responseJson.optJSONObject("body");
        if (body == null){
            return isLastPage;
        }
        JSONArray collectMessageList = body.optJSONArray("collectMessageList");
        if (collectMessageList != null && collectMessageList.length() > 0) {
            int count = collectMessageList.length();
            List<CollectMessage> updateOrInsertList = new ArrayList<>();
            List<CollectMessage> deleteList = new ArrayList<>();
            // Entries with an empty "message" are skipped, and action values other than 0 and 1
            // are parsed but dropped.
            for (int index = 0; index < count; index ++) {
                JSONObject collectObject = collectMessageList.getJSONObject(index);
                String message = collectObject.optString("message");
                if (!TextUtils.isEmpty(message)){
                    // The message field is itself JSON text inside the entry, so it is parsed a
                    // second time.
                    JSONObject messageObject = new JSONObject(message);
                    int action = collectObject.optInt("action");
                    String id = collectObject.optString("id");
                    CollectMessage collectMessage = convertJsonToCollectMsg(messageObject);
                    // Attaches the entry's server id to the parsed message so the DAO can match
                    // stored rows.
                    collectMessage.setServerId(id);

                    //0代表需要删除的,1代表增量的
                    if (action == 0){
                        deleteList.add(collectMessage);
                    }else if (1 == action){
                        updateOrInsertList.add(collectMessage);
                    }
                }
            }
            // Inserts and updates are written before deletes, using one DAO instance for both
            // batches.
            CollectDao collectDao = new CollectDao(PMDataManager.defaultDbHelper());
            if (updateOrInsertList.size() > 0) {
                collectDao.updateOrInsertCollectMsgList(updateOrInsertList);
            }
            if (deleteList.size() > 0){
                collectDao.deleteCollectMsgList(deleteList);
            }
        }

        long newVersion = body.optLong("version");
        updateLocalVersion(newVersion);

        // 判断分页是否完毕,否则继续读取下一页
        int pageSize = body.getInt("pageSize");
        // Example: pageSize 50 with 50 entries requests the next page; 37 entries, or no list at
        // all, ends paging.
        isLastPage = collectMessageList == null || collectMessageList.length() < pageSize ? true : false;
        return isLastPage;
    }

    /**
     * Absent fields become "" through optString; a non-numeric createTime or contentType throws
     * NumberFormatException, which ends the sync as false.
     */
    private CollectMessage convertJsonToCollectMsg(JSONObject collectObject) {
        CollectMessage collectMessage = new CollectMessage();
        collectMessage.setUserName(collectObject.optString("username"));
        collectMessage.setSourceDesc(collectObject.optString("name"));
        collectMessage.setAvatarUrl(collectObject.optString("albumUrl"));
        String collectTime = collectObject.optString("createTime");
        if (!TextUtils.isEmpty(collectTime)) {
            collectMessage.setTime(Long.parseLong(collectTime));
        }
        String contentTypeStr = collectObject.optString("contentType");
        String contentStr = collectObject.optString("content");
        if(!TextUtils.isEmpty(contentTypeStr) && !TextUtils.isEmpty(contentStr)) {
            // The numeric contentType selects the BaseChatMessage subtype, which then decodes the
            // content string itself; content stays unset when either value is empty.
            BaseChatMessage content = ChatMessageSimpleFactory.create(Integer.parseInt(contentTypeStr));
            content.decode(contentStr);
            collectMessage.setContent(content);
        }
        collectMessage.setExContent(collectObject.optString("exContent"));
        return collectMessage;
    }

    /**
     * Only the server is called here; the local copy picks the message up at the next sync.
     */
    public void addCollectMsg(final CollectMessage collectMessage, final CollectListener listener) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return CollectHttpManager.getInstance().addCollectMsg(collectMessage).getStateCode() == 0;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (listener != null) {
                    if (result) {
                        listener.onExecuteSuccess();
                    } else {
                        listener.onExecuteError();
                    }
                }
            }
        }.executeOnExecutor(ThreadPools.getExecutor(TAG));
    }

    public void deleteCollectMsg(final CollectMessage collectMessage, final CollectListener listener) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // The local row is removed only after the server returns state 0, so a failed
                // request leaves both copies in place.
                if (CollectHttpManager.getInstance().deleteCollectMsg(collectMessage).getStateCode() == 0) {
                    new CollectDao(PMDataManager.defaultDbHelper()).deleteCollectMsg(collectMessage);
                    return true;
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (listener != null) {
                    if (result) {
                        listener.onExecuteSuccess();
                    } else {
                        listener.onExecuteError();
                    }
                }
            }
        }.executeOnExecutor(ThreadPools.getExecutor(TAG));
    }
}
