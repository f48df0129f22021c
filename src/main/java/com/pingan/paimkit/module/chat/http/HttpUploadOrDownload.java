/*
 * Uploads and downloads chat attachments through HttpConnector and tracks progress per message
 * packet id in two static maps that every instance shares. An upload picks a type code from the
 * content type. Its UploadHttpListener marks the message as uploading, forwards throttled
 * progress, and on success stores the returned URL, persists the message and sends it to the
 * server. A download picks a cache directory on a pooled AsyncTask thread and sends the request.
 * DownloadHttpSimpleListener then records the local or thumbnail path and reports success or
 * failure to the chat manager. Every request is given the same main-looper Handler.
 */
package com.pingan.paimkit.module.chat.http;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pingan.core.im.http.HttpConnector;
import com.pingan.core.im.http.HttpRequest;
import com.pingan.core.im.http.HttpResponse;
import com.pingan.core.im.http.download.HttpDownloadRequest;
import com.pingan.core.im.http.download.HttpDownloadResponse;
import com.pingan.core.im.http.listener.HttpProgressListener;
import com.pingan.core.im.http.upload.HttpUploadRequest;
import com.pingan.core.im.http.upload.HttpUploadResponse;
import com.pingan.core.im.http.util.FileUtil;
import com.pingan.core.im.log.PALog;
import com.pingan.core.im.utils.PATokenManager;
import com.pingan.core.im.utils.ThreadPools;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.common.util.FileKitUtil;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageNetData;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageVideo;
import com.pingan.paimkit.module.chat.manager.PMChatBaseManager;
import com.pingan.paimkit.module.contact.listener.ResultListener;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class HttpUploadOrDownload {

    /**
     * Besides logging, TAG is the key passed to ThreadPools.getExecutor when the download tasks
     * are scheduled.
     */
    public final String TAG = HttpUploadOrDownload.class.getSimpleName();
    private final PMChatBaseManager mChatManager;
    /**
     * Handed to every request through setHandler; the anonymous subclass overrides nothing.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
    };//用来回调progress数据
    /**
     * Static, so listeners registered through any instance or the static helpers are seen by all
     * transfers; one listener per key, and a later put replaces the earlier one.
     */
    private static ConcurrentHashMap<String, ProgressNotifyListener> mListenerMap = new ConcurrentHashMap<String, ProgressNotifyListener>();
    /**
     * Holds the last reported progress per key. The listeners and updateMsgDownloadProgress fill
     * it, and an entry stays until removeProgress is called.
     */
    private static ConcurrentHashMap<String, Float> mProgressMap = new ConcurrentHashMap<String, Float>();

    public static boolean isExistProgress(String key) {
        return mProgressMap.containsKey(key);
    }

    /**
     * An unknown key yields 0, the same as a transfer at 0 percent; use isExistProgress to tell
     * them apart.
     */
    public static float getCurrentProgress(String key) {
        if (mProgressMap.containsKey(key)) {
            return mProgressMap.get(key);
        } else {
            return 0;
        }
    }

    /**
     * Lets code outside the transfer listeners report progress. It stores the value first and then
     * notifies, the same order the listeners use.
     */
    public static void updateMsgDownloadProgress(String msgId, float progress) {
        mProgressMap.put(msgId, progress);
        ProgressNotifyListener listener = mListenerMap.get(msgId);
        if (listener != null)
            listener.notifyProgress(msgId, progress);
    }

    public static void addProgressListener(String key, ProgressNotifyListener notifyListener) {
        mListenerMap.put(key, notifyListener);
    }

    public ProgressNotifyListener getNotifyListener(String key) {
        if (mListenerMap.containsKey(key)) {
            return mListenerMap.get(key);
        } else {
            return null;
        }
    }

    public static void removeListener(String key) {
        mListenerMap.remove(key);
    }

    public static void removeProgress(String key) {
        mProgressMap.remove(key);
    }

    public HttpUploadOrDownload(PMChatBaseManager chatManager) {
        mChatManager = chatManager;
    }

    public void httpUploadFile(String filePath, int contentType, ChatMessageNetData chatMessage) {
        // Type code: contentType 3 gives "3"; contentType 1 gives "0" for a .gif and "1"
        // otherwise; any other contentType gives "2".
        String type = "2";
        if (3 == contentType) {
            type = "3";
        } else {
            if (1 == contentType) {
                if ("gif".equalsIgnoreCase(FileUtil.getExtensionName(filePath))) {
                    type = "0";
                } else {
                    type = "1";
                }
            }
        }
        String domain = "0";
        HttpUploadRequest request = new HttpUploadRequest(PMDataManager.getInstance().getContext(), filePath, type,
                domain, PATokenManager.getInstance());
        // The listener is built before the request is sent, and its constructor already marks the
        // message as uploading (2) both in storage and on the object.
        request.setHttpListener(new UploadHttpListener(chatMessage, contentType));
        request.setHandler(handler);
        HttpConnector.sendHttpRequest(request);
    }

    /**
     * Example: a video (3) in a public chat passes style "mp4", so the plain download is used; a
     * video elsewhere passes null and gets the "vimage100" request; any other type ignores the
     * style.
     */
    public void httpDownFile(final String urlPath, final int contentType, final ChatMessageNetData chatMessage) {
        if (3 == contentType && chatMessage.isPublicChat()) {
            httpDownFile(urlPath, contentType, chatMessage, "mp4", null);
        } else {
            httpDownFile(urlPath, contentType, chatMessage, null, null);
        }
    }

    /**
     * chatMessage must be a ChatMessageVideo, or the cast throws ClassCastException. It always
     * downloads with contentType 3 and style "mp4".
     */
    public void httpDownFile(final BaseChatMessage chatMessage, ResultListener resultListener) {

            ChatMessageVideo video = (ChatMessageVideo)chatMessage;
            httpDownFile(video.getmUrlPath(), 3, video, "mp4", resultListener);
    }

    /**
     * The directory setup and request submission run in doInBackground on the pooled executor, so
     * this method returns at once; the result arrives through DownloadHttpSimpleListener.
     */
    public void httpDownFile(final String urlPath, final int contentType, final ChatMessageNetData chatMessage,
                             final String styleName,
                             final ResultListener resultListener) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Directory choice: the record cache by default, the video cache for 3 and the
                // image cache for 1.
                String filePath = FileKitUtil.RESOURCE_USER_RECORD_CACHE_PATH;
                if (3 == contentType) {
                    filePath = FileKitUtil.RESOURCE_USER_VIDEO_CACHE_PATH;
                } else if (1 == contentType) {
                    filePath = FileKitUtil.RESOURCE_USER_IMAGE_CACHE_PATH;
                }
                // The fallback also fires when ROOT_PATH is null even though a cache path was
                // found. It then rebuilds the shared static ROOT_PATH and downloads into
                // ROOT_PATH/username/temp, creating that directory first.
                if (TextUtils.isEmpty(filePath) || FileKitUtil.ROOT_PATH == null) {
                    FileKitUtil.ROOT_PATH = FileKitUtil.getAppStorageDir(PMDataManager.getInstance()
                            .getContext());
                    filePath = FileKitUtil.ROOT_PATH + File.separator + PMDataManager.getInstance()
                            .getUsername() + File.separator + "temp";
                    new File(filePath).mkdirs();
                }
                HttpDownloadRequest request;
                // styleName is used only here, to choose a constructor, and is never passed to the
                // request. The "vimage100" variant is used only when contentType is 3 and styleName
                // is empty.
                if (!TextUtils.isEmpty(styleName) || 3 != contentType) {
                    request = new HttpDownloadRequest(PMDataManager.getInstance().getContext(),
                            urlPath, filePath, PATokenManager.getInstance());
                } else {
                    request = new HttpDownloadRequest(PMDataManager.getInstance().getContext(),
                            urlPath, filePath,
                            "vimage100", PATokenManager.getInstance()); //只对视频类型的做缩略图处理
                }
                // Success and failure update the chat message and call resultListener; progress
                // goes to the static maps under the message packet id.
                request.setHttpListener(new DownloadHttpSimpleListener(chatMessage, resultListener));
                request.setHandler(handler);
                HttpConnector.sendHttpRequest(request);
                return null;
            }


        }.executeOnExecutor(ThreadPools.getExecutor(TAG));
    }

    /**
     * 下载文件,结果回调给传入的listener
     */
    public void httpDownFileOnly(final String urlPath, final int contentType, final String styleName, final
    HttpProgressListener listener) {
        // Same directory and request choice as httpDownFile, but the caller's listener receives
        // every callback directly. No message state, progress map or chat manager is touched.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                String filePath = FileKitUtil.RESOURCE_USER_RECORD_CACHE_PATH;
                if (3 == contentType) {
                    filePath = FileKitUtil.RESOURCE_USER_VIDEO_CACHE_PATH;
                } else if (1 == contentType) {
                    filePath = FileKitUtil.RESOURCE_USER_IMAGE_CACHE_PATH;
                }
                if (TextUtils.isEmpty(filePath) || FileKitUtil.ROOT_PATH == null) {
                    FileKitUtil.ROOT_PATH = FileKitUtil.getAppStorageDir(PMDataManager.getInstance()
                            .getContext());
                    filePath = FileKitUtil.ROOT_PATH + File.separator + PMDataManager.getInstance()
                            .getUsername() + File.separator + "temp";
                    new File(filePath).mkdirs();
                }
                HttpDownloadRequest request;
                if (!TextUtils.isEmpty(styleName) || 3 != contentType) {
                    request = new HttpDownloadRequest(PMDataManager.getInstance().getContext(),
                            urlPath, filePath, PATokenManager.getInstance());
                } else {
                    request = new HttpDownloadRequest(PMDataManager.getInstance().getContext(),
                            urlPath, filePath,
                            "vimage100", PATokenManager.getInstance()); //只对视频类型的做缩略图处理
                }
                request.setHttpListener(listener);
                request.setHandler(handler);
                HttpConnector.sendHttpRequest(request);
                return null;
            }


        }.executeOnExecutor(ThreadPools.getExecutor(TAG));
    }

    /**
     * Turns download callbacks for one chat message into message state changes, throttled progress
     * reports and an optional ResultListener call.
     */
    private class DownloadHttpSimpleListener implements HttpProgressListener {
        /**
         * Last progress value passed on, per request; it starts at 0 for every new listener.
         */
        private float curProgress = 0f;
        private ChatMessageNetData chatMessageNetData;
        private ResultListener resultListener;

        public DownloadHttpSimpleListener(ChatMessageNetData chatMessageNetData, ResultListener
                resultListener) {
            this.chatMessageNetData = chatMessageNetData;
            this.resultListener = resultListener;
        }

        @Override
        public void onHttpBegin(HttpRequest request) {
        }

        @Override
        public void onHttpFinish(HttpResponse response) {
            // Success needs both state code 0 and a download response; anything else takes the
            // failure branch.
            if (response.getStateCode() == 0
                    && response instanceof HttpDownloadResponse) {
                String localFileName = ((HttpDownloadResponse) response).getFilePath();
                String owner = chatMessageNetData.getMsgFrom();
                // isUpload 3 is set on every successful download, whether it is a thumbnail or the
                // full file.
                chatMessageNetData.setIsUpload(3);
                // A file name ending in "vimage100" on a video counts as a thumbnail. It fills
                // only the thumbnail path, and resultListener is not called for it.
                if (localFileName.endsWith("vimage100") && chatMessageNetData instanceof
                        ChatMessageVideo) {
                    ((ChatMessageVideo) chatMessageNetData).setmThumbnailPath(localFileName);
                } else {
                    chatMessageNetData.setmLocalPath(localFileName);
                    if (resultListener != null) {
                        resultListener.onSuccess(localFileName);
                    }
                }
                // The message is persisted under its sender before the manager is told of success.
                PMChatBaseManager.getInstace().updateMessageAll(owner, chatMessageNetData);
                mChatManager.updateTransmissionSuccess(chatMessageNetData.getMsgFrom(), chatMessageNetData.getMsgPacketId(),
                        chatMessageNetData);
            } else {
                // onError is called first, so the caller hears of the failure even when the
                // thumbnail check below returns early.
                if (resultListener != null) {
                    resultListener.onError();
                }
                // If a video already has a thumbnail, a failed download returns here without
                // touching its state.
                if (chatMessageNetData instanceof ChatMessageVideo && !TextUtils
                        .isEmpty(((ChatMessageVideo) chatMessageNetData).getmThumbnailPath())) {
                    return;
                }
                // Marks both message state and upload flag as -1, then persists and reports
                // failure, keyed by the sender.
                String owner = chatMessageNetData.getMsgFrom();
                chatMessageNetData.setMsgState(-1);
                chatMessageNetData.setIsUpload(-1);
                PMChatBaseManager.getInstace().updateMessageAll(owner, chatMessageNetData);
                mChatManager.updateTransmissionFailed(chatMessageNetData.getMsgFrom(), chatMessageNetData.getMsgPacketId(),
                        chatMessageNetData);
            }
        }

        @Override
        public void onProgress(HttpRequest request, float progress, long currentSize,
                               long totalSize) {
            // Example: after 1.0, the value 1.7 is dropped and 2.0 is reported. 100 is always
            // reported, even if repeated. Each reported value is stored before the listener is
            // notified.
            if (progress == 100 || progress >= curProgress + 1) {
                curProgress = progress;
                String msgId = chatMessageNetData.getMsgPacketId();
                ProgressNotifyListener notifyListener = mListenerMap.get(msgId);
                mProgressMap.put(msgId, progress);
                if (notifyListener != null)
                    notifyListener.notifyProgress(msgId, progress);
                PALog.i(TAG, "当前下载消息msgId = " + chatMessageNetData.getMsgPacketId() +
                        ",下载URL = " + chatMessageNetData.getmUrlPath() + "，进度 = " + progress);
            }
        }
    }

    /**
     * Handles upload callbacks for one outgoing message. Owner lookups use getMsgTo here, while
     * the download listener uses getMsgFrom.
     */
    public class UploadHttpListener implements HttpProgressListener {
        private float curProgress = 0f;
        private ChatMessageNetData chatMessageNetData;

        /**
         * Side effects happen at construction: the stored upload flag and the object's flag are
         * set to 2.
         */
        public UploadHttpListener(ChatMessageNetData chatMessageNetData, int contentType) {
            this.chatMessageNetData = chatMessageNetData;

            PMChatBaseManager.getInstace().updateMessageUpload(this.chatMessageNetData.getMsgTo(),
                    this.chatMessageNetData.getMsgPacketId(), 2);
            this.chatMessageNetData.setIsUpload(2);
        }

        @Override
        public void onProgress(HttpRequest request, float progress, long currentSize, long totalSize) {
            // Same 1-point throttle as the download listener, with 100 always passed through.
            if (progress == 100 || progress >= curProgress + 1) {
                curProgress = progress;
                String msgId = chatMessageNetData.getMsgPacketId();
                ProgressNotifyListener notifyListener = mListenerMap.get(msgId);
                mProgressMap.put(msgId, progress);
                if (notifyListener != null)
                    notifyListener.notifyProgress(msgId, progress);
                PALog.d("HttpUploadOrDownload", "上传进度,msgId:" + msgId + " ," + progress + ",文件大小:" + totalSize / 8192 +
                        "kb");
            }
        }

        @Override
        public void onHttpFinish(HttpResponse response) {
            if (response.getStateCode() == 0) {
                // A state code of 0 with any other response type leaves the message unchanged and
                // reports nothing.
                if (response instanceof HttpUploadResponse) {
                    String downUrl = ((HttpUploadResponse) response).getDownloadUrl();
                    String from = chatMessageNetData.getMsgTo();
                    chatMessageNetData.setIsUpload(1);

                    chatMessageNetData.setmUrlPath(downUrl);

                    // The message is persisted with its download URL and upload flag 1 before it
                    // is sent to the server and success is reported.
                    PMChatBaseManager.getInstace().updateMessageAll(from, chatMessageNetData);

                    mChatManager.sendChatMessageToServer(chatMessageNetData);
                    mChatManager.updateTransmissionSuccess(chatMessageNetData.getMsgTo(), chatMessageNetData.getMsgPacketId(),
                            chatMessageNetData);
                }
            } else {
                // On failure, the stored state and upload flag are each set to -1 first, then the
                // in-memory object, and then the manager is told.
                final String from = chatMessageNetData.getMsgTo();
                final String msgPacketId = chatMessageNetData.getMsgPacketId();
                PMChatBaseManager.getInstace().updateMessageState(from, msgPacketId,
                        -1);
                PMChatBaseManager.getInstace().updateMessageUpload(from, msgPacketId,
                        -1);

                chatMessageNetData.setMsgState(-1);
                chatMessageNetData.setIsUpload(-1);

                mChatManager.updateTransmissionFailed(chatMessageNetData.getMsgTo(), chatMessageNetData.getMsgPacketId(),
                        chatMessageNetData);
            }
        }

        /**
         * Only signals the start; no entry is put in the progress map here.
         */
        @Override
        public void onHttpBegin(HttpRequest request) {//开始上传时会调用
            String msgId = chatMessageNetData.getMsgPacketId();
            ProgressNotifyListener notifyListener = mListenerMap.get(msgId);
            if (notifyListener != null)
                notifyListener.onBeginUpload();
            PALog.d("upload", "上传进度,开始上传...msgId:" + msgId);
        }
    }

    /**
     * notifyProgress receives progress from both transfer listeners and from
     * updateMsgDownloadProgress. onBeginUpload is called only when an upload begins.
     */
    public interface ProgressNotifyListener {
        public void notifyProgress(String msgID, float progress);

        public void onBeginUpload();
    }
}
