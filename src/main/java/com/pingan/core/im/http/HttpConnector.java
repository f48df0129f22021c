/*
 * Queues asynchronous HTTP requests and hands them to worker threads, up to three per request type
 * (1, 2 and 3), or runs a request at once on the caller's thread. A lazily created singleton holds
 * the state. On the asynchronous path, sendHttpRequest checks the request, excuteHttpRequest takes
 * that type's listener monitor, and handleHttpRequest queues the request under the static lock.
 * requestThread then wakes a waiting worker of that type or starts a new one. Each worker pulls
 * through its listener: getHttpRequest moves a request from the pending queue to the in-progress
 * queue, and finishHttpRequest drops it. A request equal to one already pending or in progress is
 * either discarded or attached to the existing one.
 */
package com.pingan.core.im.http;

import android.content.Context;

import com.pingan.core.im.http.listener.HttpFilterListener;
import com.pingan.core.im.http.util.FileUtil;
import com.pingan.core.im.log.PALog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * 请求分三类线程处理：http_action线程、下载线程、上传线程，每类最多3个。
 * 
 *  <br>
 *  每个线程持有所属类别的监听对象（mHttpThreadAction、mHttpThreadDown、mHttpThreadUpload），可以通过getHttpThreadListener知道当前线程归属。
 *  <br>
 *  新请求若与已有请求重复，则丢弃；若与已有请求相同，则将请求挂载到已有请求下面，而不是直接加在队列中。
 *  <br>
 *  每次来一个请求，先查找同类中处于等待状态的线程并唤醒它；若没有，且同类线程不足3个，则新建线程。
 */
