/*
 * Entry point for friend-contact work: queries, adding and deleting friends, the blacklist, remark
 * names, user lookup and server sync. Each call builds a fresh FriendProcessing and delegates to
 * it. Calls that change contacts pass this manager as a ContactManagerListener, while read-only
 * queries use the no-argument constructor. The single field mContactListener gets updates from two
 * paths: commandMessage, which maps action codes to ContactProcessingType values, and
 * onUpdateContact. getInstance lazily creates a shared instance backed by a new BaseProcessor.
 */
package com.pingan.paimkit.module.contact.manager;

import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.core.BaseManager;
import com.pingan.paimkit.core.BaseProcessor;
import com.pingan.paimkit.core.interfaces.IBaseProcessor;
import com.pingan.paimkit.module.contact.bean.ContactProcessResult;
import com.pingan.paimkit.module.contact.bean.FriendsContact;
import com.pingan.paimkit.module.contact.listener.ContactManagerListener;
import com.pingan.paimkit.module.contact.listener.ContactProcessingType;
import com.pingan.paimkit.module.contact.listener.FriendContactListener;
import com.pingan.paimkit.module.contact.listener.FriendProcessListener;
import com.pingan.paimkit.module.contact.listener.SyncContactListener;
import com.pingan.paimkit.module.contact.processing.FriendProcessing;
import com.pingan.paimkit.plugins.emoji.EmojiParser;
import com.pingan.paimkit.plugins.syncdata.syncrequest.dao.SyncVersionDao;

import java.util.List;

/**
 * 与好友相关的方法.
 */
public class PMContactManager extends BaseManager implements ContactManagerListener
{
	/**
	 * Shared instance that getInstance creates on first use; it is null until then.
	 */
	private static PMContactManager pMContactManager;
	
	public PMContactManager(IBaseProcessor iBaseProcessor)
	{
		super(iBaseProcessor);
	}
	
	/**
	 * The method is synchronized, so concurrent first calls create only one shared instance. The
	 * constructor is public, though, so other instances, each with its own listener, can still be
	 * built.
	 */
	public static synchronized PMContactManager getInstance()
	{
		if (pMContactManager == null)
		{
			pMContactManager = new PMContactManager(new BaseProcessor());
		}
		return pMContactManager;
	}
	
	public List<FriendsContact> getFriendsContactList()
	{
		// Read-only queries use the no-argument FriendProcessing, so they never route updates back
		// through onUpdateContact.
		return new FriendProcessing().getFriendsContactList();
	}
	
	public List<FriendsContact> getContactsBySource(int sourceEqual, int sourceNotEqual)
	{
		return new FriendProcessing().getContactsBySource(sourceEqual, sourceNotEqual);
	}
	
	public List<FriendsContact> getContactsSourceLessThan99()
	{
		return new FriendProcessing().getContactsSourceLessThan99();
	}
	
	public List<String> getFriendsNameList()
	{
		return new FriendProcessing().getFriendsNameList();
	}
	
	public List<FriendsContact> getFriendsListByKey(String key, boolean mode)
	{
		return new FriendProcessing().getFriendsListByKey(key, mode);
	}
	
	public List<FriendsContact> getFriendsListByKeyLimited(String key, boolean mode, int num)
	{
		return new FriendProcessing().getFriendsListByKeyLimited(key, mode, num);
	}
	
	public List<FriendsContact> getBlackFriendsList()
	{
		return new FriendProcessing().getBlackFriendsList();
	}
	
	public void addFriend(String nickname, FriendProcessListener paiFriendListener)
	{
		// Passing this lets the processing report contact changes to onUpdateContact, which
		// forwards them to the registered FriendContactListener.
		new FriendProcessing(this).addFriend(nickname, paiFriendListener);
	}
	
	/**
	 * 添加好友----本地逻辑(非添加到黑名单)
	 * @param nickname 好友的昵称
	 * @param source 好友的来源
	 * @param paiFriendListener  回调监听 如果为空，需要自己去添加好友变化监听（和可以收到添加返回状态）
	 */
	public void addFriend(String nickname, int source, FriendProcessListener paiFriendListener)
	{
		new FriendProcessing(this).addFriend(nickname, source, paiFriendListener);
	}

	public void deleteFriend(String nickname, FriendProcessListener paiFriendListener)
	{
		new FriendProcessing(this).deleteFriend(nickname, paiFriendListener);
	}
	
	public void addToBlackList(String nickname, FriendProcessListener paiFriendListener)
	{
		new FriendProcessing(this).addToBlackList(nickname, paiFriendListener);
	}
	
	public void removeBlackList(String nickname, FriendProcessListener paiFriendListener)
	{
		new FriendProcessing(this).removeBlackList(nickname, paiFriendListener);
	}
	
