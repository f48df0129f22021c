/*
 * Wraps the local friend-application store and the add-friend request for the contact module. Both
 * constructors build a NewFriendApplyDao and a FriendsDao on the default database helper, and most
 * methods pass straight through to the application DAO. addFriend is the exception: it sends the
 * request through FriendsHttpManager and, in the HTTP callback, updates the local contact row
 * before reporting the server's answer to the caller's ResultListener.
 */
package com.pingan.paimkit.module.contact.processing;

import com.pingan.core.im.http.HttpResponse;
import com.pingan.core.im.http.action.HttpActionResponse;
import com.pingan.core.im.http.listener.HttpSimpleListener;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.module.contact.bean.FriendsContact;
import com.pingan.paimkit.module.contact.bean.NewFriendApplyer;
import com.pingan.paimkit.module.contact.dao.FriendsDao;
import com.pingan.paimkit.module.contact.dao.NewFriendApplyDao;
import com.pingan.paimkit.module.contact.http.FriendsHttpManager;
import com.pingan.paimkit.module.contact.listener.ContactManagerListener;
import com.pingan.paimkit.module.contact.listener.ResultListener;
import com.pingan.paimkit.module.contact.manager.PMContactManager;

import java.util.List;

import org.json.JSONObject;

public class NewFriendApplyerProcessing {

    private static final String TAG = NewFriendApplyerProcessing.class.getSimpleName();
    private ContactManagerListener managerListener;

    private NewFriendApplyDao applyDao = null;
    private FriendsDao friendsDao = null;

    public NewFriendApplyerProcessing() {
        applyDao = new NewFriendApplyDao(PMDataManager.defaultDbHelper(), null, null);
        friendsDao = new FriendsDao(PMDataManager.defaultDbHelper(), null, null);
    }

    public NewFriendApplyerProcessing(ContactManagerListener managerListener) {
        // Chains to the no-argument constructor first so both DAOs exist before the listener is
        // stored.
        this();
        this.managerListener = managerListener;
    }

    /**
     * 获取好友申请列表
     */
    public List<NewFriendApplyer> getApplyersList() {
        return applyDao.getApplyersList();
    }

    /**
     * 
     * [描述]:查询好友申请列表<br/>
     * [参数]：@param key 匹配字段值<br/> [参数]：@param isInvite 是否是邀请查询不是申请查询<br/>
     */
    public List<NewFriendApplyer> getFriendsListByKey(String key, boolean isInvite) {
        return applyDao.getNewApplyListByKey(key, isInvite);
    }

    /**
     * 
     * [描述]:发出添加好友请求 <br/> [参数]：@param username 用户ID
     */
    public void addFriend(final String username, final ResultListener listener) {
        // Returns at once; the caller's listener is called later from the HTTP callback, on
        // whatever thread FriendsHttpManager delivers it.
        FriendsHttpManager.getInstance().addApplyFriend(username, new HttpSimpleListener() {
            @Override
            public void onHttpFinish(HttpResponse response) {
                // Only an HttpActionResponse with state code 0 goes on to be parsed; any other
                // response type or nonzero code reports onError straight away.
                if (response instanceof HttpActionResponse && response.getStateCode() == 0) {
                    try {
                        HttpActionResponse actionResponse = (HttpActionResponse) response;
                        String result = (String) actionResponse.getResponseData();
                        // The local contact gets subscription "3" and is written before the JSON
                        // code is checked, so the row is updated even when onError follows.
                        FriendsContact friend = PMContactManager.getInstance().getUserInfoFromDB(username);
                        FriendsDao dao = new FriendsDao(PMDataManager.defaultDbHelper());
                        friend.setSubscription(String.valueOf(3));
                        dao.updateOrInsertFriendContact(friend);
                        // Success needs a top-level "code" of 200; a missing code defaults to 0,
                        // so a body such as {"msg":"ok"} reports onError.
                        if (200 == new JSONObject(result).optInt("code", 0)) {
                            listener.onSuccess(result);
                        } else {
                            listener.onError();
                        }
                    } catch (Exception e) {
                        listener.onError();
                        e.printStackTrace();
                    }
                } else {
                    listener.onError();
                }
            }
        });
    }

    /**
     * [描述]:更新申请列表数据库数据为已读 <br/>
     */
    public void updateReadState() {
        applyDao.updateReadState();
    }

    /**
     * [描述]: 更新好友申请状态<br/>
     * 
     * [参数]：@param request_id<br/>
     * [参数]：@param state<br/>
     */
    public int updateApplyState(String request_id, String state) {
        return applyDao.updateApplyState(request_id, state);
    }

    /**
     * [描述]: 查询申请列表未读条数<br/>
     */
    public int getUnreadCount() {
        return applyDao.getUnreadCount();
    }

    /**
     * [描述]: 删除对应的请求<br/>
     * 
     * [参数]：@param request_id<br/>
     */
    public boolean deleteApplyItem(String request_id) {
        // The request id is passed as the key to the DAO's deleteApplyerByUsername.
        return applyDao.deleteApplyerByUsername(request_id);
    }
}