public class HttpConnector {
	private static final String TAG = "HttpConnector";
	/**
	 * Caps on the number of workers per type, checked in requestThread against the count of that
	 * type's threads that are not waiting.
	 */
	private static final int MAX_THREAD_UPLOAD = 3;
	private static final int MAX_THREAD_DOWN = 3;
	private static final int MAX_THREAD_ACTION = 3;
	/**
	 * Listener for type-1 workers; its object identity tags a thread as belonging to this type,
	 * and its monitor is where idle type-1 workers wait.
	 */
	private HttpThreadListener mHttpThreadAction = new HttpThreadListener() {

		public HttpRequest getHttpRequest() {
			synchronized (object) {
				if (mRequestQueue.size() > 0) {
					Iterator<HttpRequest> itor = mRequestQueue.iterator();
					HttpRequest request;
					while (itor.hasNext()) {
						// The first pending type-1 request wins; the loop returns right after the
						// removal, so the iterator is never advanced over the modified Vector.
						request = (HttpRequest) itor.next();
						if (request.getRequestType() == 1) {
							mRequestQueue.remove(request);
							mRequestQueueCurr.add(request);
							return request;
						}
					}
				}
			}
			return null;
		}

		// Removing from the in-progress queue ends duplicate matching against this request, so a
		// later equal request is queued again rather than merged.
		public void finishHttpRequest(HttpRequest request) {
			synchronized (object) {
				PALog.i(TAG, "httpFrame  " + request.getClass().getSimpleName() + "  threadName:" + Thread.currentThread().getName()
						+ " finishHttpRequest 当前正在处理的任务总共有" + mRequestQueueCurr.size());
				mRequestQueueCurr.remove(request);
				PALog.i(TAG, "httpFrame  " + request.getClass().getSimpleName() + "  threadName:" + Thread.currentThread().getName()
						+ " finishHttpRequest 处理完此任务还剩下" + mRequestQueueCurr.size());
			}
		}

		@Override
		public void requestWait(HttpThread httpThread) {
			synchronized (mHttpThreadAction) {
				try {
					PALog.i(TAG, "httpFrame  threadName:" + Thread.currentThread().getName() + " 正在等待中...");
					// Blocks until requestThread calls notify on this same monitor; an interrupt
					// is only printed and the method returns.
					mHttpThreadAction.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};
	/**
	 * Same as the type-1 listener but matches type 2 and logs nothing on finish.
	 */
	private HttpThreadListener mHttpThreadDown = new HttpThreadListener() {
		public HttpRequest getHttpRequest() {
			synchronized (object) {
				if (mRequestQueue.size() > 0) {
					Iterator<HttpRequest> itor = mRequestQueue.iterator();
					HttpRequest request;
					while (itor.hasNext()) {
						request = (HttpRequest) itor.next();
						if (request.getRequestType() == 2) {
							mRequestQueue.remove(request);
							mRequestQueueCurr.add(request);
							return request;
						}
					}
				}
			}
			return null;
		}

		public void finishHttpRequest(HttpRequest request) {
			synchronized (object) {
				mRequestQueueCurr.remove(request);
			}
		}

		@Override
		public void requestWait(HttpThread httpThread) {
			synchronized (mHttpThreadDown) {
				try {
					PALog.i(TAG, "httpFrame  threadName:" + Thread.currentThread().getName() + " 正在等待中...");
					mHttpThreadDown.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};
	/**
	 * Same as the type-1 listener but matches type 3.
	 */
	private HttpThreadListener mHttpThreadUpload = new HttpThreadListener() {
		public HttpRequest getHttpRequest() {
			synchronized (object) {
				if (mRequestQueue.size() > 0) {
					Iterator<HttpRequest> itor = mRequestQueue.iterator();
					HttpRequest request;
					while (itor.hasNext()) {
						request = (HttpRequest) itor.next();
						if (request.getRequestType() == 3) {
							mRequestQueue.remove(request);
							mRequestQueueCurr.add(request);
							return request;
						}
					}
				}
			}
			return null;
		}

		public void finishHttpRequest(HttpRequest request) {
			synchronized (object) {
				mRequestQueueCurr.remove(request);
			}
		}

		@Override
		public void requestWait(HttpThread httpThread) {
			synchronized (mHttpThreadUpload) {
				try {
					PALog.i(TAG, "httpFrame  threadName:" + Thread.currentThread().getName() + " 正在等待中...");
					mHttpThreadUpload.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};
	private static HttpConnector instance;
	/**
	 * Requests not yet taken by a worker; type 1 is inserted at the head and other types at the
	 * tail.
	 */
	private Vector<HttpRequest> mRequestQueue = new Vector<HttpRequest>();
	/**
	 * Requests a worker has taken but not finished; they are searched for duplicates just like
	 * pending ones.
	 */
	private Vector<HttpRequest> mRequestQueueCurr = new Vector<HttpRequest>();
	/**
	 * Every worker ever started, of all types; only requestThread reads or grows it, under the
	 * instance monitor.
	 */
	private ArrayList<HttpThread> mThreadList = new ArrayList<HttpThread>();
	/**
	 * Static lock that guards both request queues.
	 */
	private static Object object = new Object();
	private HttpFilterListener mHttpFilterListener;

	private HttpConnector() {

	}

	/**
	 * Creates the singleton if it is absent, and always passes the context to FileUtil for its
	 * temp root path, even on repeat calls.
	 */
	public static void init(Context mContext) {
		if (instance == null) {
			instance = new HttpConnector();
		}
		FileUtil.initTempRootPath(mContext);
	}

	public static void sendHttpRequest(HttpRequest request) {
		String requestName = request == null ? "null" : request.getClass().getSimpleName();
		PALog.i(TAG, "httpFrame  " + requestName + " " + "sendHttpRequest  新建一个任务 ");

		// A null request is dropped silently; an incomplete one is answered at once with an error
		// response built from code 5.
		if (request == null || !request.isComplete()) {
			if (request != null) {
				int error = 5;
				HttpResponse response = request.createErrorResponse(error, request);
				request.postHttpFinish(response);
			}
			return;
		}
		if (instance == null) {
			instance = new HttpConnector();
		}
		instance.excuteHttpRequest(request);
	}

	/**
	 * Runs the request on the caller's thread with no queue or dedupe, and returns null only when
	 * the request itself is null.
	 */
	public static HttpResponse sendSynHttpRequest(HttpRequest request) {
		String requestName = request == null ? "null" : request.getClass().getSimpleName();
		PALog.i(TAG, "httpFrame  " + requestName + "  threadName:" + Thread.currentThread().getName() + " sendSynHttpRequest  新建一个任务 ");
		printHttpActionRequest(request);
		HttpResponse response = null;
		if (request != null && request.isComplete()) {
			response = HttpCore.excuteHttp(request);
		} else if (request != null) {
			int error = 5;
			response = request.createErrorResponse(error, request);
		} else {
			PALog.e(TAG, "httpFrame  " + requestName + "  threadName:" + Thread.currentThread().getName()
					+ " sendSynHttpRequest  新建一个任务   HttpRequest  不能为null");
		}
		return response;
	}

	/**
	 * Holding the type's listener monitor across queueing and wake-up means a worker cannot enter
	 * requestWait's wait in between. The order of locks is this monitor, then the static lock,
	 * then the instance monitor in requestThread. Any type other than 1, 2 or 3 is only logged.
	 */
	private void excuteHttpRequest(HttpRequest request) {
		if (request.getRequestType() == 1) {
			synchronized (mHttpThreadAction) {
				if (instance.handleHttpRequest(request)) {
					instance.requestThread(request.getRequestType());
				}
			}
		} else if (request.getRequestType() == 2) {
			synchronized (mHttpThreadDown) {
				if (instance.handleHttpRequest(request)) {
					instance.requestThread(request.getRequestType());
				}
			}
		} else if (request.getRequestType() == 3) {
			synchronized (mHttpThreadUpload) {
				if (instance.handleHttpRequest(request)) {
					instance.requestThread(request.getRequestType());
				}
			}
		} else {
			PALog.e(TAG, "httpframe  " + request.getClass().getSimpleName() + " 无法识别的getRequestType：" + request.getRequestType());
		}
	}

	/**
	 * Returns true only when the request was newly queued, which is the signal for
	 * excuteHttpRequest to find or start a worker.
	 */
	private boolean handleHttpRequest(HttpRequest request) {
		synchronized (object) {
			switch (request.getRequestType()) {
			case 1:
				return addHttpRequest(false, request);
			case 2:
				return addHttpRequest(true, request);
			case 4:
				// 类型4：先移除队列中同类型的请求，只保留最新的一个
				int size = mRequestQueue.size();
				// After a removal, i and size are both stepped back so the element that shifted
				// into slot i is checked too; for example, with two matches in a row at index 0,
				// both are removed.
				for (int i = 0; i < size; i++) {
					HttpRequest r = mRequestQueue.get(i);
					if (r.getRequestType() == request.getRequestType()) {
						mRequestQueue.remove(r);
						i--;
						size--;
					}
				}
				mRequestQueue.add(request);
				return true;
			default:
				return addHttpRequest(true, request);
			}
		}
	}

	/**
	 * Returns false in two cases: when a matching entry reports the new request as a repeat, so it
	 * is dropped, and when it is merged into existing equal requests through addSameRequest. In
	 * both cases no thread is woken.
	 */
	private boolean addHttpRequest(boolean appendToEnd, HttpRequest request) {
		List<HttpRequest> list = getAllSameRequestList(request);
		if (isRepeatRequest(list, request)) {
			PALog.w(TAG, "httpFrame  " + request.getClass().getSimpleName() + " isRepeatRequest  存在重复请求  " + request.getClass().getSimpleName());
			return false;
		} else {
			// A request is merged into every match found, even though at most one is expected.
			if (list != null && list.size() > 0) {
				PALog.w(TAG, "httpFrame  " + request.getClass().getSimpleName() + " 出现相同请求  进行累加监听");
				for (int i = 0; i < list.size(); i++) {
					HttpRequest queued = list.get(i);
					queued.addSameRequest(request);
				}
				if (list.size() > 1) {
					PALog.e(TAG, "httpFrame  " + request.getClass().getSimpleName() + " 程序出现BUG,为什么出现两个相同请求存在队列中?");
				}
			} else {
				PALog.i(TAG, "httpFrame  " + request.getClass().getSimpleName() + " 成功添加请求：" + request.getClass().getSimpleName());
				if (appendToEnd) {
					mRequestQueue.add(request);
				} else {
					// Type 1 (appendToEnd false) goes to the head of the queue, so workers take
					// the newest type-1 request first.
					mRequestQueue.add(0, request);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * True if any queued match's own isRepeatRequest accepts the new request; null entries are
	 * logged and skipped.
	 */
	private boolean isRepeatRequest(List<HttpRequest> list, HttpRequest hr) {
		if (list == null) {
			return false;
		}
		for (int i = 0; i < list.size(); i++) {
			HttpRequest queued = list.get(i);
			if (queued != null) {
				if (queued.isRepeatRequest(hr)) {
					return true;
				}
			} else {
				PALog.e(TAG, "httpFrame  " + hr.getClass().getSimpleName() + " isRepeatRequest  请求队列中存在为空的请求");
			}
		}
		return false;
	}

	/**
	 * Matches by equals and returns null, not an empty list, when nothing matches.
	 */
	private List<HttpRequest> getSameRequestListFromList(HttpRequest request, Vector<HttpRequest> queue) {
		List<HttpRequest> arr = null;
		for (int i = 0; i < queue.size(); i++) {
			HttpRequest queued = queue.get(i);
			if (queued != null) {
				if (queued.equals(request)) {
					if (arr == null) {
						arr = new ArrayList<HttpRequest>();
					}
					arr.add(queued);
				}
			} else {
				PALog.e(TAG, "httpFrame  " + request.getClass().getSimpleName() + " getSameRequestListFromList  请求队列中存在为空的请求");
			}
		}
		return arr;
	}

	/**
	 * Combines matches from the pending queue and then the in-progress queue into one list, which
	 * is never null.
	 */
	private List<HttpRequest> getAllSameRequestList(HttpRequest request) {
		List<HttpRequest> arr = getSameRequestListFromList(request, mRequestQueue);
		List<HttpRequest> arrCur = getSameRequestListFromList(request, mRequestQueueCurr);
		List<HttpRequest> arrAll = new ArrayList<HttpRequest>();
		if (arr != null && arr.size() > 0) {
			arrAll.addAll(arr);
		}
		if (arrCur != null && arrCur.size() > 0) {
			arrAll.addAll(arrCur);
		}
		if (arrAll.size() > 1) {
			PALog.w(TAG, "httpFrame  " + request.getClass().getSimpleName() + " getAllSameRequestList  相同的任务出现了" + arrAll.size() + "个    其中正在处理的任务"
					+ arrCur.size() + "个    等待处理的任务" + arr.size() + "个");
		}
		return arrAll;
	}

	/**
	 * Wakes at most one idle worker of the given type; otherwise starts a new one if fewer than
	 * three of that type exist. Type 1 detects idleness with isWaitForWorking, while types 2 and 3
	 * use the thread state WAITING.
	 */
	private synchronized void requestThread(int requestType) {
		if (requestType == 1) {
			int count = 0;
			for (int i = 0, N = mThreadList.size(); i < N; i++) {
				HttpThread thread = mThreadList.get(i);
				if (thread.getHttpThreadListener() == mHttpThreadAction) {
					synchronized (mHttpThreadAction) {
						// The first idle type-1 thread found gets one notify, and the method
						// returns. Every non-idle one adds to count.
						if (thread.isWaitForWorking()) {
							mHttpThreadAction.notify();
							PALog.i(TAG, "httpFrame Thread : " + thread.getName() + " 已经唤醒...");
							return;
						} else {
							count++;
						}
					}
				}
			}
			// Reaching here means no type-1 thread was idle, so count is the number of type-1
			// threads. The new thread is named by that number, for example "http_action_2" for the
			// third.
			if (count < MAX_THREAD_ACTION) {
				HttpThread thread = new HttpThread(mHttpThreadAction);
				String threadName = "http_action_" + count;
				thread.setName(threadName);
				thread.start();
				mThreadList.add(thread);
			}
		} else if (requestType == 2) {
			int countDown = 0;
			for (int i = 0, N = mThreadList.size(); i < N; i++) {
				HttpThread thread = mThreadList.get(i);
				if (thread.getHttpThreadListener() == mHttpThreadDown) {
					// Any thread state other than WAITING counts as busy, including RUNNABLE,
					// BLOCKED and TIMED_WAITING.
					if (thread.getState() != Thread.State.WAITING) {
						countDown++;
					} else {
						synchronized (mHttpThreadDown) {
							mHttpThreadDown.notify();
						}
						PALog.i(TAG, "httpFrame Thread : " + thread.getName() + " 已经唤醒...");
						return;
					}
				}
			}
			int count = countDown;
			if (count < MAX_THREAD_DOWN) {
				HttpThread thread = new HttpThread(mHttpThreadDown);
				String threadName = "http_download_" + count;
				thread.setName(threadName);
				thread.start();
				mThreadList.add(thread);
			}
		} else if (requestType == 3) {
			int countUpload = 0;
			for (int i = 0, N = mThreadList.size(); i < N; i++) {
				HttpThread thread = mThreadList.get(i);
				if (thread.getHttpThreadListener() == mHttpThreadUpload) {
					if (thread.getState() != Thread.State.WAITING) {
						countUpload++;
					} else {
						synchronized (mHttpThreadUpload) {
							mHttpThreadUpload.notify();
						}
						PALog.i(TAG, "httpFrame Thread : " + thread.getName() + " 已经唤醒...");
						return;
					}
				}
			}
			int count = countUpload;
			if (count < MAX_THREAD_UPLOAD) {
				HttpThread thread = new HttpThread(mHttpThreadUpload);
				String threadName = "http_upload_" + count;
				thread.setName(threadName);
				thread.start();
				mThreadList.add(thread);
			}
		}
	}

	public static void clearRequest() {
		clearRequest(0);
	}

	/**
	 * Drops pending requests of one type, or all of them for type 0; requests already taken by
	 * workers are not touched. With no instance this does nothing.
	 */
	public static void clearRequest(int requestType) {
		if (instance == null) {
			return;
		}
		synchronized (object) {
			if (requestType == 0) {
				instance.mRequestQueue.removeAllElements();
				return;
			}
			// The same backward step of i and size as in handleHttpRequest keeps adjacent matches
			// from being skipped.
			int size = instance.mRequestQueue.size();
			for (int i = 0; i < size; i++) {
				HttpRequest r = instance.mRequestQueue.get(i);
				if (r.getRequestType() == requestType) {
					instance.mRequestQueue.remove(r);
					i--;
					size--;
				}
			}
		}
	}

	/**
	 * Creates the singleton if needed, so the filter can be set before init.
	 */
	public static void setHttpFilterListener(HttpFilterListener httpFilterListener) {
		if (instance == null) {
			instance = new HttpConnector();
		}
		instance.mHttpFilterListener = httpFilterListener;
	}

	public static HttpFilterListener getHttpFilterListener() {
		if (instance == null) {
			instance = new HttpConnector();
		}
		return instance.mHttpFilterListener;
	}

	private static void printHttpActionRequest(HttpRequest request) {
	}
}
