/*
 * Handles group chat operations by pairing the server's group API, reached through mHttpManager,
 * with the local group, member, message, setting and conversation tables. Local lookups pass
 * straight to the DAOs. Most changing operations check their arguments first and report a bad call
 * to the listener at once. They then send a request and write locally only when the reply's JSON
 * code is 200, reporting an operation number with a result code: 101 for network, 250 for
 * parameter, 251 for handling, 252 for storage and 253 for server errors, as the attached messages
 * say. Some requests answer through HttpSimpleListener callbacks; others block inside an AsyncTask
 * and call the listener from there. The paged member sync keeps its page number in the shared
 * GROUP_PAGE field and restarts itself until the server marks the last page.
 */
package com.pingan.paimkit.module.chat.processing;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.pingan.core.im.http.HttpRequest;
import com.pingan.core.im.http.HttpResponse;
import com.pingan.core.im.http.action.HttpActionResponse;
import com.pingan.core.im.http.listener.HttpListener;
import com.pingan.core.im.http.listener.HttpSimpleListener;
import com.pingan.core.im.http.upload.HttpUploadResponse;
import com.pingan.core.im.http.util.Tools;
import com.pingan.core.im.log.PALog;
import com.pingan.core.im.parser.JidManipulator;
import com.pingan.core.im.utils.ThreadPools;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.common.util.CommonUtils;
import com.pingan.paimkit.module.chat.ChatUtil;
import com.pingan.paimkit.module.chat.bean.ChatProcessResult;
import com.pingan.paimkit.module.chat.bean.ChatSetting;
import com.pingan.paimkit.module.chat.bean.GroupAnnocement;
import com.pingan.paimkit.module.chat.bean.GroupContact;
import com.pingan.paimkit.module.chat.bean.GroupMemberContact;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageNotice;
import com.pingan.paimkit.module.chat.dao.ChatDao;
import com.pingan.paimkit.module.chat.dao.chatdao.ChatMessgeDao;
import com.pingan.paimkit.module.chat.dao.chatdao.GroupDao;
import com.pingan.paimkit.module.chat.dao.chatdao.GroupMemeberDao;
import com.pingan.paimkit.module.chat.http.GroupHttpManager;
import com.pingan.paimkit.module.chat.listener.GroupListener;
import com.pingan.paimkit.module.chat.listener.GroupMemberListener;
import com.pingan.paimkit.module.chat.listener.GroupResponseListener;
import com.pingan.paimkit.module.contact.bean.FriendsContact;
import com.pingan.paimkit.module.contact.listener.HttpResultListener;
import com.pingan.paimkit.module.contact.listener.ResultListener;
import com.pingan.paimkit.module.conversation.bean.ChatConversation;
import com.pingan.paimkit.module.conversation.manager.PMConversationManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群组相关处理
 */
public class GroupProcessing extends BaseProcessing {
	/**
	 * TAG serves both as the log tag and as the key handed to ThreadPools.getExecutor, so every
	 * AsyncTask started with getExecutor(TAG) goes to the executor that lookup returns for this
	 * class's simple name; the banned-state and owner-transfer tasks use
	 * ThreadPools.UI_THREAD_EXECUTOR instead.
	 */
	private String TAG = GroupProcessing.class.getSimpleName();
	/**
	 * Page number sent with the next group-and-member sync request. updateGroupInfoAndMemberInfo
	 * raises it by one for each non-final page that stores successfully and resets it to 1 on the
	 * last page or on any failure. It is one counter for every group synced through this instance,
	 * so two syncs running at once would advance and reset the same value.
	 */
	public int GROUP_PAGE = 1;
	/**
	 * These DAOs are built once per instance on PMDataManager's default DB helper; several
	 * banned-state and owner helpers further down build a fresh GroupMemeberDao on the same helper
	 * for each call instead of using this field.
	 */
	GroupDao groupDao = new GroupDao(PMDataManager.defaultDbHelper());
	GroupMemeberDao groupMemeberDao = new GroupMemeberDao(PMDataManager.defaultDbHelper());
	ChatDao chatDao = new ChatDao(PMDataManager.defaultDbHelper());
    /**
     * Every server call in this class goes through this one manager. Some of its methods take an
     * HttpSimpleListener and answer later; the others return the HttpResponse directly, and this
     * class calls those only inside AsyncTask.doInBackground.
     */
    private GroupHttpManager mHttpManager = new GroupHttpManager();

	/**
	 * @param groupName
	 * @param content
	 * @return
	 */
	public List<BaseChatMessage> searchGroupMsg(String groupName, String content) {

		// A message DAO is created for each call, bound to groupName, and content is passed to its
		// searchMsg; createGroup constructs the same DAO with a bare group id when it writes a new
		// group's first messages.
		ChatMessgeDao chatMessgeDao = new ChatMessgeDao(
				PMDataManager.defaultDbHelper(), groupName);
		return chatMessgeDao.searchMsg(content);
	}

	/**
	 * 通过群组id获取群组
	 * 
	 * @param id
	 * @return
	 */
	public GroupContact getGroupInfo(String id) {
		return groupDao.getGroup(id);
	}

	/**
	 * 获取所有群组
	 * 
	 * @return
	 */
	public List<GroupContact> getAllGroupList() {
		return groupDao.getGroupsList();
	}

	/**
	 * update群组表中其他字段
	 * 
	 * @param contentValues
	 */
	public boolean updateGroup(ContentValues contentValues) {

		// updateGroupInfo and SynGroupInfo write through this same DAO method, updateGroupInfo
		// putting the group id under the user_name column alongside the other fields.
		return groupDao.updateGroup(contentValues);
	}

	/**
	 * 删除本地群记录
	 * 
	 * @param groupId
	 * @return
	 */
	public boolean deleteLocalGroup(String groupId) {
		return groupDao.deleteGroup(groupId);
	}

	/**
	 * @param groupID
	 *            群组的id
	 * @return 是否显示群成员昵称
	 */
	public boolean isShowGroupNickname(String groupID) {
		// chatSettingDao is not declared in this class; the per-group display flag read here is
		// the one setGroupNicknameisShow writes below, both keyed by the group id.
		return chatSettingDao.isShowMemberNickName(groupID);

	}

	/**
	 * 设置群成员昵称是否显示
	 * 
	 * @param groupID
	 *            群组的id
	 * @param isShow
	 *            是否显示群成员昵称
	 * @return 是否设置成功
	 */
	public boolean setGroupNicknameisShow(String groupID, boolean isShow) {

		return chatSettingDao.updateShowMemberNickName(groupID, isShow);
	}

	/**
	 * @return 是否开启新消息提醒
	 */
	public boolean isNotifyMessage(String userName) {
		// Reads the notification flag stored in the group table, which
		// parseQueryMsgRemindSwitchResponse updates only after the server accepts a switch change.
		return groupDao.isNewMessageNotify(userName);
	}

	/**
	 * 根据concatString 过滤群名称
	 * 
	 * @param concatString
	 * @return
	 */
	public List<GroupContact> getGroupsListByKeyword(String concatString) {
		return groupDao.getGroupsListByKeyword(concatString);
	}

	public List<GroupContact> getGroupsListByKeywordLimited(
			String concatString, int number) {
		return groupDao.getGroupsListByKeywordLimited(concatString, number);
	}

	public List<GroupContact> getGroupsListByKeywordAddress(String concatString) {
		return groupDao.getGroupsListByKeywordAddress(concatString);
	}

	/**
	 * 设置新消息提醒开关，结果通过监听返回
	 *
	 * @param username
	 *            群组的id
	 * @param isNotify
	 *            是否开启新消息提醒
	 * @return 始终返回false
	 */
	public boolean setNotifyMessage(final String username, final boolean isNotify,
			String sessionId, final GroupListener groupManagerListener) {

		// Validation happens before any request: an empty username sends nothing and reports
		// operation 9 with result 250 at once, and from there on every branch of the response
		// handling makes exactly one listener call.
		if (TextUtils.isEmpty(username)) {

			if (groupManagerListener != null) {
				groupManagerListener.onExecuteError(9,
                        new ChatProcessResult(250, "参数错误"));
			}
			return false;
		}

		// The server takes the switch as a string flag, "1" to turn reminders on and "0" to turn
		// them off; the boolean isNotify itself is kept for the local update after the response.
		String isNotifyParam = "";
		if (isNotify) { // 打开提醒
			isNotifyParam = "1";
		} else { // 关闭提醒
			isNotifyParam = "0";
		}

		// The request is asynchronous: the anonymous listener hands the response, together with
		// the captured username, isNotify and listener, to parseQueryMsgRemindSwitchResponse,
		// where the local flag and the callback are handled.
		mHttpManager.queryMsgRemindSwitch(new HttpSimpleListener() {
            @Override
            public void onHttpFinish(HttpResponse response) {

                parseQueryMsgRemindSwitchResponse(username, response, isNotify, groupManagerListener);
            }
        }, username, sessionId, isNotifyParam);
		// The return value is false on both paths and carries no result; the outcome of the switch
		// change reaches the caller only through groupManagerListener.
		return false;
	}

    private void parseQueryMsgRemindSwitchResponse(String username, HttpResponse response, boolean isNotify, GroupListener groupManagerListener) {

		String responseData = null;
		// A response that is not an HttpActionResponse, or whose state code is not 0, is treated
		// as a transport failure and reported as operation 9 with result 101, without touching the
		// database.
		if (response instanceof HttpActionResponse && response.getStateCode() == 0) {
				try {
					responseData = (String) ((HttpActionResponse) response).getResponseData();
					JSONObject responseJson = new JSONObject(responseData);
					// optInt falls back to 0 when "code" is missing or not numeric, so such a body
					// lands in the else branch below and is reported as result 253.
					int code = responseJson.optInt("code", 0);
					if (200 == code) {
						// The local flag is written only after the server confirms with code 200,
						// which keeps isNotifyMessage in step with the server; a refused request
						// leaves the old value in place.
						groupDao.updateNewMessageNotify(username, isNotify);
						if (groupManagerListener != null) {
							groupManagerListener.onExecuteSuccess(9);
						}

					} else {
						if (groupManagerListener != null) {
							groupManagerListener.onExecuteError(9,
                                    new ChatProcessResult(253, "服务器错误"));
						}
					}
				} catch (Exception e) {
					// Reached when the response data is not a string, is null, or is not valid
					// JSON; the raw data is logged and the caller gets result 251.
					PALog.i(TAG, "数据解析失败!,返回数据:"
							+ responseData
							+ "，错误信息："
							+ e.getMessage());
					if (groupManagerListener != null) {
						groupManagerListener.onExecuteError(9,
                                new ChatProcessResult(251, "请求处理错误"));
					}
					e.printStackTrace();
				}

		} else {
				if (groupManagerListener != null) {
					groupManagerListener.onExecuteError(9,
                            new ChatProcessResult(101, "网络错误"));
				}
		}
	}

