/*
 * Sends the group-chat requests of an IM client to its server. Each method looks up an endpoint
 * path in PAConfig by one of the KEY_ constants and appends it to URL_HOST. It fills an
 * HttpJSONObject with the current user's name from PMDataManager and the method arguments, sets a
 * JSON Content-Type header, and posts through a new HttpBasicMethod. Methods that take an
 * HttpSimpleListener send asynchronously and return nothing. Methods that return HttpResponse hand
 * the response straight back to the caller. The only exception is upLoadGroupHeadImage, which
 * uploads a file through HttpUploadRequest and HttpConnector instead.
 */
package com.pingan.paimkit.module.chat.http;

import android.content.Context;
import android.text.TextUtils;

import com.pingan.core.im.AppGlobal;
import com.pingan.core.im.PAConfig;
import com.pingan.core.im.client.http.HttpBasicMethod;
import com.pingan.core.im.client.http.HttpJSONObject;
import com.pingan.core.im.http.HttpConnector;
import com.pingan.core.im.http.HttpResponse;
import com.pingan.core.im.http.listener.HttpListener;
import com.pingan.core.im.http.listener.HttpSimpleListener;
import com.pingan.core.im.http.upload.HttpUploadRequest;
import com.pingan.core.im.utils.DeviceUtil;
import com.pingan.core.im.utils.PATokenManager;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.module.chat.ChatUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.pingan.core.im.http.action.HttpActionRequest;

public class GroupHttpManager {

    /**
     * Each KEY_ value is not a URL but a name passed to PAConfig.getConfig, which yields the
     * endpoint path; renaming a value breaks the lookup unless the config entry is renamed too.
     */
    public final static String KEY_GROUPINFO = "group_groupInfo";

    public final static String KEY_CREATEGROUP = "group_createGroup";

    public final static String KEY_MEMBERLIST = "group_memberList";

    public final static String KEY_INVITEJOINGROUP = "group_inviteJoinGroup";

    public final static String KEY_MEMBERJOINGROUP = "group_memberJoinGroup";

    public final static String KEY_KICKMEMBER = "group_kickMember";

    public final static String KEY_MEMBERQUITGROUP = "group_memberQuitGroup";

    public final static String KEY_DISMISSGROUP = "group_dismissGroup";

    public final static String KEY_UPDATEGROUPNAME = "group_updateGroupName";

    public final static String KEY_SETGROUPANNOUNCEMENT = "group_setGroupAnnouncement";

    public final static String KEY_GETGROUPANNOUNCEMENT = "group_getGroupAnnouncement";

    public final static String KEY_UPDATENICKNAME = "group_updateNickName";

    public final static String KEY_SETPORTRAIT = "group_setPortrait";

    public final static String KEY_SYNCGROUPMEMBER = "group_syncGroupMember";

    public final static String KEY_SYNCGROUPBASEINFO = "group_syncGroupBaseinfo";

    public final static String KEY_INCREMENTMEMBERS = "group_incrementMembers";

    public final static String KEY_ADDGROUPMANAGER = "group_addManager";

    public final static String KEY_DELGROUPMANAGER = "group_delManager";

    public final static String KEY_GROUPLIST = "group_groupList";

    public final static String KEY_GROUP_SAVETOCONTACT = "group_saveToContact";

    /**
     * 非好友成员信息接口
     */
    public final static String KEY_GROUP_GETMEMBERINFOBYGROUPID = "group_getMemberInfoByGroupid";

    /**
     * 同步群列表信息
     */
    public final static String KEY_GROUP_ADRBOOKGROUPLIST = "group_getAdrBookGroupList";

    /**
     * 群消息提醒开关
     */
    public final static String KEY_GROUP_MSGREMINDSWITCH = "group_msgRemindSwitch";

    /**
     * 个人设置群的status
     */
    public final static String KEY_GROUP_GETGROUPSETTINGINFO = "group_getGroupSettingInfo";

    /**
     * 同步群表和群成员表信息
     */
    public final static String KEY_GROUP_SYNGROUPANDMEMBERINFO = "group_synGroupAndMemberInfo";

    /**
     * Used by queryGroupVersion; like the other public keys it can also be read by callers outside
     * this class.
     */
    public final static String KEY_GROUP_GETGROUPVERSION = "group_getGroupVersion";

