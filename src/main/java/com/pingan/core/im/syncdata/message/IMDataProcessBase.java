/*
 * Pulls pending messages from the network page by page on a background thread, until the server
 * reports no more data or three requests in a row fail. Each page's account, public and group
 * packets go to the registered collectors by type, while its message packets are saved to the
 * database and forwarded to the service callback or to PAIMApi. A token returned with each page is
 * sent with the next request; at the end a receipt is sent and an optional Handler is told the
 * outcome. Subclasses supply the two HTTP calls, and an IMMessageDataListener can observe or take
 * over steps.
 */
package com.pingan.core.im.syncdata.message;

import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pingan.core.im.AppGlobal;
import com.pingan.core.im.PAConfig;
import com.pingan.core.im.client.app.PAIMApi;
import com.pingan.core.im.client.db.IMClientDBController;
import com.pingan.core.im.http.HttpResponse;
import com.pingan.core.im.http.action.HttpActionResponse;
import com.pingan.core.im.log.PALog;
import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.server.IMRemoteCallback;
import com.pingan.core.im.server.socket.ConfigEditor;
import com.pingan.core.im.utils.ThreadPools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 离线消息拉取处理
 */
public abstract class IMDataProcessBase {

    /**
     * Codes sent to the Handler when a run ends: DEL if any messages were counted, ADD if none
     * were, ERROR if the count holds -1.
     */
    public static final int FETCH_MESSAGE_DEL = 3;
    public static final int FETCH_MESSAGE_ADD = 4;
    public static final int FETCH_MESSAGE_ERROR = 5;
    static final String TAG = IMDataProcessBase.class.getSimpleName();


    static final String KEY_OFFLINE_COUNT = "OfflineCount";
    /**
     * 每次拉取离线的消息条数
     */
    static int message_count;

    static {
        // Page size read from configuration; Integer.parseInt throws NumberFormatException if the
        // value is missing or not a number, which fails class initialization.
        message_count = Integer.parseInt(PAConfig.getConfig(KEY_OFFLINE_COUNT));
    }




    /**
     * 消息拉取状态
     */
    private FetchMessageStatus fMsgStatus;
    /**
     * 网络请求消息使用
     */
    private String msgRandom = null;
    /**
     * 拉取结束后通知结果
     */
    private Handler mHandler = null;
    /**
     * 消息总数
     */
    private int message_sum = 0;
    /**
     * Start time of the latest run, used only to log its duration.
     */
    private long lastTime = 0;
    /**
     * Set by sendNetworkByService and kept for later runs; when present, message lists go to it
     * instead of PAIMApi.
     */
    private IMRemoteCallback callback;

    /**
     * 数据回调
     */
    private final Collection<IMMessageDataProcessListener> collectors = new ConcurrentLinkedQueue<IMMessageDataProcessListener>();

    /**
     * Optional hooks; when null, every step takes its default path.
     */
    private IMMessageDataListener messageDataListener = null;

    public IMMessageDataListener getMessageDataListener() {
        return messageDataListener;
    }

    public void setMessageDataListener(IMMessageDataListener messageDataListener) {
        this.messageDataListener = messageDataListener;
    }


    public enum FetchMessageStatus {
        NONE_MSG_STATUS,
        START_MSG_STATUS,
        HANDLE_MSG_STATUS,
        STOP_MSG_STATUS,
        ERROR_MSG_STATUS;
    }


    public IMDataProcessBase() {
        // message_count is static, so this floor applies to every instance: a configured 30
        // becomes 80, while 100 is kept.
        if (message_count <= 50) {
            message_count = 80;
        }
        PALog.v(TAG, "count = " + message_count);
        fMsgStatus = FetchMessageStatus.NONE_MSG_STATUS;
    }

    private void setMsgRandom(String msgRandom) {
        this.msgRandom = msgRandom;
    }

    private String getMsgRandom() {
        return msgRandom;
    }


    public synchronized FetchMessageStatus getfMsgStatus() {
        return fMsgStatus;
    }

    public synchronized void setfMsgStatus(FetchMessageStatus fMsgStatus) {
        this.fMsgStatus = fMsgStatus;
    }




    public Collection<IMMessageDataProcessListener> getPacketCollectors() {
        return collectors;
    }

    public boolean addMsgDataCollectors(IMMessageDataProcessListener collector) {
        // Null is rejected; the queue allows duplicates, so a collector added twice gets each
        // packet twice, and remove drops one occurrence.
        return collector != null && collectors.add(collector);
    }