	/**
	 * 创建群组
     *
     * @param groupName 群名称
     * @param groupIntroduction 群介绍
     * @param list 群成员
     * @param imagepath 群头像
     * @param groupManagerListener
     */
    public void createGroup(String groupName, String groupIntroduction,
			List<GroupMemberContact> list, final String imagepath,
			final GroupResponseListener groupManagerListener) {
		// 如果参数有误返回
		final FriendsContact currentUserContact = PMDataManager
				.getInstance().getUserInformation();
		// Only the introduction and the member list are required; an empty groupName is allowed
		// because a default name is built below. The current user is fetched first so both checks
		// run before any request: bad arguments give 250, a missing current-user record gives 300,
		// both under operation 0.
		if (TextUtils.isEmpty(groupIntroduction) || list == null) {

			if (groupManagerListener != null) {
				groupManagerListener.onExecuteError(0,
						250);
			}
			return;
		}
		// 当前用户信息不存在时返回
		else if (currentUserContact == null) {

			if (groupManagerListener != null) {
				groupManagerListener.onExecuteError(0,
						300);
			}
			return;
		}

		// Default name: the creator's nickname followed by the nicknames of at most the first two
		// invited members, comma-separated. For nicknames me, m1, m2, m3 the loop runs for i = 0
		// and 1 and yields "me,m1,m2"; a non-empty groupName replaces it entirely.
		String groupName2 = currentUserContact.getNickname();
		for (int i = 0, len = list.size(); (i < len) && (i < 2); i++) {

			groupName2 += "," + list.get(i).getMemberNick();
		}
		if (!TextUtils.isEmpty(groupName))
			groupName2 = groupName;
		final String finalGroupName = groupName2;
		// 将userName取出放入集合里,用于http参数
		List<String> userList = new ArrayList<String>();
		// Only usernames are sent to the server; the creator is not in this list and joins the
		// local member list only after the server returns the new group id.
		for (GroupMemberContact groupMemberContact : list) {
			userList.add(groupMemberContact.getUserName());
		}

		// The resolved name, introduction, usernames and image path are posted; everything that
		// follows runs in the callback and depends on the group id the server assigns.
		mHttpManager.queryCreateGroup(new HttpSimpleListener() {
			@Override
			public void onHttpFinish(HttpResponse response) {

				String responseData = null;
				if (response instanceof HttpActionResponse) {
					if (response.getStateCode() == 0) {

						try {
							responseData = (String) ((HttpActionResponse) response).getResponseData();
							JSONObject responseJson = new JSONObject(responseData);
							int code = responseJson.optInt("code", 0);
							if (200 == code) {
								// The body arrives as a JSON string nested inside the outer
								// object, so it is parsed a second time; when it is missing,
								// optString yields an empty string, the JSONObject constructor
								// throws, and the caller gets result 251.
								String body = responseJson.optString("body");
								JSONObject bodyJson = new JSONObject(body);
								String groupId = bodyJson.optString("groupId");
								int maxNumber = bodyJson.optInt("maxUsers");
								String groupType = bodyJson.optString("groupType");

								// The group row starts with the server's id, type and member
								// limit, the resolved name, the local image path, and both the
								// name-status and address-book flags set to false.
								GroupContact gContact = new GroupContact();
								gContact.setGroupId(groupId);
								gContact.setNickname(finalGroupName);
								gContact.setGroupType(CommonUtils.getGroupType(groupType));
								gContact.setImagePath(imagepath);
								gContact.setMaxNumber(maxNumber);
								gContact.setNamestatus(false);
								gContact.setAddressBook(false);

								// The creator's own member row gets role "owner", the value
								// isGroupOwner later compares case-insensitively, so the local
								// owner checks for kicking, dismissing and managing admins pass
								// for the creator straight away.
								GroupMemberContact currentUserGmContact = new GroupMemberContact();
								currentUserGmContact.setGroupId(groupId);
								currentUserGmContact.setUsername(PMDataManager.getInstance().getUsername());
								currentUserGmContact.setMemberNick(currentUserContact.getNickname());
								currentUserGmContact.setMemberRole("owner");
								currentUserGmContact.setImagePath(PMDataManager.getInstance().getUserInformation().getImagePath());
								currentUserGmContact.setAuthstatus(currentUserContact.getAuthstatus());
								currentUserGmContact.setUsertype(currentUserContact.getUserType());
								currentUserGmContact.setSex(currentUserContact.getSex());
								// The caller's list is modified in place: each invited contact
								// gets the new group id and role "member", then the owner row is
								// appended, so after a 200 response the list passed in is one
								// element longer.
								for (GroupMemberContact groupMemberContact : list) {
									groupMemberContact.setGroupId(groupId);
									groupMemberContact.setMemberRole("member");
								}
								list.add(currentUserGmContact);

								// Two notice messages seed the new group's timeline. Both are
								// addressed to groupId@conferenceHost, the same string later used
								// as the conversation's username, and both are sent from the
								// current user's JID.
								ChatMessgeDao message = new ChatMessgeDao(PMDataManager.defaultDbHelper(), groupId);
								// 创建群时间线
								String username = groupId + "@" + PMDataManager.getInstance().getConferenceHost();

								// The first notice carries the current date and time as MM-dd
								// HH:mm text and takes its timestamp from
								// PMDataManager.getServerTime rather than the device clock.
								ChatMessageNotice chatMessageNotice = new ChatMessageNotice();
								chatMessageNotice.setMsgPacketId(ChatUtil.getChatPacketId());
								chatMessageNotice.setMsgTo(username);
								chatMessageNotice.setMsgFrom(PMDataManager.getInstance().getJid());
								chatMessageNotice.setMsgProto(1);
								chatMessageNotice.setMsgContent(Tools.getDateToString("MM-dd HH:mm"));
								chatMessageNotice.setMsgState(1);
								chatMessageNotice.setmContentType(BaseChatMessage.MsgContentType.CONTENT_TYPE_NOTICE);
								chatMessageNotice.setMsgCreateCST(PMDataManager.getServerTime());
								message.insertMessage(chatMessageNotice);

								// The second notice says the user created the group; its packet id
								// and device-clock timestamp become the conversation's last packet
								// and last message time, so the conversation list shows this text
								// with no unread count.
								ChatMessageNotice chatMessage2 = new ChatMessageNotice();
								String msgPacketId = ChatUtil.getChatPacketId();
								chatMessage2.setMsgPacketId(msgPacketId);
								chatMessage2.setMsgTo(username);
								chatMessage2.setMsgFrom(PMDataManager.getInstance().getJid());
								chatMessage2.setMsgProto(1);
								chatMessage2.setMsgContent("您创建了 "
										+ finalGroupName + " 群");
								chatMessage2.setMsgState(1);
								chatMessage2.setmContentType(BaseChatMessage.MsgContentType.CONTENT_TYPE_NOTICE);
								chatMessage2.setMsgCreateCST(System.currentTimeMillis());
								message.insertMessage(chatMessage2);

								// A "room" conversation is inserted or updated before the group
								// row itself is stored; userName here is built exactly like
								// username above, and both are handed to the conversation manager.
								ChatConversation conversation = new ChatConversation();
								conversation
										.setmConversationType("room");
								String userName = groupId
										+ "@"
										+ PMDataManager.getInstance().getConferenceHost();
								conversation.setmUsername(userName);
								conversation.setmUnreadCount(0);
								conversation.setmLastPacketId(msgPacketId);
								conversation.setmCmessage(chatMessage2);
								conversation.setmLastMsgTime(chatMessage2.getMsgCreateCST());
								PMConversationManager.getInstance()
										.insertOrUpdateConversation(conversation, username,false);

								// chatDao.createGroup stores the group, the full member list
								// including the owner, and a ChatSetting with only its username
								// set, leaving other settings at their defaults. Only its result
								// decides between success and 252; the notices and conversation
								// written above stay even when it returns false.
								ChatSetting chatSetting = new ChatSetting();
								chatSetting.setUsername(groupId);
								// 按默认值插入
								boolean result = chatDao.createGroup(groupId, gContact, list, chatSetting);

								if (groupManagerListener != null) {
									if (result) {
										groupManagerListener.onExecuteSuccess(0, gContact);
									} else {
										groupManagerListener.onExecuteError(0, 252);
									}
								}

							} else {
								// A parsed reply with a code other than 200 gives result 253; an
								// exception during parsing or storing gives 251, and so does a
								// nonzero state code below, since this method does not use 101.
								if (groupManagerListener != null) {
									groupManagerListener.onExecuteError(0,
											253);
								}
							}
						} catch (Exception e) {

							e.printStackTrace();
							if (groupManagerListener != null) {
								groupManagerListener.onExecuteError(0,
										251);
							}
						}

					} else {
						if (groupManagerListener != null) {
							groupManagerListener.onExecuteError(0,
									251);
						}
					}
				}

			}
		}, groupName2,groupIntroduction, userList, imagepath);

	}