    /**
     * These five keys are private and are read only by the ban, batch-ban and owner-transfer
     * methods further down.
     */
    private final static String KEY_GROUP_SET_SILENCE = "group_setSilence";
    private final static String KEY_GROUP_REMOVE_SILENCE = "group_removeSilence";
    private final static String KEY_GROUP_BATCH_SILENCE = "group_setSilenceList";
    private final static String KEY_GROUP_REMOVE_BATCH_SILENCE = "group_removeSilenceList";
    private final static String KEY_GROUP_SET_OWNER = "group_set_owner";

    /**
     * Read by uploadActiveData to build its endpoint URL.
     */
    public final static String KEY_GROUP_UPLOADACTIVEDATA = "group_uploadoperation";

    private String TAG = GroupHttpManager.class.getSimpleName();


    /**
     * Read once when the class is loaded, so a later change to the "UserHost" config does not
     * reach this field. Every URL is the plain concatenation of this host and a configured path
     * with no separator added, so one of the two config values must carry the slash.
     */
    public final static String URL_HOST = PAConfig.getConfig("UserHost");

    /**
     * Serialises the invite list into a single "invite_usernames" field with ChatUtil.listToJson.
     * The server's reply reaches the listener as a string result, as the RESULT_TYLE_STRING
     * argument asks. The creator is always the logged-in user, not a parameter.
     */
    public void queryCreateGroup(HttpSimpleListener listener, String groupName,String groupType, List<String> inviteUsernames, String portraitUrl) {
        ChatUtil chatUtil = new ChatUtil();
        String url = URL_HOST + PAConfig.getConfig(KEY_CREATEGROUP);
        HttpJSONObject json = new HttpJSONObject();
        json.put("username", PMDataManager.getInstance().getUsername());
        json.put("groupname", groupName);
        json.put("grouptype",groupType);
        json.put("invite_usernames", chatUtil.listToJson(inviteUsernames));
        json.put("portraiturl", portraitUrl);
        Map<String, Object> extraInfo = new HashMap<String, Object>();
        extraInfo.put("Content-Type", "application/json");
        HttpBasicMethod method = HttpBasicMethod.Factory.create();
        method.sendAsyncHttpRequest("POST", url, extraInfo, listener, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, json, null);
    }

    /**
     * "sourcesys" is added only when AppGlobal reports a non-empty value. This differs from
     * updateGroupName and the other methods below that put it unconditionally, even when it is
     * null or empty.
     */
    public void queryInviteJoinGroup(HttpSimpleListener listener, String groupId, List<String> inviteUsernames) {
        ChatUtil chatUtil = new ChatUtil();
        String url = URL_HOST + PAConfig.getConfig(KEY_INVITEJOINGROUP);
        HttpJSONObject json = new HttpJSONObject();
        json.put("username", PMDataManager.getInstance().getUsername());
        json.put("groupid", groupId);
        json.put("invite_usernames", chatUtil.listToJson(inviteUsernames));
        String csourceSys = AppGlobal.getInstance().getSourceSys();
        if (!TextUtils.isEmpty(csourceSys))
            json.put("sourcesys", csourceSys);
        Map<String, Object> extraInfo = new HashMap<String, Object>();
        extraInfo.put("Content-Type", "application/json");
        HttpBasicMethod method = HttpBasicMethod.Factory.create();
        method.sendAsyncHttpRequest("POST", url, extraInfo, listener, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, json, null);
    }

    /**
     * Sends only the current user and the group id, with nothing else in the body, so the
     * logged-in user is the one asking to join.
     */
    public void queryMemberJoinGroup(HttpSimpleListener listener, String groupId) {
        String url = URL_HOST + PAConfig.getConfig(KEY_MEMBERJOINGROUP);
        HttpJSONObject json = new HttpJSONObject();
        json.put("username", PMDataManager.getInstance().getUsername());
        json.put("groupid", groupId);
        Map<String, Object> extraInfo = new HashMap<String, Object>();
        extraInfo.put("Content-Type", "application/json");
        HttpBasicMethod method = HttpBasicMethod.Factory.create();
        method.sendAsyncHttpRequest("POST", url, extraInfo, listener, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, json, null);
    }

