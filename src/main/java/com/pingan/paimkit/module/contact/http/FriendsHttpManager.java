/*
 * Builds JSON request bodies for friend-list (roster) operations and posts them to endpoints built
 * from a configured host. Most request methods pair with a create...Param builder. That builder
 * adds the current user's name from PMDataManager and often turns the target into a full jid: it
 * takes the part JidManipulator reports as the username and appends "@" plus the configured server
 * name. Each request method then adds a JSON Content-Type header and passes the body to
 * HttpBasicMethod. addFriend and queryUserByUsername block and return the HttpResponse for the
 * caller to parse. The others send asynchronously and report through an HttpSimpleListener,
 * sometimes on a given Handler, and pass extraData along.
 */
package com.pingan.paimkit.module.contact.http;

import android.os.Handler;
import android.text.TextUtils;

import com.pingan.core.im.PAConfig;
import com.pingan.core.im.client.http.HttpBasicMethod;
import com.pingan.core.im.client.http.HttpJSONObject;
import com.pingan.core.im.http.HttpResponse;
import com.pingan.core.im.http.listener.HttpSimpleListener;
import com.pingan.core.im.parser.JidManipulator;
import com.pingan.paimkit.common.userdata.PMDataManager;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import com.pingan.core.im.http.action.HttpActionRequest;

public class FriendsHttpManager {
    //服务器地址
    public static final String URL_HOST = PAConfig.getConfig("UserHost");
    //添加好友接口(IM)
    public static final String URL_ADD_FRIEND = URL_HOST + "/login/newcreateroster";
    //添加好友结果接口(IM)
    public static final String URL_ADD_FRIEND_VERIFICATION = URL_HOST + "/login/newcreaterosterverification";
    //新朋友验证选择接口
    public static final String URL_VERIFICATION_FRIEND = URL_HOST + PAConfig.getConfig("VerificationNewFriend");
    //删除联系人接口
    public static final String URL_REMOVE_ROSTER = URL_HOST + "/login/removeroster";
    //修改联系人分组接口
    public static final String URL_EDIT_ROSTER_GROUP = URL_HOST + PAConfig.getConfig("EditRosterGroup");
    //批量拒绝、清除添加好友选项
    public static final String URL_BATCH_ROSTER_DENY = URL_HOST + PAConfig.getConfig("BatchRosterDeny");
    //修改好友备注名
    public static final String URL_EDIT_ROSTER_NICK = URL_HOST + PAConfig.getConfig("EditRosterNick");
    //批量修改自动加一方为好友
    public static final String URL_AUTO_AGREEFRIEND = URL_HOST + PAConfig.getConfig("autoAgreeFriend");
    //拒绝并清除服务器上新朋友记录
    public static final String URL_BATCHDENY_AND_CLEARCOMMEND = URL_HOST + PAConfig.getConfig("BatchDenyAndClearCommend");
    //删除新朋友记录
    public static final String URL_DELETE_COMMEND = URL_HOST + PAConfig.getConfig("DeleteCommend");

    /**
     * The three query endpoints use fixed paths rather than config keys.
     */
    public static final String URL_QUERY_USER_BY_USERNAME = URL_HOST + "/login/userQuery";
    //混合查询好友
    public static final String URL_QUERY_USER_BY_MIX = URL_HOST + "/login/userMixQuery";
    //按自定义ID查询用户
    public static final String URL_QUERY_USER_BY_CUSTOMID = URL_HOST +"/login/customuserquery";

    /**
     * Client created once per manager in the constructor and used by every request method except
     * addApplyFriend.
     */
    private HttpBasicMethod mHttpBasicMethod;

    private static FriendsHttpManager sHttpManager;

    /**
     * Lazily creates the shared instance on first call and returns the same object afterwards; the
     * constructor is public too, so separate instances with their own client can still be made.
     */
    public static FriendsHttpManager getInstance() {
        if (sHttpManager == null) {
            sHttpManager = new FriendsHttpManager();
        }
        return sHttpManager;
    }

    public FriendsHttpManager() {
        mHttpBasicMethod = HttpBasicMethod.Factory.create();
    }

