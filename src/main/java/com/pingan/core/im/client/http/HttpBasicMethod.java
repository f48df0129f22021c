package com.pingan.core.im.client.http;

import android.os.Handler;

import com.pingan.core.im.client.IMClientConfig;
import com.pingan.core.im.http.HttpConnector;
import com.pingan.core.im.http.HttpResponse;
import com.pingan.core.im.http.action.HttpActionRequest;
import com.pingan.core.im.http.action.HttpActionResponse;
import com.pingan.core.im.http.listener.HttpSimpleListener;
import com.pingan.core.im.log.PALog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public interface HttpBasicMethod {
	
	
	/**
	 * 异步HTTP请求
	 * @param resultType 返回结果类型
	 * @param dataTransfersType  发送参数类型
	 */
	public void sendAsyncHttpRequest(String method, String url, Map<String, Object> headerMap , HttpSimpleListener listener,int resultType,int dataTransfersType,Object paramData,Handler handler, Object... param);
	
	/**
	 * 同步HTTP请求
	 * @param resultType  返回结果类型
	 * @param dataTransfersType 发送参数类型
	 */
	public HttpResponse sendSyncHttpRequest(String method, String url, Map<String, Object> headerMap,int resultType,int dataTransfersType, Object paramData,Object... param);
	
	public Object getResponseData(HttpResponse httpResponse);
	
	public JSONObject getResponseJSONObject(HttpResponse httpResponse);
	
	public Map<String, String> getResponseMap(HttpResponse httpResponse);
	
	public String getResponseString(HttpResponse httpResponse);
	
	class Factory {

		private static HttpBasicMethod sHttpBasicMethod;
		
		public static HttpBasicMethod create() {
			if(sHttpBasicMethod==null)
			{
				sHttpBasicMethod=new HttpBasicMethodImpl();
			}
			return sHttpBasicMethod;
		}

		private static class HttpBasicMethodImpl implements HttpBasicMethod {
			@Override
			public void sendAsyncHttpRequest(String method, String url, Map<String, Object> headerMap, HttpSimpleListener listener, int resultType, int dataTransfersType, Object paramData, Handler handler, Object... data) {
				PALog.i("正在请求的url : ", url);
				HttpActionRequest request = new HttpActionRequest(url, method);
				request.setHandler(handler);
				//设置发送数据
				if(paramData!=null){
					if(paramData instanceof JSONObject){
						request.setParamData((JSONObject)paramData);
					} else if(paramData instanceof HashMap){
						request.setParamData((HashMap)paramData);
					} else if(paramData instanceof byte[]){
						request.setParamData((byte[])paramData);
					}
				}
				request.setData(data);
				if(HttpActionRequest.DATA_TRANSFERS_TYPE_V2==dataTransfersType)
				{
					HashMap<String,String> postUrlParams=new HashMap<String, String>();
					postUrlParams.put("v", "2");
					request.setPostUrlParamData(postUrlParams);
				}
						
				String encryptkey=IMClientConfig.getInstance().getEncryptkey();
				PALog.v("http", "dataTransfersType:"+dataTransfersType);
				request.setDataTransfersType(dataTransfersType, encryptkey);
				//设置回取数据
				request.setResultType(resultType);	
				
				//头部参数MAP
				request.setHeaderMap(headerMap == null ? null : new HashMap<String, Object>(headerMap));
				
				if(listener!=null)
				{
					request.setHttpListener(listener);
				}
				
				HttpConnector.sendHttpRequest(request);	

			}
			
			@Override
			public HttpResponse sendSyncHttpRequest(String method, String url, Map<String, Object> headerMap ,int resultType,int dataTransfersType,Object paramData,Object... data) {
				PALog.i("正在请求的url : ", url);
				HttpActionRequest request = new HttpActionRequest(url, method);

				//设置发送数据
				if(paramData!=null){
					if(paramData instanceof JSONObject){
						request.setParamData((JSONObject)paramData);
					} else if(paramData instanceof HashMap){
						request.setParamData((HashMap)paramData);
					}
				}
				
				if(HttpActionRequest.DATA_TRANSFERS_TYPE_V2==dataTransfersType)
				{
					HashMap<String,String> postUrlParams=new HashMap<String, String>();
					postUrlParams.put("v", "2");
					request.setPostUrlParamData(postUrlParams);
				}
				request.setDataTransfersType(dataTransfersType, IMClientConfig.getInstance().getEncryptkey());
				//设置回取数据
				request.setResultType(resultType);
					//头部参数MAP
				request.setHeaderMap(headerMap == null ? null : new HashMap<String, Object>(headerMap));

				return HttpConnector.sendSynHttpRequest(request);

			}
			
			@Override
			public JSONObject getResponseJSONObject(HttpResponse httpResponse) {
				JSONObject jsonObj=null;
				Object responseData =getResponseData(httpResponse);
				if(responseData instanceof JSONObject){
					jsonObj=(JSONObject) responseData;
				}
				return jsonObj;
			}
			
			@Override
			public Map<String, String> getResponseMap(HttpResponse httpResponse) {
				Map<String, String> map = null;
				Object responseData =getResponseData(httpResponse);
				if(responseData instanceof Map){
					map = (Map<String, String>)responseData;
				}
				return map;
			}
			
			@Override
			public String getResponseString(HttpResponse httpResponse){
				String obj = null;
				Object responseData =getResponseData(httpResponse);
				if(responseData instanceof String){
					obj = (String) responseData;
				}
				return obj;
			};
			
			@Override
			public Object getResponseData(HttpResponse httpResponse){
				Object obj = null;
				if(httpResponse instanceof HttpActionResponse && httpResponse.getStateCode()==0){
					obj = ((HttpActionResponse) httpResponse).getResponseData();
				}
				return obj;
			}
	
		}

	}

}