    /**
     * kick is one string passed through unchanged. Any list format it holds must already match
     * what the server expects.
     */
    public void queryKickMember(HttpSimpleListener listener, String groupId, String kick) {
        String url = URL_HOST + PAConfig.getConfig(KEY_KICKMEMBER);
        HttpJSONObject json = new HttpJSONObject();
        json.put("username", PMDataManager.getInstance().getUsername());
        json.put("groupid", groupId);
        json.put("kick", kick);
        Map<String, Object> extraInfo = new HashMap<String, Object>();
        extraInfo.put("Content-Type", "application/json");
        HttpBasicMethod method = HttpBasicMethod.Factory.create();
        method.sendAsyncHttpRequest("POST", url, extraInfo, listener, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, json, null);
    }

    /**
     * Delegates with an empty source system. The overload's isEmpty check then leaves "sourcesys"
     * out of the body entirely.
     */
    public void queryMemberQuitGroup(HttpSimpleListener listener, String groupId) {
        queryMemberQuitGroup(listener, groupId, "");
    }

    public void queryMemberQuitGroup(HttpSimpleListener listener, String groupId, String csourceSys) {
        String url = URL_HOST + PAConfig.getConfig(KEY_MEMBERQUITGROUP);
        HttpJSONObject json = new HttpJSONObject();
        json.put("username", PMDataManager.getInstance().getUsername());
        json.put("groupid", groupId);
        // TextUtils.isEmpty is true for both null and "", so either value omits the field rather
        // than sending an empty string.
        if (!TextUtils.isEmpty(csourceSys)) {
            json.put("sourcesys", csourceSys);
        }
        Map<String, Object> extraInfo = new HashMap<String, Object>();
        extraInfo.put("Content-Type", "application/json");
        HttpBasicMethod method = HttpBasicMethod.Factory.create();
        method.sendAsyncHttpRequest("POST", url, extraInfo, listener, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, json, null);
    }

    /**
     * Same body shape as queryMemberJoinGroup, sent to the dismiss endpoint.
     */
    public void dismissGroup(HttpSimpleListener listener, String groupId) {
        String url = URL_HOST + PAConfig.getConfig(KEY_DISMISSGROUP);
        HttpJSONObject json = new HttpJSONObject();
        json.put("username", PMDataManager.getInstance().getUsername());
        json.put("groupid", groupId);
        Map<String, Object> extraInfo = new HashMap<String, Object>();
        extraInfo.put("Content-Type", "application/json");
        HttpBasicMethod method = HttpBasicMethod.Factory.create();
        method.sendAsyncHttpRequest("POST", url, extraInfo, listener, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, json, null);
    }

    /**
     * The new name travels both in the body and as an extra trailing argument to
     * sendAsyncHttpRequest after the null. Methods such as queryCreateGroup pass no trailing
     * arguments.
     */
    public void updateGroupName(HttpSimpleListener listener, String groupId, String groupname) {
        String url = URL_HOST + PAConfig.getConfig(KEY_UPDATEGROUPNAME);
        HttpJSONObject json = new HttpJSONObject();
        json.put("username", PMDataManager.getInstance().getUsername());
        json.put("groupid", groupId);
        json.put("groupname", groupname);
        // Put without an emptiness check, so the server may receive a null or empty "sourcesys"
        // here.
        json.put("sourcesys", AppGlobal.getInstance().getSourceSys());
        Map<String, Object> extraInfo = new HashMap<String, Object>();
        extraInfo.put("Content-Type", "application/json");
        HttpBasicMethod method = HttpBasicMethod.Factory.create();
        method.sendAsyncHttpRequest("POST", url, extraInfo, listener, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, json, null, groupId, groupname);
    }

    /**
     * The JSON keys do not mirror the parameter names. userId goes into "moduleAttach" and
     * classify into "sdk". "version" is the device OS version from DeviceUtil, and "moduleName" is
     * fixed to "open_group". The final modifier on listener has no effect here, because no inner
     * class captures it.
     */
    public void uploadActiveData(final HttpSimpleListener listener, String userId, String classify, long timestamp) {
        String url = URL_HOST + PAConfig.getConfig(KEY_GROUP_UPLOADACTIVEDATA);
        HttpJSONObject json = new HttpJSONObject();
        json.put("username", PMDataManager.getInstance().getUsername());
        json.put("moduleAttach", userId);
        json.put("moduleName", "open_group");
        json.put("version", DeviceUtil.getOSVersion());
        json.put("sdk", classify);
        // The timestamp is put as a long, so it is serialised as a number rather than a string,
        // unlike the string fields around it.
        json.put("operationTime", timestamp);
        json.put("platform", 0);// 统一传 0

        Map<String, Object> extraInfo = new HashMap<String, Object>();
        extraInfo.put("Content-Type", "application/json");
        HttpBasicMethod method = HttpBasicMethod.Factory.create();
        method.sendAsyncHttpRequest("POST", url, extraInfo, listener, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, json, null, userId);
    }