	/**
	 * 邀请好友加群
	 *
	 * @param groupid
     * @param list
     * @param groupManagerListener
     */
	public void inviteJoinGroup(final String groupid,
			final List<GroupMemberContact> list,
			final GroupListener groupManagerListener) {
		// 如果参数有误返回
		if (TextUtils.isEmpty(groupid) || list == null) {

			if (groupManagerListener != null) {
				groupManagerListener.onExecuteError(2,
                        new ChatProcessResult(250, "参数错误"));
			}
			return;
		}
		//
		List<String> userList = new ArrayList<String>();
		// Invitees are sent by username only; their nicknames and images are kept for the local
		// rows written after the server accepts.
		for (GroupMemberContact groupMemberContact : list) {
			userList.add(groupMemberContact.getUserName());

		}

		mHttpManager.queryInviteJoinGroup(new HttpSimpleListener() {
			@Override
			public void onHttpFinish(HttpResponse response) {

				String responseData = null;
				if (response instanceof HttpActionResponse) {
					if (response.getStateCode() == 0) {

						try {
							responseData = (String) ((HttpActionResponse) response).getResponseData();
							JSONObject responseJson = new JSONObject(responseData);
							int code = responseJson.optInt("code", 0);
							if (200 == code) {

                                // Each invitee becomes a ContentValues row for chatDao.addMember
                                // with the role stored as the string "20" and local as "1", the
                                // same local value updateGroupMemberInfo gives members who have
                                // not left (it stores -1 for those who have).
                                List<ContentValues> contentValuesList = new ArrayList<ContentValues>();
								for (GroupMemberContact groupMemberContact : list) {

									ContentValues groupMembercv = new ContentValues();
									groupMembercv.put("user_name", groupMemberContact.getUserName());
									groupMembercv.put("member_nick", groupMemberContact.getMemberNick());
									groupMembercv.put("image_pathm", groupMemberContact.getImagePath());
									groupMembercv.put("group_id", groupid);
									groupMembercv.put("member_role", "20");
									groupMembercv.put("local", "1");
									contentValuesList.add(groupMembercv);
								}
								// chatDao.addMember runs whether or not a listener is given.
								boolean result = chatDao.addMember(groupid, contentValuesList);
								if (groupManagerListener != null) {
									if (result) {
										groupManagerListener.onExecuteSuccess(2);
									} else {
										groupManagerListener.onExecuteError(2, new ChatProcessResult(252, "数据存储错误"));
									}
								}
							} else {
								if (groupManagerListener != null) {
                                    // Unlike most methods here, a refusal passes the server's own
                                    // code and message through to the listener instead of mapping
                                    // it to 253.
                                    String body = responseJson.optString("message");
									groupManagerListener.onExecuteError(2, new ChatProcessResult(code, body));
								}
							}
						} catch (Exception e) {

							e.printStackTrace();
							if (groupManagerListener != null) {
								groupManagerListener.onExecuteError(2,
										new ChatProcessResult(251, "请求处理错误"));
							}
						}

					} else {
						if (groupManagerListener != null) {
							groupManagerListener.onExecuteError(2,
									new ChatProcessResult(101, "网络错误"));
						}
					}
				}

			}
		}, groupid, userList);

	}

	/**
	 * 成员加群
	 *
	 * @param groupId
     * @param groupManagerListener
     */

	public void memberJoinGroup(String groupId, final GroupListener groupManagerListener) {
		if (TextUtils.isEmpty(groupId)) {

			if (groupManagerListener != null) {
				groupManagerListener.onExecuteError(3,
						new ChatProcessResult(250, "参数错误"));
			}
			return;
		}

		// Joining writes nothing locally in this method; success only means the server replied
		// with code 200, and a refusal passes the server's code and message through the same way
		// inviteJoinGroup does.
		mHttpManager.queryMemberJoinGroup(new HttpSimpleListener() {
			@Override
			public void onHttpFinish(HttpResponse response) {

				String responseData = null;
				if (response instanceof HttpActionResponse) {
					if (response.getStateCode() == 0) {

						try {
							responseData = (String) ((HttpActionResponse) response).getResponseData();
							JSONObject responseJson = new JSONObject(responseData);
							int code = responseJson.optInt("code", 0);
							if (200 == code) {
								if (groupManagerListener != null) {
									groupManagerListener.onExecuteSuccess(3);
								}
							} else {
								if (groupManagerListener != null) {
                                    String body = responseJson.optString("message");
									groupManagerListener.onExecuteError(3, new ChatProcessResult(code, body));
								}
							}
						} catch (Exception e) {

							e.printStackTrace();
							if (groupManagerListener != null) {
								groupManagerListener.onExecuteError(3,
										new ChatProcessResult(251, "请求处理错误"));
							}
						}

					} else {
						if (groupManagerListener != null) {
							groupManagerListener.onExecuteError(3,
									new ChatProcessResult(101, "网络错误"));
						}
					}
				}
			}
		}, groupId);

	}

	/**
	 * 群组踢人
     *
     * @param groupId
     * @param kickMemberId
	 */

	public void kickMember(final String groupId, final String kickMemberId, final GroupListener groupManagerListener) {
		// Both ids must be non-empty. The owner check runs against the local member table before
		// any request, so kicking the owner fails at once with 253; a member with no local row is
		// not treated as owner and the request proceeds.
		if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(kickMemberId)) {

			if (groupManagerListener != null) {
				groupManagerListener.onExecuteError(4,
						new ChatProcessResult(250, "参数错误"));
			}
			return;
		}

        if (isGroupOwner(groupId, kickMemberId)){
            if (null != groupManagerListener) {
                groupManagerListener.onExecuteError(4,
                        new ChatProcessResult(253, "you can not kick the group owner"));
            }
            return;
        }

