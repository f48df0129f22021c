/*
 * Wraps the three face-to-face group server calls (join, create, remove member) and turns their
 * JSON replies into result beans for a FaceGroupResultListener. Each request goes through the
 * shared FaceToFaceHttpManager with a callback. The callback acts only on an HttpActionResponse
 * whose state code is 0 and whose reply is a JSON string with "code" 200 and a nested JSON string
 * under "body". A join then passes through setGroupMessage. If the group is not yet in the local
 * database, it syncs the members from the server and, when the current user is the owner, writes a
 * local JOIN_ROOM notice through setMessage before it reports success. Results reach the listener
 * through an unchecked cast to T, and failures reach it as a string: the server code, an exception
 * message or the response's error message.
 */
package com.pingan.paimkit.module.chat.processing;

import android.text.TextUtils;

import com.pingan.core.im.http.HttpResponse;
import com.pingan.core.im.http.action.HttpActionResponse;
import com.pingan.core.im.http.listener.HttpSimpleListener;
import com.pingan.core.im.log.PALog;
import com.pingan.core.im.utils.StringUtils;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.module.chat.bean.ChatProcessResult;
import com.pingan.paimkit.module.chat.bean.GroupContact;
import com.pingan.paimkit.module.chat.bean.facetoface.DelFaceToFaceGroupRequestBean;
import com.pingan.paimkit.module.chat.bean.facetoface.FaceToFaceCreateGroupNumberInfo;
import com.pingan.paimkit.module.chat.bean.facetoface.FaceToFaceCreateGroupRequestBean;
import com.pingan.paimkit.module.chat.bean.facetoface.FaceToFaceCreateGroupResultBean;
import com.pingan.paimkit.module.chat.bean.facetoface.JoinFaceToFaceGroupRequestBean;
import com.pingan.paimkit.module.chat.bean.facetoface.JoinFaceToFaceGroupResultBean;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageNotice;
import com.pingan.paimkit.module.chat.dao.ChatDao;
import com.pingan.paimkit.module.chat.dao.chatdao.ChatMessgeDao;
import com.pingan.paimkit.module.chat.dao.chatdao.GroupDao;
import com.pingan.paimkit.module.chat.dao.chatdao.GroupMemeberDao;
import com.pingan.paimkit.module.chat.http.FaceToFaceHttpManager;
import com.pingan.paimkit.module.chat.listener.GroupListener;
import com.pingan.paimkit.module.chat.manager.PMGroupManager;
import com.pingan.paimkit.module.contact.listener.FaceGroupResultListener;
import com.pingan.paimkit.module.conversation.bean.ChatConversation;
import com.pingan.paimkit.module.conversation.dao.ConversationDao;
import com.pingan.paimkit.module.conversation.manager.PMConversationManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FaceToFaceProcessing extends BaseProcessing {

    /**
     * Created once in the constructor and shared by all three request methods; each request
     * supplies its own callback.
     */
    private FaceToFaceHttpManager mHttpManager;

    private String TAG = FaceToFaceProcessing.class.getSimpleName();

    public int GROUP_PAGE = 1;

    GroupDao groupDao = new GroupDao(PMDataManager.defaultDbHelper());

    /**
     * Read from the success callback in setGroupMessage, after the server sync, to find the
     * current user's role in the joined group.
     */
    GroupMemeberDao groupMemeberDao = new GroupMemeberDao(PMDataManager.defaultDbHelper());

    ChatDao chatDao = new ChatDao(PMDataManager.defaultDbHelper());

    public FaceToFaceProcessing() {
        mHttpManager = new FaceToFaceHttpManager();
    }

    /**
     * The listener hears nothing if the response is not an HttpActionResponse. Otherwise it gets
     * exactly one onError here, or the outcome is handed on to setGroupMessage.
     */
    public <T> void joinFace2FaceGroup(JoinFaceToFaceGroupRequestBean bean, final FaceGroupResultListener<T> listener) {
        mHttpManager.joinFace2FaceGroup(bean, new HttpSimpleListener() {
            @Override
            public void onHttpFinish(HttpResponse iHttpResponse) {
                if (iHttpResponse instanceof HttpActionResponse) {
                    // State code 0 means the transport succeeded. Any other value is reported with
                    // the response's own error message instead of parsing.
                    if (iHttpResponse.getStateCode() == 0) {
                        try {
                            HttpActionResponse response = ((HttpActionResponse) iHttpResponse);
                            // The reply data must be a String holding JSON. A cast failure or
                            // malformed text throws, and the catch below reports it as onError
                            // with the exception message.
                            String data = (String) response.getResponseData();
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject != null) {
                                // A reply without "code" defaults to 0, which is not 200, so it is
                                // reported as the error "0". A reply with code 403 is reported as
                                // "403".
                                int resultCode = jsonObject.optInt("code", 0);
                                if (200 == resultCode) {
                                    String body = jsonObject.optString("body");
                                    // "body" is a JSON object encoded as a string. If it is
                                    // missing, optString yields an empty string, the JSONObject
                                    // constructor throws, and the exception path reports the
                                    // error.
                                    JSONObject jsonObject2 = new JSONObject(body);
                                    JoinFaceToFaceGroupResultBean entitySearchPublicContactBean = new JoinFaceToFaceGroupResultBean();
                                    JoinFaceToFaceGroupResultBean.JoinFaceToFaceGroupResultBeanInfo info = new JoinFaceToFaceGroupResultBean.JoinFaceToFaceGroupResultBeanInfo();
                                    info.setEntryNum(jsonObject2.optString("entryNum"));
                                    info.setGroupID(jsonObject2.optString("groupId"));
                                    entitySearchPublicContactBean.setValue(info);

                                    // The success callback is not fired here. setGroupMessage
                                    // fires onHttpFinish or onError, possibly later, after an
                                    // asynchronous member sync.
                                    setGroupMessage(jsonObject2.optString("groupId"), jsonObject2.optString("entryNum"), entitySearchPublicContactBean, listener);


                                } else if (listener != null) {
                                    listener.onError(String.valueOf(resultCode));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (listener != null) {
                                listener.onError(e.getMessage());
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onError(((HttpActionResponse) iHttpResponse).getErrorMsg());
                        }
                    }
                }
            }
        });
    }

    /**
     * Decides what must happen locally before a join is reported. A group already in the local
     * database is reported at once. An unknown group is first pulled from the server, and only
     * then is the listener told, with the same bean that was passed in.
     */
    public <T> void setGroupMessage(
            final String groupId, final String entryNum, final JoinFaceToFaceGroupResultBean info,
            final FaceGroupResultListener<T> listener
    ) {
        GroupDao groupDao = new GroupDao(PMDataManager.defaultDbHelper());
        GroupContact contact = groupDao.getGroup(groupId);
        // Notice text shown in the chat, carrying the entry number that other nearby users type to
        // join the same group.
        final String msg = "你发起了聊天,身边的朋友可通过数字" + entryNum + "加入";
        if (contact == null) {
            // The listener is called only from these callbacks, so on this path the result waits
            // for the server member sync to finish.
            PMGroupManager.getInstance().updateGroupMemberFromServerWithGroupID(groupId, new GroupListener() {
                @Override
                public void onExecuteSuccess(int event) {
                    PALog.i("updateGroupMemberFromServerWithGroupID", "onExecuteSuccess");
                    // The member row for this group and the logged-in username decides who gets
                    // the notice. Only a member whose role string equals "owner" gets the
                    // JOIN_ROOM notice written.
                    if (groupMemeberDao.getGroupMember(groupId, PMDataManager.getInstance().getUsername(), false)
                            .getMemberRole().equals("owner")) {
                        setMessage(groupId, msg);
                    }
                    if (listener != null) {
                        listener.onHttpFinish((T) info);
                    }
                }

                @Override
                public void onExecuteError(int event, ChatProcessResult chatProcessResult) {
                    if (listener != null) {
                        // A failed sync reports the message from the ChatProcessResult, and no
                        // notice is written.
                        listener.onError(chatProcessResult.getmMassage());
                    }
                }
            });
        } else {
            // A group that is already stored locally skips both the sync and the notice.
            if (listener != null) {
                listener.onHttpFinish((T) info);
            }
        }
    }


    /**
     * Writes a system notice of type JOIN_ROOM into the group's message table. The packet id is 8
     * random characters followed by "-1". The conversation's last packet is pointed at this notice
     * only when the conversation has no last packet of its own.
     */
    private void setMessage(String groupId, String msg) {
        String mMessagePackeID = StringUtils.randomString(8) + "-" + String.valueOf("1");
        ChatMessageNotice mMessageNotice = new BaseProcessing().getNoticeDroidMsg(groupId, msg, mMessagePackeID, "JOIN_ROOM");
        // The timestamp is the server time minus 60,000 ms. With a server time of 1,000,000 the
        // notice is stamped 940,000, one minute earlier than anything stamped at the current
        // server time.
        mMessageNotice.setMsgCreateCST(PMDataManager.getServerTime() - 1 * 60 * 1000);
        // Flags the notice as a live message rather than an offline one before it is stored.
        mMessageNotice.setoffLineMessage(false);
        ConversationDao conversationDao = new ConversationDao(PMDataManager.defaultDbHelper());
        ChatConversation conversation = conversationDao.getConversationByUsername(groupId);
        ChatMessgeDao chatMessgeDao = new ChatMessgeDao(PMDataManager.defaultDbHelper(), groupId);
        chatMessgeDao.insertMessage(mMessageNotice);
        PALog.i("setMessage ", "已经插入。。。。");
        // An existing conversation that already has a last packet id is left untouched. A missing
        // conversation, or one with an empty last packet id, is updated to this notice's packet
        // id.
        if (conversation == null || TextUtils.isEmpty(conversation.getmLastPacketId())) {
            PMConversationManager.getInstance().updateConversation(groupId, mMessagePackeID);
        }
    }


    /**
     * On success, builds a three-level result bean from the body. Each element of "users" becomes
     * a FaceToFaceCreateGroupNumberInfo, and "maxUpdatetime" and "tempGroupId" are set beside the
     * member list.
     */
    public <T> void createFaceToFaceGroup(FaceToFaceCreateGroupRequestBean bean, final FaceGroupResultListener<T> listener) {
        mHttpManager.createFaceToFaceGroup(bean, new HttpSimpleListener() {
            @Override
            public void onHttpFinish(HttpResponse iHttpResponse) {
                if (iHttpResponse instanceof HttpActionResponse) {
                    if (iHttpResponse.getStateCode() == 0) {
                        try {
                            HttpActionResponse response = ((HttpActionResponse) iHttpResponse);
                            String data = (String) response.getResponseData();
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject != null) {
                                int resultCode = jsonObject.optInt("code", 0);
                                if (200 == resultCode) {
                                    FaceToFaceCreateGroupResultBean entitySearchPublicContactBean = new FaceToFaceCreateGroupResultBean();
                                    String body = jsonObject.optString("body");
                                    JSONObject jsonObject2 = new JSONObject(body);
                                    FaceToFaceCreateGroupResultBean.FaceToFaceCreateGroupResultBeanFirst first = new FaceToFaceCreateGroupResultBean.FaceToFaceCreateGroupResultBeanFirst();
                                    FaceToFaceCreateGroupResultBean.FaceToFaceCreateGroupResultBeanFirst.FaceToFaceCreateGroupResultBeanSecond second = new FaceToFaceCreateGroupResultBean.FaceToFaceCreateGroupResultBeanFirst.FaceToFaceCreateGroupResultBeanSecond();
                                    // optJSONArray returns null when "users" is absent. The
                                    // length() call then throws, and the catch turns it into
                                    // onError.
                                    JSONArray array = jsonObject2.optJSONArray("users");
                                    List<FaceToFaceCreateGroupNumberInfo> members = new ArrayList<FaceToFaceCreateGroupNumberInfo>();
                                    for (int i = 0; i < array.length(); i++) {
                                        FaceToFaceCreateGroupNumberInfo info = new FaceToFaceCreateGroupNumberInfo();
                                        // Each element must be a JSON object. Field mapping:
                                        // "username" to userName, "albumurl" to iconUrl, "name" to
                                        // customId. A missing field becomes an empty string
                                        // through optString.
                                        JSONObject jsonObject3 = (JSONObject) array.get(i);
                                        info.setUserName(jsonObject3.optString("username"));
                                        info.setIconUrl(jsonObject3.optString("albumurl"));
                                        info.setCustomId(jsonObject3.optString("name"));
                                        members.add(info);
                                    }
                                    second.setMembers(members);
                                    second.setMaxUpdatetime(jsonObject2.optString("maxUpdatetime"));
                                    second.setTempGroupId(jsonObject2.optString("tempGroupId"));
                                    first.setValue(second);
                                    entitySearchPublicContactBean.setValue(first);
                                    if (listener != null) {
                                        listener.onHttpFinish((T) entitySearchPublicContactBean);
                                        // Ends the callback right after the single success
                                        // notification.
                                        return;
                                    }
                                } else if (listener != null) {
                                    listener.onError(String.valueOf(resultCode));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (listener != null) {
                                listener.onError(e.getMessage());
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onError(((HttpActionResponse) iHttpResponse).getErrorMsg());
                        }
                    }
                }
            }
        });


    }


    /**
     * Sends the removal request. There is no listener parameter, so the caller gets no result: the
     * reply code is only read, and parse failures are only printed.
     */
    public <T> void delFace2FaceGroupMember(DelFaceToFaceGroupRequestBean bean) {
        mHttpManager.delFace2FaceGroupMember(bean, new HttpSimpleListener() {
            @Override
            public void onHttpFinish(HttpResponse iHttpResponse) {
                if (iHttpResponse instanceof HttpActionResponse) {
                    if (iHttpResponse.getStateCode() == 0) {
                        try {
                            HttpActionResponse response = ((HttpActionResponse) iHttpResponse);
                            String data = (String) response.getResponseData();
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject != null) {
                                int resultCode = jsonObject.optInt("code", 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }


}