    /**
     * Synchronous counterpart of the async methods. The caller receives the HttpResponse as the
     * return value instead of through a listener, so it waits for the request to finish. groupId
     * is passed again as the trailing argument.
     */
    public HttpResponse queryGroupInfo(String groupId) {
        String url = URL_HOST + PAConfig.getConfig(KEY_GROUPINFO);
        HttpJSONObject json = new HttpJSONObject();
        json.put("username", PMDataManager.getInstance().getUsername());
        json.put("groupid", groupId);
        Map<String, Object> extraInfo = new HashMap<String, Object>();
        extraInfo.put("Content-Type", "application/json");
        HttpBasicMethod method = HttpBasicMethod.Factory.create();
        return method.sendSyncHttpRequest("POST", url, extraInfo, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, json, groupId);
    }
    /**
     * Synchronous like queryGroupInfo. title and content are sent as given with no length or
     * emptiness check, and "sourcesys" is always included.
     */
    public HttpResponse setGroupAnnouncement(String groupId, String title, String content) {
        String url = URL_HOST + PAConfig.getConfig(KEY_SETGROUPANNOUNCEMENT);
        HttpJSONObject json = new HttpJSONObject();
        json.put("username", PMDataManager.getInstance().getUsername());
        json.put("groupid", groupId);
        json.put("title", title);
        json.put("content", content);
        json.put("sourcesys", AppGlobal.getInstance().getSourceSys());
        Map<String, Object> extraInfo = new HashMap<String, Object>();
        extraInfo.put("Content-Type", "application/json");
        HttpBasicMethod method = HttpBasicMethod.Factory.create();
        return method.sendSyncHttpRequest("POST", url, extraInfo, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, json, groupId);
    }
    /**
     * pageNo and pageSize are strings passed through unchanged. Parsing and range limits, such as
     * a page number starting at 0 or 1, are left to the server.
     */
    public HttpResponse getGroupAnnouncement(String groupId,String pageNo,String pageSize) {
        String url = URL_HOST + PAConfig.getConfig(KEY_GETGROUPANNOUNCEMENT);
        HttpJSONObject json = new HttpJSONObject();
        json.put("username", PMDataManager.getInstance().getUsername());
        json.put("groupid", groupId);
        json.put("pageno", pageNo);
        json.put("pagesize", pageSize);
        Map<String, Object> extraInfo = new HashMap<String, Object>();
        extraInfo.put("Content-Type", "application/json");
        HttpBasicMethod method = HttpBasicMethod.Factory.create();
        return method.sendSyncHttpRequest("POST", url, extraInfo, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, json, groupId);
    }

    /**
     * Sets the current user's nickname inside one group. groupId and nickName are also passed as
     * trailing arguments to the async call.
     */
    public void updataMemberNickName(HttpSimpleListener listener, String groupId, String nickName) {
        String url = URL_HOST + PAConfig.getConfig(KEY_UPDATENICKNAME);
        HttpJSONObject json = new HttpJSONObject();
        json.put("username", PMDataManager.getInstance().getUsername());
        json.put("groupid", groupId);
        json.put("nickname", nickName);
        json.put("sourcesys", AppGlobal.getInstance().getSourceSys());
        Map<String, Object> extraInfo = new HashMap<String, Object>();
        extraInfo.put("Content-Type", "application/json");
        HttpBasicMethod method = HttpBasicMethod.Factory.create();
        method.sendAsyncHttpRequest("POST", url, extraInfo, listener, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, json, null, groupId, nickName);
    }

