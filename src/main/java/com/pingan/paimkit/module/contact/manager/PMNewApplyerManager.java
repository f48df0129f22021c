/*
 * Handles new friend applications. Queries and actions each delegate to a fresh
 * NewFriendApplyerProcessing. Incoming command messages that carry a NewFriendApplyer with action
 * 1 are broadcast to every registered NewApplyerListener. Listeners live in a
 * CopyOnWriteArrayList, so they can be added or removed while a broadcast is running.
 */
package com.pingan.paimkit.module.contact.manager;

import com.pingan.paimkit.core.BaseManager;
import com.pingan.paimkit.core.BaseProcessor;
import com.pingan.paimkit.core.interfaces.IBaseProcessor;
import com.pingan.paimkit.module.contact.bean.NewFriendApplyer;
import com.pingan.paimkit.module.contact.listener.NewApplyerListener;
import com.pingan.paimkit.module.contact.listener.ResultListener;
import com.pingan.paimkit.module.contact.processing.NewFriendApplyerProcessing;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 与新好友申请相关的方法.
 */
public class PMNewApplyerManager extends BaseManager
{
	/**
	 * Shared instance that getInstance creates lazily under synchronization.
	 */
	private static PMNewApplyerManager pMApplyerManager;
	
	public PMNewApplyerManager(IBaseProcessor iBaseProcessor)
	{
		super(iBaseProcessor);
	}
	
	public static synchronized PMNewApplyerManager getInstance()
	{
		if (pMApplyerManager == null)
		{
			pMApplyerManager = new PMNewApplyerManager(new BaseProcessor());
		}
		return pMApplyerManager;
	}
	
	@Override
	protected void commandMessage(int type, int action, Object objData)
	{
		// The base class handles the message first, before the payload type is checked here.
		super.commandMessage(type, action, objData);
		if (!(objData instanceof NewFriendApplyer))
		{
			return;
		}
		NewFriendApplyer newFriendApplyer = (NewFriendApplyer)objData;
		// Only action 1 (an applicant update) is forwarded; any other action is ignored.
		switch (action)
		{
			case 1:
				onUpdate(newFriendApplyer);
				break;
		}
		
	}
	
	public void onUpdate(NewFriendApplyer friend)
	{
		// The loop walks a snapshot of the copy-on-write list, so listeners that add or remove
		// listeners during a callback do not disturb it. Null entries are skipped because add does
		// not reject them.
		for (NewApplyerListener listener : mListeners)
		{
			if (listener != null)
			{
				listener.onUpdate(friend);
			}
		}
	}
	
	/**
	 * Package-private and shared by every broadcast; writes copy the list, and reads take no lock.
	 */
	List<NewApplyerListener> mListeners = new CopyOnWriteArrayList<NewApplyerListener>();
	
	public void addApplyerListener(NewApplyerListener newApplyerListener)
	{
		// Duplicates are kept, so a listener added twice is called twice per update.
		mListeners.add(newApplyerListener);
	}
	
	public void removeApplyerListener(NewApplyerListener newApplyerListener)
	{
		// Removes only the first matching entry, so a listener added twice needs two removals.
		mListeners.remove(newApplyerListener);
	}
	
	public List<NewFriendApplyer> getNewApplyerList()
	{
		return new NewFriendApplyerProcessing().getApplyersList();
	}
	
	public List<NewFriendApplyer> getFriendsListByKey(String key, boolean mode)
	{
		return new NewFriendApplyerProcessing().getFriendsListByKey(key, mode);
	}
	
	public void addFriend(String nickname, ResultListener resultListener)
	{
		new NewFriendApplyerProcessing().addFriend(nickname, resultListener);
	}
	
	public void updateReadState()
	{
		new NewFriendApplyerProcessing().updateReadState();
	}
	
	public int getUnreadCount()
	{
		return new NewFriendApplyerProcessing().getUnreadCount();
	}
	
	public int updateApplyState(String nickname, String applyState)
	{
		// Returns the int produced by the processing, unchanged.
		return new NewFriendApplyerProcessing().updateApplyState(nickname, applyState);
	}
	
	public boolean deleteApplyItem(String nickname)
	{
		return new NewFriendApplyerProcessing().deleteApplyItem(nickname);
	}
}
