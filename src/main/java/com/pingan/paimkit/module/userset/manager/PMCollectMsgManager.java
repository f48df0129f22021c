/*
 * Shared entry point for collected messages. It forwards every call to one CollectProcessing,
 * created with the instance, so all callers share its state. Listener-based methods pass the
 * listener through unchanged, while the list methods return their results directly. Paging
 * defaults are set here: the first page is a time query with a null time, and both shortcuts use a
 * page size of 20.
 */
package com.pingan.paimkit.module.userset.manager;

import com.pingan.paimkit.module.chat.listener.CollectCommonListener;
import com.pingan.paimkit.module.chat.listener.CollectListener;
import com.pingan.paimkit.module.chat.listener.CollectSyncListener;
import com.pingan.paimkit.module.userset.bean.CollectMessage;
import com.pingan.paimkit.module.userset.processing.CollectProcessing;

import java.util.List;

public class PMCollectMsgManager{
	
	/**
	 * volatile pairs with the second null check in getInstance, so other threads see the instance
	 * only after it is fully constructed.
	 */
	private static volatile PMCollectMsgManager instance;
	private CollectProcessing processing;
	

	private PMCollectMsgManager(){
		processing = new CollectProcessing();
	}

	public static PMCollectMsgManager getInstance() {
		if (instance == null) {
			synchronized (PMCollectMsgManager.class) {
				if (instance == null) {
					instance = new PMCollectMsgManager();
				}
			}
		}
		return instance;
	}

	/** 
	 * @Synopsis 添加或发送收藏消息;
	 * @param message：收藏消息信息
	 * @param listener：collectListener：添加或发送消息结果处理接口
	 */
	public void addCollectMsg(CollectMessage message, CollectListener listener){
		processing.addCollectMsg(message, listener);
	}
	
	/** 
	 * @Synopsis 删除收藏消息信息;
	 * @param msg：要删除的收藏消息
	 * @param listener：collectListener：删除消息结果处理接口
	 */
	public void deleteCollectMsg(CollectMessage msg, CollectListener listener){
		processing.deleteCollectMsg(msg, listener);
	}
	
	/** 
	 * @Synopsis 清空所有收藏信息;
	 */
	public void clearCollectMsg(){
		processing.clearCollectMsg();
	}
	
	public List<CollectMessage> getAllCollectMsgList(){
		return processing.getAllCollectMsgList();
	}

	/** 
	 * @Synopsis  获取收藏类型列表,并sync服务器收藏数据;
	 * @param type 需要获取的消息类型
	 * @param listener 数据返回的监听函数
	 */
	public void getCollectMsgAndSync(int type, final CollectCommonListener listener){
		processing.getCollectMsgListAndSync(type, listener);
	}
	
	/** 
	 * @Synopsis 同步服务器收藏数据;
	 * @param listener 同步结果处理接口;
	 */
	public void syncCollectMsg(final CollectSyncListener listener){
		processing.syncCollectMsg(listener);
	}
	
	/**
	 * Starts a sync with no listener, for callers that don't need the result.
	 */
	public void syncCollectMsg() {
		syncCollectMsg(null);
	}
	
	public List<CollectMessage> getFirstPageCollectMsgList() {
		return getFirstPageCollectMsgList(20);
	}
	
	public List<CollectMessage> getFirstPageCollectMsgList(int pageSize) {
		// A null time marks the first page; the time overload passes it straight to
		// CollectProcessing together with the page size.
		return getCollectMsgListByTime(null, pageSize);
	}
	
	public List<CollectMessage> getCollectMsgListByTime(String time, int pageSize) {
		return processing.getCollectMsgListByTime(time, pageSize);
	}
	public List<CollectMessage> getCollectMsgListByTime(String time) {
		return getCollectMsgListByTime(time, 20);
	}
	
	public List<CollectMessage> searchCollectMsgList(String content) {
		return processing.searchCollectMsgList(content);
	}
}
