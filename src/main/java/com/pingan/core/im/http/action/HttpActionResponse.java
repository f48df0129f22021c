/*
 * Result object for HttpActionRequest: it holds either parsed data or an error message on top of
 * the state code kept by HttpResponse. The constructors are protected, so instances come from the
 * request's onDoingExecute and createErrorResponse in this package.
 */
package com.pingan.core.im.http.action;

import com.pingan.core.im.http.HttpRequest;
import com.pingan.core.im.http.HttpResponse;

/**
 * 用于普通Http 访问获取response 响应
 *
 *
 */
public class HttpActionResponse extends HttpResponse {
	
	
	/**
	 * 返回的数据
	 */
	private Object mResponseData ;
	
	/**
	 * mErrorMsg 错误信息描述
	 */
	private String mErrorMsg;

	protected HttpActionResponse(int Responsecode, HttpRequest request) {
		super(Responsecode,request);
	}

	protected HttpActionResponse(int Responsecode, String errorMsg, HttpRequest request) {
		super(Responsecode,request);
		mErrorMsg = errorMsg;
	}
	
	protected HttpActionResponse(int Responsecode, HttpRequest request,Object responseData) {
		super(Responsecode,request);
		mResponseData = responseData;
	}
	
	/**
	 * @return the mErrorMsg
	 */
	public String getErrorMsg() {
		return mErrorMsg;
	}
	
	
	/**
	 * @param errorMsg
	 *            the mErrorMsg to set
	 */
	public void setErrorMsg(String errorMsg) {
		mErrorMsg = errorMsg;
	}
	
	
	 /**
     * 获取返回的数据
     */
    public Object getResponseData()
    {
    	// The type follows the request's result type (String, byte[], JSONObject or PAHashMap) and
    	// is null for error responses.
    	return  mResponseData;
    }
    
    @Override
    public String toString()
    {
        // State code 0 marks success, which matches the code every success path in
        // HttpActionRequest uses.
        if(getStateCode() == 0) {
            return "接口请求成功     接口返回数据为:"+mResponseData;
        }else {
            return "接口请求失败";
        }
        
    }

    @Override
    public HttpResponse createSameResponse(HttpRequest request) {
        // Returns null, so this response offers no copy for another request.
        return null ;
    }

	
}
