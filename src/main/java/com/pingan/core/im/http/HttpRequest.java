/*
 * Runs one HTTP task. Subclasses supply the timeouts, priority, request type and the hooks that
 * prepare the connection, read the reply and build error responses, while this base class holds
 * the URL, method, headers, payload and listener. Requests that duplicate this one can be attached
 * through addSameRequest. postHttpBegin, postUploadProgress and postHttpFinish then send each
 * event to this request's listener first and to every attached request after it. Each callback
 * runs on the request's Handler when one is set, otherwise on a pool thread through an AsyncTask.
 * After the finish event has gone out, the response is kept so that requests attached later are
 * answered with it at once.
 */
package com.pingan.core.im.http;

import android.os.AsyncTask;
import android.os.Handler;

import com.pingan.core.im.client.app.LoginSession;
import com.pingan.core.im.http.listener.HttpFilterListener;
import com.pingan.core.im.http.listener.HttpListener;
import com.pingan.core.im.http.listener.HttpProgressListener;
import com.pingan.core.im.http.listener.HttpSimpleListener;
import com.pingan.core.im.http.util.Tools;
import com.pingan.core.im.log.PALog;
import com.pingan.core.im.utils.ThreadPools;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 所有Http请求的基类，以后所有的Http获取数据都需要该基类
 *
 */
public abstract class HttpRequest {
	/**
	 * isComplete accepts only values for which HttpHelper.hasProtocol is true.
	 */
	protected String mUrl;
	/**
	 * When not null, every listener callback is posted to this Handler; when null, callbacks run
	 * as AsyncTasks on the ThreadPools executor.
	 */
	private Handler mHandler;
	private String TAG = HttpRequest.class.getSimpleName();
	public static final int REQUEST_TYPE_ACTION = 1;
	public static final int REQUEST_TYPE_DOWNLOAD = 2;
	public static final int REQUEST_TYPE_UPLOAD = 3;
	public static final int FIRST_LEVEL_TOP = 1;// 第一等级
	public static final int FIRST_LEVEL_BOTTOM = 2;// 第二等级
	public static final int FIRST_LEVEL_SOON = 3;// 立即执行等级
	public static final int FIRST_LEVEL_CLEAR_TOP = 4;
	public static final String REQUEST_METHOD_GET = "GET";
	public static final String REQUEST_METHOD_POST = "POST";
	/** 请求任务的优先等级 **/
	protected int mFirstLevel = FIRST_LEVEL_TOP;
	protected String mRequestMethod;
	/**
	 * Stays null unless a header-taking constructor or setHeaderMap supplies a map.
	 */
	private HashMap<String, Object> mHeaderMap;
	/**
	 * Holds a String or a HashMap<String, String>, depending on which setPostUrlParamData overload
	 * ran last, so readers of getPostUrlParamData must check the type.
	 */
	private Object mPostURLParam;
	private Object[] mObArrary;
	private LoginSession mLoginSession;
	/**
	 * Only stored and returned here; no logic in this class reads isResponse or isExecute.
	 */
	private boolean isResponse = false;
	private boolean isExecute = false;
	protected HttpSimpleListener mHttpListener = null;
	/**
	 * Requests treated as duplicates of this one; each receives a copy of this request's begin,
	 * progress and finish events.
	 */
	private List<HttpRequest> mSameRequestList = new ArrayList<HttpRequest>();
	private int mRepeatCount = 0;
	/**
	 * The finish response, kept once all attached requests were notified, so that addSameRequest
	 * can answer late arrivals with it.
	 */
	private HttpResponse mHttpResponse = null;
	/**
	 * Becomes true only at the end of postHttpFinish and decides in addSameRequest whether a new
	 * duplicate is queued or answered at once.
	 */
	private boolean isCallbackAll = false;

	/**
	 * Leaves headers null and the priority at FIRST_LEVEL_TOP.
	 */
	public HttpRequest(String url, Handler handler, String requestMethod) {
		mUrl = url;
		mHandler = handler;
		mRequestMethod = requestMethod;
		mHeaderMap = null;
	}

	/**
	 * 创建HTTP请求
	 * 
	 * @param url
	 *            链接地址
	 * @param handler
	 *            UI消息通知
	 * @param requestMethod
	 *            请求方式
	 * @param headerMap
	 *            请求头
	 */
	public HttpRequest(String url, Handler handler, String requestMethod,
			HashMap<String, Object> headerMap) {
		mUrl = url;
		mHandler = handler;
		mRequestMethod = requestMethod;
		mHeaderMap = headerMap;
	}
	