	/**
	 * 服务获取用户信息 (如果本地有，取本地的)
	 * @param paiFriendListener
	 */
	public void getUserInfo(String nickname, FriendProcessListener paiFriendListener)
	{
		// false means a locally stored user is returned when present, and the server is asked only
		// otherwise.
		new FriendProcessing(this).getUserInfo(nickname, paiFriendListener, false);
	}
	
	/**
	 * 服务获取用户信息 本地直接忽略，直接去服务器取。
	 * @param paiFriendListener
	 */
	public void getUserInfoFromServer(String nickname, FriendProcessListener paiFriendListener)
	{
		// true skips the local copy and always asks the server.
		new FriendProcessing(this).getUserInfo(nickname, paiFriendListener, true);
	}
	
	public FriendsContact getUserInfoFromDB(String nickname)
	{
		return new FriendProcessing().getUserInfoFromDB(nickname);
	}
	
	public void setRemarkNmae(String nickname, String remarkName, FriendProcessListener paiFriendListener)
	{
		// Remark names with emoji are rejected before any processing starts. The listener is
		// called at once with FRIEND_REMARKNAME and code 500, and no FriendProcessing is created.
		// paiFriendListener must be non-null on this path, because it is dereferenced here.
		if (EmojiParser.isEmojiFace(null, remarkName))
		{
			paiFriendListener.onFinishFriend(ContactProcessingType.FRIEND_REMARKNAME,
					new ContactProcessResult(500, "含有非法字符，比如Emoji表情"));
			return;
		}
		new FriendProcessing(this).setRemarkNmae(nickname, remarkName, paiFriendListener);
	}
	
	/**
	 * 通过关键字查询用户信息
	 * @param keyword
	 *            关键字
	 */
	public void queryUserByMix(String keyword, FriendProcessListener paiFriendListener)
	{
		// Built without this manager, so results arrive only through paiFriendListener and not
		// through onUpdateContact.
		new FriendProcessing().queryUserByMix(keyword, paiFriendListener);
	}
	
	/**
	 * 查询用户信息
	 * @param keyword  关键字
	 * @param customId 自定义ID
	 */
	public void queryUserByCustomID(String keyword, String customId, FriendProcessListener paiFriendListener)
	{
		new FriendProcessing().queryUserByCustomID(keyword, customId, paiFriendListener);
	}
	
	@Override
	protected void commandMessage(int type, int action, Object objData)
	{
		// Messages whose payload is not a FriendsContact, including null payloads, are dropped.
		// The type argument is never examined.
		if (!(objData instanceof FriendsContact))
		{
			return;
		}
		
		// When no listener is registered, messages are discarded rather than queued.
		if (mContactListener != null)
		{
			FriendsContact paiFriendsContact = (FriendsContact)objData;
			// Action codes map to update kinds: 1 becomes FRIEND_ADD_FRIEND (4), 2 becomes
			// FRIEND_UPDATE (7), and 3 becomes FRIEND_DELETE_FRIEND (3). For example, action 3
			// calls onUpdate(contact, 3), and action 5 is ignored.
			switch (action)
			{
				case 1:
					mContactListener
							.onUpdate(paiFriendsContact, ContactProcessingType.FRIEND_ADD_FRIEND);
					break;
				case 2:
					mContactListener
							.onUpdate(paiFriendsContact, ContactProcessingType.FRIEND_UPDATE);
					break;
				case 3:
					mContactListener
							.onUpdate(paiFriendsContact, ContactProcessingType.FRIEND_DELETE_FRIEND);
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Holds one listener at a time: a later setFriendListener replaces the earlier one, and
	 * removeFriendListener clears it.
	 */
	private FriendContactListener mContactListener;
	
	public void setFriendListener(FriendContactListener paiFriendsListener)
	{
		mContactListener = paiFriendsListener;
	}
	
	public long getContactVersion()
	{
		// Reads the stored contact server version from the default database on every call; no
		// value is cached here.
		return new SyncVersionDao(PMDataManager.defaultDbHelper()).getContactServerVersion();
	}
	
	public void syncContactFromServer(String maxVersionId, int pageSize, SyncContactListener syncContactListener)
	{
		// Delegates paged sync from the given version id; results and failures arrive only through
		// syncContactListener.
		new FriendProcessing().SyncContactFromServer(maxVersionId, pageSize, syncContactListener);
	}
	
	public void removeFriendListener()
	{
		mContactListener = null;
	}
	
	@Override
	public void onUpdateContact(FriendsContact contact, int type)
	{
		// The null check keeps callbacks from failing after removeFriendListener. The type code is
		// passed through unchanged.
		if(null != mContactListener)
		{
			mContactListener.onUpdate(contact, type);
		}
	}
	
}
