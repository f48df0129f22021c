/*
 * Wraps an ArrayList of chat messages as a List and keeps each message's time flag, which marks
 * where a timestamp shows, in step with adds and removals. diffTime holds the rule: a message is
 * flagged when it is at least three minutes after the base, some types always are, and type -1
 * never is. mLastMessage is that base. Full rescans rebuild every flag from index 0, inserts
 * rescan from the insert point, and appends compare only the new message with the base. Reads go
 * straight to the backing list.
 */
package com.pingan.paimkit.module.chat.bean;

import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * 消息列表类，对消息时间戳做了处理
 */
public class ChatMessageList implements List<BaseChatMessage> {

	/**
	 * Every List call is forwarded here; the add, addAll and remove methods also recompute flags,
	 * and clear resets the base.
	 */
	private ArrayList<BaseChatMessage> mChatMessagesList = new ArrayList<BaseChatMessage>(
			5);

	/**
	 * Three minutes in milliseconds: 3 * 60 * 1000 = 180000.
	 */
	private static final int TIME_INTERVAL = 3 * 60 * 1000;// 时间间隔

	/**
	 * Base for time gaps: the latest flagged message, or index 0 after a full scan even if that
	 * message is unflagged. Null before the first add and after clear.
	 */
	private BaseChatMessage mLastMessage;

	/**
	 * time is the base message's create time. Example: with a base at 1,000,000 ms, a text message
	 * at 1,150,000 is 150,000 apart, below 180,000, so it is not flagged; one at 1,200,000 is
	 * 200,000 apart and is flagged. Types 13, 7, 10 and 12 return true for any gap, even a
	 * negative one.
	 */
	boolean diffTime(BaseChatMessage baseMessage, long time) {
		int type = baseMessage.getMsgContentType();
		//flag类型消息不参与计算时间
		if (-1 == type) {
			return false;
		}
		long cTime = baseMessage.getMsgCreateCST() - time;
		//安全链接、链接、网页、模板类消息总是显示时间戳
		if (13 == type || 7 == type || 10 == type || 12 == type) {
			return true;
		}
		if (cTime >= TIME_INTERVAL) {
			return true;
		}
		return false;
	}
	
	/**
	 * 首次消息列表初始化时间戳信息
	 */
	private void firstComputingTime(){
		// Index 0 is the first base and is flagged unless it is a notice. Each later message that
		// passes diffTime is flagged and becomes the new base. An empty list leaves mLastMessage
		// unchanged.
		long time = 0;
		BaseChatMessage msg;
		int size = mChatMessagesList.size();
		for(int i = 0; i < size; i++){
			msg = mChatMessagesList.get(i);
			if(0 == i){
				time = msg.getMsgCreateCST();
				//flag类型消息不参与计算时间
				if(BaseChatMessage.MsgContentType.CONTENT_TYPE_NOTICE != msg.getMsgContentType()){
					msg.setTimeFlag(true);
				}
				mLastMessage = msg;
				continue;
			}
			if(diffTime(msg, time)){
				time = msg.getMsgCreateCST();
				msg.setTimeFlag(true);
				mLastMessage = msg;
			}else{
				msg.setTimeFlag(false);
			}
		}
	}
	
	/**
	 * 在消息列表加载离线消息时更新消息时间戳信息
	 * @param offset
	 */
	private void computingTime(int offset){
		// Messages before offset keep their flags, and the scan starts from the current
		// mLastMessage, so that base must be set before calling with a positive offset.
		if(offset <= 0){
			firstComputingTime();
			return;
		}
		long time = mLastMessage.getMsgCreateCST();
		BaseChatMessage msg;
		int size = mChatMessagesList.size();
		for(int i = offset; i < size; i++){
			msg = mChatMessagesList.get(i);
			if(0 == i){
				time = msg.getMsgCreateCST();
				//flag类型消息不参与计算时间
				if(BaseChatMessage.MsgContentType.CONTENT_TYPE_NOTICE != msg.getMsgContentType()){
					msg.setTimeFlag(true);
				}
				mLastMessage = msg;
				continue;
			}
			if(diffTime(msg, time)){
				time = msg.getMsgCreateCST();
				msg.setTimeFlag(true);
				mLastMessage = msg;
			}else{
				msg.setTimeFlag(false);
			}
		}
	}
	
	/**
	 * 单个插入消息时更新本条消息和之前的时间戳信息
	 * @param offset
	 */
	private void computingTime(int offset, BaseChatMessage newMsg){
		BaseChatMessage msg;
		int size = mChatMessagesList.size();
		// With zero or one message, or an insert at the head, a full rescan sets a fresh base.
		if(size <= 1){
			firstComputingTime();
			return;
		}
		if(0 == offset){
			firstComputingTime();
		}else if(-1 != offset){						//插入指定位置
			// Walks back from before the inserted position to the nearest flagged message, or to
			// index 0, and uses it as the base for recomputing from offset.
			for(int i = offset - 1; i >= 0; i--){
				msg = mChatMessagesList.get(i);
				if(0 == i || msg.isTimeFlag()){
					mLastMessage = msg;
					break;
				}
			}
			computingTime(offset);
		}else{									//直接在结尾插入
			// An append compares only the new message with the base; earlier flags are left as
			// they are.
			if(diffTime(newMsg, mLastMessage.getMsgCreateCST())){
				mLastMessage = newMsg;
				mLastMessage.setTimeFlag(true);
			}	
		}
		
	}
	
	// ---------------------------消息列表操作部分方法进行特殊处理-------------------------------------------
	public void add(int location, BaseChatMessage object) {
		// Any location, even the end, goes through the walk-back path, because only -1 selects the
		// append path.
		mChatMessagesList.add(location, object);
		computingTime(location, object);
	}

