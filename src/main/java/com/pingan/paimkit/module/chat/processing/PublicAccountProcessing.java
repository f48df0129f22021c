/*
 * Serves public-account features from two sources: synchronous reads straight from the DAOs, and
 * network operations that run as AsyncTasks on the ThreadPools executor keyed by TAG. Listener
 * callbacks in the network operations are invoked from doInBackground, so they run on the worker
 * thread, except for the empty-argument checks, which report on the caller's thread before any
 * task starts. Each async operation tags its callbacks with a fixed event number: follow uses 0,
 * unfollow and search use 1, query uses 2 and batch subscribe uses 3. The error codes follow one
 * scheme: 250 for an empty argument, 101 for a non-zero HTTP state, 251 for local or parsing
 * failures and 253 for a server failure result. Following stores the account and sets its enable
 * flag to 1; unfollowing deletes the account, its chat history and its conversation.
 */
package com.pingan.paimkit.module.chat.processing;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.pingan.core.im.http.HttpResponse;
import com.pingan.core.im.http.action.HttpActionResponse;
import com.pingan.core.im.log.PALog;
import com.pingan.core.im.utils.ThreadPools;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.module.chat.ChatUtil;
import com.pingan.paimkit.module.chat.bean.ChatProcessResult;
import com.pingan.paimkit.module.chat.bean.PublicAccountContact;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import com.pingan.paimkit.module.chat.dao.chatdao.ChatMessgeDao;
import com.pingan.paimkit.module.chat.dao.chatdao.ChatSettingDao;
import com.pingan.paimkit.module.chat.dao.chatdao.PublicAccountDao;
import com.pingan.paimkit.module.chat.http.PublicAccountHttpManager;
import com.pingan.paimkit.module.chat.listener.PublicAccountListener;
import com.pingan.paimkit.module.chat.listener.PublicAccountResponseListener;
import com.pingan.paimkit.module.conversation.dao.ConversationDao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PublicAccountProcessing {


    /**
     * Also names the executor that every AsyncTask in this class runs on.
     */
    public final String TAG = PublicAccountProcessing.class.getSimpleName();
    /**
     * Shared by most methods. attentionPublicAccount also creates its own instance for the first
     * lookup but uses this one after the association call.
     */
    PublicAccountDao publicAccountDao = new PublicAccountDao(PMDataManager.defaultDbHelper());
    ChatSettingDao chatSettingDao = new ChatSettingDao(PMDataManager.defaultDbHelper());
    /**
     * Used only by unsubscribePublicAccount, to drop the account's conversation row.
     */
    ConversationDao conversationDao = new ConversationDao(PMDataManager.defaultDbHelper());

    /********************************************公共账号***********************************************/

    /**
     * @param username
     * @param count
     * @param time
     * @param sendTimeFlag
     * @return
     * @Description: 根据JID获取消息记录
     */
    public List<BaseChatMessage> getMessageList(String username,
                                                int count, long time, boolean sendTimeFlag) {

        // A new DAO scoped to the given username's message table; the query is delegated with
        // count, time and sendTimeFlag unchanged.
        ChatMessgeDao chatMessgeDao = new ChatMessgeDao(PMDataManager.defaultDbHelper(), username);
        List<BaseChatMessage> list = chatMessgeDao.getMessageList(count,
                time, sendTimeFlag);
        return list;
    }

    /**
     * @return 是否删除成功
     * @Description: 通过JID删除某条消息记录
     */
    public boolean deleteChatMessage(String username, String packetId) {
        ChatMessgeDao chatMessgeDao = new ChatMessgeDao(PMDataManager.defaultDbHelper(), username);
        return chatMessgeDao.deleteChatMessage(packetId);

    }

    /**
     * @return
     * @Description: 获取关注的公众号列表
     */
    public List<PublicAccountContact> getPublicAccountContactList() {
        return publicAccountDao.getPublicAccountList();
    }

    /**
     * @param username
     * @Description: 关注公众号
     */
    public void attentionPublicAccount(final String username,
                                       final PublicAccountListener publicAccountListener) {
        // An empty or null username is rejected at once with code 250 and no background work
        // starts.
        if (TextUtils.isEmpty(username)) {
            if (publicAccountListener != null) {
                publicAccountListener.onExecuteError(0, new
                        ChatProcessResult(250, "username不能为空！"));
            }
            return;
        }
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                PublicAccountDao dao = new PublicAccountDao(PMDataManager.defaultDbHelper());
                // The local row must exist before the association call, because success is
                // recorded by setting enable on that row. An unknown account is therefore fetched
                // and stored first.
                PublicAccountContact contact = dao.getPublicAccount(username);
                if (contact == null) {
                    HttpResponse respons = PublicAccountHttpManager.getInstance()
                            .queryPublicAccountInfo(username);
                    // A non-zero state on the info request stops the follow with code 101, before
                    // any association is attempted.
                    if (respons.getStateCode() != 0) {

                        if (publicAccountListener != null) {
                            publicAccountListener.onExecuteError(0, new ChatProcessResult(101, "网络不可用"));
                        }
                        return null;
                    }

                    // ChatUtil returns null when it cannot build a contact from the response,
                    // which ends the follow with code 251.
                    PublicAccountContact accountContact = new ChatUtil().getPublicAccountContact(respons);

                    if (accountContact == null) {
                        if (publicAccountListener != null) {
                            ChatProcessResult sChatProcessResult = new ChatProcessResult(251, "获取该公众号信息时出现错误");
                            publicAccountListener.onExecuteError(0, sChatProcessResult);
                        }
                        return null;
                    }
                    dao.updatePublicAccount(accountContact);
                }

                // The flag "1" asks the server to associate (follow); unsubscribePublicAccount
                // sends "0".
                HttpResponse response = PublicAccountHttpManager.getInstance()
                        .publicAssociate(username, "1");
                if (response.getStateCode() == 0) {
                    try {
                        // The response must be an HttpActionResponse whose data is a JSONObject. A
                        // cast failure is caught below and reported as 251.
                        JSONObject resultObject = (JSONObject) ((HttpActionResponse) response).getResponseData();
                        // Both resultCode 0 and 2 count as success. A missing resultCode reads as
                        // -1 and leads to 253.
                        if (resultObject != null && (resultObject.optInt("resultCode", -1) == 0 || resultObject.optInt("resultCode", -1) == 2)) {
                            // The account is read again so the stored row, including one just
                            // written above, gets enable set to 1.
                            PublicAccountContact publicAccount = publicAccountDao.getPublicAccount(username);
                            if (publicAccount != null) {
                                publicAccount.setEnable(1);
                                publicAccountDao.updatePublicAccount(publicAccount);
                                if (publicAccountListener != null) {
                                    publicAccountListener.onExecuteSuccess(0);
                                }
                            } else {
                                // The server accepted the follow, but no local row was found, so
                                // 251 is reported and nothing is updated.
                                if (publicAccountListener != null) {
                                    publicAccountListener.onExecuteError(0, new ChatProcessResult(251, "查询本地数据出错"));
                                }
                            }
                        } else {
                            if (publicAccountListener != null) {
                                publicAccountListener.onExecuteError(0, new ChatProcessResult(253, "服务器返回结果为失败"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (publicAccountListener != null) {
                            publicAccountListener.onExecuteError(0, new ChatProcessResult(251, "服务器返回成功，但在处理返回值时出现异常"));
                        }
                    }
                } else {
                    if (publicAccountListener != null) {
                        publicAccountListener.onExecuteError(0, new ChatProcessResult(101, "网络不可用"));
                    }
                }
                return null;
            }
        }.executeOnExecutor(ThreadPools.getExecutor(TAG));
    }

    /**
     * @param publicAccountId
     * @Description: 批量订阅公众账号
     */
    public void batchSubscribePublicAccount(final String publicAccountId, final PublicAccountListener publicAccountListener) {
        if (TextUtils.isEmpty(publicAccountId)) {
            if (publicAccountListener != null) {
                publicAccountListener.onExecuteError(3, new ChatProcessResult(250, "publicAccountId不能为空！"));
            }
            return;
        }
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                HttpResponse response = PublicAccountHttpManager.getInstance().batchSubscribePublicAccount(publicAccountId);
                PALog.i("batchSubscribePublicAccount", "response:" + response.toString());
                if (response.getStateCode() == 0) {
                    try {
                        JSONObject resultObject = (JSONObject) ((HttpActionResponse) response).getResponseData();
                        // Only resultCode 0 counts as success here, unlike follow and unfollow,
                        // which also accept 2. Any other code is passed to the listener together
                        // with the server's resultMessage text.
                        if (resultObject != null && resultObject.optInt("resultCode", -1) == 0) {
                            JSONObject resultMessages = resultObject.getJSONObject("resultMessage");
                            // For "a,b" the loop reads the booleans resultMessage["a"] and
                            // resultMessage["b"]. For each one that is true, it reads the object
                            // under "a:accountInfo" or "b:accountInfo".
                            String[] resultMessage = publicAccountId.split(",");
                            List<PublicAccountContact> publicAccountList = new ArrayList<PublicAccountContact>();
                            for (String key : resultMessage) {//判断公众号是否关注成功
                                // getBoolean and getJSONObject throw when a key is missing. That
                                // aborts the rest of the batch into the catch with code 251,
                                // although ids already handled may have been written.
                                if (resultMessages.getBoolean(key)) {
                                    JSONObject accountInfo = resultMessages.getJSONObject(key + ":accountInfo");
                                    PublicAccountContact publicAccount = new PublicAccountContact();
                                    String userName = accountInfo.optString("userName");
                                    publicAccount.setUsername(userName);
                                    publicAccount.setNickname(accountInfo.optString("name"));
                                    publicAccount.setFullJid(userName + "@" + PMDataManager.getInstance().getPublicSpaceName());
                                    // A null or absent "description" is stored as an empty string.
                                    publicAccount.setCompendium(accountInfo.isNull("description") ? "" : accountInfo.optString("description"));
                                    publicAccount.setImagePath(accountInfo.optString("albumUrl"));
                                    publicAccount.setHeartID(accountInfo.optString("heartID"));
                                    publicAccount.setHideable(accountInfo.optInt("hideable", 0));
                                    publicAccount.setMenus(accountInfo.optString("menu"));
                                    publicAccount.setAuthInfo(accountInfo.optString("verificationContent"));
                                    publicAccount.setVerificationType(accountInfo.optString("verificationType"));
                                    // The account is cancelable only when defaultLink is exactly
                                    // 1; a missing value reads as -1 and gives false.
                                    publicAccount.setisCancelable(accountInfo.optInt("defaultLink", -1) == 1);
                                    // An operate value of "D" stores the account disabled (enable
                                    // 0); any other value, including an absent one, stores it
                                    // enabled.
                                    if ("D".equals(accountInfo.optString("operate"))) {
                                        publicAccount.setEnable(0);
                                    } else {
                                        publicAccount.setEnable(1);
                                    }
                                    PALog.i("batchSubscribePublicAccount", "publicAccount:" + publicAccount.toString());
                                    publicAccountList.add(publicAccount);
                                }
                                // Runs once per id with the list built so far. For "a,b" with both
                                // true, the first pass writes [a] and the second writes [a, b].
                                publicAccountDao.updatePublicAccountList(publicAccountList);
                            }
                            if (publicAccountListener != null) {
                                // Success is reported whenever resultCode was 0, even if every id
                                // mapped to false and nothing was added.
                                publicAccountListener.onExecuteSuccess(3);
                            }
                        } else {
                            if (publicAccountListener != null) {
                                publicAccountListener.onExecuteError(3, new ChatProcessResult(resultObject.optInt("resultCode", -1), resultObject.optString("resultMessage")));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (publicAccountListener != null) {
                            publicAccountListener.onExecuteError(3, new ChatProcessResult(251, "服务器返回成功，但在处理返回值时出现异常"));
                        }
                    }
                } else {
                    if (publicAccountListener != null) {
                        publicAccountListener.onExecuteError(3, new ChatProcessResult(101, "网络不可用"));
                    }
                }
                return null;
            }
        }.executeOnExecutor(ThreadPools.getExecutor(TAG));

    }

    /**
     * @param username
     * @Description: 取消关注公众号
     */
    public void unsubscribePublicAccount(final String username,
                                         final PublicAccountListener publicAccountListener) {
        if (TextUtils.isEmpty(username)) {
            if (publicAccountListener != null) {
                publicAccountListener.onExecuteError(1, new
                        ChatProcessResult(250, "username不能为空"));
            }
            return;
        }
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // The flag "0" asks the server to remove the association; it matches the "1" sent
                // by attentionPublicAccount.
                HttpResponse response = PublicAccountHttpManager.getInstance().publicAssociate(username, "0");
                // A response that is not an HttpActionResponse produces no callback at all.
                if (response instanceof HttpActionResponse) {//判断返回标识
                    if (response.getStateCode() == 0) {
                        try {

                            JSONObject resultObject = (JSONObject) ((HttpActionResponse) response).getResponseData();//获取取消关注公众号返回对象
                            // As in attentionPublicAccount, resultCode 0 or 2 is accepted, and a
                            // missing code reads as -1 and leads to 253.
                            if (resultObject != null && (resultObject.optInt("resultCode", -1) == 0 || resultObject.optInt("resultCode", -1) == 2)) {
                                // Local cleanup runs only if the account is stored. Otherwise 251
                                // is reported even though the server already accepted the
                                // unfollow.
                                PublicAccountContact contact = publicAccountDao.getPublicAccount(username);
                                if (contact != null) {
                                    // The account row goes first, then its whole message table,
                                    // then its conversation, so no history or conversation stays
                                    // behind for a removed account.
                                    publicAccountDao.deletePublicAccount(username);
                                    new ChatMessgeDao(PMDataManager.defaultDbHelper(), username).deleteAllChatMessage();//删除本地历史聊天记录
                                    conversationDao.deleteConversationByUsername(username);//删除本地历史会话记录
                                    if (publicAccountListener != null) {
                                        publicAccountListener.onExecuteSuccess(1);
                                    }
                                } else {
                                    if (publicAccountListener != null) {
                                        publicAccountListener.onExecuteError(1, new ChatProcessResult(251, "查询本地数据出错"));
                                    }
                                }
                            } else {
                                if (publicAccountListener != null) {
                                    publicAccountListener.onExecuteError(1, new ChatProcessResult(253, "服务器返回结果为失败"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (publicAccountListener != null) {
                                publicAccountListener.onExecuteError(1, new ChatProcessResult(251, "数据解析出现异常"));
                            }
                        }
                    } else {
                        if (publicAccountListener != null) {
                            publicAccountListener.onExecuteError(1, new ChatProcessResult(101, "网络不可用"));
                        }
                    }
                }
                return null;
            }
        }.executeOnExecutor(ThreadPools.getExecutor(TAG));

    }

    /**
     * @param publicAccountId
     * @Description: 查询公众号信息
     */
    public void queryPublicAccountInfo(final String publicAccountId,
                                       final PublicAccountResponseListener publicAccountResponseListener) {
        // An empty id is rejected on the caller's thread with event 2 and code 250.
        if (TextUtils.isEmpty(publicAccountId)) {
            if (publicAccountResponseListener != null) {
                publicAccountResponseListener.onExecuteError(2, 250);
            }
            return;
        }
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                HttpResponse response = PublicAccountHttpManager.getInstance().queryPublicAccountInfo(publicAccountId);
                // No state code check is made here. Any response goes to ChatUtil, and a null
                // contact is reported as 251.
                PublicAccountContact contact = new ChatUtil().getPublicAccountContact(response);
                if (contact != null) {
                    if (publicAccountResponseListener != null) {
                        List<PublicAccountContact> accountContactlist = new ArrayList<PublicAccountContact>();
                        accountContactlist.add(contact);
                        // The single contact is wrapped in a one-element list to fit the
                        // listener's list-based success callback.
                        publicAccountResponseListener.onExecuteSuccess(2, accountContactlist);
                    }
                } else {
                    if (publicAccountResponseListener != null) {
                        publicAccountResponseListener.onExecuteError(2, 251);
                    }
                }
                return null;
            }
        }.executeOnExecutor(ThreadPools.getExecutor(TAG));
    }

    /**
     * @param keywords
     * @param fetchCount
     * @Description: 搜索公众号列表
     */
    public void searchPublicAccountList(final String keywords, final int fetchCount, final PublicAccountResponseListener publicAccountResponseListener) {
        if (TextUtils.isEmpty(keywords)) {
            if (publicAccountResponseListener != null) {
                publicAccountResponseListener.onExecuteError(1, 250);
            }
            return;
        }
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // Searches from offset 0 and asks for at most fetchCount results.
                HttpResponse response = PublicAccountHttpManager.getInstance().publicSearch(keywords, 0, fetchCount);
                List<PublicAccountContact> accountContactlist = new ChatUtil().changePublicSearchList(response);
                // Only a null list counts as failure (251); an empty list is still delivered as
                // success.
                if (accountContactlist != null) {
                    if (publicAccountResponseListener != null) {
                        publicAccountResponseListener.onExecuteSuccess(1, accountContactlist);
                    }
                } else {
                    if (publicAccountResponseListener != null) {
                        publicAccountResponseListener.onExecuteError(1, 251);
                    }
                }
                return null;
            }
        }.executeOnExecutor(ThreadPools.getExecutor(TAG));
    }

    /**
     * @param username
     * @return
     * @Description: 根据关键字获取公众号信息
     */
    public List<PublicAccountContact> getPublicAccountListByKey(String username) {
        // Local lookup only; no network request is made.
        return publicAccountDao.getPublicAccountListByKey(username);
    }

    /**
     * @param username
     * @param number
     * @return
     * @Description:  根据关键字获取公众号信息，可指定获取个数
     */
    public List<PublicAccountContact> getPublicAccountListByKeyLimited(String username, int number) {
        // Like getPublicAccountListByKey, but the DAO is asked for at most number entries.
        return publicAccountDao.getPublicAccountListByKeyLimited(username, number);
    }

    /**
     * @param username
     * @return
     * @Description:  根据JID获取公众号信息
     */
    public PublicAccountContact getPublicAccount(String username) {
        return publicAccountDao.getPublicAccount(username);
    }
}