    /**
     * Only records an already uploaded image URL against the group. The file itself is sent by
     * upLoadGroupHeadImage, whose result is expected to supply headImageUrl.
     */
    public void updataGroupHeadImage(HttpSimpleListener listener, String groupId, String headImageUrl) {
        String url = URL_HOST + PAConfig.getConfig(KEY_SETPORTRAIT);
        HttpJSONObject json = new HttpJSONObject();
        json.put("username", PMDataManager.getInstance().getUsername());
        json.put("groupid", groupId);
        json.put("portraiturl", headImageUrl);
        json.put("sourcesys", AppGlobal.getInstance().getSourceSys());
        Map<String, Object> extraInfo = new HashMap<String, Object>();
        extraInfo.put("Content-Type", "application/json");
        HttpBasicMethod method = HttpBasicMethod.Factory.create();
        method.sendAsyncHttpRequest("POST", url, extraInfo, listener, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, json, null, groupId, headImageUrl);
    }

    /**
     * Uploads a local image file. Unlike every other method here, it does not use URL_HOST, a KEY_
     * path or HttpBasicMethod.
     */
    public void upLoadGroupHeadImage(Context context, String headImagePath, final HttpListener listener) {

        PATokenManager patManager = PATokenManager.getInstance();
        // If no token manager is available, the method returns without sending anything and
        // without calling the listener. A caller waiting on the listener then never hears back.
        if (patManager == null) {
            return;
        }

        // The token manager is handed to the request, so the upload depends on the same token
        // state that the check above guards.
        HttpUploadRequest request = new HttpUploadRequest(context, null, headImagePath, "1", "1", patManager);

        request.setHandler(null);

        // 设置监听器,监听上传的回复信息
        request.setHttpListener(listener);

        // Dispatches the upload, and its reply goes to the listener set above. Nothing is
        // returned, so the listener is the only way to learn the result.
        HttpConnector.sendHttpRequest(request);
    }

    /**
     * Sends refid, type and state as given. They are also passed as trailing arguments, so the
     * same three values accompany the async request.
     */
    public void queryMsgRemindSwitch(HttpSimpleListener listener, String refid, String type, String state) {
        String url = URL_HOST + PAConfig.getConfig(KEY_GROUP_MSGREMINDSWITCH);
        HttpJSONObject json = new HttpJSONObject();
        json.put("username", PMDataManager.getInstance().getUsername());
        json.put("refid", refid);
        json.put("type", type);
        json.put("state", state);
        Map<String, Object> extraInfo = new HashMap<String, Object>();
        extraInfo.put("Content-Type", "application/json");
        HttpBasicMethod method = HttpBasicMethod.Factory.create();
        method.sendAsyncHttpRequest("POST", url, extraInfo, listener, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, json, null, refid, type, state);
    }

    /**
     * state is a string passed through unchanged. Which values mean save or remove is decided by
     * the server.
     */
    public void updateGroupToContact(HttpSimpleListener listener, String groupId, String state) {
        String url = URL_HOST + PAConfig.getConfig(KEY_GROUP_SAVETOCONTACT);
        HttpJSONObject json = new HttpJSONObject();
        json.put("username", PMDataManager.getInstance().getUsername());
        json.put("groupid", groupId);
        json.put("state", state);
        Map<String, Object> extraInfo = new HashMap<String, Object>();
        extraInfo.put("Content-Type", "application/json");
        HttpBasicMethod method = HttpBasicMethod.Factory.create();
        method.sendAsyncHttpRequest("POST", url, extraInfo, listener, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, json, null, groupId, state);
    }
    /**
     * isBanned selects only the endpoint, set-silence or remove-silence, and the body is the same
     * either way. Unlike the batch version, this one sends no "sourcesys".
     */
    public HttpResponse updateGroupMemberBannedState(String groupId,String userId, boolean isBanned){
        String url ;
        if(isBanned){
            url = URL_HOST + PAConfig.getConfig(KEY_GROUP_SET_SILENCE);
        }else{
            url = URL_HOST + PAConfig.getConfig(KEY_GROUP_REMOVE_SILENCE);
        }
        HttpJSONObject json = new HttpJSONObject();
        json.put("groupid", groupId);
        json.put("username", PMDataManager.getInstance().getUsername());
        json.put("silenceUsername",userId);
        Map<String, Object> extraInfo = new HashMap<String, Object>();
        extraInfo.put("Content-Type", "application/json");
        HttpBasicMethod method = HttpBasicMethod.Factory.create();
        return method.sendSyncHttpRequest("POST", url, extraInfo, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, json, groupId);
    }