	public boolean add(BaseChatMessage object) {
		boolean flag = true;
		if(flag = mChatMessagesList.add(object)){
			// Passing -1 selects the append path in computingTime.
			computingTime(-1, object);
		}
		return flag;
	}

	public boolean addAll(int location,
			Collection<? extends BaseChatMessage> collection) {
		boolean flag = false;
		if (flag = mChatMessagesList.addAll(location, collection)) {
			computingTime(location, null);
		}
		return flag;
	}

	public boolean addAll(Collection<? extends BaseChatMessage> collection) {
		// The old size is taken before adding so only the new tail is rescanned; on an empty list
		// the offset is 0, which triggers a full rescan.
		int offset = mChatMessagesList.size();
		boolean flag = false;
		if(flag = mChatMessagesList.addAll(collection)){
			computingTime(offset);
		}
		return flag;
	}

	public boolean addAllWithCount(List<BaseChatMessage> collection) {
		boolean flag = false;
		// Sorts the caller's list in place, then prepends it. All flags and mLastMessage are
		// recomputed.
		Collections.sort(collection);
		flag = mChatMessagesList.addAll(0, collection);
		specialComputingTime();
		return flag;
	}
	/**
	 * 相应用户点击刷新之后时间戳计算方式
	 */
	private void specialComputingTime(){
		long time = 0;
		BaseChatMessage msg;
		int size = mChatMessagesList.size();
		for(int i = 0; i < size; i++){
			msg = mChatMessagesList.get(i);
			if(0 == i){
				time = msg.getMsgCreateCST();
				//flag类型消息不参与计算时间
				if(BaseChatMessage.MsgContentType.CONTENT_TYPE_NOTICE != msg.getMsgContentType()){
					msg.setTimeFlag(true);
				}
				mLastMessage = msg;
				continue;
			}
			if(diffTime(msg, time)){
				time = msg.getMsgCreateCST();
				msg.setTimeFlag(true);
				mLastMessage = msg;
			}else{
				msg.setTimeFlag(false);
			}
		}
	}

	public void clear() {
		mChatMessagesList.clear();
		// Clearing the base makes the next add start a fresh full scan.
		mLastMessage = null;
	}

	public boolean contains(Object object) {
		return mChatMessagesList.contains(object);
	}

	public boolean containsAll(Collection<?> collection) {
		return mChatMessagesList.containsAll(collection);
	}

	public BaseChatMessage get(int location) {
		return mChatMessagesList.get(location);
	}

	public int indexOf(Object object) {
		return mChatMessagesList.indexOf(object);
	}

	public boolean isEmpty() {
		return mChatMessagesList.isEmpty();
	}

	public Iterator<BaseChatMessage> iterator() {
		return mChatMessagesList.iterator();
	}

	public int lastIndexOf(Object object) {
		return mChatMessagesList.lastIndexOf(object);
	}

	public ListIterator<BaseChatMessage> listIterator() {
		return mChatMessagesList.listIterator();
	}

	public ListIterator<BaseChatMessage> listIterator(int location) {
		return mChatMessagesList.listIterator(location);
	}

	/**
	 * Returns null instead of throwing for an index outside the list. Flags are then recomputed
	 * from the removed position, using the nearest flagged message before it as the base.
	 */
	public BaseChatMessage remove(int location) {
		BaseChatMessage message = null;
		if (location < 0 || location >= mChatMessagesList.size()) {
			return message;
		}
		message = mChatMessagesList.remove(location);
		computingTime(location, null);
		return message;
	}

	public boolean remove(Object object) {
		boolean flag = false;
		if(flag = mChatMessagesList.remove(object)){
			// Removal by object rescans the whole list, because the removed position is not known
			// here.
			firstComputingTime();
		}
		return flag;
	}

	public boolean removeAll(Collection<?> collection) {
		boolean flag = false;
		if(flag = mChatMessagesList.removeAll(collection)){
			firstComputingTime();
		}
		return flag;
	}

	public boolean retainAll(Collection<?> collection) {
		boolean flag = false;
		if(flag = mChatMessagesList.retainAll(collection)){
			firstComputingTime();
		}
		return flag;
	}

	public BaseChatMessage set(int location, BaseChatMessage object) {
		// Replacing a message recomputes no flags; a negative index returns null instead of
		// throwing.
		if (location < 0) {
			return null;
		}
		return mChatMessagesList.set(location, object);
	}

	public int size() {
		return mChatMessagesList.size();
	}

	public List<BaseChatMessage> subList(int start, int end) {
		// The sublist and iterators are live views of the backing list; changes made through them
		// do not recompute flags.
		return mChatMessagesList.subList(start, end);
	}

	public Object[] toArray() {
		return mChatMessagesList.toArray();
	}

	public <T> T[] toArray(T[] array) {
		return mChatMessagesList.toArray(array);
	}
	
	/**
	 * Replaces the first element equal to message and copies the old time flag onto the new
	 * object, so the timestamp stays where it was. Returns false for null or when nothing matches;
	 * no other flags are recomputed.
	 */
	public boolean update(BaseChatMessage message) {
		int size = mChatMessagesList.size();
		if(null == message){
			return false;
		}
		BaseChatMessage chatMessage;
		for(int i = 0; i < size; i++){
			chatMessage = mChatMessagesList.get(i);
			if(message.equals(chatMessage)){
				message.setTimeFlag(chatMessage.isTimeFlag());
				mChatMessagesList.set(i, message);
				return true;
			}
		}
		return false;
	}

}