	public HttpRequest(String url,int firstLevel ,Handler handler, String requestMethod,
			HashMap<String, Object> headerMap) {
		mUrl = url;
		mFirstLevel = firstLevel;
		mHandler = handler;
		mRequestMethod = requestMethod;
		mHeaderMap = headerMap;
	}

	/**
	 * With no Handler, callbacks run on pool threads unless setHandler is called later.
	 */
	public HttpRequest(String url, String requestMethod) {
		mUrl = url;
		mHandler = null;
		mRequestMethod = requestMethod;
		mHeaderMap = null;
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public void setHeaderMap(HashMap<String, Object> headerMap) {
		mHeaderMap = headerMap;
	}

	public HashMap<String, Object> getHeaderMap() {
		return mHeaderMap;
	}

	public void setData(Object... ob) {
		mObArrary = ob;
	}

	/**
	 * A single stored argument is unwrapped: setData("a") returns "a", setData("a", 1) returns the
	 * whole array, and setData() returns an empty array. It returns null only if setData was never
	 * called.
	 */
	public Object getData() {
		if (null != mObArrary) {
			if (mObArrary.length == 1) {
				return mObArrary[0];
			}
			return mObArrary;
		} else {
			return null;
		}
	}

	public abstract long getReadTimeout();

	public abstract long getConnectTimeout();

	/**
	 * By default no request counts as a duplicate, so merging happens only in subclasses that
	 * override this.
	 */
	public boolean isRepeatRequest(HttpRequest httpRequest) {
		return false;
	}

	public abstract void onPreExecute(HttpURLConnection httpConn)
			throws Exception;

	public abstract HttpResponse onPreExecute() throws Exception;

	public abstract HttpResponse onDoingExecute(HttpURLConnection httpConn)
			throws Exception;

	public abstract void onPostExecute(boolean isSuccess);

	public abstract HttpResponse createErrorResponse(int stateCode,
			HttpRequest HttpRequest);

	public abstract Object getParamData() throws Exception;

	public abstract int getRequestType();

	public abstract int getFirstLevel();

	public boolean isResponse() {
		return isResponse;
	}

	public void setResponse(boolean isResponse) {
		this.isResponse = isResponse;
	}

	public boolean isExecute() {
		return isExecute;
	}

	public void setExecute(boolean isExecute) {
		this.isExecute = isExecute;
	}

	public String getUrl() {
		return mUrl;
	}

	public Handler getHandler() {
		return mHandler;
	}

	public HttpSimpleListener getHttpListener() {
		return mHttpListener;
	}

	public void setPostUrlParamData(String paramData) {
		mPostURLParam = paramData;
	}

	public void setPostUrlParamData(HashMap<String, String> paramData) {
		mPostURLParam = paramData;
	}

	public Object getPostUrlParamData() {
		return mPostURLParam;
	}

	/**
	 * 请求是否完成
	 * 
	 * @return
	 */
	public boolean isComplete() {
		// The method is matched by value against the two constants, so pass a string equal to
		// REQUEST_METHOD_GET or REQUEST_METHOD_POST. The URL must also carry a
		// protocol.
		if (HttpHelper.hasProtocol(mUrl)
				&& (REQUEST_METHOD_GET.equals(mRequestMethod)
				|| REQUEST_METHOD_POST.equals(mRequestMethod))) {
			return true;
		}
		return false;
	}

	/**
	 * 创建错误回调对象
	 * 
	 * @param stateCode
	 *            错误码
	 * @param message
	 *            错误原因
	 * @param task
	 * @return
	 */
	public HttpResponse createErrorResponse(int stateCode, String message,
			HttpRequest task) {
		// The message is dropped; only the state code and the task reach the subclass's
		// createErrorResponse.
		return createErrorResponse(stateCode, task);
	}

	public void setHttpListener(HttpSimpleListener httpListener) {
		mHttpListener = httpListener;
	}

	public String getRequestMethod() {
		return mRequestMethod;
	}

	public void setRequestMethod(String requestMethod) {
		mRequestMethod = requestMethod;
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	/**
	 * 添加跟自身请求地址一样的请求
	 * 
	 * @param request
	 */
	protected void addSameRequest(HttpRequest request) {
		// Uses the same lock as postHttpFinish. A request is therefore either queued before the
		// finish loop runs, and notified by it, or sees isCallbackAll as true and is answered with
		// the stored response.
		synchronized (this) {
			if (isCallbackAll) {
				PALog.d(
								TAG,
								"addSameRequest  我所依赖的请求已经处理完所有回调，我得自己处理自己的回调");
				// true makes the listener receive a createSameResponse copy bound to the late
				// request rather than this request's own response.
				request.updateHttpFinish(getHttpResponse(), true);
			} else {
				mSameRequestList.add(request);
			}
		}
	}

	protected List<HttpRequest> getSameRequestList() {
		return mSameRequestList;
	}

	/**
	 * 执行任务时，重复次数，
	 * 
	 * @param requestTime
	 */
	public void setRepeatCount(int requestTime) {
		mRepeatCount = requestTime;
	}

	public int getRepeatCount() {
		return mRepeatCount;
	}

	public LoginSession getLoginSession() {
		return mLoginSession;
	}

	public void setLoginSession(LoginSession loginSession) {
		mLoginSession = loginSession;
	}

	private void setCallbackAll(boolean isSameCallbackAll) {
		this.isCallbackAll = isSameCallbackAll;
	}

	private HttpResponse getHttpResponse() {
		return mHttpResponse;
	}

	private void setHttpResponse(HttpResponse httpResponse) {
		mHttpResponse = httpResponse;
	}

	/**
	 * Order matters: the filter first, then this request's listener, then every attached request,
	 * and only then the stored response and the flag, all under the lock that addSameRequest
	 * takes.
	 */
	protected void postHttpFinish(HttpResponse httpResponse) {
		synchronized (this) {
			
			// Reset so that the flag turns true only after this round's loop has finished.
			setCallbackAll(false);
			HttpFilterListener httpFilterListener = HttpConnector
					.getHttpFilterListener();
			if (null != httpFilterListener) {
				httpFilterListener.onFinishFilter(HttpRequest.this);
			}

			// false hands this request's own listener the response unchanged.
			updateHttpFinish(httpResponse, false);

			List<HttpRequest> httpTaskList = getSameRequestList();
			for (int i = 0; i < httpTaskList.size(); i++) {
				PALog.w(
								TAG,
								"httpFrame  "
										+ HttpRequest.this.getClass()
												.getSimpleName()
										+ "  threadName:"
										+ Thread.currentThread().getName()
										+ "  postHttpFinish 累加监听回调",
								PALog.FILE_NAME_DEFAULT,
								Tools.getHttpFileLogName(HttpRequest.this));
				HttpRequest sameHttpRequest = httpTaskList.get(i);
				// Inside updateHttpFinish, each duplicate turns this into
				// httpResponse.createSameResponse(itself) before its listener sees it.
				sameHttpRequest.updateHttpFinish(httpResponse, true);
			}
			// The response is stored before the flag is set, so addSameRequest never sees the flag
			// as true without a response to pass on.
			setHttpResponse(httpResponse);
			setCallbackAll(true);
		}
		

	}

	/**
	 * 回调请求结束状态
	 * 
	 * @param httpResponse
	 * @param isSameRequest
	 */
	protected void updateHttpFinish(final HttpResponse httpResponse,
			boolean isSameRequest) {
		// httpResponse must not be null, and neither may its request, because toString reads the
		// request's URL for this log line.
		PALog.d(
						TAG,
						"httpFrame  "
								+ HttpRequest.this.getClass()
										.getSimpleName()
								+ "  threadName:"
								+ Thread.currentThread().getName()
								+ "  结束监听回调  httpResponse:"
								+ httpResponse.toString(),
						PALog.FILE_NAME_DEFAULT,
						Tools.getHttpFileLogName(HttpRequest.this));

		final boolean isSameRequest_ = isSameRequest;
		// The field is typed HttpSimpleListener, so this test fails only when no listener is set,
		// in which case no finish callback is sent.
		if (HttpRequest.this.getHttpListener() instanceof HttpSimpleListener) {
			final Handler handler = HttpRequest.this.getHandler();
			final HttpSimpleListener httpLinstener = (HttpSimpleListener) HttpRequest.this
					.getHttpListener();
			// Runs on the Handler's thread when there is one; otherwise runs as an AsyncTask on
			// the executor from ThreadPools.getExecutor(TAG).
			if (null != handler) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The duplicate's copy is created on the delivery thread, just before
						// onHttpFinish.
						if (isSameRequest_) {
							httpLinstener
									.onHttpFinish(httpResponse
											.createSameResponse(HttpRequest.this));
						} else {
							httpLinstener.onHttpFinish(httpResponse);
						}
					}
				});
			} else {
				// 使用线程池
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						if (isSameRequest_) {
							httpLinstener
									.onHttpFinish(httpResponse
											.createSameResponse(HttpRequest.this));
						} else {
							httpLinstener.onHttpFinish(httpResponse);
						}
						return null;
					}
				}.executeOnExecutor(ThreadPools.getExecutor(TAG));
			}
		}

	}

	/**
	 * Builds a STATE_FAILED response through the subclass and delivers it to this request and all
	 * duplicates, then calls onPostExecute(false) and returns that same response.
	 */
	protected HttpResponse postHttpError(String message) {
		HttpResponse httpResponse = createErrorResponse(
				HttpResponse.STATE_FAILED, message, HttpRequest.this);
		postHttpFinish(httpResponse);
		onPostExecute(false);
		return httpResponse;
	}

	/**
	 * Order: the filter's onBeginFilter, then this request's listener, then each attached
	 * request's listener.
	 */
	protected void postHttpBegin() {
		HttpFilterListener httpFilterListener = HttpConnector
				.getHttpFilterListener();
		if (null != httpFilterListener) {
			httpFilterListener.onBeginFilter(HttpRequest.this);
		}

		updateHttpBegin();

		List<HttpRequest> httpTaskList = getSameRequestList();
		for (int i = 0; i < httpTaskList.size(); i++) {
			PALog.w(
							TAG,
							"httpFrame  "
									+ HttpRequest.this.getClass()
											.getSimpleName()
									+ "  threadName:"
									+ Thread.currentThread().getName()
									+ " postHttpBegin 累加监听回调",
							PALog.FILE_NAME_DEFAULT,
							Tools.getHttpFileLogName(HttpRequest.this));
			HttpRequest sameHttpRequest = httpTaskList.get(i);
			sameHttpRequest.updateHttpBegin();
		}

	}

	protected void updateHttpBegin() {
		PALog.i(
						TAG,
						"httpFrame  "
								+ HttpRequest.this.getClass()
										.getSimpleName()
								+ "  threadName:"
								+ Thread.currentThread().getName()
								+ "  开始监听回调  url:"
								+ getUrl(),
						PALog.FILE_NAME_DEFAULT,
						Tools.getHttpFileLogName(HttpRequest.this));

		// Only listeners that are HttpListener get the begin event; a plain HttpSimpleListener
		// receives the finish event alone.
		if (HttpRequest.this.getHttpListener() instanceof HttpListener) {
			final Handler handler = HttpRequest.this.getHandler();
			final HttpListener httpLinstener = (HttpListener) HttpRequest.this
					.getHttpListener();
			if (null != handler) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						httpLinstener.onHttpBegin(HttpRequest.this);

					}
				});
			} else {
				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						httpLinstener.onHttpBegin(HttpRequest.this);
						return null;
					}

				}.executeOnExecutor(ThreadPools.getExecutor(TAG));

			}

		}
	}

	/**
	 * The percent is computed as a float, for example 512 of 2048 gives 25.0. It is not clamped,
	 * so a count above the total yields more than 100. A total of zero or less sends no progress
	 * event to anyone.
	 */
	public void postUploadProgress(long downloadLength, long totalLength) {
		if (totalLength > 0) {
			float percent = (downloadLength / (float) totalLength) * 100;
			final float progress_ = percent;
			final long downloadLength_ = downloadLength;
			final long totalLength_ = totalLength;
			updateUploadProgress(progress_, downloadLength_, totalLength_);

			List<HttpRequest> httpTaskList = getSameRequestList();
			for (int i = 0; i < httpTaskList.size(); i++) {
				PALog.w(
								TAG,
								"httpFrame  "
										+ HttpRequest.this.getClass()
												.getSimpleName()
										+ "  threadName:"
										+ Thread.currentThread()
												.getName()
										+ "  postUploadProgress 累加监听回调",
								PALog.FILE_NAME_DEFAULT,
								Tools.getHttpFileLogName(HttpRequest.this));
				HttpRequest sameHttpRequest = httpTaskList.get(i);
				sameHttpRequest.updateUploadProgress(progress_,
						downloadLength_, totalLength_);
			}

		}
	}

	protected void updateUploadProgress(final float percent,
			final long downloadLength, final long totalLength) {

		// 如果是列表监听，就无进度回调，所以为空回调
		if (HttpRequest.this.getHttpListener() instanceof HttpProgressListener) {
			// Uses the same dispatch as the other events: the Handler when one is set, otherwise
			// an AsyncTask on the pool.
			final Handler handler = HttpRequest.this.getHandler();
			final HttpProgressListener httpLinstener = (HttpProgressListener) HttpRequest.this
					.getHttpListener();
			if (null != handler) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						httpLinstener.onProgress(HttpRequest.this, percent,
								downloadLength, totalLength);
					}
				});
			} else {
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						httpLinstener.onProgress(HttpRequest.this, percent,
								downloadLength, totalLength);
						return null;
					}
				}.executeOnExecutor(ThreadPools.getExecutor(TAG));
			}
		}
	}

}