    public boolean removeMsgDataCollectors(IMMessageDataProcessListener collector) {
        return collector != null && collectors.remove(collector);
    }


    /**
     * 将数据到处理到{@link IMMessageDataProcessListener}集合中
     */
    public void processAccoutInfoPacket(PAPacket packet) {
        processPacket(IMMessageDataProcessListener.MsgDataType.ACCOUNT_INFO_TYPE, packet);
    }

    /**
     * 将数据到处理到{@link IMMessageDataProcessListener}集合中
     */
    public void processPublicInfoPacket(PAPacket packet) {
        processPacket(IMMessageDataProcessListener.MsgDataType.PUBLIC_INFO_TYPE, packet);
    }

    /**
     * 将数据到处理到{@link IMMessageDataProcessListener}集合中
     */
    public void processGroupInfoPacket(PAPacket packet) {
        processPacket(IMMessageDataProcessListener.MsgDataType.GROUP_INFO_TYPE, packet);
    }

    /**
     * 将数据到处理到{@link IMMessageDataProcessListener}集合中
     */
    public void processPacket(IMMessageDataProcessListener.MsgDataType type, PAPacket packet) {
        if (packet == null) {
            return;
        }
        // Collectors are called in insertion order on the fetching thread; the concurrent queue
        // lets them be added or removed while this loop runs.
        for (IMMessageDataProcessListener collector : getPacketCollectors()) {
            collector.onMessageDataProcessResult(type, packet);
        }
    }




    public void sendNetworkASync(Handler mHandler) {
        // The Handler stays set for later runs too, since nothing here clears it.
        this.mHandler = mHandler;
        sendNetworkASync();
    }


    public void sendNetworkByService(IMRemoteCallback callback) {
        this.callback = callback;
        sendNetworkASync();
    }