    /**
     * 添加好友
     *
     * @param jid
     * @param nickName
     * @param groupName
     * @param source
     * @param tag
     */
    public HttpResponse addFriend(String jid, String nickName, String groupName, String source,String tag,String msgType) {
        //添加好友的的参数
        HttpJSONObject jsonObject = createAddFriendParam(jid, nickName, groupName, source, tag, msgType);
        HashMap<String, Object> header = new HashMap<>();
        header.put("Content-Type", "application/json");
        // Synchronous call: blocks the calling thread until the response arrives and returns it
        // unparsed, so the caller decides how to read the body (UserUtil.processAddFriendResponse
        // handles this shape).
        HttpResponse response = mHttpBasicMethod.sendSyncHttpRequest("POST", URL_ADD_FRIEND, header, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, jsonObject);

        return response;
    }


    /**
     * 接受好友申请的时候 直接确认(无需打标签和分组)
     *
     * @param jid
     */
    public void addApplyFriend(final String jid, HttpSimpleListener httpListener) {
        // Body is built inline here instead of through a create...Param builder, since accepting
        // needs only the two names and a status.
        HttpJSONObject jsonObject = new HttpJSONObject();
        jsonObject.put("username", PMDataManager.getInstance().getUsername());

        // Rebuilds the jid on this client's own server, so a jid that carries another domain is
        // re-addressed to PMDataManager's server name.
        jsonObject.put("jid", JidManipulator.Factory.create().getUsername(jid) + "@" + PMDataManager.getInstance().getServerName());

        // "agree" tells the verification endpoint that the request is accepted; no nickname, group
        // or source is sent.
        jsonObject.put("rosterstatus", "agree");
        HashMap<String, Object> header = new HashMap<String, Object>();
        header.put("Content-Type", "application/json");
        HttpBasicMethod httpBasicMethod = HttpBasicMethod.Factory.create();
        // Runs on a fresh HttpBasicMethod from the factory rather than mHttpBasicMethod, and
        // passes a null Handler.
        httpBasicMethod.sendAsyncHttpRequest("POST", URL_ADD_FRIEND_VERIFICATION, header, httpListener, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, jsonObject, null);
    }

    /**
     * 删除联系人
     *
     * @param userName
     * @param httpListener
     */
    public void removeFriend(String userName, HttpSimpleListener httpListener) {
        // The builder sets rosterstatus to "remove", which is what turns this roster call into a
        // deletion.
        HttpJSONObject removeFriendParam = createRemoveFriendParam(userName);
        HashMap<String, Object> header = new HashMap<String, Object>();
        header.put("Content-Type", "application/json");
        mHttpBasicMethod.sendAsyncHttpRequest("POST", URL_REMOVE_ROSTER, header, httpListener, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, removeFriendParam, null);
    }

    /**
     * @param httpListener
     * @param groupName
     * @description 编辑联系人分组
     */
    public void editRosterGroup(HttpSimpleListener httpListener, String username, int groupName) {
        // groupName is an int here and is sent as a number; createEditRosterGroupParam appends the
        // server to username without stripping, so pass a bare username.
        HttpJSONObject jsonObject = createEditRosterGroupParam(username, groupName);
        HashMap<String, Object> header = new HashMap<String, Object>();
        header.put("Content-Type", "application/json");
        mHttpBasicMethod.sendAsyncHttpRequest("POST", URL_EDIT_ROSTER_GROUP, header, httpListener, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, jsonObject, null);
    }

    /**
     * 拒绝好友申请
     *
     * @param httpListener
     * @param handler
     * @param list         非当前用户请用如下格式 "aaaaaaa@im.example"
     */
    public void batchRosterDeny(HttpSimpleListener httpListener, Handler handler, List<String> list) {
        // List entries are copied into the "jids" array exactly as given, so a jid belonging to
        // someone other than the current user must already be complete; a null list sends an empty
        // array.
        HttpJSONObject httpJSONObject = createBatchRosterDeny(list);
        HashMap<String, Object> header = new HashMap<String, Object>();
        header.put("Content-Type", "application/json");
        mHttpBasicMethod.sendAsyncHttpRequest("POST", URL_BATCH_ROSTER_DENY, header, httpListener, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, httpJSONObject, handler);
    }

    /**
     * 修改联系人备注名
     *
     * @param httpListener
     * @param remarkNickName
     */
    public void editRosterNick(HttpSimpleListener httpListener, String username, String remarkNickName, Object... extraData) {
        HttpJSONObject httpJSONObject = createEditRosterNick(username, remarkNickName);
        HashMap<String, Object> header = new HashMap<String, Object>();
        header.put("Content-Type", "application/json");
        // extraData is forwarded untouched to sendAsyncHttpRequest, so it can travel back to the
        // listener with the result.
        mHttpBasicMethod.sendAsyncHttpRequest("POST", URL_EDIT_ROSTER_NICK, header, httpListener, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, httpJSONObject, null, extraData);
    }