    /**
     * Joins the ids into one comma-separated string instead of a JSON array. For example,
     * ["a","b","c"] becomes "a,b,c," and then "a,b,c" once the trailing comma is cut. An empty
     * list sends "". A null list throws a NullPointerException in the for-each loop. Ids that
     * contain a comma are not escaped, so they would split into extra names.
     */
    public HttpResponse updateGroupMemberListBannedState(String groupId,List<String> userIdList,boolean isBanned){
        String url ;
        if(isBanned){
            url = URL_HOST + PAConfig.getConfig(KEY_GROUP_BATCH_SILENCE);
        }else{
            url = URL_HOST + PAConfig.getConfig(KEY_GROUP_REMOVE_BATCH_SILENCE);
        }
        HttpJSONObject json = new HttpJSONObject();
        json.put("groupid", groupId);
        json.put("username", PMDataManager.getInstance().getUsername());
        StringBuilder userList = new StringBuilder();
        for(String userId:userIdList){
            userList.append(userId);
            userList.append(",");
        }
        // The length check keeps an empty builder from having replace called at index -1, which
        // would throw.
        if(userList.length()>0)userList.replace(userList.length()-1,userList.length(),"");
        json.put("usernameList",userList.toString());
        json.put("sourcesys",AppGlobal.getInstance().getSourceSys());
        Map<String, Object> extraInfo = new HashMap<String, Object>();
        extraInfo.put("Content-Type", "application/json");
        HttpBasicMethod method = HttpBasicMethod.Factory.create();
        return method.sendSyncHttpRequest("POST", url, extraInfo, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, json, groupId);
    }

    /**
     * The username list goes out as JSON through ChatUtil.listToJson, in contrast to the comma
     * string built by updateGroupMemberListBannedState. The original List object is also passed as
     * a trailing argument.
     */
    public void queryMemberInfo(HttpSimpleListener listener, String groupId, List<String> usernames) {
        String url = URL_HOST + PAConfig.getConfig(KEY_GROUP_GETMEMBERINFOBYGROUPID);
        HttpJSONObject json = new HttpJSONObject();
        ChatUtil chatUtil = new ChatUtil();
        json.put("username", PMDataManager.getInstance().getUsername());
        json.put("groupid", groupId);
        json.put("usernameList", chatUtil.listToJson(usernames));
        Map<String, Object> extraInfo = new HashMap<>();
        extraInfo.put("Content-Type", "application/json");
        HttpBasicMethod method = HttpBasicMethod.Factory.create();
        method.sendAsyncHttpRequest("POST", url, extraInfo, listener, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, json, null, groupId, usernames);
    }

    /**
     * Takes no group id. The body holds only the current username, so the server returns the
     * groups for that user.
     */
    public void queryGroupList(HttpSimpleListener listener) {
        String url = URL_HOST + PAConfig.getConfig(KEY_GROUP_ADRBOOKGROUPLIST);
        HttpJSONObject json = new HttpJSONObject();
        json.put("username", PMDataManager.getInstance().getUsername());
        Map<String, Object> extraInfo = new HashMap<String, Object>();
        extraInfo.put("Content-Type", "application/json");
        HttpBasicMethod method = HttpBasicMethod.Factory.create();
        method.sendAsyncHttpRequest("POST", url, extraInfo, listener, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, json, null);
    }

    /**
     * Carries a group version and a page number, both strings, so a caller can page through
     * combined group and member data. All three values are repeated as trailing arguments to the
     * async call.
     */
    public void queryGroupAndMemberInfo(HttpSimpleListener listener, String gVersion, String pageno, String groupId) {
        String url = URL_HOST + PAConfig.getConfig(KEY_GROUP_SYNGROUPANDMEMBERINFO);
        HttpJSONObject json = new HttpJSONObject();
        json.put("username", PMDataManager.getInstance().getUsername());
        json.put("groupid", groupId);
        json.put("gversion", gVersion);
        json.put("pageno", pageno);
        json.put("sourcesys", AppGlobal.getInstance().getSourceSys());
        Map<String, Object> extraInfo = new HashMap<String, Object>();
        extraInfo.put("Content-Type", "application/json");
        HttpBasicMethod method = HttpBasicMethod.Factory.create();
        method.sendAsyncHttpRequest("POST", url, extraInfo, listener, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, json, null, gVersion, pageno, groupId);
    }