    public void sendNetworkASync() {
        PALog.e(TAG, "拉取离线消息，管你什么方式拉取");
        // Returns at once; fetchMessage runs on the executor that ThreadPools supplies for this
        // tag.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                fetchMessage();
                return null;
            }
        }.executeOnExecutor(ThreadPools.getExecutor(TAG));
    }


    /**
     * 循环拉取消息，直到没有数据或连续出错三次
     */
    public void fetchMessage() {

        lastTime = System.currentTimeMillis();
        // Checking and setting the status under one lock stops two calls from both starting; a
        // second call returns while a run is in START or HANDLE status. A finished run leaves STOP
        // or ERROR, which lets the next run begin.
        synchronized (this) {
            FetchMessageStatus status = getfMsgStatus();
            if (status == FetchMessageStatus.HANDLE_MSG_STATUS || status == FetchMessageStatus.START_MSG_STATUS) {
                PALog.e(TAG, "为什么要拉多次");
                return;
            }
            setfMsgStatus(FetchMessageStatus.START_MSG_STATUS);
        }
        onStartFetchMessage();

        // Restarts the count for this run; it counts message packets, or holds -1 after a failure
        // before any were counted.
        message_sum = 0;

        boolean isPullFinished = false;

        // repeat resets to 3 on each page with data, so only three failures in a row end the loop.
        // Example: error, error, data, error, error, error ends on the sixth request.
        int repeat = 3;
        while (!isPullFinished) {
            MessageReult result = sendNetwork();
            // A null result, such as from a failed parse or a non-200 code, counts as an error.
            MessageReult.MessageStatus stat = MessageReult.MessageStatus.ERROR_STAT;
            if (result != null) {
                stat = result.status;
            }
            setfMsgStatus(FetchMessageStatus.HANDLE_MSG_STATUS);
            switch (stat) {
                case NONE_STAT:
                    setfMsgStatus(FetchMessageStatus.STOP_MSG_STATUS);
                    // result cannot be null here, because stat was read from it. The receipt is
                    // sent only when the result reports that handling has ended. Either way the
                    // random is cleared, so the next run starts without it.
                    if (result.handerMessageEnd()) {
                        PALog.e(TAG, "没有数据,发送回执");
                        sendDelayMsgReceipt(result.receiptMsgRandom);
                        setMsgRandom(null);
                    } else {
                        PALog.e(TAG, "没有任何数据，不用回执");
                        setMsgRandom(null);
                    }

                    isPullFinished = true;
                    break;
                case MSG_STAT:
                    PALog.d(TAG, "还有数据要处理");
                    // The token from this page goes with the next request.
                    setMsgRandom(result.receiptMsgRandom);
                    repeat = 3;
                    break;
                case ERROR_STAT:
                    if (--repeat == 0) {
                        isPullFinished = true;
                        setfMsgStatus(FetchMessageStatus.ERROR_MSG_STATUS);
                        break;
                    }
                    break;
            }
            PALog.d(TAG, "调用IMClientDBController.getInstance().getIMClientPacketDao().notifyDBChange();");
            // Runs after every request, including failed ones.
            IMClientDBController.getInstance().getIMClientPacketDao().notifyDBChange();
        }

        // 抛出数据消息
        if (mHandler != null) {
            if (message_sum > 0) {
                mHandler.sendEmptyMessage(FETCH_MESSAGE_DEL);
            } else if (message_sum == 0) {
                mHandler.sendEmptyMessage(FETCH_MESSAGE_ADD);
            } else if (message_sum == -1) {
                mHandler.sendEmptyMessage(FETCH_MESSAGE_ERROR);
            }
        }
        onStopFetchMessage();
        // The fetch-needed flag is cleared whether the run ended with no data or with errors.
        ConfigEditor.Factory.create(AppGlobal.getInstance().getApplicationContext()).setNeedFetchOfflineMsg(false);
        PALog.v(TAG, "离线消息时间:" + (System.currentTimeMillis() - lastTime));
    }

    public MessageReult sendNetwork() {
        String random = getMsgRandom();
        PALog.d(TAG, "消息  receiptMsgRandom = " + random);
        // Page size is sent as a decimal string; the token is null on the first page of a run. A
        // listener may swap in its own response by returning non-null.
        HttpResponse httpResponse = fetcheMessageSync(String.valueOf(message_count), random);
        HttpResponse listenerResponse = onHttpFetchMessage( httpResponse);
        if(listenerResponse != null){
            httpResponse = listenerResponse;
        }

        PALog.d(TAG, "消息" + httpResponse.toString());
        // The final response must be a non-null HttpActionResponse, because it is logged and cast
        // here without checks.
        MessageReult result = processFetchDelayMsg((HttpActionResponse) httpResponse);
        // A listener returning true takes over the packets: this class then only counts messages,
        // with no dispatch, database save or forwarding.
        if(onHandleFetchMessage(result)){
            processMessageReultStatus( result);
        }else{
            processPacket( result);
        }

        return result;
    }

    /**
     * 只统计消息数量，不分发数据
     */
    protected void processMessageReultStatus( MessageReult result){
        // A failure before any message is counted sets the sum to -1, which fetchMessage reports
        // as FETCH_MESSAGE_ERROR.
        boolean isSuccess = result != null && result.status != MessageReult.MessageStatus.ERROR_STAT;
        if (isSuccess) {
            ArrayList<PAPacket> messageItemList =  result.messageItemList;
            if( messageItemList != null && messageItemList.size() > 0){
                message_sum += messageItemList.size();
            }
        } else {
            PALog.e(TAG, "请求失败");
            if (message_sum <= 0) message_sum = -1;
        }
    }

    protected void processPacket(MessageReult result) {
        boolean isSuccess = result != null && result.status != MessageReult.MessageStatus.ERROR_STAT;
        if (isSuccess) {
            PALog.d(TAG, "成功！");
            ArrayList<PAPacket> messageItemList =  result.messageItemList;
            if( messageItemList != null && messageItemList.size() > 0){
                message_sum += messageItemList.size();
                // The user, public and group lists are iterated without null checks, so the parser
                // must supply them whenever messages are present.
                for (PAPacket packet : result.userItemList) {
                    if (packet != null) {
                        PALog.v(TAG, "userlist:  " + packet.toXML());
                        processAccoutInfoPacket(packet);
                    }
                }

                for (PAPacket packet : result.publidItemList) {
                    if (packet != null) {
                        PALog.v(TAG, "publid:  " + packet.toXML());
                        processPublicInfoPacket(packet);
                    }
                }
                for (PAPacket packet : result.groupItemList) {
                    if (packet != null) {
                        PALog.v(TAG, "group:" + packet.toXML());
                        processGroupInfoPacket(packet);
                    }
                }
                try {
                    // A database failure is logged and the list is still forwarded below.
                    IMClientDBController.getInstance().getIMClientPacketDao().saveAllPacket(messageItemList, false);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    PALog.e(TAG, e.getMessage());
                }
                if (callback != null) {
                    callback.sendProcessPacketList(messageItemList);
                } else {
                    PAIMApi.getInstance().processPacketList(messageItemList);
                }

            }else if(result.status != MessageReult.MessageStatus.NONE_STAT){
                result.status = MessageReult.MessageStatus.ERROR_STAT;
                PALog.e(TAG,"错误 绝对不可能，除非后台出错，或者解析有问题");
            }

        } else {
            PALog.e(TAG, "请求失败");
            if (message_sum <= 0) message_sum = -1;
        }
    }

    /**
     * Returns null unless the response data is a String holding JSON whose code is 200; then the
     * body is parsed into a result. Example: code 500, or no code at all (optInt gives 0), yields
     * null. Any exception, including a parse failure, is caught and also yields null.
     */
    public MessageReult processFetchDelayMsg(HttpActionResponse httpResponse) {
        MessageReult result = null;
        try {

            if (httpResponse.getResponseData() instanceof String) {
                String data = String.valueOf(httpResponse
                        .getResponseData());
                PALog.d(TAG, "离线消息 data = " + data);
                JSONObject jsonObjRet = new JSONObject(data);
                int returnCode = jsonObjRet.optInt(ResponseKey.CODE, 0);
                if (returnCode == ResponseKey.DEAL_WITH_SUCCESS) {
                    String body = jsonObjRet.optString(ResponseKey.BODY);
                    ParserXmlToMessage parserXmlToList = new ParserXmlToMessage();
                    result = parserXmlToList.parserXmlToMessagePacket(
                            body);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return result;
    }


    public boolean sendDelayMsgReceipt(final String receiptMsgRandom) {

        PALog.d(TAG, "sen Delay Msg Receipt  random = " + receiptMsgRandom);
        // Only an empty non-null token is refused; null is passed on to receiptMessage. The result
        // is true only when the reply JSON has code 200, and fetchMessage does not use it.
        if (receiptMsgRandom != null&& TextUtils.isEmpty(receiptMsgRandom)) {
            PALog.d(TAG, "随机数不能为空，后果自负！！！！");
            return false;
        }
        HttpResponse httpResponse =receiptMessage(receiptMsgRandom);
        if ( httpResponse != null && httpResponse instanceof HttpActionResponse) {
            HttpActionResponse response = (HttpActionResponse) httpResponse;
            if (response.getResponseData() instanceof String) {
                String data = String.valueOf(response.getResponseData());
                PALog.d(TAG, "处理接口 data = " + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int returnCode = jsonObject.optInt(ResponseKey.CODE, 0);
                    if (returnCode == ResponseKey.DEAL_WITH_SUCCESS) {
                        return true;
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        PALog.e(TAG, "接口访问出错了");
        return false;
    }


    /**
     * Both are called on the fetching thread, and their responses are read by processFetchDelayMsg
     * and sendDelayMsgReceipt.
     */
    protected abstract HttpResponse fetcheMessageSync( String count, String receiptMsgRandom);

    protected abstract HttpResponse receiptMessage(final String receiptMsgRandom);


    /**
     * An inner class, but its constants are compile-time values, so they are read without an
     * instance.
     */
    public class ResponseKey {
        public static final int DEAL_WITH_SUCCESS = 200;
        public static final String CODE = "code";
        public static final String BODY = "body";
    }



    /**
     * 开始发送请求
     */
    protected void onStartFetchMessage(){
        if(messageDataListener != null){
            messageDataListener.onStartFetchMessage( this);
        }
    }

    /**
     * 处理http结果处理
     */
    protected HttpResponse onHttpFetchMessage( HttpResponse response){
        // Null means keep the original response, whether it comes from here or from a listener.
        if(messageDataListener != null){
            return messageDataListener.onHttpFetchMessage( this, response);
        }
        return null;
    }

    /**
     * 处理结果集合
     */
    protected boolean onHandleFetchMessage( MessageReult reult){
        // False means full processing through processPacket.
        if(messageDataListener != null){
            return messageDataListener.onHandleFetchMessage(this, reult);
        }
        return false;
    }

    /**
     * 结束发送请求
     */
    protected void onStopFetchMessage(){
        if(messageDataListener != null){
            messageDataListener.onStopFetchMessage( this);
        }
    }
}