    public void batchDenyAndClearCommend(HttpSimpleListener httpListener, Handler handler, Object... extraData) {
        // The body is an empty JSON object; unlike the other calls, no username is added, so the
        // server receives only the header.
        HttpJSONObject httpJSONObject = new HttpJSONObject();
        HashMap<String, Object> header = new HashMap<String, Object>();
        header.put("Content-Type", "application/json");
        mHttpBasicMethod.sendAsyncHttpRequest("POST", URL_BATCHDENY_AND_CLEARCOMMEND, header, httpListener, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, httpJSONObject, handler, extraData);
    }

    public void deleteCommend(String viewusername, HttpSimpleListener httpListener, Handler handler, Object... extraData) {
        // Body holds only viewusername; the current user's name is not included here.
        HttpJSONObject json = createDeleteCommendParam(viewusername);
        HashMap<String, Object> header = new HashMap<String, Object>();
        header.put("Content-Type", "application/json");
        mHttpBasicMethod.sendAsyncHttpRequest("POST", URL_DELETE_COMMEND, header, httpListener, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, json, handler, extraData);
    }

    public HttpResponse queryUserByUsername(String userName) {
        HttpJSONObject json = createQueryUserByUsernameParam(userName);
        HashMap<String, Object> header = new HashMap<String, Object>();
        header.put("Content-Type", "application/json");
        // Blocking lookup; the raw response is returned so the caller parses it, for example with
        // UserUtil.processingSelectContact.
        HttpResponse response = mHttpBasicMethod.sendSyncHttpRequest("POST", URL_QUERY_USER_BY_USERNAME, header, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, json);

        return response;
    }

    public void queryUserByMix(String queryString, final HttpSimpleListener httpListener, Object... extraData) {
        HttpJSONObject json = new HttpJSONObject();
        // A null query is replaced with "" so paramList is always sent as a string.
        if (queryString == null)
            queryString = "";
        json.put("paramList", queryString);
        json.put("username", PMDataManager.getInstance().getUsername());
        HashMap<String, Object> header = new HashMap<String, Object>();
        header.put("Content-Type", "application/json");
        mHttpBasicMethod.sendAsyncHttpRequest("POST", URL_QUERY_USER_BY_MIX, header, httpListener, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, json, null, extraData);
    }

    public void queryUserByCustomID(String sourceSys, String customid, final HttpSimpleListener httpListener, Object... extraData) {
        HttpJSONObject json = new HttpJSONObject();
        // Both values go in as given, with no current username and no jid rewriting; note that
        // sourceSys comes first in the parameter order.
        json.put("customid", customid);
        json.put("sourcesys", sourceSys);
        HashMap<String, Object> header = new HashMap<String, Object>();
        header.put("Content-Type", "application/json");
        mHttpBasicMethod.sendAsyncHttpRequest("POST", URL_QUERY_USER_BY_CUSTOMID, header, httpListener, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, json, null, extraData);

    }

    /**
     * 添加好友参数
     *
     * @param jid
     * @param nickName
     * @param groupName
     * @param source
     * @param message
     */
    public HttpJSONObject createAddFriendParam(String jid, String nickName, String groupName, String source, String message,String msgType) {
        // Shared by addFriend; keys here use camelCase "groupName", while
        // createVerificationFriendParam sends lowercase "groupname".
        HttpJSONObject jsonObject = new HttpJSONObject();
        jsonObject.put("username", PMDataManager.getInstance().getUsername());
        jsonObject.put("jid", JidManipulator.Factory.create().getUsername(jid) + "@" + PMDataManager.getInstance().getServerName());
        // A null nickname becomes "", so the key is always a string; groupName and source are put
        // unchanged.
        jsonObject.put("nickname", nickName == null ? "" : nickName);
        jsonObject.put("groupName", groupName);
        jsonObject.put("source", source);
        // Trims the greeting, for example "  hi  " becomes "hi"; null becomes "".
        jsonObject.put("message", message == null ? "" : message.trim());
        // msgType is added only when non-null and non-empty; otherwise the key is left out of the
        // body entirely.
        if(!TextUtils.isEmpty(msgType)){
            jsonObject.put("msgType", msgType);
        }
        return jsonObject;
    }