    /**
     * Sends all group ids in one request as a JSON list under "groupIdList". The list itself is
     * also passed as a trailing argument.
     */
    public void queryGroupSettingInfo(HttpSimpleListener listener, List<String> groupIds) {
        String url = URL_HOST + PAConfig.getConfig(KEY_GROUP_GETGROUPSETTINGINFO);
        HttpJSONObject json = new HttpJSONObject();
        ChatUtil chatUtil = new ChatUtil();
        json.put("username", PMDataManager.getInstance().getUsername());
        json.put("groupIdList", chatUtil.listToJson(groupIds));
        Map<String, Object> extraInfo = new HashMap<>();
        extraInfo.put("Content-Type", "application/json");
        HttpBasicMethod method = HttpBasicMethod.Factory.create();
        method.sendAsyncHttpRequest("POST", url, extraInfo, listener, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, json, null, groupIds);
    }

    /**
     * Asks for the server-side version of one group, for example to compare with the "gversion"
     * later sent to queryGroupAndMemberInfo.
     */
    public void queryGroupVersion(HttpSimpleListener listener, String groupId) {
        String url = URL_HOST + PAConfig.getConfig(KEY_GROUP_GETGROUPVERSION);
        HttpJSONObject json = new HttpJSONObject();
        json.put("username", PMDataManager.getInstance().getUsername());
        json.put("groupid", groupId);
        Map<String, Object> extraInfo = new HashMap<>();
        extraInfo.put("Content-Type", "application/json");
        HttpBasicMethod method = HttpBasicMethod.Factory.create();
        method.sendAsyncHttpRequest("POST", url, extraInfo, listener, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, json, null, groupId);
    }
    /**
     * usernameList is a string the caller must already have formatted; this method does not build
     * or check it. The call is synchronous and returns the response directly.
     */
    public HttpResponse addGroupManager(String groupId,String usernameList) {
        String url = URL_HOST + PAConfig.getConfig(KEY_ADDGROUPMANAGER);
        HttpJSONObject json = new HttpJSONObject();
        json.put("username", PMDataManager.getInstance().getUsername());
        json.put("groupid", groupId);
        json.put("usernameList", usernameList);
        Map<String, Object> extraInfo = new HashMap<String, Object>();
        extraInfo.put("Content-Type", "application/json");
        HttpBasicMethod method = HttpBasicMethod.Factory.create();
        return method.sendSyncHttpRequest("POST", url, extraInfo, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, json, groupId);
    }
    /**
     * Mirror of addGroupManager against the delete endpoint, with the same preformatted
     * usernameList string and the same synchronous return.
     */
    public HttpResponse delGroupManager(String groupId,String usernameList) {
        String url = URL_HOST + PAConfig.getConfig(KEY_DELGROUPMANAGER);
        HttpJSONObject json = new HttpJSONObject();
        json.put("username", PMDataManager.getInstance().getUsername());
        json.put("groupid", groupId);
        json.put("usernameList", usernameList);
        Map<String, Object> extraInfo = new HashMap<String, Object>();
        extraInfo.put("Content-Type", "application/json");
        HttpBasicMethod method = HttpBasicMethod.Factory.create();
        return method.sendSyncHttpRequest("POST", url, extraInfo, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, json, groupId);
    }

    /**
     * Transfers ownership to targetUserId, sent as "newownerid". The requesting "username" is
     * always the logged-in user, and "sourcesys" is included without an emptiness check.
     */
    public HttpResponse setGroupOwner(String groupId,String targetUserId){
        String url = URL_HOST+ PAConfig.getConfig(KEY_GROUP_SET_OWNER);
        HttpJSONObject json = new HttpJSONObject();
        json.put("groupid", groupId);
        json.put("newownerid",targetUserId);
        json.put("username", PMDataManager.getInstance().getUsername());
        json.put("sourcesys", AppGlobal.getInstance().getSourceSys());
        Map<String, Object> extraInfo = new HashMap<String, Object>();
        extraInfo.put("Content-Type", "application/json");
        HttpBasicMethod method = HttpBasicMethod.Factory.create();
        return method.sendSyncHttpRequest("POST", url, extraInfo, HttpActionRequest.RESULT_TYLE_STRING, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, json, groupId);
    }
}
