/*
 * Callbacks that IMDataProcessBase invokes during a fetch. The start hook runs before the first
 * request, onHttpFetchMessage and onHandleFetchMessage run for each page, and the stop hook runs
 * after the loop. IMMessageOfflineListene is an adapter that keeps the default response and the
 * base packet handling, and forwards only the status at start and stop.
 */
package com.pingan.paimkit.plugins.syncdata.message;

import com.pingan.core.im.http.HttpResponse;

/**
 * 消息同步监听类
 *
 */
public interface IMMessageDataListener {
	/**
	 * 同步消息前监听
	 */
	public void onStartFetchMessage(IMDataProcessBase imDataProcessBase);
	/**
	 * 消息请求
	 * @return 返回请求数据，如果不想自己处理请求，则返回NULL
	 */
	public HttpResponse onHttpFetchMessage(IMDataProcessBase imDataProcessBase,HttpResponse httpResponse);
	/**
	 *  接收到消息处理
	 *  @param messageReult 消息
	 *  @return 直接处理动作
	 */
	public boolean onHandleFetchMessage(IMDataProcessBase imDataProcessBase,MessageReult messageReult);
	/**
	 * 同步消息后监听
	 */
	public void onStopFetchMessage(IMDataProcessBase imDataProcessBase);
	
	/**
	 * 离线消息接受监听类
	 */
	abstract class IMMessageOfflineListene implements  IMMessageDataListener{
		@Override
		public void onStartFetchMessage(IMDataProcessBase imDataProcessBase) {
			// When called from fetchMessage, the status has just been set to START_MSG_STATUS.
			this.onStartFetchOfflineMessage(imDataProcessBase.getfMsgStatus());
		}
		
		@Override
		public void onStopFetchMessage(IMDataProcessBase imDataProcessBase) {
			// After the fetch loop, the status here is STOP_MSG_STATUS or ERROR_MSG_STATUS.
			this.onStopFetchOfflineMessage(imDataProcessBase.getfMsgStatus());
		}
		
		@Override
		public HttpResponse onHttpFetchMessage(
				IMDataProcessBase imDataProcessBase, HttpResponse httpResponse) {
			// Returning null keeps the server response unchanged.
			return null;
		}
		
		@Override
		public boolean onHandleFetchMessage(IMDataProcessBase imDataProcessBase,
				MessageReult messageReult) {
			// Returning false lets the base dispatch and save the packets.
			return false;
		}
		
		/**
		 * 开始同步消息
		 * @param messageStatus
		 */
		public abstract void onStartFetchOfflineMessage(IMDataProcessBase.FetchMessageStatus messageStatus);
		
		/**
		 * 停止同步消息
		 * @param msgStatus
		 */
		public abstract void onStopFetchOfflineMessage(IMDataProcessBase.FetchMessageStatus msgStatus);
	}	
}