    /**
     * 新朋友验证选择
     *
     * @param jid
     * @param nickName
     * @param groupName
     * @param source
     * @param rosterStatus
     */
    public HttpJSONObject createVerificationFriendParam(String jid, String nickName, String groupName, String source, String rosterStatus) {
        // Builds an accept/reject style body in which the caller chooses rosterstatus; the group
        // key is lowercase "groupname" here.
        HttpJSONObject jsonObject = new HttpJSONObject();
        jsonObject.put("username", PMDataManager.getInstance().getUsername());
        jsonObject.put("jid", JidManipulator.Factory.create().getUsername(jid) + "@" + PMDataManager.getInstance().getServerName());
        jsonObject.put("nickname", nickName == null ? "" : nickName);
        jsonObject.put("groupname", groupName);
        jsonObject.put("source", source);
        jsonObject.put("rosterstatus", rosterStatus);
        return jsonObject;
    }

    /**
     * 删除联系人参数
     *
     * @param jid
     */
    public HttpJSONObject createRemoveFriendParam(String jid) {
        HttpJSONObject jsonObject = new HttpJSONObject();
        jsonObject.put("username", PMDataManager.getInstance().getUsername());
        jsonObject.put("jid", JidManipulator.Factory.create().getUsername(jid) + "@" + PMDataManager.getInstance().getServerName());
        // "remove" is the status value that makes the roster endpoint delete the contact.
        jsonObject.put("rosterstatus", "remove");
        return jsonObject;
    }

    /**
     * 编辑联系人分组参数
     *
     * @param username
     * @param groupName
     */
    public HttpJSONObject createEditRosterGroupParam(String username, int groupName) {
        HttpJSONObject jsonObject = new HttpJSONObject();
        jsonObject.put("username", PMDataManager.getInstance().getUsername());
        jsonObject.put("groupName", groupName);
        // Unlike the other builders, username is not passed through JidManipulator, so an input
        // that already has "@domain" would get a second domain appended.
        jsonObject.put("jid", username + "@" + PMDataManager.getInstance().getServerName());
        return jsonObject;
    }

    /**
     * 批量拒绝好友请求参数
     */
    public HttpJSONObject createBatchRosterDeny(List<String> jids) {
        HttpJSONObject jsonObject = new HttpJSONObject();
        jsonObject.put("username", PMDataManager.getInstance().getUsername());
        // An array is always put, even when empty, so the server sees "jids": [] for a null or
        // empty list.
        JSONArray ja = new JSONArray();
        if (jids != null) {
            for (String str : jids) {
                ja.put(str);
            }
        }
        jsonObject.put("jids", ja);
        return jsonObject;
    }

    /**
     * 编辑联系人备注参数
     *
     * @param username
     * @param remarkNickName
     */
    public HttpJSONObject createEditRosterNick(String username, String remarkNickName) {
        HttpJSONObject jsonObject = new HttpJSONObject();
        jsonObject.put("username", PMDataManager.getInstance().getUsername());
        jsonObject.put("jid", JidManipulator.Factory.create().getUsername(username) + "@" + PMDataManager.getInstance().getServerName());
        // The remark name is put as given; unlike createAddFriendParam, null is not replaced with
        // "".
        jsonObject.put("nickname", remarkNickName);

        return jsonObject;
    }

    /**
     * Generic setting body: the current username plus one field name and its value, both passed as
     * given.
     */
    public HttpJSONObject createAutoAgreeFriend(String field, String value) {
        HttpJSONObject json = new HttpJSONObject();
        json.put("username", PMDataManager.getInstance().getUsername());
        json.put("field", field);
        json.put("value", value);
        return json;
    }

    public HttpJSONObject createDeleteCommendParam(String viewusername) {
        HttpJSONObject json = new HttpJSONObject();
        // Only the viewed user's name is sent; the current username is not added.
        json.put("viewusername", viewusername);
        return json;
    }

    public HttpJSONObject createQueryUserByUsernameParam(String viewusername) {
        HttpJSONObject json = new HttpJSONObject();
        // Carries both the viewed name and the current username, so the server knows who is
        // searching.
        json.put("viewusername", viewusername);
        json.put("username", PMDataManager.getInstance().getUsername());
        return json;
    }
}
