/*
 * Result of one request: a state code (STATE_SUCCESS or one of the failure codes), the request it
 * belongs to and an optional follow-up request. Subclasses implement createSameResponse, which
 * HttpRequest.updateHttpFinish calls to give each duplicate request a copy bound to itself.
 */
package com.pingan.core.im.http;

/**
 * 
 * 执行Http请求后返回的Response，每个子类定义自己的
 * 
 */
public  abstract class HttpResponse {
	
	public static final int STATE_SUCCESS = 0;
	public static final int STATE_FAILED = 1;
	public static final int STATE_HTTP_FALSE = 2;
	public static final int STATE_READ_FALSE = 3;
	public static final int STATE_MEMORY_NOT_ENOUGH = 4;
	public static final int STATE_CREATE_REQUEST_ERROR = 5;
	public static final int STATE_DOWNLOAD_TIME_OUT = 6;
	public static final int STATE_NETWORK_ENABLE = 101;
	
	private int mStateCode = 0;
	/**
	 * Set only by the three-argument constructor; null otherwise.
	 */
	private HttpRequest mHttpContinueTask;
	public HttpRequest mHttpTask;
	
	public HttpResponse(int stateCode, HttpRequest task) {
		mStateCode = stateCode;
		mHttpTask=task;
	}
	public HttpResponse(int stateCode, HttpRequest task,HttpRequest continueTask) {
		mStateCode = stateCode;
		mHttpTask=task;
		mHttpContinueTask=continueTask;
	}
	
	public HttpRequest getHttpContinueRequest(){
		return mHttpContinueTask;
	}

	@Override
	public String toString() {
		// Needs mHttpTask to be non-null, and updateHttpFinish logs every finished response
		// through this method.
		return "mStateCode:"+mStateCode+"  url:"+ mHttpTask.getUrl();
	}

	public abstract HttpResponse createSameResponse(HttpRequest httpTask);

	public int getStateCode() {
		return mStateCode;
	}
	public HttpRequest getHttpRequest(){
		return mHttpTask;
	}

}
