/*
 * Runs a paged message fetch against the server on a background thread and hands the results on.
 * fetchMessage marks the status as started, then calls sendNetwork repeatedly. Each call requests
 * up to message_count messages with the last receipt anchor and lets the IMMessageDataListener
 * replace or claim the response. It parses the response into a MessageReult, then either only
 * counts the messages or dispatches user, public account and group packets to the collectors and
 * saves message packets locally. The loop ends when the server reports no more data or after three
 * errors in a row, and the handler, if any, is told the outcome. Subclasses supply the actual
 * fetch and receipt requests.
 */
package com.pingan.paimkit.plugins.syncdata.message;

import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.pingan.core.im.PAConfig;
import com.pingan.core.im.client.db.IMClientDBController;
import com.pingan.core.im.http.HttpResponse;
import com.pingan.core.im.http.action.HttpActionResponse;
import com.pingan.core.im.log.PALog;
import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.utils.ThreadPools;
import com.pingan.paimkit.common.userdata.PMDataManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息处理类
 */
public abstract class IMDataProcessBase {

	
	  
	/**
	 * 消息获取状态
	 */
	public enum FetchMessageStatus{
		/** 无状态 */
		NONE_MSG_STATUS,
		/** 开始获取消息 */
		START_MSG_STATUS,
		/** 开始处理消息 */
		HANDLE_MSG_STATUS,
		/** 消息处理结束 */
		STOP_MSG_STATUS,
		/** 消息处理结束,发生异常 */
		ERROR_MSG_STATUS,
	}
	
	/** 离线消息单次获取数量的配置项 */
	static final String KEY_OFFLINE_COUNT = "OfflineCount";
	/**
	 * TAG also names the executor that sendNetworkASync runs on.
	 */
	static final String TAG = IMDataProcessBase.class.getSimpleName();
	
	/** 单次接受消息最大数量 */
	static int message_count = Integer.parseInt(PAConfig.getConfig(KEY_OFFLINE_COUNT));
	
	/** 获取消息时发送的唯一标识编码 */
	private String msgRandom = null;
	
	/**
	 * Assigned only by sendNetworkASync(Handler), so later fetches started without a handler still
	 * report to the last handler given.
	 */
	private Handler mHandler = null;
	
	/** 返回服务器请求消息表体总数 */
    private int message_sum = 0;
    
    /** 获取消息的开始时间 */
    private long lastTime = 0;
    
	/**
	 * JSON field names and the success code shared by processFetchDelayMsg and
	 * sendDelayMsgReceipt.
	 */
	public class ResponseKey {
		
		public static final String CODE = "code";
		
		public static final String BODY = "body";
		
		/** 消息处理成功 */
		public static final int DEAL_WITH_SUCCESS = 200;
	}
	
	/**
	 * 消息处理监听器
	 */
	private final Collection<IMMessageDataProcessListener> collectors = new ConcurrentLinkedQueue<IMMessageDataProcessListener>();
	
	
	/**
	 * message_count is static, so raising any configured value of 50 or less to 80 changes the
	 * page size for every instance. For example, 30 becomes 80 while 100 stays 100.
	 */
	public IMDataProcessBase(){
		
		if(message_count <= 50){
			message_count = 80;
		}
		
		this.fMsgStatus = FetchMessageStatus.NONE_MSG_STATUS;
	}
	
	/**
	 * 获取消息监听器
	 */
	private IMMessageDataListener messageDataListener = null;
	
	/**
	 * 获取消息数据监听
	 * @return 监听器
	 */
	public IMMessageDataListener getMessageDataListener() {
		return messageDataListener;
	}

	/**
	 * 设置消息监听器
	 * @param messageDataListener 消息监听器
	 */
	public void setMessageDataListener(IMMessageDataListener messageDataListener) {
		this.messageDataListener = messageDataListener;
	}
	
	/**
	 * 设置消息定位 （锚点）
	 * @param msgRandom
	 */
	private void setMsgRandom(String msgRandom){
		this.msgRandom = msgRandom;
	}
	
