/*
 * Loads a conversation's chat history from the server page by page and turns each returned XML
 * packet into a BaseChatMessage. It starts downloads for media that needs them and reports results
 * through GetMessageCallback. Callers set the conversation with setmJid, and set the callback with
 * setCallback or pass it to the three-argument getMessageFromServer, before requesting a page.
 * endTimeStamp is a paging cursor shared by the request methods and the parser: a fresh request
 * sets it to the server time, and parsing lowers it to the oldest message seen so the next request
 * reaches older messages. Each download gets its own DownloadListener, which updates that
 * message's state fields and sends it to onUpdate.
 */
package com.pingan.paimkit.module.chat.processing;

import android.text.TextUtils;
import android.util.Log;

import com.pingan.core.im.PAConfig;
import com.pingan.core.im.http.HttpRequest;
import com.pingan.core.im.http.HttpResponse;
import com.pingan.core.im.http.action.HttpActionResponse;
import com.pingan.core.im.http.download.HttpDownloadResponse;
import com.pingan.core.im.http.listener.HttpProgressListener;
import com.pingan.core.im.http.listener.HttpSimpleListener;
import com.pingan.core.im.log.PALog;
import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.parser.JidManipulator;
import com.pingan.core.im.parser.PAPacketParserUtils;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.connect.processor.MessagePacketAdapter;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageImage;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageNetData;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageVideo;
import com.pingan.paimkit.module.chat.http.BaseChatHttpManager;
import com.pingan.paimkit.module.chat.http.HttpUploadOrDownload;
import com.pingan.paimkit.module.chat.manager.PMChatBaseManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class ChatHistoryProcessing extends BaseProcessing {

    private final String TAG = ChatHistoryProcessing.class.getSimpleName();

    private String mJid;

    private GetMessageCallback mCallback;

    /**
     * stimestamp keeps its initial 0 in this class and is sent as the start bound of every
     * request; endTimeStamp changes between requests.
     */
    private long stimestamp = 0;
    private long endTimeStamp = 0;

    /**
     * Requested page size; the three-argument getMessageFromServer replaces it for this and all
     * later requests.
     */
    private int mPageSize = 30;

    private String mSelfJid;

    public ChatHistoryProcessing() {
        // The logged-in user's jid is read once here, and parserMessage compares senders against
        // this copy.
        mSelfJid = PMDataManager.getInstance().getJid();
    }

    public String getmJid() {
        return mJid;
    }

    public void setmJid(String mJid) {
        this.mJid = mJid;
    }

    public GetMessageCallback getCallback() {
        return mCallback;
    }

    public void setCallback(GetMessageCallback mCallback) {
        this.mCallback = mCallback;
    }


    /**
     * Shared response handler for every history request. A response that is not an
     * HttpActionResponse is dropped without any callback, so the caller hears nothing in that
     * case.
     */
    HttpSimpleListener mListener = new HttpSimpleListener() {
        @Override
        public void onHttpFinish(HttpResponse response) {
            PALog.i(TAG, "onHttpFinish" + response.toString());
            if (!(response instanceof HttpActionResponse)) {
                return;
            }

            if (response.getStateCode() != 0) {
                setErrorResult(response.getStateCode(), response.toString());
                return;
            }

            try {
                String data = (String) ((HttpActionResponse) response).getResponseData();
                JSONObject jb = new JSONObject(data);
                // A missing code defaults to 0, which is not 200, so such a page is reported as an
                // error with the message text.
                int resultCode = jb.optInt("code", 0);
                String errorMsg = jb.optString("message");
                if (200 == resultCode) {
                    // The body is parsed only when a callback is set, so without one the cursor
                    // does not move and no downloads start.
                    if (mCallback != null) {
                        List<BaseChatMessage> parserMsgList = parserMsgList(jb.getJSONArray("body"));
                        mCallback.onSuccess(parserMsgList);
                    }
                } else {
                    setErrorResult(resultCode, errorMsg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while reading the JSON, including a missing body array, is reported
                // as code -1 with the stack trace text.
                setErrorResult(-1, Log.getStackTraceString(e));
            }
        }
    };

    private void setErrorResult(int code, String errorMsg) {
        PALog.i(TAG, "onError" + code + " errorMsg:" + errorMsg);
        if (mCallback != null) {
            mCallback.onError(code, errorMsg);
        }
    }

    public void getMessageFromServer() {
        BaseChatHttpManager httpManager = new BaseChatHttpManager();
        // Moves the cursor to the current server time before the request, so the page ends at the
        // newest messages.
        endTimeStamp = PMDataManager.getServerTime();
        httpManager.getChatHistoryFromServer(mListener, stimestamp, endTimeStamp, mPageSize, mJid);
    }

    public void getNextPageMessage() {
        BaseChatHttpManager httpManager = new BaseChatHttpManager();
        // Reuses the cursor left by the last parsed page, so it must follow a completed page to
        // get older messages; called earlier, it requests the same range again.
        httpManager.getChatHistoryFromServer(mListener, stimestamp, endTimeStamp, mPageSize, mJid);
    }

    public void getMessageFromServer(long pageStartTime, int pageSize, GetMessageCallback callback) {
        // The given time becomes the cursor, so the page ends at pageStartTime instead of now; the
        // callback and page size also replace the stored ones for later calls.
        this.endTimeStamp = pageStartTime;
        this.mCallback = callback;
        this.mPageSize = pageSize;
        getNextPageMessage();
    }

    private List<BaseChatMessage> parserMsgList(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        List<BaseChatMessage> messagelist = new ArrayList<BaseChatMessage>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                String messageXML = jsonObject.optString("messageXML");
                // An entry whose XML does not parse gives null and is left out of the page.
                BaseChatMessage baseChatMessage = parserMessage(messageXML);
                if (baseChatMessage != null) {
                    messagelist.add(baseChatMessage);
                    // Keeps the cursor at the oldest create time seen. For example, with cursor
                    // 1000 and messages at 950 and 900 it ends at 900; a cursor of 0 takes the
                    // first message's time.
                    if (endTimeStamp > baseChatMessage.getMsgCreateCST() || endTimeStamp == 0) {
                        endTimeStamp = baseChatMessage.getMsgCreateCST();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Downloads start before duplicates are removed, so a media message that appears twice
        // starts a download for each copy.
        processMessage(messagelist);

        // Duplicates are removed by BaseChatMessage equality. A LinkedHashSet keeps the first
        // occurrence order, so the returned list keeps the server order.
        HashSet h = new LinkedHashSet(messagelist);
        messagelist.clear();
        messagelist = new ArrayList<>(h);

        return messagelist;
    }

    /**
     * 处理消息缓存
     *
     * @param messagelist
     */
    private void processMessage(List<BaseChatMessage> messagelist) {
        if (messagelist == null || messagelist.size() == 0) {
            return;
        }
        for (int i = 0; i < messagelist.size(); i++) {
            BaseChatMessage baseChatMessage = messagelist.get(i);
            downloadMsg(baseChatMessage);
        }
    }

    /**
     * 下载
     *
     * @param message
     */
    public void downloadMsg(BaseChatMessage message) {
        if (isNeedDownload(message)) {
            // Only messages that isNeedDownload accepts (content types 1, 2 and 3) reach this
            // cast.
            ChatMessageNetData msg = (ChatMessageNetData) message;
            String urlPath = msg.getmUrlPath();
            int msgContentType = msg.getMsgContentType();
            HttpUploadOrDownload httpUploadOrDownload = new HttpUploadOrDownload(PMChatBaseManager.getInstace());

            // Outside the mp4 case the extension stays null and is passed as is.
            String extension = null;
            // 公众号视频以 mp4 扩展名保存
            if (3 == msgContentType) {
                if (msg.isPublicChat()) {
                    extension = "mp4";
                }
            }
            // Upload 2 and state 0 are set before the request starts, the same values
            // DownloadListener.onHttpBegin sets later.
            message.setIsUpload(2);
            message.setMsgState(0);
            httpUploadOrDownload.httpDownFileOnly(urlPath, msgContentType, extension,
                    new DownloadListener(msg));

        }
    }

    /**
     * 判定消息是否需要下载
     *
     * @param message
     * @return
     */
    private boolean isNeedDownload(BaseChatMessage message) {
        if (message == null) {
            return false;
        }

        int type = message.getMsgContentType();
        boolean isDownload = false;
        // Types 2 and 3 are always downloaded. Type 1 is cast to ChatMessageImage and downloaded
        // only when the autoDownloadGif config is anything but "0" and the URL ends with "gif".
        // For example, with config "1", a.gif is downloaded and a.png is not, and every other type
        // returns false.
        if (2 == type
                || 3 == type) {
            isDownload = true;
        } else if (1 == type) {
            ChatMessageImage msg = (ChatMessageImage) message;
            String urlpath = msg.getmUrlPath();
            if (!"0".equalsIgnoreCase(PAConfig.getConfig("autoDownloadGif"))
                    && urlpath != null && !TextUtils.isEmpty(urlpath) && urlpath.endsWith("gif")) {
                isDownload = true;
            }
        } else {
            return false;
        }

        return isDownload;
    }

    /**
     * @param messageXML
     * @return
     */
    private BaseChatMessage parserMessage(String messageXML) {
        BaseChatMessage baseChatMessage = null;
        try {
            // XML that fails to parse is logged and yields null, which parserMsgList drops.
            PAPacket packet = PAPacketParserUtils.parserXmlToPAPacket(messageXML);
            if (packet != null) {
                MessagePacketAdapter create = MessagePacketAdapter.Create.getAdapter();
                baseChatMessage = create.parseMessage(packet);
                // Messages sent by the logged-in user get proto 0; all others keep the adapter's
                // value.
                if (mSelfJid.equals(baseChatMessage.getMsgFrom())) {
                    baseChatMessage.setMsgProto(0);
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            PALog.e(TAG, Log.getStackTraceString(e));
        } catch (IOException e) {
            e.printStackTrace();
            PALog.e(TAG, Log.getStackTraceString(e));
        }
        return baseChatMessage;
    }

    private void messageFilter(List<BaseChatMessage> resource) {
        if (resource == null || resource.size() == 0) {
            return;
        }

        PALog.i("messageFilter", "resource:" + resource.size());
        String username = JidManipulator.Factory.create().getUsername(mJid);
        List<BaseChatMessage> hiddenMessageList = PMChatBaseManager.getInstace().getHiddenMessageList(username);
        if (hiddenMessageList == null || hiddenMessageList.size() == 0) {
            return;
        }

        for (BaseChatMessage hiddenMessage : hiddenMessageList) {
            Iterator<BaseChatMessage> iterator = resource.iterator();
            while (iterator.hasNext()) {
                BaseChatMessage message = iterator.next();
                if (message.getMsgPacketId().equalsIgnoreCase(hiddenMessage.getMsgPacketId())) {
                    PALog.i("messageFilter", " x.getMsgCreateCST():" + message.getMsgCreateCST());
                    iterator.remove();
                }
            }

        }

        PALog.i("messageFilter", "after resource:" + resource.size());

    }

    /**
     * onUpdate carries one message whenever its download state changes, onSuccess the parsed and
     * deduplicated page, and onError a server or transport code, or -1 when the response could not
     * be read.
     */
    public interface GetMessageCallback {
        void onUpdate(BaseChatMessage baseChatMessage);

        void onError(int code, String msg);

        void onSuccess(List<BaseChatMessage> messages);
    }

    /**
     * 文件下载监听
     */
    private class DownloadListener implements HttpProgressListener {
        /**
         * The listener changes this message's fields in place, so the same object already in the
         * list given to onSuccess shows the download state.
         */
        private ChatMessageNetData chatMessageNetData;
        /**
         * Last progress value forwarded, used by onProgress to throttle updates.
         */
        private float curProgress = 0;

        DownloadListener(ChatMessageNetData chatMessageNetData) {
            this.chatMessageNetData = chatMessageNetData;
        }

        @Override
        public void onHttpFinish(HttpResponse response) {
            // Success needs both a zero state code and a download response; anything else takes
            // the failure branch.
            if (response.getStateCode() == 0 && response instanceof HttpDownloadResponse) {
                HttpDownloadResponse downloadResponse = (HttpDownloadResponse) response;
                String filePath = downloadResponse.getFilePath();
                chatMessageNetData.setIsUpload(3);
                chatMessageNetData.setMsgState(3);
                // A path ending in vimage100 on a video message is taken as its thumbnail; any
                // other path becomes the local file path.
                if (filePath.endsWith("vimage100") && chatMessageNetData instanceof ChatMessageVideo) {
                    ((ChatMessageVideo) chatMessageNetData).setmThumbnailPath(filePath);
                } else {
                    chatMessageNetData.setmLocalPath(filePath);
                }
                if (mCallback != null) {
                    mCallback.onUpdate(chatMessageNetData);
                }
            } else {
                // 是否需要更新到顶层ui
                if (chatMessageNetData instanceof ChatMessageVideo && !TextUtils.isEmpty(((ChatMessageVideo) chatMessageNetData).getmThumbnailPath())) {
                    // A video that already has a thumbnail is neither marked failed nor passed to
                    // onUpdate; only its listener is unregistered.
                    HttpUploadOrDownload.removeListener(chatMessageNetData.getMsgPacketId());
                    return;
                }
                // Otherwise the message is set to state -1 and upload -1 and reported through
                // onUpdate.
                chatMessageNetData.setMsgState(-1);
                chatMessageNetData.setIsUpload(-1);
                if (mCallback != null) {
                    mCallback.onUpdate(chatMessageNetData);
                }
            }
            // Every outcome unregisters the listener by packet id, the early return above
            // included.
            HttpUploadOrDownload.removeListener(chatMessageNetData.getMsgPacketId());
        }

        @Override
        public void onHttpBegin(HttpRequest request) {
            chatMessageNetData.setMsgState(0);
            chatMessageNetData.setIsUpload(2);
            if (mCallback != null) {
                mCallback.onUpdate(chatMessageNetData);
            }
        }

        @Override
        public void onProgress(HttpRequest request, float progress, long transferedLength,
                               long total) {
            // Forwards progress only when it rises more than one point above the last forwarded
            // value or reaches 100. For example, from 10 a report of 10.8 is dropped, while 11.5
            // is forwarded and becomes the new baseline.
            if (progress >= 100 || progress > curProgress + 1) {
                curProgress = progress;
                HttpUploadOrDownload.updateMsgDownloadProgress(chatMessageNetData.getMsgPacketId(), progress);
            }
        }
    }
}
