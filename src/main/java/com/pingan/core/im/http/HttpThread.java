/*
 * Worker loop that runs forever. Holding the listener's monitor, it takes the next request from
 * HttpThreadListener or calls requestWait when there is none. It then runs the request through
 * HttpCore.excuteHttp outside the lock and reports it back with finishHttpRequest.
 */
package com.pingan.core.im.http;

import com.pingan.core.im.log.PALog;

public class HttpThread extends Thread {
	private static final String TAG = HttpThread.class.getSimpleName();
	private HttpRequest mHttpRequest;
	/**
	 * True while the thread has no request to run; exposed through isWaitForWorking.
	 */
	private boolean isWaitForWorking = false;
	private HttpThreadListener mHttpThreadListener;

	public HttpThread(HttpThreadListener httpThreadListener) {
		mHttpThreadListener = httpThreadListener;
	}

	@Override
	public void run() {
		PALog.i(
						TAG,
						"httpFrame  threadName:" + Thread.currentThread().getName()
								+ "  开始运行!! ");
		while (true) {
			// Holding this monitor makes fetching a request and deciding to wait one step with
			// respect to other code that locks the same listener.
			synchronized (mHttpThreadListener) {
				mHttpRequest = mHttpThreadListener.getHttpRequest();
				if (null == mHttpRequest) {
					isWaitForWorking = true;
					mHttpThreadListener.requestWait(this);
					// After requestWait returns, the loop tries again to fetch a request.
					continue;
				} else {
					isWaitForWorking = false;
				}
			}
			// Runs outside the lock so that other workers sharing the listener can fetch requests
			// meanwhile.
			HttpCore.excuteHttp(mHttpRequest);
			mHttpThreadListener.finishHttpRequest(mHttpRequest);
			mHttpRequest=null;
		}
	}

	
	public boolean isWaitForWorking() {
		return isWaitForWorking;
	}
	
	public HttpThreadListener getHttpThreadListener(){
		return mHttpThreadListener;
	}

}