		mHttpManager.queryKickMember(new HttpSimpleListener() {
			@Override
			public void onHttpFinish(HttpResponse response) {

				String responseData = null;
				if (response instanceof HttpActionResponse) {
					if (response.getStateCode() == 0) {
						try {
							responseData = (String) ((HttpActionResponse) response).getResponseData();
							JSONObject responseJson = new JSONObject(responseData);
							int code = responseJson.optInt("code", 0);
							// 601：成员已不在群内，同样删除本地记录
							if (200 == code || 601 == code) {
								// chatDao.kickMember removes the member's local row; its result
								// decides between success and 252.
								boolean result = chatDao.kickMember(groupId, kickMemberId);
								// The local member row is removed even when no listener is passed.
								if (null == groupManagerListener) return;
								if (result) {
									groupManagerListener.onExecuteSuccess(4);
								} else {
									groupManagerListener.onExecuteError(4, new ChatProcessResult(252, "数据存储错误"));
								}
							} else if (null != groupManagerListener) {
								// Any other server code gives 253 without passing on the server's
								// message.
								groupManagerListener.onExecuteError(4, new ChatProcessResult(253, "服务器错误"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							if (groupManagerListener != null) {
								groupManagerListener.onExecuteError(4, new ChatProcessResult(251, "请求处理错误"));
							}
						}

					} else {
						if (groupManagerListener != null) {
							groupManagerListener.onExecuteError(4, new ChatProcessResult(101, "网络错误"));
						}
					}
				}
			}
		}, groupId, kickMemberId);
	}

	/**
	 * 群主解散群
	 *
	 * @param groupId
	 */

	public void dismissGroup(final String groupId, final GroupListener groupManagerListener) {
		if (TextUtils.isEmpty(groupId)) {

			if (groupManagerListener != null) {
				groupManagerListener.onExecuteError(18,
						new ChatProcessResult(250, "参数错误"));
			}
			return;
		}

		// Dismissing is refused locally unless the current user's member row has the owner role,
		// so a group whose member rows are not stored locally fails here with 253 and sends no
		// request.
		boolean result = isGroupOwner(groupId, PMDataManager.getInstance().getUsername());
		if (!result) {

			if (groupManagerListener != null) {
				groupManagerListener.onExecuteError(18,
						new ChatProcessResult(253, "Error,Only group owner can beak the group!"));
			}
			return;
		}

		mHttpManager.dismissGroup(new HttpSimpleListener() {
            @Override
            public void onHttpFinish(HttpResponse response) {
                String responseData = null;
                if (response instanceof HttpActionResponse) {
                    if (response.getStateCode() == 0) {
                        try {
                            responseData = (String) ((HttpActionResponse) response).getResponseData();
                            JSONObject responseJson = new JSONObject(responseData);
                            int code = responseJson.optInt("code", 0);
                            if (200 == code) {
                                // On success the local group is removed with the same
                                // chatDao.memberQuitGroup call that leaving a group uses;
                                // operation code 18 is shared with the banned-state methods.
                                boolean result = chatDao.memberQuitGroup(groupId);
                                if (groupManagerListener != null) {
                                    if (result) {
                                        groupManagerListener.onExecuteSuccess(18);
                                    } else {
                                        groupManagerListener.onExecuteError(18,
                                                new ChatProcessResult(252, "数据存储错误"));
                                    }
                                }

                            } else {
                                if (groupManagerListener != null) {
                                    String body = responseJson.optString("message");
                                    // The server's message is passed through, but always under
                                    // result 253 rather than the server's own code.
                                    groupManagerListener.onExecuteError(18,
                                            new ChatProcessResult(253, body));
                                }
                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                            if (groupManagerListener != null) {
                                groupManagerListener.onExecuteError(18,
                                        new ChatProcessResult(251, "请求处理错误"));
                            }
                        }

                    } else {
                        if (groupManagerListener != null) {
                            groupManagerListener.onExecuteError(18,
                                    new ChatProcessResult(101, "网络错误"));
                        }
                    }
                }
            }
        }, groupId);
	}

	/**
	 * 退出群
     *
     * @param groupId
	 */
	public void memberQuitGroup(String groupId, GroupListener groupManagerListener) {

		// Delegates with an empty memberId, which is still sent to the server as the memberId
		// argument.
		memberQuitGroup(groupId, groupManagerListener, "");
	}

	/**
	 * 退出群
     *
     * @param groupId
     * @param groupManagerListener
     * @param memberId
	 */
	public void memberQuitGroup(final String groupId, final GroupListener groupManagerListener, String memberId) {
		if (TextUtils.isEmpty(groupId)) {

			if (groupManagerListener != null) {
				groupManagerListener.onExecuteError(5,
						new ChatProcessResult(250, "参数错误"));
			}
			return;
		}

		// The request carries both the group id and memberId; on code 200 the local group is
		// removed the same way dismissGroup removes it.
		mHttpManager.queryMemberQuitGroup(new HttpSimpleListener() {

            @Override
            public void onHttpFinish(HttpResponse response) {

                String responseData = null;
                if (response instanceof HttpActionResponse) {
                    if (response.getStateCode() == 0) {

                        try {
                            responseData = (String) ((HttpActionResponse) response).getResponseData();
                            JSONObject responseJson = new JSONObject(responseData);
                            int code = responseJson.optInt("code", 0);
                            // A non-200 code is reported as a server error, and the local group stays.
                            if (200 == code) {
                                boolean result = chatDao.memberQuitGroup(groupId);
                                if (groupManagerListener != null) {
                                    if (result) {
                                        groupManagerListener.onExecuteSuccess(5);
                                    } else {
                                        groupManagerListener.onExecuteError(5,
                                                new ChatProcessResult(252, "数据存储错误"));
                                    }
                                }
                            } else if (groupManagerListener != null) {
                                groupManagerListener.onExecuteError(5,
                                        new ChatProcessResult(253, "服务器错误"));
                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                            if (groupManagerListener != null) {
                                groupManagerListener.onExecuteError(5,
                                        new ChatProcessResult(251, "请求处理错误"));
                            }
                        }

                    } else {
                        if (groupManagerListener != null) {
                            groupManagerListener.onExecuteError(5,
                                    new ChatProcessResult(101, "网络错误"));
                        }
                    }
                }
            }
        }, groupId, memberId);

	}


	/**
	 * 重新同步群基本信息
	 *
	 * @param groupid
     * @param groupListener
     */
	public void SynGroupInfo(final String groupid, final GroupListener groupListener) {
		// SynGroupInfo reports under operation code 0, the same code createGroup and
		// queryGroupInfo use with their own listener type.
		if (TextUtils.isEmpty(groupid)) {

			if (groupListener != null) {
				groupListener.onExecuteError(0,
						new ChatProcessResult(250, "参数错误"));
			}
			return;
		}

		new AsyncTask<Void, Void, Void>(){
			@Override
			protected Void doInBackground(Void... voids) {

				// The blocking queryGroupInfo call runs inside doInBackground, so the listener is
				// called on the executor's thread. Any null from getGroupInfoContentValues,
				// whatever its cause inside ChatUtil, is reported as 252; otherwise the values are
				// written and success reported.
				HttpResponse httpResponse = mHttpManager.queryGroupInfo(groupid);
				ContentValues contentValues = new ChatUtil().getGroupInfoContentValues(httpResponse);
				if (contentValues != null) {
					groupDao.updateGroup(contentValues);
					if (groupListener != null) {
						groupListener.onExecuteSuccess(0);
					}
				} else {
					if (groupListener != null) {
						groupListener.onExecuteError(0,
								new ChatProcessResult(252, "数据存储错误"));
					}
				}

				return null;
			}
		}.executeOnExecutor(ThreadPools.getExecutor(TAG));


	}

	/**
	 * 获取群组基本信息
     *
     * @param groupId
     * @param groupManagerListener
     */
	public void queryGroupInfo(final String groupId, final GroupResponseListener groupManagerListener) {
		// Fetches the server's group info on a background task and returns it as a GroupContact
		// without writing it locally; SynGroupInfo is the variant that stores it.
		if (TextUtils.isEmpty(groupId)) {

			if (groupManagerListener != null) {
				groupManagerListener.onExecuteError(0,
                        250);
			}
			return;
		}

		new AsyncTask<Void, Void, Void>(){

			@Override
			protected Void doInBackground(Void... params) {

				// A null result from changeGroupContactInfo, for any cause, is reported as 252
				// under operation 0.
				HttpResponse httpResponse = mHttpManager.queryGroupInfo(groupId);
				GroupContact gContact = new ChatUtil().changeGroupContactInfo(httpResponse);
				if (groupManagerListener != null) {
					if (gContact != null) {
						groupManagerListener.onExecuteSuccess(0, gContact);
					} else {
						groupManagerListener.onExecuteError(0, 252);
					}
				}
               return null;
			}
		}.executeOnExecutor(ThreadPools.getExecutor(TAG));

	}

	/**
	 * 修改群名称
	 *
	 * @param groupId
	 * @param groupName
     * @param groupManagerListener
     */
	public void updateGroupNickName(final String groupId,
									final String groupName, final GroupListener groupManagerListener) {

		// Both the id and the new name are required; the local name changes only after the server
		// answers code 200.
		if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(groupName)) {
			if (groupManagerListener != null) {
				groupManagerListener.onExecuteError(6,
						new ChatProcessResult(250, "参数错误"));
			}
			return;
		}

		mHttpManager.updateGroupName(new HttpSimpleListener(){
			@Override
			public void onHttpFinish(HttpResponse response) {

				if (response instanceof HttpActionResponse && response.getStateCode() == 0) {
						String responseData = (String) ((HttpActionResponse) response).getResponseData();

						try {
							JSONObject responseJson = new JSONObject(responseData);
							int code = responseJson.optInt("code", 0);
							if (200 == code) {
								// chatDao.updateGroupName writes the new name locally; a false
								// result gives 252 even though the server has already accepted the
								// change.
								boolean result = chatDao.updateGroupName(groupId, groupName);

								if (result) {
									if (groupManagerListener != null) {
										groupManagerListener.onExecuteSuccess(6);
									}
								} else {
									// 数据操作错误
									if (groupManagerListener != null) {
										groupManagerListener.onExecuteError(6,
												new ChatProcessResult(252, "数据存储错误"));
									}
								}
							} else {
								// 服务器错误
								if (groupManagerListener != null) {
									groupManagerListener.onExecuteError(6,
											new ChatProcessResult(253, "服务器错误"));
								}
							}

						} catch (JSONException e) {
							if (groupManagerListener != null) {
								groupManagerListener.onExecuteError(6,
										new ChatProcessResult(251, "请求处理错误"));
							}
							e.printStackTrace();
						}
				} else {
						// 网络错误
						if (groupManagerListener != null) {
							groupManagerListener.onExecuteError(6,
									new ChatProcessResult(101, "网络错误"));
						}
				}

			}
		}, groupId, groupName);
	}


	/**
	 * 上传活跃度数据
	 *
	 * @param groupId
	 * @param groupManagerListener
	 */
	public void uploadActionData(final String groupId, final String extra,final long time,
									final GroupListener groupManagerListener) {

		// Only the group id is checked; extra and time are sent as given, and nothing is stored
		// locally.
		if (TextUtils.isEmpty(groupId)) {
			if (groupManagerListener != null) {
				groupManagerListener.onExecuteError(17,
						new ChatProcessResult(250, "参数错误"));
			}
			return;
		}

		mHttpManager.uploadActiveData(new HttpSimpleListener(){
			@Override
			public void onHttpFinish(HttpResponse response) {

				if (response instanceof HttpActionResponse && response.getStateCode() == 0) {
						String responseData = (String) ((HttpActionResponse) response).getResponseData();

						try {
							// With no listener the reply is not parsed at all, since nothing else
							// in this callback depends on it.
							if(null == groupManagerListener){return;}
							JSONObject responseJson = new JSONObject(responseData);
							int code = responseJson.optInt("code", 0);
							if (200 == code) {
								groupManagerListener.onExecuteSuccess(17);
							} else {
								groupManagerListener.onExecuteError(17,
										new ChatProcessResult(253, "服务器错误"));

							}
						} catch (JSONException e) {
							if (groupManagerListener != null) {
								groupManagerListener.onExecuteError(17,
										new ChatProcessResult(251, "请求处理错误"));
							}
							e.printStackTrace();
						}
				} else {
						// 网络错误
						if (groupManagerListener != null) {
							groupManagerListener.onExecuteError(17,
									new ChatProcessResult(101, "网络错误"));
						}
				}

			}
		}, groupId,extra,time);
	}

	/**
	 * 修改当前用户在群内的昵称
	 *
	 * @param groupId
	 *            群组id
	 * @param memberNickName
	 *            新昵称
	 * @param groupManagerListener
	 */
	public void updateMemberNickName(final String groupId,
									 final String memberNickName, final GroupListener groupManagerListener) {

		// Both the id and the nickname are required; the nickname applies only to the current
		// user's membership in this group.
		if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(memberNickName)) {
			if (groupManagerListener != null) {
				groupManagerListener.onExecuteError(7,
						new ChatProcessResult(250, "参数错误"));
			}
			return;
		}

		mHttpManager.updataMemberNickName(new HttpSimpleListener() {
			@Override
			public void onHttpFinish(HttpResponse response) {

				if (response instanceof HttpActionResponse && response.getStateCode() == 0) {
						String responseData = (String) ((HttpActionResponse) response).getResponseData();
						try {
							JSONObject responseJson = new JSONObject(responseData);
							int code = responseJson.optInt("code", 0);
							if (200 == code) {
								// The member_nick column of the current user's row, found by
								// PMDataManager's username, is updated after code 200; the DAO
								// result picks success or 252.
								boolean result = groupMemeberDao.updateGroupMemberColumn(
										"member_nick", memberNickName,
										groupId, PMDataManager.getInstance()
												.getUsername());
								if (groupManagerListener != null) {
									if (result) {
										groupManagerListener.onExecuteSuccess(7);
									} else {
										// 数据操作错误
										groupManagerListener.onExecuteError(7,
												new ChatProcessResult(252, "数据存储错误"));
									}
								}

							} else {

								if (groupManagerListener != null) {
									groupManagerListener.onExecuteError(7,
											new ChatProcessResult(253, "服务器错误"));
								}
							}

						} catch (Exception e) {
							if (groupManagerListener != null) {
								groupManagerListener.onExecuteError(7,
										new ChatProcessResult(251, "请求处理错误"));
							}
							e.printStackTrace();
						}
				} else {

						if (groupManagerListener != null) {
							groupManagerListener.onExecuteError(7,
									new ChatProcessResult(101, "网络错误"));
						}
				}
			}
		}, groupId, memberNickName);

	}

	/**
	 * 群头像修改
	 *
	 * @param groupId
	 * @param imagePath
     * @param groupResponseListener
     */
	public void updateGroupHeadImage(Context context, final String groupId, final String imagePath, final GroupResponseListener groupResponseListener) {

		// Changing the group image takes two requests: the file at imagePath is uploaded first,
		// then the resulting download URL is sent to the group service. A null context or an empty
		// id or path fails with result 250 under operation 8.
		if (context == null || TextUtils.isEmpty(groupId) || TextUtils.isEmpty(imagePath)) {
			if (groupResponseListener != null) {
				groupResponseListener.onExecuteError(8,
						250);
			}
			return;
		}

		 // onHttpBegin is left empty; only the finish callback matters, and it hands the upload
		 // result to the upload parser below.
		 mHttpManager.upLoadGroupHeadImage(context, imagePath, new HttpListener() {

            @Override
            public void onHttpBegin(HttpRequest httpRequest) {

            }

            @Override
            public void onHttpFinish(HttpResponse response) {
                parseUploadGroupImgToQINIUResponse(groupId, response, groupResponseListener);
            }
        });

	}

    /**
     * 解析将群组头像上传到七牛服务器返回
     * @param response
     * @param groupResponseListener
     */
    private void parseUploadGroupImgToQINIUResponse(final String groupId, HttpResponse response, final GroupResponseListener groupResponseListener) {

        // A zero state code on an HttpUploadResponse starts the second request with the download
        // URL; a nonzero state code is logged and reported as 253.
        if (response.getStateCode() == 0) {
            if (response instanceof HttpUploadResponse) {
                // The download URL is what gets stored as the group image, both on the server and,
                // once it replies, in the local group row.
                String key = ((HttpUploadResponse) response).getDownloadUrl();
                // 然后将返回的头像地址回传给后台完成头像修改
               mHttpManager.updataGroupHeadImage(new HttpSimpleListener() {
                   @Override
                   public void onHttpFinish(HttpResponse response) {

                       parseUploadLoadGroupImgResponse(groupId, response, groupResponseListener);
                   }
               }, groupId, key);
            }
        } else {
            PALog.i(TAG, "群图像上传七牛服务器失败!返回码:" + response.getStateCode());
            if (groupResponseListener != null) {
                groupResponseListener.onExecuteError(8, 253);
            }
        }

    }


    /**
     * 解析图像上传到服务器返回,并更新本地群组头像
     * @param response
     * @param groupResponseListener
     */
    private void parseUploadLoadGroupImgResponse(String groupId, HttpResponse response, final GroupResponseListener groupResponseListener) {

		String responseData = null;
        if (response.getStateCode() == 0) {
            // The code comparison goes through optString, which also turns a numeric 200 into
            // "200", so numeric and string codes both match.
            responseData = (String) ((HttpActionResponse) response).getResponseData();
            try {
                JSONObject resultJson = new JSONObject(responseData);
                if (resultJson.optString("code").equals("200")) {
                    // The image path saved locally is read back from index 1 of the second
                    // request's data array rather than from the response body; the returned
                    // GroupContact carries only that path.
                    Object[] objects = (Object[])response.getHttpRequest().getData();
                    String groupImagePath = (String) objects[1];
                    GroupContact gContact = new GroupContact();
                    gContact.setImagePath(groupImagePath);
                    boolean result = chatDao.updateGroupHeadImg(groupId, groupImagePath);
                    if (groupResponseListener != null) {
                        if (result) {
                            groupResponseListener.onExecuteSuccess(8, gContact);
                        } else {
                            groupResponseListener.onExecuteError(8, 252);
                        }

                    }
                } else {
                    if (groupResponseListener != null) {
                        groupResponseListener.onExecuteError(8, 253);
                    }
                }
            } catch (JSONException e) {
                PALog.i(TAG, "服务器返回群图像数据解析失败! responseData = " + responseData + ",异常信息："
                        + e.getMessage());
                if (groupResponseListener != null) {
                    groupResponseListener.onExecuteError(8, 251);
                }
                e.printStackTrace();
            }
        } else {
            PALog.i(TAG, "群图像上传服务器失败!返回码:" + response.getStateCode());
            if (groupResponseListener != null) {
                groupResponseListener.onExecuteError(8, 253);
            }
        }
    }




    /**
	 * @param groupId
     * @param isLeave
     * @return 获取群所有成员,过滤是否在本地存在
	 */
	public List<GroupMemberContact> getAllMembersFilterLeave(String groupId,
														     boolean isLeave) {

		// Both overloads delegate to the DAO's getAllMembersFilterLeave; this one passes isLeave
		// explicitly, the other leaves the choice to the DAO.
		return groupMemeberDao.getAllMembersFilterLeave(groupId, isLeave);
	}

	/**
	 * @param groupId
     * @return 获取群所有成员，默认过滤已离开（不存在本地）的成员
	 */
	public List<GroupMemberContact> getAllMembersFilterLeave(String groupId) {

		return groupMemeberDao.getAllMembersFilterLeave(groupId);
	}

	/**
	 * @param groupId
     * @return 获取群所有成员
	 */
	public List<GroupMemberContact> getAllMembers(String groupId) {

		return groupMemeberDao.getAllGroupMembers(groupId);
	}

	/**
	 * @param groupId
     * @return 获取所有可私聊群成员
	 */
	public List<GroupMemberContact> getPrivateMembers(String groupId) {

		return groupMemeberDao.getPrivateMembers(groupId);
	}

	/**
	 * 收藏群至通讯录
     *
     * @param groupId
     * @param addressStatus
	 */
	public void saveGroupToContact(final String groupId, final String addressStatus,
			final GroupListener groupManagerListener) {

		// Both arguments must be non-empty; addressStatus is sent as is and, after code 200,
		// written unchanged to the address_book column, the same column updateGroupInfo fills from
		// the server's adrBookSwitch.
		if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(addressStatus)) {
			if (groupManagerListener != null) {
				groupManagerListener.onExecuteError(10,
						new ChatProcessResult(250, "参数错误"));
			}
			return;
		}

			mHttpManager.updateGroupToContact(new HttpSimpleListener() {
            @Override
            public void onHttpFinish(HttpResponse response) {

                String responseData = null;
                if (response instanceof HttpActionResponse && response.getStateCode() == 0) {
                        try {
                            responseData = (String) ((HttpActionResponse) response).getResponseData();
                            JSONObject responseJson = new JSONObject(responseData);
                            int code = responseJson.optInt("code", 0);
                            if (200 == code) {
                                boolean result = groupDao.updateGroupByColumnName(groupId,
                                        "address_book", addressStatus);

                                if (groupManagerListener != null) {
                                    if (result) {
                                        groupManagerListener.onExecuteSuccess(10);
                                    } else {
                                        // 数据操作错误
                                        groupManagerListener.onExecuteError(10,
                                                new ChatProcessResult(252, "数据存储错误"));
                                    }
                                }

                            } else if (groupManagerListener != null) {
                                groupManagerListener.onExecuteError(10,
                                        new ChatProcessResult(253, "服务器错误"));

                            }
                        } catch (Exception e) {
                            PALog.i(TAG, "数据解析失败!,返回数据:" + responseData + "，错误信息："
                                    + e.getMessage());
                            if (groupManagerListener != null) {
                                groupManagerListener.onExecuteError(10,
                                        new ChatProcessResult(251, "请求处理错误"));
                            }
                            e.printStackTrace();
                        }
                } else {
                        // 网络错误
                        if (groupManagerListener != null) {
                            groupManagerListener.onExecuteError(10,
                                    new ChatProcessResult(101, "网络错误"));
                        }

                }

            }
        }, groupId, addressStatus);


	}

	/**
	 * @return 获取群成员昵称
	 */

	public String getMemberNickName(String groupId, String userIdJid) {
		return groupMemeberDao.getGroupMemberNickname(groupId, userIdJid);
	}

	public String getOneMemberNickName(String username, String memberNickName) {
		return groupMemeberDao.getOneMemeberNickName(username, memberNickName);
	}

	/**
	 * @param groupid
	 * @param memberId
     * @return 群成员详细信息
	 */
	public GroupMemberContact getGroupMemberContact(String groupid, String memberId) {
        // Both ids go through JidManipulator's getUsername before the DAO lookup, and true is
        // passed as its third argument; isGroupOwner and setGroupOwner depend on this method for
        // their local checks.
        String groupId = JidManipulator.Factory.create().getUsername(groupid);
        String userId = JidManipulator.Factory.create().getUsername(memberId);
        return groupMemeberDao.getGroupMember(groupId, userId, true);
	}

	/**
	 * 查询群成员详细信息
	 *
	 * @param groupId
	 * @param memberId
     * @param groupMemberListener
	 */
	public void getGroupMemberInfo(final String groupId, final List<String> memberId,
			final GroupMemberListener groupMemberListener) {
		// An empty group id or a null list gives 250 under operation 11; an empty list is allowed
		// and sent as is.
		if (TextUtils.isEmpty(groupId) || memberId == null) {
			if (groupMemberListener != null) {
				groupMemberListener.onExecuteError(11,
						250);
			}
			return;
		}

		mHttpManager.queryMemberInfo(new HttpSimpleListener() {

            @Override
            public void onHttpFinish(HttpResponse response) {

                String responseData = null;
                if (response instanceof HttpActionResponse && response.getStateCode() == 0) {
                        try {
                            responseData = (String) ((HttpActionResponse) response).getResponseData();
                            JSONObject responseJson = new JSONObject(responseData);
                            int code = responseJson.optInt("code", 0);
                            if (200 == code) {
                                // The body is a JSON array serialized as a string, so it is parsed
                                // again; each element becomes one member contact.
                                JSONArray bodyJson = new JSONArray(responseJson.optString("body"));
                                List<GroupMemberContact> memberContacts = new ArrayList<GroupMemberContact>();
                                for (int i = 0, len = bodyJson.length(); i < len; i++) {
                                    GroupMemberContact contact = new GroupMemberContact();
                                    JSONObject jsonObject = bodyJson.getJSONObject(i);
                                    // memberid holds the element's groupId, while memberId, which
                                    // hides the method parameter, holds the member's JID.
                                    String memberid = jsonObject.optString("groupId");
                                    String memberId = jsonObject.optString("jid");
                                    String memberNickName = jsonObject
                                            .optString("nickName");
                                    String memberStatus = jsonObject.optString("status");
                                    String imagePath = jsonObject
                                            .optString("memberPortrait");
                                    String userNick = jsonObject.optString("userNick");
                                    // Sex defaults to "2" when the field is absent, the same
                                    // default updateGroupMemberInfo uses.
                                    contact.setSex(jsonObject.optString("sex",
                                            "2"));
                                    contact.setGroupId(memberid);
                                    // The username is the part of the JID before the first "@":
                                    // "u1@host" gives "u1", and a JID without "@" is kept whole.
                                    contact.setUsername(memberId.split("@")[0]);
                                    contact.setMemberStauts(memberStatus);
                                    contact.setImagePath(imagePath);
                                    contact.setMemberNick(memberNickName);
                                    contact.setMemberRole(CommonUtils
                                            .getGroupMemberRole(jsonObject
                                                    .optString("affiliation")));
                                    // 群昵称为空时使用用户昵称
                                    if (TextUtils.isEmpty(memberNickName)) {
                                        contact.setMemberNick(userNick);
                                    }
                                    memberContacts.add(contact);
                                }
                                // 将更新的群成员插入数据库
                                boolean result = groupMemeberDao
                                        .insertGroupMemberList(memberContacts);
                                // The parsed members are inserted as one batch; success hands the
                                // caller that same list, while a failed insert gives 252.
                                if (groupMemberListener != null) {
                                    if (result) {
                                        groupMemberListener
                                                .onExecuteSuccess(
                                                        11,
                                                        memberContacts);
                                    } else {
                                        groupMemberListener
                                                .onExecuteError(
                                                        11,
                                                        252);
                                    }
                                }
                            } else {
                                if (groupMemberListener != null) {
                                    groupMemberListener
                                            .onExecuteError(
                                                    11,
                                                    253);
                                }
                            }
                        } catch (Exception e) {
                            PALog.i(TAG, "数据解析失败!,返回数据:" + responseData
                                    + ",错误信息:" + e.getMessage());
                            if (groupMemberListener != null) {
                                groupMemberListener
                                        .onExecuteError(
                                                11,
                                                251);
                            }
                            e.printStackTrace();
                        }
                } else {
                        // A transport failure here is reported as 253, not the 101 most other
                        // methods use.
                        if (groupMemberListener != null) {
                            groupMemberListener
                                    .onExecuteError(
                                            11,
                                            253);
                        }
                }
            }
        }, groupId, memberId);

	}

	/**
	 * 按本地群版本号同步群信息及群成员列表
	 *
	 * @param groupPage
	 *            群组id
     * @param groupListener
     */
	public void getGroupListAndMemberList(String groupPage,final GroupListener groupListener) {

		// 从本地查询群版本号
		String localGroupVersion = groupDao.getGroupVersion(groupPage);

		// groupPage is used as a group id: it keys the local version lookup and is passed on as
		// groupId, while the page number itself comes from the GROUP_PAGE field.
		updateGroupInfoAndMemberInfo(groupPage, localGroupVersion, groupListener);

	}

	/**
	 * 分页同步群信息及群成员信息
	 *
	 * @param groupId
	 * @param localgv
	 * @param groupListener
     */
	public void updateGroupInfoAndMemberInfo(final String groupId, final String localgv,
			final GroupListener groupListener) {

		// An empty id fails with 250 under operation 13. Otherwise the request is started from a
		// background task and the reply is handled in its callback.
		if (TextUtils.isEmpty(groupId)) {

			if (groupListener != null) {
				groupListener.onExecuteError(13,
						new ChatProcessResult(250, "参数错误"));
			}
			return;
		}

		new AsyncTask<Void, Void, Void>(){
			@Override
			protected Void doInBackground(Void... params) {

				// The request carries the local version, the current GROUP_PAGE as a string, and
				// the group id; GROUP_PAGE is read when the request is built, so the page fetched
				// is whatever the counter holds at that moment.
				mHttpManager.queryGroupAndMemberInfo(new HttpSimpleListener() {
					@Override
					public void onHttpFinish(HttpResponse response) {

						String responseData = null;
						if (response instanceof HttpActionResponse && response.getStateCode() == 0) {
								try {
									responseData = (String) ((HttpActionResponse) response).getResponseData();
									PALog.e(TAG, "updateGroupInfoAndMemberInfo,data:" + responseData);
									JSONObject responseJson = new JSONObject(responseData);
									int code = responseJson.optInt("code", 0);
									if (200 == code) {
										JSONObject bodyJson = new JSONObject(responseJson.optString("body"));
										// isEnd marks the last page; for each page the group row,
										// the member rows and the banned list are written before
										// deciding what to do next.
										boolean isEnd = bodyJson.optBoolean("isEnd");
										updateGroupInfo(bodyJson);
										boolean isSuccess = updateGroupMemberInfo(groupId, bodyJson);
										// The banned state is rebuilt on every page from that
										// page's silenceMember array, because
										// updateGroupMemberBannedState clears every member's flag
										// in the group before setting the listed ones.
										updateGroupMemberBannedState(groupId, bodyJson.optJSONArray("silenceMember"));
										if (groupListener != null) {
											// The listener hears success only once, after the last
											// page stores successfully; intermediate pages stay
											// silent, and a storage failure on any page is
											// reported at once.
											if (isSuccess && isEnd) {
												groupListener.onExecuteSuccess(13);
											} else if (!isSuccess) {
												groupListener.onExecuteError(13,
														new ChatProcessResult(252, "数据存储错误"));
											}
										}

										if (isSuccess) {
											if (!isEnd) {
												// The next page is fetched by calling
												// getGroupListAndMemberList again, which rereads the
												// local version, unchanged until the last page, and
												// starts a new task. With three pages, GROUP_PAGE
												// goes 1, 2, 3, then back to 1 when page 3 reports
												// isEnd.
												GROUP_PAGE++;
												getGroupListAndMemberList(groupId, groupListener);
											} else {
												GROUP_PAGE = 1;
												// The server version is stored only after the final
												// page, so an interrupted sync is repeated from the
												// old version; every failure branch also resets
												// GROUP_PAGE to 1 so the next sync starts at the
												// first page.
												String gversion = bodyJson.optString("gversion");
												groupDao.updateGroupVersion(groupId, gversion);
											}
										} else {
											GROUP_PAGE = 1;
										}
									} else {
										GROUP_PAGE = 1;
										if (groupListener != null) {
											groupListener.onExecuteError(13,
													new ChatProcessResult(253, "服务器错误"));
										}
									}
								} catch (Exception e) {
									PALog.i(TAG, "数据解析失败!,返回数据:" + responseData + ",错误信息："
											+ e.getMessage());
									GROUP_PAGE = 1;
									if (groupListener != null) {
										groupListener.onExecuteError(13,
												new ChatProcessResult(251, "请求处理错误"));
									}
									e.printStackTrace();
								}
						} else {
								GROUP_PAGE = 1;
								if (groupListener != null) {
									groupListener.onExecuteError(13,
											new ChatProcessResult(101, "网络错误"));

								}
						}
					}
				}, localgv, "" + GROUP_PAGE, groupId);
				return null;
			}
		}.executeOnExecutor(ThreadPools.getExecutor(TAG));

	}

	/**
	 * Builds member contacts from the body's memberList string; any parse error returns false,
	 * which the caller reports as 252, and the member batch is then not inserted.
	 */
	private boolean updateGroupMemberInfo(String groupId, JSONObject bodyJson){
		try {
            List<GroupMemberContact> memberContacts = new ArrayList<GroupMemberContact>();
            JSONArray memberListJson = new JSONArray(
					bodyJson.optString("memberList"));
            PALog.e(TAG, "更新群成员，memberList = " + memberListJson);
			for (int i = 0, len = memberListJson.length(); i < len; i++) {
				GroupMemberContact contact = new GroupMemberContact();
				JSONObject jsonObject = memberListJson
						.optJSONObject(i);
				// The server's affiliation text is mapped to a local role through CommonUtils
				// before it is stored.
				contact.setMemberRole(CommonUtils.getGroupMemberRole(jsonObject
						.optString("affiliation")));
                String jid = jsonObject.optString("jid");
				contact.setUsername(JidManipulator.Factory.create().getUsername(jid));
				contact.setGroupId(groupId);
				contact.setMemberNick(jsonObject
						.optString("nickName"));
				// 群成员退出状态：1-退出群(-1)，其他-未退出(1)
				contact.setLoacl(Integer.parseInt("1".equals(jsonObject.optString("status")) ? "-1"
						: "1"));
				// 成员没有群昵称时使用用户昵称
				if (TextUtils.isEmpty(contact.getMemberNick())) {
					contact.setMemberNick(jsonObject
							.optString("userNick"));
				}
				contact.setImagePath(jsonObject
						.optString("memberPortrait"));
				// 当前登录用户时同步本地群状态
				if (CommonUtils.checkIsLoginUser(contact.getUserName())) {

					// For the signed-in user the same -1 or 1 value is also written to the group's
					// local column, which isExistMember reads to decide whether the user is still
					// in the group.
					groupDao.updateGroupLocal(groupId,
							contact.getLoacl());
				}
				contact.setSex(jsonObject.optString(
						"sex", "2"));
				memberContacts.add(contact);

			}
			// All members of the page are inserted as one batch; its result is what the caller
			// checks.
			return groupMemeberDao.insertGroupMemberList(memberContacts);
		} catch (Exception e) {
            e.printStackTrace();
			return false;
		}
	}

	/**
	 * Errors here are only printed, so a bad groupInfo never stops the member update or changes
	 * the result reported to the listener; an empty groupInfo leaves the group row as it is.
	 */
	private void updateGroupInfo(JSONObject bodyJson){
		try {
            String groupInfo = bodyJson.optString("groupInfo");
            PALog.e(TAG, "更新群信息，groupInfo = " + groupInfo);
            if(!TextUtils.isEmpty(groupInfo)) {
                String adrBookSwitch = bodyJson.optString("adrBookSwitch");
                JSONObject groupInfoJson = new JSONObject(groupInfo);
                ContentValues groupcv = new ContentValues();
                // Server fields map onto group columns: groupId to user_name, name to nick_name,
                // portraitUrl to image_path, and the body-level adrBookSwitch to address_book.
                groupcv.put("user_name", groupInfoJson.optString("groupId"));
                groupcv.put("group_type", groupInfoJson.optString("groupType"));
                groupcv.put("max_number", groupInfoJson.optInt("maxUsers"));
                groupcv.put("nick_name", groupInfoJson.optString("name"));
                groupcv.put("name_status", groupInfoJson.optString("nameStatus"));
                groupcv.put("image_path", groupInfoJson.optString("portraitUrl"));
                groupcv.put("address_book", adrBookSwitch);
                groupDao.updateGroup(groupcv);
            }
		} catch (Exception e) {
            e.printStackTrace();
		}
	}

	private void updateGroupMemberBannedState(String groupId, JSONArray silenceMember) {
        // Uses a fresh DAO. A null array leaves every member unbanned; for ["a@h", "b@h"] both are
        // set banned and all others stay cleared.
        GroupMemeberDao groupMemeberDao = new GroupMemeberDao(PMDataManager.defaultDbHelper());
		// 先将全员置为未禁言，再更新禁言人员列表
		groupMemeberDao.updateGroupMemberAllBannedState(groupId, false);
		if (null == silenceMember) {
			return;
		}
		List<String> silenceList = new ArrayList<String>();
		StringBuilder builder = new StringBuilder();
		try {
			// If reading an element throws, the loop stops but the entries read before it are
			// still marked banned; the builder only gathers the JIDs, unseparated, for the log
			// line.
			for (int i = 0, len = silenceMember.length(); i < len; i++) {
				String jid = silenceMember.getString(i);
				silenceList.add(jid);
				builder.append(silenceMember.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (silenceList.size() > 0) {
			boolean result = groupMemeberDao
					.updateGroupMemberListBannedState(groupId,
							silenceList, true);
			PALog.i(TAG, "保存已禁言的群成员："
					+ builder.toString() + ",db 保存结果" + result);
		}
	}

	/**
	 * @param groupId
     * @return 是否在群列表中
	 */
	public boolean isExistMember(String groupId, String userName) {

		// Any local value other than -1 counts as present; -1 is what updateGroupMemberInfo stores
		// for the signed-in user after leaving.
		int result = groupDao.getGroupLocal(groupId);

		return result == -1 ? false : true;
	}

	/**
	 * @param groupId
     * @return 获取群头像
	 */
	public String getGroupHeadImg(String groupId) {

		return groupDao.getGroupHeadImg(groupId);
	}

	/**
	 * @param groupId
     * @return 获取群名称
	 */
	public String getGroupName(String groupId) {

		return groupDao.getGroupName(groupId);
	}

	/**
	 * @param groupId
     * @return 检测本地与服务器版本号是否一致，true-不一致需更新群及群成员信息
	 */
	public boolean matchVersion(String groupId) {

		// localGgVersion is the version saved after the last completed sync, while localgversion
		// is the server version that matchVersionByServer stores through updataGroupGversion.
		String localGgVersion = groupDao.getGroupVersion(groupId);

		String localgversion = groupDao.getGroupGVersion(groupId);

		// Both stored versions must be numeric strings, since parseLong throws on anything else.
		// Both 0 counts as needing an update; otherwise an update is needed only when the stored
		// server version is larger, so 7 against a local 5 gives true and 7 against 7 gives false.
		long ggversion = Long.parseLong(localgversion);

		long gversion = Long.parseLong(localGgVersion);

		if (ggversion == gversion && ggversion == 0) {

			return true;
		}
		return ggversion > gversion;
	}

	public boolean matchVersionByServer(final String groupId, final GroupListener groupListener) {

		// The method returns true straight away; the actual comparison happens in the callback.
		mHttpManager.queryGroupVersion(new HttpSimpleListener() {

            @Override
            public void onHttpFinish(HttpResponse response) {

                if (response instanceof HttpActionResponse) {
                    if (response.getStateCode() == 0) {
                        try {
                            String responseData = (String) ((HttpActionResponse) response).getResponseData();
                            JSONObject responseJson = new JSONObject(responseData);
                            int code = responseJson.optInt("code", 0);
                            if (200 == code) {
                                JSONObject bodyJson = new JSONObject(responseJson.optString("body"));
                                String serverGroupVersion = bodyJson.optString("gversion");
                                String localVersion = groupDao.getGroupVersion(groupId);
                                PALog.i("groupsync", "请求版本结束： gversion" + serverGroupVersion
                                        + ",localVersion:" + localVersion);
                                // A non-empty server version that differs from the local one,
                                // ignoring case, is saved as the server version and triggers a
                                // full paged sync; an equal or empty version reports operation
                                // -100 as success without fetching members.
                                if (!TextUtils.isEmpty(serverGroupVersion)
                                        && !serverGroupVersion.equalsIgnoreCase(localVersion)) {
                                    // 将查询到的服务器群版本号存入本地，并同步群及群成员信息
                                    groupDao.updataGroupGversion(groupId, serverGroupVersion);
                                    getGroupListAndMemberList(groupId, groupListener);
                                } else { // 本地版本号与服务器一致，不需请求成员列表
                                    groupListener.onExecuteSuccess(-100);
                                }
                            }
                        } catch (Exception e) {
                            PALog.e("groupsync", "请求出错:" + e.getMessage());
                            if (groupListener != null) {
                                // Any exception in this callback, including a malformed body, is
                                // reported as operation 13 with result 250.
                                groupListener.onExecuteError(13,
                                        new ChatProcessResult(250, "参数错误"));
                            }
                        }
                    }
                }
            }
        }, groupId);

		return true;
	}

	// ================群公告

	/**
	 * @param groupId
	 * @param content
	 * @param title
     * @param resultListener
     */
	public void setGroupAnnouncement(final String groupId, final String content, final String title,
			final ResultListener resultListener) {

		// No arguments are checked: the request runs at once on a background task, and the manager
		// receives the title before the content.
		new AsyncTask<Void, Void, Void>(){
			@Override
			protected Void doInBackground(Void... params) {

				HttpResponse response = mHttpManager.setGroupAnnouncement(groupId, title, content);
				if (response instanceof HttpActionResponse) {
					if (response.getStateCode() == 0) {
						// Without a listener the reply is not parsed; with one, code 200 gives
						// onSuccess(null) and anything else onError().
						if (null == resultListener) return null;
						try {
							String responseData = (String) ((HttpActionResponse) response).getResponseData();
							JSONObject responseJson = new JSONObject(responseData);
							int code = responseJson.optInt("code", 0);
							if (200 == code) {
								resultListener.onSuccess(null);
							} else {
								resultListener.onError();
							}
						} catch (Exception e) {
							e.printStackTrace();
							resultListener.onError();
						}
					} else {
						if (resultListener != null) {
							resultListener.onError();
						}
					}
				}
				return null;
			}
		}.executeOnExecutor(ThreadPools.getExecutor(TAG));


	}

	/**
	 * @param groupId
     * @param pageNo
     * @param pageSize
     * @param resultListener
     */
	public void getGroupAnnouncement(final String groupId, final String pageNo, final String pageSize,
			final ResultListener resultListener) {
		
		new AsyncTask<Void, Void, Void>(){
			@Override
			protected Void doInBackground(Void... params) {

				HttpResponse response = mHttpManager.getGroupAnnouncement(groupId, pageNo, pageSize);
				if (response instanceof HttpActionResponse) {
					if (response.getStateCode() == 0) {
						if (null == resultListener) return null;
						try {
							String responseData = (String) ((HttpActionResponse) response).getResponseData();
							JSONObject responseJson = new JSONObject(responseData);
							int code = responseJson.optInt("code", 0);
							if (200 == code) {
								// ChatUtil builds the announcement from the whole reply object,
								// and that result is what onSuccess receives.
								GroupAnnocement groupAnnocement = new ChatUtil()
										.parseGroupAnnouncement(responseJson);
								resultListener.onSuccess(groupAnnocement);
							} else {
								resultListener.onError();
							}
						} catch (Exception e) {
							e.printStackTrace();
							resultListener.onError();
						}
					} else {
						if (resultListener != null) {
							resultListener.onError();
						}
					}
				}
				return null;
			}
		}.executeOnExecutor(ThreadPools.getExecutor(TAG));
	}

	public void addGroupManager(final String groupId, final String memberId,
			final HttpResultListener httpResultListener) {

		// Only the group id is checked before the task; memberId goes to the server and to the
		// local role update as given.
		if (TextUtils.isEmpty(groupId)) {
			if (httpResultListener != null) {
				httpResultListener.onError(null);
			}
			return;
		}

		new AsyncTask<Void, Void, Void>(){
			@Override
			protected Void doInBackground(Void... params) {

				// The owner check runs inside the background task and reads the current user's
				// local member row; non-owners get onError(null) without any request.
				boolean flag = isGroupOwner(groupId, PMDataManager.getInstance().getUsername());
				if (!flag) {
					PALog.e(TAG,
							"addGroupManager failed,you are not in the group or not the group owner");
					if (httpResultListener != null) {
						httpResultListener.onError(null);
					}
					return null;
				}

				HttpResponse response = mHttpManager.addGroupManager(groupId, memberId);

				if (response instanceof HttpActionResponse) {
					if (response.getStateCode() == 0) {
						try {
							String responseData = (String) ((HttpActionResponse) response).getResponseData();
							JSONObject responseJson = new JSONObject(responseData);
							int code = responseJson.optInt("code", 0);
							// After code 200 the member's local role is set through
							// setGroupMemberRoleToManager; the DAO's result does not affect the
							// callback.
							if (200 == code) {
								// 更新本地成员角色
								groupMemeberDao.setGroupMemberRoleToManager(groupId, memberId);
								if (httpResultListener != null) {
									httpResultListener.onSuccess(null);
								}
							} else {
								if (httpResultListener != null) {
									httpResultListener.onError(null);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							if (httpResultListener != null) {
								httpResultListener.onError(null);
							}

						}

					} else {
						if (httpResultListener != null) {
							httpResultListener.onError(null);
						}
					}
				}
				return null;
			}
		}.executeOnExecutor(ThreadPools.getExecutor(TAG));
	}

	public void delGroupManager(final String groupId, final String memberId,
			final HttpResultListener httpResultListener) {

		if (TextUtils.isEmpty(groupId)) {
			if (httpResultListener != null) {
				httpResultListener.onError(null);
			}
			return;
		}

		new AsyncTask<Void, Void, Void>(){
			@Override
			protected Void doInBackground(Void... params) {

				boolean flag = isGroupOwner(groupId, PMDataManager.getInstance().getUsername());
				if (!flag) {
					PALog.e(TAG,
							"delGroupManager failed,you are not in the group or not the group owner");
					if (httpResultListener != null) {
						httpResultListener.onError(null);
					}
					return null;
				}

				HttpResponse response = mHttpManager.delGroupManager(groupId, memberId);
				if (response instanceof HttpActionResponse) {
					if (response.getStateCode() == 0) {
						try {
							String responseData = (String) ((HttpActionResponse) response).getResponseData();
							JSONObject responseJson = new JSONObject(responseData);
							int code = responseJson.optInt("code", 0);
							if (200 == code) {

								// Removing an admin writes the role "member" directly, the same
								// string createGroup gives ordinary members.
								groupMemeberDao.updateGroupMemberColumn("member_role", "member", groupId, memberId);
								if (httpResultListener != null) {
									httpResultListener.onSuccess(null);
								}
							} else {
								if (httpResultListener != null) {
									httpResultListener.onError(null);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							if (httpResultListener != null) {
								// Unlike the other failures here, a parse exception passes its
								// message to onError.
								httpResultListener.onError(e.getMessage());
							}
						}
					} else {
						if (httpResultListener != null) {
							httpResultListener.onError(null);
						}
					}
				}
				return null;
			}
		}.executeOnExecutor(ThreadPools.getExecutor(TAG));
	}

    /**
     * Ownership is decided by the local member table only: a missing row or any role other than
     * "owner", compared case-insensitively, means false.
     */
    private boolean isGroupOwner(String groupId, String username) {
        GroupMemberContact contact = getGroupMemberContact(groupId, username);
        if (null != contact && "owner".equalsIgnoreCase(contact.getMemberRole())) {
            return true;
        }
        return false;
    }

    public boolean updateMemberRole(GroupMemberContact memberContact) {

		// Writes the contact's role unchanged, keyed by its group id and username, without any
		// server request.
		return groupMemeberDao.updateGroupMemberColumn("member_role", memberContact.getMemberRole()
						, memberContact.getGroupId(), memberContact.getUserName());
	}

	/**
	 * 更新单人禁言状态
	 *
	 * @param groupId
	 * @param userId
	 * @param isBanned
	 * @param listener
	 */
	public void updateGroupMemberBannedState(final String groupId, final String userId, final boolean isBanned, final GroupListener listener) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
			 	// No arguments are checked and the task goes to ThreadPools.UI_THREAD_EXECUTOR;
			 	// the local flag changes only after the server replies code 200, and a refusal
			 	// passes the server's message under result 253.
			 	HttpResponse response = mHttpManager.updateGroupMemberBannedState(groupId,
						userId, isBanned);
				if (response instanceof HttpActionResponse && response.getStateCode() == 0) {
						try {
							String responseData = (String) ((HttpActionResponse) response).getResponseData();
							JSONObject responseJson = new JSONObject(responseData);
							int code = responseJson.optInt("code", 0);
							if (200 == code) {
								updateLocalMemberBannedState(groupId, userId, isBanned);
								if (null != listener) {
									listener.onExecuteSuccess(18);
								}
							} else if (null != listener) {
								String msg = responseJson.optString("message");
								PALog.i(TAG, "禁言失败，msg = " + msg);
								listener.onExecuteError(18, new ChatProcessResult(253, msg));
							}
						} catch (Exception e) {
							e.printStackTrace();
							PALog.i(TAG, "禁言解析失败：" + e.getMessage());
							if (null != listener) {
								listener.onExecuteError(18, new ChatProcessResult(251, "请求处理错误"));
							}
						}
				} else {
						if (listener != null) {
							// Network, server and parse errors are all reported under operation
							// code 18.
							listener.onExecuteError(18,new ChatProcessResult(101, "网络错误"));
						}
				}
				return null;
			}
		}.executeOnExecutor(ThreadPools.UI_THREAD_EXECUTOR);
	}

	/**
	 * 更新批量禁言状态
	 *
	 * @param groupId
	 * @param userList
	 * @param isBanned
	 * @param listener
	 */
	public void updateGroupMemberListBannedState(final String groupId, final List<String> userList, final boolean isBanned, final GroupListener listener) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
                // The list check runs inside the task, so even a parameter error arrives from the
                // executor rather than synchronously from the call.
                if (null == userList || userList.size() == 0) {
                    if (null != listener) {
                        listener.onExecuteError(18, new ChatProcessResult(250, "参数错误"));
                    }
                    return null;
                }
                HttpResponse response = mHttpManager.updateGroupMemberListBannedState(groupId,
                        userList, isBanned);
				if (response instanceof HttpActionResponse && response.getStateCode() == 0) {
						try {
							String responseData = (String) ((HttpActionResponse) response).getResponseData();
							JSONObject responseJson = new JSONObject(responseData);
							int code = responseJson.optInt("code", 0);
							if (200 == code) {
								// On success every listed member's local flag is set in one DAO
								// call.
								updateLocalMemberListBannedState(groupId, userList, isBanned);
								if (null != listener) {
									listener.onExecuteSuccess(18);
								}
							} else if (null != listener) {
                                String msg = responseJson.optString("message");
                                PALog.i(TAG, "批量禁言失败：" + msg);
								listener.onExecuteError(18, new ChatProcessResult(253, msg));
							}
						} catch (Exception e) {
							e.printStackTrace();
							PALog.e(TAG, "批量禁言，解析失败:" + e.getMessage());
							if (null != listener) {
								listener.onExecuteError(18, new ChatProcessResult(251, "请求处理错误"));
							}
						}
				} else {
						if (listener != null) {
							// A network failure uses operation code 18, as server and parse
							// errors do.
							listener.onExecuteError(18,new ChatProcessResult(101, "网络错误"));
						}
				}
				return null;
			}
		}.executeOnExecutor(ThreadPools.UI_THREAD_EXECUTOR);
	}

	/**
	 *
	 * @param groupId
	 * @param userId
	 * @param isBanned
	 * @return 更新本地禁言信息
	 */
	public boolean updateLocalMemberBannedState(String groupId, String userId, boolean isBanned) {
		// Local-only helpers like this one build a fresh DAO on each call and make no server
		// request.
		GroupMemeberDao groupMemeberDao = new GroupMemeberDao(PMDataManager.defaultDbHelper());
		return groupMemeberDao
				.updateGroupMemberBannedState(groupId,
						userId, isBanned);
	}

	/**
	 *
	 * @param groupId
	 * @param userList
	 * @param isBanned
	 * @return 更新本地禁言信息
	 */
	public boolean updateLocalMemberListBannedState(String groupId, List<String> userList, boolean isBanned) {
		GroupMemeberDao groupMemeberDao = new GroupMemeberDao(PMDataManager.defaultDbHelper());
		return groupMemeberDao
				.updateGroupMemberListBannedState(groupId,
						userList, isBanned);
	}

	/**
	 *
	 * @param groupId
	 * @param isBanned
	 * @return 查询本地禁言列表/白名单
	 */
	public List<GroupMemberContact> getGroupMemberListByBannedState(String groupId, boolean isBanned) {
		GroupMemeberDao groupMemeberDao = new GroupMemeberDao(PMDataManager.defaultDbHelper());
		return groupMemeberDao.getGroupMemberListByBannedState(groupId, isBanned);
	}

    /**
     *
     * @param groupId
     * @param userId
     * @return 是否被禁言
     */
    public boolean getBannedStateByUserName(String groupId, String userId) {
		GroupMemeberDao groupMemeberDao = new GroupMemeberDao(PMDataManager.defaultDbHelper());
        // Only a stored 1 counts as banned; any other value the DAO returns gives false.
        int isBanned = groupMemeberDao.getBannedStateByUserName(groupId, userId);
        return (1 == isBanned ? true : false);
    }


	/**
	 * 群主转让
	 *
	 * @param groupId
	 * @param newGroupOwerId
	 * @param listener
	 */
	public void setGroupOwner(final String groupId, final String newGroupOwerId, final GroupListener listener) {
		new AsyncTask<Void, Void, Void>(){
			@Override
			protected Void doInBackground(Void... params) {
				// Checks run inside the task in order: both ids present, the caller owns the group
				// locally, and the new owner has a local member row; each failure stops before any
				// request, the last with result 19.
				if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(newGroupOwerId)) {
                    if (null != listener) {
                        listener.onExecuteError(19, new ChatProcessResult(250, "error,groupId and groupMemberId can not be null"));
                    }
					return null;
				}

                boolean flag = isGroupOwner(groupId, PMDataManager.getInstance().getUsername());
                if (!flag) {
                    if (null != listener) {
                        listener.onExecuteError(19,
                                new ChatProcessResult(250, "error,no permission! you are not the group owner or not int the group!"));
					}
					return null;
				}

				GroupMemberContact temp = getGroupMemberContact(groupId, newGroupOwerId);
				if (null == temp) {
					if (null != listener) {
						listener.onExecuteError(19, new ChatProcessResult(19, "error,the member is not in the group"));
					}
					return null;
				}

				// The server receives the bare username, while updateGroupOwnerLocal below gets
				// newGroupOwerId exactly as passed in.
				String userName = JidManipulator.Factory.create().getUsername(newGroupOwerId);
				HttpResponse response = mHttpManager.setGroupOwner(groupId, userName);

				if (response instanceof HttpActionResponse && response.getStateCode() == 0) {
						String responseData = (String) ((HttpActionResponse) response).getResponseData();
						JSONObject responseJson = null;
						// A body that is not valid JSON leaves responseJson null and ends in the
						// server-error branch, so it is reported as 253 rather than 251.
						try {
							responseJson = new JSONObject(responseData);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (null != responseJson && 200 == responseJson.optInt("code", 0)) {
								boolean result = updateGroupOwnerLocal(groupId, newGroupOwerId);
								if (null != listener) {
									if (result) {
										listener.onExecuteSuccess(19);
									} else {
										listener.onExecuteError(19, new ChatProcessResult(252, "数据存储错误"));
									}
								}
						} else if (null != listener){
								listener.onExecuteError(19
										, new ChatProcessResult(253, "服务器错误"));
						}
				} else if (null != listener) {
						listener.onExecuteError(19, new ChatProcessResult(253, "服务器错误"));
				}
				return null;
			}
		}.executeOnExecutor(ThreadPools.UI_THREAD_EXECUTOR);
    }

	public boolean updateGroupOwnerLocal(String groupId, String newGroupOwerId) {
		// Delegates to a fresh DAO's updateGroupOwnerLocal with the id exactly as given, making no
		// server request.
		return new GroupMemeberDao(PMDataManager.defaultDbHelper())
				.updateGroupOwnerLocal(groupId, newGroupOwerId);
	}

	public List<BaseChatMessage> getMsgByContent(String groupId,
			String userId, String content) {
		return null;
	}

}
