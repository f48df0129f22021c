/*
 * Keeps one shared registry of meeting users keyed by user id, with a HashMap guarded by a
 * read-write lock. userJoin, userUpdate and userLeave change the map under the write lock, then
 * notify the registered listener after releasing it. The list getters copy the stored values into
 * new lists under the read lock, and getSortUserList orders such a copy by role, local user,
 * raised hand, user type and name. The local user is remembered when a joining id matches the
 * given local id. A count set through setUserCount takes precedence over the map size whenever it
 * is positive.
 */
package com.gensee.user;

import com.gensee.routine.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class UserManager {
	/**
	 * Volatile so the double-checked locking in getIns never hands another thread a partly built
	 * instance.
	 */
	private static volatile UserManager ins;
	/**
	 * Refers to the same object stored in userMap when that id was already present, so later
	 * copyUser calls also update it.
	 */
	private UserInfo localInfo;
	private UpdateUserInterface updateUserInterface;
	private UserManager() {
	}

	private ReentrantReadWriteLock userLock = new ReentrantReadWriteLock();
	/**
	 * Only read or written while userLock is held.
	 */
	private HashMap<Long, UserInfo> userMap = new HashMap<Long, UserInfo>(8);
	
	/**
	 * A value of 0 or less means no count has been set, and getUserCount then uses the map size.
	 */
	private int nUserCount;

	/**
	 * 人数改变的时候更新
	 * @param updateUserInterface
	 */
	public void seUpdateUserInterface(UpdateUserInterface updateUserInterface){
		this.updateUserInterface = updateUserInterface;
	}
	
	/**
	 * 通知刷新
	 */
	private void updateUserView(){
		if(updateUserInterface != null){
			// The mutators call this only after unlocking, so the listener runs without holding
			// userLock.
			updateUserInterface.updateUserView();
		}
	}
	
	/**
	 * 接口
	 */
	public interface UpdateUserInterface{
		void updateUserView();
	}
	
	/**
	 * 获取实例
	 */
	public static UserManager getIns() {
		if (ins == null) {
			synchronized (UserManager.class) {
				// Checked again inside the lock because another thread may have created the
				// instance between the first check and entering the block.
				if (ins == null) {
					ins = new UserManager();
				}
			}
		}
		return ins;
	}

	/**
	 * 用户加入
	 * 
	 * @param userInfo
	 * @param localId
	 */
	public void userJoin(UserInfo userInfo, long localId) {
		if (userInfo == null) {
			return;
		}

		userLock.writeLock().lock();
		try {
			long userId = userInfo.getId();
			if (localId == userId) {
				// If this id is already in the map, localInfo points at the stored entry that
				// copyUser updates below.
				UserInfo storedInfo = userMap.get(userId);
				localInfo = storedInfo != null ? storedInfo : userInfo;
			}

			// An existing entry is updated in place rather than replaced, so lists already
			// returned and localInfo see the new values.
			UserInfo localUserInfo = userMap.get(userId);
			if (null == localUserInfo) {
				userMap.put(userId, userInfo);
			} else {
				localUserInfo.copyUser(userInfo);
			}
		} finally {
			userLock.writeLock().unlock();
		}
		
		updateUserView();
	}

	/**
	 * 用户离开
	 * 
	 * @param userId
	 */
	public void userLeave(long userId) {
		userLock.writeLock().lock();
		try {
			// Removing an unknown id changes nothing, but the listener is still notified.
			userMap.remove(userId);
		} finally {
			userLock.writeLock().unlock();
		}
		
		updateUserView();
	}

	/**
	 * 用户信息更新
	 * 
	 * @param userInfo
	 * @param nUpdateValue
	 */
	public void userUpdate(UserInfo userInfo, int nUpdateValue) {
		userLock.writeLock().lock();
		try {
			// userInfo is dereferenced here, so it must be non-null; updates for ids not in the
			// map are ignored.
			UserInfo changeUserInfo = userMap.get(userInfo.getId());
			if (null != changeUserInfo) {
				changeUserInfo.copyUser(userInfo);
			}
		} finally {
			userLock.writeLock().unlock();
		}
		
		updateUserView();
	}

	/**
	 * 获取学生列表
	 */
	public List<UserInfo> getStudentUserList() {
		List<UserInfo> studentUserList = new ArrayList<UserInfo>();

		userLock.readLock().lock();
		try {
			Iterator iter = userMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				UserInfo val = (UserInfo) entry.getValue();
				// A student is any user that is neither host nor panelist.
				if (!val.isHost() && !val.IsPanelist()) {
					studentUserList.add(val);
				}
			}
		} finally {
			userLock.readLock().unlock();
		}

		return studentUserList;
	}

	/**
	 * 获取用户
	 */
	public List<UserInfo> getUserList() {
		List<UserInfo> userList = new ArrayList<UserInfo>();

		userLock.readLock().lock();
		try {
			Iterator iter = userMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				UserInfo val = (UserInfo) entry.getValue();
				// The list is new, but its elements are the stored objects themselves.
				userList.add(val);
			}
		} finally {
			userLock.readLock().unlock();
		}

		return userList;
	}

	public List<UserInfo> getSortUserList() {
		List<UserInfo> userList = getUserList();
		// Sorts only the fresh copy; the map's order is untouched.
		Collections.sort(userList, new ComparatorSortUtil());
		return userList;
	}

	private class ComparatorSortUtil implements
			Comparator<UserInfo> {

		/**
		 * Each tier returns as soon as exactly one side has the flag, so a host comes before a
		 * presenter even if the presenter has a raised hand.
		 */
		@Override
		public int compare(UserInfo node1, UserInfo node2) {
			// 主持人放在第一个
			if (node1.isHost() && !node2.isHost()) {
				return -1;
			} else if (node2.isHost() && !node1.isHost()) {
				return 1;
			}

			if (node1.isPresenter() && !node2.isPresenter()) {
				return -1;
			} else if (node2.isPresenter() && !node1.isPresenter()) {
				return 1;
			}

			if (node1.IsPanelist() && !node2.IsPanelist()) {
				return -1;
			} else if (node2.IsPanelist() && !node1.IsPanelist()) {
				return 1;
			}

			// 本地用户排在前面
			if (localInfo != null) {
				// Among users tied on role, the local user comes first.
				if(node1.getId() == localInfo.getId() && node2.getId() != localInfo.getId()){
					return -1;
				}else if(node2.getId() == localInfo.getId() && node1.getId() != localInfo.getId()){
					return 1;
				}
			}
			
			boolean node1IsHandup = node1.IsHandup();
			boolean node2IsHandup = node2.IsHandup();
			
			// A raised hand wins here; when both or neither have one, the type flags decide next.
			if(node1IsHandup != node2IsHandup){
				if(node1IsHandup){
					return -1;
				}else if(node2IsHandup){
					return 1;
				}
			}
 
			if(node1.IsAttendee() && !node2.IsAttendee()){
				return -1;
			}else if(node2.IsAttendee() && !node1.IsAttendee()){
				return 1;
			}
			if(node1.IsAttendeeWeb() && !node2.IsAttendeeWeb()){
				return -1;
			}else if(node2.IsAttendeeWeb() && !node1.IsAttendeeWeb()){
				return 1;
			}
			if(node1.IsLodUser() && !node2.IsLodUser()){
				return -1;
			}else if(node2.IsLodUser() && !node1.IsLodUser()){
				return 1;
			}

			// Users equal on every flag fall back to name order.
			return node1.getName().compareTo(node2.getName());
		}
	}

	/**
	 * 根据UserId获取用户信息
	 * 
	 * @param userId
	 */
	public UserInfo getUserByUserId(long userId) {
		userLock.readLock().lock();
		try {
			return userMap.get(userId);
		} finally {
			userLock.readLock().unlock();
		}
	}

	public String getUserNameByUserId(long userId) {
		// Unknown ids give an empty string instead of null.
		String userName = "";
		UserInfo userInfo = getUserByUserId(userId);
		if (userInfo != null) {
			userName = userInfo.getName();
		}
		return userName;
	}

	public void clear() {
		userLock.writeLock().lock();
		try {
			userMap.clear();
			// Resets the set count so getUserCount falls back to the map size; localInfo is kept
			// and the listener is not called.
			nUserCount = 0;
		} finally {
			userLock.writeLock().unlock();
		}
	}

	/**
	 * 取得本地用户信息。
	 */
	public UserInfo getMyUserInfo() {
		return localInfo;
	}

	/**
	 * 本地用户是否主持人。
	 */
	public boolean isHost() {
		return localInfo != null && localInfo.isHost();
	}

	/**
	 * 本地用户是否讲师。
	 */
	public boolean isPanlist() {
		return localInfo != null && localInfo.IsPanelist();
	}

	/**
	 * 本地用户是否举手。
	 */
	public boolean isHandUp() {
		return localInfo != null && localInfo.IsHandup();
	}

	public String getLocalName() {
		return localInfo == null ? "" : localInfo.getName();
	}
	
	public int getUserCount(){
		int nCount = 0;
		userLock.writeLock().lock();
		try {
			// With setUserCount(120) and 5 stored users this returns 120; after clear it returns 0
			// until users join.
			nCount = nUserCount > 0 ? nUserCount : userMap.size();
		} finally {
			userLock.writeLock().unlock();
		}
		return nCount;
	}
	
	public void setUserCount(int nUserCount){
		userLock.writeLock().lock();
		try {
			this.nUserCount = nUserCount;
		} finally {
			userLock.writeLock().unlock();
		}
	}
}
