/*
 * Uploads and downloads media files for live chat messages and reports each result through a
 * per-message LiveUploadListener. uploadFile and httpDownFile build a request from the message
 * type, attach a listener and a main-looper Handler, and pass it to HttpConnector. Downloads first
 * pick a cache directory on a pooled background thread. The listeners update the message's upload
 * flag, state and paths before calling back. Progress lives in two static maps keyed by message id
 * and shared by all instances, one holding the latest fraction and one the listener to notify, and
 * callers must add and remove their own entries.
 */
package com.pingan.paimkit.module.liveroom.http;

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
import com.pingan.core.im.http.listener.HttpSimpleListener;
import com.pingan.core.im.http.upload.HttpUploadRequest;
import com.pingan.core.im.http.upload.HttpUploadResponse;
import com.pingan.core.im.utils.PATokenManager;
import com.pingan.core.im.utils.ThreadPools;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.common.util.FileKitUtil;
import com.pingan.paimkit.module.liveroom.bean.LiveChatBaseMessage;
import com.pingan.paimkit.module.liveroom.liveSession.LiveSession;
import com.pingan.paimkit.module.liveroom.manager.PMLiveChatManager;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class LiveMsgUploadOrDownload {

	/**
	 * Written on every onProgress call. Entries stay until removeProgress is called, because
	 * nothing else in this class removes them.
	 */
	private static ConcurrentHashMap<String, Float> mProgressMap = new ConcurrentHashMap<String, Float>();
	private static ConcurrentHashMap<String, ProgressNotifyListener> mListenerMap = new ConcurrentHashMap<String, ProgressNotifyListener>();
	public final String TAG = LiveMsgUploadOrDownload.class.getSimpleName();
	/**
	 * Bound to the main looper and given to every request this class sends.
	 */
	private  Handler handler = new Handler(Looper.getMainLooper()){};

	public static void removeProgress(String id) {
		if (mProgressMap.containsKey(id)) {
			mProgressMap.remove(id);
		}
	}

	/**
	 * Ids that were never recorded report 0.
	 */
	public static float getCurrentProgress(String id) {
		if (mProgressMap.containsKey(id)) {
			return mProgressMap.get(id);
		}
		return 0;
	}

	/**
	 * Registering again for the same id replaces the earlier listener.
	 */
	public static void addProgressListener(String id, ProgressNotifyListener listener) {
		mListenerMap.put(id, listener);
	}

	public static void removeListener(String id) {
		if (mListenerMap.containsKey(id)) {
			mListenerMap.remove(id);
		}
	}

	public interface ProgressNotifyListener {
		public void onBeginUpload();
		public void notifyProgress(String id, float progress);
	}

	private PMLiveChatManager liveChatManager;
	
	public LiveMsgUploadOrDownload() {
		super();
	}
	
	public LiveMsgUploadOrDownload(PMLiveChatManager liveChatManager) {
		super();
		this.liveChatManager = liveChatManager;
	}

	/**
	 * The numeric type becomes the attachment type string: 3 and 1 pass through, and any other
	 * value, such as 2 or 0, is sent as "2".
	 */
	public  void  uploadFile(final String path, final int type, final LiveChatBaseMessage message, LiveSession.LiveUploadListener liveUploadListener) {

		String filePath = path;
		String attachfiletype = "2";	// 文件类型
		if (3 == type) {
			attachfiletype = "3";
		} else if (1 == type) {
			attachfiletype = "1";
		}
		HttpUploadRequest httpUploadRequest = new HttpUploadRequest(PMDataManager.getInstance().getContext(), filePath, attachfiletype, "0",PATokenManager.getInstance());
		httpUploadRequest.setHttpListener(new LiveHttpUploadListener(message, liveUploadListener));
		httpUploadRequest.setHandler(handler);
		HttpConnector.sendHttpRequest(httpUploadRequest);
	}
	public class LiveHttpUploadListener implements HttpProgressListener {
		private LiveChatBaseMessage message;
		private LiveSession.LiveUploadListener liveUploadListener;

		public LiveHttpUploadListener(LiveChatBaseMessage message,
									  LiveSession.LiveUploadListener liveUploadListener) {
			super();
			this.message = message;
			this.liveUploadListener = liveUploadListener;
			// Sets the upload flag to 2 as soon as the listener is built, which uploadFile does
			// before sending the request.
			message.setIsUpload(2);
		}

		@Override
		public void onHttpFinish(HttpResponse response) {
			if (response.getStateCode() == 0) {

				if (response instanceof HttpUploadResponse) {
					HttpUploadResponse httpUploadResponse = (HttpUploadResponse) response;
					// On success the returned download URL becomes both the message's URL path and
					// its body, and the upload flag moves to 1.
					String urlPath = httpUploadResponse.getDownloadUrl();
					message.setIsUpload(1);

					message.setUrlPath(urlPath);
					message.setBody(urlPath);


					liveUploadListener.onUploadSuccessful(message);
				}
			} else {

				// Any nonzero state code marks the message failed, setting both its state and its
				// upload flag to -1.
				message.setMsgState(-1);
				message.setIsUpload(-1);
				liveUploadListener.onUploadFailed(message);

			}
		}

		@Override
		public void onProgress(HttpRequest httpRequest, float progress, long transSize, long totalSize) {
			String id = message.getMsgId();
			ProgressNotifyListener listener = mListenerMap.get(id);
			// Progress is stored even when no listener is registered, so getCurrentProgress can
			// report it to a listener added later.
			mProgressMap.put(id, progress);
			if (listener != null) {
				listener.notifyProgress(id, progress);
			}
		}

		@Override
		public void onHttpBegin(HttpRequest httpRequest) {
			String id = message.getMsgId();
			ProgressNotifyListener listener = mListenerMap.get(id);
			if (listener != null) {
				listener.onBeginUpload();
			}
		}

	}

	public class DownloadHttpSimpleListener implements HttpSimpleListener {
		private LiveChatBaseMessage message;
		private LiveSession.LiveUploadListener liveUploadListener;

		public DownloadHttpSimpleListener(LiveChatBaseMessage message, LiveSession.LiveUploadListener liveUploadListener) {
			super();
			this.message = message;
			this.liveUploadListener = liveUploadListener;
		}

		/**
		 * Success needs both a zero state code and a download response, and anything else takes
		 * the failure path. An upload flag of 3 is kept while other values become 1, and the
		 * download result is reported through onUploadSuccessful.
		 */
		@Override
		public void onHttpFinish(HttpResponse response) {
			if (response.getStateCode() == 0 && response instanceof HttpDownloadResponse) {
				HttpDownloadResponse httpDownloadResponse = (HttpDownloadResponse) response;
				String path = httpDownloadResponse.getFilePath();

				message.setLocalPath(path);
				if (message.getIsUpload()!=3) {
					message.setIsUpload(1);
				}
				liveUploadListener.onUploadSuccessful(message);
			} else {

				message.setMsgState(-1);
				message.setIsUpload(-1);
				liveUploadListener.onUploadFailed(message);
			}
		}
	}

	public void httpDownFile(final String url, final int type, final LiveChatBaseMessage baseChatMessage, final LiveSession.LiveUploadListener liveUploadListener) {

		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {

				// Mirrors the type mapping in uploadFile: 3 selects the video cache, 1 the image
				// cache, and anything else the record cache.
				String filePath = "";
				if (3 == type) {
					filePath = FileKitUtil.RESOURCE_USER_VIDEO_CACHE_PATH;
				} else if (1 == type) {
					filePath = FileKitUtil.RESOURCE_USER_IMAGE_CACHE_PATH;
				} else {
					filePath = FileKitUtil.RESOURCE_USER_RECORD_CACHE_PATH;
				}

				// If the chosen directory is empty or ROOT_PATH is unset, ROOT_PATH is resolved
				// from app storage. Files then go to a temp folder under the user name, which is
				// created if missing.
				if (TextUtils.isEmpty(filePath) || FileKitUtil.ROOT_PATH == null) {
					FileKitUtil.ROOT_PATH = FileKitUtil.getAppStorageDir(PMDataManager.getInstance().getContext());
					filePath = FileKitUtil.ROOT_PATH + File.separator + PMDataManager.getInstance().getUsername() + File.separator + "temp";
					File file = new File(filePath);
					file.mkdirs();
				}

				// The request is only built and sent here, and its result arrives through
				// DownloadHttpSimpleListener.
				HttpDownloadRequest request = new HttpDownloadRequest(PMDataManager.getInstance().getContext(), url, filePath,PATokenManager.getInstance());
				request.setHttpListener(new DownloadHttpSimpleListener(baseChatMessage, liveUploadListener));
				request.setHandler(handler);
				HttpConnector.sendHttpRequest(request);

				return null;
			}
		}.executeOnExecutor(ThreadPools.getExecutor(TAG));

	}

}
