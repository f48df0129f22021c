/*
 * Drives the sync of account data after login and after reconnection. Sync runs are started on
 * IMDataSyncController with arrays of per-type version numbers, and every per-type result comes
 * back through handlerSyncResult. handlerSyncResult refreshes the shared progress, notifies
 * listeners, and for status 1 parses the JSON payload. The parsed data (own profile, friends,
 * public accounts, groups) is written into local DAOs, and command messages are sent for changed
 * contacts. eventMessage starts these runs from login, logout and connection-state events. One
 * SyncFinshedListener is held, plus a list of IDataSyncListener objects guarded by the instance
 * lock.
 */
package com.pingan.paimkit.module.datasysnc.manager;

import com.pingan.core.im.log.PALog;
import com.pingan.core.im.packets.model.IMConnectState;
import com.pingan.core.im.parser.JidManipulator;
import com.pingan.core.im.syncdata.IMMessageDataProcess;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.common.util.CommonUtils;
import com.pingan.paimkit.connect.PAConnectManager;
import com.pingan.paimkit.core.BaseManager;
import com.pingan.paimkit.core.BaseProcessor;
import com.pingan.paimkit.core.bean.message.CommandMessage;
import com.pingan.paimkit.core.bean.message.EventMessage;
import com.pingan.paimkit.module.chat.bean.ChatProcessResult;
import com.pingan.paimkit.module.chat.bean.GroupContact;
import com.pingan.paimkit.module.chat.bean.PublicAccountContact;
import com.pingan.paimkit.module.chat.dao.chatdao.GroupDao;
import com.pingan.paimkit.module.chat.dao.chatdao.PublicAccountDao;
import com.pingan.paimkit.module.chat.listener.PublicAccountListener;
import com.pingan.paimkit.module.chat.manager.PMPublicAccountManager;
import com.pingan.paimkit.module.contact.bean.FriendsContact;
import com.pingan.paimkit.module.contact.dao.FriendsDao;
import com.pingan.paimkit.module.contact.listener.SyncFinshedListener;
import com.pingan.paimkit.module.datasysnc.bean.SyncBean;
import com.pingan.paimkit.plugins.syncdata.IMDataSyncController;
import com.pingan.paimkit.plugins.syncdata.IMDataSyncListener;
import com.pingan.paimkit.plugins.syncdata.IMDataSyncProgress;
import com.pingan.paimkit.plugins.syncdata.IMDataSyncType;
import com.pingan.paimkit.plugins.syncdata.syncrequest.dao.SyncVersionDao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataSyncManager extends BaseManager {

	private static final String TAG = DataSyncManager.class.getSimpleName();

	/**
	 * Public keys naming each versioned data type; the same "k1".."k10" strings are read from the
	 * server's mapOfv in eventMessage.
	 */
	public static final String VERSION_USERINFO = "k1";
	public static final String VERSION_THIRD_BIND = "k2";
	public static final String VERSION_FRIENDS = "k3";
	public static final String VERSION_GROUP_MEMBER = "k4";
	public static final String VERSION_GROUP_LIST = "k5";
	public static final String VERSION_PUBLIC_INFO = "k6";
	public static final String VERSION_PUBLIC_ATTENTION = "k7";
	public static final String VERSION_KEY_WORD = "k8";
	public static final String VERSION_SYNC_MSG_HINT = "k9";
	public static final String VERSION_SYNC_GROUP = "k10";
	public static final String VERSION_SYNC_DEFAULT_PUBLIC = "k11";
	private static final String BODY = "body";
	private static DataSyncManager sDataSysnManager;
	/**
	 * Single finish callback, replaced by setOnLoadFinshedListener; it gets per-type completion in
	 * handlerSyncResult and the parsed friend list in processFriends.
	 */
	private SyncFinshedListener onLoadFinshedListener;

	/**
	 * Lazily creates the shared instance under the class lock, so concurrent first calls get one
	 * object; handlerSyncResult and eventMessage go through this instance.
	 */
	public static DataSyncManager getInstace() {
		synchronized (DataSyncManager.class) {
			if (sDataSysnManager == null) {
				sDataSysnManager = new DataSyncManager();
			}
		}
		return sDataSysnManager;
	}

	public DataSyncManager() {
		super(new BaseProcessor(PAConnectManager.getInstace()));
	}
	

	/**
	 * Starts a network-wide sync with no version array; like every other entry point here, each
	 * per-type result is routed to handlerSyncResult, whose boolean goes back to the controller.
	 */
	public void loadNetSync() {
		IMDataSyncController.getInstance().syncNetAll(new IMDataSyncListener() {
			@Override
			public boolean onIMDataSyncResult(IMDataSyncType type,
					String message, int requestStatus, boolean isSyncFinished) {
				boolean success = DataSyncManager.this.handlerSyncResult(type,
						message, requestStatus, isSyncFinished);

				return success;
			}
		});
	}

	public void syncLocalAll() {
		IMDataSyncController.getInstance().syncLocalAll(new IMDataSyncListener() {
			@Override
			public boolean onIMDataSyncResult(IMDataSyncType type,
											  String message, int requestStatus, boolean isSyncFinished) {
				boolean success = DataSyncManager.this.handlerSyncResult(type,
						message, requestStatus, isSyncFinished);
				return success;
			}
		});
	}

	/**
	 * Builds an 11-slot version array: the ten caller values fill slots 0 to 9, and slot 10 is
	 * read from the local SyncVersionDao with argument 11 rather than passed in. eventMessage
	 * calls this after parsing k1..k10 from a reconnect response.
	 */
	public void syncAll(long k1, long k2, long k3, long k4, long k5,
						 long k6, long k7, long k8, long k9, long k10) {
		long[] versions = { k1, k2, k3, k4, k5, k6, k7, k8, k9,
				k10, new SyncVersionDao(
				PMDataManager.defaultDbHelper())
				.getLocalVersion(11)};
		IMDataSyncController.getInstance().syncAll(new IMDataSyncListener() {
			@Override
			public boolean onIMDataSyncResult(IMDataSyncType type,
					String message, int requestStatus, boolean isSyncFinished) {
				boolean success = DataSyncManager.this.handlerSyncResult(type,
						message, requestStatus, isSyncFinished);
				return success;
			}
		}, versions);
	}

	/**
	 * 登录同步接口
	 * 
	 * @param k1
	 *            用户信息
	 * @param k2
	 *            第三方绑定信息
	 * @param k3
	 *            好友列表
	 * @param k4
	 *            群成员列表
	 * @param k5
	 *            群列表
	 * @param k6
	 *            公众号信息
	 * @param k7
	 *            公众号关注列表
	 * @param k8
	 *            关键字信息
	 * @param k9
	 *            消息提示信息
	 * @param k10
	 *            用户所在群列表
	 */
	public void loginSync(long k1, long k2, long k3, long k4, long k5,
						  long k6, long k7, long k8, long k9, long k10) {
		// Only ten versions are passed here, unlike the SyncBean overload, which adds getK11() as
		// an eleventh entry.
		long[] versions = { k1, k2, k3, k4, k5, k6, k7, k8, k9,
				k10 };
		IMDataSyncController.getInstance().LoginSyncAll(new IMDataSyncListener() {
			@Override
			public boolean onIMDataSyncResult(IMDataSyncType type,
					String message, int requestStatus, boolean isSyncFinished) {
				boolean success = DataSyncManager.this.handlerSyncResult(type,
						message, requestStatus, isSyncFinished);
				return success;
			}
		}, versions);
	}

	/**
	 * Used by eventMessage on login success; the bean's eleven version getters are copied in order
	 * into the array handed to LoginSyncAll.
	 */
	public void loginSync(SyncBean bean) {
		long[] versions = { bean.getK1(), bean.getK2(), bean.getK3(),
				bean.getK4(), bean.getK5(), bean.getK6(), bean.getK7(),
				bean.getK8(), bean.getK9(), bean.getK10(), bean.getK11()};
		IMDataSyncController.getInstance().LoginSyncAll(new IMDataSyncListener() {
			@Override
			public boolean onIMDataSyncResult(IMDataSyncType type,
					String message, int requestStatus, boolean isSyncFinished) {
				boolean success = DataSyncManager.this.handlerSyncResult(type,
						message, requestStatus, isSyncFinished);
				return success;
			}
		}, versions);
	}

	/**
	 * Runs on every callback from a sync run. It first refreshes progress and listeners through
	 * onUpdate. On a finished run it notifies the finish listener, and when the progress reads
	 * exactly 100 it also asks the offline message processor to fetch network messages if needed.
	 * The status switch then decides the return value: 0 and 2 succeed without parsing anything, 1
	 * dispatches the payload by data type, and any other status returns false.
	 */
	public boolean handlerSyncResult(IMDataSyncType type, String message,
									 int requestStatus, boolean isSyncFinished) {
		onUpdate();
		if (isSyncFinished) {
			if (onLoadFinshedListener != null) {
				onLoadFinshedListener.onLoadFinshed(type, requestStatus);
			}
			int syncProgressNum = DataSyncManager.getInstace().getSyncProgress();
			if(syncProgressNum == 100){
				IMMessageDataProcess.Factory.createOffline()
						.fetchNetWorkMsgIfNeed();
			}
		}
		boolean success = false;
		switch (requestStatus) {
		case 0:
			success = true;
			break;
		case 1:
			// The profile, friend, group and keyword types carry their payload wrapped in a "body"
			// string and go through toJsonFromUMData. The public-account types are parsed as-is by
			// toJsonFromPublicData.
			switch (type) {
			case userinfo:
				success = processUserInfo(toJsonFromUMData(message));
				break;
			case thirdBind:
				success = processThirdBind(toJsonFromUMData(message));
				break;
			case friends:
				success = processFriends(toJsonFromUMData(message));
				break;
			case groupMember:
				success = processGroupMember(toJsonFromUMData(message));
				break;
			case groupList:
				success = processGroupList(toJsonFromUMData(message));
				break;
			case publicAccountInfo:
				success = processPublicAccountInfo(toJsonFromPublicData(message));
				break;
			case attentionPublicList:
				success = processAttentionPublic(toJsonFromPublicData(message));
				break;
			case keyword:
				success = updateKeyWordEffectsData(toJsonFromUMData(message));
				break;
			case syncMsgHint:
				success = processChatSupport(toJsonFromUMData(message));
				break;
			case synGroupAllChangeInfo:
				success = processGroupAllChangeInfo(toJsonFromUMData(message));
				break;
			case syncNoAttentionPublic:
				success = processDefaultPublicList(toJsonFromPublicData(message));
				break;
			}
			break;
		case 2:
			success = true;
			break;
		default:
			success = false;
			break;
		}
		return success;
	}

	/**
	 * Unwraps a double-encoded envelope: it parses the message, takes the "body" field as a string
	 * and parses that again. For example, {"body":"{\"list\":[]}"} yields {"list":[]}. A missing
	 * body gives "", which org.json rejects, so the result is null.
	 */
	private JSONObject toJsonFromUMData(String message) {
		JSONObject data = null;
		try {
			data = new JSONObject(message);
			if (data != null) {
				String body = data.optString(BODY);
				data = new JSONObject(body);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			data = null;
		}
		return data;
	}
	
	/**
	 * Parses the message directly with no body unwrapping; null is returned when the text is not a
	 * JSON object.
	 */
	private JSONObject toJsonFromPublicData(String message) {
		JSONObject data = null;
		try {
			data = new JSONObject(message);
		} catch (JSONException e1) {
			e1.printStackTrace();
			data = null;
		}
		return data;
	}

	// 更新用户信息
	boolean processUserInfo(JSONObject data) {
		// Builds the logged-in user's own contact from the profile fields, using "" as the default
		// for absent keys.
		FriendsContact friendsContact = new FriendsContact();
		friendsContact.setImagePath(data.optString("albumurl", ""));
		friendsContact.setEmail(data.optString("email", ""));
		friendsContact.setHeartid(data.optString("heartid", ""));
		friendsContact.setMobilePhone(data.optString("mobilephone", ""));
		friendsContact.setNickname (data.optString("name", ""));
		friendsContact.setRemarkName(data.optString("realname", ""));
		friendsContact.setRegion(data.optString("region", ""));
		friendsContact.setSex(data.optString("sex", ""));
		friendsContact.setSignContent(data.optString("signature", ""));
		friendsContact.setUsername(data.optString("username", ""));
		friendsContact.setAuthInfo(data.optString("authInfo", ""));
		friendsContact.setAuthImgUrl(data.optString("authImgUrl", ""));

		// The fixed group "self" and subscription "-1" mark this record as the user's own entry
		// rather than a friend.
		friendsContact.setContactGroup("self"); // 添加联系人分组信息
		friendsContact
				.setSubscription(String.valueOf(-1)); // 添加订阅信息
		friendsContact.setUserType(data.optString("usertype", ""));
		friendsContact.setAuthstatus(data.optString("authstatus", ""));
		// Loginstate defaults to "-1" instead of "", matching the default processFriends uses.
		friendsContact.setLoginstate(data.optString("loginstate", "-1"));
		// The same contact is stored both in PMDataManager's user information and in the friends
		// table, and then a command message of type 2 is sent with it.
		PMDataManager.getInstance().updateUserInformation(friendsContact);
		new FriendsDao(PMDataManager.defaultDbHelper()).updateOrInsertFriendContact(friendsContact);
		sendNotifiMessage(new CommandMessage(2,
				friendsContact));
		return true;
	}

	boolean processThirdBind(JSONObject data) {
		return true;
	}

	/**
	 * Reads the "list" array and turns each non-null entry into a FriendsContact, then upserts it.
	 * The contacts that were processed are collected and passed to onFriendContactsFinished. When
	 * "list" is absent, nothing is written and the finish listener is not called.
	 */
	boolean processFriends(JSONObject data) {
		List<FriendsContact> list = new ArrayList<FriendsContact>();
		PALog.v("updateOrInsertFriendContact", data.toString());
		FriendsDao friendsDao = new FriendsDao(PMDataManager.defaultDbHelper());
		JSONArray friendsList = data.optJSONArray("list");
		if (friendsList != null) {
			int length = friendsList.length();
			for (int i = 0; i < length; i++) {
				JSONObject friend = friendsList.optJSONObject(i);
				if (friend != null) {
					String subscription = "";
					// isNull is true both for a missing key and for a JSON null, so either case
					// falls back to the default instead of a literal "null" text.
					if (!friend.isNull("sub")) {
						subscription = friend.optString("sub");
					}
					FriendsContact friendsContact = new FriendsContact();
					friendsContact
							.setImagePath(friend.isNull("albumurl") ? "" : friend
									.optString("albumurl", ""));
					friendsContact
							.setContactGroup(friend.isNull("groupName") ? ""
									: friend.optString("groupName", ""));// 设置分组

					friendsContact
							.setHeartid(friend.isNull("heartid") ? "" : friend
									.optString("heartid", ""));
					// The stored username is taken from the "jid" field through JidManipulator,
					// not from a separate username key.
					friendsContact
							.setUsername(JidManipulator.Factory.create()
									.getUsername(friend.optString("jid", "")));
					// A mobilephone value of "0" is stored as an empty string; any other value is
					// kept unchanged.
					if( "0".equals(friend.optString("mobilephone", ""))){
						friendsContact.setMobilePhone("");
					}else{
						friendsContact.setMobilePhone (friend.optString("mobilephone", ""));
					}
					friendsContact
							.setRemarkName(friend.isNull("nickname") ? "" : friend
									.optString("nickname", ""));
					friendsContact
							.setNickname (friend.isNull("name") ? "" : friend
									.optString("name", ""));
					friendsContact
							.setRegion(friend.isNull("region") ? "" : friend
									.optString("region", ""));
					// Sex defaults to "2" when absent or null, unlike the other text fields, which
					// default to "".
					friendsContact.setSex(friend.isNull("sex") ? "2" : friend
							.optString("sex", "2"));
					friendsContact
							.setSignContent(friend.isNull("signature") ? ""
									: friend.optString("signature", ""));
					friendsContact
							.setSource(friend.isNull("source") ? "" : friend
									.optString("source", ""));
					friendsContact.setSubscription(subscription);
					friendsContact
							.setAuthInfo(friend.isNull("authInfo") ? "" : friend
									.optString("authInfo", ""));
					friendsContact
							.setAuthImgUrl(friend.isNull("authImgUrl") ? ""
									: friend.optString("authImgUrl", ""));
					friendsContact
					.setUserType(friend.isNull("usertype") ? ""
							: friend.optString("usertype", ""));
					friendsContact
					.setAuthstatus(friend.isNull("authstatus") ? ""
							: friend.optString("authstatus", ""));
					friendsContact.setLoginstate(friend.isNull("loginstate") ? "-1"
							: friend.optString("loginstate", "-1"));
					// Entries whose username equals the logged-in user's are skipped entirely.
					// They are not stored, not notified and not added to the list passed to the
					// listener.
					if (!PMDataManager.getInstance().getUsername().equals(friendsContact.getUserName())) {
						// The DAO's return code picks which command message to send, as noted on
						// each branch; any code other than 1, 2 or 3 only takes the client
						// notification below.
						int flag = friendsDao
								.updateOrInsertFriendContact(friendsContact);
						if (flag == 2) {// 改变好友添加显示
							sendNotifiMessage(new CommandMessage(
									1,
									friendsContact));
						} else if (flag == 1) {// 改变好友关系显示
							sendNotifiMessage(new CommandMessage(
									2, friendsContact));
						}else if (flag == 3) {//联系人相同时，手动更新一次
							friendsDao.updateOrInsertFriendContact(friendsContact);
						}
						// Every non-self contact is pushed to the client and added to the result
						// list, whatever the upsert returned.
						PAConnectManager.getInstace().notifyFriendChangedToClient(
								friendsContact); // 通知客户端
						list.add(friendsContact);
					}
				}
			}
			if (onLoadFinshedListener != null) {
				onLoadFinshedListener.onFriendContactsFinished(list);
			}
		}
		return true;
	}

	boolean processGroupMember(JSONObject data) {
		return true;
	}

	boolean processGroupList(JSONObject data) {
		return true;
	}
	
	/**
	 * Converts each element of "list" into a PublicAccountContact and writes the whole batch with
	 * one updatePublicAccountList call after the loop. An element that is not a JSON object makes
	 * getJSONObject throw; it is logged and skipped while the rest are kept.
	 */
	boolean processPublicAccountInfo(JSONObject data) {
		PublicAccountDao publicAccountDao = new PublicAccountDao(PMDataManager.defaultDbHelper());
		JSONArray publicAccountArray = data.optJSONArray("list");
		if (publicAccountArray != null) {
			List<PublicAccountContact> list = new ArrayList<PublicAccountContact>();
			int length = publicAccountArray.length();
			for (int i = 0; i < length; i++) {
				PublicAccountContact contact = new PublicAccountContact();
				try {
					JSONObject json = publicAccountArray.getJSONObject(i);
					String userName = json.optString("username");
					contact.setUsername(userName);
					contact.setNickname(json.optString("name"));
					// The full JID is composed as username@space, using the public-account space
					// name from PMDataManager.
					contact.setFullJid(userName + "@" + PMDataManager.getInstance().getPublicSpaceName());
					contact.setPublicExt(json.optString("publicExt"));
                    contact.setCompendium(json.isNull("description")?"":json.optString("description"));
					contact.setImagePath(json.optString("albumUrl"));
					contact.setHeartID(json.optString("heartID"));
					// Hideable defaults to 0. Cancelable is true only when defaultLink is exactly
					// 1, and a missing defaultLink falls back to -1 and so gives false.
					contact.setHideable(json.optInt("hideable", 0));
					contact.setMenus(json.optString("menu"));
					contact.setAuthInfo(json.optString("verificationContent"));
					contact.setVerificationType(json.optString("verificationType"));
					contact.setisCancelable(json.optInt("defaultLink", -1) == 1);
					// An operate value of "D" stores the account with enable 0; any other value,
					// including a missing one, stores it with enable 1.
					if("D".equals(json.optString("operate"))){
						contact.setEnable(0);
					}else{
						contact.setEnable(1);
					}
					list.add(contact);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			publicAccountDao.updatePublicAccountList(list);
			PALog.e(TAG, "-------同步公众号完成");
		}
		return true;
	}
	
	/**
	 * Parses and stores entries exactly as processPublicAccountInfo does, writing the same DAO
	 * list in one call, but without the completion log line.
	 */
	boolean processAttentionPublic(JSONObject data) {
		PublicAccountDao publicAccountDao = new PublicAccountDao(PMDataManager.defaultDbHelper());
		JSONArray publicAccountArray = data.optJSONArray("list");
		if (publicAccountArray != null) {
			List<PublicAccountContact> list = new ArrayList<PublicAccountContact>();
			int length = publicAccountArray.length();
			for (int i = 0; i < length; i++) {
				PublicAccountContact contact = new PublicAccountContact();
				try {
					JSONObject json = publicAccountArray.getJSONObject(i);
					String userName = json.optString("username");
					contact.setUsername(userName);
					contact.setNickname(json.optString("name"));
					contact.setFullJid(userName + "@" + PMDataManager.getInstance().getPublicSpaceName());
					contact.setPublicExt(json.optString("publicExt"));
                    contact.setCompendium(json.isNull("description")?"":json.optString("description"));
					contact.setImagePath(json.optString("albumUrl"));
					contact.setHeartID(json.optString("heartID"));
					contact.setHideable(json.optInt("hideable", 0));
					contact.setMenus(json.optString("menu"));
					contact.setAuthInfo(json.optString("verificationContent"));
					contact.setVerificationType(json.optString("verificationType"));
					contact.setisCancelable(json.optInt("defaultLink", -1) == 1);
					if("D".equals(json.optString("operate"))){
						contact.setEnable(0);
					}else{
						contact.setEnable(1);
					}
					list.add(contact);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			publicAccountDao.updatePublicAccountList(list);
		}
		return true;
	}

	/**
	 * Always returns true. A missing "list" makes getJSONArray throw, which is caught and logged,
	 * and an empty list returns before any subscription is attempted.
	 */
	public boolean processDefaultPublicList(JSONObject data) {
		PALog.i("DefaultPublicList", "data:" + data);
		try {
			JSONArray jsonArray = data.getJSONArray("list");
			if (jsonArray == null || jsonArray.length() == 0) {
				return true;
			}
			// Joins the array entries into one comma-separated string for the batch call; for
			// example, ["a","b","c"] becomes "a,b,c" because a comma is written before every entry
			// except the first.
			StringBuffer result = new StringBuffer();
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				if(i != 0){
					result.append(",");
				}
				result.append(jsonArray.getString(i));
			}
			PMPublicAccountManager.getInstance().batchSubscribePublicAccount(result.toString(), new PublicAccountListener() {
				@Override
				public void onExecuteSuccess(int command) {

				}
				// On failure the stored version for the syncNoAttentionPublic type is cleared
				// through the controller, as the log line states; success does nothing.
				@Override
				public void onExecuteError(int command, ChatProcessResult processResult) {
					PALog.e("DefaultPublicList","batchSubscribePublicAccount FAIL,清除本地版本号");
					IMDataSyncController.getInstance().clearSynVersionData(IMDataSyncType.syncNoAttentionPublic);

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	boolean updateKeyWordEffectsData(JSONObject data) {
		return true;
	}

	boolean processChatSupport(JSONObject data) {
		return true;
	}

	/**
	 * Handles two arrays, each sent as a JSON string: "groupList" rows are inserted as groups in
	 * one batch, then each "gvList" row updates that group's gversion column. The return value is
	 * the batch insert's result. Any JSON parse failure returns true, including one in gvList
	 * after the groups were already inserted.
	 */
	public boolean processGroupAllChangeInfo(JSONObject data) {
		JSONArray jsonarray = null;
		String gvListJson = null, groupListJson = null;
		GroupDao groupDao = new GroupDao(PMDataManager.defaultDbHelper());
		try {
			groupListJson = data.optString("groupList");
			// optString yields "" when groupList is missing, and parsing "" throws, so the catch
			// below returns true without touching the database.
			jsonarray = new JSONArray(groupListJson);
			GroupContact group = null;
			List<GroupContact> list = new ArrayList<GroupContact>();
			int length = jsonarray.length();
			for (int i = 0; i < length; i++) {
				group = new GroupContact();
				JSONObject json = jsonarray.optJSONObject(i);
				group.setGroupId(json.optString("groupId"));
				group.setNickname(json.optString("name"));
				// adrBookStatus "0" sets the address-book flag. For nameStatus the test is
				// inverted: any value other than "0", including a missing one, sets namestatus
				// true.
				group.setAddressBook("0".equals(json
						.optString("adrBookStatus")) ? true : false);
				group.setNamestatus(!"0".equals(json.optString("nameStatus")) ? true
						: false);
				group.setMaxNumber(json.optInt("maxUsers"));
				group.setGroupType(CommonUtils.getGroupType(json
						.optString("groupType")));
				group.setImagePath(json.optString("portraitUrl"));
				// mark "A" marks the group as local. The message switch is on only for "1",
				// compared case-insensitively.
				group.setLocal("A".equals(json.optString("mark")));
				group.setMsgswitch("1".equalsIgnoreCase(json
						.optString("msgRendSwitch")));
				list.add(group);
			}
			boolean flag = groupDao.insertGroupList(list);

			gvListJson = data.optString("gvList");
			JSONArray jArray = new JSONArray(gvListJson);
			int len = jArray.length();
			for (int j = 0; j < len; j++) {
				JSONObject json = jArray.optJSONObject(j);
				groupDao.updateGroupByColumnName(json.optString("groupId"),
						"gversion", json.optString("gversion"));
			}
			return flag;
		} catch (JSONException e) {
			e.printStackTrace();
			return true;
		}
	}

	/**
	 * Reacts to three kinds of event. Login success carrying a SyncBean starts loginSync with the
	 * bean's versions. The pre-logout event stops every sync through the controller. Service-state
	 * events are switched on the connection state's type code.
	 */
	@Override
	public void eventMessage(int type, int eventID,
			int action, String jid, Object carryDate, boolean isUpdate) {
		if (action == EventMessage.EVENT_LOGIN_SUCCESS && carryDate instanceof SyncBean) {
			// 设置拉取版本号
			PALog.d(TAG, "拉取同步：" + carryDate);
			SyncBean syncBean = (SyncBean) carryDate;
			DataSyncManager.getInstace().loginSync(syncBean);
		} else if (action == EventMessage.EVENT_LOGOUT_BEFORE) {
			IMDataSyncController.getInstance().stopAll();
		} else if (action == EventMessage.EVENT_SERVICE_STATE && carryDate instanceof IMConnectState) {
			IMConnectState state = (IMConnectState) carryDate;
			switch (state.getType()) {
			// Type 9 carries a JSON response: only code 200 is used, and the versions are read
			// from body.mapOfv. A missing mapOfv makes getJSONObject throw, which is caught and
			// logged.
			case 9:
				PALog.v(TAG, "持续登录成功，拉取同步："+state.getMsg());
				// 同步
				String data = state.getMsg();
				if (data == null) {
					break;
				}

				try {
					JSONObject json = new JSONObject(data);
					PALog.d(TAG, " json Object:"+json.toString());
					int code = json.optInt("code", 0);
					if (code == 200) {
						JSONObject mapOfv = json.optJSONObject("body").getJSONObject("mapOfv");
						JSONObject jsonObject = mapOfv;
						if (jsonObject != null) {
							// Each version defaults to -1 when its key is absent, and the ten
							// values are passed on to syncAll, which adds the eleventh from the
							// local database.
							long k1 = jsonObject.optLong("k1", -1);
							long k2 = jsonObject.optLong("k2", -1);
							long k3 = jsonObject.optLong("k3", -1);
							long k4 = jsonObject.optLong("k4", -1);
							long k5 = jsonObject.optLong("k5", -1);
							long k6 = jsonObject.optLong("k6", -1);
							long k7 = jsonObject.optLong("k7", -1);
							long k8 = jsonObject.optLong("k8", -1);
							long k9 = jsonObject.optLong("k9", -1);
							long k10 = jsonObject.optLong("k10", -1);
							syncAll(k1, k2, k3, k4, k5, k6, k7, k8, k9,
									k10);
						} else {
							PALog.e(TAG, "同步联系人失败！");
						}
					} else {
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					PALog.e(TAG, "error:"+e.getMessage());
				}
				break;
			// Type 11 starts a local sync through syncLocalAll instead of a versioned one.
			case 11:
				PALog.v(TAG, " 长连接成功，拉取同步");
				syncLocalAll();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Both progress queries delegate to the shared IMDataSyncProgress singleton; handlerSyncResult
	 * compares this value with 100 after a finished run.
	 */
	public int getSyncProgress() {
		return IMDataSyncProgress.getInstance().getProgress();
	}

	public boolean isShowProgress() {
		return IMDataSyncProgress.getInstance().isShowProgress();
	}

	public static interface IDataSyncListener {
		public void onUpdate();
	}

	/**
	 * Guarded by this instance's lock through the synchronized add, remove and notify methods, so
	 * the list is not modified while onUpdate iterates it.
	 */
	protected List<IDataSyncListener> mListeners = new ArrayList<IDataSyncListener>();

	/**
	 * Registering triggers an immediate onUpdate, which refreshes progress and notifies every
	 * registered listener, including the new one, with the current state.
	 */
	public synchronized void addListener(IDataSyncListener listener) {
		mListeners.add(listener);
		onUpdate();
	}

	public synchronized void removeListener(IDataSyncListener listener) {
		mListeners.remove(listener);
	}

	/**
	 * Recomputes progress before notifying, so listeners read the updated value from
	 * getSyncProgress; null entries in the list are skipped.
	 */
	private synchronized void onUpdate() {
		IMDataSyncProgress.getInstance().updateProgress();
		for (IDataSyncListener listener : mListeners) {
			if (listener != null) {
				listener.onUpdate();
			}
		}
	}

	public void setOnLoadFinshedListener(
			SyncFinshedListener onLoadFinshedListener) {
		this.onLoadFinshedListener = onLoadFinshedListener;
	}

}