	/**
	 * 获取消息定位 （锚点）
	 * @return 消息定位随机码
	 */
	private String getMsgRandom(){
		return this.msgRandom;
	}
	/**
	 * 消息获取状态
	 */
	private FetchMessageStatus fMsgStatus;
	/**
	 * 获取消息处理状态
	 * @return 消息处理状态
	 */
	public synchronized FetchMessageStatus getfMsgStatus() {
		return fMsgStatus;
	}

	/**
	 * 设置消息处理状态
	 * @param fMsgStatus
	 */
	public synchronized void setfMsgStatus(FetchMessageStatus fMsgStatus) {
		this.fMsgStatus = fMsgStatus;
	}

	/**
     * 获取接收包事件
     *
     * @return 接收包事件
     */
    public Collection<IMMessageDataProcessListener> getPacketCollectors() {
        return collectors;
    }
    
    
    /**
     * 增加该用户监听器
     * @return true:设置成功;false:设置失败;
     */
    public boolean addMsgDataCollectors(IMMessageDataProcessListener messageDataProcessListener ){
    	// ConcurrentLinkedQueue does not accept null, so null is filtered here and reported as
    	// false. The same listener can be added twice and would then be called twice.
    	if(messageDataProcessListener != null){
    		return this.collectors.add(messageDataProcessListener);
    	}
    	return false;
    }
    
    /**
     * 移除该用户监听器
     * @return  true:移除成功;false:移除失败;
     */
    public boolean removeMsgDataCollectors(IMMessageDataProcessListener messageDataProcessListener ){
    	if(messageDataProcessListener != null){
    		// Removes a single occurrence of the listener.
    		return this.collectors.remove(messageDataProcessListener);
    	}
    	return false;
    }
    
    /**
     * 用户账号信息
     * @param packet
     */
    public void processAccoutInfoPacket(PAPacket packet){
    	processPacket(IMMessageDataProcessListener.MsgDataType.ACCOUNT_INFO_TYPE, packet);
    }
    
    /**
     * 公众号信息
     * @param packet
     */
    public void processPublicInfoPacket(PAPacket packet) {
    	 processPacket(IMMessageDataProcessListener.MsgDataType.PUBLIC_INFO_TYPE, packet);
	}
    
    /**
     * 群组信息
     * @param packet
     */
	public void processGroupInfoPacket(PAPacket packet) {
		 processPacket(IMMessageDataProcessListener.MsgDataType.GROUP_INFO_TYPE, packet);

	}
    
    /**
     * 处理信息
     * @param type 处理类型
     * @param packet 输入信息
     */
    public void processPacket(IMMessageDataProcessListener.MsgDataType type,PAPacket packet) {
    	// Null packets are dropped; each collector is called in turn on the calling thread, which
    	// during a fetch is the fetching thread.
    	if (packet == null) return;

    	for (IMMessageDataProcessListener collector : getPacketCollectors()) {
    		collector.onMessageDataProcessResult(type, packet);
    	}
    }

	
	/**
	 * 异步获取消息，结果通过handler通知
	 * @param handler
	 */
	public void sendNetworkASync(Handler handler){
		this.mHandler = handler;
		sendNetworkASync();
	}
	
