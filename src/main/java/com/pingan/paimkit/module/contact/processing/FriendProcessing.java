/*
 * Connects contact operations to the local friends table and to the friend-related HTTP endpoints.
 * Reads are synchronous calls on one FriendsDao built in the constructor. Most changing operations
 * follow the same order: call the server, write to the DAO on a success code, notify the optional
 * ContactManagerListener with an event code, then report to the per-call FriendProcessListener.
 * addFriend, deleteFriend and getUserInfo run as AsyncTasks on a ThreadPools executor, and
 * SyncContactFromServer loops over pages on ThreadPools. The other remote calls pass an
 * HttpSimpleListener to FriendsHttpManager and continue in its callback. All those callbacks share
 * the managerListener field, which stays null when the no-argument constructor is used.
 */
package com.pingan.paimkit.module.contact.processing;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.pingan.core.im.client.http.HttpBasicMethod;
import com.pingan.core.im.http.HttpResponse;
import com.pingan.core.im.http.action.HttpActionResponse;
import com.pingan.core.im.http.listener.HttpSimpleListener;
import com.pingan.core.im.log.PALog;
import com.pingan.core.im.parser.JidManipulator;
import com.pingan.core.im.utils.ThreadPools;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.module.chat.dao.chatdao.GroupMemeberDao;
import com.pingan.paimkit.module.contact.bean.ContactProcessResult;
import com.pingan.paimkit.module.contact.bean.FriendsContact;
import com.pingan.paimkit.module.contact.dao.FriendsDao;
import com.pingan.paimkit.module.contact.http.FriendsHttpManager;
import com.pingan.paimkit.module.contact.http.UserUtil;
import com.pingan.paimkit.module.contact.listener.ContactManagerListener;
import com.pingan.paimkit.module.contact.listener.FriendProcessListener;
import com.pingan.paimkit.module.contact.listener.SyncContactListener;
import com.pingan.paimkit.plugins.syncdata.syncrequest.http.SyncHttpManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendProcessing {
	public final String TAG = FriendProcessing.class.getSimpleName();
	/**
	 * Each instance has one DAO over PMDataManager.defaultDbHelper(). Every read and write below
	 * goes through it, except queryUserByCustomID, which builds its own.
	 */
	private FriendsDao friendsDao = null;
	/**
	 * Receives (contact, event code) after local changes. Only the one-argument constructor sets
	 * it, so every use checks for null first.
	 */
	private ContactManagerListener managerListener;

	public FriendProcessing() {
		friendsDao = new FriendsDao(PMDataManager.defaultDbHelper(), null, null);
	}

	public FriendProcessing(ContactManagerListener mlListener) {
		// Chains to the no-argument constructor so the DAO is created before the listener is
		// stored.
		this();
		managerListener = mlListener;
	}

	/**
	 * 获取好友列表中所有联系人信息
	 */
	public List<FriendsContact> getFriendsContactList() {
		return friendsDao.getFriendsList();
	}

	/**
	 * 获取特定联系人信息
	 *
	 * @param source
	 *            联系人来源
	 * @param sort
	 *            排序规则
	 */
	public List<FriendsContact> getContactsBySource(int source, int sort){
		return friendsDao.getContactsBySource(source, sort);
	}

	/**
	 *  获取source小于99的联系人
	 */
	public List<FriendsContact> getContactsSourceLessThan99(){
		return friendsDao.getContactsSourceLessThan99();
	}

	public List<String> getFriendsNameList() {
		return friendsDao.getFriendsNameList();
	}

	/**
	 * 通过关键字查询好友列表
	 *
	 * @param key
	 *            关键字
	 * @param ascOrdesc
	 *            排序规则
	 */
	public List<FriendsContact> getFriendsListByKey(String key,
			boolean ascOrdesc) {
		return friendsDao.getFriendsListByKey(key, ascOrdesc);
	}

	/**
	 * 通过关键字查询并限制返回数量
	 */
	public List<FriendsContact> getFriendsListByKeyLimited(String keyWords,
			boolean ascOrdesc, int limit) {
		return friendsDao.getFriendsListByKeyLimited(keyWords, ascOrdesc, limit);
	}

	/**
	 * 获取黑名单列表
	 */
	public List<FriendsContact> getBlackFriendsList() {
		return friendsDao.getBlackList();
	}

	/**
	 * 同意或者添加好友
	 *
	 */
	public void addFriend(final String username, final int source, final FriendProcessListener friendListener) {

		// The username is the task's only varargs parameter and is read back as params[0]. The
		// lookup, the blocking HTTP call and the DB write all run on a pool thread, and both
		// listeners are called from that thread.
		new AsyncTask<String, Void, Void>() {
			@Override
			protected Void doInBackground(String... params) {
				UserUtil userUtil = new UserUtil();
				String uname = params[0];
				FriendsContact friendsContact = friendsDao.getUserInfoByUsername(uname);
				// A contact that is not stored yet is sent with only its username, so its group is
				// whatever a new FriendsContact holds.
				if (friendsContact == null) {
					friendsContact = new FriendsContact();
					friendsContact.setUsername(uname);
				}
				// source is sent as its decimal string, so the two-argument overload sends "0".
				HttpResponse result = FriendsHttpManager.getInstance().addFriend(friendsContact.getUserName(), null,
						friendsContact.getContactGroup(), String.valueOf(source), null, null);
				// processAddFriendResponse fills friendsContact from the response and returns the
				// result code tested by the branches below.
				ContactProcessResult resulString = userUtil.processAddFriendResponse(result, friendsContact, null, null,
						null);
				// equals is called on the subscription, so the contact must carry a non-null
				// subscription after processAddFriendResponse. With subscription "2", nothing is
				// written and only code 5 is reported. A non-200 result is reported with code 4.
				if (resulString.getmResultCode() == 200 && !friendsContact.getSubscription().equals("2")) {
					PALog.v("addfriend", "addContact:" + friendsContact.toString());
					friendsDao.updateOrInsertFriendContact(friendsContact);
					// Reads the row again after the upsert, so the manager receives the contact as
					// stored rather than the in-memory object.
					FriendsContact contact2 = friendsDao.getUserInfoByUsername(uname);
					if (managerListener != null) {
						managerListener.onUpdateContact(contact2, 4);
					}
					// 返回更新的数据
					if (friendListener != null) {
						friendListener.onFinishFriend(4, resulString);
					}

				} else if (resulString.getmResultCode() == 200 && friendsContact.getSubscription().equals("2")) {
					if (friendListener != null) {
						friendListener.onFinishFriend(5, resulString);
					}
				} else if (friendListener != null) {
					friendListener.onFinishFriend(4, resulString);
				}
				return null;
			}
		}.executeOnExecutor(ThreadPools.getExecutor(TAG),username);

	}

	/**
	 * 同意或者添加好友
	 *
	 */
	public void addFriend(String userName, final FriendProcessListener friendListener) {
		// Delegates with source 0.
		addFriend(userName, 0, friendListener);
	}
 
	/**
	 * 删除好友
	 *
	 * @param uName
	 *            username
	 * @param friendListener
	 */
	public void deleteFriend(final String uName , final FriendProcessListener friendListener) {

		// The task only starts the request. removeFriend reports back through the listener, and
		// all result handling happens there.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				FriendsHttpManager.getInstance().removeFriend(uName,new HttpSimpleListener() {

					@Override
					public void onHttpFinish(HttpResponse response) {
						// result changes only on code 200, on an exception or on state code 1. Any
						// other outcome, such as state 0 with a JSON code of 404 or response data
						// that is not a String, reaches the listener with the defaults of a new
						// ContactProcessResult.
						ContactProcessResult result = new ContactProcessResult();
						if (response instanceof HttpActionResponse && response.getStateCode() == 0) {
							HttpActionResponse httpActionResponse = (HttpActionResponse) response;
							try {
								if (httpActionResponse.getResponseData() instanceof String) {
									String data = String.valueOf(httpActionResponse.getResponseData());
									JSONObject jsonObject = new JSONObject(data);
									// A missing "code" reads as 0 and so counts as failure.
									int code = jsonObject.optInt("code", 0);
									if (code == 200) {
										// The row is not deleted; its subscription is set to "7".
										// The manager gets a stub contact holding only the
										// username, because nothing is read back.
										friendsDao.upadteSubscriptionByUsername(uName, String.valueOf(7));
										if (managerListener != null) {
											FriendsContact friendsContact=new FriendsContact();
											friendsContact.setUsername(uName);
											managerListener.onUpdateContact(friendsContact, 3);
										}
										result.setmResultCode(200);
										result.setmMassage("删除成功");
									}
								}

							} catch (Exception e) {
								e.printStackTrace();
								result.setmResultCode(500);
								result.setmMassage("服务器返回的数据出问题");
							}
						} else if (response.getStateCode() == 1) {
							result.setmResultCode(500);
							result.setmMassage("您的网络出了问题，请检查您的网络");
						}
						if (friendListener != null) {
							friendListener.onFinishFriend(3, result);
						}
					}
				});

				return null;
			}
		}.executeOnExecutor(ThreadPools.getExecutor(TAG),new Void[0]);

	}


	/**
	 * 清除轨迹回掉
	 */
	public void clearTrace() {

	}

	/**
	 * 删除推荐的联系人
	 *
	 */
	public void deleteCommendFriend(String userName) {

	}

	/**
	 * 获取附近联系人
	 *
	 */
	public void getNearbyFriends(String lng, String lat) {
	}
	
	/**
	 * 获取推荐的联系人
	 *
	 */
	public void getRecommendFriendsList() {
		
	}
	

	/**
	 * 清空全部推荐好友
	 *
	 */
	public void cleanCommendFriend() {

	}
	/**
	 * 加入黑名单
	 * <br>
	 * 1.先去后台请求添加黑名单
	 * <br>
	 * 2.保存到本地数据库
	 * <br>
	 * 3.回调
	 *
	 * @param userName
	 * @param friendListener
	 */
	public void addToBlackList(final String userName ,final FriendProcessListener friendListener) {
		// Unlike deleteFriend, no task is started here. The request is issued from the calling
		// thread and the work happens in onHttpFinish. The last argument to editRosterGroup is 2
		// here and 1 in removeBlackList.
		FriendsHttpManager.getInstance().editRosterGroup(new HttpSimpleListener() {
			@Override
			public void onHttpFinish(HttpResponse response) {
				ContactProcessResult result = new ContactProcessResult();
				if (response instanceof HttpActionResponse && response.getStateCode() == 0) {
					try {
						// String.valueOf turns null response data into "null", which fails to
						// parse and lands in the catch.
						String data = String.valueOf(((HttpActionResponse)response).getResponseData());
						JSONObject jsonObject = new JSONObject(data);
						int code = jsonObject.optInt("code", 0);
						if (code == 200) {
							// The manager is notified with code 2 even when the DB update returns
							// false. The 200 or 500 result is set only when a friendListener
							// exists.
							boolean isAdd=friendsDao.addToBlackList(userName);
							FriendsContact friendsContact=friendsDao.getUserInfoByUsername(userName);
							// 返回更新的数据
							if (managerListener != null) {
								managerListener.onUpdateContact(friendsContact, 2);
							}
							if (friendListener != null) {
								if (isAdd) {
									result.setmResultCode(200);
									result.setmMassage("加入黑名单成功");
								}else {
									result.setmMassage("操作DB失败");
									result.setmResultCode(500);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						result.setmMassage("后台返回的数据解析失败");
						result.setmResultCode(500);
					}
				}else if (response.getStateCode() == 1) {
					result.setmResultCode(500);
					result.setmMassage("您的网络出了问题，请检查您的网络");
				}
				if (friendListener != null) {
					friendListener.onFinishFriend(2, result);
				}
			}
		}, userName, 2);

	}

	/**
	 * 移除黑名单
	 * <br>
	 * 1.先去后台请求移除黑名单
	 * <br>
	 * 2.保存到本地数据库
	 * <br>
	 * 3.回调
	 *
	 * @param userName
	 * @param friendListener
	 */
	public void removeBlackList(final String userName , final FriendProcessListener friendListener) {
		FriendsHttpManager.getInstance().editRosterGroup(new HttpSimpleListener() {
			@Override
			public void onHttpFinish(HttpResponse response) {
				ContactProcessResult result = new ContactProcessResult();
				// Same structure as addToBlackList, with event code 1.
				if (response instanceof HttpActionResponse && response.getStateCode() == 0) {
					try {
						String data = String.valueOf(((HttpActionResponse)response).getResponseData());
						JSONObject jsonObject = new JSONObject(data);
						int code = jsonObject.optInt("code", 0);
						if (code == 200) {
							// Unlike addToBlackList, the result is set whether or not a listener
							// exists. The manager is still notified when the DB update fails.
							boolean isUpdateContact=friendsDao.removeToBlackList(userName);
							FriendsContact friendsContact=friendsDao.getUserInfoByUsername(userName);
							if (isUpdateContact) {
								result.setmResultCode(200);
								result.setmMassage("移除黑名单成功");
							}else {
								result.setmMassage("DB操作失败");
								result.setmResultCode(500);
							}
							if (managerListener != null) {
								managerListener.onUpdateContact(friendsContact, 1);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						result.setmMassage("后台返回的数据解析失败");
						result.setmResultCode(500);
					}
				}else if (response.getStateCode() == 1) {
					result.setmResultCode(500);
					result.setmMassage("您的网络出了问题，请检查您的网络");
				}
				if (friendListener != null) {
					friendListener.onFinishFriend(1, result);
				}
			}
		}, userName, 1);

	}


	/**
	 *
	 * 获取联系人信息
	 *
	 * @param userName
	 *            username
	 * @param friendListener
	 * @param isFromServer
	 *            true:强制从服务器查询，false:优先在本地查询
	 */
	public void getUserInfo(final String userName,
			final FriendProcessListener friendListener, final boolean isFromServer) {

		// The local read, the server query and the writes all run on the pool thread, and either
		// listener is called from there.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				UserUtil userUtil = new UserUtil();

				FriendsContact tmpFriendsContact = null;

				// With isFromServer true the local lookup is skipped, so tmpFriendsContact stays
				// null and the server branch below always runs.
				if (!isFromServer) {
					tmpFriendsContact = friendsDao.getUserInfoByUsername(userName);
                }
				// A cached row without a nickname counts as incomplete and is refreshed from the
				// server.
				if( (tmpFriendsContact == null) || TextUtils.isEmpty(tmpFriendsContact.getNickname())){
					PALog.e("test","到服务器拉取好友信息");
					HttpResponse result = FriendsHttpManager.getInstance().queryUserByUsername(userName);

					// The response is parsed into the stored row when one exists, or into a new
					// empty contact otherwise.
					tmpFriendsContact = friendsDao.getUserInfoByUsername(userName);
					if (tmpFriendsContact == null) {
						tmpFriendsContact = new FriendsContact();
					}
					// The remark name is saved before parsing and restored after it, so the server
					// reply cannot replace a remark set locally.
					String oldRemarkName = tmpFriendsContact.getRemarkName();
					ContactProcessResult resulString = userUtil.processingSelectContact(result, tmpFriendsContact);
					tmpFriendsContact.setRemarkName(oldRemarkName);
					// Only 500 counts as failure. Any other code is stored and reported through
					// onQueryFinish. On failure onQueryFinish is not called.
					if (resulString.getmResultCode() == 500) {
						if (friendListener != null) {
							friendListener.onFinishFriend(7, resulString);
						}
						return null;
					} else {

						// 更新到本地数据库
						friendsDao.updateOrInsertFriendContact(tmpFriendsContact);
						// The refreshed contact is also pushed to its member rows in every group
						// through updateGroupMemberInAllGroup.
						GroupMemeberDao groupDao = new GroupMemeberDao(PMDataManager.defaultDbHelper());
						groupDao.updateGroupMemberInAllGroup(tmpFriendsContact);
						
						if (managerListener != null) {
							managerListener.onUpdateContact(tmpFriendsContact, 7);
						}
					}
				}
				if (friendListener != null) {
					friendListener.onQueryFinish(tmpFriendsContact);
				}
				return null;
			}
		}.executeOnExecutor(ThreadPools.getExecutor(TAG));

	}

	/**
	 * 查询联系人,本地数据库查询
	 *
	 * @param userName
	 */
	public FriendsContact getUserInfoFromDB(String userName) {
		return friendsDao.getUserInfoByUsername(userName);
	}

	/**
	 * 设置备注
	 *
	 * @param userName
	 * @param nickName
	 * @param friendListener
	 */
	public void setRemarkNmae(final String userName, final String nickName,
			final FriendProcessListener friendListener) {

		FriendsHttpManager.getInstance().editRosterNick(new HttpSimpleListener() {
			@Override
			public void onHttpFinish(HttpResponse response) {
				ContactProcessResult result = new ContactProcessResult();
				if (response instanceof HttpActionResponse && response.getStateCode() == 0) {
					try {
						HttpActionResponse httpActionResponse  = (HttpActionResponse)response;
						// The cast throws ClassCastException when the data is not a String. The
						// catch of Exception below turns that into a 500 result.
						String data = (String)httpActionResponse.getResponseData();
						JSONObject jsonObject = new JSONObject(data);
						int code = jsonObject.optInt("code", 0);
						if (code == 200) {
							// The remark stored locally is the "nickname" read back from the
							// request parameters; a missing key gives "".
							JSONObject parJSONObject = (JSONObject) httpActionResponse.getHttpRequest().getParamData();
							String name = parJSONObject.optString("nickname", "");
							boolean isSetRemark=friendsDao.setRemarkNmae(userName, name);
							FriendsContact friendsContact=friendsDao.getUserInfoByUsername(userName);
							// The manager is notified only when the DB write succeeded.
							if (isSetRemark) {
								result.setmResultCode(200);
								result.setmMassage("更改成功");
								if (managerListener != null) {
									managerListener.onUpdateContact(friendsContact, 7);
								}
							}else {
								result.setmResultCode(500);
								result.setmMassage("DB操作失败");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						result.setmResultCode(500);
						result.setmMassage("后台返回的数据解析失败");
					}
				}else if (response.getStateCode() == 1) {
					result.setmResultCode(500);
					result.setmMassage("您的网络出了问题，请检查您的网络");
				}
				if (friendListener != null) {
					friendListener.onFinishFriend(6, result);
				}
			}
		}, userName, nickName);
	}

	/**
	 * 将好友从服务器同步到客户端，按页拉取直到isEnd
	 * @param versionKey
	 * @param pageSize
	 * @param listener
	 */
	public void SyncContactFromServer(String versionKey, final int pageSize, final SyncContactListener listener) {
		// A null or empty version key, or a null listener, fails at once on the calling thread
		// with code -1. With a null listener the failure can only be logged.
		if(TextUtils.isEmpty(versionKey) ||
				listener == null){
			if( listener != null){
				listener.onSyncContactFail(-1, "param error!");
			}
			PALog.e("SyncContactFromServer", "param error: localVersion-" + versionKey + " listener-" + listener);
			return ;
		}
		final String localVersion = versionKey;
		ThreadPools.execute(new Runnable() {
			@Override
			public void run() {
				// Pages are numbered from 1.
				int curPage = 1 ;
				// needversion is computed once, so every page of one run sends the same value;
				// only curPage changes between requests.
				String needversion = String.valueOf(PMDataManager.getServerTime());
				// isEnd is set true before each page and changes only on a code 200 page. Any
				// failed page therefore ends the loop after its failure is reported.
				boolean isEnd = true;
				do {
					SyncHttpManager synchttpManager = new SyncHttpManager();
					PALog.i("SyncContactFromServer", "localVersion:"+localVersion+" pageSize:"+pageSize);
					HttpResponse response = synchttpManager.syncOfRoster(needversion, localVersion,curPage, pageSize);
					JSONObject jsonObject = HttpBasicMethod.Factory.create().getResponseJSONObject(response);
					PALog.i("SyncContactFromServer", "response:"+ response.toString());
					isEnd = true;
					if (jsonObject != null) {
						int code = jsonObject.optInt("code", -1);
						if (code == 200) {
							JSONObject dataJson = jsonObject.optJSONObject("body");
							// A body without "isEnd" ends the loop after this page. For example,
							// if page 1 says false and page 2 says true, the listener gets two
							// success calls and the loop exits.
							isEnd = dataJson.optBoolean("isEnd", true);
							PALog.i("SyncContactFromServer", "isEnd:"+ isEnd);
							List<FriendsContact> friends = processFriends(dataJson);
							// Each page is handed to the listener separately, together with its
							// isEnd flag. Nothing is written to the DB here.
							listener.onSyncContactSuccess(friends, isEnd);
						} else {
							String errorMeaage = jsonObject.optString("errorMessage");
							listener.onSyncContactFail(code, errorMeaage);
						}
					} else {
						listener.onSyncContactFail(-1, "data is null!");
					}
					curPage ++;
				}while(!isEnd);
			}
		});
	}
	
	/**
	 * 好友信息解析为bean
	 *
	 * @param jsonObject
	 */
	private List<FriendsContact> processFriends(JSONObject jsonObject) {
		// Returns null only for null input. A body without a "list" array yields an empty list.
		if (jsonObject == null)
			return null;
		List<FriendsContact> friendsContacts = new ArrayList<FriendsContact>();
		JSONArray array = jsonObject.optJSONArray("list");
		if (array != null) {
			int len = array.length();
			for (int i = 0; i < len; i++) {
				JSONObject object = array.optJSONObject(i);
				if (object != null) {
					// sub stays "" when the key is absent or JSON null.
					String sub = "";
					if (!object.isNull("sub")) {
						sub = object.optString("sub");
					}
					FriendsContact friendsContact = new FriendsContact();
					friendsContact.setImagePath(object.isNull("albumurl") ? ""
							: object.optString("albumurl", ""));
					friendsContact.setContactGroup(object.isNull("groupName") ? "": object.optString("groupName", ""));
					friendsContact.setHeartid(object.isNull("heartid") ? "" : object.optString("heartid", ""));
					// The username is extracted from the "jid" string through JidManipulator.
					friendsContact.setUsername(JidManipulator.Factory.create().getUsername(object.optString("jid", "")));
					// A mobile phone of "0" is stored as empty.
					friendsContact.setMobilePhone(object.optString("mobilephone", "").equals("0") ? "": object.optString("mobilephone", ""));
					// The server's "nickname" becomes the remark name and "name" becomes the
					// nickname. Missing or null fields default to "", except sex ("2") and
					// loginstate ("-1").
					friendsContact.setRemarkName(object.isNull("nickname") ? "": object.optString("nickname", ""));
					friendsContact.setNickname(object.isNull("name") ? "" : object.optString("name", ""));
					friendsContact.setRegion(object.isNull("region") ? "" : object.optString("region", ""));
					friendsContact.setSex(object.isNull("sex") ? "2" : object.optString("sex", "2"));
					friendsContact.setSignContent(object.isNull("signature") ? "": object.optString("signature", ""));
					friendsContact.setSource(object.isNull("source") ? "" : object.optString("source", ""));
					friendsContact.setSubscription(sub);
					friendsContact.setAuthInfo(object.isNull("authInfo") ? "" : object.optString("authInfo", ""));
					friendsContact.setAuthImgUrl(object.isNull("authImgUrl") ? "" : object.optString("authImgUrl", ""));
					friendsContact.setUserType(object.isNull("usertype") ? "" : object.optString("usertype", ""));
					friendsContact.setAuthstatus(object.isNull("authstatus") ? "" : object.optString("authstatus", ""));
					friendsContact.setLoginstate( object.isNull("loginstate") ? "-1" : object.optString("loginstate", "-1"));
					// 排除当前登录用户自己
					if(!PMDataManager.getInstance().getUsername().equals(friendsContact.getUserName())){
						friendsContacts.add(friendsContact);
					}
				}
			}
		}
		PALog.i("SyncContactFromServer", "contacts size:"+friendsContacts.size());
		return friendsContacts;
	}

	/**
	 * 好友模糊查找
	 *
	 * @param keyWords
	 * @param friendListener
	 */
	public void queryUserByMix(String keyWords,
			final FriendProcessListener friendListener) {
		// The response is handled in the callback. Parsed contacts are stored even when the result
		// code is not 200.
		FriendsHttpManager.getInstance().queryUserByMix(keyWords, new HttpSimpleListener() {
			@Override
			public void onHttpFinish(HttpResponse response) {
				UserUtil userUtil = new UserUtil();
				List<FriendsContact> friendsContacts = new ArrayList<FriendsContact>();
				ContactProcessResult result = userUtil.processQueryUserByMix(response,friendsContacts );
                // Each match is upserted and read back. The re-read row replaces only the local
                // variable, so onQueryByMixFinish still receives the parsed objects.
                for (int i = 0; i < friendsContacts.size(); i++) {
                    FriendsContact friendsContact=friendsContacts.get(i);
                    friendsDao.updateOrInsertFriendContact(friendsContact);
                    friendsContact = friendsDao.getUserInfoByUsername(friendsContact.getUserName());
                    if (managerListener != null) {
                        managerListener.onUpdateContact(friendsContact, 7);
                    }
                }
                // A non-200 result goes to onFinishFriend with code 8, after any parsed contacts
                // were already stored.
                if (result.getmResultCode() == 200) {
                    if (friendListener != null) {
                        friendListener.onQueryByMixFinish(friendsContacts);
                    }
                } else {
                    if (friendListener != null) {
                        friendListener.onFinishFriend(8, result);
                    }
                }
			}
		});
	}

	public void queryUserByCustomID(String customerId , String type , final FriendProcessListener friendListener) {
		// FriendsHttpManager takes type before customerId. Nothing is written locally on this
		// path.
		FriendsHttpManager.getInstance().queryUserByCustomID(type, customerId, new HttpSimpleListener() {
			@Override
			public void onHttpFinish(HttpResponse response) {
				UserUtil userUtil = new UserUtil();
				FriendsContact friendsContact = new FriendsContact();
				ContactProcessResult result = userUtil.processQueryUserByCustomID(response, friendsContact);
				if (result.getmResultCode() == 200) {
					if (friendsContact != null) {
						// This local DAO shadows the field and reads through the same default
						// database helper.
						FriendsDao friendsDao = new FriendsDao(PMDataManager.defaultDbHelper(), null, null);
						FriendsContact contact2 = friendsDao.getUserInfoByUsername(friendsContact.getUserName());
						// Prefers the stored row and falls back to the parsed contact when the
						// user is not in the local table.
						if (contact2 == null) {
							contact2 = friendsContact;
						}
						if (friendListener != null) {
							friendListener.onQueryFinish(contact2);
						}
					}
				} else {
					if (friendListener != null) {
						friendListener.onFinishFriend(8, result);
					}
				}
			}
		});
	}

	/**
	 * 将好友关系更新成Both
	 * @param tmpServiceString
	 */
	public boolean setFriendsBoth(String tmpServiceString) {
		// Returns the DAO's flag unchanged. No server call or listener notification is made here.
		return friendsDao.setFriendBoth(tmpServiceString);
	}
}
