package com.pingan.core.im.client.http;

import android.util.Log;

import com.pingan.core.im.client.http.emcrypt.PMRSACoder;
import com.pingan.core.im.http.HttpConnector;
import com.pingan.core.im.http.HttpResponse;
import com.pingan.core.im.http.action.HttpActionRequest;
import com.pingan.core.im.http.listener.HttpSimpleListener;
import com.pingan.core.im.log.PALog;
import com.pingan.core.im.packets.model.PAPacket;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**对外给出的HTTP接口类
 */
public interface IMHttpManager {
	public HttpResponse loginWithAccesstoken();

	public HttpResponse sendMessage(final PAPacket packet);
	public void sendMessage(final PAPacket packet, HttpSimpleListener listener);
	/**
	 * @Description: 三方HTTP接口发送普通消息
	 * @param packet
	 * @param listener
	 */
	public void sendMessageExt(final PAPacket packet, HttpSimpleListener listener);
	/**
	 * @Description: 获取未读消息
	 * @param receiptMsgRandom
	 * @param listener
	 */
	public void getUnreadMessagesUrl(final String receiptMsgRandom,HttpSimpleListener listener);
	/**
	 * @Description: 发送确认ID消息
	 * @param receiptMsgRandom
	 * @param listener
	 */
	public void receiptMsgRandomUrl(final String receiptMsgRandom,HttpSimpleListener listener);
	
	public class Factory {
		public static IMHttpManager create(HttpData httpData) {
			return new IMHttpManagerImpl(httpData);
		}

		private static class IMHttpManagerImpl implements IMHttpManager {
			private HttpData httpData;

			public IMHttpManagerImpl(HttpData httpData) {
				super();
				this.httpData = httpData;
			}

			@Override
			public HttpResponse loginWithAccesstoken() {
				return HttpConnector.sendSynHttpRequest(loginWithAccesstokenRequest());
			}

			private HttpActionRequest loginWithAccesstokenRequest() {
				JSONObject paramData = new JSONObject();
				try {
					paramData.put("un", httpData.getUsername());
					paramData.put("at", httpData.getAccesstoken());
					paramData.put("dc", httpData.getDeviceId());
					paramData.put("rs", httpData.getResource());
					paramData.put("ps", httpData.getDeviceId());
					paramData.put("ap", "0");
					PALog.i("loginWithAccesstoken", "at："+(httpData.getAccesstoken() != null ? "***" : "null"));
				} catch (JSONException e) {
					e.printStackTrace();
					PALog.i("loginWithAccesstoken", "持续登录参数设置异常"+Log.getStackTraceString(e));
				}
				byte[] byteParamData = PMRSACoder.encryptLoginReq(paramData.toString(), "LOGIN_3DES_KEY_PLACEHOLDER");
				HttpActionRequest httpActionRequest = new HttpActionRequest(httpData.getLoginWithAccesstokenUrl(), "POST");
				httpActionRequest.setResultType(HttpActionRequest.RESULT_TYLE_BYTES);
				httpActionRequest.setParamData(byteParamData);
				HashMap<String, Object> headerMap = new HashMap<String, Object>();
				headerMap.put("Content-Type", "application/octet-stream");
				httpActionRequest.setHeaderMap(headerMap);
				return httpActionRequest;
			}

			@Override
			public HttpResponse sendMessage(PAPacket packet) {
				String url = httpData.getSendMessageUrl();
				JSONObject paramData = new JSONObject();
				try {
					paramData.putOpt("username", httpData.getUsername());
					paramData.putOpt("resource", httpData.getResource());
					paramData.putOpt("message", packet.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HashMap<String, Object> headerMap = new HashMap<String, Object>();
				headerMap.put("Content-Type", "application/json");
				
				return HttpBasicMethod.Factory.create().sendSyncHttpRequest("POST", url, headerMap, HttpActionRequest.RESULT_TYLE_STRING,HttpActionRequest.DATA_TRANSFERS_TYPE_V2,paramData, 1);
			}

			@Override
			public void sendMessage(PAPacket packet, HttpSimpleListener listener) {
				String url = httpData.getSendMessageUrl();
				JSONObject paramData = new JSONObject();
				try {
					paramData.putOpt("username", httpData.getUsername());
					paramData.putOpt("resource", httpData.getResource());
					paramData.putOpt("message", packet.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HashMap<String, Object> headerMap = new HashMap<String, Object>();
				headerMap.put("Content-Type", "application/json");
				HttpBasicMethod.Factory.create().sendAsyncHttpRequest("POST", url, headerMap, listener,HttpActionRequest.RESULT_TYLE_STRING,HttpActionRequest.DATA_TRANSFERS_TYPE_V2, paramData, null, packet);
			}

			@Override
			public void sendMessageExt(PAPacket packet, HttpSimpleListener listener) {
				
				String url = httpData.getSendMessageEliverUrl();
				JSONObject paramData = new JSONObject();
				PALog.w("sendMessageExt", "HTTP发送消息：" + packet.toString() +
						"URL:" + url, "sendMessageExt");
				try {
					paramData.putOpt("username", httpData.getUsername());
					paramData.putOpt("message", packet.toString());
				} catch (JSONException e) {
					e.printStackTrace();
					PALog.w("sendMessageExt", "HTTP发送消息异常：" + Log.getStackTraceString(e), "sendMessageExt");
				}
				HashMap<String, Object> headerMap = new HashMap<String, Object>();
				headerMap.put("Content-Type", "application/json");
				HttpBasicMethod.Factory.create().sendAsyncHttpRequest("POST", url, headerMap, listener,HttpActionRequest.RESULT_TYLE_STRING,HttpActionRequest.DATA_TRANSFERS_TYPE_V2, paramData, null, packet);
			
			}

			@Override
			public void getUnreadMessagesUrl(String receiptMsgRandom,HttpSimpleListener listener) {
				String url = httpData.getUnreadMessagesUrl();
				JSONObject paramData  = new JSONObject();
				try {
					paramData.putOpt("receiptmsgRandom", receiptMsgRandom);
					paramData.putOpt("limit", 60);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HashMap<String, Object> headerMap = new HashMap<String, Object>();
				headerMap.put("Content-Type", "application/json");
				HttpBasicMethod.Factory.create().sendAsyncHttpRequest("POST", url, headerMap, listener,HttpActionRequest.RESULT_TYLE_STRING,HttpActionRequest.DATA_TRANSFERS_TYPE_V2, paramData, null,"UnreadMessages");
			}

			@Override
			public void receiptMsgRandomUrl(String receiptMsgRandom,
					HttpSimpleListener listener) {
				String url = httpData.receiptMsgRandomUrl();
				JSONObject paramData  = new JSONObject();
				try {
					paramData.putOpt("receiptmsgRandom", receiptMsgRandom);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HashMap<String, Object> headerMap = new HashMap<String, Object>();
				headerMap.put("Content-Type", "application/json");
				HttpBasicMethod.Factory.create().sendAsyncHttpRequest("POST", url, headerMap, listener,HttpActionRequest.RESULT_TYLE_STRING,HttpActionRequest.DATA_TRANSFERS_TYPE_V2, paramData, null,"receiptMessage");
			}
		}
	}

	
}