	/**
	 * 异步线程发送信息
	 */
	public void sendNetworkASync(){
		// Each call creates a new task; overlapping calls do no harm because fetchMessage refuses
		// to start while another fetch is in the START or HANDLE state.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... args) {
				fetchMessage();
				return null;
			}
		}.executeOnExecutor(ThreadPools.getExecutor(TAG));
	}
	/**
	 * 此方法只能在异步线程中执行
	 */
	public void fetchMessage(){
		// The check and the set happen under one lock, so two threads cannot both enter the loop.
		// The status accessors synchronize on the same object, and Java locks are re-entrant, so
		// calling them here does not deadlock.
		synchronized (this) {
			FetchMessageStatus fMsgStatus = getfMsgStatus();
			if ( fMsgStatus == FetchMessageStatus.HANDLE_MSG_STATUS
					|| fMsgStatus == FetchMessageStatus.START_MSG_STATUS ) {
				return;
			}
			setfMsgStatus(FetchMessageStatus.START_MSG_STATUS);
		}
		lastTime = System.currentTimeMillis();
	
		onStartFetchMessage();
		// Allows three consecutive failed pages, and a successful page resets the budget to 3. For
		// example, the sequence error, error, data, error, error, error ends only at the last
		// error.
		int errorCount = 3;
		boolean isStop = false;
		// Reset for each fetch; it counts messages across all pages and becomes -1 after an error
		// before any message is counted.
		message_sum = 0;
		while (!isStop) {		
			MessageReult messageReult = sendNetwork();
			// A null result from sendNetwork is treated as an error page, so in the NONE_STAT
			// branch messageReult is never null.
			MessageReult.MessageStatus status = MessageReult.MessageStatus.ERROR_STAT;
			if (messageReult != null) {
				status = messageReult.status;
			}
			// The status becomes HANDLE after every page, and the branches below may then move it
			// to STOP or ERROR.
			setfMsgStatus(FetchMessageStatus.HANDLE_MSG_STATUS);
			switch (status) {
			// No more pages. The stored receipt random is acknowledged only when
			// handerMessageEnd() is true; either way the anchor is cleared.
			case NONE_STAT: {
				setfMsgStatus(FetchMessageStatus.STOP_MSG_STATUS);
				if(messageReult.handerMessageEnd() ){
					PALog.d(TAG, "没有数据");
					sendDelayMsgReceipt(messageReult.receiptMsgRandom);
					setMsgRandom(null);
				}else{
					PALog.d(TAG, "没有任何数据，不用回执");
					setMsgRandom(null);
				}
				isStop = true;
				break;
			}
			case MSG_STAT: { // 还有数据要处理
				PALog.d(TAG, "还有数据要处理");
				// Keeps this page's receipt random as the anchor that sendNetwork passes to
				// fetcheMessageSync for the next page.
				setMsgRandom(messageReult.receiptMsgRandom);
				errorCount = 3;
				break;
			}
			case ERROR_STAT: { // 发生错误，连续出错3次后结束本次操作
				errorCount--;
				if (errorCount == 0) {
					setfMsgStatus(FetchMessageStatus.ERROR_MSG_STATUS);
					isStop = true;
				}
				break;
			}
			}
			//通知聊天界面手动刷新
			PALog.d(TAG, "调用IMClientDBController.getInstance().getIMClientPacketDao().notifyDBChange();");
			// Runs after every page, including failed ones, so views refresh as each page is
			// saved.
			IMClientDBController.getInstance().getIMClientPacketDao().notifyDBChange();
		}
		// A count above 0 sends FETCH_MESSAGE_DEL, exactly 0 sends FETCH_MESSAGE_ADD, and -1 sends
		// FETCH_MESSAGE_ERROR. A failure before any message is counted sets -1 and later pages add
		// to it, so -1 plus 80 sends DEL.
		if (mHandler != null) {
            if (message_sum > 0) {
                mHandler.sendEmptyMessage(IMDataProcessBase.FETCH_MESSAGE_DEL);
            } else if (message_sum == 0) {
                mHandler.sendEmptyMessage(IMDataProcessBase.FETCH_MESSAGE_ADD);
            }else if(message_sum == -1){
                mHandler.sendEmptyMessage(IMDataProcessBase.FETCH_MESSAGE_ERROR);
            }
        }
		// Runs after the handler message, when the status is STOP_MSG_STATUS or ERROR_MSG_STATUS.
		onStopFetchMessage();
		PALog.v(TAG, "离线消息时间:" + (System.currentTimeMillis() - lastTime));
	}

	/**
	 * 向服务器请求一次消息并处理结果
	 * @return 请求结果
	 */
	public MessageReult sendNetwork() {
		// The anchor is null on the first page unless the previous fetch ended through errors,
		// since only the NONE_STAT branch clears it.
		String receiptMsgRandom = getMsgRandom();
		PALog.d(TAG, "消息  receiptMsgRandom = " + receiptMsgRandom);
		HttpResponse httpResponse = fetcheMessageSync(String.valueOf(message_count), receiptMsgRandom);
		// A non-null return from the listener replaces the server response, while null keeps the
		// original.
		HttpResponse listenerResponse = onHttpFetchMessage(httpResponse);
		if (listenerResponse != null) {
			httpResponse = listenerResponse;
		}
		PALog.d(TAG, "消息" + httpResponse.toString());
		// The response must be an HttpActionResponse for this cast.
		MessageReult messageReult = processFetchDelayMsg((HttpActionResponse) httpResponse);
		// When the listener claims the result it has to process the packets itself, and the base
		// then only counts the messages.
		if (onHandleFetchMessage(messageReult)) {
			processMessageReultStatus(messageReult);
		} else {
			processPacket(messageReult);
		}
		return messageReult;
	}

	protected void processMessageReultStatus(MessageReult messageReult) {
        if ( messageReult == null || messageReult.status == MessageReult.MessageStatus.ERROR_STAT ) {
            // A failure keeps any positive count: with 80 counted, an error leaves 80, while an
            // error with 0 counted sets -1.
            if (message_sum <= 0) message_sum = -1;
            return;
        }
        ArrayList<PAPacket> messageItemList = messageReult.messageItemList;
        if (messageItemList != null &&
                messageItemList.size() > 0) {
            message_sum += messageItemList.size();
        }
    }
	
	protected void processPacket(MessageReult messageReult) {
        if ( messageReult == null || messageReult.status == MessageReult.MessageStatus.ERROR_STAT ) {
        	PALog.e(TAG, "请求失败");
            if (message_sum <= 0) message_sum = -1;
            return;
        }
        PALog.d(TAG, "成功！");
		ArrayList<PAPacket> messageItemList = messageReult.messageItemList;
		// User, public account and group packets are dispatched only when the page carries
		// messages, and the message packets are saved after them.
		if (messageItemList != null && messageItemList.size() > 0) {
		    message_sum += messageItemList.size();
			ArrayList<PAPacket> userItemList = messageReult.userItemList;
			// userItemList, publidItemList and groupItemList are iterated without a null check, so
			// a parsed result that carries messages must supply all three lists.
			for (PAPacket userPacket : userItemList) {
                if (userPacket != null) {
                    PALog.v(TAG, "userlist:  " + userPacket.toXML());
                    processAccoutInfoPacket(userPacket);
                }
            }
			
			// 公共账号
			ArrayList<PAPacket> publidItemList = messageReult.publidItemList;
			for (PAPacket pacPublicAccount : publidItemList) {
                if (pacPublicAccount != null) {
                    PALog.v(TAG, "publid:  " + pacPublicAccount.toXML());
                    processPublicInfoPacket(pacPublicAccount);
                }
            }
			
			// 群组
			ArrayList<PAPacket> groupItemList =  messageReult.groupItemList;
			for (PAPacket groupPacket : groupItemList) {
                if (groupPacket != null) {
                    PALog.v(TAG, "group:" + groupPacket.toXML());
                    processGroupInfoPacket(groupPacket);
                }
            }
			
			for (PAPacket messagePacket : messageItemList) {
                if (messagePacket != null) {
                    //将离线消息更新到本地数据库
                    IMClientDBController.getInstance().getIMClientPacketDao().savePacket(messagePacket, false);
                }
            }
			
		} else if (messageReult.status != MessageReult.MessageStatus.NONE_STAT) {
			// A page that is neither NONE_STAT nor carries messages is turned into an error, so an
			// empty MSG_STAT page uses up one of the three retries in fetchMessage.
			messageReult.status = MessageReult.MessageStatus.ERROR_STAT;
		}
	}
	
	/**
	 * 获取延时消息
	 * @param httpActionResponse
	 * @return
	 */
	public MessageReult processFetchDelayMsg(HttpActionResponse httpActionResponse) {
        MessageReult messageReult = null;
        try {
            // Returns null unless the data is a String holding JSON with code 200. A parse failure
            // is printed and also yields null, which fetchMessage treats as an error page.
            if (httpActionResponse.getResponseData() instanceof String) {
                String data = String.valueOf(httpActionResponse.getResponseData());
                PALog.d(TAG, "离线消息 data = " + data);
                JSONObject jsonObject = new JSONObject(data);
                int code = jsonObject.optInt(ResponseKey.CODE, 0);
                if (code == ResponseKey.DEAL_WITH_SUCCESS) {
                    String body = jsonObject.optString(ResponseKey.BODY);
                    messageReult = new ParserXmlToMessage().parserXmlToMessagePacket(body);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return messageReult;
    }

    /**
     * 发送延时消息回执
     * @param receiptMsgRandom
     * @return
     */
	@SuppressWarnings("rawtypes")
    public boolean sendDelayMsgReceipt(String receiptMsgRandom) {
	    PALog.d(TAG, "sen Delay Msg Receipt  random = " + receiptMsgRandom);
	    // Only a non-null empty string is refused here; null is still passed to receiptMessage.
	    if ( receiptMsgRandom != null && TextUtils.isEmpty(receiptMsgRandom) ) {
	        return false;
	    }
	    
	    HttpResponse httpResponse = receiptMessage(receiptMsgRandom);
	    // Success requires an HttpActionResponse whose String data is JSON with code 200; anything
	    // else logs an error and returns false.
	    if ( httpResponse != null && httpResponse instanceof HttpActionResponse ) {
	       HttpActionResponse httpActionResponse = (HttpActionResponse) httpResponse;
	        if (httpActionResponse.getResponseData() instanceof String) {
	            String data = String.valueOf(httpActionResponse.getResponseData());
	            PALog.d(TAG, "处理接口 data = " + data);
	            try {
	                JSONObject jsonObject = new JSONObject(data);
	                int code = jsonObject.optInt(ResponseKey.CODE, 0);
	                if (code == ResponseKey.DEAL_WITH_SUCCESS) {
	                    return true;
	                }
	            } catch (JSONException e) {
	                e.printStackTrace();
	            }
	        }
	    }
	    PALog.e(TAG, "接口访问出错了");
	    return false;
	}
	 
	/**
	 * 开始同步消息监听
	 */
	protected void onStartFetchMessage(){
		if(messageDataListener != null){
			messageDataListener.onStartFetchMessage(this);
		}
	}
	/**
	 * 消息请求
	 * @param httpResponse
	 */
	protected HttpResponse onHttpFetchMessage(HttpResponse httpResponse){
	    // Returning null tells sendNetwork to keep the original response.
	    if(messageDataListener != null) return messageDataListener.onHttpFetchMessage(this, httpResponse);
		return null; 
	}
	/**
	 *  接收到消息处理
	 *  @param messageReult 消息
	 *  @return 直接处理动作
	 */
	protected boolean onHandleFetchMessage(MessageReult messageReult){
		// true means the listener has handled the packets; with no listener set, the base handles
		// them.
		if(messageDataListener != null) return messageDataListener.onHandleFetchMessage(this, messageReult);
		return false;
	}
	/**
	 * 停止同步消息
	 */
	protected void onStopFetchMessage(){
		if(messageDataListener != null){
			messageDataListener.onStopFetchMessage(this);
		}
	}
	
	/**
	 * 获取跟服务器通信的对象
	 * @param limit 限制服务器返回的消息总数
	 * @param receiptMsgRandom 随机码
	 * 
	 */
	protected abstract HttpResponse fetcheMessageSync(String limit,String receiptMsgRandom);
	
	
	/**
	 * 消息处理完成后，回复服务器
	 * @param receiptMsgRandom 随机码
	 * @return
	 */
	protected abstract HttpResponse receiptMessage(String receiptMsgRandom);
	
	
	/** 同步过程中发生异常 */
    public static final int FETCH_MESSAGE_ERROR = 5;
  
    /** 同步没有获取到消息 */
    public static final int FETCH_MESSAGE_ADD = 4;
    
    /** 同步获取到了消息 */
    public static final int FETCH_MESSAGE_DEL = 3;
}
